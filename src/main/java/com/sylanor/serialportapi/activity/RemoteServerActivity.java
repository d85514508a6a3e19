/*
 * Starts an HTTP server from RemoteServer when created, trying successive ports until one starts.
 * It then shows the server address as text and as a 200 by 200 QR image. The server is stopped in
 * onDestroy if it is still running.
 */
package com.sylanor.serialportapi.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.http.RemoteServer;

import java.io.IOException;

public class RemoteServerActivity extends BaseActivity {
    private RemoteServer mServer = null;
    ImageView qrcode_img;
    TextView ipaddress_txt;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remoteserver_layout);
        startRemoteServer();
        initview();
    }

    private void initview(){
        qrcode_img=(ImageView)findViewById(R.id.qrcode_img);
        ipaddress_txt=(TextView)findViewById(R.id.ipaddress_txt);
        // Fallback address on the current port, used only when no server object exists.
        String ipaddress_url="http://127.0.0.1:"+RemoteServer.serverPort+"/";
        if(mServer!=null)
            ipaddress_url=mServer.getServerAddress();
        ipaddress_txt.setText(ipaddress_url);
        qrcode_img.setImageBitmap(mServer.generateBitmap(ipaddress_url,200,200));
    }
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Tries serverPort, and on IOException stops that instance and moves up one port, giving up
     * once the port reaches 9999. For example, if port N fails, N+1 is tried next. Because
     * serverPort is static, the last port tried is kept for later starts.
     */
    public void startRemoteServer(){
        while (true){
            mServer=new RemoteServer(RemoteServer.serverPort,this);
            try {
                mServer.start();//启动http服务
                Log.i(TAG, "远程服务创建成功！port="+RemoteServer.serverPort);
                break;
            }catch(IOException e){
                Log.e(TAG, "建立输入HTTP服务时出错", e);
                RemoteServer.serverPort++;
                mServer.stop();
                if(RemoteServer.serverPort>=9999)break;
            }
        }
    }
    //再Activity销毁时，停止HTTP服务
    @Override
    public void onDestroy() {
        if(mServer!=null) {
            if (mServer.isStarting()) {
                Log.i(TAG, "远程输入服务已停止！");
                mServer.stop();
            }
        }
        super.onDestroy();
    }
}
