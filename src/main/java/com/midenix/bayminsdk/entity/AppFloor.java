/*
 * Plain floor record with id, name and alias; alias can be set but nothing here reads it.
 */
package com.midenix.bayminsdk.entity;

/**
 * 楼层
 */
public class AppFloor {
	private int floorId;
	private String name;
	private String alias;

	public int getFloorId() {
		return floorId;
	}

	public void setFloorId(int floorId) {
		this.floorId = floorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}
}
