/*
 * Carries what one gateway discovery reply contained, as filled in by GateWaySearcher's receiver,
 * plus a timestamp taken at construction. Every value, ports included, is stored as text. Equality
 * and hashing rest on name, local IP, MAC and source IP only.
 */
package com.midenix.bayminsdk;

import com.midenix.command.Instruction;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 该类是SDK与网关进行通信时的辅助交互类，一般不用于上层调用
 */
public class UDPInfo {
	/**
	 * Both record the moment of construction, and GateWaySearcher builds one right after each
	 * receive, so they approximate the receive time.
	 */
	private long revtime = 0l;
	private Date revdate = new Date();
	//网关版本号
	private String version;
	//网关名字
	private String devName;
	//mac地址
	private String mac;
	//网关ip
	private String wanIP;
	//报文来源端口
	private String comePort;
	//网关的局域网ip
	private String locIP;
	//网关监听端口
	private String locPort;
	//广播目的端口
	private String destPort;
	//网关sid
	private String sId;
	//网关组播地址
	private String groupip;
	//广播包中的指令
	private Instruction ins;

	public UDPInfo() {
		this.revtime = revdate.getTime();
	}
	
	/**
	 * 取网关的版本
	 */
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 取网关在局域网使用的端口
	 */
	public String getLocPort() {
		return locPort;
	}

	public void setLocPort(String locPort) {
		this.locPort = locPort;
	}


	/**
	 * 取网广播目的端口
	 */
	public String getDestPort() {
		return destPort;
	}

	public void setDestPort(String destPort) {
		this.destPort = destPort;
	}

	/**
	 * 网关用于固定的多播地址
	 */
	public String getGroupip() {
		return groupip;
	}

	public void setGroupip(String groupip) {
		this.groupip = groupip;
	}

	/**
	 * Formats the construction date with a new formatter on each call, in the JVM's default time
	 * zone.
	 */
	public String formtime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(revdate);
	}

	/**
	 * Prints one field per line. Unset fields print as null, except the instruction, which prints
	 * empty, and the version is not shown.
	 */
	@Override
	public String toString() {
		StringBuffer info = new StringBuffer();
		info.append("ID:").append(revtime+"").append("\n");
		info.append("DivceName:").append(devName).append("\n");
		info.append("ComefromIP:").append(wanIP).append("\n");
		info.append("ComefromPort:").append(comePort).append("\n");
		info.append("LocalIP:").append(locIP).append("\n");
		info.append("ServerPort:").append(locPort).append("\n");
		info.append("UdpDestPort:").append(destPort).append("\n");
		info.append("Mac:").append(mac).append("\n");
		info.append("Sid:").append(sId).append("\n");
		info.append("GroupIp:").append(groupip).append("\n");
		info.append("Time:").append(formtime()).append("\n");
		info.append("Ins:").append(ins!=null?ins.toString():"").append("\n");
		info.append("----------------------------------------------");
		return info.toString();
	}

	/**
	 * Two objects are equal when device name, local IP, MAC and source IP each match or are null
	 * on both sides. Ports, sid, group address, instruction and time are ignored, so two replies
	 * from one gateway compare equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof UDPInfo) {
			UDPInfo info = (UDPInfo) obj;
			if (info.getDevName() != null&&this.getDevName()!=null) {
				if(!info.getDevName().equals(this.getDevName()))
					return false;
			}else{
				if(info.getDevName()==null&&this.getDevName()==null){
					//continue
				}else{
					return false;
				}
			}
			if (info.getLocIP() != null&&this.getLocIP()!=null) {
				if(!info.getLocIP().equals(this.getLocIP()))
					return false;
			}else{
				if(info.getLocIP()==null&&this.getLocIP()==null){
					//continue
				}else
					return false;
			}
			if (info.getMac() != null&&this.getMac() != null) {
				if(!info.getMac().equals(this.getMac()))
					return false;
			}else{
				if(info.getMac()==null&&this.getMac()==null){
					//continue
				}else
					return false;
			}
			if (info.getWanIP() != null&&this.getWanIP()!=null) {
				if(!info.getWanIP().equals(this.getWanIP()))
					return false;
			}else{
				if(info.getWanIP()==null&&this.getWanIP()==null){
					//continue
				}else
					return false;
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Combines the same four fields that equals compares, so equal objects always hash alike.
	 */
	@Override
	public int hashCode() {
		int result = devName != null ? devName.hashCode() : 0;
		result = 31 * result + (locIP != null ? locIP.hashCode() : 0);
		result = 31 * result + (mac != null ? mac.hashCode() : 0);
		result = 31 * result + (wanIP != null ? wanIP.hashCode() : 0);
		return result;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public String getWanIP() {
		return wanIP;
	}

	public void setWanIP(String wanIP) {
		this.wanIP = wanIP;
	}

	public String getLocIP() {
		return locIP;
	}

	public void setLocIP(String locIP) {
		this.locIP = locIP;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	/**
	 * 报文的来源端口
	 */
	public String getComePort() {
		return comePort;
	}

	public void setComePort(String comePort) {
		this.comePort = comePort;
	}

	/**
	 * 取广播包中的指令
	 */
	public Instruction getIns() {
		return ins;
	}

	public void setIns(Instruction ins) {
		this.ins = ins;
	}

	/**
	 * 返回UDP包的接收时间
	 */
	public long getRevtime() {
		// Milliseconds since the epoch at which this object was constructed.
		return revtime;
	}
	
	
	
}
