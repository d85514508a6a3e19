/*
 * Maps rows of the times table into TimesModel objects. Each row holds an open and a close time
 * stored as text for a device MAC, plus an ordering number. The constructor selects the table, and
 * parseItem reads the cursor's current row.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.db.DbHelper.TimesCollection;
import com.evsabex.voicebox.model.TimesModel;

public class TimesBaseDao extends AbstractDao<TimesModel> {



    public TimesBaseDao(Context context) {
        super(context);
        // Makes the inherited DAO operations act on the times table.
        tableName = TimesCollection.TABLE_NAME;
    }

    /**
     * timeOpen and timeClose are TEXT columns, so they are returned exactly as stored with no
     * parsing. orders is NOT NULL, so it is always a real stored integer.
     */
    @Override
    public TimesModel parseItem(Cursor cursor) {
        TimesModel timesModel = new TimesModel();
        timesModel.setId(cursor.getInt(cursor.getColumnIndex(TimesCollection.ID)));
        timesModel.setDevMac(cursor.getString(cursor.getColumnIndex(TimesCollection.DEV_MAC)));
        timesModel.setOrders(cursor.getInt(cursor.getColumnIndex(TimesCollection.ORDERS)));
        timesModel.setTimeClose(cursor.getString(cursor.getColumnIndex(TimesCollection.TIME_CLOSE)));
        timesModel.setTimeOpen(cursor.getString(cursor.getColumnIndex(TimesCollection.TIME_OPEN)));
        return timesModel;
    }
}
