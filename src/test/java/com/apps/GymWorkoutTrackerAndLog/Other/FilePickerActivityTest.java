/*
 * Runs a restore from a device backup from start to finish. It copies the live database file into
 * the backup folder and then changes the unit setting, so only a real restore can bring the old
 * value back. The path goes through the Settings row, the restore list dialog and
 * FilePickerActivity, which hands the chosen path back to Settings. Settings asks for confirmation
 * and then imports the file. The backup must exist before the picker opens, because the picker
 * lists that folder.
 */
package com.apps.GymWorkoutTrackerAndLog.Other;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Activities.Settings_activity;
import com.apps.GymWorkoutTrackerAndLog.Database.DatabaseHelper;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings row "Restore", Device: a .bak chosen in the picker replaces the database. */
@RunWith(RobolectricTestRunner.class)
public class FilePickerActivityTest {

    @Test
    public void restoreThroughPicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow before any screen is built, since the backup folder
        // is on external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A copy of the database in the folder that device backups go to, then a change after it.
        int unit = LoadDatabase.getInstance().getSettings().getUnit();
        File folder = new File(Environment.getExternalStorageDirectory() + "/GymWorkoutTracker");
        folder.mkdirs();
        File bak = new File(folder, "01-01-2024-10-00-00.bak");
        // Copied before the setting change below, so the backup still holds the original unit.
        Files.copy(app.getDatabasePath(DatabaseHelper.DATABASE_NAME).toPath(), bak.toPath());
        Settings changed = LoadDatabase.getInstance().getSettings();
        // Flips a unit of 0 to 1 or 1 to 0; for example, a stored 0 becomes 1 here and must be 0
        // again at the end.
        changed.setUnit(1 - unit);
        UpdateDatabase.getInstance().updateSettings(changed);
        LoadDatabase.getInstance().refreshWholeDatabase();
        // Proves the change took hold, so the final check cannot pass without the restore.
        assertEquals(1 - unit, LoadDatabase.getInstance().getSettings().getUnit());

        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        ListView settings_lv = settings.findViewById(R.id.settings_lv);
        // Row 4 is Restore; the idle below lets its list dialog show.
        settings_lv.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        ListView restore_lv = ShadowDialog.getLatestDialog().findViewById(R.id.settings_dialog_lv);
        // Option 0 of that dialog is Device.
        restore_lv.performItemClick(null, 0, 0);

        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        // The result comes back under request code 80, which Settings matches in its result
        // handling.
        assertEquals(80, started.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        ListView file_picker_lv = picker.findViewById(R.id.file_picker_lv);
        // Row 0 is the backup written above.
        file_picker_lv.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(bak.getAbsolutePath(), result.getStringExtra("file_path"));

        // Delivers the picker's result to Settings as the framework would; the positive button
        // then confirms the import.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, result);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // importOperation copies on its own thread, then reloads on the UI thread.
        for (int i = 0; i < 200 && !"File is imported successfully".equals(ShadowToast.getTextOfLatestToast()); i++) {
            // Polls at most 200 times 50 ms, about 10 seconds, running main-thread work each
            // round.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("File is imported successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(unit, LoadDatabase.getInstance().getSettings().getUnit());
    }
}
