package com.apps.GymWorkoutTrackerAndLog.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Other.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    public static final String DATABASE_NAME = "GymWorkoutTrackerandLog.exdb";
    /**
     * Raising this value needs a matching step in onUpgrade and the same schema in onCreate. A
     * fresh install only runs onCreate.
     */
    public static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d(TAG, "onCreate: ");
        //Create SETTINGS TABLE
        db.execSQL("CREATE TABLE SETTINGS (_id INTEGER PRIMARY KEY ,UNIT INTEGER,DEFAULT_WEIGHT_INCREMENT REAL,GRAPH_POINTS INTEGER,TREND_LINE INTEGER,Y_AXIS_FROM_0 INTEGER ) ");

        //Create CATEGORY TABLE
        db.execSQL("CREATE TABLE CATEGORY (_id INTEGER PRIMARY KEY ,NAME TEXT,COLOR INTEGER ) ");

        //Create EXERCISE TABLE
        db.execSQL("CREATE TABLE EXERCISE (_id INTEGER PRIMARY KEY ,CATEGORY_ID INTEGER,NAME TEXT,MEASUREMENT_TYPE INTEGER,REST_TIMER INTEGER,INCREMENT INTEGER,NOTES TEXT,GRAPH INTEGER, FOREIGN KEY ( CATEGORY_ID )  REFERENCES CATEGORY ( _id ) ON DELETE CASCADE  ) ");

        //Create LOGS TABLE
        db.execSQL("CREATE TABLE LOGS (_id INTEGER PRIMARY KEY ,EXERCISE_ID INTEGER,DATE TEXT, FOREIGN KEY ( EXERCISE_ID )  REFERENCES EXERCISE ( _id ) ON DELETE CASCADE  ) ");

        //Create LOG_DETAILS TABLE
        db.execSQL("CREATE TABLE LOG_DETAILS (_id INTEGER PRIMARY KEY ,LOGS_ID  INTEGER,WD TEXT,RT TEXT,UNIT INTEGER,COMMENT TEXT, FOREIGN KEY ( LOGS_ID  )  REFERENCES LOGS ( _id ) ON DELETE CASCADE  ) ");

        //Create GOAL TABLE
        db.execSQL("CREATE TABLE GOAL (_id INTEGER PRIMARY KEY ,EXERCISE_ID INTEGER,GOAL_TYPE INTEGER,TARGET_VALUE TEXT, FOREIGN KEY ( EXERCISE_ID )  REFERENCES EXERCISE ( _id ) ON DELETE CASCADE  ) ");

        //Create BODY WEIGHT SETTINGS table
        db.execSQL("CREATE TABLE BODY_WEIGHT_SETTINGS (_id INTEGER PRIMARY KEY ,WEIGHT_INCREMENT REAL,GOAL_WEIGHT REAL,VIEW_STATUS INTEGER ) ");

        //Create BODY WEIGHT table
        db.execSQL("CREATE TABLE BODY_WEIGHT (_id INTEGER PRIMARY KEY ,WEIGHT REAL,TIME TEXT,COMMENTS TEXT ) ");

        //Create COMMENT WORKOUT table
        db.execSQL("CREATE TABLE COMMENT_WORKOUT (_id INTEGER PRIMARY KEY ,DATE TEXT UNIQUE ,COMMENTS TEXT ) ");

        //POPULATE DATABASE WITH INITIAL VALUES.
        db.execSQL("INSERT INTO SETTINGS('UNIT','DEFAULT_WEIGHT_INCREMENT','GRAPH_POINTS','TREND_LINE','Y_AXIS_FROM_0') " +
                "VALUES('1','5.0','0','0','0')");

        db.execSQL("INSERT INTO BODY_WEIGHT_SETTINGS('WEIGHT_INCREMENT','GOAL_WEIGHT','VIEW_STATUS') " +
                "VALUES('5.0','0','0')");

        //Create BODY FAT SETTINGS table
        db.execSQL("CREATE TABLE BODY_FAT_SETTINGS (_id INTEGER PRIMARY KEY ,FAT_INCREMENT REAL,GOAL_FAT REAL,VIEW_STATUS INTEGER ) ");

        //Create BODY FAT  table
        db.execSQL("CREATE TABLE BODY_FAT (_id INTEGER PRIMARY KEY ,FAT REAL,TIME TEXT,COMMENTS TEXT ) ");

        //POPULATE DATABASE WITH INITIAL VALUES.
        db.execSQL("INSERT INTO BODY_FAT_SETTINGS('FAT_INCREMENT','GOAL_FAT','VIEW_STATUS') " +
                "VALUES('5.0','0','0')");

        //Populate the tables with all default data.
        populateTable(db);
    }

    /**
     * Exercises are linked to category ids 1..n by position. This relies on the category table
     * being empty, so the row for categories[k] gets _id k+1. A failed category insert shifts
     * every later id.
     */
    public void populateTable(SQLiteDatabase db) {
        //Populate the category table.
        for (int i = 0; i < AppContent.categories.length; i++) {
            CategoryItem categoryItem = new CategoryItem(AppContent.categories[i], i);
            populateCategoryTable(db, categoryItem);
        }

        //Populate the exercise table.
        for (int i = 1; i <= AppContent.categories.length; i++) {
            // AppContent.excercises needs at least one row per category, or this index throws.
            for (int j = 0; j < AppContent.excercises[i - 1].length; j++) {
                // Cardio exercises get 1 as the third argument and all others get 0. The name
                // check ignores case.
                if (AppContent.categories[i - 1].toLowerCase().equals("cardio")) {
                    ExerciseItem exerciseItem = new ExerciseItem(i, AppContent.excercises[i - 1][j], 1);
                    populateExerciseTable(db, exerciseItem);
                } else {
                    ExerciseItem exerciseItem = new ExerciseItem(i, AppContent.excercises[i - 1][j], 0);
                    populateExerciseTable(db, exerciseItem);

                }
            }
        }
    }

    public void populateCategoryTable(SQLiteDatabase db, CategoryItem categoryItem) {
        ContentValues cv = new ContentValues();
        cv.put(Contract.Category.NAME, categoryItem.getCategoryName());
        cv.put(Contract.Category.COLOR, categoryItem.getCategoryColor());
        // Insert failures are swallowed, so a rejected row is skipped without notice.
        try {
            db.insertOrThrow(Contract.Category.TABLE_NAME, null, cv);
        } catch (SQLException e) {

        }
    }

    private void populateExerciseTable(SQLiteDatabase db, ExerciseItem item) {
        ContentValues cv = new ContentValues();
        cv.put(Contract.Exercise.CATEGORY_ID, item.getCategoryId());
        cv.put(Contract.Exercise.NAME, item.getItemName());
        cv.put(Contract.Exercise.MEASUREMENT_TYPE, item.getMeasurementType());
        cv.put(Contract.Exercise.REST_TIMER, item.getRestTimer());
        cv.put(Contract.Exercise.INCREMENT, item.getIncrement());
        cv.put(Contract.Exercise.NOTES, item.getNotes());
        cv.put(Contract.Exercise.GRAPH, item.getGraph());
        try {
            db.insertOrThrow(Contract.Exercise.TABLE_NAME, null, cv);
        } catch (SQLException e) {
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade: " + newVersion);
        // Each migration step runs only for databases older than its version. Later steps should
        // follow in ascending order, so one upgrade can pass through several versions.
        if (oldVersion < 2) {
            migrateToVersion2(db);
        }
    }

    /**
     * Migrate the database from version 1 to version 2.
     * This method creates the body fat tables and settings and
     * adds any missing default exercises and categories.
     *
     * @param db the writable database.
     */
    private void migrateToVersion2(SQLiteDatabase db) {
        //Create BODY FAT SETTINGS table
        db.execSQL("CREATE TABLE BODY_FAT_SETTINGS (_id INTEGER PRIMARY KEY ,FAT_INCREMENT REAL,GOAL_FAT REAL,VIEW_STATUS INTEGER ) ");

        //Create BODY FAT  table
        db.execSQL("CREATE TABLE BODY_FAT (_id INTEGER PRIMARY KEY ,FAT REAL,TIME TEXT,COMMENTS TEXT ) ");

        //POPULATE DATABASE WITH INITIAL VALUES.
        db.execSQL("INSERT INTO BODY_FAT_SETTINGS('FAT_INCREMENT','GOAL_FAT','VIEW_STATUS') " +
                "VALUES('5.0','0','0')");

        updateDatabase(db);
    }

    /**
     * Update the database to the new version.
     * <p>
     * This method adds the default categories and exercises that are missing from the database.
     * A default category is added when no stored category has the same name.
     * A default exercise is added when no stored exercise has the same name, under the category found by name.
     *
     * @param db the writable database
     */
    private void updateDatabase(SQLiteDatabase db) {
        // Both lists are read before any insert. Categories added in updateCategories are still
        // found later, because getCategoryItem queries the database again.
        final ArrayList<CategoryItem> categoryList = getCategoryItems(db);
        final ArrayList<ExerciseItem> exerciseList = getExerciseItems(db);
        String[] categories = AppContent.categories;
        String[][] exercises = AppContent.excercises;
        updateCategories(db, categoryList, categories);
        updateExercises(db, exerciseList, exercises);
    }

    /**
     * Return all the existing categories from the database.
     *
     * @param db the readable database
     * @return the array list of available categories.
     */
    private ArrayList<CategoryItem> getCategoryItems(SQLiteDatabase db) {
        // Columns are read by position, so this query must return _id, NAME and COLOR in that
        // order.
        String sql = Query.select_all_from_category;
        Cursor c = db.rawQuery(sql, null);
        ArrayList<CategoryItem> categoryList = new ArrayList<>();
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            CategoryItem item = new CategoryItem(
                    c.getInt(0),
                    c.getString(1),
                    c.getInt(2));
            categoryList.add(item);
            c.moveToNext();
        }
        c.close();
        return categoryList;
    }

    /**
     * Get all the current exercises from the database.
     *
     * @param db the readable database
     * @return the list of all available exercises.
     */
    private ArrayList<ExerciseItem> getExerciseItems(SQLiteDatabase db) {
        // Reads eight columns by position, in the EXERCISE table's column order.
        String sql = Query.select_all_from_exercise;
        Cursor c = db.rawQuery(sql, null);
        ArrayList<ExerciseItem> exerciseList = new ArrayList<>();
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            ExerciseItem item = new ExerciseItem(
                    c.getInt(0),
                    c.getInt(1),
                    c.getString(2),
                    c.getInt(3),
                    c.getInt(4),
                    c.getInt(5),
                    c.getString(6),
                    c.getInt(7));
            exerciseList.add(item);
            c.moveToNext();
        }
        c.close();
        return exerciseList;
    }

    /**
     * Update the database with the category
     *
     * @param db         the writable database.
     * @param categories the list of the current categories.
     * @param category   the names of the default categories.
     */
    private void updateCategories(SQLiteDatabase db, ArrayList<CategoryItem> categories, String[] category) {
        for (int i = 0; i < category.length; i++) {
            boolean categoryFound = false;
            for (int j = 0; j < categories.size(); j++) {
                // Compared case-insensitively against every stored category.
                if (category[i].toLowerCase().equals(categories.get(j).getCategoryName().toLowerCase())) {
                    categoryFound = true;
                }
            }
            if (!categoryFound) {
                // New categories take their index in the default list, as they do in
                // populateTable.
                CategoryItem categoryItem = new CategoryItem(category[i], i);
                populateCategoryTable(db, categoryItem);
            }
        }
    }

    /**
     * Update the database with the exercises.
     *
     * @param db        the writable database.
     * @param exercises the list of the current exercises.
     * @param exercise  the names of the default exercises, per category.
     */
    private void updateExercises(SQLiteDatabase db, ArrayList<ExerciseItem> exercises, String[][] exercise) {
        for (int i = 0; i < exercise.length; i++) {
            for (int j = 0; j < exercise[i].length; j++) {
                boolean exerciseFound = false;
                for (int k = 0; k < exercises.size(); k++) {
                    // Matches on name alone, across all categories. A stored exercise with the
                    // same name under any category counts as present.
                    if (exercise[i][j].toLowerCase().equals(exercises.get(k).getItemName().toLowerCase())) {
                        exerciseFound = true;
                        break;
                    }
                }
                if (!exerciseFound) {
                    // The category is looked up by its default name, not by index, because ids in
                    // an upgraded database need not follow the default order. If no category is
                    // found, the exercise is skipped.
                    final CategoryItem item = getCategoryItem(db, AppContent.categories[i]);
                    if (item != null) {
                        if (item.getCategoryName().toLowerCase().equals("cardio")) {
                            ExerciseItem exerciseItem = new ExerciseItem(
                                    item.getCategoryId(),
                                    exercise[i][j],
                                    1
                            );
                            populateExerciseTable(db, exerciseItem);
                        } else {
                            ExerciseItem exerciseItem = new ExerciseItem(
                                    item.getCategoryId(),
                                    exercise[i][j],
                                    0
                            );
                            populateExerciseTable(db, exerciseItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Find the category in the database
     *
     * @param db           the readable database
     * @param categoryName the name of the category to find
     * @return the Category item corresponding to the categoryName.
     * Returns null if the category is not in the database.
     */
    private CategoryItem getCategoryItem(SQLiteDatabase db, String categoryName) {
        // LIKE ignores ASCII case and treats % and _ in the name as wildcards. If several rows
        // match, the last one read is returned.
        String sql = "SELECT * FROM CATEGORY WHERE NAME like ?";
        Cursor c = db.rawQuery(sql, new String[]{String.valueOf(categoryName)});
        CategoryItem item = null;
        c.moveToFirst();
        for (int i = 0; i < c.getCount(); i++) {
            item = new CategoryItem(
                    c.getInt(0),
                    c.getString(1),
                    c.getInt(2));
            c.moveToNext();
        }
        c.close();
        return item;
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // set foreign keys on only if the database is writable
        if (! db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");
    }

    /**
     * The helper is closed first, so the file is not copied while this helper holds it open.
     * Returns false and copies nothing if the source file is missing.
     */
    public boolean copyDbOperation(String sourceDBPath, String targetDBPath) throws IOException {
        this.close();
        File currentDB = new File(sourceDBPath);
        File backupDB = new File(targetDBPath);

        if (currentDB.exists()) {
            FileUtils.copyFile(new FileInputStream(currentDB), new FileOutputStream(backupDB));
            //Reopen the database
            SQLiteDatabase tmpDB = this.getWritableDatabase();
            tmpDB.close();
            return true;
        } else
            return false;
    }
}
