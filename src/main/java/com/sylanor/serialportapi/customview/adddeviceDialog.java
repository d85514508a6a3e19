/*
 * Builds and runs the pop-up dialog that adds a device to one room. `initview` wires four pick
 * lists and the input fields: brand, device type, control mode and `device_mode_txt`. The type and
 * control-mode callbacks prefill fields and show or hide the group, room, IP and port rows. The
 * Submit branch of `onClick` checks the fields that the chosen control mode needs and fills a
 * `DeviceInfo` with the room's id. It then saves the record through `Application.daoSession` and
 * re-uploads every stored device on a background executor. Finally it creates a 485 or UDP command
 * object for the new device.
 */
package com.sylanor.serialportapi.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.RoomTypeAdapter;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.adddevicecommand485;
import com.sylanor.serialportapi.utils.adddevicecommandUDP;

public class adddeviceDialog extends Dialog implements View.OnClickListener {
    /**
     * Room the new device is attached to; Submit calls `getId()` on it, so it must be non-null
     * before Submit is pressed.
     */
    RoomInfo currentroominfo;

    /**
     * Each constructor only forwards to `Dialog` and stores the room; views are built later in
     * `onCreate`.
     */
    public adddeviceDialog(Context context, RoomInfo roominfo) {
        super(context);
        currentroominfo = roominfo;

    }


    public adddeviceDialog(Context context, int themeResId, RoomInfo roominfo) {
        super(context, themeResId);
        currentroominfo = roominfo;
    }

    protected adddeviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, RoomInfo roominfo) {
        super(context, cancelable, cancelListener);
        currentroominfo = roominfo;
    }

    Button I_btnCancel, I_btnSubmit;


    /**
     * Submit reads every one of these fields whatever its row's visibility, so text left in a
     * hidden row is still saved with the device.
     */
    EditText groupid_edt, roomid_edt, device_name_edt, sort_edt, ipaddress_edt, port_edt;

    /**
     * Rows whose visibility is switched by the device-type and control-mode callbacks, never by
     * the user directly.
     */
    LinearLayout group_layout, roomid_layout, ipaddress_layout, port_layout;


    TextView device_type_txt, device_mode_txt, controll_mode_txt, brand_txt;


    /**
     * Each header row toggles the pick list of the same name beneath it; picking an item writes it
     * to the matching `TextView` and hides the list again.
     */
    LinearLayout device_type_layout, device_mode_layout, controll_mode_layout, brand_layout;
    RecyclerView device_type_recycler_view, device_mode_recycler_view, controll_mode_recycler_view, brand_recycler_view;


    RoomTypeAdapter device_typeAdapter, device_modeAdapter, controll_modeAdapter, brandAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initview`, which looks up every view with `findViewById`
        // and would get null otherwise.
        setContentView(R.layout.adddevice_layout);



        initview();
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    ImageView close_window;

    /**
     * 加载控件属性
     */
    private void initview() {

        close_window = findViewById(R.id.close_window);
        close_window.setOnClickListener(this);


        // The window's layout params are edited here and written back by `setAttributes` after the
        // size branch below.
        WindowManager.LayoutParams lps = this.getWindow().getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // A separate `GridLayoutManager` is made for each list because a layout manager can only
        // be attached to one `RecyclerView` at a time.
        GridLayoutManager room_type_Manager, device_type_Manager, device_mode_Manager, controll_mode_Manager;


        // Either side above 500 px counts as a large screen. For example, 1080x1920 gives a
        // 648x1280 window with 4 columns. A 480x480 screen fills the window with `MATCH_PARENT`
        // and uses 3 columns.
        if (screenWidth > 500 || screenHeight > 500) {
            room_type_Manager = new GridLayoutManager(getContext(), 4);
            device_type_Manager = new GridLayoutManager(getContext(), 4);
            device_mode_Manager = new GridLayoutManager(getContext(), 4);
            controll_mode_Manager = new GridLayoutManager(getContext(), 4);
            lps.width = screenWidth * 3 / 5;
            lps.height = screenHeight * 2 / 3;
        } else {
            room_type_Manager = new GridLayoutManager(getContext(), 3);
            device_type_Manager = new GridLayoutManager(getContext(), 3);
            device_mode_Manager = new GridLayoutManager(getContext(), 3);
            controll_mode_Manager = new GridLayoutManager(getContext(), 3);
            lps.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lps.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        this.getWindow().setAttributes(lps);


        DefaultItemAnimator animator = new DefaultItemAnimator();

        brand_layout = (LinearLayout) findViewById(R.id.brand_layout);
        brand_layout.setOnClickListener(this);
        brand_txt = (TextView) findViewById(R.id.brand_txt);
        brand_recycler_view = (RecyclerView) findViewById(R.id.brand_recycler_view);
        // The brand list uses the manager named `room_type_Manager`; the other three managers go
        // to the type, mode and control lists.
        brand_recycler_view.setLayoutManager(room_type_Manager);
        brand_recycler_view.setItemAnimator(animator);

        String[] brandlist = getContext().getResources().getStringArray(R.array.brand);

        brandAdapter = new RoomTypeAdapter(getContext(), brandlist);
        brand_recycler_view.setAdapter(brandAdapter);

        // Only the label is updated here, so choosing a brand after the type does not rerun the
        // brand-dependent presets in the device-type callback.
        brandAdapter.setOnItemClickListener(new OnItemclickInterface<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                Application.handler.post(() -> {
                    brand_txt.setText(data);
                    brand_recycler_view.setVisibility(View.GONE);
                });
            }
        });


        //设备类型
        DefaultItemAnimator animator1 = new DefaultItemAnimator();

        device_type_layout = (LinearLayout) findViewById(R.id.device_type_layout);
        device_type_layout.setOnClickListener(this);
        device_type_txt = (TextView) findViewById(R.id.device_type_txt);
        device_type_recycler_view = (RecyclerView) findViewById(R.id.device_type_recycler_view);
        device_type_recycler_view.setLayoutManager(device_type_Manager);
        device_type_recycler_view.setItemAnimator(animator1);

        String[] mlist = getContext().getResources().getStringArray(R.array.device_lx);
        device_typeAdapter = new RoomTypeAdapter(getContext(), mlist);
        device_type_recycler_view.setAdapter(device_typeAdapter);

        // Views such as `group_layout`, `port_edt` and `device_name_edt` are assigned later in
        // `initview`; that works only because this callback fires on a user click, after
        // `initview` has returned.
        device_typeAdapter.setOnItemClickListener(new OnItemclickInterface<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                Application.handler.post(() -> {
                    device_type_txt.setText(data);
                    device_type_recycler_view.setVisibility(View.GONE);


                    // The mode, group, room, IP and port state is reset first on every type
                    // choice. The presets below then start from all four rows visible and empty,
                    // with the mode row hidden.
                    device_mode_layout.setVisibility(View.GONE);
                    device_mode_txt.setText("");
                    device_mode_recycler_view.setVisibility(View.GONE);

                    group_layout.setVisibility(View.VISIBLE);
                    groupid_edt.setText("");

                    roomid_layout.setVisibility(View.VISIBLE);
                    roomid_edt.setText("");


                    ipaddress_layout.setVisibility(View.VISIBLE);
                    ipaddress_edt.setText("");

                    port_layout.setVisibility(View.VISIBLE);
                    port_edt.setText("");


                    // Known types get a fixed control mode and prefilled addresses. For example,
                    // brand "Clowire" with type "开关" sets control "485", room "2" and name "开关面板",
                    // and hides the group, IP and port rows. Unmatched types leave
                    // `controll_mode_txt` as it was.
                    if (data.equals("背景音乐")) {
                        device_mode_layout.setVisibility(View.VISIBLE);
                        controll_mode_txt.setText("485");

                        ipaddress_layout.setVisibility(View.GONE);
                        port_layout.setVisibility(View.GONE);
                    } else if (data.equals("米家16路继电器")) {
                        // Setting the control text here does not run the control-mode callback, so
                        // the row visibility chosen in this branch stays until the user picks a
                        // control mode.
                        controll_mode_txt.setText("485");
                        roomid_edt.setText("10");
                        group_layout.setVisibility(View.GONE);
                        ipaddress_layout.setVisibility(View.GONE);
                        port_layout.setVisibility(View.GONE);
                        device_name_edt.setText("米家16路继电器");
                    } else if (data.equals("开关") && brand_txt.getText().toString().trim().equals("Clowire")) {
                        controll_mode_txt.setText("485");
                        roomid_edt.setText("2");
                        group_layout.setVisibility(View.GONE);
                        ipaddress_layout.setVisibility(View.GONE);
                        port_layout.setVisibility(View.GONE);
                        device_name_edt.setText("开关面板");
                    } else if (data.equals("窗帘") && brand_txt.getText().toString().trim().equals("杜亚")) {
                        controll_mode_txt.setText("485");
                        groupid_edt.setText("254");
                        roomid_edt.setText("254");
                        ipaddress_layout.setVisibility(View.GONE);
                        port_layout.setVisibility(View.GONE);
                        device_name_edt.setText("窗帘");
                    }

                });
            }
        });

        device_name_edt = (EditText) findViewById(R.id.device_name_edt);

        //中控类型
        DefaultItemAnimator animator2 = new DefaultItemAnimator();

        device_mode_layout = (LinearLayout) findViewById(R.id.device_mode_layout);
        device_mode_layout.setOnClickListener(this);
        device_mode_txt = (TextView) findViewById(R.id.device_mode_txt);
        device_mode_recycler_view = (RecyclerView) findViewById(R.id.device_mode_recycler_view);
        device_mode_recycler_view.setLayoutManager(device_mode_Manager);
        device_mode_recycler_view.setItemAnimator(animator2);


        String[] devicemodelist = getContext().getResources().getStringArray(R.array.yjy_devicetype);
        device_modeAdapter = new RoomTypeAdapter(getContext(), devicemodelist);
        device_mode_recycler_view.setAdapter(device_modeAdapter);

        device_modeAdapter.setOnItemClickListener(new OnItemclickInterface<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                Application.handler.post(() -> {
                    device_mode_txt.setText(data);
                    device_mode_recycler_view.setVisibility(View.GONE);
                });
            }
        });

        //控制类型
        DefaultItemAnimator animator3 = new DefaultItemAnimator();

        controll_mode_layout = (LinearLayout) findViewById(R.id.controll_mode_layout);
        controll_mode_layout.setOnClickListener(this);
        controll_mode_txt = (TextView) findViewById(R.id.controll_mode_txt);
        controll_mode_recycler_view = (RecyclerView) findViewById(R.id.controll_mode_recycler_view);
        controll_mode_recycler_view.setLayoutManager(controll_mode_Manager);
        controll_mode_recycler_view.setItemAnimator(animator3);

        String[] devicecontrolllist = getContext().getResources().getStringArray(R.array.devicetypelist);
        controll_modeAdapter = new RoomTypeAdapter(getContext(), devicecontrolllist);
        controll_mode_recycler_view.setAdapter(controll_modeAdapter);

        // Picking a control mode overrides the rows chosen by the type presets. "485" shows group
        // and room and clears the port. "UDP" shows only the port. "TCP" shows IP and port. Any
        // other value hides all four rows.
        controll_modeAdapter.setOnItemClickListener(new OnItemclickInterface<String>() {
            @Override
            public void onItemClick(View view, int position, String data) {
                Application.handler.post(() -> {
                    controll_mode_txt.setText(data);
                    controll_mode_recycler_view.setVisibility(View.GONE);

                    if (data.equals("485")) {
                        group_layout.setVisibility(View.VISIBLE);
                        roomid_layout.setVisibility(View.VISIBLE);
                        ipaddress_layout.setVisibility(View.GONE);
                        port_layout.setVisibility(View.GONE);
                        port_edt.setText("");

                    } else if (data.equals("UDP")) {
                        ipaddress_layout.setVisibility(View.GONE);
                        group_layout.setVisibility(View.GONE);
                        roomid_layout.setVisibility(View.GONE);

                        // The port is prefilled with "1733" only for brand "亿佳音" with type "窗帘" or
                        // "开关". Every other UDP device starts with an empty port.
                        if (!(brand_txt.getText().toString().equals("亿佳音") && (device_type_txt.getText().toString().trim().equals("窗帘") || device_type_txt.getText().toString().trim().equals("开关")))) {
                            port_edt.setText("");
                        } else {
                            port_edt.setText("1733");
                        }

                        port_layout.setVisibility(View.VISIBLE);
                    } else if (data.equals("TCP")) {
                        ipaddress_layout.setVisibility(View.VISIBLE);
                        port_layout.setVisibility(View.VISIBLE);
                        group_layout.setVisibility(View.GONE);
                        roomid_layout.setVisibility(View.GONE);
                    } else {
                        ipaddress_layout.setVisibility(View.GONE);
                        port_layout.setVisibility(View.GONE);
                        port_edt.setText("");
                        group_layout.setVisibility(View.GONE);
                        roomid_layout.setVisibility(View.GONE);
                    }
                });
            }
        });
        // These lookups come after the listeners that use them, which is fine because each
        // listener dereferences them only when a list item is clicked.
        groupid_edt = (EditText) findViewById(R.id.groupid_edt);
        roomid_edt = (EditText) findViewById(R.id.roomid_edt);
        sort_edt = (EditText) findViewById(R.id.sort_edt);

        I_btnCancel = (Button) findViewById(R.id.I_btnCancel);
        I_btnCancel.setOnClickListener(this);

        I_btnSubmit = (Button) findViewById(R.id.I_btnSubmit);
        I_btnSubmit.setOnClickListener(this);


        ipaddress_edt = (EditText) findViewById(R.id.ipaddress_edt);
        port_edt = (EditText) findViewById(R.id.port_edt);


        group_layout = (LinearLayout) findViewById(R.id.group_layout);
        roomid_layout = (LinearLayout) findViewById(R.id.roomid_layout);

        ipaddress_layout = (LinearLayout) findViewById(R.id.ipaddress_layout);
        port_layout = (LinearLayout) findViewById(R.id.port_layout);
    }

    @Override
    public void onClick(View v) {
        // Each header row toggles its list; Submit validates and saves. Cancel and the close icon
        // are the only cases that dismiss, so the dialog stays open after a save.
        switch (v.getId()) {
            case R.id.I_btnCancel:
            case R.id.close_window:
                dismiss();
                break;
            case R.id.I_btnSubmit:
                String devicebrand = brand_txt.getText().toString().trim();
                String devicename = device_name_edt.getText().toString().trim();
                String devicemode = device_mode_txt.getText().toString().trim();
                String controllmode = controll_mode_txt.getText().toString().trim();
                String devicetype = device_type_txt.getText().toString().trim();

                String deivcesortstr = sort_edt.getText().toString().trim();


                String deviceGroupId = groupid_edt.getText().toString().trim();
                String deviceRoomId = roomid_edt.getText().toString().trim();

                String ipaddress = ipaddress_edt.getText().toString().trim();
                String port = port_edt.getText().toString().trim();


                // Checks run in a fixed order: name first, then the fields of the chosen control
                // mode. The first empty one shows a toast, focuses that field and stops before
                // anything is saved.
                if (devicename.length() == 0) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.qsr) + getContext().getResources().getString(R.string.sbmc), Toast.LENGTH_SHORT).show();
                    device_name_edt.requestFocus();
                    return;
                }
                if (controllmode.equals("485")) {
                    // Under 485, group and room are required only for "背景音乐" and "窗帘"; other 485
                    // types may be saved with them empty.
                    if (devicetype.equals("背景音乐") || devicetype.equals("窗帘")) {
                        if (deviceGroupId.isEmpty()) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.qsr) + getContext().getResources().getString(R.string.sbzh), Toast.LENGTH_SHORT).show();
                            groupid_edt.requestFocus();
                            return;
                        }
                        if (deviceRoomId.isEmpty()) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.qsr) + getContext().getResources().getString(R.string.sbfjh), Toast.LENGTH_SHORT).show();
                            roomid_edt.requestFocus();
                            return;
                        }
                    } else if (devicetype.equals("米家16路继电器")) {
                        // An empty room for "米家16路继电器" defaults to "10", written both back to the
                        // field and to the value saved below.
                        if (deviceRoomId.isEmpty()) {
                            roomid_edt.setText("10");
                            deviceRoomId = "10";
                        }
                    }


                } else if (controllmode.equals("UDP")) {
                    if (port.isEmpty()) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.qsr) + getContext().getResources().getString(R.string.dkh), Toast.LENGTH_SHORT).show();
                        port_edt.requestFocus();
                        return;
                    }
                } else if (controllmode.equals("TCP")) {
                    if (ipaddress.isEmpty()) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.qsr) + getContext().getResources().getString(R.string.ipaddress), Toast.LENGTH_SHORT).show();
                        ipaddress_edt.requestFocus();
                        return;
                    }

                    if (port.isEmpty()) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.qsr) + getContext().getResources().getString(R.string.dkh), Toast.LENGTH_SHORT).show();
                        port_edt.requestFocus();
                        return;
                    }
                }


                DeviceInfo deviceinfo = new DeviceInfo();
                deviceinfo.setRoomid(currentroominfo.getId());
                deviceinfo.setMaker(devicebrand);
                deviceinfo.setName(devicename);
                deviceinfo.setMode(devicemode);

                deviceinfo.setType(devicetype);
                try {
                    // An empty sort field becomes 0. Non-numeric text such as "abc" throws
                    // `NumberFormatException`, which shows a toast and returns before the record
                    // is saved.
                    deviceinfo.setSort(Integer.parseInt(deivcesortstr.isEmpty() ? "0" : deivcesortstr));
                } catch (NumberFormatException e) {
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.qsr), Toast.LENGTH_SHORT).show();
                    sort_edt.requestFocus();
                    return;
                }

                deviceinfo.setRS_groupid(deviceGroupId);
                deviceinfo.setRS_roomid(deviceRoomId);

                deviceinfo.setControllmode(controllmode);
                deviceinfo.setPort(port);
                deviceinfo.setIpaddress(ipaddress);

                // The record is stored before any command object is created, so it is kept even if
                // building that command fails.
                Application.daoSession.getDeviceInfoDao().save(deviceinfo);

                // The query runs inside the executor task, so it reads the device table after this
                // save and uploads the full list, not just the new device.
                Application.poolExecutorcach.execute(()->{
                    Constant.uploadsync(Application.daoSession.getDeviceInfoDao().queryBuilder().list());
                });

                // Every 485 device gets an `adddevicecommand485` and the success toast. Among the
                // rest, only "亿佳音" UDP curtains or switches get an `adddevicecommandUDP`, and that
                // path shows no toast here.
                if (deviceinfo.getControllmode().equals("485")) {
                    new adddevicecommand485(deviceinfo);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.addsuccess), Toast.LENGTH_SHORT).show();
                } else {
                    if (deviceinfo.getMaker().equals("亿佳音") && deviceinfo.getControllmode().equals("UDP") && (deviceinfo.getType().equals("窗帘") || deviceinfo.getType().equals("开关"))) {
                        udpaddcommand = new adddevicecommandUDP(deviceinfo);
                    } else {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.addsuccess), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Clicking a header flips its list between `VISIBLE` and `GONE`; a list is also hidden
            // when one of its items is chosen.
            case R.id.brand_layout:
                if (brand_recycler_view.getVisibility() == View.VISIBLE) {
                    brand_recycler_view.setVisibility(View.GONE);
                } else {
                    brand_recycler_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.device_type_layout:
                if (device_type_recycler_view.getVisibility() == View.VISIBLE) {
                    device_type_recycler_view.setVisibility(View.GONE);
                } else {
                    device_type_recycler_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.device_mode_layout:
                if (device_mode_recycler_view.getVisibility() == View.VISIBLE) {
                    device_mode_recycler_view.setVisibility(View.GONE);
                } else {
                    device_mode_recycler_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.controll_mode_layout:
                if (controll_mode_recycler_view.getVisibility() == View.VISIBLE) {
                    controll_mode_recycler_view.setVisibility(View.GONE);
                } else {
                    controll_mode_recycler_view.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    /**
     * Set only in the Submit branch for "亿佳音" UDP curtains and switches, holding the last
     * `adddevicecommandUDP` created by this dialog.
     */
    adddevicecommandUDP udpaddcommand;
}
