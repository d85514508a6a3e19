/*
 * Connects the app to an HTTP account and house API and to the DtCloud device SDK, and turns the
 * house data into stored floors, rooms, devices and their control commands. Login runs as a chain:
 * LoginLm initialises the SDK once, posts the credentials and keeps loginData, then GetAccountInfo
 * keeps loginInfo and, unless shouldLogin is set, GetHouseList syncs rooms and calls
 * GetGatewayDevice, which fills LMWG and calls GetHouseDevice for each gateway; that rebuilds the
 * gateway's devices, with infrared keys fetched by GetHongwaiKey. Later steps read the static
 * loginData and loginInfo rather than their own arguments, so they depend on that chain having
 * run. Caller-facing requests report through HttpCallback with errcode "0" as success, while the
 * chained sync requests only log. The remaining static helpers build hex frames, signatures and
 * checksums, and dealArcCode keeps one shared set of air-conditioner state across calls.
 */
package com.sylanor.serialportapi.http.LM;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.selrelio.open.utils.Md5Utils;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.FloorInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.bean.LMLoginInfo;
import com.sylanor.serialportapi.http.bean.LMdevice_data;
import com.sylanor.serialportapi.http.bean.LMhouseinfo;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class httpclientLM  {
    /**
     * Prefix for every endpoint path below; initDtCloud replaces it with the stored SETTING_URL
     * preference when one exists, so only requests made before that call use the built-in value.
     */
    private static String BASE_URL = "https://www.lmiot.fun/";
    /**
     * Default for DtCloudManager.setUrlFormal when no SETTING_CLOUD_URL preference is stored.
     */
    public static String INIT_BASE_URL = "https://api.lm.makeitsense.net";
    /**
     * PRODUCT_ID, AES_KEY and SIGN_EXTRA are handed to DtCloudManager.setAppInfo during init;
     * SIGN_EXTRA is also appended as the key field of every signature from getSign.
     */
    public static String PRODUCT_ID = "YOUR_PRODUCT_ID";
    public static int DEVICE_TYPE_ID = 3031;

    /**
     * Preference keys read from the default SharedPreferences in initDtCloud: the cloud URL, the
     * service address and the value that replaces BASE_URL.
     */
    public static final String SETTING_CLOUD_URL = "lm_cloud_url";
    public static final String SETTING_SERVICE_IP = "lm_service_ip";
    public static final String SETTING_URL = "lm_url";
    public static String AES_KEY = "YOUR_AES_KEY";
    public static String SIGN_EXTRA = "YOUR_SIGN_EXTRA";
    /**
     * Endpoint paths, each appended to BASE_URL with no separator in between, so BASE_URL and any
     * stored replacement for it must end with a slash.
     */
    private static String Login_url = "new/user/login";
    private static String getlogininfo_url="new/user/get_user_info";
    private static String gethouse_url="house_define/get_house_define";
    private static String getgatewaydevice_url="gateway_device/get_device";
    private static String getchuanganqidevice_url="chuan_gan_qi_device/get_chuan_gan_qi_device";
    private static String getyaokongdevice_url="hong_wai_device/select_hong_wai_new_key";
    private static String gethouse_device_url="house_define/get_house_define_device";
    private static String getAlldevice_url="device_category/get_all_device";
    private static String getChangJing_url="chang_jing/get_chang_jing";
    private static String getChuangliandevice_url="chuang_liang_device/get_chuang_liang_device";
    private static String getSwitchdevice_url="switch_device/get_switch_device";
    private static String getsceneSwitchdevice_url="scene_switch_device/get_scene_switch_device";
    private static String getdoubleSwitchdevice_url="double_switch_device/get_double_switch_device";
    private static String getChazuodevice_url="cha_zuo_device/get_cha_zuo_device";
    private static String getAlldevicekey_url="device_category/get_all_key_device";
    /**
     * Gateways from the last successful GetGatewayDevice response; it is cleared and refilled
     * there on OkHttp's callback thread, then walked to fetch each gateway's devices.
     */
    public static List<LMdevice_data> LMWG=new ArrayList<>();
    private static String TAG="LMhttpclient";
    /**
     * Set by initDtCloud before the SDK answers and cleared only when init fails; LoginLm checks
     * it to decide between initialising and posting the login.
     */
    public static boolean hasinit=false;

    /**
     * device_type codes as they arrive in the house-device response; getDeviceType folds them into
     * the type labels that getAndSaveCommand switches on, and GetHouseDevice compares against
     * LMHWZFQ to expand sub-devices.
     */
    public static final int LMSKKG1=20;
    public static final int LMSKKG2=21;
    public static final int LMSKKG3=22;
    public static final int LMSKKG4=23;

    public static final int LMCL2=7;
    public static final int LMCL3=45;
    public static final int LMCL4=8;
    public static final int LMCLKZQ4=49;
    public static final int LMZDCG=31;
    public static final int LMGWCG=33;
    public static final int LMMC=29;
    public static final int LMYG=28;
    public static final int LMJJAN=27;
    public static final int LMRQCG=26;
    public static final int LMHWZFQ=47;
    public static final int LMBLPS = 30;
    public static final int LMKTKZQ=17;
    public static final int LMCZ=10;
    public static final int LMCLDJ=13;
    public static final int LMSWCG=32;
    public static final int LMYKQ=43;
    public static final int LMQJKG4=19;
    public static final int LMSGBJQ=44;
    public static final int LMBJYY=12;
    public static final int LMMS=11;
    public static final int LMQC=37;
    public static final int LMKG1=1;
    public static final int LMKG2=2;
    public static final int LMKG3=3;
    public static final int LMKCQ=15;
    public static final int LMTCQ=14;
    public static final int LMTGKG=46;
    public static final int LMHWPIR=25;
    public static final int LMHWKZQ=9;
    public static final int LMDLJLCZ=18;
    public static final int LMKHL=16;
    public static final int LMZNCD=38;
    public static final int LMZNPC1=39;
    public static final int LMZNPC2=40;
    public static final int LMZNPC3=41;
    public static final int LMZNPC4=42;
    public static final int LMQJYKQ=50;

    public static final int LMHZ=0;
    public static final int LMDSIR=24;
    public static final int LMKQZLJC=36;
    public static final int LMYYHTGY =34;

    /**
     * Written into every imported DeviceInfo's maker field and used as the prefix of room remark
     * keys, so queries on it pick out only the rows this class created.
     */
    public static final String Maker="朗迈";
    /**
     * Login response data, kept for the uid and token that GetHouseList and GetGatewayDevice read
     * back instead of their own arguments.
     */
    public static LMLoginInfo loginData;
    /**
     * Key value of the last air-conditioner key matched in dealArcCode; it stays null until a
     * recognised key name arrives.
     */
    static String keyval;
    /**
     * Plain String.compareTo order, which compares UTF-16 code units, so upper-case letters sort
     * before lower-case ones and "platform" sorts before "pm_house_id".
     */
    private static Comparator myComparator = (Comparator<String>) (o1, o2) -> o1.compareTo(o2);

    /**
     * Sends one fixed frame, unchanged, through sendMsg to the device at mac; the result comes
     * back through callback from DeviceManager.
     */
    public static void openAlldevice(String mac, DTIOperateCallback callback) {
        sendMsg(mac,"AAFEFEFEFEFEFEFEFE01FEE80100FEBB",callback);
    }

    /**
     * Same path as openAlldevice with a different fixed frame.
     */
    public static void closeAlldevice(String mac, DTIOperateCallback callback) {
        sendMsg(mac,"AAFEFEFEFEFEFEFEFE01FEE90100FEBB",callback);
    }

    /**
     * Every raw frame in this class goes through here: DeviceManager.sendMessage receives the MAC,
     * the hex body and fixed values for its other arguments.
     */
    public static void sendMsg(String mac, String msgBody, DTIOperateCallback callback) {
        DeviceManager.sendMessage(mac,"1001",msgBody,2,callback);
        // The log line follows the call and does not reflect its result; that arrives only through
        // callback.
        Log.e("sendMsg","mac:"+mac+" // msgBody:"+msgBody);
    }

    /**
     * Posts the scene request with a signature the caller computed; GetGatewayDevice passes the
     * same mac, rtime, version, platform and sign it uses for its own request. Nothing is sent
     * unless the user id, token and callback are all non-null.
     */
    public static void GetChangjingLm(String mUserName, String mPassword, String pmhouseid,String mac, String rtime, String version, String platform,String sign, HttpCallback<String> responcallback) {
        if (mUserName != null&&mPassword!=null&&responcallback!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", mUserName)
                    .add("token", mPassword)
                    .add("pm_house_id", pmhouseid)
                    .add("mac", mac)
                    .add("rtime", rtime)
                    .add("version", version)
                    .add("platform", platform)
                    .add("sign", sign)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+getChangJing_url)
                    .post(formBody)
                    .build();
            // onBefore runs on the caller's thread before the call is enqueued; every later
            // callback arrives on OkHttp's worker thread.
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure delivers the IOException with an empty message, then
                    // onAfter; server errors instead arrive with a null exception and the errmsg
                    // text, which is how callbacks in this class tell the two apart.
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("LM",jsonObject.toString());
                            // optString turns a numeric errcode into text, so both 0 and "0" count
                            // as success; a missing errcode becomes an empty string and goes to
                            // onError with errmsg, itself empty when absent.
                            if (!jsonObject.optString("errcode").equals("0")) {
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            // onAfter follows both outcomes, but it sits inside the try, so a body
                            // that is not JSON only prints a stack trace and the callback hears
                            // nothing more.
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }

    /**
     * hasinit is set before the init result arrives and reset if init fails, so a later LoginLm
     * call runs init again. A failed init is logged and reported through onError; the login never runs.
     */
    private static void initDtCloud(String mUserName, String mPassword,boolean shouldLogin,HttpCallback<LMLoginInfo> responcallback) {
        // Because the flag goes up before the SDK answers, a LoginLm that arrives while init is
        // still pending skips init and posts its login straight away.
        hasinit=true;
        DtCloudManager.setDebug(false);
        DtCloudManager.setAppInfo(PRODUCT_ID,AES_KEY,SIGN_EXTRA);
        DtCloudManager.setTestEnvironment(false);
        // The cloud URL, the account API's URL and the MQTT broker come from settings, the built-in hosts being defaults
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Application.application);
        // The current BASE_URL serves as the default, so once a preference is stored every later
        // request, including the login started from the success branch below, goes to the stored
        // prefix.
        BASE_URL = sp.getString(SETTING_URL, BASE_URL);
        DtCloudManager.setUrlFormal(sp.getString(SETTING_CLOUD_URL, INIT_BASE_URL));
        DtCloudManager.setServiceIp(sp.getString(SETTING_SERVICE_IP, "api.ourslinks.com"));
        // init reports asynchronously; on success the flow re-enters LoginLm with the same
        // arguments, and since hasinit is now true that call posts the login instead of
        // initialising again.
        DtCloudManager.init(Application.application, new DTIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.i("LM_YJY","初始化成功+BASE_URL:"+INIT_BASE_URL);
                // mostly set up after the service started (first login, network up later): from now on its
                // device messages reach the service's onMessageReceive
                if (serialportService.deviceMessageCallback != null) DeviceManager.registerDeviceMessageCallback(serialportService.deviceMessageCallback);
                LoginLm(mUserName,mPassword,shouldLogin,responcallback);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.i("LM_YJY","初始化错误："+o+",errcode="+i);
                hasinit=false;
                // The request argument is null here, so onError implementations must not assume a
                // request; a null responcallback is skipped, while the HTTP paths require one.
                if (responcallback!=null) responcallback.onError(null, null, s);
            }
        });
    }

    public static void LoginLm(String mUserName, String mPassword,boolean shouldLogin, HttpCallback<LMLoginInfo> responcallback) {
        // The first call, and the first after a failed init, only starts initDtCloud and returns;
        // the login request itself is sent from init's success callback.
        if (!hasinit){
            initDtCloud(mUserName, mPassword, shouldLogin, responcallback);
            return;
        }
        // With a null user name, password or callback nothing is sent and no callback fires.
        if (mUserName != null&&mPassword!=null&&responcallback!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("username", mUserName)
                    .add("password", mPassword)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+Login_url)
                    .post(formBody)
                    .build();
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("LM","errcode:"+jsonObject.optString("errcode"));
                            if (jsonObject.optString("errcode").equals("0")) {
                                // loginData is replaced before the account request is chained,
                                // because GetHouseList and GetGatewayDevice later read the uid and
                                // token from it.
                                loginData= JsonUtils.getObject(jsonObject.getJSONObject("data").toString(),LMLoginInfo.class);
                                // The same callback is passed down, so it receives onBefore and
                                // onAfter once for this login request and once more for the
                                // account request; any onResponse comes from further down the
                                // chain.
                                GetAccountInfo(loginData.getUid(),loginData.getToken(),shouldLogin,responcallback);
                                try{
                                    // The broadcast carries the account's full name in the "name"
                                    // extra; its own try keeps a broadcast failure from skipping
                                    // onAfter below.
                                    Intent intent=new Intent("com.sylanor.serialport.getaccount");
                                    intent.putExtra("name",loginData.getFull_name());
                                    Application.application.sendBroadcast(intent);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            // onAfter here fires for both the success and the errcode branch,
                            // normally before the chained account request has answered.
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Account data from the last successful GetAccountInfo; its house, house type and community
     * ids drive the house sync and the per-gateway device fetch.
     */
    public static LMLoginInfo loginInfo;
    /**
     * Called by LoginLm with the uid and token from the login response. With shouldLogin false, a
     * successful answer starts GetHouseList and the caller's onResponse receives loginInfo only
     * after the house list also succeeds; with shouldLogin true the account data is only stored.
     */
    public static void GetAccountInfo(String uid,String token,boolean shouldLogin,HttpCallback<LMLoginInfo> responcallback) {
        if (uid != null&&token!=null&&responcallback!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+getlogininfo_url)
                    .post(formBody)
                    .build();
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("LM",jsonObject.toString());
                            if (jsonObject.optString("errcode").equals("0")) {
                                loginInfo= JsonUtils.getObject(jsonObject.getJSONObject("data").toString(),LMLoginInfo.class);
                                // The house request takes its uid and token from loginData rather
                                // than this method's arguments, and GetHouseList sends nothing if
                                // the account data lacks a house type or community id, in which
                                // case the caller's onResponse never fires.
                                if (!shouldLogin)
                                GetHouseList(loginData.getUid(),loginData.getToken(),loginInfo.getPm_house_id(),loginInfo.getHouse_type_id(),loginInfo.getCommunity_id(),new HttpCallback<List<LMhouseinfo>>() {
                                    @Override
                                    public void onError(Request request, Exception e, String Errormsg) {
                                        // A null exception means the server answered with an
                                        // error; its errmsg is shown as a Toast posted through
                                        // Application.handler rather than from OkHttp's callback
                                        // thread. Network failures are only printed, and the outer
                                        // callback hears of neither.
                                        if (e==null) {
                                            Application.handler.post(() -> Toast.makeText(Application.application, Errormsg, Toast.LENGTH_SHORT).show());
                                        }else{
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponse(List<LMhouseinfo> response) {
                                        // The house list is dropped here; the caller receives the
                                        // account data, which is also held in loginInfo by now.
                                        responcallback.onResponse(loginInfo);
                                    }
                                });

                            } else {
                                Log.d(TAG, "onResponse: "+jsonObject.optString("errmsg"));
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            // onAfter fires as soon as this response is handled, before the
                            // chained house request completes.
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Posts the house and gateway ids and hands back the "data" array as LMdevice_data; nothing is
     * sent when uid, token, house id or callback is null.
     */
    public static void GetAlldevice(String uid,String token,String pmhouseid,String pmgateway,HttpCallback<List<LMdevice_data>> responcallback) {
        if (uid != null&&token!=null&&pmhouseid!=null&&responcallback!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .add("pm_house_id", pmhouseid)
                    .add("pm_gateway_device_id", pmgateway)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+getAlldevice_url)
                    .post(formBody)
                    .build();
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.optString("errcode").equals("0")) {
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                // JsonUtils converts the array through its JSON text; a missing
                                // "data" array throws into the catch below, so neither onResponse
                                // nor onAfter fires.
                                responcallback.onResponse(JsonUtils.getObjectList(jsonArray.toString(),LMdevice_data.class));
                            } else {
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Same request as the four-argument overload plus one filter field: with key true the value
     * goes out as "type", otherwise as "device_category".
     */
    public static void GetAlldevice(String uid,String token,String pmhouseid,String pmgateway,boolean key,String type,HttpCallback<List<LMdevice_data>> responcallback) {
        if (uid != null&&token!=null&&pmhouseid!=null&&responcallback!=null) {
            RequestBody formBody;
            if (key){
                formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .add("pm_house_id", pmhouseid)
                    .add("pm_gateway_device_id", pmgateway)
                    .add("type", type)
                    .build();
            }else {
                formBody = new FormBody.Builder()
                        .add("uid", uid)
                        .add("token", token)
                        .add("pm_house_id", pmhouseid)
                        .add("pm_gateway_device_id", pmgateway)
                        .add("device_category", type)
                        .build();
            }
            Request request;
            request = new Request.Builder()
                    .url(BASE_URL+getAlldevice_url)
                    .post(formBody)
                    .build();
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.optString("errcode").equals("0")) {
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                responcallback.onResponse(JsonUtils.getObjectList(jsonArray.toString(),LMdevice_data.class));
                            } else {
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Sends both filters at once, type as "device_category" and mode as "type", and requires both
     * to be non-null before anything is sent.
     */
    public static void GetAlldevice(String uid,String token,String pmhouseid,String pmgateway,String type,String mode,HttpCallback<List<LMdevice_data>> responcallback) {
        if (uid != null&&token!=null&&pmhouseid!=null&&type!=null&&mode!=null&&responcallback!=null) {
            RequestBody formBody;
                formBody = new FormBody.Builder()
                        .add("uid", uid)
                        .add("token", token)
                        .add("pm_house_id", pmhouseid)
                        .add("pm_gateway_device_id", pmgateway)
                        .add("device_category", type)
                        .add("type", mode)
                        .build();
            Request request;
            request = new Request.Builder()
                    .url(BASE_URL+getAlldevice_url)
                    .post(formBody)
                    .build();
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.optString("errcode").equals("0")) {
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                responcallback.onResponse(JsonUtils.getObjectList(jsonArray.toString(),LMdevice_data.class));
                            } else {
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Fetches the house's rooms and mirrors them as RoomInfo rows before starting the gateway
     * fetch; all five ids and the callback must be non-null or nothing happens.
     */
    public static void GetHouseList(String uid,String token,String pmhouseid,String housetypeid,String communityid,HttpCallback<List<LMhouseinfo>> responcallback) {
        Log.e(TAG,"GetHouseList："+uid+"  "+pmhouseid);
        if (uid != null&&token!=null&&pmhouseid!=null&&housetypeid!=null&&communityid!=null &&responcallback!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .add("pm_house_id", pmhouseid)
                    .add("house_type_id", housetypeid)
                    .add("community_id", communityid)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+gethouse_url)
                    .post(formBody)
                    .build();
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("LM",jsonObject.toString());
                            if (jsonObject.optString("errcode").equals("0")) {
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                List<LMhouseinfo> hinfo= JsonUtils.getObjectList(jsonArray.toString(),LMhouseinfo.class);
                                //添加楼层
                                if (hinfo!=null){
                                    // Floors are read in ascending floor number, so index 0 is the
                                    // lowest floor.
                                    List<FloorInfo> floorInfos= Application.daoSession.getFloorInfoDao().queryBuilder().orderAsc(FloorInfoDao.Properties.Floor).list();
                                    // An empty floor table gets one floor numbered 1, so every
                                    // imported room has a floor to belong to; this happens even
                                    // when the house list is empty.
                                    if (floorInfos.size()<=0){
                                        FloorInfo f=new FloorInfo();
                                        f.setName("1楼");
                                        f.setFloor(1);
                                        // The DAO save assigns the generated id that new rooms
                                        // store as their floor id.
                                        Application.daoSession.getFloorInfoDao().save(f);
                                    }
                                    // Queried again so the floor just saved, now carrying its id,
                                    // is part of the list.
                                    floorInfos=Application.daoSession.getFloorInfoDao().queryBuilder().orderAsc(FloorInfoDao.Properties.Floor).list();
                                    List<RoomInfo> Rinfo=Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.like(Maker+"-")).list();
                                    Application.daoSession.getRoomInfoDao().deleteInTx(Rinfo);
                                    for (int i=0;i<hinfo.size();i++){
                                        // A room whose remark key already exists is left as it is,
                                        // so repeated syncs neither duplicate rooms nor refresh
                                        // their name, position or icon.
                                        if (Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker+"-"+hinfo.get(i).getId()+"-"+hinfo.get(i).getPm_house_id())).list().size()<=0){
                                          RoomInfo rinfo=new RoomInfo();
                                          // New rooms always go to the lowest-numbered floor.
                                          rinfo.setFloorid(floorInfos.get(0).getId());
                                          rinfo.setName(hinfo.get(i).getDefine_name());
                                          rinfo.setPosition(hinfo.get(i).getPosition());
                                          rinfo.setIcon(hinfo.get(i).getHouse_image_url());
                                          rinfo.setSort(0);
                                          // The remark key is Maker, the room id and the house id
                                          // joined by hyphens, e.g. id 12 in house 5 gives Maker
                                          // followed by "-12-5"; GetHouseDevice finds rooms by
                                          // exactly this key.
                                          rinfo.setRemark(Maker+"-"+hinfo.get(i).getId()+"-"+hinfo.get(i).getPm_house_id());
                                          Application.daoSession.getRoomInfoDao().save(rinfo);
                                        }
                                    }
                                    // The room upload runs on Application.poolExecutorcach so it
                                    // does not hold up this network callback.
                                    Application.poolExecutorcach.execute(() -> {
                                        Constant.uploadsyncroom(null);
                                    });
                                }
                                // The gateway fetch takes its ids from loginData and loginInfo,
                                // not from this method's arguments, and starts even when the
                                // parsed house list is null.
                                GetGatewayDevice(loginData.getUid(),loginData.getToken(),loginInfo.getPm_house_id());
                                // onResponse receives the parsed list, which may be null.
                                responcallback.onResponse(hinfo);
                            } else {
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Builds a signed request for the house's gateways and, with the same signature, the scene
     * request through GetChangjingLm; neither answer reaches a caller, and each gateway found
     * starts its own GetHouseDevice.
     */
    public static void GetGatewayDevice(String uid,String token,String pmhouseid) {
        if (uid != null&&token!=null&&pmhouseid!=null) {
            // The MAC that Constant.getMacAddressFromIp reports, the current time in milliseconds
            // and the fixed version 217 are all signed, so each call produces a new sign.
            String mac=Constant.getMacAddressFromIp(Application.application);
            String version=Integer.toString(217);
            String rtime= String.valueOf(System.currentTimeMillis());
            // The map must hold exactly the fields posted below apart from sign; a field added to
            // the form but not here would go out without being covered by the signature.
            Map<String,String> paramsMap = new HashMap<>();
            //添加固定值，参数均要参与签名
            paramsMap.put("uid",uid);
            paramsMap.put("token",token);
            paramsMap.put("pm_house_id",pmhouseid);
            paramsMap.put("mac",mac);
            paramsMap.put("rtime",rtime);
            paramsMap.put("version",version);
            paramsMap.put("platform","1");
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .add("pm_house_id", pmhouseid)
                    .add("mac",mac)
                    .add("rtime",rtime)
                    .add("version",version)
                    .add("platform","1")
                    .add("sign",getSign(paramsMap))
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+getgatewaydevice_url)
                    .post(formBody)
                    .build();
            // getSign runs a second time on the unchanged map, so both requests carry the same
            // sign; the scene callback only logs.
            GetChangjingLm(uid,token,pmhouseid,mac,rtime,version,"1",getSign(paramsMap),new HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e, String Errormsg) {

                }

                @Override
                public void onResponse(String response) {
                    Log.e(TAG,response);
                }
            });
            // No onBefore or onAfter and an empty onFailure: a network failure leaves LMWG and the
            // stored devices as they were.
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("LM",jsonObject.toString());
                            if (jsonObject.optString("errcode").equals("0")) {
                                JSONArray jsonArray=jsonObject.getJSONArray("data");
                                // LMWG is replaced only on errcode 0, and a missing "data" array
                                // throws before the clear, keeping the previous gateways.
                                LMWG.clear();
                                LMWG.addAll(JsonUtils.getObjectList(jsonArray.toString(),LMdevice_data.class));
                                for (int i=0;i<LMWG.size();i++){
                                    // Each gateway's id selects its devices and its MAC is stored
                                    // as their send type, which lets one gateway's refresh delete
                                    // only its own devices; the uid, token and house ids again
                                    // come from loginData and loginInfo.
                                    GetHouseDevice(loginData.getUid(),loginData.getToken(),loginInfo.getPm_house_id(),LMWG.get(i).getId(),LMWG.get(i).getMac(),loginInfo.getHouse_type_id(),loginInfo.getCommunity_id());
                                }
                            } else {
                                // Error answers are only logged; LMWG keeps the gateways from the
                                // previous success.
                                Log.d(TAG, "onResponse: "+jsonObject.optString("errmsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Replaces the stored devices of this maker sent through this gateway, together with their
     * commands, with the house-device list returned for it, then uploads the device list in the background.
     * A network failure or a non-zero errcode leaves the stored devices untouched, because the
     * wipe runs only on success.
     */
    public static void GetHouseDevice(String uid,String token,String pmhouseid,String pmwgid,String wgmac,String housetypeid,String communityid) {
        if (uid != null&&token!=null&&pmhouseid!=null&&housetypeid!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .add("pm_house_id", pmhouseid)
                    .add("pm_gateway_device_id", pmwgid)
                    .add("house_type_id", housetypeid)
                    .add("community_id", communityid)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+gethouse_device_url)
                    .post(formBody)
                    .build();
            // Nothing reports back to a caller; the effect shows only in the database and the
            // background upload.
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("LMGetHouseDevice",jsonObject.toString());
                            if (jsonObject.optString("errcode").equals("0")) {
                                try{
                                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                                    // The delete selects by maker and by this gateway's MAC, so
                                    // each gateway's successful response clears only its own
                                    // devices before importing them again.
                                    List<DeviceInfo> infos=Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Maker.eq(Maker),DeviceInfoDao.Properties.Sendtype.eq(wgmac)).list();
                                    for (int i=0;i<infos.size();i++){
                                        // Commands are removed per device before the devices
                                        // themselves, since they are found through the device ids
                                        // that the next delete removes.
                                        List<CommandInfo> commandInfos=Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(infos.get(i).getId())).list();
                                        Application.daoSession.getCommandInfoDao().deleteInTx(commandInfos);
                                    }
                                    // deleteInTx removes all of this gateway's devices in one
                                    // transaction.
                                    Application.daoSession.getDeviceInfoDao().deleteInTx(infos);
                                    //导入数据
                                    for (int i=0;i<jsonArray.length();i++){
                                        try{
                                            JSONObject deviceObject=jsonArray.getJSONObject(i);
                                            JSONArray deviceinfoarray=deviceObject.getJSONArray("device_info");
                                            // Looks the room up by the same remark key
                                            // GetHouseList writes; rooms never created there have
                                            // no match, and their devices are skipped.
                                            List<RoomInfo> roomInfos= Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Remark.eq(Maker+"-"+deviceObject.optString("id")+"-"+deviceObject.optString("pm_house_id"))).list();
                                            if (roomInfos.size()>0&&deviceinfoarray.length()>0){
                                                for (int j=0;j<deviceinfoarray.length();j++) {
                                                    // Each device has its own try, so one malformed
                                                    // entry is skipped while the rest of the room still
                                                    // imports.
                                                    try{
                                                        JSONObject device = deviceinfoarray.getJSONObject(j);
                                                        // An LMHWZFQ entry carries a device_list of
                                                        // sub-devices instead of being one device.
                                                        if (device.optInt("device_type")==LMHWZFQ){
                                                            //红外转发器：逐个保存子设备，出错即停止
                                                            JSONArray devicesubarray=device.getJSONArray("device_list");
                                                            for (int k=0;k<devicesubarray.length();k++){
                                                                JSONObject dd=devicesubarray.getJSONObject(k);
                                                                DeviceInfo deviceInfo = new DeviceInfo();
                                                                // When several rooms share the key, the first one
                                                                // returned receives the device.
                                                                deviceInfo.setRoomid(roomInfos.get(0).getId());
                                                                deviceInfo.setName(dd.optString("device_name"));
                                                                deviceInfo.setMaker(Maker);
                                                                // Sub-devices inherit the parent's device_type as
                                                                // mode, so they all get the same type label, and the
                                                                // parent's key_value as RS_roomid.
                                                                deviceInfo.setMode(device.optString("device_type"));
                                                                deviceInfo.setType(getDeviceType(device.optInt("device_type")));
                                                                deviceInfo.setRS_groupid(dd.optString("id"));
                                                                deviceInfo.setRS_roomid(device.optString("key_value"));
                                                                deviceInfo.setMAC(dd.optString("mac"));
                                                                // The sub-device's yaokong_type is kept as port and
                                                                // sent to GetHongwaiKey, where "2" selects raw key
                                                                // codes.
                                                                deviceInfo.setPort(dd.optString("yaokong_type"));
                                                                deviceInfo.setControllmode("zigbee");
                                                                // Sendtype holds the gateway MAC, the value the
                                                                // delete at the top of this method matches.
                                                                deviceInfo.setSendtype(wgmac);
                                                                // Saved before GetHongwaiKey so the DAO has assigned
                                                                // the id that the fetched commands are stored
                                                                // against.
                                                                Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                                                Log.e("LMDEVICE", JsonUtils.createJsonString(deviceInfo));
                                                                // The key fetch is asynchronous; its commands are
                                                                // saved whenever its answer arrives, independent of
                                                                // this loop.
                                                                GetHongwaiKey(uid,token,dd.optString("id"),dd.optString("mac"),dd.optString("device_name"),dd.optString("yaokong_type"),deviceInfo);
                                                            }
                                                        }else{
                                                            DeviceInfo deviceInfo = new DeviceInfo();
                                                            deviceInfo.setRoomid(roomInfos.get(0).getId());
                                                            deviceInfo.setName(device.optString("alias"));
                                                            deviceInfo.setMaker(Maker);
                                                            deviceInfo.setMode(device.optString("device_type"));
                                                            deviceInfo.setType(getDeviceType(device.optInt("device_type")));
                                                            // device_sub_id and key_value go into RS_groupid and
                                                            // RS_roomid; getAndSaveCommand splices RS_roomid
                                                            // into switch and socket frames.
                                                            deviceInfo.setRS_groupid(device.optString("device_sub_id"));
                                                            deviceInfo.setRS_roomid(device.optString("key_value"));
                                                            deviceInfo.setMAC(device.optString("mac"));
                                                            deviceInfo.setControllmode("zigbee");
                                                            deviceInfo.setSendtype(wgmac);
                                                            // The save must precede getAndSaveCommand, whose
                                                            // commands reference deviceInfo.getId(); if the
                                                            // command build throws, for instance on a
                                                            // device_type that is not a number, the device stays
                                                            // saved without commands.
                                                            Application.daoSession.getDeviceInfoDao().save(deviceInfo);
                                                            //保存指令
                                                            getAndSaveCommand(deviceInfo);
                                                            Log.e("LMDEVICE",JsonUtils.createJsonString(deviceInfo));
                                                        }
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            // Logs how many rooms matched; 0 means this room's
                                            // devices were skipped.
                                            Log.e("LMDEVICE",""+roomInfos.size());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    // Uploads every stored device, not only this maker's, and runs
                                    // once for each gateway whose response succeeds.
                                    Application.poolExecutorcach.execute(() -> {
                                        Constant.uploadsync(Application.daoSession.getDeviceInfoDao().queryBuilder().list());
                                        Constant.uploadsyncaction(null);
                                    });
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                Log.e(TAG, jsonObject.optString("errmsg"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Fetches the stored keys of one infrared sub-device and saves them as commands of deviceInfo,
     * which must already be saved; failures and error codes are only logged.
     */
    public static void GetHongwaiKey(String uid,String token,String pmdevice,String devicemac,String keyname,String type,DeviceInfo deviceInfo) {
        // All six arguments must be non-null, otherwise no request is made and the device keeps no
        // key commands.
        if (uid != null&&token!=null&&pmdevice!=null&&devicemac!=null&&keyname!=null&&type!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .add("devmac", devicemac)
                    .add("pid", pmdevice)
                    .add("name", keyname)
                    .add("type", type)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+getyaokongdevice_url)
                    .post(formBody)
                    .build();
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            Log.e("LMHW",jsonObject.toString());
                            if (jsonObject.optString("errcode").equals("0")) {
                                try{
                                    JSONArray jsonArray=jsonObject.getJSONArray("data");
                                    //导入数据
                                    List<CommandInfo> commandInfos=new ArrayList();
                                    // type is the sub-device's yaokong_type; "2" keeps each
                                    // keycode as it arrives with command type "2", anything else
                                    // wraps it with Contr into a zigbee frame named after the key.
                                    if (type.equals("2")){
                                        for (int i=0;i<jsonArray.length();i++){
                                            JSONObject dd=jsonArray.getJSONObject(i);
                                            CommandInfo commandInfo=new CommandInfo();
                                            commandInfo.setDeviceid(deviceInfo.getId());
                                            commandInfo.setName("朗迈指令");
                                            commandInfo.setSendcommand(dd.optString("keycode"));
                                            commandInfo.setType("2");
                                            commandInfo.setSort(0);
                                            commandInfos.add(commandInfo);
                                        }
                                    }else {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject dd = jsonArray.getJSONObject(i);
                                            CommandInfo commandInfo = new CommandInfo();
                                            commandInfo.setDeviceid(deviceInfo.getId());
                                            commandInfo.setName(dd.optString("keyname"));
                                            // Frames use the MAC from the key record, not
                                            // deviceInfo's MAC.
                                            commandInfo.setSendcommand(Contr(dd.optString("devmac"), "FE", dd.optString("keycode")));
                                            commandInfo.setType("zigbee");
                                            commandInfo.setSort(0);
                                            commandInfos.add(commandInfo);
                                        }
                                    }
                                    // Saving happens once after the loop, so a parse error in any
                                    // key record leaves this device with none of its fetched keys.
                                    Application.daoSession.getCommandInfoDao().saveInTx(commandInfos);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } else {
                                Log.d(TAG, "onResponse: "+jsonObject.optString("errmsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
    /**
     * Signs a parameter map: keys are sorted with myComparator, joined as key=value pairs with
     * "&", followed by "&key=" and SIGN_EXTRA, and the text is hashed with Md5Utils.md5. For uid
     * 7, token t and rtime 100 the hashed text is "rtime=100&token=t&uid=7&key=" followed by
     * SIGN_EXTRA.
     */
    public static String getSign(Map<String,String> paramsMap) {
        StringBuilder sb = new StringBuilder();
        java.util.Set<String> keySet = paramsMap.keySet();
        String[] keyArray = keySet.toArray(new String[0]);
        Arrays.sort(keyArray,myComparator);
        int i=0;
        for (String k : keyArray) {
            // The separator goes before every pair but the first; a null value is appended as the
            // text "null", and an empty map yields text that starts with "&key=".
            if(i>0){
                sb.append("&");
            }
            sb.append(k + "=" + paramsMap.get(k));
            i++;

        }
        sb.append("&key="+SIGN_EXTRA);
        return Md5Utils.md5(sb.toString());
    }
    /**
     * Creates the command rows for one saved device from its type label, mode, MAC and RS_roomid;
     * labels not handled below, such as infrared or sensor devices, get no commands here, and this
     * method removes no older commands.
     */
    public static void getAndSaveCommand(DeviceInfo deviceInfo){
        CommandInfo commandInfo;
        // mode is the decimal device_type written as hex and padded to two digits: 7 becomes "07",
        // 46 becomes "2e". toHexString gives lowercase letters, so the tests below compare an
        // upper-cased copy while the frames take mode as it is.
        String mode=Integer.toHexString(Integer.parseInt(deviceInfo.getMode()));
        if (mode.length()<2){
            mode="0"+mode;
        }
        // Every branch builds its frames from the same parts: fixed hex text, the upper-cased MAC,
        // and mode.
        switch (deviceInfo.getType()){
            case "开关":
            case "灯":
                // Mode "2E" (device_type 46) adds two brightness commands and "26" (device_type
                // 38) adds one colour command, before the commands every switch and light gets.
                if (mode.toUpperCase().equals("2E")){
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("调亮");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"E500FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(0);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("调暗");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"E600FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(0);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                }else if (mode.toUpperCase().equals("26")){
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("调色");
                    // The three %s markers are stored literally, so this text is a format template
                    // rather than a complete frame.
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"4C04"+deviceInfo.getRS_roomid()+"%s%s%sFEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(0);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                }
                // Every switch and light gets on, off and query commands; on and off also store a
                // receive frame built with "02", and RS_roomid follows a literal "0".
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("打开");
                // With MAC "a1b2", mode "2e" and RS_roomid "1" this gives "AA" + "A1B2" + "01" +
                // "2e" + "F0010" + "1" + "FEBB", i.e. "AAA1B2012eF00101FEBB".
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"F0010"+deviceInfo.getRS_roomid()+"FEBB");
                commandInfo.setRecevicommand("AA"+deviceInfo.getMAC().toUpperCase()+"02"+mode+"FA020"+deviceInfo.getRS_roomid()+"64FEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(0);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("关闭");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"F1010"+deviceInfo.getRS_roomid()+"FEBB");
                commandInfo.setRecevicommand("AA"+deviceInfo.getMAC().toUpperCase()+"02"+mode+"FA020"+deviceInfo.getRS_roomid()+"00FEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(1);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("查询");
                // The query frame uses neither RS_roomid nor a receive frame.
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"FA01FEFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(1);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                break;
            case "窗帘":
                // Curtain modes other than "08" and "2D" (device_type 8 and 45) get four commands,
                // the last a %s template; those two modes get three commands built on a different
                // fixed part.
                if (!mode.toUpperCase().equals("2D")&&!mode.toUpperCase().equals("08")){
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("打开");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"96020A00FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(0);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("关闭");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"96020C00FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(1);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("暂停");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"96020B00FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(1);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("比例");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"96020F%sFEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(1);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                }else {
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("打开");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"A00101FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(0);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("关闭");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"A10101FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(1);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName("暂停");
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"A20101FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(1);
                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                }
                break;
            // Socket frames match the switch on and off frames, without query or brightness
            // commands.
            case "插座":
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("打开");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"F0010"+deviceInfo.getRS_roomid()+"FEBB");
                commandInfo.setRecevicommand("AA"+deviceInfo.getMAC().toUpperCase()+"02"+mode+"FA020"+deviceInfo.getRS_roomid()+"64FEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(0);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("关闭");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"F1010"+deviceInfo.getRS_roomid()+"FEBB");
                commandInfo.setRecevicommand("AA"+deviceInfo.getMAC().toUpperCase()+"02"+mode+"FA020"+deviceInfo.getRS_roomid()+"00FEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(1);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                break;
            // Air-conditioner frames carry the MAC twice; the commands differ only in the fixed
            // hex text after the second MAC.
            case "空调":
                //开关、模式、风量
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("打开");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"0001FFFFFFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(0);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("关闭");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"0000FFFFFFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(1);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("除湿");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FF01FFFFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(2);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("制冷");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FF02FFFFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(3);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("送风");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FF03FFFFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(3);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("制热");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FF04FFFFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(3);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("低风");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FFFF05FFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(3);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("中风");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FFFF06FFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(3);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                commandInfo=new CommandInfo();
                commandInfo.setDeviceid(deviceInfo.getId());
                commandInfo.setName("高风");
                commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FFFF07FFFFFEBB");
                commandInfo.setType("zigbee");
                commandInfo.setSort(3);
                Application.daoSession.getCommandInfoDao().save(commandInfo);
                //温度 19~30 度
                List<CommandInfo> tempCommands=new ArrayList<>();
                for (int t=19;t<=30;t++){
                    commandInfo=new CommandInfo();
                    commandInfo.setDeviceid(deviceInfo.getId());
                    commandInfo.setName(t+"度");
                    // toHexString(t) always gives two characters here because 19 to 30 lies
                    // between 0x10 and 0xff: 19 gives "13" and 30 gives "1e".
                    commandInfo.setSendcommand("AA"+deviceInfo.getMAC().toUpperCase()+"01"+mode+"9A090016"+deviceInfo.getMAC().toUpperCase()+"00FFFFFFFF"+Integer.toHexString(t)+"FEBB");
                    commandInfo.setType("zigbee");
                    commandInfo.setSort(3);
                    tempCommands.add(commandInfo);
                }
                Application.daoSession.getCommandInfoDao().saveInTx(tempCommands);
                break;
        }

    }
    public static String Contr(String infraredeviceaddr, String separate, String infraredkeyCode) {

            Log.e("contrLMHW","infraredkeyCode:"+infraredkeyCode);
            // Example: keycode "A1B2C3" has six characters, so the count is 6/2+1 = 4, written
            // "04", and the result is "AA", the address, "012FE1", "04", separate, "A1B2C3",
            // "FEBB". An odd-length keycode loses its half pair in the division, and a count above
            // 255 keeps all its hex digits.
            return "AA"+infraredeviceaddr+"012FE1"+repairzero2(dectohex(""+(infraredkeyCode.length()/2+1)))+separate+infraredkeyCode+"FEBB";


    }

    /**
     * 10进制整数转换为16进制整数
     */
    public static String dectohex(String dec) {
        // "25" gives "19"; text that is not a decimal integer throws NumberFormatException, and
        // negative numbers come out as eight hex digits of their two's complement, e.g. "-1" gives
        // "FFFFFFFF".
        int temp =Integer.parseInt(dec);
        return Integer.toHexString(temp).toUpperCase();
    }
    /**
     * State that dealArcCode changes and encodes; being static, one set of values is shared by
     * every device and command, starting at onoff 0, arcmode 1, fengliang 1, fengxiang 2,
     * autofengxiang 1 and temp 25.
     */
    public static int onoff=0;
    public static int arcmode=1;
    public static int fengliang=1;
    public static int fengxiang=2;
    public static int autofengxiang=1;
    public static int temp=25;

    public static String dealArcCode(String keyname,String infraredkeyCode,String devicemac, CommandInfo commandInfo) {
        String code;
        // Each recognised key name sets keyval to its two-digit code and moves one state field:
        // "01" sets or toggles onoff, "02" steps arcmode through 1..5, "03" steps fengliang
        // through 1..4, "04" steps fengxiang through 1..3, "05" toggles autofengxiang, "06" and
        // "07" move temp within 19..30. An unrecognised name changes nothing and reuses the
        // previous keyval, which is null before the first match and makes repairzero2 throw.
        switch (keyname){
                case "电源":
                    keyval="01";
                    // Toggle: 0 becomes 1, and any value of 1 or more becomes 0.
                    if (onoff<1){
                        onoff=1;
                    }else{
                        onoff=0;
                    }
                break;
            case "打开":
                    keyval="01";
                    onoff=1;
                break;
            case "关闭":
                    keyval="01";
                    onoff=0;
                break;
            case "模式":
                    keyval="02";
                    arcmode++;
                    // Wraps after 5: arcmode 5 steps to 6, which resets it to 1.
                    if(arcmode>=6){
                        arcmode=1;
                    }
                break;
            case "风量":
                    keyval="03";
                    fengliang++;
                    if (fengliang>=5){
                        fengliang=1;
                    }
                break;
            case "手动风向":
                    keyval="04";
                    fengxiang++;
                    if (fengxiang>=4){
                        fengxiang=1;
                    }
                break;
            case "自动风向":
                keyval="05";
                // Same toggle as onoff: 0 becomes 1, anything else becomes 0.
                if (autofengxiang<1){
                    autofengxiang=1;
                }else{
                    autofengxiang=0;
                }
                break;
            case "温度+":
                keyval="06";
                temp++;
                // Clamped: at 30 a further increase stays 30, and the decrease below stays at 19.
                if (temp>=30){
                    temp=30;
                }
                break;
            case "温度-":
                keyval="07";
                temp--;
                if (temp<=19){
                    temp=19;
                }
                break;
        }
        // The first eight characters of the given code are kept, positions 8 to 21 are replaced by
        // seven two-digit fields (temp in hex, fengliang, fengxiang, autofengxiang, onoff, keyval,
        // arcmode), and the text from position 22 up to the last two characters follows; those two
        // are dropped for the new checksum. The code must be at least 24 characters long. With
        // temp 25 the first field is "19".
        code=infraredkeyCode.substring(0,8)+repairzero2(dectohex(""+temp))+repairzero2(""+fengliang)+repairzero2(""+fengxiang)+repairzero2(""+autofengxiang)+repairzero2(""+onoff)+repairzero2(keyval)+repairzero2(""+arcmode)+infraredkeyCode.substring(22,infraredkeyCode.length()-2);
        Log.e("LM空调数据","空调数据："+code.substring(0,8)+" 温度："+repairzero2(dectohex(""+temp))+"  风量："+repairzero2(""+fengliang)+"  风向:"+repairzero2(""+fengxiang)+" 自动风向:"+repairzero2(""+autofengxiang)+"  开关："+repairzero2(""+onoff)+" 按键值："+repairzero2(keyval)+"  模式："+repairzero2(""+arcmode)+"  结尾："+code.substring(22,code.length()));
        // The checksum covers every hex pair of the rebuilt code and replaces the two characters
        // dropped above.
        code=code+makeCheckSum(code);
        commandInfo.setSendcommand(code);
        // The stored command gets the rebuilt code with its checksum but without Contr's wrapping;
        // only the returned text is the wrapped frame.
        Application.daoSession.getCommandInfoDao().update(commandInfo);
        return Contr(devicemac,"FE",code);
    }
    public static String repairzero2(String vlaue) {
        // Pads one-character text with a leading zero: "7" gives "07", an empty string gives "0",
        // longer text is returned unchanged, and null throws.
        if (vlaue.length()<2) {
            return "0" + vlaue;
        } else {
            return vlaue;
        }
    }
    public static String makeCheckSum(String data) {
        int total = 0;
        // Adds the hex pairs and keeps the low byte as two lowercase hex digits: "0102FF" sums to
        // 1+2+255 = 258, and 258 % 256 = 2 gives "02". Odd-length or non-hex input throws.
        for (int i = 0; i < data.length(); i += 2) {
            total += Integer.parseInt(data.substring(i, i+2), 16);
        }
        String result = Integer.toHexString(total % 256);
        if (result.length() < 2) {
            result = "0" + result;
        }
        return result;
    }
    public static String getDeviceType(int mode){
        // Maps a device_type code to the label stored as DeviceInfo type; several codes share a
        // label, and codes without a case give an empty string, for which getAndSaveCommand
        // creates no commands.
        switch (mode){
            case LMHZ:
                return "智能家居盒子";
            case LMKG1:
            case LMKG2:
            case LMKG3:
            case LMQJKG4:
            case LMSKKG1:
            case LMSKKG2:
            case LMSKKG3:
            case LMSKKG4:
            case LMTGKG:
                return "开关";
            case LMCL2:
            case LMCL4:
            case LMCLDJ:
            case LMTCQ:
            case LMKCQ:
            case LMKHL:
            case LMCL3:
            case LMCLKZQ4:
                return "窗帘";
            case LMHWKZQ:
            case LMDSIR:
            case LMHWPIR:
            // LMHWZFQ gets the same label as the other infrared codes, but GetHouseDevice stores
            // its sub-devices rather than the device itself.
            case LMHWZFQ:
                return "红外";
            case LMCZ:
            case LMDLJLCZ:
            case LMQC:
            case LMZNPC1:
            case LMZNPC2:
            case LMZNPC3:
            case LMZNPC4:
                return "插座";
            case LMMS:
                return "门锁";
            case LMBJYY:
                return "背景音乐";
            case LMKTKZQ:
                return "空调";
            case LMRQCG:
            case LMJJAN:
            case LMYG:
            case LMMC:
            case LMBLPS:
            case LMZDCG:
            case LMSWCG:
            case LMGWCG:
            case LMYYHTGY:
            case LMKQZLJC:
            case LMYKQ:
            case LMSGBJQ:
                return "传感器";
            case LMZNCD:
                return "灯";
            case LMQJYKQ:
                return "情景模式";
            default:
                return "";
        }
    }

    /**
     * Each list method posts the same four fields to its own endpoint through GetCommonhDevice.
     */
    public static void GetSwitchList(String uid,String token,String pmhouseid,String pmgatewayid, HttpCallback<List<LMdevice_data>> responcallback) {
        GetCommonhDevice(getSwitchdevice_url,uid,token,pmhouseid,pmgatewayid,responcallback);
    }
    public static void GetChazuoList(String uid,String token,String pmhouseid,String pmgatewayid, HttpCallback<List<LMdevice_data>> responcallback) {
        GetCommonhDevice(getChazuodevice_url,uid,token,pmhouseid,pmgatewayid,responcallback);
    }
    public static void GetChuanglianList(String uid,String token,String pmhouseid,String pmgatewayid,HttpCallback<List<LMdevice_data>> responcallback) {
        GetCommonhDevice(getChuangliandevice_url,uid,token,pmhouseid,pmgatewayid,responcallback);
    }
    public static void GetsceneswitchList(String uid,String token,String pmhouseid,String pmgatewayid,HttpCallback<List<LMdevice_data>> responcallback) {
        GetCommonhDevice(getsceneSwitchdevice_url,uid,token,pmhouseid,pmgatewayid,responcallback);
    }
    public static void GetdoubleswitchList(String uid,String token,String pmhouseid,String pmgatewayid,HttpCallback<List<LMdevice_data>> responcallback) {
        GetCommonhDevice(getdoubleSwitchdevice_url,uid,token,pmhouseid,pmgatewayid,responcallback);
    }
    public static void GetchuanganqiList(String uid,String token,String pmhouseid,String pmgatewayid,HttpCallback<List<LMdevice_data>> responcallback) {
        GetCommonhDevice(getchuanganqidevice_url,uid,token,pmhouseid,pmgatewayid,responcallback);
    }
    public static void GetyaokongList(String uid,String token,String pmhouseid,String pmgatewayid,HttpCallback<List<LMdevice_data>> responcallback) {
        // Reuses the endpoint GetHongwaiKey calls, but with the house and gateway fields instead
        // of a device MAC and key name.
        GetCommonhDevice(getyaokongdevice_url,uid,token,pmhouseid,pmgatewayid,responcallback);
    }
    private static void GetCommonhDevice(String url,String uid,String token,String pmhouseid,String pmgatewayid,HttpCallback<List<LMdevice_data>> responcallback) {
        // uid, token, house id and callback must be non-null; otherwise nothing is sent and no
        // callback fires.
        if (uid != null&&token!=null&&pmhouseid!=null&&responcallback!=null) {
            RequestBody formBody = new FormBody.Builder()
                    .add("uid", uid)
                    .add("token", token)
                    .add("pm_house_id", pmhouseid)
                    .add("pm_gateway_device_id", pmgatewayid)
                    .build();
            Request request = new Request.Builder()
                    .url(BASE_URL+url)
                    .post(formBody)
                    .build();
            responcallback.onBefore(request);
            Application.mOkhttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    responcallback.onError(request, e, "");
                    responcallback.onAfter();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.body() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.optString("errcode").equals("0")) {
                                // These endpoints are read from a top-level "device_info" array,
                                // not "data" as in GetAlldevice; a response without it throws into
                                // the catch, and neither onResponse nor onAfter is called.
                                JSONArray jsonArray=jsonObject.getJSONArray("device_info");
                                responcallback.onResponse(JsonUtils.getObjectList(jsonArray.toString(),LMdevice_data.class));
                            } else {
                                responcallback.onError(request, null, jsonObject.optString("errmsg"));
                            }
                            responcallback.onAfter();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        response.body().close();
                    }
                }
            });
        }
    }
}
