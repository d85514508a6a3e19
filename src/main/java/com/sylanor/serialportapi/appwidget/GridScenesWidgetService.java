package com.sylanor.serialportapi.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * RemoteViewsService controlling the data being shown in the scenes GridView.
 */
public class GridScenesWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridScenesRemoteViewsFactory(this, intent);
    }
}
