/*
 * Holds app-wide static state and fixed lookup tables: colour resources, category and exercise
 * names, spinner and list labels, and the currently selected exercise, category and calendar.
 * Every member is public and non-final, so any class can read or replace it. AppCalculation reads
 * currentCalendar for its starting day and exerciseItem for its history list. Several tables are
 * paired by index: row i of excercises lists the exercises for categories[i].
 */
package com.apps.GymWorkoutTrackerAndLog.Content;

import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.Calendar;

public class AppContent {
    /**
     * Holds twenty colour resource ids. An index outside 0 to 19 throws
     * ArrayIndexOutOfBoundsException, so callers choosing a colour by number must keep within that
     * range.
     */
    public static int[] circleShapeColor = {R.color.exercise_color_1,
            R.color.exercise_color_2,
            R.color.exercise_color_3,
            R.color.exercise_color_4,
            R.color.exercise_color_5,
            R.color.exercise_color_6,
            R.color.exercise_color_7,
            R.color.exercise_color_8,
            R.color.exercise_color_9,
            R.color.exercise_color_10,
            R.color.exercise_color_11,
            R.color.exercise_color_12,
            R.color.exercise_color_13,
            R.color.exercise_color_14,
            R.color.exercise_color_15,
            R.color.exercise_color_16,
            R.color.exercise_color_17,
            R.color.exercise_color_18,
            R.color.exercise_color_19,
            R.color.exercise_color_20};
    /**
     * Created once when the class loads and holds the moment of loading. It is a single shared
     * instance, so changing its fields changes it for every reader, including the starting day of
     * each new AppCalculation.
     */
    public static Calendar currentCalendar = Calendar.getInstance();

    /**
     * Lists ten categories whose positions are the row indices of excercises; index 4 is Cardio,
     * and row 4 holds the cardio exercises.
     */
    public static String[] categories = {"Shoulders",
            "Chest",
            "Back",
            "Legs",
            "Cardio",
            "Abs",
            "Triceps",
            "Quadriceps",
            "Calves",
            "Biceps"};

    /**
     * Has ten rows of differing length, one per category in the same order. A name may occur in
     * more than one row; Barbell Front Squat and Barbell Squat appear under both Legs and
     * Quadriceps, so a name alone does not identify its category.
     */
    public static String[][] excercises = {{"Alternating Dumbbell Front Raises",
            "Arnold Dumbbell Press",
            "Barbell Upright Rows",
            "Cable Face Pull",
            "Front Dumbbell Raise",
            "Lateral Dumbbell Raise",
            "Lateral Machine Raise",
            "Log Press",
            "Overhead Press",
            "Push Press",
            "Seated Dumbbell Press"},

            {"Barbell Bench Press",
                    "Butterfly Machine",
                    "Cable Crossover",
                    "Chest Dips",
                    "Flat Dumbell Fly",
                    "Incline Dumbbell Fly",
                    "Seated Machine Fly"},
            {"Barbell Row",
                    "Barbell Shrug",
                    "Chin Up",
                    "Deadlift",
                    "Dumbbell Row",
                    "Good Morning",
                    "Hammer Strength Row",
                    "Lat Pulldown",
                    "Machine Shrug",
                    "Neutral Chin Up",
                    "Pendlay Row",
                    "Pull Up",
                    "Rack Pull",
                    "Seated Cable Row",
                    "T-Bar Row"},

            {"Barbell Calf Raise",
                    "Barbell Deadlifts",
                    "Barbell Front Squat",
                    "Barbell Glut Bridge",
                    "Barbell Squat",
                    "Donkey Calf Raise",
                    "Dumbbell Deadlifts",
                    "Dumbbell Lunges",
                    "Glute-Ham Raise",
                    "Leg Extension Machine",
                    "Leg Press",
                    "Romanian Deadlift",
                    "Stiff-Legged Deadlift",
                    "Sumo Deadlift"},

            {"Cycling",
                    "Elliptical Trainer",
                    "Rowing machine",
                    "Running (Outdoor)",
                    "Running (Treadmill)",
                    "Stationary Bike",
                    "Swimming",
                    "Walking"},

            {"Air Bike",
                    "Barbell Ab Rollout",
                    "Bent Knee Hip Raise",
                    "Cable Seated Hip Raise",
                    "Cable Seated Crunch",
                    "Cross Body Crunch",
                    "Crunches",
                    "Decline Crunch",
                    "Flat Bench Leg Raises",
                    "Side Plank"},

            {"Bench Dips",
                    "Bent Over One Arm Dumbbell Triceps Extension",
                    "Bent Over Two Arm Dumbbell Triceps Extension",
                    "Cable Incline Triceps Extension",
                    "Cable Triceps Pushdown",
                    "Close Triceps Push Ups",
                    "Lying Barbell Triceps Press",
                    "Triceps Dips"},

            {"Barbell Front Squat",
                    "Barbell Hack Squat",
                    "Barbell Overhead Squat",
                    "Barbell Rear Lunges",
                    "Barbell Squat",
                    "Barbell Step Ups",
                    "Dumbbell Squats",
                    "Leg Extension",
                    "Piston Squat"},
            {"Calf Press On Leg Press",
                    "Calf Raise With Band",
                    "Seated Barbell Calf Raise",
                    "Standing Barbell Calf Raise",
                    "Standing Dumbbell Calf Raise"},
            {"Barbell Bicep Curl",
                    "Barbell Drag Curl",
                    "Barbell Preacher Curl",
                    "Cable Hammer Curl",
                    "EZ Bar Curl",
                    "Seated Dumbbell Bicep Curl"}};


    /**
     * Short labels for metres, kilometres, feet and miles at indices 0 to 3.
     */
    public static String[] distanceUnit = new String[]{"m", "km", "ft", "mi"};

    /**
     * Five graph measures for cardio exercises; graphSpinnerItemsOther below holds the five for
     * all other exercises.
     */
    public static String[] graphSpinnerItemsCardio = new String[]{"Max Distance", "Max Speed", "Max Time", "Total Distance", "Total Time"};

    public static String[] graphSpinnerItemsOther = new String[]{"Estimated One Rep Maximum", "Max Reps", "Max Weight", "Total Reps", "Workout Volume"};

    public static String[] filter_workout = new String[]{"No Filter", "Category", "Exercise"};

    public static String[] graph_workout = new String[]{"Volume Per Workout", "Sets Per Workout", "Reps Per Workout"};

    /**
     * List-type labels: six for non-cardio exercises here and four for cardio ones on the next
     * line.
     */
    public static String[] type_list_other = new String[]{"Max Weight", "Max Reps", "Weight and Reps", "Total Volume", "Total Reps", "Estimated 1RM"};
    public static String[] type_list_cardio = new String[]{"Max Distance", "Max Duration", "Total Distance", "Total Duration"};

    public static int ColorPos = 1;

    /**
     * The selected exercise, null until some code assigns it; AppCalculation.getHistoryListData
     * reads its id without checking for null.
     */
    public static ExerciseItem exerciseItem = null;


    public static int categoryID = 0;

    /**
     * Nine weight steps kept as strings in ascending order, so they must be parsed before any
     * arithmetic.
     */
    public static String[] weightIncrement = new String[]{"0.25", "0.5", "1.0", "1.25", "2.0", "2.5", "5.0", "7.5", "10.0"};


    /**
     * Two groups of five. Indices 0 and 5 are section headings, and each is followed by the same
     * four metric labels, so a metric sits at the same offset within either group.
     */
    public static String[] breakdown = new String[]{"CATEGORY BREAKDOWN",
            "Number Of Sets",
            "Number Of Reps",
            "Number Of Workouts",
            "Training Volume",
            "EXERCISE BREAKDOWN",
            "Number Of Sets",
            "Number Of Reps",
            "Number Of Workouts",
            "Training Volume"};

    /**
     * Three period choices, from a single workout up to all data.
     */
    public static String[] period = new String[]{"Workout", "Month", "All"};

}
