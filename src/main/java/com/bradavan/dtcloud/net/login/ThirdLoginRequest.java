/*
 * Builds the signed parameters for new/user/third_login from an openid and a fixed type of "4". It
 * puts the same seven common entries as buildCommonParams by hand, so a change to
 * buildCommonParams does not reach this request.
 */
package com.bradavan.dtcloud.net.login;

import com.bradavan.dtcloud.config.AppConstants;

import java.util.HashMap;
import java.util.Map;

public class ThirdLoginRequest extends SignedRequest {

    private String openId;

    public ThirdLoginRequest(String openId) {
        try {
            this.openId = openId;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/third_login";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        String mac = getMacAddress();
        String version = getAppVersion();
        // rtime is taken when getParams runs, which is during execute.
        String rtime = System.currentTimeMillis() + "";
        params.put("productId", AppConstants.productId);
        params.put("mac", mac);
        params.put("version", version);
        params.put("rtime", rtime);
        params.put("platform", "1");
        params.put("enterprise_id", "21001");
        params.put("enterprise_pid", "0");

        params.put("openid", openId);
        params.put("type", "4");

        // Signed after openid and type are put, so both are covered along with the common entries.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
