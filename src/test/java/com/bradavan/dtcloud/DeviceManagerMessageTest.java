/*
 * Runs an end-to-end check of the device SDK under Robolectric. A local mosquitto process serves
 * MQTT on a free loopback port, the module connects to it, and DtCloudManager is pointed at the
 * same address before init. The test then sends one frame with DeviceManager.sendMessage. waitFor
 * pumps the main looper and hands every recorded startService intent to a DTService, built on
 * first use, until the registered callback has collected the report or 15 seconds pass. Every
 * Recorder writes failures into one shared list, which becomes the assertion message. tearDown
 * stops the module, the service and the broker.
 */
package com.bradavan.dtcloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.push.DTService;
import com.bradavan.dtcloud.standin.WifiModuleStandIn;
import com.bradavan.dtcloud.util.ByteUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// A plain Application: the SDK is driven the way httpclientLM drives it (init, then sendMessage).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerMessageTest {

    /**
     * Twelve hex digits with no separators; the same string goes to the module and to
     * DeviceManager, and it is the first part of the expected callback string.
     */
    static final String MAC = "A1B2C3D4E5F6";
    /**
     * Sent as hex text and expected back unchanged in the callback, which hex-encodes the bytes
     * and upper-cases them, so a lower-case FRAME would not match.
     */
    static final String FRAME = "AAFEFEFEFEFEFEFEFE01FEE80100FEBB"; // httpclientLM.openAlldevice

    /**
     * Each of these stays null if the test stops before reaching it, which is why tearDown checks
     * every one.
     */
    private Process broker;
    private WifiModuleStandIn module;
    private ServiceController<DTService> service;
    /**
     * Copy-on-write lists, because the callback and the Recorders may add entries from other
     * threads while waitFor reads the sizes.
     */
    private final List<String> messages = new CopyOnWriteArrayList<>();
    private final List<String> failures = new CopyOnWriteArrayList<>();

    // job F6 (LM cloud control, SDK side): a message sent to a module reaches it through DTService
    // and the MQTT broker, and the module's report
    // comes back to the registered DTIDeviceMessageCallback
    @Test
    public void messageReachesModuleAndReportComesBack() throws Exception {
        // The port is picked first because the broker config, the module's broker URI and the
        // SDK's service address all need the same number.
        int port = freePort();
        startBroker(port);
        module = new WifiModuleStandIn(MAC, "127.0.0.1");
        module.startMqtt("tcp://127.0.0.1:" + port);

        Application app = RuntimeEnvironment.getApplication();
        // setEnabled(true) is the call made here; the trailing note gives its effect.
        DeviceNoticeManager.setEnabled(true); // no heartbeat broadcasts off this machine
        DtCloudManager.setAppInfo("YOUR_PRODUCT_ID", "YOUR_AES_KEY", "YOUR_SIGN_EXTRA");
        DtCloudManager.setTestEnvironment(false);
        DtCloudManager.setServiceIp("127.0.0.1:" + port);
        // Every setting above is applied before init, so init starts the SDK against the local
        // broker; a failure reported to this Recorder lands in failures.
        DtCloudManager.init(app, new Recorder());
        DeviceManager.registerDeviceMessageCallback(new DTIDeviceMessageCallback() {
            @Override
            public void onMessageReceive(String mac, String msgType, byte[] data) {
                messages.add(mac + "/" + msgType + "/" + ByteUtils.bytesToHex(data).toUpperCase());
            }
        });
        // The report is expected under msgType 1801, not the 1001 that was sent, and with the same
        // frame, for example A1B2C3D4E5F6/1801/ followed by FRAME.
        String expected = MAC + "/1801/" + FRAME;

        // remote: the device is online in the cloud, the message goes out through the broker
        DeviceManager.setDevicesState(MAC, true);
        // The callback is another Recorder, so a failed send is also recorded in failures.
        DeviceManager.sendMessage(MAC, "1001", FRAME, 2, new Recorder());
        waitFor(1);
        assertEquals(expected, messages.get(0));
        // The module gets exactly one payload, and its text starts with EEEE rather than with
        // FRAME itself.
        assertEquals(1, module.received.size());
        assertTrue(module.received.get(0).startsWith("EEEE"));
        assertTrue(failures.isEmpty());
    }

    /**
     * Runs even after a failed assertion: the module is stopped first, then the service is
     * destroyed, then the broker process is killed.
     */
    @After
    public void tearDown() {
        if (module != null) {
            module.stop();
        }
        if (service != null) {
            service.destroy();
        }
        if (broker != null) {
            broker.destroy();
        }
    }

    /**
     * Loops until at least count messages have arrived or 15 seconds have passed. Each round
     * forwards started services, idles the main looper and sleeps 50 ms. The final check also
     * fails when more than count messages arrived, and it shows the recorded failures as its
     * message.
     */
    private void waitFor(int count) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (messages.size() < count && System.currentTimeMillis() < end) {
            forwardStartedServices();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(failures.toString(), count, messages.size());
    }

    /** Robolectric only records startService: run DTService with each intent. */
    private void forwardStartedServices() {
        Intent intent;
        // Drains every start request recorded so far; intents for any other service are skipped.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (!DTService.class.getName().equals(intent.getComponent().getClassName())) {
                continue;
            }
            // The service is built and created only once, with the first intent; later intents
            // reuse it, so its state carries over between commands.
            if (service == null) {
                service = Robolectric.buildService(DTService.class, intent).create();
            }
            // Zero is passed as both the flags and the start id.
            service.withIntent(intent).startCommand(0, 0);
        }
    }

    private void startBroker(int port) throws Exception {
        // The config binds the listener to loopback on the chosen port, allows anonymous clients
        // and turns persistence off; deleteOnExit removes the file when the JVM exits.
        File conf = File.createTempFile("mosquitto", ".conf");
        conf.deleteOnExit();
        try (FileWriter w = new FileWriter(conf)) {
            w.write("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n");
        }
        // Output goes to DISCARD, so the broker never blocks on a pipe nobody reads.
        broker = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Tries to connect every 100 ms for up to 10 seconds; the first successful probe closes
        // its socket and returns.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("mosquitto did not start");
    }

    private static int freePort() throws Exception {
        // Binding port 0 on loopback lets the OS choose a free port; the socket is closed on
        // return so the broker can bind it.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    /**
     * onSuccess is ignored; onFail appends the message, code and detail, separated by spaces, to
     * failures.
     */
    private class Recorder implements DTIOperateCallback<Object> {
        @Override
        public void onSuccess(Object result, int code) {
        }

        @Override
        public void onFail(Object msg, int code, String detail) {
            failures.add(msg + " " + code + " " + detail);
        }
    }
}
