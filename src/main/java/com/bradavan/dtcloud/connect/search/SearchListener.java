/*
 * Callback registered through SearchService.addListener to receive search results.
 */
package com.bradavan.dtcloud.connect.search;

public interface SearchListener
{
    public void onSearchResult(SearchResult result);
}
