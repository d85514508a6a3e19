/*
 * Maps UserInfo objects to rows of the USER_INFO table for greenDAO's AbstractDao, which builds
 * the SQL and calls these methods. Writing goes through bindValues, which puts each field at
 * parameter ordinal + 1. Loading goes through readEntity, which reads column offset + ordinal, so
 * the entity's columns can start at any position in the cursor. After an insert,
 * updateKeyAfterInsert writes the row id back into the object, and getKey and hasKey then report
 * it.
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
 * DAO for table "USER_INFO".
*/
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field userName lives in the column USER_NAME, so raw SQL must use the column name,
         * while QueryBuilder takes this Property.
         */
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property Password = new Property(2, String.class, "password", false, "PASSWORD");
        public final static Property Wgpassword = new Property(3, String.class, "wgpassword", false, "WGPASSWORD");
        public final static Property Vendor = new Property(4, String.class, "vendor", false, "VENDOR");
        public final static Property Remark = new Property(5, String.class, "remark", false, "REMARK");
    }


    public UserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if USER_INFO already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"PASSWORD\" TEXT," + // 2: password
                "\"WGPASSWORD\" TEXT," + // 3: wgpassword
                "\"VENDOR\" TEXT," + // 4: vendor
                "\"REMARK\" TEXT);"); // 5: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, the DROP fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Every field here is a nullable object, so each one is bound only when non-null and
        // clearBindings makes the rest NULL. This also keeps values from the statement's previous
        // use from leaking in.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Example: an entity with a null id and userName set binds only parameter 2, so _id is
            // NULL and AUTOINCREMENT picks the next id.
            stmt.bindLong(1, id);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(3, password);
        }

        String wgpassword = entity.getWgpassword();
        if (wgpassword != null) {
            stmt.bindString(4, wgpassword);
        }

        String vendor = entity.getVendor();
        if (vendor != null) {
            stmt.bindString(5, vendor);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(6, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key, because isNull is checked before getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Each column is read at offset plus its Properties ordinal; with offset 6, for example,
        // USER_NAME is read from cursor column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWgpassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVendor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRemark(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Stores the id SQLite assigned, so the object now has a key for hasKey and can be updated
        // by it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True, since readEntity can refill an existing object through its setters.
        return true;
    }
    
}
