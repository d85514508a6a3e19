/*
 * Maps rows of the smartWallSwitchConfig table into SmartWallSwitchConfigModel objects. Each row
 * holds one config mode, number and value for a device id. The constructor selects the table, and
 * parseItem reads the cursor's current row.
 */
package com.evsabex.voicebox.dao;

import android.content.Context;
import android.database.Cursor;

import com.evsabex.voicebox.db.DbHelper.SmartWallSwitchHelperCollection;
import com.evsabex.voicebox.model.SmartWallSwitchConfigModel;

public class SmartWallSwitchConfigDao extends AbstractDao<SmartWallSwitchConfigModel> {
    public SmartWallSwitchConfigDao(Context context) {
        super(context);
        // Makes the inherited DAO operations act on the smartWallSwitchConfig table.
        tableName = SmartWallSwitchHelperCollection.TABLE_NAME;
    }

    /**
     * The deviceId read here is the column that the table's foreign key ties to device(id). The
     * value column is TEXT, so any structured setting arrives as a raw string for the model to
     * interpret.
     */
    @Override
    public SmartWallSwitchConfigModel parseItem(Cursor cursor) {
        SmartWallSwitchConfigModel model = new SmartWallSwitchConfigModel();
        model.setId(cursor.getInt(cursor.getColumnIndex(SmartWallSwitchHelperCollection.ID)));
        model.setDeviceId(cursor.getInt(cursor.getColumnIndex(SmartWallSwitchHelperCollection.DEVICE_ID)));
        model.setNum(cursor.getInt(cursor.getColumnIndex(SmartWallSwitchHelperCollection.NUM)));
        model.setConfigMode(cursor.getInt(cursor.getColumnIndex(SmartWallSwitchHelperCollection.CONFIG_MODE)));
        model.setValue(cursor.getString(cursor.getColumnIndex(SmartWallSwitchHelperCollection.VALUE)));
        return model;
    }
}
