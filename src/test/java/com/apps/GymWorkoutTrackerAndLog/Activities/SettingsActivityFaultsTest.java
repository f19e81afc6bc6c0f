/*
 * Checks the reset and restore-from-chooser paths of Settings_activity under Robolectric. For
 * restore, a ContentProvider is registered for a test authority, and the chooser's result carries
 * a content Uri it serves. The test then taps the settings list, the options dialog and the
 * confirmation AlertDialog in that order. PickedFileProvider answers the query with one document
 * row, while EmptyQueryProvider gives the same columns with no row, so the restore question must
 * appear even when the cursor is empty. Reset is checked through its toast and the re-seeded
 * body-fat settings that LoadDatabase reads.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset and restore in Settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityFaultsTest {

    /** After a reset the body-fat settings row is there again, with its defaults. */
    @Test
    public void resetWritesTheBodyFatSettingsRowAgain() {
        // The activity is built directly, not reached from MainActivity.
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        // Row 5 is reset, and it asks for confirmation in an AlertDialog.
        clickRow(settings, 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idleFor moves the main looper's clock forward one second, so delayed work posted after
        // the reset runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("ALL DATA HAS BEEN RESET", ShadowToast.getTextOfLatestToast());
        // A fat increment of 5.0 shows that the body-fat settings row was written again with its
        // defaults.
        assertEquals(5.0f, LoadDatabase.getInstance().getBodyFatSettings().getFatIncrement(), 0f);
    }

    /** A backup picked through the chooser is accepted by its type, whatever the provider's column order. */
    @Test
    public void restoreFromTheChooserReadsTheNameAndTypeOfThePickedFile() throws IOException {
        // Creating the provider with this authority makes the content resolver send the picked
        // Uri's queries to it.
        Robolectric.buildContentProvider(PickedFileProvider.class).create("com.example.documents");
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        // The picked file holds a backup of today's data: a copy of the app's own database.
        Uri picked = Uri.parse("content://com.example.documents/document/backup.sqlite");
        // Opening the Uri now yields the bytes of the app's own database, so the restore reads a
        // valid SQLite file.
        shadowOf(settings.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream(Files.readAllBytes(settings.getDatabasePath("GymWorkoutTrackerandLog.exdb").toPath())));
        // Row 4 is restore, and option 1 of its dialog starts the chooser for a result.
        clickRow(settings, 4);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.settings_dialog_lv);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        // The intent started for a result is captured so that a reply can be delivered to it.
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();

        // receiveResult delivers RESULT_OK with the picked Uri as data, as a document picker
        // would.
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation names the file, taken from what the provider reports.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().contains("backup.sqlite"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The restore's success is seen only through its toast, so the test polls for it.
        TestSupport.waitFor(() -> "File restored successfully".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A provider that answers the chooser's query with no row still leads to the restore question. */
    @Test
    public void restoreFromTheChooserAsksAlsoWhenTheProviderGivesNoRow() {
        Robolectric.buildContentProvider(EmptyQueryProvider.class).create("com.example.empty");
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        clickRow(settings, 4);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.settings_dialog_lv);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();

        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.empty/document/backup.sqlite")));
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no row to read, the question still starts as usual.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().startsWith("Do you want to restore"));
    }

    /** A documents provider: the default document columns, with the type at index 1 and the flags at index 4. */
    public static class PickedFileProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The column order puts the MIME type at index 1 and the flags at index 4, so code
            // that reads by position and code that reads by name see different values.
            MatrixCursor cursor = new MatrixCursor(new String[]{"document_id", "mime_type", "_display_name", "last_modified", "flags", "_size"});
            // The display name "backup.sqlite" is what the confirmation message is expected to
            // contain.
            cursor.addRow(new Object[]{"backup.sqlite", "application/x-sqlite3", "backup.sqlite", 0L, 0, 4096L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // getType answers with the same MIME type as the row, so a type check passes whether
            // it uses the resolver or the cursor.
            return "application/x-sqlite3";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing writes through this provider, so insert, delete and update do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A provider whose query gives the columns but no row. */
    public static class EmptyQueryProvider extends PickedFileProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has the columns but a count of zero, so moveToFirst returns false.
            return new MatrixCursor(new String[]{"document_id", "mime_type", "_display_name", "last_modified", "flags", "_size"});
        }
    }

    private static void clickRow(Settings_activity settings, int row) {
        // Settings rows are tapped through the shared clickRow helper, using the settings
        // ListView.
        TestSupport.clickRow((ListView) settings.findViewById(R.id.settings_lv), row);
    }
}
