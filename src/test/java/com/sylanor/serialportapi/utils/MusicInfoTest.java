package com.sylanor.serialportapi.utils;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

// job P5 (music relay: the player's song JSON gives the titles sent to the panel)
public class MusicInfoTest {
    @Test
    public void playerJsonGivesTitleAndDuration() {
        String list = "[{\"id\":\"7\",\"title\":\"晴天\",\"artist\":\"a\",\"duration\":245000,\"type\":\"ONLINE\"},{\"title\":\"Song 2\"}]";
        List<MusicInfo> songs = JsonUtils.getObjectList(list, MusicInfo.class);
        assertEquals(2, songs.size());
        assertEquals("晴天", songs.get(0).getTitle());
        assertEquals(245000L, songs.get(0).getDuration());
        assertEquals("Song 2", songs.get(1).getTitle());

        MusicInfo playing = JsonUtils.getObject("{\"title\":\"晴天\",\"duration\":245000}", MusicInfo.class);
        assertEquals("晴天", playing.getTitle());
        // what the push path builds is read back by the player the same way
        MusicInfo pushed = new MusicInfo();
        pushed.setTitle("t");
        pushed.setType(MusicInfo.Type.ONLINE);
        pushed.setDuration(Long.valueOf("1000"));
        assertEquals("t", JsonUtils.getObjectList("[" + JsonUtils.createJsonString(pushed) + "]", MusicInfo.class).get(0).getTitle());
    }
}
