/*
 * Keeps an in-memory copy of every table in the workout database, shared across the app through
 * one lazily created instance. loadWholeDatabase runs one loader per table. Each loader acquires
 * the connection through openDb, reads every row of a SELECT * query by column position into new
 * objects, closes the cursor and releases the connection through closeDB. The rest of the app
 * reads the cached lists and settings through the getters, which return the live objects, and
 * calls refreshWholeDatabase to rebuild them. Column positions in the loaders follow the column
 * order of the CREATE TABLE statements in Query.
 */
package com.apps.GymWorkoutTrackerAndLog.Database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.DatabaseOpenClose;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFatSettings;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeightSettings;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Goal;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.Object.WorkoutComment;

import java.util.ArrayList;
import java.util.Collections;

public class LoadDatabase extends DatabaseOpenClose {

    private static final String TAG = "LoadDatabase";

    /**
     * Held only between openDb and closeDB and null otherwise; both methods test it so the
     * connection is not acquired or released twice.
     */
    private SQLiteDatabase myDb; //SQLite Database

    /**
     * The single shared instance, created on the first getInstance call.
     */
    private static LoadDatabase mInstance= null;
    
    private ArrayList<CategoryItem> categoryItems;
    private ArrayList<ExerciseItem> exerciseItems;
    private ArrayList<Logs> logs;
    private ArrayList<LogsDetails> logsDetails;
    private Settings settings;
    private ArrayList<Goal> goals;
    private BodyFatSettings bodyFatSettings;
    private BodyWeightSettings bodyWeightSettings;
    private ArrayList<BodyWeight> bodyWeights;
    private ArrayList<BodyFat> bodyFats;
    private ArrayList<WorkoutComment> workoutComments;


    /**
     * Private, so instances come only from getInstance.
     */
    private LoadDatabase() {
        Log.d(TAG, "LoadDatabase: creating...");
    }



    /**
     * Synchronized so two threads calling at once cannot both see null and create two instances.
     * The instance starts with every cache field null until loadWholeDatabase runs.
     */
    public static synchronized LoadDatabase getInstance(){

        if(null == mInstance){
            mInstance = new LoadDatabase();
        }
        return mInstance;
    }






    /**
     * Loads tables one at a time, each with its own open and close. If a loader throws, the later
     * loaders do not run and their fields keep their previous values, or null on a first load.
     * showLoadedDatabase goes last because it reads settings, logs and logsDetails, which the
     * earlier steps set.
     */
    public void loadWholeDatabase(){


           loadSettings();
           loadCategoryItems();
           loadExerciseItems();
           loadLogs();
           LoadLogsDetails();
           loadGoal();
           loadBodyWeightSettings();
           loadBodyFatSettings();
           loadBodyWeight();
           loadBodyFat();
           loadWorkoutComments();
           showLoadedDatabase();

    }

    /**
     * Builds one WorkoutComment per COMMENT_WORKOUT row from _id, DATE and COMMENTS, in the order
     * the query returns them.
     */
    private void loadWorkoutComments() {

        openDb();


        Cursor cursor = myDb.rawQuery( Query.select_all_from_comment_workout, null );
        workoutComments = new ArrayList<>();
        // On an empty result moveToFirst fails, but getCount is then 0, so the loop never runs and
        // the list stays empty; every loader here relies on this.
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            WorkoutComment  comment = new     WorkoutComment (cursor.getInt(0), cursor.getString(1), cursor.getString(2) );
            workoutComments.add(comment);
            cursor.moveToNext();

        }
        cursor.close();
        closeDB();
    }

    /**
     * Every row is written into the same BodyWeightSettings object, so with several rows the last
     * one wins, and with none the object keeps its constructor defaults. Column 0, the _id, is not
     * read.
     */
    private void loadBodyWeightSettings() {

        openDb();


        Cursor cursor = myDb.rawQuery( Query.select_all_from_body_weight_settings, null );
        bodyWeightSettings = new BodyWeightSettings();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            bodyWeightSettings.setWeightIncrement(cursor.getFloat(1));
            bodyWeightSettings.setGoalWeight(cursor.getFloat(2));
            bodyWeightSettings.setViewStatus(cursor.getInt(3));
            cursor.moveToNext();
        }
        cursor.close();
        closeDB();


    }

    /**
     * Works like loadBodyWeightSettings over BODY_FAT_SETTINGS: the last row's FAT_INCREMENT,
     * GOAL_FAT and VIEW_STATUS win, and an empty table leaves the defaults.
     */
    private void loadBodyFatSettings() {

        openDb();


        Cursor cursor = myDb.rawQuery( Query.select_all_from_body_fat_settings, null );
        bodyFatSettings = new BodyFatSettings();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            bodyFatSettings.setFatIncrement(cursor.getFloat(1));
            bodyFatSettings.setGoalFat(cursor.getFloat(2));
            bodyFatSettings.setViewStatus(cursor.getInt(3));
            cursor.moveToNext();
        }
        cursor.close();
        closeDB();

    }

    /**
     * Reads BODY_WEIGHT's _id, WEIGHT, TIME and COMMENTS. The sort runs only after all rows are
     * read, so the order SQLite returns them in does not matter.
     */
    private void loadBodyWeight() {

        openDb();

        Cursor cursor = myDb.rawQuery( Query.select_all_from_body_weight, null );
        bodyWeights = new ArrayList<>();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            BodyWeight weight = new BodyWeight(cursor.getInt(0),cursor.getFloat(1),cursor.getString(2),cursor.getString(3) );
            bodyWeights.add(weight);
            cursor.moveToNext();

        }
        // Kept in BodyWeight's natural order, newest first, for every screen that reads it.
        Collections.sort(bodyWeights);
        cursor.close();
        closeDB();

    }

    /**
     * Reads BODY_FAT's _id, FAT, TIME and COMMENTS the same way, sorting after all rows are in.
     */
    private void loadBodyFat() {

        openDb();

        Cursor cursor = myDb.rawQuery( Query.select_all_from_body_fat, null );
        bodyFats = new ArrayList<>();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            BodyFat  fat = new     BodyFat (cursor.getInt(0),cursor.getFloat(1),cursor.getString(2),cursor.getString(3) );
            bodyFats.add(fat);
            cursor.moveToNext();

        }
        // Kept in BodyFat's natural order, newest first, like the body weights.
        Collections.sort(bodyFats);
        cursor.close();
        closeDB();


    }

    /**
     * Builds Goal objects from _id, EXERCISE_ID, GOAL_TYPE and TARGET_VALUE. TARGET_VALUE is
     * declared TEXT, so it is read as a string.
     */
    private void loadGoal() {

        openDb();

        Cursor cursor = myDb.rawQuery( Query.select_all_from_goal, null );
        goals = new ArrayList<>();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            Goal goal = new Goal(cursor.getInt(0),cursor.getInt(1),cursor.getInt(2),cursor.getString(3));
            goals.add(goal);
            cursor.moveToNext();

        }
        cursor.close();
        closeDB();


    }

    /**
     * Writes the cached settings, logs and log details to the debug log. It dereferences those
     * three fields directly, so it must run only after loadSettings, loadLogs and LoadLogsDetails
     * have set them.
     */
    public void showLoadedDatabase(){
        //Print Settings

        Log.d("LoadSettings", settings.getUnit() + "  " + settings.getDefaultWeightIncrement() + "  " + settings.getGraphPoints() + "  " + settings.getTrendLine() + settings.getY_axis_from_zero());

        //Print Logs


        for(int i=0; i< logs.size();i++){

            Log.d("Logs", logs.get(i).getId() + "  " + logs.get(i).getExerciseId() + " " + logs.get(i).getDate()
            );

        }
        for(int i=0; i< logsDetails.size();i++){

            Log.d("LogsDetails", logsDetails.get(i).getId() + " " + logsDetails.get(i).getLogsId() + " " + logsDetails.get(i).getWd() + " " + logsDetails.get(i).getRt() + " " + logsDetails.get(i).getUnit() + " "
            + logsDetails.get(i).getComments() );

        }
    
    }

    /**
     * Every loader assigns new objects, so lists fetched earlier through the getters keep the old
     * rows. Callers must fetch again after a refresh.
     */
    public void refreshWholeDatabase(){
        
        loadWholeDatabase();
        
    }





    
    /**
     * Public, so callers can reload the settings without the other tables. It reads columns 0 to 5
     * (_id, UNIT, DEFAULT_WEIGHT_INCREMENT, GRAPH_POINTS, TREND_LINE, Y_AXIS_FROM_0) into one
     * Settings object. The last row wins, and an empty table leaves the constructor defaults.
     */
    public void  loadSettings() {

        openDb();


        Cursor cursor = myDb.rawQuery( Query.select_all_from_settings, null );
        settings = new Settings();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            settings.setId(cursor.getInt(0));
            settings.setUnit(cursor.getInt(1));
            settings.setDefaultWeightIncrement(cursor.getFloat(2));
            settings.setGraphPoints(cursor.getInt(3));
            settings.setTrendLine(cursor.getInt(4));
            settings.setY_axis_from_zero(cursor.getInt(5));

            cursor.moveToNext();

        }
        cursor.close();
        closeDB();
    }

    /**
     * Builds CategoryItem objects from CATEGORY's _id, NAME and COLOR.
     */
    private void loadCategoryItems() {

        openDb();


        Cursor cursor = myDb.rawQuery( Query.select_all_from_category, null );
        categoryItems = new ArrayList<>();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            CategoryItem item = new CategoryItem(cursor.getInt(0),cursor.getString(1),cursor.getInt(2));
            categoryItems.add(item);
            cursor.moveToNext();

        }
        cursor.close();
        closeDB();

    }

    /**
     * Reads EXERCISE's eight columns in table order: _id, CATEGORY_ID, NAME, MEASUREMENT_TYPE,
     * REST_TIMER, INCREMENT, NOTES, GRAPH. Reordering the table's columns would shift every index
     * here.
     */
    private void loadExerciseItems() {
        openDb();

        Cursor cursor = myDb.rawQuery( Query.select_all_from_exercise, null );
        exerciseItems = new ArrayList<>();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            ExerciseItem item = new ExerciseItem(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getInt(3),cursor.getInt(4),cursor.getInt(5),cursor.getString(6),cursor.getInt(7));
            exerciseItems.add(item);
            cursor.moveToNext();


        }
        cursor.close();
        closeDB();
    }

    /**
     * Builds Logs objects from LOGS's _id, EXERCISE_ID and DATE, unsorted, so they stay in the
     * order SQLite returns.
     */
    private void loadLogs(){

        openDb();

        Cursor cursor = myDb.rawQuery( Query.select_all_from_logs, null );
        logs = new ArrayList<>();
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            Logs log = new Logs(cursor.getInt(0),cursor.getInt(1),cursor.getString(2));
            logs.add(log);
            cursor.moveToNext();


        }
        cursor.close();
        closeDB();

    }

    /**
     * Reads LOG_DETAILS's six columns: _id, LOGS_ID, WD, RT, UNIT, COMMENT. WD and RT are TEXT in
     * the schema and are read as strings.
     */
    private void LoadLogsDetails(){

        openDb();

        Cursor cursor = myDb.rawQuery( Query.select_all_from_logsDetails, null );
        logsDetails = new ArrayList<>();

        Log.d("LogsDetails", "Size : " + cursor.getCount());
        cursor.moveToFirst();

        for (int i=0; i<cursor.getCount();i++){

            LogsDetails details = new LogsDetails(cursor.getInt(0),cursor.getInt(1),cursor.getString(2),cursor.getString(3),cursor.getInt(4),cursor.getString(5));
            logsDetails.add(details);
            cursor.moveToNext();


        }

        cursor.close();
        closeDB();

    }

    /**
     * Getters return the cached object itself, so a change one caller makes to a returned list is
     * seen by all callers until the next load replaces it. Setters swap in the caller's object
     * without touching the database.
     */
    public ArrayList<CategoryItem> getCategoryItems() {
        return categoryItems;
    }

    public void setCategoryItems(ArrayList<CategoryItem> categoryItems) {
        this.categoryItems = categoryItems;
    }

    public ArrayList<ExerciseItem> getExerciseItems() {
        return exerciseItems;
    }

    public void setExerciseItems(ArrayList<ExerciseItem> exerciseItems) {
        this.exerciseItems = exerciseItems;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public ArrayList<Logs> getLogs() {
        return logs;
    }

    public void setLogs(ArrayList<Logs> logs) {
        this.logs = logs;
    }

    public ArrayList<LogsDetails> getLogsDetails() {
        return logsDetails;
    }

    public void setLogsDetails(ArrayList<LogsDetails> logsDetails) {
        this.logsDetails = logsDetails;
    }

    public ArrayList<Goal> getGoals() {
        return goals;
    }

    public void setGoals(ArrayList<Goal> goals) {
        this.goals = goals;
    }

    public BodyWeightSettings getBodyWeightSettings() {
        return bodyWeightSettings;
    }

    public void setBodyWeightSettings(BodyWeightSettings bodyWeightSettings) {
        this.bodyWeightSettings = bodyWeightSettings;
    }

    public BodyFatSettings getBodyFatSettings() {
        return bodyFatSettings;
    }

    public void setBodyFatSettings(BodyFatSettings bodyFatSettings) {
        this.bodyFatSettings = bodyFatSettings;
    }

    public ArrayList<BodyWeight> getBodyWeights() {
        return bodyWeights;
    }

    public void setBodyWeights(ArrayList<BodyWeight> bodyWeights) {
        this.bodyWeights = bodyWeights;
    }

    public ArrayList<BodyFat> getBodyFats() {
        return bodyFats;
    }

    public void setBodyFats(ArrayList<BodyFat> bodyFats) {
        this.bodyFats = bodyFats;
    }

    public ArrayList<WorkoutComment> getWorkoutComments() {
        return workoutComments;
    }

    public void setWorkoutComments(ArrayList<WorkoutComment> workoutComments) {
        this.workoutComments = workoutComments;
    }
    
    /**
     * Acquires a connection from DatabaseManager only while none is held. A second openDb before
     * closeDB reuses the same connection instead of acquiring again.
     */
    @Override
    public void openDb() {


        if (myDb == null) {
            myDb = DatabaseManager.getInstance().openDatabase();
        }
    }



    /**
     * Releases through DatabaseManager and clears myDb, so the next openDb acquires again. With
     * nothing held, it does nothing.
     */
    @Override
    public void closeDB() {

       if (myDb != null) {
            DatabaseManager.getInstance().closeDatabase();
            myDb = null;
        }



    }
}
