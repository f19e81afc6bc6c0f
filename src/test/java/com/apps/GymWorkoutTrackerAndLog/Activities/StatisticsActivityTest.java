/*
 * Robolectric tests for the statistics screen, which is reached from an exercise's details screen
 * through its menu. Each test logs sets through the details screen or enters values in a dialog,
 * then checks what the screen shows: the totals list on pager page 0, the goals list on page 1,
 * toasts, and rows in the GOAL table. Both helpers, openStatistics and answerGoalDialog, expect a
 * statistics or details activity that is already running. openStatistics waits until both pages
 * have loaded, so every assertion reads finished pages.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static com.apps.GymWorkoutTrackerAndLog.TestSupport.chooseOption;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dialog;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.fragment;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.leaveBeforeLoadsEnd;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.loaded;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.openExercise;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.saveSet;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.showPage;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.start;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {
    /**
     * Id of the statistics ViewPager: index 0 is the totals page and index 1 is the goals page.
     */
    private static final int PAGER = R.id.container_stats;
    private static final String EXERCISE = "Alternating Dumbbell Front Raises";   // the first of the first category

    /** The statistics tab sums and ranks the sets logged in the Track tab (the seeded unit is lbs), of weights and of cardio. */
    @Test
    public void statisticsShowTotalsAndRecordsOfTheLoggedSets() {
        DetailsActivity details = openExercise(start(), "Shoulders", EXERCISE);
        saveSet(details, "100", "10");
        saveSet(details, "80", "5");

        // Two sets were saved: 100 x 10 and 80 x 5 lbs. That gives 1 workout, 2 sets, 10 + 5 = 15
        // reps and a volume of 100*10 + 80*5 = 1400.
        StatisticsActivity stats = openStatistics(details);
        String text = texts(fragment(stats, PAGER, 0).getView().findViewById(R.id.stat_details_lv));
        // The prefix up to "MAX WEIGHT" is compared whole, so the first four entries must appear
        // in exactly this order. The record entries after it are only checked for presence.
        assertEquals(text, "TOTAL WORKOUTS\n1\nTOTAL SETS\n2\nTOTAL REPS\n15\nTOTAL VOLUME\n1400.00 lbs\n", text.substring(0, text.indexOf("MAX WEIGHT")));
        // The max volume equals the total because both sets fall in one workout. The 1RM estimate
        // comes from the 100 x 10 set.
        assertTrue(text, text.contains("MAX WEIGHT\n100.00 lbs\n") && text.contains("MAX VOLUME\n1400.00 lbs\n")
                && text.contains("MAX REPS\n10\n") && text.contains("ESTIMATED 1RM\n133.37 lbs\n"));

        // A cardio exercise (first of the Cardio category): 5000 m in 30 minutes; it has no 1RM calculator.
        DetailsActivity run = openExercise(start(), "Cardio", "Cycling");
        ((EditText) run.findViewById(R.id.training_log_distance)).setText("5000");
        ((EditText) run.findViewById(R.id.training_log_time_min)).setText("30");
        // Save is clicked directly because saveSet takes a weight and reps, and a cardio set has
        // neither.
        run.findViewById(R.id.save).performClick();
        // This opens a fresh statistics screen for the cardio exercise alone. Its single set gives
        // 5000 m = 5.00 km in 30 mins, and 5 km / 0.5 h = 10.00 km/h.
        stats = openStatistics(run);
        text = texts(fragment(stats, PAGER, 0).getView().findViewById(R.id.stat_details_lv));
        assertTrue(text, text.startsWith("TOTAL WORKOUTS\n1\nTOTAL SETS\n1\nTOTAL DISTANCE\n5.00 km\nTOTAL DURATION\n30 mins\n")
                && text.contains("MAX SPEED\n10.00 km/h\n"));
        // For a cardio exercise the 1RM calculator menu item must be hidden.
        assertFalse(shadowOf(stats).getOptionsMenu().findItem(R.id.rm_calculator_action).isVisible());
    }

    /** The 1RM calculator of the statistics menu estimates the one-rep max of weight x reps. */
    @Test
    public void rmCalculatorShowsTheEstimate() {
        StatisticsActivity stats = openStatistics(openExercise(start(), "Shoulders", EXERCISE));
        shadowOf(stats).clickMenuItem(R.id.rm_calculator_action);
        // The calculator is looked up under the same "dialogGoal" name that the goal dialog uses.
        View dialog = dialog(stats, "dialogGoal").getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.rm_weight_et)).setText("99.75");
        // After the increment the weight is 99.75 + 0.25 = 100, so the result can be compared with
        // the statistics estimate.
        dialog.findViewById(R.id.rm_increase_weight).performClick();   // + one increment of the exercise (0.25)
        ((EditText) dialog.findViewById(R.id.rm_reps_et)).setText("10");
        dialog.findViewById(R.id.calculate_rm).performClick();
        // A weight of 100 and 10 reps gives the same 133.37 lbs that the statistics page reports
        // for the 100 x 10 set.
        assertEquals("133.37 lbs", ((TextView) dialog.findViewById(R.id.rm_layout_result_weight)).getText().toString());
    }

    /** A goal set from the exercise's goals tab shows its progress, then is edited and deleted from its row. */
    @Test
    public void goalOfTheExerciseIsSetShowsProgressThenIsEditedAndDeleted() {
        DetailsActivity details = openExercise(start(), "Shoulders", EXERCISE);
        saveSet(details, "100", "10");
        // The id is turned into a string because the query helper takes its bind arguments as
        // strings.
        String exerciseId = "" + AppContent.exerciseItem.getItemId();
        StatisticsActivity stats = openStatistics(details);
        View goalsPage = showPage(stats, PAGER, 1);
        // Before any goal exists, the status message on the goals page is shown.
        assertEquals(View.VISIBLE, goalsPage.findViewById(R.id.g_status_msg).getVisibility());

        shadowOf(stats).clickMenuItem(R.id.stats_goal_action);
        // Spinner position 0 is stored with GOAL_TYPE 1, as the query below shows.
        answerGoalDialog(stats, 0, "200");   // Max Weight, 200 lbs
        // The stored target is multiplied by 2.20462 and must come back to 200 lbs within 0.01.
        // This shows the target is kept in another unit and converted on display.
        assertEquals(200f, Float.parseFloat(value("SELECT TARGET_VALUE FROM GOAL WHERE EXERCISE_ID = ? AND GOAL_TYPE = 1", exerciseId)) * 2.20462f, 0.01f);
        ListView goals = goalsPage.findViewById(R.id.g_lv);
        // The row shows the type, the current max of 100 as a share of the target (100 / 200 = 50
        // %), and the target itself.
        assertEquals("Max Weight\n100.00 lbs ( 50 % )\n200.00 lbs\n", texts(goals));
        assertEquals(View.GONE, goalsPage.findViewById(R.id.g_status_msg).getVisibility());

        chooseOption(goals, 0, 0);   // Edit
        answerGoalDialog(stats, 0, "125");
        assertEquals(125f, Float.parseFloat(value("SELECT TARGET_VALUE FROM GOAL WHERE EXERCISE_ID = ? AND GOAL_TYPE = 1", exerciseId)) * 2.20462f, 0.01f);
        // The row is built fresh from the adapter, so the bar shows the edited target: 100 / 125 =
        // 80.
        assertEquals(80, ((ProgressBar) goals.getAdapter().getView(0, null, goals).findViewById(R.id.g_progress_bar)).getProgress());

        chooseOption(goals, 0, 1);   // Delete, then confirm
        // Delete only asks for confirmation; the goal is removed after the positive button is
        // pressed.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The table held just this one goal, so an empty table shows it was deleted.
        assertEquals(0, count("SELECT * FROM GOAL"));
        assertEquals(0, goals.getAdapter().getCount());
        // With no goals left, the status message comes back.
        assertEquals(View.VISIBLE, goalsPage.findViewById(R.id.g_status_msg).getVisibility());
    }

    // ---- helpers ----

    /** In the open DialogGoal (category and exercise fixed): picks the type, enters the weight and taps Save. */
    private static void answerGoalDialog(StatisticsActivity stats, int type, String weight) {
        // Category and exercise stay fixed in this dialog, so only the type and the value need
        // input.
        AlertDialog dialog = dialog(stats, "dialogGoal");
        ((Spinner) dialog.findViewById(R.id.g_typ_sp)).setSelection(type);
        // Pending work from the spinner selection is allowed to run before the value is typed.
        idle();
        ((EditText) dialog.findViewById(R.id.g_value1_et)).setText(weight);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save is allowed to finish before callers read the database or the list.
        idle();
    }

    /**
     * Opens statistics through the details screen's menu and returns once pages 0 and 1 have both
     * loaded. Tests that read either page rely on this wait.
     */
    private static StatisticsActivity openStatistics(DetailsActivity details) {
        shadowOf(details).clickMenuItem(R.id.stats_action);
        StatisticsActivity stats = follow(details, StatisticsActivity.class);
        waitFor(() -> loaded(stats, PAGER, 0) && loaded(stats, PAGER, 1));
        return stats;
    }

    /** Leaving the statistics screen while its pages still load closes it without a crash. */
    @Test
    public void leavingWhileThePagesLoadDoesNotCrash() {
        // No details screen is opened here, so the current exercise the statistics screen reads is
        // set directly from the first loaded exercise.
        AppContent.exerciseItem = LoadDatabase.getInstance().getExerciseItems().get(0).clone();
        assertTrue(leaveBeforeLoadsEnd(StatisticsActivity.class).isDestroyed());   // the user leaves during the wait
    }

    /** The 1RM calculator takes a lone decimal point in the weight field as no weight. */
    @Test
    public void rmCalculatorTakesALoneDecimalPointAsNoWeight() {
        StatisticsActivity stats = openStatistics(openExercise(start(), "Shoulders", EXERCISE));
        shadowOf(stats).clickMenuItem(R.id.rm_calculator_action);
        View dialog = dialog(stats, "dialogGoal").getWindow().getDecorView();
        EditText weight = dialog.findViewById(R.id.rm_weight_et);
        // A lone "." is not a number, so Calculate must refuse it with a toast rather than
        // compute.
        weight.setText(".");
        ((EditText) dialog.findViewById(R.id.rm_reps_et)).setText("10");
        dialog.findViewById(R.id.calculate_rm).performClick();
        assertEquals("Please provide valid weight and reps!", ShadowToast.getTextOfLatestToast());
        // The lone point counts as 0, so one increment gives 0.25.
        dialog.findViewById(R.id.rm_increase_weight).performClick();
        assertEquals("0.25", weight.getText().toString());
        weight.setText(".");
        // From 0 the decrement stops at 0.0 and does not go negative.
        dialog.findViewById(R.id.rm_decrease_weight).performClick();
        assertEquals("0.0", weight.getText().toString());
    }

    /** A lone decimal point as the goal's weight is no weight; the dialog says so and stores nothing. */
    @Test
    public void goalDialogTakesALoneDecimalPointAsNoWeight() {
        StatisticsActivity stats = openStatistics(openExercise(start(), "Shoulders", EXERCISE));
        shadowOf(stats).clickMenuItem(R.id.stats_goal_action);
        // The lone point is entered as a Max Weight goal, which must be refused with a toast and
        // leave the GOAL table empty.
        answerGoalDialog(stats, 0, ".");
        assertEquals("Please enter a weight", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM GOAL"));
    }
}
