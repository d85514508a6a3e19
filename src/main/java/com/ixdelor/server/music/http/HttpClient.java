/*
 * Sends GET and form-encoded POST requests and returns the response body as a string, or null on a
 * non-200 status or any exception. Each public method builds its query or form string from a
 * parameter map, opens a new HttpURLConnection, sets timeouts and passes a 200 response stream to
 * readBody, which drains and closes it. Every request disconnects in a finally block, and no state
 * is shared beyond the TIME constant, so calls are independent. Errors are printed, not thrown, so
 * callers must check for null.
 */
package com.ixdelor.server.music.http;

import com.ixdelor.server.music.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP helpers built on java.net.HttpURLConnection.
 */
public class HttpClient {

    /**
     * Sixty-second timeout in milliseconds, used for connect and read in both get methods and for
     * read in post.
     */
    private static final int TIME = 60000;


    /**
     * Appends params as a query string and returns a 200 body, else null. A non-null map always
     * adds '?', so an empty map yields 'url?'. Values are UTF-8 URL-encoded but keys go in raw,
     * and a null value is appended as the text null, giving 'url?a=null'.
     */
    public static String get(String url, Map<String, String> params) {
        try {

            StringBuilder sbRealurl = new StringBuilder(url);
            if (params != null) {
                sbRealurl.append("?");
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String ky = it.next();
                    String vl = params.get(ky);
                    if (vl != null) {
                        try {
                            vl = URLEncoder.encode(vl, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    sbRealurl.append(ky).append("=").append(vl);
                    // '&' goes only between pairs, so {a=1, b=2} gives 'a=1&b=2' with no trailing
                    // '&', in the map's iteration order.
                    if (it.hasNext()) {
                        sbRealurl.append("&");
                    }
                }
            }
            String urlreal = sbRealurl.toString();
            Log.i("urlreal=" + urlreal);
            URL realUrl = new URL(urlreal);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setReadTimeout(TIME);
            conn.setConnectTimeout(TIME);
            try {
                int responseCode = conn.getResponseCode();
                Log.i("responseCode=" + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return readBody(conn.getInputStream());
                }
            } finally {
                // Runs even when getResponseCode or readBody throws; that exception then reaches
                // the outer catch and the method returns null.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the query exactly as the two-argument get does, then sets each header whose value is
     * non-null as a request property; null-valued headers are skipped. It logs neither the URL nor
     * the status code.
     */
    public static String get(String url, Map<String, String> params, Map<String, String> header) {
        try {

            StringBuilder sbRealurl = new StringBuilder(url);
            if (params != null) {
                sbRealurl.append("?");
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String ky = it.next();
                    String vl = params.get(ky);
                    if (vl != null) {
                        try {
                            vl = URLEncoder.encode(vl, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    sbRealurl.append(ky).append("=").append(vl);
                    if (it.hasNext()) {
                        sbRealurl.append("&");
                    }
                }
            }
            String urlreal = sbRealurl.toString();
            URL realUrl = new URL(urlreal);
            HttpURLConnection conn = (HttpURLConnection) realUrl.openConnection();
            if (header != null) {
                Iterator<String> it = header.keySet().iterator();
                while (it.hasNext()) {
                    String ky = it.next();
                    String vl = header.get(ky);
                    if (vl != null) {
                        conn.setRequestProperty(ky, vl);
                    }
                }
            }
            conn.setRequestMethod("GET");
            conn.setReadTimeout(TIME);
            conn.setConnectTimeout(TIME);
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return readBody(conn.getInputStream());
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Sends params as a form-encoded body and returns a 200 body, else null. Values are UTF-8
     * encoded; a null value makes URLEncoder.encode throw NullPointerException, which the outer
     * catch turns into a null result.
     */
    public static String post(String urlin, Map<String, String> params) {

        try {
            StringBuilder sb = new StringBuilder();
            if (params != null) {
                Iterator<String> it = params.keySet().iterator();
                while (it.hasNext()) {
                    String ky = it.next();
                    sb.append(ky).append("=").append(URLEncoder.encode(params.get(ky), "utf-8"));
                    if (it.hasNext()) {
                        sb.append("&");
                    }
                }
            }
            Log.i("urlin=" + urlin);

            // This method uses a 3000 ms connect timeout and, as in get, the 60 s TIME as its read
            // timeout.
            URL url = new URL(urlin);
            HttpURLConnection httpConn =
                    (HttpURLConnection) url.openConnection();
            // 设置输入和输出流
            httpConn.setConnectTimeout(3000);
            httpConn.setReadTimeout(TIME);
            httpConn.setDoOutput(true);
            httpConn.setDoInput(true);
            httpConn.setRequestMethod("POST");

            httpConn.setRequestProperty(
                    "Content-Type",
                    "application/x-www-form-urlencoded");
            httpConn.setRequestProperty("Connection",
                    "Keep-Alive");
            httpConn.setRequestProperty("Charset", "UTF-8");
            httpConn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.181 Safari/537.36");
            try {
                httpConn.connect();
                // A body is written only when at least one parameter exists, so a null or empty
                // map posts with no content.
                if (sb.length() > 0) {
                    Log.i("sb=" + sb.toString());
                    DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
                    // writeBytes keeps one byte per char, which is enough for the encoded values
                    // and the '=' and '&' separators because they are all ASCII.
                    dos.writeBytes(sb.toString());
                    dos.flush();
                    dos.close();
                }
                int responseCode = httpConn.getResponseCode();
                Log.i("responseCode=" + responseCode);
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return readBody(httpConn.getInputStream());
                }
            } finally {
                httpConn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole body and closes the stream, whether or not reading succeeds. Decodes with the
     * platform default charset, not the charset the response declares.
     */
    private static String readBody(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int n = 0;
            byte[] buffer = new byte[1024];
            // read returns the count it actually filled, so a final 300-byte chunk copies only
            // those 300 bytes; -1 marks the end of the stream.
            while ((n = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, n);
            }
            baos.close();
            return new String(baos.toByteArray());
        } finally {
            inputStream.close();
        }
    }

}
