/*
 * Two Robolectric tests drive tuyazhinengUtil against a CloudStandIn that is given one JSON reply
 * per path. The first test stores a 涂鸦智能 account whose remark points at the CloudStandIn URL and
 * lists one home. It refreshes that home and waits for the synced rows, then controls the lamp and
 * triggers the scene through ControllDeviceUtil, and finally checks the scenes grid. The second
 * test points SETTING_UUIDURL at the CloudStandIn, calls getUUID, and checks the saved pid and
 * authkey, the binding link and the init broadcast that carries it. After each test, @After stops
 * whichever CloudStandIn that test built.
 */
package com.sylanor.serialportapi.http.Tuya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.MainMenu;
import com.sylanor.serialportapi.bean.CommandInfo;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.Devicestate;
import com.sylanor.serialportapi.bean.SceneInfo;
import com.sylanor.serialportapi.bean.SceneInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.fragment.ScenesJobsTest;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.utils.ControllDeviceUtil;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// jobs C3/G4 (sync of an OAuth-bound maker), C1 and G1 (control and scene through the cloud), K1/K2 and P8 (IoT SDK credentials and binding link)
@RunWith(RobolectricTestRunner.class)
public class TuyaCloudTest {
    /**
     * Each test assigns this field, and stop() ends it after the test.
     */
    private CloudStandIn cloud;

    @After
    public void stop() {
        // Still null when a test throws before building its CloudStandIn.
        if (cloud != null) {
            cloud.stop();
        }
    }

    @Test
    public void storedAccountSyncsHomeThenControlsDeviceAndRunsScene() throws Exception {
        cloud = new CloudStandIn()
                .reply("/v1.0/homes/7/devices", "{\"success\":true,\"result\":[{\"id\":\"d1\",\"name\":\"Lamp\",\"category\":\"dj\","
                        + "\"status\":[{\"code\":\"switch_led\",\"value\":false},{\"code\":\"bright_value\",\"value\":10}]}]}")
                .reply("/v1.0/homes/7/scenes", "{\"success\":true,\"result\":[{\"scene_id\":\"s9\",\"name\":\"Home\"}]}")
                .reply("/v1.0/devices/d1/commands", "{\"success\":true,\"result\":true}")
                .reply("/v1.0/homes/7/scenes/s9/trigger", "{\"success\":true,\"result\":true}");
        UserInfo account = new UserInfo();
        // This vendor matches the maker name passed to tuyazhinengUtil below, and it is asserted
        // on the synced device.
        account.setVendor("涂鸦智能");
        account.setUserName("u1");
        account.setPassword("tok");
        account.setWgpassword("ref");
        // The baseurl entry sends requests to cloud.url(). The home_id of 7 is why every reply
        // above is registered under /v1.0/homes/7/.
        account.setRemark(new JSONObject().put("baseurl", cloud.url()).put("homeArray",
                new org.json.JSONArray().put(new JSONObject().put("home_id", 7).put("name", "Home"))).toString());
        Application.daoSession.getUserInfoDao().save(account);
        // The token is static, so it is emptied to start this test without one.
        tuyazhinengUtil.access_token = "";

        // as the pull to refresh of the device list does it
        new tuyazhinengUtil("涂鸦智能").refreshHomeinfo();
        // The refresh does not finish before this call returns, so the test polls until scene s9
        // and two command rows exist before reading the lamp.
        CloudStandIn.await(() -> Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Sceneid.eq("s9")).count() == 1
                && Application.daoSession.getCommandInfoDao().count() == 2);
        DeviceInfo lamp = Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Deviceid.eq("d1")).unique();
        // The cloud category dj is saved as the local type 灯.
        assertEquals("灯", lamp.getType());
        assertEquals("涂鸦智能", lamp.getMaker());
        CommandInfo open = Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(lamp.getId()),
                CommandInfoDao.Properties.Name.eq("打开")).unique();

        // Building ControllDeviceUtil sends the command. 打开 becomes a request whose body sets
        // switch_led to true.
        new ControllDeviceUtil(lamp, open, null);
        String control = cloud.awaitRequest("POST /v1.0/devices/d1/commands");
        assertTrue(control, control.endsWith("{\"commands\":[{\"code\":\"switch_led\",\"value\":true}]}"));
        List<Devicestate> states = Application.daoSession.getDevicestateDao().loadAll();
        // The lamp's only state row reads 1 (on) once the command has been sent.
        assertEquals(1, states.get(0).getState());

        SceneInfo scene = Application.daoSession.getSceneInfoDao().queryBuilder().where(SceneInfoDao.Properties.Sceneid.eq("s9")).unique();
        // A scene with a null second argument is triggered through the home's scene trigger path.
        new ControllDeviceUtil(scene, null);
        cloud.awaitRequest("POST /v1.0/homes/7/scenes/s9/trigger");

        // job G4: the scenes page draws the synced scene (saved without an icon) beside the add tile
        RecyclerView grid = ScenesJobsTest.sceneGrid(Robolectric.buildActivity(MainMenu.class).setup().get());
        // The grid holds two children: the synced scene at index 0 and the add tile.
        assertEquals(2, grid.getChildCount());
        assertEquals("Home", ((TextView) grid.getChildAt(0).findViewById(R.id.scenename)).getText().toString());
    }

    @Test
    public void credentialsFromTheAppServerStartTheSdkAndBroadcastTheBindingLink() throws Exception {
        cloud = new CloudStandIn().reply("/app/tuya/uuid", "{\"success\":true,\"result\":{\"pid\":\"p1\",\"uuid\":\"u1\",\"authkey\":\"k1\"}}");
        // commit() writes synchronously, so getUUID reads the CloudStandIn URL straight away.
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit()
                .putString(tuyazhinengUtil.SETTING_UUIDURL, cloud.url() + "/app/tuya/uuid").commit();
        // The one-element array lets the callback hand its result to the polling test thread. The
        // error path also sets it, so the wait ends either way.
        String[] answer = new String[1];
        tuyazhinengUtil.getUUID(new HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e, String msg) {
                answer[0] = "error " + msg;
            }

            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }
        });
        CloudStandIn.await(() -> answer[0] != null);
        assertEquals("p1", Preferences.gettypid());
        assertEquals("k1", Preferences.gettyauthkey());
        // tuyapawangurl holds JSON whose shortUrl carries the uuid u1 from the reply.
        assertTrue(tuyazhinengUtil.tuyapawangurl, new JSONObject(tuyazhinengUtil.tuyapawangurl).optString("shortUrl").contains("uuid=u1"));
        List<Intent> sent = shadowOf(Application.application).getBroadcastIntents();
        Intent init = null;
        // If several init broadcasts were sent, the last one is kept.
        for (Intent i : sent) {
            if ("com.sylanor.tuya.init".equals(i.getAction())) {
                init = i;
            }
        }
        // The broadcast carries the same link under the extra tuyaurl.
        assertEquals(tuyazhinengUtil.tuyapawangurl, init.getStringExtra("tuyaurl"));
    }
}
