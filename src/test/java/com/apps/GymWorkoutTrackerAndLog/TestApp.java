package com.apps.GymWorkoutTrackerAndLog;

import com.apps.GymWorkoutTrackerAndLog.Activities.MainActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.AppCore;
import com.apps.GymWorkoutTrackerAndLog.Database.DatabaseManager;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * The app's Application for tests (robolectric.properties). Robolectric keeps static fields between tests, while each
 * test gets a new application with a new data folder; a real process starts with none of them set. So each test
 * starts as a new process would: the database singleton is dropped, then AppCore sets everything up as usual.
 * Background tasks (AsyncTask) run at once on the thread that starts them, so none of them outlives its test and
 * posts its result into the next one; their results still reach the UI through the main looper as in the app.
 */
public class TestApp extends AppCore {
    @Override
    public void onCreate() {
        try {
            Field instance = DatabaseManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity.isLoggedIn = false;
        AppContent.currentCalendar = Calendar.getInstance();
        AppContent.exerciseItem = null;
        super.onCreate();
    }
}
