/*
 * Singleton provisioning flow that hands the Wi-Fi credentials to the EasyLink library and then
 * finds the device over UDP. configure stores the parameters and creates the EasyLink object, and
 * start sends them and launches a 45-second EasyLinkTimeoutThread. On success code 4000,
 * EasyLinkStartCallback starts a DeviceConnect broadcast, whose replies arrive in onResponse.
 * Either a device the callback accepts or the timeout calls stop, which halts EasyLink, the
 * broadcast and the timer.
 */
package com.bradavan.dtcloud.connect.easylink;

import android.content.Context;
import android.util.Log;

import com.bradavan.dtcloud.connect.DeviceConnect;
import com.bradavan.dtcloud.connect.LinkManipulator;
import com.bradavan.dtcloud.message.DeviceInfo;

import io.fogcloud.easylink.api.EasyLink;
import io.fogcloud.easylink.helper.EasyLinkParams;

public class EasyLinkManipulator extends LinkManipulator
{
    /**
     * Assigned only inside getInstance; volatile so the double-checked locking there publishes a
     * fully built object.
     */
    static volatile EasyLinkManipulator instance;

    final String TAG = EasyLinkManipulator.class.getSimpleName();

    private final long timeoutMs = 3 * 15 * 1000;

    private final int runSecond = 20 * 1000;
    private final int sleepTime = 50;

    /**
     * Separate from the base class's running flag, which only covers startSearch; this one guards
     * the EasyLink flow and gates onResponse and the timeout.
     */
    private volatile boolean running2 = false;
    private EasyLinkParams params;
    private Context context = null;

    /**
     * Created on demand by EasyLinkStartCallback and torn down in stop.
     */
    DeviceConnect deviceConnect = null;
    private EasyLinkTimeoutThread timeoutThread2;
    private EasyLink easyLink;
    String userId;

    public static EasyLinkManipulator getInstance()
    {
        if (instance == null)
        {
            synchronized (EasyLinkManipulator.class)
            {
                if (instance == null)
                {
                    instance = new EasyLinkManipulator();
                }
            }
        }
        return instance;
    }

    private EasyLinkManipulator()
    {
        this.timeoutThread2 = null;
        this.easyLink = null;
    }

    @Override
    public void configure(Context context, String ssid, String password, String userId)
    {
        this.context = context;
        this.userId = userId;

        params = new EasyLinkParams();
        params.ssid = ssid;
        params.password = password;
        params.runSecond = runSecond;
        params.sleeptime = sleepTime;
        easyLink = new EasyLink(this.context);
    }

    @Override
    public void start()
    {
        super.start();

        // A second start while running returns here, though super.start has already re-enabled
        // notices.
        if (this.running2)
        {
            return;
        }

        running2 = true;

        if (this.easyLink != null)
        {
            this.easyLink.startEasyLink(params, new EasyLinkStartCallback(this));
        }

        Log.e(TAG, "startEasyLink: " + "start");

        // The timer starts even when easyLink is null, so an unconfigured start still ends with
        // onTimeout after about 45 seconds.
        this.timeoutThread2 = new EasyLinkTimeoutThread();
        this.timeoutThread2.start();
    }

    @Override
    public void stop()
    {
        super.stop();

        // Cleared before teardown so that replies and a pending timeout are ignored from here on.
        running2 = false;

        if (easyLink != null)
        {
            easyLink.stopEasyLink(new EasyLinkStopCallback(this));
        }

        easyLink = null;

        if (this.deviceConnect != null)
        {
            this.deviceConnect.stop();
        }
        this.deviceConnect = null;

        if (this.timeoutThread2 != null)
        {
            this.timeoutThread2.stopped = true;
        }
        this.timeoutThread2 = null;
    }

    @Override
    public void onResponse(DeviceInfo device)
    {
        if (running2)
        {
            if (callback != null)
            {
                // The callback decides whether this device ends provisioning; returning false
                // keeps listening for more replies.
                if (callback.onDeviceFound(device))
                {
                    stop();
                }
            }
        }
    }

    class EasyLinkTimeoutThread extends Thread
    {
        public volatile boolean stopped = false;

        @Override
        public void run()
        {
            long startTimeMs = System.currentTimeMillis();
            long usedTimeMs = 0;
            // Polls every three seconds, so the timeout fires 45 to 48 seconds after start.
            while (usedTimeMs < timeoutMs)
            {
                try
                {
                    if (stopped)
                    {
                        return;
                    }
                    sleep(3 * 1000);
                    usedTimeMs = System.currentTimeMillis() - startTimeMs;
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                    break;
                }
            }

            if (stopped)
            {
                return;
            }

            Log.e(TAG, "easylink connect time out");

            // False when stop already ran on another thread before this one noticed stopped.
            if (EasyLinkManipulator.this.running2)
            {
                if (callback != null)
                {
                    callback.onTimeout();
                }
                EasyLinkManipulator.this.stop();
            }
        }
    }
}
