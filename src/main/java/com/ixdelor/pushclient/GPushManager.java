/*
 * Keeps a push connection alive over the shared TCPManager and turns server packets into
 * broadcasts inside this app. init builds one instance lazily; it sets itself as TCPManager's data
 * handler and schedules a two-minute alarm aimed at GPushReceiver. heartbeat sends a heartbeat
 * package when connected and otherwise calls connect. Each onConnected registers the client id
 * with the server and broadcasts it. Packets carrying CMD_PUSH_TO_CLIENT are rebroadcast with
 * their payload. close shuts the connection, clears the instance and cancels the alarm, so the
 * next init builds everything again.
 */
package com.ixdelor.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.pushclient.network.NetworkDataHandler;
import com.ixdelor.pushclient.network.Package;
import com.ixdelor.pushclient.network.TCPManager;
import com.ixdelor.server.music.util.Log;

import java.util.Calendar;

public class GPushManager implements NetworkDataHandler{
	/**
	 * Written into the version field of every package this class sends.
	 */
	public static final int PROTOCOL_VERSION = 1;
	public static final String ACTION_IXDELOR_PUSH = "com.ixdelor.ACTION_IXDELOR_PUSH";
	public static final String BROADCAST_CMD = "cmd";
	public static final String BROADCAST_CLIENT_ID = "cid";
	public static final String BROADCAST_PLAYLOAD = "payload";
	/**
	 * Package type codes: this class sends 0 and 6 and acts only on 2 when receiving.
	 */
	public static final int CMD_REGISTER = 0;//注册推送
	public static final int CMD_PUSH_REQUEST = 1;//推送请求
	public static final int CMD_PUSH_TO_CLIENT = 2;//推送发给客户端
	public static final int CMD_RESPONSE_CLIENT = 3;
	public static final int CMD_RESPONSE_SERVER = 4;
	public static final int CMD_HEARTBEAT = 6;//心跳
	private TCPManager mTcpManager;
	private Context mContext;
	/**
	 * volatile, so the double-checked locking in init never hands out a half-built instance.
	 */
	private static volatile GPushManager mInstance;
	private static final String TAG = "TCPManager";
	
	private GPushManager(Context context) {
		mContext = context;
		mTcpManager = TCPManager.getInstance();
		mTcpManager.setDataHandler(this);
		initHeartAlarm();
	}

	/**
	 * Once the instance exists, later context arguments are ignored, and the first caller's
	 * context is kept for broadcasts and system services.
	 */
	public static GPushManager init(Context context) {
		if (null == mInstance) {
			synchronized (GPushManager.class) {
				if (null == mInstance) {
					mInstance = new GPushManager(context);
				}
			}
		}
		return mInstance;
	}

	public static GPushManager getInstance(Context context) {
		return init(context);
	}
	
	/**
	 * The same cid goes to the server in the package and to local receivers in the broadcast, so
	 * both sides see one id.
	 */
	public void register() {
		Package register_msg = new Package();
		register_msg.setCmd(CMD_REGISTER);//注册推送
		register_msg.setVer(PROTOCOL_VERSION);
		JSONObject data = new JSONObject();
		String cid = SDKUtils.getCID(mContext);
		try {
			data.put(BROADCAST_CLIENT_ID, cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		register_msg.setData(data.toString());
		mTcpManager.sendPackage(register_msg);
		Intent intent = new Intent();
		intent.putExtra(BROADCAST_CMD, CMD_REGISTER);
		intent.putExtra(BROADCAST_CLIENT_ID, cid);
		intent.setAction(ACTION_IXDELOR_PUSH);
		// Limiting the broadcast to this package keeps other apps from receiving it.
		intent.setPackage(mContext.getPackageName());
		mContext.sendBroadcast(intent);
		GLog.i(TAG, "register   注册推送");
	}
	
	public void heartbeat() {
		GLog.i(TAG, "--heartbeat--isConnected()="+mTcpManager.isConnected());
		if (mTcpManager.isConnected()) {
			Package pack = new Package();
			pack.setCmd(CMD_HEARTBEAT);//心跳
			pack.setVer(PROTOCOL_VERSION);
			JSONObject data = new JSONObject();
			String cid = SDKUtils.getCID(mContext);
			try {
				data.put(BROADCAST_CLIENT_ID, cid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pack.setData(data.toString());
			mTcpManager.sendPackage(pack);
		} else {
			// When disconnected, this tick sends no heartbeat and only starts a connect;
			// registration happens in onConnected.
			mTcpManager.connect();
		}
		
	}
	
	public void close() {
		mTcpManager.close();
		mTcpManager = null;
		// Clearing the static instance lets a later init build a new manager, which sets the
		// handler and alarm again.
		mInstance = null;
		cancleHeartAlarm();
	}

	@Override
	public void handleData(Package pack) {
		// Every command other than a push to this client is ignored.
		if (pack.getCmd() == CMD_PUSH_TO_CLIENT) {
			handlePushData(pack);
		}
	}
	
	private void handlePushData(Package pack) {
		String payload = pack.getData();
		
		Intent intent = new Intent();
		intent.putExtra(BROADCAST_CMD, CMD_PUSH_TO_CLIENT);
		intent.putExtra(BROADCAST_PLAYLOAD, payload);
		intent.setAction(ACTION_IXDELOR_PUSH);
		intent.setPackage(mContext.getPackageName());
		GLog.i(TAG, "收到推送");
		mContext.sendBroadcast(intent);
	}
	
	public void setDebug(boolean debug) {
		Log.setDebug(debug);
	}

	@Override
	public void onSendFail(Package pack) {
	}

	@Override
	public void onConnectionClose(String errmsg) {
	}

	@Override
	public void onConnected() {
		GLog.i(TAG, "onConnected="+mTcpManager.isConnected());
		register();
	}
	
	private void initAlarm(){
		Intent intent = new Intent(mContext, GPushReceiver.class);
		// Request code 7777 differs from the heartbeat's 777, so this five-minute wall-clock alarm
		// would not replace that PendingIntent.
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 7777, intent, 0);
		Calendar c = Calendar.getInstance();  
        c.setTimeInMillis(System.currentTimeMillis());  
        int inteval = 5;//five minute
        c.add(Calendar.MINUTE, inteval);  
        AlarmManager am= (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);  
        am.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),  
                5*60*1000, pi);
	}
	private void initHeartAlarm(){
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, GPushReceiver.class);
		// Request code 777 and this intent must match cancleHeartAlarm exactly, or the cancel
		// would not find this alarm.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(mContext, 777, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		long futureTime = (int) (float) (SystemClock.elapsedRealtime() + 5000);
		// The first fire is about five seconds from now on the elapsed-realtime clock, then every
		// 120000 ms, even in deep sleep (WAKEUP).
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureTime, 120000, mAlarmSender);//心跳间隔2分钟
	}
	private void cancleHeartAlarm(){
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, GPushReceiver.class);
		// Rebuilds an equal PendingIntent because AlarmManager cancels by matching intent and
		// request code.
		PendingIntent mAlarmSender = PendingIntent.getBroadcast(mContext, 777, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(mAlarmSender);
	}
}
