/*
 * Read-only view of one search hit: its device id and whether it is local or connected.
 */
package com.bradavan.dtcloud.connect.search;

public interface SearchResult
{
    boolean isLocal();
    String getDeviceId();
    boolean isConnected();
}
