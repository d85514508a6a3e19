/*
 * Runs KLWCommunicater against a local KLWGatewayStandIn socket. A wrong gateway key must end
 * login in onFail. The right key logs in, fetches the device and scene lists, and sends a control
 * instruction that the gateway records and applies, and the new state must show up in the device
 * buffer. Closing the gateway must make a later send report onFail. Callbacks write into a
 * blocking queue so the test thread can wait on each outcome with a timeout.
 */
package com.midenix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midenix.command.Instruction;
import com.midenix.interfaces.ICRMInstructionCallBack;
import com.midenix.standin.KLWGatewayStandIn;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;

public class KLWCommunicaterTest {

    /**
     * Maps each callback outcome to a string in the queue; the queue holds 4, and each step polls
     * its result before the next one adds.
     */
    static ICRMInstructionCallBack into(BlockingQueue<String> q) {
        return new ICRMInstructionCallBack() {
            public void onSuccess() { q.add("success"); }
            public void onFail() { q.add("fail"); }
            public void onTimeOut() { q.add("timeout"); }
        };
    }

    // job J2 (KeLiWu gateway login and device import), G1/O2 (a command frame reaches the gateway)
    @Test
    public void logsInListsDevicesAndControls() throws Exception {
        // The gateway accepts key 8888 and has one device whose last three numbers, 1, 2 and 4,
        // reappear in its uid and in the control instructions, plus one scene carrying 7.
        KLWGatewayStandIn gw = new KLWGatewayStandIn("8888", "u", "p");
        gw.addDevice(0x01, 1, 2, 4);
        gw.addScene(1, 2, 7);
        BlockingQueue<String> q = new ArrayBlockingQueue<>(4);

        KLWCommunicater wrong = new KLWCommunicater("127.0.0.1", gw.getPort());
        wrong.setGwkey("0000");
        wrong.connect();
        wrong.startEngine();
        wrong.login(into(q));
        assertEquals("fail", q.poll(5, TimeUnit.SECONDS));
        wrong.release();

        KLWCommunicater com = new KLWCommunicater("127.0.0.1", gw.getPort());
        com.setGwkey("8888");
        assertTrue(com.connect());
        com.startEngine();
        // as BayMinSDK logs in: the success callback asks for the lists and waits for them (LoginCallBack)
        com.login(new ICRMInstructionCallBack() {
            public void onSuccess() {
                // The callback blocks the login reply path: it polls up to 50 times at 100 ms
                // (about 5 s) until the scene buffer fills, so "success 1" reports the device
                // count only after the lists have arrived.
                com.asynSend(new Instruction(0xf3, 0xA6, 255, 0, 0, 0, 0));
                for (int i = 0; i < 50 && com.getScenebuffer().getDeviceList().isEmpty(); i++) {
                    LockSupport.parkNanos(100_000_000L);
                }
                q.add("success " + com.getDeviceBuffer().getDeviceList().size());
            }
            public void onFail() { q.add("fail"); }
            public void onTimeOut() { q.add("timeout"); }
        });
        assertEquals("success 1", q.poll(10, TimeUnit.SECONDS));
        CRMDevice scene = com.getScenebuffer().getDeviceList().get(0);
        assertEquals(7, scene.getD5());
        CRMDevice dev = com.getDeviceBuffer().getDeviceList().get(0);
        // The uid joins 243, which is 0xf3, with the device's numbers 1, 2 and 4.
        assertEquals("243-1-2-4", dev.getUid());

        com.asynSend(new Instruction(0xf3, 0x9A, 1, 2, 4, 0, 0), into(q));
        assertEquals("success", q.poll(5, TimeUnit.SECONDS));
        // The gateway must record exactly the instruction sent and set device 1-2-4 to 1; the loop
        // below waits up to 2.5 s (50 × 50 ms) for that state to come back as D6.
        assertEquals(new Instruction(0xf3, 0x9A, 1, 2, 4, 0, 0), gw.received.get(0));
        assertEquals(1, gw.stateOf(1, 2, 4));
        for (int i = 0; i < 50 && com.getDeviceBuffer().getDeviceById("243-1-2-4").getD6() != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, com.getDeviceBuffer().getDeviceById("243-1-2-4").getD6());

        gw.close();
        // Waits up to 2.5 s for the communicater to notice the closed socket, so the send below is
        // expected to report onFail.
        for (int i = 0; i < 50 && com.isLive(); i++) {
            Thread.sleep(50);
        }
        com.asynSend(new Instruction(0xf3, 0x9E, 1, 2, 4, 0, 0), into(q));
        assertEquals("fail", q.poll(5, TimeUnit.SECONDS));
        com.release();
    }
}
