/*
 * Maps rows of the smartLock table to SmartLockModel, reading deviceId, id and userId as ints,
 * lastTime as a long and pwd as a string.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.model.SmartLockModel;

public class SmartLockDao extends AbstractDao<SmartLockModel> {



	public SmartLockDao(Context context) {
		super(context);
		this.tableName="smartLock";
	}

	@Override
	public SmartLockModel parseItem(Cursor cursor) {
		SmartLockModel model = new SmartLockModel();
		model.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
		model.setId(cursor.getInt(cursor.getColumnIndex("id")));
		// getLong keeps lastTime values that fall outside int range.
		model.setLastTime(cursor.getLong(cursor.getColumnIndex("lastTime")));
		model.setPwd(cursor.getString(cursor.getColumnIndex("pwd")));
		model.setUserId(cursor.getInt(cursor.getColumnIndex("userId")));
		return model;
	}

}
