/*
 * Maps RoomInfo objects to the nine-column ROOM_INFO SQLite table for greenDAO's AbstractDao,
 * which calls these overrides to create or drop the table, fill insert and update statements, and
 * rebuild entities from cursors. The Properties index of each column is also its place in CREATE
 * TABLE and its cursor offset in readEntity, and one less than its statement parameter, so these
 * four places must change together. After an insert, updateKeyAfterInsert copies SQLite's new row
 * id onto the entity, which is what hasKey and getKey then report.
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
 * DAO for table "ROOM_INFO".
*/
public class RoomInfoDao extends AbstractDao<RoomInfo, Long> {

    public static final String TABLENAME = "ROOM_INFO";

    /**
     * Properties of entity RoomInfo.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * floorid is a nullable Long here, stored in an INTEGER column.
         */
        public final static Property Floorid = new Property(1, Long.class, "floorid", false, "FLOORID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property EngName = new Property(3, String.class, "engName", false, "ENG_NAME");
        public final static Property Position = new Property(4, String.class, "position", false, "POSITION");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property Backgroundbg = new Property(6, String.class, "backgroundbg", false, "BACKGROUNDBG");
        /**
         * Index 7: bound at parameter 8 and read from cursor offset + 7.
         */
        public final static Property Sort = new Property(7, int.class, "sort", false, "SORT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
    }


    public RoomInfoDao(DaoConfig config) {
        super(config);
    }
    
    public RoomInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true makes the statement CREATE TABLE IF NOT EXISTS "ROOM_INFO", so calling
        // it when the table exists does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ROOM_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FLOORID\" INTEGER," + // 1: floorid
                "\"NAME\" TEXT," + // 2: name
                "\"ENG_NAME\" TEXT," + // 3: engName
                "\"POSITION\" TEXT," + // 4: position
                "\"ICON\" TEXT," + // 5: icon
                "\"BACKGROUNDBG\" TEXT," + // 6: backgroundbg
                "\"SORT\" INTEGER NOT NULL ," + // 7: sort
                "\"REMARK\" TEXT);"); // 8: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true keeps the drop from failing when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROOM_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RoomInfo entity) {
        // Statements can be reused, so bindings are cleared first; every parameter skipped below
        // for a null field then binds as NULL instead of the previous room's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // With id unbound, NULL goes into the AUTOINCREMENT key and SQLite assigns the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long floorid = entity.getFloorid();
        if (floorid != null) {
            // floorid is unboxed only when non-null; a null floorid is left unbound and stored as
            // NULL.
            stmt.bindLong(2, floorid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String engName = entity.getEngName();
        if (engName != null) {
            stmt.bindString(4, engName);
        }

        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(5, position);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        String backgroundbg = entity.getBackgroundbg();
        if (backgroundbg != null) {
            // Positions are property index plus one, so backgroundbg, index 6, binds at 7.
            stmt.bindString(7, backgroundbg);
        }
        // sort is a primitive int bound without a null check; it fills the NOT NULL column at
        // position 8.
        stmt.bindLong(8, entity.getSort());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RoomInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where ROOM_INFO's columns start in the cursor row, so a NULL _id at that spot
        // yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RoomInfo readEntity(Cursor cursor, int offset) {
        RoomInfo entity = new RoomInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RoomInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Each nullable column is checked with isNull first, so NULL comes back as null rather
        // than 0 or an empty string.
        entity.setFloorid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEngName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPosition(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBackgroundbg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // SORT is NOT NULL, so it is read without an isNull check.
        entity.setSort(cursor.getInt(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RoomInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row; putting it on the entity lets later
        // updates and deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RoomInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RoomInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
