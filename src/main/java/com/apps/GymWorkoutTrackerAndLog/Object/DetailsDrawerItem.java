package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * One exercise logged on the day shown, with its number of sets.
 */
public class DetailsDrawerItem {

    private int exerciseId,
            totalSets;

    private String name;

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalSets() {
        return totalSets;
    }

    public void setTotalSets(int totalSets) {
        this.totalSets = totalSets;
    }
}
