/*
 * Login response parsed by Gson, whose content object carries user_id, access_token and phone.
 */
package com.selrelio.open.bean;

import com.google.gson.JsonSyntaxException;
import com.selrelio.open.DpResult;

/**
 * 登录接口的应答
 */
public class DpUser extends DpResult {
	private UserContent content;

	public UserContent getContent() {
		return content;
	}

	/**
	 * 格式错误时返回 null
	 */
	public static DpUser parse(String json) {
		// Malformed JSON is caught and logged and null is returned, which ApiClient reports
		// through onParseError.
		try {
			return gson.fromJson(json, DpUser.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static class UserContent {
		private String user_id;
		private String access_token;
		private String phone;

		public String getUser_id() {
			return user_id;
		}

		public String getAccess_token() {
			return access_token;
		}

		public String getPhone() {
			return phone;
		}
	}
}
