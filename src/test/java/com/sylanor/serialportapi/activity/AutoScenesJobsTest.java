package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.bean.AutoScene;
import com.sylanor.serialportapi.bean.AutoSceneExcute;
import com.sylanor.serialportapi.bean.AutoSceneTrige;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.customview.ChildPresenter;
import com.sylanor.serialportapi.fragment.AutoSencesEditFragment;
import com.sylanor.serialportapi.fragment.AutoSencesFragment;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.transapi;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Constant;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AutoScenesJobsTest {
    /** a Modbus "write coil" frame (board 1, coil 0 on) with its CRC, which the bus stand-in keeps */
    public static final String COIL_ON = "01050000FF008C3A";

    @Rule
    public final ExternalResource roomNames = roomNameTranslator();

    /** The app's own service that translates room names for MainMenu's rooms (setting transapi_url), on this machine. */
    public static ExternalResource roomNameTranslator() {
        return new ExternalResource() {
            private CloudStandIn server;

            @Override
            protected void before() throws Throwable {
                server = new CloudStandIn().reply("/translate", "Living room");
                // commit() writes synchronously, so the setting is in place before the test body
                // starts any activity.
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                        .putString(transapi.SETTING_URL, server.url()).commit();
            }

            @Override
            protected void after() {
                server.stop();
            }
        };
    }

    /** Lets loader threads finish and the main loop lay the lists out. */
    public static void settle() throws InterruptedException {
        // Each round sleeps 20 ms of real time so worker threads can progress, then advances the
        // paused main looper by 50 ms so their posted and delayed results run. Fifteen rounds give
        // about 300 ms of wall time and 750 ms of looper time.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the root
     * included, or null when the tree holds none. For example, a matching ViewGroup is returned
     * before any of its children are checked.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Acts on the latest dialog shown. A null text leaves msg_info untouched for plain yes/no
     * dialogs; otherwise the text is typed there before submit is clicked.
     */
    static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) ((EditText) dialog.findViewById(R.id.msg_info)).setText(text);
        dialog.findViewById(R.id.I_btnSubmit).performClick();
    }

    /**
     * The device is inserted first because its returned row id becomes the command's device id.
     * The method returns the command's row id, and callers pass null for whichever of send or
     * receive they don't need.
     */
    static long insertCommand(long roomId, String send, String receive) {
        DeviceInfo device = new DeviceInfo();
        device.setName("灯");
        device.setType("灯");
        device.setMaker("亿佳音");
        device.setControllmode("485");
        device.setRoomid(roomId);
        CommandInfo command = new CommandInfo();
        command.setName("打开");
        command.setDeviceid(Application.daoSession.getDeviceInfoDao().insert(device));
        command.setSendcommand(send);
        command.setRecevicommand(receive);
        return Application.daoSession.getCommandInfoDao().insert(command);
    }

    /**
     * The scene is stored enabled (1), which the switch test expects to see turned to 0.
     */
    static long insertAutoScene() {
        AutoScene autoScene = new AutoScene();
        autoScene.setName("auto");
        autoScene.setEnable(1);
        return Application.daoSession.getAutoSceneDao().insert(autoScene);
    }

    /** The auto scene grid of the launcher's third page. */
    private static RecyclerView autoGrid() throws InterruptedException {
        // setup() brings the launcher through create, start and resume before the auto page is
        // tapped, and settle then lets the grid fill.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.autolayout).performClick();
        settle();
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (f instanceof AutoSencesFragment) return f.getView().findViewById(R.id.recycler_view);
        }
        // Fails the test with this message when no fragment of the expected type is attached.
        throw new AssertionError("no auto scene page");
    }

    // job H1
    @Test
    public void switchDisablesTheAutoSceneOnConfirm() throws Exception {
        long id = insertAutoScene();
        RecyclerView grid = autoGrid();
        // With one scene stored, the first grid cell is that scene. Its switch opens a confirm
        // dialog, which confirm(null) submits without typing.
        grid.getChildAt(0).findViewById(R.id.switchbutton).performClick();
        confirm(null);
        assertEquals(0, Application.daoSession.getAutoSceneDao().load(id).getEnable());
    }

    // job H2
    @Test
    public void addAndDeleteAnAutoScene() throws Exception {
        RecyclerView grid = autoGrid();
        // With the table empty, tapping the first cell opens the name dialog, and the new scene is
        // expected to be stored enabled.
        grid.getChildAt(0).performClick();
        confirm("离家");
        List<AutoScene> scenes = Application.daoSession.getAutoSceneDao().loadAll();
        assertEquals(1, scenes.size());
        assertEquals("离家", scenes.get(0).getName());
        assertEquals(1, scenes.get(0).getEnable());
        // A trigger row is stored by hand for the new scene, so the delete below can be seen to
        // remove dependent triggers as well.
        AutoSceneTrige trige = new AutoSceneTrige();
        trige.setMainid(scenes.get(0).getId());
        Application.daoSession.getAutoSceneTrigeDao().insert(trige);

        // Lets the grid reload so that its first cell is the new scene before the long press.
        settle();
        grid.getChildAt(0).performLongClick();
        confirm(null);
        assertEquals(0, Application.daoSession.getAutoSceneDao().loadAll().size());
        assertEquals(0, Application.daoSession.getAutoSceneTrigeDao().loadAll().size());
    }

    // job H3
    @Test
    public void editAddsTriggersAndActionsAndDeletesThem() throws Exception {
        long autoId = insertAutoScene();
        FloorInfo floor = new FloorInfo();
        floor.setName("1楼");
        floor.setFloor(1);
        RoomInfo room = new RoomInfo();
        room.setName("客厅");
        room.setFloorid(Application.daoSession.getFloorInfoDao().insert(floor));
        // The command lives in a room on a floor, so the trigger picker can reach it by floor tab,
        // room and device. A plain scene is stored for the action tab.
        long commandId = insertCommand(Application.daoSession.getRoomInfoDao().insert(room), COIL_ON, null);
        SceneInfo scene = new SceneInfo();
        scene.setScenename("回家");
        Application.daoSession.getSceneInfoDao().insert(scene);

        autoGrid().getChildAt(0).performClick();
        // The grid starts the editor through the application context, so the intent is read from
        // the application's shadow and replayed to build the activity.
        Intent intent = shadowOf(Application.application).getNextStartedActivity();
        ActivityController<EditAutoSencesActivity> editor = Robolectric.buildActivity(EditAutoSencesActivity.class, intent).setup();
        EditAutoSencesActivity edit = editor.get();
        edit.findViewById(R.id.add_room).performClick();
        // The same popup content is reused for every menu action below. Here deleteroom_text adds
        // a trigger, editroom_text renames the scene and deletedevice_text adds an action.
        View menu = shadowOf(Application.application).getLatestPopupWindow().getContentView();
        // "add trigger": a floor tab, room -> device -> command
        menu.findViewById(R.id.deleteroom_text).performClick();
        AddTrigOrExcuteSencesActivity add = Robolectric.buildActivity(AddTrigOrExcuteSencesActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        settle();
        // Taps the first room under the first floor tab. This opens a dialog listing commands, and
        // after settle, tapping its first row stores the trigger directly.
        find(add.findViewById(R.id.view_pager_floors), ChildPresenter.class).getChildAt(0).performClick();
        RecyclerView commands = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        settle();
        commands.getChildAt(0).performClick();
        List<AutoSceneTrige> triges = Application.daoSession.getAutoSceneTrigeDao().loadAll();
        assertEquals(1, triges.size());
        assertEquals(autoId, triges.get(0).getMainid());
        assertEquals(Long.valueOf(commandId), triges.get(0).getCommandid());
        // The trigger name joins the device and command names, so "灯" plus "打开" gives "灯打开".
        assertEquals("灯打开", triges.get(0).getTrigename());

        menu.findViewById(R.id.editroom_text).performClick();
        // Renames the auto scene through the name dialog and checks the stored row.
        confirm("回家自动");
        assertEquals("回家自动", Application.daoSession.getAutoSceneDao().load(autoId).getName());

        // "add action": the scenes tab comes first
        menu.findViewById(R.id.deletedevice_text).performClick();
        add = Robolectric.buildActivity(AddTrigOrExcuteSencesActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        settle();
        Fragment scenes = add.getSupportFragmentManager().getFragments().get(0);
        assertEquals(AutoSencesEditFragment.class, scenes.getClass());
        RecyclerView sceneList = scenes.getView().findViewById(R.id.recycler_view);
        // Tapping a scene row links it as an action. The link is stored with type 2 and the
        // scene's id in cmdorsenceid, whereas the bus test stores a command action with type 1 and
        // a command id.
        sceneList.getChildAt(0).performClick();
        settle();
        // the row's switch shows the new link
        assertTrue(((SwitchButton) sceneList.getChildAt(0).findViewById(R.id.switchbutton)).isChecked());
        List<AutoSceneExcute> excutes = Application.daoSession.getAutoSceneExcuteDao().loadAll();
        assertEquals(1, excutes.size());
        assertEquals(2, excutes.get(0).getType());
        assertEquals(scene.getId(), excutes.get(0).getCmdorsenceid());

        // back on the edit screen both lists show; a long press deletes the trigger
        editor.pause().resume();
        settle();
        RecyclerView trigList = edit.findViewById(R.id.recycler_view1);
        // recycler_view2 lists the actions, here the one linked scene, and recycler_view1 lists
        // the triggers.
        assertEquals(1, ((RecyclerView) edit.findViewById(R.id.recycler_view2)).getAdapter().getItemCount());
        trigList.getChildAt(0).performLongClick();
        confirm(null);
        assertEquals(0, Application.daoSession.getAutoSceneTrigeDao().loadAll().size());
    }

    // job H4: a frame from the bus that is a trigger's receive command runs the auto scene's actions
    @Test
    public void receivedTriggerFrameRunsTheActionsOnTheBus() throws Exception {
        Robolectric.buildService(serialportService.class).create();
        // get() blocks until this empty task has run on poolExecutor. If that takes longer than 10
        // s, a TimeoutException fails the test.
        Application.poolExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS); // the port is open
        long autoId = insertAutoScene();
        // The trigger command has only a receive frame and the action only a send frame, both with
        // room id 0.
        long trigger = insertCommand(0L, null, "FA0110000BFE");
        long action = insertCommand(0L, COIL_ON, null);
        AutoSceneTrige trige = new AutoSceneTrige();
        trige.setMainid(autoId);
        trige.setCommandid(trigger);
        Application.daoSession.getAutoSceneTrigeDao().insert(trige);
        AutoSceneExcute excute = new AutoSceneExcute();
        excute.setMainid(autoId);
        excute.setType(1);
        excute.setCmdorsenceid(action);
        // The action row copies the device id from its command, next to type 1 and the command id.
        excute.setDeviceid(Application.daoSession.getCommandInfoDao().load(action).getDeviceid());
        Application.daoSession.getAutoSceneExcuteDao().insert(excute);

        // The frame is put on the bus as if another node had sent it, and received() returns the
        // frames the panel wrote.
        SerialLine.bus().send(Constant.hexStringToBytes("FA0110000BFE"));
        List<byte[]> frames = SerialLine.bus().received();
        // Polls up to 100 times at 50 ms intervals, about 5 s, until the panel has written
        // something.
        for (int i = 0; i < 100 && frames.isEmpty(); i++) {
            Thread.sleep(50);
            frames = SerialLine.bus().received();
        }
        // Exactly one frame is expected: the action's send command, byte for byte.
        assertEquals(1, frames.size());
        assertArrayEquals(Constant.hexStringToBytes(COIL_ON), frames.get(0));
    }
}
