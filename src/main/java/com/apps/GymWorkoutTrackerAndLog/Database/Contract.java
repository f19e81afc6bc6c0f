/*
 * Names the tables and columns that the SQL in DatabaseHelper creates, for code that builds
 * ContentValues and queries. Each nested class stands for one table, and implementing BaseColumns
 * gives it _ID, which matches the _id INTEGER PRIMARY KEY every table has. DatabaseHelper writes
 * its CREATE TABLE statements as literal SQL, so a renamed constant here must be renamed there
 * too.
 */
package com.apps.GymWorkoutTrackerAndLog.Database;

import android.provider.BaseColumns;

public class Contract {

    /**
     * DatabaseHelper inserts one row here at creation: UNIT 1, DEFAULT_WEIGHT_INCREMENT 5.0 and
     * the three graph columns 0.
     */
    public static abstract class Settings implements BaseColumns {
        public static final String TABLE_NAME = "SETTINGS";
        public static final String UNIT = "UNIT";
        public static final String DEFAULT_WEIGHT_INCREMENT = "DEFAULT_WEIGHT_INCREMENT";
        public static final String GRAPH_POINTS = "GRAPH_POINTS";
        public static final String TREND_LINE = "TREND_LINE";
        public static final String Y_AXIS_FROM_0 = "Y_AXIS_FROM_0";
    }

    public static abstract class Category implements BaseColumns {
        public static final String TABLE_NAME = "CATEGORY";
        public static final String NAME = "NAME";
        public static final String COLOR = "COLOR";
    }

    /**
     * CATEGORY_ID references CATEGORY._id with ON DELETE CASCADE, which takes effect only because
     * onOpen turns foreign keys on.
     */
    public static abstract class Exercise implements BaseColumns {
        public static final String TABLE_NAME = "EXERCISE";
        public static final String CATEGORY_ID = "CATEGORY_ID";
        public static final String NAME = "NAME";
        /**
         * Default exercises get 1 when their category name is cardio in lower case, otherwise 0.
         */
        public static final String MEASUREMENT_TYPE = "MEASUREMENT_TYPE";
        public static final String REST_TIMER = "REST_TIMER";
        public static final String INCREMENT = "INCREMENT";
        public static final String NOTES = "NOTES";
        public static final String GRAPH = "GRAPH";
    }

    /**
     * Each row links a DATE to one exercise and is deleted with it by cascade.
     */
    public static abstract class Logs implements BaseColumns {
        public static final String TABLE_NAME = "LOGS";
        public static final String EXERCISE_ID = "EXERCISE_ID";
        public static final String DATE = "DATE";
    }

    /**
     * Rows point at LOGS._id through LOGS_ID and are deleted with that log; WD and RT are TEXT.
     */
    public static abstract class LogDetails implements BaseColumns {
        public static final String TABLE_NAME = "LOG_DETAILS";
        public static final String LOGS_ID = "LOGS_ID ";
        public static final String WD = "WD";
        public static final String RT = "RT";
        public static final String UNIT = "UNIT";
        public static final String COMMENT = "COMMENT";

    }

    public static abstract class Goal implements BaseColumns {
        public static final String TABLE_NAME = "GOAL";
        public static final String EXERCISE_ID = "EXERCISE_ID";
        public static final String GOAL_TYPE = "GOAL_TYPE";
        public static final String TARGET_VALUE = "TARGET_VALUE";
    }

    public static abstract class BodyWeightSettings implements BaseColumns {
        public static final String TABLE_NAME = "BODY_WEIGHT_SETTINGS";
        public static final String WEIGHT_INCREMENT = "WEIGHT_INCREMENT";
        public static final String GOAL_WEIGHT = "GOAL_WEIGHT";
        public static final String VIEW_STATUS = "VIEW_STATUS";

    }
    /**
     * Created with one row (FAT_INCREMENT 5.0, GOAL_FAT 0, VIEW_STATUS 0) both in onCreate and in
     * the version 2 migration, so older databases gain it.
     */
    public static abstract class BodyFatSettings implements BaseColumns {
        public static final String TABLE_NAME = "BODY_FAT_SETTINGS";
        public static final String FAT_INCREMENT = "FAT_INCREMENT";
        public static final String GOAL_FAT = "GOAL_FAT";
        public static final String VIEW_STATUS = "VIEW_STATUS";

    }

    public static abstract class BodyWeight implements BaseColumns {
        public static final String TABLE_NAME = "BODY_WEIGHT";
        public static final String WEIGHT = "WEIGHT";
        public static final String TIME = "TIME";
        public static final String COMMENTS = "COMMENTS";
    }
    public static abstract class BodyFat implements BaseColumns {
        public static final String TABLE_NAME = "BODY_FAT";
        public static final String FAT = "FAT";
        public static final String TIME = "TIME";
        public static final String COMMENTS = "COMMENTS";
    }

    /**
     * DATE is UNIQUE, so inserting a second comment for the same date fails.
     */
    public static abstract class CommentWorkout implements BaseColumns {
        public static final String TABLE_NAME = "COMMENT_WORKOUT";
        public static final String DATE = "DATE";
        public static final String COMMENTS = "COMMENTS";
    }
}
