/*
 * Receives push broadcasts and forwards message payloads (cmd 2) to the shared GTcpPushManager;
 * client-id broadcasts (cmd 0) are only logged and other commands are ignored.
 */
package com.evsabex.voicebox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixdelor.ismartandroid2.utils.GLog;

public class PushMsgReceiver extends BroadcastReceiver {
	private final static String TAG = "PushMsgReceiver";

	private static final int VERSION_CODE = 40;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive() action=" + bundle.getInt("cmd"));

		// cmd 0: client id, cmd 2: message payload
		switch (bundle.getInt("cmd")) {
		case 0:
			GLog.v(TAG, "cid:" + bundle.getString("cid"));
			break;
		case 2:
			String payload = bundle.getString("payload");

			// A message broadcast without a payload string is dropped.
			if (payload != null) {
				GTcpPushManager
						.getmInstance(context).callbackPushMsg(payload);
			}
			break;
		default:
			break;
		}
	}
}
