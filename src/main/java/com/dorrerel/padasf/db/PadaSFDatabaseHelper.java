/*
 * Defines the SQLite schema of the app's local store as table and column name constants plus
 * CREATE and DROP statements built from them, and connects them to the SQLiteOpenHelper lifecycle.
 * The framework calls onCreate when the database file is first created; that builds the consume,
 * recharge and user tables. It calls onUpgrade when the stored version is below DB_VERSION, and
 * onUpgrade picks one migration step by the exact old and new version pair. The nested interfaces
 * let other code name tables and columns with the same strings the schema uses.
 */
package com.dorrerel.padasf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PadaSFDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Each value is the literal SQLite table name used in the statements below. An existing
     * database keeps the name it was created with, because onCreate does not run again for it.
     */
    public interface Tables {

        String PlayedGames = "played_game";
        String MsgConsumerTel = "msg_consumer_tel";
        String UserInfo = "user_info";
        String ConsumeRecords = "consume_records";
        String RechargeRecords = "recharge_records";
        String ChannelInfo = "channel_info";
    }

    /**
     * Values are the stored user_info column names. CREATE_TABLE_USERINFO builds its column list
     * from these constants, so the statement and any query using them stay in step.
     */
    public interface UserInfoColumns {
        String UESR_ID = "uid";
        String USER_NAME = "name";
        String USER_SEX = "sex";
        String BIND_MAIL = "mail";
        String BIND_MOBILE = "mobile";
        String HEAD_PIC_URL = "head_pic_url";
        String LAST_LOG_TIME = "last_log_time";
        String REGISTER_TIME = "reg_time";
        String USER_STATUS = "user_status";
        String USER_ACCOUNT_STATUS = "user_account_status";
        String USER_ACCOUNT_ACTIVATE_TIME = "user_account_activate_time";
        String ACCOUNT_PACOIN = "account_pacoin";
        String UESR_TOKEN = "token";
    }

    public interface ConsumerRecordsColumns {
        String CONSUME_ID = "consume_id";
        String APP_ID = "app_id";
        String APP_NAME = "app_name";
        String APP_PACKAGE_NAME = "app_package_name";
        String ROLE_ID = "role_id";
        String ROLE_NAME = "role_name";
        String CONSUME_DATE = "consume_date";
        String ITEM_NAME = "item_name";
        String ITEM_VALUE = "item_value";
    }

    public interface RechargeRecordsColumns {
        String RECHARGE_ID = "recharge_id";
        String RECHARGE_FLAG = "recharge_flag";
        String RECHARGE_VALUE = "recharge_value";
        String RECHARGE_CARD_NUM = "recharge_card_num";
        String RECHARGE_DATE = "recharge_date";
        String RECHARGE_STATUS = "recharge_status";
    }

    public interface ChannelInfoColumns {
        String CHANNEL_TYPE = "channel_type";
        String CHANNEL_FLAG = "channel_flag";
        String CHANNEL_NAME = "channel_name";
        String ICON_URL = "icon_url";
        String OPTIONAL_PARS = "optional_pars";
        String ACC_NO_REGULAR = "acc_no_regular";
        String ACC_PWD_REGULAR = "acc_pwd_regular";
        String CHANNEL_TIPS = "channel_tips";
        String CHANNEL_STATUS = "channel_status";
    }

    private static final String DB_NAME = "padasf.db";

    private static final int DB_VERSION_1 = 1;
    private static final int DB_VERSION_2 = 2;
    private static final int DB_VERSION_3 = 3;
    private static final int DB_VERSION_4 = 4;

    /**
     * Passed to SQLiteOpenHelper. When this is raised, the next open calls onUpgrade with the
     * stored version as oldVersion and this value as newVersion.
     */
    private static final int DB_VERSION = DB_VERSION_4;

    /**
     * IF EXISTS lets these statements run without error on a database where the table is absent.
     */
    private static final String DELETE_PLAYEDGAMES_TABLE = "DROP TABLE IF EXISTS " + Tables.PlayedGames + ";";
    private static final String DELETE_CHANNELINFOS_TABLE = "DROP TABLE IF EXISTS " + Tables.ChannelInfo + ";";

    /**
     * The AUTOINCREMENT _id gives each row an id that SQLite does not reuse after deletion. uid
     * must be supplied, while sex and account_pacoin store 0 when an insert omits them.
     */
    private static final String CREATE_TABLE_USERINFO = "CREATE TABLE IF NOT EXISTS " + Tables.UserInfo + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            UserInfoColumns.UESR_ID + " INTEGER NOT NULL," +
			UserInfoColumns.USER_NAME + " TEXT,"	+
			UserInfoColumns.USER_SEX + " INTEGER NOT NULL DEFAULT 0," +
            UserInfoColumns.BIND_MAIL + " TEXT," +
            UserInfoColumns.BIND_MOBILE + " TEXT," +
            UserInfoColumns.HEAD_PIC_URL + " TEXT," +
            UserInfoColumns.LAST_LOG_TIME + " INTEGER," +
            UserInfoColumns.REGISTER_TIME + " INTEGER," +
            UserInfoColumns.USER_STATUS + " INTEGER," +
            UserInfoColumns.USER_ACCOUNT_STATUS + " INTEGER," +
            UserInfoColumns.USER_ACCOUNT_ACTIVATE_TIME + " INTEGER," +
            UserInfoColumns.ACCOUNT_PACOIN + " INTEGER NOT NULL DEFAULT 0," +
            UserInfoColumns.UESR_TOKEN + " TEXT" +
            ");";

    /**
     * consume_id is plain TEXT with no unique constraint, so two rows may share a consume id.
     * app_id, item_value and consume_date fall back to 0 when omitted.
     */
    private static final String CREATE_TABLE_CONSUMERECORDS = "CREATE TABLE IF NOT EXISTS " + Tables.ConsumeRecords + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            ConsumerRecordsColumns.CONSUME_ID + " TEXT," +
            ConsumerRecordsColumns.APP_ID + " INTEGER NOT NULL DEFAULT 0," +
            ConsumerRecordsColumns.APP_NAME + " TEXT," +
            ConsumerRecordsColumns.APP_PACKAGE_NAME + " TEXT," +
            ConsumerRecordsColumns.ROLE_ID + " TEXT," +
            ConsumerRecordsColumns.ROLE_NAME + " TEXT," +
            ConsumerRecordsColumns.ITEM_NAME + " TEXT," +
            ConsumerRecordsColumns.ITEM_VALUE + " INTEGER NOT NULL DEFAULT 0," +
            ConsumerRecordsColumns.CONSUME_DATE + " INTEGER NOT NULL DEFAULT 0" +
    		");";

    /**
     * The amount, date and status columns are NOT NULL with default 0, so an insert that leaves
     * them out stores 0 instead of failing.
     */
    private static final String CREATE_TABLE_RECHARGERECORDS = "CREATE TABLE IF NOT EXISTS " + Tables.RechargeRecords + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            RechargeRecordsColumns.RECHARGE_ID + " TEXT," +
            RechargeRecordsColumns.RECHARGE_FLAG + "  TEXT," +
            RechargeRecordsColumns.RECHARGE_VALUE + "  INTEGER NOT NULL DEFAULT 0," +
            RechargeRecordsColumns.RECHARGE_CARD_NUM + " TEXT," +
            RechargeRecordsColumns.RECHARGE_DATE + " INTEGER NOT NULL DEFAULT 0," +
            RechargeRecordsColumns.RECHARGE_STATUS + " INTEGER NOT NULL DEFAULT 0" +
    		");";

    /**
     * channel_type and channel_status are NOT NULL with no default, so every insert into
     * channel_info must supply both or SQLite rejects the row.
     */
    private static final String CREATE_TABLE_CHANNELINFO = "CREATE TABLE IF NOT EXISTS " + Tables.ChannelInfo + "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            ChannelInfoColumns.CHANNEL_TYPE + " INTEGER NOT NULL," +
            ChannelInfoColumns.CHANNEL_FLAG + " TEXT," +
            ChannelInfoColumns.CHANNEL_NAME + " TEXT," +
            ChannelInfoColumns.ICON_URL + " TEXT," +
            ChannelInfoColumns.OPTIONAL_PARS + " TEXT," +
            ChannelInfoColumns.ACC_NO_REGULAR + " TEXT," +
            ChannelInfoColumns.ACC_PWD_REGULAR + " TEXT," +
            ChannelInfoColumns.CHANNEL_TIPS + " TEXT," +
            ChannelInfoColumns.CHANNEL_STATUS + " INTEGER NOT NULL " +
            ");";

    /**
     * The null CursorFactory selects SQLite's default cursors. The file is opened or created only
     * when a readable or writable database is first requested, not here.
     */
    public PadaSFDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The framework runs this inside a transaction, so a failing statement leaves no half-built
     * schema. channel_info and played_game are not created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CONSUMERECORDS);
        db.execSQL(CREATE_TABLE_RECHARGERECORDS);
        db.execSQL(CREATE_TABLE_USERINFO);
    }

    /**
     * Matches exact version pairs rather than stepping through each version. Old 1 to new 4 runs
     * upgradeDBTo2, which drops played_game. Old 3 to new 4 runs upgradeDBTo4, which drops
     * channel_info. Like onCreate, this runs inside the framework's transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == DB_VERSION_1 && newVersion == DB_VERSION_4) {
            upgradeDBTo2(db);
        } else if (oldVersion == DB_VERSION_3 && newVersion == DB_VERSION_4) {
            upgradeDBTo4(db);
        }
    }

    public void upgradeDBTo2(SQLiteDatabase db) {
        db.execSQL(DELETE_PLAYEDGAMES_TABLE);
    }

    /**
     * CREATE TABLE IF NOT EXISTS leaves an already present channel_info and its rows untouched.
     */
    public void upgradeDBTo3(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_CHANNELINFO);
    }

    /**
     * Removes channel_info together with every row it held.
     */
    public void upgradeDBTo4(SQLiteDatabase db) {
        db.execSQL(DELETE_CHANNELINFOS_TABLE);
    }
}
