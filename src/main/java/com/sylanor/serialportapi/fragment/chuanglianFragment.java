/*
 * Shows one device's control panel with three buttons that look up stored commands by name for
 * that device and hand them to ControllDeviceUtil. onResume loads the device from the Long id in
 * the fragment arguments, shows a slider when enough matching commands exist, and picks a frame
 * animation from the saved device state. A long press on a button records it in view1 and opens a
 * shared popup whose items call back into onClick. From there the user can edit, delete or give a
 * hex user id to that button's command. Add and edit dialogs open only when
 * Preferences.getCanEdit() returns false.
 */
package com.sylanor.serialportapi.fragment;

import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.bean.UserCommandIdDao;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog_2;
import com.sylanor.serialportapi.customview.EditInfoDialog_3;
import com.sylanor.serialportapi.customview.FrameAnimation;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

public class chuanglianFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener{
    Button chuanglianopen;
    Button chuanglianpause;
    Button chuanglianclose;
    AppCompatSeekBar jindu_seekbar;
    /**
     * Loaded in getdeviceinfo on every resume; onClick and onLongClick do nothing while it is
     * null, which covers a missing or failed load.
     */
    public DeviceInfo deviceInfo;
    ImageView chuanglian_bg;
    /**
     * Current frame animation on chuanglian_bg; it is replaced on open and close clicks and on
     * resume, so the old one is paused first while a reference still exists.
     */
    FrameAnimation frameAnimation;
    TextView editroom_text, deleteroom_text, deletedevice_text;
    /**
     * Created once on the first long press and reused; its items route back through onClick.
     */
    PopupWindow popupWindow;
    private DTIOperateCallback callback = new DTIOperateCallback() {
        @Override
        public void onSuccess(Object o, int i) {
        }

        @Override
        public void onFail(Object o, int i, String s) {
        }
    };
    /**
     * Button last long-pressed; the popup handlers read its id to pick the command name, so
     * onLongClick must set it before any popup item is tapped.
     */
    View view1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chuanglian_layout, container, false);
        // initview must run before onResume, because getdeviceinfo uses jindu_seekbar and
        // chuanglian_bg.
        initview(view);
        return view;
    }
    private void initview(View view) {
        chuanglianopen = (Button) view.findViewById(R.id.chuanglianopen);
        chuanglianpause = (Button) view.findViewById(R.id.chuanglianpause);
        chuanglianclose = (Button) view.findViewById(R.id.chuanglianclose);
        chuanglian_bg = (ImageView) view.findViewById(R.id.chuanglian_bg);
        jindu_seekbar = (AppCompatSeekBar) view.findViewById(R.id.jindu_seekbar);
        chuanglianopen.setOnClickListener(this);
        chuanglianpause.setOnClickListener(this);
        chuanglianclose.setOnClickListener(this);
        // Long presses go to onLongClick, which returns true, so a long press does not also fire
        // onClick.
        chuanglianopen.setOnLongClickListener(this);
        chuanglianpause.setOnLongClickListener(this);
        chuanglianclose.setOnLongClickListener(this);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-running on each resume re-reads the device, the slider commands and the state, so
        // changes saved from dialogs appear after the fragment returns.
        getdeviceinfo();
    }

    private void getdeviceinfo() {
        try {
            // Bundle.getLong returns 0 when the key is absent; any null from load then fails at
            // deviceInfo.getId(), and the catch below leaves the slider hidden.
            Long deviceid = getArguments().getLong(Constant.deviceid);
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceid);
            // Hidden before the query so the slider stays hidden when the query fails or finds too
            // few commands.
            jindu_seekbar.setVisibility(View.INVISIBLE);
            // greenDAO ANDs the where and whereOr conditions: same device, name containing "打开",
            // and remark or type equal to "百分比", sorted by Sort.
            List<CommandInfo> list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.like("%打开%"))
                    .whereOr(CommandInfoDao.Properties.Remark.eq("百分比"), CommandInfoDao.Properties.Type.eq("百分比"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list();
            // The slider appears only with six or more matches; five or fewer leave it hidden.
            if (list != null && list.size() > 5){
                jindu_seekbar.setVisibility(View.VISIBLE);
                // Progress runs from 0 to the command count less one, e.g. 11 commands give
                // 0..10. The position indexes the sorted commands and their name is looked up.
                jindu_seekbar.setMax(list.size() - 1);
                jindu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // send the command at the chosen position
                        String cmdName = list.get(seekBar.getProgress()).getName();
                        // This exact-name query shadows the outer list; when names repeat, the
                        // lowest Sort row wins.
                        List<CommandInfo> list = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(cmdName))
                                .orderAsc(CommandInfoDao.Properties.Sort).list();
                        if (list != null && list.size() > 0){
                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, list.get(0), null);
                        }
                    }
                });
            }
            // Only the first state row is read; state 0 selects the clclose frames and state 1 the
            // clopen frames, and any other value keeps the previous animation.
            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
            if (devicestates != null && devicestates.size() > 0) {
                int state = devicestates.get(0).getState();
                if (state == 0) {
                    frameAnimation = new FrameAnimation(chuanglian_bg, getRes(R.array.clclose), 80, false);
                    frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {
                            Log.d("FrameAnimation", "start");
                        }

                        @Override
                        public void onAnimationEnd() {
                            Log.d("FrameAnimation", "end");
                        }

                        @Override
                        public void onAnimationRepeat() {
                            Log.d("FrameAnimation", "repeat");
                        }
                    });
                } else if (state == 1) {
                    frameAnimation = new FrameAnimation(chuanglian_bg, getRes(R.array.clopen), 80, false);
                    frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {
                            Log.d("FrameAnimation", "start");
                        }

                        @Override
                        public void onAnimationEnd() {
                            Log.d("FrameAnimation", "end");
                        }

                        @Override
                        public void onAnimationRepeat() {
                            Log.d("FrameAnimation", "repeat");
                        }
                    });
                }

            }
        } catch (Exception e){
             e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Before the load finishes, or after it fails, every button and popup item is ignored.
        if (deviceInfo != null){
            // Default used by the pause button, which only stops the animation and then sends the
            // command named "暂停".
            String cmdname = "暂停";
            List<String> boardname = new ArrayList<>();
            switch (v.getId()){
                case R.id.chuanglianopen:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    // Open and close animations use 100 as the third argument, while those built
                    // on resume use 80.
                    frameAnimation = new FrameAnimation(chuanglian_bg, getRes(R.array.clopen), 100, false);
                    frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {
                            Log.d("FrameAnimation", "start");
                        }

                        @Override
                        public void onAnimationEnd() {
                            Log.d("FrameAnimation", "end");
                        }

                        @Override
                        public void onAnimationRepeat() {
                            Log.d("FrameAnimation", "repeat");
                        }
                    });
                    cmdname = "打开";
                    break;
                case R.id.chuanglianpause:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    break;
                case R.id.chuanglianclose:
                    if (frameAnimation != null) {
                        frameAnimation.pauseAnimation();
                    }
                    frameAnimation = new FrameAnimation(chuanglian_bg, getRes(R.array.clclose), 100, false);
                    frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
                        @Override
                        public void onAnimationStart() {
                            Log.d("FrameAnimation", "start");
                        }

                        @Override
                        public void onAnimationEnd() {
                            Log.d("FrameAnimation", "end");
                        }

                        @Override
                        public void onAnimationRepeat() {
                            Log.d("FrameAnimation", "repeat");
                        }
                    });
                    cmdname = "关闭";
                    break;
                // Popup items share this listener; these cases act on view1, the long-pressed
                // button, not on v.
                case R.id.editroom_text:
                    opreationView(view1, 1);
                    return;
                case R.id.deleteroom_text:
                    // Maps the long-pressed button to "打开", "暂停" or "关闭" and edits the user id of
                    // that device's first command with that exact name.
                    if (!Preferences.getCanEdit()){
                        String name = "打开";
                        switch (view1.getId()){
                            case R.id.chuanglianopen:
                                break;
                            case R.id.chuanglianpause:
                                name = "暂停";
                                break;
                            case R.id.chuanglianclose:
                                name = "关闭";
                                break;
                        }
                        List<CommandInfo> list1 = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(name)).list();
                        if (list1.size() > 0){
                            CommandInfo commandInfo = list1.get(0);
                            // Only UserCommandId rows with type 1 count here, and the same type is
                            // written back below.
                            List<UserCommandId> ucmdlist = Application.daoSession.getUserCommandIdDao().queryBuilder().where(UserCommandIdDao.Properties.Cmdid.eq(commandInfo.getId()), UserCommandIdDao.Properties.Type.eq(1)).list();
                            String uid = "";
                            if (ucmdlist.size() > 0){
                                // Stored as an int and shown as hex, e.g. 26 shows as "1a".
                                uid = Integer.toHexString(ucmdlist.get(0).getUsercmdid());
                            }

                            new EditInfoDialog_2(getContext(), R.style.Theme_Dialog, getString(R.string.edituid485),name, uid, new EditInfoDialog_2.btnOnclickLinstener() {
                                @Override
                                public void onConfirm(String msg1, String msg2) {
                                    try{
                                        UserCommandId userCommandId;
                                        // An existing row is updated in place, else a new one is
                                        // created, so saving keeps at most one type 1 row added
                                        // per command from here.
                                        if (ucmdlist.size() > 0){
                                            userCommandId = ucmdlist.get(0);
                                        } else {
                                            userCommandId = new UserCommandId();
                                        }

                                        userCommandId.setCmdid(commandInfo.getId());
                                        userCommandId.setType(1);
                                        // Parses the entry as hex, so "1a" stores 26; empty or
                                        // non-hex input such as "zz" throws NumberFormatException
                                        // and shows the toast.
                                        userCommandId.setUsercmdid(Integer.valueOf(msg2,16));
                                        Application.daoSession.getUserCommandIdDao().save(userCommandId);
                                    } catch (NumberFormatException e){
                                        Toast.makeText(getContext(), "输入的编号有误请重新输入", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onCancel() {

                                }
                            }, false).show();
                        } else {
                            Toast.makeText(getContext(), "没有找到对应指令，请添加后再给指令编号", Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs as soon as the dialog is shown, and also when editing is blocked, so
                    // the popup always closes.
                    popupWindow.dismiss();
                    return;
                case R.id.deletedevice_text:
                    opreationView(view1, 3);
                    return;
                // Any other view id falls back to the command named "打开".
                default:
                    cmdname = "打开";
                    break;
            }
            // Exact name match for this device; with several matches only the first is used.
            List<CommandInfo> list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(cmdname)).list();
            if (list.size() > 0){
                ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, list.get(0), null);
            } else {
                // With no command of that name, editing lets the user add one through a confirm
                // dialog and then an add dialog prefilled with the name.
                if (!Preferences.getCanEdit()) {
                    String addName = cmdname;
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "未找到相关指令", "请重新添加", new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {
                            new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.addCommand), addName, "", "", new EditInfoDialog_3.btnOnclickLinstener() {
                                @Override
                                public void onConfirm(String msg1, String msg2, String msg3) {
                                    CommandInfo info = new CommandInfo();
                                    info.setName(msg1);
                                    // The new command is tied to this device and takes the
                                    // device's control mode as its type; msg2 becomes the send
                                    // string and msg3 the receive string.
                                    info.setDeviceid(deviceInfo.getId());
                                    info.setType(deviceInfo.getControllmode());
                                    info.setRecevicommand(msg3);
                                    info.setSendcommand(msg2);
                                    Application.daoSession.getCommandInfoDao().save(info);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, false).show();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                    Log.e("chuanglianfragment", "未找到相关指令");
                }
            }
        }
    }

    /**
     * Turns an array resource into the resource ids of its items for FrameAnimation; an item with
     * no resource becomes -1.
     */
    private int[] getRes(int redid){
        TypedArray ar = getResources().obtainTypedArray(redid);
        int len = ar.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++)
            resIds[i] = ar.getResourceId(i, -1);
        // The TypedArray must be recycled after reading; the ids are copied out first so they
        // outlive it.
        ar.recycle();
        return resIds;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a loaded device no popup opens, yet true is still returned, so the long press is
        // consumed.
        if (deviceInfo != null){
            view1 = v;
            showPopupwindow(v);
        }
        return true;
    }

    public void showPopupwindow(View parentView) {
        if (popupWindow == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_menu, null);
            ((LinearLayout) view.findViewById(R.id.popup_bg)).setBackgroundResource(R.color.menu_blue);
            editroom_text = (TextView) view.findViewById(R.id.editroom_text);
            editroom_text.setText(getString(R.string.editCommand));
            editroom_text.setOnClickListener(this);
            deleteroom_text = (TextView) view.findViewById(R.id.deleteroom_text);
            deleteroom_text.setText(getString(R.string.edituid485));
            deleteroom_text.setOnClickListener(this);
            deletedevice_text = (TextView) view.findViewById(R.id.deletedevice_text);
            deletedevice_text.setText(getString(R.string.deleteCommand));
            deletedevice_text.setOnClickListener(this);
            // The size is given in pixels.
            popupWindow = new PopupWindow(165, 195);
            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A background drawable is set so the window can be dismissed by outside touches;
            // colour 0 keeps it transparent.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        if (!popupWindow.isShowing()) {
            // Anchored below view1, the button saved by onLongClick, and not shown a second time
            // while already visible.
            popupWindow.showAsDropDown(view1);
        }

    }

    /**
     * temp 1 opens the edit dialog and temp 3 the delete confirmation for the command named by the
     * long-pressed button; other values only close the popup.
     */
    public void opreationView(View view, int temp) {
        if (!Preferences.getCanEdit()) {
            String name = "打开";
            List<String> boardname = new ArrayList<>();
            switch (view.getId()){
                case R.id.chuanglianopen:
                    break;
                case R.id.chuanglianpause:
                    name = "暂停";
                    break;
                case R.id.chuanglianclose:
                    name = "关闭";
                    break;
            }
            // Same name mapping as the user id case in onClick; only the first exact match is
            // edited or deleted.
            List<CommandInfo> list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(name)).list();
            if (list.size() > 0) {
                CommandInfo commandInfo = list.get(0);
                if (temp == 3){
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "删除指令", "是否删除", new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {
                            Application.daoSession.getCommandInfoDao().delete(commandInfo);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                } else if (temp == 1){
                    // Prefilled with the current name, send and receive strings; update writes
                    // back the same row, and a renamed command is no longer found by its button.
                    new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.editCommand), commandInfo.getName(), commandInfo.getSendcommand(), commandInfo.getRecevicommand(), new EditInfoDialog_3.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg1, String msg2, String msg3) {
                            commandInfo.setName(msg1);
                            commandInfo.setSendcommand(msg2);
                            commandInfo.setRecevicommand(msg3);
                            Application.daoSession.getCommandInfoDao().update(commandInfo);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, false).show();
                }
            } else {
                Log.e("chuanglianfragment", "未找到相关指令");
            }
        }
        // Reached on every path, including when editing is blocked or no command matched.
        popupWindow.dismiss();
    }
}
