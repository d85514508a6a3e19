package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.http.CloudStandIn;
import com.sylanor.serialportapi.http.Tuya.tuyazhinengUtil;
import com.sylanor.serialportapi.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TuyaBindYJYActivityTest {
    /**
     * This is the local server that answers the credential lookup. It is stopped after each test.
     */
    private CloudStandIn appServer;

    @Before
    public void setUp() throws Exception {
        // These statics persist across tests in the same process, so they are reset before each
        // activity is built.
        tuyazhinengUtil.ioTSDKManager = null;
        tuyazhinengUtil.tuyapawangurl = "";
        // the app server that hands out SDK credentials knows none for this panel
        appServer = new CloudStandIn();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(tuyazhinengUtil.SETTING_UUIDURL, appServer.url() + "/app/tuya/uuid").commit();
    }

    @After
    public void tearDown() {
        appServer.stop();
    }

    // job K1
    @Test
    public void enteredCredentialsAreSavedAndStartTheSdk() {
        Robolectric.buildActivity(TuyaBindYJYActivity.class).setup();
        appServer.awaitRequest("GET /app/tuya/uuid");
        AlertDialog config = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(config.isShowing());
        ((EditText) config.findViewById(R.id.et_pid)).setText("p1");
        ((EditText) config.findViewById(R.id.et_uid)).setText("u1");
        ((EditText) config.findViewById(R.id.et_ak)).setText("k1");
        // Pressing confirm stores the three entries under their preference keys and starts the
        // SDK, so the manager is no longer null afterwards.
        config.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("p1", Preferences.gettypid());
        assertEquals("u1", Preferences.gettyuuid());
        assertEquals("k1", Preferences.gettyauthkey());
        assertNotNull(tuyazhinengUtil.ioTSDKManager);
    }

    // job K2
    @Test
    public void bindingLinkShowsTheQrCode() {
        TuyaBindYJYActivity activity = Robolectric.buildActivity(TuyaBindYJYActivity.class).setup().get();
        Intent init = new Intent("com.sylanor.tuya.init");
        // The extra is a JSON object whose shortUrl field holds the link that the QR code encodes.
        init.putExtra("tuyaurl", "{\"shortUrl\":\"https://bind.example/q?uuid=u1\"}");
        activity.sendBroadcast(init);
        shadowOf(Looper.getMainLooper()).idle();

        ImageView qrcode = activity.findViewById(R.id.qrcode);
        assertEquals(View.VISIBLE, qrcode.getVisibility());
        // The QR image must be 400 pixels wide. The reset control is hidden and the tip text
        // replaces whatever was shown before.
        assertEquals(400, qrcode.getDrawable().getIntrinsicWidth());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.reset).getVisibility());
        assertEquals(activity.getString(R.string.tuyabindtips), ((TextView) activity.findViewById(R.id.bindtuya_text)).getText().toString());
    }
}
