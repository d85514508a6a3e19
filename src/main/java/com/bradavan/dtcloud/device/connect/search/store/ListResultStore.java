/*
 * Thread-safe result list. add appends a result and wakes every thread waiting on this store's
 * monitor. snapshot returns a copy that later adds leave unchanged.
 */
package com.bradavan.dtcloud.device.connect.search.store;

import com.bradavan.dtcloud.connect.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ListResultStore implements ResultStore {

    private final List<SearchResult> results = new ArrayList<SearchResult>();

    @Override
    public synchronized void add(SearchResult result) {
        results.add(result);
        notifyAll();
    }

    @Override
    public synchronized List<SearchResult> snapshot() {
        return new ArrayList<SearchResult>(results);
    }
}
