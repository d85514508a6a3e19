/*
 * Drives the settings screen the way a user does. Each test taps a preference row by its key,
 * fills in or picks a value in the dialog it opens, and confirms it. The tests then read the
 * result back through Preferences, through the application's recorded broadcasts, or through
 * BootBroadcast's 485 name. The helpers are layered: tap finds and clicks the row, edit and choose
 * build on tap, and ok presses the positive button. Every helper idles the main looper so that
 * posted work finishes before anything is asserted.
 */
package com.sylanor.serialportapi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.DialogPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.solnodor.dfzt485service.broadcast.BootBroadcast;
import com.sylanor.serialportapi.R;
import com.sylanor.serialportapi.utils.Preferences;

import java.net.BindException;
import java.net.DatagramSocket;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SettingsActivity activity;

    @Before
    public void setUp() {
        // A new activity is built for every test, so no dialog or list state carries over between
        // tests.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Taps the preference's row in the list, as the user does; returns its dialog, if any. */
    private Preference tap(String key) {
        // The row is found by scanning the list adapter for a Preference whose key matches, not by
        // position. Headers or other non-Preference rows are skipped.
        ListAdapter adapter = activity.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // No row view is passed. The item click alone makes the screen open the
                // preference's dialog, or run its own click handling, as a real tap would.
                activity.getListView().performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return (Preference) item;
            }
        }
        // A key with no row fails the test and names the key in the error.
        throw new AssertionError(key);
    }

    private void edit(String key, String text) {
        // The key must belong to an EditTextPreference, or the cast fails. The new text is typed
        // into its edit field before the dialog is confirmed.
        EditTextPreference preference = (EditTextPreference) tap(key);
        preference.getEditText().setText(text);
        ok(preference.getDialog());
    }

    private void choose(String key, int index) {
        DialogPreference preference = (DialogPreference) tap(key);
        // Clicking an item in a list dialog both selects the value and closes the dialog. The
        // index counts from 0 in the order of the preference's entries.
        shadowOf((AlertDialog) preference.getDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean broadcastSent(String action) {
        // All broadcasts the application has sent during this test are recorded, and a match on
        // the action alone is enough.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.stream().anyMatch(i -> action.equals(i.getAction()));
    }

    // job I1
    @Test
    public void transportTypeIsSavedAndAnnounced() {
        // Entry 1 of the transport list must be stored as "UDP" and must also announce the switch
        // by broadcast.
        choose("DeviceType", 1);
        assertEquals("UDP", Preferences.getSmartDeviceType());
        assertTrue(broadcastSent("com.sylanor.changetoudp"));
    }

    // job I2
    @Test
    public void baudRateIsSaved() {
        // Entry 3 of the baud rate list must be stored as "19200".
        choose("BAUDRATE", 3);
        assertEquals("19200", Preferences.getBaudRate());
    }

    // job I3: the panel address goes into the 485 power name (U6B board)
    @Test
    public void groupAndRoomSetThe485Address() {
        // The board type is written straight into default preferences so that the 485 name is
        // rebuilt for the U6B layout.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("device_type", "U6B").commit();
        // The starting name is "E0101A". Group "3" becomes "03" and room "12" stays "12", so they
        // replace the middle digits and the name becomes "E0312A".
        BootBroadcast.set485("E0101A");
        edit("groupid", "3");
        edit("roomid", "12");
        assertEquals("E0312A", BootBroadcast.g485PowerName());
        assertEquals(12, Preferences.getRoomid());
    }

    // job I4
    @Test
    public void localPortRebindsTheUdpHelper() throws Exception {
        int port;
        // Binding to port 0 lets the system pick a free port. The socket is closed at once, so the
        // port is free again for the setting.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        edit("localport", String.valueOf(port));
        assertEquals(port, Preferences.getLocalPORT());
        assertTrue(broadcastSent("com.sylanor.changetoudp"));
        // Binding the same port again must fail with BindException, which shows that the UDP
        // helper now holds it. If the bind succeeds, the thrown AssertionError is not caught by
        // the BindException handler and the test fails.
        try (DatagramSocket taken = new DatagramSocket(port)) {
            throw new AssertionError("XMUDPutil is not bound to " + port);
        } catch (BindException expected) {
        }
    }

    // job I5: a wrong admin password leaves the lock off; with the lock on, changes are refused
    @Test
    public void editLockNeedsThePasswordAndRefusesChanges() {
        // Tapping the lock row opens a custom password dialog instead of a preference dialog, so
        // that dialog is fetched as the latest one shown.
        tap("canedit");
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.msg_info)).setText("wrong");
        password.findViewById(R.id.I_btnSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Preferences.getCanEdit());
        assertEquals(activity.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());

        // The lock is turned on directly in Preferences rather than through the password dialog.
        Preferences.saveCanEdit(true);
        edit("ycsz", "500");
        // With the lock on, the edit to 500 is refused and the stored value stays at 300.
        assertEquals(300, Preferences.getYCSZ());
    }

    // job I6: the cloud URL dialog with its preset buttons (it threw on SDK 30+ before)
    @Test
    public void cloudUrlPresetIsSaved() {
        Dialog dialog = ((DialogPreference) tap("fangzhizunurl")).getDialog();
        // Before any change, the dialog's text field shows the URL that is currently stored.
        assertEquals(Preferences.getFangzhizun_url(), ((EditText) dialog.findViewById(R.id.editTextTextPersonName)).getText().toString());
        // The preset button fills the field, and the positive button then saves whatever the field
        // holds.
        dialog.findViewById(R.id.button5).performClick();
        ok(dialog);
        assertEquals("https://api1.vendor.example", Preferences.getFangzhizun_url());
    }

    // job I7
    @Test
    public void miscValuesAreSaved() {
        // With no lock set in this test, the same 500 that is refused in the lock test is kept.
        edit("ycsz", "500");
        edit("max_volume", "12");
        edit("hotelid_pre", "H01");
        assertEquals(500, Preferences.getYCSZ());
        assertEquals(12, Preferences.getMaxVolume());
        assertEquals("H01", Preferences.getHotelId());
    }
}
