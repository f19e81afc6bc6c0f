package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.DatabaseManager;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogOne;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFatSettings;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeightSettings;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A11: the day page lists the sets logged and the body data turned on; a row opens DetailsActivity. */
    @Test
    public void dayPageShowsLoggedSetsAndBodyDataAfterReturningAndOpensDetails() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(pageText(main).contains("No workout logged for this day"));

        // The user picks "Add Exercise", chooses an exercise and logs a set of 100 x 8 in DetailsActivity.
        ShadowActivity shadowMain = shadowOf(main);
        shadowMain.clickMenuItem(R.id.main_add_exercise_action);
        assertEquals(SearchActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
        ExerciseItem exercise = LoadDatabase.getInstance().getExerciseItems().get(0);
        AppContent.exerciseItem = exercise.clone();
        Activity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        idle();
        ((EditText) details.findViewById(R.id.training_log_weight)).setText("100");
        ((EditText) details.findViewById(R.id.training_log_reps)).setText("8");
        details.findViewById(R.id.save).performClick();
        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE RT = '8'"));
        // Body weight and body fat of today, shown once their settings turn them on.
        UpdateDatabase.getInstance().insertBodyWeight(new BodyWeight(80f, "" + System.currentTimeMillis(), ""));
        UpdateDatabase.getInstance().insertBodyFat(new BodyFat(18.5f, "" + System.currentTimeMillis(), ""));
        BodyWeightSettings bw = LoadDatabase.getInstance().getBodyWeightSettings();
        bw.setViewStatus(1);
        UpdateDatabase.getInstance().updateBodyWeightSettings(bw);
        BodyFatSettings bf = LoadDatabase.getInstance().getBodyFatSettings();
        bf.setViewStatus(1);
        UpdateDatabase.getInstance().updateBodyFatSettings(bf);
        LoadDatabase.getInstance().refreshWholeDatabase();

        controller.pause().stop().restart().start().resume();
        String text = pageText(main);
        // The seeded unit is lbs: 100 lbs is stored in kg and shown as lbs again.
        assertTrue(text, text.contains(exercise.getItemName() + "\n") && text.contains("100.00\nlbs\n8\nreps"));
        assertTrue(text, text.contains("BODY WEIGHT\n176.37 lbs") && text.contains("BODY FAT\n18.50 %"));

        ListView list = currentPage(main).findViewById(R.id.list_daily_workout);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(DetailsActivity.class.getName(), shadowMain.getNextStartedActivity().getComponent().getClassName());
        assertEquals(exercise.getItemId(), AppContent.exerciseItem.getItemId());
    }

    /** A12: selected rows of the day are deleted with their sets; other days keep theirs. */
    @Test
    public void deletesTheLogsOfTheSelectedExercisesForTheDayShown() {
        int first = log(0, 0), second = log(1, 0), otherDay = log(0, -1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pageText(main);

        ListView list = currentPage(main).findViewById(R.id.list_daily_workout);
        list.setItemChecked(0, true);
        list.setItemChecked(1, true);
        idle();
        findActionItem(main.getWindow().getDecorView(), R.id.delete_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, count("SELECT * FROM LOGS WHERE _id IN (?, ?)", "" + first, "" + second));
        assertEquals(0, count("SELECT * FROM LOG_DETAILS WHERE LOGS_ID IN (?, ?)", "" + first, "" + second));
        assertEquals(1, count("SELECT * FROM LOGS WHERE _id = ?", "" + otherDay));
        assertEquals("Exercise logs deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(pageText(main).contains("No workout logged for this day"));
    }

    /** A13: the comment of the day shown is added from the menu, then edited and deleted from its row. */
    @Test
    public void workoutCommentIsAddedEditedAndDeletedForTheDayShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.container_main);
        pager.setCurrentItem(49999);
        String yesterday = day(-1);

        shadowOf(main).clickMenuItem(R.id.main_comment_action);
        answerCommentDialog("Leg day", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, count("SELECT * FROM COMMENT_WORKOUT WHERE DATE = ? AND COMMENTS = ?", yesterday, "Leg day"));
        assertTrue(pageText(main).contains("Leg day"));

        currentPage(main).findViewById(R.id.comment_workout_tv).performClick();
        answerCommentDialog("Heavy legs", AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, count("SELECT * FROM COMMENT_WORKOUT WHERE DATE = ? AND COMMENTS = ?", yesterday, "Heavy legs"));
        assertEquals(1, count("SELECT * FROM COMMENT_WORKOUT"));
        assertTrue(pageText(main).contains("Heavy legs"));

        currentPage(main).findViewById(R.id.comment_workout_tv).performClick();
        answerCommentDialog(null, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, count("SELECT * FROM COMMENT_WORKOUT"));
        assertFalse(pageText(main).contains("Heavy legs"));
    }

    /** A14: "Go to" in DialogOne, opened in the calendar, lands on that day. */
    @Test
    public void goToFromTheCalendarDialogOpensThatDay() {
        log(0, -3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.main_calendar_action);
        Intent toCalendar = shadowOf(main).getNextStartedActivity();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, toCalendar).setup().get();

        // As a row of the calendar's workout list does (WorkoutListAdapter).
        DialogOne dialogOne = new DialogOne();
        Bundle bundle = new Bundle();
        bundle.putString("selectedDate", day(-3));
        dialogOne.setArguments(bundle);
        dialogOne.show(calendar.getSupportFragmentManager(), "dialogOne");
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // MainActivity is single top: CLEAR_TOP brings the intent to the one that started the calendar.
        controller.newIntent(shadowOf(calendar).getNextStartedActivity());
        assertEquals(49997, ((ViewPager) main.findViewById(R.id.container_main)).getCurrentItem());
        assertEquals(day(-3), day(AppContent.currentCalendar));
        String text = pageText(main);
        assertTrue(text, text.contains(LoadDatabase.getInstance().getExerciseItems().get(0).getItemName()));
    }

    /** A44: with the PIN on, LockScreen is asked once; leaving it without the PIN closes the app. */
    @Test
    public void pinLockGuardsTheStart() {
        SessionManager.getInstance().setPinStatus(true);
        SessionManager.getInstance().setPin(1234);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult lock = shadowOf(main).getNextStartedActivityForResult();
        LockScreen lockScreen = Robolectric.buildActivity(LockScreen.class, lock.intent).setup().get();
        ((EditText) lockScreen.findViewById(R.id.pin_et)).setText("1111");
        lockScreen.findViewById(R.id.ok).performClick();
        assertFalse(lockScreen.isFinishing());
        ((EditText) lockScreen.findViewById(R.id.pin_et)).setText("1234");
        lockScreen.findViewById(R.id.ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(lockScreen).getResultCode());
        shadowOf(main).receiveResult(lock.intent, Activity.RESULT_OK, null);
        assertFalse(main.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivityForResult());

        MainActivity.isLoggedIn = false;
        MainActivity locked = Robolectric.buildActivity(MainActivity.class).setup().get();
        lock = shadowOf(locked).getNextStartedActivityForResult();
        assertEquals(LockScreen.class.getName(), lock.intent.getComponent().getClassName());
        shadowOf(locked).receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
        assertTrue(locked.isFinishing());
    }

    // ---- helpers ----

    /** Logs one set (60 x 10) of exercise number n on today + offset days, as DetailsFragment writes it. */
    private static int log(int n, int offset) {
        int exerciseId = LoadDatabase.getInstance().getExerciseItems().get(n).getItemId();
        int logId = (int) UpdateDatabase.getInstance().insertLogs(new Logs(0, exerciseId, day(offset)));
        UpdateDatabase.getInstance().insertLogDetails(new LogsDetails(logId, "60", "10", 0, null));
        LoadDatabase.getInstance().refreshWholeDatabase();
        return logId;
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return day(calendar);
    }

    private static String day(Calendar c) {
        return c.get(Calendar.DATE) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.YEAR);
    }

    private static void answerCommentDialog(String text, int button) {
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            findEditText(dialog.getWindow().getDecorView()).setText(text);
        }
        dialog.getButton(button).performClick();
        idle();
    }

    private static int count(String sql, String... args) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        int n = cursor.getCount();
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return n;
    }

    private static View currentPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.container_main);
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** Waits for the shown page's background load, then returns its visible texts. */
    private static String pageText(MainActivity main) {
        for (int i = 0; i < 100; i++) {
            idle();
            View page = currentPage(main);
            if (page != null && page.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                    && ((ViewGroup) page.findViewById(R.id.main_layout)).getChildCount() > 0) {
                StringBuilder texts = new StringBuilder();
                collectTexts(page, texts);
                return texts.toString();
            }
            sleep();
        }
        throw new AssertionError("the day page did not load");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) collectTexts(list.getAdapter().getView(i, null, list), texts);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View findActionItem(View view, int id) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findActionItem(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
