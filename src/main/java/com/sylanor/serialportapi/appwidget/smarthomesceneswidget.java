/*
 * App widget provider for the scenes grid. updateAppWidget picks a layout by screen size, wires a
 * refresh button back to this provider, binds scenes_grid to GridScenesWidgetService and installs
 * one broadcast template that every grid cell fills in. In onReceive, a cell tap loads the
 * SceneInfo by id, shows a toast and hands the scene to ControllDeviceUtil. The refresh action or
 * a system update instead asks every placed instance to reload its grid data, which reaches the
 * factory's onDataSetChanged.
 */
package com.sylanor.serialportapi.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;

/**
 * Implementation of App Widget functionality.
 */
public class smarthomesceneswidget  extends AppWidgetProvider {
    /**
     * Action of the cell-click template; updateAppWidget and onReceive both depend on this one
     * value.
     */
    private static final String COLLECTION_VIEW_ACTION = "com.sylanor.smarthome.scenes.COLLECTION_VIEW_ACTION";
    /**
     * Extra key read in onReceive; GridScenesRemoteViewsFactory writes the same literal
     * "sceneInfoid".
     */
    public static final String COLLECTION_VIEW_EXTRA = "sceneInfoid";

    private static final String REFRESH_WIDGET = "com.sylanor.smarthome.scenes.REFRESH_WIDGET";


    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        Log.e("sceneswidget update",appWidgetId+"");

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;// 宽
        int height = dm.heightPixels;// 高

        RemoteViews views;
        // Compares the whole screen's pixel size, not the widget's size; a 480x320 screen gets the
        // _u6 layout and 1280x720 gets the full one.
        if (width > 500 || height > 500) {
            views = new RemoteViews(context.getPackageName(), R.layout.smarthomesceneswidget);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.smarthomesceneswidget_u6);
        }

        // Targets this provider class explicitly, so a refresh tap comes back to onReceive as
        // REFRESH_WIDGET.
        PendingIntent pendingIntentrefresh = PendingIntent.getBroadcast(context, 0, new Intent(context, smarthomesceneswidget.class).setAction(REFRESH_WIDGET), PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.tv_refresh, pendingIntentrefresh);


        Intent intent = new Intent(context, GridScenesWidgetService.class);
        // The factory's constructor reads this widget id back.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        views.setRemoteAdapter(R.id.scenes_grid, intent);

        // Here we setup the a pending intent template. Individuals items of a collection
        // cannot setup their own pending intents, instead, the collection as a whole can
        // setup a pending intent template, and the individual items can set a fillInIntent
        // to create unique behavior on an item to item basis.
        Intent toastIntent = new Intent();
        // Cell fill-ins are merged into this template, so every grid tap arrives in onReceive with
        // this action plus the cell's Type and scene id.
        toastIntent.setAction(COLLECTION_VIEW_ACTION);
        toastIntent.setPackage("com.sylanor.serialportapi");
        toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0,
                toastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.scenes_grid, toastPendingIntent);


        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Each listed instance gets freshly built RemoteViews.
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Log.e("sceneswidget onReceive",action);
        // 判断是否是 我们的 Action
        if (action.equals(COLLECTION_VIEW_ACTION)) {
            // 获得参数
            int type = intent.getIntExtra("Type", 0);
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            // A missing id defaults to 0; when no scene has the id, load returns null and the tap
            // does nothing.
            Long index = intent.getLongExtra(COLLECTION_VIEW_EXTRA, 0);

            SceneInfo sceneInfo= Application.daoSession.getSceneInfoDao().load(index);

            Log.e("widget onReceive","type:"+type+"  index:"+index);
            // 响应事件
            if (sceneInfo!=null) {
                // Types 0, 1 and 2 all run the scene, so the picture, background and name behave
                // alike.
                if (type == 0||type ==1||type==2) {
                    Toast.makeText(context,
                            context.getResources().getString(R.string.sencesaction)+sceneInfo.getScenename(),
                            Toast.LENGTH_SHORT).show();
                    // Only the constructor call is made; the created object is not kept.
                    new ControllDeviceUtil(sceneInfo,null);
                }
            }

        }else if (action.equals(REFRESH_WIDGET) || AppWidgetManager.ACTION_APPWIDGET_UPDATE
                .equals(action)) {
            // 更新需要通过AppWidgetManager
            if (action.equals(REFRESH_WIDGET)) {
                Toast.makeText(context, "刷新...", Toast.LENGTH_SHORT).show();
            }
            Log.e("widget onReceive","刷新");
            // The data change is sent to every placed instance of this provider, not only the one
            // tapped.
            int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context,smarthomesceneswidget.class));
            appWidgetManager.notifyAppWidgetViewDataChanged(ids,R.id.scenes_grid);
        }
        // The base class dispatches the standard widget broadcasts, so ACTION_APPWIDGET_UPDATE
        // also reaches onUpdate after the data refresh above.
        super.onReceive(context, intent);
    }


    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}
