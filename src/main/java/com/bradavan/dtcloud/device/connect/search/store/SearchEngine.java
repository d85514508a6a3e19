/*
 * Construction opens a broadcast UDP socket and starts the background loop at once. The loop ends
 * 45 s after construction or after stop; it then closes the socket and wakes any waiters. Each
 * answer goes into the ResultStore and to every registered listener. getResults blocks on the
 * store's monitor until enough devices have answered or the loop has ended. If the socket cannot
 * be opened, the engine starts out already stopped, so getResults returns at once.
 */
package com.bradavan.dtcloud.device.connect.search.store;

import android.content.Context;

import com.bradavan.dtcloud.connect.search.DeviceSearchResult;
import com.bradavan.dtcloud.connect.search.SearchListener;
import com.bradavan.dtcloud.connect.search.SearchResult;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The smart-config engine. It broadcasts the Wi-Fi settings as one UDP datagram
 * "ssid$..&bssid$..&pwd$.." to port 18266 every 500 ms (unless scanOnly) and takes each datagram
 * answered to its socket as one configured device, whose text is the device id.
 */
public class SearchEngine {

    static final int PORT = 18266;
    static final long SEARCH_TIMEOUT_MS = 45 * 1000;

    private final ResultStore store;
    /**
     * Copy-on-write, so listeners added from other threads while the loop is iterating do not
     * disturb that iteration.
     */
    private final List<SearchListener> listeners = new CopyOnWriteArrayList<SearchListener>();
    private final byte[] frame;
    private final boolean scanOnly;
    /**
     * Set at construction, so the 45 s window also counts any time before the loop thread starts
     * running.
     */
    private final long startTime = System.currentTimeMillis();
    /**
     * Volatile because stop and the loop's finally block write it while the loop and getResults
     * read it on other threads.
     */
    private volatile boolean stopped = false;
    private DatagramSocket socket;

    public SearchEngine(String ssid, String bssid, String pwd, Context context, ResultStore store,
                        boolean scanOnly) {
        this.store = store;
        this.scanOnly = scanOnly;
        // Built once and resent each round. getBytes uses the platform default charset.
        this.frame = ("ssid$" + ssid + "&bssid$" + bssid + "&pwd$" + pwd).getBytes();
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            // Each round sends one frame and then waits up to 500 ms for one answer, so with no
            // answers a frame goes out about every 500 ms.
            socket.setSoTimeout(500);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loop();
                }
            }, "SearchEngine").start();
        } catch (Exception e) {
            e.printStackTrace();
            // Marking the engine stopped here lets getResults return at once when the socket could
            // not be set up.
            stopped = true;
        }
    }

    private void loop() {
        try {
            InetAddress broadcast = InetAddress.getByName("255.255.255.255");
            // The buffer is reused for every answer. Any datagram longer than 256 bytes is cut to
            // 256.
            byte[] buf = new byte[256];
            while (!stopped && System.currentTimeMillis() - startTime < SEARCH_TIMEOUT_MS) {
                if (!scanOnly) {
                    try {
                        socket.send(new DatagramPacket(frame, frame.length, broadcast, PORT));
                    } catch (Exception e) {
                        // no route for broadcast: keep listening
                    }
                }
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    // getLength limits the text to this datagram's bytes, so leftovers from a
                    // longer earlier answer in the reused buffer are excluded.
                    String id = new String(p.getData(), 0, p.getLength()).trim();
                    DeviceSearchResult r = new DeviceSearchResult(false, id, p.getAddress());
                    r.setConnected(true);
                    store.add(r);
                    for (SearchListener l : listeners) {
                        l.onSearchResult(r);
                    }
                } catch (java.net.SocketTimeoutException e) {
                    // next round
                }
            }
        } catch (Exception e) {
            // An exception that arrives after stop is not printed.
            if (!stopped) {
                e.printStackTrace();
            }
        } finally {
            // Runs on every exit: it marks the end, releases the socket and wakes getResults
            // waiters so they do not sit out their 500 ms poll.
            stopped = true;
            socket.close();
            synchronized (store) {
                store.notifyAll();
            }
        }
    }

    /**
     * Waits until count devices answered or the search ended. An empty search gives one result
     * that is neither connected nor local.
     */
    public List<SearchResult> getResults(int count) {
        // Waits on the store's own monitor; ListResultStore.add notifies that monitor, so each new
        // answer wakes the waiter to recount. The 500 ms bound rechecks stopped even when no
        // notify comes.
        synchronized (store) {
            while (!stopped && store.snapshot().size() < count) {
                try {
                    store.wait(500);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and whatever has answered so far is
                    // returned.
                    break;
                }
            }
        }
        List<SearchResult> all = store.snapshot();
        if (all.isEmpty()) {
            List<SearchResult> none = new ArrayList<SearchResult>();
            // Placeholder for the case with no answers: it is not connected and has a null id and
            // a null address, so callers always get a non-empty list.
            none.add(new DeviceSearchResult(false, null, null));
            return none;
        }
        // Example: with count 2 and 3 answers, this returns the first two. subList is a view over
        // the snapshot copy.
        return all.size() > count ? all.subList(0, count) : all;
    }

    /**
     * Only sets the flag. The loop notices it within about one 500 ms receive timeout and then
     * closes the socket.
     */
    public void stop() {
        stopped = true;
    }

    public void addListener(SearchListener listener) {
        listeners.add(listener);
    }
}
