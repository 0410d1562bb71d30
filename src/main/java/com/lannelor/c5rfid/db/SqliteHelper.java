/*
 * Creates and upgrades the app's local SQLite database through Android's SQLiteOpenHelper
 * callbacks. Each table's CREATE TABLE statement is built by concatenating a table name with
 * DbField column strings. onCreate executes all of them when the database is first created.
 * onUpgrade is called once the version stored in the file is lower than DATABASE_VERSION; it drops
 * every table and recreates it from the same statements. A schema change therefore reaches
 * existing installs only after DATABASE_VERSION is raised, and it erases their stored rows.
 */
package com.lannelor.c5rfid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Inherited getReadableDatabase and getWritableDatabase open the file lazily; onCreate or
 * onUpgrade runs on that first open, not in the constructor.
 */
public class SqliteHelper extends SQLiteOpenHelper {

    /**
     * Name of the file in the app's databases directory; changing it makes the helper create a new
     * empty database while the old file stays on disk.
     */
    private static final String DATABASE_NAME = "userrfiddb.db";
    /**
     * Stored in the file on creation. With 20 on disk and 21 here, the next open calls
     * onUpgrade(db, 20, 21); a schema change reaches existing installs only when this number is
     * raised.
     */
    private static final int DATABASE_VERSION = 21;

    // 用户表
    public static final String TABLE_USERS = "userimusers";

    // 省份表
    public static final String TABLE_DATA_PROVINCE = "userimdataprovince";

    // 城市表
    public static final String TABLE_DATA_CITY = "userimdatacity";

    // 地区表
    public static final String TABLE_DATA_AREA = "userimdataarea";

    // 行业表
    public static final String TABLE_DATA_INDUSTRY = "userimdataindustry";

    // 标签表
    public static final String TABLE_DATA_LABELS = "userimdatalabels";

    // 角色表
    public static final String TABLE_DATA_ROLES = "userimdataroles";

    // banner表
    public static final String TABLE_DATA_BANNER = "userimdatabanner";

    // apps应用表
    public static final String TABLE_APPS_LIST = "userimappslist";

    // module模块表
    public static final String TABLE_MODULE_LIST = "userimmodulelist";


    // 推送消息表
    public static final String TABLE_PUSH_MESSAGE = "userimpushmessage";

    // 系统广播消息表
    public static final String TABLE_BROADCAST_LIST = "userimbroadcastlist";

    // 开放平台模块的banner表
    public static final String TABLE_OPEN_BANNER = "userimopenbanner";

    // 开放平台模块的表
    public static final String TABLE_OPEN_MENU = "userimopenmenu";

    // 开放平台模块的列表表
    public static final String TABLE_OPEN_LISTDATA = "userimopenlistdata";


    //扫描跟车方面的表
    public static final String TABLE_SCANNING_LISTDATA = "userimscanninglistdata";

    //签到数据表
    public static final String TABLE_OPEN_SIGN = "userimopensign";


    // 定义默认排序规则
    public static final String DEFAULT_SORT_ORDER = "time ASC";
    /**
     * Raw SQL ORDER BY fragments; a column named time exists only in the sign table among the
     * tables created here, so DEFAULT_SORT_ORDER and its descending form fit only that table.
     */
    public static final String DEFAULT_SORT_ORDER_DESC = "time desc";
    public static final String DEFAULT_SORT_ID_ORDER = "_id ASC";
    public static final String DEFAULT_SORT_ID_ORDER_DESC = "_id desc";

    /**
     * No primary key, uniqueness or NOT NULL constraint is declared, so duplicate userid rows can
     * be inserted. SQLite gives varchar columns TEXT affinity and does not enforce the length, so
     * varchar(20) still stores longer strings.
     */
    private static final String DATABASE_CREATE_USERS = "create table "
            + TABLE_USERS + "(" + DbField.USER_ID + " varchar(20)," + DbField.USER_NAME + " varchar(30)," + DbField.USER_GENDER + " varchar(10)," + DbField.USER_AVATAR + " varchar(300)," + DbField.USER_MOBILE + " varchar(20)," + DbField.USER_COMPANYID + " varchar(20)," + DbField.USER_COMPANYNAME + " varchar(100)," + DbField.USER_INDUSTRYID + " varchar(10)," + DbField.USER_RESUME + " varchar(300)," + DbField.USER_ROLEID + " varchar(10)," + DbField.USER_ROLEVALUE + " varchar(10)," + DbField.USER_JOB + " varchar(100)," + DbField.USER_PROVINCEID + " varchar(10)," + DbField.USER_CITYID + " varchar(10)," + DbField.USER_AREAID + " varchar(10)," + DbField.USER_REGIONNAME + " varchar(300)," + DbField.USER_INTEREST + " varchar(300)," + DbField.USER_EXPERIENCE + " varchar(300)," + DbField.USER_PROVIDE + " varchar(300)," + DbField.USER_DEMAND + " varchar(300)," + DbField.USER_BLOCID + " varchar(10)," + DbField.USER_MYUSERID + " varchar(20));";

    /**
     * Its myuserid column is named with DbField.APP_MYUSERID, the same string, myuserid, that
     * every other table uses.
     */
    private static final String DATABASE_CREATE_DATA_PROVINCE = "create table "
            + TABLE_DATA_PROVINCE + "(" + DbField.DATA_PROVINCEID + " varchar(20)," + DbField.DATA_PROVINCENAME + " varchar(50)," + DbField.APP_MYUSERID + " varchar(20));";


    /**
     * Stores DATA_PROVINCEID with each city so city rows can be filtered by province; no foreign
     * key ties it to the province table.
     */
    private static final String DATABASE_CREATE_DATA_CITY = "create table "
            + TABLE_DATA_CITY + "(" + DbField.DATA_CITYID + " varchar(20)," + DbField.DATA_CITYNAME + " varchar(50)," + DbField.DATA_PROVINCEID + " varchar(20)," + DbField.APP_MYUSERID + " varchar(20));";


    /**
     * Likewise stores DATA_CITYID with each area row.
     */
    private static final String DATABASE_CREATE_DATA_AREA = "create table "
            + TABLE_DATA_AREA + "(" + DbField.DATA_AREAID + " varchar(20)," + DbField.DATA_AREDNAME + " varchar(50)," + DbField.DATA_CITYID + " varchar(20)," + DbField.APP_MYUSERID + " varchar(20));";

    private static final String DATABASE_CREATE_DATA_INDUSTRY = "create table "
            + TABLE_DATA_INDUSTRY + "(" + DbField.DATA_DICTID + " varchar(20)," + DbField.DATA_DICTNAME + " varchar(50)," + DbField.APP_MYUSERID + " varchar(20));";

    /**
     * Same columns as the industry table; only the table name differs.
     */
    private static final String DATABASE_CREATE_DATA_LABELS = "create table "
            + TABLE_DATA_LABELS + "(" + DbField.DATA_DICTID + " varchar(20)," + DbField.DATA_DICTNAME + " varchar(50)," + DbField.APP_MYUSERID + " varchar(20));";

    private static final String DATABASE_CREATE_DATA_ROLES = "create table "
            + TABLE_DATA_ROLES + "(" + DbField.DATA_ROLEID + " varchar(20)," + DbField.DATA_ROLENAME + " varchar(50)," + DbField.APP_MYUSERID + " varchar(20));";

    /**
     * Here blocid is declared varchar(500) while other tables use varchar(30) or varchar(10) for
     * it; SQLite ignores those lengths either way.
     */
    private static final String DATABASE_CREATE_DATA_BANNER = "create table "
            + TABLE_DATA_BANNER + "(" + DbField.DATA_DINDEX + " varchar(20)," + DbField.DATA_BANID + " varchar(20)," + DbField.DATA_BANTITLE + " varchar(500)," + DbField.DATA_BANPATH + " varchar(500)," + DbField.DATA_BANURL + " varchar(500)," + DbField.DATA_BLOCID + " varchar(500)," + DbField.APP_MYUSERID + " varchar(20));";

    private static final String DATABASE_CREATE_APPS_LIST = "create table "
            + TABLE_APPS_LIST + "(" + DbField.APP_APPURL + " varchar(1000)," + DbField.APP_APPNAME + " varchar(20)," + DbField.APP_APPICO + " varchar(500)," + DbField.APP_APPTIME + " varchar(30)," + DbField.APP_BLOCID + " varchar(30)," + DbField.APP_MYUSERID + " varchar(20));";

    private static final String DATABASE_CREATE_MODULE_LIST = "create table "
            + TABLE_MODULE_LIST + "(" + DbField.MODULE_MODULECODE + " varchar(1000)," + DbField.MODULE_MODULENAME + " varchar(20)," + DbField.MODULE_MODULECODE2 + " varchar(1000)," + DbField.MODULE_MODULENAME2 + " varchar(20)," + DbField.MODULE_MODULEICO + " varchar(500)," + DbField.MODULE_MODULETIME + " varchar(30)," + DbField.MODULE_MODULETYPE + " varchar(30)," + DbField.MODULE_MYUSERID + " varchar(20));";

    /**
     * Message content uses text; every other column, including datatime, is varchar, so times are
     * stored as strings.
     */
    private static final String DATABASE_PUSH_MESSAGE = "create table "
            + TABLE_PUSH_MESSAGE + "(" + DbField.PUSH_MESSAGE_MESSAGEID + " varchar(30)," + DbField.PUSH_MESSAGE_TYPEID + " varchar(500)," + DbField.PUSH_MESSAGE_TYPENAME + " varchar(50)," + DbField.PUSH_MESSAGE_CONTENT + " text," + DbField.PUSH_MESSAGE_CATEGORY + " varchar(500)," + DbField.PUSH_MESSAGE_APPCODE + " varchar(50)," + DbField.PUSH_MESSAGE_EXT + " varchar(500)," + DbField.PUSH_MESSAGE_DATATIME + " varchar(30)," + DbField.APP_MYUSERID + " varchar(20));";

    private static final String DATABASE_BROADCAST_LIST = "create table "
            + TABLE_BROADCAST_LIST + "(" + DbField.BROADCAST_MESSAGEID + " varchar(30)," + DbField.BROADCAST_TYPEDATAID + " varchar(50)," + DbField.BROADCAST_TYPEDATANAME + " varchar(50)," + DbField.BROADCAST_CONTENT + " text," + DbField.BROADCAST_DATATIME + " varchar(50)," + DbField.BROADCAST_EXT + " varchar(500)," + DbField.BROADCAST_MYUSERID + " varchar(20));";

    private static final String DATABASE_OPEN_BANNER = "create table "
            + TABLE_OPEN_BANNER + "(" + DbField.OPENBANNER_BANID + " varchar(10)," + DbField.OPENBANNER_BANTITLE + " varchar(100)," + DbField.OPENBANNER_BANPATH + " varchar(500)," + DbField.OPENBANNER_BANURL + " varchar(500)," + DbField.OPENBANNER_APPCODE + " varchar(20)," + DbField.OPENBANNER_BLOCID + " varchar(30)," + DbField.OPENBANNER_MYUSERID + " varchar(20));";

    /**
     * All thirteen columns are varchar, so numbers such as childcount and fatherid are kept as
     * text and sort as strings: 10 orders before 9.
     */
    private static final String DATABASE_OPEN_MENU = "create table "
            + TABLE_OPEN_MENU + "(" + DbField.OPENMENU_MENUNO + " varchar(10)," + DbField.OPENMENU_MENUID + " varchar(10)," + DbField.OPENMENU_MENUNAME + " varchar(100)," + DbField.OPENMENU_MENUIMG + " varchar(500)," + DbField.OPENMENU_MENUURL + " varchar(500)," + DbField.OPENMENU_ISPUBLIC + " varchar(10)," + DbField.OPENMENU_PUBLICLIST + " varchar(2000)," + DbField.OPENMENU_CHILDCOUNT + " varchar(10)," + DbField.OPENMENU_FATHERID + " varchar(20)," + DbField.OPENMENU_MENUTYPE + " varchar(20)," + DbField.OPENMENU_APPCODE + " varchar(20)," + DbField.OPENMENU_BLOCID + " varchar(30)," + DbField.OPENMENU_MYUSERID + " varchar(20));";

    private static final String DATABASE_OPEN_LISTDATA = "create table "
            + TABLE_OPEN_LISTDATA + "(" + DbField.OPENLISTDATA_MENUID + " varchar(10)," + DbField.OPENLISTDATA_DATAID + " varchar(10)," + DbField.OPENLISTDATA_DATAID2 + " varchar(10)," + DbField.OPENLISTDATA_DATANAME + " varchar(50)," + DbField.OPENLISTDATA_DATADATA + " text," + DbField.OPENLISTDATA_DATAURL + " varchar(500)," + DbField.OPENLISTDATA_DATACOUNT + " varchar(10)," + DbField.OPENLISTDATA_APPCODE + " varchar(20)," + DbField.OPENLISTDATA_MYUSERID + " varchar(20));";


    /**
     * Holds type, code, carnum and myuserid with no constraint, so the same code can be stored
     * more than once.
     */
    private static final String DATABASE_SCANNING_LISTDATA = "create table "
            + TABLE_SCANNING_LISTDATA + "(" + DbField.SCANNING_LISTDATA_TYPE + " varchar(20)," + DbField.SCANNING_LISTDATA_CODE + " varchar(200)," + DbField.SCANNING_LISTDATA_CARNUM + " varchar(200)," + DbField.SCANNING_LISTDATA_MYUSERID + " varchar(20));";

    /**
     * Places the data to data5 columns before type, so the column order differs from DbField's
     * declaration order; nearly every column is text.
     */
    private static final String DATABASE_OPEN_SIGN = "create table "
            + TABLE_OPEN_SIGN + "(" + DbField.SIGN_QRCODE + " text," + DbField.SIGN_LATITUDE + " varchar(100)," + DbField.SIGN_LONGITUDE + " varchar(100)," + DbField.SIGN_ADDRESS + " text," + DbField.SIGN_DATA + " text," + DbField.SIGN_DATA1 + " text," + DbField.SIGN_DATA2 + " text," + DbField.SIGN_DATA3 + " text," + DbField.SIGN_DATA4 + " text," + DbField.SIGN_DATA5 + " text," + DbField.SIGN_TYPE + " text," + DbField.SIGN_TIME + " text," + DbField.SIGN_PROJECTID + " text," + DbField.SIGN_MYUSERID + " varchar(20));";

    /**
     * Package-private, so only classes in this package can construct the helper; the null cursor
     * factory selects the default cursor.
     */
    SqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the file has no database yet. SQLiteOpenHelper wraps it in a transaction, so
     * if any statement throws, none of the tables are kept and creation is retried on the next
     * open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据库
        db.execSQL(DATABASE_CREATE_USERS);
        db.execSQL(DATABASE_CREATE_DATA_PROVINCE);
        db.execSQL(DATABASE_CREATE_DATA_CITY);
        db.execSQL(DATABASE_CREATE_DATA_AREA);
        db.execSQL(DATABASE_CREATE_DATA_INDUSTRY);
        db.execSQL(DATABASE_CREATE_DATA_LABELS);
        db.execSQL(DATABASE_CREATE_DATA_ROLES);
        db.execSQL(DATABASE_CREATE_DATA_BANNER);
        db.execSQL(DATABASE_CREATE_APPS_LIST);
        db.execSQL(DATABASE_CREATE_MODULE_LIST);
        db.execSQL(DATABASE_PUSH_MESSAGE);
        db.execSQL(DATABASE_BROADCAST_LIST);
        db.execSQL(DATABASE_OPEN_BANNER);
        db.execSQL(DATABASE_OPEN_MENU);
        db.execSQL(DATABASE_OPEN_LISTDATA);
        db.execSQL(DATABASE_SCANNING_LISTDATA);
        db.execSQL(DATABASE_OPEN_SIGN);
    }

    /**
     * Ignores both version numbers except in the log: upgrading from any older version, say 15 to
     * 21, drops and recreates all seventeen tables, so every stored row is deleted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //更新数据库
        Log.w(SqliteHelper.class.getName(), "Upgrading database from version "
                + oldVersion + " to " + newVersion + ", which will destroy all old data");

        // IF EXISTS lets the drop succeed when an older database never had the table, so tables
        // added in later versions do not break the upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        db.execSQL(DATABASE_CREATE_USERS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_PROVINCE);
        db.execSQL(DATABASE_CREATE_DATA_PROVINCE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_CITY);
        db.execSQL(DATABASE_CREATE_DATA_CITY);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_AREA);
        db.execSQL(DATABASE_CREATE_DATA_AREA);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_INDUSTRY);
        db.execSQL(DATABASE_CREATE_DATA_INDUSTRY);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_LABELS);
        db.execSQL(DATABASE_CREATE_DATA_LABELS);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_ROLES);
        db.execSQL(DATABASE_CREATE_DATA_ROLES);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_BANNER);
        db.execSQL(DATABASE_CREATE_DATA_BANNER);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPS_LIST);
        db.execSQL(DATABASE_CREATE_APPS_LIST);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODULE_LIST);
        db.execSQL(DATABASE_CREATE_MODULE_LIST);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PUSH_MESSAGE);
        db.execSQL(DATABASE_PUSH_MESSAGE);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BROADCAST_LIST);
        db.execSQL(DATABASE_BROADCAST_LIST);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_BANNER);
        db.execSQL(DATABASE_OPEN_BANNER);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_MENU);
        db.execSQL(DATABASE_OPEN_MENU);

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_LISTDATA);
        db.execSQL(DATABASE_OPEN_LISTDATA);

        //分拣跟车
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCANNING_LISTDATA);
        // Each CREATE uses the same constant as onCreate, so a table's definition is edited in one
        // place, but a new table needs lines in both methods.
        db.execSQL(DATABASE_SCANNING_LISTDATA);

        //签到数据记录
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPEN_SIGN);
        // Only the tables named in this method are dropped; any other table in the file is left as
        // it is.
        db.execSQL(DATABASE_OPEN_SIGN);
    }

    /**
     * A display count of 30, not part of the schema; nothing in this class reads it, so changing
     * it needs no version bump.
     */
    public static final int messageShowCountNum = 30;//最终显示的消息条数

}
