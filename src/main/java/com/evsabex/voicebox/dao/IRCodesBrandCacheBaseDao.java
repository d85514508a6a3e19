/*
 * Reads rows of the IRCodesBrandCache table into IRCodesBrandCacheModel, taking CodeID as an int
 * and DeviceType, DisplayName, language and iremoteType as strings, each by column name.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.model.IRCodesBrandCacheModel;

public class IRCodesBrandCacheBaseDao extends AbstractDao<IRCodesBrandCacheModel> {

	public IRCodesBrandCacheBaseDao(Context context) {
		super(context);
		tableName = "IRCodesBrandCache";
	}
	
	public IRCodesBrandCacheModel parseItem(Cursor cursor){
		IRCodesBrandCacheModel codesBrandCacheModel = new IRCodesBrandCacheModel();
		codesBrandCacheModel.setCodeID(cursor.getInt(cursor.getColumnIndex("CodeID")));
		codesBrandCacheModel.setDeviceType(cursor.getString(cursor.getColumnIndex("DeviceType")));
		codesBrandCacheModel.setDisplayName(cursor.getString(cursor.getColumnIndex("DisplayName")));
		codesBrandCacheModel.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
		codesBrandCacheModel.setIremoteType(cursor.getString(cursor.getColumnIndex("iremoteType")));
		return codesBrandCacheModel;
	}
}
