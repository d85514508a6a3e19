/*
 * Serves set JSON replies over HTTP on a loopback port that the OS picks, so tests can point the
 * app's cloud clients at it. Every request is first appended to requests, whether or not a reply
 * matches. serve then looks up a reply by request URI, and falls back to the "intent" field of a
 * JSON body. reply and header can be chained before or during serving, because both maps are
 * concurrent. awaitRequest polls the shared list until a matching entry appears.
 */
package com.sylanor.serialportapi.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import fi.iki.elonen.NanoHTTPD;

import org.json.JSONObject;

/**
 * Test-only stand-in of a vendor cloud on 127.0.0.1: answers each request with the reply set for
 * its path (or, for one-URL APIs, for the "intent" of its JSON body) and records every request as
 * "METHOD path body".
 */
public class CloudStandIn extends NanoHTTPD {
    /**
     * Written from NanoHTTPD's request threads and read by the test thread, so any iteration must
     * hold the list's own lock, as find does.
     */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    private final Map<String, String[]> headers = new ConcurrentHashMap<>();

    public CloudStandIn() throws IOException {
        // Port 0 makes the OS choose a free port, and getListeningPort later reports it.
        super("127.0.0.1", 0);
        // The second argument starts the server threads as daemons, so a server that is never
        // stopped does not keep the JVM alive.
        start(SOCKET_READ_TIMEOUT, true);
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    public CloudStandIn reply(String pathOrIntent, String json) {
        replies.put(pathOrIntent, json);
        return this;
    }

    /** A header (e.g. Set-Cookie) sent with the reply for path. */
    public CloudStandIn header(String path, String name, String value) {
        // Holds one header per path: a second call for the same path replaces the first.
        headers.put(path, new String[]{name, value});
        return this;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        String body = "";
        try {
            session.parseBody(files);
            // NanoHTTPD keeps a non-form POST body under postData. Otherwise the parsed parameter
            // map's text is recorded, for example {username=lin, ...}, which the LM test searches
            // for.
            body = files.containsKey("postData") ? files.get("postData") : session.getParms().isEmpty() ? "" : session.getParms().toString();
        } catch (Exception e) {
            // A body that cannot be parsed is still recorded, with the exception text in place of
            // the body.
            body = e.toString();
        }
        requests.add(session.getMethod() + " " + session.getUri() + " " + body);
        // A path match wins over an intent. The intent is tried only for bodies starting with "{".
        // Invalid JSON there leaves reply null, which gives the 404.
        String reply = replies.get(session.getUri());
        if (reply == null && body.startsWith("{")) {
            try {
                reply = replies.get(new JSONObject(body).optString("intent"));
            } catch (Exception ignored) {
            }
        }
        if (reply == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "no reply for " + session.getUri());
        }
        Response response = newFixedLengthResponse(Response.Status.OK, "application/json", reply);
        // Headers are keyed by URI alone, so a reply found by intent only gets a header registered
        // for its path.
        String[] header = headers.get(session.getUri());
        if (header != null) {
            response.addHeader(header[0], header[1]);
        }
        return response;
    }

    /** The first recorded request that starts with prefix, waited for up to 5 s. */
    public String awaitRequest(String prefix) {
        await(() -> find(prefix) != null);
        // The second find returns the same first match, because entries are only ever appended.
        return find(prefix);
    }

    private String find(String prefix) {
        synchronized (requests) {
            for (String r : requests) {
                if (r.startsWith(prefix)) {
                    return r;
                }
            }
        }
        return null;
    }

    public static void await(BooleanSupplier condition) {
        // Polls every 20 ms for up to 5000 ms. An interrupt while sleeping is rethrown as an
        // AssertionError.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
