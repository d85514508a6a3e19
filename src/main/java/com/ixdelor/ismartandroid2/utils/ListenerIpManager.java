/*
 * Polls for the device's IPv4 site-local address every two seconds on a background thread and
 * reports changes. The first getInstance call builds the singleton, and its constructor starts the
 * polling worker on a cached thread pool. The worker compares each address found with
 * GConstant.LOCAL_IP. On a change it updates that shared field and calls the registered IpListener
 * with true and the new address, so a listener set later misses earlier changes.
 */
package com.ixdelor.ismartandroid2.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 类描述：监听网络数据
 * 
 */
public class ListenerIpManager {
    private static final String TAG = ListenerIpManager.class.getName();

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ListenerIpManager mInstance = null;
    private ExecutorService mListenerIpPoo = Executors.newCachedThreadPool();

    class ListenerIpWorker implements Runnable {

        public void run() {
            // Runs for the life of the process, and an interrupt is only logged before polling
            // continues.
            while (true) {
                try {
                    String ip = getLocalIP();
                    // When no address is found, getLocalIP returns "". Unless LOCAL_IP already
                    // holds "", that counts as a change and is stored and reported.
                    if (ip != null && !GConstant.LOCAL_IP.equals(ip)) {
                        GConstant.LOCAL_IP = ip;
                        if (listener != null) {
                            listener.ipChanger(true, ip);
                        }
                    }
                    Thread.sleep(2000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ListenerIpManager getInstance() {
        if (mInstance == null) {
            synchronized (ListenerIpManager.class) {
                if (mInstance == null) {
                    mInstance = new ListenerIpManager();
                }
            }
        }
        return mInstance;
    }

    private ListenerIpManager() {
        mListenerIpPoo.execute(new ListenerIpWorker());
    }

    private String getLocalIP() {

        boolean b = false;
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> infos = NetworkInterface.getNetworkInterfaces();
            // Stops at the first address that is site-local (10/8, 172.16/12 or 192.168/16 for
            // IPv4), is not loopback and has no colon, which excludes IPv6.
            while (infos.hasMoreElements() && !b) {
                NetworkInterface niFace = infos.nextElement();
                Enumeration<InetAddress> enumIpAddr = niFace.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    inetAddress = enumIpAddr.nextElement();
                    if (inetAddress.isSiteLocalAddress()
                            && !inetAddress.isLoopbackAddress()
                            && inetAddress.getHostAddress().indexOf(":") == -1) {
                        b = true;
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns "" when no address qualifies or when enumerating the interfaces throws.
        return b ? inetAddress.getHostAddress() : "";
    }

    public IpListener listener;

    public void setListener(IpListener listener) {
        this.listener = listener;
    }

    public interface IpListener {
        void ipChanger(boolean changer, String ip);
    }
}
