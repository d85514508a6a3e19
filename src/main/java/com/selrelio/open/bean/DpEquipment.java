/*
 * Holds one device record as a plain bean with no logic beyond accessors, toString and clone.
 * Besides the inherited DpResult fields it carries display text and icon data, flags and values
 * kept as Strings, scene and room links, a nested DpHardWare, and a list of DpEquipmentStatus
 * entries. DpEquipmentList and DpHardWare hold lists of these objects, and DpEquipmentList.parse
 * fills them through gson, so the field names are the JSON keys. Nothing here checks or converts
 * values, so a flag such as equipment_no or remote can only be compared as text.
 */
package com.selrelio.open.bean;

import com.selrelio.open.DpResult;

import java.util.List;

public class DpEquipment extends DpResult implements Cloneable{

	/**
	 * Starts as an empty DpHardWare, so getHardWare returns a non-null object until setHardWare or
	 * deserialized JSON replaces it.
	 */
	private DpHardWare hardWare = new DpHardWare();
	private int progress;                    //窗帘进度(预留)
	private boolean isDrap; 				 //是否为窗帘（true 是 false 不是）
	private String equipment_id;             //设备编号
	private String title;                    //设备名列表标题名
	private String subtitle;                 //子标题名
	private String pic;                      //设备关联图片
    private String tips;                     //设备关联图片提示语
	private String ico_num;                  //设备列表标题图标的编号
	private String ico;                      //列表标题图标是不是自定义上传（不为空时去取pic头像图片）
	private String ico_suffix;               //图标是不是自定义上传的后缀名
	private String equipment_no;             //启用和停用设备 0 停用 1启用
	private String type;                     //设备标识
	private String remote;			         //是不是遥控器（0：不是；1：是）
	private boolean isChecked;               //是否被选择
	private String is_del;  
	/**
	 * Kept apart from isChecked: setSelect and setChecked each change only their own field, and
	 * both default to false.
	 */
	private boolean isSelect;  
	private String other;                    //是否x显示开关键，0不显示 1显示
	private String delay_time;               //延时关闭设备
	private String pos;                      //设备位置
	private String status_valve;             //设备门限	-1->1
	private String other_value;              //当前值
	private String is_check;                   //是否删除设备位置
	private String scene_id;                 //场景编号
	private String scene_num;                    //场景链动运行状态
	private String area_id;                  //房间编号
	/**
	 * Public and without accessors, so code reads and writes it directly; toString prints it last,
	 * after statuses.
	 */
	public boolean isPattern=false;          //联动模式管理列表是否存在更新
	/**
	 * Has no initializer, so it is null until setStatuses or deserialization supplies a list;
	 * getStatuses hands back that same list object, so changes made through it show up here.
	 */
	private List<DpEquipmentStatus> statuses;             //设备运行状态设备属性

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getScene_id() {
		return scene_id;
	}

	public void setScene_id(String scene_id) {
		this.scene_id = scene_id;
	}

	public String getPos() {
		return pos;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getStatus_valve() {
		return status_valve;
	}

	public void setStatus_valve(String status_valve) {
		this.status_valve = status_valve;
	}

	public String getOther_value() {
		return other_value;
	}

	public void setOther_value(String other_value) {
		this.other_value = other_value;
	}

	public String getIs_check() {
		return is_check;
	}

	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}

	public String getDelay_time() {
		return delay_time;
	}

	/**
	 * Stores the argument named delayed into delay_time; the field name, not the parameter name,
	 * is what toString prints and JSON binds to.
	 */
	public void setDelay_time(String delayed) {
		this.delay_time = delayed;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		this.isSelect = select;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getScene_num() {
		return scene_num;
	}

	public void setScene_num(String scene_num) {
		this.scene_num = scene_num;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public boolean isDrap() {
		return isDrap;
	}

	public void setDrap(boolean isDrap) {
		this.isDrap = isDrap;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getEquipment_id() {
		return equipment_id;
	}

	public void setEquipment_id(String equipment_id) {
		this.equipment_id = equipment_id;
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

	public String getEquipment_no() {
		return equipment_no;
	}

	public void setEquipment_no(String equipment_no) {
		this.equipment_no = equipment_no;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DpHardWare getHardWare() {
		return hardWare;
	}

	public void setHardWare(DpHardWare hardWare) {
		this.hardWare = hardWare;
	}

	public String getRemote() {
		return remote;
	}

	public void setRemote(String remote) {
		this.remote = remote;
	}

	public List<DpEquipmentStatus> getStatuses() {
		return statuses;
	}

	public void setStatuses(List<DpEquipmentStatus> statuses) {
		this.statuses = statuses;
	}

	/**
	 * Builds a one-line dump of every field except pic and tips, nesting the toString output of
	 * hardWare and of each status; a null String prints as null inside the quotes.
	 */
	@Override
	public String toString() {
		return "DpEquipment{" +
				"hardWare=" + hardWare +
				", progress=" + progress +
				", isDrap=" + isDrap +
				", equipment_id='" + equipment_id + '\'' +
				", title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", ico_num='" + ico_num + '\'' +
				", ico='" + ico + '\'' +
				", ico_suffix='" + ico_suffix + '\'' +
				", equipment_no='" + equipment_no + '\'' +
				", type='" + type + '\'' +
				", remote='" + remote + '\'' +
				", isChecked=" + isChecked +
				", is_del='" + is_del + '\'' +
				", isSelect=" + isSelect +
				", other='" + other + '\'' +
				", delay_time='" + delay_time + '\'' +
				", pos='" + pos + '\'' +
				", status_valve='" + status_valve + '\'' +
				", other_value='" + other_value + '\'' +
				", is_check='" + is_check + '\'' +
				", scene_id='" + scene_id + '\'' +
				", scene_num='" + scene_num + '\'' +
				", area_id='" + area_id + '\'' +
				", statuses=" + statuses +
				", isPattern=" + isPattern +
				'}';
	}

	/**
	 * The copy is whatever super.clone returns; this method adds no copy of hardWare or statuses
	 * of its own. If super.clone throws CloneNotSupportedException, the trace is printed and null
	 * is returned, so a caller has to handle a null result.
	 */
	@Override
	public Object clone() {
		DpEquipment o = null;
		try {
			o = (DpEquipment) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
