/*
 * Maps AutoSceneExcute objects to the ten columns of AUTO_SCENE_EXCUTE for greenDAO's AbstractDao.
 * MAINID and TYPE are NOT NULL and are always bound. _id and the other seven columns are bound
 * only when their field is non-null and are read back as null when the column is NULL. The
 * Properties ordinals, the createTable column list, the bind parameter numbers and the cursor
 * offsets must all keep the same order.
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
 * DAO for table "AUTO_SCENE_EXCUTE".
*/
public class AutoSceneExcuteDao extends AbstractDao<AutoSceneExcute, Long> {

    public static final String TABLENAME = "AUTO_SCENE_EXCUTE";

    /**
     * Properties of entity AutoSceneExcute.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinal n is SQL parameter n+1 in bindValues and cursor column offset+n in
         * readEntity; for example, Cmdorsenceid has ordinal 6, binds as parameter 7 and is read
         * from offset+6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long property, so the column is declared NOT NULL.
         */
        public final static Property Mainid = new Property(1, long.class, "mainid", false, "MAINID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Deviceid = new Property(3, Long.class, "deviceid", false, "DEVICEID");
        public final static Property Devicename = new Property(4, String.class, "devicename", false, "DEVICENAME");
        public final static Property Devicetype = new Property(5, String.class, "devicetype", false, "DEVICETYPE");
        /**
         * A boxed Long property, so the column allows NULL.
         */
        public final static Property Cmdorsenceid = new Property(6, Long.class, "cmdorsenceid", false, "CMDORSENCEID");
        public final static Property Cmdorsencename = new Property(7, String.class, "cmdorsencename", false, "CMDORSENCENAME");
        public final static Property Excutename = new Property(8, String.class, "excutename", false, "EXCUTENAME");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
    }


    public AutoSceneExcuteDao(DaoConfig config) {
        super(config);
    }
    
    public AutoSceneExcuteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating a table that already exists does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTO_SCENE_EXCUTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAINID\" INTEGER NOT NULL ," + // 1: mainid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"DEVICEID\" INTEGER," + // 3: deviceid
                "\"DEVICENAME\" TEXT," + // 4: devicename
                "\"DEVICETYPE\" TEXT," + // 5: devicetype
                "\"CMDORSENCEID\" INTEGER," + // 6: cmdorsenceid
                "\"CMDORSENCENAME\" TEXT," + // 7: cmdorsencename
                "\"EXCUTENAME\" TEXT," + // 8: excutename
                "\"REMARK\" TEXT);"); // 9: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTO_SCENE_EXCUTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AutoSceneExcute entity) {
        // Statements are reused between rows, so every parameter is first reset to NULL; each null
        // field below is then left unbound and written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, and SQLite's AUTOINCREMENT assigns the next id on insert.
            stmt.bindLong(1, id);
        }
        // mainid and type are primitives and are always bound; an unset value is written as 0.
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

        Long cmdorsenceid = entity.getCmdorsenceid();
        if (cmdorsenceid != null) {
            stmt.bindLong(7, cmdorsenceid);
        }

        String cmdorsencename = entity.getCmdorsencename();
        if (cmdorsencename != null) {
            stmt.bindString(8, cmdorsencename);
        }

        String excutename = entity.getExcutename();
        if (excutename != null) {
            stmt.bindString(9, excutename);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(10, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AutoSceneExcute entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this entity's columns; a NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AutoSceneExcute readEntity(Cursor cursor, int offset) {
        // Creates a new entity and fills it through the three-argument form, so the column mapping
        // lives in one place.
        AutoSceneExcute entity = new AutoSceneExcute();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AutoSceneExcute entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // MAINID and TYPE are NOT NULL, so they are read without an isNull check.
        entity.setMainid(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        // Nullable columns are tested with isNull first, so a NULL comes back as null rather than
        // as a number.
        entity.setDeviceid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDevicename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDevicetype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCmdorsenceid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setCmdorsencename(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExcutename(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AutoSceneExcute entity, long rowId) {
        // Writes the row id from the insert back onto the entity, which keeps the object linked to
        // its row for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AutoSceneExcute entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AutoSceneExcute entity) {
        // save() uses this to choose insert when there is no id and update when there is one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows entities of this type to be updated and refreshed.
        return true;
    }
    
}
