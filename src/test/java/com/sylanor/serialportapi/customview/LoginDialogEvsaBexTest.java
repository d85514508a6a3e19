/*
 * Drives the login dialog for a brand whose client logs in and downloads a home configuration from
 * a data server, here a CloudStandIn on 127.0.0.1. The test shows the dialog in a Robolectric
 * activity, types the brand, user and password, and clicks login. It then reads the results back
 * from Application.daoSession: the scene, the device with its room, the device's first command,
 * the device count and the saved password. The server domain and port travel through a static
 * field and a system property, and tearDown resets both so no later test reads this test's values.
 */
package com.sylanor.serialportapi.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.EvsaBex.EvsaBexInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogEvsaBexTest {
    /**
     * Assigned in the test body, not in a setup method, and stopped in tearDown.
     */
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
        // The system property and the two static fields on EvsaBexInterface outlive a single test,
        // so all three are reset here.
        System.clearProperty("ixdelor.data.port");
        EvsaBexInterface.evsaBexInterface = null;
        EvsaBexInterface.serverDomain = "";
    }

    // job J2 (果谷智能: the voice box SDK logs in on its data server, then rooms, devices and scenes are imported)
    @Test
    public void evsaBexLoginImportsTheHome() throws Exception {
        // The Configuration value is a JSON string nested inside the JSON reply, hence the doubled
        // escaping. It holds one room, two Device entries (one with rctype GATEWAY), one scene and
        // an empty SceneAction list.
        cloud = new CloudStandIn().reply("/user/checkLogin", "{\"result\":true}")
                .reply("/user/downloadConfiguration", "{\"result\":true,\"value\":{\"ClientVersion\":3,\"Configuration\":"
                        + "\"{\\\"Room\\\":[{\\\"id\\\":1,\\\"name\\\":\\\"客厅\\\"}],\\\"Device\\\":[{\\\"id\\\":2,\\\"name\\\":\\\"吊灯\\\",\\\"roomId\\\":1,\\\"rctype\\\":\\\"light\\\"},"
                        + "{\\\"id\\\":3,\\\"name\\\":\\\"网关\\\",\\\"roomId\\\":1,\\\"rctype\\\":\\\"GATEWAY\\\",\\\"devicetype\\\":0}],"
                        + "\\\"Scene\\\":[{\\\"id\\\":5,\\\"name\\\":\\\"回家\\\"}],\\\"SceneAction\\\":[]}\"}}");
        // The host comes from the static serverDomain and the port from the system property, so
        // the client reaches the local server.
        EvsaBexInterface.serverDomain = "127.0.0.1";
        System.setProperty("ixdelor.data.port", String.valueOf(cloud.getListeningPort()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginDialog dialog = new LoginDialog(host, R.style.Theme_Dialog);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.brand_login)).setText("果谷智能");
        ((EditText) dialog.findViewById(R.id.login_nametext)).setText("u1");
        ((EditText) dialog.findViewById(R.id.login_passwordtext)).setText("p1");
        dialog.findViewById(R.id.login_button).performClick();
        // Idling runs the click handler and any work it posted to the main looper; results that
        // arrive later are polled with await below.
        shadowOf(Looper.getMainLooper()).idle();

        // awaitRequest returns the recorded request text, and the form must carry the typed user
        // name.
        assertTrue(cloud.awaitRequest("POST /user/checkLogin").contains("userName=u1"));
        // Polls until the scene is stored under the typed brand, so the reads that follow see a
        // finished import.
        CloudStandIn.await(() -> Application.daoSession.getSceneInfoDao().queryBuilder()
                .where(SceneInfoDao.Properties.Vendor.eq("果谷智能"), SceneInfoDao.Properties.Scenename.eq("回家")).count() == 1);
        DeviceInfo lamp = Application.daoSession.getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.Maker.eq("果谷智能"), DeviceInfoDao.Properties.Name.eq("吊灯")).unique();
        // Loading the room by the device's roomid shows that the device was linked to the imported
        // room.
        assertEquals("客厅", Application.daoSession.getRoomInfoDao().load(lamp.getRoomid()).getName());
        // Commands are sorted by Sort, and the first one's send text is expected to join the
        // action with the room and device names.
        assertEquals("打开客厅吊灯", Application.daoSession.getCommandInfoDao().queryBuilder()
                .where(CommandInfoDao.Properties.Deviceid.eq(lamp.getId())).orderAsc(CommandInfoDao.Properties.Sort).list().get(0).getSendcommand());
        assertEquals(1, Application.daoSession.getDeviceInfoDao().count()); // the gateway is not a device
        // The typed password is kept on the account row saved for this vendor.
        assertEquals("p1", Application.daoSession.getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.Vendor.eq("果谷智能")).unique().getPassword());
    }
}
