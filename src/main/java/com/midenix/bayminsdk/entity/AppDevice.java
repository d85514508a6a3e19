/*
 * Describes one device for the app side: identity, names, numeric id, the floor and room it sits
 * in, a category from CategoryConstant and the CRMDevice frame it came from. getFormalName picks
 * the name to show, and toString uses it.
 */
package com.midenix.bayminsdk.entity;

import com.midenix.core.CRMDevice;

/**
 * 设备
 */
public class AppDevice {
	private String uid;
	private String shortName;
	private String aliasFullName;
	private int deviceId;
	private AppFloor floor;
	private AppRoom room;
	private CRMDevice oriDevice;
	/**类别, 取自 CategoryConstant*/
	private int category;

	public String getUid() {
		return uid;
	}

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
		// Only a null alias falls back, e.g. alias null and shortName set gives shortName, and
		// both null gives null.
		return aliasFullName != null ? aliasFullName : shortName;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public AppFloor getFloor() {
		return floor;
	}

	public void setFloor(AppFloor floor) {
		this.floor = floor;
	}

	public AppRoom getRoom() {
		return room;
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

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	@Override
	public String toString() {
		// Floor and room print as their ids, or null when unset, so the output never includes
		// their whole objects.
		return "AppDevice [uid=" + uid + ", name=" + getFormalName() + ", deviceId=" + deviceId
				+ ", floor=" + (floor == null ? null : floor.getFloorId())
				+ ", room=" + (room == null ? null : room.getRoomId()) + ", category=" + category + "]";
	}
}
