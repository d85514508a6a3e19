/*
 * Shows a right-aligned overlay dialog that works as a TV remote for one DeviceInfo. Each button
 * click is turned into a text label. The label is looked up among that device's CommandInfo rows,
 * and the first match is handed to ControllDeviceUtil; if there is no match, a toast is shown. On
 * show(), the stored Devicestate sets the power toggle. show() and key presses restart a 20-second
 * timer on mHandler that dismisses the dialog, and dismiss() cancels that timer. The power and
 * mute flags live only in this dialog and flip on each click.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every click on the remote's views comes to this one listener, which tells the buttons apart by
 * view id.
 */
public class smarthome_dianshi_dialog extends Dialog implements View.OnClickListener {
    /**
     * This constructor applies the DialogRight style. deviceInfo may be null, in which case show()
     * skips loading the state and onClick ignores every button.
     */
    public smarthome_dianshi_dialog(Context context, DeviceInfo deviceInfo) {
        super(context, R.style.DialogRight);
        this.deviceInfo = deviceInfo;
    }

    /**
     * Unlike the public constructor, this one does not apply the DialogRight style.
     */
    protected smarthome_dianshi_dialog(Context context, boolean cancelable, DeviceInfo deviceInfo, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.deviceInfo = deviceInfo;
    }
    /**
     * 20s自动关闭
     */
    public void dialogAutoDismiss() {

        // Clearing any pending message first means each call restarts the countdown instead of
        // queuing a second one. For example, a key pressed 15 s after show moves dismissal to 35
        // s.
        if (mHandler.hasMessages(MSG_DIALOG_AUTO_DISMISS)) {
            mHandler.removeMessages(MSG_DIALOG_AUTO_DISMISS);
        }
        mHandler.sendEmptyMessageDelayed(MSG_DIALOG_AUTO_DISMISS,20000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only down events restart the timer, and the key is still passed on to Dialog's own
        // handling.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            dialogAutoDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These views are bound in onCreate and read by show() and onClick.
     */
    ImageView dianshi_kaiguan;
    View dianshi_view;
    ImageView dianshiyinliangjian;
    ImageView dianshiyinliangjia;
    ImageView dianshiup;
    ImageView dianshileft;
    ImageView dianshicenter;
    ImageView dianshiright;
    ImageView dianshidown;
    ImageView dianshipindaojian;
    ImageView dianshipindaojia;
    ImageView dianshi_zhuye;
    ImageView dianshi_caidan;
    ImageView dianshi_jingyin;
    ImageView close_window;
    TextView dianshi0txt;
    TextView dianshi1txt;
    TextView dianshi2txt;
    TextView dianshi3txt;
    TextView dianshi4txt;
    TextView dianshi5txt;
    TextView dianshi6txt;
    TextView dianshi7txt;
    TextView dianshi8txt;
    TextView dianshi9txt;
    /**
     * Local mute flag, starting false, so the first mute click sends the mute label and the next
     * one sends the unmute label.
     */
    boolean issilent=false;
    /**
     * When true, the next power click sends the "open" label. show() may overwrite it from the
     * stored device state.
     */
    boolean turnoff=true;
    DeviceInfo deviceInfo=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens narrower than 1000 px get the compact layout; all others get the widget layout.
        if (getContext().getResources().getDisplayMetrics().widthPixels < 1000) {
            setContentView(R.layout.dianshi_layout_u6);
        }else {
            setContentView(R.layout.dianshi_layout_widget);
        }
        //效果：显示在最顶层，不会被Home键退出
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // Without overlay permission, the main screen is opened, but the dialog setup still
            // carries on.
            if (!Settings.canDrawOverlays(getContext())) {
                //如果App还没获得悬浮窗权限,则打开主界面
                Intent intent = new Intent(getContext(), MainMenu.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }

        //隐藏底部导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.RIGHT;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int screen_width = dm.widthPixels;
        int screen_height = dm.heightPixels;
        // The dialog gets full width only when both sides are 500 px or less. For example, a
        // 1280x800 screen gives a width of 1280*2/3 = 853 px, while 480x480 gives MATCH_PARENT.
        if (screen_width > 500 || screen_height > 500) {
            lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 2 / 3;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;//设置高度为填充父组件
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.dark_blue_60);
         dianshi_kaiguan = findViewById(R.id.dianshi_kaiguan);
        dianshi_kaiguan.setVisibility(View.VISIBLE);
        dianshi_view = findViewById(R.id.dianshi_view);
        dianshi_view.setVisibility(View.VISIBLE);
         dianshiyinliangjian = findViewById(R.id.dianshiyinliangjian);
         dianshiyinliangjia= findViewById(R.id.dianshiyinliangjia);
      dianshiup= findViewById(R.id.dianshiup);
      dianshileft= findViewById(R.id.dianshileft);
     dianshicenter= findViewById(R.id.dianshicenter);
      dianshiright= findViewById(R.id.dianshiright);
      dianshidown= findViewById(R.id.dianshidown);
         dianshipindaojian = findViewById(R.id.dianshipindaojian);
        dianshipindaojia= findViewById(R.id.dianshipindaojia);
         dianshi_zhuye = findViewById(R.id.dianshi_zhuye);
         dianshi_caidan= findViewById(R.id.dianshi_caidan);
         dianshi_jingyin = findViewById(R.id.dianshi_jingyin);
         dianshi0txt=findViewById(R.id.dianshi0txt);
        dianshi1txt=findViewById(R.id.dianshi1txt);
        dianshi2txt=findViewById(R.id.dianshi2txt);
        dianshi3txt=findViewById(R.id.dianshi3txt);
        dianshi4txt=findViewById(R.id.dianshi4txt);
        dianshi5txt=findViewById(R.id.dianshi5txt);
        dianshi6txt=findViewById(R.id.dianshi6txt);
        dianshi7txt=findViewById(R.id.dianshi7txt);
        dianshi8txt=findViewById(R.id.dianshi8txt);
        dianshi9txt=findViewById(R.id.dianshi9txt);
        dianshi_kaiguan.setOnClickListener(this);
        dianshiyinliangjian.setOnClickListener(this);
        dianshiyinliangjia.setOnClickListener(this);
        dianshiup.setOnClickListener(this);
        dianshileft.setOnClickListener(this);
        dianshicenter.setOnClickListener(this);
        dianshiright.setOnClickListener(this);
        dianshidown.setOnClickListener(this);
        dianshipindaojian.setOnClickListener(this);
        dianshipindaojia.setOnClickListener(this);
        dianshi_zhuye.setOnClickListener(this);
        dianshi_caidan.setOnClickListener(this);
        dianshi_jingyin.setOnClickListener(this);
        dianshi0txt.setOnClickListener(this);
        dianshi1txt.setOnClickListener(this);
        dianshi2txt.setOnClickListener(this);
        dianshi3txt.setOnClickListener(this);
        dianshi4txt.setOnClickListener(this);
        dianshi5txt.setOnClickListener(this);
        dianshi6txt.setOnClickListener(this);
        dianshi7txt.setOnClickListener(this);
        dianshi8txt.setOnClickListener(this);
        dianshi9txt.setOnClickListener(this);
        // Closing goes through dismiss(), which also cancels the pending auto-dismiss message.
        close_window=findViewById(R.id.close_window);
        close_window.setVisibility(View.VISIBLE);
        close_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Replaces the target device and re-checks overlay permission on M and later. The switch image
     * is not refreshed until the next show().
     */
    public void initdata(DeviceInfo deviceInfo){
        this.deviceInfo=deviceInfo;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getContext())) {
                //如果App还没获得悬浮窗权限,则打开主界面
                Intent intent = new Intent(getContext(), MainMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }
    @Override
    public void show() {
        // super.show() runs first because it triggers onCreate on the first show, so
        // dianshi_kaiguan is bound before its image is set below.
        super.show();
        if(deviceInfo!=null){
            //初始化开关按钮状态
            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
            if(devicestates!=null&&devicestates.size()>0){
                int state = devicestates.get(0).getState();
                if(state==0){
                    turnoff=true;
                    dianshi_kaiguan.setImageResource(R.drawable.switch_btn_off_03);
                }else  if(state==1){
                    dianshi_kaiguan.setImageResource(R.drawable.switch_btn_open_03);
                    turnoff=false;
                }
            }
            setTitle(deviceInfo.getName());
        }
       // Each show starts a fresh 20-second window.
       dialogAutoDismiss();
    }

    @Override
    public void dismiss() {
        // The handler itself calls dismiss(), and this removal keeps a manual dismiss from being
        // followed by a stale message.
        super.dismiss();
        if(mHandler.hasMessages(MSG_DIALOG_AUTO_DISMISS)){
            mHandler.removeMessages(MSG_DIALOG_AUTO_DISMISS);
        }
    }

    @Override
    public void onClick(View view) {

       // onClick does not call dialogAutoDismiss, so tapping buttons does not extend the 20-second
       // window; only key presses and show() do.
       if(deviceInfo!=null){
           String txt="";
           switch (view.getId()){
               case R.id.dianshi_kaiguan://打开电视
                   // The flag and image flip before the command lookup, so they change even when
                   // no matching command is found.
                   if (turnoff){
                       dianshi_kaiguan.setImageResource(R.drawable.switch_btn_open_03);
                       turnoff=false;
                       txt="打开";
                   }else {
                       turnoff=true;
                       dianshi_kaiguan.setImageResource(R.drawable.switch_btn_off_03);
                       txt="关闭";
                   }
                   break;
               case R.id.dianshiyinliangjian://音量减
                   txt="音量减";
                   break;
               case R.id.dianshiyinliangjia://音量加
                   txt="音量加";
                   break;
               case R.id.dianshiup://上
                   txt="上";
                   break;
               case R.id.dianshileft://左
                   txt="左";
                   break;
               case R.id.dianshicenter://确定
                   txt="确定";
                   break;
               case R.id.dianshiright://右
                   txt="右";
                   break;
               case R.id.dianshidown://下
                   txt="下";
                   break;
               case R.id.dianshipindaojian://频道减
                   txt="频道减";
                   break;
               case R.id.dianshipindaojia://频道加
                   txt="频道加";
                   break;
               case R.id.dianshi_zhuye://主页
                   txt="主页";
                   break;
               case R.id.dianshi_caidan://菜单
                   txt="菜单";
                   break;
               case R.id.dianshi_jingyin://静音
                   // The mute flag also flips before the lookup, whether or not a command exists.
                   if(issilent){
                       issilent=false;
                       txt="取消静音";
                   }else {
                       issilent=true;
                       txt="静音";
                   }
                   break;
               case R.id.dianshi0txt:
                   txt="0";
                   break;
               case R.id.dianshi1txt:
                   txt="1";
                   break;
               case R.id.dianshi2txt:
                   txt="2";
                   break;
               case R.id.dianshi3txt:
                   txt="3";
                   break;
               case R.id.dianshi4txt:
                   txt="4";
                   break;
               case R.id.dianshi5txt:
                   txt="5";
                   break;
               case R.id.dianshi6txt:
                   txt="6";
                   break;
               case R.id.dianshi7txt:
                   txt="7";
                   break;
               case R.id.dianshi8txt:
                   txt="8";
                   break;
               case R.id.dianshi9txt:
                   txt="9";
                   break;
               default:
                   break;
           }
           List<CommandInfo> commandInfos = new ArrayList<>();
           // For power labels, the query matches rows with this device id and a name equal to
           // either generic switch name or the label itself. The list order is not set, so the
           // first row may be a generic one.
           if(txt.equals("打开")||txt.equals("关闭")){
               commandInfos=Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())).whereOr(CommandInfoDao.Properties.Name.eq("开关"),
                       CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq(txt)).list();
           }else {
               // Every other label needs a row whose name matches it exactly for this device.
               commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(txt)).list();
           }
           if(commandInfos.size()>0){
               // Only the first matching command is passed on, together with the device and a null
               // third argument.
               ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfos.get(0),null);
           }else {
               // The user gets a short toast and the miss is logged under the fragment tag.
               Toast.makeText(getContext(), "未找到相关指令", Toast.LENGTH_SHORT).show();
               Log.e("dianshifragment","未找到相关指令");
           }
        }

    }

    /**
     * This is the message code shared by dialogAutoDismiss, dismiss and the handler below.
     */
    private final static int MSG_DIALOG_AUTO_DISMISS = 10010;
    /**
     * A Handler built with no arguments uses the Looper of the thread that creates it, so
     * dismiss() runs on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only the auto-dismiss code is acted on; other messages fall through to the default
            // handling.
            if (msg.what == MSG_DIALOG_AUTO_DISMISS) {
                dismiss();
            }
            super.handleMessage(msg);
        }
    };

}
