package com.sylanor.serialportapi.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * RemoteViewsService controlling the data being shown in the device GridView.
 */
public class GridWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(this, intent);
    }
}
