/*
 * Singleton that tracks router gateway records by MAC address and tells registered listeners when
 * one is added or changed. queryLinkageGatewayInfo starts a GatewayRouter query with this manager
 * as its listener. onSuccess then decodes the reply's payload into LAN/WAN addresses and a wifi
 * name and merges the result into the list. Listeners receive the affected record only when
 * something actually changed. Both lists are plain ArrayLists with no locking.
 */
package com.evsabex.ismartandroid2.controlService;

import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.GatewayRouter;
import com.ixdelor.ismartandroid2.model.RouterGatewayInfo;
import com.ixdelor.ismartandroid2.response.GatewayResponse;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RouterGatewayInfoManager implements DeviceListener<GatewayResponse> { 

	public interface RouterGatewayInfoChangedListener {
		void onRouterGatewayInfoChanged(RouterGatewayInfo info);
	}

	/**
	 * volatile so the double-checked creation in getInstance publishes a fully built object.
	 */
	private static volatile RouterGatewayInfoManager instance;
	
	private List<RouterGatewayInfo> linkageGatewayInfos = new ArrayList<RouterGatewayInfo>();
	
	private List<RouterGatewayInfoChangedListener> listenerList = new ArrayList<RouterGatewayInfoChangedListener>();
	
	private RouterGatewayInfoManager(){}
	
	public static RouterGatewayInfoManager getInstance(){
		if(instance == null){
			synchronized (RouterGatewayInfoManager.class) {
				if(instance == null){
					instance = new RouterGatewayInfoManager();
				}
			}
		}
		return instance;
	}
	
	/**
	 * The contains check keeps each listener registered at most once.
	 */
	public void registerRouterGatewayInfoChangedListener(RouterGatewayInfoChangedListener l){
		if(!listenerList.contains(l)){
			listenerList.add(l);
		}
	}
	
	public void unregisterRouterGatewayInfoChangedListener(RouterGatewayInfoChangedListener l){
		if(listenerList.contains(l)){
			listenerList.remove(l);
		}
	}

	/**
	 * Replaces the whole list; null or an empty list just leaves it cleared.
	 */
	public void setLinkageGatewayInfos(List<RouterGatewayInfo> datas){
		linkageGatewayInfos.clear();
		if(datas==null || datas.size() ==0){
			return;
		}
		linkageGatewayInfos.addAll(datas);
	}
	
	/**
	 * Returns the first record whose MAC matches ignoring case, or null when none does.
	 */
	public RouterGatewayInfo getLinkageGatewayInfo(String mac){
		for(RouterGatewayInfo gatewayInfo : linkageGatewayInfos){
			if(gatewayInfo.getMac().equalsIgnoreCase(mac)){
				return gatewayInfo ;
			}
		}
		return null;
	}
	
	/**
	 * Adds without a duplicate check, so callers look up the MAC first, as paserRouterGateway
	 * does.
	 */
	public void addRouterGatewayInfo(RouterGatewayInfo gatewayInfo){
		
		linkageGatewayInfos.add(gatewayInfo);
	}
	

	/**
	 * Queries only device type 0 whose version low byte is 0x40 or 0x90; any other device is
	 * silently ignored. The reply arrives asynchronously through onSuccess/onFail.
	 */
	public void queryLinkageGatewayInfo(int deviceType , int deviceVer ,  String mac){
		
		GLog.i(" deviceType:"+deviceType +"   deviceVer:"+deviceVer+"  mac:"+mac);
		
		if(deviceType == 0){
			int vv = deviceVer & 0xff ;
			if(vv == 0x40 || vv == 0x90){
				GatewayRouter gr = new GatewayRouter(deviceType , deviceVer, mac);
				gr.setListener(this);
				gr.queryGatewayInfo();
			}
		}
	}

	@Override
	public void onSuccess(GatewayResponse obj) {
		paserRouterGateway(obj);
	}

	/**
	 * Failed queries change no state and notify nobody.
	 */
	@Override
	public void onFail(GatewayResponse obj) {
		
	}
	
	/**
	 * Ignores remote replies and any func other than -2. The payload layout is: bytes 0–3 LAN
	 * IPv4, bytes 4–7 WAN IPv4, byte 8 wifi-name length, then that many UTF-8 bytes.
	 */
	private void paserRouterGateway(GatewayResponse gatewayResponse){
		
		if(gatewayResponse.getDeviceType() == 0){
			int vv = gatewayResponse.getDeviceVer() & 0xff ;
			if(vv == 0x40 || vv == 0x90){
				
				GLog.i("  isRemote:"+gatewayResponse.isRemote());
				if(gatewayResponse.isRemote()){
					return ;
				}
				GLog.i("  func:"+gatewayResponse.getFunc());
				if(gatewayResponse.getFunc() == -2){
					byte[] data = gatewayResponse.getData();
					// Nine bytes are the fixed header that every later read depends on.
					if(data == null || data.length < 9){
						return ;
					}
					GLog.i("  data:"+data.length);
					
					//WAN网口IP，固定指随路由器网线走的那个ip
					String localIP = gatewayResponse.getIp();
					
					// LAN口的IP 直连192.168.9.1模块用的IP
					String lanIP = (data[0]&0xff)+"."+(data[1]&0xff)+"."+(data[2]&0xff)+"."+(data[3]&0xff);
					
					// WAN口的IP 知道模块IP 用第三方软件联通才用的ip
					String wanIP = (data[4]&0xff)+"."+(data[5]&0xff)+"."+(data[6]&0xff)+"."+(data[7]&0xff);
					
					
					// The declared length must fit the remaining bytes, e.g. a length of 5 needs
					// data.length of at least 14.
					int wifiNamelen = data[8]&0xff ;
					if(wifiNamelen > data.length - 9){
						return ;
					}
					
					String wifiName = "";
					
					try {
						if(wifiNamelen > 0){
							byte[] temp = new byte[wifiNamelen];
							System.arraycopy(data, 9, temp, 0, wifiNamelen);
							wifiName  = new String(temp, "utf-8");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					GLog.i("  localIP:"+localIP +"   lanIP:"+lanIP +"   wanIP:"+wanIP +"  wifiName:"+wifiName);
					
					RouterGatewayInfo gatewayInfo = getLinkageGatewayInfo(gatewayResponse.getMac());
					
					boolean isUpdate = false ;
					
					// A new record gets iftttEnable 1 only when getVersion's low byte is 0x90, and
					// it always starts with isConfig 0.
					if(gatewayInfo == null){
						gatewayInfo = new RouterGatewayInfo();
						gatewayInfo.setMac(gatewayResponse.getMac());
						gatewayInfo.setLocalIP(localIP);
						gatewayInfo.setLanIP(lanIP);
						gatewayInfo.setWanIP(wanIP);
						gatewayInfo.setWifiName(wifiName);
						
						gatewayInfo.setIftttEnable(0);
						if((gatewayResponse.getVersion() &0xff) == 0x90){
							
							gatewayInfo.setIftttEnable(1);
						}
						
						gatewayInfo.setIsConfig(0);
						addRouterGatewayInfo(gatewayInfo);
						isUpdate = true ;
						
					} else{
						// For a known record, each field is compared ignoring case and overwritten
						// only if it differs; any change marks the record as updated.
						if(!localIP.equalsIgnoreCase(gatewayInfo.getLocalIP())){
							
							gatewayInfo.setLocalIP(localIP);
							isUpdate = true ;
						}
						if(!lanIP.equalsIgnoreCase(gatewayInfo.getLanIP())){
							
							gatewayInfo.setLanIP(lanIP);
							isUpdate = true ;
						}
						if(!wanIP.equalsIgnoreCase(gatewayInfo.getWanIP())){
							
							gatewayInfo.setWanIP(wanIP);
							isUpdate = true ;
						}
						if(!wifiName.equalsIgnoreCase(gatewayInfo.getWifiName())){
							
							gatewayInfo.setWifiName(wifiName);
							isUpdate = true ;
						}
					}
					
					GLog.i("  isUpdate:"+isUpdate+"  size:"+listenerList.size());
					// Every listener receives the same live record object that stays in the list.
					if(isUpdate){
						for(int i = 0 ;i < listenerList.size() ;i ++){
							listenerList.get(i).onRouterGatewayInfoChanged(gatewayInfo);
						}
					}
				}
			}
		}
	}
}
