/*
 * Maps FloorInfo objects to the FLOOR_INFO SQLite table for greenDAO's AbstractDao, which calls
 * these overrides to create the table, bind an entity's values into insert or update statements,
 * and rebuild entities from query cursors. A property's index, its position in CREATE TABLE, its
 * cursor offset in readEntity and its statement parameter minus one are all the same number, so
 * adding or moving a column means changing all four together. After an insert,
 * updateKeyAfterInsert copies SQLite's new row id back onto the entity, which is what hasKey then
 * sees.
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
 * DAO for table "FLOOR_INFO".
*/
public class FloorInfoDao extends AbstractDao<FloorInfo, Long> {

    public static final String TABLENAME = "FLOOR_INFO";

    /**
     * Properties of entity FloorInfo.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * floorid is a String here and maps to a nullable TEXT column.
         */
        public final static Property Floorid = new Property(1, String.class, "floorid", false, "FLOORID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Floor = new Property(3, int.class, "floor", false, "FLOOR");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
    }


    public FloorInfoDao(DaoConfig config) {
        super(config);
    }
    
    public FloorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true produces CREATE TABLE IF NOT EXISTS, making a repeat call on an
        // existing database a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FLOOR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FLOORID\" TEXT," + // 1: floorid
                "\"NAME\" TEXT," + // 2: name
                "\"FLOOR\" INTEGER NOT NULL ," + // 3: floor
                "\"REMARK\" TEXT);"); // 4: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping a table that is not there does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOOR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FloorInfo entity) {
        // Reset first: parameters skipped below for null fields must read as NULL, not as values
        // left over from the last entity bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving id unbound sends NULL to the AUTOINCREMENT key, so SQLite chooses the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String floorid = entity.getFloorid();
        if (floorid != null) {
            // Positions are property index plus one: floorid 2, name 3, floor 4, remark 5.
            stmt.bindString(2, floorid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // floor is a primitive int, so it is bound unconditionally and a never-set value is stored
        // as 0.
        stmt.bindLong(4, entity.getFloor());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(5, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FloorInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this table's columns; a NULL _id comes back as null
        // instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FloorInfo readEntity(Cursor cursor, int offset) {
        FloorInfo entity = new FloorInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FloorInfo entity, int offset) {
        // Each nullable column is checked with isNull so a NULL becomes a null field rather than
        // an empty string or 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFloorid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // floor's column is NOT NULL, so no isNull check is needed.
        entity.setFloor(cursor.getInt(offset + 3));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FloorInfo entity, long rowId) {
        // rowId is SQLite's id for the row just inserted; storing it lets later updates and
        // deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FloorInfo entity) {
        // Tolerates a null entity by returning a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FloorInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
