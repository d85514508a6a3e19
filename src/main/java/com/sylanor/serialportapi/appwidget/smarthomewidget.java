/*
 * Drives a home-screen widget that shows a room list and a device grid, each filled by a
 * RemoteViewsService. Taps on those items become broadcasts that this same receiver handles.
 * updateAppWidget builds the views for one widget id, wiring the refresh button and a click
 * template for each collection, and onUpdate calls it for every id. onReceive routes by action: a
 * room tap stores the room id in the static currentroomid and makes both collections reload. A
 * device tap either passes an on/off command straight to ControllDeviceUtil or opens a control
 * dialog chosen by device type, and refresh or state broadcasts make the collections reload.
 * Device, state and command rows are read through the DAO session held by Application.
 */
package com.sylanor.serialportapi.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.customview.smarthome_chuanglian_dialog;
import com.sylanor.serialportapi.customview.smarthome_commandlist_dialog;
import com.sylanor.serialportapi.customview.smarthome_dianshi_dialog;
import com.sylanor.serialportapi.customview.smarthome_kongtiao_dialog;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class smarthomewidget extends AppWidgetProvider {
    /**
     * Extra key onReceive reads for the tapped device's id; if it is absent the default 0 is
     * passed to load.
     */
    public static final String COLLECTION_VIEW_EXTRA = "deviceid";
    /**
     * Extra key onReceive reads for the tapped room's id, with 0 as its default.
     */
    public static final String COLLECTION_VIEW_EXTRA_ROOM = "roomid";

    /**
     * Action of the grid's click template; onReceive treats it as a device tap.
     */
    private static final String COLLECTION_VIEW_ACTION = "com.sylanor.smarthome.COLLECTION_VIEW_ACTION";
    /**
     * Action of the room list's click template; onReceive treats it as a room tap.
     */
    private static final String COLLECTION_VIEW_ACTION_ROOM = "com.sylanor.smarthome.COLLECTION_VIEW_ACTION.ROOM";
    /**
     * Action sent by the refresh button; onReceive handles it in the same branch as
     * ACTION_APPWIDGET_UPDATE.
     */
    private static final String REFRESH_WIDGET = "com.sylanor.smarthome.REFRESH_WIDGET";
    /**
     * Room chosen last. It starts at -1000 and is overwritten on every room tap, and being public
     * and static it is one value per process, not one per widget id.
     */
    public static Long currentroomid = -1000L;



    /**
     * The dialogs are created on first need and then reused through initdata, but only for as long
     * as this receiver instance lives.
     */
    smarthome_commandlist_dialog commandlistDialog;
    smarthome_chuanglian_dialog chuanglian_dialog;
    smarthome_dianshi_dialog dianshi_dialog;
    smarthome_kongtiao_dialog kongtiao_dialog;

    /**
     * Builds and pushes the RemoteViews for one widget id; it only wires adapters and click
     * intents, and the rows themselves come from the two services.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        // Construct the RemoteViews object
        Log.e("widget updateAppWidget",""+appWidgetId);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int ScreenHeight = dm.heightPixels;

        RemoteViews remoteViews;
        // Both pixel dimensions must be at most 500 for the compact layout: 480x480 gets
        // smarthomewidget_u6, while 480x800 fails the height test and gets the regular layout.
        if(screenWidth<=500&&ScreenHeight<=500){
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.smarthomewidget_u6);
        }else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.smarthomewidget);
        }


        //刷新intent
        Intent intent = new Intent().setAction(REFRESH_WIDGET);
        // Setting the package sends this action-only broadcast to this app's receivers rather than
        // to any app.
        intent.setPackage("com.sylanor.serialportapi");
        // Request code 0 is reused for all three broadcasts here; they remain separate
        // PendingIntents because their actions differ, and FLAG_UPDATE_CURRENT replaces the extras
        // of an existing match.
        PendingIntent buttonrefresh = PendingIntent.getBroadcast(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tv_refresh, buttonrefresh);

        // Room rows are produced by menuListWidgetService, which receives the widget id as an
        // extra.
        Intent intentRoomList = new Intent(context, menuListWidgetService.class);
        intentRoomList.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViews.setRemoteAdapter(R.id.smarthome_list_menu, intentRoomList);



        // Template for room-row taps: Android merges each row's fill-in intent into it, so the
        // roomid extra read in onReceive has to come from those fill-in intents.
        Intent intentRoomTemp = new Intent();
        intentRoomTemp.setAction(COLLECTION_VIEW_ACTION_ROOM);
        intentRoomTemp.setPackage("com.sylanor.serialportapi");
        intentRoomTemp.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent pendingIntentRoomTemp = PendingIntent.getBroadcast(context, 0, intentRoomTemp, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.smarthome_list_menu, pendingIntentRoomTemp);








        // Grid items are produced by GridWidgetService, which receives the widget id in the same
        // way.
        Intent intentList = new Intent(context, GridWidgetService.class);
        intentList.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        remoteViews.setRemoteAdapter(R.id.smarthome_grid, intentList);



        // Template for grid taps; the deviceid and Type extras that onReceive needs have to be
        // supplied by each item's fill-in intent.
        Intent intentTemp = new Intent();
        intentTemp.setAction(COLLECTION_VIEW_ACTION);
        intentTemp.setPackage("com.sylanor.serialportapi");
        intentTemp.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        PendingIntent pendingIntentTemp = PendingIntent.getBroadcast(context, 0, intentTemp, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.smarthome_grid, pendingIntentTemp);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Rebuilds every listed widget; it is also reached through super.onReceive whenever
     * ACTION_APPWIDGET_UPDATE arrives.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
            // Resizing does not swap layouts; only the screen size checked in updateAppWidget
            // picks one.
            super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
    }


    /**
     * Handles room selection, device item clicks, refresh requests and device state updates.
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without context or intent is dropped before any lookup.
        if (context == null||intent==null) {
            return;
        }

        String action =  intent.getAction();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        Log.e("onReceive",action);
        if (action.equals(COLLECTION_VIEW_ACTION_ROOM)) {
            int mType = intent.getIntExtra("Type",0);
            Long roomid = intent.getLongExtra(COLLECTION_VIEW_EXTRA_ROOM,0);
            // Stored before notifying, so the reload triggered next happens after the new room is
            // in place.
            currentroomid = roomid;
            ComponentName cn = new ComponentName(context,
                    smarthomewidget.class);
            // Notifies every placed instance of this provider, not only the one whose row was
            // tapped.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.smarthome_grid);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.smarthome_list_menu);
        }else if (action.equals(COLLECTION_VIEW_ACTION)) {
            //接收窗口小部件点击时发送的广播
            int mType = intent.getIntExtra("Type",0);
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            Long index = intent.getLongExtra(COLLECTION_VIEW_EXTRA,0);
            // A device id with no row gives null here, and the tap then ends with no effect.
            DeviceInfo deviceInfo = Application.daoSession.getDeviceInfoDao().load(index);
            Log.e("widget onReceive","type:"+mType+"  index:"+index);
            // A null device, or a Type outside 0 to 2, falls through every branch with no action.
            if (deviceInfo==null){
            }else if (mType==1||mType==0||mType==2){
                // Only the first state row is used; with no rows statecode stays 0 and the device
                // is treated as off.
                List<Devicestate> devicestatelist =  Application.daoSession.getDevicestateDao().queryBuilder()
                        .where(DevicestateDao.Properties.Deviceid.eq(index))
                        .list();
                int statecode = 0;
                if(devicestatelist!=null&&devicestatelist.size()>0){
                    statecode = devicestatelist.get(0).getState();
                }
                List<CommandInfo> allcommandlist = new ArrayList<>();
                // Counts all of the device's commands regardless of name; this count, not the name
                // matches, decides between a direct command and a dialog.
                long commandcount = Application.daoSession.getCommandInfoDao().queryBuilder()
                        .where(CommandInfoDao.Properties.Deviceid.eq(index))
                        .count();
                List<CommandInfo> turnonoffcommand = null;
                // State 0 looks for a command named 开关, 电源 or 打开 and state 1 for 开关, 电源 or 关闭; the
                // device-id condition is ANDed with the name alternatives.
                if(statecode==0){
                    turnonoffcommand = Application.daoSession.getCommandInfoDao().queryBuilder()
                            .where(CommandInfoDao.Properties.Deviceid.eq(index))
                            .whereOr(CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("打开"))
                            .list();

                }else if(statecode==1){
                    turnonoffcommand = Application.daoSession.getCommandInfoDao().queryBuilder()
                            .where(CommandInfoDao.Properties.Deviceid.eq(index))
                            .whereOr(CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("关闭"))
                            .list();
                }else {
                    // the top bits of the state code hold the on/off state
                    int tempstatecode = (statecode & 0xffffffff) >> 28 ;
                    // The shift keeps bits 28 to 31: 0x10000005 gives 1 and picks the 关闭 set,
                    // while 0x00000005 gives 0 and picks the 打开 set; any other result also uses
                    // the 打开 set.
                    if (tempstatecode == 0) {
                        turnonoffcommand = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(index))
                                .whereOr(CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("打开"))
                                .list();
                    } else if (tempstatecode == 1) {
                        turnonoffcommand = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(index))
                                .whereOr(CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("关闭"))
                                .list();
                    } else {
                        turnonoffcommand = Application.daoSession.getCommandInfoDao().queryBuilder()
                                .where(CommandInfoDao.Properties.Deviceid.eq(index))
                                .whereOr(CommandInfoDao.Properties.Name.eq("开关"),CommandInfoDao.Properties.Name.eq("电源"),CommandInfoDao.Properties.Name.eq("打开"))
                                .list();
                    }
                }

                // The direct path needs at most two commands in total plus a name match. A device
                // holding 开关 and one other command at state 0 takes it, but a device with three
                // commands always goes to a dialog.
                if(commandcount<=2&&turnonoffcommand!=null&&turnonoffcommand.size()>0&&turnonoffcommand.get(0)!=null){
                    Log.e("widget onReceive","type:"+mType+"  index:"+deviceInfo.getId()+"  deviceInfoname:"+deviceInfo.getName());
                    // The device and its first matching command go to ControllDeviceUtil, the
                    // instance is not kept, and the grid is then notified so it redraws.
                    ControllDeviceUtil controllDeviceUtil =new ControllDeviceUtil(deviceInfo,turnonoffcommand.get(0),null);
                    ComponentName cn = new ComponentName(context,
                            smarthomewidget.class);
                    appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.smarthome_grid);
                }else if(deviceInfo.getType().equals("窗帘")){

                    if(chuanglian_dialog==null){
                        chuanglian_dialog =new smarthome_chuanglian_dialog(context,deviceInfo);
                    }else {
                        chuanglian_dialog.initdata(deviceInfo);
                    }
                    // From API 23 on, the dialog is shown only if overlay permission is granted;
                    // without it the tap shows nothing.
                    if (Build.VERSION.SDK_INT<23||Settings.canDrawOverlays(context)){
                        chuanglian_dialog.show();
                    }

                }else if(deviceInfo.getType().equals("电视")){
                    if(dianshi_dialog==null){
                        dianshi_dialog =new smarthome_dianshi_dialog(context,deviceInfo);
                    }else {
                        dianshi_dialog.initdata(deviceInfo);
                    }
                    if (Build.VERSION.SDK_INT<23||Settings.canDrawOverlays(context)){
                        dianshi_dialog.show();
                    }
                }else if(deviceInfo.getType().equals("空调")||deviceInfo.getType().equals("空调温控器")||deviceInfo.getType().equals("空调控制器")||deviceInfo.getType().equals("空调伴侣")){
                    if(kongtiao_dialog==null){
                        kongtiao_dialog = new smarthome_kongtiao_dialog(context,deviceInfo);
                    }else {
                        kongtiao_dialog.initdata(deviceInfo);
                    }
                    if (Build.VERSION.SDK_INT<23||Settings.canDrawOverlays(context)){
                        kongtiao_dialog.show();
                    }
                }
                else {
                    // Every other type gets the general command-list dialog.
                    if(commandlistDialog==null){
                        commandlistDialog = new smarthome_commandlist_dialog(context,deviceInfo);
                    }else {
                        commandlistDialog.initdata(deviceInfo);
                    }
                    if (Build.VERSION.SDK_INT<23||Settings.canDrawOverlays(context)){
                        commandlistDialog.show();
                    }
                }
            }
        }else if (action.equals(REFRESH_WIDGET)
                ||AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {

            // The toast appears only for the button; system update broadcasts reload silently.
            if(action.equals(REFRESH_WIDGET)){
                Toast.makeText(context, "刷新...", Toast.LENGTH_SHORT).show();
            }

            Log.e("widget onReceive","刷新");
            ComponentName cn = new ComponentName(context,smarthomewidget.class);
            // Both collections reload, so the grid and the room list are queried again.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.smarthome_grid);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.smarthome_list_menu);
        }else if (action.equals("yjy.smarthome.updatedevicestate")) {
            Log.e("onReceive","updatedevicestate");
            //同时更新桌面快捷列表
            ComponentName cn = new ComponentName(context,
                    smarthomewidget.class);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(cn), R.id.smarthome_grid);
        }

        // Always passed on, so the base class still dispatches standard widget actions such as
        // ACTION_APPWIDGET_UPDATE to onUpdate after the reloads above.
        super.onReceive(context, intent);
    }

}
