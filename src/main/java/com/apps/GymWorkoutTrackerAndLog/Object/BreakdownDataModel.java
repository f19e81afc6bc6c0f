package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * Totals of one category or exercise for the breakdown chart. color is an index into
 * AppContent.circleShapeColor, time is in minutes and distance in km.
 */
public class BreakdownDataModel implements Comparable<BreakdownDataModel> {

    private int id,
            color,
            workouts,
            sets,
            reps;

    private float volume,
            time,
            distance,
            percentage;

    private String name,
            quantityString;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getWorkouts() {
        return workouts;
    }

    public void setWorkouts(int workouts) {
        this.workouts = workouts;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public int getReps() {
        return reps;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public String getQuantityString() {
        return quantityString;
    }

    public void setQuantityString(String quantityString) {
        this.quantityString = quantityString;
    }

    // Largest share first, so the first pie slice and list row is the biggest one
    @Override
    public int compareTo(BreakdownDataModel model) {
        return Float.compare(model.percentage, this.percentage);
    }
}
