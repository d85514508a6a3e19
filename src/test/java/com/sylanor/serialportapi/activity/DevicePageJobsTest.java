/*
 * Robolectric tests for devicepageActivity, the page of one device. Before each test, line() waits
 * for the pool task that Application.onCreate queued, marks the panel as U8 and opens the serial
 * port. Seed helpers insert a 485 device and its commands. open starts the page with the
 * "deviceid" extra, submit fills and confirms the newest dialog, and onBus polls the SerialLine
 * bus for a frame. The tests cover sending a command, renaming and deleting a device, and learning
 * a frame from the bus.
 */
package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DevicePageJobsTest {

    @Before
    public void before() throws Exception {
        line();
    }

    /** The serial line as the service opens it. */
    public static void line() throws Exception {
        // the device-type detection of Application.onCreate runs first; a U8 panel writes to the port itself
        Application.poolExecutor.submit(() -> { }).get();
        // The device type is saved only after the detection task has finished, and openCOM must
        // then report success or the test fails.
        Preferences.saveDeviceType("U8");
        assertTrue(Application.mAndroidportUtil.openCOM());
    }

    public static DeviceInfo device(String type, String maker) {
        DeviceInfo d = new DeviceInfo();
        d.setName("dev");
        d.setType(type);
        d.setMaker(maker);
        d.setControllmode("485");
        // Inserting sets the row id on d, which command() and open() read afterwards.
        Application.daoSession.getDeviceInfoDao().insert(d);
        return d;
    }

    public static CommandInfo command(DeviceInfo d, String name, String send) {
        CommandInfo c = new CommandInfo();
        c.setDeviceid(d.getId());
        c.setName(name);
        c.setSendcommand(send);
        // The command type copies the device's control mode, so commands seeded here get "485".
        c.setType(d.getControllmode());
        Application.daoSession.getCommandInfoDao().insert(c);
        return c;
    }

    /** True once the bus has received the frame (hex), within 5 s. */
    public static boolean onBus(String hex) throws InterruptedException {
        // Re-reads the full received list every 50 ms, up to 100 times, so a frame written before
        // the call also counts. The hex text is compared ignoring case.
        for (int i = 0; i < 100; i++) {
            for (byte[] f : SerialLine.bus().received()) {
                if (Constant.bytesToHex(f).equalsIgnoreCase(hex)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static devicepageActivity open(DeviceInfo d) {
        devicepageActivity a = Robolectric.buildActivity(devicepageActivity.class,
                new Intent().putExtra("deviceid", d.getId())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * With no fields it only confirms. With one field it types into msg_info, and with two or
     * three it types into msg1 to msg3 in order, so at most three fields fit.
     */
    public static void submit(String... fields) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.msg1_info, R.id.msg2_info, R.id.msg3_info};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(fields.length == 1 ? R.id.msg_info : ids[i])).setText(fields[i]);
        }
        dialog.findViewById(R.id.I_btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // job F1
    @Test
    public void powerSendsOpenThenOffersToAddMissingClose() throws Exception {
        DeviceInfo d = device("开关", "Clowire");
        command(d, "打开", "FA0133017EFE");
        devicepageActivity a = open(d);
        // The first press sends the stored open frame. With no close command stored, the second
        // press asks whether to add one, and the three-field dialog then stores it.
        a.findViewById(R.id.powerswitch_img).performClick();
        assertTrue(onBus("FA0133017EFE"));
        a.findViewById(R.id.powerswitch_img).performClick();
        submit();
        submit("关闭", "FA0134017FFE", "");
        assertEquals(1, Application.daoSession.getCommandInfoDao().queryBuilder()
                .where(CommandInfoDao.Properties.Name.eq("关闭")).count());
    }

    // jobs F2, F3
    @Test
    public void renameThenDeleteDevice() {
        DeviceInfo d = device("开关", "Clowire");
        command(d, "打开", "FA0133017EFE");
        devicepageActivity a = open(d);
        // menu_device opens the popup, where editroom_text renames the device. Deleting through
        // deleteroom_text must also remove its commands and close the page.
        a.findViewById(R.id.menu_device).performClick();
        a.popupWindow.getContentView().findViewById(R.id.editroom_text).performClick();
        submit("台灯");
        assertEquals("台灯", Application.daoSession.getDeviceInfoDao().load(d.getId()).getName());
        a.findViewById(R.id.menu_device).performClick();
        a.popupWindow.getContentView().findViewById(R.id.deleteroom_text).performClick();
        submit();
        assertNull(Application.daoSession.getDeviceInfoDao().load(d.getId()));
        assertEquals(0, Application.daoSession.getCommandInfoDao().count());
        assertTrue(a.isFinishing());
    }

    // job F4
    @Test
    public void addCommandLearnsTheFrameFromTheBus() throws Exception {
        // The service is created so that frames arriving on the bus reach the add-command dialog,
        // and the checkbox turns learning on.
        Robolectric.buildService(serialportService.class).create();
        DeviceInfo d = device("开关", "Clowire");
        devicepageActivity a = open(d);
        a.findViewById(R.id.menu_device).performClick();
        a.popupWindow.getContentView().findViewById(R.id.deletedevice_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.checkBox).performClick();
        SerialLine.bus().send(Constant.hexStringToBytes("FA0A51003CFE"));
        EditText learnt = dialog.findViewById(R.id.msg2_info);
        // Waits up to 5 s for the learnt frame to appear in msg2_info, idling the looper so the
        // posted update lands.
        for (int i = 0; i < 100 && learnt.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) dialog.findViewById(R.id.msg1_info)).setText("学习");
        dialog.findViewById(R.id.I_btnSubmit).performClick();
        CommandInfo c = Application.daoSession.getCommandInfoDao().queryBuilder().unique();
        assertEquals("FA0A51003CFE", c.getSendcommand());
        // The learnt command takes the device's control mode as its type.
        assertEquals("485", c.getType());
    }
}
