/*
 * Defines the column-name strings that SqliteHelper concatenates into its CREATE TABLE statements,
 * grouped by table under the Chinese headings. Several constants in different groups hold the same
 * string, so one value can name a column in many tables. A query must use a constant whose string
 * matches a column that the target table's CREATE statement actually contains. Changing a value
 * renames the column only in databases that are newly created or upgraded.
 */
package com.lannelor.c5rfid.db;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, yet it holds only static constants, and static
 * fields are never part of serialized state.
 */
public class DbField implements Serializable {

    private static final long serialVersionUID = 1L;

    // 用户表
    public static final String USER_ID = "userid";
    public static final String USER_NAME = "username";
    public static final String USER_GENDER = "usergender";
    public static final String USER_AVATAR = "useravatar";
    public static final String USER_MOBILE = "usermobile";
    /**
     * The users CREATE statement places this column after USER_ROLEVALUE rather than in
     * declaration order, so cursor index positions follow the statement, not this list.
     */
    public static final String USER_JOB = "userjob";
    public static final String USER_COMPANYID = "usercompanyid";
    public static final String USER_COMPANYNAME = "usercompanyname";
    public static final String USER_INDUSTRYID = "userindustryid";
    public static final String USER_RESUME = "userresume";
    /**
     * Same string as DATA_ROLEID, so the users and roles tables share the column name roleid.
     */
    public static final String USER_ROLEID = "roleid";
    public static final String USER_ROLEVALUE = "rolevalue";
    /**
     * This and the next two constants hold the same strings as DATA_PROVINCEID, DATA_CITYID and
     * DATA_AREAID, so region ids in the users table and in the region tables have identical column
     * names.
     */
    public static final String USER_PROVINCEID = "provinceid";
    public static final String USER_CITYID = "cityid";
    public static final String USER_AREAID = "areaid";
    public static final String USER_REGIONNAME = "regionname";
    public static final String USER_INTEREST = "interest";
    public static final String USER_EXPERIENCE = "experience";
    public static final String USER_PROVIDE = "provide";
    public static final String USER_DEMAND = "demand";
    /**
     * Written blocId, unlike the lowercase blocid elsewhere; SQLite matches column names without
     * regard to case, so either spelling reaches the same column.
     */
    public static final String USER_BLOCID = "blocId";
    /**
     * Every table created by SqliteHelper has a column with this string, myuserid, whichever
     * group's constant names it.
     */
    public static final String USER_MYUSERID = "myuserid";


    // 省份表
    public static final String DATA_PROVINCEID = "provinceid";
    public static final String DATA_PROVINCENAME = "provincename";
    /**
     * SqliteHelper builds the province, city, area, industry, labels, roles, banner and push
     * message tables with APP_MYUSERID instead; the strings are equal, so either constant works.
     */
    public static final String DATA_MYUSERID = "myuserid";


    // 城市表
    public static final String DATA_CITYID = "cityid";
    /**
     * The city table also stores DATA_PROVINCEID and the area table stores DATA_CITYID, so each
     * row carries a region id from the table above it.
     */
    public static final String DATA_CITYNAME = "cityname";


    // 地区表
    public static final String DATA_AREAID = "areaid";
    /**
     * The created area table names its column with this exact string, aredname, so queries must
     * use this constant's value.
     */
    public static final String DATA_AREDNAME = "aredname";


    // 行业表
    public static final String DATA_DICTID = "dictid";
    /**
     * Used for both the industry and the labels tables, whose CREATE statements differ only in
     * table name.
     */
    public static final String DATA_DICTNAME = "dictname";


    // 角色表
    public static final String DATA_ROLEID = "roleid";
    public static final String DATA_ROLENAME = "rolename";


    // banner表
    public static final String DATA_DINDEX = "dindex";
    /**
     * First column of the banner table, ahead of the banner id.
     */
    public static final String DATA_BANID = "banid";
    public static final String DATA_BANTITLE = "bantitle";
    public static final String DATA_BANPATH = "banpath";
    public static final String DATA_BANURL = "banurl";
    public static final String DATA_BLOCID = "blocid";

    // apps应用表
    public static final String APP_APPURL = "appurl";
    public static final String APP_APPNAME = "appname";
    public static final String APP_APPICO = "appico";
    public static final String APP_APPTIME = "apptime";
    public static final String APP_BLOCID = "blocid";
    public static final String APP_MYUSERID = "myuserid";


    // module模块表
    public static final String MODULE_MODULECODE = "modulecode";
    public static final String MODULE_MODULENAME = "modulename";
    public static final String MODULE_MODULECODE2 = "modulecode2";
    public static final String MODULE_MODULENAME2 = "modulename2";
    public static final String MODULE_MODULEICO = "moduleico";
    public static final String MODULE_MODULETIME = "moduletime";
    public static final String MODULE_MODULETYPE = "moduletype";
    public static final String MODULE_MYUSERID = "myuserid";

    // 推送消息表
    public static final String PUSH_MESSAGE_MESSAGEID = "messageid";
    /**
     * Push and broadcast tables share the strings messageid, typedataid, typedataname, content,
     * ext and datatime, so these constants and the BROADCAST_ ones are interchangeable.
     */
    public static final String PUSH_MESSAGE_TYPEID = "typedataid";
    public static final String PUSH_MESSAGE_TYPENAME = "typedataname";
    public static final String PUSH_MESSAGE_CONTENT = "content";
    public static final String PUSH_MESSAGE_CATEGORY = "category";
    public static final String PUSH_MESSAGE_APPCODE = "appcode";
    public static final String PUSH_MESSAGE_EXT = "ext";
    public static final String PUSH_MESSAGE_DATATIME = "datatime";
    public static final String PUSH_MESSAGE_MYUSERID = "myuserid";

    // 系统广播消息表
    public static final String BROADCAST_MESSAGEID = "messageid";
    public static final String BROADCAST_TYPEDATAID = "typedataid";
    public static final String BROADCAST_TYPEDATANAME = "typedataname";
    public static final String BROADCAST_CONTENT = "content";
    public static final String BROADCAST_DATATIME = "datatime";
    public static final String BROADCAST_EXT = "ext";
    public static final String BROADCAST_MYUSERID = "myuserid";


    // 开放平台模块的banner表
    public static final String OPENBANNER_BANID = "banid";
    /**
     * Same strings as the DATA_BAN banner columns; the open-platform banner table differs by
     * adding appcode and having no dindex.
     */
    public static final String OPENBANNER_BANTITLE = "bantitle";
    public static final String OPENBANNER_BANPATH = "banpath";
    public static final String OPENBANNER_BANURL = "banurl";
    public static final String OPENBANNER_APPCODE = "appcode";
    public static final String OPENBANNER_BLOCID = "blocid";
    public static final String OPENBANNER_MYUSERID = "myuserid";

    // 开放平台模块的表
    public static final String OPENMENU_MENUNO = "menuno";
    public static final String OPENMENU_MENUID = "menuid";
    public static final String OPENMENU_MENUNAME = "menuname";
    public static final String OPENMENU_MENUIMG = "menuimg";
    public static final String OPENMENU_MENUURL = "menuurl";
    public static final String OPENMENU_ISPUBLIC = "ispublic";
    public static final String OPENMENU_PUBLICLIST = "publiclist";
    public static final String OPENMENU_CHILDCOUNT = "childcount";
    public static final String OPENMENU_FATHERID = "fatherid";
    public static final String OPENMENU_MENUTYPE = "menutype";
    public static final String OPENMENU_APPCODE = "appcode";
    public static final String OPENMENU_BLOCID = "blocid";
    public static final String OPENMENU_MYUSERID = "myuserid";


    // 开放平台模块的列表表
    public static final String OPENLISTDATA_MENUID = "menuid";
    public static final String OPENLISTDATA_DATAID = "dataid";
    public static final String OPENLISTDATA_DATAID2 = "dataid2";
    public static final String OPENLISTDATA_DATANAME = "dataname";
    public static final String OPENLISTDATA_DATADATA = "datadata";
    public static final String OPENLISTDATA_DATAURL = "dataurl";
    public static final String OPENLISTDATA_DATACOUNT = "datacount";
    public static final String OPENLISTDATA_APPCODE = "appcode";
    public static final String OPENLISTDATA_MYUSERID = "myuserid";


    //扫描跟车方面的表
    public static final String SCANNING_LISTDATA_TYPE = "type";
    public static final String SCANNING_LISTDATA_CODE = "code";
    public static final String SCANNING_LISTDATA_CARNUM = "carnum";
    public static final String SCANNING_LISTDATA_MYUSERID = "myuserid";



    //签到数据表
    public static final String SIGN_QRCODE = "qrcode";
    public static final String SIGN_LATITUDE = "latitude";
    public static final String SIGN_LONGITUDE = "longitude";
    public static final String SIGN_ADDRESS = "address";
    public static final String SIGN_TYPE = "type";
    /**
     * The sign table's CREATE statement lists these data columns before SIGN_TYPE, so its column
     * order differs from this declaration order.
     */
    public static final String SIGN_DATA = "data";
    public static final String SIGN_DATA1 = "data1";
    public static final String SIGN_DATA2 = "data2";
    public static final String SIGN_DATA3 = "data3";
    public static final String SIGN_DATA4 = "data4";
    public static final String SIGN_DATA5 = "data5";
    /**
     * The string time is the column used by SqliteHelper's DEFAULT_SORT_ORDER strings, and among
     * the created tables only the sign table has it.
     */
    public static final String SIGN_TIME = "time";
    public static final String SIGN_PROJECTID = "projectid";
    public static final String SIGN_MYUSERID = "myuserid";


}
