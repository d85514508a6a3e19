/*
 * Base class for signed API calls. A subclass supplies getUrlPath and getParams, and execute turns
 * them into a DtJsonRequest with the stored listeners and adds it to the DtVolley queue. Most
 * subclasses start from buildCommonParams, add their own entries, call signParams, and put the
 * result under sign last. The listeners must be set before execute, because they are read when the
 * request object is built.
 */
package com.bradavan.dtcloud.net.login;

import android.text.TextUtils;

import com.android.volley.Response;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.config.AppConstants;
import com.bradavan.dtcloud.util.AppVersionUtil;
import com.bradavan.dtcloud.util.Md5Util;
import com.bradavan.dtcloud.util.NetworkUtils;
import com.bradavan.dtcloud.volley.DtJsonRequest;
import com.bradavan.dtcloud.volley.DtVolley;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class SignedRequest {
    public Response.Listener<JSONObject> successListener;
    public Response.ErrorListener errorListener;
    public DtJsonRequest request;

    /**
     * Key order used by signParams, so the signed string does not depend on HashMap iteration
     * order.
     */
    protected Comparator comparator = new ParamKeyComparator(this);

    /**
     * Any exception while building the path, parameters or request is printed, and nothing is
     * queued, so neither listener is called by this method.
     */
    public void execute() {
        try {
            String path = getUrlPath();
            Map<String, String> params = getParams();

            request = new DtJsonRequest(path, params, successListener, errorListener);
            DtVolley.getInstance().getRequestQueue().add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * DtCloudManager is checked on every call, so switching between test and formal environments
     * affects requests built afterwards.
     */
    protected String getBaseUrl() {
        String url;
        if (DtCloudManager.isTestEnvironment()) {
            url = DtCloudManager.getUrlTest();
        } else {
            url = DtCloudManager.getUrlFormal();
        }
        return url;
    }

    public void setSuccessListener(Response.Listener<JSONObject> successListener) {
        this.successListener = successListener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Each call returns a new mutable HashMap, so a subclass can add entries without touching
     * other requests. rtime is the current time in milliseconds as a decimal string, taken when
     * this runs.
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
        String mac = getMacAddress();
        String version = getAppVersion();
        String reqTime = System.currentTimeMillis() + "";

        params.put("productId", AppConstants.productId);
        params.put("mac", mac);
        params.put("version", version);
        params.put("rtime", reqTime);
        params.put("platform", "1");
        params.put("enterprise_id", "21001");
        params.put("enterprise_pid", "0");

        return params;
    }

    /**
     * 自己封装的签名
     */
    protected String signParams(Map<String, String> params) {
        StringBuilder sign = new StringBuilder();
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorting a copy of the keys leaves the map unchanged.
        Arrays.sort(keys, comparator);
        int count = 0;
        for (String key : keys) {
            // TextUtils.isEmpty is true for both null and "", so either kind of value is left out
            // of the signature.
            if (TextUtils.isEmpty(params.get(key))) {
                continue;
            }
            // count counts only the entries kept, so no ampersand comes before the first included
            // pair even if earlier keys were skipped.
            if (count > 0) {
                sign.append("&");
            }
            sign.append(key + "=" + params.get(key));

            count++;
        }

        // The app sign is added after the sorted pairs and never goes into the sent parameters.
        sign.append("&key=" + DtCloudManager.getAppSign());

        String md5 = Md5Util.md5(sign.toString());

        return md5;
    }

    protected String getMacAddress() {
        return NetworkUtils.getMacAddress();
    }

    protected String getAppVersion() {
        // Appending "" turns whatever AppVersionUtil returns into a string for the version
        // parameter.
        return AppVersionUtil.getAppVersion(DtCloudManager.getApplicationContex()) + "";
    }

    protected abstract String getUrlPath();

    protected abstract Map<String, String> getParams();
}
