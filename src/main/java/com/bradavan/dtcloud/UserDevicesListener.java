/*
 * Parses a device-list reply into UserDevicesResult and syncs each listed device's remote state
 * into the shared DeviceStateManager. Each listed device is also subscribed through DeviceManager
 * before the caller's callback is told the outcome.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.device.DeviceState;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class UserDevicesListener implements Response.Listener {

    final DTIOperateCallback callback;

    UserDevicesListener(DTIOperateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object response) {
        this.handleUserDevices((JSONObject) response);
    }

    public void handleUserDevices(JSONObject response) {
        // A null reply fails with code 404 before any device state is touched.
        if (null == response) {
            callback.onFail("网络错误", 404, "response is null");
            return;
        }
        try {
            Gson gson = new Gson();
            UserDevicesResult result = gson.fromJson(response.toString(), UserDevicesResult.class);
            if (0 == result.getErrcode()) {
                Map<String, Integer> items = new HashMap<>();
                // A null data list or a status that is not an integer throws. The catch below
                // reports this with code 404, possibly after some devices were already updated.
                int size = result.getData().size();
                for (int i = 0; i < size; ++i) {
                    UserDevicesResult.DataBean bean = result.getData().get(i);
                    String mac = bean.getMac();
                    int state = Integer.parseInt(bean.getStatus());
                    // Untracked macs get a new DeviceState registered under that mac, so the state
                    // update below always has a target.
                    DeviceState device = DeviceStateManager.getInstance().getDevice(mac);
                    if (null == device) {
                        device = new DeviceState();
                        device.setMac(mac);
                        DeviceStateManager.getInstance().putDevice(mac, device);
                    }
                    device.setRemoteState(state);
                    DeviceManager.subscribeDevice(mac);
                    // A duplicate mac overwrites its earlier entry, so the last status wins in
                    // both the map and the device.
                    items.put(mac, state);
                }
                DeviceStateManager.getInstance().setOfflineExcept(items);
            } else if (400011 == result.getErrcode()) {
                DeviceStateManager.getInstance().setAllRemoteOffline();
            }
            // Errcode 400011 is not a failure: after all devices are marked remote-offline, the
            // caller still gets onSuccess with code 0. Other non-zero codes fail with the server's
            // errmsg and errcode.
            if (0 != result.getErrcode() && 400011 != result.getErrcode()) {
                callback.onFail(result.getErrmsg(), result.getErrcode(), response.toString());
            } else {
                callback.onSuccess(result, 0);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callback.onFail("网络错误", 404, response.toString() + "; Throwable : " + throwable.toString());
        }
    }
}
