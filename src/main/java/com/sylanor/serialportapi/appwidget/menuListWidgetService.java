package com.sylanor.serialportapi.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * RemoteViewsService controlling the data being shown in the room menu list.
 */
public class menuListWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new menuListRemoteViewsFactory(this, intent);
    }
}
