package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * One row of GOAL. goalType 1-6 are resistance goals and 7-10 cardio goals; targetValue is kept in
 * the text form DialogGoal writes for that type.
 */
public class Goal {

    private int id,
            exerciseId,
            goalType;

    private String targetValue;

    public Goal(int id, int exerciseId, int goalType, String targetValue) {
        this.id = id;
        this.exerciseId = exerciseId;
        this.goalType = goalType;
        this.targetValue = targetValue;
    }

    /**
     * id is set to 0 here; inserts do not write it.
     */
    public Goal(int exerciseId, int goalType, String targetValue) {
        this(0, exerciseId, goalType, targetValue);
    }

    public int getId() {
        return id;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public String getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(String targetValue) {
        this.targetValue = targetValue;
    }
}
