/*
 * Holds private id, color, count, name, percentage and volume fields, without accessors.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

public class BreakdownViewModel {

    private int id, color, workouts, sets, reps;

    private String name;

    private float percentage;

    private double volume;
}
