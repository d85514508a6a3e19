/*
 * Handles the package-validation reply: errcode 0 sets DtCloudManager.isValidPackage, saves that
 * flag through PreferenceUtils, starts the MQTT service and calls onSuccess with a null result;
 * any other code reports the server message with code 40001.
 */
package com.bradavan.dtcloud;

import com.android.volley.Response;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.util.PreferenceUtils;

import org.json.JSONObject;

final class ValidPackageResponseListener implements Response.Listener {
    final DTIOperateCallback operateCallback;
    ValidPackageResponseListener(final DTIOperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }
    @Override
    public void onResponse(Object o) {
        handleResponse((JSONObject)o);
    }
    public void handleResponse(final JSONObject response) {
        try {
            final int errcode = response.getInt("errcode");
            final String errmsg = response.getString("errmsg");
            // Logs the raw reply and the app's package name to standard output.
            System.out.println("validPackage : "+response.toString() +"; name = "+DtCloudManager.mContext.getPackageName());
            if (errcode == 0) {
                // The flag is set and saved before startMQTTService runs, so validation is
                // recorded before the service starts.
                DtCloudManager.isValidPackage = true;
                PreferenceUtils.saveValidFlag(DtCloudManager.mContext, DtCloudManager.isValidPackage);
                DtCloudManager.startMQTTService();
                operateCallback.onSuccess(null, 0);
            }else {
                operateCallback.onFail(errmsg, 40001, null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            operateCallback.onFail("", 40000, null);
        }
    }
}
