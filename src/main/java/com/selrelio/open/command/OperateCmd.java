/*
 * Builds a packet whose content is the id, followed by "/op" and "/value" only for the parts that
 * are non-empty. For example, id "5", op "" and value "on" give "5/on".
 */
package com.selrelio.open.command;

import android.text.TextUtils;

public class OperateCmd extends BaseCmd {


	public OperateCmd(String authorization_code, String xID,String command,
								 String id, String op, String value) {
		setAuthorization_code(authorization_code);
		setXID(xID);
		setCommand(command);
		setContent(id
				+ (TextUtils.isEmpty(op) ? "" : ("/" + op))
				+ (TextUtils.isEmpty(value) ? "" : ("/" + value)));
	}
}
