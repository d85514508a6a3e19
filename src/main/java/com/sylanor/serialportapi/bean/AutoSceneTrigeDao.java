/*
 * Maps AutoSceneTrige objects to rows of the AUTO_SCENE_TRIGE table for greenDAO's AbstractDao,
 * which calls bindValues to write rows and readKey and readEntity to read them. The Properties
 * ordinals, the column order in createTable, the 1-based bind indexes and the cursor offsets all
 * follow one order, so a field's bind index is its ordinal + 1 and its cursor column is offset +
 * ordinal. The key is the nullable _id column. An entity with no id is inserted with _id left
 * NULL, SQLite assigns a row id, and updateKeyAfterInsert stores it on the entity. createTable and
 * dropTable are static and are called from DaoMaster, not through a DAO instance.
 */
package com.sylanor.serialportapi.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

// A greenDAO 3 DAO written by hand (no generator run); the SQLiteStatement and one-argument
// readEntity forms go through their DatabaseStatement and entity-filling twins.
/** 
 * DAO for table "AUTO_SCENE_TRIGE".
*/
public class AutoSceneTrigeDao extends AbstractDao<AutoSceneTrige, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "AUTO_SCENE_TRIGE";

    /**
     * Properties of entity AutoSceneTrige.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name; ordinal 0 is the only key, stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Mainid and Type use primitive types to match their NOT NULL columns, while Deviceid and
         * Commandid are boxed Long so they can hold NULL.
         */
        public final static Property Mainid = new Property(1, long.class, "mainid", false, "MAINID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Deviceid = new Property(3, Long.class, "deviceid", false, "DEVICEID");
        public final static Property Devicename = new Property(4, String.class, "devicename", false, "DEVICENAME");
        public final static Property Devicetype = new Property(5, String.class, "devicetype", false, "DEVICETYPE");
        public final static Property Commandid = new Property(6, Long.class, "commandid", false, "COMMANDID");
        public final static Property Commandname = new Property(7, String.class, "commandname", false, "COMMANDNAME");
        public final static Property Trigename = new Property(8, String.class, "trigename", false, "TRIGENAME");
    }


    public AutoSceneTrigeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this form; the one-argument constructor builds the DAO from the config
     * alone.
     */
    public AutoSceneTrigeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the CREATE statement fails on an existing table;
        // DaoMaster.OpenHelper.onCreate passes false because it runs on a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTO_SCENE_TRIGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAINID\" INTEGER NOT NULL ," + // 1: mainid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DEVICEID\" INTEGER," + // 3: deviceid
                "\"DEVICENAME\" TEXT," + // 4: devicename
                "\"DEVICETYPE\" TEXT," + // 5: devicetype
                "\"COMMANDID\" INTEGER," + // 6: commandid
                "\"COMMANDNAME\" TEXT," + // 7: commandname
                "\"TRIGENAME\" TEXT);"); // 8: trigename
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTO_SCENE_TRIGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AutoSceneTrige entity) {
        // AbstractDao reuses compiled statements, so clearing first matters: a slot skipped below
        // for a null field stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite picks the next AUTOINCREMENT row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The primitive mainid and type are bound without a check, which keeps their NOT NULL
        // columns filled; a value never set is stored as 0.
        stmt.bindLong(2, entity.getMainid());
        stmt.bindLong(3, entity.getType());

        Long deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindLong(4, deviceid);
        }

        String devicename = entity.getDevicename();
        if (devicename != null) {
            stmt.bindString(5, devicename);
        }

        String devicetype = entity.getDevicetype();
        if (devicetype != null) {
            stmt.bindString(6, devicetype);
        }

        Long commandid = entity.getCommandid();
        if (commandid != null) {
            stmt.bindLong(7, commandid);
        }

        String commandname = entity.getCommandname();
        if (commandname != null) {
            stmt.bindString(8, commandname);
        }

        String trigename = entity.getTrigename();
        if (trigename != null) {
            stmt.bindString(9, trigename);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AutoSceneTrige entity) {
        // Wraps the Android statement so that both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AutoSceneTrige readEntity(Cursor cursor, int offset) {
        AutoSceneTrige entity = new AutoSceneTrige();
        // The offset lets the entity start part-way through a wider cursor row; with offset 3 the
        // id comes from column 3 and trigename from column 11.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AutoSceneTrige entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The primitive columns are read without an isNull check and rely on their NOT NULL
        // constraint.
        entity.setMainid(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setDeviceid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDevicename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevicetype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCommandid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCommandname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTrigename(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AutoSceneTrige entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it lets later update or delete calls
        // find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AutoSceneTrige entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AutoSceneTrige entity) {
        // Unlike getKey, this calls a method on entity, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that the entity has setters, so the three-argument
        // readEntity can refill an existing instance in place.
        return true;
    }
    
}
