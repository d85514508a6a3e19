/*
 * Covers the home screen widgets from the launcher's side. It builds the RemoteViews factories as
 * the system would, renders their rows to read texts, and sends the broadcasts that a tap on a
 * collection row would fire. Devices, commands, the serial line and the bus check are borrowed
 * from DevicePageJobsTest. The tests cover room filtering of the device grid, a tap that sends a
 * command or opens a control overlay, the refresh action, and running a scene from the scenes
 * widget.
 */
package com.sylanor.serialportapi.appwidget;

import static com.sylanor.serialportapi.activity.DevicePageJobsTest.command;
import static com.sylanor.serialportapi.activity.DevicePageJobsTest.device;
import static com.sylanor.serialportapi.activity.DevicePageJobsTest.onBus;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.DevicePageJobsTest;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.SceneCommandInfo;
import com.sylanor.serialportapi.bean.SceneInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {
    private final Context context = Application.application;

    @Before
    public void before() throws Exception {
        // The serial line setup is shared with the device page tests, so a command sent here can
        // be checked with onBus.
        DevicePageJobsTest.line();
        // The overlay right is granted so that a tap can bring up the device control overlays in
        // the second test.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The launcher's side: the factory of the widget's collection, as the system gets it. */
    static RemoteViewsService.RemoteViewsFactory factory(Class<? extends RemoteViewsService> service) {
        // The service is built and created, then asked for its factory. The factory's onCreate
        // runs before any row is read, the same order the system uses.
        RemoteViewsService.RemoteViewsFactory f = Robolectric.buildService(service).create().get().onGetViewFactory(new Intent());
        f.onCreate();
        return f;
    }

    String text(RemoteViewsService.RemoteViewsFactory f, int position, int id) {
        // Each row's RemoteViews is applied into a throwaway parent to get a real view whose text
        // can be read.
        View row = f.getViewAt(position).apply(context, new FrameLayout(context));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A tap on a collection row: the template's action filled in with the row's extras. */
    void tap(String action, Intent fillIn) {
        // The row's fill-in extras are sent under the template action, limited to this package, so
        // only the app's own receivers get it.
        context.sendBroadcast(fillIn.setAction(action).setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // job O1
    @Test
    public void deviceWidgetListsRoomsAndFiltersTheGrid() {
        RoomInfo room = new RoomInfo();
        room.setName("客厅");
        Application.daoSession.getRoomInfoDao().insert(room);
        DeviceInfo lamp = device("灯", "Clowire");
        // Only the lamp is put in the room. The second device has no room, so the unfiltered grid
        // shows 2 and the room filter shows 1.
        lamp.setRoomid(room.getId());
        Application.daoSession.getDeviceInfoDao().update(lamp);
        device("电视", "其他");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(smarthomewidget.class, R.layout.smarthomewidget);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.smarthome_grid));
        RemoteViewsService.RemoteViewsFactory rooms = factory(menuListWidgetService.class);
        RemoteViewsService.RemoteViewsFactory grid = factory(GridWidgetService.class);
        // Row 0 of the room list is the "all devices" entry and the stored rooms follow, so the
        // single room is at row 1.
        assertEquals(context.getString(R.string.alldevice), text(rooms, 0, R.id.room_tv_id));
        assertEquals("客厅", text(rooms, 1, R.id.room_tv_id));
        assertEquals(2, grid.getCount());
        tap("com.sylanor.smarthome.COLLECTION_VIEW_ACTION.ROOM", new Intent().putExtra("Type", 1).putExtra("roomid", room.getId()));
        // The room tap only changes the filter; the grid reloads only when the factory's
        // onDataSetChanged is called.
        grid.onDataSetChanged();
        assertEquals(1, grid.getCount());
        assertEquals("dev", text(grid, 0, R.id.smarthome_device_name_txt));
        // The room id lives in a static on the widget class, so it is set back here to keep the
        // filter from carrying into later tests.
        smarthomewidget.currentroomid = -1000L;
    }

    // job O2
    @Test
    public void tapOnDeviceTogglesItOrOpensItsPanel() throws Exception {
        DeviceInfo lamp = device("灯", "Clowire");
        command(lamp, "打开", "FA0133017EFE");
        // The lamp has only an on command, so the tap sends that frame straight to the line
        // without opening a panel.
        tap("com.sylanor.smarthome.COLLECTION_VIEW_ACTION", new Intent().putExtra("Type", 1).putExtra("deviceid", lamp.getId()));
        assertTrue(onBus("FA0133017EFE"));
        DeviceInfo curtain = device("窗帘", "Clowire");
        command(curtain, "打开", "FA0261015DFE");
        command(curtain, "暂停", "FA0262015EFE");
        command(curtain, "关闭", "FA0263015FFE");
        // The curtain has open, pause and close commands, so the tap opens a control panel instead
        // of sending a frame.
        tap("com.sylanor.smarthome.COLLECTION_VIEW_ACTION", new Intent().putExtra("Type", 1).putExtra("deviceid", curtain.getId()));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The panel's close key must send the curtain's 关闭 frame.
        panel.findViewById(R.id.chuanglianclose).performClick();
        assertTrue(onBus("FA0263015FFE"));
        // The panel's close key and its window close control are separate: the second one only
        // dismisses the panel.
        panel.findViewById(R.id.close_window).performClick();
        assertFalse(panel.isShowing());
        // the AC overlay: the stored state is "on", so its power key sends 关闭
        DeviceInfo ac = device("空调", "Clowire");
        command(ac, "打开", "FA0135017AFE");
        command(ac, "关闭", "FA0136017BFE");
        command(ac, "制冷", "FA0137017CFE");
        tap("com.sylanor.smarthome.COLLECTION_VIEW_ACTION", new Intent().putExtra("Type", 1).putExtra("deviceid", ac.getId()));
        ShadowDialog.getLatestDialog().findViewById(R.id.kongtiao_kaiguan).performClick();
        assertTrue(onBus("FA0136017BFE"));
    }

    // job O3
    @Test
    public void refreshTapReloadsTheWidget() {
        // The factory is made before any device exists, so its count after refreshing shows that
        // the reload picked up the new lamp.
        RemoteViewsService.RemoteViewsFactory grid = factory(GridWidgetService.class);
        device("灯", "Clowire");
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(smarthomewidget.class, R.layout.smarthomewidget);
        // The refresh action carries no extras and answers with the toast checked below.
        tap("com.sylanor.smarthome.REFRESH_WIDGET", new Intent());
        assertEquals("刷新...", ShadowToast.getTextOfLatestToast());
        grid.onDataSetChanged();
        assertEquals(1, grid.getCount());
    }

    // job O4
    @Test
    public void scenesWidgetRunsTheTappedScene() throws Exception {
        DeviceInfo lamp = device("灯", "Clowire");
        SceneInfo scene = new SceneInfo();
        scene.setScenename("回家");
        // The icon and remark are set to empty strings so that the scene row has no null fields
        // when it is inserted.
        scene.setSceneico("");
        scene.setRemark("");
        Application.daoSession.getSceneInfoDao().insert(scene);
        SceneCommandInfo step = new SceneCommandInfo();
        step.setSceneid(scene.getId());
        step.setDeviceid(lamp.getId());
        // The single step points at the lamp's on command, so running the scene must put that
        // frame on the line.
        step.setCommandid(command(lamp, "打开", "FA0133017EFE").getId());
        Application.daoSession.getSceneCommandInfoDao().insert(step);
        shadowOf(AppWidgetManager.getInstance(context)).createWidget(smarthomesceneswidget.class, R.layout.smarthomesceneswidget);
        RemoteViewsService.RemoteViewsFactory grid = factory(GridScenesWidgetService.class);
        assertEquals("回家", text(grid, 0, R.id.scenename));
        tap("com.sylanor.smarthome.scenes.COLLECTION_VIEW_ACTION", new Intent().putExtra("Type", 1).putExtra("sceneInfoid", scene.getId()));
        // The toast must end with the scene's name, showing that the tapped scene is the one that
        // ran.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("回家"));
        assertTrue(onBus("FA0133017EFE"));
    }
}
