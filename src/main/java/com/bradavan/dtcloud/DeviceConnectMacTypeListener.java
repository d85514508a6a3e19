/*
 * Handles the reply to a device connect made with a known MAC and numeric type. handleResponse
 * reads errcode and errmsg; on a success code it builds a DTConnectedDevice from the reply's ids
 * plus the stored MAC and type, subscribes the MAC through DeviceManager, then calls onSuccess.
 * Other codes go to onFail with the server's code and message.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

import org.json.JSONObject;

final class DeviceConnectMacTypeListener implements Response.Listener {
    final DTIDeviceConnectCallback callback;
    final String mac;
    final int type;
    DeviceConnectMacTypeListener(final DTIDeviceConnectCallback callback, final String mac, final int type) {
        this.callback = callback;
        this.mac = mac;
        this.type = type;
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
                // Example: data {"device_id":"d1","id":"7"} yields a device with deviceId d1 and
                // dataId 7.
                JSONObject data = response.getJSONObject("data");
                final String deviceId = data.getString("device_id");
                final String id = data.getString("id");
                DTConnectedDevice connectedDevice = new DTConnectedDevice();
                connectedDevice.setMac(mac);
                connectedDevice.setDataId(id);
                connectedDevice.setDeviceId(deviceId);
                // The int type becomes its decimal string, so type 3 is stored as "3".
                connectedDevice.setType(""+type);
                // 订阅设备
                DeviceManager.subscribeDevice(mac);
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
