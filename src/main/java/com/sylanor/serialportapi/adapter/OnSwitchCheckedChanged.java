/*
 * Callback when a row's switch toggles, with its new state, row position and item.
 */
package com.sylanor.serialportapi.adapter;

import android.widget.CompoundButton;

public abstract class OnSwitchCheckedChanged<T> {
    public abstract void onCheckedChanged(CompoundButton buttonView,boolean isChecked,int position,T data);
}
