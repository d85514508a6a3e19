/*
 * Holds the fields read from a device description: model, serial, token, secret, status and type.
 * Only model, serial and token have getters, and MessageDispatcher passes token and serial on to
 * mark a device as near.
 */
package com.bradavan.dtcloud.message;

import com.bradavan.dtcloud.util.StringUtils;

public class DeviceInfo {

	private String model;
	private String serial;
	private String token;
	private String secret;

	private int status = 0;
	private int type = 0;

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		// A model of exactly "plug1" is stored as "1". Any other value, including null or empty,
		// is stored unchanged.
		if (!StringUtils.isEmpty(model) && model.equals("plug1")) {
			model = "1";
		}
		this.model = model;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setType(int type) {
		this.type = type;
	}

}
