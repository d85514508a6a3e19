/*
 * Sends device commands over the TcpClient instance that TcpClient.getInstance supplies. The
 * constructor starts connecting at once. control_socket and open_lock first ask whether the socket
 * still needs connecting. If it does, they reconnect and recurse, and the shared connecttime
 * counter bounds the retries. Once the socket is connected, they send a login packet built from
 * the DpUserMessage credentials and then a '^'-separated command packet. Lookup maps are built
 * lazily on first call and translate device-type or colour keys into default close values, RGB
 * command strings and Android colour ints. Plain fields such as connecttime and xid change on
 * every call, and nothing synchronises them.
 */
package com.selrelio.open.command;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.selrelio.open.TcpClient;
import com.selrelio.open.bean.DpUserMessage;
import com.selrelio.open.utils.DpKey;

import java.util.HashMap;

public class DeviceControl {
	TcpClient mTcpClient;
	DpUserMessage ac;
	/**
	 * Each map stays null until something fills it. reSet clears and nulls only courseMap,
	 * defaultNameMap and subTitleMap.
	 */
	HashMap<String, String> courseMap = null;
	HashMap<String, String> courseUrlMap = null;
	HashMap<String, String> effectTipMap = null;
	HashMap<String, String> testValueMap = null;
	HashMap<String, String> defaultNameMap = null;
	HashMap<String, String> subTitleMap = null;
	HashMap<String, Integer> iconMap = null;
	HashMap<String, Integer> colorValueMap = null;
	HashMap<String, String> colorValueCmdMap = null;
	HashMap<String, String> closeValueMap = null;
	public double loginTime = 0;
	public boolean isNotWifi = false;
	String access_token = "";
	/**
	 * Set by socketLogin to the last hardware number that passed its emptiness checks.
	 */
	String xid = "";
	/**
	 * Retry counter shared by control_socket and open_lock, starting at 1. Overlapping calls share
	 * this one counter.
	 */
	int connecttime = 1;

	public DeviceControl(Context mContext, DpUserMessage ac) {
		this.ac = ac;
		mTcpClient = TcpClient.getInstance(mContext);
		// Connecting in the constructor means the socket is already being opened before the first
		// command is sent.
		mTcpClient.connect();
	}

	/**
	 * Builds the map on the first call. A key that is not in the map, including null (HashMap
	 * allows null keys), returns "". For example, getCloseValueMap("jack") gives "00".
	 */
	public String getCloseValueMap(String key) {
		if (closeValueMap == null) {
			closeValueMap = new HashMap<String, String>();
			closeValueMap.put(Constant.SWITCH, Constant.SWITCH_CLOSE);
			closeValueMap.put(Constant.OUTMOTO, Constant.CLOSE);
			closeValueMap.put(Constant.INMOTO, "0");
			closeValueMap.put(Constant.LOCKMOTO, "0");
			closeValueMap.put(Constant.JACK, Constant.SWITCH_CLOSE);
			closeValueMap.put(Constant.RGB, "0_0_0");
			closeValueMap.put(Constant.VALVE, Constant.SWITCH_CLOSE);
			closeValueMap.put(Constant.HUMIT, "25.5_60.2");
			closeValueMap.put(Constant.HUMIT_S, "25.5_60.2");
			closeValueMap.put(Constant.HUMIT_T, "25.5_60.2");
			closeValueMap.put(Constant.AIR, "78.0");
			closeValueMap.put(Constant.LIGHT, "111");
			closeValueMap.put(Constant.DIMMING, "0");
			closeValueMap.put(Constant.WATER, Constant.WATER_S);
			closeValueMap.put(Constant.STATUS, "11");
			closeValueMap.put(Constant.DIDE, "0_0");
			closeValueMap.put(Constant.DIDE_RGB, "0_0_0");
			closeValueMap.put(Constant.DANHUO, Constant.SWITCH_CLOSE);
			closeValueMap.put(Constant.ANFANG_D, Constant.CENTRALAC_OFF);
			closeValueMap.put(Constant.CENTRALAC_P, Constant.CENTRALAC_OFF);
		}
		if (closeValueMap.containsKey(key)) {
			return closeValueMap.get(key);
		} else {
			return "";
		}
	}

	/**
	 * For example, "red" gives "0_255_0". "white" has no entry, so it gives "".
	 */
	public String getColorValueCmdMap(String key) {
		if (colorValueCmdMap == null) {
			colorValueCmdMap = new HashMap<String, String>();
			colorValueCmdMap.put(Constant.ORANGE, "0_255_255");
			colorValueCmdMap.put(Constant.RED, "0_255_0");
			colorValueCmdMap.put(Constant.PURPLE, "255_255_0");
			colorValueCmdMap.put(Constant.GREEN, "0_0_255");
			colorValueCmdMap.put(Constant.BLUE, "255_0_0");
			colorValueCmdMap.put(Constant.BLACK, "0_0_0");
		}
		if (colorValueCmdMap.containsKey(key)) {
			return colorValueCmdMap.get(key);
		} else {
			return "";
		}
	}

	/**
	 * A key that is not found returns -1. The int value of "#ffffff" is also -1 (0xFFFFFFFF), so a
	 * result of -1 cannot tell WHITE apart from a missing key.
	 */
	public int getColorValueMap(String key) {
		if (colorValueMap == null) {
			colorValueMap = new HashMap<String, Integer>();
			colorValueMap.put(Constant.ORANGE, Color.parseColor("#ffff00"));
			colorValueMap.put(Constant.RED, Color.parseColor("#fc625d"));
			colorValueMap.put(Constant.PURPLE, Color.parseColor("#c553c5"));
			colorValueMap.put(Constant.GREEN, Color.parseColor("#91d66e"));
			colorValueMap.put(Constant.BLUE, Color.parseColor("#4ab3f5"));
			colorValueMap.put(Constant.BLACK, Color.parseColor("#000000"));
			colorValueMap.put(Constant.WHITE, Color.parseColor("#ffffff"));
		}
		if (colorValueMap.containsKey(key)) {
			return colorValueMap.get(key);
		} else {
			return -1;
		}
	}

	public void reSet() {
		if (courseMap != null) {
			courseMap.clear();
			courseMap = null;
		}
		if (defaultNameMap != null) {
			defaultNameMap.clear();
			defaultNameMap = null;
		}
		if (subTitleMap != null) {
			subTitleMap.clear();
			subTitleMap = null;
		}
	}

	public boolean socketNeedConnect() {
		return mTcpClient.isNeedConnected();
	}

	/**
	 * Returns false without sending anything when the authorization code, xid, user id or access
	 * token is empty. Otherwise it returns TcpClient.send's result for a login packet whose
	 * content is phone/access_token.
	 */
	public boolean socketLogin(String xid) {
		if (TextUtils.isEmpty(ac.authorization_code) || TextUtils.isEmpty(xid)
				|| TextUtils.isEmpty(ac.user_id)
				|| TextUtils.isEmpty(ac.access_token)) {
			return false;
		}
		this.xid = xid;
		return mTcpClient.send(new UserCmd(ac.authorization_code, xid,
				Constant.LOGIN, ac.phone, ac.access_token).getPackatStr());

	}

	public void socketConnect() {
		mTcpClient.connect();
	}

	public void socketDisconect() {
		mTcpClient.disconnect();
	}

	/**
	 * connecttime is reset to 1 once the socket no longer needs connecting, and when the attempts run
	 * out. From 1, a failing socket gets three connect attempts (1, 2, 3) before the call returns
	 * false at 4.
	 */
	public boolean control_socket(String hardware_no, String equipment_no,
			String type, String cmd) {
		if (!socketNeedConnect()) {

			connecttime = 1;
			// The command is sent only when the login send returned true. For example, hardware_no
			// "H1", equipment_no "E2", type "switch" and cmd "FF" give
			// "@wifi^JOY1YXYH^H1^sentid^1^1^E2/switch/FF^end#".
			if (socketLogin(hardware_no)) {
				String senCmd = "@wifi^JOY1YXYH^" + hardware_no + "^sentid^"
						+ "1^1^" + equipment_no + "/" + type + "/" + cmd
						+ "^end#";
				return mTcpClient.send(senCmd);
			}
			return false;
		} else {
			// retry the connection at most three times
			if (connecttime <= 3) {
				socketConnect();
				connecttime++;
				return control_socket(hardware_no, equipment_no, type, cmd);
			}
			connecttime = 1;
			return false;
		}
	}

	/**
	 * Sends a login packet and then the player command without checking the connection, and both
	 * send results are discarded.
	 */
	public void player_contorl(String device_no, String id, String cmd) {
		player_login(device_no);
		mTcpClient.send(playerSentIdCmd(device_no, id, cmd));
	}

	/**
	 * Content is the phone and access token joined by '/'; the send result is ignored.
	 */
	public void player_login(String device_no) {
		String senCmd = "@wifi^JOY1YXYH^" + device_no + "^login^1^1^"
				+ ac.getPhone() + "/" + ac.access_token + "^end#";
		mTcpClient.send(senCmd);
	}

	/**
	 * For example, device "D1", id "7" and value "play" give a sentid packet with content
	 * "7/player/play".
	 */
	private String playerSentIdCmd(String device_no, String id, String value) {
		OperateCmd mOperateCmd = new OperateCmd(
				ac.authorization_code, device_no, "sentid", id, "player", value);

		return mOperateCmd.getPackatStr();
	}

	/**
	 * Follows the same retry scheme as control_socket but returns nothing. When the attempts run
	 * out it only resets connecttime, and the caller gets no signal. The value sent is "unlock_"
	 * followed by DpKey(pwd).getMi_key().
	 */
	public void open_lock(String hardware_no, String id, String pwd, String type) {
		if (!socketNeedConnect()) {
			connecttime = 1;
			socketLogin(hardware_no);
			DpKey mDpKey = new DpKey(pwd);
			String openCabint = "unlock_" + mDpKey.getMi_key();
			String s = operateSentIdCmd(hardware_no, id, type, openCabint);
			mTcpClient.send(s);
		} else {
			if (connecttime <= 3) {
				socketConnect();
				connecttime++;
				open_lock(hardware_no, id, pwd, type);
			} else {
				connecttime = 1;
			}
		}

	}

	/**
	 * Building the packet also calls socketLogin, so this method sends a login packet as a side
	 * effect and ignores that send's result.
	 */
	private String operateSentIdCmd(String hardware_no, String id,
			String operate, String value) {
		socketLogin(hardware_no);
		OperateCmd mOperateCmd = new OperateCmd(ac.authorization_code,
				hardware_no, "sentid", id, operate, value);

		return mOperateCmd.getPackatStr();
	}

	/**
	 * Sends a "keep" packet with content "a_app" without checking whether the socket is connected.
	 */
	public void keep_connect(String device_no) {
		String senCmd = "@wifi^JOY1YXYH^" + device_no + "^keep"
				+ "^1^1^a_app^end#";
		mTcpClient.send(senCmd);

	}
}
