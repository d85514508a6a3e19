/*
 * Main screen: three tab layouts switch a vertical ViewPager2 between three fragments, and a login
 * area shows the current account name. A broadcast receiver is registered in onResume and
 * unregistered in onPause. It updates that name, and on a home-info update it reruns initData and
 * the first two fragments' refresh methods. Both places that open LoginDialog send that same
 * home-info broadcast when the dialog is dismissed, so closing the dialog refreshes the screen.
 * When the language is zh, onResume also opens the dialog whenever the device table is empty.
 */
package com.sylanor.serialportapi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.FragmentstateAdapter;
import com.sylanor.serialportapi.customview.LoginDialog;
import com.sylanor.serialportapi.fragment.AutoSencesFragment;
import com.sylanor.serialportapi.fragment.SencesListFragment;
import com.sylanor.serialportapi.fragment.mainpageFragment;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.http.bean.LMLoginInfo;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.Locale;

import okhttp3.Request;

public class MainMenu extends BaseActivity implements View.OnClickListener {

    /**
     * Created lazily by onResume or the login tab and reused after that; onDestroy releases it.
     */
    LoginDialog loginDialog;
    LinearLayout ll1, ll2, ll4, login,autolayout;
    TextView login_text;
    /**
     * True from the moment a home-info refresh is posted until it finishes, so broadcasts arriving
     * in between are dropped instead of queueing more refreshes.
     */
    boolean isiniting = false;


    private ViewPager2 viewPager;
    FragmentstateAdapter mfragmentAdapter;
    mainpageFragment fragment1;
    SencesListFragment fragment2;
    AutoSencesFragment fragment3;

    /**
     * Handles the three actions registered in initbroadcast; view updates are posted through
     * Application.handler rather than done inside onReceive.
     */
    BroadcastReceiver mybroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (intent.getAction()) {
                    // Shows the "name" extra in the login label.
                    case "com.sylanor.serialport.getaccount":
                        String accountname = intent.getStringExtra("name");
                        Application.handler.post(() -> {
                            login_text.setText(accountname);
                        });
                        break;
                    case "yjy.smarthome.updatehomeinfo":
                        if (!isiniting) {
                            isiniting = true;
                            Application.handler.post(() -> {
                                try {
                                    if (loginDialog != null && loginDialog.isShowing())
                                        loginDialog.dismiss();
                                    // The fragments are refreshed only together with initData; if
                                    // either is null (before onCreate or after onDestroy) the
                                    // refresh is skipped, but the flag is still reset.
                                    if (fragment1 != null && fragment2 != null) {
                                        initData();
                                        fragment1.initData();
                                        fragment2.initdata();
                                    }
                                    isiniting = false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                        }
                        break;
                    // Registered, but nothing is done for this action.
                    case "yjy.smarthome.updatedevicestate":
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Called on every onResume; onPause unregisters, so the receiver is active only while the
     * activity is resumed.
     */
    private void initbroadcast() {
        try {
            IntentFilter myintentFilter = new IntentFilter();
            myintentFilter.addAction("com.sylanor.serialport.getaccount");
            myintentFilter.addAction("yjy.smarthome.updatehomeinfo");
            myintentFilter.addAction("yjy.smarthome.updatedevicestate");
            registerReceiver(mybroadcast, myintentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        initview();
        fragment1 = new mainpageFragment();
        fragment2 = new SencesListFragment();
        fragment3 = new AutoSencesFragment();
        // The order of addFragment gives page indices 0, 1 and 2, which onClick and onPageSelected
        // both rely on.
        mfragmentAdapter = new FragmentstateAdapter(this);
        mfragmentAdapter.addFragment(fragment1);
        mfragmentAdapter.addFragment(fragment2);
        mfragmentAdapter.addFragment(fragment3);
        viewPager.setAdapter(mfragmentAdapter);
        // Swiping is off, so pages change only through the tab clicks.
        viewPager.setUserInputEnabled(false);
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // The limit equals the page count (3), so every page stays attached instead of being
        // recreated when another tab is shown.
        viewPager.setOffscreenPageLimit(mfragmentAdapter.getItemCount());

        // The overlay permission exists only from API 23; request code 2121 is what
        // onActivityResult matches to report a refusal.
        if(android.os.Build.VERSION.SDK_INT >= 23)
            // 先判断有没有权限
            if (!Settings.canDrawOverlays(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 2121);
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request is handled, and the permission is checked again because
        // resultCode does not tell whether it was granted.
        if (requestCode == 2121) {
            if (android.os.Build.VERSION.SDK_INT >= 23)
                // 先判断有没有权限
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "未允许取得权限，不能显示悬浮窗", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // From API 24 the first entry of the preferred locale list is used, otherwise the
            // default locale; only its language code is compared.
            Locale locale = Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) : Locale.getDefault();
            String language = locale.getLanguage();
            // The dialog is shown on every resume while the language is zh and the device table
            // has no rows; for example, after dismissing it with nothing saved, the next resume
            // shows it again.
            if (language.equals("zh") && Application.daoSession.getDeviceInfoDao().loadAll().size() <= 0) {
                if (loginDialog == null) {
                    loginDialog = new LoginDialog(MainMenu.this, R.style.Theme_Dialog);
                    // Dismissing sends the updatehomeinfo broadcast, which the receiver turns into
                    // a screen refresh.
                    loginDialog.setOnDismissListener((dialog) -> {
                        Intent myintent = new Intent("yjy.smarthome.updatehomeinfo");
                        Application.application.sendBroadcast(myintent);
                    });
                }


                loginDialog.show();

            }
            initData();
            // Registration happens after initData; a broadcast sent while the receiver is
            // unregistered is not received.
            initbroadcast();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Exceptions, such as unregistering a receiver that is not registered, are caught and
            // only printed.
            unregisterReceiver(mybroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initview() {
        try {
            ll1 = (LinearLayout) findViewById(R.id.ll1);
            ll1.setOnClickListener(this);
            ll2 = (LinearLayout) findViewById(R.id.ll2);
            ll2.setOnClickListener(this);
            login = (LinearLayout) findViewById(R.id.login);
            login.setOnClickListener(this);
            login_text = (TextView) findViewById(R.id.login_text);
            login_text.setSelected(true);
            // Same locale rule as in onResume: the login area is visible only for zh.
            Locale locale = Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) : Locale.getDefault();
            String language = locale.getLanguage();
            if (language.equals("zh")) {
                login.setVisibility(View.VISIBLE);
            } else {
                login.setVisibility(View.GONE);
            }
            ll4 = (LinearLayout) findViewById(R.id.ll4);
            ll4.setOnClickListener(this);
            autolayout=(LinearLayout) findViewById(R.id.autolayout);
            autolayout.setOnClickListener(this);

            viewPager = findViewById(R.id.view_pager_main);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // 页面选中，当滑到一半时也会被调用且只调用一次
                    if (position != 1 && position != 2) {
                        ll1.setBackgroundResource(R.drawable.home_tab_icon_s_bg_01);
                        ll2.setBackground(null);
                        autolayout.setBackground(null);
                    } else if (position == 1) {
                        ll1.setBackground(null);
                        ll2.setBackgroundResource(R.drawable.home_tab_icon_s_bg_01);
                        autolayout.setBackground(null);
                    } else {
                        ll1.setBackground(null);
                        ll2.setBackground(null);
                        autolayout.setBackgroundResource(R.drawable.home_tab_icon_s_bg_01);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the login label. If httpclientLM already holds login data, it shows the full name.
     * Otherwise it starts a login with the stored credentials and shows the stored ZJ login name
     * if one is saved.
     */
    private void initData() {
        if (httpclientLM.loginData != null) {
            login_text.setText(httpclientLM.loginData.getFull_name());
        } else {
            // Both stored values must be non-empty before a login request is sent.
            if (!"".equals(Preferences.getLoginName()) && !"".equals(Preferences.getPassword())) {
                if (httpclientLM.loginData == null)
                    httpclientLM.LoginLm(Preferences.getLoginName(), Preferences.getPassword(), true, new HttpCallback<LMLoginInfo>() {
                        @Override
                        public void onError(Request request, Exception e, String Errormsg) {
                            // A null exception means a message-only error, which is shown as a
                            // toast; otherwise only the stack trace is printed.
                            if (e == null) {
                                Toast.makeText(Application.application, Errormsg, Toast.LENGTH_SHORT).show();
                            } else e.printStackTrace();

                        }

                        @Override
                        public void onResponse(LMLoginInfo response) {
                            // The response is only logged; the label shows the full name on a
                            // later initData call once loginData is set.
                            Log.e(TAG, JsonUtils.createJsonString(response));
                        }
                    });
            }
            // Example: with loginData null and a ZJ name and password saved, the label shows the
            // ZJ name while the LM request runs.
            if (!"".equals(Preferences.getZJLoginName()) && !"".equals(Preferences.getZJPassword())) {
                login_text.setText(Preferences.getZJLoginName());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll1:
                // false switches without a scroll animation; the index must match the addFragment
                // order in onCreate.
                viewPager.setCurrentItem(0, false);
                break;

            case R.id.ll2:
                viewPager.setCurrentItem(1, false);
                break;
                case R.id.autolayout:
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.login:
                try {
                    // Same lazy creation and dismiss broadcast as in onResume, so both paths share
                    // one dialog instance.
                    if (loginDialog == null) {
                        loginDialog = new LoginDialog(MainMenu.this, R.style.Theme_Dialog);
                        loginDialog.setOnDismissListener((dialog) -> {
                            Intent myintent = new Intent("yjy.smarthome.updatehomeinfo");
                            Application.application.sendBroadcast(myintent);
                        });
                    }
                    loginDialog.show();
                } catch (Exception ex) {
                    Log.e(TAG,"onClick: 登录异常");
                    ex.printStackTrace();
                }
                break;
            case R.id.ll4:
                startActivity(new Intent(MainMenu.this, SettingsActivity.class));
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // fragment1 gets the back press first; when it returns true the press is consumed and the
        // activity stays open.
        if (fragment1.onBackPressed()) {

        } else super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // References are cleared after super.onDestroy, and removedialog is called before the
        // dialog reference is dropped.
        mybroadcast = null;
        if (loginDialog != null) loginDialog.removedialog();
        loginDialog = null;
        viewPager = null;
        mfragmentAdapter = null;
        fragment1 = null;
        fragment2 = null;
        fragment3 = null;
    }


}
