/*
 * Exercises DetailsActivity under Robolectric, each test reaching it from a fresh MainActivity
 * through the shared openExercise and saveSet helpers. Results are checked in three places: the
 * SQLite tables, read with count and value and often through the SETS query, the on-screen texts,
 * and the shared AppContent and SessionManager state. History edits, notes and exercise info are
 * driven through the AlertDialogs that latestAlert returns. Rest-timer tests start
 * BroadcastService themselves via runService and advance the main looper to move its countdown.
 * One test changes the JVM-wide default locale and restores it in a finally block.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Fragment.DetailsFragment;
import com.apps.GymWorkoutTrackerAndLog.Other.BroadcastService;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickRow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.day;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dialog;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.findEditText;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.latestAlert;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.openExercise;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.pick;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.saveSet;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.start;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.touchAndDrag;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of DetailsActivity, each started from MainActivity -> Add Exercise -> SearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * Tests append " AND …" clauses to SETS. The string ends after the closing bracket of the IN
     * subquery, so each added clause filters the outer LOG_DETAILS rows. The two ? parameters are
     * bound to the date string and the exercise name.
     */
    private static final String BENCH = "Barbell Bench Press";
    /** The set rows of today's log of an exercise, by name. */
    private static final String SETS = "SELECT * FROM LOG_DETAILS WHERE LOGS_ID IN (SELECT _id FROM LOGS WHERE DATE = ? AND "
            + "EXERCISE_ID = (SELECT _id FROM EXERCISE WHERE NAME = ?))";

    /** A weight set is logged (entered in lbs, stored in kg), then edited and deleted in the Track list. */
    @Test
    public void weightSetIsLoggedEditedAndDeleted() {
        // Each test calls start() for a new MainActivity, then goes through the category and
        // exercise pickers.
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSet(details, "100", "8");
        // 100 lbs is stored in kilograms: 100 × 0.45359237 ≈ 45.359, so the check uses a 0.01
        // tolerance instead of an exact float match.
        assertEquals(1, count(SETS + " AND ABS(WD - 45.36) < 0.01 AND RT = '8' AND UNIT = 0", day(0), BENCH));
        assertEquals("Exercise Saved", ((TextView) details.findViewById(R.id.error_tv2)).getText().toString());
        // As the expected strings show, texts gives each shown text followed by a newline. The row
        // therefore reads weight, unit, reps and "reps".
        assertTrue(texts(details.findViewById(R.id.detail)).contains("100.00\nlbs\n8\nreps"));
        assertTrue(texts(details.findViewById(R.id.left_drawer_list)).contains(BENCH + "\n1 sets"));

        // Tapping a set row loads it back into the entry boxes, and the weight shows in lbs again,
        // not the stored kg.
        clickRow((ListView) details.findViewById(R.id.detail), 0);
        assertEquals("100.00", text(details, R.id.training_log_weight));
        ((EditText) details.findViewById(R.id.training_log_reps)).setText("10");
        details.findViewById(R.id.update).performClick();
        idle();
        // Update rewrites the same row: reps change to 10 while the weight stays 45.36 kg.
        assertEquals(1, count(SETS + " AND ABS(WD - 45.36) < 0.01 AND RT = '10'", day(0), BENCH));

        clickRow((ListView) details.findViewById(R.id.detail), 0);
        details.findViewById(R.id.delete).performClick();
        idle();
        // Deleting the only set also removes its LOGS row, so no empty day log remains.
        assertEquals(0, count("SELECT * FROM LOG_DETAILS"));
        assertEquals(0, count("SELECT * FROM LOGS"));
        assertEquals("Set Deleted", ((TextView) details.findViewById(R.id.error_tv2)).getText().toString());
        // The empty-list text replaces the Track list once its last set is gone.
        assertEquals(View.VISIBLE, details.findViewById(R.id.blank_tv).getVisibility());
    }

    /** A cardio set is logged as distance, unit and "hh:mm:ss", then edited. */
    @Test
    public void cardioSetIsLoggedAndEdited() {
        // Cardio entries use distance, unit and time boxes instead of weight and reps.
        DetailsActivity details = openExercise(start(), "Cardio", "Cycling");
        ((EditText) details.findViewById(R.id.training_log_distance)).setText("12");
        ((Spinner) details.findViewById(R.id.training_log_distance_units)).setSelection(1);
        ((EditText) details.findViewById(R.id.training_log_time_min)).setText("40");
        details.findViewById(R.id.save).performClick();
        idle();
        // WD holds the distance as entered and RT the time as "hh:mm:ss". Only minutes were typed,
        // so RT is "00:40:00". Unit spinner index 1 is stored as UNIT 2.
        assertEquals(1, count(SETS + " AND WD = '12' AND RT = '00:40:00' AND UNIT = 2", day(0), "Cycling"));
        assertTrue(texts(details.findViewById(R.id.detail)).contains("12.00\nkm\n00:40:00"));

        clickRow((ListView) details.findViewById(R.id.detail), 0);
        // The stored time is split back into its boxes: 40 returns to the minutes box.
        assertEquals("40", text(details, R.id.training_log_time_min));
        ((EditText) details.findViewById(R.id.training_log_time_hour)).setText("1");
        ((Spinner) details.findViewById(R.id.training_log_distance_units)).setSelection(3);
        details.findViewById(R.id.update).performClick();
        idle();
        // Spinner index 3 is saved as UNIT 4, one above the index as before. The hour keeps the
        // single digit typed, which gives "1:40:00".
        assertEquals(1, count(SETS + " AND WD = '12' AND RT = '1:40:00' AND UNIT = 4", day(0), "Cycling"));
    }

    /** A note is added to a set from its comment button, then edited and deleted. */
    @Test
    public void noteOnASetIsAddedEditedAndDeleted() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSet(details, "100", "8");

        // The comment button of the first Track row opens an alert with a text box. Positive saves
        // it to LOG_DETAILS.COMMENT and shows a toast.
        clickNoteButton(details);
        findEditText(latestAlert().getWindow().getDecorView()).setText("Felt easy");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Felt easy", value("SELECT COMMENT FROM LOG_DETAILS"));
        assertEquals("Note Saved", ShadowToast.getTextOfLatestToast());

        // On a set that already has a note, the first alert shows the note. Its negative button
        // opens the edit alert, which latestAlert then returns.
        clickNoteButton(details);
        assertTrue(texts(latestAlert().getWindow().getDecorView()).contains("Felt easy"));
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        findEditText(latestAlert().getWindow().getDecorView()).setText("Go heavier");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Go heavier", value("SELECT COMMENT FROM LOG_DETAILS"));

        clickNoteButton(details);
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        // In the edit alert, neutral clears the note, leaving COMMENT as NULL rather than an empty
        // string.
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, count("SELECT * FROM LOG_DETAILS WHERE COMMENT IS NULL"));
    }

    /** Another exercise is chosen in the Select-Exercise dialog, and the drawer switches back to the first. */
    @Test
    public void exerciseIsSwitchedThroughTheSelectDialogAndTheDrawer() {
        DetailsActivity bench = openExercise(start(), "Chest", BENCH);
        saveSet(bench, "100", "8");

        // The list footer opens the Select-Exercise dialog. Its one list first shows categories
        // ("Back") and then that category's exercises ("Barbell Row").
        bench.findViewById(R.id.list_footer_l1).performClick();
        ListView dialogList = latestAlert().findViewById(R.id.details_dialog_list);
        pick(dialogList, "Back");
        pick(dialogList, "Barbell Row");
        // Choosing an exercise starts a new DetailsActivity, which follow picks up from the
        // shadow's started intents.
        DetailsActivity row = follow(bench, DetailsActivity.class);
        assertEquals("Barbell Row", row.getSupportActionBar().getTitle());
        saveSet(row, "80", "12");
        assertEquals(1, count(SETS + " AND RT = '12'", day(0), "Barbell Row"));

        ListView drawer = row.findViewById(R.id.left_drawer_list);
        // The drawer lists every exercise logged today with its set count, in the order they were
        // logged.
        assertEquals(BENCH + "\n1 sets\nBarbell Row\n1 sets\n", texts(drawer));
        // Tapping the first drawer row switches the current DetailsActivity to that exercise.
        // AppContent, the title and the Track list all follow, with no new activity.
        clickRow(drawer, 0);
        assertEquals(BENCH, AppContent.exerciseItem.getItemName());
        assertEquals(BENCH, row.getSupportActionBar().getTitle());
        assertTrue(texts(row.findViewById(R.id.detail)).contains("100.00\nlbs\n8\nreps"));
    }

    /** The History tab lists the day's sets; a set is edited there (with a note), its date opens DialogOne, and it is deleted. */
    @Test
    public void historyListsTheSetsAndEditsAndDeletesThem() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSet(details, "100", "8");
        ((TabLayout) details.findViewById(R.id.details_tabs)).getTabAt(1).select();
        idle();

        ListView history = details.findViewById(R.id.list_history);
        assertTrue(texts(history).contains("100.00\nlbs\n8\nreps"));
        // getView builds a row outside the ListView so the click listeners the adapter sets on its
        // parts can be fired.
        View day = history.getAdapter().getView(0, null, history);
        day.findViewById(R.id.list_item_logs).performClick();
        AlertDialog edit = latestAlert();
        ((EditText) edit.findViewById(R.id.training_log_reps)).setText("9");
        ((EditText) edit.findViewById(R.id.his_edit_notes)).setText("Slow reps");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // The History edit dialog rewrites reps and note on the same row and leaves the weight at
        // 45.36 kg.
        assertEquals(1, count(SETS + " AND ABS(WD - 45.36) < 0.01 AND RT = '9' AND COMMENT = 'Slow reps'", day(0), BENCH));

        // Saving rebuilds the list, so the list and its row are fetched again before further taps.
        history = details.findViewById(R.id.list_history);
        day = history.getAdapter().getView(0, null, history);
        // Tapping a day's header opens DialogOne as a fragment tagged "dialogOne".
        day.findViewById(R.id.list_item_header).performClick();
        idle();
        assertNotNull(details.getSupportFragmentManager().findFragmentByTag("dialogOne"));

        day.findViewById(R.id.list_item_logs).performClick();
        // Neutral in the edit dialog deletes the set, and the now empty LOGS row goes with it.
        clickDialogButton(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(0, count("SELECT * FROM LOG_DETAILS"));
        assertEquals(0, count("SELECT * FROM LOGS"));
    }

    /** In a decimal-comma locale the History edit dialog shows, steps and saves the weight with a '.'. */
    @Test
    public void historyEditStepsAndSavesTheWeightInACommaLocale() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSet(details, "100", "8");
        Locale old = Locale.getDefault();
        // The set is saved before the locale changes, so only the dialog's formatting and parsing
        // run under a decimal comma. Locale.setDefault is JVM-wide, hence the finally block.
        Locale.setDefault(Locale.GERMANY);
        try {
            AlertDialog edit = editHistorySet(details);
            edit.findViewById(R.id.training_log_increase_weight).performClick();
            edit.findViewById(R.id.training_log_decrease_weight).performClick();
            // One step up and one down return to the start value, still written "100.00" and not
            // "100,00".
            assertEquals("100.00", ((EditText) edit.findViewById(R.id.training_log_weight)).getText().toString());
            ((EditText) edit.findViewById(R.id.training_log_reps)).setText("9");
            clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        } finally {
            Locale.setDefault(old);
        }
        // The saved weight still parses back to 45.36 kg.
        assertEquals(1, count(SETS + " AND ABS(WD - 45.36) < 0.01 AND RT = '9'", day(0), BENCH));
    }

    /** A weight, reps or time box cleared in the History edit dialog is saved as 0. */
    @Test
    public void historyEditSavesClearedBoxesAsZero() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSet(details, "100", "8");
        AlertDialog edit = editHistorySet(details);
        ((EditText) edit.findViewById(R.id.training_log_weight)).setText("");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // An emptied weight box is stored as the text '0.0', and the reps stay 8.
        assertEquals(1, count(SETS + " AND WD = '0.0' AND RT = '8'", day(0), BENCH));
        edit = editHistorySet(details);
        ((EditText) edit.findViewById(R.id.training_log_reps)).setText("");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // An emptied reps box is stored as '0', and the weight stays at 0.0 from the previous
        // save.
        assertEquals(1, count(SETS + " AND WD = '0.0' AND RT = '0'", day(0), BENCH));

        DetailsActivity cycling = openExercise(start(), "Cardio", "Cycling");
        ((EditText) cycling.findViewById(R.id.training_log_distance)).setText("12");
        ((EditText) cycling.findViewById(R.id.training_log_time_min)).setText("40");
        cycling.findViewById(R.id.save).performClick();
        idle();
        edit = editHistorySet(cycling);
        ((EditText) edit.findViewById(R.id.training_log_time_hour)).setText("");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // An emptied hour box leaves the stored time at "00:40:00".
        assertEquals(1, count(SETS + " AND WD = '12' AND RT = '00:40:00'", day(0), "Cycling"));
    }

    /** In the History edit dialog a lone decimal point as weight counts as an empty box for +/- and Save. */
    @Test
    public void historyEditTakesALoneDecimalPointAsAnEmptyBox() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSet(details, "100", "8");
        AlertDialog edit = editHistorySet(details);
        EditText weight = edit.findViewById(R.id.training_log_weight);
        weight.setText(".");
        edit.findViewById(R.id.training_log_increase_weight).performClick();
        // With "." in the box, + starts from zero as with an empty box, giving 5.00 here.
        assertEquals("5.00", weight.getText().toString());
        weight.setText(".");
        edit.findViewById(R.id.training_log_decrease_weight).performClick();
        assertEquals("5.00", weight.getText().toString());   // as with an empty box, the last stepped value stays
        weight.setText(".");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Saving "." stores the same '0.0' as an emptied box.
        assertEquals(1, count(SETS + " AND WD = '0.0' AND RT = '8'", day(0), BENCH));
    }

    /** With sets on two days the Graph tab draws them, and a touch on the chart selects the nearest point. */
    @Test
    public void graphDrawsTheDaysAndSelectsTheTouchedPoint() {
        MainActivity main = start();
        ViewPager days = main.findViewById(R.id.container_main);
        // The test expects page 49999 to be the day before page 50000, so the first set goes on
        // the previous day.
        days.setCurrentItem(49999);
        saveSet(openExercise(main, "Chest", BENCH), "60", "10");
        days.setCurrentItem(50000);
        DetailsActivity details = openExercise(main, "Chest", BENCH);
        saveSet(details, "80", "5");

        ((TabLayout) details.findViewById(R.id.details_tabs)).getTabAt(2).select();
        idle();
        ((Spinner) details.findViewById(R.id.graph_spinner)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ViewGroup graph = details.findViewById(R.id.graph);
        GraphicalView chart = (GraphicalView) graph.getChildAt(0);
        // A touch at the right edge selects the newest point, today's 80 × 5. The chart title then
        // holds its value and the date in "dd MMM yyyy".
        touchAndDrag(chart, chart.getWidth() - 1);
        String today = new SimpleDateFormat("dd MMM yyyy").format(new Date());
        assertEquals("80.00 lbs\n" + today, graphRenderer(details).getChartTitle());
        touchAndDrag(chart, 0);
        // A touch at the left edge selects the older point, 60 lbs on the previous day.
        assertTrue(graphRenderer(details).getChartTitle().startsWith("60.00 lbs\n"));
    }

    /** Notes, increment, rest time and graph edited in DialogInfo are written to EXERCISE and shown. */
    @Test
    public void exerciseInfoIsEditedAndWritten() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        shadowOf(details).clickMenuItem(R.id.notes_action);
        // dialogInfo shows the stored info, and its negative button opens the edit alert.
        AlertDialog info = dialog(details, "dialogInfo");
        info.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AlertDialog edit = latestAlert();
        ((EditText) edit.findViewById(R.id.info_notes_et)).setText("Elbows in");
        ((Spinner) edit.findViewById(R.id.info_incr_sp)).setSelection(5);
        ((Spinner) edit.findViewById(R.id.info_graph_sp)).setSelection(2);
        ((EditText) edit.findViewById(R.id.info_rt_et)).setText("4000");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A rest time of 4000 is refused with the rt_error toast and leaves the edit alert open,
        // so the same alert can be saved again with 90.
        assertEquals(details.getString(R.string.rt_error), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.info_rt_et)).setText("90");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // Both spinners store one above the index chosen: index 5 gives INCREMENT 6 and index 2
        // gives GRAPH 3.
        assertEquals(1, count("SELECT * FROM EXERCISE WHERE NAME = ? AND NOTES = 'Elbows in' AND INCREMENT = 6 AND REST_TIMER = 90"
                + " AND GRAPH = 3", BENCH));
        // After the save the still-open info dialog shows the new values in their display form,
        // such as "2.5 lbs" and "Max Weight".
        String shown = texts(info.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Elbows in") && shown.contains("2.5 lbs") && shown.contains("90 Seconds") && shown.contains("Max Weight"));
    }

    /** The rest timer started from its dialog runs in BroadcastService, whose countdown shows on the menu. */
    @Test
    public void manualRestTimerCountsDownOnTheMenu() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        Dialog timer = restTimerDialog(details);
        ((EditText) timer.findViewById(R.id.training_log_reps)).setText("30");
        timer.findViewById(R.id.start).performClick();
        // SessionManager keeps the running countdown in milliseconds: 30 s → 30000.
        assertEquals(30000, SessionManager.getInstance().getTimerCount());

        // The alarm sound can be played here (Robolectric's player needs to be told the sound's length).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The listener collects each MediaPlayer's shadow as it is made, so the alarm player
        // created at the end of the countdown can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        BroadcastService service = runService();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // After 2.5 s of main-looper time the menu title shows two whole seconds taken off 30.
        assertEquals("28", restTimerTitle(details));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Once the countdown ends, the title returns to "Rest Timer" and the service has stopped
        // itself.
        assertEquals("Rest Timer", restTimerTitle(details));
        assertTrue(shadowOf(service).isStoppedBySelf());
        Vibrator vibrator = (Vibrator) details.getSystemService(Context.VIBRATOR_SERVICE);
        // The end alarm vibrates for 1000 ms and starts the first player created.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    /** With auto-start ticked in the timer dialog, saving a set starts the countdown of the rest time set there. */
    @Test
    public void savedSetAutoStartsTheRestTimer() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSetWithAutoStart(details);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("20", restTimerTitle(details));
    }

    // ---- helpers ----

    private static String text(DetailsActivity details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    /** Shows the History tab and taps the first set of its first day, which opens the edit dialog. */
    private static AlertDialog editHistorySet(DetailsActivity details) {
        ((TabLayout) details.findViewById(R.id.details_tabs)).getTabAt(1).select();
        // Lets the History page build before its list is read. Selecting the tab again when it is
        // already shown is harmless.
        idle();
        ListView history = details.findViewById(R.id.list_history);
        history.getAdapter().getView(0, null, history).findViewById(R.id.list_item_logs).performClick();
        return latestAlert();
    }

    /** Taps the comment button of the first set in the Track list. */
    private static void clickNoteButton(DetailsActivity details) {
        ListView list = details.findViewById(R.id.detail);
        list.getAdapter().getView(0, null, list).findViewById(R.id.log_details_1_a).performClick();
        idle();
    }

    /** The renderer of the Graph page, whose chart title names the selected point (the stand-in draws nothing). */
    private static XYMultipleSeriesRenderer graphRenderer(DetailsActivity details) {
        // The Graph page is the DetailsFragment whose "section_number" argument is 3. Its private
        // mRenderer field is read by reflection, and AssertionError is thrown when no such page
        // exists.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailsFragment && f.getArguments().getInt("section_number") == 3) return ReflectionHelpers.getField(f, "mRenderer");
        }
        throw new AssertionError("no graph page");
    }

    /** Runs, as the system does, the BroadcastService that the app started last. */
    /** Ticks auto-start in the timer dialog with 20 s (two + taps), closes it, saves a set and runs the countdown service it starts. */
    private static void saveSetWithAutoStart(DetailsActivity details) {
        Dialog timer = restTimerDialog(details);
        // The auto-start box is ticked, and two + taps set 20 s. Closing the dialog before the
        // save lets the rest time be stored, and the save then starts BroadcastService.
        timer.findViewById(R.id.auto_start_ctv).performClick();
        timer.findViewById(R.id.training_log_increase_reps).performClick();
        timer.findViewById(R.id.training_log_increase_reps).performClick();
        timer.dismiss();
        idle();
        saveSet(details, "100", "8");
        runService();
    }

    /** Opens the rest timer dialog from the menu, as a tap does. */
    private static Dialog restTimerDialog(DetailsActivity details) {
        shadowOf(details).clickMenuItem(R.id.rest_timer_action);
        return dialog(details, "dialogRestTimer");
    }

    /**
     * Takes the next service intent recorded by the shadow application, so each call consumes one
     * start. It checks that the intent is for BroadcastService, then creates the service with it
     * and delivers one start command (flags 0, start id 1).
     */
    private static BroadcastService runService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BroadcastService.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(BroadcastService.class, intent).create().startCommand(0, 1).get();
    }

    private static String restTimerTitle(DetailsActivity details) {
        // Menu item 0 of the details toolbar shows the seconds left while a countdown runs, and
        // "Rest Timer" otherwise.
        return ((Toolbar) details.findViewById(R.id.app_toolbar_details)).getMenu().getItem(0).getTitle().toString();
    }

    /** The alarm at the end of the rest timer plays on both sides, at the volume set in the timer dialog. */
    @Test
    public void restTimerAlarmPlaysOnBothSides() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        Dialog timer = restTimerDialog(details);
        ((SeekBar) timer.findViewById(R.id.vol_seek_bar)).setProgress(75);
        ((EditText) timer.findViewById(R.id.training_log_reps)).setText("1");
        timer.findViewById(R.id.start).performClick();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        runService();
        // Two seconds cover the whole 1 s countdown, so the alarm has played before the volumes
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0.75f, players.get(0).getLeftVolume(), 0.001f);
        assertEquals(0.75f, players.get(0).getRightVolume(), 0.001f);
    }

    /** The timer dialog reopened on a running timer just after it was closed ends its countdown at 0 (it showed no time, forever). */
    @Test
    public void restTimerReopenedRightAfterClosingEndsItsCountdown() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        Dialog timer = restTimerDialog(details);
        ((EditText) timer.findViewById(R.id.training_log_reps)).setText("30");
        timer.findViewById(R.id.start).performClick();
        timer.dismiss();   // closing stores the exercise's rest time (0) as time left, until the service's next tick
        idle();

        timer = restTimerDialog(details);
        // Three seconds let the reopened dialog see the finished countdown. The box is then
        // enabled again and shows SessionManager's rest time rather than a fixed number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        EditText field = timer.findViewById(R.id.training_log_reps);
        assertTrue(field.isEnabled());
        assertEquals(SessionManager.getInstance().getRestTimer() + "", field.getText().toString());
    }

    /** Cancel in the timer dialog reopened on a running timer shows the default rest time and keeps it. */
    @Test
    public void cancelInTheReopenedRestTimerKeepsTheDefaultRestTime() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        saveSetWithAutoStart(details);

        Dialog timer = restTimerDialog(details);
        timer.findViewById(R.id.cancel).performClick();
        // Cancel on the reopened dialog shows the default 20 s set before the save, and closing
        // keeps 20 in SessionManager.
        assertEquals("20", ((EditText) timer.findViewById(R.id.training_log_reps)).getText().toString());
        timer.dismiss();
        idle();
        assertEquals(20, SessionManager.getInstance().getRestTimer());
    }

    /** Closing the timer dialog while its countdown runs keeps the default rest time, not the seconds left. */
    @Test
    public void closingTheRunningRestTimerKeepsTheDefaultRestTime() {
        DetailsActivity details = openExercise(start(), "Chest", BENCH);
        Dialog timer = restTimerDialog(details);
        // Two + taps set 20 s. After 3 s of countdown the dialog is closed, and the stored rest
        // time must stay 20, not the seconds left.
        timer.findViewById(R.id.training_log_increase_reps).performClick();
        timer.findViewById(R.id.training_log_increase_reps).performClick();
        timer.findViewById(R.id.start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        timer.dismiss();
        idle();
        assertEquals(20, SessionManager.getInstance().getRestTimer());
    }
}
