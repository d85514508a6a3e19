/*
 * Route contract for RemoteServer.serve: isRequest matches the query-stripped URI, and doResponse
 * builds the reply; parms and files may be null.
 */
package com.sylanor.serialportapi.http;

import fi.iki.elonen.NanoHTTPD;

import java.util.Map;

public interface RequestProcesser {
    public boolean isRequest(NanoHTTPD.IHTTPSession session, String uri);
    public NanoHTTPD.Response doResponse(NanoHTTPD.IHTTPSession session, String uri, Map<String, String> parms, Map<String, String> files);
}
