/*
 * Base for the provisioning flows: start and stop switch DeviceNoticeManager on and off, and
 * subclasses add their own setup through configure. It also runs a device search. startSearch
 * replaces any DeviceSearcher and routes its results through ResultForwarder while running is
 * true. It also starts a 45-second TimeoutThread, which calls callback.onTimeout and stopSearch if
 * nothing has ended the search first.
 */
package com.bradavan.dtcloud.connect;

import android.content.Context;

import com.bradavan.dtcloud.device.DeviceNoticeManager;
import com.bradavan.dtcloud.device2.DeviceSearcher;
import com.bradavan.dtcloud.util.DebugLog;

public abstract class LinkManipulator implements ResponseListener
{
    public ConnectCallback callback;

    private DeviceSearcher searchTask;
    private TimeoutThread timeoutThread;

    /**
     * Read by ResultForwarder and TimeoutThread on other threads, hence volatile; it is set true
     * just before the searcher starts so that early results are not dropped.
     */
    volatile boolean running = false;

    public void start()
    {
        DeviceNoticeManager.setEnabled(true);
    }

    public void stop()
    {
        DeviceNoticeManager.setEnabled(false);
    }

    public void setCallback(ConnectCallback callback)
    {
        this.callback = callback;
    }

    public abstract void configure(Context context, String ssid, String password, String userId);

    public void startSearch()
    {
        if (searchTask != null)
        {
            searchTask.stop();
        }
        searchTask = new DeviceSearcher("100");
        searchTask.setListener(new ResultForwarder(this));
        // An existing timeout thread is kept, so restarting the search does not reset its
        // 45-second window.
        if (this.timeoutThread == null)
        {
            this.timeoutThread = new TimeoutThread();
            this.timeoutThread.start();
        }

        this.running = true;
        searchTask.start();
    }

    public void stopSearch()
    {
        // Cleared first so that results or a timeout arriving during teardown are ignored.
        this.running = false;

        if (this.searchTask != null)
        {
            this.searchTask.stop();
            this.searchTask = null;
        }

        if (this.timeoutThread != null)
        {
            this.timeoutThread.stopped = true;
            this.timeoutThread = null;
        }
    }

    class TimeoutThread extends Thread
    {
        public volatile boolean stopped = false;
        public int timeoutMs = 45 * 1000;
        @Override
        public void run()
        {
            long startTimeMs = System.currentTimeMillis();
            long usedTimeMs = 0;
            // Checks every two seconds, so the timeout fires 45 to 47 seconds after the thread
            // starts, and a stop request can take up to two seconds to be noticed.
            while (usedTimeMs < timeoutMs)
            {
                try
                {
                    if (stopped)
                    {
                        return;
                    }
                    sleep(2 * 1000);
                    usedTimeMs = System.currentTimeMillis() - startTimeMs;
                }
                catch (InterruptedException e)
                {
                    // An interrupt skips the rest of the wait and goes on to the timeout handling
                    // below.
                    e.printStackTrace();
                    break;
                }
            }

            if (stopped)
            {
                return;
            }

            DebugLog.debug("LinkManipulator", "search time out");
            // False when a found device already ended the search before this thread noticed
            // stopped.
            if (LinkManipulator.this.running)
            {
                if (callback != null)
                {
                    callback.onTimeout();
                }
                stopSearch();
            }
        }
    }
}
