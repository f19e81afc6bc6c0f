/*
 * Writes the workout tracker's user data into SQLite tables through one shared instance:
 * categories, exercises, logs and their detail rows, goals, body weight, body fat, workout
 * comments and settings. Each public method follows the same pattern. openDb puts a handle from
 * DatabaseManager into the myDb field, the method builds ContentValues or a selection argument and
 * runs a single insert, update or delete, then closeDB hands the handle back and clears the field.
 * Insert methods that return a value give the new row id or -1. Update methods keyed by id match
 * the object's id against the _id column. truncateDB empties every table and rebuilds the default
 * rows.
 */
package com.apps.GymWorkoutTrackerAndLog.Database;

import android.content.ContentValues;
import android.content.Context;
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

/**
 * Callers reach this writer through getInstance, because the constructor is private.
 */
public class UpdateDatabase extends DatabaseOpenClose {

	/**
	 * Created lazily by getInstance and then kept for the life of the process.
	 */
	private static UpdateDatabase mInstance;
	/**
	 * Handle borrowed from DatabaseManager, set by openDb and set back to null by closeDB within
	 * each method call.
	 */
	private SQLiteDatabase myDb;

	/**
	 * Synchronized so that two threads calling for the first time cannot both see null and build
	 * separate instances.
	 */
	public static synchronized UpdateDatabase getInstance() {

		if (mInstance == null) {
			mInstance = new UpdateDatabase();
		}
		return mInstance;
	}

	private UpdateDatabase()
	{


	}

    /**
     * Asks DatabaseManager for a handle only when none is held, so a second openDb before closeDB
     * reuses the same handle.
     */
    public void openDb()
    {
        if (myDb==null)
            myDb=DatabaseManager.getInstance().openDatabase();
    }

	/**
	 * Releases through DatabaseManager and nulls the field so the next openDb fetches a fresh
	 * handle; when nothing is open it does nothing.
	 */
	public void closeDB()
	{
		if(myDb!=null)
		{
			DatabaseManager.getInstance().closeDatabase();
			myDb=null;
		}

	}

    /**
     * Returns the new category's row id, or -1 when the insert fails.
     */
    public long createNewCategory(CategoryItem i)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("NAME",i.getCategoryName());
        values.put("COLOR",i.getCategoryColor());

        // Stays -1 unless insertOrThrow succeeds.
        long id=-1;
        try{
            // insertOrThrow raises SQLException where insert would return -1; the catch leaves id
            // at -1, so callers get the same failure value either way.
            id= myDb.insertOrThrow("CATEGORY",null,values);
        }
        catch (android.database.SQLException e)
        {

        }
        closeDB();
        return id;
    }

    /**
     * Writes all seven exercise columns, including CATEGORY_ID, which links the exercise to a
     * category; returns the row id or -1 on failure.
     */
    public long createNewExercise(ExerciseItem i)
    {
        long id=-1;
        openDb();

        ContentValues values=new ContentValues();
        values.put("CATEGORY_ID",i.getCategoryId());
        values.put("NAME",i.getItemName());
        values.put("MEASUREMENT_TYPE",i.getMeasurementType());
        values.put("NOTES",i.getNotes());
        values.put("GRAPH",i.getGraph());
        values.put("REST_TIMER",i.getRestTimer());
        values.put("INCREMENT",i.getIncrement());
        try{
            id=myDb.insertOrThrow("EXERCISE",null,values);
        }
        catch (android.database.SQLException e)
        {

        }
        closeDB();
        return id;
    }

    /**
     * Removes the category whose _id matches. Unlike the inserts and updates, this delete has no
     * catch, so a SQLException reaches the caller.
     */
    public void deleteCategory(int id)
    {
        openDb();
        // Selection arguments must be strings, so the int becomes text: an id of 7 becomes "7" and
        // matches the row with _id 7.
        String[] whereValue={id+""};
        myDb.delete("CATEGORY", "_id=?", whereValue);
        closeDB();
    }

    public void deleteExercise(int id)
    {
        openDb();
        String []whereValue={id+""};
        myDb.delete("EXERCISE", "_id=?", whereValue);
        closeDB();
    }

    /**
     * Rewrites only the name and color of the category matching getCategoryId; other columns keep
     * their values.
     */
    public void updateCategory(CategoryItem c)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("NAME",c.getCategoryName());
        values.put("COLOR",c.getCategoryColor());

        String[] whereValue={c.getCategoryId()+""};
        // Keeps -99 only if update threw; otherwise it holds the number of rows changed, 0 when no
        // row has that id and 1 for a match.
        int status=-99;
        try{
            status= myDb.update("CATEGORY", values, "_id =? ", whereValue);

        }
        catch (Exception e)
        {

        }
        // Logs the outcome and id under the tag StatusUC, for example "1  4" after updating
        // category 4, or "-99  4" if update threw.
        Log.d("StatusUC",status+"  "+c.getCategoryId());

        closeDB();

    }

    /**
     * Returns the new log id, or -1 when the insert failed.
     */
    public long insertLogs(Logs logs)
    {
        long id=-1;
        openDb();
        ContentValues values=new ContentValues();
        values.put("EXERCISE_ID",logs.getExerciseId());
        values.put("DATE",logs.getDate());

        try{
            id=myDb.insertOrThrow("LOGS",null,values);
        }
        catch (android.database.SQLException e)
        {

        }
        closeDB();
        return id;
    }

    /**
     * Stores a goal for an exercise with its type and target value; returns the row id or -1 on
     * failure.
     */
    public long insertGoal(Goal goal)
    {
        long id=-1;
        openDb();
        ContentValues values=new ContentValues();
        values.put("EXERCISE_ID",goal.getExerciseId());
        values.put("GOAL_TYPE",goal.getGoalType());
        values.put("TARGET_VALUE",goal.getTargetValue());
        try{
            id=myDb.insertOrThrow("GOAL",null,values);
        }
        catch (android.database.SQLException e)
        {

        }
        closeDB();
        return  id;
    }

    /**
     * Adds one detail row linked to a LOGS row through getLogsId, holding the WD, RT, UNIT and
     * COMMENT values; nothing is returned.
     */
    public void insertLogDetails(LogsDetails log)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("LOGS_ID ",log.getLogsId());
        values.put("WD", log.getWd());
        values.put("RT",log.getRt());
        values.put("UNIT",log.getUnit());
        values.put("COMMENT",log.getComments());
        try{
            myDb.insertOrThrow("LOG_DETAILS",null,values);
        }
        catch (android.database.SQLException e)
        {

        }
        closeDB();
    }


    /**
     * Overwrites every column of the detail row whose _id equals getId, including its parent log
     * id.
     */
    public void updateLogDetails(LogsDetails log)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("LOGS_ID ",log.getLogsId());
        values.put("WD", log.getWd());
        values.put("RT",log.getRt());
        values.put("UNIT",log.getUnit());
        values.put("COMMENT",log.getComments());
        // The row is chosen by the detail's own id, not by its parent log id.
        String[] where={log.getId()+""};

        try{
            myDb.update("LOG_DETAILS", values,"_id =? ", where);
        }
        catch (Exception e)
        {

        }
        closeDB();

    }

    /**
     * Deletes a single detail row by its own _id.
     */
    public void deleteLogDetails(int id)
    {

        openDb();
        String []whereValue={id+""};
        myDb.delete("LOG_DETAILS", "_id=?", whereValue);
        closeDB();

    }

    /**
     * Deletes the LOGS row only; this method issues no delete on LOG_DETAILS.
     */
    public void deleteLogs(int logId)
    {
        openDb();
        String []whereValue={logId+""};
        myDb.delete("LOGS", "_id=?", whereValue);
        closeDB();

    }

    public void deleteGoal(int gId)
    {
        openDb();
        String []whereValue={gId+""};
        myDb.delete("GOAL", "_id=?", whereValue);
        closeDB();

    }
    /**
     * Returns the number of goal rows changed: 1 when getId matches, 0 when it does not or when
     * update threw.
     */
    public int updateGoal(Goal goal)
    {
        // Starts at 0 so that a thrown exception reads the same as no match.
        int status=0;
        openDb();
        ContentValues values=new ContentValues();
        values.put("EXERCISE_ID",goal.getExerciseId());
        values.put("GOAL_TYPE",goal.getGoalType());
        values.put("TARGET_VALUE",goal.getTargetValue());
        String[] where={goal.getId()+""};
        try{
            status=myDb.update("GOAL", values,"_id =? ", where);
        }
        catch (Exception e)
        {

        }
        closeDB();
        return status;
    }

    /**
     * Writes increment, goal and view status to the body weight settings row with _id 1; the
     * object supplies no id.
     */
    public void updateBodyWeightSettings(BodyWeightSettings bw)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("WEIGHT_INCREMENT",bw.getWeightIncrement());
        values.put("GOAL_WEIGHT",bw.getGoalWeight());
        values.put("VIEW_STATUS",bw.getViewStatus());

        // Fixed key for the single settings row.
        String []whereValues={"1"};

        try{
            myDb.update("BODY_WEIGHT_SETTINGS", values,"_id =? ", whereValues);

        }
        catch (Exception e)
        {

        }
        closeDB();

    }

    /**
     * Appends a weight entry with its time and comments; the new id is not returned.
     */
    public void insertBodyWeight(BodyWeight bodyWeight)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("WEIGHT",bodyWeight.getWeight());
        values.put("TIME",bodyWeight.getTime());
        values.put("COMMENTS", bodyWeight.getComments());
        try{
            myDb.insertOrThrow("BODY_WEIGHT",null,values);
        }
        catch (android.database.SQLException e)
        {

        }

        closeDB();
    }

    /**
     * Replaces the weight, time and comments of the entry whose _id equals getId.
     */
    public void updateBodyWeight(BodyWeight bodyWeight)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("WEIGHT",bodyWeight.getWeight());
        values.put("TIME",bodyWeight.getTime());
        values.put("COMMENTS", bodyWeight.getComments());
        String []whereValues={bodyWeight.getId()+""};
        try{
            myDb.update("BODY_WEIGHT", values,"_id =? ", whereValues);
        }
        catch (Exception e)
        {

        }

        closeDB();
    }

    public void deleteBodyWeight(int id)
    {
        openDb();
        String[] whereValues={id+""};
        myDb.delete("BODY_WEIGHT","_id=?", whereValues);
        closeDB();
    }

    /**
     * Uses the same fixed-row scheme as updateBodyWeightSettings, writing to the body fat settings
     * row with _id 1.
     */
    public void updateBodyFatSettings(BodyFatSettings bf)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("FAT_INCREMENT",bf.getFatIncrement());
        values.put("GOAL_FAT",bf.getGoalFat());
        values.put("VIEW_STATUS", bf.getViewStatus());

        String []whereValues={"1"};

        try{
            myDb.update("BODY_FAT_SETTINGS", values,"_id =? ", whereValues);
        }
        catch (Exception e)
        {

        }

        closeDB();
    }

    /**
     * Appends a body fat entry with its time and comments; no id is returned.
     */
    public void insertBodyFat(BodyFat bf)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("FAT",bf.getFat());
        values.put("TIME", bf.getTime());
        values.put("COMMENTS",bf.getComments());

        try{
            myDb.insertOrThrow("BODY_FAT",null,values);
        }
        catch (android.database.SQLException e)
        {

        }
        closeDB();
    }

    /**
     * Replaces fat, time and comments of the body fat entry matching getId.
     */
    public void updateBodyFat(BodyFat bf)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("FAT",bf.getFat());
        values.put("TIME", bf.getTime());
        values.put("COMMENTS",bf.getComments());

        String []whereValues={bf.getId()+""};
        try{
            myDb.update("BODY_FAT",values,"_id =? ", whereValues);
        }
        catch (Exception e)
        {

        }
        closeDB();
    }

    public void deleteBodyFat(int id)
    {
        openDb();
        String[] whereValues={id+""};
        myDb.delete("BODY_FAT","_id=?", whereValues);
        closeDB();
    }

    /**
     * Stores a comment for a workout date in COMMENT_WORKOUT.
     */
    public void insertWorkoutComment(WorkoutComment wc)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("DATE",wc.getDate());
        values.put("COMMENTS",wc.getComment());
        try{
            myDb.insertOrThrow("COMMENT_WORKOUT", null, values);
        }
        catch (android.database.SQLException e)
        {

        }

        closeDB();
    }

    public void deleteWorkoutComment(int id)
    {
        openDb();
        String[] whereValues={id+""};
        myDb.delete("COMMENT_WORKOUT", "_id=?", whereValues);
        closeDB();
    }

    /**
     * Rewrites the date and text of the comment whose _id equals getId.
     */
    public void updateWorkoutComment(WorkoutComment wc)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("DATE",wc.getDate());
        values.put("COMMENTS",wc.getComment());
        String []whereValues={wc.getId()+""};
        try{
            myDb.update("COMMENT_WORKOUT", values,"_id =? ", whereValues);
        }
        catch (Exception e)
        {

        }

        closeDB();
    }

    /**
     * Writes the same seven columns as createNewExercise to the row matched by getItemId, so it
     * can also move the exercise to another category.
     */
    public  void updateExerciseItem(ExerciseItem eItem)
    {
        openDb();
        ContentValues values=new ContentValues();
        values.put("CATEGORY_ID", eItem.getCategoryId());
        values.put("NAME",eItem.getItemName());
        values.put("MEASUREMENT_TYPE", eItem.getMeasurementType());
        values.put("REST_TIMER", eItem.getRestTimer());
        values.put("INCREMENT", eItem.getIncrement());
        values.put("NOTES", eItem.getNotes());
        values.put("GRAPH",eItem.getGraph());

        // Matches on the item id, not on the category id written above.
        String []whereValues={eItem.getItemId()+""};
        try{
            myDb.update("EXERCISE", values, "_id =? ", whereValues);
        }
        catch (Exception e)
        {

        }
        closeDB();

    }

	/**
	 * Updates the settings row chosen by the object's own id, unlike the body settings methods,
	 * which always target _id 1.
	 */
	public void updateSettings(Settings settings)
	{
        openDb();
        ContentValues values=new ContentValues();

        values.put("UNIT",settings.getUnit());
        values.put("DEFAULT_WEIGHT_INCREMENT",settings.getDefaultWeightIncrement());
        values.put("GRAPH_POINTS",settings.getGraphPoints());
        values.put("TREND_LINE",settings.getTrendLine());
        values.put("Y_AXIS_FROM_0",settings.getY_axis_from_zero());

        String[] whereValue={settings.getId()+""};
        try{

            myDb.update("SETTINGS",values,"_id =? ",whereValue);
        }
        catch (Exception e)
        {

        }

        closeDB();

	}

    /**
     * Clears all eleven tables on one open handle, inserts the default settings rows, then passes
     * the still-open handle to DatabaseHelper before closing.
     */
    public void truncateDB(Context c)
    {
        openDb();
            // A delete with a null where clause removes every row of its table.
            myDb.delete("SETTINGS", null, null);
            myDb.delete("CATEGORY", null, null);
            myDb.delete("EXERCISE", null, null);
            myDb.delete("LOGS", null, null);
            myDb.delete("LOG_DETAILS", null, null);
            myDb.delete("GOAL", null, null);
            myDb.delete("BODY_WEIGHT_SETTINGS", null, null);
            myDb.delete("BODY_WEIGHT", null, null);
            myDb.delete("BODY_FAT_SETTINGS", null, null);
            myDb.delete("BODY_FAT", null, null);
            myDb.delete("COMMENT_WORKOUT", null, null);


            // Restore the default settings rows after clearing everything
            myDb.execSQL("INSERT INTO SETTINGS('UNIT'," +
                    "'DEFAULT_WEIGHT_INCREMENT',"+
                    "'GRAPH_POINTS',"+
                    "'TREND_LINE',"+
                    "'Y_AXIS_FROM_0')"+
                    " VALUES('1',"+
                    "'5.0',"+
                    "'0',"+
                    "'0',"+
                    "'0')");

            // Rebuilds the single body weight and body fat settings rows with increment 5.0, goal
            // 0 and view status 0.
            myDb.execSQL("INSERT INTO BODY_WEIGHT_SETTINGS('WEIGHT_INCREMENT',"+
                    "'GOAL_WEIGHT',"+
                    "'VIEW_STATUS')"+
                    " VALUES('5.0',"+"'0',"+"'0')");
            // Passes the values as bind arguments instead of writing them into the SQL text; the
            // resulting row matches the literal form used for the weight settings.
            myDb.execSQL("INSERT INTO BODY_FAT_SETTINGS('FAT_INCREMENT','GOAL_FAT','VIEW_STATUS') VALUES(?,?,?)",
                    new Object[]{"5.0", "0", "0"});

            // Built from the supplied Context only so that populateTable can be called.
            DatabaseHelper dbHelper=new DatabaseHelper(c);

            // Runs before closeDB so that populateTable works through the same open handle.
            dbHelper.populateTable(myDb);
        closeDB();

    }



}
