/*
 * Receives the result of stopEasyLink and only logs it; the manipulator's state does not depend on
 * either outcome, because stop has already cleared its fields.
 */
package com.bradavan.dtcloud.connect.easylink;

import android.util.Log;

import io.fogcloud.easylink.helper.EasyLinkCallBack;

class EasyLinkStopCallback implements EasyLinkCallBack
{

    final EasyLinkManipulator manipulator;

    EasyLinkStopCallback(EasyLinkManipulator manipulator)
    {
        this.manipulator = manipulator;
    }

    @Override
    public void onSuccess(int code, String message)
    {
        Log.e(manipulator.TAG, "stopEasyLink: " + "onSuccess " + code + message);
    }

    @Override
    public void onFailure(int code, String message)
    {
        Log.e(manipulator.TAG, "stopEasyLink: " + "onFailure " + code + message);
    }
}
