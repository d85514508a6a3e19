/*
 * Plays the push server with a loopback ServerSocket whose host and port reach GPushManager
 * through the ixdelor.push.host and ixdelor.push.port system properties. In both directions a
 * frame is a 4-byte big-endian length, then one byte of PROTOCOL_VERSION, one command byte and a
 * UTF-8 JSON body; the length counts the two header bytes plus the body. The test reads the
 * register frame, checks its cid, writes a CMD_PUSH_TO_CLIENT frame, and polls the app's recorded
 * broadcasts until that payload comes out.
 */
package com.ixdelor.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.pushclient.network.TCPManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GPushManagerTest {

    // push client: connects to the push server, registers its client id, and re-broadcasts a push
    @Test
    public void registersAndRebroadcastsPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // With a 5-second timeout, accept fails the test instead of hanging when no connection
        // arrives.
        server.setSoTimeout(5000);
        // Both properties are set before init so the client connects to this socket.
        System.setProperty("ixdelor.push.host", "127.0.0.1");
        System.setProperty("ixdelor.push.port", String.valueOf(server.getLocalPort()));

        GPushManager push = GPushManager.init(app);
        push.heartbeat(); // not connected yet: connects, then registers

        Socket client = server.accept();
        client.setSoTimeout(5000);
        DataInputStream in = new DataInputStream(client.getInputStream());
        int len = in.readInt();
        assertEquals(GPushManager.PROTOCOL_VERSION, in.readUnsignedByte());
        assertEquals(GPushManager.CMD_REGISTER, in.readUnsignedByte());
        // The two header bytes were already read, so a 20-byte body arrives with a length of 22.
        byte[] body = new byte[len - 2];
        in.readFully(body);
        String cid = JSONObject.parseObject(new String(body, StandardCharsets.UTF_8)).getString("cid");
        // The cid in the register body must equal what SDKUtils.getCID returns for the same app.
        assertEquals(SDKUtils.getCID(app), cid);

        byte[] payload = "{\"msg\":\"hello\"}".getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(client.getOutputStream());
        // The body here is 15 bytes, so the length written is 17.
        out.writeInt(payload.length + 2);
        out.writeByte(GPushManager.PROTOCOL_VERSION);
        out.writeByte(GPushManager.CMD_PUSH_TO_CLIENT);
        out.write(payload);
        out.flush();

        String received = null;
        // Up to 100 rounds of 50 ms, about 5 seconds. Each round idles the main looper and scans
        // every broadcast recorded so far for the push action with cmd CMD_PUSH_TO_CLIENT, taking
        // its BROADCAST_PLAYLOAD extra.
        for (int i = 0; i < 100 && received == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            for (Intent intent : sent) {
                if (GPushManager.ACTION_IXDELOR_PUSH.equals(intent.getAction())
                        && intent.getIntExtra(GPushManager.BROADCAST_CMD, -1) == GPushManager.CMD_PUSH_TO_CLIENT) {
                    received = intent.getStringExtra(GPushManager.BROADCAST_PLAYLOAD);
                }
            }
        }
        assertEquals("{\"msg\":\"hello\"}", received);
        push.close();
        // close must leave the shared TCPManager disconnected.
        assertTrue(!TCPManager.getInstance().isConnected());
        client.close();
        server.close();
        // Cleared so later tests in the same JVM do not pick up this server's address.
        System.clearProperty("ixdelor.push.host");
        System.clearProperty("ixdelor.push.port");
    }
}
