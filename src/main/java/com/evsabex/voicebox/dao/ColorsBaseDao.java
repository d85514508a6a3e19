/*
 * Reads rows of the colors table into ColorModel: id, red, green, blue, white and orders as ints
 * and perc as a string, each looked up by column name. The constructor sets tableName after super,
 * and every inherited SQL builder then uses it.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.model.ColorModel;

public class ColorsBaseDao extends AbstractDao<ColorModel> {

	public ColorsBaseDao(Context context) {
		super(context);
		tableName = "colors";
	}

	@Override
	public ColorModel parseItem(Cursor cursor) {
		ColorModel model = new ColorModel();
		model.setId(cursor.getInt(cursor.getColumnIndex("id")));
		model.setBlue(cursor.getInt(cursor.getColumnIndex("blue")));
		model.setGreen(cursor.getInt(cursor.getColumnIndex("green")));
		model.setOrders(cursor.getInt(cursor.getColumnIndex("orders")));
		model.setPerc(cursor.getString(cursor.getColumnIndex("perc")));
		model.setRed(cursor.getInt(cursor.getColumnIndex("red")));
		model.setWhite(cursor.getInt(cursor.getColumnIndex("white")));
		return model;
	}

}
