/*
 * Reacts to each search result for SmartConfigManipulator. It starts the UDP DeviceConnect
 * broadcast, which is created once with the user id, and starts the 45-second
 * SmartConfigTimeoutThread the first time a result arrives.
 */
package com.bradavan.dtcloud.connect.search;

import com.bradavan.dtcloud.connect.DeviceConnect;

class SearchResultHandler implements SearchListener
{
    final SmartConfigManipulator manipulator;

    SearchResultHandler(SmartConfigManipulator manipulator)
    {
        this.manipulator = manipulator;
    }

    @Override
    public void onSearchResult(SearchResult result)
    {
        if (this.manipulator.deviceConnect == null)
        {
            this.manipulator.deviceConnect = new DeviceConnect(this.manipulator.userId);
            this.manipulator.deviceConnect.setListener(this.manipulator);
        }
        // Called for every result; repeated calls on the same DeviceConnect are caught inside its
        // start.
        this.manipulator.deviceConnect.start();

        if (this.manipulator.timeoutThread3 == null)
        {
            this.manipulator.timeoutThread3 = this.manipulator.new SmartConfigTimeoutThread();
            this.manipulator.timeoutThread3.start();
        }
    }
}
