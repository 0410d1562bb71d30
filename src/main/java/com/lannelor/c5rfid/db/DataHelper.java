/*
 * Local SQLite storage for the app: each section of DataHelper keeps one table, writes bean
 * objects into it and reads them back as lists or single items. Every section follows the same
 * path. An insert method looks a row up by its key columns and then either updates that row or
 * inserts a new one. A private cursorTo method maps a row back to a bean, list getters walk a
 * cursor from first to last, and delete methods remove rows for the account or for narrower keys.
 * Most tables are scoped by a myuserid column filled from the commonUserId value of Common.get,
 * while the province, city, area and industry tables use the fixed value "0". All methods share
 * one database handle managed by open() and close() through a reference counter, and most data
 * methods call open() themselves when that handle is null.
 */
package com.lannelor.c5rfid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lannelor.c5rfid.bean.AppsList;
import com.lannelor.c5rfid.bean.AreaList;
import com.lannelor.c5rfid.bean.BroadcastList;
import com.lannelor.c5rfid.bean.CityList;
import com.lannelor.c5rfid.bean.Contact;
import com.lannelor.c5rfid.bean.IndustryList;
import com.lannelor.c5rfid.bean.LabelsList;
import com.lannelor.c5rfid.bean.ModuleList;
import com.lannelor.c5rfid.bean.OpenBanner;
import com.lannelor.c5rfid.bean.OpenListData;
import com.lannelor.c5rfid.bean.OpenMenu;
import com.lannelor.c5rfid.bean.ProvinceList;
import com.lannelor.c5rfid.bean.PushMessageList;
import com.lannelor.c5rfid.bean.QrCodeList;
import com.lannelor.c5rfid.bean.RolesList;
import com.lannelor.c5rfid.bean.ScanningList;
import com.lannelor.c5rfid.bean.TopBanner;
import com.lannelor.c5rfid.util.Common;
import com.lannelor.c5rfid.view.IndexActivity;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功       能 : 本地数据库操作
 */
public class DataHelper implements Closeable {
    /**
     * Produces the database handle. The constructor sets it, close() nulls it, and open() rebuilds
     * it from IndexActivity.myIndexActivity when it is null.
     */
    private SqliteHelper dbHelper;
    /**
     * Shared handle that every query, insert, update and delete in this class goes through. It is
     * null until open() runs and becomes null again after the last close().
     */
    private SQLiteDatabase database;
    /**
     * Counts open() calls not yet matched by close(). The database handle is fetched when this
     * goes from 0 to 1 or when no open handle is held, and close() drops it only when the count
     * falls back to 0.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Only builds the helper. No handle is fetched until open() runs, or until the first data
     * method finds database null and calls open() itself.
     */
    public DataHelper(Context context) {
        this.dbHelper = new SqliteHelper(context);
    }

    /**
     * The effect on the counter depends on the handle. With an open handle, the decrement below
     * and the increment after it cancel out. With no handle, or a closed one, the counter rises by
     * one and a handle is fetched. Each data method that calls open() on its own therefore adds a
     * reference only in the second case.
     */
    public void open() {
        // close() nulls the helper, so reopening needs a Context. The static
        // IndexActivity.myIndexActivity is used here and must be set by the time a reopen happens.
        if (dbHelper == null) {
            this.dbHelper = new SqliteHelper(IndexActivity.myIndexActivity);
        }
        // Worked trace with an open handle. At count 2 the decrement gives 1, nothing is closed,
        // and the increment below brings it back to 2 on the same handle. At count 1 the decrement
        // gives 0, the handle and helper are dropped, and the increment below gives 1 and fetches
        // a new handle from a new helper.
        if (database != null && database.isOpen()) {
            if (mOpenCounter.decrementAndGet() == 0) {
                database.close();
                dbHelper = null;
                database = null;
            }
        }
        try {
            // The first reference, or any reference that finds no open handle, fetches it; later
            // references share it.
            if (mOpenCounter.incrementAndGet() == 1 || database == null || !database.isOpen()) {
                // Reached after the count-1 case above has nulled the helper. Without rebuilding
                // it here, the fetch on the next line would have no helper to call.
                if (dbHelper == null) {
                    this.dbHelper = new SqliteHelper(IndexActivity.myIndexActivity);
                }
                // The same handle object serves reads and also the inserts, updates and deletes
                // further down.
                database = dbHelper.getReadableDatabase();
            }
        } catch (Exception e) {
            // A failure here is only logged. database keeps whatever value it had, which may be
            // null, and the calling data method goes on to use it.
            Log.e("HDD","-----------------------------------------------------打开数据库异常");
        }
    }

    /**
     * Releases one reference. The helper's own close runs, and the handle and the helper are
     * dropped, only when the last reference goes.
     */
    @Override
    public void close() {
        // With no helper there is nothing to release, so the counter is left as it is.
        if (dbHelper != null) {
            // The counter is only lowered while a handle is held, so close() with database null
            // leaves the count unchanged. Example: two references give count 2. The first close()
            // makes it 1 and keeps the handle; the second makes it 0 and closes it.
            if (database != null && mOpenCounter.decrementAndGet() == 0) {
                // Closing database
                database.close();
                // The helper is closed and nulled as well, so the next open() builds a new one
                // from IndexActivity.myIndexActivity.
                dbHelper.close();
                dbHelper = null;
                database = null;
            }
        }
    }

    //================================================================================== 联系人
    /* 删除联系人好友 */
    public void deleteUserList() {
        // Removes every contact row stored under the current commonUserId. Rows written under
        // other myuserid values stay in the table.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimusers", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /* 查询联系人 */
    public ArrayList<Contact> getUserList(String strSearchData,
                                          String strpriovice,
                                          String strcity,
                                          String strindustry) {
        // Builds extra AND clauses in a fixed order so the bound arguments line up with the ?
        // marks: commonUserId first, then province, city and industry as each is given. Example:
        // search "li" with city "12" gives "... myuserid = ? and username like '%li%' and cityid =
        // ?" with the arguments [userId, "12"].
        if (database == null) open();
        String where = "";
        // The trimmed search text is wrapped in % on both sides for a substring match. It is then
        // quoted by DatabaseUtils.sqlEscapeString and spliced into the SQL, so it adds no ? and no
        // entry to args.
        if (strSearchData != null && !strSearchData.equals("")) {
            where = where + " and username like " + DatabaseUtils.sqlEscapeString("%" + strSearchData.trim() + "%") + " ";
        }
        ArrayList<String> args = new ArrayList<String>();
        // This first argument fills the myuserid = ? in the fixed part of the query, so it must
        // stay at index 0 ahead of every optional filter.
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        // A null or empty filter adds neither a clause nor an argument. A call with all four empty
        // lists every contact of the account.
        if (strpriovice != null && !strpriovice.equals("")) {
            where = where + " and provinceid = ? ";
            args.add(strpriovice.trim());
        }
        if (strcity != null && !strcity.equals("")) {
            where = where + " and cityid = ? ";
            args.add(strcity.trim());
        }
        if (strindustry != null && !strindustry.equals("")) {
            where = where + " and userindustryid = ? ";
            args.add(strindustry.trim());
        }
        ArrayList<Contact> list = new ArrayList<Contact>();
        // DISTINCT * only drops rows that are identical in every column. Results come back in
        // descending userid order.
        Cursor cursor = database.rawQuery(
                "SELECT DISTINCT * FROM userimusers WHERE myuserid = ?  "
                        + where + " order by userid desc", args.toArray(new String[args.size()]));
        if (cursor != null) {
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToUser(cursor));
                cursor.moveToNext();
            }
            // The cursor is closed here once every row has been copied into a bean, so the
            // returned list holds no reference to it.
            cursor.close();
        }
        return list;
    }

    /**
     * Same query shape as the search overload, but filtered only by blocId and sorted by ascending
     * userid. A null or empty strBlocID lists every contact of the account.
     */
    public ArrayList<Contact> getUserList(String strBlocID) {
        if (database == null) open();
        String where = "";
        ArrayList<String> args = new ArrayList<String>();
        args.add(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        // Only when an id is given do both the clause and its argument get added. That keeps the ?
        // count equal to args.size() in both cases.
        if (strBlocID != null && !strBlocID.equals("")) {
            where = where + " and blocId = ? ";
            args.add(strBlocID.trim());
        }
        ArrayList<Contact> list = new ArrayList<Contact>();
        Cursor cursor = database.rawQuery(
                "SELECT DISTINCT * FROM userimusers WHERE myuserid = ?  "
                        + where + " order by userid asc", args.toArray(new String[args.size()]));
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToUser(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return list;
    }

    /**
     * Returns the last row the loop reads for this userid, or a new empty Contact when there is
     * none. Callers get a non-null object either way and have to inspect its fields to detect a
     * miss.
     */
    public Contact getUserItem(String userid) {
        if (database == null) open();
        Contact contact = new Contact();
        // userid is bound as an argument. Android's binding throws IllegalArgumentException for a
        // null bind value, so this id has to be non-null.
        Cursor cursor = database.rawQuery(
                "SELECT DISTINCT * FROM userimusers WHERE myuserid = ? and userid = ? order by userid desc"
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), userid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                contact = cursorToUser(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return contact;
    }

    /**
     * Looks up by usermobile instead of userid. If several contacts share a number, the rows come
     * in descending userid order and the loop keeps the last one, so the contact with the lowest
     * userid is returned.
     */
    public Contact getUserPhoneItem(String phone) {
        if (database == null) open();
        Contact contact = new Contact();
        Cursor cursor = database.rawQuery(
                "SELECT DISTINCT * FROM userimusers WHERE myuserid = ? and usermobile = ? order by userid desc"
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), phone});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                contact = cursorToUser(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return contact;
    }

    /* 是不是已存在联系人 */
    public boolean isUserExist(String friend) {
        // Unlike the other contact methods this one does not call open(), so database must already
        // hold an open handle when it runs.
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM userimusers WHERE userid = ? and myuserid = ?", new String[]{friend, Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        boolean result = false;
        // getCount() > 0 means at least one row exists for this friend under the current account.
        // The cursor is closed whether or not rows were found.
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    /* 添加新的联系人 */
    public boolean insertUser(Contact contac) {
        if (database == null) open();
        // Reopens a handle that is non-null but closed. That open() raises the counter by one, and
        // only a later close() lowers it again.
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        // Looks for a row with the same contact id under the current account. An empty cursor
        // leads to an insert; any row leads to an in-place update.
        Cursor cursor = database.rawQuery("SELECT DISTINCT * FROM userimusers WHERE userid = ? and myuserid = ? order by userid desc", new String[]{contac.getContactID(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            // isAfterLast right after moveToFirst is true only for an empty result, which is how a
            // missing row is detected.
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            // Existing contact: every column is rewritten, including the key pair with its
            // unchanged values. The where matches the lookup, so each row the lookup found is
            // updated.
            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("userid", contac.getContactID());
                initialValues.put("username", contac.getContactName());
                initialValues.put("usergender", contac.getContactGender());
                initialValues.put("useravatar", contac.getContactAvatar());
                initialValues.put("usermobile", contac.getUserMobile());
                initialValues.put("usercompanyid", contac.getUserCompanyID());
                initialValues.put("usercompanyname", contac.getUserCompanyName());
                initialValues.put("userindustryid", contac.getUserIndustryid());
                initialValues.put("userresume", contac.getUserResume());
                initialValues.put("roleid", contac.getRoleId());
                initialValues.put("rolevalue", contac.getRoleValue());
                initialValues.put("userjob", contac.getUserJob());
                initialValues.put("provinceid", contac.getProvinceId());
                initialValues.put("cityid", contac.getCityId());
                initialValues.put("areaid", contac.getAreaId());
                initialValues.put("regionname", contac.getRegionName());
                initialValues.put("interest", contac.getInterest());
                initialValues.put("experience", contac.getExperience());
                initialValues.put("provide", contac.getProvide());
                initialValues.put("demand", contac.getDemand());
                // A null or empty blocId is stored as an empty string rather than NULL, so rows
                // written here always hold text in that column.
                if (contac.getBlocId() != null && !contac.getBlocId().equals("")) {
                    initialValues.put("blocId", contac.getBlocId());
                } else {
                    initialValues.put("blocId", "");
                }
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The update's where and arguments repeat the lookup exactly. Changing one without
                // the other would let the check and the write touch different rows.
                database.update("userimusers", initialValues, "userid = ? and myuserid = ?", new String[]{contac.getContactID(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        // Reached for a new contact. It is also reached when rawQuery returned null, because
        // result starts as true.
        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("userid", contac.getContactID());
            initialValues.put("username", contac.getContactName());
            initialValues.put("usergender", contac.getContactGender());
            initialValues.put("useravatar", contac.getContactAvatar());
            initialValues.put("usermobile", contac.getUserMobile());
            initialValues.put("usercompanyid", contac.getUserCompanyID());
            initialValues.put("usercompanyname", contac.getUserCompanyName());
            initialValues.put("userindustryid", contac.getUserIndustryid());
            initialValues.put("userresume", contac.getUserResume());
            initialValues.put("roleid", contac.getRoleId());
            initialValues.put("rolevalue", contac.getRoleValue());
            initialValues.put("userjob", contac.getUserJob());
            initialValues.put("provinceid", contac.getProvinceId());
            initialValues.put("cityid", contac.getCityId());
            initialValues.put("areaid", contac.getAreaId());
            initialValues.put("regionname", contac.getRegionName());
            initialValues.put("interest", contac.getInterest());
            initialValues.put("experience", contac.getExperience());
            initialValues.put("provide", contac.getProvide());
            initialValues.put("demand", contac.getDemand());
            if (contac.getBlocId() != null && !contac.getBlocId().equals("")) {
                initialValues.put("blocId", contac.getBlocId());
            } else {
                initialValues.put("blocId", "");
            }
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // The value returned by insert is not read. The method returns true whether it updated
            // or inserted.
            database.insert("userimusers", null, initialValues);
        }

        return true;
    }

    /* 游标转联系人 */
    private Contact cursorToUser(Cursor cursor) {
        // Reads columns by name from a SELECT * result, so the column order in the table does not
        // matter but each named column must be present in the result.
        Contact contact = new Contact();
        contact.setContactID(cursor.getString(cursor.getColumnIndex("userid")));
        contact.setContactName(cursor.getString(cursor.getColumnIndex("username")));
        contact.setContactGender(cursor.getString(cursor.getColumnIndex("usergender")));
        contact.setContactAvatar(cursor.getString(cursor.getColumnIndex("useravatar")));
        contact.setUserMobile(cursor.getString(cursor.getColumnIndex("usermobile")));
        contact.setUserCompanyID(cursor.getString(cursor.getColumnIndex("usercompanyid")));
        contact.setUserCompanyName(cursor.getString(cursor.getColumnIndex("usercompanyname")));
        contact.setUserIndustryid(cursor.getString(cursor.getColumnIndex("userindustryid")));
        contact.setUserResume(cursor.getString(cursor.getColumnIndex("userresume")));
        contact.setRoleId(cursor.getString(cursor.getColumnIndex("roleid")));
        contact.setRoleValue(cursor.getString(cursor.getColumnIndex("rolevalue")));
        contact.setUserJob(cursor.getString(cursor.getColumnIndex("userjob")));
        contact.setProvinceId(cursor.getString(cursor.getColumnIndex("provinceid")));
        contact.setCityId(cursor.getString(cursor.getColumnIndex("cityid")));
        contact.setAreaId(cursor.getString(cursor.getColumnIndex("areaid")));
        contact.setRegionName(cursor.getString(cursor.getColumnIndex("regionname")));
        contact.setInterest(cursor.getString(cursor.getColumnIndex("interest")));
        contact.setExperience(cursor.getString(cursor.getColumnIndex("experience")));
        contact.setProvide(cursor.getString(cursor.getColumnIndex("provide")));
        contact.setDemand(cursor.getString(cursor.getColumnIndex("demand")));
        contact.setBlocId(cursor.getString(cursor.getColumnIndex("blocId")));
        return contact;
    }

    //================================================================================== 省份信息
    /* 删除 */
    public void deleteProvinceList() {
        // Province rows live under the fixed myuserid "0", not under commonUserId, so this clears
        // the one province set regardless of which account is current.
        if (database == null) open();
        // The key is written as a literal in the SQL text, which is why the argument array passed
        // below is null.
        String where = "myuserid ='" + "0" + "'";
        database.delete("userimdataprovince", where, null);
    }

    /**
     * Lists every province stored under myuserid "0", highest provinceid first.
     */
    public ArrayList<ProvinceList> getProvinceList() {
        if (database == null) open();
        ArrayList<ProvinceList> list = new ArrayList<ProvinceList>();
        String where = new String("0");
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataprovince WHERE myuserid = ? order by provinceid desc"
                , new String[]{where});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToProvinceList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Upsert on provinceid within the "0" set. Calling it twice with the same id and a new name
     * leaves one row carrying the new name.
     */
    public boolean insertProvinceList(ProvinceList provinceList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        // The fixed "0" is bound here as the second argument, while the update below writes it as
        // a literal. Both target the same rows.
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataprovince WHERE provinceid = ? and myuserid = ? order by provinceid desc"
                , new String[]{provinceList.getProvinceid(), "0"});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("provinceid", provinceList.getProvinceid());
                initialValues.put("provincename", provinceList.getProvincename());
                initialValues.put("myuserid", "0");
                // Only the id is bound. '0' sits in the SQL text, so the argument array has one
                // entry to match the one ?.
                database.update("userimdataprovince", initialValues, "provinceid = ? and myuserid = '0'", new String[]{provinceList.getProvinceid()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("provinceid", provinceList.getProvinceid());
            initialValues.put("provincename", provinceList.getProvincename());
            initialValues.put("myuserid", "0");
            // A new province gets myuserid "0" like every other row in this table, so
            // getProvinceList finds it whatever account is current.
            database.insert("userimdataprovince", null, initialValues);
        }

        return true;
    }

    /**
     * Maps only the two columns the province bean carries.
     */
    private ProvinceList cursorToProvinceList(Cursor cursor) {
        ProvinceList provinceList = new ProvinceList();
        provinceList.setProvinceid(cursor.getString(cursor.getColumnIndex("provinceid")));
        provinceList.setProvincename(cursor.getString(cursor.getColumnIndex("provincename")));
        return provinceList;
    }

    //================================================================================== 城市
    /* 删除 */
    public void deleteCityList(String provinceid) {
        // Deletes the cities of one province only; the cities of other provinces stay.
        if (database == null) open();
        String where = "myuserid ='" + "0" + "' and provinceid = ?";
        database.delete("userimdatacity", where, new String[]{provinceid});
    }

    /**
     * A null or empty provinceid switches to the query without the province filter, which lists
     * every stored city, highest cityid first.
     */
    public ArrayList<CityList> getCityList(String provinceid) {
        if (database == null) open();
        ArrayList<CityList> list = new ArrayList<CityList>();
        String where = new String("0");
        Cursor cursor = null;
        if (provinceid != null && provinceid.length() > 0) {
            // Two arguments for two ? marks here, one for the other branch. Each array matches its
            // own SQL string.
            cursor = database.rawQuery("SELECT * FROM userimdatacity WHERE myuserid = ? and provinceid = ? order by cityid desc"
                    , new String[]{where, provinceid});
        } else {
            cursor = database.rawQuery("SELECT * FROM userimdatacity WHERE myuserid = ? order by cityid desc"
                    , new String[]{where});
        }

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToCityList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Upsert keyed on cityid alone within the "0" set. A city sent again with a different
     * provinceid keeps its single row, and that row takes the new provinceid.
     */
    public boolean insertCityList(CityList cityList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimdatacity WHERE cityid = ? and myuserid = ? order by cityid desc"
                , new String[]{cityList.getCityid(), "0"});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("cityid", cityList.getCityid());
                initialValues.put("cityname", cityList.getCityname());
                initialValues.put("provinceid", cityList.getProvinceid());
                initialValues.put("myuserid", "0");
                // provinceid is among the rewritten values, which is what moves an existing city
                // to a new parent.
                database.update("userimdatacity", initialValues, "cityid = ? and myuserid = '0'", new String[]{cityList.getCityid()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("cityid", cityList.getCityid());
            initialValues.put("cityname", cityList.getCityname());
            initialValues.put("provinceid", cityList.getProvinceid());
            initialValues.put("myuserid", "0");
            database.insert("userimdatacity", null, initialValues);
        }

        return true;
    }

    /**
     * provinceid is kept on the bean so callers can relate a city back to its province.
     */
    private CityList cursorToCityList(Cursor cursor) {
        CityList cityList = new CityList();
        cityList.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
        cityList.setCityname(cursor.getString(cursor.getColumnIndex("cityname")));
        cityList.setProvinceid(cursor.getString(cursor.getColumnIndex("provinceid")));
        return cityList;
    }


    //================================================================================== 城镇
    /* 删除 */
    public void deleteAreaList() {
        // Unlike deleteCityList this takes no parent id and clears every area in the "0" set.
        if (database == null) open();
        String where = "myuserid ='" + "0" + "'";
        database.delete("userimdataarea", where, null);
    }

    /**
     * A null or empty cityid lists all areas. Otherwise only the areas of that city are listed,
     * highest areaid first.
     */
    public ArrayList<AreaList> getAreaList(String cityid) {
        if (database == null) open();
        ArrayList<AreaList> list = new ArrayList<AreaList>();
        String where = new String("0");
        Cursor cursor = null;
        if (cityid != null && cityid.length() > 0) {
            cursor = database.rawQuery("SELECT * FROM userimdataarea WHERE myuserid = ? and cityid = ? order by areaid desc"
                    , new String[]{where, cityid});
        } else {
            cursor = database.rawQuery("SELECT * FROM userimdataarea WHERE myuserid = ? order by areaid desc"
                    , new String[]{where});
        }

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToAreaList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on areaid within the "0" set. The name column is spelled aredname both in these writes
     * and in cursorToAreaList, so the two must change together.
     */
    public boolean insertAreaList(AreaList areaList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataarea WHERE areaid = ? and myuserid = ? order by areaid desc"
                , new String[]{areaList.getAreaid(), "0"});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("areaid", areaList.getAreaid());
                initialValues.put("aredname", areaList.getAredname());
                initialValues.put("cityid", areaList.getCityid());
                initialValues.put("myuserid", "0");
                // cityid is rewritten with the rest, so an existing area follows a new parent city
                // the same way cities follow provinces.
                database.update("userimdataarea", initialValues, "areaid = ? and myuserid = '0'", new String[]{areaList.getAreaid()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("areaid", areaList.getAreaid());
            initialValues.put("aredname", areaList.getAredname());
            initialValues.put("cityid", areaList.getCityid());
            initialValues.put("myuserid", "0");
            database.insert("userimdataarea", null, initialValues);
        }

        return true;
    }

    /**
     * Reads the same three columns insertAreaList writes.
     */
    private AreaList cursorToAreaList(Cursor cursor) {
        AreaList areaList = new AreaList();
        areaList.setAreaid(cursor.getString(cursor.getColumnIndex("areaid")));
        areaList.setAredname(cursor.getString(cursor.getColumnIndex("aredname")));
        areaList.setCityid(cursor.getString(cursor.getColumnIndex("cityid")));
        return areaList;
    }

    //================================================================================== 行业信息
    /* 删除 */
    public void deleteIndustryList() {
        // Clears the industry rows stored under the fixed "0".
        if (database == null) open();
        String where = "myuserid ='" + "0" + "'";
        database.delete("userimdataindustry", where, null);
    }

    /**
     * Lists all industry rows of the "0" set, highest dictid first, with no paging.
     */
    public ArrayList<IndustryList> getIndustryList() {
        if (database == null) open();
        ArrayList<IndustryList> list = new ArrayList<IndustryList>();
        String where = new String("0");
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataindustry WHERE myuserid = ? order by dictid desc"
                , new String[]{where});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToIndustryList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Returns the last row read for dictid, or an empty IndustryList when the id is unknown. The
     * result is never null.
     */
    public IndustryList getIndustryItem(String dictid) {
        if (database == null) open();
        IndustryList list = new IndustryList();
        String where = new String("0");
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataindustry WHERE myuserid = ? and dictid = ? order by dictid desc"
                , new String[]{where, dictid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list = cursorToIndustryList(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Upsert on dictid within the "0" set; only dictid and dictname are stored.
     */
    public boolean insertIndustryList(IndustryList industryList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataindustry WHERE dictid = ? and myuserid = ? order by dictid desc"
                , new String[]{industryList.getDictid(), "0"});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("dictid", industryList.getDictid());
                initialValues.put("dictname", industryList.getDictname());
                initialValues.put("myuserid", "0");
                // The name is written over the existing row, so the table holds one row per
                // dictid.
                database.update("userimdataindustry", initialValues, "dictid = ? and myuserid = '0'", new String[]{industryList.getDictid()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("dictid", industryList.getDictid());
            initialValues.put("dictname", industryList.getDictname());
            initialValues.put("myuserid", "0");
            database.insert("userimdataindustry", null, initialValues);
        }

        return true;
    }

    private IndustryList cursorToIndustryList(Cursor cursor) {
        IndustryList industryList = new IndustryList();
        industryList.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
        industryList.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
        return industryList;
    }

    //================================================================================== 兴趣标签
    /* 删除 */
    public void deleteLabelsList() {
        // Labels, unlike industries, are scoped by the current commonUserId, so only this
        // account's labels are removed.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimdatalabels", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    public ArrayList<LabelsList> getLabelsList() {
        if (database == null) open();
        ArrayList<LabelsList> list = new ArrayList<LabelsList>();
        // new String(...) throws NullPointerException if Common.get yields null, and that happens
        // before any query runs.
        String where = new String(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        Cursor cursor = database.rawQuery("SELECT * FROM userimdatalabels WHERE myuserid = ? order by dictid desc"
                , new String[]{where});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToLabelsList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Upsert on dictid under the current account. The same dictid under another account is a
     * separate row that this call leaves alone.
     */
    public boolean insertLabelsList(LabelsList labelsList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimdatalabels WHERE dictid = ? and myuserid = ? order by dictid desc"
                , new String[]{labelsList.getDictid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("dictid", labelsList.getDictid());
                initialValues.put("dictname", labelsList.getDictname());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // Both key values are bound, so the update touches only this account's row for the
                // dictid.
                database.update("userimdatalabels", initialValues, "dictid = ? and myuserid = ?", new String[]{labelsList.getDictid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("dictid", labelsList.getDictid());
            initialValues.put("dictname", labelsList.getDictname());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimdatalabels", null, initialValues);
        }
        return true;
    }

    /**
     * Same two columns as the industry mapper, read from the labels table.
     */
    private LabelsList cursorToLabelsList(Cursor cursor) {
        LabelsList labelsList = new LabelsList();
        labelsList.setDictid(cursor.getString(cursor.getColumnIndex("dictid")));
        labelsList.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
        return labelsList;
    }

    //================================================================================== 角色
    /* 删除 */
    public void deleteRolesList() {
        // Removes only the roles stored under the current commonUserId.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimdataroles", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * Lists all roles of the account, highest roleid first, with no paging.
     */
    public ArrayList<RolesList> getRolesList() {
        if (database == null) open();
        ArrayList<RolesList> list = new ArrayList<RolesList>();
        String where = new String(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataroles WHERE myuserid = ? order by roleid desc"
                , new String[]{where});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToRolesList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Upsert on roleid under the current account. The update rewrites rolename and keeps one row
     * per id.
     */
    public boolean insertRolesList(RolesList rolesList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimdataroles WHERE roleid = ? and myuserid = ? order by roleid desc"
                , new String[]{rolesList.getRoleid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("roleid", rolesList.getRoleid());
                initialValues.put("rolename", rolesList.getRolename());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("userimdataroles", initialValues, "roleid = ? and myuserid = ?", new String[]{rolesList.getRoleid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("roleid", rolesList.getRoleid());
            initialValues.put("rolename", rolesList.getRolename());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimdataroles", null, initialValues);
        }

        return true;
    }

    /**
     * Maps the two role columns into the bean.
     */
    private RolesList cursorToRolesList(Cursor cursor) {
        RolesList rolesList = new RolesList();
        rolesList.setRoleid(cursor.getString(cursor.getColumnIndex("roleid")));
        rolesList.setRolename(cursor.getString(cursor.getColumnIndex("rolename")));
        return rolesList;
    }

    //================================================================================== 顶部轮播图
    /* 删除 */
    public void deleteTopBanner() {
        // Removes all of the account's banners across every blocid, not only the current bloc.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimdatabanner", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * Filters by two Common.get values: the account, and user_defaultProjectData used as blocid.
     * When that second value changes, a different stored set is returned. Rows come in descending
     * dindex order.
     */
    public ArrayList<TopBanner> getTopBanner() {
        if (database == null) open();
        ArrayList<TopBanner> list = new ArrayList<TopBanner>();
        String where = new String(Common.get(IndexActivity.myIndexActivity, "commonUserId"));
        Cursor cursor = database.rawQuery("SELECT * FROM userimdatabanner WHERE myuserid = ? and blocid = ? order by dindex desc"
                , new String[]{where, Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData")});

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToTopBanner(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on banid, blocid and account together, so the same banid can be stored once per
     * blocid.
     */
    public boolean insertTopBanner(TopBanner topBanner) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimdatabanner WHERE banid = ? and blocid = ? and myuserid = ? order by dindex desc"
                , new String[]{topBanner.getBanid(), topBanner.getBlocid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                // dindex holds the bean's index value, which getTopBanner sorts on.
                initialValues.put("dindex", topBanner.getIndex());
                initialValues.put("banid", topBanner.getBanid());
                initialValues.put("bantitle", topBanner.getBantitle());
                initialValues.put("banpath", topBanner.getBanpath());
                initialValues.put("banurl", topBanner.getBanurl());
                initialValues.put("blocid", topBanner.getBlocid());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // This update matches banid, blocid and the account, so only this bloc's row is
                // rewritten.
                database.update("userimdatabanner", initialValues, "banid = ? and blocid = ? and myuserid = ?", new String[]{topBanner.getBanid(), topBanner.getBlocid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        // A banner not yet stored for this bloc and account gets a new row with the same seven
        // values the update path writes.
        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("dindex", topBanner.getIndex());
            initialValues.put("banid", topBanner.getBanid());
            initialValues.put("bantitle", topBanner.getBantitle());
            initialValues.put("banpath", topBanner.getBanpath());
            initialValues.put("banurl", topBanner.getBanurl());
            initialValues.put("blocid", topBanner.getBlocid());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimdatabanner", null, initialValues);
        }

        return true;
    }

    /**
     * Reads the index back from dindex, the column name used on write.
     */
    private TopBanner cursorToTopBanner(Cursor cursor) {
        TopBanner topBanner = new TopBanner();
        topBanner.setIndex(cursor.getString(cursor.getColumnIndex("dindex")));
        topBanner.setBanid(cursor.getString(cursor.getColumnIndex("banid")));
        topBanner.setBantitle(cursor.getString(cursor.getColumnIndex("bantitle")));
        topBanner.setBanpath(cursor.getString(cursor.getColumnIndex("banpath")));
        topBanner.setBanurl(cursor.getString(cursor.getColumnIndex("banurl")));
        topBanner.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return topBanner;
    }

    //================================================================================== 系统应用集合
    /* 删除 */
    public void deleteAppsList() {
        // Clears the account's apps for every blocid.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimappslist", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * Pages of 20 rows at offset pageID * 20: pageID 0 gives rows 1–20 and pageID 2 gives rows
     * 41–60. Rows come from the user_defaultProjectData bloc in ascending apptime order.
     */
    public ArrayList<AppsList> getAppsList(int pageID) {
        if (database == null) open();
        ArrayList<AppsList> list = new ArrayList<AppsList>();
        // The offset is built into the SQL string from the int, while the bloc and account values
        // are bound in the order of their ? marks.
        Cursor cursor = database.rawQuery("SELECT * FROM userimappslist WHERE blocid = ? and myuserid = ? order by apptime asc Limit 20 Offset "
                        + pageID * 20
                , new String[]{Common.get(IndexActivity.myIndexActivity, "user_defaultProjectData"),
                        Common.get(IndexActivity.myIndexActivity, "commonUserId")
                });
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToAppsList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The existence check keys on appurl, account and blocid. Two apps with the same url in one
     * bloc therefore share a row, and the name, icon and time from the later call win.
     */
    public boolean insertAppsList(AppsList appsList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimappslist WHERE appurl = ? and myuserid = ? and blocid = ? order by apptime asc"
                , new String[]{appsList.getAppurl(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), appsList.getBlocid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("appname", appsList.getAppname());
                initialValues.put("appurl", appsList.getAppurl());
                initialValues.put("appico", appsList.getAppico());
                initialValues.put("apptime", appsList.getApptime());
                initialValues.put("blocid", appsList.getBlocid());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The where repeats the three lookup keys in the same order, so the update reaches
                // exactly the row found above.
                database.update("userimappslist", initialValues, "appurl = ? and myuserid = ? and blocid = ?", new String[]{appsList.getAppurl(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), appsList.getBlocid()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("appname", appsList.getAppname());
            initialValues.put("appurl", appsList.getAppurl());
            initialValues.put("appico", appsList.getAppico());
            initialValues.put("apptime", appsList.getApptime());
            initialValues.put("blocid", appsList.getBlocid());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimappslist", null, initialValues);
        }

        return true;
    }

    /**
     * Maps the five stored app columns; myuserid is not carried into the bean.
     */
    private AppsList cursorToAppsList(Cursor cursor) {
        AppsList list = new AppsList();
        list.setAppurl(cursor.getString(cursor.getColumnIndex("appurl")));
        list.setAppname(cursor.getString(cursor.getColumnIndex("appname")));
        list.setAppico(cursor.getString(cursor.getColumnIndex("appico")));
        list.setApptime(cursor.getString(cursor.getColumnIndex("apptime")));
        list.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return list;
    }

    //================================================================================== 系统广播
    /* 删除 */
    public void deleteBroadCastList() {
        // Removes every broadcast of the current account.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimbroadcastlist", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }

    /**
     * Same 20-row paging as getAppsList, offset pageID * 20, ordered by descending messageid.
     */
    public ArrayList<BroadcastList> getBroadcastList(int pageID) {
        if (database == null) open();
        ArrayList<BroadcastList> list = new ArrayList<BroadcastList>();
        Cursor cursor = database.rawQuery("SELECT * FROM userimbroadcastlist WHERE myuserid = ? order by messageid desc  Limit 20 Offset "
                        + pageID * 20
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToBroadcastList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on messageid under the account. The ORDER BY in the lookup does not affect whether a
     * row is found.
     */
    public boolean insertBroadcastList(BroadcastList broadcastList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimbroadcastlist WHERE messageid = ? and myuserid = ? order by datatime desc"
                , new String[]{broadcastList.getMessageid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("messageid", broadcastList.getMessageid());
                initialValues.put("typedataid", broadcastList.getTypedataid());
                initialValues.put("typedataname", broadcastList.getTypedataname());
                initialValues.put("content", broadcastList.getContent());
                initialValues.put("datatime", broadcastList.getDatatime());
                initialValues.put("ext", broadcastList.getExt());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // All six message fields are rewritten, so a repeated messageid takes the newer
                // content and time.
                database.update("userimbroadcastlist", initialValues, "messageid = ? and myuserid = ?", new String[]{broadcastList.getMessageid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("messageid", broadcastList.getMessageid());
            initialValues.put("typedataid", broadcastList.getTypedataid());
            initialValues.put("typedataname", broadcastList.getTypedataname());
            initialValues.put("content", broadcastList.getContent());
            initialValues.put("datatime", broadcastList.getDatatime());
            initialValues.put("ext", broadcastList.getExt());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimbroadcastlist", null, initialValues);
        }

        return true;
    }

    /**
     * ext is read back as a string just as it was stored.
     */
    private BroadcastList cursorToBroadcastList(Cursor cursor) {
        BroadcastList list = new BroadcastList();
        list.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
        list.setTypedataid(cursor.getString(cursor.getColumnIndex("typedataid")));
        list.setTypedataname(cursor.getString(cursor.getColumnIndex("typedataname")));
        list.setContent(cursor.getString(cursor.getColumnIndex("content")));
        list.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
        list.setExt(cursor.getString(cursor.getColumnIndex("ext")));
        return list;
    }

    //================================================================================== 系统推送包
    /* 删除 */
    public void deletePushMessageList() {
        // Clears every stored push message of the account; the overload below removes a single
        // messageid.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimpushmessage", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }
    /* 删除 */
    public void deletePushMessageList(String strMessageid) {
        // Removes only the message with this id under the current account.
        if (database == null) open();
        String where = "myuserid = ? AND messageid = ?";
        database.delete("userimpushmessage", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), strMessageid});
    }

    /**
     * category and appcode must both match exactly. Pages hold 20 rows at offset pageID * 20,
     * highest datatime first.
     */
    public ArrayList<PushMessageList> getPushMessageList(String category, String appcode,int pageID) {
        if (database == null) open();
        ArrayList<PushMessageList> list = new ArrayList<PushMessageList>();
        // Argument order follows the ? order: account, category, appcode.
        Cursor cursor = database.rawQuery("SELECT * FROM userimpushmessage WHERE myuserid = ? AND category = ? AND appcode = ? order by datatime desc  Limit 20 Offset "
                        + pageID * 20
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),category,appcode});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToPushMessage(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The lookup uses messageid alone, not category or appcode. A message sent again with a new
     * category or appcode keeps one row, and the update moves it to the new pair.
     */
    public boolean insertPushMessage(PushMessageList pushMessageList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimpushmessage WHERE messageid = ? and myuserid = ? order by datatime desc"
                , new String[]{pushMessageList.getMessageid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("messageid", pushMessageList.getMessageid());
                initialValues.put("typedataid", pushMessageList.getTypedataid());
                initialValues.put("typedataname", pushMessageList.getTypedataname());
                initialValues.put("content", pushMessageList.getContent());
                initialValues.put("category", pushMessageList.getCategory());
                initialValues.put("appcode", pushMessageList.getAppcode());
                initialValues.put("ext", pushMessageList.getExt());
                initialValues.put("datatime", pushMessageList.getDatatime());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("userimpushmessage", initialValues, "messageid = ? and myuserid = ?", new String[]{pushMessageList.getMessageid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("messageid", pushMessageList.getMessageid());
            initialValues.put("typedataid", pushMessageList.getTypedataid());
            initialValues.put("typedataname", pushMessageList.getTypedataname());
            initialValues.put("content", pushMessageList.getContent());
            initialValues.put("category", pushMessageList.getCategory());
            initialValues.put("appcode", pushMessageList.getAppcode());
            initialValues.put("ext", pushMessageList.getExt());
            initialValues.put("datatime", pushMessageList.getDatatime());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimpushmessage", null, initialValues);
        }

        return true;
    }

    /**
     * Maps the eight stored columns, including category and appcode, which getPushMessageList
     * filters on.
     */
    private PushMessageList cursorToPushMessage(Cursor cursor) {
        PushMessageList list = new PushMessageList();
        list.setMessageid(cursor.getString(cursor.getColumnIndex("messageid")));
        list.setTypedataid(cursor.getString(cursor.getColumnIndex("typedataid")));
        list.setTypedataname(cursor.getString(cursor.getColumnIndex("typedataname")));
        list.setContent(cursor.getString(cursor.getColumnIndex("content")));
        list.setCategory(cursor.getString(cursor.getColumnIndex("category")));
        list.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        list.setExt(cursor.getString(cursor.getColumnIndex("ext")));
        list.setDatatime(cursor.getString(cursor.getColumnIndex("datatime")));
        return list;
    }

    //================================================================================== 自定义轮播图
    /* 删除 */
    public void deleteOpenBanner() {
        // Clears every custom banner of the account.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimopenbanner", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }
    /* 删除 */
    public void deleteOpenBanner(String appcode,String blocid) {
        // Removes only the banners of one appcode and blocid under the current account.
        if (database == null) open();
        String where = "myuserid = ? AND appcode = ? AND blocid = ?";
        database.delete("userimopenbanner", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, blocid});
    }

    /**
     * Pages of 20 at offset pageID * 20 within one appcode and blocid, in ascending banid order.
     */
    public ArrayList<OpenBanner> getOpenBannerList(String appcode,String blocid, int pageID) {
        if (database == null) open();
        ArrayList<OpenBanner> list = new ArrayList<OpenBanner>();
        Cursor cursor = database.rawQuery("SELECT * FROM userimopenbanner WHERE myuserid = ? AND appcode = ? AND blocid = ? order by banid asc  Limit 20 Offset "
                        + pageID * 20
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),appcode,blocid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToOpenBanner(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * The existence check keys on banid, account and blocid but not appcode. The same banid in the
     * same bloc under two appcodes keeps one row, and that row takes the appcode of the last call.
     */
    public boolean insertOpenBanner(OpenBanner openBannerList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimopenbanner WHERE banid = ? and myuserid = ? and blocid = ? order by banid asc"
                , new String[]{openBannerList.getBanid(), Common.get(IndexActivity.myIndexActivity, "commonUserId"),openBannerList.getBlocid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("banid", openBannerList.getBanid());
                initialValues.put("bantitle", openBannerList.getBantitle());
                initialValues.put("banpath", openBannerList.getBanpath());
                initialValues.put("banurl", openBannerList.getBanurl());
                initialValues.put("appcode", openBannerList.getAppcode());
                initialValues.put("blocid", openBannerList.getBlocid());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // appcode is among the rewritten values, which is how an existing banner switches
                // appcode.
                database.update("userimopenbanner", initialValues, "banid = ? and myuserid = ? and blocid = ?", new String[]{openBannerList.getBanid(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), openBannerList.getBlocid()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("banid", openBannerList.getBanid());
            initialValues.put("bantitle", openBannerList.getBantitle());
            initialValues.put("banpath", openBannerList.getBanpath());
            initialValues.put("banurl", openBannerList.getBanurl());
            initialValues.put("appcode", openBannerList.getAppcode());
            initialValues.put("blocid", openBannerList.getBlocid());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimopenbanner", null, initialValues);
        }

        return true;
    }

    /**
     * Reads the six banner columns back by name.
     */
    private OpenBanner cursorToOpenBanner(Cursor cursor) {
        OpenBanner banner = new OpenBanner();
        banner.setBanid(cursor.getString(cursor.getColumnIndex("banid")));
        banner.setBantitle(cursor.getString(cursor.getColumnIndex("bantitle")));
        banner.setBanpath(cursor.getString(cursor.getColumnIndex("banpath")));
        banner.setBanurl(cursor.getString(cursor.getColumnIndex("banurl")));
        banner.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        banner.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return banner;
    }

    //================================================================================== 自定义菜单
    /* 删除 */
    public void deleteOpenMenu() {
        // Clears every stored menu of the account.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimopenmenu", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }
    /* 删除 */
    public void deleteOpenMenu(String appcode,String menuid,String blocid) {
        // The menuid argument is matched against fatherid, so this deletes the children of that
        // menu, not the menu itself.
        if (database == null) open();
        String where = "myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ?";
        database.delete("userimopenmenu", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, menuid, blocid});
    }

    /**
     * Also compares menuid against fatherid, listing one level of children of the given menu in
     * ascending menuno order, with no paging.
     */
    public ArrayList<OpenMenu> getOpenMenuList(String appcode,String menuid,String blocid) {
        if (database == null) open();
        ArrayList<OpenMenu> list = new ArrayList<OpenMenu>();
        Cursor cursor = database.rawQuery("SELECT * FROM userimopenmenu WHERE myuserid = ? AND appcode = ? AND fatherid = ? AND blocid = ? order by menuno asc "
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),appcode,menuid,blocid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToOpenMenu(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on menuid, account and blocid, not on fatherid or appcode. Inserting a menu again
     * under another parent updates its fatherid instead of adding a row.
     */
    public boolean insertOpenMenu(OpenMenu openMenuList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimopenmenu WHERE menuid = ? and myuserid = ? and blocid = ? order by menuid asc"
                , new String[]{openMenuList.getMenuid(), Common.get(IndexActivity.myIndexActivity, "commonUserId"),openMenuList.getBlocid()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("menuno", openMenuList.getMenuno());
                initialValues.put("menuid", openMenuList.getMenuid());
                initialValues.put("menuname", openMenuList.getMenuname());
                initialValues.put("menuimg", openMenuList.getMenuimg());
                initialValues.put("menuurl", openMenuList.getMenuurl());
                initialValues.put("ispublic", openMenuList.getIspublic());
                initialValues.put("publiclist", openMenuList.getPubliclist());
                // childcount is stored as given in the bean; nothing here derives it from the rows
                // in this table.
                initialValues.put("childcount", openMenuList.getChildcount());
                initialValues.put("fatherid", openMenuList.getFatherid());
                initialValues.put("menutype", openMenuList.getMenutype());
                initialValues.put("appcode", openMenuList.getAppcode());
                initialValues.put("blocid", openMenuList.getBlocid());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("userimopenmenu", initialValues, "menuid = ? and myuserid = ? and blocid = ?", new String[]{openMenuList.getMenuid(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), openMenuList.getBlocid()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("menuno", openMenuList.getMenuno());
            initialValues.put("menuid", openMenuList.getMenuid());
            initialValues.put("menuname", openMenuList.getMenuname());
            initialValues.put("menuimg", openMenuList.getMenuimg());
            initialValues.put("menuurl", openMenuList.getMenuurl());
            initialValues.put("ispublic", openMenuList.getIspublic());
            initialValues.put("publiclist", openMenuList.getPubliclist());
            initialValues.put("childcount", openMenuList.getChildcount());
            initialValues.put("fatherid", openMenuList.getFatherid());
            initialValues.put("menutype", openMenuList.getMenutype());
            initialValues.put("appcode", openMenuList.getAppcode());
            initialValues.put("blocid", openMenuList.getBlocid());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            // A new menu row carries its fatherid, which is what getOpenMenuList and
            // deleteOpenMenu(appcode, menuid, blocid) later match on.
            database.insert("userimopenmenu", null, initialValues);
        }

        return true;
    }

    /**
     * All twelve menu columns come back as strings.
     */
    private OpenMenu cursorToOpenMenu(Cursor cursor) {
        OpenMenu openMenu = new OpenMenu();
        openMenu.setMenuno(cursor.getString(cursor.getColumnIndex("menuno")));
        openMenu.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        openMenu.setMenuname(cursor.getString(cursor.getColumnIndex("menuname")));
        openMenu.setMenuimg(cursor.getString(cursor.getColumnIndex("menuimg")));
        openMenu.setMenuurl(cursor.getString(cursor.getColumnIndex("menuurl")));
        openMenu.setIspublic(cursor.getString(cursor.getColumnIndex("ispublic")));
        openMenu.setPubliclist(cursor.getString(cursor.getColumnIndex("publiclist")));
        openMenu.setChildcount(cursor.getString(cursor.getColumnIndex("childcount")));
        openMenu.setFatherid(cursor.getString(cursor.getColumnIndex("fatherid")));
        openMenu.setMenutype(cursor.getString(cursor.getColumnIndex("menutype")));
        openMenu.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        openMenu.setBlocid(cursor.getString(cursor.getColumnIndex("blocid")));
        return openMenu;
    }

    //================================================================================== 自定义列表数据
    /* 删除 */
    public void deleteOpenListData() {
        // Clears all custom list rows of the account.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimopenlistdata", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }
    /* 删除 */
    public void deleteOpenListData(String appcode, String menuid) {
        // Removes the rows of one menu within one appcode.
        if (database == null) open();
        String where = "myuserid = ? AND appcode = ? AND menuid = ?";
        database.delete("userimopenlistdata", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), appcode, menuid});
    }

    /**
     * The offset steps by 20 per pageID while a page may hold up to 200 rows. pageID 0 returns
     * rows 1–200 and pageID 1 returns rows 21–220, in descending dataid order.
     */
    public ArrayList<OpenListData> getOpenListData(String appcode, String menuid,int pageID) {
        if (database == null) open();
        ArrayList<OpenListData> list = new ArrayList<OpenListData>();
        Cursor cursor = database.rawQuery("SELECT * FROM userimopenlistdata WHERE myuserid = ? AND appcode = ? AND menuid = ? order by dataid desc  Limit 200 Offset "
                        + pageID * 20
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),appcode,menuid});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToOpenListData(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on menuid, dataid and account; appcode is not part of the key.
     */
    public boolean insertOpenListData(OpenListData openListData) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimopenlistdata WHERE menuid = ? and dataid = ? and myuserid = ? order by dataid asc"
                , new String[]{openListData.getMenuid(), openListData.getDataid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("menuid", openListData.getMenuid());
                initialValues.put("dataid", openListData.getDataid());
                initialValues.put("dataid2", openListData.getDataid2());
                initialValues.put("dataname", openListData.getDataname());
                initialValues.put("datadata", openListData.getDatadata());
                initialValues.put("dataurl", openListData.getDataurl());
                initialValues.put("appcode", openListData.getAppcode());
                // The int count is turned into text by appending an empty string, and
                // cursorToOpenListData parses it back.
                initialValues.put("datacount", openListData.getCount() + "");
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                database.update("userimopenlistdata", initialValues, "menuid = ? and dataid = ? and myuserid = ?", new String[]{openListData.getMenuid(), openListData.getDataid(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("menuid", openListData.getMenuid());
            initialValues.put("dataid", openListData.getDataid());
            initialValues.put("dataid2", openListData.getDataid2());
            initialValues.put("dataname", openListData.getDataname());
            initialValues.put("datadata", openListData.getDatadata());
            initialValues.put("dataurl", openListData.getDataurl());
            initialValues.put("appcode", openListData.getAppcode());
            initialValues.put("datacount", openListData.getCount() + "");
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimopenlistdata", null, initialValues);
        }

        return true;
    }

    private OpenListData cursorToOpenListData(Cursor cursor) {
        OpenListData openListData = new OpenListData();
        openListData.setMenuid(cursor.getString(cursor.getColumnIndex("menuid")));
        openListData.setDataid(cursor.getString(cursor.getColumnIndex("dataid")));
        openListData.setDataid2(cursor.getString(cursor.getColumnIndex("dataid2")));
        openListData.setDataname(cursor.getString(cursor.getColumnIndex("dataname")));
        openListData.setDatadata(cursor.getString(cursor.getColumnIndex("datadata")));
        openListData.setDataurl(cursor.getString(cursor.getColumnIndex("dataurl")));
        openListData.setAppcode(cursor.getString(cursor.getColumnIndex("appcode")));
        // A null or empty datacount reads as 0. Any other text goes through new Integer, which
        // throws NumberFormatException if it is not a whole number.
        String countText = cursor.getString(cursor.getColumnIndex("datacount"));
        if (countText != null && countText.equals("") == false) {
            openListData.setCount(new Integer(countText));
        } else {
            openListData.setCount(0);
        }
        return openListData;
    }

    //================================================================================== 扫码列表数据
    /* 删除 */
    public void deleteScanningListData() {
        // Clears every stored scan row of the account.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimscanninglistdata", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }
    /* 删除 */
    public void deleteScanningListData(String type, String carnum) {
        // Removes every code stored for one type and carnum.
        if (database == null) open();
        String where = "myuserid = ? AND type = ? AND carnum = ?";
        database.delete("userimscanninglistdata", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), type, carnum});
    }
    /* 删除 */
    public void deleteScanningListData(String type, String carnum, String code) {
        // Removes a single code within one type and carnum.
        if (database == null) open();
        String where = "myuserid = ? AND type = ? AND carnum = ? AND code = ?";
        database.delete("userimscanninglistdata", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), type, carnum, code});
    }


    /**
     * Counts matching rows by stepping through the cursor, so the result equals the number of rows
     * for this type and carnum, and 0 when none match.
     */
    public int getScanningListCount(String type, String carnum) {
        if (database == null) open();
        int pageIndex = 0;
        Cursor cursor = database.rawQuery("SELECT * FROM userimscanninglistdata WHERE myuserid = ? AND type = ? AND carnum = ?"
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), type, carnum});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                pageIndex++;
                cursor.moveToNext();
            }
            cursor.close();
        }
        return pageIndex;
    }

    /**
     * The offset moves by 20 per pageID, but a page may hold up to 20000 rows. pageID 0 returns
     * every match up to that cap, sorted by descending code.
     */
    public ArrayList<ScanningList> getScanningListData(String type, String carnum,int pageID) {
        if (database == null) open();
        ArrayList<ScanningList> list = new ArrayList<ScanningList>();
        Cursor cursor = database.rawQuery("SELECT * FROM userimscanninglistdata WHERE myuserid = ? AND type = ? AND carnum = ? order by code desc  Limit 20000 Offset "
                        + pageID * 20
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),type,carnum});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToScanningListData(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on all four stored columns, so an existing row is found only for an exact repeat of
     * type, carnum and code.
     */
    public boolean insertScanningListData(ScanningList scanningListData) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimscanninglistdata WHERE type = ? and myuserid = ? and carnum = ? and code = ? order by code asc"
                , new String[]{scanningListData.getType(), Common.get(IndexActivity.myIndexActivity, "commonUserId"),scanningListData.getCarnum(),scanningListData.getCode()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("type", scanningListData.getType());
                initialValues.put("code", scanningListData.getCode());
                initialValues.put("carnum", scanningListData.getCarnum());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The update writes back the same type, code, carnum and account it matched on. A
                // repeated code leaves its row as it was, and only a new code adds a row.
                database.update("userimscanninglistdata", initialValues, "type = ? and myuserid = ? and carnum = ? and code = ?", new String[]{scanningListData.getType(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), scanningListData.getCarnum(), scanningListData.getCode()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("type", scanningListData.getType());
            initialValues.put("code", scanningListData.getCode());
            initialValues.put("carnum", scanningListData.getCarnum());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimscanninglistdata", null, initialValues);
        }

        return true;
    }

    /**
     * Maps the three scan columns; myuserid stays in the table only.
     */
    private ScanningList cursorToScanningListData(Cursor cursor) {
        ScanningList scanningListData = new ScanningList();
        scanningListData.setCode(cursor.getString(cursor.getColumnIndex("code")));
        scanningListData.setType(cursor.getString(cursor.getColumnIndex("type")));
        scanningListData.setCarnum(cursor.getString(cursor.getColumnIndex("carnum")));
        return scanningListData;
    }


    //================================================================================== 签到二维码列表
    /* 删除 */
    public void deleteOpenSign() {
        // Clears every userimopensign row of the account.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimopensign", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }
    /* 删除 */
    public void deleteOpenSign(String time) {
        // Removes the row whose time equals the given value under the current account. time is
        // also the key insertOpenSignData matches on.
        if (database == null) open();
        String where = "myuserid = ? AND time = ?";
        database.delete("userimopensign", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), time});
    }

    /**
     * Lists all rows of the account with no paging, highest time first.
     */
    public ArrayList<QrCodeList> getOpenSign() {
        if (database == null) open();
        ArrayList<QrCodeList> list = new ArrayList<QrCodeList>();
        Cursor cursor = database.rawQuery("SELECT * FROM userimopensign WHERE myuserid = ?  order by time desc"
                , new String[]{ Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToQrCodeList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on time and account only. Two records with the same time value share one row, and the
     * later one overwrites qrcode, location and the data fields.
     */
    public boolean insertOpenSignData(QrCodeList qrCodeList) {
        if (database == null) {
            open();
        }
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimopensign WHERE time = ? and myuserid = ?"
                , new String[]{qrCodeList.getTime(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("qrcode", qrCodeList.getQrcode());
                initialValues.put("latitude", qrCodeList.getLatitude());
                initialValues.put("longitude", qrCodeList.getLongitude());
                initialValues.put("address", qrCodeList.getAddress());
                initialValues.put("data", qrCodeList.getData());
                initialValues.put("data1", qrCodeList.getData1());
                initialValues.put("data2", qrCodeList.getData2());
                initialValues.put("data3", qrCodeList.getData3());
                initialValues.put("data4", qrCodeList.getData4());
                initialValues.put("data5", qrCodeList.getData5());
                initialValues.put("type", qrCodeList.getType());
                initialValues.put("time", qrCodeList.getTime());
                initialValues.put("projectid", qrCodeList.getProjectid());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The update rewrites all thirteen bean fields, time included, under the same time
                // and account key.
                database.update("userimopensign", initialValues, "time = ? and myuserid = ?", new String[]{qrCodeList.getTime(), Common.get(IndexActivity.myIndexActivity, "commonUserId")});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("qrcode", qrCodeList.getQrcode());
            initialValues.put("latitude", qrCodeList.getLatitude());
            initialValues.put("longitude", qrCodeList.getLongitude());
            initialValues.put("address", qrCodeList.getAddress());
            initialValues.put("data", qrCodeList.getData());
            initialValues.put("data1", qrCodeList.getData1());
            initialValues.put("data2", qrCodeList.getData2());
            initialValues.put("data3", qrCodeList.getData3());
            initialValues.put("data4", qrCodeList.getData4());
            initialValues.put("data5", qrCodeList.getData5());
            initialValues.put("type", qrCodeList.getType());
            initialValues.put("time", qrCodeList.getTime());
            initialValues.put("projectid", qrCodeList.getProjectid());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimopensign", null, initialValues);
        }

        return true;
    }

    /**
     * Every column is read as a string, latitude and longitude included. Setter order does not
     * matter because each reads its own column by name.
     */
    private QrCodeList cursorToQrCodeList(Cursor cursor) {
        QrCodeList qrCodeList = new QrCodeList();
        qrCodeList.setQrcode(cursor.getString(cursor.getColumnIndex("qrcode")));
        qrCodeList.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
        qrCodeList.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
        qrCodeList.setData(cursor.getString(cursor.getColumnIndex("data")));
        qrCodeList.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        qrCodeList.setData1(cursor.getString(cursor.getColumnIndex("data1")));
        qrCodeList.setData2(cursor.getString(cursor.getColumnIndex("data2")));
        qrCodeList.setData3(cursor.getString(cursor.getColumnIndex("data3")));
        qrCodeList.setData4(cursor.getString(cursor.getColumnIndex("data4")));
        qrCodeList.setData5(cursor.getString(cursor.getColumnIndex("data5")));
        qrCodeList.setType(cursor.getString(cursor.getColumnIndex("type")));
        qrCodeList.setTime(cursor.getString(cursor.getColumnIndex("time")));
        qrCodeList.setProjectid(cursor.getString(cursor.getColumnIndex("projectid")));
        return qrCodeList;
    }

    //================================================================================== 模块列表
    /* 删除 */
    public void deleteModuleList() {
        // Clears every module row of the account.
        if (database == null) open();
        String where = "myuserid = ?";
        database.delete("userimmodulelist", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId")});
    }
    /* 删除 */
    public void deleteModuleList(String strType) {
        // Removes the modules of one moduletype only.
        if (database == null) open();
        String where = "myuserid = ? AND moduletype = ?";
        database.delete("userimmodulelist", where, new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"), strType});
    }

    /**
     * Pages of 20 at offset pageID * 20 within one moduletype, in ascending moduletime order.
     */
    public ArrayList<ModuleList> getModuleList(String strType,int pageID) {
        if (database == null) open();
        ArrayList<ModuleList> list = new ArrayList<ModuleList>();
        Cursor cursor = database.rawQuery("SELECT * FROM userimmodulelist WHERE myuserid = ? AND moduletype = ? order by moduletime asc Limit 20 Offset "
                        + pageID * 20
                , new String[]{Common.get(IndexActivity.myIndexActivity, "commonUserId"),strType});
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(cursorToModuleList(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Keyed on modulename, account and moduletype. modulecode and the other fields can change for
     * an existing name without adding a row.
     */
    public boolean insertModuleList(ModuleList moduleList) {
        if (database == null) open();
        if (database.isOpen() == false) {
            open();
        }
        boolean result = true;
        Cursor cursor = database.rawQuery("SELECT * FROM userimmodulelist WHERE modulename = ? and myuserid = ? AND moduletype = ? order by moduletime asc"
                , new String[]{moduleList.getModulename(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), moduleList.getModuletype()});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.isAfterLast()) {
                result = true;
            } else {
                result = false;
            }
            ContentValues initialValues = null;

            if (result == false) {
                initialValues = new ContentValues();
                initialValues.put("modulename", moduleList.getModulename());
                initialValues.put("modulecode", moduleList.getModulecode());
                initialValues.put("modulename2", moduleList.getModulename2());
                initialValues.put("modulecode2", moduleList.getModulecode2());
                initialValues.put("moduleico", moduleList.getModuleico());
                initialValues.put("moduletime", moduleList.getModuletime());
                initialValues.put("moduletype", moduleList.getModuletype());
                initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
                // The where repeats the three lookup keys, so the update reaches only the row
                // matched above.
                database.update("userimmodulelist", initialValues, "modulename = ? and myuserid = ? AND moduletype = ?", new String[]{moduleList.getModulename(), Common.get(IndexActivity.myIndexActivity, "commonUserId"), moduleList.getModuletype()});
            }
            cursor.close();
        }

        if (result) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("modulename", moduleList.getModulename());
            initialValues.put("modulecode", moduleList.getModulecode());
            initialValues.put("modulename2", moduleList.getModulename2());
            initialValues.put("modulecode2", moduleList.getModulecode2());
            initialValues.put("moduleico", moduleList.getModuleico());
            initialValues.put("moduletime", moduleList.getModuletime());
            initialValues.put("moduletype", moduleList.getModuletype());
            initialValues.put("myuserid", Common.get(IndexActivity.myIndexActivity, "commonUserId"));
            database.insert("userimmodulelist", null, initialValues);
        }

        return true;
    }

    /**
     * Reads the seven module columns back into the bean.
     */
    private ModuleList cursorToModuleList(Cursor cursor) {
        ModuleList list = new ModuleList();
        list.setModulecode(cursor.getString(cursor.getColumnIndex("modulecode")));
        list.setModulename(cursor.getString(cursor.getColumnIndex("modulename")));
        list.setModulecode2(cursor.getString(cursor.getColumnIndex("modulecode2")));
        list.setModulename2(cursor.getString(cursor.getColumnIndex("modulename2")));
        list.setModuleico(cursor.getString(cursor.getColumnIndex("moduleico")));
        list.setModuletime(cursor.getString(cursor.getColumnIndex("moduletime")));
        list.setModuletype(cursor.getString(cursor.getColumnIndex("moduletype")));
        return list;
    }

}
