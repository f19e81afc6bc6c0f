package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * One row of BODY_FAT. fat is a percentage and time holds epoch milliseconds as text.
 */
public class BodyFat implements Comparable<BodyFat> {

    private int id;

    private float fat;

    private String time,
            comments;

    public BodyFat(int id, float fat, String time, String comments) {
        this.id = id;
        this.fat = fat;
        this.time = time;
        this.comments = comments;
    }

    /**
     * id is set to 0 here; inserts do not write it.
     */
    public BodyFat(float fat, String time, String comments) {
        this(0, fat, time, comments);
    }

    public int getId() {
        return id;
    }

    public float getFat() {
        return fat;
    }

    public String getTime() {
        return time;
    }

    public String getComments() {
        return comments;
    }

    // Newest entry first
    @Override
    public int compareTo(BodyFat bodyFat) {
        return Long.compare(Long.parseLong(bodyFat.time), Long.parseLong(this.time));
    }
}
