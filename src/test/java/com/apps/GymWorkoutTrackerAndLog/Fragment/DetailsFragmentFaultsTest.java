package com.apps.GymWorkoutTrackerAndLog.Fragment;

import android.app.Dialog;
import android.widget.EditText;

import com.apps.GymWorkoutTrackerAndLog.Activities.DetailsActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Other.BroadcastService;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.day;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.saveSet;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Logging a set in DetailsActivity's Track page (B1-2, B1-9). */
@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentFaultsTest {

    @Before
    public void today() {
        AppContent.currentCalendar = Calendar.getInstance();
    }

    /** B1-2: after a log is deleted, the first set of a new exercise-day still goes to its own new log. */
    @Test
    public void firstSetOfANewExerciseDayGoesToTheLogTheDatabaseGave() {
        DetailsActivity bench = open(0);
        saveSet(bench, "60", "10");
        DetailsActivity squat = open(1);
        saveSet(squat, "80", "10");
        // The bench log is deleted, as deleting its last set does; the squat log keeps its id.
        UpdateDatabase.getInstance().deleteLogs(logId(0));
        LoadDatabase.getInstance().refreshWholeDatabase();

        DetailsActivity deadlift = open(2);
        saveSet(deadlift, "120", "5");

        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE LOGS_ID = ?", "" + logId(1)));
        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE LOGS_ID = ? AND RT = '5'", "" + logId(2)));
    }

    /** B1-9: auto-start runs the rest time the rest-timer dialog shows when the exercise has none of its own. */
    @Test
    public void autoStartedTimerRunsTheRestTimeTheDialogShows() {
        DetailsActivity details = open(0);
        assertEquals(0, AppContent.exerciseItem.getRestTimer());
        shadowOf(details).clickMenuItem(R.id.rest_timer_action);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.auto_start_ctv).performClick();
        dialog.findViewById(R.id.training_log_increase_reps).performClick();
        assertEquals("10", ((EditText) dialog.findViewById(R.id.training_log_reps)).getText().toString());
        dialog.dismiss();
        idle();

        saveSet(details, "60", "10");

        assertEquals(10000, SessionManager.getInstance().getTimerCount());
        assertEquals(BroadcastService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** Issue 26 finds 14, 27, 35, 41, 43-49: the reload after a saved set closes every cursor it reads the tables with (their windows' CloseGuards). */
    @Test
    public void savingASetLeavesNoCursorOpen() {
        DetailsActivity details = open(0);
        int open = ShadowCloseGuard.getErrors().size();
        saveSet(details, "60", "10");

        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE RT = '10'"));
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    private static DetailsActivity open(int n) {
        ExerciseItem exercise = LoadDatabase.getInstance().getExerciseItems().get(n);
        AppContent.exerciseItem = exercise.clone();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        idle();
        return details;
    }

    /** The id of today's log of exercise number n. */
    private static int logId(int n) {
        String id = value("SELECT _id FROM LOGS WHERE EXERCISE_ID = ? AND DATE = ?",
                "" + LoadDatabase.getInstance().getExerciseItems().get(n).getItemId(), day(AppContent.currentCalendar));
        return id == null ? -1 : Integer.parseInt(id);
    }
}
