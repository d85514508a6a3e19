/*
 * Drives the app's LM cloud path under Robolectric against three local peers: a mosquitto broker
 * on a free port, a CloudStandIn answering login and user-info, and a WifiModuleStandIn taking
 * commands over TCP on 8080 after announcing itself to UDP 8091. The settings are pointed at these
 * peers, serialportService is created with no network, and the network is then raised so that
 * login and SDK setup happen. await drives the app forward by creating any DTService the app
 * starts and idling the main looper. tearDown destroys those services, stops the SDK's LAN
 * listener and resets static state through freshSdk.
 */
package com.sylanor.serialportapi.http.LM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.standin.WifiModuleStandIn;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.DevicePageJobsTest;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.ControlCallbackListener;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class httpclientLMTest {

    /**
     * Used as the device's sendtype, which is how the command is addressed to the module with this
     * MAC.
     */
    static final String MAC = "0C0D0E0F1011";
    static final String FRAME = "AAFEFEFEFEFEFEFEFE01FEE80100FEBB"; // httpclientLM.openAlldevice

    private Process broker;
    private File brokerLog;
    private CloudStandIn cloud;
    private WifiModuleStandIn module;
    /**
     * DTService controllers created by await, kept so that tearDown can destroy them.
     */
    private final List<ServiceController<? extends Service>> services = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists let the listener add entries while the test thread reads them, without
     * extra locking.
     */
    private final List<String> answers = new CopyOnWriteArrayList<>();

    // LM side of jobs P8, F6: the network comes up after the service
    // started, the service logs in to LM, which sets up the SDK from the settings; a command for an
    // LM device reaches the module and its report reaches serialportService.onMessageReceive; an
    // offline device is told through the DTIOperateCallback to the caller's listener
    @Test
    public void lmCommandReachesModuleAndReportReachesService() throws Exception {
        Application app = (Application) RuntimeEnvironment.getApplication();
        int port = freePort();
        startBroker(port);
        cloud = new CloudStandIn().reply("/new/user/login", "{\"errcode\":0,\"data\":{\"uid\":\"7\",\"token\":\"tk\"}}")
                .reply("/new/user/get_user_info", "{\"errcode\":0,\"data\":{\"uid\":\"7\"}}");
        // commit writes the settings synchronously, so they are in place before the service reads
        // them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(httpclientLM.SETTING_URL, cloud.url() + "/")
                .putString(httpclientLM.SETTING_CLOUD_URL, cloud.url() + "/")
                .putString(httpclientLM.SETTING_SERVICE_IP, "127.0.0.1:" + port)
                .putString(Preferences.Name, "lin").putString(Preferences.Password, "pw").commit();
        // Clears statics left by earlier tests, so the isInit check below starts from false.
        freshSdk();

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at create, the service cannot log in yet, which the next assert
        // checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildService(serialportService.class).create(); // not destroyed: its onDestroy exits the process
        assertTrue(!DtCloudManager.isInit());
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        // Changing the shadow network does not broadcast anything, so the connectivity change is
        // announced by hand.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The login is posted as form parameters, so the recorded body shows username=lin once the
        // service has sent Preferences.Name.
        await(() -> cloud.requests.toString().contains("username=lin"));
        assertTrue(DtCloudManager.isInit());
        // the SDK's MQTT service reaches the broker named by lm_service_ip
        await(() -> read(brokerLog).contains(" as dtcloud-"));

        // on Wi-Fi the SDK listens for modules on the LAN (its heartbeat broadcasts, which would
        // leave this machine, stay off); the module announces itself and takes commands over TCP
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        DeviceNoticeManager.startBroadcastServer();
        module = new WifiModuleStandIn(MAC, "127.0.0.1");
        module.startTcp(8080);
        module.announce("127.0.0.1", 8091);
        // String.valueOf turns a null state into "null", so polling continues instead of throwing.
        await(() -> String.valueOf(DeviceManager.getDevicesState(MAC)).contains("near=true"));

        ControlCallbackListener listener = new ControlCallbackListener() {
            @Override
            public void onSucess(DeviceInfo d, CommandInfo c, String msg) {
                answers.add(d.getSendtype() + " ok " + msg);
            }

            @Override
            public void onError(DeviceInfo d, CommandInfo c, String msg) {
                answers.add(d.getSendtype() + " error " + msg);
            }

            @Override
            public void onFail(DeviceInfo d, CommandInfo c, String msg) {
                answers.add(d.getSendtype() + " fail " + msg);
            }
        };
        // Constructing ControllDeviceUtil sends the command at once.
        new ControllDeviceUtil(lmDevice(MAC), openCommand(), listener);
        await(() -> module.received.size() == 1);
        assertTrue(module.received.get(0).startsWith("EEEE"));
        // The module's report reaches the service, which logs it under the LMmsg tag. It is
        // upper-cased before it is compared with FRAME.
        await(() -> ShadowLog.getLogsForTag("LMmsg").size() == 1);
        assertEquals(FRAME, ShadowLog.getLogsForTag("LMmsg").get(0).msg.toUpperCase());
        // A delivered command calls no listener method, and answers itself serves as the failure
        // message.
        assertTrue(answers.toString(), answers.isEmpty());

        new ControllDeviceUtil(lmDevice("0C0D0E0F1099"), openCommand(), listener);
        // No await here: the offline failure reaches the listener before the constructor returns.
        assertEquals(1, answers.size());
        assertTrue(answers.get(0), answers.get(0).startsWith("0C0D0E0F1099 fail"));

        // job F1 on an LM device saved without a port, as the LM import saves it: the power image sends its command
        DeviceInfo light = lmDevice(MAC);
        DevicePageJobsTest.command(light, "打开", FRAME);
        DevicePageJobsTest.open(light).findViewById(R.id.powerswitch_img).performClick();
        // The click sends a second TCP message to the same module.
        await(() -> module.received.size() == 2);
    }

    @After
    public void tearDown() throws Exception {
        if (module != null) module.stop();
        for (ServiceController<? extends Service> s : services) s.destroy();
        if (cloud != null) cloud.stop();
        if (broker != null) broker.destroy();
        // the SDK's LAN listener lives in statics: free UDP 8091 for the next test
        java.lang.reflect.Method stop = DeviceNoticeManager.class.getDeclaredMethod("stopBroadcastServer");
        stop.setAccessible(true);
        stop.invoke(null);
        freshSdk();
    }

    /** A fresh process: nothing set up yet (Robolectric keeps statics between tests). */
    private static void freshSdk() throws Exception {
        // Clears LM's login data and init flag, then DtCloudManager's private static isInit, so
        // the next test starts with nothing set up.
        httpclientLM.loginData = null;
        httpclientLM.hasinit = false;
        Field init = DtCloudManager.class.getDeclaredField("isInit");
        init.setAccessible(true);
        init.setBoolean(null, false);
    }

    /** An LM device and its command as the device list keeps them. */
    private static DeviceInfo lmDevice(String mac) {
        DeviceInfo d = new DeviceInfo();
        d.setName("LM light");
        d.setType("开关");
        d.setMaker(httpclientLM.Maker);
        d.setSendtype(mac);
        // Inserting the device gives it a database id, as a device saved by the list would have.
        Application.daoSession.getDeviceInfoDao().insert(d);
        return d;
    }

    private static CommandInfo openCommand() {
        CommandInfo c = new CommandInfo();
        c.setName("开");
        c.setSendcommand(FRAME);
        Application.daoSession.getCommandInfoDao().insert(c);
        return c;
    }

    private static NetworkInfo network(int type) {
        // A connected, available network of the given type with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    /** Runs what the app started (Robolectric only records startService) until the condition holds. */
    private void await(BooleanSupplier condition) throws Exception {
        // Allows 15 s, because each round also starts services and runs main-thread work. It polls
        // every 50 ms.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                // Only DTService intents become running services; other started-service intents
                // are taken off the queue and dropped.
                if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("DTService")) {
                    services.add(Robolectric.buildService(
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
                            .create().startCommand(0, 0));
                }
            }
            // Runs the main-thread work that is due, such as broadcast receivers and posted
            // handler messages.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void startBroker(int port) throws Exception {
        File conf = File.createTempFile("mosquitto", ".conf");
        brokerLog = File.createTempFile("mosquitto", ".log");
        conf.deleteOnExit();
        brokerLog.deleteOnExit();
        try (FileWriter w = new FileWriter(conf)) {
            // Listens only on loopback at the given port, accepts clients without credentials and
            // keeps nothing on disk.
            w.write("listener " + port + " 127.0.0.1\nallow_anonymous true\npersistence false\n");
        }
        // Errors are merged into the output, and both go to brokerLog, which the test reads for
        // the connect line.
        broker = new ProcessBuilder("mosquitto", "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(brokerLog).start();
        long end = System.currentTimeMillis() + 10000;
        // Tries to connect every 100 ms for up to 10 s. The first connect that succeeds returns.
        while (System.currentTimeMillis() < end) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("mosquitto did not start");
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), "utf-8");
        } catch (Exception e) {
            // A log that is missing or unreadable reads as empty, so polling simply continues.
            return "";
        }
    }

    private static int freePort() throws Exception {
        // Port 0 lets the OS pick a free loopback port. The socket closes on return, so the broker
        // can bind that port.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }
}
