/*
 * Robolectric tests of scenes: the launcher's scene grid, scene control ids, running a scene onto
 * the serial bus, editing a scene's actions in EditSencesActivity, and binding a scene to a page.
 * Rows are seeded through Application.daoSession with insertScene and insertDevice, and the UI is
 * reached with sceneGrid or by building EditSencesActivity from an intent. Results are checked in
 * the database, in toasts, in SerialLine.bus().received() and in Preferences. settle and find come
 * from AutoScenesJobsTest.
 */
package com.sylanor.serialportapi.fragment;

import static com.sylanor.serialportapi.activity.AutoScenesJobsTest.COIL_ON;
import static com.sylanor.serialportapi.activity.AutoScenesJobsTest.find;
import static com.sylanor.serialportapi.activity.AutoScenesJobsTest.roomNameTranslator;
import static com.sylanor.serialportapi.activity.AutoScenesJobsTest.settle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.activity.EditSencesActivity;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.UserCommandId;
import com.sylanor.serialportapi.customview.ChildPresenter;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;
import com.sylanor.serialportapi.utils.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScenesJobsTest {
    @Rule
    public final ExternalResource roomNames = roomNameTranslator();

    /**
     * Types the text into the dialog's msg_info field and returns that field.
     */
    static EditText edit(Dialog dialog, String text) {
        EditText field = dialog.findViewById(R.id.msg_info);
        field.setText(text);
        return field;
    }

    /** The scene grid of the launcher's scene page. */
    public static RecyclerView sceneGrid(MainMenu menu) throws InterruptedException {
        menu.findViewById(R.id.ll2).performClick();
        settle();
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof SencesListFragment) return f.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no scene page");
    }

    /**
     * Returns the command's id, not the device's. The command is linked to the device through the
     * id the device insert returned.
     */
    static long insertDevice(long roomId, String command) {
        DeviceInfo device = new DeviceInfo();
        device.setName("灯");
        device.setType("灯");
        device.setMaker("亿佳音");
        device.setControllmode("485");
        device.setRoomid(roomId);
        long deviceId = Application.daoSession.getDeviceInfoDao().insert(device);
        CommandInfo cmd = new CommandInfo();
        cmd.setName("打开");
        cmd.setDeviceid(deviceId);
        cmd.setSendcommand(command);
        return Application.daoSession.getCommandInfoDao().insert(cmd);
    }

    /**
     * insert fills in the scene's id, which the tests then read with getId().
     */
    static SceneInfo insertScene(String name) {
        SceneInfo scene = new SceneInfo();
        scene.setScenename(name);
        scene.setSceneico("回家");
        scene.setRemark("");
        Application.daoSession.getSceneInfoDao().insert(scene);
        return scene;
    }

    // job G2
    @Test
    public void addTileAsksTypeAndNameAndSavesTheScene() throws Exception {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        RecyclerView grid = sceneGrid(menu);
        // The last child of the grid is the add tile.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // The chosen button's label is recorded because the saved scene's icon is expected to
        // equal it.
        String type = ((Button) types.findViewById(R.id.sleepsences_btn)).getText().toString();
        types.findViewById(R.id.sleepsences_btn).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        edit(name, "晚安");
        name.findViewById(R.id.I_btnSubmit).performClick();

        List<SceneInfo> scenes = Application.daoSession.getSceneInfoDao().loadAll();
        assertEquals(1, scenes.size());
        assertEquals("晚安", scenes.get(0).getScenename());
        assertEquals(type, scenes.get(0).getSceneico());
        settle();
        // Two items means the new scene plus the add tile.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    // job G3
    @Test
    public void longPressStoresTheControlIdInHex() throws Exception {
        SceneInfo scene = insertScene("回家");
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        RecyclerView grid = sceneGrid(menu);
        grid.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text is read as hex: "1a" is 1 × 16 + 10 = 26, the control id expected below.
        edit(dialog, "1a");
        dialog.findViewById(R.id.I_btnSubmit).performClick();

        List<UserCommandId> ids = Application.daoSession.getUserCommandIdDao().loadAll();
        assertEquals(1, ids.size());
        assertEquals(scene.getId(), ids.get(0).getCmdid());
        assertEquals(2, ids.get(0).getType());
        assertEquals(26, ids.get(0).getUsercmdid());
    }

    // job G1 (run of a scene of 485 commands)
    @Test
    public void tappingASceneSendsItsCommandsOnTheBus() throws Exception {
        Robolectric.buildService(serialportService.class).create();
        // Blocks until this empty task has run on Application.poolExecutor, or fails after 10 s.
        Application.poolExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS); // the port is open
        SceneInfo scene = insertScene("回家");
        // Room 0 is passed because this scene is only run, never listed by room.
        long cmd = insertDevice(0L, COIL_ON);
        SceneCommandInfo link = new SceneCommandInfo();
        link.setSceneid(scene.getId());
        // The link takes its device id from the stored command row, so both ids agree.
        link.setDeviceid(Application.daoSession.getCommandInfoDao().load(cmd).getDeviceid());
        link.setCommandid(cmd);
        link.setSort(0);
        Application.daoSession.getSceneCommandInfoDao().insert(link);

        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        sceneGrid(menu).getChildAt(0).performClick();
        // The toast must end with the scene's name.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("回家"));
        List<byte[]> frames = SerialLine.bus().received();
        // Waits up to about 5 s for the first frame. Exactly one frame equal to COIL_ON must then
        // be on the bus.
        for (int i = 0; i < 100 && frames.isEmpty(); i++) {
            Thread.sleep(50);
            frames = SerialLine.bus().received();
        }
        assertEquals(1, frames.size());
        assertArrayEquals(Constant.hexStringToBytes(COIL_ON), frames.get(0));
    }

    // job G5
    @Test
    public void editSceneLinksMusicActionsAndDeviceCommandsAndRenames() throws Exception {
        SceneInfo scene = insertScene("回家");
        FloorInfo floor = new FloorInfo();
        floor.setName("1楼");
        floor.setFloor(1);
        long floorId = Application.daoSession.getFloorInfoDao().insert(floor);
        RoomInfo room = new RoomInfo();
        room.setName("客厅");
        room.setFloorid(floorId);
        long cmd = insertDevice(Application.daoSession.getRoomInfoDao().insert(room), COIL_ON);

        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        sceneGrid(menu).getChildAt(0).findViewById(R.id.bottom_button).performClick();
        // The tap only records the intent, so the edit activity is built from it directly.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        EditSencesActivity edit = Robolectric.buildActivity(EditSencesActivity.class, intent).setup().get();
        settle();
        Fragment music = null;
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditSences_musicControllFragment) music = f;
        }
        // tab 0: "pause" and a spoken text
        RecyclerView actions = music.getView().findViewById(R.id.recycler_view);
        // Children 1 and 12 of the action list are tapped. 12 opens the text dialog, and these two
        // become the first two rows.
        actions.getChildAt(1).performClick();
        actions.getChildAt(12).performClick();
        Dialog speak = ShadowDialog.getLatestDialog();
        edit(speak, "你好");
        speak.findViewById(R.id.I_btnSubmit).performClick();
        // floor tab: room -> device -> its command
        ((TabLayout) edit.findViewById(R.id.tab_layout_floors)).getTabAt(1).select();
        settle();
        Fragment floorPage = edit.getSupportFragmentManager().getFragments().get(1);
        // Tapping the floor page's first room opens a dialog listing that room's device commands.
        find(floorPage.getView(), ChildPresenter.class).getChildAt(0).performClick();
        RecyclerView commands = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        settle();
        commands.getChildAt(0).performClick();

        List<SceneCommandInfo> rows = Application.daoSession.getSceneCommandInfoDao().loadAll();
        assertEquals(3, rows.size());
        assertEquals(Long.valueOf(2), rows.get(0).getCommandid());
        // The first row has command 2 and device -1, the values the music actions are stored with.
        assertEquals(Long.valueOf(-1), rows.get(0).getDeviceid());
        assertEquals("你好", rows.get(1).getRemark());
        assertEquals(Long.valueOf(cmd), rows.get(2).getCommandid());
        // The device command is the third link, so its sort is 2.
        assertEquals(2, rows.get(2).getSort());
        // a second tap takes the command out again
        commands.getChildAt(0).performClick();
        // Tapping the same command again removes its link, leaving the two music rows.
        assertEquals(2, Application.daoSession.getSceneCommandInfoDao().loadAll().size());
        // back on the floor tab its one room is listed once
        ((TabLayout) edit.findViewById(R.id.tab_layout_floors)).getTabAt(0).select();
        settle();
        ((TabLayout) edit.findViewById(R.id.tab_layout_floors)).getTabAt(1).select();
        settle();
        // Leaving the floor tab and returning must not add the room twice.
        assertEquals(1, ((EditSencesFragment) floorPage).roomPageAdapter.getItemCount());

        // menu: rename, then delete the scene with its links
        edit.findViewById(R.id.menu_img).performClick();
        // The same popup view is used for both rename and delete.
        View popup = shadowOf(Application.application).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.editroom_text).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        edit(rename, "到家");
        rename.findViewById(R.id.I_btnSubmit).performClick();
        assertEquals("到家", Application.daoSession.getSceneInfoDao().load(scene.getId()).getScenename());
        popup.findViewById(R.id.deleteroom_text).performClick();
        // Confirming the delete removes the scene and every one of its links.
        ShadowDialog.getLatestDialog().findViewById(R.id.I_btnSubmit).performClick();
        assertNull(Application.daoSession.getSceneInfoDao().load(scene.getId()));
        assertEquals(0, Application.daoSession.getSceneCommandInfoDao().loadAll().size());
    }

    // job G5 (scene page binding): a scene with an id past the small-Long cache moves between pages
    @Test
    public void rebindingASceneMovesItToTheNewPage() throws Exception {
        // Registers this package with the shadow package manager before the activity is built.
        PackageInfo miiot = new PackageInfo();
        miiot.packageName = "com.sylanor.xiaomiiot";
        shadowOf(Application.application.getPackageManager()).installPackage(miiot);
        SceneInfo scene = new SceneInfo();
        // 300 is outside the range Long.valueOf caches (-128 to 127), so equal ids held as Long
        // can be different objects; the test checks the binding still matches the scene.
        scene.setId(300L);
        scene.setScenename("回家");
        Application.daoSession.getSceneInfoDao().insert(scene);
        Intent intent = new Intent(Application.application, EditSencesActivity.class).putExtra("sceneInfoid", 300L);
        EditSencesActivity edit = Robolectric.buildActivity(EditSencesActivity.class, intent).setup().get();
        edit.findViewById(R.id.menu_img).performClick();
        shadowOf(Application.application).getLatestPopupWindow().getContentView().findViewById(R.id.miiotbind_text).performClick();
        View pages = shadowOf(Application.application).getLatestPopupWindow().getContentView();
        RecyclerView list = pages.findViewById(R.id.action_recycler_view);
        // As with the room-type list, the list is measured and laid out by hand so it has the
        // children the clicks below need.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        list.getChildAt(3).performClick();
        list.getChildAt(5).performClick();
        // After binding to one page and then another, the stored JSON holds a single entry for
        // scene 300, so the scene moved rather than being listed twice.
        assertEquals("{\"15\":300}", Preferences.getMiiot_scene());
    }
}
