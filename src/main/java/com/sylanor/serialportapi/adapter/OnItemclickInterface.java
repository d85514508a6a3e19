/*
 * Callback for a tap on a row, with its view, position and item.
 */
package com.sylanor.serialportapi.adapter;

import android.view.View;

public abstract class OnItemclickInterface<T> {
    public abstract void onItemClick(View v, int position, T data);
}
