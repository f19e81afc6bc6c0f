/*
 * Pairs a Date with the list of LogsDetails rows stored for it, and orders instances by that
 * Date's timestamp.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

import java.util.ArrayList;

public class LogHistory implements Comparable<LogHistory>{

    private Date date;
    private ArrayList<LogsDetails> details;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<LogsDetails> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<LogsDetails> details) {
        this.details = details;
    }

    @Override
    public int compareTo(LogHistory logHistory) {
        // Ascending, oldest first, which is the reverse of Date.compareTo; a null date on either
        // side throws NullPointerException.
        return Long.valueOf(this.getDate().getTimestamp()).compareTo(logHistory.getDate().getTimestamp());
    }
}
