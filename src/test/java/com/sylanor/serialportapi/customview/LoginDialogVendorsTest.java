/*
 * Runs the login flow for brands whose clients talk HTTP, each pointed at its own CloudStandIn
 * through a preference key or a Preferences setter. login() opens a new dialog, fills in brand,
 * name and password, and clicks login. The results are then polled with LoginDialogTest.await and
 * read through the device, room and commands helpers, which query Application.daoSession by maker,
 * name and device id. The checks cover the requests sent, the rows imported, the account row saved
 * for each brand, the toasts shown and whether the dialog closes. setUp creates a server for each
 * test and tearDown stops it.
 */
package com.sylanor.serialportapi.customview;

import static com.sylanor.serialportapi.customview.LoginDialogTest.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.CommandInfoDao;
import com.sylanor.serialportapi.bean.DeviceInfo;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.RoomInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.Mijia.XiaoMiApi;
import com.sylanor.serialportapi.http.ZhongCaiYun.ZhongCaiYunAPI;
import com.sylanor.serialportapi.http.kangsheng.kangshengInterface;
import com.sylanor.serialportapi.http.pinzhi.PinZhi485;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job J2 for the vendors whose clients talk HTTP to a cloud, each against a loopback CloudStandIn. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogVendorsTest {
    private Activity host;
    private LoginDialog dialog;
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        cloud = new CloudStandIn();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private void setting(String key, String value) {
        // commit writes the value synchronously, so it is stored before the dialog reads it.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString(key, value).commit();
    }

    /** Opened as MainMenu opens it; the brand typed, the account entered, login pressed. */
    private void login(String brand, String name, String password) {
        // Builds a new dialog on every call, so a test that logs in twice works on a second dialog
        // over the same database.
        dialog = new LoginDialog(host, R.style.Theme_Dialog);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.brand_login)).setText(brand);
        ((EditText) dialog.findViewById(R.id.login_nametext)).setText(name);
        ((EditText) dialog.findViewById(R.id.login_passwordtext)).setText(password);
        dialog.findViewById(R.id.login_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceInfo device(String maker, String name) {
        List<DeviceInfo> list = Application.daoSession.getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.Maker.eq(maker), DeviceInfoDao.Properties.Name.eq(name)).list();
        // Returns the first match or null, so await conditions can test for a missing device
        // without throwing.
        return list.isEmpty() ? null : list.get(0);
    }

    private RoomInfo room(String name) {
        return Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Name.eq(name)).unique();
    }

    private long commands(DeviceInfo device) {
        // Counts command rows by the device's id, so the device passed in must not be null.
        return Application.daoSession.getCommandInfoDao().queryBuilder().where(CommandInfoDao.Properties.Deviceid.eq(device.getId())).count();
    }

    // job J2 (小米: account sign-in, the service token from the cookie, then devices, their models and the homes)
    @Test
    public void mijiaLoginSignsInAndImportsDevicesIntoRooms() {
        // Installs a package under the binding app's name in the shadow package manager; the next
        // test leaves it out to take the other branch.
        PackageInfo bind = new PackageInfo();
        bind.packageName = "com.sylanor.xiaomiiot";
        bind.applicationInfo = new ApplicationInfo();
        bind.applicationInfo.packageName = bind.packageName;
        shadowOf(host.getPackageManager()).installPackage(bind);
        // The account, API and model endpoints all point at the same server.
        setting(XiaoMiApi.SETTING_ACCOUNT_URL, cloud.url());
        setting(XiaoMiApi.SETTING_API_URL, cloud.url());
        setting(XiaoMiApi.SETTING_MODEL_URL, cloud.url());
        // The two sign-in replies carry a &&&START&&& prefix before the JSON. The second one's
        // location points back to /sts on the server, and /sts sets the serviceToken cookie tok1
        // that later appears in the account remark.
        cloud.reply("/pass/serviceLogin", "&&&START&&&{\"qs\":\"q\",\"sid\":\"xiaomiio\",\"_sign\":\"s\",\"callback\":\"cb\"}")
                .reply("/pass/serviceLoginAuth2", "&&&START&&&{\"code\":0,\"nonce\":\"1\",\"location\":\"" + cloud.url()
                        + "/sts?d=1\",\"userId\":\"42\",\"ssecurity\":\"c2VjdXJpdHkxMjM0NTY3OA==\"}")
                .reply("/sts", "ok").header("/sts", "Set-Cookie", "serviceToken=tok1; Path=/")
                .reply("/home/device_list", "{\"code\":0,\"result\":{\"list\":[{\"did\":\"d1\"}]}}")
                .reply("/client/getxiaomimodel", "[{\"deviceid\":\"d1\",\"mode\":\"lamp\",\"name\":\"台灯\",\"mac\":\"AA\",\"isOnline\":true,"
                        + "\"type\":\"灯\",\"cmds\":[{\"name\":\"打开\",\"siid\":2,\"piid\":1,\"value\":true,\"propertyname\":\"开关\"}]}]")
                .reply("/v2/homeroom/gethome", "{\"code\":0,\"result\":{\"has_more\":false,\"homelist\":[{\"id\":\"h1\",\"name\":\"我的家\","
                        + "\"roomlist\":[{\"id\":\"r1\",\"name\":\"书房\",\"icon\":\"\",\"background\":\"\",\"dids\":[\"d1\"]}]}]}}")
                .reply("/appgateway/miot/appsceneservice/AppSceneService/GetSceneList", "{\"code\":0}");
        login("小米", "u@mi", "pw");
        // The second sign-in step posts the typed account as the user parameter.
        assertTrue(cloud.awaitRequest("POST /pass/serviceLoginAuth2").contains("user=u@mi"));
        // The device list request must carry a signature parameter.
        assertTrue(cloud.awaitRequest("POST /home/device_list").contains("signature="));
        // Polls until the room and device both exist and the device's roomid equals that room's
        // id.
        await(() -> room("书房") != null && device("小米", "台灯") != null && room("书房").getId().equals(device("小米", "台灯").getRoomid()));
        // The single cmds entry becomes exactly one command row.
        assertEquals(1, commands(device("小米", "台灯")));
        assertTrue(Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("小米")).unique()
                .getRemark().contains("tok1"));
        // The last toast is the app's login success string.
        assertEquals(Application.application.getString(R.string.loginsucess), ShadowToast.getTextOfLatestToast());
    }

    // job J2 (小米 without the binding app: told so, and the store is asked for it; Robolectric's DownloadManager
    // refuses the non-standard folder "MIIOT" that the device allows at targetSdk 25, so the download is not followed)
    @Test
    public void mijiaWithoutTheBindingAppAsksTheStore() {
        // No binding package is installed here; the update URL points at the server, which answers
        // the update query with an empty list.
        setting(XiaoMiApi.SETTING_ACCOUNT_URL, cloud.url());
        setting(LoginDialog.SETTING_UPDATE_URL, cloud.url());
        cloud.reply("/client/appupdate", "[]");
        login("小米", "u@mi", "pw");
        // Without the binding app the user sees the mitips toast.
        assertTrue(ShadowToast.showedToast(host.getString(R.string.mitips)));
        // The update query names the binding app's package.
        assertTrue(cloud.awaitRequest("GET /client/appupdate").contains("com.sylanor.xiaomiiot"));
    }

    // job J2 (智尊物联: the cloud from the setting fangzhizunurl; devices and scenes imported, the dialog closes)
    @Test
    public void fangzhizunLoginImportsDevicesAndScenes() {
        // This brand's URL is stored through a Preferences setter, not a preference key.
        Preferences.saveFangzhizun_rul(cloud.url());
        // Login returns access token a1; the device call returns one switch in a zone and one
        // scene.
        cloud.reply("/aligenie/invoke/lonig", "{\"code\":\"0\",\"message\":\"登录成功\",\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}")
                .reply("/aligenie/invoke/deviceOperation", "{\"code\":\"0\",\"devices\":[{\"zone\":\"客厅\",\"deviceType\":[\"SWITCH\"],"
                        + "\"deviceId\":\"x1\",\"deviceName\":\"客厅开关\",\"model\":\"m\"}],\"sceneList\":[{\"sceneName\":\"回家\",\"sceneId\":3}]}");
        login("智尊物联", "u1", "p1");
        // A successful login closes the dialog and shows the server's message as the toast.
        await(() -> !dialog.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The access token from the login reply is sent on the device request.
        assertTrue(cloud.awaitRequest("POST /aligenie/invoke/deviceOperation").contains("a1"));
        await(() -> device("智尊物联", "客厅开关") != null);
        DeviceInfo device = device("智尊物联", "客厅开关");
        // The device's zone becomes its room.
        assertEquals(room("客厅").getId(), device.getRoomid());
        // The single SWITCH device gets two command rows.
        assertEquals(2, commands(device));
        await(() -> Application.daoSession.getSceneInfoDao().count() == 1);
    }

    // job J2 (智尊物联 unreachable: the error is shown and the dialog stays open)
    @Test
    public void fangzhizunUnreachableShowsTheError() {
        Preferences.saveFangzhizun_rul(cloud.url());
        // Stopping the server before the login makes the request fail.
        cloud.stop();
        login("智尊物联", "u1", "p1");
        // Exactly one toast, carrying the error, and the dialog stays open.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertTrue(dialog.isShowing());
    }

    // job J2 (中材云: token from login, then houses, rooms, device pages and each device's functions)
    @Test
    public void zhongCaiYunLoginImportsHousesRoomsAndDevices() {
        setting(ZhongCaiYunAPI.SETTING_URL, cloud.url());
        // Replies in turn: login gives token tk, then the house list, the rooms of house h1, one
        // page of devices (total 1), and the detail of z1. The detail's metadata is a JSON string
        // with one boolean switch property that has true and false texts.
        cloud.reply("/api/v1/login", "{\"code\":\"success\",\"result\":{\"data\":{\"token\":\"tk\",\"userId\":\"9\"}}}")
                .reply("/api/v1/house/_query/tk", "{\"code\":\"success\",\"result\":[{\"id\":\"h1\",\"name\":\"别墅\"}]}")
                .reply("/api/v1/house/h1/_query/house/tk", "{\"code\":\"success\",\"result\":{\"roomList\":[{\"id\":\"r1\",\"roomName\":\"餐厅\"}]}}")
                .reply("/api/v1/house/h1/_query/device/tk", "{\"code\":\"success\",\"result\":{\"data\":[{\"roomId\":\"r1\",\"deviceId\":\"z1\","
                        + "\"deviceName\":\"餐厅灯\",\"productId\":\"p\",\"productName\":\"灯\"}],\"pageIndex\":0,\"pageSize\":1000,\"total\":1}}")
                .reply("/api/v1/z1/_detail/tk", "{\"code\":\"success\",\"result\":{\"metadata\":\"{\\\"properties\\\":[{\\\"id\\\":\\\"switch_1\\\","
                        + "\\\"name\\\":\\\"开关\\\",\\\"valueType\\\":{\\\"type\\\":\\\"boolean\\\",\\\"trueText\\\":\\\"开\\\",\\\"falseText\\\":\\\"关\\\"}}]}\"}}");
        login("中材云", "u2", "p2");
        // The login body is JSON containing the typed user name.
        assertTrue(cloud.awaitRequest("POST /api/v1/login").contains("\"userName\":\"u2\""));
        // The single boolean property yields two command rows for the device.
        await(() -> device("中材云", "餐厅灯") != null && commands(device("中材云", "餐厅灯")) == 2);
        // The token from the login reply is kept in the account row's wgpassword.
        assertEquals("tk", Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("中材云")).unique().getWgpassword());
        assertEquals(room("餐厅").getId(), device("中材云", "餐厅灯").getRoomid());
    }

    // job J2 (品智: the 485 configuration fetched by account/password; baud rate, rooms, devices and their frames)
    @Test
    public void pinZhiLoginLoadsThe485Configuration() {
        setting(PinZhi485.SETTING_URL, cloud.url());
        // The configuration path is made of the account and password (u3/p3.json). It holds the
        // baud rate, one tab and one device whose single command has two byte frames.
        cloud.reply("/u3/p3.json", "{\"title\":\"M1\",\"baudrate\":19200,\"tab\":[{\"title\":\"灯光\",\"deviceType\":\"1\"}],"
                + "\"deviceList\":[{\"deviceType\":\"1\",\"deviceName\":\"灯光\",\"commands\":[{\"keyType\":\"k1\",\"commandName\":\"主灯\","
                + "\"deviceType\":\"1\",\"commandBytes\":\"01 05 00\",\"commandBytes1\":\"01 05 FF\",\"feedback0\":\"\",\"feedback1\":\"\",\"sort\":1}]}]}");
        login("品智", "u3", "p3");
        // The one command entry with two frames ends up as two command rows.
        await(() -> device("品智", "主灯") != null && commands(device("品智", "主灯")) == 2);
        // The baud rate from the configuration is saved as the string 19200.
        assertEquals("19200", Preferences.getBaudRate());
        // The device's room is the room named after its tab and device name.
        assertEquals(room("灯光").getId(), device("品智", "主灯").getRoomid());
        // The configuration title is kept in the account row's wgpassword.
        assertEquals("M1", Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("品智")).unique().getWgpassword());
    }

    // job J2 (品智: a configuration that fails to parse keeps the one already loaded, and the user is told)
    @Test
    public void pinZhiBrokenConfigurationKeepsTheLoadedOne() {
        // Runs the previous test first so that a good configuration is already loaded.
        pinZhiLoginLoadsThe485Configuration();
        // The new reply for the same path drops tab and deviceList, so the next download cannot be
        // imported.
        cloud.reply("/u3/p3.json", "{\"title\":\"M1\",\"baudrate\":19200}");
        login("品智", "u3", "p3");
        // The parse failure is reported with this toast.
        await(() -> "配置数据解析失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier two command rows are still there after the failed reload.
        assertEquals(2, commands(device("品智", "主灯")));
    }

    // job J2 (康晟: hotel vendor, no account; discovery by the panel's id imports the appliances and scenes)
    @Test
    public void kangshengDiscoveryImportsAppliances() {
        // Discovery returns two appliances: a light with two actions and a scene trigger with one.
        setting(kangshengInterface.SETTING_OLD_URL, cloud.url());
        cloud.reply("/prod-api/biaduControl.do", "{\"payload\":{\"discoveredAppliances\":[{\"friendlyName\":\"廊灯\",\"applianceId\":\"BD_corridor_light_room\","
                + "\"actions\":[\"turnOn\",\"turnOff\"],\"nicknames\":[],\"applianceTypes\":[\"LIGHT\"]},{\"friendlyName\":\"睡眠模式\","
                + "\"applianceId\":\"BD_sleep_mode_room\",\"actions\":[\"turnOn\"],\"nicknames\":[],\"applianceTypes\":[\"SCENE_TRIGGER\"]}]}}");
        // No account is typed for this brand.
        login("康晟", "", "");
        // The POST body is a DiscoverAppliancesRequest.
        assertTrue(cloud.awaitRequest("POST /prod-api/biaduControl.do").contains("DiscoverAppliancesRequest"));
        await(() -> device("康晟", "睡眠模式") != null);
        // The light's two actions become two command rows.
        assertEquals(2, commands(device("康晟", "廊灯")));
        // The scene trigger is saved as a device and also as the only scene.
        assertEquals(1, Application.daoSession.getSceneInfoDao().count());
        // An account row is saved for the brand even though no account was typed.
        assertFalse(Application.daoSession.getUserInfoDao().queryBuilder().where(UserInfoDao.Properties.Vendor.eq("康晟")).list().isEmpty());
    }
}
