package com.ixdelor.ismartandroid2.remoteControlService;

/**
 * Outcome of a remote command: its seq, whether it succeeded, and the enable flag it was sent with.
 */
public interface RemoteAsyhandlerCallBack {
    void onCallBack(int seq, boolean success, boolean enable);
}
