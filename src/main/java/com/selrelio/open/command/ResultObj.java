/*
 * Wraps a received packet split on '^'. isResultValid accepts it only when it has exactly eight
 * fields that begin with "@wifi" and end with "end#", because getHead and getTail return ""
 * otherwise.
 */
package com.selrelio.open.command;

public class ResultObj extends BaseCmd {
	public static final String HEAD = "@wifi";
	public static final String TAIL = "end#";
	public ResultObj(String resultStr) {
		super(resultStr);
	}
	
	public boolean isResultValid() {
		try {
			if (HEAD.equals(super.getHead())
					&& TAIL.equals(super.getTail()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Both packet count and packet number come back as raw text, and nothing parses them as
	 * numbers.
	 */
	protected String getPacketCount() {
		if (super.isValid())
			return data[4];
		return "";
	}

	protected String  getPacketNo() {
		if (super.isValid())
			return data[5];
		return "";
	}
}
