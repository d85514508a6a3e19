/*
 * Holds one packet as an array of eight string slots that is joined with '^' for sending or split
 * from a received string. The no-argument constructor fills the head "@wifi", the tail "end#" and
 * slots 4 and 5 with "1". Subclasses fill slots 1, 2, 3 and 6 through the setters. Every getter
 * returns "", and getPackatStr returns "", unless the array has exactly eight entries.
 */
package com.selrelio.open.command;

/**
 * Packet fields separated by '^': head, authorization code, XID, command,
 * packet count, packet number, content, tail.
 */
public class BaseCmd {
	String[] data = null;

	protected String getPackatStr() {
		if (!isValid())
			return "";
		String packatStr = "";
		for (int i = 0; i < data.length; i++) {
			if (i != 0)
				packatStr += "^" + data[i];
			else
				packatStr = data[i];
		}
		return packatStr;
	}

	protected boolean isValid() {
		try {
			if (data != null && data.length == 8)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	BaseCmd() {
		data = new String[8];
		setHead("@wifi");
		setTail("end#");
		data[4] = "1";
		data[5] = "1";
	}

	BaseCmd(String packatStr) {
		// String.split drops trailing empty fields, so a received string whose last fields are
		// empty yields fewer than eight slots. Any count other than eight makes every getter
		// return "".
		data = packatStr.split("\\^");
	}

	protected String getHead() {
		try {
			if (isValid())
				return data[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	protected String getAuthorization_code() {
		if (isValid())
			return data[1];
		return "";
	}

	protected void setAuthorization_code(String authorization_code) {
		data[1] = authorization_code;
	}

	protected String getXID() {
		if (isValid())
			return data[2];
		return "";
	}

	protected void setXID(String xID) {
		data[2] = xID;
	}

	protected String getCommand() {
		if (isValid())
			return data[3];
		return "";
	}

	protected void setCommand(String command) {
		data[3] = command;
	}

	protected String getTail() {
		if (isValid())
			return data[7];
		return "";
	}

	protected void setTail(String tail) {
		data[7] = tail;
	}

	public String getContent() {
		if (isValid())
			return data[6];
		return "";
	}

	public void setContent(String content) {
		data[6] = content;
	}

	protected void setHead(String head) {
		data[0] = head;
	}

}
