/*
 * Turns a JSON payload that holds a "shortUrl" into a 400x400 QR bitmap and shows it. Once a code
 * is on screen, the reset button is hidden. In onCreate, if any of the three stored credentials is
 * empty, the activity calls tuyazhinengUtil.getUUID. Its error callback shows configDialog on the
 * UI thread, and its success callback dismisses it. The QR is drawn on two paths: the broadcast
 * receiver, and onResume, which reads tuyazhinengUtil.tuyapawangurl when the SDK manager exists
 * and shows configDialog otherwise. Submitting configDialog stores the credentials and starts the
 * SDK.
 */
package com.sylanor.serialportapi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Shows the QR code used for binding. The code is drawn from the "shortUrl" field of a JSON
 * string, which comes from the "com.sylanor.tuya.init" broadcast or from tuyazhinengUtil.tuyapawangurl
 * on resume. When credentials are missing, configDialog asks for pid, uuid and auth key.
 */
public class TuyaBindYJYActivity extends BaseActivity{
    TextView bindtuya_text;
    ImageView qrcode;
    Button reset;
    /**
     * Asks the user to confirm an SDK reset. Only the reset button opens it.
     */
    AlertDialog dialog;
    /**
     * Collects pid, uuid and auth key. It is built in initview, so it is null before that; the
     * callbacks and onResume check for this.
     */
    AlertDialog configDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuya_bindyjy);
        // Credentials count as present only when all three stored values are non-empty. A single
        // empty value sends the code down the getUUID path.
        if (!Preferences.gettyauthkey().isEmpty()&&!Preferences.gettypid().isEmpty()&&!Preferences.gettyuuid().isEmpty()){
            Log.e("tuya","初始化涂鸦SDK-获取到uuid" + "  == " +Preferences.gettypid() + "  ==  " +Preferences.gettyuuid());
        }else {
            Log.e("tuya","初始化涂鸦SDK-获取不到uuid");
            tuyazhinengUtil.getUUID(new HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e,String errormsg) {
                    // Both callbacks switch to the UI thread before touching configDialog. The
                    // null check skips the dialog if a callback arrives before initview has built
                    // it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //弹出输入框让配置tuid apkey
                            if (configDialog!=null&&!configDialog.isShowing()){
                                configDialog.show();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(String response) {
                    // A successful reply closes a prompt that may already be open, for example one
                    // shown by onResume.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (configDialog!=null&&configDialog.isShowing()){
                                configDialog.dismiss();
                            }
                        }
                    });
                }
            });

        }
        initview();
        // The receiver is registered after initview, so the views it updates already exist when a
        // broadcast arrives.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sylanor.tuya.init");
        registerReceiver(mybroadcastreceiver, filter);
    }
    private BroadcastReceiver mybroadcastreceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action == null || action.isEmpty()) {
                    return;
                }
                switch (action) {
                    case "com.sylanor.tuya.init":
                        // The payload in the extra wins. A missing or empty extra falls back to
                        // the copy kept in tuyazhinengUtil.tuyapawangurl.
                        String tuyaurl = intent.getStringExtra("tuyaurl");
                        if (tuyaurl == null || tuyaurl.isEmpty()) {
                            tuyaurl =  tuyazhinengUtil.tuyapawangurl;
                        }
                        try {
                            JSONObject object = new JSONObject(tuyaurl);
                            // optString returns an empty string when the key is absent, so a
                            // payload without shortUrl leaves the screen unchanged. Malformed JSON
                            // is caught just below and only logged.
                            String url = object.optString("shortUrl");
                            if (url != null && !url.isEmpty()) {
                                // The bitmap is built before posting, so only the view updates run
                                // on the UI thread.
                                final Bitmap bitmap = generateBitmap(url, 400, 400);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        qrcode.setImageBitmap(bitmap);
                                        qrcode.setVisibility(View.VISIBLE);
                                        // Hiding the reset button means a reset is offered only
                                        // while no QR code is visible.
                                        reset.setVisibility(View.INVISIBLE);
                                        bindtuya_text.setText(R.string.tuyabindtips);
                                    }
                                });


                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void initview() {
        bindtuya_text = findViewById(R.id.bindtuya_text);
        qrcode = findViewById(R.id.qrcode);
        reset = findViewById(R.id.reset);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog!=null){
                    dialog.show();
                }
            }
        });
        View addviclelayout = LayoutInflater.from(this).inflate(R.layout.config_layout, null);
        final EditText et_pid = addviclelayout.findViewById(R.id.et_pid);
        final EditText et_uid = addviclelayout.findViewById(R.id.et_uid);
        final EditText et_ak = addviclelayout.findViewById(R.id.et_ak);
        // The dialog is not cancelable, so it closes only through its button. Confirming resets
        // the SDK manager if one exists and only logs otherwise.
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.tishi))
                .setMessage(getString(R.string.restarttips))
                .setPositiveButton(getString(R.string.j_pickerview_submit), (dialog, which) -> {
                        if (tuyazhinengUtil.ioTSDKManager != null) {
                            tuyazhinengUtil.ioTSDKManager.reset();
                        } else {
                            Log.e("tuya","初始化涂鸦SDK-==tuyazhinengUtil.ioTSDKManager==null");
                        }
                }).create();
        // Also not cancelable. With all three fields filled, submitting saves them to Preferences
        // and starts the SDK with them; any empty field closes the activity instead.
        configDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(addviclelayout)
                .setTitle(getString(R.string.qsr))
                .setPositiveButton(getString(R.string.j_pickerview_submit), (dialog, which) -> {
                    String pid = et_pid.getText().toString();
                    String uid = et_uid.getText().toString();
                    String ak = et_ak.getText().toString();
                    if (ak!=null&&!ak.isEmpty()&&uid!=null&&!uid.isEmpty()&&pid!=null&&!pid.isEmpty()){
                        Preferences.savetyauthkey(ak);
                        Preferences.savetyuuid(uid);
                        Preferences.savetypid(pid);
                        tuyazhinengUtil.initTUYAsdk(pid,uid,ak);
                    } else {
                        finish();
                    }
                }).create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null SDK manager brings back the credential prompt on every resume until the SDK is
        // set up. Otherwise a stored payload redraws the QR, for example when the user returns to
        // this screen.
        if (tuyazhinengUtil.ioTSDKManager==null){
            if (configDialog!=null&&!configDialog.isShowing()){
                configDialog.show();
            }
        }else if(!tuyazhinengUtil.tuyapawangurl.isEmpty()){
            try {
                JSONObject object = new JSONObject(tuyazhinengUtil.tuyapawangurl);
                String url = object.optString("shortUrl");
                if (url != null && !url.isEmpty()) {
                    final Bitmap bitmap = generateBitmap(url, 400, 400);
                    // onResume already runs on the main thread, so runOnUiThread executes this
                    // Runnable at once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrcode.setImageBitmap(bitmap);
                            qrcode.setVisibility(View.VISIBLE);
                            reset.setVisibility(View.INVISIBLE);
                            bindtuya_text.setText(R.string.tuyabindtips);
                        }
                    });
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mybroadcastreceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Encodes content as a UTF-8 QR code of the given size and copies the module matrix into an
     * RGB_565 bitmap. Returns null if ZXing cannot encode the content.
     */
    public Bitmap generateBitmap(String content, int width, int height) {
        Log.e("tuyaurl",content);
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, with x = j and y = i going to index i*width+j. With
            // width 400, the module at x=3, y=2 lands at index 803.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    if (encode.get(j, i)) {
                        // Set modules are black and unset ones take 0x00E5E6E8. RGB_565 has no
                        // alpha channel, so the zero alpha byte does not make either value
                        // transparent.
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0x00E5E6E8;
                    }
                }
            }
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
