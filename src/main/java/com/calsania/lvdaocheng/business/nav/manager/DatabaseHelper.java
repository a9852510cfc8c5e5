/*
 * Stores downloaded map area blocks in a SQLite table named crossing, one row per areaId, holding
 * a city code, an update time, two corner coordinates and a JSON payload. Callers get the shared
 * instance through getInstance. Each data method fetches a writable database from SQLiteOpenHelper
 * and runs a single insert, update, delete or query. Coordinates are kept as text, so
 * selectAreaJson casts them to numbers to find the area containing a point, while the row readers
 * convert them with getDouble into MapBlockDb objects.
 */
package com.calsania.lvdaocheng.business.nav.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.calsania.lvdaocheng.business.nav.model.MapBlockDb;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域块数据库表
 *
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tsdb";

    private static final String TABLE_CORSSING = "crossing";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which drops
     * the table and loses all cached areas.
     */
    private static final int DATABASE_VERSION = 3;

    private SQLiteDatabase db;

    /**
     * Created lazily by getInstance; later calls return this same object whatever Context they
     * pass.
     */
    private static DatabaseHelper instance = null;

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column, coordinates included, is declared text and NOT NULL, and areaId is the
        // primary key, so there is at most one row per area.
        String sql_taxi_latlng = "CREATE TABLE 'crossing' (\n" +
                "\t 'areaId' text NOT NULL PRIMARY KEY,\n" +
                "\t 'citycode' text NOT NULL,\n" +
                "\t 'updatetime' text NOT NULL,\n" +
                "\t 'lat1' text NOT NULL,\n" +
                "\t 'lon1' text NOT NULL,\n" +
                "\t 'lat2' text NOT NULL,\n" +
                "\t 'lon2' text NOT NULL,\n" +
                "\t 'json' text NOT NULL \n)";
        db.execSQL(sql_taxi_latlng);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // A failed drop, for example when the table is absent, is swallowed so that onCreate
            // still rebuilds the table; no rows survive an upgrade.
            db.execSQL("drop table crossing");
        } catch (Exception e) {

        }

        onCreate(db);

    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The Context of the first call is the one handed to SQLiteOpenHelper.
            instance = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return instance;
    }

    private SQLiteDatabase getDatabase() {
        if (db != null) {
            db = this.getWritableDatabase();
        }
        return db;
    }


    /**
     * 添加新的区域数据
     *
     * @param areaId
     * @param city
     * @param updateTime
     * @param lat1
     * @param lon1
     * @param json
     */
    public void insertAreaJson(String areaId, String city, String updateTime, double lat1, double lon1, double lat2, double lon2, String json) {
        // Values are stored as strings: appending "" turns a null city or updateTime into the text
        // "null", which satisfies NOT NULL, and a double such as 31.2 becomes "31.2".
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("areaId", areaId);
        cv.put("citycode", city + "");
        cv.put("updatetime", updateTime + "");
        cv.put("lat1", lat1 + "");
        cv.put("lon1", lon1 + "");
        cv.put("lat2", lat2 + "");
        cv.put("lon2", lon2 + "");
        cv.put("json", json);
        // areaId is the primary key, so inserting an existing id fails inside
        // SQLiteDatabase.insert, which returns -1 rather than throwing and leaves the old row as
        // it was. Use updateAreaJson to replace an existing row.
        db.insert(TABLE_CORSSING, null, cv);
    }

    /**
     * 更新区域数据
     *
     * @param areaId
     * @param city
     * @param updateTime
     * @param lat1
     * @param lon1
     * @param json
     */
    public void updateAreaJson(String areaId, String city, String updateTime, double lat1, double lon1, double lat2, double lon2, String json) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("areaId", areaId);
        cv.put("citycode", city + "");
        cv.put("updatetime", updateTime + "");
        cv.put("lat1", lat1 + "");
        cv.put("lon1", lon1 + "");
        cv.put("lat2", lat2 + "");
        cv.put("lon2", lon2 + "");
        cv.put("json", json);
        // Rows are matched by areaId; when none matches, nothing changes and no row is added.
        db.update(TABLE_CORSSING, cv, "areaId=?", new String[]{areaId});
    }

    /**
     * 更新区域数据
     *
     * @param mapBlockDb 区域数据
     */
    public void updateAreaJson(MapBlockDb mapBlockDb) {
        // Unlike the field-by-field overload, city code, update time and json are stored as the
        // object returns them, without the "" conversion; coordinates are still turned into text.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("areaId", mapBlockDb.getAreaId());
        cv.put("citycode", mapBlockDb.getCityCode());
        cv.put("updatetime", mapBlockDb.getUpdateTime());
        cv.put("lat1", mapBlockDb.getLat1() + "");
        cv.put("lon1", mapBlockDb.getLon1() + "");
        cv.put("lat2", mapBlockDb.getLat2() + "");
        cv.put("lon2", mapBlockDb.getLon2() + "");
        cv.put("json", mapBlockDb.getJson());
        db.update(TABLE_CORSSING, cv, "areaId=?", new String[]{mapBlockDb.getAreaId()});
    }

    /**
     * 查询已下载区域
     *
     * @param areaId
     * @return
     */
    public String queryArea(String areaId) {
        // Returns the areaId when the row exists and "" otherwise, so callers can tell whether an
        // area is already stored; the finally block closes the cursor on both returns.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TABLE_CORSSING, new String[]{"areaId", "citycode", "updatetime", "lat1", "lon1"}, "areaId=?", new String[]{areaId}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getString(c.getColumnIndex("areaId"));
            }
            return "";
        } finally {
            c.close();
        }
    }

    /**
     * 查询已下载区域
     *
     * @param areaId
     * @return
     */
    public MapBlockDb queryMapBlockDb(String areaId) {
        // Builds a MapBlockDb from the single row for areaId, or returns null when there is none.
        // getDouble reads the text coordinates through SQLite's numeric conversion.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TABLE_CORSSING, new String[]{"areaId", "citycode", "updatetime", "lat1", "lon1", "lat2", "lon2", "json"}, "areaId=?",
                new String[]{areaId}, null, null, null);
        int areaIdIndex, cityCodeIndex, updateTimeIndex, lat1Index, lon1Index, lat2Index, lon2Index, jsonIndex;
        if (c.moveToFirst()) {
            areaIdIndex = c.getColumnIndex("areaId");
            cityCodeIndex = c.getColumnIndex("citycode");
            updateTimeIndex = c.getColumnIndex("updatetime");
            lat1Index = c.getColumnIndex("lat1");
            lon1Index = c.getColumnIndex("lon1");
            lat2Index = c.getColumnIndex("lat2");
            lon2Index = c.getColumnIndex("lon2");
            jsonIndex = c.getColumnIndex("json");

            MapBlockDb mapBlockDb = new MapBlockDb();
            mapBlockDb.setAreaId(c.getString(areaIdIndex));
            mapBlockDb.setCityCode(c.getString(cityCodeIndex));
            mapBlockDb.setUpdateTime(c.getString(updateTimeIndex));

            mapBlockDb.setLat1(c.getDouble(lat1Index));
            mapBlockDb.setLon1(c.getDouble(lon1Index));
            mapBlockDb.setLat2(c.getDouble(lat2Index));
            mapBlockDb.setLon2(c.getDouble(lon2Index));
            mapBlockDb.setJson(c.getString(jsonIndex));
            c.close();
            return mapBlockDb;
        }
        c.close();
        return null;
    }

    /**
     * 删除指定城市中更新时间早于指定时间的数据
     *
     * @param cityCode
     * @param updatetime
     */
    public void clearInvalidCity(String cityCode, long updatetime) {
        SQLiteDatabase db = getWritableDatabase();
        // SQLite column names ignore case, so cityCode matches citycode. updatetime is text and
        // the bound value is the long's decimal string, so rows compare as text, character by
        // character; digit strings of equal length order as their numbers do. Rows of other cities
        // are untouched.
        int i = db.delete(TABLE_CORSSING, "cityCode = ? and updatetime<?", new String[]{cityCode, updatetime + ""});
        LogUtils.d("删除行" + i);
    }

    /**
     * 删除指定区域数据数据
     *
     * @param areaId
     */
    public void deleteArea(String areaId) {
        SQLiteDatabase db = getWritableDatabase();
        int i = db.delete(TABLE_CORSSING, "areaId = ?", new String[]{areaId});
        Log.i("echo", "删除区域块信息" + i + "areaId为" + areaId);
    }

    /**
     * 删除所有缓存数据
     */
    public void clearAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row but keeps the table.
        db.delete(TABLE_CORSSING, null, null);
    }

    @Override
    public void close() {
        // Only the handle held in the db field is closed and cleared; the data methods get theirs
        // through getWritableDatabase.
        if (db != null) {
            db.close();
            db = null;
        }
    }

    /**
     * 查询区域数据
     *
     * @param lat
     * @param lon
     * @return
     */
    public String selectAreaJson(double lat, double lon) {
        // Finds the area whose box contains the point: lat1 at or above lat, lat2 at or below it,
        // lon1 at or below lon, lon2 at or above it. Example: a row with lat1 31.3, lat2 31.1,
        // lon1 121.4, lon2 121.6 matches (31.2, 121.5). The casts make the comparisons numeric;
        // the first match's json is returned, or null.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TABLE_CORSSING, new String[]{"json"},
                "CAST(lat1 AS REAL)>=? and CAST(lat2 AS REAL)<=? and CAST(lon1 AS REAL)<=? and CAST(lon2 AS REAL)>=?",
                new String[]{lat + "", lat + "", lon + "", lon + ""},
                null, null, null);
        try {
            if (c.moveToNext()) {
                return c.getString(c.getColumnIndex("json"));
            }
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * 获取所有区域数据
     *
     * @return
     */
    public List<MapBlockDb> getAllMapBlockDb() {
        // Loads every row, json included, into a list in cursor order; an empty table gives an
        // empty list.
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.query(TABLE_CORSSING, new String[]{"areaId", "citycode", "updatetime", "lat1", "lon1", "lat2", "lon2", "json"},
                null, null, null, null, null);
        int areaIdIndex, cityCodeIndex, updateTimeIndex, lat1Index, lon1Index, lat2Index, lon2Index, jsonIndex;
        List<MapBlockDb> mapBlockDbs = new ArrayList<>();
        while (c.moveToNext()) {
            areaIdIndex = c.getColumnIndex("areaId");
            cityCodeIndex = c.getColumnIndex("citycode");
            updateTimeIndex = c.getColumnIndex("updatetime");
            lat1Index = c.getColumnIndex("lat1");
            lon1Index = c.getColumnIndex("lon1");
            lat2Index = c.getColumnIndex("lat2");
            lon2Index = c.getColumnIndex("lon2");
            jsonIndex = c.getColumnIndex("json");

            MapBlockDb mapBlockDb = new MapBlockDb();
            mapBlockDb.setAreaId(c.getString(areaIdIndex));
            mapBlockDb.setCityCode(c.getString(cityCodeIndex));
            mapBlockDb.setUpdateTime(c.getString(updateTimeIndex));

            mapBlockDb.setLat1(c.getDouble(lat1Index));
            mapBlockDb.setLon1(c.getDouble(lon1Index));
            mapBlockDb.setLat2(c.getDouble(lat2Index));
            mapBlockDb.setLon2(c.getDouble(lon2Index));
            mapBlockDb.setJson(c.getString(jsonIndex));
            mapBlockDbs.add(mapBlockDb);
        }
        c.close();
        return mapBlockDbs;
    }
}
