/*
 * Callback for a long press on a row, with its view, position and item.
 */
package com.sylanor.serialportapi.adapter;

import android.view.View;

public abstract class OnItemLongclickInterface<T> {
    public abstract void onItemLongClick(View v, int position, T data);
}
