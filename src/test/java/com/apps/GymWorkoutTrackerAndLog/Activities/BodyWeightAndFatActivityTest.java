/*
 * Runs the body weight and body fat screens end to end. Each screen is opened from the main menu,
 * values are entered on its Track page, and the results are checked in the database, the History
 * list and the Graph page. Weight is typed in pounds and compared in kilograms through Converter,
 * while fat is stored as entered. The helpers take the pager, field and button ids, so one body
 * serves both screens. Graph checks read the private fields time_series, goalSeries and mRenderer
 * by reflection. Tests that change the default locale restore it in finally.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.R;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.chooseOption;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dialog;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.fragment;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.logBody;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.showPage;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.start;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.touchAndDrag;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.track;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

/** Body weight and body fat screens, opened from the main menu (the fresh database has unit 1, lbs). */
@RunWith(RobolectricTestRunner.class)
public class BodyWeightAndFatActivityTest {
    /**
     * Pager ids of the two screens. The tests use page 0 as Track, 1 as History and 2 as Graph.
     */
    private static final int WEIGHT = R.id.container_bodyweight, FAT = R.id.container_bodyfat;

    /** A weight set with the +/- buttons is saved in kg and listed in the history. */
    @Test
    public void weightIsLoggedInKilograms() {
        BodyWeightActivity activity = open(R.id.main_body_weight_action, BodyWeightActivity.class);
        View track = track(activity, WEIGHT);
        EditText weight = track.findViewById(R.id.training_log_weight);
        weight.setText("170");
        track.findViewById(R.id.training_log_increase_weight).performClick();
        track.findViewById(R.id.training_log_increase_weight).performClick();
        track.findViewById(R.id.training_log_decrease_weight).performClick();
        // The step starts at 5: 170 + 5 + 5 - 5 = 175, shown with two decimals.
        assertEquals("175.00", weight.getText().toString());
        ((EditText) track.findViewById(R.id.training_log_comments)).setText("Morning");
        track.findViewById(R.id.save).performClick();
        idle();

        // The field is in lbs but the row holds kg, so the expected value is 175 lb converted,
        // within 0.001.
        assertEquals(Converter.poundToKilogram(175f), Float.parseFloat(value("SELECT WEIGHT FROM BODY_WEIGHT WHERE COMMENTS = 'Morning'")), 0.001);
        // TIME holds the save's epoch milliseconds, so it lies within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(value("SELECT TIME FROM BODY_WEIGHT"))) < 60000);
        assertEquals("Body weight details saved", ((TextView) activity.findViewById(R.id.error_tv2)).getText().toString());
        String history = texts(showPage(activity, WEIGHT, 1));
        // The history shows the entry back in lbs, together with its comment.
        assertTrue(history, history.contains("175.00 lbs\n") && history.contains("Morning"));
    }

    /** History rows show the change to the previous weigh-in; Edit loads a row into Track for Update, Delete removes it. */
    @Test
    public void weightHistoryEditsAndDeletes() {
        BodyWeightActivity activity = open(R.id.main_body_weight_action, BodyWeightActivity.class);
        View track = track(activity, WEIGHT);
        // Logs 180 two days ago and 175 today. The history then shows 175 with -5.00, its change
        // from 180.
        logBody(track, R.id.training_log_weight, "180", 2);
        logBody(track, R.id.training_log_weight, "175", 0);
        ListView history = showPage(activity, WEIGHT, 1).findViewById(R.id.body_weight_history_lv);
        assertTrue(texts(history), texts(history).contains("175.00 lbs\n-5.00 lbs\n"));
        // The older row is the one with the smallest TIME. Its TIME is kept to prove that Update
        // leaves it alone.
        String older = value("SELECT _id FROM BODY_WEIGHT WHERE TIME = (SELECT MIN(TIME) FROM BODY_WEIGHT)");
        String time = value("SELECT TIME FROM BODY_WEIGHT WHERE _id = ?", older);

        // Editing row 1 loads 180, the older weigh-in, so the history lists the newest first.
        // Option 0 is Edit, which turns the pager back to Track.
        chooseOption(history, 1, 0);
        assertEquals(0, ((ViewPager) activity.findViewById(WEIGHT)).getCurrentItem());
        assertEquals(180f, Float.parseFloat(((EditText) track.findViewById(R.id.training_log_weight)).getText().toString()), 0.01);
        ((EditText) track.findViewById(R.id.training_log_weight)).setText("182");
        track.findViewById(R.id.update).performClick();
        idle();
        // Update rewrote the same row with 182 lb converted to kg, and the next line shows its
        // time is unchanged.
        assertEquals(Converter.poundToKilogram(182f), Float.parseFloat(value("SELECT WEIGHT FROM BODY_WEIGHT WHERE _id = ?", older)), 0.001);
        assertEquals(time, value("SELECT TIME FROM BODY_WEIGHT WHERE _id = ?", older));
        // After the update, Track shows Save again.
        assertEquals(View.VISIBLE, track.findViewById(R.id.save).getVisibility());

        // Row 1 is still the older entry, because Update kept its time. Option 1 is Delete.
        chooseOption(history, 1, 1);
        assertEquals(0, count("SELECT * FROM BODY_WEIGHT WHERE _id = ?", older));
        assertEquals(1, count("SELECT * FROM BODY_WEIGHT"));
        assertEquals("Body weight record deleted", ((TextView) activity.findViewById(R.id.error_tv2)).getText().toString());
        // The open list itself drops to the one remaining row.
        assertEquals(1, history.getAdapter().getCount());
    }

    /** The graph plots all weigh-ins or the last month's; a goal saved in the settings adds the goal line. */
    @Test
    public void weightGraphShowsEntriesAndGoal() {
        // Logs 185 forty days ago, 180 two days ago and 175 today, then saves a goal of 170.
        Fragment graph = graphWithGoal(R.id.main_body_weight_action, BodyWeightActivity.class, WEIGHT, R.id.training_log_weight,
                R.id.body_weight_settings_action, "dialogBodyWeightSettings", R.id.bw_et2, "185", "180", "175", "170");
        assertGoal(graph, 170f, "Goal : 170.00 lbs");
        // The month view leaves out the entry forty days old, keeping 180 and 175.
        assertEquals(2, monthPoints(graph));
        // The goal line and title survive the switch to the month view.
        assertGoal(graph, 170f, "Goal : 170.00 lbs");
    }

    /** The settings dialog writes increment, goal (in kg) and "show on main screen"; + then uses the new increment. */
    @Test
    public void weightSettingsAreSaved() {
        BodyWeightActivity activity = open(R.id.main_body_weight_action, BodyWeightActivity.class);
        View track = track(activity, WEIGHT);
        AlertDialog settings = settings(activity, R.id.body_weight_settings_action, "dialogBodyWeightSettings");
        ((EditText) settings.findViewById(R.id.bw_et1)).setText("2.5");
        ((EditText) settings.findViewById(R.id.bw_et2)).setText("165");
        ((CheckBox) settings.findViewById(R.id.bw_ckbx1)).setChecked(true);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Body weight settings saved", ShadowToast.getTextOfLatestToast());
        // The single settings record is row _id 1. The ticked box is stored as VIEW_STATUS 1.
        assertEquals(1, count("SELECT * FROM BODY_WEIGHT_SETTINGS WHERE _id = 1 AND WEIGHT_INCREMENT = 2.5 AND VIEW_STATUS = 1"));
        // The goal, typed as 165 lbs, is stored in kg.
        assertEquals(Converter.poundToKilogram(165f), Float.parseFloat(value("SELECT GOAL_WEIGHT FROM BODY_WEIGHT_SETTINGS")), 0.001);
        ((EditText) track.findViewById(R.id.training_log_weight)).setText("150");
        track.findViewById(R.id.training_log_increase_weight).performClick();
        // + now adds the new increment: 150 + 2.5 = 152.50.
        assertEquals("152.50", ((EditText) track.findViewById(R.id.training_log_weight)).getText().toString());
    }

    /** A body fat value set with the +/- buttons is saved as entered and listed in the history. */
    @Test
    public void fatIsLogged() {
        BodyFatActivity activity = open(R.id.main_body_fat_action, BodyFatActivity.class);
        View track = track(activity, FAT);
        EditText fat = track.findViewById(R.id.training_log_fat);
        fat.setText("15");
        track.findViewById(R.id.training_log_increase_fat).performClick();
        track.findViewById(R.id.training_log_increase_fat).performClick();
        track.findViewById(R.id.training_log_decrease_fat).performClick();
        // Fat uses the same starting step of 5: 15 + 5 + 5 - 5 = 20.
        assertEquals("20.00", fat.getText().toString());
        ((EditText) track.findViewById(R.id.training_log_comments)).setText("Calipers");
        track.findViewById(R.id.save).performClick();
        idle();

        // Fat has no unit conversion, so the stored value matches exactly (delta 0).
        assertEquals(20f, Float.parseFloat(value("SELECT FAT FROM BODY_FAT WHERE COMMENTS = 'Calipers'")), 0f);
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(value("SELECT TIME FROM BODY_FAT"))) < 60000);
        assertEquals("Body fat details saved", ((TextView) activity.findViewById(R.id.error_tv2)).getText().toString());
        String history = texts(showPage(activity, FAT, 1));
        assertTrue(history, history.contains("20.00 %\n") && history.contains("Calipers"));
    }

    /** Body fat history: change to the previous entry, Edit then Update, Delete. */
    @Test
    public void fatHistoryEditsAndDeletes() {
        BodyFatActivity activity = open(R.id.main_body_fat_action, BodyFatActivity.class);
        View track = track(activity, FAT);
        logBody(track, R.id.training_log_fat, "22", 2);
        logBody(track, R.id.training_log_fat, "21", 0);
        ListView history = showPage(activity, FAT, 1).findViewById(R.id.body_fat_history_lv);
        // 21 today after 22 two days ago gives a change of -1.00 %.
        assertTrue(texts(history), texts(history).contains("21.00 %\n-1.00 %\n"));
        // Only the older row holds 22, so FAT = 22 finds its id.
        String older = value("SELECT _id FROM BODY_FAT WHERE FAT = 22");

        chooseOption(history, 1, 0);
        assertEquals(0, ((ViewPager) activity.findViewById(FAT)).getCurrentItem());
        // Edit fills the field with the float's plain text, 22.0, not the two-decimal form that
        // +/- write.
        assertEquals("22.0", ((EditText) track.findViewById(R.id.training_log_fat)).getText().toString());
        ((EditText) track.findViewById(R.id.training_log_fat)).setText("23");
        track.findViewById(R.id.update).performClick();
        idle();
        assertEquals(23f, Float.parseFloat(value("SELECT FAT FROM BODY_FAT WHERE _id = ?", older)), 0f);

        chooseOption(history, 1, 1);
        assertEquals(0, count("SELECT * FROM BODY_FAT WHERE _id = ?", older));
        assertEquals("Body Fat record deleted", ((TextView) activity.findViewById(R.id.error_tv2)).getText().toString());
        // After Delete the open history list holds one row.
        assertEquals(1, history.getAdapter().getCount());
    }

    /** The body fat graph, all or last month, with the goal line from the settings. */
    @Test
    public void fatGraphShowsEntriesAndGoal() {
        // Logs 24 forty days ago, 22 two days ago and 21 today, then saves a goal of 18 %.
        Fragment graph = graphWithGoal(R.id.main_body_fat_action, BodyFatActivity.class, FAT, R.id.training_log_fat,
                R.id.body_fat_settings_action, "dialogBodyFatSettings", R.id.bf_et2, "24", "22", "21", "18");
        assertGoal(graph, 18f, "Goal : 18.00 %");
        // The last month holds the 22 and 21 entries.
        assertEquals(2, monthPoints(graph));
    }

    /** The body fat settings dialog writes increment, goal and "show on main screen". */
    @Test
    public void fatSettingsAreSaved() {
        BodyFatActivity activity = open(R.id.main_body_fat_action, BodyFatActivity.class);
        View track = track(activity, FAT);
        AlertDialog settings = settings(activity, R.id.body_fat_settings_action, "dialogBodyFatSettings");
        ((EditText) settings.findViewById(R.id.bf_et1)).setText("0.5");
        ((EditText) settings.findViewById(R.id.bf_et2)).setText("12");
        ((CheckBox) settings.findViewById(R.id.bf_ckbx1)).setChecked(true);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("Body fat settings saved", ShadowToast.getTextOfLatestToast());
        // Unlike the weight goal, the fat goal is stored as typed. The row must also carry the new
        // increment and the ticked box.
        assertEquals(1, count("SELECT * FROM BODY_FAT_SETTINGS WHERE _id = 1 AND FAT_INCREMENT = 0.5 AND GOAL_FAT = 12 AND VIEW_STATUS = 1"));
        ((EditText) track.findViewById(R.id.training_log_fat)).setText("15");
        track.findViewById(R.id.training_log_increase_fat).performClick();
        // The new increment gives 15 + 0.5 = 15.50.
        assertEquals("15.50", ((EditText) track.findViewById(R.id.training_log_fat)).getText().toString());
    }

    // ---- helpers ----

    private static <T extends Activity> T open(int menuId, Class<T> screen) {
        // Each call starts its own MainActivity, so opening a screen twice gives a new instance
        // built after the entries logged in between.
        MainActivity main = start();
        shadowOf(main).clickMenuItem(menuId);
        return follow(main, screen);
    }

    private static AlertDialog settings(AppCompatActivity activity, int actionId, String tag) {
        // The settings dialog is opened from the screen's action menu and then found by its tag.
        shadowOf(activity).clickMenuItem(actionId);
        return dialog(activity, tag);
    }

    /**
     * Logs the first three values 40, 2 and 0 days ago, opens the screen again (a Graph page made before two entries existed is not
     * redrawn: changeGraph needs a chart), checks that its Graph page plots the three, then saves the last value as the goal.
     */
    private static Fragment graphWithGoal(int menuId, Class<? extends AppCompatActivity> screen, int pagerId, int valueId, int settingsId,
            String tag, int goalId, String... values) {
        View track = track(open(menuId, screen), pagerId);
        // The oldest value is forty days back, so the month view later leaves it out.
        logBody(track, valueId, values[0], 40);
        logBody(track, valueId, values[1], 2);
        logBody(track, valueId, values[2], 0);
        AppCompatActivity activity = open(menuId, screen);
        showPage(activity, pagerId, 2);
        // Advancing the main looper by 200 ms runs the page's delayed drawing before its series
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Fragment graph = fragment(activity, pagerId, 2);   // the chart stand-in draws nothing, so its series are read
        assertEquals(3, ((XYSeries) getField(graph, "time_series")).getItemCount());

        AlertDialog settings = settings(activity, settingsId, tag);
        ((EditText) settings.findViewById(goalId)).setText(values[3]);
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Gives the graph time to redraw with the goal line after the save.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return graph;
    }

    /** Taps the Graph page's month button: the number of points it then plots. */
    private static int monthPoints(Fragment graph) {
        graph.getView().findViewById(R.id.graph_month_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The count is taken after the delayed redraw, so it reflects the month filter.
        return ((XYSeries) getField(graph, "time_series")).getItemCount();
    }

    private static void assertGoal(Fragment graph, float goal, String title) {
        XYSeries goalLine = getField(graph, "goalSeries"), points = getField(graph, "time_series");
        // The goal line is a two-point level segment at the goal value.
        assertEquals(2, goalLine.getItemCount());
        assertEquals(goal, goalLine.getY(0), 0.01);
        assertEquals(goal, goalLine.getY(1), 0.01);
        // Its ends lie before the first entry and after the last, so the line spans every plotted
        // point.
        assertTrue(goalLine.getX(0) < points.getMinX() && goalLine.getX(1) > points.getMaxX());
        String shown = ((XYMultipleSeriesRenderer) getField(graph, "mRenderer")).getChartTitle();
        // The chart title leads with the goal text, for example "Goal : 170.00 lbs".
        assertTrue(shown, shown.startsWith(title));
    }

    /** With a decimal comma locale the Track page's prefilled value is saved, and + then - step it. */
    @Test
    public void decimalCommaLocaleSavesAndStepsThePrefilledValue() {
        Locale old = Locale.getDefault();
        // GERMANY uses a decimal comma. The default locale is shared by the whole test process,
        // hence the finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertSavesAndSteps(R.id.main_body_weight_action, BodyWeightActivity.class, WEIGHT, R.id.training_log_weight,
                    R.id.training_log_increase_weight, R.id.training_log_decrease_weight, "80", "BODY_WEIGHT");
            assertSavesAndSteps(R.id.main_body_fat_action, BodyFatActivity.class, FAT, R.id.training_log_fat,
                    R.id.training_log_increase_fat, R.id.training_log_decrease_fat, "20", "BODY_FAT");
        } finally {
            Locale.setDefault(old);
        }
    }

    /** After a month with one entry (the empty message), All draws the chart again; a touch at its right edge selects the latest. */
    @Test
    public void allRedrawsTheGraphAfterAnEmptyMonth() {
        assertAllAfterEmptyMonth(R.id.main_body_weight_action, BodyWeightActivity.class, WEIGHT, R.id.training_log_weight, "180", "175", "175.00 lbs\n");
        assertAllAfterEmptyMonth(R.id.main_body_fat_action, BodyFatActivity.class, FAT, R.id.training_log_fat, "22", "21", "21.00 %\n");
    }

    /** Logs value a day ago, opens the screen again (Track starts from it), saves it as shown, then taps + and -. */
    private static void assertSavesAndSteps(int menuId, Class<? extends AppCompatActivity> screen, int pagerId, int valueId, int plusId,
            int minusId, String value, String table) {
        // One entry a day ago; the screen opened again prefills Track with it, so Save must parse
        // that prefilled text.
        logBody(track(open(menuId, screen), pagerId), valueId, value, 1);
        View track = track(open(menuId, screen), pagerId);
        track.findViewById(R.id.save).performClick();
        idle();
        // Two rows: the one logged and the one saved from the prefilled value.
        assertEquals(2, count("SELECT * FROM " + table));
        track.findViewById(plusId).performClick();
        track.findViewById(minusId).performClick();
        // + then - returns to the value with a decimal point, for example 80.00, even though the
        // locale uses a comma.
        assertEquals(value + ".00", ((EditText) track.findViewById(valueId)).getText().toString());
    }

    /** Logs older 40 days ago and latest today, then on the Graph page taps month, then all, and touches the chart's right edge. */
    private static void assertAllAfterEmptyMonth(int menuId, Class<? extends AppCompatActivity> screen, int pagerId, int valueId,
            String older, String latest, String title) {
        View track = track(open(menuId, screen), pagerId);
        // Forty days back lies outside the month, leaving only today's entry in it.
        logBody(track, valueId, older, 40);
        logBody(track, valueId, latest, 0);
        AppCompatActivity activity = open(menuId, screen);
        View page = showPage(activity, pagerId, 2);
        ViewGroup graph = page.findViewById(R.id.graph);
        page.findViewById(R.id.graph_month_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // With a single entry in the month, the graph holder shows a TextView message instead of a
        // chart.
        assertTrue(graph.getChildAt(0) instanceof TextView);
        page.findViewById(R.id.graph_all_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // All puts a chart back as the holder's first child.
        assertTrue(graph.getChildAt(0) instanceof GraphicalView);
        GraphicalView chart = (GraphicalView) graph.getChildAt(0);
        // The last pixel column selects the newest entry, so the title leads with its value and
        // unit.
        touchAndDrag(chart, chart.getWidth() - 1);
        String shown = ((XYMultipleSeriesRenderer) getField(fragment(activity, pagerId, 2), "mRenderer")).getChartTitle();
        assertTrue(shown, shown.startsWith(title));
    }

    /** In a decimal-comma locale the settings dialogs show a stored goal with a point, and save it unchanged. */
    @Test
    public void settingsWithAGoalAreSavedUnchangedInADecimalCommaLocale() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            BodyWeightActivity weight = open(R.id.main_body_weight_action, BodyWeightActivity.class);
            AlertDialog settings = settings(weight, R.id.body_weight_settings_action, "dialogBodyWeightSettings");
            ((EditText) settings.findViewById(R.id.bw_et2)).setText("165");
            settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            settings = settings(weight, R.id.body_weight_settings_action, "dialogBodyWeightSettings");
            // The stored kg goal comes back as 165.00 lbs, written with a point and not a comma.
            assertEquals("165.00", ((EditText) settings.findViewById(R.id.bw_et2)).getText().toString());
            settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("Body weight settings saved", ShadowToast.getTextOfLatestToast());
            // Saving the shown text unchanged keeps the goal at 165 lb in kg.
            assertEquals(Converter.poundToKilogram(165f), Float.parseFloat(value("SELECT GOAL_WEIGHT FROM BODY_WEIGHT_SETTINGS")), 0.01);

            BodyFatActivity fat = open(R.id.main_body_fat_action, BodyFatActivity.class);
            settings = settings(fat, R.id.body_fat_settings_action, "dialogBodyFatSettings");
            ((EditText) settings.findViewById(R.id.bf_et2)).setText("12.5");
            settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            settings = settings(fat, R.id.body_fat_settings_action, "dialogBodyFatSettings");
            // The fat goal 12.5 is shown as 12.50.
            assertEquals("12.50", ((EditText) settings.findViewById(R.id.bf_et2)).getText().toString());
            settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("Body fat settings saved", ShadowToast.getTextOfLatestToast());
            // The re-save kept GOAL_FAT at 12.5.
            assertEquals(1, count("SELECT * FROM BODY_FAT_SETTINGS WHERE GOAL_FAT = 12.5"));
        } finally {
            Locale.setDefault(old);
        }
    }

    /** A lone decimal point is no increment (the dialog says so and stays open) and no goal. */
    @Test
    public void settingsTakeALoneDecimalPointAsNoValue() {
        BodyWeightActivity weight = open(R.id.main_body_weight_action, BodyWeightActivity.class);
        AlertDialog settings = settings(weight, R.id.body_weight_settings_action, "dialogBodyWeightSettings");
        ((EditText) settings.findViewById(R.id.bw_et1)).setText(".");
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A lone "." is no increment: a toast names the missing field, and the dialog stays open
        // to be corrected.
        assertEquals("Please enter a weight increment", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isShowing());
        ((EditText) settings.findViewById(R.id.bw_et1)).setText("2");
        ((EditText) settings.findViewById(R.id.bw_et2)).setText(".");
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // With a valid increment, a goal of "." is saved as 0.
        assertEquals(1, count("SELECT * FROM BODY_WEIGHT_SETTINGS WHERE WEIGHT_INCREMENT = 2 AND GOAL_WEIGHT = 0"));

        BodyFatActivity fat = open(R.id.main_body_fat_action, BodyFatActivity.class);
        settings = settings(fat, R.id.body_fat_settings_action, "dialogBodyFatSettings");
        ((EditText) settings.findViewById(R.id.bf_et1)).setText(".");
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a fat increment", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isShowing());
        ((EditText) settings.findViewById(R.id.bf_et1)).setText("2");
        ((EditText) settings.findViewById(R.id.bf_et2)).setText(".");
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The fat dialog follows the same rules: increment 2 and a goal of 0.
        assertEquals(1, count("SELECT * FROM BODY_FAT_SETTINGS WHERE FAT_INCREMENT = 2 AND GOAL_FAT = 0"));
    }

    /** On the Track pages a lone decimal point is no value to Save or to step with +/-. */
    @Test
    public void trackTakesALoneDecimalPointAsNoValue() {
        loneDecimalPointIsNoValue(open(R.id.main_body_weight_action, BodyWeightActivity.class), WEIGHT, R.id.training_log_weight,
                R.id.training_log_increase_weight, R.id.training_log_decrease_weight, "Please enter your body weight");
        loneDecimalPointIsNoValue(open(R.id.main_body_fat_action, BodyFatActivity.class), FAT, R.id.training_log_fat,
                R.id.training_log_increase_fat, R.id.training_log_decrease_fat, "Please enter your body fat");
    }

    private static void loneDecimalPointIsNoValue(Activity activity, int pagerId, int valueId, int plus, int minus, String message) {
        View track = track(activity, pagerId);
        EditText value = track.findViewById(valueId);
        value.setText(".");
        track.findViewById(R.id.save).performClick();
        // Save refuses "." and writes the screen's prompt into error_tv2.
        assertEquals(message, ((TextView) activity.findViewById(R.id.error_tv2)).getText().toString());
        track.findViewById(plus).performClick();
        // + takes "." as 0: 0 + 5 = 5.00.
        assertEquals("5.00", value.getText().toString());
        value.setText(".");
        track.findViewById(minus).performClick();
        // - from "." gives 0.00, not -5.00.
        assertEquals("0.00", value.getText().toString());
    }
}
