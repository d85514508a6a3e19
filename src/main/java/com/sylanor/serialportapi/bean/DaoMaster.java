/*
 * Ties the schema together at version 1: static createAllTables and dropAllTables call the
 * createTable or dropTable method of each of the twelve DAO classes, and the constructor registers
 * the same twelve classes into daoConfigMap. newSession hands that map to a DaoSession, which
 * builds the DAOs the app uses. OpenHelper creates all tables when a database is first created,
 * and DevOpenHelper's upgrade path drops every table and recreates it empty. Adding an entity
 * means adding it here in all three lists and in DaoSession.
 */
package com.sylanor.serialportapi.bean;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


// In greenDAO 3 generated form, written by hand (no generator run).
/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to DatabaseOpenHelper; raising it sends existing databases through onUpgrade, which
     * with DevOpenHelper deletes all stored data.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Uses the DAOs' static methods, so no session or DAO instance is needed to build the
        // schema.
        AutoSceneDao.createTable(db, ifNotExists);
        AutoSceneExcuteDao.createTable(db, ifNotExists);
        AutoSceneTrigeDao.createTable(db, ifNotExists);
        CommandInfoDao.createTable(db, ifNotExists);
        DeviceInfoDao.createTable(db, ifNotExists);
        DevicestateDao.createTable(db, ifNotExists);
        FloorInfoDao.createTable(db, ifNotExists);
        RoomInfoDao.createTable(db, ifNotExists);
        SceneCommandInfoDao.createTable(db, ifNotExists);
        SceneInfoDao.createTable(db, ifNotExists);
        UserCommandIdDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AutoSceneDao.dropTable(db, ifExists);
        AutoSceneExcuteDao.dropTable(db, ifExists);
        AutoSceneTrigeDao.dropTable(db, ifExists);
        CommandInfoDao.dropTable(db, ifExists);
        DeviceInfoDao.dropTable(db, ifExists);
        DevicestateDao.dropTable(db, ifExists);
        FloorInfoDao.dropTable(db, ifExists);
        RoomInfoDao.dropTable(db, ifExists);
        SceneCommandInfoDao.dropTable(db, ifExists);
        SceneInfoDao.dropTable(db, ifExists);
        UserCommandIdDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registerDaoClass call adds a DaoConfig for that class to daoConfigMap; DaoSession
        // looks these up by class, so a DAO left out here has no config to clone there.
        registerDaoClass(AutoSceneDao.class);
        registerDaoClass(AutoSceneExcuteDao.class);
        registerDaoClass(AutoSceneTrigeDao.class);
        registerDaoClass(CommandInfoDao.class);
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(DevicestateDao.class);
        registerDaoClass(FloorInfoDao.class);
        registerDaoClass(RoomInfoDao.class);
        registerDaoClass(SceneCommandInfoDao.class);
        registerDaoClass(SceneInfoDao.class);
        registerDaoClass(UserCommandIdDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    public DaoSession newSession() {
        // The default Session scope caches loaded entities, so loading one key twice in one
        // session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // name is the database file name; the version is always SCHEMA_VERSION, the number
            // onUpgrade compares against.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is correct here because onCreate runs only for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // For example, opening a version-1 file after SCHEMA_VERSION becomes 2 logs "from
            // version 1 to 2", and then all tables and their rows are removed.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps a table missing from the old file from aborting the drop;
            // onCreate then recreates every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
