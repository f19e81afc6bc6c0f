/*
 * Holds one logged row: its own id, a logsId, the strings wd and rt, a unit int and comments, each
 * with an unchecked getter and setter. Two constructors exist, and the shorter one delegates to
 * the longer with a default id.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

public class LogsDetails {

    /**
     * Fields are package-private, so other classes in this package can read or change them without
     * the accessors.
     */
    int id,
            logsId,
            unit;

    String wd,
            rt,
            comments;

    public LogsDetails(int id, int logsId, String wd, String rt, int unit, String comments) {
        this.id = id;
        this.logsId = logsId;
        this.wd = wd;
        this.rt = rt;
        this.unit = unit;
        this.comments = comments;
    }

    public LogsDetails(int logsId, String wd, String rt, int unit, String comments) {
        // Fills id with 0; the other values pass through unchanged.
        this(0, logsId, wd, rt, unit, comments);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLogsId() {
        return logsId;
    }

    public void setLogsId(int logsId) {
        this.logsId = logsId;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getWd() {
        return wd;
    }

    public void setWd(String wd) {
        this.wd = wd;
    }
}
