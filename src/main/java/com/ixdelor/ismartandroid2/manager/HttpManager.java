/*
 * Sends URL-encoded form POSTs without blocking the caller. SendPostRequest queues the work on a
 * shared cached thread pool, and the pooled thread builds the body, writes it, reads the answer
 * and calls the handler. getInstance creates the single instance lazily, and that instance holds
 * the pool. onSuccess gets the code and body only for a 2xx answer; any other code or any
 * exception ends in onFailure.
 */
package com.ixdelor.ismartandroid2.manager;

import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form POSTs run on a worker pool. The handler is called on the worker: onSuccess for a 2xx
 * answer with its body, onFailure otherwise.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    /**
     * volatile lets the double-checked lock in getInstance see a fully built instance.
     */
    private static volatile HttpManager mInstance;
    /**
     * Starts a new thread for a request when none is idle, so parallel requests do not wait for
     * each other.
     */
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns at once. The handler may be null, in which case the answer is read and dropped.
     */
    public void SendPostRequest(final String url, final Map<String, String> params, final AsyncHttpResponseHandler handler) {
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    StringBuilder body = new StringBuilder();
                    // Entries are joined in the map's iteration order; a null params map gives an
                    // empty body.
                    if (params != null) {
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            if (body.length() > 0) {
                                body.append('&');
                            }
                            // A null value is sent as empty: {a="x y", b=null} gives a=x+y&b=.
                            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                        }
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Allows 10 s to connect and 15 s per read; past either limit the worker
                    // throws and the handler gets onFailure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    // Closing the stream ends the body before getResponseCode waits for the
                    // answer.
                    out.close();
                    int code = conn.getResponseCode();
                    // Codes of 400 and up are read from the error stream, which can be null, hence
                    // the check below.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    String content = buf.toString("UTF-8");
                    if (handler != null) {
                        if (code >= 200 && code < 300) {
                            handler.onSuccess(code, content);
                        } else {
                            // Non-2xx answers, including 3xx read from the normal stream, pass a
                            // null exception and the body as text.
                            handler.onFailure(null, content);
                        }
                    }
                } catch (Exception e) {
                    // Covers bad URLs, encoding errors, timeouts and I/O errors; the message
                    // handed to onFailure may be null.
                    GLog.e(TAG, url + ": " + e);
                    if (handler != null) {
                        handler.onFailure(e, e.getMessage());
                    }
                } finally {
                    // Frees the connection whether the request succeeded or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
