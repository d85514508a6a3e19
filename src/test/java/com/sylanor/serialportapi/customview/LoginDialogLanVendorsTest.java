/*
 * Exercises the login dialog for brands reached on the local network or by a gateway id. Each test
 * points the brand's client at a loopback server through a key in the default SharedPreferences,
 * then picks or types the brand and triggers a login or a scan. It then polls
 * Application.daoSession until the expected devices or account row appear. setUp gives every test
 * a fresh host activity, server and shown dialog. The helpers wrap typing, clicking with a
 * main-looper idle, counting devices by maker and name, and clicking rows of the brand list. Waits
 * use LoginDialogTest.await, which idles the main looper between checks.
 */
package com.sylanor.serialportapi.customview;

import static com.sylanor.serialportapi.customview.LoginDialogTest.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnezo.standin.LanGateway;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.bean.DeviceInfoDao;
import com.sylanor.serialportapi.bean.UserInfoDao;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.HttpCallback;
import com.sylanor.serialportapi.http.IxneZo.IxneZoApi;
import com.sylanor.serialportapi.http.diqiucang.diqiucangapi;
import com.sylanor.serialportapi.http.diqiucang.diqiucangapi2;
import com.sylanor.serialportapi.http.hongyu.hongyuApi;
import com.sylanor.serialportapi.http.snb.snbUDPinterface;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogLanVendorsTest {
    private Activity host;
    private LoginDialog dialog;
    private CloudStandIn cloud;
    private SharedPreferences settings;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        cloud = new CloudStandIn();
        settings = PreferenceManager.getDefaultSharedPreferences(host);
        dialog = new LoginDialog(host, R.style.Theme_Dialog);
        dialog.show();
        // Lets the work posted while showing the dialog finish before a test starts typing.
        idle();
    }

    @After
    public void tearDown() {
        // Each test has its own server, stopped here whether the test passed or failed.
        cloud.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        // Idling after the click runs the handler and whatever it posted to the main looper.
        idle();
    }

    private void type(int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Returns a count rather than a boolean, so a test can also detect duplicate rows.
     */
    private long devices(String maker, String name) {
        return Application.daoSession.getDeviceInfoDao().queryBuilder()
                .where(DeviceInfoDao.Properties.Maker.eq(maker), DeviceInfoDao.Properties.Name.eq(name)).count();
    }

    /** Clicks row position of the list the dialog shows in brand_recycler_view. */
    private void clickRow(int position) {
        RecyclerView list = dialog.findViewById(R.id.brand_recycler_view);
        // RecyclerView creates view holders only for laid-out rows. Measuring and laying it out
        // 20000 px tall gives rows far down the list a holder, so findViewHolderForAdapterPosition
        // does not return null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private void chooseBrand(String brand) {
        // Maps the brand to its index in R.array.login_brand, relying on the list rows following
        // that array's order; a brand missing from the array gives -1.
        clickRow(Arrays.asList(host.getResources().getStringArray(R.array.login_brand)).indexOf(brand));
    }

    // job J2 (翃宇: gateway id only; token, then the device list is imported)
    @Test
    public void hongyuLoginFetchesATokenAndImportsTheDevices() {
        // The token reply supplies userId u9 and token tk9, both checked below; the list reply
        // holds one device.
        cloud.reply("/api/getToken", "{\"data\":{\"userId\":\"u9\",\"userToken\":\"tk9\",\"expireTime\":7200}}")
                .reply("/api/list", "{\"data\":[{\"type\":\"灯\",\"deviceId\":\"d1\",\"name\":\"客厅灯\",\"state\":1}]}");
        // The base URL ends in /api, so the client's getToken and list calls land on the
        // registered paths.
        settings.edit().putString(hongyuApi.SETTING_URL, cloud.url() + "/api").commit();
        type(R.id.brand_login, "翃宇");
        // Only the gateway id is typed; no password is entered for this brand.
        type(R.id.login_nametext, "gw9");
        click(R.id.login_button);
        assertTrue(cloud.awaitRequest("GET /api/getToken").contains("gateway=gw9"));
        // The token from the first reply has to reach the second request as a query parameter.
        assertTrue(cloud.awaitRequest("GET /api/list").contains("token=tk9"));
        await(() -> devices(hongyuApi.Maker, "客厅灯") == 1);
        // The saved user name is the userId from the token reply, not the typed gateway id.
        assertEquals("u9", Application.daoSession.getUserInfoDao().queryBuilder()
                .where(UserInfoDao.Properties.Vendor.eq(hongyuApi.Maker)).unique().getUserName());
    }

    // job J2 (地球仓 by gateway id; 地球仓signal logs in with the default password when none is typed)
    @Test
    public void diqiucangLoginsImportTheGateway() {
        // The signal login is answered with code 500; the test only checks that the request goes
        // out.
        cloud.reply("/select/gateways/", "{\"code\":\"200\",\"data\":[{\"gateways\":\"gw1\",\"type\":\"19\",\"id\":\"c1\"}]}")
                .reply("/signal/login", "{\"code\":\"500\",\"msg\":\"no\"}");
        // The two clients get separate base URLs: the server root, and the same server under
        // /signal.
        settings.edit().putString(diqiucangapi.SETTING_URL, cloud.url())
                .putString(diqiucangapi2.SETTING_URL, cloud.url() + "/signal").commit();
        type(R.id.brand_login, "地球仓");
        type(R.id.login_nametext, "gw1");
        click(R.id.login_button);
        assertTrue(cloud.awaitRequest("POST /select/gateways/").contains("gw1"));
        // A single gateway record with id c1 has to end up as two devices, c1-1 and c1-2.
        await(() -> devices(diqiucangapi.Maker, "c1-1") == 1 && devices(diqiucangapi.Maker, "c1-2") == 1);

        type(R.id.brand_login, "地球仓signal");
        // With the password left empty, the request must still carry the default value checked
        // below.
        type(R.id.login_passwordtext, "");
        click(R.id.login_button);
        assertTrue(cloud.awaitRequest("POST /signal/login").contains("diqiucang"));
    }

    // job J2 (地球仓: fetching the same gateway again adds no second set of devices)
    @Test
    public void diqiucangRefreshAddsNoDuplicates() throws Exception {
        cloud.reply("/select/gateways/", "{\"code\":\"200\",\"data\":[{\"gateways\":\"gw1\",\"type\":\"19\",\"id\":\"c1\"}]}");
        settings.edit().putString(diqiucangapi.SETTING_URL, cloud.url()).commit();
        // Calls getDevices directly twice for the same gateway and waits for each reply. onError
        // does not count down, so a failed fetch shows up as the 5 second wait running out.
        for (int i = 0; i < 2; i++) {
            CountDownLatch done = new CountDownLatch(1);
            new diqiucangapi().getDevices("gw1", new HttpCallback<String>() {
                public void onError(Request request, Exception e, String msg) { }
                public void onResponse(String response) { done.countDown(); }
            });
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
        // After two fetches there is still exactly one device of each name.
        assertEquals(1, devices(diqiucangapi.Maker, "c1-1"));
    }

    // job J2 (SNB: the LAN search finds the gateway, then the MD5-key login imports its devices)
    @Test
    public void snbSearchThenLoginImportsTheDevices() throws Exception {
        // validate returns signKey k1, which is later expected inside the saved account remark as
        // md5key.
        cloud.reply("/user/validate.dhtml", "{\"result\":\"true\",\"signKey\":\"k1\"}")
                .reply("/device/get_all_device_by_simple.dhtml", "[{\"id\":\"d1\",\"type\":\"SWITCH\",\"groupName\":\"卧室\",\"deviceWayList\":[{\"id\":\"w1\",\"name\":\"卧室灯\",\"status\":\"ON\"}]}]")
                .reply("/scene/list.dhtml", "[]");
        // A UDP socket on an ephemeral loopback port plays the gateway. try-with-resources closes
        // it at the end, which also ends a receive still waiting on the thread.
        try (DatagramSocket gateway = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            // Answers exactly one probe, replying to the sender's address with JSON whose port is
            // the HTTP server's port, so the later login requests reach that server.
            new Thread(() -> {
                try {
                    // The probe's content is never read; the 64-byte buffer is only there to
                    // receive it.
                    DatagramPacket probe = new DatagramPacket(new byte[64], 64);
                    gateway.receive(probe);
                    byte[] reply = ("{\"serverId\":\"s1\",\"serverName\":\"家\",\"port\":\"" + cloud.getListeningPort() + "\"}").getBytes("UTF-8");
                    gateway.send(new DatagramPacket(reply, reply.length, probe.getSocketAddress()));
                } catch (Exception ignored) {
                }
            }).start();
            // The search host and port settings aim the dialog's probe at this socket.
            settings.edit().putString(snbUDPinterface.SETTING_SEARCH_HOST, "127.0.0.1")
                    .putInt(snbUDPinterface.SETTING_SEARCH_PORT, gateway.getLocalPort()).commit();
            chooseBrand("SNB");
            // Starts the search; the gateways found are shown in the same brand_recycler_view.
            click(R.id.querygatway_img);
            RecyclerView list = dialog.findViewById(R.id.brand_recycler_view);
            // Waits until the adapter holds exactly the one gateway that answered.
            await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
            // Picking the found gateway comes before typing the account, as the login depends on
            // the selection.
            clickRow(0);
            type(R.id.login_nametext, "admin");
            type(R.id.login_passwordtext, "pw");
            click(R.id.login_button);
            assertTrue(cloud.awaitRequest("GET /user/validate.dhtml").contains("username=admin"));
            await(() -> devices(snbUDPinterface.Maker, "卧室灯") == 1);
            // The remark holds JSON that includes md5key with the value taken from signKey.
            assertTrue(Application.daoSession.getUserInfoDao().queryBuilder()
                    .where(UserInfoDao.Properties.Vendor.eq("SNB")).unique().getRemark().contains("\"md5key\":\"k1\""));
        }
    }

    // job J2 (悟家: choosing the vendor scans the LAN and imports the gateway)
    @Test
    public void choosingIxneZoScansTheLan() throws Exception {
        // Runs a gateway with id 7 and a name on a loopback port; try-with-resources closes it
        // when the test ends.
        try (LanGateway gateway = new LanGateway(7L, "悟家网关")) {
            settings.edit().putString(IxneZoApi.SETTING_SCAN_HOST, "127.0.0.1")
                    .putInt(IxneZoApi.SETTING_SCAN_PORT, gateway.getPort()).commit();
            // The static scan timeout is set before choosing the brand, because choosing it is
            // what starts the scan.
            IxneZoApi.scanTimeout = 500;
            // No login click: choosing this brand alone scans the network.
            chooseBrand("悟家");
            // The gateway found by the scan is stored as a device under its name.
            await(() -> devices(IxneZoApi.Maker, "悟家网关") == 1);
        }
    }
}
