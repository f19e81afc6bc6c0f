/*
 * Holds the SQL text for the app's database. It has the SELECT * queries LoadDatabase runs to read
 * each table, the CREATE TABLE statements, and the INSERTs that add default rows. The CREATE
 * statements are assembled from small type and separator fragments. The column order in each one
 * fixes the cursor positions LoadDatabase reads by.
 */
package com.apps.GymWorkoutTrackerAndLog.Database;

public class Query {

    /**
     * Type fragments start with a space so they can follow a column name directly, e.g.
     * "UNIT"+INT_TYPE gives "UNIT INTEGER".
     */
    private static final String INT_TYPE =" INTEGER";
    private static final String COMMA_SEP =",";
    private static final String TEXT_TYPE = " TEXT";
    private static final String FLOAT_TYPE = " REAL";

    private static final String FOREIGN_KEY_CONSTRAINT = " FOREIGN KEY";



    /**
     * Every read query selects all columns, so each result follows its table's declared column
     * order.
     */
    public static String select_all_from_logsDetails = "SELECT * FROM LOG_DETAILS";
    public static String select_all_from_logs = "SELECT * FROM LOGS";



    public static String select_all_from_goal = "SELECT * FROM GOAL";
    public static String select_all_from_exercise = "SELECT * FROM EXERCISE";
    public static String select_all_from_category = "SELECT * FROM CATEGORY";
    public static String select_all_from_settings = "SELECT * FROM SETTINGS";
    public static String select_all_from_body_weight_settings = "SELECT * FROM BODY_WEIGHT_SETTINGS";
    public static String select_all_from_body_fat_settings = "SELECT * FROM BODY_FAT_SETTINGS";

    public static String select_all_from_body_weight = "SELECT * FROM BODY_WEIGHT";

    public static String select_all_from_comment_workout = "SELECT * FROM COMMENT_WORKOUT";

    public static String select_all_from_body_fat = "SELECT * FROM BODY_FAT";



    protected static final String SQL_CREATE_ENTRY_SETTINGS ="CREATE TABLE SETTINGS (" + "_id INTEGER PRIMARY KEY "
            +COMMA_SEP+"UNIT"+INT_TYPE+COMMA_SEP+"DEFAULT_WEIGHT_INCREMENT"+FLOAT_TYPE+COMMA_SEP+"GRAPH_POINTS"+INT_TYPE+
                     COMMA_SEP+"TREND_LINE"+INT_TYPE+COMMA_SEP+"Y_AXIS_FROM_0"+INT_TYPE+" ) ";


    /**
     * Values are quoted strings. SQLite's column affinity stores '5.0' in the REAL column as a
     * number and '1' in the INTEGER column as an integer. _id is left out, so SQLite assigns it.
     */
    protected static final String SQL_INSERT_DEFAULT_SETTINGS= "INSERT INTO SETTINGS("+ "'UNIT'"+COMMA_SEP+"'DEFAULT_WEIGHT_INCREMENT'"+COMMA_SEP+"'GRAPH_POINTS'"+COMMA_SEP+"'TREND_LINE'"+COMMA_SEP+"'Y_AXIS_FROM_0'"+") VALUES('1','5.0','0','0','0')";



    protected static final String SQL_CREATE_ENTRY_CATEGORY ="CREATE TABLE CATEGORY (" + "_id INTEGER PRIMARY KEY "
            +COMMA_SEP+"NAME"+TEXT_TYPE+COMMA_SEP+"COLOR"+INT_TYPE+" ) ";

    /**
     * Deleting a CATEGORY row cascades to its exercises, from there to LOGS and GOAL, and from
     * LOGS on to LOG_DETAILS. This happens only when SQLite foreign key enforcement is switched on
     * for the connection.
     */
    protected static final String SQL_CREATE_ENTRY_EXERCISE ="CREATE TABLE EXERCISE (" + "_id INTEGER PRIMARY KEY "
            +COMMA_SEP+"CATEGORY_ID"+INT_TYPE+COMMA_SEP+"NAME"+TEXT_TYPE+COMMA_SEP+"MEASUREMENT_TYPE"+INT_TYPE+COMMA_SEP+"REST_TIMER"+INT_TYPE+COMMA_SEP+"INCREMENT"+INT_TYPE+COMMA_SEP+"NOTES"+TEXT_TYPE+COMMA_SEP+
                     "GRAPH"+INT_TYPE+COMMA_SEP  +FOREIGN_KEY_CONSTRAINT+" ( "+"CATEGORY_ID"+" ) "+" REFERENCES"+" "+"CATEGORY"+" ( _id )"+ " ON DELETE CASCADE " + " ) ";


    /**
     * "LOGS_ID" plus " " plus INT_TYPE yields a double space before INTEGER, which SQLite accepts.
     */
    protected static final String SQL_CREATE_ENTRY_LOG_DETAILS ="CREATE TABLE LOG_DETAILS (" + "_id INTEGER PRIMARY KEY "+COMMA_SEP+"LOGS_ID" +
            " " + INT_TYPE+COMMA_SEP+"WD"+TEXT_TYPE+COMMA_SEP+"RT"+TEXT_TYPE+COMMA_SEP+"UNIT"+INT_TYPE+COMMA_SEP+"COMMENT"+TEXT_TYPE+COMMA_SEP+FOREIGN_KEY_CONSTRAINT+" ( LOGS_ID"+" " +
            " ) "+" REFERENCES"+" "+"LOGS"+" ( _id )"+ " ON DELETE CASCADE " + " ) ";



    protected static final String SQL_CREATE_ENTRY_LOGS ="CREATE TABLE LOGS (" + "_id INTEGER PRIMARY KEY "
            +COMMA_SEP+"EXERCISE_ID"+INT_TYPE+COMMA_SEP+"DATE"+TEXT_TYPE+COMMA_SEP+FOREIGN_KEY_CONSTRAINT+" ( "+"EXERCISE_ID"+" ) "+" REFERENCES"+" "+"EXERCISE"+" ( _id )"+ " ON DELETE CASCADE "+ " ) ";


    protected static final String SQL_CREATE_ENTRY_GOAL ="CREATE TABLE GOAL (" + "_id INTEGER PRIMARY KEY "
            +COMMA_SEP+"EXERCISE_ID"+INT_TYPE+COMMA_SEP+"GOAL_TYPE"+INT_TYPE+COMMA_SEP+"TARGET_VALUE"+TEXT_TYPE+COMMA_SEP +FOREIGN_KEY_CONSTRAINT +" ( "+"EXERCISE_ID"+" ) "+
            " REFERENCES"+" "+"EXERCISE"+" ( "+"_id "+")"+ " ON DELETE CASCADE "+" ) ";

    protected static final String SQL_CREATE_ENTRY_BODY_WEIGHT_SETTINGS ="CREATE TABLE BODY_WEIGHT_SETTINGS (_id INTEGER PRIMARY KEY ,"+"WEIGHT_INCREMENT REAL,GOAL_WEIGHT REAL,VIEW_STATUS INTEGER ) ";

    protected static final String SQL_CREATE_ENTRY_BODY_FAT_SETTINGS ="CREATE TABLE BODY_FAT_SETTINGS (_id INTEGER PRIMARY KEY ,FAT_INCREMENT REAL,GOAL_FAT REAL,VIEW_STATUS INTEGER ) ";

    /**
     * Each settings table gets one default row with increment 5.0 and the other two values 0. The
     * loaders keep only the last row they read, so extra rows would override this one.
     */
    protected static final String SQL_INSERT_DEFAULT_BODY_WEIGHT_SETTINGS= "INSERT INTO BODY_WEIGHT_SETTINGS('WEIGHT_INCREMENT','GOAL_WEIGHT','VIEW_STATUS') VALUES('5.0','0','0')";
    protected static final String SQL_INSERT_DEFAULT_BODY_FAT_SETTINGS= "INSERT INTO BODY_FAT_SETTINGS('FAT_INCREMENT','GOAL_FAT','VIEW_STATUS') VALUES('5.0','0','0')";


    protected static final String SQL_CREATE_ENTRY_BODY_WEIGHT ="CREATE TABLE BODY_WEIGHT (_id INTEGER PRIMARY KEY ,"+"WEIGHT REAL,TIME TEXT,COMMENTS TEXT ) ";

    protected static final String SQL_CREATE_ENTRY_BODY_FAT ="CREATE TABLE BODY_FAT (_id INTEGER PRIMARY KEY ,FAT REAL,TIME TEXT,COMMENTS TEXT ) ";


    /**
     * DATE is UNIQUE, so the table holds at most one comment per date, and a plain INSERT with a
     * date already present fails.
     */
    protected static final String SQL_CREATE_ENTRY_COMMENT_WORKOUT ="CREATE TABLE COMMENT_WORKOUT (_id INTEGER PRIMARY KEY ,"+"DATE TEXT UNIQUE "+COMMA_SEP+"COMMENTS TEXT ) ";

}
