/*
 * Maps Devicestate objects to the DEVICESTATE SQLite table for greenDAO's AbstractDao, which calls
 * these overrides when it writes and loads rows. Each Properties entry carries a column index that
 * must match the column's place in the CREATE TABLE text and its cursor offset in readEntity; its
 * statement parameter is that index plus one. On insert, bindValues fills the statement and SQLite
 * picks the row id when _id was left unbound; updateKeyAfterInsert then copies that id onto the
 * entity. On load, readEntity sets every field from the cursor, starting at the given offset.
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
 * DAO for table "DEVICESTATE".
*/
public class DevicestateDao extends AbstractDao<Devicestate, Long> {

    public static final String TABLENAME = "DEVICESTATE";

    /**
     * Properties of entity Devicestate.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key, the value that getKey, readKey and
         * updateKeyAfterInsert deal in.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Deviceid = new Property(1, long.class, "deviceid", false, "DEVICEID");
        public final static Property State = new Property(2, int.class, "state", false, "STATE");
        public final static Property State2 = new Property(3, int.class, "state2", false, "STATE2");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
    }


    public DevicestateDao(DaoConfig config) {
        super(config);
    }
    
    public DevicestateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the text reads CREATE TABLE IF NOT EXISTS "DEVICESTATE", so a call
        // on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICESTATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICEID\" INTEGER NOT NULL ," + // 1: deviceid
                "\"STATE\" INTEGER NOT NULL ," + // 2: state
                "\"STATE2\" INTEGER NOT NULL ," + // 3: state2
                "\"REMARK\" TEXT);"); // 4: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICESTATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Devicestate entity) {
        // Clearing first matters because a statement can be reused: a parameter skipped below for
        // a null value then binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so NULL goes into the AUTOINCREMENT key and SQLite
        // assigns a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are one-based: deviceid, property index 1, binds at position 2, and so on up
        // to remark at 5.
        stmt.bindLong(2, entity.getDeviceid());
        stmt.bindLong(3, entity.getState());
        stmt.bindLong(4, entity.getState2());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Devicestate entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns begin in the cursor row, so with offset 3 the key
        // is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Devicestate readEntity(Cursor cursor, int offset) {
        Devicestate entity = new Devicestate();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Devicestate entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // These three columns are NOT NULL, so they are read without the isNull check that id and
        // remark need.
        entity.setDeviceid(cursor.getLong(offset + 1));
        entity.setState(cursor.getInt(offset + 2));
        entity.setState2(cursor.getInt(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Devicestate entity, long rowId) {
        // Receives the row id SQLite gave the insert, so the caller's object carries its key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Devicestate entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Devicestate entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
