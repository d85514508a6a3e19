package com.sylanor.serialportapi;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.nio.file.Files;

import serialdevice.Rs485BusStandIn;

/**
 * The host's part for the serial line: a pty pair of this machine (Debian's socat), one end set as
 * the app's DEVICE setting, the other held by the RS485 bus stand-in. One line per application;
 * a new one closes the last, and the JVM's exit ends it.
 */
public final class SerialLine {
    private static Process socat;
    private static Rs485BusStandIn bus;

    private SerialLine() {
    }

    public static synchronized Rs485BusStandIn open(Context context) {
        close();
        try {
            File dir = Files.createTempDirectory("rs485").toFile();
            File app = new File(dir, "app");
            File device = new File(dir, "bus");
            socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + app, "pty,raw,echo=0,link=" + device)
                    .redirectErrorStream(true).start();
            // no socat outlives the JVM (test run or start command)
            Runtime.getRuntime().addShutdownHook(new Thread(socat::destroy));
            for (int i = 0; i < 100 && !(app.exists() && device.exists()); i++) {
                Thread.sleep(20);
            }
            bus = new Rs485BusStandIn(device);
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("DEVICE", app.getCanonicalPath()).commit();
            return bus;
        } catch (Exception e) {
            throw new IllegalStateException("no pty pair (is socat installed?)", e);
        }
    }

    public static synchronized Rs485BusStandIn bus() {
        return bus;
    }

    static synchronized void close() {
        if (socat != null) {
            socat.destroy();
            socat = null;
            bus = null;
        }
    }
}
