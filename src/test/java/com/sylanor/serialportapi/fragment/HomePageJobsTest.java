/*
 * Robolectric tests of the launcher's home page in MainMenu: floor tabs, the device list and each
 * floor's room grid. Each test seeds floors, rooms, devices, commands or scenes directly through
 * Application.daoSession, then calls start to build MainMenu and find its mainpageFragment. It
 * drives the UI through the overflow menu, dialogs and list children, and checks the database, the
 * tabs, started intents, broadcasts or bus frames. Loading that happens off the main thread is
 * waited for with await, and main-looper work is flushed with idle.
 */
package com.sylanor.serialportapi.fragment;

import static com.sylanor.serialportapi.activity.AutoScenesJobsTest.roomNameTranslator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.activity.deviceManager;
import com.sylanor.serialportapi.activity.devicepageActivity;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.bean.UserCommandIdDao;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

// The home page (MainMenu's first page): floors, the device list and the rooms of a floor.
@RunWith(RobolectricTestRunner.class)
public class HomePageJobsTest {
    /**
     * Set by start; every helper that reads activity or home needs start to have run first.
     */
    private MainMenu activity;
    private mainpageFragment home;

    /**
     * Rule shared from AutoScenesJobsTest and applied around every test here; the English
     * room-name check in tapOnARoomOpensItsPage runs under it.
     */
    @Rule
    public final ExternalResource roomNames = roomNameTranslator();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then flushing the main looper, so it waits about 5
     * s. If the sleep is interrupted, it returns without the final assertion.
     */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first fragment of the given class in the activity's manager, or null if there is
     * none.
     */
    private <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * setup runs the activity through create, start and resume. idle then flushes posted work so
     * the home fragment is in place before it is looked up.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainMenu.class).setup().get();
        idle();
        home = fragment(mainpageFragment.class);
    }

    /**
     * Each call taps the menu icon again, so the popup is created before its content view is read.
     * It returns the entry with the given id.
     */
    private View menu(int id) {
        home.menu_img.performClick();
        return home.popupWindow.getContentView().findViewById(id);
    }

    /**
     * Confirms whatever dialog opened most recently, then flushes the looper so the confirmed
     * action's UI updates run.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.I_btnSubmit).performClick();
        idle();
    }

    /**
     * Returns the inserted row's id, which room uses as the floor id.
     */
    private static long floor(String name, int number) {
        FloorInfo f = new FloorInfo();
        f.setName(name);
        f.setFloor(number);
        return Application.daoSession.getFloorInfoDao().insert(f);
    }

    private static long room(long floorid, String name) {
        RoomInfo r = new RoomInfo();
        r.setName(name);
        r.setFloorid(floorid);
        return Application.daoSession.getRoomInfoDao().insert(r);
    }

    /**
     * save assigns d its id, and the command row is linked to the device through that id. The
     * device and the command both use "485" as their mode.
     */
    private static DeviceInfo device(String name, String command, String frame) {
        DeviceInfo d = new DeviceInfo();
        d.setName(name);
        d.setMaker("亿佳音");
        d.setType("灯");
        d.setControllmode("485");
        Application.daoSession.getDeviceInfoDao().save(d);
        CommandInfo c = new CommandInfo();
        c.setDeviceid(d.getId());
        c.setName(command);
        c.setType("485");
        c.setSendcommand(frame);
        Application.daoSession.getCommandInfoDao().save(c);
        return d;
    }

    /**
     * Tab titles in display order, including the fixed first tab that comes before the floors.
     */
    private List<String> tabs() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < home.tab_layout.getTabCount(); i++) {
            titles.add(String.valueOf(home.tab_layout.getTabAt(i).getText()));
        }
        return titles;
    }

    /**
     * Tab 0 is the fixed all-devices tab, so tab 1 is the first floor. The wait needs at least one
     * child because even an empty floor shows its add-room tile.
     */
    private RecyclerView floorPage(int tab) {
        home.tab_layout.getTabAt(tab).select();
        idle();
        RecyclerView rooms = fragment(RoomListFragment.class).recycler_view;
        await(() -> rooms.getChildCount() > 0);
        return rooms;
    }

    // job B1
    @Test
    public void floorsAreTabsInFloorOrder() {
        // The floors are inserted out of order, so the expected tab order proves they are sorted
        // by floor number.
        floor("2楼", 2);
        floor("1楼", 1);
        start();
        assertEquals(List.of("所有设备", "1楼", "2楼"), tabs());
    }

    // job B2
    @Test
    public void addFloorSavesThePickedFloor() {
        start();
        menu(R.id.addfloor_text).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The test takes the third child of the picker's content as the button row, and its second
        // button as the choice. The expected result is floor 1, named "1楼".
        ViewGroup buttons = (ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(2);
        buttons.getChildAt(1).performClick();
        idle();
        List<FloorInfo> floors = Application.daoSession.getFloorInfoDao().loadAll();
        assertEquals(1, floors.size());
        assertEquals("1楼", floors.get(0).getName());
        assertEquals(1, floors.get(0).getFloor());
        assertEquals(List.of("所有设备", "1楼"), tabs());
    }

    // job B3
    @Test
    public void deleteFloorRemovesTheShownFloorOnly() {
        long first = floor("1楼", 1);
        floor("2楼", 2);
        room(first, "客厅");
        start();
        // Tab 1 shows the first floor, so the menu's delete acts on that floor and must leave the
        // second.
        home.tab_layout.getTabAt(1).select();
        idle();
        menu(R.id.deletefloor_text).performClick();
        confirm();
        assertEquals("2楼", Application.daoSession.getFloorInfoDao().loadAll().get(0).getName());
        assertEquals(1, Application.daoSession.getFloorInfoDao().count());
        // The room on the deleted floor is still counted: deleting a floor removes only the floor
        // row.
        assertEquals(1, Application.daoSession.getRoomInfoDao().count());
        assertEquals(List.of("所有设备", "2楼"), tabs());
    }

    // job B4, B5
    @Test
    public void demoHouseIsCreatedAndDeleted() {
        start();
        menu(R.id.model_text).performClick();
        // The demo house loads asynchronously, so this waits for three floor tabs plus the fixed
        // one.
        await(() -> home.tab_layout.getTabCount() == 4);
        assertEquals(13, Application.daoSession.getRoomInfoDao().count());
        assertEquals(2, Application.daoSession.getSceneInfoDao().count());
        // The check reads the first device row and its command named "打开" by that device's id.
        DeviceInfo gym = Application.daoSession.getDeviceInfoDao().loadAll().get(0);
        CommandInfo on = Application.daoSession.getCommandInfoDao().queryBuilder()
                .where(CommandInfoDao.Properties.Deviceid.eq(gym.getId()), CommandInfoDao.Properties.Name.eq("打开")).unique();
        assertEquals("7b01ff010101027b", on.getSendcommand());

        menu(R.id.deletemodel_text).performClick();
        idle();
        assertEquals(0, Application.daoSession.getDeviceInfoDao().count());
        assertEquals(0, Application.daoSession.getCommandInfoDao().count());
        assertEquals(0, Application.daoSession.getSceneInfoDao().count());
        assertEquals(0, Application.daoSession.getSceneCommandInfoDao().count());
        assertEquals(0, Application.daoSession.getRoomInfoDao().count());
        // Deleting the demo clears devices, commands, scenes, scene links and rooms, but the three
        // floors stay.
        assertEquals(3, Application.daoSession.getFloorInfoDao().count());
    }

    // job B6
    @Test
    public void controlIdsNumberScenesThenCommands() {
        device("灯", "打开", "FA05510150FE");
        SceneInfo scene = new SceneInfo();
        scene.setScenename("回家");
        Application.daoSession.getSceneInfoDao().save(scene);
        start();
        menu(R.id.addusercommandid_text).performClick();
        confirm();
        // One scene and one device command give two control ids. The scene gets id 1 with type 2,
        // so scenes are numbered before commands.
        await(() -> Application.daoSession.getUserCommandIdDao().count() == 2);
        UserCommandId first = Application.daoSession.getUserCommandIdDao().queryBuilder()
                .where(UserCommandIdDao.Properties.Usercmdid.eq(1)).unique();
        assertEquals(2, first.getType());
        assertEquals(scene.getId(), first.getCmdid());
    }

    // job B7
    @Test
    public void uploadHandsTheHomeDataToTheVoiceAssistant() {
        start();
        menu(R.id.uploadinfo_text).performClick();
        List<String> types = new ArrayList<>();
        // The broadcasts are re-collected on every poll, and the list is cleared first so earlier
        // polls leave no duplicates. The order expected is scene, room, action, device.
        await(() -> {
            types.clear();
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (Constant.ACTION_UPLOADSYNC.equals(i.getAction())) {
                    types.add(i.getStringExtra("type"));
                }
            }
            return types.size() == 4;
        });
        assertEquals(List.of("scene", "room", "action", "device"), types);
    }

    // job C1
    @Test
    public void switchOnATileSendsItsCommandOnTheBus() {
        device("客厅灯", "打开", "FA05510150FE");
        // The service must exist for the switch's command to reach the bus. Sending is
        // asynchronous, so the frame is waited for.
        Robolectric.buildService(serialportService.class).create();
        start();
        DeviceListFragment list = fragment(DeviceListFragment.class);
        await(() -> list.recycler_view.getChildCount() == 1);
        list.recycler_view.getChildAt(0).findViewById(R.id.switchbutton).performClick();
        byte[] frame = Constant.hexStringToBytes("FA05510150FE");
        await(() -> SerialLine.bus().received().stream().anyMatch(f -> Arrays.equals(frame, f)));
    }

    // job C2
    @Test
    public void tapOnATileOpensTheDevicePage() {
        DeviceInfo lamp = device("客厅灯", "打开", "FA05510150FE");
        start();
        DeviceListFragment list = fragment(DeviceListFragment.class);
        await(() -> list.recycler_view.getChildCount() == 1);
        list.recycler_view.getChildAt(0).performClick();
        // getNextStartedActivity returns the intent the tile tap started, which must target
        // devicepageActivity with the device's id.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(devicepageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals((long) lamp.getId(), page.getLongExtra("deviceid", -1));
    }

    // job C4
    @Test
    public void stateBroadcastReloadsTheList() {
        start();
        DeviceListFragment list = fragment(DeviceListFragment.class);
        // The empty first load is awaited before the device is inserted, so the later single child
        // can only come from the reload the broadcast triggers.
        await(() -> list.deviceAdapter.getItemCount() == 0);
        device("客厅灯", "打开", "FA05510150FE");
        activity.sendBroadcast(new Intent("yjy.smarthome.updatedevicestate"));
        await(() -> list.recycler_view.getChildCount() == 1);
    }

    /** Taps the add-room tile and fills in the name 书房 and the second room type. */
    private Dialog addRoomDialog(RecyclerView rooms) {
        // Child 0 of the room grid is the add-room tile.
        rooms.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.room_name)).setText("书房");
        dialog.findViewById(R.id.room_type_layout).performClick();
        RecyclerView types = dialog.findViewById(R.id.recycler_view);
        // The dialog's type list is never laid out by itself, so it would have no children.
        // Measuring and laying it out at 2000 by 300 gives it at least the two children the next
        // click needs.
        types.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 2000, 300);
        ((Button) types.getChildAt(1).findViewById(R.id.room_type_btn_list)).performClick();
        idle();
        return dialog;
    }

    // job D1
    @Test
    public void addRoomTileSavesTheRoomOnTheFloor() {
        long floorid = floor("1楼", 1);
        start();
        RecyclerView rooms = floorPage(1);
        Dialog dialog = addRoomDialog(rooms);
        dialog.findViewById(R.id.add_room_btn).performClick();
        RoomInfo room = Application.daoSession.getRoomInfoDao().loadAll().get(0);
        assertEquals("书房", room.getName());
        // The second room type is saved as the room's position.
        assertEquals("卧室", room.getPosition());
        assertEquals(floorid, (long) room.getFloorid());
        // Two children means the new room and the add-room tile.
        await(() -> rooms.getChildCount() == 2);
    }

    // job D1: a room sort that is not a number is refused with a word, not a crash
    @Test
    public void addRoomWithoutSortIsRefused() {
        floor("1楼", 1);
        start();
        Dialog dialog = addRoomDialog(floorPage(1));
        ((EditText) dialog.findViewById(R.id.sort_room_edit)).setText("");
        dialog.findViewById(R.id.add_room_btn).performClick();
        assertEquals("房间排序须为数字!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Application.daoSession.getRoomInfoDao().count());
    }

    // job D2
    @Test
    public void tapOnARoomOpensItsPage() {
        long roomid = room(floor("1楼", 1), "客厅");
        start();
        RecyclerView rooms = floorPage(1);
        TextView english = rooms.getChildAt(0).findViewById(R.id.roomname_eng);
        // The English name appears asynchronously, and the expected text is also stored on the
        // room row.
        await(() -> "Living room".equals(english.getText().toString()));
        assertEquals("Living room", Application.daoSession.getRoomInfoDao().load(roomid).getEngName());
        rooms.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(deviceManager.class.getName(), page.getComponent().getClassName());
        assertEquals(roomid, page.getLongExtra("roomid", -1));
    }

    // jobs D3, A6 (the launcher hands Back to the home page first)
    @Test
    public void longPressSetsDeleteModeAndBackLeavesIt() {
        room(floor("1楼", 1), "客厅");
        start();
        RecyclerView rooms = floorPage(1);
        // A long press shows the delete markers. Back must hide them and leave the activity
        // running, because the home page handles Back first.
        rooms.getChildAt(0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, rooms.getChildAt(0).findViewById(R.id.delete_floor_room).getVisibility());
        activity.onBackPressed();
        idle();
        assertEquals(View.GONE, rooms.getChildAt(0).findViewById(R.id.delete_floor_room).getVisibility());
        assertFalse(activity.isFinishing());
    }

    // job D4
    @Test
    public void pullToRefreshReloadsTheRooms() throws Exception {
        long floorid = floor("1楼", 1);
        start();
        RecyclerView rooms = floorPage(1);
        // The room is inserted after the page has loaded, so only a refresh can show it.
        room(floorid, "客厅");
        // SwipeRefreshLayout keeps its listener in the private field mListener. Reading it by
        // reflection and calling onRefresh does what a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment(RoomListFragment.class).refresh_layout)).onRefresh();
        await(() -> rooms.getChildCount() == 2);
    }
}
