/*
 * Drives the Analysis screen's four pager pages after logging sets through the real screens: page
 * 0 plots whole workouts, page 1 one exercise, page 2 lists goals and page 3 breaks the sets down.
 * Each test logs data first, with logWorkouts or saveSet. openAnalysis then waits until all four
 * pages report loaded, because the tests reach pages by index whether or not they are showing.
 * Graph pages are checked by reading their private fields time_series and mRenderer by reflection,
 * so renaming those fields breaks these tests. The breakdown list is checked by binding each
 * adapter row by hand, and settle must follow each spinner change or click.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.github.mikephil.charting.charts.PieChart;

import org.achartengine.GraphicalView;
import org.achartengine.model.TimeSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.chooseOption;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dialog;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.fragment;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.loaded;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.openExerciseOnDay;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.saveSet;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.showPage;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.start;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.touchAndDrag;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityTest {

    private static final int PAGER = R.id.container_analysis;
    /**
     * Set by logWorkouts: first holds the Shoulders exercise's name (Arnold Dumbbell Press) and
     * second the Chest one's (Barbell Bench Press). The goal test overwrites first with its own
     * exercise.
     */
    private String first, second;   // the exercises logged: second row of the first category, first row of the second

    /** The workouts graph plots one point per day, for all exercises or one category, by volume or sets. */
    @Test
    public void workoutsGraphPlotsTheLoggedDays() {
        logWorkouts();
        Fragment workouts = fragment(openAnalysis(), PAGER, 0);
        ((Spinner) workouts.getView().findViewById(R.id.graph_spinner)).setSelection(1);   // Sets Per Workout
        settle();
        // Sets per day, oldest first: one the day before (50 x 10), then three today (100 x 10,
        // plus 20 x 10 twice).
        assertArrayEquals(new double[]{1, 3}, points(workouts), 0.01);
        ((Spinner) workouts.getView().findViewById(R.id.graph_filter_spinner)).setSelection(1);   // Category (the first)
        settle();
        // With the category filter only the Shoulders sets count, and volume is weight times reps:
        // 50 x 10 = 500, then 100 x 10 = 1000.
        assertArrayEquals(new double[]{500, 1000}, points(workouts), 0.05);   // volume in lbs
    }

    /** The exercise graph plots the chosen exercise's estimated 1RM, then its max weight. */
    @Test
    public void exerciseGraphPlotsTheChosenExercise() {
        logWorkouts();
        Fragment graph = fragment(openAnalysis(), PAGER, 1);
        Spinner exercises = graph.getView().findViewById(R.id.graph_exercise_spinner);   // shows the category's first
        // Selects by name rather than by position, so the test does not depend on the spinner's
        // order. With no match the spinner keeps its current item.
        for (int i = 0; i < exercises.getCount(); i++) if (exercises.getItemAtPosition(i).equals(first)) exercises.setSelection(i);
        settle();
        // The selection is mirrored in the shared AppContent.exerciseItem, so the name can be
        // checked there.
        assertEquals(first, AppContent.exerciseItem.getItemName());
        assertArrayEquals(new double[]{66.69, 133.37}, points(graph), 0.01);
        ((Spinner) graph.getView().findViewById(R.id.graph_spinner)).setSelection(2);   // Max Weight
        settle();
        // Max weight per day: 50 the day before, 100 today.
        assertArrayEquals(new double[]{50, 100}, points(graph), 0.01);
        // A touch at the right edge of the chart selects the latest point.
        GraphicalView chart = (GraphicalView) ((ViewGroup) graph.getView().findViewById(R.id.graph)).getChildAt(0);
        // width - 1 is the last pixel column inside the chart, nearest the newest point.
        touchAndDrag(chart, chart.getWidth() - 1);
        // The selected point's value is written into the chart title, ahead of a line break.
        String title = ReflectionHelpers.<XYMultipleSeriesRenderer>getField(graph, "mRenderer").getChartTitle();
        assertTrue(title, title.startsWith("100.00 lbs\n"));
    }

    /** The breakdown shares the sets of the day shown by category, of the day before, then by exercise. */
    @Test
    public void breakdownSharesTheSetsByCategoryAndByExercise() {
        logWorkouts();
        View breakdown = fragment(openAnalysis(), PAGER, 3).getView();
        // Today's three sets: Chest has 2 of 3 = 66.67% and Shoulders 1 of 3 = 33.33%, with the
        // larger share listed first. The pie centre shows that first row.
        assertEquals("Chest\n2 sets\n66.67%\nShoulders\n1 sets\n33.33%\n", rows(breakdown));
        assertEquals("Chest\n66.67%", ((PieChart) breakdown.findViewById(R.id.chart)).getCenterText().toString());
        // Totals for today: one workout, three sets, and 3 x 10 = 30 reps.
        assertEquals("1 3 30", text(breakdown, R.id.total_workouts) + " " + text(breakdown, R.id.total_sets) + " " + text(breakdown, R.id.total_reps));

        breakdown.findViewById(R.id.date_navigation_down).performClick();   // the day before
        settle();
        // The day before holds only the 50 x 10 Shoulders set, so that set is the whole breakdown.
        assertEquals("Shoulders\n1 sets\n100.00%\n", rows(breakdown));

        ((Spinner) breakdown.findViewById(R.id.breakdown_spinner)).setSelection(6);   // sets by exercise
        breakdown.findViewById(R.id.date_navigation_up).performClick();
        settle();
        assertEquals(View.VISIBLE, breakdown.findViewById(R.id.category_spinner_layout).getVisibility());
        // Back on today with the breakdown by exercise, the Chest exercise's two sets lead the
        // single Shoulders set. This breakdown also shows the category spinner.
        assertEquals(second + "\n2 sets\n66.67%\n" + first + "\n1 sets\n33.33%\n", rows(breakdown));
    }

    /** A first goal set in the Goals tab for a chosen exercise is listed with its progress; filtered, then deleted. */
    @Test
    public void goalSetInTheGoalsTabIsListedFilteredAndDeleted() {
        // The only set logged is 100 x 10, so 10 reps count toward a Total Reps goal.
        saveSet(openExerciseOnDay(0, "Shoulders", "Alternating Dumbbell Front Raises"), "100", "10");
        first = AppContent.exerciseItem.getItemName();
        Analysis_activity analysis = openAnalysis();
        // With no goals stored yet, the Goals page shows its status message.
        assertEquals(View.VISIBLE, showPage(analysis, PAGER, 2).findViewById(R.id.g_status_msg).getVisibility());

        shadowOf(analysis).clickMenuItem(R.id.goal_action);
        AlertDialog dialog = dialog(analysis, "dialogGoal");
        select(dialog, R.id.g_cat_sp, "Shoulders");
        select(dialog, R.id.g_ex_sp, first);
        select(dialog, R.id.g_typ_sp, "Total Reps");
        ((EditText) dialog.findViewById(R.id.g_value2_et)).setText("40");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Saving the goal makes the Goals page load again, so the test waits before reading it.
        waitFor(() -> loaded(analysis, PAGER, 2));
        // The GOAL row's type code and target are read back joined by a space; the target is 40 as
        // typed.
        assertEquals("5 40", value("SELECT GOAL_TYPE || ' ' || TARGET_VALUE FROM GOAL WHERE EXERCISE_ID = ?", "" + AppContent.exerciseItem.getItemId()));

        View goals = fragment(analysis, PAGER, 2).getView();
        // Progress is 10 of 40 reps, which is 25 %.
        assertEquals(first + "\nTotal Reps\n10 reps ( 25 % )\n40 reps\n", texts(goals.findViewById(R.id.g_body)));
        ((Spinner) goals.findViewById(R.id.g_filter_sp)).setSelection(1);   // the exercise
        settle();
        ListView filtered = goals.findViewById(R.id.g_lv2);
        // Filtering swaps the lists: g_lv1 is hidden and g_lv2 holds the matching goals.
        assertEquals(View.GONE, goals.findViewById(R.id.g_lv1).getVisibility());
        assertEquals(first + "\nTotal Reps\n10 reps ( 25 % )\n40 reps\n", texts(filtered));

        chooseOption(filtered, 0, 1);   // Delete
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count("SELECT * FROM GOAL"));
        // Once the last goal is deleted, the status message shows again.
        assertEquals(View.VISIBLE, goals.findViewById(R.id.g_status_msg).getVisibility());
    }

    // ---- helpers ----

    /** Through the screens: the day before, 50 x 10 of the first exercise; today, 100 x 10 of it and 20 x 10 twice of the second. */
    private void logWorkouts() {
        saveSet(openExerciseOnDay(-1, "Shoulders", "Arnold Dumbbell Press"), "50", "10");
        saveSet(openExerciseOnDay(0, "Shoulders", "Arnold Dumbbell Press"), "100", "10");
        first = AppContent.exerciseItem.getItemName();
        DetailsActivity details = openExerciseOnDay(0, "Chest", "Barbell Bench Press");
        saveSet(details, "20", "10");
        saveSet(details, "20", "10");
        second = AppContent.exerciseItem.getItemName();
    }

    private static Analysis_activity openAnalysis() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.main_analysis_action);
        Analysis_activity analysis = follow(main, Analysis_activity.class);
        // Every page must report loaded before a test reads it. The polling here replaces any
        // fixed wait.
        waitFor(() -> loaded(analysis, PAGER, 0) && loaded(analysis, PAGER, 1) && loaded(analysis, PAGER, 2) && loaded(analysis, PAGER, 3));
        return analysis;
    }

    /** Runs the main thread, including the graph's delayed redraw. */
    private static void settle() {
        idle();
        // 300 ms covers the graph's delayed redraw. The last idle runs anything those delayed
        // tasks post in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idle();
    }

    /** The y values of the line the graph page plots, oldest first. */
    private static double[] points(Fragment graph) {
        // Read through reflection by the field name time_series. getY(i) walks the series in the
        // order its points were added.
        TimeSeries series = ReflectionHelpers.getField(graph, "time_series");
        double[] y = new double[series.getItemCount()];
        for (int i = 0; i < y.length; i++) y[i] = series.getY(i);
        return y;
    }

    /** The rows of the breakdown list, as the adapter binds them. */
    private static String rows(View breakdown) {
        RecyclerView list = breakdown.findViewById(R.id.breakdown_list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every row is created with view type 0, since this list's rows share one layout.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            rows.append(texts(holder.itemView));
        }
        return rows.toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void select(AlertDialog dialog, int spinnerId, String item) {
        Spinner spinner = dialog.findViewById(spinnerId);
        // The last matching item wins, and with no match the selection is left as it was. idle
        // then runs the selection listener before the next spinner is set.
        for (int i = 0; i < spinner.getCount(); i++) if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        idle();
    }
}
