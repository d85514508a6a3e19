/*
 * Right-hand curtain control panel drawn as an overlay window. show reloads the device's position
 * commands and plays the opening or closing frames from its stored state. Each button or seek-bar
 * release sends the device's stored command of the matching name and restarts a 20 s close timer,
 * as do key presses. That timer is a delayed message on mHandler, which is cleared again in
 * dismiss together with the running animation. initdata swaps the device before a later show.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.List;

/**
 * Curtain panel over the home screen, opened from the device widget: open, pause and close send
 * the device's stored commands of those names (the picture plays the opening or closing frames),
 * and with more than five "打开n%" commands a seek bar sends the one for its position. It closes
 * 20 s after it is shown or after the last key press.
 */
public class smarthome_chuanglian_dialog extends Dialog implements View.OnClickListener {

    /**
     * DialogRight is the theme for a panel that sits at the right edge.
     */
    public smarthome_chuanglian_dialog(Context context, DeviceInfo deviceInfo) {
        super(context, R.style.DialogRight);
        this.deviceInfo = deviceInfo;
    }

    /**
     * 20s自动关闭
     */
    public void dialogAutoDismiss() {
        // Removing the pending message first makes each call restart the countdown: a key press at
        // 15 s moves the close to 35 s.
        if (mHandler.hasMessages(MSG_DIALOG_AUTO_DISMISS)) {
            mHandler.removeMessages(MSG_DIALOG_AUTO_DISMISS);
        }
        mHandler.sendEmptyMessageDelayed(MSG_DIALOG_AUTO_DISMISS, 20000);
    }

    /**
     * Any key pressed down counts as activity and delays the auto close.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            dialogAutoDismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    Button chuanglianopen;
    Button chuanglianpause;
    Button chuanglianclose;
    AppCompatSeekBar jindu_seekbar;
    ImageView chuanglian_bg;
    ImageView close_window;
    FrameAnimation frameAnimation;
    DeviceInfo deviceInfo = null;
    /**
     * Position commands in Sort order; the seek bar's progress is used directly as an index into
     * this list.
     */
    List<CommandInfo> percentCommands;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chuanglian_layout_widget);
        //效果：显示在最顶层，不会被Home键退出
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // From API 23 a system alert window needs the draw-over-apps permission, so without it
            // the main menu is opened.
            if (!Settings.canDrawOverlays(getContext())) {
                //如果App还没获得悬浮窗权限,则打开主界面
                Intent intent = new Intent(getContext(), MainMenu.class);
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
        // Right-aligned and full height; with either side over 500 px the width is two thirds,
        // e.g. 853 px on a 1280 px wide screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.RIGHT;
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (dm.widthPixels > 500 || dm.heightPixels > 500) {
            lp.width = dm.widthPixels * 2 / 3;
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawableResource(R.color.dark_blue_60);
        chuanglianopen = findViewById(R.id.chuanglianopen);
        chuanglianpause = findViewById(R.id.chuanglianpause);
        chuanglianclose = findViewById(R.id.chuanglianclose);
        chuanglian_bg = findViewById(R.id.chuanglian_bg);
        jindu_seekbar = findViewById(R.id.jindu_seekbar);
        chuanglianopen.setOnClickListener(this);
        chuanglianpause.setOnClickListener(this);
        chuanglianclose.setOnClickListener(this);
        jindu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing the thumb counts as activity, then sends the command at that position.
                dialogAutoDismiss();
                if (deviceInfo != null) {
                    sendcommand(percentCommands.get(seekBar.getProgress()).getName());
                }
            }
        });
        close_window = findViewById(R.id.close_window);
        close_window.setOnClickListener(view -> dismiss());
    }

    /**
     * Replaces the target device; the next show() reloads the picture and the seek bar for it.
     */
    public void initdata(DeviceInfo deviceInfo) {
        // The overlay permission is checked here as well, because show may follow without onCreate
        // running again.
        this.deviceInfo = deviceInfo;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
        super.show();
        // super.show() runs onCreate the first time, so the views exist from here on
        if (deviceInfo != null) {
            setTitle(deviceInfo.getName());
            // the seek bar is only offered when the device has more than five position commands
            List<CommandInfo> list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.like("%打开%"))
                    .whereOr(CommandInfoDao.Properties.Remark.eq("百分比"), CommandInfoDao.Properties.Type.eq("百分比"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list();
            // Eleven matching commands give max 10, so every progress from 0 to 10 is a valid
            // index into percentCommands.
            if (list.size() > 5) {
                percentCommands = list;
                jindu_seekbar.setMax(list.size() - 1);
                jindu_seekbar.setVisibility(View.VISIBLE);
            } else {
                jindu_seekbar.setVisibility(View.INVISIBLE);
            }
            // an open curtain (state 1) plays the opening frames, any other the closing ones
            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
            // Only the first state row of the device is read.
            if (devicestates != null && devicestates.size() > 0 && devicestates.get(0).getState() == 1) {
                playframes(R.array.clopen);
            } else {
                playframes(R.array.clclose);
            }
        }
        dialogAutoDismiss();
    }

    @Override
    public void dismiss() {
        // Stops the frames and drops the pending close so a later show starts with a fresh timer.
        super.dismiss();
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
        }
        if (mHandler.hasMessages(MSG_DIALOG_AUTO_DISMISS)) {
            mHandler.removeMessages(MSG_DIALOG_AUTO_DISMISS);
        }
    }

    @Override
    public void onClick(View view) {
        dialogAutoDismiss();
        if (deviceInfo != null) {
            // Stays the pause command for the pause button and any other clicked view, which also
            // freezes the picture.
            String cmdname = "暂停";
            switch (view.getId()) {
                case R.id.chuanglianopen:
                    playframes(R.array.clopen);
                    cmdname = "打开";
                    break;
                case R.id.chuanglianclose:
                    playframes(R.array.clclose);
                    cmdname = "关闭";
                    break;
                default:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
            }
            sendcommand(cmdname);
        }
    }

    /**
     * Sends the first stored command of the device with exactly this name.
     */
    private void sendcommand(String cmdname) {
        // The name must match exactly; among duplicates the one with the lowest Sort is used.
        List<CommandInfo> commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder()
                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(cmdname))
                .orderAsc(CommandInfoDao.Properties.Sort).list();
        if (commandInfos.size() > 0) {
            // The command goes out through ControllDeviceUtil; no result is returned to this
            // dialog.
            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfos.get(0), null);
        } else {
            Toast.makeText(getContext(), "未找到相关指令", Toast.LENGTH_SHORT).show();
            Log.e("chuanglian_dialog", "未找到相关指令");
        }
    }

    /**
     * Pausing the previous animation stops its posted frames, so two sequences never draw on the
     * same image.
     */
    private void playframes(int arrayid) {
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
        }
        TypedArray ar = getContext().getResources().obtainTypedArray(arrayid);
        int[] resIds = new int[ar.length()];
        for (int i = 0; i < resIds.length; i++) {
            // Entries that are not resources become -1, which FrameAnimation skips.
            resIds[i] = ar.getResourceId(i, -1);
        }
        ar.recycle();
        // Ten frames a second, stopping on the last one.
        frameAnimation = new FrameAnimation(chuanglian_bg, resIds, 100, false);
    }

    private final static int MSG_DIALOG_AUTO_DISMISS = 10010;
    /**
     * The no-argument Handler uses the looper of the thread that builds the dialog, where dismiss
     * is then called.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DIALOG_AUTO_DISMISS) {
                dismiss();
            }
            super.handleMessage(msg);
        }
    };
}
