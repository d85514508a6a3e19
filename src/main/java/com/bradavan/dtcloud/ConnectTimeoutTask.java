/*
 * Main-thread task that reports a MatchConnectListener timeout to its callback as failure code
 * 30100.
 */
package com.bradavan.dtcloud;

class ConnectTimeoutTask implements Runnable {
    final MatchConnectListener listener;

    ConnectTimeoutTask(MatchConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onFail(30100, "连接超时");
    }
}
