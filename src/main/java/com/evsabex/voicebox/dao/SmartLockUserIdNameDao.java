/*
 * Maps rows of the lockUserIdIdentify table, which link a lock user id on a device address to a
 * user name, into SmartLockUserIdNameModel objects. parseItem reads one row at the cursor's
 * current position.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.db.DbHelper.LockUserIDHelperCollection;
import com.evsabex.voicebox.model.SmartLockUserIdNameModel;

public class SmartLockUserIdNameDao extends AbstractDao<SmartLockUserIdNameModel> {
    public SmartLockUserIdNameDao(Context context) {
        super(context);
        // Makes the inherited DAO operations act on the lockUserIdIdentify table.
        tableName = LockUserIDHelperCollection.TABLE_NAME;
    }

    /**
     * Every column read here is declared NOT NULL, so a stored row never gives null strings or a
     * default 0 for a missing value.
     */
    @Override
    public SmartLockUserIdNameModel parseItem(Cursor cursor) {
        SmartLockUserIdNameModel model = new SmartLockUserIdNameModel();
        model.setId(cursor.getInt(cursor.getColumnIndex(LockUserIDHelperCollection.ID)));
        model.setDeviceAddr(cursor.getString(cursor.getColumnIndex(LockUserIDHelperCollection.DEVICE_ADDR)));
        model.setUserName(cursor.getString(cursor.getColumnIndex(LockUserIDHelperCollection.USER_NAME)));
        model.setLockUserId(cursor.getInt(cursor.getColumnIndex(LockUserIDHelperCollection.LOCK_USER_ID)));
        return model;
    }
}
