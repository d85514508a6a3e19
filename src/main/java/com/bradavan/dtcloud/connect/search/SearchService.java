/*
 * Contract for a running search: fetch up to a given number of results, register listeners, and
 * stop.
 */
package com.bradavan.dtcloud.connect.search;

import java.util.List;

public interface SearchService
{
    public List<SearchResult> getResults(int count);
    public void stop();
    public void addListener(SearchListener listener);
}
