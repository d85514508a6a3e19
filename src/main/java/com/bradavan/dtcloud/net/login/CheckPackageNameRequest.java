/*
 * Sends a package name to product/check_package_name, adding only package_name to the common
 * parameters before signing.
 */
package com.bradavan.dtcloud.net.login;

import java.util.Map;

public class CheckPackageNameRequest extends SignedRequest {

    private String packageName;

    public CheckPackageNameRequest(String packageName) {
        try {
            this.packageName = packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "product/check_package_name";
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = buildCommonParams();
        params.put("package_name", packageName);
        // A null or empty package name is still put in the map, but signParams leaves it out of
        // the signed string.
        String sign = signParams(params);
        params.put("sign", sign);
        return params;
    }

}
