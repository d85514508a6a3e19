/*
 * Implements ControlCallbackListener with empty success, error and failure handlers, so control
 * results passed here are dropped. The constructor ignores the service it is given.
 */
package com.sylanor.serialportapi.services;

import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.utils.ControlCallbackListener;

class SerialportServiceListener implements ControlCallbackListener {


    public SerialportServiceListener(serialportService s) {

    }


    @Override
    public void onSucess(DeviceInfo deviceInfo, CommandInfo commandInfo, String msg) {
    }

    @Override
    public void onError(DeviceInfo deviceInfo, CommandInfo commandInfo, String msg) {

    }

    @Override
    public void onFail(DeviceInfo deviceInfo, CommandInfo commandInfo, String msg) {
    }
}
