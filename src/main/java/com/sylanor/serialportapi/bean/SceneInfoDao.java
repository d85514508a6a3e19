/*
 * Maps SceneInfo objects to rows of the SCENE_INFO table for greenDAO's AbstractDao, which builds
 * the SQL and calls these hooks. On insert or update the base class calls bindValues, which puts
 * each field at the parameter index one above its Properties ordinal. On load it calls readEntity
 * with the cursor offset where this entity's columns start, and each column is read at offset plus
 * its ordinal. After an insert, updateKeyAfterInsert copies the new row id into the entity, and
 * getKey and hasKey let the base class tell stored objects apart from new ones. The table must
 * exist, through createTable, before any of these run.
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
 * DAO for table "SCENE_INFO".
*/
public class SceneInfoDao extends AbstractDao<SceneInfo, Long> {

    public static final String TABLENAME = "SCENE_INFO";

    /**
     * Properties of entity SceneInfo.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 10 fix both the bind index (ordinal + 1) and the cursor column (offset
         * + ordinal) used below. A new column needs a Property here, a column in createTable, and
         * matching lines in bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sceneid = new Property(1, String.class, "sceneid", false, "SCENEID");
        public final static Property Scenename = new Property(2, String.class, "scenename", false, "SCENENAME");
        public final static Property Sceneico = new Property(3, String.class, "sceneico", false, "SCENEICO");
        public final static Property Subtitle = new Property(4, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Subtitle1 = new Property(5, String.class, "subtitle1", false, "SUBTITLE1");
        public final static Property Subtitle2 = new Property(6, String.class, "subtitle2", false, "SUBTITLE2");
        public final static Property Subtitle3 = new Property(7, String.class, "subtitle3", false, "SUBTITLE3");
        public final static Property Vendor = new Property(8, String.class, "vendor", false, "VENDOR");
        public final static Property Sort = new Property(9, int.class, "sort", false, "SORT");
        public final static Property Remark = new Property(10, String.class, "remark", false, "REMARK");
    }


    public SceneInfoDao(DaoConfig config) {
        super(config);
    }
    
    public SceneInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCENE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SCENEID\" TEXT," + // 1: sceneid
                "\"SCENENAME\" TEXT," + // 2: scenename
                "\"SCENEICO\" TEXT," + // 3: sceneico
                "\"SUBTITLE\" TEXT," + // 4: subtitle
                "\"SUBTITLE1\" TEXT," + // 5: subtitle1
                "\"SUBTITLE2\" TEXT," + // 6: subtitle2
                "\"SUBTITLE3\" TEXT," + // 7: subtitle3
                "\"VENDOR\" TEXT," + // 8: vendor
                "\"SORT\" INTEGER NOT NULL ," + // 9: sort
                "\"REMARK\" TEXT);"); // 10: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCENE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SceneInfo entity) {
        // Resets every parameter to NULL first, because one statement can be reused for many
        // entities. A null field is then simply left unbound and goes in as NULL, rather than
        // keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so the AUTOINCREMENT column gets a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sceneid = entity.getSceneid();
        if (sceneid != null) {
            stmt.bindString(2, sceneid);
        }

        String scenename = entity.getScenename();
        if (scenename != null) {
            stmt.bindString(3, scenename);
        }

        String sceneico = entity.getSceneico();
        if (sceneico != null) {
            stmt.bindString(4, sceneico);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(5, subtitle);
        }

        String subtitle1 = entity.getSubtitle1();
        if (subtitle1 != null) {
            stmt.bindString(6, subtitle1);
        }

        String subtitle2 = entity.getSubtitle2();
        if (subtitle2 != null) {
            stmt.bindString(7, subtitle2);
        }

        String subtitle3 = entity.getSubtitle3();
        if (subtitle3 != null) {
            stmt.bindString(8, subtitle3);
        }

        String vendor = entity.getVendor();
        if (vendor != null) {
            stmt.bindString(9, vendor);
        }
        // Bound without a null check because sort is a primitive int and SORT is NOT NULL; e.g.
        // sort 3 goes to parameter 10 (ordinal 9 + 1).
        stmt.bindLong(10, entity.getSort());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(11, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SceneInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first, so a NULL _id becomes a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SceneInfo readEntity(Cursor cursor, int offset) {
        SceneInfo entity = new SceneInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SceneInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSceneid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScenename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A NULL SCENEICO is read as the empty string, matching the field's default, while the
        // other text columns stay null.
        entity.setSceneico(cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3));
        entity.setSubtitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtitle1(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtitle2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSubtitle3(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVendor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check is needed: SORT is NOT NULL, so every stored row has a value here.
        entity.setSort(cursor.getInt(offset + 9));
        entity.setRemark(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SceneInfo entity, long rowId) {
        // Writes the row id SQLite returned into the entity, so later updates or deletes of the
        // same object find its row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SceneInfo entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SceneInfo entity) {
        // True once an id is set, either by a caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because readEntity can refill an existing object through its setters.
        return true;
    }
    
}
