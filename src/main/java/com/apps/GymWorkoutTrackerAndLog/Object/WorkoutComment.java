package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * One row of COMMENT_WORKOUT: the comment of one day, with date as in LOGS.
 */
public class WorkoutComment {

    private int id;

    private String date,
            comment;

    public WorkoutComment(int id, String date, String comment) {
        this.id = id;
        this.date = date;
        this.comment = comment;
    }

    /**
     * id is set to 0 here; inserts do not write it.
     */
    public WorkoutComment(String date, String comment) {
        this(0, date, comment);
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
