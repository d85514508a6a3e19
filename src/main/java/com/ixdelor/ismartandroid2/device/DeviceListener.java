package com.ixdelor.ismartandroid2.device;

/**
 * Receives a device's replies; onFail gets the status of a failed or unanswered request.
 */
public interface DeviceListener<T> {
    void onSuccess(T status);

    void onFail(T status);
}
