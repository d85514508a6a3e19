/*
 * Bridges DeviceSearcher results to the LinkManipulator callback. It forwards them only while the
 * manipulator's search is running and stops the search as soon as the callback returns true.
 */
package com.bradavan.dtcloud.connect;

import com.bradavan.dtcloud.device2.DiscoveryListener;
import com.bradavan.dtcloud.message.DeviceInfo;

class ResultForwarder implements DiscoveryListener
{
    final LinkManipulator manipulator;
    ResultForwarder(LinkManipulator manipulator)
    {
        this.manipulator = manipulator;
    }
    @Override
    public void onDeviceFound(DeviceInfo device)
    {
        if (manipulator.running)
        {
            if (manipulator.callback != null)
            {
                if (manipulator.callback.onDeviceFound(device))
                {
                    manipulator.stopSearch();
                }
            }
        }
    }
}
