/*
 * Holds the signed-in user's uid and token as static state. init loads them from preferences,
 * logoutUser clears them, and each account operation is wrapped in a Volley request. Every public
 * operation first throws unless DtCloudManager is initialized, the package is valid and the
 * callback is non-null; the operations that need a session also require isLogin. Each request gets
 * an error listener and a success listener before execute. handleError and handleBaseResult turn
 * network errors and JSON replies into onFail or onSuccess calls.
 */
package com.bradavan.dtcloud;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bradavan.dtcloud.net.login.ChangePwdRequest;
import com.bradavan.dtcloud.net.login.FeedbackRequest;
import com.bradavan.dtcloud.net.login.GetUserInfoRequest;
import com.bradavan.dtcloud.net.login.LoginRequest;
import com.bradavan.dtcloud.net.login.RegisterRequest;
import com.bradavan.dtcloud.net.login.ResetPwdRequest;
import com.bradavan.dtcloud.net.login.SendVcodeRequest;
import com.bradavan.dtcloud.net.login.SetUserInfoRequest;
import com.bradavan.dtcloud.net.login.ThirdLoginRequest;
import com.bradavan.dtcloud.net.login.UploadUserInfoRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.dtcloud.result.LoginResult;
import com.bradavan.dtcloud.result.RegisterResult;
import com.bradavan.dtcloud.result.UserInfoResult;
import com.bradavan.dtcloud.util.PreferenceUtils;
import com.bradavan.dtcloud.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

public class UserManager {
    /**
     * Guards init so the stored session is read from preferences only once per process.
     */
    private static boolean isInit;
    /**
     * True only when both a non-empty uid and a non-empty token were loaded; the session-based
     * operations check it through checkLogin.
     */
    static boolean isLogin;
    static Context mContext;
    /**
     * mUid and mToken are sent with every request that calls checkLogin first; they are null
     * before init and after logoutUser.
     */
    static String mUid;
    static String mToken;

    public static String getUid() {
        return mUid;
    }

    public static String getToken() {
        return mToken;
    }

    /**
     * 初始化
     */
    protected static synchronized void init(Context applicationContext) {
        // A later call with another context keeps the first context and the session loaded then.
        if (isInit) {
            return;
        }

        mContext = applicationContext.getApplicationContext();
        mUid = PreferenceUtils.getUid(mContext);
        mToken = PreferenceUtils.getToken(mContext);
        // Both values must be non-empty, so a stored uid without a token still counts as logged
        // out.
        if (StringUtils.isEmpty(mUid) || StringUtils.isEmpty(mToken)) {
            isLogin = false;
        } else {
            isLogin = true;
        }
        isInit = true;
    }

    /**
     * Throws instead of reporting through the callback, so a login is needed before
     * changePassword, setUserInfo, getUserInfo, changeUserAvatar or userFeedback.
     */
    protected static void checkLogin() {
        if (!isLogin) {
            throw new RuntimeException("Not have been login!");
        }
    }

    /**
     * Picks a message by Volley error class: no connection, timeout, or anything else. Every case
     * is reported with code 404 and the error's text as detail.
     */
    static void handleError(DTIOperateCallback callback, VolleyError error) {
        String msg = null;
        if (error instanceof NoConnectionError) {
            msg = "网络连接错误";
        } else if (error instanceof TimeoutError) {
            msg = "网络超时";
        } else {
            msg = "网络错误";
        }
        // The callback must be non-null; the public methods ensure this with checkNullCallBack
        // before any request is sent.
        callback.onFail(msg, 404, error.toString());
    }

    /**
     * Parses the reply with Gson into the given BaseResult subclass, so the callback receives that
     * specific type. An errcode of 0 means success; any other errcode is passed on with the
     * server's errmsg and the raw JSON.
     */
    static void handleBaseResult(DTIOperateCallback callback, JSONObject jsonObject, Class<? extends BaseResult> clazz) {
        // A null reply is reported as a network failure with code 404 instead of being parsed.
        if (jsonObject == null) {
            callback.onFail("网络错误", 404, "response is null");
            return;
        }
        try {
            Gson gson = new Gson();
            BaseResult result = gson.fromJson(jsonObject.toString(), clazz);
            if (result.getErrcode() == 0) {
                callback.onSuccess(result, 0);
            } else {
                callback.onFail(result.getErrmsg(), result.getErrcode(), jsonObject.toString());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFail("网络错误", 404, jsonObject.toString() + ",  Throwable : " + throwable.toString());
        }

    }

    /**
     * 用户注册
     *
     * @param phone    手机号
     * @param password 密码
     * @param vcode    验证码
     * @param callback 回调方法
     */
    public static void registerUser(String phone, String password, String vcode, final DTIOperateCallback<RegisterResult> callback) {
        // The checks run in order: an uninitialized SDK throws before the package check, and both
        // throw before a null callback is detected.
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // Phone, password and verification code are passed to the request as given, with no checks
        // made here.
        RegisterRequest request = new RegisterRequest(phone, password, vcode);
        request.setErrorListener(new UserErrorListener(callback));
        request.setSuccessListener(new RegisterResponseListener(callback));
        request.execute();
    }

    /**
     * 获取注册验证码
     *
     * @param phone    手机号
     * @param callback 回调方法
     */
    public static void getRegisterVcode(String phone, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // The second argument is 1 here and 2 in getResetPasswordVcode, and that value separates a
        // registration code request from a reset code request.
        SendVcodeRequest request = new SendVcodeRequest(phone, 1);
        request.setErrorListener(new ResetErrorListener(callback));
        request.setSuccessListener(new BindBaseResultListener(callback));
        request.execute();
    }

    /**
     * 获取重置密码的验证码
     *
     * @param phone    手机号
     * @param callback 回调方法
     */
    public static void getResetPasswordVcode(String phone, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        SendVcodeRequest request = new SendVcodeRequest(phone, 2);
        request.setErrorListener(new BindErrorListener(callback));
        request.setSuccessListener(new UnbindBaseResultListener(callback));
        request.execute();
    }

    /**
     * 登录
     *
     * @param phone    手机号
     * @param password 密码
     * @param callback 回调方法
     */
    public static void loginUser(String phone, String password, final DTIOperateCallback<LoginResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // No prior session is needed, and this method itself does not touch mUid, mToken or
        // isLogin.
        LoginRequest request = new LoginRequest(phone, password);
        request.setErrorListener(new UnbindErrorListener(callback));
        request.setSuccessListener(new LoginCallbackListener(callback));
        request.execute();

    }

    /**
     * 以第三方accessToken登录
     *
     * @param accessToken 通过第三方登录后得到的token
     * @param callback    回调方法
     */
    public static void loginOtherUser(String accessToken, final DTIOperateCallback<LoginResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // Same flow as loginUser, but the third-party access token takes the place of phone and
        // password.
        ThirdLoginRequest request = new ThirdLoginRequest(accessToken);
        request.setErrorListener(new LogoutErrorListener(callback));
        request.setSuccessListener(new LoginResponseListener(callback));
        request.execute();
    }

    /**
     * 注销登录
     */
    public static void logoutUser() {
        // Makes no init or login check. It clears the in-memory session and overwrites the stored
        // uid and token with empty strings, so the next init loads them as empty and sets isLogin
        // to false.
        mUid = null;
        mToken = null;
        isLogin = false;
        PreferenceUtils.saveUid(mContext, "");
        PreferenceUtils.saveToken(mContext, "");
    }

    /**
     * 重置密码
     *
     * @param phone    要密码的手机号
     * @param password 重置的密码
     * @param vcode    验证码
     * @param callback 回调方法
     */
    public static void resetPassword(String phone, String password, String vcode, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // Needs no session: unlike changePassword, there is no checkLogin call, and only phone,
        // new password and code are sent.
        ResetPwdRequest request = new ResetPwdRequest(phone, password, vcode);
        request.setErrorListener(new LoginErrorListener(callback));
        request.setSuccessListener(new BaseResultResponseListener(callback));
        request.execute();
    }

    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param callback    回调方法
     */
    public static void changePassword(String oldPassword, String newPassword, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        // checkLogin must come before the request is built, because the request takes mUid and
        // mToken as they are at this moment.
        checkLogin();
        ChangePwdRequest request = new ChangePwdRequest(mUid, mToken, oldPassword, newPassword);
        request.setErrorListener(new BaseResultErrorListener(callback));
        request.setSuccessListener(new UserBaseResultListener(callback));
        request.execute();
    }

    /**
     * 修改用户信息
     *
     * @param username 用户昵称
     * @param sex      性别
     * @param birthday 生日
     * @param height   身高
     * @param weight   体重
     */
    public static void setUserInfo(String username, String sex, String birthday, String height, String weight,
                                   final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();
        // All profile fields are sent as strings exactly as given, together with the current uid
        // and token.
        SetUserInfoRequest request = new SetUserInfoRequest(mUid, mToken, username, sex, birthday, height, weight);
        request.setErrorListener(new UserBaseErrorListener(callback));
        request.setSuccessListener(new UserBaseResultHandler(callback));
        request.execute();
    }

    /**
     * 获取用户信息
     *
     * @param callback 回调方法
     */
    public static void getUserInfo(DTIOperateCallback<UserInfoResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();
        // Only the uid and token are sent; the callback is typed for a UserInfoResult reply.
        GetUserInfoRequest request = new GetUserInfoRequest(mUid, mToken);
        request.setErrorListener(new UserErrorHandler(callback));
        request.setSuccessListener(new UserInfoResponseListener(callback));
        request.execute();
    }

    /**
     * 修改用户头像
     *
     * @param imagePath 文件路径
     * @param callback  回调方法
     */
    public static void changeUserAvatar(String imagePath, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();
        // The image path is passed unchecked to the upload request, along with the session.
        UploadUserInfoRequest request = new UploadUserInfoRequest(mUid, mToken, imagePath);
        request.setErrorListener(new FileNotFoundErrorListener(callback));
        request.setSuccessListener(new ModifyBaseResultListener(callback));
        request.execute();
    }

    /**
     * 用户反馈
     *
     * @param content  反馈内容
     * @param facebook 反馈者的联系方式
     * @param appType  app类型
     * @param callback 回调方法
     */
    public static void userFeedback(String content, String facebook, String appType, final DTIOperateCallback<BaseResult> callback) {
        DtCloudManager.checkInit();
        DtCloudManager.checkPackageValid();
        DtCloudManager.checkNullCallBack(callback);
        checkLogin();
        // Sends the content, contact and app type with the session; none of them is validated
        // here.
        FeedbackRequest request = new FeedbackRequest(mUid, mToken, content, facebook, appType);
        request.setErrorListener(new ModifyErrorListener(callback));
        request.setSuccessListener(new ResetBaseResultListener(callback));
        request.execute();
    }
}
