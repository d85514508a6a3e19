/*
 * Uploads the file at filePath under the name image to the new/user/set_user_info path, along with
 * signed uid and token parameters. It bypasses the Volley queue used by the base execute, and
 * results come back through an UploadListener tied to this request's listeners.
 */
package com.bradavan.dtcloud.net.login;

import com.bradavan.dtcloud.util.FileWriter;

import java.util.Map;

public class UploadUserInfoRequest extends SignedRequest {

    private String uid;
    private String token;
    private String filePath;


    public UploadUserInfoRequest(String uid, String token,
            String filePath) {
        this.uid = uid;
        this.token = token;
        this.filePath = filePath;
    }

    @Override
    protected String getUrlPath() {
        return getBaseUrl() + "new/user/" + "set_user_info";
    }

    @Override
    protected Map<String, String> getParams() {
        // Only uid and token are added and signed. The file is not part of the signed string.
        Map<String, String> params = buildCommonParams();
        try {
            params.put("uid", uid);
            params.put("token", token);
            String sign = signParams(params);
            params.put("sign", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void execute() {
        // Unlike the base execute, this has no try, so exceptions from getUrlPath or FileWriter
        // reach the caller, while getParams catches its own.
        String path = getUrlPath();
        Map<String, String> params = getParams();

        // The callback is set before upload starts, so results of this upload reach this request's
        // listeners.
        FileWriter.getInstance().setUploadCallback(new UploadListener(this));
        FileWriter.getInstance().upload(filePath, "image", path, params);
    }

}
