/*
 * Owns the app's SQLite database file. It gives out one shared helper instance, builds every table
 * and seeds default colours on first creation, and migrates older schema versions step by step.
 * The nested classes hold each table's name, its column-name constants and its CREATE statement.
 * DAOs use these constants to build queries and to read cursor columns by name, so renaming a
 * column means changing both the constant and the SQL in the same class.
 */
package com.evsabex.voicebox.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * The database file name, used both by the SQLiteOpenHelper super call and by the direct
     * openOrCreateDatabase call in the constructor.
     */
    public static String name = "iSmartDB.db";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile DbHelper mInstance;
    /**
     * Schema version. Raising it makes SQLiteOpenHelper call onUpgrade with the old stored version
     * the next time the database is opened.
     */
    private static int version = 26;

    /**
     * Public, so code can still build extra helpers that bypass the singleton.
     */
    public DbHelper(Context context) {
        super(context, name, null, version);
        // Creates the file in the app's database directory if it is missing, then closes it at
        // once. A newly created file still reports user_version 0, so when the helper first opens
        // it, onCreate runs rather than onUpgrade.
        SQLiteDatabase db = context.openOrCreateDatabase(DbHelper.name, Context.MODE_PRIVATE, null);
        db.close();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two racing threads from both constructing. Only the first
     * caller's context is used, and later contexts are ignored.
     */
    public static DbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DbHelper.class){
                if (mInstance == null){
                    // The application context is used so the long-lived singleton does not hold
                    // the caller's Activity.
                    mInstance = new DbHelper(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Runs only when the database has no schema version yet, and it creates every table at the
     * current layout. Tables added here must also get a step in onUpgrade, or existing installs
     * never receive them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CustomCollection.CREATE_SQL);
        db.execSQL(ColorsCollection.CREATE_SQL);
        // Seeds eight default colours with orders 0 to 7 and perc 1. The colors table is created
        // just above, so these inserts must stay after ColorsCollection.CREATE_SQL.
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (239,255,226,0,1,0)");
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (236,108,135,0,1,1)");
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (44,248,150,0,1,2)");
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (99,195,66,0,1,3)");
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (137,248,44,0,1,4)");
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (236,207,108,0,1,5)");
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (248,126,44,0,1,6)");
        db.execSQL("insert into colors (red, green, blue, white, perc, orders) values (240,72,56,0,1,7)");
        db.execSQL(TimesCollection.CREATE_SQL);
        db.execSQL(CameraColelction.CREATE_SQL);
        db.execSQL(IrCodeCacheCollection.CREATE_SQL);
        db.execSQL(IrCodesBrandCacheCollection.CREATE_SQL);
        db.execSQL(SafetyDeviceAlarmHistoryCollection.CREATE_SQL);
        db.execSQL(SmartLockCollections.CREATE_SQL);
        db.execSQL(SmartLockAlarmHistoryTable.CREATE_SQL);
        db.execSQL(LockUserIDHelperCollection.CREATE_SQL);
        db.execSQL(SmartWallSwitchHelperCollection.CREATE_SQL);

    }

    /**
     * Cases deliberately fall through: execution starts at the old version's label and runs every
     * later step down to default. For example, oldVersion 23 creates smartLockAlarmHistory, then
     * lockUserIdIdentify, then smartWallSwitchConfig. oldVersion 25 creates only
     * smartWallSwitchConfig. A new version needs a new case before default, placed after 25, with
     * no break.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            // Installs from version 10 to 21 share one path and also run every step below.
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                // Dropping and recreating custom and camera throws away all their existing rows.
                // Recreating is needed because CREATE TABLE IF NOT EXISTS alone would keep the old
                // column layout.
                db.execSQL("drop table IF EXISTS custom");
                db.execSQL(CustomCollection.CREATE_SQL);
                db.execSQL("drop table IF EXISTS camera");
                db.execSQL(CameraColelction.CREATE_SQL);
            // Reached directly from version 22 or by falling through from older versions.
            // alarmHistory is rebuilt with its current columns, and its old rows are lost.
            case 22:
                db.execSQL("drop table IF EXISTS alarmHistory");
                db.execSQL(SafetyDeviceAlarmHistoryCollection.CREATE_SQL);
                db.execSQL(SmartLockCollections.CREATE_SQL);
            case 23:
                db.execSQL(SmartLockAlarmHistoryTable.CREATE_SQL);
            case 24:
                db.execSQL(LockUserIDHelperCollection.CREATE_SQL);
            case 25:
                db.execSQL(SmartWallSwitchHelperCollection.CREATE_SQL);
            // Old versions below 10, and any version with no label, skip every step, so their
            // tables stay as they were.
            default:
                break;
        }
    }

    /**
     * Column names and schema for the custom table. Every column except name and deviceId is NOT
     * NULL, so inserts must give tag, x, y and type.
     */
    public static class CustomCollection {
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DEVICE_ID = "deviceId";
        public static final String TAG = "tag";
        public static final String X = "x";
        public static final String Y = "y";
        public static final String TYPE = "type";
        public static final String TABLE_NAME = "custom";

        public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " ( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "deviceId TEXT, " +
                "tag INTEGER NOT NULL," +
                "x INTEGER NOT NULL," +
                "y INTEGER NOT NULL," +
                "type INTEGER NOT NULL" +
                ")";
    }

    /**
     * Column names and schema for the colors table. perc is TEXT while the channel values are
     * INTEGER, so readers must treat perc as a string. orders is NOT NULL and sets the display
     * order of the seeded colours.
     */
    public static class ColorsCollection {
        public static final String ID = "id";
        public static final String RED = "red";
        public static final String GREEN = "green";
        public static final String BLUE = "blue";
        public static final String WHITE = "white";
        public static final String PERC = "perc";
        public static final String ORDERS = "orders";
        public static final String TABLE_NAME = "colors";
        public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " ( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "red INTEGER, " +
                "green INTEGER, " +
                "blue INTEGER, " +
                "white INTEGER, " +
                "perc TEXT, " +
                "orders INTEGER NOT NULL" +
                ")";
    }

    /**
     * SQL keywords kept as constants for building selection strings.
     */
    public static class SqlCondition {
        public static final String DISTINCT = "DISTINCT";
        public static final String AND = "and";
        public static final String OR = "or";
    }

    /**
     * Column names and schema for the times table that TimesBaseDao reads. orders is the only NOT
     * NULL column besides id.
     */
    public static class TimesCollection {
        public static final String ID = "id";
        public static final String DEV_MAC = "devMac";
        public static final String TIME_OPEN = "timeOpen";
        public static final String TIME_CLOSE = "timeClose";
        public static final String ORDERS = "orders";
        public static final String TABLE_NAME = "times";
        public static String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " ( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "devMac TEXT, " +
                "timeOpen TEXT, " +
                "timeClose TEXT, " +
                "orders INTEGER NOT NULL" +
                ")";
    }

    /**
     * Column names and schema for the alarmHistory table. id is INTEGER PRIMARY KEY without
     * AUTOINCREMENT, so SQLite assigns it when none is given and may reuse the ids of deleted
     * rows. read is stored as TEXT here, unlike the INTEGER read column of the lock history table.
     */
    public static class SafetyDeviceAlarmHistoryCollection {
        public static final String ID = "id";
        public static final String USER_NAME = "userName";
        public static final String DEV_MAC = "devMac";
        public static final String TIME = "time";
        public static final String DEV_TYPE = "devType";
        public static final String DEV_NAME = "devName";
        public static final String ROOM = "room";
        public static final String TYPE = "type";
        public static final String IS_READ = "read";
        public static final String TABLE_NAME = "alarmHistory";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (id INTEGER NOT NULL PRIMARY KEY," +
                "userName TEXT," +
                "devMac TEXT," +
                "time TEXT," +
                "devType TEXT," +
                "devName TEXT," +
                "room TEXT," +
                "type INTEGER," +
                "read TEXT" +
                ")";
    }

    /**
     * Column names and schema for the smartLock table. Every column is NOT NULL, so an insert
     * missing any of them fails.
     */
    public static class SmartLockCollections {
        public static final String ID = "id";
        public static final String DEVICE_ID = "deviceId";
        public static final String USER_ID = "userId";
        public static final String PASSWORD = "pwd";
        public static final String LASTTIME = "lastTime";
        public static final String TABLE_NAME = "smartLock";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (id INTEGER NOT NULL PRIMARY KEY," +
                "deviceId INTEGER NOT NULL," +
                "userId INTEGER NOT NULL," +
                "pwd TEXT NOT NULL," +
                "lastTime INTEGER NOT NULL" +
                ")";
    }

    /**
     * Column names and schema for the smartLockAlarmHistory table that SmartLockHistoryDao reads.
     * The value constants must match the column names in CREATE_SQL, because the DAO finds each
     * column by these names.
     */
    public static class SmartLockAlarmHistoryTable {
        public static final String ID = "id";
        public static final String USER_NAME = "userName";
        public static final String DEV_MAC = "devMac";
        public static final String TIME = "time";
        public static final String DEV_NAME = "devName";
        public static final String ROOM = "room";
        public static final String TYPE = "type";
        public static final String OPEN_METHOD = "openMethod";
        public static final String IS_READ = "read";
        public static final String TABLE_NAME = "smartLockAlarmHistory";
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                " (id INTEGER NOT NULL PRIMARY KEY," +
                "userName TEXT," +
                "devMac TEXT," +
                "time TEXT," +
                "devName TEXT," +
                "room TEXT," +
                "type INTEGER," +
                "openMethod INTEGER," +
                "read INTEGER" +
                ")";
    }

    /**
     * Column names and schema for the camera table. The statement is built from the constants
     * themselves, so a renamed constant changes the schema too.
     */
    public static class CameraColelction {
        public static final String ID = "id";
        public static final String CAMERA_ID = "cameraId";
        public static final String LOGIN_NAME = "loginName";
        public static final String LOGIN_PWD = "loginPwd";
        public static final String RESERVE = "reserve";
        public static final String TABLE_NAME = "camera";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + CAMERA_ID + " TEXT NOT NULL,"
                + LOGIN_NAME + " TEXT NOT NULL,"
                + LOGIN_PWD + " TEXT NOT NULL, "
                + RESERVE + " TEXT)";

    }

    /**
     * Column names and schema for the IRCodesCache table. Unlike most tables here, CREATE_SQL has
     * no IF NOT EXISTS, so running it against an existing database throws; it is run only from
     * onCreate.
     */
    public static class IrCodeCacheCollection {

        public static final String TABLE_NAME = "IRCodesCache";
        public static final String CODE_ID = "CodeID";
        public static final String MODEL_ID = "ModelID";
        public static final String DISPLAY_NAME = "DisplayName";
        public static final String KEY_NAME = "KeyName";
        public static final String BRAND_ID = "brandId";
        public static final String CODE_DATA = "CodeData";
        public static final String ENABLE = "Enable";
        public static final String IR_REMOTE_TYPE = "iremoteType";
        public static final String CODE_LEN = "CodeLen";
        public static final String DEVICE_TYPE = "DeviceType";

        public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                + CODE_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + MODEL_ID + " INTEGER NOT NULL,"
                + DISPLAY_NAME + " TEXT NOT NULL,"
                + KEY_NAME + " INTEGER NOT NULL,"
                + BRAND_ID + " INTEGER NOT NULL,"
                + CODE_DATA + " TEXT NOT NULL,"
                + ENABLE + " INTEGER NOT NULL,"
                + IR_REMOTE_TYPE + " TEXT, "
                + CODE_LEN + " INTEGER NULL DEFAULT NULL,"
                + DEVICE_TYPE + " TEXT NOT NULL)";
    }

    /**
     * Column names and schema for the IRCodesBrandCache table. It also uses a plain CREATE TABLE,
     * so it must only run when the table is known to be absent.
     */
    public static class IrCodesBrandCacheCollection {
        public static final String TABLE_NAME = "IRCodesBrandCache";

        public static final String CODE_ID = "CodeID";
        public static final String DISPLAY_NAME = "DisplayName";
        public static final String DEVICE_TYPE = "DeviceType";
        public static final String LANGUAGE = "language";
        public static final String IR_REMOTE_TYPE = "iremoteType";

        public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ("
                + CODE_ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + DISPLAY_NAME + " TEXT NOT NULL,"
                + LANGUAGE + " TEXT, "
                + IR_REMOTE_TYPE + " TEXT, "
                + DEVICE_TYPE + " TEXT NOT NULL)";

    }

    /**
     * Column names and schema for lockUserIdIdentify, which SmartLockUserIdNameDao reads. All
     * columns are NOT NULL.
     */
    public static class LockUserIDHelperCollection {
        public static final String TABLE_NAME = "lockUserIdIdentify";
        public static final String ID = "id";
        public static final String DEVICE_ADDR = "deviceAddr";
        public static final String LOCK_USER_ID = "lockUserId";
        public static final String USER_NAME = "userName";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + ID + " INTEGER NOT NULL PRIMARY KEY,"
                + DEVICE_ADDR + " TEXT NOT NULL,"
                + LOCK_USER_ID + " INTEGER NOT NULL,"
                + USER_NAME + " TEXT NOT NULL"
                + ")";
    }

    /**
     * Column names and schema for smartWallSwitchConfig. The foreign key cascades deletes and id
     * changes from device(id) to these rows. SQLite applies it only while foreign-key enforcement
     * is switched on for the connection, which is off by default.
     */
    public static class SmartWallSwitchHelperCollection {
        public static final String TABLE_NAME = "smartWallSwitchConfig";
        public static final String ID = "id";
        public static final String DEVICE_ID = "deviceId";
        public static final String CONFIG_MODE = "configMode";
        public static final String NUM = "num";
        public static final String VALUE = "value";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + ID + " INTEGER NOT NULL PRIMARY KEY,"
                + DEVICE_ID + " INTEGER NOT NULL,"
                + CONFIG_MODE + " INTEGER NOT NULL,"
                + NUM + " INTEGER NOT NULL,"
                + VALUE + " TEXT NOT NULL,"
                + "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)";
    }

}
