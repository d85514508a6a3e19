/*
 * A singleton that sends settings commands to a gateway as HTTP POST requests through HttpManager,
 * passing each caller's handler through for the reply. login looks up the gateway's status and
 * stores the base URL of its local web server in gwUrl. Every other gateway call appends a fixed
 * path to that stored URL, so each one depends on an earlier login having set it. checkUpdate is
 * the only call that goes elsewhere: it uses the data server URL from PublishHelper instead of
 * gwUrl.
 */
package com.ixdelor.ismartandroid2.remoteControlService.gateway;

import com.ixdelor.ismartandroid2.aidl.GatewayStatus;
import com.ixdelor.ismartandroid2.manager.HttpManager;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;
import com.evsabex.ismartandroid2.controlService.GatewayManager;

import java.util.HashMap;
import java.util.Map;

public class GatewaySettingsManger {
	private static final String TAG = "GatewaySettingsManger";
	/**
	 * Volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile GatewaySettingsManger mInstance;
	private HttpManager mHttpManager;
	/**
	 * Port of the gateway's local HTTP server, used in every URL that localGatewayUrl builds.
	 */
	private static final int localServerPort = 81;
	/**
	 * Base URL shared by all gateway calls. Only login assigns it: the built URL on success, or an
	 * empty string on failure. It is null until the first login.
	 */
	private String gwUrl;

	private GatewaySettingsManger() {
		mHttpManager = HttpManager.getInstance();
	}

	/**
	 * Checks twice: the first check avoids taking the lock once the instance exists, and the
	 * second stops two threads that both saw null from each creating an instance.
	 */
	public static GatewaySettingsManger getInstance() {
		if (mInstance == null) {
			synchronized (GatewaySettingsManger.class) {
				if (mInstance == null) {
					mInstance = new GatewaySettingsManger();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 登录
	 * 
	 * @param gatewayId
	 * @param password
	 * @param clientId 
	 * @param handler
	 */
	public void login(String gatewayId, String password, String clientId, AsyncHttpResponseHandler handler) {
		// 现只能使用本地连接连接网关
		gwUrl = localGatewayUrl(gatewayId);
		// A null URL means the gateway has no status entry or its online status is not 1. In that
		// case no request is sent.
		if (gwUrl != null) {
			String publishUrl = gwUrl + "user/login";
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", password);
			params.put("clientId", clientId);
			mHttpManager.SendPostRequest(publishUrl, params, handler);
		} else {
			// The handler is told of the failure at once, with null as its first argument and no
			// request made.
			gwUrl = "";
			handler.onFailure(null, "gateway not local");
		}
	}

	/**
	 * 修改登录密码
	 * 
	 * @param oldPwd
	 * @param newPwd
	 * @param handler
	 */
	public void setLoginPassword(String oldPwd, String newPwd,
			AsyncHttpResponseHandler handler) {
		// Uses the gwUrl stored by the last login, as do all calls below except checkUpdate.
		String publishUrl = gwUrl + "user/passwd";
		Map<String, String> params = new HashMap<String, String>();
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		mHttpManager.SendPostRequest(publishUrl, params, handler);
	}
	
	/**
	 * 登出
	 * @param handler
	 */
	public void logout(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "user/logout";
		// Null params means the POST carries no form fields.
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * 获取Wifi状态
	 * @param handler
	 */
	public void getWifiStatus(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "wifi/status";
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * 开启关闭Wifi
	 * @param enable
	 * @param handler
	 */
	public void enableWifi(boolean enable, AsyncHttpResponseHandler handler) {
		String publishUrl;
		// On and off go to two separate endpoints instead of sending a flag parameter.
		if(enable){
			publishUrl = gwUrl + "wifi/enable";
		}else{
			publishUrl = gwUrl + "wifi/disable";
		}
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * 扫描Wifi
	 * @param handler
	 */
	public void scanWifi(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "wifi/scan";
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * 获取Wifi列表
	 * @param handler
	 */
	public void getWifiList(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "wifi/wifilist";
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * 连接Wifi
	 * @param ssid
	 * @param ssidValue
	 * @param pwd
	 * @param handler
	 */
	public void connectWifi(String ssid, String ssidValue, String pwd, AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "wifi/connect";
		Map<String, String> params = new HashMap<String, String>();
		params.put("ssid", ssid);
		params.put("ssidValue", ssidValue);
		params.put("pwd", pwd);
		mHttpManager.SendPostRequest(publishUrl, params, handler);
	}
	/**
	 * 检查网线是否插入
	 * @param handler
	 */
	public void checkCablePluggedIn(AsyncHttpResponseHandler handler){
		String publishUrl = gwUrl + "network/checkCablePluggedIn";
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	/**
	 * 获取网络状态
	 * @param type
	 * @param ssidValue
	 * @param handler
	 */
	public void getNetworkStatus(int type, String ssidValue, AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "network/status";
		Map<String, String> params = new HashMap<String, String>();
		// The int is sent as its decimal string; ssidValue tells the gateway which network the
		// type refers to.
		params.put("type", type + "");
		params.put("ssidValue", ssidValue);
		mHttpManager.SendPostRequest(publishUrl, params, handler);
	}
	
	/**
	 * 设置网络IP地址
	 * @param type
	 * @param ssidValue
	 * @param useDHCP
	 * @param staticIP
	 * @param netmask
	 * @param gateway
	 * @param primaryDNS
	 * @param secondaryDNS
	 * @param handler
	 */
	public void setNetworkIP(int type, String ssidValue, boolean useDHCP, String staticIP, String netmask, String gateway, String primaryDNS, String secondaryDNS, AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "network/ipset";
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type + "");
		params.put("ssidValue", ssidValue);
		// Booleans are encoded as "1" or "0", the same scheme autoGatewayUpdate uses for isAuto.
		params.put("useDHCP", useDHCP ? "1" : "0");
		params.put("staticIP", staticIP);
		params.put("netmask", netmask);
		params.put("gateway", gateway);
		params.put("primaryDNS", primaryDNS);
		params.put("secondaryDNS", secondaryDNS);
		mHttpManager.SendPostRequest(publishUrl, params, handler);
	}
	
	/**
	 * 获取固件状态
	 * @param handler
	 */
	public void getFirmwareStatus(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "ota/status";
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * 检测固件更新
	 * @param deviceType
	 * @param deviceVer
	 * @param handler
	 */
	public void checkUpdate(String deviceType, int deviceVer, AsyncHttpResponseHandler handler) {
		// Built from the data server URL, so this call does not need a prior login.
		String publishUrl = PublishHelper.getDataServerUrl() + "api/ota/checkupdate";
		Map<String, String> params = new HashMap<String, String>();
		params.put("deviceType", deviceType);
		params.put("deviceVer", deviceVer + "");
		mHttpManager.SendPostRequest(publishUrl, params,handler);
	}
	
	/**
	 * 更新固件
	 * @param upgradeURL
	 * @param newVersion
	 * @param build
	 * @param handler
	 */
	public void gatewayUpdate(String upgradeURL, String newVersion, int build, AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "ota/update";
		Map<String, String> params = new HashMap<String, String>();
		params.put("upgradeURL", upgradeURL);
		params.put("newVersion", newVersion);
		params.put("build", build+"");
		mHttpManager.SendPostRequest(publishUrl, params, handler);
	}
	
	/**
	 * 自动更新固件
	 * @param isAuto 是否自动更新
	 * @param handler
	 */
	public void autoGatewayUpdate(boolean isAuto, AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "ota/autoUpdate";
		Map<String, String> params = new HashMap<String, String>();
		params.put("isAuto", isAuto ? "1" : "0");
		mHttpManager.SendPostRequest(publishUrl, params, handler);
	}
	
	/**
	 * 设置系统时间
	 * 
	 * @param auto
	 * @param timeZone
	 * @param time
	 * @param handler
	 */
	public void setDateTime(int auto, String timeZone, String time,
			AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "globe/settings/setDateTime";
		Map<String, String> params = new HashMap<String, String>();
		// Sent as a decimal string, so an auto of 0 becomes "0".
		params.put("auto", "" + auto);
		params.put("timeZone", timeZone);
		params.put("time", time);
		mHttpManager.SendPostRequest(publishUrl, params,handler);
	}
	
	/**
	 * 获取系统时间
	 * 
	 * @param handler
	 */
	public void getDateTime(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "globe/settings/getDateTime";
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * 恢复出厂设置
	 * 
	 * @param handler
	 */
	public void restoreToFactory(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "globe/sys/restoreToFactory";
		mHttpManager.SendPostRequest(publishUrl, null,handler);
	}
	
	/**
	 * 重启
	 * 
	 * @param handler
	 */
	public void reboot(AsyncHttpResponseHandler handler) {
		String publishUrl = gwUrl + "globe/sys/reboot";
		mHttpManager.SendPostRequest(publishUrl, null, handler);
	}
	
	/**
	 * Resolves the gateway's local URL from GatewayManager's cached status and logs the result,
	 * which is null when the gateway is unknown or not online.
	 */
	private String localGatewayUrl(String gatewayId) {
		String url = null;
		GatewayStatus gatewayStatus = GatewayManager.getInstance().getGatewayStatus(gatewayId);
		if (gatewayStatus != null && gatewayStatus.getOnlineStatus() == 1) {
			url = ipToUrl(gatewayStatus.getLocalIP(), localServerPort);
		}
		
		GLog.i("LocalParams", "url:" + url);
		return url;
	}
	private String ipToUrl(String ip, int port) {
		return "http://" + ip + ":" + port + "/";
	}
}
