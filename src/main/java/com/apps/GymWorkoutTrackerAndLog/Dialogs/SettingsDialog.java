/*
 * Builds one settings dialog whose contents depend on the fragment tag it is shown with. The tag
 * is mapped to a type from 1 to 7, which picks the title and the rows the adapter shows. A tap on
 * a row goes to setUpListItem, which acts according to the type. It changes the unit or weight
 * increment in the stored settings, toggles or sets the pin through SessionManager, opens a
 * further dialog, or starts a backup, restore or share through ExportImportClass. Local storage
 * actions first check the external storage permission and otherwise request it, and the permission
 * and activity results are delivered to the host activity.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.MainActivity;
import com.apps.GymWorkoutTrackerAndLog.Adapter.SettingsDialogAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.Other.ExportImportClass;
import com.apps.GymWorkoutTrackerAndLog.Other.FilePickerActivity;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

/*
 * Dialog to change settings and to backup/share exercise info
 */

public class SettingsDialog extends DialogFragment {

   /**
    * Which settings list this dialog shows, 1 to 7 as set from the tag in onCreateDialog;
    * setUpListItem branches on it.
    */
   int type;
   /**
    * Host activity saved on attach, used for toasts, permission calls and starting activities for
    * result.
    */
   Activity activity;

   /**
    * Titles indexed by type minus one, so type 1 shows the first entry and type 7 the last.
    */
   String[] title = {"Unit of Measure", "Default Weight Increment", "Pin", "Status", "Backup", "Restore", "Share"};

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      this.activity = activity;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      return super.onCreateView(inflater, container, savedInstanceState);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));

      // The dialog tag decides which settings list is shown
      if (getTag().equals("settingsDialogUnit")) {
         type = 1;
      } else if (getTag().equals("settingsDialogDWI")) {
         type = 2;
      } else if (getTag().equals("pinDialog")) {
         type = 3;
      } else if (getTag().equals("onOffDialog")) {
         type = 4;
      } else if (getTag().equals("backupDialog")) {
         type = 5;
      } else if (getTag().equals("restoreDialog")) {
         type = 6;
      } else if (getTag().equals("shareDialog")) {
         type = 7;
      }

      // The same type is passed to the adapter below, so the title and the rows always come from
      // the same case.
      builder.setTitle(title[type - 1]);

      View v = LayoutInflater.from(getActivity()).inflate(R.layout.settings_dialog, null);
      ListView listView = v.findViewById(R.id.settings_dialog_lv);
      listView.setAdapter(new SettingsDialogAdapter(getActivity(), type));

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows pass on only their position, and its meaning depends on type, e.g. position 1
            // is cloud storage for backup and share but the change-pin row for the security list.
            setUpListItem(position);
         }
      });

      builder.setView(v);
      builder.setNegativeButton("Cancel",
              new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int id) {
                 }
              });

      return builder.create();
   }

   /*
    * Pin dialog for setting or changing pin
    */

   private void showPinDialog(final int pinMode) {
      // pinMode 1 is change mode: the dialog is retitled and prefilled with the current pin; any
      // other value sets a new pin starting from an empty field.
      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));

      View v = LayoutInflater.from(getActivity()).inflate(R.layout.pin_code_dialog, null);
      final EditText pin_et = v.findViewById(R.id.pin_et);
      v.findViewById(R.id.pin_et_button).setVisibility(View.GONE);

      String title = "SET PIN CODE";
      if (pinMode == 1) {
         title = "CHANGE PIN CODE";
         pin_et.setText(SessionManager.getInstance().getPin() + "");
      }

      builder
              .setTitle(title)
              .setView(v)
              .setPositiveButton("SET", new DialogInterface.OnClickListener() {
                 // Left empty because the real handler is attached after show; a builder listener
                 // closes the dialog on every click, even on invalid input.
                 @Override
                 public void onClick(DialogInterface dialog, int which) {

                 }
              })
              .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialog, int id) {
                 }
              });

      // Create a dialog for changing or setting up the pin code
      final AlertDialog dialog = builder.create();
      // Shown before fetching the button, since AlertDialog creates its buttons when shown and
      // getButton would return null earlier.
      dialog.show();

      Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
      positiveButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            String pin = pin_et.getText().toString().trim();
            // Accepts only parsed values from 1000 to 9999: "0123" parses to 123 and is refused,
            // "1234" is saved; an empty field is refused before any parsing.
            if (pin.equals("") || Integer.parseInt(pin) <= 999 || Integer.parseInt(pin) >= 10000) {
               Toast.makeText(activity, "Please enter a pin of 4 digits", Toast.LENGTH_SHORT).show();
            } else {
               // Save new status and pin
               SessionManager.getInstance().setPinStatus(true);
               // Pin lock is switched on and the session marked logged in together with storing
               // the new pin.
               SessionManager.getInstance().setPin(Integer.parseInt(pin));
               MainActivity.isLoggedIn = true;

               Toast.makeText(activity, "Pin saved", Toast.LENGTH_SHORT).show();
               // Only this branch dismisses, so after a rejected pin the dialog stays open for
               // another try.
               dialog.dismiss();
            }
         }
      });
   }

   /**
    * Request codes for activity results; since the intents are started from the activity, its
    * onActivityResult receives them, not this fragment.
    */
   public static final int REQUEST_CODE_RESTORE = 14;
   public static final int REQUEST_FILE_PICKER = 80;
   /**
    * Codes for permission requests, whose results are likewise delivered to the activity.
    */
   public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
   public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 2;

   /*
    * Manage the selected item for the settings dialog, call functions depending on selected data
    */

   public static int Selected_Type = 0;

   /**
    * Types 5 to 7 are handled by separate ifs, outside the 4/3/else chain below. After their
    * action they also reach the final branch, which saves the settings unchanged, reloads the
    * database and dismisses.
    */
   public void setUpListItem(int position) {
      // Share
      if (type == 7)
         shareEx(position);
      // Import
      if (type == 6)
         importDb(position);
      // Backup
      if (type == 5) {
         exportDb(position);
         dismiss();
      }

      // Pin Settings
      if (type == 4) {
         // Row 0 turns the pin lock off; row 1 opens the set-pin dialog only while the lock is
         // off, so turning it on always goes through choosing a pin, and an already-on lock is
         // left as is.
         if (position == 0)
            SessionManager.getInstance().setPinStatus(false);
         else if (position == 1) {
            if (!SessionManager.getInstance().getPinStatus())
               showPinDialog(0);
         }

         dismiss();
      }

      // Security
      else if (type == 3) {
         // Going to next dialog
         if (position == 0) {
            // Row 0 opens a new instance of this class under the tag onOffDialog, which maps to
            // type 4, the on/off list.
            SettingsDialog dialog = new SettingsDialog();
            dialog.show(getActivity().getSupportFragmentManager(), "onOffDialog");
            dismiss();
         }
         // Showing the change pin dialog
         else if (position == 1) {
            // Changing the pin is allowed only while the lock is on; otherwise a toast is shown
            // and this dialog stays open.
            if (SessionManager.getInstance().getPinStatus()) {
               showPinDialog(1);
               dismiss();
            } else
               Toast.makeText(activity, "Pin may only be changed when pin lock feature is on", Toast.LENGTH_SHORT).show();
         }
      }

      // Any other settings
      else {
         Settings settings = LoadDatabase.getInstance().getSettings();

         // Set the database
         if (type == 1) {
            // The unit is the row index itself, so row 0 stores unit 0 and row 1 stores unit 1.
            if (position != settings.getUnit())
               settings.setUnit(position);
         } else if (type == 2) {
            // The increment is the string at the same index of AppContent.weightIncrement, parsed
            // as a float.
            settings.setDefaultWeightIncrement(Float.parseFloat(AppContent.weightIncrement[position]));
         }

         // The settings row is written and then all loaded data reloaded, so later reads through
         // LoadDatabase see the new values.
         UpdateDatabase.getInstance().updateSettings(settings);
         LoadDatabase.getInstance().refreshWholeDatabase();
         dismiss();
      }
   }

   private void shareEx(int position) {

      final ExportImportClass exportImportClass = new ExportImportClass(activity);

      // Local storage
      if (position == 0) {
         // Local sharing has three outcomes: if the permission is granted the export runs with
         // mode 3; if the rationale flag is set, as after an earlier denial, only a toast is
         // shown; otherwise the permission is requested and nothing is exported now.
         if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
               Toast.makeText(activity, "You have denied this permission.", Toast.LENGTH_LONG).show();
            } else {
               // No explanation needed, we can request the permission.
               Selected_Type = type;

               // Selected_Type is static and records the pending type before the request, since
               // the result reaches the activity after this dialog may already be dismissed.
               ActivityCompat.requestPermissions(activity,
                       new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
         } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 == PackageManager.PERMISSION_GRANTED) {
            exportImportClass.exportOperation(3);
         }
      }
      // Cloud storage
      else if (position == 1) {
         // Cloud sharing skips the permission check: the export call runs at once and the cloud
         // step 1000 ms later through a Handler on this thread.
         exportImportClass.exportOperation(4);

         new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               exportImportClass.exportOperationCloud(4);
            }
         }, 1000);
      }
   }

   // Manage importing
   private void importDb(int position) {
      // From local storage
      if (position == 0) {
         // Same permission flow as sharing, but the request carries code 2 while asking for
         // WRITE_EXTERNAL_STORAGE, so the activity receives a code distinct from the one backup
         // and share use.
         if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
               Toast.makeText(activity, "You have denied this permission.", Toast.LENGTH_LONG).show();
            } else {
               // No explanation needed, we can request the permission.
               Selected_Type = type;

               ActivityCompat.requestPermissions(activity,
                       new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            }
         } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 == PackageManager.PERMISSION_GRANTED) {
            // With permission granted, a local file is picked in FilePickerActivity, whose result
            // returns to the activity under REQUEST_FILE_PICKER.
            Intent i = new Intent(activity, FilePickerActivity.class);
            activity.startActivityForResult(i, REQUEST_FILE_PICKER);
         }
      }
      // From a file chosen through the system chooser
      else if (position == 1) {
         // Row 1 lets the user pick content of type application/x-sqlite3 from any supplying app
         // through a system chooser, returning under REQUEST_CODE_RESTORE.
         Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
         intent.setType("application/x-sqlite3");
         activity.startActivityForResult(Intent.createChooser(intent, "RESTORE"), REQUEST_CODE_RESTORE);
      }
   }

   // Manage exporting
   private void exportDb(int position) {
      // Backup follows the same pattern as sharing, with mode 1 for local storage and mode 2 for
      // cloud.
      ExportImportClass eic = new ExportImportClass(activity);

      // To local storage
      if (position == 0) {

         if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
               Toast.makeText(activity, "You have denied this permission.", Toast.LENGTH_LONG).show();
            } else {
               // No explanation needed, we can request the permission.
               Selected_Type = type;

               ActivityCompat.requestPermissions(activity,
                       new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
         } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                 == PackageManager.PERMISSION_GRANTED) {
            eic.exportOperation(1);
         }
      }
      // To cloud storage
      else if (position == 1) {
         // Unlike sharing, the cloud step here follows the export call immediately, with no delay.
         eic.exportOperation(2);
         eic.exportOperationCloud(2);
      }
   }
}
