/*
 * Turns rows of the smart-lock alarm history table into SmartLockHistory objects. The constructor
 * points the inherited tableName at that table, and parseItem builds one object from whatever row
 * the cursor is currently on.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.db.DbHelper.SmartLockAlarmHistoryTable;
import com.evsabex.voicebox.model.SmartLockHistory;

public class SmartLockHistoryDao extends AbstractDao<SmartLockHistory> {

    public SmartLockHistoryDao(Context context) {
        super(context);
        // Makes the inherited DAO operations act on the smartLockAlarmHistory table.
        tableName = SmartLockAlarmHistoryTable.TABLE_NAME;
    }
    /**
     * Reads only the current row and never moves the cursor, so the caller handles positioning and
     * closing. Each column is found by name, so column order in the table does not matter. The
     * read flag is stored as INTEGER here, so it comes back as an int.
     */
    @Override
    public SmartLockHistory parseItem(Cursor cursor) {
        SmartLockHistory history = new SmartLockHistory();
        history.setTime(cursor.getString(cursor.getColumnIndex(SmartLockAlarmHistoryTable.TIME)));
        history.setDevMac(cursor.getString(cursor.getColumnIndex(SmartLockAlarmHistoryTable.DEV_MAC)));
        history.setDevName(cursor.getString(cursor.getColumnIndex(SmartLockAlarmHistoryTable.DEV_NAME)));
        history.setId(cursor.getInt(cursor.getColumnIndex(SmartLockAlarmHistoryTable.ID)));
        history.setOpenMethod(cursor.getInt(cursor.getColumnIndex(SmartLockAlarmHistoryTable.OPEN_METHOD)));
        history.setRead(cursor.getInt(cursor.getColumnIndex(SmartLockAlarmHistoryTable.IS_READ)));
        history.setRoom(cursor.getString(cursor.getColumnIndex(SmartLockAlarmHistoryTable.ROOM)));
        history.setType(cursor.getInt(cursor.getColumnIndex(SmartLockAlarmHistoryTable.TYPE)));
        history.setUserName(cursor.getString((cursor.getColumnIndex(SmartLockAlarmHistoryTable.USER_NAME))));
        return history;
    }
}
