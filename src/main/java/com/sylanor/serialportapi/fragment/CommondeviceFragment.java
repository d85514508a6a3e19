/*
 * Shows the commands stored for one serial device as a grid of buttons, plus up to four slider
 * bars built from commands whose names follow numbered patterns, and lets a long press edit,
 * delete or re-number a command. onResume loads the device from the fragment arguments and calls
 * updateCommandinfo, which refills the shared list behind the adapter and configures each bar from
 * database queries. Tapping a grid item, or releasing a bar, looks up one CommandInfo and passes
 * it with the device to a new ControllDeviceUtil. A long press records the item view and command
 * in fields that the popup menu handlers read later.
 */
package com.sylanor.serialportapi.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.CommondeviceAdapter;
import com.sylanor.serialportapi.adapter.OnItemLongclickInterface;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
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

/**
 * 通用串口设备，包括调光
 */
public class CommondeviceFragment extends Fragment implements View.OnClickListener {
    /**
     * Last long-pressed grid item view; the popup menu is anchored to it, and it is passed on to
     * opreationView.
     */
    View view1;
    private RecyclerView recycler_view;
    /**
     * Loaded in getdeviceinfo; while null, updateCommandinfo runs no queries and the bars keep
     * their listeners from any earlier load.
     */
    public DeviceInfo deviceInfo;
    /**
     * Same list object handed to the adapter, so updateCommandinfo clears and refills it in place
     * rather than replacing it.
     */
    private List<CommandInfo> commandInfoList = new ArrayList<>();
    CommondeviceAdapter cmdAdapter;
    /**
     * Command chosen by the last long press; every popup menu action edits, deletes or re-numbers
     * this object.
     */
    CommandInfo commandInfo;
    TextView temprature_txt;
    LinearLayout wendu_lly;
    /**
     * 窗口对象
     */
    PopupWindow popupWindow;
    TextView editroom_text, deleteroom_text, deletedevice_text;
    AppCompatSeekBar jindu_seekbar;
    AppCompatSeekBar liangdu_seekbar;
    AppCompatSeekBar sewen_seekbar;
    AppCompatSeekBar wendu_seekbar;

    public CommondeviceFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, as a Fragment must return it
        // for the framework to attach.
        View view = inflater.inflate(R.layout.commondevice_layout, container, false);
        initview(view);
        return view;
    }

    private void initview(View view) {
        recycler_view = view.findViewById(R.id.recycler_view);
        liangdu_seekbar = view.findViewById(R.id.liangdu_seekbar);
        sewen_seekbar = view.findViewById(R.id.sewen_seekbar);
        jindu_seekbar = view.findViewById(R.id.jindu_seekbar);
        wendu_lly = view.findViewById(R.id.wendu_lly);
        wendu_seekbar = view.findViewById(R.id.wendu_seekbar);
        temprature_txt = view.findViewById(R.id.temprature_txt);
        // Column count follows the screen size in pixels: a 480x480 display gets 3 columns, while
        // 1280x800 fails the test and gets 5 columns with 64 px side margins.
        int height = 0, width = 0;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        GridLayoutManager gridLayoutManager;
        if (width <= 500 && height <= 500) {
            gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        } else {
            gridLayoutManager = new GridLayoutManager(getActivity(), 5);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(64, 0, 64, 0);
            recycler_view.setLayoutParams(params);
        }
        recycler_view.setLayoutManager(gridLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the still empty list; items appear only once updateCommandinfo
        // runs from onResume.
        cmdAdapter = new CommondeviceAdapter(getActivity(), commandInfoList);
        recycler_view.setAdapter(cmdAdapter);

        cmdAdapter.setOnItemLongClickListener(new OnItemLongclickInterface<CommandInfo>() {
            @Override
            public void onItemLongClick(View view, int position, CommandInfo data) {
                // The view is saved before the popup opens because showPopupwindow anchors to this
                // field, not to its argument.
                view1 = view;
                showPopupwindow(view1);
                // Set after the popup is shown, which is still before any menu tap can read it.
                commandInfo = data;
            }
        });
        cmdAdapter.setOnItemClickListener(new OnItemclickInterface<CommandInfo>() {
            @Override
            public void onItemClick(View view, int position, CommandInfo data) {
                // Constructing the helper with the device and the tapped command is the only
                // action taken; the object is not kept.
                ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, data, null);
            }
        });
    }

    /**
     * Rebuilds the grid list and the slider bars for the current device. It is called on every
     * resume and after each edit or delete confirmed in opreationView. Each bar is made visible
     * only when more than five matching commands exist, and each call sets a new listener on it,
     * replacing the earlier one.
     */
    public void updateCommandinfo() {
        if (deviceInfo != null) {
            commandInfoList.clear();
            // The grid holds every command of this device whose Type is not "百分比" and whose Remark
            // is null or not "百分比", sorted by Sort; commands that also drive a bar can still
            // appear here.
            commandInfoList.addAll(Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                    .where(CommandInfoDao.Properties.Type.notEq("百分比"))
                    .whereOr(CommandInfoDao.Properties.Remark.isNull(), CommandInfoDao.Properties.Remark.notEq("百分比"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list());
            //灯光
            List<CommandInfo> liangdu_list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                    .where(CommandInfoDao.Properties.Name.like("%" + "亮度" + "%"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list();
            // The lowest brightness step is taken from the first name in Sort order with all
            // non-digits stripped: "亮度3" gives 3. If that name has no digits the parse fails, the
            // exception is printed and min stays 0.
            int min = 0;
            if (liangdu_list != null && liangdu_list.size() > 5) {
                liangdu_seekbar.setVisibility(View.VISIBLE);
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(liangdu_list.get(0).getName());
                try {
                    min = Integer.parseInt(m.replaceAll("").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // SeekBar.setMin exists only from API 26, so older devices keep a floor of 0 and
                // the release handler clamps the value instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    liangdu_seekbar.setMin(min);
                }
                // The maximum is the minimum plus the number of brightness commands, less one. With
                // 10 of them and a minimum of 1, the positions 1 to 10 map to "亮度1" through "亮度10".
                liangdu_seekbar.setMax(min + liangdu_list.size() - 1);
                // Copied into an effectively final local so the anonymous listener can read it.
                int finalMin = min;
                liangdu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = seekBar.getProgress();
                        // Raises a value below the first step to that step: with a minimum of 1,
                        // releasing at 0 (possible where setMin was skipped) sends "亮度1".
                        if (finalMin > progress) {
                            progress = finalMin;
                        }
                        // This local list shadows the field, so the grid's list is untouched; the
                        // lookup is by exact name, and the first match in Sort order is sent.
                        List<CommandInfo> commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                .where(CommandInfoDao.Properties.Name.eq("亮度" + progress))
                                .orderAsc(CommandInfoDao.Properties.Sort).list();
                        // When no command carries that exact name, nothing is sent.
                        if (commandInfoList != null && commandInfoList.size() > 0) {
                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfoList.get(0), null);
                        }
                    }
                });
            }
            //色温
            List<CommandInfo> sewen_list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                    .where(CommandInfoDao.Properties.Name.like("%" + "色温" + "%"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list();
            // The colour temperature bar repeats the brightness bar's logic with names containing
            // "色温": the digits of the first name set the floor, and a release sends the command
            // named "色温" plus the position.
            int smin = 0;
            if (sewen_list != null && sewen_list.size() > 5) {
                sewen_seekbar.setVisibility(View.VISIBLE);
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(sewen_list.get(0).getName());
                try {
                    smin = Integer.parseInt(m.replaceAll("").trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sewen_seekbar.setMin(smin);
                }
                // With 8 matching commands and a floor of 2, positions run from 2 to 9.
                sewen_seekbar.setMax(smin + sewen_list.size() - 1);
                int finalSmin = smin;
                sewen_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = seekBar.getProgress();
                        if (finalSmin > progress) {
                            progress = finalSmin;
                        }
                        List<CommandInfo> commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                .where(CommandInfoDao.Properties.Name.eq("色温" + progress))
                                .orderAsc(CommandInfoDao.Properties.Sort).list();
                        if (commandInfoList != null && commandInfoList.size() > 0) {
                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfoList.get(0), null);
                        }
                    }
                });
            }

            //进度
            List<CommandInfo> jindu_list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                    .where(CommandInfoDao.Properties.Name.like("%" + "打开" + "%"))
                    .whereOr(CommandInfoDao.Properties.Remark.eq("百分比"), CommandInfoDao.Properties.Type.eq("百分比"))
                    .orderAsc(CommandInfoDao.Properties.Sort).list();
            // The percentage bar has no offset, so a position indexes the sorted commands and
            // their name is looked up.
            if (jindu_list != null && jindu_list.size() > 5) {
                jindu_seekbar.setVisibility(View.VISIBLE);
                // With 11 matching commands, positions 0 to 10 each index one entry, so
                // get(progress) stays in range.
                jindu_seekbar.setMax(jindu_list.size() - 1);
                jindu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int progress = seekBar.getProgress();
                        // jindu_list is captured from this call of updateCommandinfo; the name at
                        // the position is looked up again and the first match by Sort is sent.
                        List<CommandInfo> commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                .where(CommandInfoDao.Properties.Name.eq(jindu_list.get(progress).getName()))
                                .orderAsc(CommandInfoDao.Properties.Sort).list();
                        if (commandInfoList != null && commandInfoList.size() > 0) {
                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfoList.get(0), null);
                        }
                    }
                });
            }
            // Temperature commands are those whose name ends with "度" and whose Remark or Type is
            // "百分比". Unlike the other bars they are ordered by Id, so the first name is the lowest
            // Id.
            List<CommandInfo> wendu_list = Application.daoSession.getCommandInfoDao().queryBuilder()
                    .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                    .where(CommandInfoDao.Properties.Name.like("%" + "度"))
                    .whereOr(CommandInfoDao.Properties.Remark.eq("百分比"), CommandInfoDao.Properties.Type.eq("百分比"))
                    .orderAsc(CommandInfoDao.Properties.Id).list();
            if (wendu_list != null && wendu_list.size() > 5) {
                // The first run of digits in the first name is the start temperature: "18度" gives
                // 18. If none is found, group() throws, the exception is caught and 16 stays as
                // the default.
                Pattern pattern = Pattern.compile("\\d+");
                Matcher matcher = pattern.matcher(wendu_list.get(0).getName());
                matcher.find();
                int wstart = 16;
                try {
                    wstart = Integer.parseInt(matcher.group());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wendu_lly.setVisibility(View.VISIBLE);
                // The position and label are restored only when a Devicestate row exists for this
                // device, and the first row's Remark is used.
                List<Devicestate> devicestate_list = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                if (devicestate_list != null && devicestate_list.size() > 0) {
                    if (devicestate_list.get(0).getRemark().contains("度")) {
                        // A Remark such as "22度" becomes 22; with a start of 18 the position is 22
                        // - 18 = 4 and the label reads "22℃". A Remark that is not a number after
                        // removing "度" throws, which ends this call in getdeviceinfo's catch.
                        int progrees = Integer.parseInt(devicestate_list.get(0).getRemark().replace("度", ""));
                        wendu_seekbar.setProgress(progrees - wstart);
                        temprature_txt.setText(progrees + "℃");
                    } else {
                        // When the Remark has no "度", the bar falls back to 25 degrees, for
                        // example position 7 with a start of 18.
                        wendu_seekbar.setProgress(25 - wstart);
                        temprature_txt.setText("25℃");
                    }

                }
                // The start value travels in the view tag because the listener reads it from the
                // SeekBar it receives.
                wendu_seekbar.setTag(wstart);
                // The maximum is the count of matching commands; with 10 commands and a start of
                // 18, positions 0 to 10 cover 18 to 28 degrees.
                wendu_seekbar.setMax(wendu_list.size());
                wendu_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        int start = (int) seekBar.getTag();
                        int pro = seekBar.getProgress();
                        // The offset is added only when the start exceeds 1; for a start of 0 or 1
                        // the raw position is used as the temperature. With a start of 18 and
                        // position 4, pro is 22.
                        if (start > 1) {
                            pro = start + pro;
                        }
                        // The label is updated before the lookup, so it changes even if no command
                        // named pro + "度" exists.
                        temprature_txt.setText(pro + "℃");
                        // Looks up the command named, for example, "22度" for this device and sends
                        // the first match by Sort.
                        List<CommandInfo> commandInfoList = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                .where(CommandInfoDao.Properties.Name.eq(pro + "度"))
                                .orderAsc(CommandInfoDao.Properties.Sort).list();
                        if (commandInfoList != null && commandInfoList.size() > 0) {
                            ControllDeviceUtil controllDeviceUtil = new ControllDeviceUtil(deviceInfo, commandInfoList.get(0), null);
                        }
                    }
                });
            }
        }
        // Runs even when deviceInfo is null, in which case the adapter gets the list unchanged.
        cmdAdapter.updatecmdList(commandInfoList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so edits made while another screen was open show up when this
        // fragment returns.
        getdeviceinfo();
    }

    private void getdeviceinfo() {
        Long deviceid;
        try {
            // A missing argument bundle throws here and is only printed, leaving deviceInfo as it
            // was.
            deviceid = getArguments().getLong(Constant.deviceid);
            // load returns the row with this primary key, and any exception from updateCommandinfo
            // also ends in this catch, skipping the rest of that refresh.
            deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceid);
            updateCommandinfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示popupwindow
     *
     * @param view
     */
    public void showPopupwindow(View view) {
        // The popup and its three menu items are built on the first long press and reused
        // afterwards, with this fragment as their click listener.
        if (popupWindow == null) {
            // 加载popupWindow的布局文件
            View contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.popup_room_menu, null);
            LinearLayout popup_bg = contentView.findViewById(R.id.popup_bg);
            popup_bg.setBackgroundResource(R.color.menu_blue);
            editroom_text = contentView.findViewById(R.id.editroom_text);
            editroom_text.setText(getString(R.string.editCommand));
            editroom_text.setOnClickListener(this);
            deleteroom_text = contentView.findViewById(R.id.deleteroom_text);
            deleteroom_text.setText(getString(R.string.edituid485));
            deleteroom_text.setOnClickListener(this);
            deletedevice_text = contentView.findViewById(R.id.deletedevice_text);
            deletedevice_text.setText(getString(R.string.deleteCommand));
            deletedevice_text.setOnClickListener(this);

            // 创建一个PopuWidow对象
            popupWindow = new PopupWindow(165, 195);
            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // 设置背景，使点击外部或返回键也能使其消失
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
        // 判断popupWindow是否已经显示
        if (!popupWindow.isShowing()) {
            // 显示在长按的视图下方
            popupWindow.showAsDropDown(view1);
        }
    }

    /**
     * @param view 点击位置的view
     * @param temp 1：编辑 3：删除
     */
    public void opreationView(View view, int temp) {
        //判断是否有编辑权限
        if (!Preferences.getCanEdit()) {
            // The actions run only when Preferences.getCanEdit() returns false, and both need a
            // command chosen by a long press.
            if (commandInfo != null) {
                // On confirm the chosen command is deleted and the list and bars are rebuilt;
                // cancel does nothing.
                if (temp == 3) {
                    new ConfirInfoDialog(getContext(), R.style.Theme_Dialog, "删除指令",
                            "是否删除", new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg) {
                            Application.daoSession.getCommandInfoDao().delete(commandInfo);
                            updateCommandinfo();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
                // The edit dialog is prefilled with the command's name, send and receive strings;
                // confirming writes all three back to the same row and refreshes.
                if (temp == 1) {
                    new EditInfoDialog_3(getContext(), R.style.Theme_Dialog, getString(R.string.editCommand),
                            commandInfo.getName(), commandInfo.getSendcommand(), commandInfo.getRecevicommand(), new EditInfoDialog_3.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String msg1, String msg2, String msg3) {
                            // The fields are set on the object the long press stored, which is the
                            // entity passed to update.
                            commandInfo.setName(msg1);
                            commandInfo.setSendcommand(msg2);
                            commandInfo.setRecevicommand(msg3);
                            Application.daoSession.getCommandInfoDao().update(commandInfo);
                            updateCommandinfo();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
            } else {
                Log.e("chuanglianfragment", "未找到相关指令");
            }
        }
        // Dismisses the menu in every case, including when the preference check skipped the
        // actions; any dialog opened above stays up on its own.
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped menu item: the first opens the command editor, the
        // second the hex id editor, the third the delete confirmation.
        switch (v.getId()) {
            case R.id.editroom_text:
                opreationView(view1, 1);
                break;
            case R.id.deleteroom_text:
                // Same guard as in opreationView: the id editor opens only when
                // Preferences.getCanEdit() returns false and a command has been chosen.
                if (!Preferences.getCanEdit()) {
                    if (commandInfo != null) {
                        // Finds the UserCommandId rows with type 1 that point at the chosen
                        // command; only the first is shown and updated.
                        List<UserCommandId> ucmdlist = Application.daoSession.getUserCommandIdDao().queryBuilder().where(UserCommandIdDao.Properties.Cmdid.eq(commandInfo.getId())).where(UserCommandIdDao.Properties.Type.eq(1)).list();
                        String usercmdid = "";
                        if (ucmdlist.size() > 0) {
                            // The stored id is shown in hexadecimal: 26 is displayed as "1a".
                            usercmdid = Integer.toHexString(ucmdlist.get(0).getUsercmdid());
                        }
                        new EditInfoDialog_2(getContext(), R.style.Theme_Dialog, getString(R.string.edituid485),
                                commandInfo.getName(), usercmdid, new EditInfoDialog_2.btnOnclickLinstener() {
                            @Override
                            public void onConfirm(String msg1, String msg2) {
                                try {
                                    UserCommandId userCommandId;
                                    // Reuses the existing row so save updates it; a new
                                    // UserCommandId is created only when none matched.
                                    if (ucmdlist.size() > 0) {
                                        userCommandId = ucmdlist.get(0);
                                    } else {
                                        userCommandId = new UserCommandId();
                                    }
                                    userCommandId.setCmdid(commandInfo.getId());
                                    userCommandId.setType(1);
                                    // The entered text is parsed as base 16, so "1A" is stored as
                                    // 26; text that is not hex throws NumberFormatException, shows
                                    // the toast and saves nothing.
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
                }
                // Dismissed right after the dialog is shown, whether or not the guard let it open.
                popupWindow.dismiss();
                break;
            case R.id.deletedevice_text:
                opreationView(view1, 3);
                break;
        }
    }
}
