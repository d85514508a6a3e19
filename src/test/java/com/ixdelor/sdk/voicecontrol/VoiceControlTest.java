/*
 * Drives the voice control and scene SDKs against loopback UDP sockets that openGateway registers
 * with NetworkServiceConnector as online gateways. Each test plays the device by parsing a
 * datagram with Packet.fromFrame and, where needed, answering with a Packet that carries the
 * command's seq. Home is a fixed VoiceControlAdapter with one room and one outlet behind GATEWAY.
 * Each test registers its own gateway mac, and HotelAndLockDevicesTest reuses openGateway.
 */
package com.ixdelor.sdk.voicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.model.ChannelConfig;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.RoomInfo;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.sdk.scene.SceneAdapter;
import com.ixdelor.sdk.scene.SceneRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceControlTest {
    /**
     * One mac per test, so each test registers its own socket.
     */
    static final String GATEWAY = "0a-0b-0c-0d";
    static final String OUTLET = "12-34";
    static final String SCENE_GATEWAY = "0a-0b-0c-0e";
    static final String STOPPED_GATEWAY = "0a-0b-0c-0f";

    /** A loopback socket that the SDK knows as the online gateway mac. */
    public static DatagramSocket openGateway(String mac) throws Exception {
        // Port 0 on loopback gets a free port; the 5-second timeout makes a missing datagram fail
        // the test instead of hanging it.
        DatagramSocket gateway = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        gateway.setSoTimeout(5000);
        // The status records the loopback address and this socket's port, the place the tests then
        // expect the SDK's datagrams for mac to arrive.
        GatewayStatus gs = new GatewayStatus(mac, 1);
        gs.setLocalIP("127.0.0.1");
        gs.setLocalPort(gateway.getLocalPort());
        NetworkServiceConnector.getInstance().addGateway(gs);
        return gateway;
    }

    /** One room (客厅) holding one outlet behind the gateway; no scenes. */
    static class Home implements VoiceControlAdapter {
        final RoomInfo room = new RoomInfo();
        /**
         * Device type 0x41 is what the command packet must carry; the name ends in 插座, the word
         * the spoken commands use for the device.
         */
        final DeviceInfo outlet = new DeviceInfo("台灯插座", 0x41, 0, OUTLET);

        Home() {
            room.setId(1);
            room.setName("客厅");
            outlet.setId(7);
            outlet.setRoomId(1);
            outlet.setRctype("OUTLET");
        }

        /**
         * Every index or id returns the same room or outlet, there are no scenes, IR and channel
         * lookups return null, and every device maps to GATEWAY.
         */
        public int getDeviceCount() { return 1; }
        public DeviceInfo getDeviceInfo(int index) { return outlet; }
        public String getGatewayForDevice(int deviceId) { return GATEWAY; }
        public DeviceInfo getIRBox(DeviceInfo device) { return null; }
        public IRKey getIrKey(int deviceId, int keyId) { return null; }
        public ChannelConfig getChannelKey(int deviceId, int configId) { return null; }
        public int getRoomCount() { return 1; }
        public RoomInfo getRoomInfo(int index) { return room; }
        public RoomInfo getRoomById(int id) { return room; }
        public int getSceneCount() { return 0; }
        public SceneInfo getSceneInfo(int index) { return null; }
        public int getActionCount(SceneInfo scene) { return 0; }
        public ActionData getActionData(SceneInfo scene, int index) { return null; }
        public String getPwd(int deviceId) { return ""; }
        public int getUserId(int deviceId) { return 0; }
    }

    // voice control SDK: a spoken command becomes a device command sent to the LAN gateway, and the
    // device's reply, or its silence, comes back as the command's result
    @Test
    public void spokenCommandSwitchesOutletThroughGateway() throws Exception {
        DatagramSocket gateway = openGateway(GATEWAY);

        final BlockingQueue<VoiceControlResult> results = new LinkedBlockingQueue<>();
        VoiceControl vc = new VoiceControl(1);
        vc.setAdapter(new Home());
        vc.setListener(results::add);

        // The text names the room 客厅 and the device word 插座, both of which Home provides; true
        // means a command was matched and run.
        assertTrue(vc.matchAndExec("打开客厅的插座"));

        DatagramPacket dp = new DatagramPacket(new byte[2048], 2048);
        gateway.receive(dp);
        Packet cmd = Packet.fromFrame(dp.getData(), dp.getLength());
        assertNotNull(cmd);
        assertEquals(0x41, cmd.getDeviceType());
        // The packet goes from GATEWAY as source to OUTLET as destination.
        assertEquals(1, cmd.getFunc());   // turn on
        assertEquals(OUTLET, ConvertUtils.boxAddrByteArrayToString(cmd.getDstMac()));
        assertEquals(GATEWAY, ConvertUtils.boxAddrByteArrayToString(cmd.getSrcMac()));

        // The outlet answers "on" under the same seq.
        Packet reply = new Packet((byte) 0x41, (byte) 0, (byte) 1, cmd.getSeq(), null,
                new byte[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, null);
        // The reply's source is the outlet's address, and it is sent back to the address the
        // command came from.
        reply.setSrcMac(cmd.getDstMac());
        byte[] frame = reply.toFrame();
        gateway.send(new DatagramPacket(frame, frame.length, dp.getSocketAddress()));

        // The successful result carries cmd 1 and the outlet's mac.
        VoiceControlResult result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull(result);
        assertEquals(VoiceControlResult.CONTROL_SUCCESS, result.getResult());
        assertEquals(1, result.getCmd());
        assertEquals(OUTLET, result.getDeviceMac());

        // The gateway takes the next command and never answers: it ends in a failure result.
        assertTrue(vc.matchAndExec("关闭客厅的插座"));
        gateway.receive(dp);
        result = results.poll(10, TimeUnit.SECONDS);
        assertNotNull(result);
        assertEquals(VoiceControlResult.CONTROL_FAIL, result.getResult());
        assertEquals(2, result.getCmd());
        gateway.close();
    }

    // scene SDK: a music player that answers its action lets the scene go on to its next action
    @Test
    public void answeredMusicActionRunsSceneOn() throws Exception {
        DatagramSocket gateway = openGateway(SCENE_GATEWAY);

        // The first action targets device type 63616 at 56-78 with value 0, the second the outlet;
        // both are routed to SCENE_GATEWAY.
        final ActionData[] actions = {
                new ActionData(1, 1, 63616, 0, "56-78", 1, "0", false, null),
                new ActionData(1, 2, 0x41, 0, OUTLET, 1, "", false, null)};
        for (ActionData action : actions) {
            action.setGatewayMac(SCENE_GATEWAY);
        }
        SceneRunner runner = new SceneRunner();
        runner.setAdapter(new SceneAdapter() {
            public int getActionCount() { return actions.length; }
            public ActionData getActionData(int index) { return actions[index]; }
        });
        runner.execute(false);

        DatagramPacket dp = new DatagramPacket(new byte[2048], 2048);
        gateway.receive(dp);
        Packet cmd = Packet.fromFrame(dp.getData(), dp.getLength());
        // The reply echoes the command's type, version, func and seq, with 11 zero data bytes.
        Packet reply = new Packet(cmd.getDeviceType(), cmd.getDeviceVersion(), cmd.getFunc(), cmd.getSeq(), null,
                new byte[11], null);
        reply.setSrcMac(cmd.getDstMac());
        byte[] frame = reply.toFrame();
        gateway.send(new DatagramPacket(frame, frame.length, dp.getSocketAddress()));

        // A second datagram for type 0x41 shows the scene reached the outlet action, and the
        // answered first action is left with send state 2.
        gateway.receive(dp);
        assertEquals(0x41, Packet.fromFrame(dp.getData(), dp.getLength()).getDeviceType());
        assertEquals(2, actions[0].getSendState());
        gateway.close();
    }

    // scene SDK: a scene that was stopped once still sends its actions when it runs again
    @Test
    public void stoppedSceneRunsAgain() throws Exception {
        DatagramSocket gateway = openGateway(STOPPED_GATEWAY);
        final ActionData action = new ActionData(1, 1, 0x41, 0, OUTLET, 1, "", false, null);
        action.setGatewayMac(STOPPED_GATEWAY);
        SceneRunner runner = new SceneRunner();
        runner.setAdapter(new SceneAdapter() {
            public int getActionCount() { return 1; }
            public ActionData getActionData(int index) { return action; }
        });
        // stop runs before any execute, and the scene must still send its action afterwards.
        runner.stop();
        runner.execute(false);

        DatagramPacket dp = new DatagramPacket(new byte[2048], 2048);
        gateway.receive(dp);
        assertEquals(0x41, Packet.fromFrame(dp.getData(), dp.getLength()).getDeviceType());
        gateway.close();
    }

    // voice control SDK: a command that names no known action sends nothing
    @Test
    public void unknownCommandMatchesNothing() throws Exception {
        VoiceControl vc = new VoiceControl(1);
        vc.setAdapter(new Home());
        // No gateway is opened here: matchAndExec must return false for text that names no action.
        assertTrue(!vc.matchAndExec("今天天气怎么样"));
    }
}
