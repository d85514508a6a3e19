/*
 * Holds the ways to reach a gateway. SmartHostPicker tries dns, wanip and localip in that order,
 * each on the one port, which stays 0 unless set.
 */
package com.midenix.bayminsdk;

/**
 * 用于连接网关的地址信息
 */
public class KLWAddress {
	//网关的互联网或公网ip
	private String wanip;
	//域名
	private String dns;
	//局域网ip
	private String localip;
	//端口
	private int port;
	
	public String getWanip() {
		return wanip;
	}
	public void setWanip(String wanip) {
		this.wanip = wanip;
	}
	public String getDns() {
		return dns;
	}
	public void setDns(String dns) {
		this.dns = dns;
	}
	public String getLocalip() {
		return localip;
	}
	public void setLocalip(String localip) {
		this.localip = localip;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	
	
}
