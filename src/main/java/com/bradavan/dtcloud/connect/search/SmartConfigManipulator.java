/*
 * Singleton provisioning flow built on a search service. configure stores the network details and
 * user id, and start creates a DefaultSearchService for them and launches a one-shot
 * ConnectionChecker. Search results reach SearchResultHandler, which starts the timeout thread and
 * a DeviceConnect broadcast whose replies come back through onResponse. A device the callback
 * accepts, a failed connection check and the 45-second timeout each end in stop, which tears down
 * the search, the broadcast and the timer.
 */
package com.bradavan.dtcloud.connect.search;

import android.content.Context;

import com.bradavan.dtcloud.connect.DeviceConnect;
import com.bradavan.dtcloud.connect.LinkManipulator;
import com.bradavan.dtcloud.message.DeviceInfo;
import com.bradavan.dtcloud.util.DebugLog;
import com.bradavan.dtcloud.util.NetworkUtils;

public class SmartConfigManipulator extends LinkManipulator {

    private final String TAG = SmartConfigManipulator.class.getSimpleName();

    private final long timeoutMs = 3 * 15 * 1000;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a complete object.
     */
    private static volatile SmartConfigManipulator instance;

    private Context context;

    private String ssid;
    private String password;
    /**
     * Package-private so that SearchResultHandler can create the DeviceConnect with this id.
     */
    String userId;

    DeviceConnect deviceConnect = null;

    SearchService searchService;
    /**
     * Set true in start and false in stop; onResponse, ConnectionChecker and the timeout thread
     * act only while it is true.
     */
    volatile boolean running3 = false;
    /**
     * Created by SearchResultHandler on the first result, so the 45-second window counts from that
     * result rather than from start.
     */
    SmartConfigTimeoutThread timeoutThread3 = null;

    /**
     * One handler reused for every search service this instance creates.
     */
    private SearchListener listener = new SearchResultHandler(this);

    private SmartConfigManipulator()
    {
    }

    public static SmartConfigManipulator getInstance()
    {
        if (instance == null)
        {
            synchronized (SmartConfigManipulator.class)
            {
                if (instance == null)
                {
                    instance = new SmartConfigManipulator();
                }
            }
        }
        return instance;
    }

    /**
     * Only stores the values; start reads them, so configure must come first.
     */
    @Override
    public void configure(Context context, String ssid, String password,
                          String userId)
    {
        this.context = context;
        this.ssid = ssid;
        this.password = password;
        this.userId = userId;
    }

    @Override
    public void start()
    {
        super.start();

        running3 = true;
        // A previous search is stopped before being replaced, so calling start twice leaves only
        // the newest search service running.
        if (searchService != null)
        {
            searchService.stop();
        }
        // The BSSID is read from the context each time start runs.
        String bssid = NetworkUtils.getBssid(context);
        searchService = new DefaultSearchService(ssid, bssid, password, false,
                context);
        searchService.addListener(listener);

        // Checked on its own thread, so start returns without waiting for getResults.
        new Thread(new ConnectionChecker(this)).start();
    }

    @Override
    public void stop()
    {
        // running3 is cleared before the teardown, so a reply or timeout racing with stop is
        // ignored.
        super.stop();

        running3 = false;

        if (searchService != null)
        {
            searchService.stop();
            searchService = null;
        }

        if (deviceConnect != null)
        {
            deviceConnect.stop();
            deviceConnect = null;
        }

        if (timeoutThread3 != null)
        {
            timeoutThread3.stopped = true;
            timeoutThread3 = null;
        }
    }

    @Override
    public void onResponse(DeviceInfo device)
    {
        if (running3)
        {
            if (callback != null)
            {
                if (callback.onDeviceFound(device))
                {
                    stop();
                }
            }
        }
    }

    class SmartConfigTimeoutThread extends Thread
    {
        public volatile boolean stopped = false;

        @Override
        public void run()
        {
            long startTimeMs = System.currentTimeMillis();
            long usedTimeMs = 0;
            while (usedTimeMs < timeoutMs)
            {
                try
                {
                    if (stopped)
                    {
                        return;
                    }
                    // Polls every three seconds, so the timeout lands 45 to 48 seconds after the
                    // first search result.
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

            DebugLog.debug(TAG, "connect time out");

            // False if stop already ran on another thread.
            if (SmartConfigManipulator.this.running3)
            {
                if (callback != null)
                {
                    callback.onTimeout();
                }
                SmartConfigManipulator.this.stop();
            }
        }
    }
}
