/*
 * Keeps download records in one SQLite table, reached through a process-wide singleton from
 * getInstance. Each read or write first calls checkInitDB, which opens or reopens the shared
 * writable handle on demand. The public operations are synchronized on that single instance.
 * Package name serves as the working key: insert looks the package up and then adds or rewrites
 * its row, and update, state changes and delete all match on that column. Lookups return an empty
 * entity or list, never null, when nothing matches or the database cannot be opened.
 */
package com.draralio.sdk.ui.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DownloadSQLiteHelper extends SQLiteOpenHelper {

    private static final String name = "downloadDB";
    /**
     * Passed to the superclass as the schema version; when it is higher than the version stored on
     * the device, onUpgrade runs with both numbers.
     */
    private static int version = 1;
    private static volatile DownloadSQLiteHelper helper;
    /**
     * Cached handle shared by all operations; checkInitDB replaces it whenever it is null or has
     * been closed.
     */
    private volatile SQLiteDatabase db;
    /**
     * Upgrade statements keyed as "old|new", so a move from version 1 to 2 looks up "1|2"; the
     * constructor starts it empty.
     */
    private HashMap<String, String> upgrades;
    private final String table = "downad";   //名字table

    private DownloadSQLiteHelper(@Nullable Context context) {
        super(context, name, null, version);
        upgrades = new HashMap<>();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is an INTEGER PRIMARY KEY that no write here fills in, so SQLite assigns
        // it on each insert.
        String createDB ="CREATE TABLE IF NOT EXISTS "+table+" ("+DownloadDBTable.TABLE_ID.value+
                " INTEGER PRIMARY KEY,"+ DownloadDBTable.TABLE_URL.value+" TEXT,"+
                DownloadDBTable.TABLE_APP_NAME.value+" TEXT,"+DownloadDBTable.TABLE_PACKAGE.value+" TEXT,"
                +DownloadDBTable.TABLE_STATE.value+" INTEGER,"+
                DownloadDBTable.TABLE_URL_DATA.value+" TREXT,"+DownloadDBTable.TABLE_INSTALL_TIME.value+" INTEGER,"
                +DownloadDBTable.TABLE_PATH.value+" TEXT)";
        db.execSQL(createDB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For oldVersion 1 and newVersion 2 the key is "1|2"; a missing or empty entry means no
        // statement runs.
        String sql = upgrades.get(oldVersion + "|" + newVersion);
        if (!TextUtils.isEmpty(sql)) {
            db.execSQL(sql);
        }
    }

    /**
     * Only the context from the first call is used; later calls return the same helper whatever
     * context they pass.
     */
    public static synchronized DownloadSQLiteHelper getInstance(Context context) {
        if (helper == null)
            helper = new DownloadSQLiteHelper(context);
        return helper;
    }

    @Override
    public synchronized void close() {
        // Closes only the cached handle; the next operation reopens it, because checkInitDB sees
        // isOpen() return false.
        if (db != null && db.isOpen()){
            db.close();
        }
    }

    public synchronized boolean checkInitDB() {
        try {
            // getWritableDatabase also runs onCreate or onUpgrade the first time the file is
            // opened for a given version.
            if (db == null || !db.isOpen()) {
                db = getWritableDatabase();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public synchronized void insert( DBEntity entity){
        if (checkInitDB()) {
            // If the lookup fails or finds no row, it returns an entity with no package name,
            // which sends control down the insert path.
            DBEntity existing = selectByPackage(entity.getPackageName());
            ContentValues content = new ContentValues();
                content.put(DownloadDBTable.TABLE_APP_NAME.value,entity.getAppName());
                content.put(DownloadDBTable.TABLE_URL.value,entity.getUrl());
                // The install time is stamped with the current time on both the insert and the
                // rewrite path, which places the row inside selectAll's 24-hour window.
                content.put(DownloadDBTable.TABLE_INSTALL_TIME.value,System.currentTimeMillis());
                content.put(DownloadDBTable.TABLE_PACKAGE.value,entity.getPackageName());
                content.put(DownloadDBTable.TABLE_STATE.value,entity.getState());
                content.put(DownloadDBTable.TABLE_URL_DATA.value,entity.getUrlData());
                content.put(DownloadDBTable.TABLE_PATH.value,entity.getApkPath());
            // An empty package name means no row exists, so a new one is added; otherwise the
            // existing row or rows for that package are overwritten.
            if(TextUtils.isEmpty(existing.getPackageName())){
                db.insert(table,null,content);
            }else{
                // The package column name is passed as the key, so updateValues reads the package
                // name back out of content to use as the match value.
                updateValues(content,DownloadDBTable.TABLE_PACKAGE.value);
            }
        }
    }

    public synchronized DBEntity selectByUrl(String url){
        DBEntity entity = new DBEntity();
        if (!checkInitDB())
            return entity;
        Cursor cursor = null;
        try {
            cursor = db.query(table,new String[]{
                    DownloadDBTable.TABLE_URL.value,
                    DownloadDBTable.TABLE_APP_NAME.value,
                    DownloadDBTable.TABLE_INSTALL_TIME.value,
                    DownloadDBTable.TABLE_PACKAGE.value,
                    DownloadDBTable.TABLE_STATE.value,
                    DownloadDBTable.TABLE_PATH.value,
                    DownloadDBTable.TABLE_URL_DATA.value},
                    DownloadDBTable.TABLE_URL.value+"=?",new String[]{url},null,null,null);
            int url_data_id = cursor.getColumnIndex(DownloadDBTable.TABLE_URL_DATA.value);
            int install_time_id = cursor.getColumnIndex(DownloadDBTable.TABLE_INSTALL_TIME.value);
            cursor.getColumnIndex(DownloadDBTable.TABLE_URL.value);
            int name_id = cursor.getColumnIndex(DownloadDBTable.TABLE_APP_NAME.value);
            int package_id = cursor.getColumnIndex(DownloadDBTable.TABLE_PACKAGE.value);
            int state_id = cursor.getColumnIndex(DownloadDBTable.TABLE_STATE.value);
            int apk_path_id = cursor.getColumnIndex(DownloadDBTable.TABLE_PATH.value);
            // Only the first matching row is read; with no match the entity keeps its default
            // fields.
            if (cursor.moveToNext()){
                // The URL is taken from the argument rather than the cursor, since the query
                // already required it to be equal.
                entity.setUrl(url);
                entity.setUrlData(cursor.getString(url_data_id));
                entity.setInstallTime(cursor.getLong(install_time_id));
                entity.setAppName(cursor.getString(name_id));
                entity.setPackageName(cursor.getString(package_id));
                entity.setState(cursor.getInt(state_id));
                entity.setApkPath(cursor.getString(apk_path_id));
            }
        }catch (Throwable t){
            t.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        // Callers cannot tell a missing row from a failed lookup; both come back as a default
        // entity.
        return entity;
    }

    public synchronized DBEntity selectByPackage(String package_name){
        DBEntity entity = new DBEntity();
        if (!checkInitDB())
            return entity;
        Cursor cursor = null;
        try {
            cursor = db.query(table,new String[]{
                    DownloadDBTable.TABLE_URL.value,
                    DownloadDBTable.TABLE_APP_NAME.value,
                    DownloadDBTable.TABLE_INSTALL_TIME.value,
                    DownloadDBTable.TABLE_PACKAGE.value,
                    DownloadDBTable.TABLE_STATE.value,
                    DownloadDBTable.TABLE_PATH.value,
                    DownloadDBTable.TABLE_URL_DATA.value},
                    DownloadDBTable.TABLE_PACKAGE.value+"=?",new String[]{package_name},null,null,null);
            int url_data_id = cursor.getColumnIndex(DownloadDBTable.TABLE_URL_DATA.value);
            int install_time_id = cursor.getColumnIndex(DownloadDBTable.TABLE_INSTALL_TIME.value);
            int url_id = cursor.getColumnIndex(DownloadDBTable.TABLE_URL.value);
            int name_id = cursor.getColumnIndex(DownloadDBTable.TABLE_APP_NAME.value);
            int package_id = cursor.getColumnIndex(DownloadDBTable.TABLE_PACKAGE.value);
            int state_id = cursor.getColumnIndex(DownloadDBTable.TABLE_STATE.value);
            int apk_path_id = cursor.getColumnIndex(DownloadDBTable.TABLE_PATH.value);
            if (cursor.moveToNext()){
                entity.setUrl(cursor.getString(url_id));
                entity.setUrlData(cursor.getString(url_data_id));
                entity.setInstallTime(cursor.getLong(install_time_id));
                entity.setAppName(cursor.getString(name_id));
                entity.setPackageName(cursor.getString(package_id));
                entity.setState(cursor.getInt(state_id));
                entity.setApkPath(cursor.getString(apk_path_id));
            }
        }catch (Throwable t){
            t.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return entity;
    }

    public synchronized ArrayList<DBEntity> selectAll(){
        ArrayList<DBEntity> entities = new ArrayList<>();
        if(!checkInitDB())
            return entities;
        Cursor cursor = null;
        try {
            // Install time is not selected, so the returned entities keep their default install
            // time.
            cursor = db.query(table,new String[]{
                    DownloadDBTable.TABLE_URL.value,
                    DownloadDBTable.TABLE_APP_NAME.value,
                    DownloadDBTable.TABLE_PACKAGE.value,
                    DownloadDBTable.TABLE_STATE.value,
                    DownloadDBTable.TABLE_PATH.value,
                    DownloadDBTable.TABLE_URL_DATA.value},
                    DownloadDBTable.TABLE_INSTALL_TIME.value + ">?",
                    new String[] { String.valueOf(System.currentTimeMillis() - 24 * 60 * 60 * 1000) },
                    null, null, null);
            int url_data_id = cursor.getColumnIndex(DownloadDBTable.TABLE_URL_DATA.value);
            int url_id = cursor.getColumnIndex(DownloadDBTable.TABLE_URL.value);
            int name_id = cursor.getColumnIndex(DownloadDBTable.TABLE_APP_NAME.value);
            int package_id = cursor.getColumnIndex(DownloadDBTable.TABLE_PACKAGE.value);
            int state_id = cursor.getColumnIndex(DownloadDBTable.TABLE_STATE.value);
            int apk_path_id = cursor.getColumnIndex(DownloadDBTable.TABLE_PATH.value);
            // Rows are added in the order the cursor returns them; an empty result gives an empty
            // list.
            while (cursor.moveToNext()){
                DBEntity entity = new DBEntity();
                entity.setUrlData(cursor.getString(url_data_id));
                entity.setUrl(cursor.getString(url_id));
                entity.setAppName(cursor.getString(name_id));
                entity.setPackageName(cursor.getString(package_id));
                entity.setState(cursor.getInt(state_id));
                entity.setApkPath(cursor.getString(apk_path_id));
                entities.add(entity);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return entities;
    }

    /**
     * The key names the entry in values whose value becomes the package match; for example, key
     * "package column" with value "a.b" rewrites every row whose package is "a.b".
     */
    public synchronized void updateValues(ContentValues values, String key){
        if (checkInitDB()) {
            db.update(table,values,DownloadDBTable.TABLE_PACKAGE.value+"=?",new String[]{values.get(key).toString()});
        }
    }
    /**
     * Rewrites the name, state, path and URL data of every row with the entity's package; the URL
     * and install time stay unchanged.
     */
    public synchronized void update( DBEntity entity){
        if (checkInitDB()) {
            ContentValues content = new ContentValues();
            content.put(DownloadDBTable.TABLE_APP_NAME.value,entity.getAppName());
            content.put(DownloadDBTable.TABLE_PACKAGE.value,entity.getPackageName());
            content.put(DownloadDBTable.TABLE_STATE.value,entity.getState());
            content.put(DownloadDBTable.TABLE_PATH.value,entity.getApkPath());
            content.put(DownloadDBTable.TABLE_URL_DATA.value,entity.getUrlData());
            // The package is also the match value, so the package column itself keeps the same
            // value.
            db.update(table,content,DownloadDBTable.TABLE_PACKAGE.value+"=?",new String[]{entity.getPackageName()});
        }
    }

    /**
     * Rows are matched by package name, and all of them get the new state.
     */
    public synchronized void updateStateByPackage(int state,String package_name){
        if (checkInitDB()) {
            ContentValues content = new ContentValues();
            content.put(DownloadDBTable.TABLE_STATE.value,state);
            // When no row has this package, nothing is changed and no row is created.
            db.update(table,content,DownloadDBTable.TABLE_PACKAGE.value+"=?",new String[]{package_name});
        }
    }

    public synchronized void deleteByPackage(String package_name){
        if(checkInitDB()){
            ContentValues content = new ContentValues();
            content.put(DownloadDBTable.TABLE_PACKAGE.value,package_name);
            // Removes every row with this package; the content built above is not passed to the
            // delete.
            db.delete(table,DownloadDBTable.TABLE_PACKAGE.value+"=?",new String[]{package_name});
        }
    }
}
