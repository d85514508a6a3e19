/*
 * Shows a light-switch screen for one device whose id comes from the fragment arguments: a power
 * button plus brightness and colour-temperature sliders, each backed by named commands stored for
 * that device. Every resume reloads the device, builds each slider from its commands and restores
 * the power state from the stored device state. Taps and slider releases look up a command by name
 * and hand it, with the device, to ControllDeviceUtil. A long press, allowed only while
 * Preferences.getCanEdit() is false, opens a popup to edit or delete the command the next tap
 * would use, or to give it a hex user id. The shared field ison decides both which command a tap
 * sends and which one the popup acts on.
 */
package com.sylanor.serialportapi.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;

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
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LMswitchFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Current power state as shown by power_img; set from the first stored Devicestate on resume
     * and flipped on every tap of the power button before any command lookup.
     */
    boolean ison = false;
    private ImageView power_img;
    /**
     * Loaded afresh on every resume; stays null if the argument lookup or load fails, in which
     * case power taps find no command and the long-press popup is not shown.
     */
    public DeviceInfo deviceInfo;
    AppCompatSeekBar liangdu_seekbar;
    AppCompatSeekBar sewen_seekbar;
    /**
     * Command chosen by opreationView, kept in a field so the confirm callbacks of the edit and
     * delete dialogs act on the same object.
     */
    CommandInfo commandInfo;

    //================================================长按编辑=====================================
    TextView editroom_text;
    TextView deleteroom_text;
    TextView deletedevice_text;
    /**
     * Built on the first long press and reused afterwards; its items and onClick dismiss it.
     */
    PopupWindow popupWindow;
    /**
     * The view that was long-pressed, saved so the popup's placement and its item handlers refer
     * to it.
     */
    View view1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获得fragment的布局
        View view = inflater.inflate(R.layout.lmkaiguan, container, false);
        initview(view);
        return view;
    }

    /**
     * Only finds the views and wires the power button; the seekbars get their range and listeners
     * on each resume in getdeviceinfo.
     */
    private void initview(View v) {
        power_img = (ImageView) v.findViewById(R.id.power_img);
        power_img.setOnClickListener(this);
        power_img.setOnLongClickListener(this);
        // Starts with the off image; getdeviceinfo switches it once a stored state is found.
        power_img.setImageResource(R.drawable.icon_sensor_switch_power_close);

        liangdu_seekbar = v.findViewById(R.id.liangdu_seekbar);
        sewen_seekbar = v.findViewById(R.id.sewen_seekbar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here rather than in onCreateView means each return to the foreground re-reads
        // the device, its commands and its state.
        getdeviceinfo();
    }

    /**
     * 获取设备信息/获取设备状态
     */
    private void getdeviceinfo() {
        // Any failure, such as missing arguments or an unknown id leaving deviceInfo null, jumps
        // to the catch at the end and skips all remaining steps, so later sliders and the power
        // state may stay unset.
        try {
            // If the key is absent getLong gives 0; a load with no matching row returns null,
            // which makes the next deviceInfo.getId() call throw.
            Long l = getArguments().getLong(Constant.deviceid);
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(l);
            // 调光seekbar
            List<CommandInfo> listliangdu = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.like("%亮度%"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list();
            // The slider is shown only when more than five brightness commands exist; with five or
            // fewer it keeps the visibility from the layout and gets no listener.
            if (listliangdu != null && listliangdu.size() > 5) {
                liangdu_seekbar.setVisibility(View.VISIBLE);
                // 使用正则表达式替换非数字字符为空字符串
                String regex = "[^0-9]";
                Pattern pattern = Pattern.compile(regex);
                // 从指令名中取出数字作为进度条最小值
                String cmdnameliangdu = listliangdu.get(0).getName(); // 取第一条包含亮度的指令名
                int parseInt;
                try {
                    Matcher matcher = pattern.matcher(cmdnameliangdu);
                    // Strips every non-digit, so a name like "亮度10" yields "10"; a name without
                    // digits yields an empty string, which parseInt rejects and the catch turns
                    // into a minimum of 0.
                    String result = matcher.replaceAll("").trim();
                    parseInt = Integer.parseInt(result);
                }catch (Exception e){
                    e.printStackTrace();
                    parseInt = 0;
                }
                // setMin exists only from API 26; on older systems the bar starts at 0, so the
                // release handler below raises any lower progress to the parsed minimum.
                if (Build.VERSION.SDK_INT >= 26) {
                    liangdu_seekbar.setMin(parseInt);
                }
                // The maximum is the minimum plus the number of matching commands, less one.
                // Ten commands with a minimum of 1 give positions 1..10.
                liangdu_seekbar.setMax(parseInt + listliangdu.size() - 1);
                // Copied into an effectively final local so the anonymous listener can capture it.
                int min_f = parseInt;
                // Replaces any listener set on an earlier resume, so only one is active.
                liangdu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Commands go out only when the thumb is released, not while dragging. The
                        // position picks a command by exact name: with a minimum of 1 and progress
                        // 7 it looks for "亮度7"; progress 0 on a pre-26 system is first raised to
                        // 1. Nothing is sent when no name matches, for example when the command
                        // numbers have gaps.
                        int currentprogress = seekBar.getProgress();
                        if (min_f > currentprogress) {
                            currentprogress = min_f;
                        }
                        List<CommandInfo> listliangdu = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq("亮度" + currentprogress))
                                .orderAsc(CommandInfoDao.Properties.Sort).list();
                        if (listliangdu != null && listliangdu.size() > 0) {
                            // When several commands share the name, only the first in Sort order
                            // is used.
                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, listliangdu.get(0), null);
                        }
                    }
                });
            }

            // Colour temperature works the same way as brightness, with commands whose name
            // contains "色温" and the same more-than-five threshold.
            List<CommandInfo> listsewen = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.like("%色温%"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list();
            if (listsewen != null && listsewen.size() > 5) {
                sewen_seekbar.setVisibility(View.VISIBLE);
                // 使用正则表达式替换非数字字符为空字符串
                String regex = "[^0-9]";
                Pattern pattern = Pattern.compile(regex);
                // 从指令名中取出数字作为进度条最小值
                String cmdnameliangdu = listsewen.get(0).getName(); // 取第一条包含色温的指令名
                int parseInt;
                try {
                    Matcher matcher = pattern.matcher(cmdnameliangdu);
                    String result = matcher.replaceAll("").trim();
                    parseInt = Integer.parseInt(result);
                }catch (Exception e){
                    e.printStackTrace();
                    parseInt = 0;
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    sewen_seekbar.setMin(parseInt);
                }
                // Range runs from the first command's number to that number plus the command count
                // minus one; twelve commands starting at "色温2" give 2..13.
                sewen_seekbar.setMax(parseInt + listsewen.size() - 1);
                int min_f = parseInt;
                sewen_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // As with brightness, the released position is clamped up to min_f and
                        // matched to the name "色温" followed by that number.
                        int currentprogress = seekBar.getProgress();
                        if (min_f > currentprogress) {
                            currentprogress = min_f;
                        }
                        List<CommandInfo> listsewen = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq("色温" + currentprogress))
                                .orderAsc(CommandInfoDao.Properties.Sort).list();
                        if (listsewen != null && listsewen.size() > 0) {
                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, listsewen.get(0), null);
                        }
                    }
                });
            }
            // 开关状态
            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
            // Only the first state row is read. State 0 means off and 1 means on; any other value
            // leaves ison and the image as they were.
            if (devicestates != null && devicestates.size() > 0) {
                int devicestate = devicestates.get(0).getState();
                if (devicestate == 0) {
                    ison = false;
                    power_img.setImageResource(R.drawable.icon_sensor_switch_power_close); // 关灯图片
                } else if (devicestate == 1) {
                    ison = true;
                    power_img.setImageResource(R.drawable.icon_sensor_switch_power_open); // 开灯图片
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Exceptions raised while looking up commands or opening dialogs here are printed and
        // ignored; dialog callbacks run later, outside this try.
        try {
            // Starts empty so a case that finds nothing falls through to the missing-command
            // branch below.
            List<CommandInfo> commandInfos = new ArrayList<>();
            switch (v.getId()) {
                case R.id.power_img:
                    // The state and image flip before the lookup, so the button shows the new
                    // state even when no command is found. Turning off accepts a command named
                    // "开关", "电源" or "关闭"; turning on accepts "开关", "电源" or "打开". The query has no
                    // order, so when several match, the first row returned is used.
                    if (ison) {//开,点击反转关
                        ison = false;
                        power_img.setImageResource(R.drawable.icon_sensor_switch_power_close); // 关灯图片
                        if(deviceInfo!=null){
                            commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder()
                                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                    .whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("电源"), CommandInfoDao.Properties.Name.eq("关闭"))
                                    .list();
                        }
                    } else {//关，点击开
                        ison = true;
                        power_img.setImageResource(R.drawable.icon_sensor_switch_power_open); // 开灯图片
                        if(deviceInfo!=null){
                            commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder()
                                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                    .whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("电源"), CommandInfoDao.Properties.Name.eq("打开"))
                                    .list();
                        }
                    }
                    break;
                // Reached from the popup's second item, whose listener is this fragment. It edits
                // the type-1 user command id attached to the command named "打开" while ison is
                // true, or "关闭" while it is false.
                case R.id.deleteroom_text:
                    if(!Preferences.getCanEdit()){//不允许编辑才有该功能
                        String controlname = "打开";
                        if(ison){
                            controlname = "打开";
                        }else{
                            controlname = "关闭";
                        }
                        commandInfos=Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())
                                        ,CommandInfoDao.Properties.Name.eq(controlname))
                                .list();
                        // Without a matching command there is nothing to attach an id to, so a
                        // toast is shown instead.
                        if(commandInfos.size()>0) {
                            CommandInfo commandInfo = commandInfos.get(0);
                            // Only the first type-1 row for the command is shown and later
                            // updated.
                            List<UserCommandId> list = (Application.daoSession.getUserCommandIdDao().queryBuilder()
                                    .where(UserCommandIdDao.Properties.Cmdid.eq(commandInfo.getId())
                                            , UserCommandIdDao.Properties.Type.eq(1))).list();
                            String uid = "";
                            if(list.size()>0){
                                // The stored id is shown in hex, so 26 appears as "1a"; an empty
                                // string is shown when no row exists.
                                uid = Integer.toHexString(list.get(0).getUsercmdid());
                            }
                            new EditInfoDialog_2(getContext(), R.style.Theme_Dialog, getString(R.string.edituid485),
                                    controlname, uid, new EditInfoDialog_2.btnOnclickLinstener() {
                                @Override
                                public void onConfirm(String msg1, String msg2) {
                                    try {
                                        // type类型=1是用于单总线的
                                        UserCommandId userCommandId;
                                        // Uses list as captured when the dialog opened, so rows
                                        // saved since then are not seen.
                                        if(list.size()>0){// 如果原来数据有就更新
                                            userCommandId = list.get(0);
                                        } else {
                                            userCommandId = new UserCommandId();
                                        }
                                        userCommandId.setCmdid(commandInfo.getId());
                                        userCommandId.setType(1);
                                        // Entering "1A" stores 26; input that is not valid hex, is
                                        // empty or is too large for an int throws
                                        // NumberFormatException and shows the toast without
                                        // saving.
                                        userCommandId.setUsercmdid(Integer.valueOf(msg2, 16));// 按十六进制解析
                                        Application.daoSession.getUserCommandIdDao().save(userCommandId);
                                    }catch (NumberFormatException e){
                                        Toast.makeText(getContext(), "输入的编号有误请重新输入", Toast.LENGTH_SHORT).show();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, false).show();
                        }else{
                            Toast.makeText(getContext(), "没有找到对应指令，请添加后再给指令编号", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // 关闭
                    popupWindow.dismiss();
                    break;
            }
            // Runs after either case. For the power button it passes the found command to
            // ControllDeviceUtil; for the popup item, the named command found above is passed as
            // well.
            if (commandInfos.size() > 0) {
                ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfos.get(0), null);
            } else {
                // The add-command offer appears only for the power button and only while
                // getCanEdit() is false; the popup item already showed its own toast.
                if (!Preferences.getCanEdit()&&(v.getId()!=R.id.deleteroom_text)) {
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "未找到相关指令", "请重新添加", new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {
                            // Reads ison when the user confirms, which still holds the state set
                            // by the tap, so the suggested name matches what was looked for: "打开"
                            // after switching on, "关闭" after switching off.
                            String commandname = "打开";
                            if(ison){
                                commandname = "打开";
                            }else{
                                commandname = "关闭";
                            }
                            new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.addCommand),
                                    commandname, "", "", new EditInfoDialog_3.btnOnclickLinstener() {
                                @Override
                                public void onConfirm(String msg1, String msg2, String msg3) {
                                    // The new command takes its type from the device's control
                                    // mode, with msg2 as the send command and msg3 as the receive
                                    // command. It is only saved; a later tap finds it if its name
                                    // is one of the looked-up names.
                                    CommandInfo commandInfo = new CommandInfo();
                                    commandInfo.setName(msg1);
                                    commandInfo.setDeviceid(deviceInfo.getId());
                                    commandInfo.setType(deviceInfo.getControllmode());
                                    commandInfo.setRecevicommand(msg3);
                                    commandInfo.setSendcommand(msg2);
                                    Application.daoSession.getCommandInfoDao().save(commandInfo);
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The popup is offered only while getCanEdit() is false and a device has been loaded.
        if (!Preferences.getCanEdit()) {//不允许编辑才有该功能
            if (deviceInfo != null) {
                view1 = v;
                showPopupwindow(v);
            }
        }
        // Returning true consumes the press, so a click is not also delivered for it.
        return true;
    }

    /**
     * 长按弹出pop
     */
    public void showPopupwindow(View view) {
        // The content view and its listeners are built once; later calls only show the existing
        // window.
        if (popupWindow == null) {
            View popview = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_menu, null);
            LinearLayout linearLayout01 = (LinearLayout) popview.findViewById(R.id.popup_bg);
            linearLayout01.setBackgroundResource(R.color.menu_blue);
            editroom_text = (TextView) popview.findViewById(R.id.editroom_text);
            editroom_text.setText(getString(R.string.editCommand));
            // The edit and delete items act on view1 rather than on their own view, so they use
            // the button saved by onLongClick.
            editroom_text.setOnClickListener((view2) -> {
                opreationView(view1, 1);
                popupWindow.dismiss();
            });
            deleteroom_text = (TextView) popview.findViewById(R.id.deleteroom_text);
            deleteroom_text.setText(getString(R.string.edituid485));
            // Routed through onClick, which treats the deleteroom_text id as the user-id editor.
            deleteroom_text.setOnClickListener(LMswitchFragment.this);
            deletedevice_text = (TextView) popview.findViewById(R.id.deletedevice_text);
            deletedevice_text.setText(getString(R.string.deleteCommand));
            deletedevice_text.setOnClickListener((view2) -> {
                opreationView(view1, 3);
                popupWindow.dismiss();
            });

            // Fixed size in pixels, not scaled for screen density.
            popupWindow = new PopupWindow(165, 195);// 设置popwindow的大小
            popupWindow.setContentView(popview);
            popupWindow.setOutsideTouchable(true); // 设置外部可触摸
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Skipped while already visible, so a second long press does not show it again.
        if (!popupWindow.isShowing()) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // Screens no larger than 500 by 500 pixels get the popup centred and shifted 240 right
            // and 60 up; larger screens place it below the pressed view.
            if (width <= 500 && height <= 500) {
                popupWindow.showAtLocation(view1, Gravity.CENTER, 240, -60);
            } else {
                popupWindow.showAsDropDown(view1);
            }
        }
    }

    /**
     * 编辑/删除指令
     *
     * @param temp 1为编辑，3为删除
     */
    public void opreationView(View view, int temp) {
        // The target is the command a power tap would send next: while ison is true the off set
        // ("开关", "电源", "关闭"), otherwise the on set ("开关", "电源", "打开"); the first row returned is
        // used.
        List<CommandInfo> commandInfos = new ArrayList<>();
        if (ison) {//开,点击反转关
            if(deviceInfo!=null){
                commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                        .whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("电源"), CommandInfoDao.Properties.Name.eq("关闭")).list();
            }
        } else {//关，点击开
            if(deviceInfo!=null){
                commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                        .whereOr(CommandInfoDao.Properties.Name.eq("开关"), CommandInfoDao.Properties.Name.eq("电源"), CommandInfoDao.Properties.Name.eq("打开")).list();
            }
        }
        // With no match, or with temp other than 1 or 3, no dialog appears and the popup is just
        // closed.
        if (commandInfos != null && commandInfos.size() > 0) {
            commandInfo = commandInfos.get(0);
            if (temp == 3) {
                new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "删除指令", "是否删除", new ConfirInfoDialog.btnOnclickLinstener() {
                    @Override
                    public void onConfirm(String msg) {
                        // Deletes the row held in commandInfo when the user confirms.
                        Application.daoSession.getCommandInfoDao().delete(commandInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            } else if (temp == 1) {
                new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.editCommand),
                        commandInfo.getName(), commandInfo.getSendcommand(), commandInfo.getRecevicommand(), new EditInfoDialog_3.btnOnclickLinstener() {
                    @Override
                    public void onConfirm(String msg1, String msg2, String msg3) {
                        // The same object is changed and written back with update, so it keeps its
                        // id and device.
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
        }
        popupWindow.dismiss();
    }

}
