package com.sylanor.serialportapi.services;

import static com.sylanor.serialportapi.services.ServiceRig.busGot;
import static com.sylanor.serialportapi.services.ServiceRig.command;
import static com.sylanor.serialportapi.services.ServiceRig.scene;
import static com.sylanor.serialportapi.services.ServiceRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.DevicestateDao;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.customview.LoginDialog;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

// Jobs P1-P7, P10 and P11: serialportService started as Application starts it, with the RS485 bus stand-in
// on the serial line and LAN peers on 127.0.0.x.
@RunWith(RobolectricTestRunner.class)
public class SerialportServiceTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    private serialportService service;

    @Before
    public void start() throws Exception {
        service = ServiceRig.start();
    }

    private static boolean state(long deviceid, int state) {
        List<Devicestate> s = Application.daoSession.getDevicestateDao().queryBuilder()
                .where(DevicestateDao.Properties.Deviceid.eq(deviceid)).list();
        return s.size() == 1 && s.get(0).getState() == state;
    }

    // job P1: a device's own frame on the bus marks it open
    @Test
    public void frameOfAStoredCommandSetsTheDeviceState() throws Exception {
        CommandInfo open = command("灯", "打开", "FA0101010EFE", "FA0102010FFE");
        SerialLine.bus().send(Constant.hexStringToBytes("FA0102010FFE"));
        assertTrue(waitFor(() -> state(open.getDeviceid(), 1)));
    }

    // job P1: a wall-panel key with a user command id runs the scene bound to it
    @Test
    public void panelUserCommandRunsItsScene() throws Exception {
        SceneInfo s = scene("回家", "", command("灯", "打开", "FA0501020AFE", ""));
        UserCommandId id = new UserCommandId();
        id.setUsercmdid(0x0102);
        id.setType(2);
        id.setCmdid(s.getId());
        Application.daoSession.getUserCommandIdDao().insert(id);
        SerialLine.bus().send(Constant.hexStringToBytes("FA01B001ABFE0102"));
        assertTrue(waitFor(() -> busGot("FA0501020AFE")));
    }

    // job P1: a panel's room/group setup frame is stored, also with a check byte above 0x7F
    @Test
    public void setupFrameStoresRoomAndGroup() throws Exception {
        SerialLine.bus().send(Constant.hexStringToBytes("FA4053028DFE"));
        assertTrue(waitFor(() -> Preferences.getRoomid() == 0x40 && Preferences.getGroupid() == 2));
    }

    // job P1: a panel frame whose check byte sum is 0xFA or more comes capped at F9 and is acted on
    @Test
    public void frameWithCappedCheckByteIsActedOn() throws Exception {
        Preferences.saveRoomid(0xE0);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // start, id 0x00E0, count 2, set volume (0x11) to 10, check (sum 0xFD capped to F9), end
        SerialLine.bus().send(Constant.hexStringToBytes("FA00E002110AF9FE"));
        assertTrue(waitFor(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 10));
    }

    // job P1: with a 品智 bus, frames wait for the bus's acknowledgement; its wake frame goes home
    @Test
    public void queuedFrameWaitsForTheAcknowledgement() throws Exception {
        UserInfo pinzhi = new UserInfo();
        pinzhi.setVendor("品智");
        pinzhi.setRemark("{\"enableReceivedCommand\":\"AA55\",\"wakeupToHomeCommand\":\"BB66\"}");
        Application.daoSession.getUserInfoDao().insert(pinzhi);
        try {
            service.setalarm_modbus();
            app.sendBroadcast(new Intent("com.sylanor.serialport.sendbuffer")
                    .putExtra("buffer", Constant.hexStringToBytes("FA0137013EFE")));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, AndroidportUtil.WAIT_SEND_QUEUE.size());
            SerialLine.bus().send(Constant.hexStringToBytes("AA55"));
            assertTrue(waitFor(() -> busGot("FA0137013EFE")));
            SerialLine.bus().send(Constant.hexStringToBytes("BB66"));
            assertTrue(waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "backToHome".equals(i.getAction()))));
        } finally {
            AndroidportUtil.ReceivedCommandlist = null;
            AndroidportUtil.WakeupCommandlist = null;
            AndroidportUtil.WAIT_SEND_QUEUE.clear();
        }
    }

    // job P2: another app sends raw bytes through the service
    @Test
    public void sendbufferBroadcastGoesOutOnTheLine() throws Exception {
        app.sendBroadcast(new Intent("com.sylanor.serialport.sendbuffer")
                .putExtra("buffer", Constant.hexStringToBytes("FA0137013EFE")));
        assertTrue(waitFor(() -> busGot("FA0137013EFE")));
    }

    // job P3: frames from LAN peers over TCP and, after switching to UDP, over UDP feed the same parser
    @Test
    public void tcpAndUdpInputsReachTheParser() throws Exception {
        CommandInfo tcp = command("灯", "打开", "FA0101010EFE", "FA0103010DFE");
        CommandInfo udp = command("风扇", "关闭", "FA0101010EFE", "FA0104010CFE");
        try (Socket s = new Socket()) {
            s.connect(new InetSocketAddress("127.0.0.1", Preferences.getTCPPORT()), 5000);
            s.getOutputStream().write(Constant.hexStringToBytes("FA0103010DFE"));
            assertTrue(waitFor(() -> state(tcp.getDeviceid(), 1)));
        }
        // what the settings screen does when the transport becomes UDP on another port
        Preferences.saveSmartDeviceType("UDP");
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        XMUDPutil.xmudPutil.releaseUDPutil();
        XMUDPutil.xmudPutil = new XMUDPutil(port);
        app.sendBroadcast(new Intent("com.sylanor.changetoudp"));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] frame = Constant.hexStringToBytes("FA0104010CFE");
        try (DatagramSocket peer = new DatagramSocket(0, InetAddress.getByName("127.0.0.2"))) {
            peer.send(new DatagramPacket(frame, frame.length, InetAddress.getByName("127.0.0.1"), port));
            assertTrue(waitFor(() -> state(udp.getDeviceid(), 0)));
        } finally {
            XMUDPutil.xmudPutil.releaseUDPutil();
        }
    }

    // job P4: the 32-way relay board is polled with Modbus read-coils and its reply updates the state
    @Test
    public void relayBoardIsPolledAndItsCoilsRecorded() throws Exception {
        DeviceInfo relay = new DeviceInfo();
        relay.setName("继电器");
        relay.setType("米家16路继电器");
        relay.setRS_roomid("5");
        Application.daoSession.getDeviceInfoDao().insert(relay);
        try {
            service.setalarm_modbus();
            assertTrue(waitFor(() -> busGot("0501000000203C56")));
            // a command switches coil 3 on; the next poll reports it
            app.sendBroadcast(new Intent("com.sylanor.serialport.sendbuffer")
                    .putExtra("buffer", Constant.hexStringToBytes("05050002FF002C7E")));
            assertTrue(waitFor(() -> {
                List<Devicestate> s = Application.daoSession.getDevicestateDao().queryBuilder()
                        .where(DevicestateDao.Properties.Deviceid.eq(relay.getId())).list();
                return s.size() == 1 && s.get(0).getState2() == 4;
            }));
            assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "stateupdate".equals(i.getAction())));
        } finally {
            service.isrunmodbusThread = false;
            AndroidportUtil.searchlist.clear();
        }
    }

    // job P5: the music player's broadcasts become status frames for the wall panels; zone 2 follows
    @Test
    public void musicPlayerStateIsRelayedToThePanels() throws Exception {
        app.sendBroadcast(new Intent("com.sylanor.musicplayer.start"));
        // header: start, room 1, 0x90, group 1, check, end; the text "S..:M..:P..:V..:U..:B.." follows
        assertTrue(waitFor(() -> busGot("FA0190018BFE")));
        serialportService.isopenzone2 = false;
        app.sendBroadcast(new Intent("com.sylanor.openzone2.sync"));
        assertTrue(waitFor(() -> serialportService.isopenzone2));
    }

    // job P6: recognised text broadcast by the voice assistant controls the named device
    @Test
    public void voiceTextBroadcastControlsTheDevice() throws Exception {
        command("灯", "打开", "FA0601070EFE", "");
        app.sendBroadcast(new Intent("com,yjy.voiceassistant.change").putExtra("VOICETEXT",
                "{\"service\":\"YJYVOICEIFLY.SMARTHOME\",\"text\":\"打开灯\",\"semantic\":[{\"intent\":\"opera_device\","
                        + "\"slots\":[{\"name\":\"device\",\"normValue\":\"灯\"},{\"name\":\"action\",\"normValue\":\"open\"}]}]}"));
        assertTrue(waitFor(() -> busGot("FA0601070EFE")));
    }

    // job P7: the scene page's trigger runs the scene kept in MIIOT-Scene
    @Test
    public void sceneTriggerRunsTheBoundScene() throws Exception {
        SceneInfo s = scene("离家", "", command("灯", "关闭", "FA0701080FFE", ""));
        Preferences.saveMiiot_scene("{\"3\":" + s.getId() + "}");
        app.sendBroadcast(new Intent("com.sylanor.MIIOT.excuteScene").putExtra("value", 3));
        assertTrue(waitFor(() -> busGot("FA0701080FFE")));
    }

    // job P10: the update check asks the store named by app_update_url; a newer version goes to DownloadManager
    // (which downloads nothing here, so the install with `su pm install` is not reached)
    @Test
    @Config(shadows = LegacyStorageRequest.class)
    public void newerVersionIsHandedToTheDownloadManager() throws Exception {
        CloudStandIn store = new CloudStandIn();
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(LoginDialog.SETTING_UPDATE_URL, store.url()).commit();
            String apk = store.url() + "/serialport.apk";
            store.reply("/client/yjyappupdate", "[{\"packageName\":\"" + app.getPackageName() + "\",\"appName\":\"智能控制\","
                    + "\"versionCode\":2,\"filePath\":\"" + apk + "\"}]");
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            app.sendBroadcast(new Intent("com.sylanor.app.update"));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(store.awaitRequest("GET /client/yjyappupdate").contains("packagename=" + app.getPackageName()));
            ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
            assertTrue(waitFor(() -> downloads.getRequestCount() == 1));
            assertEquals(apk, shadowOf(downloads.getRequest(Preferences.getDownloadid())).getUri().toString());
        } finally {
            store.stop();
        }
    }

    /** DownloadManager.Request as the device treats this app (targetSdk 25, legacy storage): any public folder is taken. */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @RealObject
        private DownloadManager.Request request;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    // job P11: screen off holds a partial wake lock, screen on lets it go
    @Test
    public void screenOffHoldsTheWakeLock() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(waitFor(() -> service.mWakeLock.isHeld()));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(waitFor(() -> !service.mWakeLock.isHeld()));
    }
}
