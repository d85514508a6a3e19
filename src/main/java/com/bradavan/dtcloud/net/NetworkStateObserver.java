/*
 * Observer that receives the raw context and intent of each network broadcast.
 */
package com.bradavan.dtcloud.net;

import android.content.Context;
import android.content.Intent;

/**
 * 网络状态变化的观察者
 */
public interface NetworkStateObserver {

    void onNetworkStateReceive(Context context, Intent intent);
}
