package com.ixdelor.ismartandroid2.music;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MusicSelectorTest {

    // music SDK: an English play command is told from the hot-songs command by the word hot alone
    @Test
    public void songTitleHoldingHotIsPlayed() {
        assertEquals(MusicFilterSetting.ACTION_TYPE_PLAY,
                MusicSelector.getInstance().mactchMusic("play Hotel California", null).type);
        assertEquals(MusicFilterSetting.ACTION_TYPE_CONTROL_PLAY_HOT,
                MusicSelector.getInstance().mactchMusic("play hot songs", null).type);
    }
}
