/*
 * Carries one cached infrared code entry: numeric ids for the code, model, key and brand, the code
 * payload with its length, an enable flag, display and type strings, and two status counters.
 * Every int field starts at -1 and every String at null until it is set. The accessors copy values
 * in and out with no validation.
 */
package com.evsabex.voicebox.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class IRCodesCacheModel extends BaseModel  {
	
	private int CodeID = -1;
	private int ModelID = -1;
	private String DisplayName;
	private int KeyName = -1;
	private String CodeData;
	private int Enable = -1;
	private int CodeLen = -1;
	private String DeviceType;
	/**
	 * TestStatu and DownloadStatu are public and have no accessors, so callers read and write them
	 * directly as fields.
	 */
	public int TestStatu = -1;
	public int DownloadStatu = -1;
	private int brandId = -1;
	private String iremoteType;

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public String getIremoteType() {
		return iremoteType;
	}

	public void setIremoteType(String iremoteType) {
		this.iremoteType = iremoteType;
	}

	public int getCodeID() {
		return CodeID;
	}

	public void setCodeID(int codeID) {
		CodeID = codeID;
	}

	public int getModelID() {
		return ModelID;
	}

	public void setModelID(int modelID) {
		ModelID = modelID;
	}

	public String getDisplayName() {
		return DisplayName;
	}

	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}

	public int getKeyName() {
		return KeyName;
	}

	public void setKeyName(int keyName) {
		KeyName = keyName;
	}

	public String getCodeData() {
		return CodeData;
	}

	public void setCodeData(String codeData) {
		CodeData = codeData;
	}

	public int getEnable() {
		return Enable;
	}

	public void setEnable(int enable) {
		Enable = enable;
	}

	public int getCodeLen() {
		return CodeLen;
	}

	public void setCodeLen(int codeLen) {
		CodeLen = codeLen;
	}

	public String getDeviceType() {
		return DeviceType;
	}

	public void setDeviceType(String deviceType) {
		DeviceType = deviceType;
	}
}
