/*
 * Holds one search hit. Whether it is local, its device id and its address are fixed at
 * construction; the connected flag, which starts false, is the only part that changes.
 */
package com.bradavan.dtcloud.connect.search;

import java.net.InetAddress;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceSearchResult implements SearchResult
{
    private final boolean local;
    private final String deviceId;
    private final InetAddress address;
    /**
     * An AtomicBoolean so that a setConnected on one thread is visible to isConnected calls on
     * another; the reference itself is never reassigned.
     */
    private AtomicBoolean connected;

    public DeviceSearchResult(boolean local, String deviceId, InetAddress address)
    {
        this.local = local;
        this.deviceId = deviceId;
        this.address = address;
        this.connected = new AtomicBoolean(false);
    }

    @Override
    public boolean isLocal()
    {
        return this.local;
    }

    @Override
    public String getDeviceId()
    {
        return this.deviceId;
    }

    @Override
    public boolean isConnected()
    {
        return connected.get();
    }

    public void setConnected(boolean connected)
    {
        this.connected.set(connected);
    }
}
