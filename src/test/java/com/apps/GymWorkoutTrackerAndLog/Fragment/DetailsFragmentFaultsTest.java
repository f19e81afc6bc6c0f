/*
 * Robolectric tests of the details screen's Track page for weight and cardio exercises. They cover
 * which log a new set joins, the rest timer's auto start, cursor closing, editing a picked set,
 * blank fields and lone decimal points, a decimal-comma locale, and leaving during loading. Each
 * test puts an exercise into the static AppContent.exerciseItem before building the activity,
 * because the screen reads it from there. Results are read back with SQL on LOGS and LOG_DETAILS.
 * Before each test the date is reset to now, so saved sets and logId refer to the same day.
 */
package com.apps.GymWorkoutTrackerAndLog.Fragment;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Locale;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickRow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.day;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.leaveBeforeLoadsEnd;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.saveSet;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging a set in DetailsActivity's Track page. */
@RunWith(RobolectricTestRunner.class)
public class DetailsFragmentFaultsTest {

    @Before
    public void today() {
        // Logs are looked up by date, so this keeps saved sets and logId on the same day.
        AppContent.currentCalendar = Calendar.getInstance();
    }

    /** After a log is deleted, the first set of a new exercise-day still goes to its own new log. */
    @Test
    public void firstSetOfANewExerciseDayGoesToTheLogTheDatabaseGave() {
        // Exercises 0 and 1 each get a log for today.
        DetailsActivity bench = open(0);
        saveSet(bench, "60", "10");
        DetailsActivity squat = open(1);
        saveSet(squat, "80", "10");
        // The bench log is deleted, as deleting its last set does; the squat log keeps its id.
        UpdateDatabase.getInstance().deleteLogs(logId(0));
        // The loaded data is refreshed to match the database after the direct delete.
        LoadDatabase.getInstance().refreshWholeDatabase();

        DetailsActivity deadlift = open(2);
        saveSet(deadlift, "120", "5");

        // Exercise 1's log must still hold only its own set, so the new set did not join it.
        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE LOGS_ID = ?", "" + logId(1)));
        // The new set must be in exercise 2's own log. RT '5' identifies it as the 120 x 5 set.
        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE LOGS_ID = ? AND RT = '5'", "" + logId(2)));
    }

    /** Auto-start runs the rest time the rest-timer dialog shows when the exercise has none of its own. */
    @Test
    public void autoStartedTimerRunsTheRestTimeTheDialogShows() {
        DetailsActivity details = open(0);
        // Exercise 0 has no rest time of its own, so auto start has to fall back to the dialog's
        // value.
        assertEquals(0, AppContent.exerciseItem.getRestTimer());
        shadowOf(details).clickMenuItem(R.id.rest_timer_action);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.auto_start_ctv).performClick();
        // One click on increase brings the dialog's field to 10, which the next line checks.
        dialog.findViewById(R.id.training_log_increase_reps).performClick();
        assertEquals("10", ((EditText) dialog.findViewById(R.id.training_log_reps)).getText().toString());
        dialog.dismiss();
        idle();

        saveSet(details, "60", "10");

        // The 10 shown in the dialog is stored as 10000, a factor of 1000, and the timer service
        // is started.
        assertEquals(10000, SessionManager.getInstance().getTimerCount());
        assertEquals(BroadcastService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    /** The reload after a saved set closes every cursor it reads the tables with (their windows' CloseGuards). */
    @Test
    public void savingASetLeavesNoCursorOpen() {
        DetailsActivity details = open(0);
        // Counts the CloseGuard errors already recorded, so only errors added by the save and
        // reload are compared.
        int open = ShadowCloseGuard.getErrors().size();
        saveSet(details, "60", "10");

        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE RT = '10'"));
        // An equal count means the save added no errors for unclosed cursors.
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    /**
     * Opens the details screen for the n-th loaded exercise.
     */
    private static DetailsActivity open(int n) {
        return open(LoadDatabase.getInstance().getExerciseItems().get(n));
    }

    private static DetailsActivity open(ExerciseItem exercise) {
        AppContent.exerciseItem = exercise.clone();
        // setup() brings the activity to resumed, and idle() lets its page loading finish before
        // the caller acts.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        idle();
        return details;
    }

    /** The id of today's log of exercise number n. */
    private static int logId(int n) {
        // The date is formatted from AppContent.currentCalendar, the same day the tests save
        // under.
        String id = value("SELECT _id FROM LOGS WHERE EXERCISE_ID = ? AND DATE = ?",
                "" + LoadDatabase.getInstance().getExerciseItems().get(n).getItemId(), day(AppContent.currentCalendar));
        // Returns -1 when there is no log; a count query with -1 then matches no rows.
        return id == null ? -1 : Integer.parseInt(id);
    }

    /** A set picked in Track stays picked while the other pages come and go; leaving the screen drops it with its buttons. */
    @Test
    public void pickedSetOutlivesThePagesAndGoesWithItsButtonsOnLeaving() {
        AppContent.exerciseItem = LoadDatabase.getInstance().getExerciseItems().get(0).clone();
        // The controller is kept so the test can later take the activity through stop and restart.
        ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class).setup();
        DetailsActivity details = controller.get();
        idle();
        saveSet(details, "60", "10");
        // Picks the saved set, which switches the Track page to its update buttons.
        clickRow(details.findViewById(R.id.detail), 0);
        ViewPager pager = details.findViewById(R.id.container_details);
        pager.setCurrentItem(1);   // the Graph page is made and resumed
        idle();
        pager.setCurrentItem(0);   // and taken down again
        idle();

        ((EditText) details.findViewById(R.id.training_log_reps)).setText("12");
        // Update must still apply to the set picked before the page change, setting its reps to
        // 12.
        details.findViewById(R.id.update).performClick();
        idle();
        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE RT = '12'"));

        clickRow(details.findViewById(R.id.detail), 0);
        // Going to the background and back must drop the pick and restore the default buttons.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.GONE, details.findViewById(R.id.training_log_buttons_update).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.training_log_buttons_default).getVisibility());
    }

    /** A set updated with blank fields stores them as a save does, and can be picked again. */
    @Test
    public void setsUpdatedWithBlankFieldsAreStoredAsOnSave() {
        DetailsActivity details = open(0);
        saveSet(details, "60", "10");
        clickRow(details.findViewById(R.id.detail), 0);
        ((EditText) details.findViewById(R.id.training_log_weight)).setText("");   // in lbs, the seeded unit
        details.findViewById(R.id.update).performClick();
        idle();
        // Picking the set again must still work after an update with a blank field.
        clickRow(details.findViewById(R.id.detail), 0);
        ((EditText) details.findViewById(R.id.training_log_reps)).setText("");
        details.findViewById(R.id.update).performClick();
        idle();
        // After both updates the stored weight is 0.0 and the reps are 0, as a save with blank
        // fields would store them.
        assertEquals("0.0 0", value("SELECT WD || ' ' || RT FROM LOG_DETAILS"));

        DetailsActivity run = open(cardio());
        ((EditText) run.findViewById(R.id.training_log_distance)).setText("5");
        ((EditText) run.findViewById(R.id.training_log_time_min)).setText("30");
        run.findViewById(R.id.save).performClick();
        idle();
        // The picked cardio set holds 5 and 30 minutes; below, distance, hours and seconds are
        // cleared and the minutes set to 45.
        clickRow(run.findViewById(R.id.detail), 0);
        ((EditText) run.findViewById(R.id.training_log_distance)).setText("");
        ((EditText) run.findViewById(R.id.training_log_time_hour)).setText("");
        ((EditText) run.findViewById(R.id.training_log_time_min)).setText("45");
        ((EditText) run.findViewById(R.id.training_log_time_sec)).setText("");
        run.findViewById(R.id.update).performClick();
        idle();
        // Cardio stores distance in WD and time as HH:MM:SS in RT, so blank distance gives 0.0 and
        // blank hours and seconds give 00:45:00. The colon filter selects the cardio row.
        assertEquals("0.0 00:45:00", value("SELECT WD || ' ' || RT FROM LOG_DETAILS WHERE RT LIKE '%:%'"));
        clickRow(run.findViewById(R.id.detail), 0);
        // Picking the set again splits 00:45:00 back into 45 in the minutes field.
        assertEquals("45", ((EditText) run.findViewById(R.id.training_log_time_min)).getText().toString());
    }

    /** A lone decimal point as weight or distance counts as blank for +/-, Save and Update. */
    @Test
    public void loneDecimalPointCountsAsBlank() {
        DetailsActivity details = open(0);
        EditText weight = details.findViewById(R.id.training_log_weight);
        weight.setText(".");
        details.findViewById(R.id.training_log_increase_weight).performClick();
        // The lone point counts as 0, and one increase step gives 5.0.
        assertEquals("5.0", weight.getText().toString());
        weight.setText(".");
        details.findViewById(R.id.training_log_decrease_weight).performClick();
        // From 0 the decrease stays at 0.0.
        assertEquals("0.0", weight.getText().toString());
        saveSet(details, ".", "");
        // A lone point and blank reps count as nothing entered, so Save shows the error and stores
        // nothing.
        assertEquals("Please enter a weight or number of reps", ((TextView) details.findViewById(R.id.error_tv2)).getText().toString());
        // With reps given, the lone-point weight is saved as 0.
        saveSet(details, ".", "10");
        clickRow(details.findViewById(R.id.detail), 0);
        ((EditText) details.findViewById(R.id.training_log_weight)).setText(".");   // Save rebuilt the page
        details.findViewById(R.id.update).performClick();
        idle();
        // Update also takes the lone point as 0.0, leaving the 10 reps.
        assertEquals("0.0 10", value("SELECT WD || ' ' || RT FROM LOG_DETAILS"));

        DetailsActivity run = open(cardio());
        ((EditText) run.findViewById(R.id.training_log_distance)).setText(".");
        run.findViewById(R.id.save).performClick();
        // A lone-point distance and no time count as nothing entered.
        assertEquals("Please enter a distance or duration", ((TextView) run.findViewById(R.id.error_tv2)).getText().toString());
        ((EditText) run.findViewById(R.id.training_log_time_min)).setText("30");
        run.findViewById(R.id.save).performClick();
        idle();
        // A lone-point distance plus 30 minutes saves as 0.0 and 00:30:00.
        assertEquals("0.0 00:30:00", value("SELECT WD || ' ' || RT FROM LOG_DETAILS WHERE RT LIKE '%:%'"));
        clickRow(run.findViewById(R.id.detail), 0);
        ((EditText) run.findViewById(R.id.training_log_distance)).setText(".");
        run.findViewById(R.id.update).performClick();
        idle();
        // Update of the picked cardio set also stores the lone point as 0.0.
        assertEquals("0.0", value("SELECT WD FROM LOG_DETAILS WHERE RT LIKE '%:%'"));
    }

    /** In a decimal-comma locale, a set picked for editing shows a weight that Update reads back. */
    @Test
    public void pickedSetIsUpdatedInADecimalCommaLocale() {
        Locale old = Locale.getDefault();
        // The German locale writes decimals with a comma, so the weight shown for a picked set is
        // formatted that way.
        Locale.setDefault(Locale.GERMANY);
        try {
            DetailsActivity details = open(0);
            saveSet(details, "60", "10");
            clickRow(details.findViewById(R.id.detail), 0);
            ((EditText) details.findViewById(R.id.training_log_reps)).setText("12");
            details.findViewById(R.id.update).performClick();
            idle();
            // The stored weight times 2.20462 must come back to 60 lbs within 0.01, so Update read
            // the shown weight correctly.
            assertEquals(60f, Float.parseFloat(value("SELECT WD FROM LOG_DETAILS WHERE RT = '12'")) * 2.20462f, 0.01f);
        } finally {
            // The previous default locale is restored even if an assertion fails, so later tests
            // keep their own locale.
            Locale.setDefault(old);
        }
    }

    /** Leaving a cardio exercise's screen before its pages are built closes it without a crash. */
    @Test
    public void leavingWhileThePagesLoadDoesNotCrash() {
        // A cardio exercise is used here, since its screen builds different pages.
        AppContent.exerciseItem = cardio().clone();
        assertTrue(leaveBeforeLoadsEnd(DetailsActivity.class).isDestroyed());
    }

    /**
     * Returns the first loaded exercise whose measurement type is 1, the cardio type used in these
     * tests. It fails with an AssertionError when the data has none.
     */
    private static ExerciseItem cardio() {
        for (ExerciseItem item : LoadDatabase.getInstance().getExerciseItems()) {
            if (item.getMeasurementType() == 1) return item;
        }
        throw new AssertionError("no cardio exercise");
    }
}
