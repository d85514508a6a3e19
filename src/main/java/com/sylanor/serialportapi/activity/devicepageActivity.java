/*
 * Shows one device's detail page: it loads the device by the id passed in the starting intent,
 * builds a floor-room-device title, and puts one control fragment into a vertical ViewPager2
 * chosen from the device type, maker, mode and port. onResume reloads the device each time the
 * page comes to the front, but getFragmentdata only fills the adapter while it is empty. After
 * that it just refreshes the shared command fragment. A popup menu renames or deletes the device
 * or adds a command, and each of these writes straight to the DAO session. The power button flips
 * the turnoff flag and sends either a raw serial frame, a command over HTTP or a stored command
 * run on a background pool, and it rolls the flag back when sending throws.
 */
package com.sylanor.serialportapi.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.adapter.FragmentstateAdapter;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.customview.ConfirInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog;
import com.sylanor.serialportapi.customview.EditInfoDialog_3;
import com.sylanor.serialportapi.fragment.CommondeviceFragment;
import com.sylanor.serialportapi.fragment.LMswitchFragment;
import com.sylanor.serialportapi.fragment.Mijia_JDQ_modbus_Fragment;
import com.sylanor.serialportapi.fragment.YJYmusicAndroidFragment;
import com.sylanor.serialportapi.fragment.YJYmusicFragment;
import com.sylanor.serialportapi.fragment.chuanglianFragment;
import com.sylanor.serialportapi.fragment.dianshiFragment;
import com.sylanor.serialportapi.fragment.kongtiaoFragment;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.JsonUtils;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Also handles every click itself, both on the page's own views and on the popup menu items,
 * through one switch on the view id.
 */
public class devicepageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled in onResume from the "deviceid" intent extra, which defaults to -1 when the extra is
     * absent.
     */
    private Long deviceid;
    /**
     * Reloaded from the DAO on every onResume; the click handlers and the dialogs below edit this
     * same object in memory.
     */
    private DeviceInfo deviceInfo;
    /**
     * Built on the first menu tap in showPopupwindow and reused after that, so the popup item
     * click cases can dismiss it.
     */
    PopupWindow popupWindow;
    ImageView menu_device;
    ViewPager2 view_pager_main;
    FragmentstateAdapter mfragmentAdapter;
    TextView editroom_text,deleteroom_text,deletedevice_text,device_name_text,back_menu_bar;
    ImageView powerswitch_img,tohome_img;
    /**
     * True means the page shows the device as off, so the next power tap sends an "on" command. It
     * is set from the stored state in getFragmentdata and flipped in onClick.
     */
    boolean  turnoff = true;
    /**
     * Set only when the command page was the fragment chosen. The refresh path in getFragmentdata
     * needs it to be non-null, so devices shown on other pages are never refreshed there.
     */
    CommondeviceFragment cmddevice;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_detail);
        initview();
    }
    /**
     * Only finds views and attaches listeners; the adapter starts out empty, and pages are added
     * later by getFragmentdata once a device has loaded.
     */
    private void initview() {
        powerswitch_img = findViewById(R.id.powerswitch_img);
        powerswitch_img.setOnClickListener(this);
        device_name_text = findViewById(R.id.device_name_text);
        menu_device = findViewById(R.id.menu_device);
        menu_device.setOnClickListener(this);
        view_pager_main = findViewById(R.id.view_pager_main);
        tohome_img = findViewById(R.id.tohome_img);
        tohome_img.setOnClickListener(this);
        back_menu_bar = findViewById(R.id.back_menu_bar);
        back_menu_bar.setOnClickListener(this);
        mfragmentAdapter = new FragmentstateAdapter(this);
        view_pager_main.setAdapter(mfragmentAdapter);
        // Swiping is turned off, so the user cannot page away from the control fragment that
        // getFragmentdata adds.
        view_pager_main.setUserInputEnabled(false);
        view_pager_main.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Any exception thrown while loading or building the page, such as a null maker or port
        // string, is caught and printed here, and the page is left as far as it got.
        try {
            deviceid = getIntent().getLongExtra("deviceid",-1);
            if (deviceid!=null){
                if (Application.daoSession!=null){
                    deviceInfo = Application.daoSession.getDeviceInfoDao().load(deviceid);
                    // Logs the device and all of its stored commands as JSON on every resume.
                    Log.e("deviceinfo", JsonUtils.createJsonString(deviceInfo));
                    Log.e("deviceinfo",JsonUtils.createJsonString(Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceid)).list()));
                    getFragmentdata();
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pager and adapter references so they are not held once the activity is
        // destroyed.
        super.onDestroy();
        view_pager_main = null;
        mfragmentAdapter = null;
    }

    /**
     * The menu reuses the room menu layout and relabels two of its items. After this,
     * deleteroom_text deletes the device and deletedevice_text adds a command, which is how
     * onClick treats those ids.
     */
    private void showPopupwindow(){
        if (popupWindow==null){
            View view = LayoutInflater.from(this).inflate(R.layout.popup_room_menu, null);
            editroom_text = view.findViewById(R.id.editroom_text);
            editroom_text.setOnClickListener(this);
            deleteroom_text = view.findViewById(R.id.deleteroom_text);
            deleteroom_text.setOnClickListener(this);
            deleteroom_text.setText(getString(R.string.deletedevice));
            deletedevice_text = view.findViewById(R.id.deletedevice_text);
            deletedevice_text.setOnClickListener(this);
            deletedevice_text.setText(getString(R.string.addCommand));
            // Width and height are given in pixels, 165 by 195, and do not scale with screen
            // density.
            popupWindow = new PopupWindow(165,195);

            popupWindow.setContentView(view);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A fully transparent background, so only the inflated layout is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (!popupWindow.isShowing()){
            // Placed 20 px from the right and 55 px from the top of the window; menu_device only
            // supplies the window token and does not set the position.
            popupWindow.showAtLocation(menu_device, Gravity.TOP|Gravity.RIGHT,20,55);
        }
    }
    /**
     * Has two modes. While the adapter is empty it picks and adds one fragment for the device.
     * Once the adapter has pages it only calls updateCommandinfo on cmddevice, for the same type,
     * maker and port cases that created it. Each fragment gets the device id in its arguments
     * under Constant.deviceid.
     */
    private void getFragmentdata() {
        if (deviceInfo != null){
            List<Devicestate>devicestatelist = Application.daoSession.getDevicestateDao().queryBuilder().where(DevicestateDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
            int statevalue = 0;
            // Only the first stored state row is read. A value of 0 shows off and 1 shows on; any
            // other value leaves the image and the flag as they were.
            if (devicestatelist!=null && devicestatelist.size()>0){
                statevalue = devicestatelist.get(0).getState();
                if (statevalue == 0){
                    turnoff = true;
                    powerswitch_img.setImageResource(R.drawable.switch_btn_off_03);
                }else if (statevalue ==1){
                    powerswitch_img.setImageResource(R.drawable.switch_btn_open_03);
                    turnoff = false;
                }
            }
            RoomInfo roomInfo =Application.daoSession.getRoomInfoDao().load(deviceInfo.getRoomid());
            // Builds "floor-room-name", for example floor "1F", room "Hall" and device "Lamp" give
            // "1F-Hall-Lamp". A missing floor gives "Hall-Lamp", and a missing room gives just
            // "Lamp".
            String  devicename = "";
            if (roomInfo!=null){
                FloorInfo floorInfo = Application.daoSession.getFloorInfoDao().load(roomInfo.getFloorid());
                if (floorInfo!=null){
                    devicename = devicename+floorInfo.getName()+"-";
                }
                devicename = devicename+roomInfo.getName()+"-";
            }
            devicename = devicename+deviceInfo.getName();
            device_name_text.setText(devicename);
            device_name_text.setSelected(true);
            if (deviceInfo.getType()!=null){
               // A filled adapter means this is a later resume or a call after a command was
               // added, so only the command list is refreshed and no second fragment is added.
               if (mfragmentAdapter.getItemCount()>0){
                   if (cmddevice!=null){
                       switch (deviceInfo.getType()){
                           case "插座":
                           case "开关":
                           case "灯":
                               // Only this maker's sockets, switches and lights get the command
                               // page, so only they are refreshed.
                               if (deviceInfo.getMaker().equals("Clowire")){
                                   cmddevice.updateCommandinfo();
                               }
                           break;
                           case "红外":
                               if (deviceInfo.getMaker().equals("朗迈")){
                                   // port "2" is served by the air conditioner page, not the command page
                                   switch (deviceInfo.getPort()){
                                       case "1":
                                       case "3":
                                       case "4":
                                       case "5":
                                       case "6":
                                       case "7":
                                       case "8":
                                       case "9":
                                           cmddevice.updateCommandinfo();break;
                                   }
                               }else{
                                   cmddevice.updateCommandinfo();
                               }
                               break;
                           default:
                               cmddevice.updateCommandinfo();
                       }
                   }
               }else{
                   // First fill: each case adds at most one fragment. If no case adds one, the
                   // adapter stays empty and the next call tries again.
                   switch (deviceInfo.getType()){
                       case "米家16路继电器":
                           Mijia_JDQ_modbus_Fragment mjJDQfragment = new Mijia_JDQ_modbus_Fragment();
                           Bundle mjbundle = new Bundle();
                           mjbundle.putLong(Constant.deviceid,deviceInfo.getId());
                           mjJDQfragment.setArguments(mjbundle);
                           mfragmentAdapter.addFragment(mjJDQfragment);
                           break;
                       case "灯":
                       case "开关":
                       case "插座":
                           // This maker gets the generic command page, which is also kept in
                           // cmddevice for later refreshes. Any other maker gets the switch page.
                           if (deviceInfo.getMaker().equals("Clowire")){
                               cmddevice = new CommondeviceFragment();
                               Bundle bundle = new Bundle();
                               bundle.putLong(Constant.deviceid,deviceInfo.getId());
                               cmddevice.setArguments(bundle);
                               mfragmentAdapter.addFragment(cmddevice);
                           }else{
                               LMswitchFragment lmSwitchFragment = new LMswitchFragment();
                               Bundle bundle = new Bundle();
                               bundle.putLong(Constant.deviceid , deviceInfo.getId());
                               lmSwitchFragment.setArguments(bundle);
                               mfragmentAdapter.addFragment(lmSwitchFragment);
                           }
                           break;
                       case "空调伴侣":
                       case "空调温控器":
                       case "空调控制器":
                       case "空调":
                           // the power state sits in the top four bits
                           int fan = (statevalue & 0xF0000000)>>28;
                           if (fan==0){
                               turnoff = true;
                               powerswitch_img.setImageResource(R.drawable.switch_btn_off_03);
                           }else if (fan==1){
                               powerswitch_img.setImageResource(R.drawable.switch_btn_open_03);
                               turnoff = false;
                           }
                           kongtiaoFragment fragment= new kongtiaoFragment();
                           Bundle kongtaobundle = new Bundle();
                           kongtaobundle.putLong(Constant.deviceid ,deviceInfo.getId() );
                           fragment.setArguments(kongtaobundle);
                           mfragmentAdapter.addFragment(fragment);
                           break;
                       case "窗帘":
                           chuanglianFragment chuanglianfragment = new chuanglianFragment();
                           Bundle bundle_chuanglian = new Bundle();
                           bundle_chuanglian.putLong(Constant.deviceid , deviceInfo.getId());
                           chuanglianfragment.setArguments(bundle_chuanglian);
                           mfragmentAdapter.addFragment(chuanglianfragment);
                           break;
                       case "电视":
                           dianshiFragment dianshifragment = new dianshiFragment();
                           Bundle dianshibundle = new Bundle();
                           dianshibundle.putLong(Constant.deviceid , deviceInfo.getId());
                           dianshifragment.setArguments(dianshibundle);
                           mfragmentAdapter.addFragment(dianshifragment );
                           break;
                       case "背景音乐":
                           // The mode string decides between the two music pages: an exact match
                           // of that value gets the first page, and anything else gets the Android
                           // page.
                           if (deviceInfo.getMode().equals("非安卓")){
                               YJYmusicFragment yjYmusicFragment = new YJYmusicFragment();
                               Bundle yjyMusicFragmentbundle = new Bundle();
                               yjyMusicFragmentbundle.putLong(Constant.deviceid,deviceInfo.getId());
                               yjYmusicFragment.setArguments(yjyMusicFragmentbundle);
                               mfragmentAdapter.addFragment(yjYmusicFragment);
                           }else{
                               YJYmusicAndroidFragment yjYmusicFragment = new YJYmusicAndroidFragment();
                               Bundle yjyMusicFragmentbundle = new Bundle();
                               yjyMusicFragmentbundle.putLong(Constant.deviceid,deviceInfo.getId());
                               yjYmusicFragment.setArguments(yjyMusicFragmentbundle);
                               mfragmentAdapter.addFragment(yjYmusicFragment);
                           }
                           break;
                       case "红外":
                           if (deviceInfo.getMaker().equals("朗迈")){
                               // For this maker, the port string picks the page: ports 1 and 3 to
                               // 9 get the command page and port 2 gets the air conditioner page.
                               // Any other port adds nothing.
                               switch (deviceInfo.getPort()){
                                   case "1":
                                   case "9":
                                   case "3":
                                   case "4":
                                   case "5":
                                   case "6":
                                   case "7":
                                   case "8":
                                       cmddevice = new CommondeviceFragment();
                                       Bundle bundle3 = new Bundle();
                                       bundle3.putLong(Constant.deviceid,deviceInfo.getId());
                                       cmddevice.setArguments(bundle3);
                                       mfragmentAdapter.addFragment(cmddevice);
                                       break;
                                   case "2":
                                       // Decodes the power state from the top four bits, the same
                                       // way as the air conditioner types above.
                                       int fan3 = (statevalue & 0xF0000000)>>28;
                                       if (fan3==0){
                                           turnoff = true;
                                           powerswitch_img.setImageResource(R.drawable.switch_btn_off_03);
                                       }else if (fan3==1){
                                           powerswitch_img.setImageResource(R.drawable.switch_btn_open_03);
                                           turnoff = false;
                                       }
                                       kongtiaoFragment fragment3= new kongtiaoFragment();
                                       Bundle Redexternalbundle = new Bundle();
                                       Redexternalbundle.putLong(Constant.deviceid ,deviceInfo.getId() );
                                       fragment3.setArguments(Redexternalbundle);
                                       mfragmentAdapter.addFragment(fragment3);
                                       break;
                               }
                           }else{
                               cmddevice = new CommondeviceFragment();
                               Bundle bundle3 = new Bundle();
                               bundle3.putLong(Constant.deviceid,deviceInfo.getId());
                               cmddevice.setArguments(bundle3);
                               mfragmentAdapter.addFragment(cmddevice);
                           }
                           break;
                       default:
                           // Any type not listed gets the generic command page and is refreshed
                           // through cmddevice later.
                           cmddevice = new CommondeviceFragment();
                           Bundle bundle3 = new Bundle();
                           bundle3.putLong(Constant.deviceid,deviceInfo.getId());
                           cmddevice.setArguments(bundle3);
                           mfragmentAdapter.addFragment(cmddevice);
                           break;

                   }
               }
            }
        }
    }

    /**
     * The menu item cases only act when Preferences.getCanEdit() returns false and a device has
     * loaded. They dismiss the popup in either case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.menu_device:
                showPopupwindow();
                break;
            case R.id.tohome_img:
                Intent intent  =new Intent(this,MainMenu.class);
                // Starts the main menu as the new root of a fresh task, clearing every activity
                // above it, this page included.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.back_menu_bar:
                onBackPressed();
                break;
            case R.id.editroom_text:
                if (!Preferences.getCanEdit()&&deviceInfo!=null){
                    EditInfoDialog  editInfoDialog = new EditInfoDialog(this, R.style.Theme_Dialog, getString(R.string.editroom), deviceInfo.getName(), new EditInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String s) {
                            // Renames the in-memory device first so the label rebuilt below
                            // already uses the new name, and only then writes the row with update.
                            deviceInfo.setName(s);
                            RoomInfo roomInfo =Application.daoSession.getRoomInfoDao().load(deviceInfo.getRoomid());
                            String  devicename = "";
                            if (roomInfo!=null){
                                FloorInfo floorInfo = Application.daoSession.getFloorInfoDao().load(roomInfo.getFloorid());
                                if (floorInfo!=null){
                                    devicename = devicename+floorInfo.getName()+"-";
                                }
                                devicename = devicename+roomInfo.getName()+"-";
                            }
                            devicename = devicename+deviceInfo.getName();
                            device_name_text.setText(devicename);
                            Application.daoSession.getDeviceInfoDao().update(deviceInfo);
                        }

                        @Override
                        public void onCancel() {

                        }

                    });
                    editInfoDialog.show();

                }
                // Safe to dereference here, because this id belongs to a view inside the popup,
                // which exists once it has been shown.
                popupWindow.dismiss();
                break;
            case R.id.deleteroom_text:
                if (!Preferences.getCanEdit()&&deviceInfo!=null){
                    new ConfirInfoDialog(devicepageActivity.this, R.style.Theme_Dialog, getString(R.string.deletedevice), String.format(getString(R.string.willdelete), deviceInfo.getName()), new ConfirInfoDialog.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String s) {
                            // Deletes the device's commands in one transaction and then the device
                            // row itself. The page then leaves, and the broadcast lets other
                            // screens that listen for this action reload their device lists.
                            List<CommandInfo> commandInfos = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId())).list();
                            Application.daoSession.getCommandInfoDao().deleteInTx(commandInfos);
                            Application.daoSession.getDeviceInfoDao().delete(deviceInfo);
                            devicepageActivity.this.onBackPressed();
                            sendBroadcast(new Intent("yjy.smarthome.updatedevicestate"));
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
                }
                popupWindow.dismiss();
                break;
            case R.id.deletedevice_text:
                if (!Preferences.getCanEdit()&&deviceInfo!=null){
                    // The add command dialog starts with empty fields. The new command takes the
                    // device's control mode as its type.
                    EditInfoDialog_3  editinfodialog3 = new EditInfoDialog_3(this, R.style.Theme_Dialog, getString(R.string.addCommand), "", "", "",
                            new EditInfoDialog_3.btnOnclickLinstener() {
                        @Override
                        public void onConfirm(String commandname, String sendcommand, String reviceCommand) {
                            CommandInfo commandInfo = new CommandInfo();
                            commandInfo.setName(commandname);
                            commandInfo.setDeviceid(deviceInfo.getId());
                            commandInfo.setType(deviceInfo.getControllmode());
                            commandInfo.setRecevicommand(reviceCommand);
                            commandInfo.setSendcommand(sendcommand);
                            Application.daoSession.getCommandInfoDao().save( commandInfo);
                            // The adapter is already filled at this point, so this only refreshes
                            // the command page to show the new command.
                            getFragmentdata();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    editinfodialog3.show();
                }

                popupWindow.dismiss();
                break;
            case R.id.powerswitch_img:
                // The lookup below matches this device AND a name of either the shared toggle
                // names or the one for the new state. For example, turning on matches "开关", "电源"
                // or "打开".
                if (deviceInfo!=null){
                    List<CommandInfo> commandInfos = new ArrayList<>();
                    // The image and turnoff flip before anything is sent; they stay flipped
                    // when no command is found and are restored when sending fails.
                    if (turnoff){
                        powerswitch_img.setImageResource(R.drawable.switch_btn_open_03);
                        turnoff = false;
                        commandInfos =  Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                .whereOr(CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("打开"))
                                .list();
                    }else{
                        turnoff = true;
                        powerswitch_img.setImageResource(R.drawable.switch_btn_off_03);
                        commandInfos =  Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(deviceInfo.getId()))
                                .whereOr(CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("关闭"))
                                .list();
                    }
                    try {
                        // Background music from this maker skips the command lookup and writes a
                        // six byte frame to the serial port, even when no stored command matched.
                        if (deviceInfo.getMaker().equals("亿佳音")&&deviceInfo.getType()!=null&&deviceInfo.getType().equals("背景音乐")){
                            // frame: 0xFA, room, key, group, checksum, 0xFE
                            byte switch_bytes[] = new byte[6];
                            switch_bytes[0] = (byte) 0xFA;
                            // The cast keeps only the low eight bits, so 300 becomes 44. A
                            // non-numeric id throws here, no frame is sent and the outer catch
                            // restores the switch image.
                            switch_bytes[1] = (byte) Integer.parseInt(deviceInfo.getRS_roomid());
                            // turnoff already holds the new state, so when turning off the frame
                            // carries FUN_KEY_52, and when turning on it carries FUN_KEY_51.
                            if (turnoff) {
                                switch_bytes[2] = Constant.FUN_KEY_52;
                            } else {
                                switch_bytes[2] = Constant.FUN_KEY_51;
                            }
                            switch_bytes[3] = (byte) Integer.parseInt(deviceInfo.getRS_groupid());
                            // The checksum is the low byte of the sum of the first three bytes.
                            // For example 0xFA, 0x02 and a key of 0x10 sum to 0x10C, which is
                            // stored as 0x0C; the sign of Java bytes does not change the low eight
                            // bits.
                            switch_bytes[4]= (byte) ((switch_bytes[0] + switch_bytes[1]+ switch_bytes[2]) & 0xFF);
                            switch_bytes[5] = (byte) 0xFE;
                            try {
                                Application.mAndroidportUtil.sendCMD(switch_bytes);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Rethrown so the outer catch restores the switch image and shows
                                // the failure toast.
                                throw e;
                            }

                        }
                        else if (commandInfos.size()>0) {

                            // The air conditioner on port 2 encodes the first matched command with
                            // dealArcCode under the "电源" name and the device MAC, and sends it
                            // through the HTTP client. The result goes only to callback.
                            if (deviceInfo.getMaker().equals("朗迈")&&deviceInfo.getPort().equals("2")){
                                String cmd =  httpclientLM.dealArcCode("电源",commandInfos.get(0).getSendcommand(),deviceInfo.getMAC(),commandInfos.get(0));
                                httpclientLM.sendMsg(deviceInfo.getSendtype(),cmd, callback);
                                Log.e("空调开关",deviceInfo.getSendtype()+" //  "+ commandInfos.get(0).getSendcommand());
                            }else{
                                CommandInfo commandInfo = commandInfos.get(0);
                                // Runs the first matched command on the shared thread pool, off
                                // the UI thread. An exception thrown inside this task does not
                                // reach the catch below, so the switch is not restored for it.
                                Application.poolExecutorcach.execute(()->{
                                    new ControllDeviceUtil(deviceInfo, commandInfo, null);
                                });

                            }

                        }else{
                            // No command matched, so this offers to add one. The switch stays
                            // showing the new state.
                            ConfirInfoDialog  comfirinfodialog = new ConfirInfoDialog(devicepageActivity.this,R.style.Theme_Dialog, "未找到相关指令", "请重新添加", new ConfirInfoDialog.btnOnclickLinstener() {
                                @Override
                                public void onConfirm(String s) {
                                    String name ;
                                    // The name is pre-filled to match what the next tap will
                                    // search for: "电源" for the port 2 air conditioner, or the on
                                    // or off name for the current turnoff value. turnoff is read
                                    // when the user confirms.
                                    if (deviceInfo.getMaker().equals("朗迈")&&deviceInfo.getPort().equals("2")){
                                        name = "电源";
                                    }else{name = turnoff?"关闭":"打开";}
                                    EditInfoDialog_3  editinfodialog3 = new EditInfoDialog_3(devicepageActivity.this, R.style.Theme_Dialog, getString(R.string.addCommand), name, "", "",
                                            new EditInfoDialog_3.btnOnclickLinstener() {
                                        @Override
                                        public void onConfirm(String commandname, String sendcommand, String reviceCommand) {
                                            CommandInfo commandInfo = new CommandInfo();
                                            commandInfo.setName(commandname);
                                            commandInfo.setDeviceid(deviceInfo.getId());
                                            commandInfo.setType(deviceInfo.getControllmode());
                                            commandInfo.setRecevicommand(reviceCommand);
                                            commandInfo.setSendcommand(sendcommand);
                                            Application.daoSession.getCommandInfoDao().save( commandInfo);
                                            getFragmentdata();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    },false);
                                    editinfodialog3.show();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                             comfirinfodialog.show();
                        }
                    } catch (Exception e) {
                        // Reached when the serial frame fails to build or send, or when a lookup
                        // on the device throws, for example on a null maker.
                        e.printStackTrace();
                        restorePowerSwitch();
                    }
                }
                break;
        }

    }
    /**
     * Undoes the flip made in onClick, so the flag and the image go back to the state before the
     * tap, and shows a "send failed" toast.
     */
    private void restorePowerSwitch() {
        turnoff = !turnoff;
        powerswitch_img.setImageResource(turnoff ? R.drawable.switch_btn_off_03 : R.drawable.switch_btn_open_03);
        Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
    }
    /**
     * Both methods are empty, so whatever the HTTP send reports is ignored. A failure reported
     * through here does not restore the switch.
     */
    private DTIOperateCallback callback = new DTIOperateCallback() {
        @Override
        public void onSuccess(Object result, int i) {
        }

        @Override
        public void onFail(Object error, int i, String msg) {
        }
    };
}
