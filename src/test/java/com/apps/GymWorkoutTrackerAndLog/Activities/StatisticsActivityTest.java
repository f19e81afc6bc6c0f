package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /** A21: the statistics tab sums and ranks the sets logged in the Track tab (the seeded unit is lbs), of weights and of cardio. */
    @Test
    public void statisticsShowTotalsAndRecordsOfTheLoggedSets() {
        DetailsActivity details = openDetails(0, 0);
        logSet(details, "100", "10");
        logSet(details, "80", "5");

        StatisticsActivity stats = openStatistics(details);
        String text = TestSupport.texts(statsPage(stats, 0).findViewById(R.id.stat_details_lv));
        assertEquals(text, "TOTAL WORKOUTS\n1\nTOTAL SETS\n2\nTOTAL REPS\n15\nTOTAL VOLUME\n1400.00 lbs\n", text.substring(0, text.indexOf("MAX WEIGHT")));
        assertTrue(text, text.contains("MAX WEIGHT\n100.00 lbs\n") && text.contains("MAX VOLUME\n1400.00 lbs\n")
                && text.contains("MAX REPS\n10\n") && text.contains("ESTIMATED 1RM\n133.37 lbs\n"));

        // A cardio exercise (first of the Cardio category): 5000 m in 30 minutes; it has no 1RM calculator.
        DetailsActivity run = openDetails(4, 0);
        ((EditText) run.findViewById(R.id.training_log_distance)).setText("5000");
        ((EditText) run.findViewById(R.id.training_log_time_min)).setText("30");
        run.findViewById(R.id.save).performClick();
        stats = openStatistics(run);
        text = TestSupport.texts(statsPage(stats, 0).findViewById(R.id.stat_details_lv));
        assertTrue(text, text.startsWith("TOTAL WORKOUTS\n1\nTOTAL SETS\n1\nTOTAL DISTANCE\n5.00 km\nTOTAL DURATION\n30 mins\n")
                && text.contains("MAX SPEED\n10.00 km/h\n"));
        assertFalse(shadowOf(stats).getOptionsMenu().findItem(R.id.rm_calculator_action).isVisible());
    }

    /** A22: the 1RM calculator of the statistics menu estimates the one-rep max of weight x reps. */
    @Test
    public void rmCalculatorShowsTheEstimate() {
        DetailsActivity details = openDetails(0, 0);
        StatisticsActivity stats = openStatistics(details);
        shadowOf(stats).clickMenuItem(R.id.rm_calculator_action);
        TestSupport.idle();
        View dialog = ((DialogFragment) stats.getSupportFragmentManager().findFragmentByTag("dialogGoal")).getDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.rm_weight_et)).setText("99.75");
        dialog.findViewById(R.id.rm_increase_weight).performClick();   // + one increment of the exercise (0.25)
        ((EditText) dialog.findViewById(R.id.rm_reps_et)).setText("10");
        dialog.findViewById(R.id.calculate_rm).performClick();
        assertEquals("133.37 lbs", ((TextView) dialog.findViewById(R.id.rm_layout_result_weight)).getText().toString());
    }

    /** A23 (a), A24: a goal set from the exercise's goals tab shows its progress, then is edited and deleted from its row. */
    @Test
    public void goalOfTheExerciseIsSetShowsProgressThenIsEditedAndDeleted() {
        DetailsActivity details = openDetails(0, 0);
        logSet(details, "100", "10");
        String exerciseId = "" + AppContent.exerciseItem.getItemId();
        StatisticsActivity stats = openStatistics(details);
        ((ViewPager) stats.findViewById(R.id.container_stats)).setCurrentItem(1);
        TestSupport.idle();
        View goalsPage = statsPage(stats, 1);
        assertEquals(View.VISIBLE, goalsPage.findViewById(R.id.g_status_msg).getVisibility());

        shadowOf(stats).clickMenuItem(R.id.stats_goal_action);
        answerGoalDialog(stats, 0, "200");   // Max Weight, 200 lbs
        assertEquals(200f, Float.parseFloat(TestSupport.value("SELECT TARGET_VALUE FROM GOAL WHERE EXERCISE_ID = ? AND GOAL_TYPE = 1", exerciseId)) * 2.20462f, 0.01f);
        ListView goals = goalsPage.findViewById(R.id.g_lv);
        assertEquals("Max Weight\n100.00 lbs ( 50 % )\n200.00 lbs\n", TestSupport.texts(goals));
        assertEquals(View.GONE, goalsPage.findViewById(R.id.g_status_msg).getVisibility());

        chooseGoalOption(goals, 0);   // Edit
        answerGoalDialog(stats, 0, "125");
        assertEquals(125f, Float.parseFloat(TestSupport.value("SELECT TARGET_VALUE FROM GOAL WHERE EXERCISE_ID = ? AND GOAL_TYPE = 1", exerciseId)) * 2.20462f, 0.01f);
        assertEquals(80, ((ProgressBar) goals.getAdapter().getView(0, null, goals).findViewById(R.id.g_progress_bar)).getProgress());

        chooseGoalOption(goals, 1);   // Delete, then confirm
        TestSupport.clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, TestSupport.count("SELECT * FROM GOAL"));
        assertEquals(0, goals.getAdapter().getCount());
        assertEquals(View.VISIBLE, goalsPage.findViewById(R.id.g_status_msg).getVisibility());
    }

    // ---- helpers ----

    /** MainActivity -> Add Exercise -> category row -> exercise row -> DetailsActivity. */
    private static DetailsActivity openDetails(int categoryRow, int exerciseRow) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_add_exercise_action);
        SearchActivity search = TestSupport.follow(main, SearchActivity.class);
        ListView list = search.findViewById(R.id.search_listview);
        Object categories = list.getAdapter();
        TestSupport.clickRow(list, categoryRow);
        waitFor(() -> list.getAdapter() != categories);   // the category's exercises are loaded
        TestSupport.clickRow(list, exerciseRow);
        DetailsActivity details = TestSupport.follow(search, DetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.save).hasOnClickListeners());   // the Track tab is set up
        return details;
    }

    /** Enters weight and reps in the Track tab and taps Save. */
    private static void logSet(DetailsActivity details, String weight, String reps) {
        ((EditText) details.findViewById(R.id.training_log_weight)).setText(weight);
        ((EditText) details.findViewById(R.id.training_log_reps)).setText(reps);
        details.findViewById(R.id.save).performClick();
        TestSupport.idle();
    }

    /** In the open DialogGoal (category and exercise fixed): picks the type, enters the weight and taps Save. */
    private static void answerGoalDialog(StatisticsActivity stats, int type, String weight) {
        TestSupport.idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) stats.getSupportFragmentManager().findFragmentByTag("dialogGoal")).getDialog();
        ((Spinner) dialog.findViewById(R.id.g_typ_sp)).setSelection(type);
        TestSupport.idle();
        ((EditText) dialog.findViewById(R.id.g_value1_et)).setText(weight);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
    }

    /** Taps the goal row, then an option of the "Goal Options" dialog (0 Edit, 1 Delete). */
    private static void chooseGoalOption(ListView goals, int option) {
        goals.getAdapter().getView(0, null, goals).performClick();
        TestSupport.clickRow(findList(TestSupport.latestAlert().getWindow().getDecorView()), option);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static StatisticsActivity openStatistics(DetailsActivity details) {
        shadowOf(details).clickMenuItem(R.id.stats_action);
        StatisticsActivity stats = TestSupport.follow(details, StatisticsActivity.class);
        waitFor(() -> loaded(statsPage(stats, 0)) && loaded(statsPage(stats, 1)));
        return stats;
    }

    /** A page is set up once its background load shows its content. */
    private static boolean loaded(View page) {
        return page != null && page.findViewById(R.id.container).getVisibility() == View.VISIBLE;
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) TestSupport.idle();
        assertTrue("not loaded in time", done.getAsBoolean());
    }

    private static View statsPage(StatisticsActivity stats, int position) {
        ViewPager pager = stats.findViewById(R.id.container_stats);
        return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }
}
