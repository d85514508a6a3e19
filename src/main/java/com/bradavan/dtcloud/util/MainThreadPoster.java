/*
 * Runs tasks on the main thread through a single Handler bound to the main looper, created lazily
 * at the first post.
 */
package com.bradavan.dtcloud.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程执行
 */
public class MainThreadPoster {

    private static Handler handler;

    public static synchronized void post(Runnable task) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(task);
    }
}
