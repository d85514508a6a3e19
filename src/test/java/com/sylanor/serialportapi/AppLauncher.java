package com.sylanor.serialportapi;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app: starts the manifest's Application and its launcher activity
 * under Robolectric, prints the view tree and writes target/screenshot.png. The companion apps' bound
 * services are routed to their stand-ins by TestApplication (CompanionApps.install()), before the
 * Application's onCreate binds to them.
 * Not a unit test (Surefire's name patterns skip it): run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    static final String APPLICATION = "com.sylanor.serialportapi.Application";
    static final String LAUNCHER = "com.sylanor.serialportapi.activity.MainMenu";

    public static void main(String[] args) {
        for (String name : new String[] {APPLICATION, LAUNCHER}) {
            try {
                Class.forName(name, false, AppLauncher.class.getClassLoader());
            } catch (Throwable e) {
                System.out.println("The app can't start yet: " + name + " is not compiled (see README, \"Left out\").");
                System.exit(1);
            }
        }
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        System.out.println("application: " + ctx.getClass().getName() + ", launcher: " + launch.getComponent().getClassName());
        for (Service service : startServices(RuntimeEnvironment.getApplication())) {
            System.out.println("service started: " + service.getClass().getName());
        }
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View decor = a.getWindow().getDecorView();
        dump(decor, "");

        String out = System.getProperty("screenshot", "target/screenshot.png");
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + bmp.getWidth() + "x" + bmp.getHeight() + " -> " + out);
    }

    /**
     * The host runs the services that the app has started (Robolectric only records them): one
     * instance per service class, as on Android; a second start goes to its onStartCommand.
     */
    public static List<Service> startServices(android.app.Application app) throws Exception {
        Map<Class<?>, ServiceController<? extends Service>> running = new LinkedHashMap<>();
        int startId = 0;
        Intent intent;
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !app.getPackageName().equals(intent.getComponent().getPackageName())) {
                continue; // a bind to a companion app, served by its stand-in
            }
            Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> service = running.get(cls);
            if (service == null) {
                service = Robolectric.buildService(cls, intent).create();
                running.put(cls, service);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        List<Service> started = new ArrayList<>();
        for (ServiceController<? extends Service> service : running.values()) {
            started.add(service.get());
        }
        return started;
    }

    private static void dump(View v, String indent) {
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v.getVisibility() == View.VISIBLE) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
