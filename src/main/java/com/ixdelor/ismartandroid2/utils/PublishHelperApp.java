/*
 * Picks the server addresses the app talks to from one static build type, which every getter reads
 * through its own switch. Test and Release return fixed addresses, while Custom asks
 * CustomConstant, whose domain setCustomDomain can change only while the build is already Custom.
 * The build starts as Release, and Release shares its branch with default, so until setBuildType
 * is called every getter returns the Release address.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelperApp {
	
	public final static int Version = 1;
	/**
	 * Shared by all getters, so one setBuildType call switches every endpoint at once.
	 */
	private static PublishHelper.BuildType mBuild = PublishHelper.BuildType.Release;
	
	public static void setBuildType(PublishHelper.BuildType build) {
		mBuild = build;
	}
	
	public static PublishHelper.BuildType getBuildType() {
		return mBuild;
	}
	
	/** 下行域名 */
	public static String getDataServerUrl() {
        String DATA_SERVER_URL;
        switch (mBuild) {
		case Custom:
			DATA_SERVER_URL = CustomConstant.DATA_SERVER_URL();
			break;
		case Test:
			DATA_SERVER_URL = "http://203.0.113.10:86/";
			break;
		case Release:
		default:
			DATA_SERVER_URL = "http://release-server.example:86/";
			break;
		}
        return DATA_SERVER_URL;
	}
	
	/** 控制域名 */
	public static String getControlServerURL() {
		String CONTROL_SERVER_URL;
		switch (mBuild) {
		case Custom:
			CONTROL_SERVER_URL = CustomConstant.CONTROL_SERVER_URL();
			break;
		case Test:
			CONTROL_SERVER_URL = "http://203.0.113.10:4001/";
			break;
		case Release:
		default:
			CONTROL_SERVER_URL = "http://release-server.example:4001/";
			break;
		}
		return CONTROL_SERVER_URL;
	}
	
	/**
	 * The same port for every build type, unlike the address getters.
	 */
	public static int getControlServerPort() {
		return 4002;
	}
	
	/** 添加或修改设备时的IP */
	public static String getControlServerIP() {
		String CONTROL_SERVER_IP;
		switch (mBuild) {
		case Custom:
			CONTROL_SERVER_IP = CustomConstant.CONTROL_SERVER_IP();
			break;
		case Test:
			CONTROL_SERVER_IP = "203.0.113.10";
			break;
		case Release:
		default:
			CONTROL_SERVER_IP = "release-server.example";
			break;
		}
		return CONTROL_SERVER_IP;
	}
	
	/** 上传语音 */
	public static String getMusicServerIP() {
		String MUSIC_SERVER_URL;
		switch (mBuild) {
		case Custom:
			MUSIC_SERVER_URL = CustomConstant.MUSIC_SERVER_URL();
			break;
		case Test:
			MUSIC_SERVER_URL = "http://203.0.113.10:8084/";
			break;
		case Release:
		default:
			MUSIC_SERVER_URL = "http://release-server.example:8084/";
			break;
		}
		return MUSIC_SERVER_URL;
	}
	
	public static String getHotelServerURL() {
		String HOTEL_SERVER_URL;
		switch (mBuild) {
		case Custom:
			HOTEL_SERVER_URL = CustomConstant.HOTEL_URL();
			break;
		case Test:
			HOTEL_SERVER_URL = "https://test-server.example/miniprogram/";
			break;
		case Release:
		default:
			HOTEL_SERVER_URL = "https://release-server.example/miniprogram/";
			break;
		}
		return HOTEL_SERVER_URL;
	}
	
	public static String getAudioUrl() {
		// The hotel base ends with "/" in Test and Release, so the result is
		// "<base>miniprogram/hotel/voiceFile" with no doubled or missing slash.
		return PublishHelperApp.getHotelServerURL() + "hotel/voiceFile";
	}
	
	public static boolean isRelease() {
		return mBuild == PublishHelper.BuildType.Release;
	}
	
	public static String getVersionSuffix() {
		// Release and any type not listed fall to default and give an empty suffix, so only Custom
		// and Test builds get a marker.
		String str = "";
		switch (mBuild) {
		case Custom:
			str = "custom";
			break;
		case Test:
			str = "test";
			break;
		default:
			break;
		}
		return str;
	}
	
	/** 仅自定义版本生效 */
	public static void setCustomDomain(String domain) {
		// Has no effect unless the build is already Custom, so setBuildType(Custom) must come
		// first or the domain is silently dropped.
		if (mBuild == PublishHelper.BuildType.Custom) {
			CustomConstant.CUSTOM_DOMAIN = domain;
		}
	}
	
	public static String getNBIOTServerURL() {
		String server;
		switch (mBuild) {
		case Custom:
			server = CustomConstant.NBIOT_SERVER_URL();
			break;
		case Test:
			server = "https://test-server.example/";
			break;
		case Release:
		default:
			server = "https://nbiot-server.example/";
			break;
		}
		return server;
	}
}
