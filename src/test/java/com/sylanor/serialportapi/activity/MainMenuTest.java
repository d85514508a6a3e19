package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.sylanor.serialportapi.AppLauncher;
import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.SerialLine;
import com.sylanor.serialportapi.customview.LoginDialog;
import com.sylanor.serialportapi.services.serialportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    // the start: Application, its service on the serial line, and the launcher with its three pages
    @Test
    public void appStartsWithServiceAndLauncher() throws Exception {
        // The Robolectric runner has already created the application, so its static DAO session
        // and its database file can be checked before any activity starts.
        Application app = (Application) RuntimeEnvironment.getApplication();
        assertNotNull(Application.daoSession);
        assertTrue(app.getDatabasePath("smartcontroll-db").exists());
        // Only the first entry of the started list is checked, and it must be the serial port
        // service.
        assertTrue(AppLauncher.startServices(app).get(0) instanceof serialportService);

        // The frame is passed through unchanged; the test only needs the same bytes to come back
        // out on the line.
        byte[] frame = {(byte) 0xFA, 0x01, 0x31, 0x00, 0x2C, (byte) 0xFE};
        Application.mAndroidportUtil.sendCMD(frame);
        List<byte[]> received = null;
        // The line is polled up to 100 times, 20 ms apart, so the frame has roughly two seconds to
        // arrive. If nothing comes, the list stays empty and the get(size - 1) below fails with an
        // index error instead of a clean assertion message.
        for (int i = 0; i < 100; i++) {
            received = SerialLine.bus().received();
            if (!received.isEmpty()) {
                break;
            }
            Thread.sleep(20);
        }
        // The last received frame is compared, so any earlier traffic on the line does not matter.
        assertArrayEquals(frame, received.get(received.size() - 1));

        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ViewPager2 pager = menu.findViewById(R.id.view_pager_main);
        // The pager must hold exactly three pages, one for each tab used in the next test.
        assertEquals(3, pager.getAdapter().getItemCount());
    }

    // job A1: the tabs switch the pages and the tab background follows
    @Test
    public void tabsSwitchPages() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ViewPager2 pager = menu.findViewById(R.id.view_pager_main);
        menu.findViewById(R.id.ll2).performClick();
        // The click posts its page change to the main looper, which has to be drained before the
        // current item can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // Only the selected tab gets a background and the others are cleared. For example, after
        // ll2 is picked, ll1 reads null; after ll1 is picked again, autolayout reads null.
        assertNotNull(menu.findViewById(R.id.ll2).getBackground());
        assertNull(menu.findViewById(R.id.ll1).getBackground());
        // The tab order maps ll1 to page 0, ll2 to page 1 and autolayout to page 2.
        menu.findViewById(R.id.autolayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        menu.findViewById(R.id.ll1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        assertNull(menu.findViewById(R.id.autolayout).getBackground());
    }

    // job A2: the settings button opens the settings screen
    @Test
    public void settingsButtonOpensSettings() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        menu.findViewById(R.id.ll4).performClick();
        // The click starts the activity directly, so the next started intent is already recorded
        // without idling the looper.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        // Building SettingsActivity from the recorded intent shows that the screen the button
        // opens can actually be set up.
        Robolectric.buildActivity(SettingsActivity.class, next).setup();
    }

    // job A3: under a Chinese locale with no devices the vendor login opens on resume; closing it
    // makes the home and scene pages reload
    @Test
    @Config(qualifiers = "zh")
    public void loginOpensWhileNoDevicesAndItsCloseReloadsHome() {
        // A fresh database holds no devices, so under the zh qualifier the login dialog is already
        // showing once setup has run through resume.
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        assertTrue(login.isShowing());
        login.dismiss();
        // Closing the dialog sends its broadcast through the main looper, so the looper is idled
        // before the sent intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean reload = false;
        for (Intent i : shadowOf(menu.getApplication()).getBroadcastIntents()) {
            // Every broadcast sent so far is scanned, and one matching action is enough to count
            // as a reload.
            reload |= "yjy.smarthome.updatehomeinfo".equals(i.getAction());
        }
        assertTrue(reload);
    }

    // job A4: without the overlay right the system screen is asked for, and a refusal is told
    @Test
    public void overlayRightIsAskedFor() {
        // Overlays are refused before the activity is built, so the check in onCreate or onResume
        // sees the right as missing.
        ShadowSettings.setCanDrawOverlays(false);
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        // A cancelled result stands in for the user backing out of the system screen; the activity
        // must then show the refusal toast quoted below.
        shadowOf(menu).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertEquals("未允许取得权限，不能显示悬浮窗", ShadowToast.getTextOfLatestToast());
    }
}
