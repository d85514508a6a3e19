/*
 * Configures which server environment the shared network layer talks to and whether push and log
 * output run in debug mode, as static calls made before other services are used. A non-empty
 * custom domain overrides the test or release choice. Network debugging is switched off in both
 * setUp variants.
 */
package com.evsabex.voicebox;

import android.content.Context;

import com.ixdelor.ismartandroid2.service.NetworkServiceConnector;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;
import com.ixdelor.pushclient.GPushManager;

public class VersionHelper {
	/**
	 * Choose domain name settings
	 * 
	 * 选择域名设置
	 */
	public static void setUp(Context context, boolean isTest) {
		if (isTest) {
			PublishHelper.setBuildType(PublishHelper.BuildType.Test);
		} else {
			PublishHelper.setBuildType(PublishHelper.BuildType.Release);
		}
		NetworkServiceConnector.getInstance().setNetworkDebug(false);
		GPushManager.getInstance(context).setDebug(isTest);
	}

	/**
	 * Choose domain name settings
	 * 
	 * 选择域名设置
	 */
	public static void setUp(Context context, boolean isTest, String customDomain) {
		if (isTest) {
			PublishHelper.setBuildType(PublishHelper.BuildType.Test);
		} else {
			PublishHelper.setBuildType(PublishHelper.BuildType.Release);
		}
		// A null or empty domain keeps the test or release type chosen just above.
		if (customDomain != null && !customDomain.isEmpty()) {
			PublishHelper.setBuildType(PublishHelper.BuildType.Custom);
			PublishHelper.setCustomDomain(customDomain);
		}
		NetworkServiceConnector.getInstance().setNetworkDebug(false);
		GPushManager.getInstance(context).setDebug(isTest);
	}

	/**
	 * The context is not used; only the global log flag changes.
	 */
	public static void setIsLog(Context context, boolean isDebug) {
		GLog.setDebug(isDebug);
	}
}
