/*
 * Maps DeviceInfo objects to rows of the DEVICE_INFO table for greenDAO's AbstractDao: bindValues
 * writes an entity into a prepared statement and readEntity fills one from a cursor row. Nineteen
 * columns are kept aligned by one order: Properties ordinal n is bind index n + 1 and cursor
 * column offset + n. Apart from the _id key and the NOT NULL SORT, every column may be NULL. PORT
 * is read back differently: a NULL there becomes "" on the entity. A null id on insert lets SQLite
 * choose the row id, which updateKeyAfterInsert stores on the entity.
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
 * DAO for table "DEVICE_INFO".
*/
public class DeviceInfoDao extends AbstractDao<DeviceInfo, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and to referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key; it maps id to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Deviceid = new Property(2, String.class, "deviceid", false, "DEVICEID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(4, String.class, "subtype", false, "SUBTYPE");
        public final static Property Maker = new Property(5, String.class, "maker", false, "MAKER");
        public final static Property Mode = new Property(6, String.class, "mode", false, "MODE");
        /**
         * Roomid is a boxed Long and may be NULL, so it is bound and read with null checks, unlike
         * Sort.
         */
        public final static Property Roomid = new Property(7, Long.class, "roomid", false, "ROOMID");
        public final static Property RS_roomid = new Property(8, String.class, "RS_roomid", false, "RS_ROOMID");
        public final static Property RS_groupid = new Property(9, String.class, "RS_groupid", false, "RS_GROUPID");
        public final static Property Sendtype = new Property(10, String.class, "sendtype", false, "SENDTYPE");
        public final static Property Controllmode = new Property(11, String.class, "controllmode", false, "CONTROLLMODE");
        public final static Property Gatewayid = new Property(12, String.class, "gatewayid", false, "GATEWAYID");
        public final static Property Gatyewayno = new Property(13, String.class, "gatyewayno", false, "GATYEWAYNO");
        public final static Property Ipaddress = new Property(14, String.class, "ipaddress", false, "IPADDRESS");
        /**
         * Port is declared String like the other text columns; only readEntity treats its NULL
         * differently.
         */
        public final static Property Port = new Property(15, String.class, "port", false, "PORT");
        public final static Property MAC = new Property(16, String.class, "MAC", false, "MAC");
        public final static Property Sort = new Property(17, int.class, "sort", false, "SORT");
        public final static Property Remark = new Property(18, String.class, "remark", false, "REMARK");
    }


    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession passes itself here; the one-argument form builds the DAO from the config alone.
     */
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.OpenHelper.onCreate passes false, so calling this on an existing table raises
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DEVICEID\" TEXT," + // 2: deviceid
                "\"TYPE\" TEXT," + // 3: type
                "\"SUBTYPE\" TEXT," + // 4: subtype
                "\"MAKER\" TEXT," + // 5: maker
                "\"MODE\" TEXT," + // 6: mode
                "\"ROOMID\" INTEGER," + // 7: roomid
                "\"RS_ROOMID\" TEXT," + // 8: RS_roomid
                "\"RS_GROUPID\" TEXT," + // 9: RS_groupid
                "\"SENDTYPE\" TEXT," + // 10: sendtype
                "\"CONTROLLMODE\" TEXT," + // 11: controllmode
                "\"GATEWAYID\" TEXT," + // 12: gatewayid
                "\"GATYEWAYNO\" TEXT," + // 13: gatyewayno
                "\"IPADDRESS\" TEXT," + // 14: ipaddress
                "\"PORT\" TEXT," + // 15: port
                "\"MAC\" TEXT," + // 16: MAC
                "\"SORT\" INTEGER NOT NULL ," + // 17: sort
                "\"REMARK\" TEXT);"); // 18: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Clearing first is required because AbstractDao reuses statements: every slot skipped
        // below for a null field must read as NULL, not as the previous device's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, which on insert makes SQLite assign the next AUTOINCREMENT
        // row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each nullable field is bound only when set; for example, a device with a null name and
        // port "8080" leaves slot 2 NULL and binds "8080" to slot 16.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String deviceid = entity.getDeviceid();
        if (deviceid != null) {
            stmt.bindString(3, deviceid);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String subtype = entity.getSubtype();
        if (subtype != null) {
            stmt.bindString(5, subtype);
        }

        String maker = entity.getMaker();
        if (maker != null) {
            stmt.bindString(6, maker);
        }

        String mode = entity.getMode();
        if (mode != null) {
            stmt.bindString(7, mode);
        }

        // roomid is a Long, so it goes through bindLong, and a null roomid leaves slot 8 NULL.
        Long roomid = entity.getRoomid();
        if (roomid != null) {
            stmt.bindLong(8, roomid);
        }

        String RS_roomid = entity.getRS_roomid();
        if (RS_roomid != null) {
            stmt.bindString(9, RS_roomid);
        }

        String RS_groupid = entity.getRS_groupid();
        if (RS_groupid != null) {
            stmt.bindString(10, RS_groupid);
        }

        String sendtype = entity.getSendtype();
        if (sendtype != null) {
            stmt.bindString(11, sendtype);
        }

        String controllmode = entity.getControllmode();
        if (controllmode != null) {
            stmt.bindString(12, controllmode);
        }

        String gatewayid = entity.getGatewayid();
        if (gatewayid != null) {
            stmt.bindString(13, gatewayid);
        }

        String gatyewayno = entity.getGatyewayno();
        if (gatyewayno != null) {
            stmt.bindString(14, gatyewayno);
        }

        String ipaddress = entity.getIpaddress();
        if (ipaddress != null) {
            stmt.bindString(15, ipaddress);
        }

        // A port left at the entity's default "" is bound as an empty string; only an explicit
        // null leaves PORT NULL.
        String port = entity.getPort();
        if (port != null) {
            stmt.bindString(16, port);
        }

        String MAC = entity.getMAC();
        if (MAC != null) {
            stmt.bindString(17, MAC);
        }
        // sort is primitive and bound without a check, so the NOT NULL SORT column gets 0 when it
        // was never set.
        stmt.bindLong(18, entity.getSort());

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(19, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Adapts the Android statement so this overload shares the binding code above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        DeviceInfo entity = new DeviceInfo();
        // Creates a fresh instance and delegates, so the column mapping lives only in the
        // three-argument form.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // offset is where this entity's columns start in the row; with offset 0, column 0 is _id
        // and column 18 is REMARK.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSubtype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMaker(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoomid(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setRS_roomid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRS_groupid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSendtype(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setControllmode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGatewayid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGatyewayno(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIpaddress(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Unlike the other text columns, a NULL PORT becomes "" rather than null, the same as the
        // field's default; a row stored with a null port therefore reads back with getPort()
        // returning "".
        entity.setPort(cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15));
        entity.setMAC(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // SORT is read without an isNull check and relies on its NOT NULL constraint.
        entity.setSort(cursor.getInt(offset + 17));
        entity.setRemark(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // Stores the row id SQLite assigned, so later update, refresh or delete calls can address
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DeviceInfo entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // Calls getId on entity directly, so the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because DeviceInfo has setters, which lets AbstractDao refill an existing instance
        // through the three-argument readEntity.
        return true;
    }
    
}
