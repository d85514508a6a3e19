package com.sylanor.serialportapi.http.chuguan;
import android.util.Log;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class xiaozhihuiInterface {

    /**
     * Shared by all instances. An empty access token means no user has been loaded yet.
     */
    public static String access_token = "";
    public static String refresh_token = "";

    public void Controldeviceinfo(final DeviceInfo deviceInfo, final CommandInfo commandInfo, final HttpCallback<String> callback) {
        //加载用户信息
        if(access_token.isEmpty()) {
            getuserinfo();
        }
        JSONObject json =new JSONObject();
        JSONObject header =new JSONObject();
        JSONObject payload =new JSONObject();
        JSONObject deviceinfo =new JSONObject();
        try{
            header.put("namespace","ThirdParty.ConnectedHome.Control");
            header.put("name",commandInfo.getType());
            header.put("payloadVersion","1");
            // getSendtype must hold JSON object text. If it does not, the catch below logs it and
            // the request is still sent with whatever was built up to that point.
            deviceinfo.put("additionalApplianceDetails",new JSONObject(deviceInfo.getSendtype()));
            deviceinfo.put("applianceId",deviceInfo.getDeviceid());

            payload.put("accessToken",access_token);
            payload.put("appliance",deviceinfo);
            // The remark names the payload key. The command is sent as a JSON object when it
            // parses as one, otherwise as a plain string.
            if(commandInfo.getRemark()!=null&&!commandInfo.getRemark().isEmpty()){
                try{
                    JSONObject patrol_switch=new JSONObject(commandInfo.getSendcommand());
                    payload.put(commandInfo.getRemark(),patrol_switch);
                }catch (JSONException e){
                    payload.put(commandInfo.getRemark(),commandInfo.getSendcommand());
                }
            }
            json.put("header",header);
            json.put("payload",payload);
            json.put("properties",new JSONArray());
            Log.e("xiaozhihui",json.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        //生成请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        final Request request = new Request.Builder()
                .url("https://www.xiaozhihui.vip/Api/ThirdPartyHandler.ashx")
                .post(requestBody)
                .build();
        // OkHttp runs these callbacks on a background thread, so callers must switch threads
        // before touching UI.
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("xiaozhihui","控制设备出错");
                if(callback!=null){
                    callback.onError(null,null,"网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body=response.body();
                if(body!=null){
                    try {
                        String mm=body.string();
                        Log.e("xiaozhihui",mm);
                        JSONObject data = new JSONObject(mm);
                        JSONObject result=data.optJSONObject("payload");
                        // If the reply has no payload object, the callback is never called.
                        if(result!=null){
                            // On an expired token the caller gets the "token失效" error at once,
                            // regardless of how the refresh turns out. The refresh callback only
                            // forwards refresh errors or resends this same command.
                            if(result.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(callback!=null){
                                            callback.onError(request,e,errormsg);
                                        }
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        Controldeviceinfo(deviceInfo,commandInfo,callback);
                                    }
                                });
                                if(callback!=null){
                                    callback.onError(null,null,"token失效");
                                }
                            }else{
                                if(callback!=null){
                                    // The reported value is the top-level "result", not a field
                                    // inside payload.
                                    callback.onResponse(data.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                        }
                    }
                    body.close();
                }
            }
        });
    }

    public void ControlScene(final SceneInfo sceneInfo, final HttpCallback<String> callback){
        //加载用户信息
        if(access_token.isEmpty()) {
            getuserinfo();
        }
        JSONObject json =new JSONObject();
        JSONObject header =new JSONObject();
        JSONObject payload =new JSONObject();
        JSONObject deviceinfo =new JSONObject();
        try{
            header.put("namespace","ThirdParty.ConnectedHome.Control");
            header.put("name","TurnOnRequest");
            header.put("payloadVersion","1");
            // getSubtitle must hold JSON object text. The scene id is sent as the appliance id,
            // and scenes are always triggered with TurnOnRequest.
            deviceinfo.put("additionalApplianceDetails",new JSONObject(sceneInfo.getSubtitle()));
            deviceinfo.put("applianceId",sceneInfo.getSceneid());

            payload.put("accessToken",access_token);
            payload.put("appliance",deviceinfo);
            json.put("header",header);
            json.put("payload",payload);
            json.put("properties",new JSONArray());
            Log.e("xiaozhihui",json.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        //生成请求体
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        final Request request = new Request.Builder()
                .url("https://www.xiaozhihui.vip/Api/ThirdPartyHandler.ashx")
                .post(requestBody)
                .build();
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("xiaozhihui","控制设备出错");
                if(callback!=null){
                    callback.onError(null,null,"网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body=response.body();
                if(body!=null){
                    try {
                        String mm=body.string();
                        JSONObject data = new JSONObject(mm);
                        Log.e("xiaozhihui",data.toString());
                        JSONObject result=data.optJSONObject("payload");
                        if(result!=null){
                            // Same expiry handling as device control: the caller is told "token失效"
                            // immediately, and the refresh callback only forwards errors or
                            // resends the scene.
                            if(result.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(callback!=null){
                                            callback.onError(request,e,errormsg);
                                        }
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                        ControlScene(sceneInfo,callback);
                                    }
                                });
                                if(callback!=null){
                                    callback.onError(null,null,"token失效");
                                }
                            }else{
                                if(callback!=null){
                                    callback.onResponse(data.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(callback!=null){
                            callback.onError(null,null,e==null?"未知错误！":e.getMessage());
                        }
                    }
                    body.close();
                }
            }
        });
    }


    /**
     * Scheduled after each successful refresh so the token renews itself. It passes no callback,
     * so nobody is notified of the result.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            refleshToken(null);
        }
    };

    public void refleshToken(final HttpCallback<String> callback){
        // Without a refresh token this returns before onBefore, so the callback gets nothing at
        // all, not even onAfter.
        if(refresh_token==null||refresh_token.isEmpty()){
            return;
        }
        //生成表单实体对象
        RequestBody formBuilder = new FormBody.Builder()
                .add("code", "")
                .add("grant_type", "refresh_token")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .add("refresh_token", refresh_token)
                .build();
       final Request request = new Request.Builder()
                .url("https://www.xiaozhihui.vip/OAuth2/GetToken")
                .post(formBuilder)//传递请求体
                .build();
        // onBefore runs on the calling thread before the request is queued.
        if(callback!=null){
            callback.onBefore(request);
        }
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(callback!=null){
                    // Network failures report an empty message, followed by onAfter.
                    callback.onError(request,e,"");
                    callback.onAfter();
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body=response.body();
                if(body!=null){
                    try {
                        String mm=body.string();
                        JSONObject data = new JSONObject(mm);
                        // The receive time is added so the JSON kept in remark shows when these
                        // tokens were issued.
                        data.put("currenttime",new Date(System.currentTimeMillis()));
                        // Tokens are replaced only when both are present; otherwise the old pair
                        // stays in memory and in the database.
                        if(data.has("access_token")&&data.has("refresh_token")){
                            access_token=data.optString("access_token");
                            refresh_token=data.optString("refresh_token");
                            UserInfo userInfo=null;
                            // The first row for this vendor is reused, so repeated refreshes
                            // update one stored record. greenDAO's save inserts it when new.
                            List<UserInfo> userInfos= Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq( "小智慧")).list();
                            if(userInfos!=null&&userInfos.size()>0){
                                userInfo=userInfos.get(0);
                            }else{
                                userInfo=new UserInfo();
                            }
                            // The password column holds the access token and wgpassword holds the
                            // refresh token.
                            userInfo.setPassword(data.optString("access_token"));
                            userInfo.setWgpassword(data.optString("refresh_token"));
                            userInfo.setVendor("小智慧");
                            userInfo.setRemark(data.toString());
                            Application.daoSession.getUserInfoDao().save(userInfo);
                            // refresh again when the new token expires
                            Application.handler.removeCallbacks(runnable);
                            // expires_in is in seconds, so 7200 schedules the next refresh after
                            // 7,200,000 ms. A missing value reads as 0 and refreshes right away.
                            // The earlier removeCallbacks keeps only one refresh pending.
                            Application.handler.postDelayed(runnable,data.optLong("expires_in")*1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    body.close();
                }
                // onAfter runs even when the body was missing, unparsable or lacked tokens, so it
                // does not mean the tokens changed.
                if(callback!=null){
                    callback.onAfter();
                }
            }
        });
    }

}
