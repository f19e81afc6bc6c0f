/*
 * Exports the app's data as a database backup (.bak) or a CSV summary, shares the exported file,
 * and imports a backup. exportOperation chooses the folder and sets the shared filename field.
 * Then, on a worker thread, it either copies the database file or calls shareOperation, which
 * writes the CSV from LoadDatabase's lists. exportOperationCloud reads the same filename field, so
 * it must come after an exportOperation call. importOperation copies a .bak file over the database
 * and reloads LoadDatabase. Progress dialogs are closed by a fixed 1000 ms timer.
 */
package com.apps.GymWorkoutTrackerAndLog.Other;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.Settings_activity;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.DatabaseHelper;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeightSettings;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Goal;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.Object.WorkoutComment;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class ExportImportClass {

    /**
     * Section titles written in the fourth CSV column above each block.
     */
    private final String OFFSET_1 = "EXERCISE DETAILS";
    private final String OFFSET_2 = "BODY WEIGHT DETAILS";
    private final String OFFSET_3 = "BODY FAT DETAILS";

    /**
     * DEVICE and CLOUD produce a .bak copy of the database; SHARE_DEVICE and SHARE_CLOUD produce a
     * .csv file. The DEVICE variants write to a folder on external storage, and the CLOUD variants
     * write to the app's external cache directory.
     */
    private final int DEVICE = 1;
    private final int CLOUD = 2;
    private final int SHARE_DEVICE = 3;
    private final int SHARE_CLOUD = 4;

    /**
     * Reset from context.getDatabasePath before every copy in either direction.
     */
    public static String DB_FILEPATH;
    /**
     * Set by exportOperation and read by shareOperation and exportOperationCloud, so it holds the
     * path of the most recent export.
     */
    private String filename;
    private Context context;

    private Settings settings;
    /**
     * References taken from the LoadDatabase singleton by initialize(), on the CSV writer thread.
     */
    private ArrayList<CategoryItem> categoryItems;
    private ArrayList<ExerciseItem> exerciseItems;
    private ArrayList<Logs> logs;
    private ArrayList<LogsDetails> logsDetails;
    private ArrayList<Goal> goals;
    private ArrayList<WorkoutComment> workoutComments;
    private ArrayList<BodyWeight> bodyWeights;
    private BodyWeightSettings bodyWeightSettings;
    private ArrayList<BodyFat> bodyFats;

    public ExportImportClass(Context context) {
        this.context = context;
    }

    /**
     * Returns as soon as the writer thread starts. The CSV has an exercise section, then a
     * body-weight section, then a body-fat section. Any exception, including a failed number
     * parse, is printed, and the export stops there.
     */
    public void shareOperation() {

        new Thread() {
            public void run() {

                // Try-with-resources closes the writer on both normal exit and exception. filename
                // must already be set by exportOperation.
                try (FileWriter fw = new FileWriter(filename)) {

                    initialize();

                    // Three empty cells put the title in column four, giving the line ",,,EXERCISE
                    // DETAILS".
                    fw.append("");
                    fw.append(",");
                    fw.append("");
                    fw.append(",");
                    fw.append("");
                    fw.append(",");
                    fw.append(OFFSET_1);

                    fw.append('\n');
                    fw.append('\n');

                    fw.append("DATE");
                    fw.append(",");
                    fw.append("EXERCISE");
                    fw.append(",");
                    fw.append("CATEGORY");
                    fw.append(",");

                    // A unit setting of 1 labels weights in pounds; any other value labels them in
                    // kilograms. Stored weights are converted from kilograms below to match.
                    if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                        fw.append("WEIGHT (lbs)");
                    } else {
                        fw.append("WEIGHT (kg)");
                    }
                    fw.append(",");

                    fw.append("REPS");
                    fw.append(",");

                    fw.append("DISTANCE");
                    fw.append(",");

                    fw.append("DISTANCE UNIT");
                    fw.append(",");

                    fw.append("DURATION");
                    fw.append('\n');

                    // A sorted copy leaves LoadDatabase's own list in its original order. The rows
                    // follow Logs' natural ordering.
                    ArrayList<Logs> SLog = new ArrayList<Logs>();
                    Date date = new Date();

                    SLog.addAll(logs);
                    Collections.sort(SLog);

                    String exerciseName = "";
                    String categoryName = "";
                    int measurementType = 0;

                    // For each log, the exercise is found by id with a linear scan, and then its
                    // category is found the same way.
                    for (int i = 0; i < SLog.size(); i++) {

                        for (int j = 0; j < exerciseItems.size(); j++) {

                            if (SLog.get(i).getExerciseId() == exerciseItems.get(j).getItemId()) {

                                exerciseName = exerciseItems.get(j).getItemName();
                                measurementType = exerciseItems.get(j).getMeasurementType();

                                for (int k = 0; k < categoryItems.size(); k++) {
                                    if (exerciseItems.get(j).getCategoryId() == categoryItems.get(k).getCategoryId()) {
                                        categoryName = categoryItems.get(k).getCategoryName();
                                        break;
                                    }
                                }

                                break;
                            }

                        }

                        // Each detail whose logsId equals this log's id becomes one CSV row, so a
                        // log with three sets gives three rows.
                        for (int l = 0; l < logsDetails.size(); l++) {

                            if (SLog.get(i).getId() == logsDetails.get(l).getLogsId()) {

                                fw.append(date.getFormatFive(SLog.get(i).getDate()));
                                fw.append(",");

                                fw.append(csvText(exerciseName));
                                fw.append(",");

                                fw.append(csvText(categoryName));
                                fw.append(",");

                                // Measurement type 0 is weight and reps. getWd is parsed as a
                                // float and written with two decimals. Locale.US makes the decimal
                                // separator a dot, which keeps commas out of the number, so "62.5"
                                // kg becomes "62.50". getRt goes in the REPS column.
                                if (measurementType == 0) {

                                    if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                                        fw.append(String.format(Locale.US, "%.2f", Converter.kilogramToPound(Float.parseFloat(logsDetails.get(l).getWd()))));
                                    } else {
                                        fw.append(String.format(Locale.US, "%.2f", Float.parseFloat(logsDetails.get(l).getWd())));
                                    }
                                    fw.append(",");

                                    fw.append(logsDetails.get(l).getRt());
                                    fw.append('\n');

                                } else if (measurementType == 1) {

                                    fw.append("");
                                    fw.append(",");

                                    fw.append("");
                                    fw.append(",");

                                    fw.append(logsDetails.get(l).getWd());
                                    fw.append(",");

                                    fw.append(AppContent.distanceUnit[logsDetails.get(l).getUnit() - 1]);
                                    fw.append(",");

                                    fw.append(logsDetails.get(l).getRt());
                                    fw.append('\n');

                                }

                            }
                        }
                    }

                    // The heading is written only when there are body weights. With an empty list,
                    // the loop below writes nothing either.
                    if (bodyWeights.size() > 0) {

                        fw.append('\n');
                        fw.append('\n');
                        fw.append("");
                        fw.append(',');
                        fw.append("");
                        fw.append(',');
                        fw.append("");
                        fw.append(',');
                        fw.append(OFFSET_2);
                        fw.append('\n');
                        fw.append("DATE");
                        fw.append(',');
                        if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                            fw.append("WEIGHT (lbs)");
                        } else {
                            fw.append("WEIGHT (kg)");
                        }
                        fw.append(',');
                        fw.append("COMMENTS");
                        fw.append('\n');
                    }

                    ArrayList<BodyWeight> SBodyWeight = new ArrayList<BodyWeight>();
                    SBodyWeight.addAll(bodyWeights);
                    Collections.sort(SBodyWeight);

                    SimpleDateFormat sdf = new SimpleDateFormat("d-MMM-yyyy");

                    // The sorted copy is walked from last to first, so rows appear in reverse of
                    // BodyWeight's natural order.
                    for (int i = SBodyWeight.size() - 1; i >= 0; i--) {

                        // The stored time string is parsed as a long and set on the one reused
                        // Date helper, which then formats it like the exercise dates.
                        date.setDate(Long.parseLong(SBodyWeight.get(i).getTime()));
                        fw.append(date.getFormatFive(date.getDate()));
                        fw.append(',');

                        if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                            fw.append(String.format(Locale.US, "%.2f", Converter.kilogramToPound(SBodyWeight.get(i).getWeight())));
                        } else {
                            fw.append(String.format(Locale.US, "%.2f", SBodyWeight.get(i).getWeight()));
                        }
                        fw.append(',');
                        // Comments pass through csvText. A null comment is appended by Writer as
                        // the text "null".
                        fw.append(csvText(SBodyWeight.get(i).getComments()));
                        fw.append('\n');
                    }

                    if (bodyFats.size() > 0) {

                        fw.append('\n');
                        fw.append('\n');
                        fw.append("");
                        fw.append(',');
                        fw.append("");
                        fw.append(',');
                        fw.append("");
                        fw.append(',');
                        fw.append(OFFSET_3);
                        fw.append('\n');
                        fw.append("DATE");
                        fw.append(',');
                        fw.append("PERCENTAGE");
                        fw.append(',');
                        fw.append("COMMENTS");
                        fw.append('\n');
                    }

                    ArrayList<BodyFat> SBodyFat = new ArrayList<BodyFat>();
                    SBodyFat.addAll(bodyFats);
                    Collections.sort(SBodyFat);

                    sdf = new SimpleDateFormat("d-MMM-yyyy");

                    for (int i = SBodyFat.size() - 1; i >= 0; i--) {

                        date.setDate(Long.parseLong(SBodyFat.get(i).getTime()));
                        fw.append(date.getFormatFive(date.getDate()));
                        fw.append(',');

                        // The value is written with two decimals and a percent sign, so 18.5
                        // becomes "18.50 %".
                        fw.append(String.format(Locale.US, "%.2f %%", SBodyFat.get(i).getFat()));
                        fw.append(',');
                        fw.append(csvText(SBodyFat.get(i).getComments()));
                        fw.append('\n');
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Free text as one CSV cell: text holding a comma, a double quote or a line break is enclosed
     * in double quotes, with each double quote inside doubled. Other text is returned as it is.
     */
    private String csvText(String text) {
        // For example, Squat, front becomes "Squat, front", and a value with one embedded quote
        // gets that quote doubled inside the enclosing quotes.
        if (text != null && (text.contains(",") || text.contains("\"") || text.contains("\n") || text.contains("\r")))
            return "\"" + text.replace("\"", "\"\"") + "\"";
        return text;
    }


    /*************************************/
                /*Export Database*/
    /*************************************/

    public void exportOperation(final int type) {

        File fileToStore = null;

        // External-storage exports go into a GymWorkoutTracker folder, created here if missing.
        // mkdir makes only that last folder. Cloud exports use the app's external cache directory,
        // which the FileProvider share later reads from.
        if (type != CLOUD && type != SHARE_CLOUD) {
            fileToStore = new File(Environment.getExternalStorageDirectory() + "/GymWorkoutTracker");
            if (!fileToStore.exists())
                fileToStore.mkdir();
        } else {
            fileToStore = context.getExternalCacheDir();
        }

        // The name is built from the current day, month, year, hour, minute and second, so exports
        // made in different seconds get different files.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");
        String currentDateandTime = sdf.format(new java.util.Date());

        // For the external-storage types, an empty file is created and closed here, and the worker
        // thread later fills it. For the cloud types, only the path is set, and the copy or CSV
        // writer creates the file.
        if (type != CLOUD && type != SHARE_CLOUD)
            if (type != SHARE_DEVICE && type != DEVICE) {
            } else {
                try {
                    if (type == SHARE_DEVICE)
                        filename = fileToStore.toString() + "/" + currentDateandTime + ".csv";
                    else if (type == DEVICE)
                        filename = fileToStore.toString() + "/" + currentDateandTime + ".bak";
                    FileWriter fw = new FileWriter(filename);
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        else {

            if (type == CLOUD)
                filename = fileToStore.toString() + "/" + currentDateandTime + ".bak";
            else if (type == SHARE_CLOUD)
                filename = fileToStore.toString() + "/" + currentDateandTime + ".csv";
        }


        // ProgressDialog and new Handler() both need a Looper, so this method must be called on
        // the UI thread.
        final String appName = context.getString(R.string.app_name);
        final Dialog dialog = ProgressDialog.show(context, appName, "Proccessing...", true);

        new Thread() {

            public void run() {

                try {
                    Boolean success = false;

                    if (type != SHARE_DEVICE && type != SHARE_CLOUD) {
                        DB_FILEPATH = context.getDatabasePath("GymWorkoutTrackerandLog.exdb").toString();
                        DatabaseHelper databaseHelper = new DatabaseHelper(context);
                        // The database file is copied to the timestamped .bak path. The result
                        // decides whether a toast is shown.
                        success = databaseHelper.copyDbOperation(DB_FILEPATH, filename);
                    } else {
                        // shareOperation starts its own thread and returns at once, so the
                        // SHARE_DEVICE toast can appear before the CSV is complete. SHARE_CLOUD
                        // leaves success false, so it shows no toast.
                        shareOperation();
                        if (type == SHARE_DEVICE)
                            success = true;
                    }

                    if (success) {

                        ((Settings_activity) context).runOnUiThread(new Runnable() {
                            public void run() {

                                if (type == DEVICE)
                                    Toast.makeText(context, "Backup is created to GymWorkoutTracker Folder", Toast.LENGTH_SHORT).show();
                                else if (type == SHARE_DEVICE)
                                    Toast.makeText(context, "CSV File is created to GymWorkoutTracker Folder", Toast.LENGTH_SHORT).show();

                            }
                        });

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }.start();

        // The dialog closes after 1000 ms whether or not the worker thread has finished.
        timerDelayRemoveDialog(1000, dialog);

    }

    //Timer for dialog
    public void timerDelayRemoveDialog(long time, final Dialog d) {

        // The Handler is bound to the calling thread's Looper, so dismiss runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                d.dismiss();
            }
        }, time);
    }

    private void initialize() {

        settings = LoadDatabase.getInstance().getSettings();
        categoryItems = LoadDatabase.getInstance().getCategoryItems();
        exerciseItems = LoadDatabase.getInstance().getExerciseItems();
        logs = LoadDatabase.getInstance().getLogs();
        logsDetails = LoadDatabase.getInstance().getLogsDetails();
        goals = LoadDatabase.getInstance().getGoals();
        workoutComments = LoadDatabase.getInstance().getWorkoutComments();
        bodyWeights = LoadDatabase.getInstance().getBodyWeights();
        bodyWeightSettings = LoadDatabase.getInstance().getBodyWeightSettings();
        bodyFats = LoadDatabase.getInstance().getBodyFats();
    }

    /*************************************/
                /*Import Database*/
    /*************************************/

    public void importOperation(final String path) {

        final String appName = context.getString(R.string.app_name);
        Boolean success = true;

        // The check is case-sensitive, so "BAK" is rejected. A path with no dot gives null, which
        // is also rejected. The method returns before any dialog is shown.
        if (!"bak".equals(getExtension(path))) {
            Toast.makeText(context, "Wrong file is uploaded.", Toast.LENGTH_SHORT).show();
            return;
        }

        final Dialog dialog = ProgressDialog.show(context, appName, "Proccessing...", true);

        new Thread() {
            public void run() {

                try {

                    DB_FILEPATH = context.getDatabasePath("GymWorkoutTrackerandLog.exdb").toString();
                    final DatabaseHelper databaseHelper = new DatabaseHelper(context);

                    // This is the reverse of a DEVICE export: the chosen file is copied over the
                    // app's own database file.
                    Boolean success = databaseHelper.copyDbOperation(path, DB_FILEPATH);

                    if (success)
                        ((Settings_activity) context).runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(context, "File is imported successfully", Toast.LENGTH_SHORT).show();
                                // Reloading on the UI thread makes LoadDatabase's cached lists
                                // reflect the replaced database.
                                LoadDatabase.getInstance().refreshWholeDatabase();

                            }
                        });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        timerDelayRemoveDialog(1000, dialog);
    }

    /**
     * Returns the text after the last dot: "data.old.bak" gives "bak", "name." gives "", and no
     * dot gives null.
     */
    private String getExtension(String filename) {

        String ext = null;
        String s = filename;

        if (s.contains(".")) {
            ext = s.substring(s.lastIndexOf('.') + 1);
            return ext;

        } else {
            return ext;
        }
    }


/*************************************/
                /*Share Database*/
/*************************************/

    public void exportOperationCloud(int type) {

        // Uses the filename from the latest exportOperation. getUriForFile throws
        // IllegalArgumentException if the file lies outside the paths configured for that provider
        // authority.
        File file = new File(filename);
        Uri uri = FileProvider.getUriForFile(context, "com.apps.GymWorkoutTrackerAndLog.provider", file);
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);

        // CLOUD shares the backup as an SQLite file and SHARE_CLOUD shares the CSV. Any other type
        // builds the URI but starts no chooser.
        if (type == CLOUD) {
            intentShareFile.setType("application/x-sqlite3");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Gym Workout Tracker and Log");
            context.startActivity(Intent.createChooser(intentShareFile, "BACKUP"));
        } else if (type == SHARE_CLOUD) {
            intentShareFile.setType("text/csv");
            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Gym Workout Tracker and Log");
            context.startActivity(Intent.createChooser(intentShareFile, "SHARE"));
        }

    }

    public static String getMimeType(String url) {
        String type = null;
        // Returns null when MimeTypeMap does not recognise the URL's extension.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /*************************************/
            /*Delete Temp Directory*/
    /*************************************/

    public void deleteDirectory() {
        // Removes a "temp" folder under external storage together with everything inside it.
        File dir = new File(Environment.getExternalStorageDirectory() + "/temp");
        if (dir.exists())
            deleteRecursive(dir);
    }

    void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because File.delete fails on a directory that still has
        // entries.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }

        fileOrDirectory.delete();
    }

}
