/*
 * Lists the devices of one room in a grid and offers room actions from a popup menu. The first
 * onResume loads the room from the "roomid" extra. updateDevice rebuilds the adapter from the
 * database on each call: on that first resume, on pull-to-refresh, after the device dialog closes,
 * and when the "yjy.smarthome.updatedevicestate" broadcast arrives. The receiver is registered in
 * every onResume and unregistered in every onPause, so it listens only while the screen is in
 * front. The popup's items rename or delete the room or open the device dialog, and each item
 * closes the popup afterwards.
 */
package com.sylanor.serialportapi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.OnItemLongclickInterface;
import com.sylanor.serialportapi.adapter.OnItemclickInterface;
import com.sylanor.serialportapi.adapter.OnSwitchCheckedChanged;
import com.sylanor.serialportapi.adapter.devicelistAdapter;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.customview.RecyclerViewAtViewPager2;
import com.sylanor.serialportapi.customview.adddeviceDialog;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.List;

public class deviceManager extends BaseActivity implements View.OnClickListener {
    TextView back_menu_bar;
    TextView main_title_text;
    SwipeRefreshLayout refresh_layout;
    RecyclerViewAtViewPager2 recycler_view;
    devicelistAdapter deviceAdapter;
    ImageView tohome_img;
    /**
     * Devices of the current room, in ascending Sort order. The list is replaced on every
     * updateDevice call.
     */
    List<DeviceInfo> deviceInfos;
    RoomInfo roomInfo;
    ImageView add_room;
    /**
     * Id from the launching intent, or -1 when the extra is absent. It is also the filter for the
     * device query.
     */
    private Long roomid;
    TextView deleteroom_text;
    TextView deletedevice_text;
    TextView editroom_text;
    PopupWindow popupWindow;
    /**
     * Floor of the current room, set in updateDevice. The rename handler reads its name to rebuild
     * the title.
     */
    FloorInfo floorInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devicelist_main);
        initview();
    }
    private void initbroadcast() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("yjy.smarthome.updatedevicestate");
            // Called from every onResume, while onPause unregisters. This keeps each registration
            // matched by exactly one unregistration.
            registerReceiver(mybroadcast, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    BroadcastReceiver mybroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A null action throws in the switch and is caught by the outer catch, so such a
                // broadcast is ignored.
                switch (action){
                    case "yjy.smarthome.updatedevicestate":
                        // The refresh is posted to Application.handler instead of running inside
                        // onReceive. Exceptions thrown there are caught and logged separately.
                        Application.handler.post(()->{
                            try {
                                updateDevice();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        });
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // By this point onPause has already unregistered the receiver.
        mybroadcast = null;
        deviceAdapter = null;
        deviceInfos = null;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(mybroadcast);
    }
    /**
     * Guards the one-time room load. Later resumes keep the same roomInfo and rely on the
     * broadcast and refresh paths to update the list.
     */
    boolean isfirstload = true;
    @Override
    public void onResume()
    {
        super.onResume();
        if (isfirstload){
            Intent intent = getIntent();
            // Read only on the first resume, so the room shown is fixed for the life of the
            // activity.
            roomid = intent.getLongExtra("roomid",-1L);
            roomInfo = Application.daoSession.getRoomInfoDao().load(roomid);    //加载房间对象
            updateDevice();
            isfirstload = false;
        }
        initbroadcast();
    }

    /**
     * Does nothing until both the room and its floor have loaded. Otherwise it queries the room's
     * devices sorted by Sort, builds a fresh adapter that replaces the old one, and sets the title
     * to "floor-room"; a floor named A and a room named B give "A-B".
     */
    private void updateDevice() {
        if (roomInfo!=null){
            floorInfo = Application.daoSession.getFloorInfoDao().load(roomInfo.getFloorid());
            if (floorInfo==null){
                return;
            }
            deviceInfos = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Roomid.eq(roomid)).orderAsc(DeviceInfoDao.Properties.Sort).list();
            deviceAdapter = new devicelistAdapter(this, deviceInfos);
            recycler_view.setAdapter(deviceAdapter);
            main_title_text.setText(floorInfo.getName()+"-"+roomInfo.getName());
            deviceAdapter.setOnItemClickListener(new OnItemclickInterface<DeviceInfo>() {
                @Override
                public void onItemClick(View view, int pos, DeviceInfo data) {

                }
            });
            deviceAdapter.setOnItemLongClickListener(new OnItemLongclickInterface<DeviceInfo>() {
                @Override
                public void onItemLongClick(View view, int pos, DeviceInfo data) {

                }
            });
            deviceAdapter.setOnswitchcheckedchanged(new OnSwitchCheckedChanged<DeviceInfo>() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean ischedked, int pos, DeviceInfo data) {


                }
            });
        }
    }
    private void initTab() {

    }

    /**
     * Builds the menu once and reuses it. Later calls only show it, and only if it is not already
     * showing.
     */
    private void showPopupwindow() {
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_room_menu, null);
            editroom_text = contentView.findViewById(R.id.editroom_text);
            editroom_text.setOnClickListener(this);
            deleteroom_text = contentView.findViewById(R.id.deleteroom_text);
            deleteroom_text.setOnClickListener(this);
            deletedevice_text = contentView.findViewById(R.id.deletedevice_text);
            deletedevice_text.setOnClickListener(this);
            // The popup has a fixed size of 165 by 195 pixels.
            popupWindow = new PopupWindow(165, 195);
            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // With outside touch enabled and a background set, a tap outside the popup dismisses
            // it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!popupWindow.isShowing()) {
            // Placed at the top right of the window that holds add_room, offset by 60 and 55
            // pixels.
            popupWindow.showAtLocation(add_room, Gravity.TOP | Gravity.RIGHT, 60, 55);
        }
    }
    private void initview() {
        main_title_text = findViewById(R.id.main_title_text);
        tohome_img = findViewById(R.id.tohome_img);
        tohome_img.setOnClickListener(this);
        back_menu_bar = findViewById(R.id.back_menu_bar);
        back_menu_bar.setOnClickListener(this);
        add_room = findViewById(R.id.add_room);
        add_room.setOnClickListener(this);

        recycler_view = findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager;
        DisplayMetrics metric = getResources().getDisplayMetrics();
        int screenWidth = metric.widthPixels; // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels; // 屏幕高度（像素）
        // Picks the column count. A 480x480 screen gets 2 columns. A 1280x800 screen gets 5 when
        // DEVICETYPE is "U9" and 4 otherwise.
        if (screenWidth <= 500 && screenHeight <= 500) {  //宽高都不超过500px时双列
            layoutManager = new GridLayoutManager(this, 2);
        }else {
            // DEVICETYPE is the receiver of equals here, so it must not be null.
            if (Constant.DEVICETYPE.equals("U9")){
                layoutManager = new GridLayoutManager(this, 5);
            }else {
                layoutManager = new GridLayoutManager(this, 4);
            }
        }
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        refresh_layout = findViewById(R.id.refresh_layout);
        // updateDevice runs synchronously, so the spinner stops right after the list is rebuilt.
        refresh_layout.setOnRefreshListener(()-> {
            updateDevice();
            if (refresh_layout.isRefreshing()) {
                refresh_layout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteroom_text:
                // Room actions run only when Preferences.getCanEdit() returns false and a room is
                // loaded. The popup closes either way.
                if (!Preferences.getCanEdit()){
                    if (roomInfo!=null){
                        new ConfirInfoDialog(this, R.style.Theme_Dialog, getString(R.string.deleteroom), String.format(getString(R.string.willdelete), roomInfo.getName()), new ConfirInfoDialog.btnOnclickLinstener() {
                            @Override
                            public void onConfirm(String s) {
                                try {
                                    // A failed delete is only logged. The screen is left in both
                                    // cases.
                                    Application.daoSession.getRoomInfoDao().delete(roomInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                onBackPressed();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.deletedevice_text:
                if (!Preferences.getCanEdit()){
                    if(roomInfo!=null){
                        // The dialog is given the room. Dismissing it reloads the list so that any
                        // changes made in it appear.
                        adddeviceDialog dialog = new adddeviceDialog(this,R.style.Theme_Dialog,roomInfo);
                        dialog.show();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                updateDevice();
                            }
                        });
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.back_menu_bar:
                onBackPressed();
                break;
            case R.id.editroom_text:
                if (!Preferences.getCanEdit()){
                    if (roomInfo!=null){
                        new EditInfoDialog(deviceManager.this, R.style.Theme_Dialog, getString(R.string.editroom), roomInfo.getName(), new EditInfoDialog.btnOnclickLinstener() {
                            @Override
                            public void onConfirm(String s) {
                                // The title is rebuilt from floorInfo, which updateDevice set when
                                // the room loaded. The new name stays in memory even if the
                                // database update fails.
                                roomInfo.setName(s);
                                main_title_text.setText(floorInfo.getName()+"-"+s);
                                try {
                                    Application.daoSession.getRoomInfoDao().update(roomInfo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show();
                    }
                }
                popupWindow.dismiss();
                break;
            case R.id.add_room:
                showPopupwindow();
                break;
            case R.id.tohome_img:
                Intent intent = new Intent(this, MainMenu.class);
                // NEW_TASK together with CLEAR_TASK empties the task, so MainMenu becomes its only
                // activity and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

}
