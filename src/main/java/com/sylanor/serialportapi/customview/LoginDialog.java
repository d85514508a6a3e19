/*
 * Runs the brand login screen for a set of smart-home services. onCreate inflates the form and
 * fills a grid with brand labels, and the overridden show() restores the last saved account from
 * Preferences or the UserInfo table. Picking a label in mBranditemclick reshapes the form or hands
 * off to oauth2Activity. onClick then uses the text in brand_login to choose a per-brand API call.
 * The callbacks post toasts and dismiss() to the main thread through Application.handler or
 * mHandler, and lazily create static API objects held by serialportService, snbUDPinterface and
 * EvsaBexInterface, which other code reuses. getAppUpdate fetches a companion APK through
 * DownloadManager when a brand needs that app.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelio.open.ApiCallback;
import com.selrelio.open.DpResult;
import com.selrelio.open.bean.DpUser;
import com.tangqy.security.ase.BackAES;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.oauth2Activity;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.RoomTypeAdapter;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.IxneZo.IxneZoApi;
import com.sylanor.serialportapi.http.EvsaBex.EvsaBexInterface;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.KeLiWu.LoginCallBack;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.http.Mijia.XiaoMiApi;
import com.sylanor.serialportapi.http.NJwulian.WLgwlistAdapter;
import com.sylanor.serialportapi.http.SSLSocketFactoryCompat;
import com.sylanor.serialportapi.http.Tuya.tuyaUtil;
import com.sylanor.serialportapi.http.ZJ.YZinterface;
import com.sylanor.serialportapi.http.ZJ.ZJinterface;
import com.sylanor.serialportapi.http.ZhongCaiYun.ZhongCaiYunAPI;
import com.sylanor.serialportapi.http.bean.LMLoginInfo;
import com.sylanor.serialportapi.http.diqiucang.diqiucangapi;
import com.sylanor.serialportapi.http.diqiucang.diqiucangapi2;
import com.sylanor.serialportapi.http.hongyu.hongyuApi;
import com.sylanor.serialportapi.http.kangsheng.kangshengInterface;
import com.sylanor.serialportapi.http.pinzhi.PinZhi485;
import com.sylanor.serialportapi.http.snb.snbUDPinterface;
import com.sylanor.serialportapi.http.transapi;
import com.sylanor.serialportapi.http.xingchen.fangzhizun;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button wired in onCreate. Nearly every decision in the
 * class compares brand_login's text against literal brand labels, so a renamed entry in the
 * login_brand array must be renamed in each of those comparisons too.
 */
public class LoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Passed unchanged to the tuyaUtil login in loginTuya; nothing in this class assigns it, so it
     * stays empty unless another class sets it.
     */
    public String yanzhengType = "";
    /**
     * Holds the chosen brand label; show(), onClick's login branch and outcallback read its text
     * as the key for which service to talk to.
     */
    EditText brand_login;
    ImageView brand_choice_img;
    LinearLayout brand_layout_login;
    EditText login_nametext;
    EditText login_passwordtext;
    ImageView close_dialog;
    ImageView showpassword_img;
    ImageView querygatway_img;
    ImageView showpasswordgwpwd_img;
    Button yzm_button;
    Button login_button;
    RecyclerView brand_recycler_view;
    RoomTypeAdapter brandAdapter;
    /**
     * Gateway password field, shown only for the brand whose selection makes gwpwdbody visible;
     * loadSystem sends its trimmed text as the pp value.
     */
    EditText login_passwordgwpwd;
    LinearLayout gwpwdbody;
    Context mcontext;
    LinearLayout login_account_lly, login_password_lly;
    /**
     * A MainHandler built in onCreate on the main thread; several network callbacks post through
     * it. removedialog sets it back to null.
     */
    Handler mHandler;
    Button exit_button;
    int trytimes = 0;
    /**
     * Keeps the id that DownloadManager.enqueue returns in getAppUpdate; -1 means this dialog has
     * not enqueued a download.
     */
    public long downloadId = -1;
    /**
     * Brand-grid tap handler. It first resets the form to the plain account-and-password layout,
     * then applies changes specific to the tapped label, then loads any stored credentials for
     * that label.
     */
    OnItemclickInterface mBranditemclick = new OnItemclickInterface<String>() {
        @Override
        public void onItemClick(View view, int position, String data) {
            // Every view change is posted to Application.handler, the same handler the login
            // callbacks use to get back onto the main thread.
            Application.handler.post(() -> {
                brand_login.setText(data);
                brand_recycler_view.setVisibility(View.GONE);
                querygatway_img.setVisibility(View.GONE);
                gwpwdbody.setVisibility(View.GONE);
                yzm_button.setVisibility(View.GONE);
                login_nametext.setHint(R.string.login_account);
                login_passwordtext.setHint(R.string.login_password);
                login_passwordtext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                login_account_lly.setVisibility(View.VISIBLE);
                login_password_lly.setVisibility(View.VISIBLE);

                // Set when saved Preferences credentials were just written into the fields, so the
                // generic lookup after the switch does not blank them.
                boolean prefilled = false;
                switch (data) {
                    case "猫耳朵智能":
                    case "世微智慧生活":
                    case "华禹德智能":
                    case "uandksound":
                    case "云起":
                    case "初冠":
                    case "绿米":
                    case "LEAX":
                    case "嘉堡威":
                    case "小智慧":
                    case "中南云控":
                    case "博登电气":
                    case "小K智家":
                    case "小顺智控":
                    case "智能生活":
                    case "楚地匠人":
                    case "涂鸦智能":
                    case "聆锂智能":
                    case "艾联智能":
                    case "若远智能":
                    case "齐愿智能":
                    {
                    // Brands on this list log in through oauth2Activity, which receives the label
                    // as the "Maker" extra, and the dialog closes. The stored-credential lookup
                    // after the switch still runs on the closed dialog's views.
                    Intent intent = new Intent(getContext(), oauth2Activity.class);
                    intent.putExtra("Maker", data);
                    getContext().startActivity(intent);
                    dismiss();
                    }
                        break;
                    case "南京物联":
                        // This label only shows a long notice; no fields change and onClick's
                        // matching login branch does nothing.
                        Toast.makeText(getContext(), "南京物联V5版本已经弃用，最新版本协商对接中，敬请期待!", Toast.LENGTH_LONG).show();
                        break;
                    case "涂鸦":
                    case "豆奇智能":
                        // Verification-code brands: the code button appears, and the password
                        // field is reused for the code, shown as plain text instead of masked.
                        yzm_button.setVisibility(View.VISIBLE);
                        login_passwordtext.setHint(R.string.login_yzm);
                        login_passwordtext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        break;
                    case "翃宇": {//提示输入网关id
                        // These brands need only a gateway id. INVISIBLE hides the password row
                        // but keeps its space, so the layout does not jump.
                        login_nametext.setHint(getContext().getString(R.string.gatewayid));
                        login_password_lly.setVisibility(View.INVISIBLE);
                    }
                    break;
                    case "地球仓": {//提示输入网关id
                        login_nametext.setHint(getContext().getString(R.string.gatewayid));
                        login_password_lly.setVisibility(View.INVISIBLE);
                    }
                    break;
                    case "朗迈":
                        // Refills saved credentials only when both values are non-empty and no
                        // session is active (loginData is null), the same test show() uses.
                        if (!"".equals(Preferences.getLoginName()) && !"".equals(Preferences.getPassword()) && httpclientLM.loginData == null) {
                            brand_login.setText("朗迈");
                            login_nametext.setText(Preferences.getLoginName());
                            login_passwordtext.setText(Preferences.getPassword());
                            prefilled = true;
                        }
                        break;
                    case "卓居":
                        // Same refill for the second Preferences-backed brand, but with no
                        // active-session check.
                        if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                            brand_login.setText("卓居");
                            login_nametext.setText(Preferences.getZJLoginName());
                            login_passwordtext.setText(Preferences.getZJPassword());
                            prefilled = true;
                        }
                        break;
                    case "悟家":
                        // Selecting this brand starts a device scan right away, before any login
                        // button press.
                        IxneZoApi.getIxneZoApi().scanDevice();
                        break;
                    case "小米":
                        // If the companion package is not installed, the user sees a notice and
                        // getAppUpdate starts downloading it; the same check runs again in the
                        // login branch.
                        if (!Constant.isApplicationAvilible("com.sylanor.xiaomiiot")) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.mitips), Toast.LENGTH_LONG).show();
                            getAppUpdate();
                        }

                        break;
                    case "SNB":
                        querygatway_img.setVisibility(View.VISIBLE);
                        // A fresh, empty gateway adapter is made on each selection;
                        // querygatway_img fills it from the UDP search.
                        wLgwlistAdapter = new WLgwlistAdapter(mcontext, new ArrayList<>());
                        break;
                    case "康晟":
                        // The two labels share one API class and differ here only in the number
                        // saved with saveKangshengUrl (1 or 2). Both hide the account row and make
                        // the password row invisible, since no credentials are typed.
                        Preferences.saveKangshengUrl(1);
                        login_account_lly.setVisibility(View.GONE);
                        login_password_lly.setVisibility(View.INVISIBLE);
                        break;
                    case "康晟智能":
                        Preferences.saveKangshengUrl(2);
                        login_account_lly.setVisibility(View.GONE);
                        login_password_lly.setVisibility(View.INVISIBLE);
                        break;
                    case "科力屋": {
                        gwpwdbody.setVisibility(View.VISIBLE);
                        // Fills all three fields, including the gateway password, from the first
                        // stored row for this vendor. The generic lookup below performs the same
                        // fill.
                        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().
                                where(UserInfoDao.Properties.Vendor.eq("科力屋")).list();
                        if (list != null && list.size() > 0) {
                            UserInfo info = list.get(0);
                            login_nametext.setText(info.getUserName());
                            login_passwordtext.setText(info.getPassword());
                            login_passwordgwpwd.setText(info.getWgpassword());
                        }
                    }
                    break;
                }

                // Generic restore: the first UserInfo row whose vendor equals the tapped label
                // overwrites the fields. If there is no row, the fields are cleared unless
                // prefilled was set. For example, a brand with saved Preferences credentials and
                // no table row keeps the refilled values.
                List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().
                        where(UserInfoDao.Properties.Vendor.eq(data)).list();
                if (list != null && list.size() > 0) {
                    UserInfo info = list.get(0);
                    brand_login.setText(info.getVendor());
                    login_nametext.setText(info.getUserName());
                    login_passwordtext.setText(info.getPassword());
                    login_passwordgwpwd.setText(info.getWgpassword());
                } else if (!prefilled) {
                    login_nametext.setText("");
                    login_passwordtext.setText("");
                    login_passwordgwpwd.setText("");
                }

            });
        }
    };
    /**
     * Adapter for the gateway search results that querygatway_img puts into brand_recycler_view in
     * place of the brand adapter.
     */
    WLgwlistAdapter wLgwlistAdapter;
    /**
     * Gateway-row tap handler. The chosen row's JSON becomes login_nametext's tag, which the SNB
     * login branch casts back to JSONObject and requires to be non-null.
     */
    OnItemclickInterface mWGitemclick = new OnItemclickInterface<JSONObject>() {
        @Override
        public void onItemClick(View view, int position, JSONObject data) {
            Application.handler.post(() -> {
                if (data.has("gwID")) {
                    // Only rows carrying gwID change the visible text; a row with serverName alone
                    // changes just the tag.
                    login_nametext.setText(data.optString("gwID"));
                } else if (data.has("serverName")) {
                }
                login_nametext.setTag(data);
                brand_recycler_view.setVisibility(View.GONE);

            });
        }
    };
    /**
     * True from the start of getAppUpdate until its request either fails or returns.
     */
    boolean isupdateing = false;
    /** Setting (default SharedPreferences) naming the app store host that getAppUpdate (and serialportService's) asks; the fixed host is the default. */
    public static final String SETTING_UPDATE_URL = "app_update_url";

    /**
     * The context is also kept in mcontext, which the toasts and gateway adapters use.
     */
    public LoginDialog(Context context) {
        super(context);
        mcontext = context;

    }

    public LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        mcontext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views found below are the ones show() and onClick touch. Dialog runs onCreate during
        // the first show, so they exist once super.show() returns.
        setContentView(R.layout.login_layout);
        mHandler = new MainHandler(this);
        close_dialog = findViewById(R.id.close_dialog);
        brand_layout_login = findViewById(R.id.brand_layout_login);
        brand_login = findViewById(R.id.brand_login);
        yzm_button = findViewById(R.id.yzm_button);
        brand_choice_img = findViewById(R.id.brand_choice_img);

        login_nametext = findViewById(R.id.login_nametext);
        login_account_lly = findViewById(R.id.login_account_lly);
        login_password_lly = findViewById(R.id.login_password_lly);
        login_passwordtext = findViewById(R.id.login_passwordtext);
        login_passwordgwpwd = findViewById(R.id.login_passwordgwpwd);
        showpasswordgwpwd_img = findViewById(R.id.showpasswordgwpwd_img);
        showpassword_img = findViewById(R.id.showpassword_img);
        login_button = findViewById(R.id.login_button);
        querygatway_img = findViewById(R.id.querygatway_img);
        gwpwdbody = findViewById(R.id.gwpwdbody);
        exit_button = findViewById(R.id.exit_button);


        close_dialog.setOnClickListener(this);
        brand_choice_img.setOnClickListener(this);
        showpassword_img.setOnClickListener(this);
        yzm_button.setOnClickListener(this);
        login_button.setOnClickListener(this);
        querygatway_img.setOnClickListener(this);
        showpasswordgwpwd_img.setOnClickListener(this);
        exit_button.setOnClickListener(this);

        // Window sizing: if both screen dimensions are at most 500 px, the dialog fills the screen
        // with a 2-column grid; otherwise it takes 3/5 of the width and 2/3 of the height with 4
        // columns. For example, 1920x1080 gives 1152x720 with 4 columns.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        GridLayoutManager layoutManager;
        if (width <= 500 && height <= 500) {
            layoutManager = new GridLayoutManager(getContext(), 2);
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        } else {
            layoutManager = new GridLayoutManager(getContext(), 4);
            params.width = width * 3 / 5;
            params.height = height * 2 / 3;

        }
        getWindow().setAttributes(params);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        brand_recycler_view = findViewById(R.id.brand_recycler_view);
        brand_recycler_view.setLayoutManager(layoutManager);
        brand_recycler_view.setItemAnimator(itemAnimator);
        // Labels come from the login_brand string array; the adapter passes the tapped label
        // string to mBranditemclick.
        brandAdapter = new RoomTypeAdapter(getContext(), getContext().getResources().getStringArray(R.array.login_brand));
        brand_recycler_view.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener(mBranditemclick);
    }

    /**
     * Only drops the handler reference; the dialog and its views stay in place.
     */
    public void removedialog() {
        mHandler = null;
    }

    @Override
    public void show() {
        // super.show() must run first: on the first call it triggers onCreate, which initialises
        // the view fields used below.
        super.show();
        exit_button.setVisibility(View.GONE);
        brand_login.setText("");
        login_nametext.setText("");
        login_account_lly.setVisibility(View.VISIBLE);
        login_password_lly.setVisibility(View.VISIBLE);

        login_passwordtext.setText("");
        login_passwordgwpwd.setText("");
        brand_recycler_view.setVisibility(View.GONE);
        // Restore order: first the first Preferences pair (only with no active session), then the
        // second Preferences pair, then the first UserInfo row of any vendor. If none of these
        // exists, existing devices only reveal the exit button; otherwise the brand grid opens.
        // The exit button shows whenever something was restored.
        if (!"".equals(Preferences.getLoginName()) && !"".equals(Preferences.getPassword()) && httpclientLM.loginData == null) {
            brand_login.setText("朗迈");
            login_nametext.setText(Preferences.getLoginName());
            login_passwordtext.setText(Preferences.getPassword());
            exit_button.setVisibility(View.VISIBLE);


        } else if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
            brand_login.setText("卓居");
            login_nametext.setText(Preferences.getZJLoginName());
            login_passwordtext.setText(Preferences.getZJPassword());
            exit_button.setVisibility(View.VISIBLE);

        } else {
            List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().list();
            if (list != null && list.size() > 0) {
                UserInfo info = list.get(0);
                brand_login.setText(info.getVendor());
                login_nametext.setText(info.getUserName());
                login_passwordtext.setText(info.getPassword());
                login_passwordgwpwd.setText(info.getWgpassword());
                exit_button.setVisibility(View.VISIBLE);

                // Gateway-search brands get the search icon and an empty adapter here as well; the
                // check below repeats this for every restore path.
                if (brand_login.getText().toString().equals("南京物联") ||
                        brand_login.getText().toString().equals("SNB")) {
                    querygatway_img.setVisibility(View.VISIBLE);
                    wLgwlistAdapter = new WLgwlistAdapter(mcontext, new ArrayList<>());
                }
            } else if (Application.daoSession.getDeviceInfoDao().loadAll().size() > 0) {
                exit_button.setVisibility(View.VISIBLE);

            } else {
                //显示品牌列表
                brand_recycler_view.setVisibility(View.VISIBLE);
            }
        }

        // For gateway-search brands, the tag is seeded from the shared UDP helper's getsnbinfo
        // result, the value the login branch checks before sending credentials. Any other brand
        // hides the search icon.
        if (brand_login.getText().toString().equals("南京物联") ||
                brand_login.getText().toString().equals("SNB")) {
            querygatway_img.setVisibility(View.VISIBLE);
            wLgwlistAdapter = new WLgwlistAdapter(mcontext, new ArrayList<>());
            if (snbUDPinterface.snbApi == null) {
                snbUDPinterface.snbApi = new snbUDPinterface();
            }
            login_nametext.setTag(snbUDPinterface.snbApi.getsnbinfo());
        } else {
            querygatway_img.setVisibility(View.GONE);
        }

        // The gateway password row is tied to one brand and is hidden for all others, including
        // when nothing was restored.
        if (brand_login.getText().toString().equals("科力屋")) {
            gwpwdbody.setVisibility(View.VISIBLE);
        } else {
            gwpwdbody.setVisibility(View.GONE);
        }

        if (brand_login.getText().toString().equals("翃宇") || brand_login.getText().toString().equals("地球仓")) {
            login_password_lly.setVisibility(View.INVISIBLE);
        }

        // contains() matches both labels that share this prefix in the brand switch, so both
        // variants hide the credential rows.
        if (brand_login.getText().toString().contains("康晟")) {
            login_account_lly.setVisibility(View.GONE);
            login_password_lly.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view that was clicked; only the listeners registered in
        // onCreate reach here.
        switch (v.getId()) {
            case R.id.brand_choice_img:
                // The grid may be showing the gateway adapter, so it is hidden only when the brand
                // adapter is the one on screen. Otherwise the brand adapter and its listener are
                // put back.
                if (brand_recycler_view.getAdapter() == brandAdapter && brand_recycler_view.getVisibility() == View.VISIBLE) {
                    brand_recycler_view.setVisibility(View.GONE);
                } else {
                    brand_recycler_view.setVisibility(View.VISIBLE);
                    brand_recycler_view.setAdapter(brandAdapter);
                    brandAdapter.setOnItemClickListener(mBranditemclick);
                }
                break;
            case R.id.close_dialog:
                dismiss();
                break;
            case R.id.exit_button:
                // The exit flow runs only when Preferences.getCanEdit() is false. After
                // confirmation, it wipes every listed DAO table and both Preferences credential
                // pairs, then shows the brand grid again.
                if (!Preferences.getCanEdit()) {
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, getContext().getString(R.string.exittitle),
                            getContext().getString(R.string.willdeleteinfo), new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {

                            try {
                                // Any exception stops the remaining deletions, is printed, and the
                                // grid is still shown afterwards.
                                Application.daoSession.getFloorInfoDao().deleteAll();
                                Application.daoSession.getRoomInfoDao().deleteAll();
                                Application.daoSession.getDeviceInfoDao().deleteAll();
                                Application.daoSession.getCommandInfoDao().deleteAll();
                                Application.daoSession.getSceneInfoDao().deleteAll();
                                Application.daoSession.getSceneCommandInfoDao().deleteAll();
                                Application.daoSession.getUserInfoDao().deleteAll();
                                Application.daoSession.getUserCommandIdDao().deleteAll();
                                Application.daoSession.getDevicestateDao().deleteAll();
                                Application.daoSession.getAutoSceneDao().deleteAll();
                                Application.daoSession.getAutoSceneExcuteDao().deleteAll();
                                Application.daoSession.getAutoSceneTrigeDao().deleteAll();
                                Preferences.saveLoginName("");
                                Preferences.savePassword("");
                                Preferences.saveZJLoginName("");
                                Preferences.saveZJPassword("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            brand_recycler_view.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
                break;
            case R.id.login_button:
                // Login is ignored when getCanEdit() is true. The trimmed brand text picks exactly
                // one branch below, and then the mode broadcast is sent.
                if (!Preferences.getCanEdit()) {
                    String brand = brand_login.getText().toString().trim();
                    if (brand.contains("康晟")) {
                        kangshengInterface kangshengapi = new kangshengInterface();
                        // The prefix-matched brand needs no typed credentials; it goes straight to
                        // a device lookup with a null argument.
                        kangshengapi.Finddeviceinfo(null);
                    } else if (brand.equals("绿米") || brand.equals("初冠") || brand.equals("小智慧") || brand.equals("云起")
                            || brand.equals("涂鸦智能") || brand.equals("智能生活")) {//跳转到url界面
                        // OAuth brands can also start from the login button, with the same
                        // hand-off as in the brand grid.
                        Intent intent = new Intent(getContext(), oauth2Activity.class);
                        intent.putExtra("Maker", brand);
                        getContext().startActivity(intent);
                        dismiss();
                    } else if (brand.equals("朗迈")) {
                        // The credentials are saved to Preferences only in onResponse, so show()
                        // restores a pair only after it has logged in successfully once.
                        httpclientLM.LoginLm(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim(), false, new HttpCallback<LMLoginInfo>() {
                            @Override
                            public void onError(Request request, Exception e, String Errormsg) {
                                // A null exception means the service sent back an error message,
                                // which is shown as a toast; an actual exception is only printed.
                                if (e == null) {
                                    Application.handler.post(() -> {
                                        Toast.makeText(mcontext, Errormsg, Toast.LENGTH_SHORT).show();
                                    });

                                } else {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponse(LMLoginInfo response) {
                                Preferences.saveLoginName(login_nametext.getText().toString().trim());
                                Preferences.savePassword(login_passwordtext.getText().toString().trim());
                                Log.e("logindialog", "loginData：" + response.toString());
                                Application.handler.post(() -> dismiss());
                            }
                        });

                    } else if (brand.equals("卓居")) {
                        // The interface object is a lazily created static on serialportService,
                        // shared with that service. Its result arrives through outcallback under
                        // the tag "login".
                        if (serialportService.zJinterfaceobj == null) {
                            serialportService.zJinterfaceobj = new ZJinterface(mcontext);
                        }
                        serialportService.zJinterfaceobj.ZJlogin(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim(), true, outcallback);
                    } else if (brand.equals(YZinterface.Maker)) {
                        if (serialportService.yzinterfaceobj == null) {
                            serialportService.yzinterfaceobj = new YZinterface(mcontext);
                        }
                        serialportService.yzinterfaceobj.ZJlogin(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim(), true, outcallback);
                    } else if (brand.equals("SNB")) {
                        // This brand needs a gateway chosen through the search icon or seeded in
                        // show(), because the tag is cast to JSONObject for getMD5Key.
                        if (login_nametext.getTag() == null) {
                            Toast.makeText(mcontext, "请点击搜索图标，并选择登录网关", Toast.LENGTH_SHORT).show();
                        } else {
                            if (snbUDPinterface.snbApi == null) {
                                snbUDPinterface.snbApi = new snbUDPinterface();
                            }
                            snbUDPinterface.snbApi.getMD5Key((JSONObject) login_nametext.getTag(), login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim());
                        }

                    } else if (brand.equals("南京物联")) {

                    } else if (brand.equals("科力屋")) {
                        Toast.makeText(mcontext, "正在登陆请稍后", Toast.LENGTH_SHORT).show();
                        // loadSystem blocks for several seconds, so it runs on LoginTask's
                        // background thread instead of the click thread.
                        new LoginTask(this).execute();
                    } else if (brand.equals("豆奇智能")) {

                    } else if (brand.equals("淘米云")) {

                    } else if (brand.equals("小易智联")) {

                    } else if (brand.equals("扬子智家")) {

                    } else if (brand.equals("中智国联")) {

                    } else if (brand.equals("智尊物联")) {
                        fangzhizun api = new fangzhizun();
                        api.loginXC(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim(), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                                Application.handler.post(() -> {
                                    Toast.makeText(mcontext, errormsg, Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void onResponse(String response) {
                                Application.handler.post(() -> {
                                    Toast.makeText(mcontext, response, Toast.LENGTH_SHORT).show();
                                    dismiss();
                                });
                            }
                        });


                    } else if (brand.equals("翃宇")) {
                        hongyuApi hapi = new hongyuApi();
                        hapi.getAuthKey(login_nametext.getText().toString().trim(), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String response) {
                                hapi.getDevicelist();
                            }
                        });

                    } else if (brand.equals("果谷智能") || brand.equals("米林客")) {//果谷智能
                        if (EvsaBexInterface.evsaBexInterface == null) {
                            // CurrentMaker is assigned only when the shared instance is first
                            // created; later logins reuse that instance unchanged.
                            EvsaBexInterface.CurrentMaker = brand;
                            EvsaBexInterface.evsaBexInterface = new EvsaBexInterface();
                        }
                        EvsaBexInterface.evsaBexInterface.EvsabexLogin(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim());

                    } else if (brand.equals("品智")) {
                        new PinZhi485().login(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim());
                    } else if (brand.equals("中材云")) {
                        Toast.makeText(mcontext, "正在登陆，请稍后", Toast.LENGTH_SHORT).show();
                        ZhongCaiYunAPI zcy = new ZhongCaiYunAPI();
                        zcy.login(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim(), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                                Application.handler.post(() -> Toast.makeText(mcontext, errormsg, Toast.LENGTH_SHORT).show());
                            }

                            @Override
                            public void onResponse(String response) {
                                // After a successful login the house info is requested next; its
                                // outcome is not surfaced here.
                                zcy.gethouseinfo();
                            }
                        });

                    } else if (brand.equals("小米")) {//小米

                        // Empty fields return here, which also skips the mode broadcast at the end
                        // of this branch.
                        if (login_passwordtext.getText().toString().trim().isEmpty() || login_nametext.getText().toString().trim().isEmpty()) {
                            Toast.makeText(mcontext, "请输入账号密码", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            XiaoMiApi api = new XiaoMiApi();
                            api.login(login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim(), new HttpCallback<com.alibaba.fastjson.JSONObject>() {
                                @Override
                                public void onError(Request request, Exception e, String errormsg) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Application.application, errormsg, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(com.alibaba.fastjson.JSONObject response) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(Application.application, R.string.loginsucess, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    //获取全部设备
                                    XiaoMiApi api = new XiaoMiApi();
                                    api.getAllDevice(new HttpCallback<com.alibaba.fastjson.JSONObject>() {
                                        @Override
                                        public void onError(Request request, Exception e, String errormsg) {

                                        }

                                        @Override
                                        public void onResponse(com.alibaba.fastjson.JSONObject response) {

                                        }
                                    });
                                }
                            });
                        }

                        //判断小米IOT是否已经安装
                        if (!Constant.isApplicationAvilible("com.sylanor.xiaomiiot")) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.mitips), Toast.LENGTH_LONG).show();
                            getAppUpdate();
                        }

                    } else if (brand.equals("地球仓")) {
                        diqiucangapi dapi = new diqiucangapi();
                        dapi.getDevices(login_nametext.getText().toString().trim(), new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {

                            }

                            @Override
                            public void onResponse(String response) {

                            }
                        });
                    } else if (brand.equals("地球仓signal")) {
                        diqiucangapi2 dapi = new diqiucangapi2();
                        // An empty password field falls back to a fixed default password before
                        // login.
                        String password = login_passwordtext.getText().toString().trim().isEmpty() ? "diqiucang" : login_passwordtext.getText().toString().trim();
                        dapi.login(login_nametext.getText().toString().trim(), password, new HttpCallback<JSONObject>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Application.application, errormsg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(JSONObject response) {
                                //登录成功
                                dapi.getDevices(new HttpCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e, String errormsg) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(Application.application, errormsg, Toast.LENGTH_LONG).show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        //设备信息获取成功了
                                    }
                                });
                            }
                        });
                    }
                    //发送广播切换智能家居模式
                    Intent intent = new Intent("com.sylanor.voice.changeSmartHomeMode");
                    intent.putExtra("mode", 0);
                    getContext().sendBroadcast(intent);
                }
                break;
            case R.id.querygatway_img:

                //搜索网关或者服务器
                if (brand_recycler_view.getVisibility() == View.VISIBLE) {
                    brand_recycler_view.setVisibility(View.GONE);

                } else {

                    if (snbUDPinterface.snbApi == null) {
                        snbUDPinterface.snbApi = new snbUDPinterface();
                    }
                    // Starts a UDP discovery. Results can arrive off the main thread, so the list
                    // update is posted through mHandler.
                    snbUDPinterface.snbApi.getServerInfo(new snbUDPinterface.OnDataReceiveredListener() {
                        @Override
                        public void onDataReceiver(List<JSONObject> lanGatewayList) {
                            // An adapter is created from the first results only if none exists;
                            // later results go to updatelist.
                            if (wLgwlistAdapter == null) {
                                wLgwlistAdapter = new WLgwlistAdapter(getContext(), lanGatewayList);
                            }

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    wLgwlistAdapter.updatelist(lanGatewayList);
                                }
                            });


                        }
                    });

                    brand_recycler_view.setVisibility(View.VISIBLE);
                    // The grid switches to the gateway adapter, and the listener sends row taps to
                    // mWGitemclick.
                    brand_recycler_view.setAdapter(wLgwlistAdapter);

                    if (wLgwlistAdapter == null) {
                        wLgwlistAdapter = new WLgwlistAdapter(getContext(), new ArrayList<>());
                    }
                    wLgwlistAdapter.setOnItemClickListener(mWGitemclick);


                }


                break;
            case R.id.showpasswordgwpwd_img:
                TransformationMethod methodgwpwd = login_passwordgwpwd.getTransformationMethod();
                // Any transformation other than the password mask, including none, switches back
                // to masked, so each tap alternates between masked and plain text.
                if (PasswordTransformationMethod.getInstance().equals(methodgwpwd)) {
                    login_passwordgwpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    login_passwordgwpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.showpassword_img:
                TransformationMethod method = login_passwordtext.getTransformationMethod();
                if (PasswordTransformationMethod.getInstance().equals(method)) {
                    login_passwordtext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    login_passwordtext.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.yzm_button:
                // An empty account does nothing. Constant.YZM is cleared before each request, so
                // after a successful send it holds only the value returned for this request.
                String am = login_nametext.getText().toString().trim();
                //判断是否是邮箱
                if (!am.isEmpty()) {
                    Constant.YZM = "";
                    // Only addresses accepted by isEmail get a code by email; numbers accepted by
                    // checkPhone get nothing sent, and anything else shows an error toast.
                    if (isEmail(am)) {
                        //向服务器发送一条验证码邮件
                        transapi tapi = new transapi();
                        tapi.sendcheckemail(am, new HttpCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e, String errormsg) {
                                Application.handler.post(() -> {
                                    Toast.makeText(mcontext, "账号不正确，不是正确的邮箱或手机号", Toast.LENGTH_SHORT).show();
                                });
                            }

                            @Override
                            public void onResponse(String response) {
                                Constant.YZM = response;
                                Application.handler.post(() -> {
                                    Toast.makeText(mcontext, "验证码已发送至您邮箱，请注意查收", Toast.LENGTH_SHORT).show();
                                });


                            }
                        });
                    } else if (checkPhone(am)) {
                        //是电话号码暂时不处理

                    } else {
                        Toast.makeText(mcontext, "账号不正确，不是正确的邮箱或手机号", Toast.LENGTH_SHORT).show();
                    }

                }
                break;

        }
    }

    /**
     * Logs in with the current name and password fields plus yanzhengType; on success it toasts
     * and dismisses on the main thread. It is public and is not called within this class.
     */
    public void loginTuya() {
        tuyaUtil tyutil = new tuyaUtil();
        tyutil.loginTuya(getContext(), "86", login_nametext.getText().toString().trim(), login_passwordtext.getText().toString().trim(),
                yanzhengType, new HttpCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e, String errormsg) {
                        Application.handler.post(() -> {
                            Toast.makeText(mcontext, errormsg, Toast.LENGTH_SHORT).show();
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        Application.handler.post(() -> {
                            Toast.makeText(mcontext, "登陆成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        });
                    }
                });
    }

    /**
     * Shared result callback for the two serial-port-service login interfaces. Only the "login"
     * tag is handled; start, progress and parse events are ignored.
     */
    ApiCallback outcallback = new ApiCallback() {
        @Override
        public void onApiStart(String tag) {

        }

        @Override
        public void onApiSuccess(DpResult res, String tag) {
            if (tag.equals("login")) {

                DpUser obj = (DpUser) res;
                // An "error" status shows the returned error code as a toast and leaves the dialog
                // open.
                if (obj.getStatus().equals("error")) {
                    new Handler().post(() -> {
                        Toast.makeText(mcontext, obj.getError_code(), Toast.LENGTH_SHORT).show();
                    });

                } else {
                    //登录成功
                    if (brand_login.getText().toString().equals(YZinterface.Maker)) {
                        // The existing row for this vendor is reused, or a new one is made, so
                        // saving updates one row per vendor and does not add duplicates.
                        List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().
                                where(UserInfoDao.Properties.Vendor.eq(YZinterface.Maker)).list();
                        UserInfo info;
                        if (list != null && list.size() > 0) {
                            info = list.get(0);
                        } else {
                            info = new UserInfo();
                        }
                        info.setUserName(login_nametext.getText().toString());
                        info.setPassword(login_passwordtext.getText().toString().trim());
                        info.setVendor(YZinterface.Maker);
                        Application.daoSession.getUserInfoDao().save(info);
                        if (serialportService.yzinterfaceobj != null) {
                            // The callback is removed after a successful login, so this dialog
                            // stops receiving that interface's later results.
                            serialportService.yzinterfaceobj.setCallback(null);
                        }
                    } else if (brand_login.getText().toString().equals("卓居")) {
                        // Saved to the second Preferences pair, which show() checks second when
                        // restoring.
                        Preferences.saveZJLoginName(login_nametext.getText().toString().trim());
                        Preferences.saveZJPassword(login_passwordtext.getText().toString().trim());
                        if (serialportService.zJinterfaceobj != null) {
                            serialportService.zJinterfaceobj.setCallback(null);
                        }
                    }
                    // Both success paths finish on the main thread with a toast and dismiss().
                    Application.handler.post(() -> {
                        Toast.makeText(mcontext, "登陆成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                    });

                }
            }
        }

        @Override
        public void onApiFailure(Throwable e, int errorNo, String strMsg, String tag) {

            // Failure toasts use a Handler created on whatever thread delivers the callback.
            new Handler().post(() -> {
                Toast.makeText(mcontext, strMsg, Toast.LENGTH_SHORT).show();
            });
        }

        @Override
        public void onApiLoading(long total, long current, String tag) {

        }

        @Override
        public void onParseError(String tag) {

        }
    };

    /**
     * Asks an app-store host for the companion app's record and, if it is valid, queues its APK
     * download. The host comes from the SETTING_UPDATE_URL setting, and the query carries a fixed
     * package name and app name.
     */
    public void getAppUpdate() {
        isupdateing = true;
        OkHttpClient.Builder okbuder = new OkHttpClient.Builder();
        try {
            // If the compatibility socket factory cannot be built, the error is printed and the
            // client keeps OkHttp's default TLS setup.
            SSLSocketFactoryCompat sslSocketFactory = new SSLSocketFactoryCompat();
            okbuder.sslSocketFactory(sslSocketFactory, sslSocketFactory.trustManager);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().
                url(PreferenceManager.getDefaultSharedPreferences(getContext()).getString(SETTING_UPDATE_URL, "https://appstore.example") + "/client/appupdate?packagename=" + "com.sylanor.xiaomiiot" + "&appname=" + "小米账号绑定").get();
        // enqueue runs the request on OkHttp's worker threads, so both callbacks run off the main
        // thread.
        okbuder.build().newCall(builder.build()).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // The flag is cleared in both outcomes so a later call is not left looking busy.
                isupdateing = false;
                Log.e("update", "获取应用更新失败，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                isupdateing = false;
                ResponseBody body = response.body();
                if (body != null) {
                    try {
                        // The body is a JSON array; body.string() consumes it, so it is read only
                        // once.
                        JSONArray array = new JSONArray(body.string());
                        Log.e("update", array.toString());

                        // An empty array, or a first element missing packageName or appName,
                        // queues nothing. Only the first element is ever used.
                        if (array.length() > 0) {
                            JSONObject object = array.getJSONObject(0);
                            String packageName = object.optString("packageName");
                            String appName = object.optString("appName");
                            String remark = object.optString("remark");
                            String filePath = object.optString("filePath");
                            if (packageName != null && !packageName.isEmpty() && appName != null && !appName.isEmpty()) {
                                DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                                //将文件转化成uri对象
                                Uri uri = Uri.parse(filePath);
                                //创建请求
                                DownloadManager.Request request = new DownloadManager.Request(uri);
                                //设置标题
                                request.setTitle(getContext().getString(R.string.app_name));
                                //设置通知显示
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                                //设置mime 类型
                                request.setMimeType("application/vnd.android.package-archive");

                                //设置描述
                                request.setDescription(remark);
                                //设置存储目录
                                request.setDestinationInExternalPublicDir("MIIOT", "MIIOT.apk");
                                //将下载请求放入队列
                                if (downloadManager != null) {
                                    // The returned id is kept in downloadId. With no
                                    // DownloadManager service, the failure is only logged.
                                    downloadId = downloadManager.enqueue(request);
                                } else {
                                    Log.e("MyService", "下载失败，downloadManager is null");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after any parse error too, since the catch above swallows it, so the
                    // body is closed whenever one exists.
                    body.close();
                }
            }
        });

    }

    /***
     * 加载系统信息
     */
    private void loadSystem() {
        // Runs on LoginTask's worker thread. It resets the shared SDK (release, quiet logging,
        // init) and pauses five seconds before logging in.
        try {
            LoginCallBack mlogincallback = new LoginCallBack();
            LoginCallBack.sdk.releaseSDK();
            LoginCallBack.sdk.setShowLog(false);
            LoginCallBack.sdk.initSDK();
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //给密码进行aes加密
            String md5 = login_passwordtext.getText().toString().trim();
            // The typed password is AES-encrypted with BackAES under a fixed key and mode 0, then
            // decoded as UTF-8 for the login string.
            String password = new String(BackAES.encrypt(md5, "YOUR_AES_KEY_16B", 0), "UTF-8");
            // The login string is a single-quoted object literal: t fixed at 0, u the raw
            // untrimmed name, p the encrypted password, pp the trimmed gateway password.
            String loginstr = "{" + "t:0,u:'" + login_nametext.getText().toString() + "'," + "p:" + "'" + password + "',pp:'" + login_passwordgwpwd.getText().toString().trim()
                    + "'}";
            LoginCallBack.sdk.login(loginstr, mlogincallback);
            //保存登录信息
            List<UserInfo> list = Application.daoSession.getUserInfoDao().queryBuilder().
                    where(UserInfoDao.Properties.Vendor.eq("科力屋")).list();
            UserInfo info;
            if (list != null && list.size() > 0) {
                info = list.get(0);
            } else {
                info = new UserInfo();
            }
            info.setUserName(login_nametext.getText().toString());
            // The row keeps the password as typed, not the encrypted form, because the brand
            // selection and show() put it straight back into the field.
            info.setPassword(md5);
            info.setWgpassword(login_passwordgwpwd.getText().toString().trim());
            info.setVendor("科力屋");
            Application.daoSession.getUserInfoDao().save(info);

        } catch (Exception e) {
            // Any failure, including encoding or SDK errors, is printed and shown as a toast on
            // the main thread. The row is saved only if the login call returned without throwing.
            e.printStackTrace();
            Application.handler.post(() -> Toast.makeText(mcontext, "登陆失败", Toast.LENGTH_SHORT).show());
        }

    }

    public boolean isEmail(String strEmail) {

        // Local part: letters, digits, underscore, hyphen and dot. Domain: either a bracketed
        // three-octet numeric prefix or one or more dot-ended labels. Ending: 2 to 4 letters or 1
        // to 3 digits.
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})$";

        if (strEmail.matches(strPattern)) {

            return true;

        } else {

            return false;
        }

    }

    public boolean checkPhone(String phone) {
        // An optional listed prefix, then a two-digit start from the listed set, then nine digits.
        // For example, "13912345678" matches, but "12345678901" fails because 12 is not in the
        // set.
        Pattern pattern = Pattern.compile("^(0|86|17951)?(13|15|17|18|19|14)[0-9]{9}$");
        Matcher matcher = pattern.matcher(phone);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }


    private void searchWG() {
    }


    /**
     * Static, and holds the dialog only through a WeakReference, so the pending task does not keep
     * the dialog reachable. doInBackground runs loadSystem on the worker thread and hands the
     * params back unchanged.
     */
    static class LoginTask extends AsyncTask {

        WeakReference<LoginDialog> mMainActivityWeakReference;

        public LoginTask(LoginDialog m) {
            mMainActivityWeakReference = new WeakReference<>(m);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            mMainActivityWeakReference.get().loadSystem();
            return params;
        }

        @Override
        protected void onPostExecute(Object objects) {

        }
    }

    /**
     * Created in onCreate, so it is bound to the main looper; network callbacks post Runnables
     * through it to touch views and show toasts.
     */
    private class MainHandler extends Handler {
        WeakReference<LoginDialog> mMainActivityWeakReference;

        public MainHandler(LoginDialog m) {
            mMainActivityWeakReference = new WeakReference<>(m);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int op = msg.arg1;
                int rssi = msg.arg2;
                Object obj = msg.obj;
            }
        }

    }

}
