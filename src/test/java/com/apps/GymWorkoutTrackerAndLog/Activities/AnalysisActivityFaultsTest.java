package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Fragment.AnalysisFragment;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Goal;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.day;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.fragment;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.leaveBeforeLoadsEnd;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.loaded;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Goals and Breakdown pages of Analysis. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisActivityFaultsTest {

    /** When the first goal is saved on the Goals page, the Goals page stays shown. */
    @Test
    public void firstGoalKeepsTheGoalsPageShown() {
        Analysis_activity analysis = Robolectric.buildActivity(Analysis_activity.class).setup().get();
        ViewPager pager = analysis.findViewById(R.id.container_analysis);
        pager.setCurrentItem(2);
        idle();

        // As DialogGoal saves a new goal and then tells the activity.
        UpdateDatabase.getInstance().insertGoal(new Goal(exercise(0, 0).getItemId(), 1, "100"));
        LoadDatabase.getInstance().refreshWholeDatabase();
        analysis.updateViewPager(3);
        idle();

        assertEquals(2, pager.getCurrentItem());
    }

    /** Each category and exercise counts the days it was trained, though another was logged first on them. */
    @Test
    public void workoutsAreCountedPerCategory() {
        for (int day = -1; day <= 0; day++) {
            log(exercise(0, 0), day, "60", "10");
            log(exercise(1, 0), day, "40", "12");
        }
        View page = breakdownPage();

        select(page, R.id.period_spinner, 2);
        select(page, R.id.breakdown_spinner, 3);

        assertEquals("[2 wkts, 2 wkts]", rows(page).toString());
        // The same per exercise.
        select(page, R.id.breakdown_spinner, 8);
        assertEquals("[2 wkts, 2 wkts]", rows(page).toString());
    }

    /** A breakdown by reps of days with only cardio shows no rows instead of crashing. */
    @Test
    public void repsBreakdownOfOnlyCardioShowsNoRows() {
        log(cardio(), 0, "5", "00:30:00");
        View page = breakdownPage();

        select(page, R.id.period_spinner, 2);
        select(page, R.id.breakdown_spinner, 2);

        assertEquals(0, rows(page).size());
    }

    private static View breakdownPage() {
        Analysis_activity analysis = Robolectric.buildActivity(Analysis_activity.class).setup().get();
        ViewPager pager = analysis.findViewById(R.id.container_analysis);
        pager.setCurrentItem(3);
        waitFor(() -> {
            View page = fragment(analysis, R.id.container_analysis, 3).getView();
            return page != null && page.findViewById(R.id.breakdown_spinner) != null
                    && ((Spinner) page.findViewById(R.id.breakdown_spinner)).getAdapter() != null;
        });
        return fragment(analysis, R.id.container_analysis, 3).getView();
    }

    private static void select(View page, int spinnerId, int position) {
        Spinner spinner = page.findViewById(spinnerId);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
        idle();
    }

    /** The quantity text of each row of the breakdown list. */
    private static ArrayList<String> rows(View page) {
        RecyclerView list = page.findViewById(R.id.breakdown_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.quantity_string)).getText().toString());
        }
        return shown;
    }

    /** Exercise number n of category number c. */
    private static ExerciseItem exercise(int c, int n) {
        int categoryId = LoadDatabase.getInstance().getCategoryItems().get(c).getCategoryId();
        ArrayList<ExerciseItem> found = new ArrayList<>();
        for (ExerciseItem item : LoadDatabase.getInstance().getExerciseItems()) {
            if (item.getCategoryId() == categoryId) found.add(item);
        }
        return found.get(n);
    }

    private static ExerciseItem cardio() {
        for (ExerciseItem item : LoadDatabase.getInstance().getExerciseItems()) {
            if (item.getMeasurementType() == 1) return item;
        }
        throw new AssertionError("no cardio exercise");
    }

    /** One set on today + offset days, as DetailsFragment writes it. */
    private static void log(ExerciseItem exercise, int offset, String wd, String rt) {
        int logId = (int) UpdateDatabase.getInstance().insertLogs(new Logs(0, exercise.getItemId(), day(offset)));
        UpdateDatabase.getInstance().insertLogDetails(new LogsDetails(logId, wd, rt, exercise.getMeasurementType() == 1 ? 2 : 0, null));
        LoadDatabase.getInstance().refreshWholeDatabase();
    }

    /** A category without exercises is shown, left and picked again on the Exercise page. */
    @Test
    public void categoryWithoutExercisesOnTheExercisePage() {
        // As deleting each exercise of the first category from the exercise list does.
        int emptied = LoadDatabase.getInstance().getCategoryItems().get(0).getCategoryId();
        for (ExerciseItem item : LoadDatabase.getInstance().getExerciseItems()) {
            if (item.getCategoryId() == emptied) UpdateDatabase.getInstance().deleteExercise(item.getItemId());
        }
        LoadDatabase.getInstance().refreshWholeDatabase();
        Analysis_activity analysis = Robolectric.buildActivity(Analysis_activity.class).setup().get();
        waitFor(() -> loaded(analysis, R.id.container_analysis, 1));
        View page = fragment(analysis, R.id.container_analysis, 1).getView();
        Spinner categories = page.findViewById(R.id.graph_category_spinner);
        Spinner exercises = page.findViewById(R.id.graph_exercise_spinner);
        assertEquals(0, exercises.getCount());

        categories.setSelection(1);
        idle();
        assertEquals(exercise(1, 0).getItemName(), exercises.getSelectedItem());
        categories.setSelection(0);
        idle();
        assertEquals(0, exercises.getCount());
    }

    /** After the third slice was picked and the breakdown changed to two, a tap outside the slices shows the first. */
    @Test
    public void tapOutsideTheSlicesAfterTheirNumberFellShowsTheFirst() {
        log(exercise(0, 0), 0, "60", "10");
        log(exercise(0, 1), 0, "60", "10");
        log(exercise(1, 0), 0, "40", "12");
        View page = breakdownPage();
        AnalysisFragment breakdown = (AnalysisFragment) fragment((Activity) page.getContext(), R.id.container_analysis, 3);
        select(page, R.id.period_spinner, 2);
        select(page, R.id.breakdown_spinner, 6);   // sets by exercise: three slices
        breakdown.onItemClicked(2);   // as a tap on the third row does
        select(page, R.id.breakdown_spinner, 1);   // sets by category: two slices
        PieChart chart = page.findViewById(R.id.chart);
        String first = chart.getCenterText().toString();

        breakdown.onNothingSelected();   // as the chart does on a tap outside its slices
        idle();

        assertEquals(first, chart.getCenterText().toString());
    }

    /** Leaving Analysis while its pages still load closes it without a crash. */
    @Test
    public void leavingWhileThePagesLoadDoesNotCrash() {
        assertTrue(leaveBeforeLoadsEnd(Analysis_activity.class).isDestroyed());
    }
}
