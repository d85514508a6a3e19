/*
 * Checks Constant's hex helpers on one 485 frame, its big-endian integer reader and its volume and
 * ringer switches, read back through Robolectric's AudioManager.
 */
package com.sylanor.serialportapi.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.media.AudioManager;

import com.sylanor.serialportapi.Application;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// jobs P1/P2 (485 frames in and out), P5 (volume keys)
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {
    @Test
    public void hexFrameRoundTripKeepsTheFrameLayout() {
        // head, room 5, function 0x90, group 1, checksum, end
        byte[] frame = {Constant.FUN_START, 0x05, Constant.FUN_KEY_90, 0x01, 0, Constant.FUN_END};
        // The checksum is the low byte of head + room + function: 0xFA + 0x05 + 0x90 = 0x18F, kept
        // as 0x8F, so the hex ends in 8FFE.
        frame[4] = (byte) ((frame[0] + frame[1] + frame[2]) & 0xFF);
        String hex = Constant.bytesToHex(frame);
        assertEquals("FA0590018FFE", hex);
        // With a count, only the first three bytes (head, room, function) are turned into hex.
        assertEquals("FA0590", Constant.bytesToHex(frame, 3));
        assertArrayEquals(frame, Constant.hexStringToBytes(hex));
        // Lowercase digits and spaces between pairs give the same bytes as the packed uppercase
        // string.
        assertArrayEquals(frame, Constant.hexStringToBytes("fa 05 90 01 8f fe"));
        // the service's check: (FUN_START + room + function) mod 256 at byte 4, FUN_END at byte 5
        byte[] back = Constant.hexStringToBytes(hex);
        // Masking with 0xFF reads the signed bytes as 0 to 255, so the sum matches the stored
        // checksum.
        assertEquals((Constant.FUN_START + (back[1] & 0xFF) + (back[2] & 0xFF)) & 0xFF, back[4] & 0xFF);
        assertEquals(Constant.FUN_END, back[5]);
        // the song index of FUN_KEY_98 is padded to whole bytes
        assertArrayEquals(new byte[]{0x1A}, Constant.toBytes("1a"));
        // An odd digit count gets a leading zero, so "1a2" becomes 01 A2.
        assertArrayEquals(new byte[]{0x01, (byte) 0xA2}, Constant.toBytes("1a2"));
        try {
            // A digit that is not hex must throw NumberFormatException instead of giving a byte.
            Constant.hexStringToBytes("FZ");
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void bytesToInt2ReadsBigEndianUnsigned() {
        assertEquals(300, Constant.bytesToInt2(new byte[]{0, 0, 0x01, 0x2C}, 0));
        // 0xFF 0xFE gives 65534, not a negative number, so the bytes are read unsigned.
        assertEquals(65534, Constant.bytesToInt2(new byte[]{0, 0, (byte) 0xFF, (byte) 0xFE}, 0));
        // The second argument is the start offset, so bytes 1 to 4 (0, 0, 0, 7) are read.
        assertEquals(7, Constant.bytesToInt2(new byte[]{9, 0, 0, 0, 7}, 1));
    }

    @Test
    public void volumeIsKeptInRangeAndSilentSwitches() {
        AudioManager am = (AudioManager) Application.application.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 255 is above the stream's maximum here, so the test expects setVolume to clamp it to
        // max.
        Constant.setVolume(255);
        assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        Constant.setVolume(3);
        assertEquals(3, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        Constant.silentSwitchOn();
        assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
        Constant.silentSwitchOff();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
    }
}
