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

/**
 * Sends control requests to the chuguan third-party endpoint. The two tokens are static, so every
 * instance shares them and the refresh below updates them for all of these calls.
 */
public class chuguanInterface {
    public static String access_token="";
    public static String refresh_token="";
    /**
     * The scheduled refresh passes a null callback, so a timed refresh reports to no caller.
     */
    Runnable runnable = () -> refleshToken(null);
    public  void Controldeviceinfo(DeviceInfo device, CommandInfo commandInfo, HttpCallback<String> responcallback){
        if(access_token.isEmpty()){
            getuserinfo();
        }

        JSONObject sendjson = new JSONObject();
        JSONObject deviceobj = new JSONObject();
        JSONObject appliance =new JSONObject();
        JSONObject payload =new JSONObject();
        try {
            deviceobj.put("namespace", "ThirdParty.ConnectedHome.Control");
            deviceobj.put("name", commandInfo.getType());
            deviceobj.put("payloadVersion", "1");
            // getSendtype() must hold JSON object text. If it does not parse, the catch below
            // skips every later put, yet the request is still sent with only the header fields set
            // so far.
            appliance.put("additionalApplianceDetails", new JSONObject(device.getSendtype()));
            appliance.put("applianceId", device.getDeviceid());
            payload.put("accessToken", access_token);
            payload.put("appliance", appliance);
            // Remark is used as the payload key for the command value. A sendcommand such as
            // {"value":50} is nested as an object; one such as 50 falls back to the plain string
            // "50".
            if(commandInfo.getRemark()!=null && !commandInfo.getRemark().isEmpty()){
                try {
                    JSONObject rmt =new JSONObject(commandInfo.getSendcommand());
                    payload.put(commandInfo.getRemark(), rmt);
                }catch (JSONException e){
                    payload.put(commandInfo.getRemark(), commandInfo.getSendcommand());
                }
            }
            sendjson.put("header", deviceobj);
            sendjson.put("payload", payload);
            sendjson.put("properties", new JSONArray());
            Log.e("chuguan", sendjson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //新建一个请求对象
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),sendjson.toString());
        Request request = new Request.Builder()
                .url("https://www.chuguansmart.com/Api/ThirdPartyHandler.ashx")
                .post(body)
                .build();
        //发送请求获取响应
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回错误时执行
                Log.e("chuguan", "控制设备出错");
                if(responcallback!=null){
                    responcallback.onError(null, null, "网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功时执行
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        String strres = responseBody.string();
                        Log.e("chuguan", strres);
                        JSONObject resobj = new JSONObject(strres);
                        JSONObject payload = resobj.optJSONObject("payload");
                        // If the reply has no payload object, responcallback is never called for
                        // this request.
                        if(payload!=null){
                            // optString gives "" when errorCode is absent, so this comparison does
                            // not need a null check.
                            if(payload.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(responcallback!=null){
                                            responcallback.onError(request, e, errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String strresoonse) {
                                        Controldeviceinfo(device, commandInfo, responcallback);
                                    }
                                });
                                // The caller is told the token is invalid straight away. The
                                // refresh above runs asynchronously and does not delay this
                                // report.
                                if(responcallback!=null){
                                    responcallback.onError(null, null, "token失效");
                                }
                            }else{
                                if(responcallback!=null){
                                    // optString gives "" if the reply has no result field.
                                    responcallback.onResponse(resobj.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(responcallback!=null){
                            responcallback.onError(null, null, e==null?"未知错误！":e.getMessage());
                        }
                    }
                    responseBody.close();
                }
            }
        });
    }
    public  void ControlScene(SceneInfo sceneInfo, HttpCallback<String> responcallback){
        if(access_token.isEmpty()){
            getuserinfo();
        }

        JSONObject sendjson = new JSONObject();
        JSONObject deviceobj = new JSONObject();
        JSONObject appliance =new JSONObject();
        JSONObject payload =new JSONObject();
        try {
             deviceobj.put("namespace", "ThirdParty.ConnectedHome.Control");
            // A scene is always sent as TurnOnRequest, whatever the scene holds.
            deviceobj.put("name", "TurnOnRequest");
            deviceobj.put("payloadVersion", "1");
            // getSubtitle() must hold JSON object text, just as getSendtype() must for devices.
            appliance.put("additionalApplianceDetails", new JSONObject(sceneInfo.getSubtitle()));
            appliance.put("applianceId", sceneInfo.getSceneid());
            payload.put("accessToken", access_token);
            payload.put("appliance", appliance);

            sendjson.put("header", deviceobj);
            sendjson.put("payload", payload);
            sendjson.put("properties", new JSONArray());
            Log.e("chuguan", sendjson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //新建一个请求对象
        RequestBody body =RequestBody.create(MediaType.parse("application/json; charset=utf-8"),sendjson.toString());
        Request request = new Request.Builder()
                .url("https://www.chuguansmart.com/Api/ThirdPartyHandler.ashx")
                .post(body)
                .build();
        //发送请求获取响应
        Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //返回错误时执行
                Log.e("chuguan", "控制设备出错");
                if(responcallback!=null){
                    responcallback.onError(null, null, "网络访问出错");
                }
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功时执行
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    try {
                        JSONObject resobj = new JSONObject(responseBody.string());
                        Log.e("chuguan",
                                resobj.toString());
                        JSONObject payload = resobj.optJSONObject("payload");
                        if(payload!=null){
                            if(payload.optString("errorCode").equals("ACCESS_TOKEN_INVALIDATE")){
                                refleshToken(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        if(responcallback!=null){
                                            responcallback.onError(request, e, errormsg);
                                        }
                                    }

                                    @Override
                                    public void onResponse(String strresoonse) {
                                        ControlScene(sceneInfo, responcallback);
                                    }
                                });
                                if(responcallback!=null){
                                    responcallback.onError(null, null, "token失效");
                                }
                            }else{
                                if(responcallback!=null){
                                    responcallback.onResponse(resobj.optString("result"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if(responcallback!=null){
                            responcallback.onError(null, null, e==null?"未知错误！":e.getMessage());
                        }
                    }
                    responseBody.close();
                }
            }
        });
    }
    public void refleshToken(HttpCallback<String> responcallback){
        // Without a stored refresh token nothing is sent, and neither onBefore nor onAfter reaches
        // the callback.
        if(refresh_token!=null&& !refresh_token.isEmpty()) {
            RequestBody body = new FormBody.Builder()
                    .add("code", "")
                    .add("grant_type", "refresh_token")
                    .add("client_id", "YOUR_CLIENT_ID")
                    .add("client_secret", "YOUR_CLIENT_SECRET")
                    .add("refresh_token", refresh_token)
                    .build();
            Log.e("refresh_token", "refreshing token");
            Request request = new Request.Builder()
                    .url("https://www.chuguansmart.com/OAuth2/GetToken")
                    .post(body)
                    .build();

            if(responcallback!=null){
                responcallback.onBefore(request);
            }

            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is the only case that reaches onError. Parse problems in
                    // onResponse are only logged.
                    if(responcallback!=null){
                        responcallback.onError(request, e, "");
                        responcallback.onAfter();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    //请求成功时执行
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            JSONObject resobj = new JSONObject(responseBody.string());
                            // The receive time is stored with the token reply in the remark, so a
                            // saved token can later be dated.
                            resobj.put("currenttime", new Date(System.currentTimeMillis()));
                            Log.e("chuguan", "token response received");
                            // Both tokens must be present. A partial reply leaves the current
                            // tokens and the schedule unchanged.
                            if(resobj.has("access_token") && resobj.has("refresh_token")){
                                access_token = resobj.optString("access_token");
                                refresh_token = resobj.optString("refresh_token");
                                // Only one row is kept for the vendor "初冠". The first match is
                                // reused, otherwise a new row is created.
                                List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("初冠")).list();
                                UserInfo userInfo = null;
                                if(list!=null && list.size()>0){
                                    userInfo =list.get(0);
                                }else{
                                    userInfo=new UserInfo();
                                }
                                // Password holds the access token and wgpassword holds the refresh
                                // token.
                                userInfo.setPassword(resobj.optString("access_token"));
                                userInfo.setWgpassword(resobj.optString("refresh_token"));
                                userInfo.setVendor("初冠");
                                userInfo.setRemark(resobj.toString());
                                Application.daoSession.getUserInfoDao().save(userInfo);

                                // schedule the next refresh when the new token expires
                                Application.handler.removeCallbacks(runnable);
                                // expires_in is in seconds. For example, 7200 gives a delay of
                                // 7,200,000 ms. When the field is missing, optLong returns 0 and
                                // the refresh is posted at once.
                                Application.handler.postDelayed(runnable, resobj.optLong("expires_in")*1000);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        responseBody.close();
                    }
                    // onAfter runs even when the body is null, the tokens are missing or parsing
                    // failed.
                    if(responcallback!=null){
                        responcallback.onAfter();
                    }
                }
            });
        }
    }



}
