/*
 * Robolectric tests for the deviceManager room page, opened for a floor and room saved fresh
 * before every test. Each test opens the page's popup menu, picks an entry, and drives the
 * resulting dialog through pick and typed fields. It then checks stored DeviceInfo and CommandInfo
 * rows, toasts, scheduled alarms, the title, or the started intent. The UDP test swaps in an
 * XMUDPutil subclass that answers at once, and puts Constant.localipAddress back afterwards.
 */
package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.OnDataReceiverListener;
import com.sylanor.serialportapi.utils.UDP.XMUDPutil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


// The room page: its devices and its menu (rename, delete, add a device).
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerJobsTest {
    private RoomInfo room;
    private deviceManager activity;

    /**
     * Runs before each test, so every test gets its own room and a page started with that room's
     * id as the "roomid" extra.
     */
    @Before
    public void setUp() {
        FloorInfo floor = new FloorInfo();
        floor.setName("1楼");
        floor.setFloor(1);
        Application.daoSession.getFloorInfoDao().save(floor);
        room = new RoomInfo();
        room.setName("客厅");
        room.setFloorid(floor.getId());
        Application.daoSession.getRoomInfoDao().save(room);
        activity = Robolectric.buildActivity(deviceManager.class, new Intent().putExtra("roomid", room.getId())).setup().get();
        // Runs the page's posted main-thread work so its title and list are ready before the test
        // taps anything.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every call taps add_room again to open the popup afresh, then returns the view with that id
     * from the activity's popupWindow content.
     */
    private View menu(int id) {
        activity.findViewById(R.id.add_room).performClick();
        return activity.popupWindow.getContentView().findViewById(id);
    }

    /** Opens a dialog's choice grid by its row and taps the entry with that text. */
    static void pick(Dialog dialog, int row, int grid, String text) {
        // Tapping the row opens its grid. Measuring and laying it out at 1000 by 3000 px makes it
        // bind rows as children, so only entries that fit in that area can be found.
        dialog.findViewById(row).performClick();
        RecyclerView rv = dialog.findViewById(grid);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        // Clicks every button whose text matches, with no early exit, then idles so the dialog
        // shows the choice.
        for (int i = 0; i < rv.getChildCount(); i++) {
            Button b = rv.getChildAt(i).findViewById(R.id.room_type_btn_list);
            if (text.equals(b.getText().toString())) {
                b.performClick();
            }
        }
        idle();
    }

    // job E4, E1
    @Test
    public void addDevice485StoresItsCommandsAndListsIt() throws InterruptedException {
        menu(R.id.deletedevice_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.brand_layout, R.id.brand_recycler_view, "亿佳音");
        pick(dialog, R.id.device_type_layout, R.id.device_type_recycler_view, "背景音乐");
        pick(dialog, R.id.device_mode_layout, R.id.device_mode_recycler_view, "非安卓");
        ((EditText) dialog.findViewById(R.id.device_name_edt)).setText("背景音乐");
        ((EditText) dialog.findViewById(R.id.groupid_edt)).setText("1");
        ((EditText) dialog.findViewById(R.id.roomid_edt)).setText("5");
        dialog.findViewById(R.id.I_btnSubmit).performClick();

        DeviceInfo device = Application.daoSession.getDeviceInfoDao().loadAll().get(0);
        assertEquals(room.getId(), device.getRoomid());
        assertEquals("485", device.getControllmode());
        assertEquals("非安卓", device.getMode());
        assertEquals("FA05510150FE", command(device, "打开"));
        assertEquals("FA05520151FE", command(device, "关闭"));

        // After the dialog closes, the loop waits up to 250 rounds of 20 ms, about 5 s, for the
        // list to fill. It alternates real sleep with looper idling, so work finishing off the
        // main thread can post its rows.
        dialog.findViewById(R.id.close_window).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 250 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("背景音乐", ((TextView) list.getChildAt(0).findViewById(R.id.device_name_txt)).getText().toString());
    }

    /**
     * Returns the send frame of the one command of this device with the given name, using a
     * unique() query.
     */
    private static String command(DeviceInfo device, String name) {
        return Application.daoSession.getCommandInfoDao().queryBuilder()
                .where(CommandInfoDao.Properties.Deviceid.eq(device.getId()), CommandInfoDao.Properties.Name.eq(name)).unique().getSendcommand();
    }

    // job E4: a 亿佳音 UDP curtain whose module answers the probe at once keeps its device and commands
    @Test
    public void addUdpCurtainAnsweredAtOnceStays() throws InterruptedException {
        // Kept so the shared static can be restored at the end of the test.
        String localip = Constant.localipAddress;
        Constant.localipAddress = Constant.getIpAddress(activity); // the panel's MAC goes into the probe
        XMUDPutil.xmudPutil.releaseUDPutil();
        new XMUDPutil(0) { // the module, answering before the probe call returns
            @Override
            public void sendMSG(byte[] probe, OnDataReceiverListener listener) {
                // The answer is the probe with its six bytes at offset 5 copied to offset 11, and
                // the bytes 1 to 6 written at offsets 5 to 10. It is delivered straight to the
                // listener, so the probe must hold at least 17 bytes.
                byte[] answer = probe.clone();
                System.arraycopy(probe, 5, answer, 11, 6);
                System.arraycopy(new byte[]{1, 2, 3, 4, 5, 6}, 0, answer, 5, 6);
                listener.onDataReceiver(answer, answer.length);
            }
        };
        menu(R.id.deletedevice_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog, R.id.brand_layout, R.id.brand_recycler_view, "亿佳音");
        pick(dialog, R.id.device_type_layout, R.id.device_type_recycler_view, "窗帘");
        pick(dialog, R.id.controll_mode_layout, R.id.controll_mode_recycler_view, "UDP");
        ((EditText) dialog.findViewById(R.id.device_name_edt)).setText("窗帘");
        dialog.findViewById(R.id.I_btnSubmit).performClick();
        idle();
        // Waits 5.5 s of real time for the add flow's background work, then idles so its posted
        // results run.
        Thread.sleep(5500);
        idle();
        XMUDPutil.xmudPutil.releaseUDPutil();
        Constant.localipAddress = localip;
        DeviceInfo device = Application.daoSession.getDeviceInfoDao().loadAll().get(0);
        assertEquals(3, Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(device.getId())).count());
        // The bytes 01 to 06 planted in the answer are expected inside the stored open command,
        // ahead of its fixed ending.
        assertTrue(command(device, "打开").endsWith("0102030405060264FF44"));
    }

    // job E4: the relay board preset stores a command per channel and starts the relay polling
    @Test
    public void addRelayBoardStartsPolling() {
        menu(R.id.deletedevice_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only brand and type are picked. The preset fills in the relay board's room id "10" and
        // one command per channel.
        pick(dialog, R.id.brand_layout, R.id.brand_recycler_view, "米家");
        pick(dialog, R.id.device_type_layout, R.id.device_type_recycler_view, "米家16路继电器");
        dialog.findViewById(R.id.I_btnSubmit).performClick();
        DeviceInfo device = Application.daoSession.getDeviceInfoDao().loadAll().get(0);
        assertEquals("10", device.getRS_roomid());
        assertEquals("0A050000FF008D41", command(device, "打开1路"));
        // Reads the next alarm the page scheduled and checks that its PendingIntent carries the
        // relay-polling action.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals("com.sylanor.modbus.query", shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    // job E4: a 485 curtain needs its group and room ids; nothing is saved without them
    @Test
    public void addCurtainWithoutIdsIsRefused() {
        menu(R.id.deletedevice_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No brand is picked and the id fields stay empty. The expected toast joins two string
        // resources, and the device table must stay empty.
        pick(dialog, R.id.device_type_layout, R.id.device_type_recycler_view, "窗帘");
        pick(dialog, R.id.controll_mode_layout, R.id.controll_mode_recycler_view, "485");
        ((EditText) dialog.findViewById(R.id.device_name_edt)).setText("窗帘");
        dialog.findViewById(R.id.I_btnSubmit).performClick();
        assertEquals(activity.getString(R.string.qsr) + activity.getString(R.string.sbzh), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Application.daoSession.getDeviceInfoDao().count());
    }

    // job E2
    @Test
    public void renameRoom() {
        // Renames through the popup. The title is the floor name, "-" and the room name, so "1楼"
        // and "主卧" give "1楼-主卧".
        menu(R.id.editroom_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.msg_info)).setText("主卧");
        dialog.findViewById(R.id.I_btnSubmit).performClick();
        assertEquals("主卧", Application.daoSession.getRoomInfoDao().load(room.getId()).getName());
        assertEquals("1楼-主卧", ((TextView) activity.findViewById(R.id.main_title_text)).getText().toString());
    }

    // job E3
    @Test
    public void deleteRoomAndLeave() {
        // Confirming the delete removes the room row and finishes the page.
        menu(R.id.deleteroom_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.I_btnSubmit).performClick();
        assertNull(Application.daoSession.getRoomInfoDao().load(room.getId()));
        assertTrue(activity.isFinishing());
    }

    // job E5
    @Test
    public void homeAndBack() {
        activity.findViewById(R.id.tohome_img).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), home.getComponent().getClassName());
        // Exact equality means the home intent carries these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        activity.findViewById(R.id.back_menu_bar).performClick();
        assertTrue(activity.isFinishing());
    }
}
