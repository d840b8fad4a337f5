/*
 * Caches news items in the SQLite table news and tracks whether each one has been read. saveData
 * stores an item as unread, isNewsExists lets callers skip uuids already stored, findAllNews
 * returns every row as News objects, and upNewsData marks one uuid as read. All methods use the
 * DBHelper of the getInstance object and close what they open on each call.
 */
package com.tordevia.cardpay.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tordevia.cardpay.bean.NewsBean;
import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.table.News;
import com.tordevia.cardpay.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class NewsDao {
    private static NewsDao instance = null;
    private DBHelper dbHelper = null;

    public NewsDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public static NewsDao getInstance(Context context) {
        if (instance == null) {
            instance = new NewsDao(context);
        }
        return instance;
    }

    public void saveData(NewsBean.NEWS news) {
        String sql = "insert into news(uuid, title, createtime, url, state ) values(?, ?, ?, ?, ?)";
        // New items start unread with state "0"; only upNewsData changes the flag afterwards.
        String state = "0";
        Object[] objs = new Object[]{news.getUUID(),
                news.getTITLE(), news.getCREATETIME(), news.getURL(), state};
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

    /**
     * The query has no order by, so rows come back in whatever order SQLite returns them.
     */
    public List<News> findAllNews() {
        List<News> newslist = new ArrayList<News>();
        String sql = "select * from news";
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            cs = db.rawQuery(sql, null);
            while (cs.moveToNext()) {
                News news = new News();
                news.setUuid(cs.getString(cs.getColumnIndex("uuid")));
                news.setTitle(cs.getString(cs.getColumnIndex("title")));
                news.setCreateTime(cs.getString(cs.getColumnIndex("createtime")));
                news.setUrl(cs.getString(cs.getColumnIndex("url")));
                // state is read as a string, so an unread row gives "0" and a row updated by
                // upNewsData reads back as "1".
                news.setState(cs.getString(cs.getColumnIndex("state")));
                newslist.add(news);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return newslist;
    }

    //判断具体那条信息是否存在
    public boolean isNewsExists(String uuid) {
        // ---从数据库查询---
        boolean isExitsts = true;
        // Rows are matched on the exact uuid that saveData stored.
        String sql = "select * from news where uuid=?";
        String[] param = {uuid};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery(sql, param);
        // Any positive count means the uuid is present; both branches close the cursor and
        // database before returning.
        if (c.getCount() > 0) {
            dbHelper.close(c, db);
        } else {
            dbHelper.close(c, db);
            isExitsts = false;
        }

        return isExitsts;
    }

    //修改阅读状态
    public void upNewsData(String uuid) {
        // Sets state to 1 on every row with this uuid; an unknown uuid updates nothing and raises
        // no error.
        String sql = "update news set state=1 where uuid=?";
        Object[] objs = new Object[]{uuid};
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
}
