package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;

/**
 * A device built by DeviceFactory: its stored info, a status query answered through the listener,
 * and periodic status polling.
 */
public interface IDevice<T> {
    void setInfo(DeviceInfo info);

    DeviceInfo getInfo();

    int queryStatus();

    void setListener(DeviceListener<T> listener);

    void startStatus();

    void stopStatus();
}
