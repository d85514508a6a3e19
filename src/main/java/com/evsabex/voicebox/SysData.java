package com.evsabex.voicebox;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.sdk.dao.DaoFactory;
import com.ixdelor.sdk.dao.DaoInterface;

import java.util.List;

/**
 * Writes the account configuration downloaded from the cloud into the SDK's tables: each table
 * ("Room", "Device", "Scene", "SceneAction": arrays of rows) replaces the local one, and the
 * configuration version is kept in the "CONFIG" preferences.
 */
public class SysData {
    private final Context context;

    public SysData(Context context) {
        this.context = context.getApplicationContext();
    }

    public void updateDataBase(JSONObject configuration, int version) {
        replace(1, configuration.getJSONArray("Room"), Room.class);
        replace(2, configuration.getJSONArray("Device"), Device.class);
        replace(4, configuration.getJSONArray("Scene"), Scene.class);
        replace(5, configuration.getJSONArray("SceneAction"), SceneAction.class);
        context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putInt("ClientVersion", version).commit();
    }

    @SuppressWarnings("unchecked")
    private <T> void replace(int table, JSONArray rows, Class<T> type) {
        if (rows == null) {
            return;
        }
        DaoInterface<T> dao = DaoFactory.getDao(table, context);
        dao.deleteItemByFeiled(null, null);
        List<T> items = rows.toJavaList(type);
        dao.insertItem(items);
    }
}
