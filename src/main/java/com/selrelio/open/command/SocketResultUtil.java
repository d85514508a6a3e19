/*
 * Checks a parsed ResultObj against expected values. Most checks split the packet content on '/'
 * into the shared data field and compare its first, second or third piece. Because every check
 * overwrites data, getLast returns the third piece of whichever split ran last, and one instance
 * must not be shared between threads. The static mSocketResultUtil field is declared but never
 * assigned in this class.
 */
package com.selrelio.open.command;

import android.text.TextUtils;

public class SocketResultUtil {
	String[] data = new String[3];
	public static SocketResultUtil mSocketResultUtil;

	/**
	 * For example, content "12/open/ok" with command "reply" makes check(r, "12", "open") return
	 * true.
	 */
	public boolean check(ResultObj mResultObj, String id, String cmd) {
		if (mResultObj != null && !TextUtils.isEmpty(mResultObj.getContent())
				&& Constant.REPLY.equals(mResultObj.getCommand())) {
			data = mResultObj.getContent().split("\\/");
			if (id.equals(getFirst())
					&& cmd.equals(getMiddle())) {
				return true;
			}
		}
		return false;
	}

	public boolean check(ResultObj mResultObj, String cmd) {
		if (mResultObj != null && !TextUtils.isEmpty(mResultObj.getContent())
				&& Constant.REPLY.equals(mResultObj.getCommand())) {
			data = mResultObj.getContent().split("\\/");
			// Needs at least three pieces. Content "12/open" returns false even though its middle
			// piece matches.
			if (data.length<=2) {
				return false;
			}
			if (cmd.equals(getMiddle())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true exactly when the content is non-empty and the command field is "online". It
	 * then loads the pieces so that getLast can read them.
	 */
	public boolean isOffLine(ResultObj mResultObj) {
		if (mResultObj == null || TextUtils.isEmpty(mResultObj.getContent())) {
			return false;
		}else  if ("online".equals(mResultObj.getCommand())) {
			data = mResultObj.getContent().split("\\/");
			return true;
		}
		return false;
	}

	/**
	 * Matches the command field against cmd instead of REPLY, and compares only the first piece
	 * against id.
	 */
	private boolean checkTest(ResultObj mResultObj, String id, String cmd) {
		if (mResultObj == null || TextUtils.isEmpty(mResultObj.getContent())
				|| !cmd.equals(mResultObj.getCommand())) {
			return false;
		}
		data = mResultObj.getContent().split("\\/");
		if (id.equals(getFirst())) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Any non-empty content under command cmd returns true; the call only loads its pieces into
	 * data.
	 */
	private boolean checkYueMa(ResultObj mResultObj, String cmd) {
		if (mResultObj == null || TextUtils.isEmpty(mResultObj.getContent())
				|| !cmd.equals(mResultObj.getCommand())) {
			return false;
		}
		data = mResultObj.getContent().split("\\/");
		return true;
		
	}
	/**
	 * The id, stye and cmd must equal the first three pieces respectively, and any pieces after
	 * the third are ignored.
	 */
	private boolean checkYueMas(ResultObj mResultObj, String id, String stye,String cmd) {
		if (mResultObj != null && !TextUtils.isEmpty(mResultObj.getContent())
				&& Constant.REPLY.equals(mResultObj.getCommand())) {
			data = mResultObj.getContent().split("\\/");
			for (String s : data) {
				
			}
			if (id.equals(getFirst()) && stye.equals(getMiddle()) && cmd.equals(getLast())) {
				return true;
			} else {
				return false;
			}
			
		}
		return false;
		
	}

	public boolean isLogin(ResultObj mResultObj) {
		if (mResultObj != null && !TextUtils.isEmpty(mResultObj.getContent())
				&& Constant.LOGIN.equals(mResultObj.getCommand())) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns true only when the content contains no '/', so that it splits into a single piece.
	 */
	private boolean checkOneResult(ResultObj mResultObj, String cmd) {
		if (mResultObj == null || TextUtils.isEmpty(mResultObj.getContent())
				|| !cmd.equals(mResultObj.getCommand())) {
			return false;
		}
		data = mResultObj.getContent().split("\\/");
		if (data != null && data.length == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Works like checkOneResult but also requires the packet's XID to equal xid.
	 */
	private boolean checkOneResultForGateway(ResultObj mResultObj,String xid, String cmd) {
		if (mResultObj == null || TextUtils.isEmpty(mResultObj.getContent())
				|| !cmd.equals(mResultObj.getCommand())
				|| !xid.equals(mResultObj.getXID())) {
			return false;
		}
		data = mResultObj.getContent().split("\\/");
		if (data != null && data.length == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Missing pieces return "", so the equals comparisons in the checks fail instead of throwing.
	 */
	private String getFirst() {
		if (data == null||data.length == 0) {
			return "";
		} else {
			return data[0];
		}
	}

	private String getMiddle() {
		if (data == null||data.length<2) {
			return "";
		} else {
			return data[1];
		}
	}

	public String getLast() {
		if (data == null||data.length<3) {
			return "";
		} else {
			return data[2];
		}
	}

	/**
	 * Returns true for non-empty content under any command except "online", and it does not touch
	 * data.
	 */
	public boolean isOnline(ResultObj mResultObj) {
		if (mResultObj != null && !TextUtils.isEmpty(mResultObj.getContent())
				&& !"online".equals(mResultObj.getCommand())) {
			return true;
		} else
			return false;
	}

}
