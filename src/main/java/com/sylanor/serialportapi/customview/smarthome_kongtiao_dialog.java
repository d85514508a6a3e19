/*
 * Shows an air-conditioner control panel as a right-aligned overlay dialog for one device, and
 * turns button presses into stored device commands. show() reads the device's saved state word
 * from the database and decodes power, mode, fan speed, swing and temperature from its bit fields
 * to set up the buttons and the two dials. Each click updates the in-memory fields, builds a
 * category and command name, and either sends a coded command through httpclientLM (maker "朗迈") or
 * looks up a matching CommandInfo and passes it to ControllDeviceUtil. A Handler message closes
 * the dialog after 20 seconds unless a key press restarts the countdown.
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
import android.widget.Toast;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog state is held in plain fields shared by show(), onClick() and setkongtiaomode(), so a
 * field changed by one click is the starting point for the next.
 */
public class smarthome_kongtiao_dialog extends Dialog implements View.OnClickListener {

    ImageView kongtiao_chushi;
    ImageView kongtiao_zhire;
    ImageView kongtiao_zhileng;
    ImageView kongtiao_saofeng;
    ImageView kongtiao_kaiguan;
    View kongtiao_view;
    DialProgress mDialProgress, dial_progress_bar_fs;
    /**
     * Temperature limits for the plus and minus buttons: clicks clamp currentTemperature to
     * 16..31.
     */
    int minvalue = 16;
    int maxvalue = 31;
    int currentTemperature = 25;

    ImageView kongtiaoreduce_wd_img;
    ImageView kongtiaoplus_wd;
    ImageView kongtiaoplus_fs;
    ImageView kongtiaoplus_fx;

    /**
     * Fan speed index 0..5, used both as the index into the three name arrays (six entries each)
     * and, times 20, as the fan dial value.
     */
    int wendspeed = 1;
    String[] wendspeedname = {"1档", "2档", "3档", "4档", "5档", "6档"};
    String[] wendspeedname2 = {"低风", "中风", "高风", "自动风", "高风", "高风"};
    String[] wendspeedname3 = {"最小风", "低速风", "中速风", "高速风", "自动风", "最大风"};
    /**
     * Swing index 0..3 into the two direction name arrays; 3 also stands for "swing off" when
     * show() decodes the state word.
     */
    int wenddirection = 0;
    String[] wenddirectionname = {"左右扫风", "上下扫风", "上下及左右扫风", "关闭扫风"};
    String[] wenddirectionname2 = {"左右扫风", "上下扫风", "扫风", "关闭扫风"};

    /**
     * Mode value taken from bits 24-27; it doubles as the index into modenname, so 0 is heating, 1
     * cooling, 3 dehumidify and 4 fan.
     */
    int mode = 1;
    String[] modenname = {"制热", "制冷", "自动模式", "除湿", "送风"};
    /**
     * Fallback state word when the database has no row for the device; decoded by show() it gives
     * power 1, mode 1, fan 2 and temperature 0x16, which is 22.
     */
    int cuttentstatevalue = 0x11201602;
    /**
     * true means the unit is shown as off; the power button flips it and picks the icon from it.
     */
    boolean turnoff = true;
    ImageView close_window;
    DeviceInfo deviceInfo = null;

    public smarthome_kongtiao_dialog(Context context, DeviceInfo _deviceInfo) {
        // Uses the DialogRight theme, unlike the protected constructor, which keeps the default
        // theme and adds a cancel listener.
        super(context, R.style.DialogRight);
        deviceInfo = _deviceInfo;
    }

    protected smarthome_kongtiao_dialog(Context context, boolean cancelable, DeviceInfo _deviceInfo, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        deviceInfo = _deviceInfo;
    }

    /**
     * Restarts the 20-second auto-close timer by clearing any queued 10010 message and posting a
     * fresh one, so only the latest call counts.
     */
    public void dialogAutoDismiss() {
        if (mHandler.hasMessages(10010)) {
            mHandler.removeMessages(10010);
        }

        mHandler.sendEmptyMessageDelayed(10010, 20000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Each key-down event pushes the auto-close back by another 20 seconds; the key is still
        // handled normally afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            dialogAutoDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = this.getContext().getResources().getDisplayMetrics();
        // Screens narrower than 1000 pixels get the compact layout, wider ones the widget layout;
        // both must hold every view id looked up below.
        if (dm.widthPixels < 1000) {
            this.setContentView(R.layout.kongtiao_layout_u6);
        } else {
            this.setContentView(R.layout.kongtiao_layout_widget);
        }

        // The window type depends on the API level: overlay type from Android O, system alert on M
        // to N, toast type below M.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            //判断悬浮窗是否已获得授权
            boolean hasPermission = Settings.canDrawOverlays(this.getContext());
            // Without overlay permission the main activity is started instead; the new-task flag
            // is needed because the dialog's context may not be an activity.
            if (!hasPermission) {
                Intent intent = new Intent(this.getContext(), MainMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                this.getContext().startActivity(intent);
            }
        } else {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        }
        // Immersive sticky flags hide the status and navigation bars while the panel is shown.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION /*hide navigation bar*/);

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        layoutParams.gravity = Gravity.RIGHT;
        DisplayMetrics dm2 = this.getContext().getResources().getDisplayMetrics();
        // If either screen side is over 500 pixels the panel takes two thirds of the width, e.g.
        // 1920 wide gives 1280; only tiny screens get full width.
        if (dm2.widthPixels > 500 || dm2.heightPixels > 500) {
            layoutParams.width = this.getContext().getResources().getDisplayMetrics().widthPixels * 2 / 3;
        } else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);
        this.getWindow().setBackgroundDrawableResource(R.color.dark_blue_60);
        kongtiao_kaiguan = this.findViewById(R.id.kongtiao_kaiguan);
        kongtiao_kaiguan.setVisibility(View.VISIBLE);
        kongtiao_view = findViewById(R.id.kongtiao_view);
        kongtiao_view.setVisibility(View.VISIBLE);
        kongtiao_zhire = this.findViewById(R.id.kongtiao_zhire);
        kongtiao_zhileng = this.findViewById(R.id.kongtiao_zhileng);
        kongtiao_saofeng = this.findViewById(R.id.kongtiao_saofeng);
        kongtiao_chushi = this.findViewById(R.id.kongtiao_chushi);

        kongtiaoreduce_wd_img = this.findViewById(R.id.kongtiaoreduce_wd_img);
        kongtiaoplus_wd = this.findViewById(R.id.kongtiaoplus_wd);
        kongtiaoplus_fs = this.findViewById(R.id.kongtiaoplus_fs);
        kongtiaoplus_fx = this.findViewById(R.id.kongtiaoplus_fx);
        mDialProgress = (DialProgress) this.findViewById(R.id.dial_progress_bar);
        dial_progress_bar_fs = (DialProgress) this.findViewById(R.id.dial_progress_bar_fs);
        // All the control buttons share this dialog's onClick(), which tells them apart by view
        // id.
        kongtiao_kaiguan.setOnClickListener(this);
        kongtiao_zhire.setOnClickListener(this);
        kongtiao_zhileng.setOnClickListener(this);
        kongtiao_saofeng.setOnClickListener(this);
        kongtiao_chushi.setOnClickListener(this);
        kongtiaoreduce_wd_img.setOnClickListener(this);
        kongtiaoplus_wd.setOnClickListener(this);
        kongtiaoplus_fs.setOnClickListener(this);
        kongtiaoplus_fx.setOnClickListener(this);

        close_window = this.findViewById(R.id.close_window);
        close_window.setVisibility(View.VISIBLE);
        // The close button dismisses directly, which also cancels the pending auto-close message
        // and stops the dial animations.
        close_window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Swaps in another device and repeats the overlay permission check; the new device's state is
     * loaded only on the next show().
     */
    public void initdata(DeviceInfo _deviceInfo) {
        deviceInfo = _deviceInfo;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断悬浮窗是否已获得授权
            boolean hasPermission = Settings.canDrawOverlays(this.getContext());
            if (!hasPermission) {
                Intent intent = new Intent(this.getContext(), MainMenu.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                this.getContext().startActivity(intent);
            }
        }
    }

    @Override
    public void show() {
        // super.show() comes first because it runs onCreate() on the first showing, and the views
        // used below must exist before they are updated.
        super.show();

        if (this.deviceInfo != null) {
            setTitle(deviceInfo.getName());
            // Loads the saved state rows for this device id; only the first row's state word is
            // used, and with no rows the current value is kept.
            List<Devicestate> DevicestateList = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(this.deviceInfo.getId())).list();

            if (DevicestateList != null && DevicestateList.size() > 0) {
                this.cuttentstatevalue = DevicestateList.get(0).getState();
            }
            setkongtiaomode();

            // state word: bits 28-31 power, 24-27 mode, 20-23 fan speed, 18-19 swing direction, 16-17 swing switch, 8-15 temperature
            wendspeed = (this.cuttentstatevalue & 0x00f00000) >> 20;
            int direction = (this.cuttentstatevalue & 0x000c0000) >> 18;
            int switchwind = (this.cuttentstatevalue & 0x00030000) >> 16;
            // Power nibble: 0 shows off and 1 shows on; any other value leaves turnoff and the
            // icon as they were.
            int moden = (this.cuttentstatevalue & 0xf0000000) >> 28;
            if (moden == 0) {
                turnoff = true;
                kongtiao_kaiguan.setImageResource(R.drawable.switch_btn_off_03);
            } else if (moden == 1) {
                kongtiao_kaiguan.setImageResource(R.drawable.switch_btn_open_03);
                turnoff = false;
            }
            // A non-zero swing switch field overrides the direction bits and selects index 3,
            // "swing off".
            if (switchwind == 0) {
                wenddirection = direction;
            } else {
                wenddirection = 3;
            }

            // Readings below minvalue fall back to 25, e.g. a stored 0x0A (10) shows 25 on the
            // dial.
            currentTemperature = (this.cuttentstatevalue & 0x0000ff00) >> 8;
            if (currentTemperature < minvalue) {
                currentTemperature = 25;
            }
            mDialProgress.setValue(currentTemperature);

            // A stored fan speed of 0 is shown as 2, so the dial starts at 40 instead of empty.
            if (wendspeed == 0) {
                wendspeed = 2;
            }
            dial_progress_bar_fs.setValue(wendspeed * 20);
        }

        // Every showing arms the auto-close timer, even when no device is set.
        dialogAutoDismiss();
    }

    /**
     * Highlights the button for the mode in bits 24-27 of the state word; mode 2 (auto) has no
     * button, so the previous highlight stays.
     */
    private void setkongtiaomode() {
        mode = (this.cuttentstatevalue & 0x0f000000) >> 24;
        if (mode == 0) {
            kongtiao_zhire.setBackgroundResource(R.color.picker_center);
            kongtiao_zhileng.setBackground(null);
            kongtiao_saofeng.setBackground(null);
            kongtiao_chushi.setBackground(null);
        } else if (mode == 1) {
            kongtiao_zhire.setBackground(null);
            kongtiao_zhileng.setBackgroundResource(R.color.picker_center);
            kongtiao_saofeng.setBackground(null);
            kongtiao_chushi.setBackground(null);
        } else if (mode == 4) {
            kongtiao_zhire.setBackground(null);
            kongtiao_zhileng.setBackground(null);
            kongtiao_saofeng.setBackgroundResource(R.color.picker_center);
            kongtiao_chushi.setBackground(null);
        } else if (mode == 3) {
            kongtiao_zhire.setBackground(null);
            kongtiao_zhileng.setBackground(null);
            kongtiao_saofeng.setBackground(null);
            kongtiao_chushi.setBackgroundResource(R.color.picker_center);
        }
    }

    @Override
    public void dismiss() {
        // Removing the pending message stops a later timer from calling dismiss() again; the dial
        // wave animations are also stopped here.
        super.dismiss();
        if (mHandler.hasMessages(10010)) {
            mHandler.removeMessages(10010);
        }
        mDialProgress.stopWaveAnimator();
        dial_progress_bar_fs.stopWaveAnimator();
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a device is set, and they do not restart the auto-close timer.
        if (this.deviceInfo != null) {

            // categoryname chooses the coded command for the 朗迈 path and the toast text;
            // commandname holds the comma-separated command names looked up for other makers.
            String commandname = "";
            String categoryname = "模式";
            switch (v.getId()) {
                case R.id.kongtiao_zhire:
                    mode = 0;
                    commandname = modenname[0];
                    // Mode buttons rewrite only bits 24-27: e.g. 0x11201602 with mode 4 becomes
                    // 0x14201602; the temperature, fan and swing cases change only their own
                    // fields, not this word.
                    cuttentstatevalue = (cuttentstatevalue & 0xf0ffffff) | mode << 24;
                    setkongtiaomode();
                    break;
                case R.id.kongtiao_zhileng:
                    mode = 1;
                    commandname = modenname[1];
                    cuttentstatevalue = (cuttentstatevalue & 0xf0ffffff) | mode << 24;
                    setkongtiaomode();
                    break;
                case R.id.kongtiao_saofeng:
                    mode = 4;
                    commandname = modenname[4];
                    cuttentstatevalue = (cuttentstatevalue & 0xf0ffffff) | mode << 24;
                    setkongtiaomode();
                    break;
                case R.id.kongtiao_chushi:
                    mode = 3;
                    commandname = modenname[3];
                    cuttentstatevalue = (cuttentstatevalue & 0xf0ffffff) | mode << 24;
                    setkongtiaomode();
                    break;
                case R.id.kongtiaoreduce_wd_img:
                    categoryname = "温度-";
                    currentTemperature--;
                    if (currentTemperature < minvalue) {
                        currentTemperature = minvalue;
                    }
                    mDialProgress.setValue(currentTemperature);
                    commandname = currentTemperature + "度";
                    break;
                case R.id.kongtiaoplus_wd:
                    categoryname = "温度+";
                    currentTemperature++;
                    if (currentTemperature > maxvalue) {
                        currentTemperature = maxvalue;
                    }
                    mDialProgress.setValue(currentTemperature);
                    commandname = currentTemperature + "度";
                    break;
                case R.id.kongtiaoplus_fs:
                    categoryname = "风量";
                    wendspeed++;
                    // Fan speed cycles 0 to 5 and wraps back to 0: at 5 a press gives 0 and a dial
                    // value of 0.
                    if (wendspeed > 5) {
                        wendspeed = 0;
                    }
                    dial_progress_bar_fs.setValue(wendspeed * 20);

                    // Joins the three name styles for this speed so whichever naming the device's
                    // stored commands use can match.
                    commandname = wendspeedname[wendspeed] + "," + wendspeedname2[wendspeed] + "," + wendspeedname3[wendspeed];
                    break;
                case R.id.kongtiaoplus_fx:
                    categoryname = "手动风向";
                    wenddirection++;
                    // After index 3 the direction wraps to 0 and the category becomes automatic
                    // direction, while the command names stay those of index 0.
                    if (wenddirection >= 4) {
                        wenddirection = 0;
                        categoryname = "自动风向";
                    }
                    commandname = wenddirectionname[wenddirection] + "," + wenddirectionname2[wenddirection];
                    break;
                case R.id.kongtiao_kaiguan:

                    // The power button only toggles the flag and icon; it does not write the power
                    // nibble of the state word.
                    if (turnoff) {
                        kongtiao_kaiguan.setImageResource(R.drawable.switch_btn_open_03);
                        turnoff = false;
                        categoryname = "开关,打开";
                        commandname = categoryname;
                    } else {
                        turnoff = true;
                        categoryname = "开关,关闭";
                        commandname = categoryname;
                        kongtiao_kaiguan.setImageResource(R.drawable.switch_btn_off_03);

                    }
                    break;
                default:
                    // Unknown ids fall through with empty names, so the lookup below searches for
                    // an empty command name.
                    categoryname = commandname;
                    break;
            }

            // 朗迈 devices use a single stored command named "朗迈指令", which dealArcCode combines with
            // the category name and the device MAC before sending by the device's send type.
            if (this.deviceInfo.getMaker().equals("朗迈")) {
                List<CommandInfo> templist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())
                        , CommandInfoDao.Properties.Name.eq("朗迈指令")).list();
                if (templist.size() > 0) {

                    String maccode = httpclientLM.dealArcCode(categoryname, templist.get(0).getSendcommand(), this.deviceInfo.getMAC(), templist.get(0));

                    httpclientLM.sendMsg(this.deviceInfo.getSendtype(), maccode, null);
                    Log.e("LMkongtiaofragment", this.deviceInfo.getSendtype() + " //  " + templist.get(0).getSendcommand());
                }

            } else {
                List<CommandInfo> commandInfoList = new ArrayList<>();
                // A comma-separated name is split so the query matches any of its parts, e.g.
                // "2档,高风,中速风" finds a command stored under any of those three names.
                if (commandname.contains(",")) {
                    String[] array1 = commandname.split(",");

                    commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(this.deviceInfo.getId()), CommandInfoDao.Properties.Name.in((Object[]) array1)).list();
                } else {
                    commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(this.deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(commandname)).list();
                }
                // Only the first matching command is used; with no match a toast and log entry
                // report the category name.
                if (commandInfoList.size() > 0) {
                    new ControllDeviceUtil(this.deviceInfo, commandInfoList.get(0), null);
                } else {
                    Toast.makeText(this.getContext(), "未找到相关指令" + categoryname, Toast.LENGTH_SHORT).show();
                    Log.e("kongtiaofragment", "未找到相关指令" + categoryname);
                }
            }

        }
    }

    /**
     * The handler is bound to the looper of the thread that creates the dialog, and it closes the
     * dialog when the 10010 auto-close message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10010) {
                dismiss();
            }
            super.handleMessage(msg);
        }
    };
}
