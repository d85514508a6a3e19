package com.ixdelor.ismartandroid2.aidl;

/**
 * Answer to a sent packet, registered under the high byte of its seq. A reply with func 0 (no
 * answer, or refused) arrives as callbackFail.
 */
public interface ICallback<T> {
    void callbackSuccess(T t);

    void callbackFail(T t);
}
