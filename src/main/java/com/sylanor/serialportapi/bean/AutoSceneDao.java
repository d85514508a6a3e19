/*
 * Maps AutoScene objects to the AUTO_SCENE table for greenDAO's AbstractDao, which calls these
 * overrides to insert, load and key entities. The column order is fixed in places that must agree:
 * the Properties ordinals, the createTable column list, and the positions used in bindValues and
 * readEntity. SQL parameters count from 1 while cursor columns count from offset, so property
 * ordinal n is parameter n+1 and cursor column offset+n.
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
 * DAO for table "AUTO_SCENE".
*/
public class AutoSceneDao extends AbstractDao<AutoScene, Long> {

    public static final String TABLENAME = "AUTO_SCENE";

    /**
     * Properties of entity AutoScene.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as the primary key and stored under SQLite's _id column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Enable = new Property(3, int.class, "enable", false, "ENABLE");
    }


    public AutoSceneDao(DaoConfig config) {
        super(config);
    }
    
    public AutoSceneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTO_SCENE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ENABLE\" INTEGER NOT NULL);"); // 3: enable
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTO_SCENE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AutoScene entity) {
        // Statements are reused across rows, so bindings are cleared first. A null id or name then
        // stays NULL instead of keeping the previous row's value, and a NULL _id lets SQLite
        // assign the next autoincrement id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getEnable());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AutoScene entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which is not zero when other
        // columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AutoScene readEntity(Cursor cursor, int offset) {
        AutoScene entity = new AutoScene();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AutoScene entity, int offset) {
        // Nullable columns are checked with isNull first; TYPE and ENABLE are NOT NULL and are
        // read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setEnable(cursor.getInt(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AutoScene entity, long rowId) {
        // Stores the new row id back on the inserted object so that later updates and deletes can
        // find it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AutoScene entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AutoScene entity) {
        // save() uses this to choose between insert (no id) and update (id present).
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows and refresh entities in place.
        return true;
    }
    
}
