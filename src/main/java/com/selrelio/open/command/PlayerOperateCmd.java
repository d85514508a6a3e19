/*
 * Builds packets in the same layout as OperateCmd. Content is the id plus "/op" and "/value" for
 * the non-empty parts, for example "3/player/play".
 */
package com.selrelio.open.command;

import android.text.TextUtils;

public class PlayerOperateCmd extends BaseCmd {
	

	public PlayerOperateCmd(String authorization_code, String xID,String command,
			String id, String op, String value) {
		setAuthorization_code(authorization_code);
		setXID(xID);
		setCommand(command);
		setContent(id
				+ (TextUtils.isEmpty(op) ? "" : ("/" + op))
				+ (TextUtils.isEmpty(value) ? "" : ("/" + value)));
	}

}
