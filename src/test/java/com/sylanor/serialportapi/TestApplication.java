package com.sylanor.serialportapi;

/**
 * Robolectric starts this in place of the manifest's Application (its "Test" + name rule), for the
 * AppLauncher runner and every test: the companion apps' services are routed to their stand-ins
 * before the app's onCreate binds to them.
 */
public class TestApplication extends Application {
    @Override
    public void onCreate() {
        CompanionApps.install();
        super.onCreate();
    }
}
