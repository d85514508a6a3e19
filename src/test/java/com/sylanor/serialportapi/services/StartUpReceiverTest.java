package com.sylanor.serialportapi.services;

import static com.sylanor.serialportapi.services.ServiceRig.busGot;
import static com.sylanor.serialportapi.services.ServiceRig.command;
import static com.sylanor.serialportapi.services.ServiceRig.scene;
import static com.sylanor.serialportapi.services.ServiceRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.CompanionApps;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.SceneInfo;

import companion.VoiceRobotService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Jobs Q2, Q3, Q5, Q6: what other apps ask of the manifest's StartUpReceiver.
@RunWith(RobolectricTestRunner.class)
public class StartUpReceiverTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    // job Q2: a scene named by its alias runs
    @Test
    public void excuteSceneRunsTheSceneByAlias() throws Exception {
        ServiceRig.start();
        scene("回家模式", "回家", command("灯", "打开", "FA0801090AFE", ""));
        app.sendBroadcast(new Intent("com.sylanor.smarthome.excuteScene").putExtra("scenename", "回家"));
        assertTrue(waitFor(() -> busGot("FA0801090AFE")));
    }

    // job Q3: a device named by floor, room and name gets each listed command
    @Test
    public void controllDeviceFindsTheDeviceByFloorAndRoom() throws Exception {
        ServiceRig.start();
        FloorInfo floor = new FloorInfo();
        floor.setName("一楼");
        Application.daoSession.getFloorInfoDao().insert(floor);
        RoomInfo room = new RoomInfo();
        room.setName("客厅");
        room.setFloorid(floor.getId());
        Application.daoSession.getRoomInfoDao().insert(room);
        CommandInfo open = command("吊灯", "打开", "FA09010A0BFE", "");
        DeviceInfo lamp = Application.daoSession.getDeviceInfoDao().load(open.getDeviceid());
        lamp.setRoomid(room.getId());
        Application.daoSession.getDeviceInfoDao().update(lamp);
        command("吊灯", "关闭", "FA09010B0CFE", ""); // same name, no room: not this device

        app.sendBroadcast(new Intent("com.sylanor.smarthome.controllDevice").putExtra("floorname", "一楼")
                .putExtra("roomname", "客厅").putExtra("devicename", "吊灯").putExtra("deviceCommand", "关闭,打开"));
        assertTrue(waitFor(() -> busGot("FA09010A0BFE")));
        assertTrue(!busGot("FA09010B0CFE"));
    }

    // job Q5: voice text while the service is down starts it and is still handled
    @Test
    public void voiceTextStartsTheServiceAndIsHandled() throws Exception {
        ServiceRig.freshProcess();
        serialportService.isrun = false;
        while (shadowOf(app).getNextStartedService() != null) {
            // the start at process start
        }
        app.sendBroadcast(new Intent("com,yjy.voiceassistant.change").putExtra("VOICETEXT",
                "{\"service\":\"chat\",\"text\":\"你好\"}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(serialportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        VoiceRobotService robot = CompanionApps.service(VoiceRobotService.class);
        assertTrue(waitFor(() -> robot.heard.contains("你好")));
    }

    // job Q6: when speech is ready the scene, room, action and device names go to the voice assistant
    @Test
    public void speechReadyUploadsTheNames() throws Exception {
        SceneInfo home = scene("回家模式", "回家", command("灯", "打开", "FA0801090AFE", ""));
        home.setSubtitle3("到家");
        Application.daoSession.getSceneInfoDao().update(home);
        app.sendBroadcast(new Intent("com.sylanor.voiceassistant.speechReady"));
        assertTrue(waitFor(() -> shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.sylanor.voiceassistant".equals(i.getPackage())).count() == 4));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "scene".equals(i.getStringExtra("type")) && "[\"回家模式\",\"回家\",\"到家\"]".equals(i.getStringExtra("data"))));
    }
}
