/*
 * Stores and reads city rows in the local SQLite table cities through a DBHelper held by the DAO.
 * Callers get the object from getInstance, insert rows with saveData, clear them with
 * removeAllCities, and read them back as Cities objects: all rows, rows matching a keyword on name
 * or pinyin, rows for a city number, or rows for an exact name. Every method opens the writable
 * database per call and passes the database, plus the cursor when there is one, to dbHelper.close
 * in a finally block. A SQLException is printed only when MainActivity.isPrint is true and is
 * otherwise dropped, so a failed read returns whatever list it had built.
 */
package com.tordevia.cardpay.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.tordevia.cardpay.bean.GetSupportRechargeCityBean;
import com.tordevia.cardpay.page.MainActivity;
import com.tordevia.cardpay.table.Cities;
import com.tordevia.cardpay.util.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class CitiesDao {
    /**
     * Lazily created shared instance; it keeps the DBHelper built from the context passed on the
     * first getInstance call, and contexts passed later are ignored.
     */
    private static CitiesDao instance = null;
    private DBHelper dbHelper = null;

    /**
     * The constructor is public, so code that calls it directly gets a separate DAO with its own
     * DBHelper rather than the shared instance.
     */
    public CitiesDao(Context context) {
        dbHelper = new DBHelper(context);
    }

    public static CitiesDao getInstance(Context context) {
        if (instance == null) {
            instance = new CitiesDao(context);
        }
        return instance;
    }

    /**
     * Inserts one row per call with no check for an existing cityno, so saving the same bean twice
     * stores two rows unless the table's constraints reject it, in which case the SQLException is
     * swallowed.
     */
    public void saveData(GetSupportRechargeCityBean.CITIES cities) {
        String sql = "insert into cities(cityno, scitycode, cityname, pinyin, capital) values(?, ?, ?, ?, ?)";
        // The order of values must match the column list: CITYNO, SCITYCODE, CNAME, CPINYIN and
        // CCAPITAL go to cityno, scitycode, cityname, pinyin and capital.
        Object[] objs = new Object[]{cities.getCITYNO(), cities.getSCITYCODE(), cities.getCNAME(), cities.getCPINYIN(), cities.getCCAPITAL()};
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


    public List<Cities> findAllCities() {
        List<Cities> citieslist = new ArrayList<Cities>();
        String sql = "select * from cities";
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            cs = db.rawQuery(sql, null);
            // moveToNext starts before the first row, so an empty table skips the loop and returns
            // an empty list.
            while (cs.moveToNext()) {
                Cities cities = new Cities();
                // Columns are looked up by name, so the column order of select * does not matter;
                // a column that is missing gives index -1.
                cities.setCITYNO(cs.getString(cs.getColumnIndex("cityno")));
                cities.setSCITYCODE(cs.getString(cs.getColumnIndex("scitycode")));
                cities.setCNAME(cs.getString(cs.getColumnIndex("cityname")));
                cities.setCPINYIN(cs.getString(cs.getColumnIndex("pinyin")));
                cities.setCCAPITAL(cs.getString(cs.getColumnIndex("capital")));
                citieslist.add(cities);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return citieslist;
    }

    public List<Cities> findAllCitiesLikeKey(String key) {
        List<Cities> citieslist = new ArrayList<Cities>();
        String sql = "select * from cities where cityname LIKE ? or pinyin LIKE ?";
        // The key is wrapped on both sides, so "bei" becomes "%bei%" and matches that text
        // anywhere in cityname or pinyin. An empty key becomes "%%" and matches every row with a
        // non-null name or pinyin, and % or _ in the key act as wildcards.
        String[] args = {"%" + key + "%", "%" + key + "%"};
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            cs = db.rawQuery(sql, args);
            while (cs.moveToNext()) {
                Cities cities = new Cities();
                cities.setCITYNO(cs.getString(cs.getColumnIndex("cityno")));
                cities.setSCITYCODE(cs.getString(cs.getColumnIndex("scitycode")));
                cities.setCNAME(cs.getString(cs.getColumnIndex("cityname")));
                cities.setCPINYIN(cs.getString(cs.getColumnIndex("pinyin")));
                cities.setCCAPITAL(cs.getString(cs.getColumnIndex("capital")));
                citieslist.add(cities);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return citieslist;
    }

    /**
     * Deletes every row, so a later findAllCities returns an empty list until saveData is called
     * again.
     */
    public void removeAllCities() {
        String sql = "delete from cities";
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

    // 通过cityNo查询城市名称
    public List<Cities> QueryCityNameByCityNo(String cityNo) {
        // Only cityno, scitycode and cityname are copied, so pinyin and capital are left unset on
        // the returned objects. The result is a list because nothing here limits a cityno to one
        // row.
        List<Cities> list_city = new ArrayList<Cities>();
        String sql = "select * from cities where cityno = ?";
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            String[] arr_cityNo = {cityNo};
            cs = db.rawQuery(sql, arr_cityNo);
            while (cs.moveToNext()) {
                Cities cities = new Cities();
                cities.setCITYNO(cs.getString(cs.getColumnIndex("cityno")));
                cities.setSCITYCODE(cs.getString(cs.getColumnIndex("scitycode")));
                cities.setCNAME(cs.getString(cs.getColumnIndex("cityname")));
                list_city.add(cities);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return list_city;
    }

    // 通过cityName查询城市cityNo
    public List<Cities> QueryCityNoByCityName(String cityName) {
        List<Cities> list_city = new ArrayList<Cities>();
        // SQLite column names are case-insensitive, so cityName matches the cityname column; the
        // comparison is exact, unlike the LIKE match in findAllCitiesLikeKey.
        String sql = "select * from cities where cityName = ?";
        SQLiteDatabase db = null;
        Cursor cs = null;
        try {
            db = dbHelper.getWritableDatabase();
            String[] arr_cityName = {cityName};
            cs = db.rawQuery(sql, arr_cityName);
            while (cs.moveToNext()) {
                Cities cities = new Cities();
                cities.setCITYNO(cs.getString(cs.getColumnIndex("cityno")));
                cities.setSCITYCODE(cs.getString(cs.getColumnIndex("scitycode")));
                cities.setCNAME(cs.getString(cs.getColumnIndex("cityname")));
                list_city.add(cities);
            }
        } catch (SQLException e) {
            if (MainActivity.isPrint) {
                System.out.println(e.getMessage());
            }
        } finally {
            dbHelper.close(cs, db);
        }
        return list_city;
    }
}
