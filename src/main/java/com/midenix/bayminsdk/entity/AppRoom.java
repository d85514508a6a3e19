/*
 * Plain room record with id, name, alias and its floor; getUsedName gives the name to show.
 */
package com.midenix.bayminsdk.entity;

/**
 * 房间
 */
public class AppRoom {
	private int roomId;
	private String name;
	private String alias;
	private AppFloor floor;

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setFloor(AppFloor floor) {
		this.floor = floor;
	}

	/**
	 * 使用中的名字: 有别名时用别名, 否则用标准名
	 */
	public String getUsedName() {
		// Any non-null alias wins; name is used only when alias is null.
		return alias != null ? alias : name;
	}
}
