/*
 * Runs an embedded NanoHTTPD server that serves bundled web assets and sends device requests to
 * one shared processor. The constructor fills a GET list and a POST list of RequestProcesser
 * routes. serve strips the query from the URI, parses POST bodies, and answers with the first
 * route whose isRequest matches. Unmatched or empty requests fall back to the first GET route.
 * start installs the temp-file factory before listening and keeps an isStarted flag in step.
 * generateBitmap separately renders text as a QR-code Bitmap.
 */
package com.sylanor.serialportapi.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.utils.Constant;

import fi.iki.elonen.NanoHTTPD;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemoteServer extends NanoHTTPD {
    /**
     * Static and read by getServerAddress, which does not use the port passed to the constructor.
     */
    public static int serverPort = 9988;
    /**
     * Set in start and cleared in stop; reported by isStarting.
     */
    private boolean isStarted = false;
    private Context mContext = null;
    deivceRequestProcesser mdeivceRequestProcesser;

    public RemoteServer(int port, Context context) {
        super(port);
        this.mContext = context;

        this.mdeivceRequestProcesser = new deivceRequestProcesser(context);

        addGetRequestProcessers();
        addPostRequestProcessers();
    }

    public boolean isStarting() {
        return isStarted;
    }

    public String getServerAddress() {
        return "http://" + Constant.localipAddress + ":" + serverPort + "/";
    }

    private RemoteServerFileManager.Factory fileManagerFactory = new RemoteServerFileManager.Factory();

    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        this.isStarted = true;
        // Set before super.start, so the temp files that POST parsing writes are made by this
        // factory.
        setTempFileManagerFactory(this.fileManagerFactory);
        super.start(timeout, daemon);
    }

    @Override
    public void stop() {
        super.stop();
        this.isStarted = false;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Log.i("智能控制", "接收到HTTP请求：" + session.getMethod() + " " + session.getUri());

        // An empty URI skips routing and goes straight to the fallback at the end.
        if (!session.getUri().isEmpty()) {
            String uri = session.getUri().trim();

            // Drops the query, so "/index.html?a=1" is matched as "/index.html"; the values stay
            // reachable through session.getParms().
            if (uri.indexOf('?') >= 0) {
                uri = uri.substring(0, uri.indexOf('?'));
            }

            // Only GET and POST are routed; any other method gets the fallback response.
            if (session.getMethod() == Method.GET) {

                for (RequestProcesser requestProcesser : getRequestProcessers) {
                    if (requestProcesser.isRequest(session, uri)) {
                        return requestProcesser.doResponse(session, uri, session.getParms(), null);
                    }
                }
            } else if (session.getMethod() == Method.POST) {
                Map<String, String> files = new HashMap<String, String>();
                try {
                    // NanoHTTPD fills files with what it takes from the body, such as temp-file
                    // paths of uploads, and then getParms() also holds the form fields.
                    session.parseBody(files);
                } catch (IOException ioe) {
                    // A read failure gives a 500 plain-text reply; a ResponseException keeps its
                    // own status and message.
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
                } catch (ResponseException re) {
                    return newFixedLengthResponse(re.getStatus(), MIME_PLAINTEXT, re.getMessage());
                }

                for (RequestProcesser requestProcesser : postRequestProcessers) {
                    if (requestProcesser.isRequest(session, uri)) {
                        return requestProcesser.doResponse(session, uri, session.getParms(), files);
                    }
                }
            }
        }

        // Index 0 is the /index.html route, so unmatched requests get the page, with an empty URI
        // and null parms and files.
        return getRequestProcessers.get(0).doResponse(session, "", null, null);
    }

    private ArrayList<RequestProcesser> getRequestProcessers = new ArrayList<RequestProcesser>();
    private ArrayList<RequestProcesser> postRequestProcessers = new ArrayList<RequestProcesser>();

    private void addGetRequestProcessers() {
        // Order matters: the first entry is the fallback, and the device processor is added last,
        // so the static paths are tried first.
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/index.html", R.raw.index, MIME_HTML)));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/app.css", R.raw.app, "text/css")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/mui_picker_min.css", R.raw.mui_picker_min, "text/css")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/mui_min_css.css", R.raw.mui_min_css, "text/css")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/icons_extra.css", R.raw.icons_extra, "text/css")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/mui_min_js.js", R.raw.mui_min_js, "application/x-javascript")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/customer_js.js", R.raw.customer_js, "application/x-javascript")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/mui_picker_min_js.js", R.raw.mui_picker_min_js, "application/x-javascript")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/mui.ttf", R.raw.mui, "image/x-icon")));
        getRequestProcessers.add((new RawRequestProcesser(mContext, "/mui_icons_extra.ttf", R.raw.mui_icons_extra, "image/x-icon")));
        // The same instance is in both lists, so GET and POST device requests reach one handler.
        getRequestProcessers.add(this.mdeivceRequestProcesser);
    }

    private void addPostRequestProcessers() {
        this.postRequestProcessers.add(this.mdeivceRequestProcesser);
    }

    //生成二维码
    public Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            // Passing width and height makes the matrix exactly that size, which the pixel loop
            // below relies on.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, map);

            // Row-major buffer: for 200x200, module (x=5, y=2) goes to index 2*200+5 = 405.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // Set modules are drawn in black and the rest in 0xe5e6e8; the alpha bits
                        // are 0, which RGB_565 has no channel for.
                        pixels[y * width + x] = 0x000000;
                    } else {
                        pixels[y * width + x] = 0xe5e6e8;
                    }
                }
            }

            // The stride equals width because the rows have no padding.
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width
                    , width, height, Bitmap.Config.RGB_565);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Returned only when encoding throws, so callers must handle null.
        return null;
    }
}
