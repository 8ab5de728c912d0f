/*
 * Keeps one row per ad download in an SQLite table, and every query, update and delete finds rows
 * by package name. A single shared helper comes from getInstance, and each data method is
 * synchronized on it and calls checkInitDB first, which opens a writable database lazily and
 * reopens it after close. insert works as an upsert: it reads the package's row with
 * selectByPackage and inserts only when that row has no request ID, otherwise it updates by
 * package. selectByPackage returns an empty DBEntity, never null, when nothing matches or the
 * query fails. onUpgrade runs one SQL statement picked from the upgrades map by the old and new
 * version numbers.
 */
package com.draralio.sdk.ylad.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 下载db操作
 */
public class DownloadSQLiteHelper extends SQLiteOpenHelper {
    private static final String name = "ad_download_db" ;
    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run with the stored version and this
     * one.
     */
    private static int version = 1 ;
    private final String table = "ad_download_table";
    /**
     * Set by checkInitDB and closed by close, both synchronized on the helper, so no method sees a
     * half-opened handle.
     */
    private volatile SQLiteDatabase db ;
    /**
     * Created once by getInstance with the Context of its first call, and reused for the life of
     * the process.
     */
    private static volatile DownloadSQLiteHelper helper ;
    /**
     * Maps a key such as "1|2" (old version, then new) to a single SQL statement for onUpgrade.
     */
    private HashMap<String, String> upgrades = new HashMap<>();

    private DownloadSQLiteHelper(@Nullable Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The table has no primary key or unique constraint, so one row per package holds only
        // through insert's lookup; state is the only INTEGER column.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + " (" +
                DownloadDBTable.TABLE_ID.value + " TEXT," +
                DownloadDBTable.TABLE_DOWN_DATA.value + " TEXT," +
                DownloadDBTable.TABLE_URL.value + " TEXT," +
                DownloadDBTable.TABLE_APP_NAME.value + " TEXT," +
                DownloadDBTable.TABLE_PACKAGE.value + " TEXT," +
                DownloadDBTable.TABLE_STATE.value + " INTEGER," +
                DownloadDBTable.TABLE_DOWN_HASH.value + " TREXT," +
                DownloadDBTable.TABLE_PATH.value + " TEXT)" ;
        sqLiteDatabase.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Jumps are not chained: going from 1 to 3 looks up "1|3" only, and a missing or empty
        // entry leaves the schema unchanged.
        String sql = upgrades.get(oldVersion + "|" + newVersion);
        if (! TextUtils.isEmpty(sql)) {
            sqLiteDatabase.execSQL(sql);
        }
    }

    /**
     * Synchronized on the class, so two threads calling at once cannot create two helpers.
     */
    public synchronized static DownloadSQLiteHelper getInstance(Context context){
        if(helper == null){
            helper = new DownloadSQLiteHelper(context) ;
        }
        return helper ;
    }

    /***  ⬇️⬇️====== 关闭数据库操作 ======⬇️⬇️  ***/
    public synchronized void close(){
        // Keeps the db reference, so the next data call reopens it through checkInitDB.
        if(db != null && db.isOpen()){
            db.close();
        }
    }
    /***  ⬆️⬆️====== 关闭数据库操作 ======⬆️⬆️  ***/

    /***  ⬇️⬇️====== 判断是否有数据库操作 ======⬇️⬇️  ***/
    public synchronized void checkInitDB(){
        if(db == null || !db.isOpen()){
            // Creates the file if needed, runs onCreate on first creation and onUpgrade when the
            // version has risen, and may throw if the database cannot be opened.
            db = getWritableDatabase() ;
        }
    }
    /***  ⬆️⬆️====== 判断是否有数据库操作 ======⬆️⬆️  ***/


    /***  ⬇️⬇️====== 数据库增删改操作 ======⬇️⬇️  ***/
    /***
     * 插入数据库
     * @param data
     */
    public synchronized void insert(DBEntity data){
        checkInitDB() ;
        DBEntity oldDbEntity = selectByPackage(data.getPackageName()) ;
        ContentValues values = new ContentValues();
        values.put(DownloadDBTable.TABLE_APP_NAME.value, data.getAppName()) ;
        values.put(DownloadDBTable.TABLE_DOWN_DATA.value, data.getAdDownData()) ;
        values.put(DownloadDBTable.TABLE_URL.value, data.getUrl()) ;
        values.put(DownloadDBTable.TABLE_ID.value, data.getReqID()) ;
        values.put(DownloadDBTable.TABLE_PACKAGE.value, data.getPackageName()) ;
        values.put(DownloadDBTable.TABLE_STATE.value, data.getState()) ;
        values.put(DownloadDBTable.TABLE_PATH.value, data.getApkPath()) ;
        values.put(DownloadDBTable.TABLE_DOWN_HASH.value, data.getDownHash()) ;
        // A row that exists with a null or empty request ID counts as absent, so a second row is
        // inserted for the same package.
        if(TextUtils.isEmpty(oldDbEntity.getReqID())){
            db.insert(table, null, values);
        } else {
            // Matches on the package column, using the package value just put into values.
            updateValues(values, DownloadDBTable.TABLE_PACKAGE.value);
        }
    }


    /***
     * 根据包名查询
     * @param packageName
     * @return
     */
    public synchronized DBEntity selectByPackage(String packageName){
        checkInitDB() ;
        DBEntity entity = new DBEntity() ;
        String columns[] = new String[]{DownloadDBTable.TABLE_URL.value,
                DownloadDBTable.TABLE_APP_NAME.value,
                DownloadDBTable.TABLE_DOWN_HASH.value,
                DownloadDBTable.TABLE_ID.value,
                DownloadDBTable.TABLE_DOWN_DATA.value,
                DownloadDBTable.TABLE_PACKAGE.value,
                DownloadDBTable.TABLE_STATE.value,
                DownloadDBTable.TABLE_PATH.value} ;
        String where = DownloadDBTable.TABLE_PACKAGE.value + "=?" ;
        String[] whereArgs = new String[]{packageName} ;
        Cursor cursor = null ;
        try{
            // The package is a bound argument, so its text is never parsed as SQL.
            cursor = db.query(table, columns, where, whereArgs, null, null, null);
            int hashIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_DOWN_HASH.value) ;
            int reqIdIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_ID.value) ;
            int urlIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_URL.value) ;
            int downDataIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_DOWN_DATA.value) ;
            int nameIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_APP_NAME.value) ;
            int packageIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PACKAGE.value) ;
            int stateIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_STATE.value) ;
            int pathIndex = cursor.getColumnIndex(DownloadDBTable.TABLE_PATH.value) ;
            // Only the first match is read; with no ORDER BY, which row comes first among
            // duplicates is not defined.
            if(cursor.moveToNext()){
                entity.setReqID(cursor.getString(reqIdIndex)) ;
                entity.setUrl(cursor.getString(urlIndex)) ;
                entity.setAdDownData(cursor.getString(downDataIndex)) ;
                entity.setDownHash(cursor.getString(hashIndex)) ;
                entity.setAppName(cursor.getString(nameIndex)) ;
                entity.setPackageName(cursor.getString(packageIndex)) ;
                entity.setState(cursor.getInt(stateIndex)) ;
                entity.setApkPath(cursor.getString(pathIndex)) ;
            }
        }catch (Throwable e){
            // Any failure is logged, and the entity is returned as filled so far, which is empty
            // if the failure came before the row was read.
            e.printStackTrace() ;
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return entity ;
    }

    /***
     * 按包名更新数据
     * @param values
     * @param key
     */
    public synchronized void updateValues(ContentValues values, String key){
        checkInitDB();
        String where = DownloadDBTable.TABLE_PACKAGE.value + "=?";
        // The key must be present in values with a non-null value, or toString throws; the filter
        // column is always the package, and key only chooses which value supplies the argument.
        String[] whereArgs = new String[]{values.get(key).toString()};
        db.update(table, values, where, whereArgs);
    }


    /***
     * 更新数据
     * @param data
     */
    public synchronized void update(DBEntity data){
        checkInitDB() ;
        ContentValues values = new ContentValues();
        values.put(DownloadDBTable.TABLE_APP_NAME.value, data.getAppName()) ;
        values.put(DownloadDBTable.TABLE_PACKAGE.value, data.getPackageName()) ;
        values.put(DownloadDBTable.TABLE_STATE.value, data.getState()) ;
        values.put(DownloadDBTable.TABLE_PATH.value, data.getApkPath()) ;
        values.put(DownloadDBTable.TABLE_DOWN_HASH.value, data.getDownHash()) ;
        values.put(DownloadDBTable.TABLE_ID.value, data.getReqID()) ;
        values.put(DownloadDBTable.TABLE_STATE.value, data.getState()) ;
        values.put(DownloadDBTable.TABLE_DOWN_DATA.value, data.getAdDownData()) ;
        values.put(DownloadDBTable.TABLE_URL.value, data.getUrl()) ;
        db.update(table, values, DownloadDBTable.TABLE_PACKAGE.value + "=?",
                new String[]{data.getPackageName()});
    }

    /***
     * 根据包名更新状态
     * @param state
     * @param packageName
     */
    public synchronized void updateStateByName(int state, String packageName){
        // Changes only the state column of the matching rows, and does nothing if there are none.
        checkInitDB() ;
        ContentValues values = new ContentValues() ;
        values.put(DownloadDBTable.TABLE_STATE.value, state) ;
        db.update(table, values, DownloadDBTable.TABLE_PACKAGE.value + "=?",
                new String[]{packageName});
    }

    /***
     * 根据包名删除
     * @param packageName
     */
    public synchronized void deleteByPackage(String packageName){
        checkInitDB() ;
        ContentValues values = new ContentValues() ;
        values.put(DownloadDBTable.TABLE_PACKAGE.value, packageName) ;
        // Removes every row with this package, including duplicates.
        db.delete(table, DownloadDBTable.TABLE_PACKAGE.value + "=?", new String[]{packageName}) ;
    }
    /***  ⬆️⬆️====== 数据库增删改操作 ======⬆️⬆️  ***/
}
