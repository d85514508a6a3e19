/*
 * Handles a successful device-list reply for a RemoteStateFetcher. It parses the JSON into a
 * UserDevicesResult, writes each listed device's status into the shared DeviceStateManager and
 * marks unlisted devices remote-offline. The outcome goes to the fetcher's log buffer, which is
 * flushed once at the end.
 */
package com.bradavan.dtcloud.device;

import com.android.volley.Response;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class DeviceListResponseListener implements Response.Listener {
    final DeviceStateManager.RemoteStateFetcher fetcher;

    DeviceListResponseListener(DeviceStateManager.RemoteStateFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onResponse(Object response) {
        // Volley hands the body over as Object; the cast assumes this request delivers a
        // JSONObject.
        handleResponse((JSONObject) response);
    }

    public void handleResponse(JSONObject response) {
        if (response == null) {
            fetcher.logger.append("response is null");
            fetcher.logger.flush();

            return;
        }

        try {

            UserDevicesResult result = new Gson().fromJson(response.toString(), UserDevicesResult.class);

            // Error code 0 means the list is authoritative: each returned device is created if
            // unknown and given its reported status.
            if (result.getErrcode() == 0) {

                // With clearForced false this call changes nothing; devices missing from the list
                // are handled by setOfflineExcept after the loop.
                DeviceStateManager.getInstance().clearRemoteStates(fetcher.uid, false);

                HashMap<String, Integer> onlineMacMap = new HashMap<String, Integer>();
                int size = result.getData().size();
                for (int i = 0; i < size; i++) {
                    UserDevicesResult.DataBean dataBean = result.getData().get(i);
                    String mac = dataBean.getMac();
                    // A non-numeric status throws here. The catch below logs it, leaving devices
                    // already processed updated and skipping the offline sweep.
                    int isOnline = Integer.parseInt(dataBean.getStatus());
                    DeviceState device = DeviceStateManager.getInstance().getDevice(mac);
                    if (device == null) {
                        device = new DeviceState();
                        device.setMac(mac);
                        DeviceStateManager.getInstance().putDevice(mac, device);
                    }

                    device.setRemoteState(isOnline);

                    onlineMacMap.put(mac, isOnline);
                }

                // 剩下的设置为离线.
                DeviceStateManager.getInstance().setOfflineExcept(onlineMacMap);
                fetcher.logger.append("has data " + size);

            } else if (result.getErrcode() == 0 || result.getErrcode() == 400011) {
                // Reached for error code 400011, since 0 is taken above; every known device is
                // forced remote-offline.
                DeviceStateManager.getInstance().clearRemoteStates(fetcher.uid, true);
                fetcher.logger.append("no data ");

            } else {
                fetcher.logger.append("else result " + result);
            }
        } catch (Throwable e) {
            fetcher.logger.append("Exception : " + e.toString());
        }

        fetcher.logger.flush();
    }
}
