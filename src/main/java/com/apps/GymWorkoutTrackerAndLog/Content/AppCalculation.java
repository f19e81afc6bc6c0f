/*
 * Builds list data for the workout screens from the in-memory tables held by LoadDatabase: a day's
 * exercises with their set details, history for one exercise or for all logs, a day's comment, and
 * a day's body-weight and body-fat entries. Days are matched as strings of day, month and year
 * joined by hyphens. The month comes straight from Calendar, so it counts from zero, and no part
 * is zero-padded; the fifth of January is written as 5-0 followed by the year. One date field is
 * shared: it starts from AppContent.currentCalendar, and every position-taking method overwrites
 * it, so a later getListData() with no argument reads whichever day was set last.
 */
package com.apps.GymWorkoutTrackerAndLog.Content;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.DailyExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.LogHistory;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.Object.WorkoutComment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class AppCalculation {

    private static final String TAG = "AppCalculation";
    /**
     * Read once when the object is built, so later changes to AppContent.currentCalendar do not
     * reach this instance until one of the methods below overwrites the field.
     */
    private String date = getDate();

    /**
     * The argument is a pager position; see getDate(int).
     */
    public ArrayList<DailyExerciseItem> getListData(int position) {
        date = getDate(position);
        return getListData();
    }

    public ArrayList<DailyExerciseItem> getListData(String date) {
        this.date = date;
        return getListData();
    }

    /**
     * For each log whose date string equals the field exactly, builds one item, keeping log order.
     * The header is the name of the exercise item with the log's exercise id, and it stays unset
     * if no item matches. The body holds every detail whose logs id equals the log's id, and it
     * may be empty.
     */
    public ArrayList<DailyExerciseItem> getListData() {
        ArrayList<DailyExerciseItem> dailyExerciseItems = new ArrayList<>();
        DailyExerciseItem dailyExerciseItem;
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<LogsDetails> logsDetails = LoadDatabase.getInstance().getLogsDetails();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).getDate().equals(date)) {
                dailyExerciseItem = new DailyExerciseItem();
                ArrayList<LogsDetails> logsDetailsChild = new ArrayList<>();
                // The loop does not stop on a match, so if several exercise items share an id, the
                // last one's name becomes the header.
                for (int j = 0; j < LoadDatabase.getInstance().getExerciseItems().size(); j++) {
                    if (LoadDatabase.getInstance().getExerciseItems().get(j).getItemId() == logs.get(i).getExerciseId()) {
                        dailyExerciseItem.setHeader(LoadDatabase.getInstance().getExerciseItems().get(j).getItemName());
                    }
                }
                dailyExerciseItem.setExerciseId(logs.get(i).getExerciseId());
                for (int j = 0; j < logsDetails.size(); j++) {
                    if (logs.get(i).getId() == logsDetails.get(j).getLogsId()) {
                        logsDetailsChild.add(logsDetails.get(j));
                    }
                }
                dailyExerciseItem.setBody(logsDetailsChild);
                dailyExerciseItem.setStyle(0);
                dailyExerciseItems.add(dailyExerciseItem);
            }
        }
        return dailyExerciseItems;
    }


    // Position 50000 stands for today; other positions are day offsets from it.
    private String getDate(int position) {
        int num;
        int day;
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so setting a day outside the month rolls into the
        // neighbouring month. On the 30th of a 31-day month, position 50003 gives day 33, which
        // becomes the 2nd of the next month. On the 5th, position 49970 gives day -25, which lands
        // in the previous month.
        num = Math.abs(50000 - position);
        if (position > 50000) {
            day = calendar.get(Calendar.DATE) + num;
            calendar.set(Calendar.DATE, day);
        } else if (position < 50000) {
            day = calendar.get(Calendar.DATE) - num;
            calendar.set(Calendar.DATE, day);
        }
        // Uses the same string form as getDate(), so the same day always yields an equal string.
        return calendar.get(Calendar.DATE) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.YEAR);
    }

    private String getDate() {
        // Reads the shared static calendar, so the result depends on whatever day other code last
        // set there.
        Calendar calendar = AppContent.currentCalendar;
        return calendar.get(Calendar.DATE) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.YEAR);
    }

    /**
     * Adds one entry per log of the exercise held in AppContent.exerciseItem, with that log's
     * details, even when there are none. AppContent.exerciseItem must be set first, because its id
     * is read directly. The list is then sorted by LogHistory's natural ordering.
     */
    public ArrayList<LogHistory> getHistoryListData() {
        ArrayList<LogHistory> ListLogHistory = new ArrayList<>();
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<LogsDetails> logsDetails = LoadDatabase.getInstance().getLogsDetails();
        for (int i = 0; i < logs.size(); i++) {
            if (AppContent.exerciseItem.getItemId() == logs.get(i).getExerciseId()) {
                ArrayList<LogsDetails> logsDetailsChild = new ArrayList<>();
                for (int j = 0; j < logsDetails.size(); j++) {
                    if (logsDetails.get(j).getLogsId() == logs.get(i).getId()) {
                        logsDetailsChild.add(logsDetails.get(j));
                    }
                }
                LogHistory logHistory = new LogHistory();
                Date date = new Date();
                date.setDate(logs.get(i).getDate());
                logHistory.setDate(date);
                logHistory.setDetails(logsDetailsChild);
                ListLogHistory.add(logHistory);
            }
        }
        Collections.sort(ListLogHistory);
        return ListLogHistory;
    }

    /**
     * Keeps only details with unit 0 and drops logs left with none. getHistoryCardio is its
     * complement and keeps unit not 0, so each detail attached to a log lands in exactly one of
     * the two lists.
     */
    public ArrayList<LogHistory> getHistoryListDataFull() {
        ArrayList<LogHistory> ListLogHistory = new ArrayList<>();
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<LogsDetails> log = LoadDatabase.getInstance().getLogsDetails();
        for (int i = 0; i < logs.size(); i++) {
            ArrayList<LogsDetails> logsDetailsChild = new ArrayList<>();
            for (int j = 0; j < log.size(); j++) {
                if (log.get(j).getLogsId() == logs.get(i).getId()) {
                    if (log.get(j).getUnit() == 0) {
                        logsDetailsChild.add(log.get(j));
                    }
                }
            }
            if (logsDetailsChild.size() != 0) {
                LogHistory logHistory = new LogHistory();
                Date date = new Date();
                date.setDate(logs.get(i).getDate());
                logHistory.setDate(date);
                logHistory.setDetails(logsDetailsChild);
                ListLogHistory.add(logHistory);
            }
        }
        Collections.sort(ListLogHistory);
        return ListLogHistory;
    }

    public ArrayList<LogHistory> getHistoryCardio() {
        ArrayList<LogHistory> ListLogHistory = new ArrayList<>();
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<LogsDetails> log = LoadDatabase.getInstance().getLogsDetails();
        for (int i = 0; i < logs.size(); i++) {
            ArrayList<LogsDetails> logsDetailsChild = new ArrayList<>();
            for (int j = 0; j < log.size(); j++) {
                if (log.get(j).getLogsId() == logs.get(i).getId()) {
                    if (log.get(j).getUnit() != 0) {
                        logsDetailsChild.add(log.get(j));
                    }
                }
            }
            if (logsDetailsChild.size() != 0) {
                LogHistory logHistory = new LogHistory();
                Date date = new Date();
                date.setDate(logs.get(i).getDate());
                logHistory.setDate(date);
                logHistory.setDetails(logsDetailsChild);
                ListLogHistory.add(logHistory);
            }
        }
        Collections.sort(ListLogHistory);
        return ListLogHistory;
    }

    /**
     * Returns the first comment whose date string equals the argument, or null when none does, so
     * callers must handle null.
     */
    public WorkoutComment getWorkoutComment(String date) {
        ArrayList<WorkoutComment> comments = LoadDatabase.getInstance().getWorkoutComments();
        WorkoutComment workoutComment = null;
        for (int i = 0; i < comments.size(); i++) {
            if (comments.get(i).getDate().equals(date)) {
                workoutComment = comments.get(i);
                break;
            }
        }
        return workoutComment;
    }

    public WorkoutComment getWorkoutCommentData(int position) {
        date = getDate(position);
        return getWorkoutComment(date);
    }

    public ArrayList<BodyWeight> getBodyWeightData(int position) {
        ArrayList<BodyWeight> ListBodyWeight = new ArrayList<>();
        ArrayList<BodyWeight> bodyWeights = LoadDatabase.getInstance().getBodyWeights();
        Calendar calendar = Calendar.getInstance();
        date = getDate(position);
        for (int i = 0; i < bodyWeights.size(); i++) {
            // The stored time is parsed as epoch milliseconds, and a non-numeric value makes
            // Long.parseLong throw NumberFormatException. The result is formatted like getDate and
            // compared with the day from the position. Matching entries are returned in stored
            // order.
            calendar.setTimeInMillis(Long.parseLong(bodyWeights.get(i).getTime()));
            String t = calendar.get(Calendar.DATE) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.YEAR);
            if (t.equals(date)) {
                ListBodyWeight.add(bodyWeights.get(i));
            }
        }
        return ListBodyWeight;
    }


    /**
     * Uses the same matching as getBodyWeightData, applied to body-fat entries.
     */
    public ArrayList<BodyFat> getBodyFatData(int position) {
        ArrayList<BodyFat> ListBodyFat = new ArrayList<>();
        ArrayList<BodyFat> bodyFats = LoadDatabase.getInstance().getBodyFats();
        Calendar calendar = Calendar.getInstance();
        date = getDate(position);
        for (int i = 0; i < bodyFats.size(); i++) {
            calendar.setTimeInMillis(Long.parseLong(bodyFats.get(i).getTime()));
            String t = calendar.get(Calendar.DATE) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.YEAR);
            if (t.equals(date)) {
                ListBodyFat.add(bodyFats.get(i));
            }
        }
        return ListBodyFat;
    }
}
