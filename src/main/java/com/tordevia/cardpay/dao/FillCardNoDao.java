/*
 * Keeps a history of card numbers in the SQLite table fills. saveData adds a number,
 * isCardNoExists tests for an exact match, and findAllFillsCardNosLikeKey returns stored numbers
 * that start with a given prefix. The instance from getInstance holds one DBHelper, and each call
 * opens the writable database and hands it to dbHelper.close when done.
 */
package com.tordevia.cardpay.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.table.FillCardNos;
import com.tordevia.cardpay.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class FillCardNoDao {
    /**
     * Created on the first getInstance call; the context from that call is the one its DBHelper
     * keeps.
     */
    private static FillCardNoDao instance = null;
    private DBHelper dbHelper = null;

    public FillCardNoDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public static FillCardNoDao getInstance(Context context) {
        if (instance == null) {
            instance = new FillCardNoDao(context);
        }
        return instance;
    }

    /**
     * Inserts without checking for duplicates; calling isCardNoExists first keeps one row per
     * number.
     */
    public void saveData(String cardNo) {
        String sql = "insert into fills(cardno) values(?)";
        Object[] objs = new Object[]{cardNo};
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

    //判断具体那条信息是否存在
    public boolean isCardNoExists(String cardNo) {
        // ---从数据库查询---
        boolean isExitsts = true;
        String sql = "select * from fills where cardno=?";
        String[] param = {cardNo};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery(sql, param);
        // getCount is the number of matching rows, and any count above zero keeps the result true.
        // The cursor and database are closed on both branches before the method returns.
        if (c.getCount() > 0) {
            dbHelper.close(c, db);
        } else {
            dbHelper.close(c, db);
            isExitsts = false;
        }

        return isExitsts;
    }


    public List<FillCardNos> findAllFillsCardNosLikeKey(String key) {
        List<FillCardNos> cardNoList = new ArrayList<FillCardNos>();
        String sql = "select * from fills where cardno LIKE ? ";
        // Only a trailing wildcard is added, so "6222" matches "62220001" but not "11622200"; an
        // empty key matches every row.
        String[] args = {key + "%"};
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            cs = db.rawQuery(sql, args);
            while (cs.moveToNext()) {
                FillCardNos fillCardNo = new FillCardNos();
                fillCardNo.setCARDNO(cs.getString(cs.getColumnIndex("cardno")));
                cardNoList.add(fillCardNo);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return cardNoList;
    }
}
