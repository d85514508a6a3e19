/*
 * Maps UserCommandId objects to rows of the USER_COMMAND_ID table for greenDAO's AbstractDao. For
 * inserts and updates, bindValues puts each field at parameter ordinal + 1. When loading,
 * readEntity reads column offset + ordinal, and after an insert updateKeyAfterInsert stores the
 * new row id back in the entity. Properties, bindValues and readEntity must agree on the four
 * ordinals.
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
 * DAO for table "USER_COMMAND_ID".
*/
public class UserCommandIdDao extends AbstractDao<UserCommandId, Long> {

    public static final String TABLENAME = "USER_COMMAND_ID";

    /**
     * Properties of entity UserCommandId.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Usercmdid = new Property(1, int.class, "usercmdid", false, "USERCMDID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Cmdid = new Property(3, Long.class, "cmdid", false, "CMDID");
    }


    public UserCommandIdDao(DaoConfig config) {
        super(config);
    }
    
    public UserCommandIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; without it, a second call fails
        // because the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_COMMAND_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USERCMDID\" INTEGER NOT NULL ," + // 1: usercmdid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"CMDID\" INTEGER);"); // 3: cmdid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_COMMAND_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCommandId entity) {
        // Clearing first makes every unbound parameter NULL rather than a value left from the
        // previous entity, and this is how a null id or cmdid gets written.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // usercmdid and type are primitives, so both are always bound; e.g. type 2 goes to
        // parameter 3.
        stmt.bindLong(2, entity.getUsercmdid());
        stmt.bindLong(3, entity.getType());

        Long cmdid = entity.getCmdid();
        if (cmdid != null) {
            stmt.bindLong(4, cmdid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCommandId entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserCommandId readEntity(Cursor cursor, int offset) {
        UserCommandId entity = new UserCommandId();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserCommandId entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // getInt without an isNull check is enough here, since both columns are NOT NULL.
        entity.setUsercmdid(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        // CMDID is nullable and read as a Long, so NULL stays null instead of becoming a number.
        entity.setCmdid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserCommandId entity, long rowId) {
        // The new row id from SQLite becomes the entity's key, so the same object can later be
        // updated or deleted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserCommandId entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserCommandId entity) {
        // Decides by id alone: any non-null id counts as having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
