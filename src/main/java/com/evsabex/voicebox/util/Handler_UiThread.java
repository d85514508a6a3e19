package com.evsabex.voicebox.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main (UI) thread after a delay; the name only tells the task apart in logs.
 */
public class Handler_UiThread {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runTask(String name, Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
