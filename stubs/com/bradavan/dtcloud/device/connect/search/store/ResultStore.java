/*
 * Stand-in for the smart-config engine's result store (the vendor Wi-Fi provisioning library is
 * not available).
 */
package com.bradavan.dtcloud.device.connect.search.store;

import com.bradavan.dtcloud.connect.search.SearchResult;

import java.util.List;

public interface ResultStore {

    void add(SearchResult result);

    List<SearchResult> snapshot();
}
