/*
 * Covers the login dialog's own behaviour: switching between the brand list and the form, account
 * logins for two brands against loopback servers, logging out, and showing or hiding the
 * passwords. setUp only builds the host activity. open() creates and shows the dialog, and click,
 * type and chooseBrand drive its views, idling the main looper after each action. The static await
 * helper is shared with the other login dialog test classes. It wraps CloudStandIn.await and idles
 * the main looper on every poll, so results posted back from network threads are handled before
 * the condition is read.
 */
package com.sylanor.serialportapi.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;


import com.selrelio.open.standin.VendorServerStandIn;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.activity.oauth2Activity;
import com.sylanor.serialportapi.bean.FloorInfo;
import com.sylanor.serialportapi.bean.RoomInfoDao;
import com.sylanor.serialportapi.bean.UserInfo;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.LM.httpclientLM;
import com.sylanor.serialportapi.services.serialportService;
import com.sylanor.serialportapi.utils.Preferences;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private Activity host;
    private LoginDialog dialog;

    @Before
    public void setUp() {
        // Each test gets a new activity, fully set up, to host the dialog.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opened as MainMenu opens it (its login button). */
    private void open() {
        dialog = new LoginDialog(host, R.style.Theme_Dialog);
        dialog.show();
        // Idles so the dialog's start-up work has run before the test reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Waits (idling the main looper) until the condition holds. */
    static void await(BooleanSupplier condition) {
        // The looper idles inside the polled lambda, not just once before waiting, so each check
        // sees the callbacks delivered since the last one.
        CloudStandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return condition.getAsBoolean();
        });
    }

    private void chooseBrand(String brand) {
        RecyclerView list = dialog.findViewById(R.id.brand_recycler_view);
        // Finds the row by the brand's index in R.array.login_brand, so the rows must follow that
        // array's order.
        int position = Arrays.asList(host.getResources().getStringArray(R.array.login_brand)).indexOf(brand);
        // Lays the list out 20000 px tall so the chosen row has a view holder even far down the
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // job J1
    @Test
    public void pickingAVendorSetsUpTheFormOrOpensOAuth() {
        open();
        View brands = dialog.findViewById(R.id.brand_recycler_view);
        // The brand list is visible as soon as the dialog opens.
        assertEquals(View.VISIBLE, brands.getVisibility());
        // brand_choice_img toggles the list; the second click shows it again before a brand is
        // picked.
        click(R.id.brand_choice_img);
        assertEquals(View.GONE, brands.getVisibility());
        click(R.id.brand_choice_img);

        // For a brand with a form, choosing it fills the brand field, shows the gwpwdbody block
        // and hides the list.
        chooseBrand("科力屋");
        assertEquals("科力屋", ((EditText) dialog.findViewById(R.id.brand_login)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.gwpwdbody).getVisibility());
        assertEquals(View.GONE, brands.getVisibility());

        // Choosing the first brand hid the list, so it is opened again before the second pick.
        click(R.id.brand_choice_img);
        // This brand starts oauth2Activity with the brand in the Maker extra and closes the
        // dialog, instead of showing a form.
        chooseBrand("绿米");
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(oauth2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("绿米", started.getStringExtra("Maker"));
        assertFalse(dialog.isShowing());
    }

    // job J2 (卓居: the vendor SDK against its server stand-in; a wrong password is told and not saved)
    @Test
    public void zjLoginSavesTheAccountAndImportsTheGateway() throws Exception {
        // Serves one account (phone number and password) plus one hardware entry; the entry's name
        // later shows up as a room.
        VendorServerStandIn server = new VendorServerStandIn("13800000000", "secret");
        server.addHardware("7", "A1", "客厅网关");
        // These four system properties give the brand's client the server's HTTP URL, IP, domain
        // and TCP port, all on loopback.
        System.setProperty("selrelio.host", server.getHttpUrl());
        System.setProperty("selrelio.ip", "127.0.0.1");
        System.setProperty("selrelio.domain", "127.0.0.1");
        System.setProperty("selrelio.port", String.valueOf(server.getTcpPort()));
        // The static client is cleared before the login, and the finally block reads it back, so
        // the login path is expected to assign it.
        serialportService.zJinterfaceobj = null;
        try {
            open();
            type(R.id.brand_login, "卓居");
            type(R.id.login_nametext, "13800000000");
            // The wrong password comes first: the error toast must appear, no login name may be
            // saved and the dialog must stay open.
            type(R.id.login_passwordtext, "wrong");
            click(R.id.login_button);
            await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", Preferences.getZJLoginName());
            assertTrue(dialog.isShowing());

            type(R.id.login_passwordtext, "secret");
            click(R.id.login_button);
            // A correct login closes the dialog, and the name and password are then stored through
            // Preferences.
            await(() -> !dialog.isShowing());
            assertEquals("13800000000", Preferences.getZJLoginName());
            assertEquals("secret", Preferences.getZJPassword());
            // Picks the first broadcast with the changeSmartHomeMode action; its mode extra must
            // be 0, and the -1 default shows a missing extra.
            Intent mode = shadowOf(Application.application).getBroadcastIntents().stream()
                    .filter(i -> "com.sylanor.voice.changeSmartHomeMode".equals(i.getAction())).findFirst().get();
            assertEquals(0, mode.getIntExtra("mode", -1));
            // The hardware entry's name is imported as a room name.
            await(() -> Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Name.eq("客厅网关")).count() == 1);
        } finally {
            // Disconnects the client's socket before closing the server that it is connected to.
            serialportService.zJinterfaceobj.deviceControl.socketDisconect();
            server.close();
        }
    }

    // job J2 (朗迈: the account API on a loopback stand-in; the house's rooms are imported)
    @Test
    public void lmLoginSavesTheAccountAndImportsTheRooms() throws Exception {
        // Three replies in turn: login gives uid 7 and token t7, user info names house h1, and the
        // house definition lists one room for h1.
        CloudStandIn cloud = new CloudStandIn()
                .reply("/new/user/login", "{\"errcode\":\"0\",\"data\":{\"uid\":\"7\",\"token\":\"t7\",\"full_name\":\"Wang\"}}")
                .reply("/new/user/get_user_info", "{\"errcode\":\"0\",\"data\":{\"pm_house_id\":\"h1\",\"house_type_id\":\"2\",\"community_id\":\"c3\"}}")
                .reply("/house_define/get_house_define", "{\"errcode\":\"0\",\"data\":[{\"id\":\"5\",\"pm_house_id\":\"h1\",\"define_name\":\"客厅\"}]}");
        // Both URL settings point at the server root with a trailing slash.
        PreferenceManager.getDefaultSharedPreferences(host).edit().putString(httpclientLM.SETTING_URL, cloud.url() + "/")
                .putString(httpclientLM.SETTING_CLOUD_URL, cloud.url() + "/").commit();
        // The static init flag and cached login data are reset so this login starts from scratch.
        httpclientLM.hasinit = false;
        httpclientLM.loginData = null;
        try {
            open();
            type(R.id.brand_login, "朗迈");
            type(R.id.login_nametext, "u1");
            type(R.id.login_passwordtext, "p1");
            click(R.id.login_button);
            // The login is sent as a POST whose body carries the typed user name.
            assertTrue(cloud.awaitRequest("POST /new/user/login").contains("username=u1"));
            await(() -> !dialog.isShowing());
            assertEquals("u1", Preferences.getLoginName());
            assertEquals("p1", Preferences.getPassword());
            // The room named in the house definition is imported exactly once.
            assertEquals(1, Application.daoSession.getRoomInfoDao().queryBuilder().where(RoomInfoDao.Properties.Name.eq("客厅")).count());
        } finally {
            cloud.stop();
        }
    }

    // job J4
    @Test
    public void logOutWipesTheDataAndTheAccounts() {
        // Seeds a floor and an account so the logout can be seen wiping both tables.
        FloorInfo floor = new FloorInfo();
        floor.setName("一楼");
        Application.daoSession.getFloorInfoDao().insert(floor);
        UserInfo account = new UserInfo();
        account.setVendor("科力屋");
        account.setUserName("u1");
        Application.daoSession.getUserInfoDao().insert(account);
        // With the ZJ login name empty, the name field is expected to be filled from the saved
        // account row.
        Preferences.saveZJLoginName("");
        open();
        assertEquals("u1", ((EditText) dialog.findViewById(R.id.login_nametext)).getText().toString());

        // exit_button opens a confirmation dialog, and I_btnSubmit on that dialog confirms the
        // logout.
        click(R.id.exit_button);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.I_btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Application.daoSession.getFloorInfoDao().count());
        assertEquals(0, Application.daoSession.getUserInfoDao().count());
        // After logging out, the dialog goes back to showing the brand list.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.brand_recycler_view).getVisibility());
    }

    // job J5
    @Test
    public void passwordsCanBeShownAndHidden() {
        open();
        EditText password = dialog.findViewById(R.id.login_passwordtext);
        EditText gateway = dialog.findViewById(R.id.login_passwordgwpwd);
        // Both fields are masked first so that the toggles start from a known state.
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        gateway.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Each eye icon switches only its own field; a shown field gets the HideReturns
        // transformation.
        click(R.id.showpassword_img);
        click(R.id.showpasswordgwpwd_img);
        assertEquals(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(HideReturnsTransformationMethod.getInstance(), gateway.getTransformationMethod());
        // A second click on the same icon masks that field again.
        click(R.id.showpassword_img);
        assertEquals(PasswordTransformationMethod.getInstance(), password.getTransformationMethod());
    }
}
