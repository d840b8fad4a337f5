/*
 * Stores notices in the SQLite table notice, together with a read flag. saveData inserts a notice
 * as unread, isNoticeExists tests a uuid, findAllNotices returns every row, upNoticeData sets one
 * uuid's state to 1, and deleteNotice empties the table. The columns and queries match NewsDao's;
 * the differences are the table name and the extra delete. Each call opens the writable database
 * through the DAO's DBHelper and passes what it opened to dbHelper.close.
 */
package com.tordevia.cardpay.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tordevia.cardpay.bean.NoticeBean;
import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.table.Notice;
import com.tordevia.cardpay.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class NoticesDao {
    /**
     * Created on the first getInstance call and then reused; the context from that first call is
     * the one its DBHelper uses.
     */
    private static NoticesDao instance = null;
    private DBHelper dbHelper = null;

    public NoticesDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public static NoticesDao getInstance(Context context) {
        if (instance == null) {
            instance = new NoticesDao(context);
        }
        return instance;
    }

    public void saveData(NoticeBean.NOTICE notice) {
        String sql = "insert into notice(uuid, title, createtime, url, state ) values(?, ?, ?, ?, ?)";
        // State is stored as the text "0", so the notice counts as unread until upNoticeData runs.
        String state = "0";
        // Values follow the column list: uuid, title, createtime and url, then the fixed state.
        Object[] objs = new Object[]{notice.getUUID(),
                notice.getTITLE(), notice.getCREATETIME(), notice.getURL(), state};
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
     * Removes every notice, read flags included, so notices saved again afterwards start unread.
     */
    public void deleteNotice() {
        String sql = "delete from notice";
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL(sql);
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(db);
        }
    }

    public List<Notice> findAllNotices() {
        List<Notice> noticelist = new ArrayList<Notice>();
        String sql = "select * from notice";
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            cs = db.rawQuery(sql, null);
            // Each row becomes one Notice; an empty table or a failed query returns an empty list.
            while (cs.moveToNext()) {
                Notice notice = new Notice();
                notice.setUuid(cs.getString(cs.getColumnIndex("uuid")));
                notice.setTitle(cs.getString(cs.getColumnIndex("title")));
                notice.setCreateTime(cs.getString(cs.getColumnIndex("createtime")));
                notice.setUrl(cs.getString(cs.getColumnIndex("url")));
                notice.setState(cs.getString(cs.getColumnIndex("state")));
                noticelist.add(notice);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return noticelist;
    }

    //判断具体那条信息是否存在
    public boolean isNoticeExists(String uuid) {
        // ---从数据库查询---
        boolean isExitsts = true;
        String sql = "select * from notice where uuid=?";
        String[] param = {uuid};
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery(sql, param);
        // Returns true when one or more rows have this uuid; the cursor and database are closed on
        // either branch.
        if (c.getCount() > 0) {
            dbHelper.close(c, db);
        } else {
            dbHelper.close(c, db);
            isExitsts = false;
        }

        return isExitsts;
    }

    //修改阅读状态
    public void upNoticeData(String uuid) {
        // Marks every row with this uuid as read; if none match, the statement changes nothing.
        String sql = "update notice set state=1 where uuid=?";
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
