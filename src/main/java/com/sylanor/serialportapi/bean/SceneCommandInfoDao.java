/*
 * Maps SceneCommandInfo objects to the SCENE_COMMAND_INFO SQLite table for greenDAO's AbstractDao,
 * which calls these overrides to create or drop the table, bind values into write statements and
 * rebuild entities from cursors. The index of each Properties entry is also its place in CREATE
 * TABLE and its cursor offset in readEntity, and one less than its statement parameter, so a
 * column added or moved must change in all four places. On insert an unbound _id lets SQLite
 * choose the row id, and updateKeyAfterInsert copies it back onto the entity.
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
 * DAO for table "SCENE_COMMAND_INFO".
*/
public class SceneCommandInfoDao extends AbstractDao<SceneCommandInfo, Long> {

    public static final String TABLENAME = "SCENE_COMMAND_INFO";

    /**
     * Properties of entity SceneCommandInfo.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The three id-like columns are Long properties, so a null value is stored and read as
         * NULL.
         */
        public final static Property Sceneid = new Property(1, Long.class, "sceneid", false, "SCENEID");
        public final static Property Deviceid = new Property(2, Long.class, "deviceid", false, "DEVICEID");
        public final static Property Commandid = new Property(3, Long.class, "commandid", false, "COMMANDID");
        /**
         * sort is the only int property, so its column is the only non-key one declared NOT NULL.
         */
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
    }


    public SceneCommandInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SceneCommandInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS, so calling this on a database that
        // already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_COMMAND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCENEID\" INTEGER," + // 1: sceneid
                "\"DEVICEID\" INTEGER," + // 2: deviceid
                "\"COMMANDID\" INTEGER," + // 3: commandid
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"REMARK\" TEXT);"); // 5: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_COMMAND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneCommandInfo entity) {
        // Clearing first matters for reused statements: each parameter skipped below for a null
        // field then binds as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the AUTOINCREMENT key as NULL, which makes SQLite assign a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long sceneid = entity.getSceneid();
        if (sceneid != null) {
            stmt.bindLong(2, sceneid);
        }

        Long deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindLong(3, deviceid);
        }

        Long commandid = entity.getCommandid();
        if (commandid != null) {
            // Positions are property index plus one: sceneid 2, deviceid 3, commandid 4, sort 5,
            // remark 6.
            stmt.bindLong(4, commandid);
        }
        // sort is a primitive int, bound without a null check; an unset sort is stored as 0.
        stmt.bindLong(5, entity.getSort());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneCommandInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key where this table's columns begin in the cursor row; a NULL there becomes
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SceneCommandInfo readEntity(Cursor cursor, int offset) {
        SceneCommandInfo entity = new SceneCommandInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SceneCommandInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // The isNull checks turn NULL columns into null fields instead of 0, so an unset link
        // reads back as unset.
        entity.setSceneid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCommandid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        // SORT is NOT NULL, so it is read without an isNull check.
        entity.setSort(cursor.getInt(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SceneCommandInfo entity, long rowId) {
        // rowId is SQLite's id for the row just inserted; storing it gives the caller's object its
        // key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SceneCommandInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SceneCommandInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
