/*
 * Central static configuration and start-up for the SDK. init binds the application context,
 * starts UserManager and DeviceNoticeManager, and loads the app id and key. It then either starts
 * the MQTT service or asks the server to validate the package name. The other managers call
 * checkInit, checkPackageValid and checkNullCallBack before sending requests, so init must first
 * run in the main process. The environment settings choose between the test and formal base URLs
 * and a lazily defaulted server address.
 */
package com.bradavan.dtcloud;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bradavan.dtcloud.config.AppConstants;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.net.NetworkStateMonitor;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.net.login.CheckPackageNameRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.util.PreferenceUtils;
import com.bradavan.dtcloud.util.ProcessUtils;
import com.bradavan.dtcloud.util.StringUtils;

public class DtCloudManager {
    private static final String TAG = "DtCloudManager";

    /**
     * Set to true by the first init in the main process and never reset to false.
     */
    private static boolean isInit;
    /**
     * Defaults to the test environment and is read by getServiceIp only while no address has been
     * set.
     */
    private static boolean isTestEnvironment = true;
    /**
     * Starts true, so a first init treats the package as valid unless the flag was set to false
     * beforehand. When it is false, init consults the stored preferences and then the server.
     */
    static boolean isValidPackage = true;
    static Context mContext;

    /**
     * 应用分配的id
     */
    private static String mAppId = "";

    /**
     * 应用key
     */
    private static String mAppKey = "";

    /**
     * 应用认证标志
     */
    private static String mAppSign = "";

    /**
     * 服务器IP
     */
    private static String mServiceIp = "";

    /**
     * Base URLs for the formal and test servers; both can be replaced through their setters.
     */
    private static String mUrlFormal = "http://api.cloud-platform.example/index.php/";
    private static String mUrlTest = "http://203.0.113.10:8059/index.php/";

    private DtCloudManager() {

    }

    /**
     * 是否已初始化
     */
    public static boolean isInit() {
        return isInit;
    }

    /**
     * 设置应用参数
     */
    public static void setAppInfo(String appId, String appKey, String signKey) {
        // Calling this before init makes initAppIdAndKey skip the manifest meta-data, because
        // mAppId is then non-empty. Here the sign key is stored separately from the app key.
        mAppId = appId;
        mAppKey = appKey;
        mAppSign = signKey;
    }

    public static String getServiceIp() {
        // The default address is chosen from isTestEnvironment on the first call and then kept. A
        // later setTestEnvironment does not change it unless setServiceIp empties it first.
        if (StringUtils.isEmpty(mServiceIp)) {
            if (isTestEnvironment) {
                mServiceIp = "203.0.113.10";
            } else {
                mServiceIp = "203.0.113.11";
            }
        }
        return mServiceIp;
    }

    public static void setServiceIp(String serviceIp) {
        mServiceIp = serviceIp;
    }

    public static void setUrlTest(String urlTest) {
        mUrlTest = urlTest;
    }

    public static String getUrlTest() {
        return mUrlTest;
    }

    public static void setUrlFormal(String urlFormal) {
        mUrlFormal = urlFormal;
    }

    public static String getUrlFormal() {
        return mUrlFormal;
    }

    public static void setAmazonEnvironment() {
        // Points both the server address and the test URL at another host; the formal URL is left
        // unchanged.
        setServiceIp("203.0.113.12");
        setUrlTest("http://203.0.113.12:8083/index.php/");
    }

    private static boolean isDebug;

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean arg) {
        isDebug = arg;
    }

    /**
     * 初始化SDK
     */
    public static synchronized void init(Context applicationContext, final DTIOperateCallback callback) {
        // The callback check comes first, so a null callback throws even in a process that would
        // otherwise return early.
        checkNullCallBack(callback);
        applicationContext = applicationContext.getApplicationContext();
        // Secondary processes return without touching any state or calling the callback.
        if (!ProcessUtils.isMainProcess(applicationContext)) {
            return;
        }
        // A repeat init reports success at once if the package is valid, or reruns the server
        // check otherwise. The MQTT service is not started again on this path.
        if (isInit) {
            if (isValidPackage) {
                callback.onSuccess(null, 0);
            } else {
                validPackageIfNeed(callback);
            }
            return;
        }

        mContext = applicationContext;
        // isInit must already be true when startMQTTService runs below, because that call goes
        // through getApplicationContex and checkInit.
        isInit = true;
        UserManager.init(applicationContext);
        DeviceNoticeManager.init(applicationContext);
        initAppIdAndKey();
        // Both the product id and the app id in AppConstants receive the resolved app id.
        AppConstants.productId = AppConstants.appId = mAppId;
        // Stored validity from preferences is consulted only when the flag is already false.
        if (!isValidPackage) {
            isValidPackage = PreferenceUtils.isValid(mContext);
        }
        if (isValidPackage) {
            startMQTTService();
            callback.onSuccess(null, 0);
        } else {
            validPackageIfNeed(callback);
        }
    }

    private static void initAppIdAndKey() {
        // An id set through setAppInfo takes precedence over the manifest meta-data.
        if (!StringUtils.isEmpty(mAppId)) {
            return;
        }
        try {
            Context context = mContext;
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // get is used rather than getString so that a numeric meta-data value is accepted as
            // text; for example, 123 becomes "123".
            mAppId = "" + ai.metaData.get("DTCLOUD_APPID");
            // The sign defaults to the same value as the key.
            mAppSign = mAppKey = "" + ai.metaData.getString("DTCLOUD_APPKEY");
        } catch (Throwable throwable) {
            System.out.println("throwable = " + throwable.toString());
            return;
        }

        // Surrounding single quotes are stripped, so 'abc' becomes abc. The sign is reassigned
        // because it was copied from the quoted key.
        if (mAppId.startsWith("'") && mAppId.endsWith("'")) {
            mAppId = mAppId.substring(1, mAppId.length() - 1);
        }
        if (mAppKey.startsWith("'") && mAppKey.endsWith("'")) {
            mAppKey = mAppKey.substring(1, mAppKey.length() - 1);
            mAppSign = mAppKey;
        }
    }

    private static void validPackageIfNeed(DTIOperateCallback callback) {
        if (isValidPackage) {
            System.out.println(TAG + ": valid true");
            return;
        }
        // The outcome arrives through the two listeners, which receive the caller's callback;
        // nothing here waits for the reply.
        CheckPackageNameRequest request = new CheckPackageNameRequest(mContext.getPackageName());
        request.setErrorListener(new ValidPackageErrorListener(callback));
        request.setSuccessListener(new ValidPackageResponseListener(callback));
        request.execute();
    }

    static void startMQTTService() {
        // Requires a completed init, since getApplicationContex throws otherwise.
        Intent intent = new Intent(getApplicationContex(), DTService.class);
        getApplicationContex().startService(intent);
    }

    public static Context getApplicationContex() {
        checkInit();
        return mContext;
    }

    public static String getAppId() {
        checkInit();
        return mAppId;
    }

    public static String getAppKey() {
        checkInit();
        return mAppKey;
    }

    public static String getAppSign() {
        checkInit();
        return mAppSign;
    }

    /**
     * 是否是测试环境
     *
     * @return true表示测试环境，否则为正式环境
     */
    public static boolean isTestEnvironment() {
        return isTestEnvironment;
    }

    /**
     * 设置测试环境
     *
     * @param isTest true表示测试环境，否则为正式环境
     */
    public static void setTestEnvironment(boolean isTest) {
        isTestEnvironment = isTest;
    }

    /**
     * 增加网络监控监听器
     */
    public static void addNetworkStateObserver(NetworkStateObserver observer) {
        checkInit();
        NetworkStateMonitor.getInstance(mContext).addObserver(observer);
    }

    /**
     * 移除网络监控监听器
     */
    public static void removeNetworkStateObserver(NetworkStateObserver observer) {
        // Unlike addNetworkStateObserver, this method makes no checkInit call before using
        // mContext.
        NetworkStateMonitor.getInstance(mContext).removeObserver(observer);
    }

    /**
     * 检测初始化
     */
    protected static void checkInit() {
        if (!isInit) {
            throw new RuntimeException("Not have been init!");
        }
    }

    /**
     * 检测是否为空
     */
    protected static void checkNullCallBack(DTIOperateCallback callback) {
        if (callback == null) {
            throw new RuntimeException("callback can not been null!");
        }
    }

    /**
     * 检测包名校验是否有效
     */
    protected static void checkPackageValid() {
        if (!isValidPackage) {
            throw new RuntimeException("SDK valid error!");
        }
    }

    public static void setDefaultSendMsgVersion(int version) {
        // Writes the shared default version field in DeviceManager, which is read when messages
        // are sent.
        DeviceManager.defaultVersion = version;
    }
}
