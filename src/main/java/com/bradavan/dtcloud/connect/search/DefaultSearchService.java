/*
 * A SearchService backed by a SearchEngine that writes into a list-based ResultStore; every call
 * is handed straight to the engine.
 */
package com.bradavan.dtcloud.connect.search;

import android.content.Context;

import com.bradavan.dtcloud.device.connect.search.store.ListResultStore;
import com.bradavan.dtcloud.device.connect.search.store.ResultStore;
import com.bradavan.dtcloud.device.connect.search.store.SearchEngine;

import java.util.List;

public class DefaultSearchService implements SearchService
{
    /**
     * Created per service instance and given to the engine at construction.
     */
    private ResultStore store = new ListResultStore();
    public SearchEngine searchEngine;

    public DefaultSearchService(String ssid, String bssid, String password,
                                boolean scanOnly, Context context)
    {
        searchEngine = new SearchEngine(ssid, bssid, password, context, store,
                scanOnly);
    }

    @Override
    public List<SearchResult> getResults(int count)
    {
        // Zero or a negative count means no limit: getResults(0) asks the engine for
        // Integer.MAX_VALUE results.
        if (count <= 0)
        {
            count = Integer.MAX_VALUE;
        }
        return searchEngine.getResults(count);
    }

    @Override
    public void stop()
    {
        searchEngine.stop();
    }

    @Override
    public void addListener(SearchListener listener)
    {
        searchEngine.addListener(listener);
    }
}
