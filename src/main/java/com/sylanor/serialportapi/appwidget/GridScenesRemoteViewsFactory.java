/*
 * Supplies the scenes grid of smarthomesceneswidget by loading every SceneInfo row from the shared
 * greenDAO session, unfiltered, in the DAO's load order. getViewAt gives each scene its name, a
 * foreground picture and a background picture. These are matched from the stored icon name or,
 * when none is stored, cycled by position. Every cell part carries a fill-in intent with the scene
 * id under "sceneInfoid" and a Type. smarthomesceneswidget merges these into its
 * COLLECTION_VIEW_ACTION template, and its refresh leads to onDataSetChanged reloading the list.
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
import com.sylanor.serialportapi.bean.SceneInfo;

import java.util.ArrayList;
import java.util.List;

public class GridScenesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private static final String TAG = "Widget";

    private int mAppWidgetId;

    private List<SceneInfo> sceneInfoList = new ArrayList<>();

    public GridScenesRemoteViewsFactory(Context context, Intent intent) {
        mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
        sceneInfoList = Application.daoSession.getSceneInfoDao().loadAll();
    }

    @Override
    public void onDataSetChanged() {
        // Refills the existing list object in place rather than assigning a new one.
        sceneInfoList.clear();
        sceneInfoList.addAll(Application.daoSession.getSceneInfoDao().loadAll());
        Log.e("widget onReceive", "刷新数据 sceneInfoList");
    }

    @Override
    public void onDestroy() {
        sceneInfoList.clear();
    }

    @Override
    public int getCount() {
        return sceneInfoList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews =new RemoteViews(Application.application.getPackageName(), R.layout.smarthomewidgetsceneitem) ;
        // A position past the end yields the bare layout with no name, pictures or clicks.
        if (position < sceneInfoList.size()) {
            SceneInfo sceneInfo = sceneInfoList.get(position);
            remoteViews.setTextViewText(R.id.scenename, sceneInfo.getScenename());
            // Fallback pair that both branches below overwrite.
            int picid =R.drawable.door;
            int picbgid =R.drawable.door_bg;
            // With no stored icon name, the pair cycles through five combinations by position;
            // position 7 gives 7 % 5 = 2, the sleep picture on sleep_bg, and position 10 starts
            // again at home.
            if ((sceneInfo.getSceneico() == null) || (sceneInfo.getSceneico().isEmpty())) {
                switch (position % 5) {
                    case 0:
                        picid =R.drawable.home;
                        picbgid =R.drawable.home_bg;
                        break;
                    case 1:
                        picid =R.drawable.door;
                        picbgid =R.drawable.door_bg;
                        break;
                    case 2:
                        picid =R.drawable.sleep;
                        picbgid =R.drawable.sleep_bg;
                        break;
                    case 3:
                        picid =R.drawable.sleep;
                        picbgid =R.drawable.green_scene;
                        break;
                    case 4:
                    default:
                        picid =R.drawable.door;
                        picbgid =R.drawable.yellow_scene;
                        break;

                }
            } else {
                // Stored icon names are compared with the app's current string resources, and a
                // name matching none of them gets the home pair.
                if (sceneInfo.getSceneico().equals(Application.application.getResources().getString(R.string.homesences))) {
                    picid =R.drawable.home;
                    picbgid =R.drawable.home_bg;
                } else if (sceneInfo.getSceneico().equals(Application.application.getResources().getString(R.string.leavehomesences))) {
                    picid =R.drawable.door;
                    picbgid =R.drawable.door_bg;
                } else if (sceneInfo.getSceneico().equals(Application.application.getResources().getString(R.string.sleepsences))) {
                    picid =R.drawable.sleep;
                    picbgid =R.drawable.sleep_bg;
                } else if (sceneInfo.getSceneico().equals(Application.application.getResources().getString(R.string.wakeupsences))) {
                    picid =R.drawable.sleep;
                    picbgid =R.drawable.green_scene;
                } else if (sceneInfo.getSceneico().equals(Application.application.getResources().getString(R.string.meetingsences))) {
                    picid =R.drawable.home;
                    picbgid =R.drawable.yellow_scene;
                } else if (sceneInfo.getSceneico().equals(Application.application.getResources().getString(R.string.usersences))) {
                    picid =R.drawable.home;
                    picbgid =R.drawable.door_bg;
                } else {
                    picid =R.drawable.home;
                    picbgid =R.drawable.home_bg;
                }
            }
            remoteViews.setImageViewResource(R.id.scenebg_img,picbgid);
            remoteViews.setImageViewResource(R.id.scenepic_img,picid);
            //点击背景
            Intent onClickbg = new Intent();
            // The background and the name send Type 2 and the picture sends Type 1;
            // smarthomesceneswidget.onReceive runs the scene for any of 0, 1 or 2, so a tap
            // anywhere on the cell triggers it.
            onClickbg.setPackage("com.sylanor.serialportapi");
            onClickbg.putExtra("Type", 2);
            onClickbg.putExtra("sceneInfoid",sceneInfo.getId());
            remoteViews.setOnClickFillInIntent(R.id.scenebg_img,onClickbg);

            //点击图标事件
            Intent onClickico = new Intent();
            onClickico.setPackage("com.sylanor.serialportapi");
            onClickico.putExtra("sceneInfoid",sceneInfo.getId());
            onClickico.putExtra("Type", 1);
            remoteViews.setOnClickFillInIntent(R.id.scenepic_img,onClickico);


            //点击名称
            Intent onClickname = new Intent();
            onClickname.setPackage("com.sylanor.serialportapi");
            onClickname.putExtra("Type", 2);
            onClickname.putExtra("sceneInfoid",sceneInfo.getId());
            remoteViews.setOnClickFillInIntent(R.id.scenename,onClickname);
            // Logs the chosen background and picture resource ids for each rendered cell.
            Log.e("widget onReceive",picbgid+"  "+picid);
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
        // Positions serve as ids, consistent with hasStableIds returning false.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
