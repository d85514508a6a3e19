/*
 * Holds one Volley RequestQueue for the SDK, built with the context
 * DtCloudManager.getApplicationContex returns when getInstance is first called.
 */
package com.bradavan.dtcloud.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradavan.dtcloud.DtCloudManager;

/**
 * SDK 共用的 Volley 请求队列，第一次使用时以应用上下文创建
 */
public class DtVolley {

    private static DtVolley instance;

    private RequestQueue requestQueue;

    private DtVolley() {
        requestQueue = Volley.newRequestQueue(DtCloudManager.getApplicationContex());
    }

    /**
     * Synchronized so concurrent first calls build only one instance and one queue.
     */
    public static synchronized DtVolley getInstance() {
        if (instance == null) {
            instance = new DtVolley();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
