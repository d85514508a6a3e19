/*
 * Handles the outcome of startEasyLink. On code 4000 it creates the manipulator's DeviceConnect if
 * none exists, with the singleton as listener, and starts its UDP broadcast; every other result is
 * only logged.
 */
package com.bradavan.dtcloud.connect.easylink;

import android.util.Log;

import com.bradavan.dtcloud.connect.DeviceConnect;

import io.fogcloud.easylink.helper.EasyLinkCallBack;

class EasyLinkStartCallback implements EasyLinkCallBack
{
    final EasyLinkManipulator manipulator;

    EasyLinkStartCallback(EasyLinkManipulator manipulator)
    {
        this.manipulator = manipulator;
    }

    @Override
    public void onSuccess(int code, String message)
    {
        Log.e(this.manipulator.TAG, "startEasyLink: " + "onSuccess " + code + message);
        if (code == 4000)
        {
            Log.e(this.manipulator.TAG, "startEasyLink: " + "DeviceConnectBroadcast");
            if (this.manipulator.deviceConnect == null)
            {
                this.manipulator.deviceConnect = new DeviceConnect(this.manipulator.userId);
                // EasyLinkManipulator.instance is the same object as manipulator, since the
                // private constructor is called only from getInstance.
                this.manipulator.deviceConnect.setListener(EasyLinkManipulator.instance);
            }
            // When an existing DeviceConnect is reused, the failed second start of its threads is
            // caught inside DeviceConnect.start.
            this.manipulator.deviceConnect.start();
        }

    }

    @Override
    public void onFailure(int code, String message)
    {
        Log.e(manipulator.TAG, "startEasyLink: " + "onFailure " + code + message);
    }
}
