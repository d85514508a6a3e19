/*
 * Holds the response fields that Gson fills by JSON key; subclasses' parse methods share the
 * static Gson instance.
 */
package com.selrelio.open;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 接口应答的公共部分: status 为 "error" 时 error_code 说明原因
 */
public class DpResult implements Serializable {
	public static Gson gson = new Gson();
	public int itemViewType;
	public String cacheKey;
	public String status;
	public String error_code;

	public String getStatus() {
		return status;
	}

	public String getError_code() {
		return error_code;
	}
}
