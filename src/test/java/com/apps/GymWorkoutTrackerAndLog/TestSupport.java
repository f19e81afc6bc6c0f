package com.apps.GymWorkoutTrackerAndLog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Activities.DetailsActivity;
import com.apps.GymWorkoutTrackerAndLog.Activities.MainActivity;
import com.apps.GymWorkoutTrackerAndLog.Activities.SearchActivity;
import com.apps.GymWorkoutTrackerAndLog.Database.DatabaseManager;

import org.achartengine.GraphicalView;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the job tests: following the screens as a user does and reading what they leave. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs what is queued on the main thread, then waits briefly for background loads (AsyncTask) and runs their results. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, its clock moving on, until {@code done} holds, for a bounded time, and fails if it never does. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("not loaded in time", done.getAsBoolean());
    }

    /** Starts MainActivity, the launcher, and returns it set up. */
    public static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts, as the app does, the activity that {@code from} started last, and returns it set up. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return activity;
    }

    /** Number of rows that a query with parameters returns, read from the app's own database. */
    public static int count(String sql, String... args) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        int n = cursor.getCount();
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return n;
    }

    /** First column of the first row of a query with parameters, as text (null when no row). */
    public static String value(String sql, String... args) {
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        String v = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        DatabaseManager.getInstance().closeDatabase();
        return v;
    }

    /** The app's day string (D-M-YYYY, month zero-based) of today + offset days. */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return day(c);
    }

    /** The app's day string of a calendar. */
    public static String day(Calendar c) {
        return c.get(Calendar.DATE) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.YEAR);
    }

    /** The dialog shown last, after the main thread has run. */
    public static AlertDialog latestAlert() {
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the dialog shown last. */
    public static void clickDialogButton(int which) {
        latestAlert().getButton(which).performClick();
        idle();
    }

    /** Clicks row {@code position} of a list, as a tap does. */
    public static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
    }

    /** Taps the row of a list that shows {@code name}, once a background load has listed it. */
    public static void pick(ListView list, String name) {
        waitFor(() -> row(list, name) >= 0);
        clickRow(list, row(list, name));
    }

    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (("\n" + texts(list.getAdapter().getView(i, null, list))).contains("\n" + name + "\n")) return i;
        }
        return -1;
    }

    /** Taps row {@code row} of a list, then option {@code option} of the list dialog that the tap shows. */
    public static void chooseOption(ListView list, int row, int option) {
        list.getAdapter().getView(row, null, list).performClick();
        idle();
        clickRow(findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()), option);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The dialog of the DialogFragment that an activity shows under {@code tag}, after the main thread has run. */
    @SuppressWarnings("unchecked")
    public static <T extends Dialog> T dialog(FragmentActivity activity, String tag) {
        idle();
        return (T) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** MainActivity -> Add Exercise -> SearchActivity -> category row -> exercise row -> DetailsActivity, its Track tab set up. */
    public static DetailsActivity openExercise(MainActivity main, String category, String exercise) {
        shadowOf(main).clickMenuItem(R.id.main_add_exercise_action);
        SearchActivity search = follow(main, SearchActivity.class);
        ListView list = search.findViewById(R.id.search_listview);
        pick(list, category);
        pick(list, exercise);
        DetailsActivity details = follow(search, DetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.save).hasOnClickListeners());
        return details;
    }

    /** MainActivity started on the day page of today + offset days, then {@link #openExercise} from there. */
    public static DetailsActivity openExerciseOnDay(int offset, String category, String exercise) {
        MainActivity main = start();
        ((ViewPager) main.findViewById(R.id.container_main)).setCurrentItem(50000 + offset);
        return openExercise(main, category, exercise);
    }

    /** Enters weight and reps in DetailsActivity's Track tab and taps Save. */
    public static void saveSet(DetailsActivity details, String weight, String reps) {
        ((EditText) details.findViewById(R.id.training_log_weight)).setText(weight);
        ((EditText) details.findViewById(R.id.training_log_reps)).setText(reps);
        details.findViewById(R.id.save).performClick();
        idle();
    }

    /** MainActivity's day page shown, once its background load has filled it. */
    public static View dayPage(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.container_main);
        waitFor(() -> {
            View page = fragment(main, R.id.container_main, pager.getCurrentItem()).getView();
            return page != null && page.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE
                    && ((ViewGroup) page.findViewById(R.id.main_layout)).getChildCount() > 0;
        });
        return fragment(main, R.id.container_main, pager.getCurrentItem()).getView();
    }

    /** Page n of the ViewPager {@code pagerId}, as its adapter holds it. */
    public static Fragment fragment(Activity activity, int pagerId, int n) {
        ViewPager pager = activity.findViewById(pagerId);
        return (Fragment) pager.getAdapter().instantiateItem(pager, n);
    }

    /** Whether page n has loaded: its background load shows its content (R.id.container). */
    public static boolean loaded(Activity activity, int pagerId, int n) {
        View page = fragment(activity, pagerId, n).getView();
        return page != null && page.findViewById(R.id.container).getVisibility() == View.VISIBLE;
    }

    /** Shows page n of the ViewPager {@code pagerId} and returns its view once loaded. */
    public static View showPage(Activity activity, int pagerId, int n) {
        ((ViewPager) activity.findViewById(pagerId)).setCurrentItem(n);
        waitFor(() -> loaded(activity, pagerId, n));
        return fragment(activity, pagerId, n).getView();
    }

    /** The Track page of the body weight or fat screen, once History beside it has loaded too (Save refreshes History). */
    public static View track(Activity activity, int pagerId) {
        waitFor(() -> loaded(activity, pagerId, 1));
        return showPage(activity, pagerId, 0);
    }

    /** Saves a value on the body weight or fat Track page, dated daysAgo through the date picker. */
    public static void logBody(View track, int valueId, String value, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -daysAgo);
        track.findViewById(R.id.training_log_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) track.findViewById(valueId)).setText(value);
        track.findViewById(R.id.save).performClick();
        idle();
    }

    /** A finger put down on a graph at x, then the drag that the touch starts entering the graph (Robolectric has no drag system). */
    public static void touchAndDrag(GraphicalView chart, float x) {
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2f, 0));
        chart.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENTERED).setX(x).build());
    }

    /** The visible texts under a view, one a line, list rows included. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collectTexts(view, texts);
        return texts.toString();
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

    /** The first EditText under a view (the body of the app's one-field AlertDialogs). */
    public static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The action bar or action mode button of a menu item, to click it as a user does. */
    public static View findActionItem(View view, int id) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findActionItem(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Starts {@code screen} with its background loads held, leaves it as a user does before they end, then lets them end. */
    public static <T extends Activity> T leaveBeforeLoadsEnd(Class<T> screen) {
        ArrayList<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        assertTrue("no load held", loads.size() > 0);
        controller.pause().stop().destroy();
        loads.forEach(Runnable::run);
        idle();
        return controller.get();
    }
}
