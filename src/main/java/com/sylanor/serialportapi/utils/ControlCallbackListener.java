/*
 * Receives the outcome of a control action as failure, success or error, each with the device, the
 * command and a message.
 */
package com.sylanor.serialportapi.utils;

import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;

public interface ControlCallbackListener {
    void onFail(DeviceInfo deviceInfo, CommandInfo commandInfo, String msg);

    void onSucess(DeviceInfo deviceInfo, CommandInfo commandInfo, String msg);

    void onError(DeviceInfo deviceInfo, CommandInfo commandInfo, String msg);
}
