/*
 * An air-conditioner style control panel built on a fragment. On resume it loads a device record
 * using the id in the fragment arguments. It decodes the stored packed state word into mode, fan
 * speed, fan direction and temperature, then shows them on two dials and on four highlighted mode
 * buttons. A tap changes one setting and builds a command label from the name tables. For one
 * maker the label feeds an encoded command sent through httpclientLM; for others it finds a stored
 * CommandInfo that is handed to ControllDeviceUtil. A long press remembers the pressed view and
 * opens a shared popup whose entries edit, renumber or delete the stored command for that view's
 * current label.
 */
package com.sylanor.serialportapi.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.sylanor.serialportapi.customview.DialProgress;
import com.sylanor.serialportapi.customview.EditInfoDialog_2;
import com.sylanor.serialportapi.customview.EditInfoDialog_3;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the click and long-click listener for the eight control icons and for the three
 * popup entries, so onClick dispatches on view id for all of them.
 */
public class kongtiaoFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener{

    /**
     * The first four icons are mode buttons highlighted by setkongtiaomode; the last four step the
     * temperature down and up, cycle the fan speed and cycle the fan direction.
     */
    ImageView kongtiao_chushi, kongtiao_zhire, kongtiao_zhileng, kongtiao_saofeng, kongtiaoreduce_wd_img,kongtiaoplus_wd,kongtiaoplus_fs,kongtiaoplus_fx;
    /**
     * Temperature dial and fan dial; the fan dial shows wendspeed times 20, so speeds 0..5 map to
     * 0..100.
     */
    DialProgress mDialProgress, dial_progress_bar_fs;
    /**
     * The last long-pressed control; the popup actions read its id to decide which command label
     * to work on.
     */
    View view1;
    /**
     * Created on the first long press and reused afterwards.
     */
    PopupWindow popupWindow;
    TextView editroom_text, deleteroom_text, deletedevice_text;
    /**
     * Temperature clamp range for the plus and minus buttons, 16 to 31 inclusive; minvalue is also
     * the threshold below which a decoded temperature becomes 25.
     */
    int minvalue = 16;
    int maxvalue = 31;
    int currentTemperature = 25;

    /*风速多级*/
    int wendspeed = 1;
    /**
     * Three alternative names per fan speed index 0..5; they are joined with commas so that a
     * stored command matching any one of them is found.
     */
    String[] wendspeedname = new String[]{"1档", "2档", "3档", "4档", "5档", "6档"};
    String[] wendspeedname2 = new String[]{"自动风速", "低风", "中风", "高风", "高风", "高风"};
    String[] wendspeedname3 = new String[]{"最小风", "低速风", "中速风", "高速风", "自动风", "最大风"};
    /*风向*/
    int wenddirection = 0;
    /**
     * Two alternative names per direction index 0..3, joined the same way; index 3 is the
     * swing-off entry.
     */
    String[] wenddirectionname = new String[]{"左右扫风", "上下扫风", "上下及左右扫风", "关闭扫风"};
    String[] wenddirectionname2 = new String[]{"左右扫风", "上下扫风", "扫风", "关闭扫风"};

    /*工作模式*/
    int mode = 1;
    /**
     * Indexed by mode 0..4; the mode buttons use indexes 0, 1, 4 and 3, so no tap selects index 2.
     */
    String[] modenname = new String[]{"制热", "制冷", "自动模式", "除湿", "送风"};

    //当前的基本状态值
    int cuttentstatevalue = 0x11201602;
    /**
     * Loaded in onResume; while it is null, taps and long presses do nothing.
     */
    public DeviceInfo deviceInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        // When both screen dimensions are at most 500 px the compact layout is used; any larger
        // screen gets the regular one.
        if (widthPixels <= 500 && heightPixels <= 500) {
            rootView = inflater.inflate(R.layout.kongtiao_layout_u6, container, false);
        } else {

            rootView = inflater.inflate(R.layout.kongtiao_layout, container, false);
        }
        initview(rootView);
        return rootView;
    }

    /**
     * Binds the eight controls and the two dials, and attaches this fragment as their click and
     * long-click listener.
     */
    private void initview(View rootView) {
        kongtiao_zhire = rootView.findViewById(R.id.kongtiao_zhire);
        kongtiao_zhileng = rootView.findViewById(R.id.kongtiao_zhileng);
        kongtiao_saofeng = rootView.findViewById(R.id.kongtiao_saofeng);
        kongtiao_chushi = rootView.findViewById(R.id.kongtiao_chushi);
        kongtiaoreduce_wd_img = rootView.findViewById(R.id.kongtiaoreduce_wd_img);
        kongtiaoplus_wd = rootView.findViewById(R.id.kongtiaoplus_wd);
        kongtiaoplus_fs = rootView.findViewById(R.id.kongtiaoplus_fs);
        kongtiaoplus_fx = rootView.findViewById(R.id.kongtiaoplus_fx);
        mDialProgress = rootView.findViewById(R.id.dial_progress_bar);
        dial_progress_bar_fs = rootView.findViewById(R.id.dial_progress_bar_fs);
        kongtiao_zhire.setOnClickListener(this);
        kongtiao_zhileng.setOnClickListener(this);
        kongtiao_saofeng.setOnClickListener(this);
        kongtiao_chushi.setOnClickListener(this);
        kongtiaoreduce_wd_img.setOnClickListener(this);
        kongtiaoplus_wd.setOnClickListener(this);
        kongtiaoplus_fs.setOnClickListener(this);
        kongtiaoplus_fx.setOnClickListener(this);
        kongtiao_zhire.setOnLongClickListener(this);
        kongtiao_zhileng.setOnLongClickListener(this);
        kongtiao_saofeng.setOnLongClickListener(this);
        kongtiao_chushi.setOnLongClickListener(this);
        kongtiaoreduce_wd_img.setOnLongClickListener(this);
        kongtiaoplus_wd.setOnLongClickListener(this);
        kongtiaoplus_fs.setOnLongClickListener(this);
        kongtiaoplus_fx.setOnLongClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the device on every resume, so the state below is read for the current
        // arguments.
        getdeviceinfo();
        // Only the first Devicestate row for the device is used; with no device or no row, the
        // previous cuttentstatevalue (initially the default word) is kept.
        List<Devicestate> devicestates = deviceInfo == null ? null : Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
        if (devicestates != null && devicestates.size() > 0) {
            cuttentstatevalue = devicestates.get(0).getState();
            // A primary state below 2 is not used, and the second state field is taken instead.
            if (cuttentstatevalue < 2) {
                cuttentstatevalue = devicestates.get(0).getState2();
            }

        }

        setkongtiaomode();
        // The word packs mode in bits 24-27, fan speed in bits 20-23, direction in bits 18-19, a
        // direction-off flag in bits 16-17 and temperature in bits 8-15. For the default
        // 0x11201602 this gives mode 1, speed 2, flag 0, direction 0 and temperature 0x16 = 22.
        wendspeed = (cuttentstatevalue & 0xffffff) >> 20;
        int i = (cuttentstatevalue & 0x3ffff) >> 16;
        // Any nonzero flag forces direction 3.
        if (i == 0) {
            wenddirection = (cuttentstatevalue & 0xfffff) >> 18;
        } else {
            wenddirection = 3;
        }
        currentTemperature = (cuttentstatevalue & 0xffff) >> 8;
        // A temperature under 16, including a zero byte, falls back to 25.
        if (currentTemperature < minvalue) {
            currentTemperature = 25;
        }
        mDialProgress.setdefaultValue(currentTemperature);
        // A zero speed is shown as 2, so the next plus press after a zero state lands on 3.
        if (wendspeed == 0) {
            wendspeed = 2;
        }
        dial_progress_bar_fs.setdefaultValue(wendspeed * 20);
    }

    /**
     * Reads the mode from bits 24-27 and highlights the matching button, clearing the other three.
     * Mode 2, or any value above 4, matches no branch and leaves the highlights as they were.
     */
    private void setkongtiaomode() {
        mode = (cuttentstatevalue & 0xfffffff) >> 24;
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

    /**
     * Reads the device id from the arguments and loads the DeviceInfo. Any exception, such as one
     * from absent arguments, is printed and leaves deviceInfo unchanged.
     */
    private void getdeviceinfo() {
        try {
            Bundle arguments = getArguments();
            long deviceId = arguments.getLong(Constant.deviceid);
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("kongtiaofragment", "onDestroy");
        // Stops the dial animations before dropping the references to the dials.
        mDialProgress.stopWaveAnimator();
        dial_progress_bar_fs.stopWaveAnimator();
        mDialProgress = null;
        dial_progress_bar_fs = null;
    }

    /**
     * A control tap updates local state, sets cmdname for the maker-specific path and
     * addcommdstring for the database lookup, then reaches the send step after the switch. Popup
     * entries return early and never send.
     */
    @Override
    public void onClick(View v) {
        if (deviceInfo == null) {
            return;
        }
        String addcommdstring = "", cmdname = "";
        switch (v.getId()) {
            case R.id.kongtiao_zhire:
                mode = 0;
                cmdname = "模式";
                addcommdstring = modenname[mode];
                // Clears bits 24-27 and writes the new mode there; for example, 0x11201602 with
                // mode 4 becomes 0x14201602. setkongtiaomode then reads the mode back from this
                // word. Only the mode cases write into the state word.
                cuttentstatevalue = (cuttentstatevalue & 0Xf0ffffff) | (mode << 24);
                setkongtiaomode();
                break;
            case R.id.kongtiao_zhileng:
                mode = 1;
                cmdname = "模式";
                addcommdstring = modenname[mode];
                cuttentstatevalue = (cuttentstatevalue & 0Xf0ffffff) | (mode << 24);
                setkongtiaomode();
                break;
            case R.id.kongtiao_saofeng:
                mode = 4;
                cmdname = "模式";
                addcommdstring = modenname[mode];
                cuttentstatevalue = (cuttentstatevalue & 0Xf0ffffff) | (mode << 24);
                setkongtiaomode();
                break;
            case R.id.kongtiao_chushi:
                mode = 3;
                cmdname = "模式";
                addcommdstring = modenname[mode];
                cuttentstatevalue = (cuttentstatevalue & 0Xf0ffffff) | (mode << 24);

                setkongtiaomode();
                break;
            case R.id.kongtiaoreduce_wd_img:
                // Clamps at 16, and the lookup label is the new temperature with a degree suffix;
                // from 22 the label names 21.
                currentTemperature--;
                if (currentTemperature < minvalue) {
                    currentTemperature = minvalue;
                }
                mDialProgress.setValue(currentTemperature);
                cmdname = "温度-";
                addcommdstring = currentTemperature + "度";
                break;

            case R.id.kongtiaoplus_wd:
                currentTemperature++;
                if (currentTemperature > maxvalue) {
                    currentTemperature = maxvalue;
                }
                mDialProgress.setValue(currentTemperature);
                cmdname = "温度+";
                addcommdstring = currentTemperature + "度";
                break;
            case R.id.kongtiaoplus_fs:
                // Cycles through 0..5 with 5 wrapping to 0. For example, 2 becomes 3 and the dial
                // shows 60, while 5 becomes 0 and the dial shows 0.
                wendspeed++;
                if (wendspeed > 5) {
                    wendspeed = 0;
                }
                dial_progress_bar_fs.setValue(wendspeed * 20);
                cmdname = "风量";
                addcommdstring = wendspeedname[wendspeed] + "," + wendspeedname2[wendspeed] + "," + wendspeedname3[wendspeed];
                break;
            case R.id.kongtiaoplus_fx:
                // Cycles through 0..3. Wrapping from 3 to 0 picks the automatic-direction command
                // name for the maker-specific path; every other step picks the manual one.
                wenddirection++;
                if (wenddirection >= 4) {
                    wenddirection = 0;
                    cmdname = "自动风向";
                } else {
                    cmdname = "手动风向";
                }
                addcommdstring = wenddirectionname[wenddirection] + "," + wenddirectionname2[wenddirection];
                break;
            // Popup entry that opens the editor for the stored command of the long-pressed
            // control.
            case R.id.editroom_text:
                opreationView(view1, 1);
                return;


            // Popup entry that edits the numeric id kept in a type-1 UserCommandId row for the
            // long-pressed control's command. The work runs only when Preferences.getCanEdit() is
            // false, and the popup is dismissed either way.
            case R.id.deleteroom_text:
                if (!Preferences.getCanEdit()) {
                    List<CommandInfo> commandInfos;
                    // Uses the same label mapping as opreationView; the two must stay in step when
                    // controls change.
                    switch (view1.getId()) {
                        case R.id.kongtiao_zhire:
                            addcommdstring = modenname[0];
                            break;
                        case R.id.kongtiao_zhileng:
                            addcommdstring = modenname[1];
                            break;
                        case R.id.kongtiao_saofeng:
                            addcommdstring = modenname[4];
                            break;
                        case R.id.kongtiao_chushi:
                            addcommdstring = modenname[3];
                            break;
                        case R.id.kongtiaoreduce_wd_img:
                        case R.id.kongtiaoplus_wd:
                            addcommdstring = currentTemperature + "度";
                            break;
                        case R.id.kongtiaoplus_fs:
                            addcommdstring = wendspeedname[wendspeed] + "," + wendspeedname2[wendspeed] + "," + wendspeedname3[wendspeed];
                            break;
                        case R.id.kongtiaoplus_fx:
                            addcommdstring = wenddirectionname[wenddirection] + "," + wenddirectionname2[wenddirection];
                            break;


                    }
                    // A comma-joined label matches any of its alternative names, and the first
                    // matching row is used.
                    if (addcommdstring.contains(",")) {
                        String[] strings = addcommdstring.split(",");
                        commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.in(strings)).list();
                    } else {
                        commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(addcommdstring)).list();
                    }
                    if (commandInfos.size() > 0) {
                        CommandInfo commandInfo = commandInfos.get(0);
                        List<UserCommandId> ucmdlist = Application.daoSession.getUserCommandIdDao().queryBuilder().where(UserCommandIdDao.Properties.Cmdid.eq(commandInfo.getId()), UserCommandIdDao.Properties.Type.eq(1)).list();
                        String s = "";
                        if (ucmdlist.size() > 0) {
                            // The stored id is shown in hex, so 26 appears as 1a.
                            s = Integer.toHexString(ucmdlist.get(0).getUsercmdid());
                        }
                        new EditInfoDialog_2(getContext(), R.style.Theme_Dialog, getString(R.string.edituid485), addcommdstring, s, new EditInfoDialog_2.btnOnclickLinstener() {
                            @Override
                            public void onConfirm(String msg1, String msg2) {
                                try {
                                    UserCommandId userCommandId;
                                    if (ucmdlist.size() > 0)
                                        userCommandId = ucmdlist.get(0);
                                    else
                                        userCommandId = new UserCommandId();

                                    userCommandId.setCmdid(commandInfo.getId());
                                    userCommandId.setType(1);
                                    // Parses the input as hex, so 1a saves 26. An existing row is
                                    // updated in place; otherwise a new one is saved. Bad input
                                    // shows a toast and saves nothing.
                                    userCommandId.setUsercmdid(Integer.valueOf(msg2, 16));
                                    Application.daoSession.getUserCommandIdDao().save(userCommandId);

                                } catch (NumberFormatException e) {
                                    Toast.makeText(kongtiaoFragment.this.getContext(), "输入的编号有误请重新输入", Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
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
                popupWindow.dismiss();
                return;
            case R.id.deletedevice_text:
                opreationView(view1, 3);
                return;
        }
        // Devices from this one maker use a single stored command with a fixed name. Its send
        // text, the MAC and cmdname are encoded by httpclientLM and sent with the device's send
        // type. With no such command nothing is sent.
        if (deviceInfo.getMaker().equals("朗迈")) {
            List<CommandInfo> info = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq("朗迈指令")).list();
            if (info.size() > 0) {


                String sendcode = httpclientLM.dealArcCode(cmdname, info.get(0).getSendcommand(), deviceInfo.getMAC(), info.get(0));
                httpclientLM.sendMsg(deviceInfo.getSendtype(), sendcode, callback);
                Log.e("LMkongtiaofragment", deviceInfo.getSendtype() + " //  " + info.get(0).getSendcommand());
            }
        } else {
            // Other makers send only when getCanEdit() is false. The first stored command found
            // for the label goes to a new ControllDeviceUtil, which is not kept.
            if (!Preferences.getCanEdit()) {
                Log.e("kongtiaofragment", "addcommdstring:" + addcommdstring);
                List<CommandInfo> commandInfos = new ArrayList<>();
                if (addcommdstring.contains(",")) {
                    String[] strings = addcommdstring.split(",");
                    commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.in(strings)).list();
                } else {
                    commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(addcommdstring)).list();
                }
                if (commandInfos.size() > 0) {
                    new ControllDeviceUtil(deviceInfo, commandInfos.get(0), null);
                } else {
                    String finalAddcommdstring = addcommdstring.split(",")[0];
                    // Offers to create the missing command, prefilled with the first label that
                    // was looked up.
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "未找到相关指令", "请重新添加", new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {
                            new EditInfoDialog_3(kongtiaoFragment.this.getContext(), R.style.Theme_Dialog, kongtiaoFragment.this.getString(R.string.addCommand), finalAddcommdstring, "", "", new EditInfoDialog_3.btnOnclickLinstener() {
                                @Override
                                public void onConfirm(String msg1, String msg2, String msg3) {
                                    // The new command is tied to this device and takes its type
                                    // from the device's control mode; msg2 becomes the send text
                                    // and msg3 the receive text.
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
                    Log.e("kongtiaofragment", "未找到相关指令");
                }
            }
        }

    }

    /**
     * Result callback for the maker-specific send; both outcomes are ignored.
     */
    private DTIOperateCallback callback = new DTIOperateCallback() {
        @Override
        public void onSuccess(Object o, int i) {

        }

        @Override
        public void onFail(Object o, int i, String s) {

        }
    };

    /**
     * Returning true consumes the long press, so the same touch does not also fire onClick. The
     * pressed view is kept in view1 for the popup actions.
     */
    @Override
    public boolean onLongClick(View v) {
        if (deviceInfo == null) {
            return true;
        }
        view1 = v;
        showPopupwindow(v);
        return true;
    }

    /**
     * Builds the three-entry menu once, relabels its entries as edit, renumber and delete, and
     * routes their clicks to onClick. It has a fixed size of 165 by 195 px, and the transparent
     * background with outside-touchable set lets touches outside close it.
     */
    public void showPopupwindow(View v) {
        if (popupWindow == null) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_menu, null);
            LinearLayout popup_bg = root.findViewById(R.id.popup_bg);
            popup_bg.setBackgroundResource(R.color.menu_blue);
            editroom_text = root.findViewById(R.id.editroom_text);
            editroom_text.setText(getString(R.string.editCommand));
            editroom_text.setOnClickListener(this);
            deleteroom_text = root.findViewById(R.id.deleteroom_text);
            deleteroom_text.setText(getString(R.string.edituid485));
            deleteroom_text.setOnClickListener(this);
            deletedevice_text = root.findViewById(R.id.deletedevice_text);
            deletedevice_text.setText(getString(R.string.deleteCommand));
            deletedevice_text.setOnClickListener(this);

            popupWindow = new PopupWindow(165, 195);
            popupWindow.setContentView(root);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // The menu is shown below the remembered view only if it is not already visible.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view1);
        }
    }

    /**
     * Rebuilds the command label from the long-pressed control and the current state, and finds
     * the matching stored command for this device. temp 3 then asks to delete it, and temp 1 opens
     * an editor for its name, send text and receive text. When getCanEdit() is true it only
     * dismisses the popup.
     */
    public void opreationView(View v, int temp) {
        if (Preferences.getCanEdit()) {
            popupWindow.dismiss();
            return;
        }
        List<CommandInfo> commandInfos = new ArrayList<>();
        String addcommdstring = "";
        switch (view1.getId()) {
            case R.id.kongtiao_zhire:
                addcommdstring = modenname[0];
                break;
            case R.id.kongtiao_zhileng:
                addcommdstring = modenname[1];
                break;
            case R.id.kongtiao_saofeng:
                addcommdstring = modenname[4];
                break;
            case R.id.kongtiao_chushi:
                addcommdstring = modenname[3];
                break;
            case R.id.kongtiaoreduce_wd_img:
            case R.id.kongtiaoplus_wd:
                addcommdstring = currentTemperature + "度";
                break;
            case R.id.kongtiaoplus_fs:
                addcommdstring = wendspeedname[wendspeed] + "," + wendspeedname2[wendspeed] + "," + wendspeedname3[wendspeed];
                break;
            case R.id.kongtiaoplus_fx:
                addcommdstring = wenddirectionname[wenddirection] + "," + wenddirectionname2[wenddirection];
                break;


        }
        if (addcommdstring.contains(",")) {
            String[] strings = addcommdstring.split(",");
            commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.in(strings)).list();
        } else {
            commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(addcommdstring)).list();
        }
        // Without a match only a log entry is written.
        if (commandInfos.size() > 0) {
            CommandInfo commandInfo = commandInfos.get(0);
            if (temp == 3) {
                new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "删除指令", "是否删除", new ConfirInfoDialog.btnOnclickLinstener() {
                    @Override
                    public void onConfirm(String msg) {
                        // The row is deleted only after confirmation.
                        Application.daoSession.getCommandInfoDao().delete(commandInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();

            } else if (temp == 1) {
                new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.editCommand), commandInfo.getName(), commandInfo.getSendcommand(), commandInfo.getRecevicommand(), new EditInfoDialog_3.btnOnclickLinstener() {
                    @Override
                    public void onConfirm(String msg1, String msg2, String msg3) {
                        commandInfo.setName(msg1);
                        commandInfo.setSendcommand(msg2);
                        commandInfo.setRecevicommand(msg3);
                        // The row already exists, so it is updated rather than inserted.
                        Application.daoSession.getCommandInfoDao().update(commandInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, false).show();

            }

        } else {
            Log.e("kongtiaofragment", "未找到相关指令");
        }
        // The popup closes right away, while the dialog stays open independently of it.
        popupWindow.dismiss();
    }
}
