/*
 * getDao looks up a table number in TABLES, creates one shared SQLiteOpenHelper the first time it
 * is called, and returns a new ModelDao bound to that table's name and bean class. When the
 * database file is first created, the schema is generated from BaseModel.dbFields of each class.
 * Rows are turned back into beans by reflection, matching column names to field names. The
 * database version is fixed at 1 and onUpgrade does nothing, so adding or renaming bean fields
 * does not change tables that already exist on a device.
 */
package com.ixdelor.sdk.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdelor.ismartandroid2.model.Action;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.ChannelConfig;
import com.ixdelor.ismartandroid2.model.ConstantHumidity;
import com.ixdelor.ismartandroid2.model.ConstantHumidityDevice;
import com.ixdelor.ismartandroid2.model.ConstantTemperature;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.EnvironmentLinkage;
import com.ixdelor.ismartandroid2.model.GatewayAttribute;
import com.ixdelor.ismartandroid2.model.Group;
import com.ixdelor.ismartandroid2.model.IRKey;
import com.ixdelor.ismartandroid2.model.IRLib;
import com.ixdelor.ismartandroid2.model.LocationScene;
import com.ixdelor.ismartandroid2.model.LocationSceneConfig;
import com.ixdelor.ismartandroid2.model.NightHelper;
import com.ixdelor.ismartandroid2.model.NightHelperItem;
import com.ixdelor.ismartandroid2.model.PirLinkageHelper;
import com.ixdelor.ismartandroid2.model.Reminder;
import com.ixdelor.ismartandroid2.model.ReminderItem;
import com.ixdelor.ismartandroid2.model.RlDeviceGateway;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneAction;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SecurityLinkage;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tables of the home model, by number: 1 room, 2 device, 3 action, 4 scene, 5 scene action,
 * 6 gateway, 7 IR key, 8 IR lib, 9 device group, 10 device-gateway binding, 11-26 the automations,
 * 27 channel. Each table holds one bean class, one column per stored field (BaseModel.getDBMap).
 */
public class DaoFactory {
    private static final String DB_NAME = "ismart_sdk.db";
    /**
     * Each row holds a table number, a table name and a bean class. There is no entry 24, so
     * getDao(24) throws IllegalArgumentException.
     */
    private static final Object[][] TABLES = {
            {1, "room", Room.class}, {2, "device", Device.class}, {3, "action", Action.class},
            {4, "scene", Scene.class}, {5, "scene_action", SceneAction.class},
            {6, "gateway_attribute", GatewayAttribute.class}, {7, "ir_key", IRKey.class},
            {8, "ir_lib", IRLib.class}, {9, "device_group", Group.class},
            {10, "rl_device_gateway", RlDeviceGateway.class}, {11, "reminder", Reminder.class},
            {12, "reminder_item", ReminderItem.class}, {13, "location_scene", LocationScene.class},
            {14, "location_scene_config", LocationSceneConfig.class}, {15, "scene_timer", SceneTimer.class},
            {16, "constant_temperature", ConstantTemperature.class}, {17, "night_helper", NightHelper.class},
            {18, "night_helper_item", NightHelperItem.class}, {19, "constant_humidity", ConstantHumidity.class},
            {20, "constant_humidity_device", ConstantHumidityDevice.class},
            {21, "smart_lock_magic_helper", SmartLockMagicHelper.class},
            {22, "smart_lock_magic_helper_item", SmartLockMagicHelperItem.class},
            {23, "pir_linkage_helper", PirLinkageHelper.class}, {25, "environment_linkage", EnvironmentLinkage.class},
            {26, "security_linkage", SecurityLinkage.class}, {27, "channel_config", ChannelConfig.class},
    };
    /**
     * Static and created only once, inside the synchronized getDao; every DAO returned shares this
     * helper and its connection.
     */
    private static DbHelper helper;

    @SuppressWarnings("unchecked")
    public static synchronized <T> DaoInterface<T> getDao(int table, Context context) {
        if (helper == null) {
            // Prefers the application context, so the static helper does not keep a reference to
            // the caller's context.
            helper = new DbHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        for (Object[] t : TABLES) {
            // A linear scan that returns the first row whose number matches.
            if ((Integer) t[0] == table) {
                // The caller's T is not checked against the table's class. A mismatched T only
                // fails with ClassCastException when the returned items are used.
                return (DaoInterface<T>) new ModelDao<BaseModel>(helper, (String) t[1], (Class<BaseModel>) t[2]);
            }
        }
        throw new IllegalArgumentException("no table " + table);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // A null cursor factory and version 1. Changing this number would call onUpgrade,
            // which does nothing.
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Called by SQLiteOpenHelper only when the file is first created. IF NOT EXISTS keeps
            // a re-run from failing on tables that already exist.
            for (Object[] t : TABLES) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + t[1] + " (");
                boolean first = true;
                for (Field f : BaseModel.dbFields((Class<?>) t[2])) {
                    if (!first) {
                        sql.append(", ");
                    }
                    first = false;
                    // quoted: some columns (ir_key.group) are SQL keywords
                    sql.append('"').append(f.getName()).append("\" ");
                    // Any field named id becomes the autoincrement primary key, whatever its Java
                    // type.
                    if ("id".equals(f.getName())) {
                        sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
                    } else if (f.getType() == String.class) {
                        sql.append("TEXT");
                    } else if (f.getType() == double.class || f.getType() == float.class) {
                        sql.append("REAL");
                    } else {
                        sql.append("INTEGER");
                    }
                }
                db.execSQL(sql.append(")").toString());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static class ModelDao<T extends BaseModel> implements DaoInterface<T> {
        private final SQLiteOpenHelper helper;
        private final String table;
        private final Class<T> type;

        ModelDao(SQLiteOpenHelper helper, String table, Class<T> type) {
            this.helper = helper;
            this.table = table;
            this.type = type;
        }

        /**
         * Joins raw SQL conditions with conJoin, or with "and" when conJoin is null. For example,
         * ["a=1","b=2"] with null gives "a=1 and b=2". A null or empty list returns null, which
         * Android treats as matching every row.
         */
        private static String where(List<String> cons, String conJoin) {
            if (cons == null || cons.isEmpty()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cons.size(); i++) {
                if (i > 0) {
                    sb.append(' ').append(conJoin == null ? "and" : conJoin).append(' ');
                }
                sb.append(cons.get(i));
            }
            return sb.toString();
        }

        /**
         * Keys are wrapped in double quotes to match the quoted column names. Boolean is stored as
         * 1 or 0, Double and Float as double, any other Number as long, and anything else as its
         * toString text.
         */
        private static ContentValues values(BaseModel t) {
            ContentValues cv = new ContentValues();
            for (Map.Entry<String, Object> e : t.getDBMap().entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean) {
                    cv.put("\"" + e.getKey() + "\"", (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    cv.put("\"" + e.getKey() + "\"", ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    cv.put("\"" + e.getKey() + "\"", ((Number) v).longValue());
                } else {
                    cv.put("\"" + e.getKey() + "\"", v.toString());
                }
            }
            return cv;
        }

        /**
         * Reads every column of the matching rows in orderBy order. For each row it builds a new
         * bean and copies in the columns whose names match fields.
         */
        @Override
        public List<T> getItemByFeiled(List<String> cons, String conJoin, String orderBy) {
            List<T> list = new ArrayList<T>();
            Cursor c = helper.getReadableDatabase().query(table, null, where(cons, conJoin), null, null, null, orderBy);
            try {
                List<Field> fields = BaseModel.dbFields(type);
                // Needs a no-argument constructor; setAccessible lets a private one be used.
                Constructor<T> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                while (c.moveToNext()) {
                    T item = ctor.newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        // A column that is missing or holds NULL leaves the field at its default
                        // value.
                        if (i < 0 || c.isNull(i)) {
                            continue;
                        }
                        Class<?> ft = f.getType();
                        // Field types not listed here, such as a Boolean or Double wrapper, are
                        // skipped and keep their default.
                        if (ft == String.class) {
                            f.set(item, c.getString(i));
                        } else if (ft == int.class || ft == Integer.class) {
                            f.set(item, c.getInt(i));
                        } else if (ft == long.class || ft == Long.class) {
                            f.set(item, c.getLong(i));
                        } else if (ft == boolean.class) {
                            // Booleans are read back from INTEGER, and any nonzero value becomes
                            // true.
                            f.set(item, c.getInt(i) != 0);
                        } else if (ft == double.class) {
                            f.set(item, c.getDouble(i));
                        } else if (ft == float.class) {
                            f.set(item, c.getFloat(i));
                        }
                    }
                    list.add(item);
                }
            } catch (ReflectiveOperationException e) {
                // Reflection failures are rethrown unchecked; the finally block still closes the
                // cursor.
                throw new IllegalStateException(e);
            } finally {
                c.close();
            }
            return list;
        }

        @Override
        public boolean deleteItemByFeiled(List<String> cons, String conJoin) {
            // Returns true whether or not any row was deleted. An empty condition list deletes
            // every row of the table.
            helper.getWritableDatabase().delete(table, where(cons, conJoin), null);
            return true;
        }

        @Override
        public boolean deleteItemWhere(String where, String... args) {
            // The args fill the ? placeholders in where, in order.
            helper.getWritableDatabase().delete(table, where, args);
            return true;
        }

        @Override
        public int insertItem(T t) {
            // insertOrThrow throws SQLException instead of returning -1. The returned row id is
            // cut to an int.
            return (int) helper.getWritableDatabase().insertOrThrow(table, null, values(t));
        }

        @Override
        public int[] insertItem(List<T> items) {
            SQLiteDatabase db = helper.getWritableDatabase();
            int[] ids = new int[items.size()];
            // All the inserts share one transaction. If any of them throws, endTransaction runs
            // without setTransactionSuccessful and none of the rows are kept.
            db.beginTransaction();
            try {
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = (int) db.insertOrThrow(table, null, values(items.get(i)));
                }
                db.setTransactionSuccessful();
                return ids;
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public boolean updateItem(T t) {
            ContentValues cv = values(t);
            // The id is looked up under its quoted key, as values stores it, and removed so the
            // primary key is not rewritten. If the map has no id, the argument becomes "null", no
            // row matches, and the method returns false.
            Object id = cv.get("\"id\"");
            cv.remove("\"id\"");
            return helper.getWritableDatabase().update(table, cv, "id=?", new String[]{String.valueOf(id)}) > 0;
        }

        /** The room table starts with one default room; the other tables start empty. */
        @Override
        public void initData() {
            // Only the Room table gets a seed row. The row is inserted on every call, so calling
            // initData twice adds two default rooms.
            if (type == Room.class) {
                Room room = new Room();
                room.setName("默认房间");
                room.setOrders(0);
                insertItem(type.cast(room));
            }
        }
    }
}
