package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickRow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.day;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.findEditText;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.latestAlert;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.start;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings list, opened from the main menu; each row opens its SettingsDialog. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void freshFileProvider() throws ReflectiveOperationException {
        // FileProvider keeps its roots in a static map; a real process starts without it, and each test has new folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Unit of Measure, Metric, is written to SETTINGS.UNIT (the fresh database is Imperial). */
    @Test
    public void unitIsWritten() {
        Settings_activity settings = open(start());
        row(settings, 1);
        option(0);
        assertEquals("0", value("SELECT UNIT FROM SETTINGS"));
        assertEquals(0, LoadDatabase.getInstance().getSettings().getUnit());
    }

    /** Default Weight Increment, 2.5, is written to SETTINGS.DEFAULT_WEIGHT_INCREMENT. */
    @Test
    public void defaultIncrementIsWritten() {
        Settings_activity settings = open(start());
        row(settings, 2);
        option(5);
        assertEquals(1, count("SELECT * FROM SETTINGS WHERE DEFAULT_WEIGHT_INCREMENT = 2.5"));
        assertEquals(2.5f, LoadDatabase.getInstance().getSettings().getDefaultWeightIncrement(), 0f);
    }

    /** Backup to the device asks for storage, then copies the database to a .bak; Cloud shares a copy through the FileProvider. */
    @Test
    public void backupToDeviceAndCloud() throws Exception {
        Settings_activity settings = open(start());
        row(settings, 3);
        option(0);
        assertEquals(WRITE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        settings.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "Backup is created to GymWorkoutTracker Folder".equals(ShadowToast.getTextOfLatestToast()));
        File[] baks = folder().listFiles((dir, name) -> name.endsWith(".bak"));
        assertEquals(1, baks.length);
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(baks[0].getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(count("SELECT * FROM EXERCISE"), copy.rawQuery("SELECT * FROM EXERCISE", null).getCount());
        copy.close();

        row(settings, 3);
        option(1);
        File shared = sharedFile(settings, shared(settings, "application/x-sqlite3"));
        long size = settings.getDatabasePath("GymWorkoutTrackerandLog.exdb").length();
        waitFor(() -> shared.length() == size);
    }

    /** Reset empties every table, seeds it again and restarts MainActivity. */
    @Test
    public void resetEmptiesAndReseeds() {
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.main_comment_action);
        AlertDialog comment = latestAlert();
        findEditText(comment.getWindow().getDecorView()).setText("Leg day");
        comment.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        int exercises = count("SELECT * FROM EXERCISE");
        Settings_activity settings = open(main);
        row(settings, 1);
        option(0);
        assertEquals(1, count("SELECT * FROM COMMENT_WORKOUT"));

        row(settings, 5);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("ALL DATA HAS BEEN RESET", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("SELECT * FROM COMMENT_WORKOUT"));
        assertEquals("1", value("SELECT UNIT FROM SETTINGS"));
        assertEquals(exercises, count("SELECT * FROM EXERCISE"));
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Share writes the CSV of sets, body weights and body fats to the device folder, and sends it as text/csv. */
    @Test
    public void shareCsvToDeviceAndCloud() throws Exception {
        // A set, a weigh-in and a body fat of today, as the Track pages write them (the unit is lbs).
        insertTodaysSetWeightAndFat("Morning", "Calipers");
        ExerciseItem exercise = LoadDatabase.getInstance().getExerciseItems().get(0);
        String today = new SimpleDateFormat("MMM dd yyyy").format(new java.util.Date());
        String[] expected = {"EXERCISE DETAILS", today + "," + exercise.getItemName() + ",", ",132.28,10\n",
                "BODY WEIGHT DETAILS", today + ",176.37,Morning\n", "BODY FAT DETAILS", today + ",18.50 %,Calipers\n"};

        Settings_activity settings = saveCsvToDevice(expected);

        row(settings, 6);
        synchronized (LoadDatabase.class) {
            option(1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        File shared = sharedFile(settings, shared(settings, "text/csv"));
        waitFor(() -> containsAll(new String(readFile(shared), StandardCharsets.UTF_8), expected));
    }

    /** The PIN is set (4 digits only), asked at the next start, changed, and turned off. */
    @Test
    public void pinOnChangeAndOff() {
        Settings_activity settings = open(start());
        row(settings, 7);
        option(0);
        option(1);
        AlertDialog pin = latestAlert();
        ((EditText) pin.findViewById(R.id.pin_et)).setText("123");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a pin of 4 digits", ShadowToast.getTextOfLatestToast());
        assertFalse(SessionManager.getInstance().getPinStatus());
        ((EditText) pin.findViewById(R.id.pin_et)).setText("4321");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Pin saved", ShadowToast.getTextOfLatestToast());
        assertTrue(SessionManager.getInstance().getPinStatus() && MainActivity.isLoggedIn);
        assertEquals(4321, SessionManager.getInstance().getPin());
        MainActivity.isLoggedIn = false;
        MainActivity next = start();
        assertEquals(LockScreen.class.getName(), shadowOf(next).getNextStartedActivityForResult().intent.getComponent().getClassName());

        row(settings, 7);
        option(1);
        pin = latestAlert();
        assertEquals("4321", ((EditText) pin.findViewById(R.id.pin_et)).getText().toString());
        ((EditText) pin.findViewById(R.id.pin_et)).setText("5678");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(5678, SessionManager.getInstance().getPin());

        row(settings, 7);
        option(0);
        option(0);
        assertFalse(SessionManager.getInstance().getPinStatus());
        MainActivity.isLoggedIn = false;
        next = start();
        ShadowActivity.IntentForResult started = shadowOf(next).getNextStartedActivityForResult();
        assertFalse(started != null && started.intent.getComponent().getClassName().equals(LockScreen.class.getName()));
    }

    // ---- helpers ----

    /** A set of 60 x 10 on the first exercise, a weigh-in of 80 kg and a body fat of 18.5 %, all today, then the reload. */
    private static void insertTodaysSetWeightAndFat(String weightNote, String fatNote) {
        ExerciseItem exercise = LoadDatabase.getInstance().getExerciseItems().get(0);
        int logId = (int) UpdateDatabase.getInstance().insertLogs(new Logs(0, exercise.getItemId(), day(0)));
        UpdateDatabase.getInstance().insertLogDetails(new LogsDetails(logId, "60", "10", 0, null));
        UpdateDatabase.getInstance().insertBodyWeight(new BodyWeight(80f, "" + System.currentTimeMillis(), weightNote));
        UpdateDatabase.getInstance().insertBodyFat(new BodyFat(18.5f, "" + System.currentTimeMillis(), fatNote));
        LoadDatabase.getInstance().refreshWholeDatabase();
    }

    /** Opens Settings from the start, taps Share and "save to device", and waits until the CSV file holds {@code expected}. */
    private static Settings_activity saveCsvToDevice(String... expected) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        Settings_activity settings = open(start());
        row(settings, 6);
        // The tap also reloads the database, settings first as unit 0. Holding LoadDatabase's lock
        // keeps the CSV writer thread at its first getInstance() until that reload is done.
        synchronized (LoadDatabase.class) {
            option(0);
        }
        waitFor(() -> "CSV File is created to GymWorkoutTracker Folder".equals(ShadowToast.getTextOfLatestToast()));
        File csv = folder().listFiles((dir, name) -> name.endsWith(".csv"))[0];
        waitFor(() -> containsAll(new String(readFile(csv), StandardCharsets.UTF_8), expected));
        return settings;
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory() + "/GymWorkoutTracker");
    }

    private static Settings_activity open(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_settings_action);
        return follow(main, Settings_activity.class);
    }

    private static void row(Settings_activity settings, int row) {
        clickRow((ListView) settings.findViewById(R.id.settings_lv), row);
    }

    /** Taps a row of the SettingsDialog shown last. */
    private static void option(int position) {
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.settings_dialog_lv), position);
    }

    /** The ACTION_SEND that the chooser started last carries, checked for its type and the app's FileProvider. */
    private static Intent shared(Settings_activity settings, String type) {
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals("com.apps.GymWorkoutTrackerAndLog.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        return send;
    }

    /** The shared file, found through the app's FileProvider by the name it reports, as a receiving app finds it. */
    private static File sharedFile(Settings_activity settings, Intent send) {
        Cursor cursor = settings.getContentResolver().query((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null);
        cursor.moveToFirst();
        File file = new File(settings.getExternalCacheDir(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        cursor.close();
        return file;
    }

    private static byte[] readFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private static boolean containsAll(String text, String... parts) {
        for (String part : parts) if (!text.contains(part)) return false;
        return true;
    }

    /** The shared CSV keeps its columns on a device with decimal commas, and with a comma or a line break in a comment. */
    @Test
    public void shareCsvKeepsItsColumns() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            insertTodaysSetWeightAndFat("Morning, fasted", "Calipers\n3 sites");

            saveCsvToDevice(",132.28,10\n", ",176.37,\"Morning, fasted\"\n", ",18.50 %,\"Calipers\n3 sites\"\n");
        } finally {
            Locale.setDefault(old);
        }
    }
}
