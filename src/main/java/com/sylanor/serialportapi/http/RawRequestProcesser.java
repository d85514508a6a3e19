package com.sylanor.serialportapi.http;

import android.content.Context;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;
import java.util.Map;

/**
 * Serves one raw resource (a page, style sheet, script or font of the LAN web page) at its path.
 */
public class RawRequestProcesser implements RequestProcesser {
    private final Context context;
    private final String fileName;
    private final int resId;
    private final String mimeType;

    public RawRequestProcesser(Context context, String fileName, int resId, String mimeType) {
        this.context = context;
        this.fileName = fileName;
        this.resId = resId;
        this.mimeType = mimeType;
    }

    @Override
    public boolean isRequest(NanoHTTPD.IHTTPSession session, String uri) {
        return fileName.equals(uri);
    }

    /**
     * Answers with the resource whatever the uri, so the server can use the first processer as
     * its default page.
     */
    @Override
    public NanoHTTPD.Response doResponse(NanoHTTPD.IHTTPSession session, String uri, Map<String, String> parms, Map<String, String> files) {
        try {
            InputStream in = context.getResources().openRawResource(resId);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, mimeType, in, in.available());
        } catch (Exception e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, "SERVER INTERNAL ERROR: " + e.getMessage());
        }
    }
}
