/*
 * Loads rows of the IRCodesCache table into IRCodesCacheModel, copying CodeID, CodeLen, Enable,
 * KeyName, ModelID and brandId as ints and CodeData, DeviceType, DisplayName and iremoteType as
 * strings by column name; everything else is inherited from AbstractDao.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.model.IRCodesCacheModel;

public class IRCodesCacheBaseDao extends AbstractDao<IRCodesCacheModel> {

	public IRCodesCacheBaseDao(Context context) {
		super(context);
		tableName = "IRCodesCache";
	}

	@Override
	public IRCodesCacheModel parseItem(Cursor cursor) {
		IRCodesCacheModel irCodesCacheModel = new IRCodesCacheModel();
		irCodesCacheModel.setCodeID(cursor.getInt(cursor.getColumnIndex("CodeID")));
		irCodesCacheModel.setCodeData(cursor.getString(cursor.getColumnIndex("CodeData")));
		irCodesCacheModel.setCodeLen(cursor.getInt(cursor.getColumnIndex("CodeLen")));
		irCodesCacheModel.setDeviceType(cursor.getString(cursor.getColumnIndex("DeviceType")));
		irCodesCacheModel.setDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));
		irCodesCacheModel.setEnable(cursor.getInt(cursor.getColumnIndex("Enable")));
		irCodesCacheModel.setKeyName(cursor.getInt(cursor.getColumnIndex("KeyName")));
		irCodesCacheModel.setModelID(cursor.getInt(cursor.getColumnIndex("ModelID")));
		irCodesCacheModel.setBrandId(cursor.getInt(cursor.getColumnIndex("brandId")));
		irCodesCacheModel.setIremoteType(cursor.getString(cursor.getColumnIndex("iremoteType")));
		// These two fields are not read from any column, so every item loaded here starts with
		// both at 0.
		irCodesCacheModel.DownloadStatu = 0;
		irCodesCacheModel.TestStatu = 0;
		return irCodesCacheModel;
	}



}
