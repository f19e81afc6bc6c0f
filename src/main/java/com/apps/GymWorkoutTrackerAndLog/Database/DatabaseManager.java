/*
 * Shares one SQLiteDatabase across callers by counting opens on a single static instance.
 * initializeInstance must run before getInstance, which throws otherwise; later initialize calls
 * keep the first helper. Each openDatabase needs a matching closeDatabase: the first open gets the
 * writable database, and the close that brings the count to zero closes it.
 */
package com.apps.GymWorkoutTrackerAndLog.Database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {
    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    public static String DB_PATH;
    private SQLiteDatabase mDatabase;
    /**
     * Opens not yet closed; two opens and one close leave 1, so the database stays open.
     */
    private int mOpenCounter;

    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = helper;
            DB_PATH = "/data/data/com.monitoryourweight.patriotic/databases/";
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        if (mOpenCounter == 1) {
            // Opening new database
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            // Closing database
            mDatabase.close();
        }
    }

}
