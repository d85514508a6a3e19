/*
 * Holds one gateway record as a plain bean: identity and display fields, network and firmware
 * Strings, two boolean flags, and the list of DpEquipment attached to it. It extends DpResult, so
 * it also carries the inherited result fields, and it is Serializable. Each DpEquipment carries a
 * DpHardWare of its own and each DpHardWare a list of DpEquipment, so data can nest in both
 * directions, and each toString prints the other's output. DpHardWareList parses a JSON list of
 * these.
 */
package com.selrelio.open.bean;

import com.selrelio.open.DpResult;

import java.io.Serializable;
import java.util.ArrayList;

public class DpHardWare extends DpResult implements Serializable{
	
	private String hardware_id;                     //网关编号
    private String title;
	private String subtitle;                             
	private String ico_num;                   //标题图标代码WIFI列表不需要传
	private String ico; 
	private String ico_suffix; 
	private String hardware_no;                  // 硬件网关编号
	private String ip;
	private String code; 
    private String version;                        //版本号
    private String wifi_account;                   //WIFI账号
    private String wifi_password;
	private String is_op;                       //网关更新是否忽略 1 忽略更新老版本联调时显示
	/**
	 * Has no initializer, so it is null until setEquipments or deserialization fills it;
	 * getEquipments returns this same list, not a copy.
	 */
	private ArrayList<DpEquipment> equipments;            //该网关的相应设备列表虽然添加网关不需要设备但要设备返回值
	/**
	 * Defaults to false, as does isUpdate; each has its own setter and is-method.
	 */
	private boolean isChecked;                  //是否被选择 (是后台服务器 0 或1)
	private String hardware_type;                   //硬件标识
	/**
	 * Separate from hardware_type; both are plain Strings, and toString prints neither.
	 */
	private String type;
	private boolean isUpdate;
	
	public String getHardware_type() {
		return hardware_type;
	}
	public void setHardware_type(String hardware_type) {
		this.hardware_type = hardware_type;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUpdate(boolean isUpdate){
		this.isUpdate = isUpdate;
	}
	
	public boolean isUpdate(){
		return isUpdate;
	}
	
	public String getIs_op() {
		return is_op;
	}
	public void setIs_op(String is_op) {
		this.is_op = is_op;
	}
	public void setChecked(boolean isChecked){
		this.isChecked = isChecked;
	}
	
	public boolean isChecked(){
		return isChecked;
	}
	public String getHardware_id() {
		return hardware_id;
	}
	public void setHardware_id(String hardware_id) {
		this.hardware_id = hardware_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getIco_num() {
		return ico_num;
	}
	public void setIco_num(String ico_num) {
		this.ico_num = ico_num;
	}
	public String getIco() {
		return ico;
	}
 
	public void setIco(String ico) {
		this.ico = ico;
	}
	public String getIco_suffix() {
		return ico_suffix;
	}
	public void setIco_suffix(String ico_suffix) {
		this.ico_suffix = ico_suffix;
	}
	public String getHardware_no() {
		return hardware_no;
	}
	public void setHardware_no(String hardware_no) {
		this.hardware_no = hardware_no;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public ArrayList<DpEquipment> getEquipments() {
		return equipments;
	}
	public void setEquipments(ArrayList<DpEquipment> equipments) {
		this.equipments = equipments;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getWifi_account() {
		return wifi_account;
	}
	public void setWifi_account(String wifi_account) {
		this.wifi_account = wifi_account;
	}
	public String getWifi_password() {
		return wifi_password;
	}
	public void setWifi_password(String wifi_password) {
		this.wifi_password = wifi_password;
	}
	/**
	 * Prints each field from hardware_id through isChecked except hardware_type, type and
	 * isUpdate, with equipments printed through each DpEquipment's own toString.
	 */
	@Override
	public String toString() {
		return "DpHardWare{" +
				"hardware_id='" + hardware_id + '\'' +
				", title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", ico_num='" + ico_num + '\'' +
				", ico='" + ico + '\'' +
				", ico_suffix='" + ico_suffix + '\'' +
				", hardware_no='" + hardware_no + '\'' +
				", ip='" + ip + '\'' +
				", code='" + code + '\'' +
				", version='" + version + '\'' +
				", wifi_account='" + wifi_account + '\'' +
				", wifi_password='" + wifi_password + '\'' +
				", is_op='" + is_op + '\'' +
				", equipments=" + equipments +
				", isChecked=" + isChecked +
				'}';
	}
}
