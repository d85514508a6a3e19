/*
 * Shows a QR code of a third-party OAuth2 authorization URL and stores the tokens that come back
 * by broadcast. onResume picks the URL template from the "Maker" extra, appends the URL-encoded,
 * upper-cased id from CurrentUser.getNewMac() as the state, and renders it with generateBitmap.
 * The receiver registered in onCreate handles three actions: it parses the JSON extra and upserts
 * a UserInfo row for the vendor. It then clears or refetches vendor data and returns to MainMenu.
 * The oauth2maker field is the state shared by onResume and the receiver, and the receiver is
 * unregistered in onDestroy.
 */
package com.sylanor.serialportapi.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.LifeSmart_yunqi.lifesmartApi;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.http.chuguan.chuguanInterface;
import com.sylanor.serialportapi.http.chuguan.xiaozhihuiInterface;
import com.sylanor.serialportapi.nettyclient.CurrentUser;
import com.sylanor.serialportapi.utils.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class oauth2Activity extends FragmentActivity {

    /**
     * Authorization URL that is encoded into the QR code. Each onResume with a known id overwrites
     * it with a vendor-specific value; a Maker value matching no case keeps the previous one,
     * which starts as this template with an empty state.
     */
    String url = "https://aiot-oauth2.aqara.cn/authorize?client_id=YOUR_AQARA_CLIENT_ID&response_type=code&redirect_uri=https://app-server.example:8444/app/lvmi/oauth&state=";
    /**
     * Target view for the QR bitmap, bound in onCreate and filled in onResume.
     */
    ImageView qrcode_img;
    /**
     * 供Js调用的接口
     */
    public interface WebViewJavaScriptFunction {
        void onJsFunctionCalled(String tag);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout before the view lookup below. findViewById returns null until a content
        // view is set.
        setContentView(R.layout.activity_oauth2_new);
        qrcode_img = findViewById(R.id.qrcode_img);
        // The three actions match the three cases of mybroadcastreceiver. Any other action never
        // reaches it.
        IntentFilter mybroadcastreceiverfilter = new IntentFilter();
        mybroadcastreceiverfilter.addAction("com.sylanor.weixinhulian.lvmi");
        mybroadcastreceiverfilter.addAction("com.sylanor.weixinhulian.chuguan");
        mybroadcastreceiverfilter.addAction("com.sylanor.weixinhulian.oauth");
        // From API 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
        // broadcasts from this app (or the system) are delivered. Older releases have no such flag
        // and use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mybroadcastreceiver, mybroadcastreceiverfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mybroadcastreceiver, mybroadcastreceiverfilter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Device id that becomes the OAuth state parameter, letting the callback be matched to
        // this device. A null id skips QR generation and the mode broadcast entirely and only
        // shows a short toast.
        String MyWiFiID=CurrentUser.getNewMac();
        if (MyWiFiID!=null){
            try {
                 // Stores the vendor string in the field the receiver reads later, so the chosen
                 // vendor decides both the URL here and which account row the returned tokens
                 // update.
                 oauth2maker=getIntent().getStringExtra("Maker");
                Log.e("oauth2activity:","oauth2maker:"+oauth2maker);
                 // Switching on a String compares with equals(). Every case appends the id
                 // upper-cased and URL-encoded, e.g. "ab:cd" becomes "AB%3ACD". The two
                 // /OAuth2/Authorize cases encode the id plus a "-host" suffix and put
                 // redirect_uri after the state instead.
                 switch (oauth2maker){

                     case "绿米":
                         url="https://aiot-oauth2.aqara.cn/authorize?client_id=YOUR_AQARA_CLIENT_ID&response_type=code&redirect_uri=https://app-server.example:8444/app/lvmi/oauth&state="+ URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "初冠":
                         url="https://www.chuguansmart.com/OAuth2/Authorize?client_id=YOUR_CHUGUAN_CLIENT_ID&response_type=code&state="+URLEncoder.encode(MyWiFiID.toUpperCase()+"-www.chuguansmart.com","utf-8")
                                 +"&redirect_uri=https://app-server.example:8444/app/chuguan/oauth";
                         break;
                     case "小智慧":
                         url="https://www.xiaozhihui.vip/OAuth2/Authorize?client_id=YOUR_XIAOZHIHUI_CLIENT_ID&response_type=code&state="+URLEncoder.encode(MyWiFiID.toUpperCase()+"-www.xiaozhihui.vip","utf-8")
                         +"&redirect_uri=https://app-server.example:8444/app/chuguan/oauth";
                         break;
                     case "涂鸦智能":
                         // The prefixes for this and the following cases are static strings on
                         // tuyazhinengUtil. Their callbacks arrive as the
                         // com.sylanor.weixinhulian.oauth action, and the receiver stores them
                         // under oauth2maker.
                         url=tuyazhinengUtil.loginauth+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                         case "中南云控":
                             url=tuyazhinengUtil.loginauth_znyk+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "华禹德智能":
                         url=tuyazhinengUtil.loginauth_hydzn+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                         case "智能生活":
                             url=tuyazhinengUtil.loginauth_znsh+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                             break;
                     case "艾联智能":
                         url=tuyazhinengUtil.loginauth_ailian+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "博登电气":
                         url=tuyazhinengUtil.loginauth_bodeng+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "楚地匠人":
                         url=tuyazhinengUtil.loginauth_ChudiJiangren+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "若远智能":
                         url=tuyazhinengUtil.loginauth_RuoYuan+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "小顺智控":
                         url=tuyazhinengUtil.loginauth_XiaoShun+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "齐愿智能":
                         url=tuyazhinengUtil.loginauth_QiYuan+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "聆锂智能":
                         url=tuyazhinengUtil.loginauth_llzn+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "小K智家":
                         url=tuyazhinengUtil.loginauth_xkzj+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "uandksound":
                         url=tuyazhinengUtil.loginauth_uandksound+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                         case "LEAX":
                             url=tuyazhinengUtil.loginauth_LEAX+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                             break;
                     case "嘉堡威":
                         url=tuyazhinengUtil.loginauth_jbw+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "猫耳朵智能":
                         url=tuyazhinengUtil.loginauth_med+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "世微智慧生活":
                         url=tuyazhinengUtil.loginauth_shiwei+URLEncoder.encode(MyWiFiID.toUpperCase(),"utf-8");
                         break;
                     case "云起":
                         // This vendor's URL comes whole from lifesmartApi, so no id is appended
                         // here.
                         url=new lifesmartApi().getOauthUrl();
                         break;
                 }
                Log.e("oauth2activity:","url:"+url);
                // Encodes the URL as a 200 by 200 pixel QR image. generateBitmap returns null if
                // encoding fails, and that null is passed straight to the ImageView.
                Bitmap bitmap0 =generateBitmap(url,200,200);

                qrcode_img.setImageBitmap(bitmap0);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Sent on every resume that has a device id, with mode 0 as the only extra.
            Intent intent1 = new Intent("com.sylanor.voice.changeSmartHomeMode");

            intent1.putExtra("mode", 0);
            sendBroadcast(intent1);
        }else{
            // A duration of 0 equals Toast.LENGTH_SHORT.
            Toast.makeText(this,"获取本地id失败，请开启WiFi并退出重试",0).show();
        }

    }

    /***
     * 生成二维码
     *
     * @param content
     * @param width
     * @param height
     * @return
     */
    public Bitmap generateBitmap(String content, int width, int height) {
        // Renders content as a QR code into a width by height RGB_565 bitmap, or returns null when
        // ZXing cannot encode it (for example, content too long for a QR code).
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        // Declares UTF-8 so non-ASCII characters in the content are encoded as UTF-8 bytes inside
        // the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major pixel buffer: pixel (x = j, y = i) sits at i * width + j. For a 200-wide
            // image, x = 5, y = 2 maps to index 2 * 200 + 5 = 405.
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // BitMatrix.get takes (x, y), hence (j, i). Set modules become black and unset
                    // ones light gray. RGB_565 stores no alpha, so only the low 24 colour bits
                    // matter.
                    if (encode.get(j, i)) {
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0x00e5e6e8;
                    }
                }
            }
            // Offset 0 and stride equal to width tell createBitmap the rows are packed with no
            // padding.
            return Bitmap
                    .createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Vendor chosen in onResume, read by the receiver to pick the branch in the chuguan case and
     * as the vendor key in the oauth case. Before the first onResume it is empty.
     */
    String oauth2maker="";

    /**
     * Runs on the main thread for the three registered actions. Each case parses the JSON in the
     * base_extra string, writes tokens to static fields of the vendor helper, and upserts a
     * UserInfo row. The first row with the matching vendor is reused, otherwise a new one is
     * created, so repeated authorizations update one row. Any exception (bad JSON, missing extra,
     * null action) is caught at the end and skips the remaining steps, including the return to
     * MainMenu.
     */
    private BroadcastReceiver mybroadcastreceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (intent.getAction()) {
                    case "com.sylanor.weixinhulian.lvmi":


                        String baseinfo = intent.getStringExtra("com.sylanor.weixinhulian.base_extra");
                        JSONObject lvmijs = new JSONObject(baseinfo);
                        // Adds the receipt time as a Date (serialised through its toString) so the
                        // remark saved below records when the tokens arrived.
                        lvmijs.put("currenttime", new Date(System.currentTimeMillis()));

                        // The static token fields are set before the lvmiInterface calls below are
                        // made.
                        lvmiInterface.access_token = lvmijs.optString("access_token");
                        lvmiInterface.openId = lvmijs.optString("openId");
                        lvmiInterface.refresh_token = lvmijs.optString("refresh_token");
                        List<UserInfo> userInfozhi = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("绿米")).list();
                        UserInfo userInfo2;
                        if (userInfozhi != null && userInfozhi.size() > 0) {
                            userInfo2 = userInfozhi.get(0);
                        } else {
                            userInfo2 = new UserInfo();
                        }
                        // Column mapping used by every branch: user name holds the account or open
                        // id, password the access token, wgpassword the refresh token, and remark
                        // the full JSON.
                        userInfo2.setUserName(lvmijs.optString("openId"));
                        userInfo2.setPassword(lvmijs.optString("access_token"));
                        userInfo2.setWgpassword(lvmijs.optString("refresh_token"));
                        userInfo2.setVendor("绿米");
                        userInfo2.setRemark(lvmijs.toString());
                        Application.daoSession.getUserInfoDao().save(userInfo2);
                        Toast.makeText(oauth2Activity.this,"授权成功，正在同步信息，请稍后,同步完成后会自动关闭此页面",Toast.LENGTH_LONG).show();


                        // Sync starts only after the new tokens are saved and assigned. The toast
                        // promises the page will close when sync ends, but this branch moves on to
                        // MainMenu right after the switch.
                        lvmiInterface mylvmi=new lvmiInterface();
                        mylvmi.getPosition();
                        mylvmi.getScence();

                        Log.e("lvmiinfo:", "openId:" + lvmijs.optString("openId"));

                        break;
                    case "com.sylanor.weixinhulian.chuguan":
                        String baseinfochuguan = intent.getStringExtra("com.sylanor.weixinhulian.base_extra");
                        // Both vendors with the /OAuth2/Authorize URL arrive on this action;
                        // oauth2maker decides which helper and vendor key the tokens belong to.
                        JSONObject chuguanjs = new JSONObject(baseinfochuguan);

                        chuguanjs.put("currenttime", new Date(System.currentTimeMillis()));
                        Log.e("oauth2activity:","oauth2maker:"+oauth2maker);
                        // Only an exact match takes this branch; any other oauth2maker value,
                        // including the empty default, is handled as the other vendor in the else
                        // branch.
                        if (oauth2maker.equals("初冠")) {
                        chuguanInterface.access_token = chuguanjs.optString("access_token");
                        chuguanInterface.refresh_token = chuguanjs.optString("refresh_token");
                        List<UserInfo> userInfozhi2 = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("初冠")).list();
                        UserInfo userInfo3;
                        if (userInfozhi2 != null && userInfozhi2.size() > 0) {
                            userInfo3 = userInfozhi2.get(0);
                        } else {
                            userInfo3 = new UserInfo();
                        }
                        userInfo3.setUserName(chuguanjs.optString("username"));
                        userInfo3.setPassword(chuguanjs.optString("access_token"));
                        userInfo3.setWgpassword(chuguanjs.optString("refresh_token"));
                        userInfo3.setVendor("初冠");
                        userInfo3.setRemark(chuguanjs.toString());
                        Application.daoSession.getUserInfoDao().save(userInfo3);
                        Toast.makeText(oauth2Activity.this,"授权成功，正在同步信息，请稍后,同步完成后会自动关闭此页面",Toast.LENGTH_LONG).show();
                        // The four scene and auto-scene tables are emptied completely with
                        // deleteAll, regardless of vendor. The command, device and scene rows that
                        // follow are deleted only when they match this vendor. Deleting before
                        // getdeviceinfo runs keeps the fresh fetch from duplicating old rows.
                        Application.daoSession.getSceneCommandInfoDao().deleteAll();
                        Application.daoSession.getAutoSceneExcuteDao().deleteAll();
                        Application.daoSession.getAutoSceneTrigeDao().deleteAll();
                        Application.daoSession.getAutoSceneDao().deleteAll();
                        // Command rows are matched on the Icon column, while devices use Maker and
                        // scenes use Vendor.
                        List<CommandInfo> commandInfokhz = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Icon.eq("初冠")).list();
                        Application.daoSession.getCommandInfoDao().deleteInTx(commandInfokhz);
                        List<DeviceInfo> deviceInfoList = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq("初冠")).list();
                        Application.daoSession.getDeviceInfoDao().deleteInTx(deviceInfoList);
                        List<SceneInfo> sceneInfoList = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq("初冠")).list();
                        Application.daoSession.getSceneInfoDao().deleteInTx(sceneInfoList);
                        new chuguanInterface().getdeviceinfo();
                        Log.e("chuguanInterface:", "username:" + chuguanjs.optString("username"));

                    } else {
                            // Mirror of the branch above for the other vendor, using
                            // xiaozhihuiInterface and its own vendor key for the same save, clear
                            // and refetch sequence.
                            xiaozhihuiInterface.access_token = chuguanjs.optString("access_token");
                            xiaozhihuiInterface.refresh_token = chuguanjs.optString("refresh_token");
                            List<UserInfo> userInfozhi2 = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("小智慧")).list();
                            UserInfo userInfo3;
                            if (userInfozhi2 != null && userInfozhi2.size() > 0) {
                                userInfo3 = userInfozhi2.get(0);
                            } else {
                                userInfo3 = new UserInfo();
                            }
                            userInfo3.setUserName(chuguanjs.optString("username"));
                            userInfo3.setPassword(chuguanjs.optString("access_token"));
                            userInfo3.setWgpassword(chuguanjs.optString("refresh_token"));
                            userInfo3.setVendor("小智慧");
                            userInfo3.setRemark(chuguanjs.toString());
                            Application.daoSession.getUserInfoDao().save(userInfo3);
                            Toast.makeText(oauth2Activity.this,"授权成功，正在同步信息，请稍后,同步完成后会自动关闭此页面",Toast.LENGTH_LONG).show();
                            Application.daoSession.getSceneCommandInfoDao().deleteAll();
                            Application.daoSession.getAutoSceneExcuteDao().deleteAll();
                            Application.daoSession.getAutoSceneTrigeDao().deleteAll();
                            Application.daoSession.getAutoSceneDao().deleteAll();
                            List<CommandInfo> commandInfokhz = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Icon.eq("小智慧")).list();
                            Application.daoSession.getCommandInfoDao().deleteInTx(commandInfokhz);
                            List<DeviceInfo> deviceInfoList = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq("小智慧")).list();
                            Application.daoSession.getDeviceInfoDao().deleteInTx(deviceInfoList);
                            List<SceneInfo> sceneInfoList = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Vendor.eq("小智慧")).list();
                            Application.daoSession.getSceneInfoDao().deleteInTx(sceneInfoList);
                            new xiaozhihuiInterface().getdeviceinfo();
                        }
                        // Logs for both branches because it sits after the if/else.
                        Log.e("xiaozhihuiinfo:", "username:" + chuguanjs.optString("username"));
                        break;
                    case "com.sylanor.weixinhulian.oauth":
                        String baseinfoyun = intent.getStringExtra("com.sylanor.weixinhulian.base_extra");
                        // The type extra selects the sub-branch. A missing extra makes brand null,
                        // and the equals call then throws into the outer catch.
                        String brand = intent.getStringExtra("com.sylanor.weixinhulian.type");
                        JSONObject infoyun = new JSONObject(baseinfoyun);
                        if (brand.equals("涂鸦")) {
                            // Tokens sit under "result" while success, platform_url and msg are
                            // top-level fields.
                            JSONObject oauthjsobjects = infoyun.optJSONObject("result");
                            if (infoyun.optBoolean("success")) {
                                    tuyazhinengUtil.baseurl = infoyun.optString("platform_url").replace("/v1.0/token","");
                                    tuyazhinengUtil.access_token = oauthjsobjects.optString("access_token");
                                    tuyazhinengUtil.openId = oauthjsobjects.optString("uid");
                                    tuyazhinengUtil.refresh_token = oauthjsobjects.optString("refresh_token");
                                    // The row is looked up by oauth2maker, so each branded client
                                    // using this flow keeps its own account row.
                                    List<UserInfo> cuserInfo = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(oauth2maker)).list();
                                    UserInfo userInfocc;
                                    if (cuserInfo != null && cuserInfo.size() > 0) {
                                        userInfocc = cuserInfo.get(0);
                                    } else {
                                        userInfocc = new UserInfo();
                                    }
                                    userInfocc.setUserName(oauthjsobjects.optString("uid"));
                                    userInfocc.setPassword(oauthjsobjects.optString("access_token"));
                                    userInfocc.setWgpassword(oauthjsobjects.optString("refresh_token"));
                                    userInfocc.setVendor(oauth2maker);
                                    // Built with the vendor string so later home, device and scene
                                    // requests go to that client. The row is not saved here; it is
                                    // saved on the worker thread once the user has picked homes.
                                    tuyazhinengUtil mytuyazhinengUtil=new tuyazhinengUtil(oauth2maker);
                                // getAllHome answers with a JSON array of homes carrying "name"
                                // and "home_id". Both callbacks post to Application.handler
                                // because they touch UI.
                                mytuyazhinengUtil.getAllHome(userInfocc.getUserName(), new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request arg0, Exception arg1,String errormsg) {

                                        Application.handler.post(() -> {
                                            Toast.makeText(oauth2Activity.this,"授权出错"+errormsg,Toast.LENGTH_LONG).show();
                                        });

                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        Application.handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    JSONArray resultArray =new JSONArray(response);
                                                    // items holds the labels and selectedall the check
                                                    // states. The first home starts checked, every other
                                                    // one unchecked. A home whose entry fails to parse
                                                    // keeps a null label.
                                                    String[] items=new String[resultArray.length()];
                                                    boolean[] selectedall=new boolean[resultArray.length()];
                                                    for (int i = 0; i < resultArray.length(); i++) {
                                                        try {
                                                            if(i==0){

                                                                selectedall[i]=true;
                                                            }else{

                                                                selectedall[i]=false;
                                                            }
                                                            items[i]=resultArray.getJSONObject(i).optString("name");

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    AlertDialog.Builder multiBox = new AlertDialog.Builder(oauth2Activity.this);
                                                    multiBox.setTitle("复选框对话框");
                                                    // The listener writes into the same selectedall
                                                    // array the OK handler reads, so the final check
                                                    // states need no separate bookkeeping.
                                                    multiBox.setMultiChoiceItems(items, selectedall, new DialogInterface.OnMultiChoiceClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                                            selectedall[which] = isChecked;
                                                        }
                                                    });

                                                    multiBox.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            try {


                                                                // Fetching runs on the cached pool so network calls
                                                                // stay off the main thread. The toast and the jump
                                                                // to MainMenu below run at once, without waiting for
                                                                // this work.
                                                                Application.poolExecutorcach.execute(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        try {
                                                                            JSONArray homeids=new JSONArray();
                                                                            // For each checked home, the home is recorded and
                                                                            // its devices and scenes are requested by home_id.
                                                                            // An entry that throws is logged and skipped without
                                                                            // stopping the loop.
                                                                            for (int i = 0; i < resultArray.length(); i++) {
                                                                                try {
                                                                                if(selectedall[i]) {

                                                                                    homeids.put(resultArray.getJSONObject(i));
                                                                                    Long serachhomeid=resultArray.getJSONObject(i).optLong("home_id");
                                                                                    String homename=resultArray.getJSONObject(i).optString("name");
                                                                                    mytuyazhinengUtil. getHomeDevice(serachhomeid + "", new HttpCallback<String>() {
                                                                                        @Override
                                                                                        public void onError(Request arg0, Exception arg1, String errormsg) {

                                                                                        }
                                                                                        @Override
                                                                                        public void onResponse(String response) {


                                                                                        }
                                                                                    });
                                                                                    mytuyazhinengUtil.getAllHomeSence(serachhomeid + "",null);

                                                                                }
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                            // Saves the API root and the chosen homes into the
                                                                            // remark JSON only after the loop, so the row
                                                                            // reflects the final selection.
                                                                            oauthjsobjects.put("baseurl",tuyazhinengUtil.baseurl);
                                                                            oauthjsobjects.put("homeArray",homeids);
                                                                            userInfocc.setRemark(oauthjsobjects.toString());
                                                                            Application.daoSession.getUserInfoDao().save(userInfocc);


                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });

                                                                Toast.makeText(oauth2Activity.this,"授权成功，正在同步信息，请稍后,同步完成后会自动关闭此页面",Toast.LENGTH_LONG).show();

                                                                Intent intent = new Intent( oauth2Activity.this, MainMenu.class);
                                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                startActivity(intent);
                                                            } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }





                                                        }
                                                    });
                                                    Dialog multiDialog = multiBox.create();
                                                    // Touching outside does not dismiss the dialog. Back
                                                    // still can, and then the row is never saved and
                                                    // MainMenu is not opened.
                                                    multiDialog.setCanceledOnTouchOutside(false);
                                                    multiDialog.show();





                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                }
                                        });

                                    }
                                });
                                // MainMenu is opened from the dialog once the homes are chosen
                                return;

                            } else {
                                // On a failed token exchange, the msg field is shown and the code
                                // falls through to the MainMenu navigation after the switch.
                                Toast.makeText(oauth2Activity.this,infoyun.optString("msg"),Toast.LENGTH_LONG).show();
                            }

                        } else if (brand.equals("云起")) {
                            Log.e("云起oauthinfo", "userid:" + infoyun.optString("userid"));
                            List<UserInfo> yooljuserInfo = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(oauth2maker)).list();
                            UserInfo userInfo5;
                            if (yooljuserInfo != null && yooljuserInfo.size() > 0) {
                                userInfo5 = yooljuserInfo.get(0);
                            } else {
                                userInfo5 = new UserInfo();
                            }
                            userInfo5.setUserName(infoyun.optString("userid"));
                            // This vendor stores only the user id and the raw JSON; the password
                            // columns are blanked.
                            userInfo5.setPassword("");
                            userInfo5.setWgpassword("");
                            userInfo5.setVendor(oauth2maker);
                            userInfo5.setRemark(infoyun.toString());
                            Application.daoSession.getUserInfoDao().save(userInfo5);
                            // expiredtime is read in seconds. The alarm target is five minutes
                            // before it, e.g. 1,000,000 s gives 1,000,000,000 − 300,000 =
                            // 999,700,000 ms. A missing field reads as 0, so the delay is negative
                            // and only the spoken message is given.
                            long expiredtime1 = infoyun.optLong("expiredtime");
                            Calendar timecarl = Calendar.getInstance();
                            timecarl.setTimeInMillis((expiredtime1 )*1000 - 5*60 * 1000);
                            Calendar calendar = Calendar.getInstance();
                            // Wall-clock gap to the target. It is added to elapsedRealtime below
                            // because the alarm uses the elapsed-time clock, which wall-clock
                            // changes do not shift.
                            long delaytime = timecarl.getTimeInMillis() - calendar.getTimeInMillis();

                            if (delaytime <= 0) {
                                Constant.speakText("授权过期，请重新登录授权");
                            } else {
                                AlarmManager myAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                Intent alarmIntent = new Intent();
                                alarmIntent.setAction("yjy.smartHome.updateoauth");
                                alarmIntent.putExtra("brand", brand);
                                // The row id is the request code, so each account has its own
                                // alarm, and FLAG_UPDATE_CURRENT replaces the extras of an
                                // existing one. On API 31+ PendingIntent also demands an explicit
                                // mutability flag, which this call does not pass.
                                PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, userInfo5.getId().intValue(), alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    // setExactAndAllowWhileIdle fires even in Doze. setExact is
                                    // used from API 19, and plain set, which the system may batch,
                                    // on older releases.
                                    myAlarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaytime, alarmPendingIntent);
                                }  //设定一个准备解除Doze模式的闹钟
                                else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    myAlarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaytime, alarmPendingIntent);
                                } else {
                                    myAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaytime, alarmPendingIntent);
                                }
                                Log.e("设置定时刷新token闹钟", timecarl.getTime().toString() + " -- " + SystemClock.elapsedRealtime() + delaytime + " -- " + delaytime);

                            }
                            // Starts fetching this vendor's data after the account row and refresh
                            // alarm are in place.
                            new lifesmartApi().getAllAgt();
                        } else {
                            Toast.makeText(oauth2Activity.this,"授权出错",Toast.LENGTH_LONG).show();
                        }
                        break;
                }
                // Reached by every case except the successful dialog path, which returns early.
                // CLEAR_TOP reuses an existing MainMenu and removes activities above it.
                Intent i=new Intent(oauth2Activity.this,MainMenu.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Configures a com.tencent.smtt WebView: exposes a script bridge, sets display and cache
     * options, routes app-scheme links to other apps, and patches links after each page load.
     */
    public void initView(final WebView webView) {
        // The object is exposed to page JavaScript as window.Android. Only the four annotated
        // methods can be called from script, and each forwards to one of the private methods
        // below.
        webView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @Override
            public void onJsFunctionCalled(String tag) {
            }

            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5FullscreenFunc();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWndFunc();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enablePageVideoFunc();
            }
        }, "Android");

        WebSettings webSetting = webView.getSettings();
        // 关闭滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // 设置支持缩放
        webSetting.setSupportZoom(true);
        webSetting.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSetting.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        //设置编码格式
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setAllowFileAccess(false);
        webSetting.setAppCacheEnabled(false);
        webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true everywhere below means this client decides every navigation
                // itself, loading ordinary URLs in the same view.
                if (url == null) return false;
                try {
                    // URLs with these schemes go to whichever app handles ACTION_VIEW. When none
                    // is installed, startActivity throws and the catch below swallows the link.
                    if (url.startsWith("weixin://") //微信
                            || url.startsWith("alipays://") //支付宝
                            || url.startsWith("mailto://") //邮件
                            || url.startsWith("tel://")//电话
                            || url.startsWith("youku://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    // A protocol-relative link for this host gets an explicit "http:" so loadUrl
                    // receives an absolute URL.
                    if (url.startsWith("//v.youku.com")) {
                        url = "http:" + url;
                    }
                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {

                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i]; var href = link.getAttribute('href'); var fdStart = href.indexOf('http:'); if ( fdStart==-1) { link.setAttribute('href','http:'+href); }}} $('input:not([autocomplete]),textarea:not([autocomplete]),select:not([autocomplete])').attr('autocomplete', 'off'); ");
                super.onPageFinished(webView, url);
            }
        });

        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 开启 DOM storage API 功能
        webSetting.setDomStorageEnabled(true);

        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAllowContentAccess(true); // 是否可访问Content Provider的资源
        webSetting.setBuiltInZoomControls(false); //设置WebView是否使用其内置的变焦机制

        webView.requestFocus();

        webSetting.setLoadsImagesAutomatically(true);

        webSetting.setAppCacheMaxSize(1024*1024*10);

        webSetting.setPluginState(WebSettings.PluginState.ON);

        // 支持JS弹窗
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Script is enabled last, after the bridge and clients are installed, so the first page
        // already sees window.Android.
        webSetting.setJavaScriptEnabled(true);

    }

    private void enablePageVideoFunc() {
    }

    private void enableLiteWndFunc() {
    }

    private void disableX5FullscreenFunc() {
    }

    private void enableX5FullscreenFunc() {
    }

    /**
     * 返回键处理逻辑
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity by default; the extra finish() makes
        // the close explicit.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so this must stay matched with that one call.
        unregisterReceiver(mybroadcastreceiver);

    }

}
