/*
 * Describes one scene for the app side, the same way AppDevice does for devices but without a
 * category: names, numeric id, floor, room and the CRMDevice it came from. getFormalName prefers
 * aliasFullName over shortName whenever it isn't null.
 */
package com.midenix.bayminsdk.entity;

import com.midenix.core.CRMDevice;

/**
 * 情景模式
 */
public class AppScene {
	private String uid;
	private String shortName;
	private String aliasFullName;
	private int deviceId;
	private AppFloor floor;
	private AppRoom room;
	private CRMDevice oriDevice;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setAliasFullName(String aliasFullName) {
		this.aliasFullName = aliasFullName;
	}

	/**
	 * 正式名称: 有别名时用别名, 否则用标准名
	 */
	public String getFormalName() {
		// Both names null gives null.
		return aliasFullName != null ? aliasFullName : shortName;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setFloor(AppFloor floor) {
		this.floor = floor;
	}

	public void setRoom(AppRoom room) {
		this.room = room;
	}

	public CRMDevice getOriDevice() {
		return oriDevice;
	}

	public void setOriDevice(CRMDevice oriDevice) {
		this.oriDevice = oriDevice;
	}

	@Override
	public String toString() {
		// Floor and room print only as ids, null when unset.
		return "AppScene [uid=" + uid + ", name=" + getFormalName() + ", deviceId=" + deviceId
				+ ", floor=" + (floor == null ? null : floor.getFloorId())
				+ ", room=" + (room == null ? null : room.getRoomId()) + "]";
	}
}
