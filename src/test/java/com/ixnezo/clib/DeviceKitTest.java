/*
 * Checks under Robolectric that DevInfo.getUUID adopts an id left in a file on external storage,
 * deletes that file and keeps returning the id. It also checks that AirplugPeriodTimer.modify
 * accepts a timer that runs past midnight and rejects one whose on and off hours are both
 * INVALID_HOUR.
 */
package com.ixnezo.clib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

// job J2 (the device kit under the LAN scan of IxneZo): install id and device timers
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceKitTest {

    @Test
    public void uuidIsMovedFromExternalStorageOnceAndKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The file sits directly under the external storage root, and its parent is created so the
        // write below cannot fail on a missing directory.
        File ext = new File(Environment.getExternalStorageDirectory(), "ihome_p_uuid.txt");
        ext.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(ext)) {
            out.write("old-id".getBytes("utf-8"));
        }
        // The first call must return the file's text and remove the file; the second call, made
        // after the file is gone, shows the id no longer depends on that file.
        assertEquals("old-id", DevInfo.getUUID(context));
        assertFalse(ext.exists());
        assertEquals("old-id", DevInfo.getUUID(context));
    }

    @Test
    public void timerPastMidnightIsSet() {
        AirplugPeriodTimer timer = new AirplugPeriodTimer();
        timer.ext_data_type = 2;
        timer.id = 7;
        timer.hour = 23;
        timer.minute = 50;
        timer.duration = 30;
        // 23:50 plus a 30-minute duration wraps the day to 00:20; modify must return 0 and leave
        // duration at 30 with onoff true.
        assertEquals(0, timer.modify(1));
        assertEquals("00:20", timer.getOffTime());
        assertEquals(30, timer.duration);
        assertTrue(timer.onoff);
    }

    @Test
    public void timerWithoutTimesIsNotSent() {
        AirplugPeriodTimer timer = new AirplugPeriodTimer();
        timer.ext_data_type = 2;
        timer.id = 8;
        timer.resetTimeData();
        // Both hours are set to INVALID_HOUR after resetTimeData so modify sees a timer with no
        // times, for which it must return -5.
        timer.onHour = AirplugPeriodTimer.INVALID_HOUR;
        timer.offHour = AirplugPeriodTimer.INVALID_HOUR;
        assertEquals(-5, timer.modify(1));
    }
}
