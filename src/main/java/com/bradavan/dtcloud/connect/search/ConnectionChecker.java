/*
 * Runs once on its own thread after SmartConfigManipulator.start. It takes the first search
 * result, and if that device is neither connected nor local while the flow is still running, it
 * reports a timeout and stops the flow.
 */
package com.bradavan.dtcloud.connect.search;

class ConnectionChecker implements Runnable
{
    final SmartConfigManipulator manipulator;

    ConnectionChecker(SmartConfigManipulator manipulator)
    {
        this.manipulator = manipulator;
    }

    @Override
    public void run()
    {
        SearchResult result = manipulator.searchService.getResults(1).get(0);
        if (!result.isConnected() && !result.isLocal())
        {
            if (manipulator.running3)
            {
                if (manipulator.callback != null)
                {
                    manipulator.callback.onTimeout();
                }
                manipulator.stop();
            }
        }
    }

}
