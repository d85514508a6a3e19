package com.sylanor.serialportapi;

/**
 * Robolectric starts this in place of the manifest's Application (its "Test" + name rule), for the
 * AppLauncher runner and every test: the companion apps' services are routed to their stand-ins
 * before the app's onCreate binds to them, and the serial line is a pty of this machine with the RS485
 * bus stand-in on its other end.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        CompanionApps.install();
        SerialLine.open(this);
        super.onCreate();
    }
}
