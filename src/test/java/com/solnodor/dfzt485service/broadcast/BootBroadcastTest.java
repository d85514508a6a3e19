/*
 * Checks that a com.solnodor.485_change broadcast replaces the name stored by BootBroadcast.set485
 * with its type extra, as read back by g485PowerName.
 */
package com.solnodor.dfzt485service.broadcast;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

// A plain Application: the broadcast reaches BootBroadcast through the manifest alone.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BootBroadcastTest {

    // job Q4
    @Test
    public void change485BroadcastStoresThePowerName() {
        // Starts from a different value so the assertion can only pass if the broadcast changed
        // it.
        BootBroadcast.set485("E0101A");
        Intent intent = new Intent("com.solnodor.485_change");
        intent.putExtra("type", "E0312A");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the receiver before the assertion runs.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("E0312A", BootBroadcast.g485PowerName());
    }
}
