/*
 * Robolectric tests drive MainActivity through its real screens, then check both the SQLite
 * tables, through count queries, and the text of the ViewPager's day page. The assertions tie
 * pager pages to days: page 50000 is day(0), 49999 is day(-1) and 49997 is day(-3). Tests that
 * write data from other screens run the controller through pause, stop, restart, start and resume
 * so that the page reloads. They also read and set static state shared with the app:
 * AppContent.exerciseItem, AppContent.currentCalendar, the SessionManager PIN and
 * MainActivity.isLoggedIn.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Fragment.MainFragment;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.WorkoutComment;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.day;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dayPage;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dialog;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.findActionItem;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.findEditText;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.fragment;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.latestAlert;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.logBody;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.openExercise;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.saveSet;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.start;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.track;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The day page lists the sets logged and the body data turned on; a row opens DetailsActivity. */
    @Test
    public void dayPageShowsLoggedSetsAndBodyDataAfterReturningAndOpensDetails() {
        // The controller is kept so the lifecycle can be driven again after the other screens have
        // written their data.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Precondition: a fresh database shows the empty message on today's page.
        assertTrue(texts(dayPage(main)).contains("No workout logged for this day"));

        // The user picks "Add Exercise", chooses an exercise and logs a set of 100 x 8 in DetailsActivity.
        saveSet(openExercise(main, "Chest", "Barbell Bench Press"), "100", "8");
        // The item is cloned here because it is nulled before the row click, and its id is still
        // needed for the final comparison.
        ExerciseItem exercise = AppContent.exerciseItem.clone();
        // Exactly one set row with 8 reps proves that the set saved in DetailsActivity reached
        // LOG_DETAILS.
        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE RT = '8'"));
        // Body weight (176.37 lbs, 80 kg) and body fat of today, shown once "show on main screen" is ticked in their settings.
        ShadowActivity shadowMain = shadowOf(main);
        shadowMain.clickMenuItem(R.id.main_body_weight_action);
        // follow is given the class the menu item is expected to start, and the weight is logged
        // in that instance.
        BodyWeightActivity weight = follow(main, BodyWeightActivity.class);
        logBody(track(weight, R.id.container_bodyweight), R.id.training_log_weight, "176.37", 0);
        shadowOf(weight).clickMenuItem(R.id.body_weight_settings_action);
        // The settings dialog is looked up by its name; ticking bw_ckbx1 and pressing the positive
        // button is what later makes the weight appear on the day page.
        AlertDialog settings = dialog(weight, "dialogBodyWeightSettings");
        ((CheckBox) settings.findViewById(R.id.bw_ckbx1)).setChecked(true);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowMain.clickMenuItem(R.id.main_body_fat_action);
        BodyFatActivity fat = follow(main, BodyFatActivity.class);
        // Body fat follows the same steps as body weight, with its own container, field, settings
        // dialog and checkbox.
        logBody(track(fat, R.id.container_bodyfat), R.id.training_log_fat, "18.5", 0);
        shadowOf(fat).clickMenuItem(R.id.body_fat_settings_action);
        settings = dialog(fat, "dialogBodyFatSettings");
        ((CheckBox) settings.findViewById(R.id.bf_ckbx1)).setChecked(true);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The lifecycle round trip stands in for returning from the other activities, so the day
        // page is rebuilt from the stored data.
        controller.pause().stop().restart().start().resume();
        String text = texts(dayPage(main));
        // The seeded unit is lbs: 100 lbs is stored in kg and shown as lbs again.
        assertTrue(text, text.contains(exercise.getItemName() + "\n") && text.contains("100.00\nlbs\n8\nreps"));
        // 176.37 is shown unchanged and 18.5 is padded to 18.50, each under its upper-case
        // heading.
        assertTrue(text, text.contains("BODY WEIGHT\n176.37 lbs") && text.contains("BODY FAT\n18.50 %"));

        // Clearing the field means the last assertion can only pass if the row click set it again.
        AppContent.exerciseItem = null;
        ListView list = dayPage(main).findViewById(R.id.list_daily_workout);
        // Position 0 is expected to be the exercise row, since the started DetailsActivity must
        // carry that exercise's id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(DetailsActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
        assertEquals(exercise.getItemId(), AppContent.exerciseItem.getItemId());
    }

    /** Selected rows of the day are deleted with their sets; other days keep theirs. */
    @Test
    public void deletesTheLogsOfTheSelectedExercisesForTheDayShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // One set on yesterday's page and two different exercises on today's page give three LOGS
        // rows and three LOG_DETAILS rows.
        logSet(main, 49999, "Chest", "Barbell Bench Press");
        logSet(main, 50000, "Chest", "Barbell Bench Press");
        logSet(main, 50000, "Back", "Barbell Row");
        controller.pause().stop().restart().start().resume();

        ListView list = dayPage(main).findViewById(R.id.list_daily_workout);
        // Checking both of today's rows starts the selection mode; idle lets its action bar appear
        // before the delete item is looked up.
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        idle();
        // The delete item is searched in the decor view because it lives in the selection action
        // bar, not in the options menu.
        findActionItem(main.getWindow().getDecorView(), R.id.delete_action).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        // Both of today's logs are gone, so the one remaining LOG_DETAILS row and LOGS row must be
        // yesterday's.
        assertEquals(0, count("SELECT * FROM LOGS WHERE DATE = ?", day(0)));
        assertEquals(1, count("SELECT * FROM LOG_DETAILS"));
        assertEquals(1, count("SELECT * FROM LOGS WHERE DATE = ?", day(-1)));
        assertEquals("Exercise logs deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(dayPage(main)).contains("No workout logged for this day"));
    }

    /** The comment of the day shown is added from the menu, then edited and deleted from its row. */
    @Test
    public void workoutCommentIsAddedEditedAndDeletedForTheDayShown() {
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.container_main);
        // Yesterday's page is used so the saved DATE proves the comment follows the page shown,
        // not the current date.
        pager.setCurrentItem(49999);
        String yesterday = day(-1);

        shadowOf(main).clickMenuItem(R.id.main_comment_action);
        answerCommentDialog("Leg day", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, count("SELECT * FROM COMMENT_WORKOUT WHERE DATE = ? AND COMMENTS = ?", yesterday, "Leg day"));
        assertTrue(texts(dayPage(main)).contains("Leg day"));

        // Tapping the comment text reopens the dialog; a total of one row afterwards shows the
        // edit replaced the comment instead of adding a second one.
        dayPage(main).findViewById(R.id.comment_workout_tv).performClick();
        answerCommentDialog("Heavy legs", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, count("SELECT * FROM COMMENT_WORKOUT WHERE DATE = ? AND COMMENTS = ?", yesterday, "Heavy legs"));
        assertEquals(1, count("SELECT * FROM COMMENT_WORKOUT"));
        assertTrue(texts(dayPage(main)).contains("Heavy legs"));

        dayPage(main).findViewById(R.id.comment_workout_tv).performClick();
        // No text is typed; the neutral button deletes the comment, leaving the table empty.
        answerCommentDialog(null, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, count("SELECT * FROM COMMENT_WORKOUT"));
        assertFalse(texts(dayPage(main)).contains("Heavy legs"));
    }

    /** "Go to" in DialogOne, opened from a row of the calendar's workout list, lands on that day. */
    @Test
    public void goToFromTheCalendarDialogOpensThatDay() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The set is logged three days back, then the pager is moved to today, so landing on 49997
        // can only come from "Go to".
        logSet(main, 49997, "Chest", "Barbell Bench Press");
        ((ViewPager) main.findViewById(R.id.container_main)).setCurrentItem(50000);
        shadowOf(main).clickMenuItem(R.id.main_calendar_action);
        CalendarActivity calendar = follow(main, CalendarActivity.class);
        shadowOf(calendar).clickMenuItem(R.id.list_view_action);
        // The list view loads while the progress bar is visible, so rows are read only once it is
        // GONE.
        waitFor(() -> calendar.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        ListView workouts = calendar.findViewById(R.id.list_workout_details);
        workouts.getAdapter().getView(0, null, workouts).performClick();
        // The row click opens DialogOne, and its positive button is "Go to".
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        // MainActivity is single top: CLEAR_TOP brings the intent to the one that started the calendar.
        controller.newIntent(shadowOf(calendar).getNextStartedActivity());
        assertEquals(49997, ((ViewPager) main.findViewById(R.id.container_main)).getCurrentItem());
        // The calendar shared through AppContent must point at the same day as the page.
        assertEquals(day(-3), day(AppContent.currentCalendar));
        String text = texts(dayPage(main));
        assertTrue(text, text.contains("Barbell Bench Press"));
    }

    /** With the PIN on, LockScreen is asked once; leaving it without the PIN closes the app. */
    @Test
    public void pinLockGuardsTheStart() {
        // The PIN is turned on and set to 1234 before MainActivity starts, so its start asks for
        // LockScreen for a result.
        SessionManager.getInstance().setPinStatus(true);
        SessionManager.getInstance().setPin(1234);

        MainActivity main = start();
        ShadowActivity.IntentForResult lock = shadowOf(main).getNextStartedActivityForResult();
        LockScreen lockScreen = Robolectric.buildActivity(LockScreen.class, lock.intent).setup().get();
        ((EditText) lockScreen.findViewById(R.id.pin_et)).setText("1111");
        // A wrong PIN, 1111, leaves LockScreen open.
        lockScreen.findViewById(R.id.ok).performClick();
        assertFalse(lockScreen.isFinishing());
        ((EditText) lockScreen.findViewById(R.id.pin_et)).setText("1234");
        lockScreen.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(lockScreen).getResultCode());
        // The RESULT_OK is handed back to MainActivity by hand, and main must then keep running.
        shadowOf(main).receiveResult(lock.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        // A second start in the same session asks for no lock, as the earlier unlock is kept.
        MainActivity again = start();
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());

        // Resetting the static flag makes the next start ask for the PIN again; cancelling
        // LockScreen then finishes MainActivity.
        MainActivity.isLoggedIn = false;
        MainActivity locked = start();
        lock = shadowOf(locked).getNextStartedActivityForResult();
        assertEquals(LockScreen.class.getName(), lock.intent.getComponent().getClassName());
        shadowOf(locked).receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
        assertTrue(locked.isFinishing());
    }

    // ---- helpers ----

    /** Logs a set of 60 x 10 of an exercise on the day of a page, through the screens. */
    private static void logSet(MainActivity main, int page, String category, String exercise) {
        ((ViewPager) main.findViewById(R.id.container_main)).setCurrentItem(page);
        // Every call logs 60 x 10, so tests tell the sets apart by page and exercise only.
        saveSet(openExercise(main, category, exercise), "60", "10");
    }

    /**
     * Fills the newest alert when text is given, otherwise leaves its field as it is, then presses
     * the button; idle lets the save and page refresh finish before the caller asserts.
     */
    private static void answerCommentDialog(String text, int button) {
        AlertDialog dialog = latestAlert();
        if (text != null) {
            findEditText(dialog.getWindow().getDecorView()).setText(text);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    /** A day page that shows no content takes the first comment of its day in a refresh without rebuild. */
    @Test
    public void refreshOfAnEmptyDayPageShowsItsFirstComment() {
        MainActivity main = start();
        assertTrue(texts(dayPage(main)).contains("No workout logged for this day"));
        // As the comment dialog saves a comment for the day shown.
        UpdateDatabase.getInstance().insertWorkoutComment(new WorkoutComment(day(0), "Rest day"));
        LoadDatabase.getInstance().refreshWholeDatabase();

        ((MainFragment) fragment(main, R.id.container_main, 50000)).updateViewsDynamic();

        assertTrue(texts(dayPage(main)).contains("Rest day"));
    }
}
