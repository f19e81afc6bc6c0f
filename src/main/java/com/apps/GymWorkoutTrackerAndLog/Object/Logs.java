package com.apps.GymWorkoutTrackerAndLog.Object;

/**
 * One row of LOGS: an exercise logged on a day. date is "day-month-year" with a zero-based month.
 */
public class Logs implements Comparable<Logs> {

    private int id,
            exerciseId;

    private String date;

    public Logs(int id, int exerciseId, String date) {
        this.id = id;
        this.exerciseId = exerciseId;
        this.date = date;
    }

    public int getId() {
        return id;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public String getDate() {
        return date;
    }

    /**
     * Oldest day first. The parts are compared as numbers, so "2-0-2024" comes before "10-0-2024".
     */
    @Override
    public int compareTo(Logs logs) {
        return Long.compare(dayKey(this.date), dayKey(logs.date));
    }

    // "5-2-2024" gives 20240205.
    private static long dayKey(String date) {
        String[] dateArray = date.split("-");
        return Long.parseLong(dateArray[2]) * 10000
                + Integer.parseInt(dateArray[1]) * 100
                + Integer.parseInt(dateArray[0]);
    }
}
