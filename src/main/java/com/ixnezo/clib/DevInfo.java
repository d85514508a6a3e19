/*
 * Holds the state of one device as the app sees it: identity, online and login status, capability
 * flags, object, area and scene arrays, and per-appliance sub-objects, all as public fields. The
 * copy constructor copies only status, handle and object fields, and shares the objs array and
 * com_udp_info with the source rather than duplicating them. getUUID is a standalone helper that
 * returns an identifier kept in a file in the app's private storage, creating that file on first
 * use.
 */
package com.ixnezo.clib;

import android.content.Context;
import android.os.Environment;

import com.ixnezo.utils.MyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DevInfo {
	public static final int DR_MODE_SLAVE = 0;
	public static final int DR_MODE_MASTER = 1;
	public static final int DR_MODE_INDPD = 2;

	public static final int LT_NORMAL = 1;
	public static final int LT_BIND = 2;
	public static final int LT_UNBIND = 3;

	public static final int NT_SERVER = 1;
	public static final int NT_DEVICE = 2;
	public static final int NT_DEVICE_OFFLINE = 3;

	public int main_handle;
	public int main_type;
	public long main_sn;

	public IfInfo ifInfo;

	public long sn;
	public boolean is_online;
	public boolean is_login;
	public boolean is_sleeping;
	public int num_objs;
	public Obj[] objs;
	public int login_type;
	public int net_type;
	public int ext_type;

	public int num_slave;
	public int idx_slave;// 我在从设备队列中的序号
	public boolean is_slave;// 我是否是从设备
	public int last_err;
	public int rmt_id;
	public boolean is_support_la;// 是否设备支持联动
	public boolean is_udp_ctrl;
	public CommUdpInfo com_udp_info;
	public AirPlug airPlug;
	public boolean can_bind_phone;
	public IaWaterHeater waterHeater;
	public IaWaterHeaterA9 waterHeaterA9;
	public IaBathHeaterAupu bathHeaterAupu;
	public IaAirHeaterYcyt airHeaterYcyt;
	public IaAirHeater airHeater;
	public IaAircondition aircondition;
	public IaElectricfan eletricFan;
	public EPlug eplug;
	public IaAirCleaner aircleaner;
	public boolean isLanDev;
	public boolean isLauncherVirtualData;
	public LinkageLanInfo la_info;

	public int obj_status;
	public int lan_dev_subtype;
	public boolean has_rf;
	public boolean has_ir;
	public String soft_ver;
	public String vendor_url;
	public byte auth_stat;
	public long onlineStatuChangeTime;
	public boolean status_valid;

	/**
	 * setObjs and getObjs store and return the array reference itself, without copying.
	 */
	public void setObjs(Obj[] mobjs) {
		this.objs = mobjs;
	}

	public Obj[] getObjs() {
		return objs;
	}

	public static final byte DISPLAY_STAT_VIRTUAL_ONLINE = 1;
	public static final byte DISPLAY_STAT_REAL_ONLINE = 2;
	public static final byte DISPLAY_STAT_OFF_LINE = 3;
	public static final byte DISPLAY_STAT_CONNECTING = 4;
	public static final byte DISPLAY_STAT_REAL_STAT = 5;// 绝对数据

	public byte display_stat;

	public static final long CHECK_STATU_STABLE_SPACE = 5000;

	public String name;
	public String password;
	public String upgrade_ver;
	public String developer_id;
	public String vendor_id;
	public byte group_id;
	public byte group_type;
	public short factory_type;
	public boolean factory_type_valid;
	public boolean dev_ver_is_valid;
	public boolean dev_ver_is_too_low;
	public boolean has_green_net;
	public boolean has_eq_add_by_json;
	public boolean has_db_rf;
	public int sub_type; // dev_subtype or lan_dev_subtype
	public String nickname;

	public Area[] areas;
	public Scene[] scenes;
	public int num_equipment;
	public int idx_equipment;
	public byte flag;

	public boolean has_scene;
	public boolean has_alarm;
	public boolean has_alarm_swich;
	public boolean has_area;
	public boolean has_eq_gencode;
	public boolean has_scene_linkage_alarm;
	public int unreadLogs;
	public int num_alarm_conf_phone;
	public String[] phone_list;
	public boolean has_scene_timer;
	public boolean has_belter;
	public boolean has_recv_flag_pkt;
	public int idx_usb_video;
	public int num_usb_video;
	public TmGInfo tm_g_info;

	public int handle;

	/**
	 * Fields not listed here, such as sn, name and the appliance sub-objects, keep their Java
	 * defaults in the copy.
	 */
	public DevInfo(DevInfo info) {
		is_online = info.is_online;
		is_login = info.is_login;
		last_err = info.last_err;
		handle = info.handle;
		num_objs = info.num_objs;
		num_slave = info.num_slave;
		idx_slave = info.idx_slave;
		objs = info.getObjs();
		com_udp_info = info.com_udp_info;
	}

	/**
	 * These assignments repeat the values Java already gives the fields, so a new instance has sn
	 * 0 and each listed flag false.
	 */
	public DevInfo() {
		sn = 0;
		is_online = false;
		is_login = false;
		is_sleeping = false;
		has_green_net = false;
		has_belter = false;
	}

	/**
	 * Reads the identifier from the private file when it exists; otherwise takes it from a
	 * same-named file at the root of external storage, deleting that copy, or generates one with
	 * MyUtils.getUUID, then writes the result to the private file so later calls take the first
	 * branch.
	 */
	public static String getUUID(Context context) {
		String retStr = "";
		File file = new File(context.getFilesDir().getPath(), "ihome_p_uuid.txt");
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			if (file.exists()) {
				fis = new FileInputStream(file);
				// The buffer is sized from available() and filled by a single read, then decoded
				// as UTF-8.
				byte[] buf = new byte[fis.available()];
				fis.read(buf);
				retStr = new String(buf, "utf-8");
			} else {
				// move an existing uuid from external storage into the private files dir, or create a new one
				File extFile = new File(Environment.getExternalStorageDirectory(), "ihome_p_uuid.txt");
				if (extFile.exists()) {
					fis = new FileInputStream(extFile);
					byte[] buf = new byte[fis.available()];
					fis.read(buf);
					retStr = new String(buf, "utf-8");
					// Deleting the external copy leaves the private file as the only stored copy
					// once the write below succeeds.
					extFile.delete();
				} else {
					retStr = MyUtils.getUUID(context);
				}
				// Reached by both the migrated and the newly generated value, so either one is
				// persisted the same way.
				file.createNewFile();
				fos = new FileOutputStream(file);
				fos.write(retStr.getBytes("utf-8"));
				fos.flush();
			}

		} catch (Exception e) {
			// Failures are only printed: the caller still gets retStr, which stays empty if
			// nothing was read or generated, or holds the value obtained before a failed write.
			e.printStackTrace();
		} finally {
			// Both streams are closed here whichever branch opened them; close errors are printed
			// and ignored.
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return retStr;
	}
}
