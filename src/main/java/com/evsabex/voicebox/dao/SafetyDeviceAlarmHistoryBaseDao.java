/*
 * Converts rows of the alarmHistory table into SafetyDeviceAlarmHistoryModel, reading id and type
 * as ints and devMac, time, userName, read, devName, devType and room as strings by column name.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.model.SafetyDeviceAlarmHistoryModel;

public class SafetyDeviceAlarmHistoryBaseDao extends
		AbstractDao<SafetyDeviceAlarmHistoryModel> {

	public SafetyDeviceAlarmHistoryBaseDao(Context context) {
		super(context);
		// The table name differs from the class name; all inherited queries target alarmHistory.
		tableName = "alarmHistory";
	}

	@Override
	public SafetyDeviceAlarmHistoryModel parseItem(Cursor cursor) {
		SafetyDeviceAlarmHistoryModel model = new SafetyDeviceAlarmHistoryModel();
		model.setId(cursor.getInt(cursor.getColumnIndex("id")));
		model.setDevMac(cursor.getString(cursor.getColumnIndex("devMac")));
		model.setTime(cursor.getString(cursor.getColumnIndex("time")));
		model.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
		// read is stored and returned as a string here, not as a number.
		model.setRead(cursor.getString(cursor.getColumnIndex("read")));
		model.setDevName(cursor.getString(cursor.getColumnIndex("devName")));
		model.setDevType(cursor.getString(cursor.getColumnIndex("devType")));
		model.setRoom(cursor.getString(cursor.getColumnIndex("room")));
		model.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return model;
	}

}
