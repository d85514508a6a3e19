package com.sylanor.serialportapi;

import static com.sylanor.serialportapi.services.ServiceRig.busGot;
import static com.sylanor.serialportapi.services.ServiceRig.command;
import static com.sylanor.serialportapi.services.ServiceRig.scene;
import static com.sylanor.serialportapi.services.ServiceRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.services.ServiceRig;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.services.speechhandler;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import companion.SpeakService;
import companion.VoiceRobotService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Jobs R1-R4: what the voice assistant, the speak service and the launcher ask of the app, and what
// the app asks of them.
@RunWith(RobolectricTestRunner.class)
public class VoiceControlCallbackTest {
    // job R1: the assistant's parsed intent (controllSmartHome) lowers the humidifier
    @Test
    public void controllSmartHomeAdjustsTheNamedDevice() throws Exception {
        ServiceRig.start();
        command("加湿器", "湿度减", "FA0A01100BFE", "");
        String result = Application.acallback.controllSmartHome("{\"intent\":\"参数调节\",\"humidity\":\"-\",\"deviceName\":\"加湿器\"}");
        assertEquals("errId=0", result);
        assertTrue(waitFor(() -> busGot("FA0A01100BFE")));
    }

    // job R1: a colour request writes the colour into the light's colour command
    @Test
    public void controllSmartHomeSetsTheColour() throws Exception {
        ServiceRig.start();
        CommandInfo colour = command("彩灯", "颜色", "{\"value\":0}", "");
        Application.acallback.controllSmartHome("{\"intent\":\"参数调节\",\"color\":\"红\",\"deviceName\":\"彩灯\"}");
        assertEquals("{\"value\":16711680}", Application.daoSession.getCommandInfoDao().load(colour.getId()).getSendcommand());
    }

    // job R1: controllDevice widens a spoken command to its synonyms
    @Test
    public void controllDeviceMatchesASynonymOfTheCommand() throws Exception {
        ServiceRig.start();
        command("加湿器", "湿度减", "FA0B01110DFE", "");
        Application.acallback.controllDevice("", "", "加湿器", "降低湿度");
        assertTrue(waitFor(() -> busGot("FA0B01110DFE")));
    }

    // job R1: controllSence runs the scene named by the assistant
    @Test
    public void controllSenceRunsTheScene() throws Exception {
        ServiceRig.start();
        scene("睡眠", "晚安", command("灯", "关闭", "FA0C01120FFE", ""));
        Application.acallback.controllSence("晚安");
        assertTrue(waitFor(() -> busGot("FA0C01120FFE")));
    }

    // job R1: a scene request that names no scene runs none of them
    @Test
    public void controllSmartHomeSceneWithoutANameRunsNone() throws Exception {
        ServiceRig.start();
        scene("睡眠", "晚安", command("灯", "关闭", "FA0E011210FE", ""));
        scene("回家", "", command("灯", "打开", "FA0F011311FE", ""));
        Application.acallback.controllSmartHome("{\"skillName\":\"场景\",\"mode\":\"场景\"}");
        Application.acallback.controllSmartHome("{\"skillName\":\"场景\",\"mode\":\"回家\"}");
        assertTrue(waitFor(() -> busGot("FA0F011311FE")));
        assertFalse(busGot("FA0E011210FE"));
    }

    // job R1: a guest asking for the reception makes the call URL be requested
    @Test
    public void hotelResultCallsTheReception() throws Exception {
        ServiceRig.freshProcess();
        CloudStandIn reception = new CloudStandIn().reply("/call", "{}");
        try {
            Preferences.saveCall_reception(reception.url() + "/call");
            Application.acallback.HotelResult("呼叫前台", "", "", "", "", "");
            assertTrue(waitFor(() -> reception.requests.contains("GET /call ")));
        } finally {
            reception.stop();
        }
    }

    // job R2: spoken text goes to the robot and the speak service, and the named device is switched
    // with a spoken confirmation
    @Test
    public void speechTextIsRelayedAndHandledLocally() throws Exception {
        ServiceRig.start();
        command("灯", "打开", "FA0D01130FFE", "");
        new speechhandler().HandlerSpeechMessages("{\"service\":\"YJYVOICEIFLY.SMARTHOME\",\"text\":\"打开灯\",\"semantic\":"
                + "[{\"intent\":\"opera_device\",\"slots\":[{\"name\":\"device\",\"normValue\":\"灯\"},{\"name\":\"action\",\"normValue\":\"open\"}]}]}");
        SpeakService speak = CompanionApps.service(SpeakService.class);
        assertTrue(waitFor(() -> busGot("FA0D01130FFE") && speak.spoken.contains("马上执行") && speak.spoken.contains("打开灯")
                && CompanionApps.service(VoiceRobotService.class).heard.contains("打开灯")));
    }

    // job R3: an error the speak service reports is spoken
    @Test
    public void speakServiceErrorIsSpoken() throws Exception {
        ServiceRig.freshProcess();
        Constant.speakText(" ");
        SpeakService speak = CompanionApps.service(SpeakService.class);
        assertTrue(waitFor(() -> speak.spoken.contains("empty text")));
    }

    // job R4: the launcher's zone-2 state reaches the service's flag
    @Test
    public void launcherZone2StateReachesTheService() throws Exception {
        serialportService.isopenzone2 = false;
        shadowOf(Looper.getMainLooper()).idle();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sylanor.openzone2"));
        assertTrue(waitFor(() -> serialportService.isopenzone2));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sylanor.closezone2"));
        assertTrue(waitFor(() -> !serialportService.isopenzone2));
    }
}
