/*
 * Lazily created singleton that uploads one file per call. upload checks the path on the caller's
 * thread and then starts a new thread running a FileWriteTask. write builds the multipart body by
 * hand and reports to the single shared UploadCallback: onStart with the file length, onProgress
 * after each chunk with the running total, then one onResult. The callback is read from one field
 * each time it is used, so setting a new callback also redirects uploads that are already running.
 */
package com.bradavan.dtcloud.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data 上传一个文件和若干表单参数。结果码：1 成功，2 文件未找到，4 连接超时，3 其他失败
 */
public class FileWriter {

    /**
     * Separates the multipart parts, so it must not occur inside any part's content.
     */
    private static final String BOUNDARY = "----DtCloudFormBoundary7MA4YWxkTrZu0gW";

    private static FileWriter instance;

    private UploadCallback uploadCallback;

    public static synchronized FileWriter getInstance() {
        if (instance == null) {
            instance = new FileWriter();
        }
        return instance;
    }

    public void setUploadCallback(UploadCallback callback) {
        this.uploadCallback = callback;
    }

    /**
     * 在后台线程上传 filePath 指向的文件，表单字段名为 field
     */
    public void upload(String filePath, String field, String url, Map params) {
        // A null path, a missing file or a directory each report code 2 at once on the caller's
        // thread, with no onStart.
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            notifyResult(2, null);
            return;
        }
        new Thread(new FileWriteTask(this, file, field, url, params), "FileWriter").start();
    }

    void write(File file, String field, String url, Map params) {
        HttpURLConnection conn = null;
        try {
            if (uploadCallback != null) {
                // onStart receives the byte length before connecting, so progress can be shown as
                // done over this total.
                uploadCallback.onStart(file.length());
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s per read. Exceeding either throws SocketTimeoutException,
            // which is reported as code 4.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Object key : params.keySet()) {
                    Object value = params.get(key);
                    // Null values are skipped; any other value is written with its toString, one
                    // part per key.
                    if (value == null) {
                        continue;
                    }
                    // Each form part is a boundary line, a Content-Disposition header naming the
                    // key, a blank line, the value, then CRLF.
                    out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + key
                            + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
                }
            }
            // The file part comes last, after all form fields, and carries the field name and the
            // file's own name. Its raw bytes follow directly.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field
                    + "\"; filename=\"" + file.getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int n;
                // For a 20000-byte file the reads usually return 8192, 8192 and 3616 bytes, so
                // onProgress reports 8192, 16384 and 20000.
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (uploadCallback != null) {
                        uploadCallback.onProgress(done);
                    }
                }
            } finally {
                in.close();
            }
            // The leading CRLF ends the file bytes, and the two trailing dashes mark the closing
            // boundary.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.flush();

            // Reading the response code sends the request and waits for the reply.
            int code = conn.getResponseCode();
            // A status of 400 or above is read from the error stream, which can be null; lower
            // statuses are read from the normal stream.
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            if (body != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = body.read(buf)) != -1) {
                    result.write(buf, 0, n);
                }
                body.close();
            }
            // Only status 200 counts as success (1). Any other status, including 201, reports 3
            // along with the body text.
            notifyResult(code == HttpURLConnection.HTTP_OK ? 1 : 3, result.toString("UTF-8"));
        } catch (SocketTimeoutException e) {
            // This catch must come before the Throwable catch, otherwise timeouts would be
            // reported as 3.
            notifyResult(4, e.toString());
        } catch (Throwable e) {
            notifyResult(3, e.toString());
        } finally {
            // Disconnects on every path, whether the upload succeeded or failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Results are dropped when no callback is set.
     */
    private void notifyResult(int errcode, String result) {
        if (uploadCallback != null) {
            uploadCallback.onResult(errcode, result);
        }
    }

    /**
     * onStart, onProgress and write's onResult are called on the upload thread. The early code 2
     * result arrives on the caller's thread.
     */
    public interface UploadCallback {

        void onStart(long fileLength);

        void onProgress(long byteCurrent);

        void onResult(int errcode, String result);
    }
}
