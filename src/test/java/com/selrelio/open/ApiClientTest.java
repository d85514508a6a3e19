/*
 * Logs in to VendorServerStandIn over HTTP through ApiClient. It then opens DeviceControl's socket
 * with the returned user id, token and phone, and checks the exact text frames the server
 * receives. System properties aim both clients at the local server before either is built.
 * ApiCallback results are collected by url, and await idles the main looper so posted callbacks
 * run.
 */
package com.selrelio.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selrelio.open.bean.DpUser;
import com.selrelio.open.bean.DpUserMessage;
import com.selrelio.open.command.DeviceControl;
import com.selrelio.open.standin.VendorServerStandIn;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiClientTest {

    /**
     * Keyed by the url argument of onApiSuccess, so login's result must arrive under the key
     * "login" that the test awaits.
     */
    final Map<String, DpResult> results = new HashMap<>();

    final ApiCallback callback = new ApiCallback() {
        public void onParseError(String text) { }
        public void onApiStart(String url) { }
        public void onApiSuccess(DpResult result, String url) { results.put(url, result); }
        public void onApiFailure(Throwable error, int statusCode, String headerString, String content) { }
        public void onApiLoading(long bytesWritten, long totalSize, String url) { }
    };

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time; it returns
     * null if the tag never arrives, and removes the entry so a later await for the same tag waits
     * afresh.
     */
    DpResult await(String tag) throws InterruptedException {
        for (int i = 0; i < 100 && !results.containsKey(tag); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.remove(tag);
    }

    // jobs O2/G1 (a control frame reaches the vendor server)
    @Test
    public void controlFrameReachesTheServer() throws Exception {
        VendorServerStandIn server = new VendorServerStandIn("13800000000", "secret");
        // Set before ApiClient and DeviceControl are constructed, pointing them at the local
        // server's HTTP URL and TCP port.
        System.setProperty("selrelio.host", server.getHttpUrl());
        System.setProperty("selrelio.ip", "127.0.0.1");
        System.setProperty("selrelio.domain", "127.0.0.1");
        System.setProperty("selrelio.port", String.valueOf(server.getTcpPort()));
        ApiClient client = new ApiClient(RuntimeEnvironment.getApplication());

        client.login("13800000000", "secret", "", callback);
        DpUser user = (DpUser) await("login");
        DpUserMessage msg = new DpUserMessage(user.getContent().getUser_id(),
                user.getContent().getAccess_token(), user.getContent().getPhone());

        DeviceControl control = new DeviceControl(RuntimeEnvironment.getApplication(), msg);
        // Waits up to 5 s for the socket to connect before control_socket is called.
        for (int i = 0; i < 100 && control.socketNeedConnect(); i++) {
            Thread.sleep(50);
        }
        assertTrue(control.control_socket("A1", "3", "switch", "FF"));
        // Two frames are expected: first the socket's login frame carrying the phone, then the
        // control frame built from A1, 3, switch and FF.
        for (int i = 0; i < 100 && server.frames.size() < 2; i++) {
            Thread.sleep(50);
        }
        assertTrue(server.frames.get(0).contains("^login^1^1^13800000000/"));
        assertEquals("@wifi^JOY1YXYH^A1^sentid^1^1^3/switch/FF^end#", server.frames.get(1));
        control.socketDisconect();
        server.close();
    }
}
