/*
 * Stores user profile rows in the SQLite table userinfo, keyed by userid. saveData writes one row
 * from seven strings, QueryUserInfoByUserId reads the rows for a userid back into UserInfo
 * objects, and removeUserInfoByUserId deletes them. The getInstance object owns one DBHelper. Each
 * call opens the writable database and closes it in a finally block, and prints a SQLException
 * only when MainActivity.isPrint is set.
 */
package com.tordevia.cardpay.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.table.UserInfo;
import com.tordevia.cardpay.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDao {
    /**
     * Shared instance built on the first getInstance call, whose context is the one kept by its
     * DBHelper.
     */
    private static UserInfoDao instance = null;
    private DBHelper dbHelper = null;

    public UserInfoDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public static UserInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDao(context);
        }
        return instance;
    }


    /**
     * Parameters map in order to the columns: birday goes to birthday and ycode to postcode.
     */
    public void saveData(String userId, String name,
                         String sex, String birday, String tname, String address, String ycode) {
        // No existence check is made. Saving a userid that is already stored either adds a second
        // row or, if the table forbids it, fails with the error swallowed. Removing the userid
        // first keeps a single row.
        String sql = "insert into userinfo(userid, name, sex, birthday, tname, address, postcode) values(?, ?, ?, ?, ?, ?, ?)";
        Object[] objs = new Object[]{userId, name, sex, birday, tname, address, ycode};
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql, objs);
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(db);
        }
    }

    public void removeUserInfoByUserId(String userId) {
        // Deletes every row with this userid; an id with no match changes nothing.
        String sql = "delete from userinfo where userid = ?";
        Object[] objs = new Object[]{userId};
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql, objs);
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(db);
        }
    }

    // 通过userId查询
    public List<UserInfo> QueryUserInfoByUserId(String userId) {
        // The list is empty when the id is unknown or the query fails, and otherwise holds one
        // entry per stored row for that userid.
        List<UserInfo> userinfo = new ArrayList<UserInfo>();
        String sql = "select * from userinfo where userid = ?";
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            String[] param = {userId};
            cs = db.rawQuery(sql, param);
            while (cs.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserid(cs.getString(cs.getColumnIndex("userid")));
                userInfo.setName(cs.getString(cs.getColumnIndex("name")));
                userInfo.setSex(cs.getString(cs.getColumnIndex("sex")));
                // The birthday column is read into setBirday and postcode into setYcode, the
                // reverse of the mapping saveData uses.
                userInfo.setBirday(cs.getString(cs.getColumnIndex("birthday")));
                userInfo.setTname(cs.getString(cs.getColumnIndex("tname")));
                userInfo.setAddress(cs.getString(cs.getColumnIndex("address")));
                userInfo.setYcode(cs.getString(cs.getColumnIndex("postcode")));
                userinfo.add(userInfo);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return userinfo;
    }
}
