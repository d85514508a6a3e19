package com.sylanor.serialportapi.services;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the service tests: a fresh process (the companion handles the Application keeps
 * in static fields are those of this application's stand-ins), the service started as Application
 * starts it, the serial line open, and rows of a 485 device, its commands and scenes.
 */
public final class ServiceRig {
    private ServiceRig() {
    }

    /** A new process of the app: its static companion handles bind anew to this test's stand-ins. */
    public static void freshProcess() throws Exception {
        for (String name : new String[] {"musicservice", "speakService", "iVoiceAidlInterface", "voiceassistant"}) {
            Field f = Application.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        Application.getmusicplayer();
        Application.getEraZLSpeakService();
        Application.getiVoiceAidlInterface();
        Application.getvoiceassistant();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts serialportService on the serial line (the 485 service app is not installed here). */
    public static serialportService start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName("com.yijiayin.yjy485service", "com.yijiayin.yjy485service.MyService"));
        freshProcess();
        Preferences.saveRoomid(1);
        Preferences.saveGroupid(1);
        try (ServerSocket s = new ServerSocket(0)) {
            Preferences.saveTCPPORT(s.getLocalPort());
        }
        serialportService service = Robolectric.buildService(serialportService.class).create().get();
        Application.poolExecutor.submit(() -> null).get();
        Constant.localipAddress = "127.0.0.1"; // LAN traffic stays on this machine
        return service;
    }

    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (done.call()) {
                    return true;
                }
            } catch (java.util.ConcurrentModificationException e) {
                // the app's threads were adding to the list read: look again
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static boolean busGot(String hex) {
        byte[] frame = Constant.hexStringToBytes(hex);
        for (byte[] f : SerialLine.bus().received()) {
            if (Arrays.equals(f, frame)) {
                return true;
            }
        }
        return false;
    }

    /** A 485 device with one command; returns the command. */
    public static CommandInfo command(String device, String command, String send, String receive) {
        DeviceInfo d = new DeviceInfo();
        d.setName(device);
        d.setType("开关");
        d.setMaker("亿佳音");
        d.setControllmode("485");
        Application.daoSession.getDeviceInfoDao().insert(d);
        CommandInfo c = new CommandInfo();
        c.setDeviceid(d.getId());
        c.setName(command);
        c.setSendcommand(send);
        c.setRecevicommand(receive);
        Application.daoSession.getCommandInfoDao().insert(c);
        return c;
    }

    /** A local scene (name and first alias) running the command. */
    public static SceneInfo scene(String name, String alias, CommandInfo command) {
        SceneInfo s = new SceneInfo();
        s.setScenename(name);
        s.setSubtitle1(alias);
        s.setSceneico("");
        s.setRemark("");
        Application.daoSession.getSceneInfoDao().insert(s);
        SceneCommandInfo sc = new SceneCommandInfo();
        sc.setSceneid(s.getId());
        sc.setDeviceid(command.getDeviceid());
        sc.setCommandid(command.getId());
        Application.daoSession.getSceneCommandInfoDao().insert(sc);
        return s;
    }
}
