/*
 * Holds one named status of a device as five Strings with no behaviour beyond accessors and
 * toString; DpEquipment keeps a list of these, and the class is Serializable on its own.
 */
package com.selrelio.open.bean;

import java.io.Serializable;

public class DpEquipmentStatus implements Serializable {
	
	/**
	 * Fixed version tag for Java serialization; changing it makes instances serialized under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3755992750229256985L;
	private String status_name;                 //状态名称
	private String status_valve;                 //状态门限 0 或1
	private String style;                   //状态样式（btn_command 文本按键，btn_pole 状态按键 btn_high 高亮显示）
	private String position;                 //位置信息 1 0
	private String is_show;  //（0：在状态栏显示不显示状态名称，1：显示名称）
	
	/**
	 * Assigns the five arguments to the fields in declaration order; the no-argument constructor
	 * below leaves all five null.
	 */
	public DpEquipmentStatus(String status_name, String status_valve, String style, String position, String is_show) {
		super();
		this.status_name = status_name;
		this.status_valve = status_valve;
		this.style = style;
		this.position = position;
		this.is_show = is_show;
	}
	
	public DpEquipmentStatus(){
	}
	
	public String getStatus_name() {
		return status_name;
	}
	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}
	public String getStatus_valve() {
		return status_valve;
	}
	public void setStatus_valve(String status_valve) {
		this.status_valve = status_valve;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
	@Override
	public String toString() {
		return "DpEquipmentStatus [status_name=" + status_name
				+ ", status_valve=" + status_valve + ", style=" + style
				+ ", position=" + position + ", is_show=" + is_show + "]";
	}

}
