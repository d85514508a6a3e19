/*
 * Supplies the widget's device grid by loading DeviceInfo rows from the shared greenDAO session,
 * ordered by Sort. It loads either every device or only those of the room held in
 * smarthomewidget.currentroomid. getViewAt builds one cell per device, with an icon chosen from
 * the device type and an on/off picture taken from the first stored Devicestate. Each clickable
 * part gets a fill-in intent carrying the device id and a Type of 1 or 2, which the host merges
 * into the collection's pending intent template. The room filter is read again in onCreate and
 * onDataSetChanged, so a room change only shows after a data-changed notification.
 */
package com.sylanor.serialportapi.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示全部或所选房间的设备，以及设备图标和开关状态。
 */
public class GridRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final String TAG = "Widget";

    /**
     * Widget id passed in the service intent; it is INVALID_APPWIDGET_ID when the extra is
     * missing.
     */
    private int mAppWidgetId;

    private List<DeviceInfo> deviceInfos = new ArrayList<>();

    public GridRemoteViewsFactory(Context context, Intent intent) {
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        // -1000 is the all-devices marker, the same id menuListRemoteViewsFactory gives its first
        // pseudo-room, so this branch skips the room filter.
        if (smarthomewidget.currentroomid==-1000l){
            deviceInfos  =Application.daoSession.getDeviceInfoDao().queryBuilder().orderAsc(DeviceInfoDao.Properties.Sort).list();
        }else {
            deviceInfos  =Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Roomid.eq(smarthomewidget.currentroomid)).orderAsc(DeviceInfoDao.Properties.Sort).list();
        }
    }

    @Override
    public void onDataSetChanged() {
        deviceInfos.clear();
        if (smarthomewidget.currentroomid==-1000l){
            // The new query result replaces the list object that getCount and getViewAt read.
            deviceInfos  =Application.daoSession.getDeviceInfoDao().queryBuilder().orderAsc(DeviceInfoDao.Properties.Sort).list();
        }else {
            deviceInfos =Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Roomid.eq(smarthomewidget.currentroomid)).orderAsc(DeviceInfoDao.Properties.Sort).list();
        }
        Log.e("widget onReceive","刷新数据deviceInfos");
    }

    @Override
    public void onDestroy() {
        deviceInfos.clear();
    }

    @Override
    public int getCount() {
        return deviceInfos.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews =new RemoteViews(Application.application.getPackageName(), R.layout.smarthomewidgetgriditem) ;
        // Guards against a position asked for after the list shrank; such a cell comes back as the
        // bare layout with no text, icon or click intents.
        if (position<deviceInfos.size()){
            DeviceInfo deviceInfo = deviceInfos.get(position);
            remoteViews.setTextViewText(R.id.smarthome_device_name_txt,deviceInfo.getName());
            // Default icon, kept for a null type, for the last listed case and for any type string
            // not listed.
            int iconid =R.drawable.kongtiao;
            if (deviceInfo.getType() != null) {
                switch (deviceInfo.getType()) {
                    case "风扇":
                        iconid =R.drawable.fengshan;
                        break;
                    case "灯":
                        iconid =R.drawable.deng;
                        break;
                    case "电饭煲":
                        iconid =R.drawable.dianfanbao;
                        break;
                    case "微波炉":
                        iconid =R.drawable.weibolu;
                        break;
                    case "窗帘":
                        iconid =R.drawable.chuanglian;
                        break;
                    case "电视":
                        iconid =R.drawable.dianshi;
                        break;
                    case "插座":
                        iconid =R.drawable.chatou;
                        break;
                    case "摄像头":
                        iconid =R.drawable.shexiangtou;
                        break;
                    case "门锁":
                        iconid =R.drawable.mensuo;
                        break;
                    case "开关":
                        iconid =R.drawable.kaiguan;
                        break;
                    case "红外":
                        break;
                }
            }
            remoteViews.setImageViewResource(R.id.smarthome_device_ico,iconid);
            // Each rendered cell does its own state lookup by device id.
            List<Devicestate> devicestates = Application.daoSession.getDevicestateDao().queryBuilder().
                    where(DevicestateDao.Properties.Deviceid.eq( deviceInfo.getId())).
                    list();
            int picresid =R.drawable.btn_on;
            // A device with no stored state shows the off picture.
            if (devicestates == null || devicestates.size() <= 0) {
                picresid =R.drawable.btn_off;
            } else {
                // 0 shows off and 1 shows on; any other value is judged by its top four bits.
                switch (devicestates.get(0).getState()) {//获取了设备默认状态列表 暂时取第一个状态
                    case 0:
                        picresid =R.drawable.btn_off;
                        break;
                    case 1:
                        picresid =R.drawable.btn_on;
                        break;
                    default:
                        // 其他状态取高4位，仅为1时显示打开
                        int groupAddress = devicestates.get(0).getState() >> 28;
                        if (groupAddress != 1) {
                            picresid =R.drawable.btn_off;
                        }
                        break;
                }
            }

            remoteViews.setImageViewResource(R.id.smarthome_on_off_img,picresid);
            //点击文字进入app
            Intent onClickname = new Intent();
            // The name text and the switch picture send Type 2, while the icon area sends Type 1;
            // the broadcast receiving the template decides what each Type does.
            onClickname.putExtra("Type", 2);
            onClickname.putExtra("deviceid",deviceInfo.getId());
            remoteViews.setOnClickFillInIntent(R.id.smarthome_device_name_txt,onClickname);
            Intent onClickpic = new Intent();
            onClickpic.putExtra("deviceid",deviceInfo.getId());
            onClickpic.putExtra("Type", 1);
            remoteViews.setOnClickFillInIntent(R.id.smarthome_device_ico,onClickpic);
            // The same icon intent is set on the icon's background and container, so a tap
            // anywhere on the icon area sends Type 1.
            remoteViews.setOnClickFillInIntent(R.id.smarthome_device_ico_bg,onClickpic);
            remoteViews.setOnClickFillInIntent(R.id.smarthome_device_ico_lly,onClickpic);
            Intent onClickstate = new Intent();
            onClickstate.putExtra("Type", 2);
            onClickstate.putExtra("deviceid",deviceInfo.getId());
            remoteViews.setOnClickFillInIntent(R.id.smarthome_on_off_img,onClickstate);
        }


        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the row's place and not the device; this
        // matches hasStableIds returning false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
