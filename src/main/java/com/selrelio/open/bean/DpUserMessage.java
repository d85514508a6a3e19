/*
 * Credential holder read through its public fields; the constructor sets user, token and phone and
 * leaves authorization_code at its default.
 */
package com.selrelio.open.bean;

/**
 * 已登录用户的凭据, 供接口请求与套接字登录使用
 */
public class DpUserMessage {
	/**套接字帧的授权字段, 与 DeviceControl 控制帧所带的相同*/
	public String authorization_code = "JOY1YXYH";
	public String user_id;
	public String access_token;
	public String phone;

	public DpUserMessage(String user_id, String access_token, String phone) {
		this.user_id = user_id;
		this.access_token = access_token;
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}
}
