/*
 * Opens the local SQLite database tcps.db through SQLiteOpenHelper and defines its schema.
 * onCreate builds the notice, news, cities, userinfo and fills tables. The close helpers release a
 * cursor and then its database, skipping nulls.
 */
package com.tordevia.cardpay.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tcps.db";//数据库名称
	/**
	 * Raising this triggers onUpgrade, which is empty, so existing installs keep the tables
	 * onCreate first made.
	 */
	private static final int DATABASE_VERSION = 1;//数据库版本

	public DBHelper(Context context) {
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
	}

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * SQLiteOpenHelper runs this only when the database file does not yet exist, so edits here do
	 * not reach existing installs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) { // 创建表
		String sqlNotice = "create table notice(id integer primary key autoincrement, uuid text(50), title text(50), createtime text(20), url text, state text(2) )";
		String sqlNews = "create table news(id integer primary key autoincrement, uuid text(50), title text(50), createtime text(20), url text, state text(2) )";
		String sqlCity = "create table cities(id integer primary key autoincrement, cityno text(20), scitycode text(20), cityname text(20), pinyin text(40), capital text(10) )";
		String sqlUser = "create table userinfo(id integer primary key autoincrement, userid text(40), name text(30), sex text(10), birthday text(20), tname text(20), address text(100), postcode text(20) )";
		String sqlFills = "create table fills(id integer primary key autoincrement, cardno text(40) )";
		db.execSQL(sqlNotice);
		db.execSQL(sqlNews);
		db.execSQL(sqlCity);
		db.execSQL(sqlUser);
		db.execSQL(sqlFills);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void close(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}

	/**
	 * The cursor is closed before the database it reads from.
	 */
	public void close(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		close(db);
	}

}
