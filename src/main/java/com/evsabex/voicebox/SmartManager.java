/*
 * Stores vendor credentials, starts the SDK and network manager, passes server and logging
 * settings to VersionHelper, and keeps the current room. init stores the ids and starts the SDK,
 * setServer and setIsLog configure it, and the current room is held in memory and in preferences.
 */
package com.evsabex.voicebox;

import android.content.Context;
import android.os.Build;

import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.sdk.ISmartManager;
import com.evsabex.voicebox.network.NetworkConnectManager;
import com.evsabex.voicebox.util.VendorUtil;

/**
 * 智能管理类
 *
 */
public class SmartManager {
	private static volatile SmartManager instance;
	
	private Context context;
	private Room currentRoom;
	
	/**
	 * 获取实例---单例模式
	 */
	public final static SmartManager getInstance(Context context){
		if(instance == null){
			synchronized (SmartManager.class) {
				if(instance == null){
					instance = new SmartManager(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 初始化
	 * @param userId  vendor id
	 * @param userKey serial number
	 */
	public void init(String userId, String userKey) {
		// The vendor id, serial number and hardware serial go into static VendorUtil fields before
		// the gateway is loaded and the SDK is initialised.
		VendorUtil.VENDORID = userId;
		VendorUtil.SN = userKey;
		VendorUtil.deviceID = Build.SERIAL;
		ISmartManager.loadGateway(context);
		ISmartManager.init(context);
		// Called only to create the network manager instance; its return value is not used.
		NetworkConnectManager.getInstance(context);
	}
	
	private SmartManager(Context context) {
		// Keeps the application context so the singleton holds no Activity.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * 设置是否是生产环境
	 * @param useProductServer true 生产环境 
	 */
	public void setServer(boolean useProductServer) {
		VersionHelper.setUp(context,useProductServer);
	}
	
	/**
	 * 设置是否是生产环境,设置sdk工作的IP及端口
	 * @param useProductServer true 生产环境
	 * @param ip              sdk工作需要的ip地址，
	 */
	public void setServer(boolean useProductServer,String ip){
		VersionHelper.setUp(context,useProductServer,ip);
	}
	
	public void setIsLog(boolean isLog) {
		VersionHelper.setIsLog(context,isLog);
	}
	
	public Room getCurrentRoom() {
		return currentRoom;
	}

	public void setCurrentRoom(Room currentRoom) {
		// The room id is written synchronously with commit before the field changes; a null room
		// throws before either is updated.
		context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt("currentRoom", currentRoom.getId()).commit();
		this.currentRoom = currentRoom;
	}
}
