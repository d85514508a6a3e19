/*
 * Turns a television remote screen into lookups of stored commands for one device, and lets a long
 * press edit, delete or renumber the command behind a button. Each tap maps the button's view id
 * to a fixed command name. It then queries the CommandInfo table for a row with that name and the
 * device id loaded from the fragment arguments, and hands the first match to ControllDeviceUtil. A
 * long press remembers the pressed view in view1 and opens a shared popup menu. The popup's items
 * route back through onClick into opreationView, which uses getcommandname to find the command for
 * view1.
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

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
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

/**
 * Handles both tap and long press for every remote button, so one onClick switch serves the remote
 * keys and the three popup menu items.
 */
public class dianshiFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Reloaded from the database on every onResume; while it is null, taps and long presses do
     * nothing.
     */
    public DeviceInfo deviceInfo;
    /**
     * Mute state kept only in this fragment instance; it starts false and is not stored, so the
     * first mute tap after recreation always sends the mute name.
     */
    boolean issilent = false;
    /**
     * Created lazily on the first long press and reused afterwards, together with the three item
     * TextViews below it.
     */
    PopupWindow popupWindow;
    TextView editroom_text;
    TextView deleteroom_text;
    TextView deletedevice_text;
    /**
     * The view last long-pressed; the popup anchors to it and getcommandname derives the command
     * name from its id.
     */
    View view1;
    /**
     * Remote keys are ImageViews and digit keys are TextViews; all are wired to this fragment in
     * initview.
     */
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
     * Picks the compact layout only when both screen dimensions are at most 500 px, e.g. 480x480
     * gives dianshi_layout_u6 while 480x800 gives dianshi_layout; both layouts must contain every
     * id that initview looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int hight = dm.heightPixels;
        View view;
        if (width <= 500 && hight <= 500) {
            view = inflater.inflate(R.layout.dianshi_layout_u6, container, false);
        } else {
            view = inflater.inflate(R.layout.dianshi_layout, container, false);
        }
        initview(view);
        return view;
    }

    /**
     * Every view must exist in the inflated layout, otherwise the listener calls below throw on a
     * null view.
     */
    private void initview(View view) {
        dianshiyinliangjian = view.findViewById(R.id.dianshiyinliangjian);
        dianshiyinliangjia = view.findViewById(R.id.dianshiyinliangjia);
        dianshiup = view.findViewById(R.id.dianshiup);
        dianshileft = view.findViewById(R.id.dianshileft);
        dianshicenter = view.findViewById(R.id.dianshicenter);
        dianshiright = view.findViewById(R.id.dianshiright);
        dianshidown = view.findViewById(R.id.dianshidown);
        dianshipindaojian = view.findViewById(R.id.dianshipindaojian);
        dianshipindaojia = view.findViewById(R.id.dianshipindaojia);
        dianshi_zhuye = view.findViewById(R.id.dianshi_zhuye);
        dianshi_caidan = view.findViewById(R.id.dianshi_caidan);
        dianshi_jingyin = view.findViewById(R.id.dianshi_jingyin);
        dianshi0txt = view.findViewById(R.id.dianshi0txt);
        dianshi1txt = view.findViewById(R.id.dianshi1txt);
        dianshi2txt = view.findViewById(R.id.dianshi2txt);
        dianshi3txt = view.findViewById(R.id.dianshi3txt);
        dianshi4txt = view.findViewById(R.id.dianshi4txt);
        dianshi5txt = view.findViewById(R.id.dianshi5txt);
        dianshi6txt = view.findViewById(R.id.dianshi6txt);
        dianshi7txt = view.findViewById(R.id.dianshi7txt);
        dianshi8txt = view.findViewById(R.id.dianshi8txt);
        dianshi9txt = view.findViewById(R.id.dianshi9txt);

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

        dianshiyinliangjian.setOnLongClickListener(this);
        dianshiyinliangjia.setOnLongClickListener(this);
        dianshiup.setOnLongClickListener(this);
        dianshileft.setOnLongClickListener(this);
        dianshicenter.setOnLongClickListener(this);
        dianshiright.setOnLongClickListener(this);
        dianshidown.setOnLongClickListener(this);
        dianshipindaojian.setOnLongClickListener(this);
        dianshipindaojia.setOnLongClickListener(this);
        dianshi_zhuye.setOnLongClickListener(this);
        dianshi_caidan.setOnLongClickListener(this);
        dianshi_jingyin.setOnLongClickListener(this);
        dianshi0txt.setOnLongClickListener(this);
        dianshi1txt.setOnLongClickListener(this);
        dianshi2txt.setOnLongClickListener(this);
        dianshi3txt.setOnLongClickListener(this);
        dianshi4txt.setOnLongClickListener(this);
        dianshi5txt.setOnLongClickListener(this);
        dianshi6txt.setOnLongClickListener(this);
        dianshi7txt.setOnLongClickListener(this);
        dianshi8txt.setOnLongClickListener(this);
        dianshi9txt.setOnLongClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reloads the device on each resume so edits made elsewhere are picked up before the next tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        getdeviceinfo();
    }
    /**
     * Errors are printed and swallowed, leaving deviceInfo at its previous value, or null on the
     * first resume.
     */
    private void getdeviceinfo() {
        try {
            Bundle bundle=getArguments();
            if (bundle!=null) {
                // Bundle.getLong returns 0 when the key is absent, so a missing id loads the row
                // with key 0 rather than skipping the load.
                Long deviceid = bundle.getLong(Constant.deviceid);
                deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Popup items return early after opreationView; remote keys fall through to the command
     * lookup. Any other id leaves cmdname empty and still runs the query.
     */
    @Override
    public void onClick(View v) {
        if (deviceInfo != null) {
            String cmdname = "";
            switch (v.getId()) {
                // Popup menu items, registered in showPopupwindow; they act on view1, the button
                // that opened the popup.
                case R.id.editroom_text:
                    opreationView(view1, 1);
                    return;
                case R.id.deleteroom_text:
                    opreationView(view1, 2);
                    return;
                case R.id.deletedevice_text:
                    opreationView(view1, 3);
                    return;
                case R.id.dianshi0txt:
                    cmdname = "0";
                    break;
                case R.id.dianshi1txt:
                    cmdname = "1";
                    break;
                case R.id.dianshi2txt:
                    cmdname = "2";
                    break;
                case R.id.dianshi3txt:
                    cmdname = "3";
                    break;
                case R.id.dianshi4txt:
                    cmdname = "4";
                    break;
                case R.id.dianshi5txt:
                    cmdname = "5";
                    break;
                case R.id.dianshi6txt:
                    cmdname = "6";
                    break;
                case R.id.dianshi7txt:
                    cmdname = "7";
                    break;
                case R.id.dianshi8txt:
                    cmdname = "8";
                    break;
                case R.id.dianshi9txt:
                    cmdname = "9";
                    break;
                case R.id.dianshipindaojian:
                    cmdname = "频道减";
                    break;
                case R.id.dianshipindaojia:
                    cmdname = "频道加";
                    break;
                case R.id.dianshicenter:
                    cmdname = "确定";
                    break;
                case R.id.dianshi_caidan:
                    cmdname = "菜单";
                    break;
                case R.id.dianshi_zhuye:
                    cmdname = "主页";
                    break;
                case R.id.dianshi_jingyin:
                    // Flips on each tap, whether or not a matching command exists, so consecutive
                    // taps alternate between the mute and unmute names.
                    if (issilent) {
                        cmdname = "取消静音";
                        issilent = false;
                    } else {
                        cmdname = "静音";
                        issilent = true;
                    }

                    break;
                case R.id.dianshileft:
                    cmdname = "左";
                    break;
                case R.id.dianshidown:
                    cmdname = "下";
                    break;
                case R.id.dianshiup:
                    cmdname = "上";
                    break;
                case R.id.dianshiright:
                    cmdname = "右";
                    break;
                case R.id.dianshiyinliangjia:
                    cmdname = "音量加";
                    break;
                case R.id.dianshiyinliangjian:
                    cmdname = "音量减";
                    break;
                default:
                    break;
            }
            List<CommandInfo> applist = new ArrayList<>();
            // Exact match on device id and name; if several rows match, only the first returned is
            // used.
            applist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(cmdname)).list();
            if (applist.size() > 0) {
                // The matched command, the device and a null third argument go to
                // ControllDeviceUtil; this fragment does nothing further with the instance.
                ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, applist.get(0), null);
            } else {
                // The offer to add a missing command appears only when Preferences.getCanEdit()
                // returns false; otherwise a missing command is silently ignored.
                if (!Preferences.getCanEdit()){
                    // Copied into a final local so the anonymous dialog listeners can read it.
                    final String newcmdname = cmdname;
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "未找到相关指令", "请重新添加", new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {
                            // Prefills the name with the button's command name and leaves the send
                            // and receive fields blank; the final argument is passed as false.
                            new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.addCommand), newcmdname, "", "", new EditInfoDialog_3.btnOnclickLinstener(){

                                @Override
                                public void onConfirm(String msg, String msg2, String msg3) {
                                    // The lookup matches names exactly, so the saved name must
                                    // stay equal to the button's name (for example "5") for later
                                    // taps to find it.
                                    CommandInfo commandInfo=new CommandInfo();
                                    commandInfo.setName(msg);
                                    commandInfo.setDeviceid(deviceInfo.getId());
                                    // The command type is copied from the device's control mode at
                                    // creation time.
                                    commandInfo.setType(deviceInfo.getControllmode());
                                    commandInfo.setRecevicommand(msg3);
                                    commandInfo.setSendcommand(msg2);
                                    Application.daoSession.getCommandInfoDao().save(commandInfo);
                                }

                                @Override
                                public void onCancel() {

                                }
                            },false).show();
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
     * Records the view before showing the popup, because the popup's items read view1 and not
     * their own view.
     */
    @Override
    public boolean onLongClick(View v) {
        if (deviceInfo != null) {
            view1 = v;
            showPopupwindow(v);
        }
        // Returning true consumes the long press, so no click on the same button follows it.
        return true;
    }

    /**
     * Builds the menu once, relabelling the three items as edit command, edit 485 id and delete
     * command, and pointing each back to this fragment's onClick.
     */
    public void showPopupwindow(View view) {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_room_menu, null);
            LinearLayout popup_bg = (LinearLayout) contentView.findViewById(R.id.popup_bg);
            popup_bg.setBackgroundResource(R.color.menu_blue);
            editroom_text = (TextView) contentView.findViewById(R.id.editroom_text);
            editroom_text.setText(getString(R.string.editCommand));
            editroom_text.setOnClickListener(this);
            deleteroom_text = (TextView) contentView.findViewById(R.id.deleteroom_text);
            deleteroom_text.setText(getString(R.string.edituid485));
            deleteroom_text.setOnClickListener(this);
            deletedevice_text = (TextView) contentView.findViewById(R.id.deletedevice_text);
            deletedevice_text.setText(getString(R.string.deleteCommand));
            deletedevice_text.setOnClickListener(this);
            // Fixed size in pixels, 165 wide and 195 high, whatever the screen density.
            popupWindow = new PopupWindow(165, 195);
            popupWindow.setContentView(contentView);
            // 设置点击外部区域弹窗消失
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A transparent background drawable is set so that, together with setOutsideTouchable,
            // touching outside the window dismisses it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // Shows the popup only if it is not already showing, anchored under view1, which
        // onLongClick sets to the same view just before calling here.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view1);
        }
    }

    /**
     * temp selects the action: 1 edits name, send and receive strings, 2 sets the 485 user command
     * id, and 3 deletes the command. All of it runs only when Preferences.getCanEdit() returns
     * false, and in every case the popup is dismissed at the end.
     */
    public void opreationView(View view, final int temp) {
        if (!Preferences.getCanEdit()){
            List<CommandInfo> applist = new ArrayList<>();
            // The name comes from view1, the long-pressed button, not from the tapped menu item.
            final String cmdname = getcommandname();
            applist = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()), CommandInfoDao.Properties.Name.eq(cmdname)).list();
            if (applist.size() > 0) {
                // Only the first matching command is edited or deleted; other rows with the same
                // device and name are left as they are.
                final CommandInfo commandInfooo = applist.get(0);
                if (temp == 3) {//删除指令
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "删除指令", "是否删除", new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {
                            Application.daoSession.getCommandInfoDao().delete(commandInfooo);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                } else if (temp == 1) {//编辑指令
                    // On confirm the same entity is changed in place and updated, so its key and
                    // device id stay unchanged.
                    new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.editCommand), commandInfooo.getName(), commandInfooo.getSendcommand(), commandInfooo.getRecevicommand(), new EditInfoDialog_3.btnOnclickLinstener(){

                        @Override
                        public void onConfirm(String msg, String msg2, String msg3) {
                            commandInfooo.setName(msg);
                            commandInfooo.setSendcommand(msg2);
                            commandInfooo.setRecevicommand(msg3);
                            Application.daoSession.getCommandInfoDao().update(commandInfooo);
                        }

                        @Override
                        public void onCancel() {

                        }
                    },false).show();
                } else if (temp == 2) {
                    // Type 1 marks the 485 id rows for this command; the first row, if any,
                    // supplies the value shown and is reused on save.
                    final List<UserCommandId> finalUserCommandIds = Application.daoSession.getUserCommandIdDao().queryBuilder().where(UserCommandIdDao.Properties.Cmdid.eq(commandInfooo.getId()), UserCommandIdDao.Properties.Type.eq(1)).list();
                    String uidinfo = "";
                    if (finalUserCommandIds.size() > 0) {
                        // Shown as lowercase hex without padding, e.g. a stored 26 appears as
                        // "1a".
                        uidinfo = Integer.toHexString(finalUserCommandIds.get(0).getUsercmdid());
                    }
                    new EditInfoDialog_2(getContext(), R.style.Theme_Dialog, getString(R.string.edituid485), commandInfooo.getName(), uidinfo, new EditInfoDialog_2.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg1, String msg2) {
                            try {
                                UserCommandId userCommandId;
                                // Reusing the existing row keeps one id per command instead of
                                // adding a new row on each edit.
                                if (finalUserCommandIds.size() > 0) {
                                    userCommandId = finalUserCommandIds.get(0);
                                } else {
                                    userCommandId = new UserCommandId();
                                }
                                userCommandId.setCmdid(commandInfooo.getId());
                                userCommandId.setType(1);
                                // Parses the input as hex, so "1A" stores 26. Text that is not
                                // hex, or a value above 7fffffff such as "ffffffff", throws
                                // NumberFormatException before save is reached.
                                userCommandId.setUsercmdid(Integer.valueOf(msg2, 16));
                                Application.daoSession.getUserCommandIdDao().save(userCommandId);
                            } catch (NumberFormatException e) {
                                Toast.makeText(getContext(), "输入的编号有误请重新输入", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
        // In the flow shown here this is reached only through a popup item, which exists only
        // after showPopupwindow has created popupWindow.
        popupWindow.dismiss();
    }

    /**
     * Repeats the name mapping used by onClick, based on view1; an id it does not list returns the
     * empty initial name.
     */
    private String getcommandname() {
        String cmdname = "";
        // Guards the case where no button has been long-pressed yet.
        if (view1 == null) return cmdname;
        switch (view1.getId()) {
            case R.id.dianshi0txt:
                cmdname = "0";
                break;
            case R.id.dianshi1txt:
                cmdname = "1";
                break;
            case R.id.dianshi2txt:
                cmdname = "2";
                break;
            case R.id.dianshi3txt:
                cmdname = "3";
                break;
            case R.id.dianshi4txt:
                cmdname = "4";
                break;
            case R.id.dianshi5txt:
                cmdname = "5";
                break;
            case R.id.dianshi6txt:
                cmdname = "6";
                break;
            case R.id.dianshi7txt:
                cmdname = "7";
                break;
            case R.id.dianshi8txt:
                cmdname = "8";
                break;
            case R.id.dianshi9txt:
                cmdname = "9";
                break;
            case R.id.dianshipindaojian:
                cmdname = "频道减";
                break;
            case R.id.dianshipindaojia:
                cmdname = "频道加";
                break;
            case R.id.dianshicenter:
                cmdname = "确定";
                break;
            case R.id.dianshi_caidan:
                cmdname = "菜单";
                break;
            case R.id.dianshi_zhuye:
                cmdname = "主页";
                break;
            case R.id.dianshi_jingyin:
                if (issilent) {
                    cmdname = "静音";
                } else {
                    cmdname = "取消静音";
                }
                break;
            case R.id.dianshileft:
                cmdname = "左";
                break;
            case R.id.dianshidown:
                cmdname = "下";
                break;
            case R.id.dianshiup:
                cmdname = "上";
                break;
            case R.id.dianshiright:
                cmdname = "右";
                break;
            case R.id.dianshiyinliangjia:
                cmdname = "音量加";
                break;
            case R.id.dianshiyinliangjian:
                cmdname = "音量减";
                break;
            default:
                break;
        }
        return cmdname;
    }
}
