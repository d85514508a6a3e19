package com.sylanor.serialportapi;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.util.HashMap;
import java.util.Map;

import companion.KaraokeService;
import companion.LauncherAudioSourceService;
import companion.MusicPlayerService;
import companion.Rs485Service;
import companion.SpeakService;
import companion.VoiceAssistantService;
import companion.VoiceRobotService;

/**
 * The host's part for the companion apps: routes the app's bindService calls (the action and package,
 * or the component, that the app binds with) to the stand-in services in stubs/companion, started once
 * per application. Must run before the app's Application.onCreate binds (see TestApplication).
 */
public final class CompanionApps {
    private static android.app.Application installedFor;
    private static final Map<Class<?>, Service> services = new HashMap<>();

    private CompanionApps() {
    }

    public static void install() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        if (installedFor == app) {
            return;
        }
        installedFor = app;
        services.clear();
        ShadowApplication host = Shadows.shadowOf(app);
        route(host, action("com.sylanor.musicplayer.ACTION.musicplayerAidl", "com.sylanor.musicplayer"), MusicPlayerService.class);
        route(host, action("com.sylanor.kgxuanfu.action.kgAidlService", "com.sylanor.kgxuanfu"), KaraokeService.class);
        route(host, action("com.sylanor.voiceassistant.ACTION.voiceassistantAidl", "com.sylanor.voiceassistant"), VoiceAssistantService.class);
        route(host, action("com.sylanor.tv.launcher.ACTION.audiosource", "com.sylanor.tv.launcher"), LauncherAudioSourceService.class);
        for (String pkg : new String[] {"com.neutral.yijiayin.tablet", "mobile.elife.erazl.tablet", "mobile.elife.com.e_life_tv_vo_speaker"}) {
            route(host, action("com.erazhilian.action.EraZLSpeakService", pkg), SpeakService.class);
        }
        route(host, new Intent().setComponent(new ComponentName("com.cyj.voicerobot", "com.cyj.voicerobot.VoiceService")), VoiceRobotService.class);
    }

    /**
     * The RS485 service app, used by the panel instead of its serial port only where that app is
     * installed: installs the package and routes its service to the stand-in.
     */
    public static void install485() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.yijiayin.yjy485service";
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        route(Shadows.shadowOf(app), new Intent().setComponent(new ComponentName("com.yijiayin.yjy485service", "com.yijiayin.yjy485service.MyService")), Rs485Service.class);
    }

    /** The running stand-in of that class (after install). */
    public static <T extends Service> T service(Class<T> cls) {
        return cls.cast(services.get(cls));
    }

    private static Intent action(String action, String pkg) {
        return new Intent(action).setPackage(pkg);
    }

    private static void route(ShadowApplication host, Intent intent, Class<? extends Service> cls) {
        Service s = services.get(cls);
        if (s == null) {
            s = Robolectric.setupService(cls);
            services.put(cls, s);
        }
        ComponentName name = intent.getComponent() != null ? intent.getComponent() : new ComponentName(intent.getPackage(), cls.getName());
        host.setComponentNameAndServiceForBindServiceForIntent(intent, name, s.onBind(intent));
    }
}
