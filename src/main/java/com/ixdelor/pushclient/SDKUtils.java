/*
 * Static device helpers for the push client. They build a client id, check network state, read
 * system properties by reflection and ping an outside host. getCID prefers the telephony device id
 * and falls back to getSN. getSN tries the boot serial, then the plain serial, then the Wi-Fi MAC,
 * and finally returns an empty string.
 */
package com.ixdelor.pushclient;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.Method;

public class SDKUtils {
	/**
	 * The package name's hashCode is added as a signed decimal int, so the id can contain a minus
	 * sign. If every identifier is empty, the id is only that number.
	 */
	public static String getCID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String key = tm.getDeviceId();
		if (key == null) {
			key = getSN(context);
		}
		// 追加包名哈希，区分同一设备上的不同应用
		return key+context.getPackageName().hashCode();
	}
	
	/**
	 * Gives false for a null context or when there is no active network; otherwise it reports
	 * isAvailable, not isConnected.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo network = cm.getActiveNetworkInfo();
			if (network != null) {
				return network.isAvailable();
			}
		}
		return false;
	}
	
	public static String getSN(Context context) {
		String[] propertyName = new String[]{"ro.boot.serialno", "ro.serialno"};
		for (int i = 0; i < 2; i++) {
			// A null (reflection failed) or empty value moves on to the next property.
			String sn = getAndroidOsSystemProperties(propertyName[i]);
			if (sn != null && !sn.isEmpty()) {
				return sn;
			}
		}
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String mac = wifiManager.getConnectionInfo().getMacAddress();
		if (mac != null && !mac.isEmpty()) {
			return mac;
		}
		return "";
	}
	
	/**
	 * Returns null when the reflective call fails and "" when get returns null; getSN treats both
	 * as missing.
	 */
	public static String getAndroidOsSystemProperties(String propertyName){
		String propertyValue = "";
		try {
			Class<?> clz = Class.forName("android.os.SystemProperties");
			Method method = clz.getMethod("get", String.class);
			propertyValue = (String) method.invoke(null, propertyName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (propertyValue != null)
			return propertyValue;
		else
			return "";
	}
	
	// ping百度，检测外网是否可用
	public static final boolean pingSync() {
		synchronized (new byte[1]) {
			int status = -1;
			String result = null;
			Process process = null;
			// ping 3次，最长等待30s
			try {
				// Sends three pings and waits at most 30 seconds; the calling thread blocks until
				// the process exits.
				process = Runtime.getRuntime().exec(
						new StringBuilder().append("ping -c 3 -w 30 ")
								.append("www.baidu.com").toString());
				status = process.waitFor();
				System.out.println("status = " + status);
				// Exit status 0 means replies came back; any other status, an IOException or an
				// interrupt gives false.
				if (status == 0) {
					result = "success";
					return true;
				} else {
					result = "failed";
				}
			} catch (IOException e) {
				result = "IOException";
			} catch (InterruptedException e) {
				result = "InterruptedException";
			} finally {
				// Runs on the true return too, so the ping process is destroyed on every path.
				if (process != null) {
					process.destroy();
				}
				System.out.println("result = " + result);
			}
			return false;
		}
	}
}
