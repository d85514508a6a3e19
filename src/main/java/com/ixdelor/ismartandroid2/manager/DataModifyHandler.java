package com.ixdelor.ismartandroid2.manager;

/**
 * Result of an asynchronous change: the item and null, or the item and the error.
 */
public interface DataModifyHandler<T> {
    void onResult(T t, Exception e);
}
