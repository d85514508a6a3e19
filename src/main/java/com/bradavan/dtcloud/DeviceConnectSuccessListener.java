/*
 * Completes a device connect: handleResponse checks errcode, builds the device on a success code,
 * subscribes subscribeId through DeviceManager and then calls onSuccess, while other codes and
 * parse failures go to onFail.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

import org.json.JSONObject;

/**
 * Turns a device-connect reply into a DTConnectedDevice, filling the device fields from the
 * DeviceInfo given at construction.
 */
final class DeviceConnectSuccessListener implements Response.Listener {
    final DTIDeviceConnectCallback callback;
    final DeviceInfo deviceInfo;
    /**
     * Key handed to DeviceManager.subscribeDevice; it is kept apart from the device's MAC, which
     * is taken from deviceInfo.
     */
    final String subscribeId;
    DeviceConnectSuccessListener(final DTIDeviceConnectCallback callback, final DeviceInfo deviceInfo, final String subscribeId) {
        this.callback = callback;
        this.deviceInfo = deviceInfo;
        this.subscribeId = subscribeId;
    }
    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }
    public void handleResponse(JSONObject response) {
        if (response == null) {
            callback.onFail(404, "网络错误");
            return;
        }
        try {
            int errcode = response.getInt("errcode");
            String errmsg = response.getString("errmsg");
            //错误码400010与成功一样处理
            if (errcode == 0 || errcode == 400010) {
                // Only device_id and id come from the reply; for example data
                // {"device_id":"d1","id":"7"} gives deviceId d1 and dataId 7.
                JSONObject data = response.getJSONObject("data");
                final String deviceId = data.getString("device_id");
                final String id = data.getString("id");
                DTConnectedDevice connectedDevice = new DTConnectedDevice();
                // Mapping from deviceInfo: token fills the MAC, serial fills the module IP and
                // model fills the type.
                connectedDevice.setMac(deviceInfo.getToken());
                connectedDevice.setDataId(id);
                connectedDevice.setDeviceId(deviceId);
                connectedDevice.setModuleIp(deviceInfo.getSerial());
                connectedDevice.setType(deviceInfo.getModel());
                // 订阅设备
                DeviceManager.subscribeDevice(subscribeId);
                if (null != callback) {
                    callback.onSuccess(connectedDevice);
                }
            } else {
                if (null != callback) {
                    callback.onFail(errcode, errmsg);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (null != callback) {
                callback.onFail(404, response.toString() +"; Throwable : "+throwable.toString());
            }
        }
    }
}
