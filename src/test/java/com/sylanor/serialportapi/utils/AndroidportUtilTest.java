package com.sylanor.serialportapi.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sylanor.serialportapi.Application;
import com.sylanor.serialportapi.CompanionApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AndroidportUtilTest {

    // jobs P1/P2: where the RS485 service app is installed, frames go through it instead of the
    // serial port, and what the bus answers comes back to the listener
    @Test
    public void framesGoThroughTheInstalledRs485Service() throws Exception {
        CompanionApps.install485();
        AndroidportUtil port = Application.mAndroidportUtil;
        List<byte[]> answers = new CopyOnWriteArrayList<>();
        port.setOnDataReceiverListener((bytes, size) -> answers.add(Arrays.copyOf(bytes, size)));
        assertTrue(port.openCOM());
        shadowOf(Looper.getMainLooper()).idle();

        byte[] frame = {(byte) 0xFA, 0x01, 0x31, 0x00, 0x2C, (byte) 0xFE};
        port.sendCMD(frame);
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(frame, answers.get(0));
    }
}
