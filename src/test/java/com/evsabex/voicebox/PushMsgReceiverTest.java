/*
 * Checks under Robolectric that a broadcast with action com.ixdelor.ACTION_IXDELOR_PUSH, limited
 * to the app's own package, ends up as one JSON string at a listener registered on the
 * GTcpPushManager instance. Each test registers a list as the listener, sends cmd 2 with a JSON
 * payload, idles the main looper so the broadcast is delivered, and reads data.content from the
 * single string received.
 */
package com.evsabex.voicebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

// A plain Application: the push broadcast reaches PushMsgReceiver through the manifest alone.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushMsgReceiverTest {

    // job Q7
    @Test
    public void pushPayloadReachesThePushListener() {
        List<String> got = new ArrayList<>();
        GTcpPushManager.getmInstance(RuntimeEnvironment.getApplication()).registerListener(got::add);
        Intent intent = new Intent("com.ixdelor.ACTION_IXDELOR_PUSH").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("cmd", 2).putExtra("payload", "{\"pushType\":1003}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so the listener only sees the push after
        // idle.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        // The payload carries only pushType 1003, yet the listener's content is expected to be the
        // text 停止播放.
        assertEquals("停止播放", JSONObject.parseObject(got.get(0)).getJSONObject("data").getString("content"));
    }

    // job Q7: a voice message pushed as an audio file name becomes the file's URL, a space as %20
    @Test
    public void pushedAudioFileNameBecomesItsUrl() {
        List<String> got = new ArrayList<>();
        GTcpPushManager.getmInstance(RuntimeEnvironment.getApplication()).registerListener(got::add);
        Intent intent = new Intent("com.ixdelor.ACTION_IXDELOR_PUSH").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // pushMsg is a JSON string nested inside the payload, holding type 2 and msg a b.mp3. Only
        // the end of the content is checked, so the URL's prefix is free while the space must come
        // out as %20.
        intent.putExtra("cmd", 2).putExtra("payload", "{\"pushType\":1006,\"pushMsg\":\"{\\\"type\\\":2,\\\"msg\\\":\\\"a b.mp3\\\"}\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        assertTrue(JSONObject.parseObject(got.get(0)).getJSONObject("data").getString("content").endsWith("a%20b.mp3"));
    }
}
