/*
 * Groups one exercise's header text, its exerciseId and a style int with a list of LogsDetails
 * rows, each set and read through plain accessors.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

import java.util.ArrayList;

public class DailyExerciseItem {

    private String header;
    private ArrayList<LogsDetails> body;
    private int exerciseId,
                style;

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Returns the stored list itself, so edits by a caller change this item; it is null until
     * setBody runs.
     */
    public ArrayList<LogsDetails> getBody() {
        return body;
    }

    public void setBody(ArrayList<LogsDetails> body) {
        this.body = body;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
