/*
 * Covers the sign-in screen for three more vendor paths. A fresh CloudStandIn server is started
 * before each test and stopped after it. Each test points the vendor's URL setting at the server,
 * or passes its address in the token payload, and registers canned replies by path or method name.
 * It then starts oauth2Activity with the Maker extra and sends the vendor's token broadcast.
 * Because the imports run off the main thread, checks on devices and rows poll with
 * CloudStandIn.await or wait for the expected request.
 */
package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.LVMI.lvmiInterface;
import com.sylanor.serialportapi.http.chuguan.xiaozhihuiInterface;
import com.sylanor.serialportapi.nettyclient.CurrentUser;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class oauth2ActivityVendorsTest {
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudStandIn();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private oauth2Activity start(String maker) throws Exception {
        // this machine has no wlan0: the panel's Wi-Fi MAC is given as read
        Field mac = CurrentUser.class.getDeclaredField("wifimac");
        mac.setAccessible(true);
        // The same MAC as in the single-vendor test is used, so each state string has a known
        // prefix.
        mac.set(null, "AA:BB:CC:00:11:22");
        return Robolectric.buildActivity(oauth2Activity.class, new Intent().putExtra("Maker", maker)).setup().get();
    }

    private void send(oauth2Activity activity, Intent intent) {
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This reads the password column of the unique UserInfo row for the vendor. That is where the
     * access token is kept, and the lookup fails if no row or more than one row exists.
     */
    private String account(String vendor) {
        return Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq(vendor)).unique().getPassword();
    }

    // job J3 (小智慧: the relay's chuguan broadcast, opened for 小智慧, keeps the token and asks its own cloud for the devices)
    @Test
    public void xiaozhihuiTokenGoesToItsOwnCloud() throws Exception {
        cloud.reply("/Api/ThirdPartyHandler.ashx", "{\"payload\":{}}");
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(xiaozhihuiInterface.SETTING_URL, cloud.url()).commit();
        oauth2Activity activity = start("小智慧");
        assertTrue(activity.url, activity.url.contains("state=AA%3ABB%3ACC%3A00%3A11%3A22-www.xiaozhihui.vip"));
        // This vendor reuses the chuguan broadcast action, and the activity built for this Maker
        // routes the token to this vendor's own cloud setting.
        send(activity, new Intent("com.sylanor.weixinhulian.chuguan")
                .putExtra("com.sylanor.weixinhulian.base_extra", "{\"access_token\":\"xz1\",\"refresh_token\":\"xr1\",\"username\":\"u2\"}"));
        assertEquals("xz1", account("小智慧"));
        assertTrue(cloud.awaitRequest("POST /Api/ThirdPartyHandler.ashx").contains("\"accessToken\":\"xz1\""));
    }

    // job J3 (绿米: the lvmi broadcast keeps the openId/token and imports the positions)
    @Test
    public void lvmiTokenImportsThePositions() throws Exception {
        cloud.reply("query.position.info", "{\"code\":0,\"result\":[{\"positionId\":\"p1\",\"positionName\":\"卧室\"}]}")
                .reply("query.device.info", "{\"code\":0,\"result\":[{\"did\":\"w1\",\"deviceName\":\"墙壁开关\",\"model\":\"lumi.switch.b1lacn02\"}]}")
                .reply("query.scene.listBySubjectId", "{\"code\":0,\"result\":[]}");
        PreferenceManager.getDefaultSharedPreferences(Application.application).edit().putString(lvmiInterface.SETTING_URL, cloud.url()).commit();
        oauth2Activity activity = start("绿米");
        assertTrue(activity.url, activity.url.contains("state=AA%3ABB%3ACC%3A00%3A11%3A22"));
        send(activity, new Intent("com.sylanor.weixinhulian.lvmi")
                .putExtra("com.sylanor.weixinhulian.base_extra", "{\"access_token\":\"lm1\",\"openId\":\"o1\",\"refresh_token\":\"lr1\"}"));
        assertEquals("lm1", account("绿米"));
        // The device rows are written by the background import, so the test polls until "w1"
        // exists instead of checking once.
        CloudStandIn.await(() -> Application.daoSession.getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.Deviceid.eq("w1")).count() > 0);
    }

    // job J3 (涂鸦: the oauth broadcast sets the cloud address; the chosen home's devices and scenes are fetched)
    @Test
    public void tuyaOauthLetsTheUserChooseHomes() throws Exception {
        // The user "t1" has a single home, 7, and that home's device and scene lists are empty.
        cloud.reply("/v1.0/users/t1/homes", "{\"success\":true,\"result\":[{\"home_id\":7,\"name\":\"家\"}]}")
                .reply("/v1.0/homes/7/devices", "{\"success\":true,\"result\":[]}")
                .reply("/v1.0/homes/7/scenes", "{\"success\":true,\"result\":[]}");
        oauth2Activity activity = start("涂鸦智能");
        send(activity, new Intent("com.sylanor.weixinhulian.oauth").putExtra("com.sylanor.weixinhulian.type", "涂鸦")
                .putExtra("com.sylanor.weixinhulian.base_extra", "{\"success\":true,\"platform_url\":\"" + cloud.url() + "/v1.0/token\","
                        + "\"result\":{\"access_token\":\"ta1\",\"uid\":\"t1\",\"refresh_token\":\"tr1\"}}"));
        // The home list arrives in the background, so each poll drains the main looper until the
        // choice dialog has been shown.
        CloudStandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainMenu.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        cloud.awaitRequest("GET /v1.0/homes/7/devices");
        cloud.awaitRequest("GET /v1.0/homes/7/scenes");
        // The account row is written after the home is confirmed, so the test polls until exactly
        // one row exists before reading the token.
        CloudStandIn.await(() -> Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("涂鸦智能")).count() == 1);
        assertEquals("ta1", account("涂鸦智能"));
    }
}
