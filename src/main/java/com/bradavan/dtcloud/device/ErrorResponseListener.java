/*
 * Logs a failed device-list request into the owning fetcher's log buffer and flushes it; device
 * states are left as they were.
 */
package com.bradavan.dtcloud.device;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorResponseListener implements Response.ErrorListener {

    final DeviceStateManager.RemoteStateFetcher fetcher;

    ErrorResponseListener(DeviceStateManager.RemoteStateFetcher fetcher) {

        this.fetcher = fetcher;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fetcher.logger.append("error : " + error.toString());
        fetcher.logger.flush();
    }
}
