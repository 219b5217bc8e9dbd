/*
 * Owns the single helper for the request-cache database and the DaoSession built on it. Callers
 * take getInstance, then getDaoSession for reads and writes, and dropAndCreate to empty the cache.
 */
package com.velbetix.ycq.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velbetix.ycq.app.MyApplication;

/**
 * Opens the request cache database of the running application and hands out its DAO session.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ycq-cache.db";
    private static final int DB_VERSION = 1;
    /**
     * Rebuilt by getInstance when the application context differs, and a new helper starts with no
     * session.
     */
    private static DbHelper instance;

    private final Context context;
    private DaoSession daoSession;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized DbHelper getInstance() {
        Context context = MyApplication.getInstance().getApplicationContext();
        // Ties the helper to the current application context, replacing one made for another
        // context.
        if (instance == null || instance.context != context) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            // The writable database is opened only on first use and the session is then reused.
            daoSession = new DaoSession(getWritableDatabase());
        }
        return daoSession;
    }

    /**
     * Empties the cache: drops every table and creates them again.
     */
    public synchronized void dropAndCreate() {
        SQLiteDatabase db = getWritableDatabase();
        DaoSession.dropAllTables(db, true);
        // Tables were just dropped, so a plain CREATE without IF NOT EXISTS succeeds.
        DaoSession.createAllTables(db, false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoSession.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all cached rows rather than migrating them, so raising DB_VERSION
        // empties the cache.
        DaoSession.dropAllTables(db, true);
        onCreate(db);
    }
}
