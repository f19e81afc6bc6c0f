package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * One row of BODY_WEIGHT. weight is in kg and time holds epoch milliseconds as text.
 */
public class BodyWeight implements Comparable<BodyWeight> {

    private int id;

    private float weight;

    private String time,
            comments;

    public BodyWeight(int id, float weight, String time, String comments) {
        this.id = id;
        this.weight = weight;
        this.time = time;
        this.comments = comments;
    }

    /**
     * id is set to 0 here; inserts do not write it.
     */
    public BodyWeight(float weight, String time, String comments) {
        this(0, weight, time, comments);
    }

    public int getId() {
        return id;
    }

    public float getWeight() {
        return weight;
    }

    public String getTime() {
        return time;
    }

    public String getComments() {
        return comments;
    }

    // Newest entry first
    @Override
    public int compareTo(BodyWeight bodyWeight) {
        return Long.compare(Long.parseLong(bodyWeight.time), Long.parseLong(this.time));
    }
}
