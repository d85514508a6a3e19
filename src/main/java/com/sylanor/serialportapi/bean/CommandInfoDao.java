/*
 * Maps CommandInfo objects to rows of the COMMAND_INFO table for greenDAO's AbstractDao, which
 * calls bindValues to write rows and readKey and readEntity to read them. The Properties ordinals,
 * the createTable column order, the bind indexes (ordinal + 1) and the cursor columns (offset +
 * ordinal) must stay aligned. deviceid and sort are primitive and NOT NULL, while the other text
 * fields and the _id key may be NULL. A new entity's null id lets SQLite assign the row id, which
 * updateKeyAfterInsert writes back.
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
 * DAO for table "COMMAND_INFO".
*/
public class CommandInfoDao extends AbstractDao<CommandInfo, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMAND_INFO";

    /**
     * Properties of entity CommandInfo.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as primary key, maps id to the _id column; the other eight properties
         * follow the column order of createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Deviceid and Sort are primitive types because their columns are NOT NULL.
         */
        public final static Property Deviceid = new Property(1, long.class, "deviceid", false, "DEVICEID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Sendcommand = new Property(4, String.class, "sendcommand", false, "SENDCOMMAND");
        public final static Property Recevicommand = new Property(5, String.class, "recevicommand", false, "RECEVICOMMAND");
        public final static Property Icon = new Property(6, String.class, "icon", false, "ICON");
        public final static Property Sort = new Property(7, int.class, "sort", false, "SORT");
        public final static Property Remark = new Property(8, String.class, "remark", false, "REMARK");
    }


    public CommandInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession passes itself here; the one-argument form builds the DAO from the config alone.
     */
    public CommandInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.OpenHelper.onCreate passes false, so creating the table again on an existing
        // one raises an SQL error instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMAND_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICEID\" INTEGER NOT NULL ," + // 1: deviceid
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" TEXT," + // 3: type
                "\"SENDCOMMAND\" TEXT," + // 4: sendcommand
                "\"RECEVICOMMAND\" TEXT," + // 5: recevicommand
                "\"ICON\" TEXT," + // 6: icon
                "\"SORT\" INTEGER NOT NULL ," + // 7: sort
                "\"REMARK\" TEXT);"); // 8: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMAND_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommandInfo entity) {
        // Statements are reused between entities, so clearing first makes a null field below leave
        // its slot NULL rather than holding the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL and the insert gets a fresh AUTOINCREMENT row
        // id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, since deviceid is primitive; an unset value is stored as 0.
        stmt.bindLong(2, entity.getDeviceid());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String sendcommand = entity.getSendcommand();
        if (sendcommand != null) {
            stmt.bindString(5, sendcommand);
        }

        String recevicommand = entity.getRecevicommand();
        if (recevicommand != null) {
            stmt.bindString(6, recevicommand);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(7, icon);
        }
        // sort goes to slot 8 even though it sits between icon and remark; the slot follows the
        // Sort ordinal 7 plus one.
        stmt.bindLong(8, entity.getSort());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(9, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommandInfo entity) {
        // Adapts the Android statement so that this overload reuses the DatabaseStatement binding
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0 and turns a NULL into a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CommandInfo readEntity(Cursor cursor, int offset) {
        CommandInfo entity = new CommandInfo();
        // Fills a new instance through the three-argument form, so the column reads live in one
        // place.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommandInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // deviceid and sort (below) skip the isNull check and rely on their NOT NULL columns.
        entity.setDeviceid(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSendcommand(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecevicommand(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSort(cursor.getInt(offset + 7));
        entity.setRemark(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CommandInfo entity, long rowId) {
        // The entity takes the row id SQLite assigned, so it counts as having a key from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CommandInfo entity) {
        // Null-safe, unlike hasKey below.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CommandInfo entity) {
        // Needs a non-null entity, since it calls getId on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because CommandInfo has setters, so AbstractDao can refill an existing instance
        // with the three-argument readEntity.
        return true;
    }
    
}
