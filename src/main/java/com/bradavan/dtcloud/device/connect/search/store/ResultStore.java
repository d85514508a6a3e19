/*
 * Storage for search results: they are added one at a time and read back as snapshot lists.
 */
package com.bradavan.dtcloud.device.connect.search.store;

import com.bradavan.dtcloud.connect.search.SearchResult;

import java.util.List;

public interface ResultStore {

    void add(SearchResult result);

    List<SearchResult> snapshot();
}
