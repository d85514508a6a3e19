/*
 * Tests two device classes by sending their commands to a loopback UDP socket that
 * VoiceControlTest.openGateway registers as an online gateway; each test uses its own gateway mac.
 * receiveData takes one datagram and returns the data bytes that Packet.fromFrame parses from it.
 * checksum lets a test compare a frame's last byte with the sum of all the bytes before it. The
 * lock test also plays the lock, building a reply Packet with the command's seq and sending it
 * back to the address the command came from.
 */
package com.ixdelor.ismartandroid2.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixdelor.ismartandroid2.aidl.Packet;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.response.FeiBiSmartLockResponse;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.sdk.voicecontrol.VoiceControlTest;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotelAndLockDevicesTest {

    /**
     * Blocks for at most the 5-second timeout set by openGateway; a timeout throws and fails the
     * test. Datagrams longer than 2048 bytes would be cut short.
     */
    private static byte[] receiveData(DatagramSocket gateway) throws Exception {
        DatagramPacket dp = new DatagramPacket(new byte[2048], 2048);
        gateway.receive(dp);
        return Packet.fromFrame(dp.getData(), dp.getLength()).getData();
    }

    /**
     * The sum wraps because it is a byte: for example 100 and 100 give -56. The last element is
     * left out, and an empty array gives 0.
     */
    private static byte checksum(byte[] data) {
        byte sum = 0;
        for (int i = 0; i < data.length - 1; i++) {
            sum += data[i];
        }
        return sum;
    }

    // device SDK: a hotel switch or RCU configuration with two switch entries goes out whole,
    // each entry in its record and the checksum last
    @Test
    public void twoSwitchEntriesAreSentWithTheChecksumLast() throws Exception {
        DatagramSocket gateway = VoiceControlTest.openGateway("0a-0b-0c-10");

        new SmartHotel485Switch(DeviceType.DEVICE_HOTEL_485Switch, 0, "12-40", "0a-0b-0c-10")
                .setSwitchConfig(new byte[]{1, 2}, new byte[]{3, 3}, new String[]{"A", "B"});
        // With two entries the 485 switch sends 52 data bytes; the second entry's name B sits at
        // index 27, and the checksum is the last byte, at index 51.
        byte[] data = receiveData(gateway);
        assertEquals(52, data.length);
        assertEquals('B', data[27]);
        assertEquals(checksum(data), data[51]);

        new SmartHotelRCU(DeviceType.DEVICE_HOTEL_RCU, 0, "12-41", "0a-0b-0c-10")
                .setSwitchConfig(new byte[]{1, 2}, new byte[]{3, 3}, new String[]{"A", "B"});
        data = receiveData(gateway);
        // The RCU frame is two bytes longer, 54 bytes, so the name B moves to index 29 and the
        // checksum to index 53.
        assertEquals(54, data.length);
        assertEquals('B', data[29]);
        assertEquals(checksum(data), data[53]);
        gateway.close();
    }

    // device SDK: a FeiBi lock's answer reports whether the lock did what it was told
    @Test
    public void lockAnswerKeepsItsResult() throws Exception {
        DatagramSocket gateway = VoiceControlTest.openGateway("0a-0b-0c-11");
        final BlockingQueue<Status> results = new LinkedBlockingQueue<>();
        FeiBiSmartLock lock = new FeiBiSmartLock("12-42", "0a-0b-0c-11");
        // onFail records nothing, so if the answer went there, poll would wait 5 seconds and
        // return null.
        lock.setListener(new DeviceListener<FeiBiSmartLockResponse>() {
            public void onSuccess(FeiBiSmartLockResponse status) { results.add(status); }
            public void onFail(FeiBiSmartLockResponse status) { }
        });
        lock.turnOn(1);

        DatagramPacket dp = new DatagramPacket(new byte[2048], 2048);
        gateway.receive(dp);
        Packet cmd = Packet.fromFrame(dp.getData(), dp.getLength());
        // the lock refused: first data byte 0
        Packet reply = new Packet(cmd.getDeviceType(), cmd.getDeviceVersion(), (byte) 0xfe, cmd.getSeq(), null,
                new byte[]{0, 1, 1}, null);
        // The reply's source is the command's destination, so it comes from the lock's address.
        reply.setSrcMac(cmd.getDstMac());
        byte[] frame = reply.toFrame();
        gateway.send(new DatagramPacket(frame, frame.length, dp.getSocketAddress()));

        // The refusing answer is still expected through onSuccess, with getStatus equal to 2 for
        // the data 0, 1, 1.
        Status status = results.poll(5, TimeUnit.SECONDS);
        assertNotNull(status);
        assertEquals(2, status.getStatus());
        gateway.close();
    }
}
