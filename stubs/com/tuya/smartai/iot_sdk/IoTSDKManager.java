// Stand-in for the manager class of a vendor IoT cloud SDK (com.tuya.smartai.iot_sdk, not served on a
// registry). There is no cloud here: initSDK reports a binding link built from the product id and
// uuid (as the JSON {"shortUrl": ...} the binding screen reads), sendDP keeps the latest value of each
// data point and reports each to the callback as accepted, reset forgets them and reports onReset,
// destroy stops all reports.
package com.tuya.smartai.iot_sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class IoTSDKManager {

    private static final String TAG = "IoTSDKManager";

    public interface IoTCallback {
        /** a data point the cloud now holds */
        void onDpEvent(DPEvent event);

        /** the device was unbound; the kept data points are gone */
        void onReset();

        /** the binding link, as JSON {"shortUrl": "..."} */
        void onShorturl(String urlJson);
    }

    private final Map<Integer, DPEvent> dataPoints = new LinkedHashMap<>();
    private IoTCallback callback;
    private String pid;
    private String uuid;

    public IoTSDKManager(Context context) {
    }

    public synchronized void initSDK(String pid, String uuid, String authKey, IoTCallback callback) {
        this.pid = pid;
        this.uuid = uuid;
        this.callback = callback;
        reportShortUrl();
    }

    public void sendDP(DPEvent... events) {
        IoTCallback cb;
        synchronized (this) {
            for (DPEvent event : events) {
                if (event != null) {
                    dataPoints.put(event.id, event);
                }
            }
            cb = callback;
        }
        for (DPEvent event : events) {
            Log.i(TAG, "sendDP " + event);
            if (cb != null && event != null) {
                cb.onDpEvent(event);
            }
        }
    }

    public void reset() {
        IoTCallback cb;
        synchronized (this) {
            dataPoints.clear();
            cb = callback;
        }
        if (cb != null) {
            cb.onReset();
            reportShortUrl();
        }
    }

    public synchronized void destroy() {
        dataPoints.clear();
        callback = null;
    }

    private void reportShortUrl() {
        IoTCallback cb = callback;
        if (cb == null) {
            return;
        }
        try {
            String url = new Uri.Builder().scheme("iot").authority("bind")
                    .appendQueryParameter("pid", pid).appendQueryParameter("uuid", uuid).build().toString();
            cb.onShorturl(new JSONObject().put("shortUrl", url).toString());
        } catch (JSONException e) {
            Log.e(TAG, "shortUrl", e);
        }
    }
}
