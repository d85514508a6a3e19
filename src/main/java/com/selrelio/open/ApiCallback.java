/*
 * Declares the hooks an HTTP API call reports through: the URL at start, transfer progress in
 * bytes, a parsed DpResult on success, and the status, headers and body on failure, plus the raw
 * text when parsing fails.
 */
package com.selrelio.open;

public interface ApiCallback {

    /**
     * 解析出错回调
     * 
     * @param text
     *            出错原始包
     */
    public void onParseError(String text);

    /**
     * api url 回调
     */
    public void onApiStart(String url);

    public void onApiSuccess(DpResult result, String url);

    public void onApiFailure(Throwable error, int statusCode,
            String headerString, String content);

    public void onApiLoading(long bytesWritten, /*
                                            * bytes written
                                            */
            long totalSize, String url);
}
