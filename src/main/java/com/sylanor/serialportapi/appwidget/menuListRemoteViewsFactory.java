/*
 * Supplies the room menu list. A pseudo-room with id -1000 and the alldevice label always comes
 * first, followed by every RoomInfo row ordered by Sort. The row whose id equals
 * smarthomewidget.currentroomid is drawn in white and the rest in white_55. Each row carries a
 * fill-in with Type 1 and its room id. GridRemoteViewsFactory reads the same -1000 id as "no room
 * filter", so the first row stands for every device.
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
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;

import java.util.ArrayList;
import java.util.List;

public class menuListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final String TAG = "Widget";

    private int mAppWidgetId;

    private List<RoomInfo> roomInfos = new ArrayList<>();

    public menuListRemoteViewsFactory(Context context, Intent intent) {
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        // The pseudo-room is never stored; it is rebuilt on each load so that position 0 is always
        // the all-devices entry.
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setId(-1000l);
        roomInfo.setName(Application.application.getString(R.string.alldevice));
        roomInfos.add(roomInfo);
        roomInfos  .addAll( Application.daoSession.getRoomInfoDao().queryBuilder().orderAsc(RoomInfoDao.Properties.Sort).list());
        Log.e("widget onReceive",roomInfos.size()+"  room");
    }

    @Override
    public void onDataSetChanged() {
        // Clearing first keeps each refresh from appending the pseudo-room and the rooms a second
        // time.
        roomInfos.clear();
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.setId(-1000l);
        roomInfo.setName(Application.application.getString(R.string.alldevice));
        roomInfos.add(roomInfo);
        roomInfos  .addAll(Application.daoSession.getRoomInfoDao().queryBuilder().orderAsc(RoomInfoDao.Properties.Sort).list());
        Log.e("widget onReceive","roomInfos");
    }

    @Override
    public void onDestroy() {
        roomInfos.clear();
    }

    @Override
    public int getCount() {
        return roomInfos.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews =new RemoteViews(Application.application.getPackageName(), R.layout.smarthome_menu_item) ;
        // A position past the end yields the bare layout without text, colour or click.
        if (position < roomInfos.size()) {
            RoomInfo roomInfo = roomInfos.get(position);
            remoteViews.setTextViewText(R.id.room_tv_id, roomInfo.getName());
            //设置选中颜色 获取选中房间
            if (smarthomewidget.currentroomid.longValue() == roomInfo.getId().longValue()) {
                remoteViews.setTextColor(R.id.room_tv_id, Application.application.getResources().getColor(R.color.white));
            } else {
                remoteViews.setTextColor(R.id.room_tv_id, Application.application.getResources().getColor(R.color.white_55));
            }
            Intent onClickroom = new Intent();
            onClickroom.setPackage("com.sylanor.serialportapi");
            onClickroom.putExtra("Type", 1);
            // roomid is put as a long extra, so the receiver has to read it with getLongExtra.
            onClickroom.putExtra("roomid", roomInfo.getId());
            remoteViews.setOnClickFillInIntent(R.id.room_tv_id, onClickroom);
            Log.e("widget onReceive", roomInfo.getName()+"  room");
        }

        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
