/*
 * Receives a data buffer plus how many of its leading bytes are valid.
 */
package com.sylanor.serialportapi.utils;

public interface OnDataReceiverListener {
    void onDataReceiver(byte[] bytes, int size);
}
