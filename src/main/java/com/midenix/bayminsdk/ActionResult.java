/*
 * Carries an action's outcome: a status code that starts as ActionResultStatus.SUCCESS until
 * setStatusCode changes it, plus an optional message, both printed by toString.
 */
package com.midenix.bayminsdk;

/**
 * 操作结果, 状态码取自 ActionResultStatus
 */
public class ActionResult {
	private int statusCode = ActionResultStatus.SUCCESS;
	private String message;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "ActionResult [statusCode=" + statusCode + ", message=" + message + "]";
	}
}
