/*
 * Turns rows of the custom table into CustomModel, copying name as a string and id, deviceId, tag,
 * x, y and type as ints by column name. Queries, inserts and updates against this table are
 * inherited from AbstractDao.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.model.CustomModel;

public class CustomBaseDao extends AbstractDao<CustomModel>{

	public CustomBaseDao(Context context) {
		super(context);
		tableName = "custom";
	}

	@Override
	public CustomModel parseItem(Cursor cursor) {
		CustomModel model = new CustomModel();
		model.setId(cursor.getInt(cursor.getColumnIndex("id")));
		model.setName(cursor.getString(cursor.getColumnIndex("name")));
		model.setDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
		model.setTag(cursor.getInt(cursor.getColumnIndex("tag")));
		model.setX(cursor.getInt(cursor.getColumnIndex("x")));
		model.setY(cursor.getInt(cursor.getColumnIndex("y")));
		model.setType(cursor.getInt(cursor.getColumnIndex("type")));
		return model;
	}

}
