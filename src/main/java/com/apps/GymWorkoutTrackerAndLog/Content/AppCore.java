/*
 * Application subclass that records itself as the static instance and then, on creation, sets up
 * shared preferences, the database manager and the in-memory copy of the database, in that order.
 */
package com.apps.GymWorkoutTrackerAndLog.Content;

import android.app.Application;

import com.apps.GymWorkoutTrackerAndLog.Database.DatabaseHelper;
import com.apps.GymWorkoutTrackerAndLog.Database.DatabaseManager;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

public class AppCore extends Application {
    private static AppCore mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init runs, so getInstance already returns this object during setup.
        mInstance = this;
        init();
    }

    public static synchronized AppCore getInstance() {
        return mInstance;
    }

    private void init() {
        SessionManager.getInstance().setSharedPreferences(getApplicationContext());
        DatabaseManager.initializeInstance(new DatabaseHelper(getApplicationContext()));
        LoadDatabase.getInstance().loadWholeDatabase();
    }
}
