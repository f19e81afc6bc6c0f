/*
 * Computes an exercise's personal bests and totals (heaviest weight, volume, estimated one-rep
 * max, reps, cardio duration and distance) for goal tracking. It works from two lists of past
 * sessions taken from AppCalculation when the object is built. Each session is matched to an
 * exercise by looking up the log id of its first detail in LoadDatabase's logs. Every aggregate
 * then scans all matching sessions and their sets, parsing the string fields Wd and Rt as numbers.
 * Cardio durations pass through timeConverter as minutes and come back as "hh:mm:ss".
 */
package com.apps.GymWorkoutTrackerAndLog.Content;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.LogHistory;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;

import java.util.ArrayList;

public class GoalCalculation {
    /**
     * Both lists are snapshots, and the constructor fetches the cardio list a second time; logs
     * added later are not seen until a new GoalCalculation is built.
     */
    ArrayList<LogHistory> cardioHistories = new AppCalculation().getHistoryCardio();
    ArrayList<LogHistory> histories = new AppCalculation().getHistoryListDataFull();

    public GoalCalculation() {
        cardioHistories = new AppCalculation().getHistoryCardio();
    }

    /**
     * Linear scan for the first log whose id equals logsId; returns 0 when no log matches, so an
     * unknown log id is treated as exercise id 0.
     */
    public int getExerciseIdFromLogsDetails(int logsId){
        int exerciseId=0;
        ArrayList<Logs> logs =  LoadDatabase.getInstance().getLogs();

        for (int i=0;i<LoadDatabase.getInstance().getLogs().size();i++){
            if (logs.get(i).getId()==logsId){
                exerciseId=logs.get(i).getExerciseId();
                break;
            }
        }
        return exerciseId;
    }

    /**
     * Starts at 0, so a result of 0 means no matching set or no set with a positive weight.
     */
    public float getMaxWeight(int exerciseId){
        float totalMax=0;
        for (int i=0;i<histories.size();i++){
            // The first detail's logsId decides the exercise for the whole session, so every
            // session must hold at least one detail.
            if(getExerciseIdFromLogsDetails(histories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<histories.get(i).getDetails().size();l++){
                    if ((totalMax<Float.parseFloat(histories.get(i).getDetails().get(l).getWd()))){
                        totalMax=Float.parseFloat(histories.get(i).getDetails().get(l).getWd());
                    }
                }
            }
        }

        return totalMax;

    }
    /**
     * Sums weight times reps over every matching set; for example, sets of 50x10 and 60x8 give 500
     * + 480 = 980.
     */
    public float getTotalVolume(int exerciseId){
        float totalVolume=0;
        for (int i=0;i<histories.size();i++){
            if(getExerciseIdFromLogsDetails(histories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<histories.get(i).getDetails().size();l++){
                    totalVolume+=Float.parseFloat(histories.get(i).getDetails().get(l).getWd())*Integer.parseInt(histories.get(i).getDetails().get(l).getRt());
                }
            }
        }

        return totalVolume;

    }

    /**
     * Estimates a one-rep max per session from that session's heaviest set only, then keeps the
     * largest estimate across sessions.
     */
    public float getOneRMMax(int exerciseId){
        float totalMax=0;
        float weight,oneRM;
        int rep=0;
        for (int i=0;i<histories.size();i++){
            if(getExerciseIdFromLogsDetails(histories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                weight=0;
                for (int l=0;l<histories.get(i).getDetails().size();l++){
                    // The strict comparison keeps the first of several equally heavy sets, and rep
                    // is taken from that same set.
                    if ((weight<Float.parseFloat(histories.get(i).getDetails().get(l).getWd()))){
                        weight=Float.parseFloat(histories.get(i).getDetails().get(l).getWd());
                        rep=Integer.parseInt(histories.get(i).getDetails().get(l).getRt());
                    }
                }

                // Example: 100 kg for 5 reps gives 100 / (1.0278 - 0.139) ≈ 112.5. A session with
                // no positive weight gives 0.
                oneRM=(float) (weight/ (1.0278-(0.0278*rep)));
                if(totalMax<oneRM)
                    totalMax=oneRM;

            }
        }

        return totalMax;

    }

    /**
     * Highest single-set rep count across all matching sessions, or 0 when none match.
     */
    public int getMaxReps(int exerciseId){
        int maxReps=0;
        for (int i=0;i<histories.size();i++){
            if(getExerciseIdFromLogsDetails(histories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<histories.get(i).getDetails().size();l++){
                    if(maxReps<Integer.parseInt(histories.get(i).getDetails().get(l).getRt()))
                    maxReps=Integer.parseInt(histories.get(i).getDetails().get(l).getRt());
                }

            }
        }

        return maxReps;

    }

    /**
     * Adds the reps of every matching set; repsS-style strings in Rt must parse as integers or the
     * parse throws.
     */
    public int getTotalReps(int exerciseId){
        int totalReps=0;
        for (int i=0;i<histories.size();i++){
            if(getExerciseIdFromLogsDetails(histories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<histories.get(i).getDetails().size();l++){
                    totalReps+=Integer.parseInt(histories.get(i).getDetails().get(l).getRt());
                }

            }
        }

        return totalReps;

    }

    /**
     * Finds the heaviest set that reached at least the requested reps. Example: asking for "8"
     * with sets 60x10, 70x8 and 80x5 picks 70 kg at 8 reps.
     */
    public String getWeightReps(int exerciseId,String repsS){
        int reps;
        reps=Integer.parseInt(repsS);
        int match_rep=0;
        float match_weight=0;
        for (int i=0;i<histories.size();i++){
            if(getExerciseIdFromLogsDetails(histories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<histories.get(i).getDetails().size();l++){
                    if(reps<=Integer.parseInt(histories.get(i).getDetails().get(l).getRt())) {
                        if (match_weight < Float.parseFloat(histories.get(i).getDetails().get(l).getWd())) {
                            match_weight = Float.parseFloat(histories.get(i).getDetails().get(l).getWd());
                            match_rep = Integer.parseInt(histories.get(i).getDetails().get(l).getRt());
                        }
                    }
                }

            }
        }

        // Result is "weight-reps", such as "70.0-8"; when no set qualifies it is "0.0-0".
        return match_weight+"-"+match_rep;

    }

    /**
     * Rt holds "hh:mm:ss" for cardio sets. Each value is turned into minutes, the longest is kept,
     * and it is formatted back, so no match gives "00:00:00".
     */
    public String getMaxDuration(int exerciseId){
        float maxDuration=0;
        for (int i=0;i<cardioHistories.size();i++){
            if(getExerciseIdFromLogsDetails(cardioHistories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<cardioHistories.get(i).getDetails().size();l++){
                    float temp = Float.parseFloat(timeConverter(cardioHistories.get(i).getDetails().get(l).getRt(),0));
                    if(maxDuration<temp)
                        maxDuration=temp;
                }
            }
        }

        return timeConverter(""+maxDuration,1);

    }

    /**
     * Sums the minutes of every matching cardio set before formatting once, so seconds are rounded
     * only on the total.
     */
    public String getTotalDuration(int exerciseId){
        float totalDuration=0;
        for (int i=0;i<cardioHistories.size();i++){
            if(getExerciseIdFromLogsDetails(cardioHistories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<cardioHistories.get(i).getDetails().size();l++){
                    totalDuration+= Float.parseFloat(timeConverter(cardioHistories.get(i).getDetails().get(l).getRt(),0));
                }
            }
        }

        return timeConverter(""+totalDuration,1);

    }

    /**
     * Mode 0 turns "hh:mm:ss" into decimal minutes as a string, and mode 1 turns decimal minutes
     * back into "hh:mm:ss". Any other mode returns "".
     */
    public String timeConverter(String duration, int mode){
        String sessionDurationInString = "";
        if (mode == 0) {
            String[] s = duration.split(":");
            int hour, minute, second;
            double min,sec;

            // Mode 0 needs exactly three colon-separated integer parts, or the parse or indexing
            // throws.
            hour = Integer.parseInt(s[0]);
            minute = Integer.parseInt(s[1]);
            second = Integer.parseInt(s[2]);
            min = hour * 60 + minute;
            sec = second;

            // Example: "01:30:30" gives 90 + 30/60 = 90.5.
            double sess_duration = (min + sec / 60);
            sessionDurationInString = "" + sess_duration;
            // A zero duration becomes 0.0167 minutes, about one second, so a logged zero-length
            // set still formats as "00:00:01".
            if (Float.parseFloat(sessionDurationInString) == 0) {
                sessionDurationInString = "0.0167";
            }
        } else if (mode == 1) {
            // Whole minutes after rounding to the nearest second. Example: "90.5" gives
            // round(5430) / 60 = 90, so hours = 1 and minutes = 30.
            float dur = Math.round(Double.parseDouble(duration) * 60) / 60;
            int hours = ((int) (dur) / 60);
            int minutes = ((int) (dur) % 60);
            double temp = Double.parseDouble(duration);
            // Seconds are rounded separately from the same total: 5430 % 60 = 30, giving
            // "01:30:30". Hours above 99 are printed without truncation.
            int seconds = (int) (Math.round(temp * 60) % 60);

            String[] s = new String[3];
            if (hours < 10) {
                s[0] = "0" + hours;
            } else {
                s[0] = hours + "";
            }
            if (minutes < 10) {
                s[1] = "0" + minutes;
            } else {
                s[1] = minutes + "";
            }
            if (seconds < 10) {
                s[2] = "0" + seconds;
            } else {
                s[2] = "" + seconds;
            }

            sessionDurationInString = s[0] + ":" + s[1] + ":" + s[2];
            return sessionDurationInString;
        }
        return sessionDurationInString;
    }

    /**
     * Each set's distance is converted to kilometres by its own unit before comparison, so sets
     * logged in different units compare correctly.
     */
    public float getMaxDistance(int exerciseId){
        float maxDistance=0;
        float temp;
        for (int i=0;i<cardioHistories.size();i++){
            if(getExerciseIdFromLogsDetails(cardioHistories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<cardioHistories.get(i).getDetails().size();l++){
                    temp = getDistanceInKm(cardioHistories.get(i).getDetails().get(l).getUnit(), Float.parseFloat(cardioHistories.get(i).getDetails().get(l).getWd()));
                    if(maxDistance<temp)
                        maxDistance=temp;
                }
            }
        }

        return maxDistance;

    }

    /**
     * Scales a distance by its unit code into kilometres. For example, unit 1 with 5000 gives 5.0;
     * unknown codes give 0.
     */
    public float getDistanceInKm(int unit, float totalDis){
        float convUnit;

        switch (unit) {
            case 1:
                convUnit = (float) (totalDis * 0.001);
                break;
            case 2:
                convUnit = totalDis;
                break;
            case 3:
                convUnit = (float) (totalDis * 0.0003048);
                break;
            case 4:
                convUnit = (float) (totalDis * 1.60934);
                break;
            default:
                convUnit = 0;
        }
        return convUnit;
    }

    /**
     * Inverse of getDistanceInKm: turns kilometres back into the unit's value, such as 5 km with
     * unit 1 giving 5000.
     */
    public float convertDistance(int unit, float totalDis) {
        float convUnit;

        switch (unit) {
            case 1:
                convUnit = (float) (totalDis / 0.001);
                break;
            case 2:
                convUnit = totalDis;
                break;
            case 3:
                convUnit = (float) (totalDis / 0.0003048);
                break;
            case 4:
                convUnit = (float) (totalDis / 1.60934);
                break;
            default:
                convUnit = 0;
        }
        return convUnit;
    }

    /**
     * Sum of every matching cardio set's distance in kilometres, or 0 when none match.
     */
    public float getTotalDistance(int exerciseId){
        float totalDistance=0;
        for (int i=0;i<cardioHistories.size();i++){
            if(getExerciseIdFromLogsDetails(cardioHistories.get(i).getDetails().get(0).getLogsId())==exerciseId){
                for (int l=0;l<cardioHistories.get(i).getDetails().size();l++){
                    totalDistance+=getDistanceInKm(cardioHistories.get(i).getDetails().get(l).getUnit(), Float.parseFloat(cardioHistories.get(i).getDetails().get(l).getWd()));

                }
            }
        }

        return totalDistance;

    }
}
