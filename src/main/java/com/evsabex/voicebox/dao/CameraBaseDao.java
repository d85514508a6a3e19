/*
 * Maps rows of the camera table to CameraModel, reading id as an int and cameraId, loginName,
 * loginPwd and reserve as strings by column name; all SQL building and execution is inherited from
 * AbstractDao.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.model.CameraModel;

public class CameraBaseDao extends AbstractDao<CameraModel>{

	public CameraBaseDao(Context context) {
		super(context);
		tableName = "camera";
	}

	@Override
	public CameraModel parseItem(Cursor cursor) {
		CameraModel model = new CameraModel();
		model.setId(cursor.getInt(cursor.getColumnIndex("id")));
		model.setCameraID(cursor.getString(cursor.getColumnIndex("cameraId")));
		model.setLoginName(cursor.getString(cursor.getColumnIndex("loginName")));
		model.setLoginPwd(cursor.getString(cursor.getColumnIndex("loginPwd")));
		model.setReserve(cursor.getString(cursor.getColumnIndex("reserve")));
		return model;
	}

}
