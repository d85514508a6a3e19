/*
 * Handles a device-connect reply for a request made with a MAC and numeric type. A success code
 * leads to a DTConnectedDevice built from the reply's device_id and id plus the stored MAC and
 * type, then a DeviceManager subscription for the MAC, then onSuccess. Any other errcode is passed
 * to onFail with the server's message.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTConnectedDevice;
import com.bradavan.dtcloud.push.DTIDeviceConnectCallback;

import org.json.JSONObject;

final class DeviceConnectTypeListener implements Response.Listener {
    final DTIDeviceConnectCallback callback;
    final String mac;
    final int type;
    DeviceConnectTypeListener(final DTIDeviceConnectCallback callback, final String mac, final int type) {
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
            // This early exit skips all parsing when there is no reply.
            callback.onFail(404, "网络错误");
            return;
        }
        try {
            int errcode = response.getInt("errcode");
            String errmsg = response.getString("errmsg");
            //错误码400010与成功一样处理
            if (errcode == 0 || errcode == 400010) {
                // Example: {"errcode":0,"errmsg":"","data":{"device_id":"d1","id":"7"}} yields
                // deviceId d1 and dataId 7.
                JSONObject data = response.getJSONObject("data");
                final String deviceId = data.getString("device_id");
                final String id = data.getString("id");
                DTConnectedDevice connectedDevice = new DTConnectedDevice();
                connectedDevice.setMac(mac);
                connectedDevice.setDataId(id);
                connectedDevice.setDeviceId(deviceId);
                // Concatenation with the empty string turns the int type into text, e.g. 5 becomes
                // "5".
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
