package com.sylanor.serialportapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.erazhilian.provider.EraZLSpeakCallback;
import com.erazhilian.provider.EraZLSpeakService;
import com.sylanor.kgxuanfu.IMyKgInterface;
import com.sylanor.musicplayer.IMusicplayerInterface;
import com.sylanor.tv.launcher.audioSourceApi;
import com.sylanor.tv.launcher.audioSourceCallback;
import com.sylanor.voiceassistant.audiocallback;
import com.sylanor.voiceassistant.voiceassistantAidl;
import com.tijio.voicerobot.IVoiceControlInterface;
import com.yijiayin.yjy485service.My485Interface;
import com.yijiayin.yjy485service.datacallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// jobs P1/P2 (485 service), P5 (music player, audio source), R1-R4 (voice and speech services):
// each companion contract, bound as the app binds it, reaches its stand-in and its callback comes back.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CompanionContractsTest {
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        CompanionApps.install();
        CompanionApps.install485();
    }

    private static IBinder bind(Intent intent) {
        IBinder[] got = new IBinder[1];
        RuntimeEnvironment.getApplication().bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                got[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    private static Intent action(String action, String pkg) {
        return new Intent(action).setPackage(pkg);
    }

    @Test
    public void rs485ServiceAnswersEachFrameThroughDatacallback() throws Exception {
        My485Interface bus = My485Interface.Stub.asInterface(bind(new Intent().setComponent(
                new ComponentName("com.yijiayin.yjy485service", "com.yijiayin.yjy485service.MyService"))));
        List<byte[]> received = new ArrayList<>();
        bus.registerCallback(new datacallback.Stub() {
            @Override
            public void MsgCallback(byte[] buffer, int size) {
                received.add(java.util.Arrays.copyOf(buffer, size));
            }
        });
        byte[] frame = {(byte) 0xFA, 1, 0x41, 1, 0x43, (byte) 0xFE};
        bus.sendData(frame);
        assertEquals(1, received.size());
        assertArrayEquals(frame, received.get(0));
    }

    @Test
    public void speakServiceKeepsTheTextAndReportsBack() throws Exception {
        EraZLSpeakService speaker = EraZLSpeakService.Stub.asInterface(
                bind(action("com.erazhilian.action.EraZLSpeakService", "mobile.elife.com.e_life_tv_vo_speaker")));
        speaker.registerCallback(new EraZLSpeakCallback.Stub() {
            @Override
            public void speakCallback(String jsonData) {
                calls.add(jsonData);
            }
        });
        speaker.speak("客厅灯已打开");
        assertEquals("[客厅灯已打开]", CompanionApps.service(companion.SpeakService.class).spoken.toString());
        assertEquals(0, new JSONObject(calls.get(0)).getJSONObject("data").getInt("code"));
    }

    @Test
    public void voiceAssistantHandsUnderstoodTextToTheJavaCallback() throws Exception {
        voiceassistantAidl assistant = voiceassistantAidl.Stub.asInterface(
                bind(action("com.sylanor.voiceassistant.ACTION.voiceassistantAidl", "com.sylanor.voiceassistant")));
        audiocallback.Stub callback = new audiocallback.Stub() {
            @Override public void ttsAudioCallback(String t, String s, String c, byte[] a, int d, int f, int p, boolean x) { }
            @Override public void getRecognizeResult(String result) { calls.add(result); }
            @Override public String controllSmartHome(String result) { return null; }
            @Override public String controllDevice(String f, String r, String k, String o) { return null; }
            @Override public String controllSence(String name) { return null; }
            @Override public String RecognizeResult(String result) { return null; }
            @Override public String HotelResult(String a, String b, String c, String d, String e, String q) { return null; }
            @Override public String controllSenceV2(String f, String n, String o) { return null; }
        };
        assistant.registerCallback(callback);
        assistant.UnderstandText("打开客厅灯");
        assertEquals("[打开客厅灯]", calls.toString());
        assertEquals("打开客厅灯", assistant.getRecognizeResult());
        assistant.unregisterCallback(callback);
        assistant.UnderstandText("关灯");
        assertEquals(1, calls.size());
    }

    @Test
    public void launcherReportsSourceAndZone2Changes() throws Exception {
        audioSourceApi launcher = audioSourceApi.Stub.asInterface(
                bind(action("com.sylanor.tv.launcher.ACTION.audiosource", "com.sylanor.tv.launcher")));
        launcher.registerCallback(new audioSourceCallback.Stub() {
            @Override public void audioSourceChange(int sourceid) { calls.add("source " + sourceid); }
            @Override public void audioSource2Change(int sourceid) { calls.add("source2 " + sourceid); }
            @Override public void doublezonecallback(boolean isopen) { calls.add("zone2 " + isopen); }
        });
        launcher.setAudioSource(2);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sylanor.openzone2"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[source 2, zone2 true]", calls.toString());
        assertTrue(launcher.isDoubleZoneOpen());
    }

    @Test
    public void musicPlayerPlaysItsListAndBroadcasts() throws Exception {
        IMusicplayerInterface player = IMusicplayerInterface.Stub.asInterface(
                bind(action("com.sylanor.musicplayer.ACTION.musicplayerAidl", "com.sylanor.musicplayer")));
        player.addMusicList("[{\"title\":\"a\",\"duration\":180},{\"title\":\"b\",\"duration\":200}]");
        player.setplaylisttype(4);
        player.play();
        player.next();
        assertEquals(1, player.getCurrentSate());
        assertEquals("b", new JSONObject(player.getPlayingMusic()).getString("title"));
        assertEquals(200, player.getDuration());
        player.pause();
        assertEquals(2, player.getCurrentSate());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.sylanor.musicplayer.pause", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void karaokeAndVoiceRobotAnswerCalls() throws Exception {
        IMyKgInterface kg = IMyKgInterface.Stub.asInterface(
                bind(action("com.sylanor.kgxuanfu.action.kgAidlService", "com.sylanor.kgxuanfu")));
        kg.openkg();
        kg.sethuatongvolume(7);
        assertTrue(kg.iskgpattern());
        assertEquals(7, kg.gethuatongvolume());
        IVoiceControlInterface robot = IVoiceControlInterface.Stub.asInterface(bind(new Intent().setComponent(
                new ComponentName("com.cyj.voicerobot", "com.cyj.voicerobot.VoiceService"))));
        assertEquals("0", new JSONObject(robot.voiceControl("离家模式")).getString("result"));
    }
}
