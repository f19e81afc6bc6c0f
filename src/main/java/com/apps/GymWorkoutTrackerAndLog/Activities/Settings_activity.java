/*
 * Shows a list of settings in which each row's position picks an action: opening the subscription
 * or reminder screen, showing a SettingsDialog under a row-specific tag, or confirming a full data
 * reset. Backup, restore, share and pin flows start in SettingsDialog and return here through
 * onActivityResult and onRequestPermissionsResult, which use the request code and the static
 * SettingsDialog.Selected_Type to choose what runs next. A restore either imports a picked file
 * path through ExportImportClass or copies a content Uri's bytes over the database file on a
 * worker thread. Both a restore and a reset then reload LoadDatabase and restart MainActivity in a
 * cleared task. The ad banner loads only when the session has no subscription.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.SettingsDialog;
import com.apps.GymWorkoutTrackerAndLog.Other.ExportImportClass;
import com.apps.GymWorkoutTrackerAndLog.Other.FilePickerActivity;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.ReminderAndNotification.ReminderActivity;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.apps.GymWorkoutTrackerAndLog.Subscription.SubscriptionActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Settings_activity extends AppCompatActivity implements AdapterView.OnItemClickListener

{
    private static final String TAG = "Settings_activity";
    /**
     * The array order must match the case numbers in onItemClick, because a row's index picks its
     * action; for example, row 5, "Reset", runs showResetDialog, so inserting or moving an entry
     * shifts every later action.
     */
    private String[] items = {"Subscriptions (Remove ads)","Unit of Measure","Default Weight Increment",
            "Backup","Restore","Reset","Share","Pin","Reminder"};
    private ListView settings_lv;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Subscribed users get no banner request at all; the banner is only made visible inside
        // addBanner.
        if(!SessionManager.getInstance().getSubscription()) addBanner();
        init();
    }

    private void addBanner() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The view is made visible before the ad request, so it only takes space when an ad is
        // wanted.
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void init()
    {
        setUpToolBar();
        setUpListView();
    }
    private void setUpListView()
    {
        settings_lv = (ListView) findViewById(R.id.settings_lv);
        settings_lv.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item,items));
        settings_lv.setOnItemClickListener(this);
    }

    private void setUpToolBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_settings);
        toolbar.setTitle(R.string.settings);
        // setSupportActionBar must run first, otherwise getSupportActionBar on the next line has
        // no bar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The index i is the row position in items. Cases 1, 2, 3, 4, 6 and 7 all create a plain
        // SettingsDialog with no arguments, so the tag string passed to show is the only thing
        // that tells them apart.
        switch (i)
        {
            case 0:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
            case 1:
                SettingsDialog settingsDialog1 = new SettingsDialog();
                settingsDialog1.show(getSupportFragmentManager(),"settingsDialogUnit");
                break;
            case 2:
                SettingsDialog settingsDialog2 = new SettingsDialog();
                settingsDialog2.show(getSupportFragmentManager(),"settingsDialogDWI");
                break;
            case 3:
                SettingsDialog settingsDialog3 = new SettingsDialog();
                settingsDialog3.show(getSupportFragmentManager(),"backupDialog");
                break;
            case 4:
                SettingsDialog settingsDialog4 = new SettingsDialog();
                settingsDialog4.show(getSupportFragmentManager(),"restoreDialog");
                break;
            case 5:
                showResetDialog();
                break;
            case 6:
                SettingsDialog settingsDialog5 = new SettingsDialog();
                settingsDialog5.show(getSupportFragmentManager(),"shareDialog");
                break;
            case 7:
                SettingsDialog settingsDialog6 = new SettingsDialog();
                settingsDialog6.show(getSupportFragmentManager(),"pinDialog");
                break;
            case 8:
                startActivity(new Intent(this, ReminderActivity.class));
                break;
        }
    }

    /**
     * Asks for confirmation before erasing everything. Cancel does nothing beyond closing the
     * dialog.
     */
    private void showResetDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AlertDialogCustom));
        builder.setTitle("RESET");
        builder.setMessage("Do you want to erase all the data!");
        builder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The Handler is created on the UI thread, so after a 1000 ms delay the truncate,
                // reload and restart run on the main thread.
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        UpdateDatabase mUD = UpdateDatabase.getInstance();
                        mUD.truncateDB(getApplicationContext());
                        // The in-memory data is reloaded after truncation so that screens built
                        // from LoadDatabase do not show rows that no longer exist.
                        LoadDatabase.getInstance().refreshWholeDatabase();
                        Intent intent = new Intent(Settings_activity.this, MainActivity.class);
                        // CLEAR_TOP together with CLEAR_TASK drops the existing back stack, so no
                        // older screen holding stale data survives the reset.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(),"ALL DATA HAS BEEN RESET",Toast.LENGTH_SHORT).show();
                    }
                },1000);
            }
        });
        builder.setNegativeButton("Cancel",new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which){}
        });

        builder.create();
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // A result from the file picker carries a path extra and becomes restore type 0. A restore
        // result carries a content Uri and becomes type 1, and only when that Uri is present; a
        // result with no data is ignored without any message.
        if (requestCode == SettingsDialog.REQUEST_FILE_PICKER && resultCode == RESULT_OK) {
            restoreFile(intent,0);
        }
        else if (requestCode == SettingsDialog.REQUEST_CODE_RESTORE && resultCode == RESULT_OK) {
            if (intent.getData() != null) {
                restoreFile(intent,1);
            }
        }
    }

    /**
     * Works out a name to show and, for type 1, a type to check. It then asks the user to confirm,
     * because the restore overwrites the current data. For type 0, the path
     * "/sdcard/backup/gym.bak" gives the name "gym.bak", and no type is read.
     */
    private void restoreFile(final Intent data, final int type) {
        Uri uri;
        String displayName = "";
        String mimeType = "";
        String filePath = "";
        if(type == 1) {
            uri = data.getData();
            Cursor returnCursor =
                    getContentResolver().query(uri, null, null, null, null);
            if (returnCursor == null) {
                // Without a provider cursor, the name and the type both come from the Uri path. A
                // path ending "x.bak" yields "x.bak" and "bak", and restoreFromCloud accepts
                // "bak".
                displayName = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
                mimeType = uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1);
            } else {
                // The name is read by its column name and the type is asked of the provider, as
                // providers order their columns differently. An empty cursor leaves the name blank.
                if (returnCursor.moveToFirst())
                    displayName = returnCursor.getString(returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                mimeType = getContentResolver().getType(uri);
                returnCursor.close();
            }
        }
        else if(type == 0) {
            filePath = data.getStringExtra("file_path");
            displayName = filePath.substring(filePath.lastIndexOf("/") + 1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AlertDialogCustom));
        builder.setTitle("Restore");
        builder.setMessage("Do you want to restore from file : "
                + displayName + ". This will overwrite current data.");

        // The anonymous listener can only read effectively final locals, so the values chosen in
        // the branches above are copied into final variables here.
        final String finalFilePath = filePath;
        final String finalMimeType = mimeType;
        builder.setPositiveButton("Restore", new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The same type value chosen in onActivityResult decides whether a path import or
                // a Uri stream copy runs.
                if(type == 0) {
                    ExportImportClass eic = new ExportImportClass(Settings_activity.this);
                    eic.importOperation(finalFilePath);
                }
                else if(type == 1) {
                    restoreFromCloud(finalMimeType, data.getData());
                }
            }
        });
        builder.setNegativeButton("Cancel",new android.content.DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which){}
        });

        builder.create();
        builder.show();
    }

    private void restoreFromCloud(String mimeType, final Uri uri)
    {
        // Only the exact type "application/x-sqlite3" or the extension-derived "bak" pass the
        // check. Any other type reported by the provider shows the error dialog without touching
        // the database.
        boolean errorDetected = !mimeType.equals("application/x-sqlite3") && !mimeType.equals("bak");
        if (!errorDetected)
        {
            // Reading the stream and rewriting the database file happen on a worker thread, not
            // the UI thread. The outcome is shown on the UI thread once the restore has ended.
            new Thread(new Runnable() {
                // Starting MainActivity from this thread is allowed. The Toast, however, must be
                // posted to the UI thread, which is why runOnUiThread wraps it.
                @Override
                public void run() {
                    try {
                        InputStream stream = getContentResolver().openInputStream(uri);
                        restoreDB(stream);
                        // The database is reloaded only after restoreDB returns, so the cached
                        // data reflects the copied file.
                        LoadDatabase.getInstance().refreshWholeDatabase();
                        Intent intent = new Intent(Settings_activity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"File restored successfully",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    catch (IOException e)
                    {
                        // An IOException from opening or copying the stream skips the reload and
                        // the restart, and the user sees the error dialog on the UI thread
                        // instead.
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showErrorDialog();
                            }
                        });
                    }
                }
            }).start();
        } else {
            showErrorDialog();
        }
    }

    /**
     * Copies the stream one byte at a time over the file at the database path
     * "GymWorkoutTrackerandLog.exdb", replacing its previous contents. The finally block closes
     * both streams whether the copy ends normally or throws.
     */
    private void restoreDB(InputStream stream) throws IOException
    {
        int ch;
        FileOutputStream fStream = new FileOutputStream(getDatabasePath("GymWorkoutTrackerandLog.exdb").toString());
        try
        {
            while ((ch = stream.read()) != -1)
            {
                fStream.write(ch);
            }
        }
        finally
        {
            stream.close();
            fStream.close();
        }
    }

    /**
     * The dialog has no buttons, so the user closes it by cancelling it.
     */
    private void showErrorDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this,
                R.style.AlertDialogCustom));
        builder.setTitle("Restore");
        builder.setMessage("You have chosen wrong file! Please select a valid file to restore.");
        builder.create();
        builder.show();
    }

    /**
     * The app resumes an action that was waiting for a permission. When write access is granted,
     * Selected_Type 5 calls exportOperation(1) and 7 calls exportOperation(3). When read access is
     * granted and the type is 6, the file picker opens, and its result comes back to
     * onActivityResult as REQUEST_FILE_PICKER. A denial or an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        ExportImportClass eic;
        switch (requestCode)
        {
            case SettingsDialog.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    eic= new ExportImportClass(this);
                    if(SettingsDialog.Selected_Type == 5) {
                        eic.exportOperation(1);
                    }
                    else if(SettingsDialog.Selected_Type == 7) {
                        eic.exportOperation(3);
                    }
                }
                break;
            case SettingsDialog.MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    if(SettingsDialog.Selected_Type == 6)
                        startActivityForResult(new Intent(this, FilePickerActivity.class), SettingsDialog.REQUEST_FILE_PICKER);
                }
                break;
        }
    }
}
