/*
 * Asks the remote user service whether this device may use the service and records the outcome as
 * an integer code. loginMonitor queues a MonitorRun on a single-thread executor, which sends the
 * vendor id, serial number and hardware serial. The asynchronous response sets authorityID, which
 * callers read through getAuthorityID.
 */
package com.evsabex.voicebox;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ServiceAuthorityManger {
	/**
	 * 是否需要验证用户合法性
	 */
	private static final boolean isNeedCheck = true;
	private static volatile ServiceAuthorityManger mInstance;
	private ScheduledExecutorService scheduleTaskExecutor = null;
	private ExecutorService singleTaskExecutor = null;
	/**
	 * Holds -1 until a response arrives, 0 when authorised, the server's errno when refused, and
	 * 100000 when the request fails.
	 */
	private int authorityID = -1;
	private Context contetxt;

	private ServiceAuthorityManger() {
		scheduleTaskExecutor = Executors.newScheduledThreadPool(1);
		singleTaskExecutor = Executors.newSingleThreadExecutor();
	}

	/**
	 * 获取实例---单例模式
	 */
	public final static ServiceAuthorityManger getInstance() {
		if (mInstance == null) {
			synchronized (ServiceAuthorityManger.class) {
				if (mInstance == null) {
					mInstance = new ServiceAuthorityManger();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Checks run one at a time in submission order, and each call replaces the stored context.
	 */
	public void loginMonitor(Context contetxt, String vendorId, String sn) {
		this.contetxt = contetxt;
		MonitorRun monitorRun = new MonitorRun(vendorId, sn);
		singleTaskExecutor.submit(monitorRun);
	}

	/**
	 * Returns whatever the latest response wrote, so a value of -1 means no answer has arrived
	 * yet.
	 */
	public int getAuthorityID() {
		return authorityID;
	}

	private class MonitorRun implements Runnable {
		private String vendorId, sn;

		public MonitorRun(String vendorId, String sn) {
			this.vendorId = vendorId;
			this.sn = sn;
		}

		@Override
		public void run() {

			// The hardware serial is sent alongside the caller's vendor id and serial number.
			String deviceID = Build.SERIAL;
			GLog.i("olife", "----serialNumber:" + deviceID);

			if (isNeedCheck) {
				RemoteUserService.serviceAuthority(vendorId, sn, deviceID,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									String response) {
								JSONObject obj = JSONObject
										.parseObject(response);
								boolean result = obj.getBoolean("result");
								// A false result copies the server's errno, which is 0 if that key
								// is absent.
								if (result == true) {
									authorityID = 0;
								} else {
									authorityID = obj.getIntValue("errno");
								}
							}

							@Override
							public void onFailure(Throwable error,
									String content) {
								authorityID = 100000;
							}
						});
			} else {
				authorityID = 0;
			}
		}
	}

}
