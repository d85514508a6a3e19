/*
 * Robolectric tests that drive the device-page panels. Each test seeds a device and its commands
 * with helpers shared from DevicePageJobsTest, opens devicepageActivity on that device, taps the
 * panel's views and checks with onBus that the expected frame reached the simulated serial line.
 * Tests that need the app to react to incoming frames first create serialportService. They then
 * push a frame through SerialLine.bus() and poll the resulting UI state with await. Setup before
 * each test goes through DevicePageJobsTest.line, and stopPolling empties
 * AndroidportUtil.searchlist after each one.
 */
package com.sylanor.serialportapi.fragment;

import static com.sylanor.serialportapi.activity.DevicePageJobsTest.command;
import static com.sylanor.serialportapi.activity.DevicePageJobsTest.device;
import static com.sylanor.serialportapi.activity.DevicePageJobsTest.onBus;
import static com.sylanor.serialportapi.activity.DevicePageJobsTest.open;
import static com.sylanor.serialportapi.activity.DevicePageJobsTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.activity.DevicePageJobsTest;
import com.sylanor.serialportapi.activity.devicepageActivity;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.AndroidportUtil;
import com.sylanor.serialportapi.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DevicePanelsJobsTest {

    @Before
    public void before() throws Exception {
        // Every test here starts from the same line setup the activity tests use, so onBus and
        // SerialLine.bus() read a line that no earlier test has already written to.
        DevicePageJobsTest.line();
    }

    /**
     * Polls the condition up to 100 times, sleeping 50 ms and then draining the main looper, so it
     * waits about 5 s at most. Draining after each sleep lets work posted from background threads
     * reach the UI. The final assertion fails the test if the condition never became true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Takes the first fragment in the activity's manager. The tests cast it to the panel class
     * they expect, so they rely on the panel being the first fragment added.
     */
    static Fragment page(devicepageActivity a) {
        return a.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The mode set here selects the panel: the two tests pass different mode values and cast the
     * page to YJYmusicFragment or YJYmusicAndroidFragment. The room and group ids are both set to
     * "1". update writes these settings back to the stored row with the device's id.
     */
    static DeviceInfo music(String mode) {
        DeviceInfo d = device("背景音乐", "亿佳音");
        d.setMode(mode);
        d.setRS_roomid("1");
        d.setRS_groupid("1");
        Application.daoSession.getDeviceInfoDao().update(d);
        return d;
    }

    // job F5
    @Test
    public void commandGridSendsOnTapAndDeletesOnLongPress() throws Exception {
        DeviceInfo d = device("开关", "Clowire");
        command(d, "打开", "FA0133017EFE");
        command(d, "关闭", "FA0134017FFE");
        devicepageActivity a = open(d);
        RecyclerView grid = page(a).getView().findViewById(R.id.recycler_view);
        // Position 0 is the first command added, so a tap on it must put that command's frame on
        // the bus.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(onBus("FA0133017EFE"));
        grid.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ((CommondeviceFragment) page(a)).popupWindow.getContentView().findViewById(R.id.deletedevice_text).performClick();
        submit();
        // The grid drops from two commands to one, and the deleted command's row is gone from the
        // database, not just from the adapter.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(0, Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Name.eq("关闭")).count());
    }

    // job F9
    @Test
    public void tvKeySendsItsCommandOrOffersToAddIt() throws Exception {
        DeviceInfo d = device("电视", "其他");
        command(d, "音量加", "FA0141013CFE");
        devicepageActivity a = open(d);
        a.findViewById(R.id.dianshiyinliangjia).performClick();
        assertTrue(onBus("FA0141013CFE"));
        // This key has no stored command, so the tap offers to add one. The bare submit accepts
        // the offer, and the submit with arguments fills in and saves the new command.
        a.findViewById(R.id.dianshi5txt).performClick();
        submit();
        submit("5", "FA0105010000FE", "");
        // Exactly one command row named "5" proves the dialog saved the new command, and saved it
        // once.
        assertEquals(1, Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Name.eq("5")).count());
    }

    // jobs F10, F12
    @Test
    public void musicPanelSendsKeysAndFollowsThePanelState() throws Exception {
        // Creating the service lets frames arriving on the line be handled, which the incoming
        // panel-state frame later depends on.
        Robolectric.buildService(serialportService.class).create();
        devicepageActivity a = open(music("非安卓"));
        YJYmusicFragment music = (YJYmusicFragment) page(a);
        // No view has been tapped yet, so this frame is sent just by opening the panel.
        assertTrue(onBus("FA0190018BFE"));
        a.findViewById(R.id.power_img_yjymusic).performClick();
        assertTrue(onBus("FA0151014CFE"));
        ViewPager pager = a.findViewById(R.id.view_pager_yjymusic);
        // Moving the pager to page 2 sends a frame of its own. After that, the third child
        // fragment is the BluetoothAuxFragment whose volume key is tested.
        pager.setCurrentItem(2);
        assertTrue(onBus("FA01780173FE"));
        BluetoothAuxFragment bluetooth = (BluetoothAuxFragment) music.getChildFragmentManager().getFragments().get(2);
        bluetooth.getView().findViewById(R.id.volumeup_yjy_img).performClick();
        assertTrue(onBus("FA0141013CFE"));
        // The flag is cleared first, so the await below can only pass if the incoming frame sets
        // it again, not the earlier power tap.
        music.isonoroff = false;
        // the panel: on, volume 10, AUX source
        SerialLine.bus().send(Constant.hexStringToBytes("FB01908A83FE"));
        // The incoming state must move the pager to page 3 and set the on flag.
        await(() -> pager.getCurrentItem() == 3 && music.isonoroff);
    }

    // job F11
    @Test
    public void androidMusicPanelListsAndPlaysSongs() throws Exception {
        Robolectric.buildService(serialportService.class).create();
        devicepageActivity a = open(music("安卓"));
        YJYmusicAndroidFragment music = (YJYmusicAndroidFragment) page(a);
        playerpager_fragment local = (playerpager_fragment) music.getChildFragmentManager().getFragments().get(0);
        // The frame is the fixed header bytes followed by the song path's bytes in the platform
        // default charset, sent as if it came from the panel.
        byte[] head = Constant.hexStringToBytes("FA01970192FE");
        byte[] song = "/music/a.mp3".getBytes();
        byte[] frame = new byte[head.length + song.length];
        System.arraycopy(head, 0, frame, 0, head.length);
        System.arraycopy(song, 0, frame, head.length, song.length);
        SerialLine.bus().send(frame);
        ListView list = local.getView().findViewById(R.id.musiclistview);
        // One adapter entry means the single path in the frame became exactly one list item.
        await(() -> list.getAdapter().getCount() == 1);
        // Item clicks need no real view here: a null view and id 0 select position 0, the one
        // song.
        list.performItemClick(null, 0, 0);
        assertTrue(onBus("FA01980193FE"));
    }

    // job F13
    @Test
    public void relayChannelSwitchesAndRecoloursFromThePoll() throws Exception {
        DeviceInfo d = device("米家16路继电器", "米家");
        // The room id is 10, the same number that coils is queried with at the end.
        d.setRS_roomid("10");
        Application.daoSession.getDeviceInfoDao().update(d);
        // The relay command is stored before the page opens, so the channel-3 button finds it.
        command(d, "打开3路", "0A050002FF002C81");
        Robolectric.buildService(serialportService.class).create();
        devicepageActivity a = open(d);
        Mijia_JDQ_modbus_Fragment relay = (Mijia_JDQ_modbus_Fragment) page(a);
        a.findViewById(R.id.btn_mjjdq_03).performClick();
        assertTrue(onBus("0A050002FF002C81"));
        // buttons[2] is the third channel, the one the btn_mjjdq_03 tap switched. Its tag becomes
        // 1 only after the poll reads the state back, which is why this waits.
        await(() -> Integer.valueOf(1).equals(relay.buttons[2].getTag()));
        assertEquals(4, SerialLine.bus().coils(10));
    }

    @After
    public void stopPolling() {
        // the service's poll thread outlives the test: leave it nothing to poll
        AndroidportUtil.searchlist.clear();
    }

    // job F7: the air-conditioner panel's temperature key steps the dial and sends that temperature's command
    @Test
    public void airConditionerTemperatureKeySendsItsCommand() throws Exception {
        DeviceInfo d = device("空调", "亿佳音");
        devicepageActivity a = open(d);
        kongtiaoFragment panel = (kongtiaoFragment) page(a);
        // The command is named after currentTemperature + 1 because the plus key steps the dial up
        // by one before sending. For example, a dial at 25 sends the command named "26度".
        command(d, (panel.currentTemperature + 1) + "度", "FA0140011AFE");
        panel.getView().findViewById(R.id.kongtiaoplus_wd).performClick();
        assertTrue(onBus("FA0140011AFE"));
        // a missing fan speed is added under the name the dialog offers; the same speed then sends it
        panel.getView().findViewById(R.id.kongtiaoplus_fs).performClick();
        // The fan-speed key finds no command and offers to add one. This submit accepts the offer,
        // and the newest dialog is then the add form.
        submit();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.msg2_info)).setText("FA0142011CFE");
        add.findViewById(R.id.I_btnSubmit).performClick();
        // The earlier press already stepped wendspeed up. Stepping it back makes the next press
        // land on the speed just added, so the new command is sent.
        panel.wendspeed--;
        panel.getView().findViewById(R.id.kongtiaoplus_fs).performClick();
        assertTrue(onBus("FA0142011CFE"));
    }

    // job F8: the curtain panel's open key plays the opening frames and sends the open command
    @Test
    public void curtainOpenKeySendsOpenAndAnimates() throws Exception {
        DeviceInfo d = device("窗帘", "亿佳音");
        command(d, "打开", "FA0141011BFE");
        devicepageActivity a = open(d);
        View curtain = page(a).getView().findViewById(R.id.chuanglian_bg);
        // The drawable is captured before the tap. The await then passes once the animation has
        // swapped in a different drawable object.
        android.graphics.drawable.Drawable before = ((android.widget.ImageView) curtain).getDrawable();
        page(a).getView().findViewById(R.id.chuanglianopen).performClick();
        assertTrue(onBus("FA0141011BFE"));
        await(() -> ((android.widget.ImageView) curtain).getDrawable() != before);
    }
}
