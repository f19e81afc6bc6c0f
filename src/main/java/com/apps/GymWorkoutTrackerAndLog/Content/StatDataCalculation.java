/*
 * Builds the statistics rows shown for one exercise over a date range. It works from a copy of the
 * current AppContent.exerciseItem and a start/end Calendar pair. The pair spans the earliest to
 * latest log dates by default, or comes from the caller, and in both cases it is truncated to
 * midnight. getStatisticsDetailsDatas scans LoadDatabase's logs for that exercise within the range
 * and joins each log to its details. It then fills one StatisticsDetailsData per title: strength
 * rows for measurement type 0 and cardio rows for type 1. Each best value keeps the timestamp of
 * the log that produced it.
 */
package com.apps.GymWorkoutTrackerAndLog.Content;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.Object.StatisticsDetailsData;

import java.util.ArrayList;
import java.util.Calendar;

public class StatDataCalculation {
    /**
     * Cloned once at construction; changing AppContent.exerciseItem afterwards does not affect
     * this instance.
     */
    private ExerciseItem exerciseItem = AppContent.exerciseItem.clone();
    private Calendar startDate, endDate;

    public StatDataCalculation() {
       setDate();
        flatDate();
    }

    /**
     * The caller's Calendar objects are kept by reference and flatDate changes them in place.
     */
    public StatDataCalculation(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        flatDate();
    }

    /**
     * Clears hour, minute and second but not milliseconds, so a range bound may keep a sub-second
     * remainder.
     */
    private void flatDate(){
        startDate.set(Calendar.HOUR_OF_DAY,0);
        startDate.set(Calendar.MINUTE,0);
        startDate.set(Calendar.SECOND,0);
        endDate.set(Calendar.HOUR_OF_DAY,0);
        endDate.set(Calendar.MINUTE,0);
        endDate.set(Calendar.SECOND,0);
    }

    /**
     * Scans every log's date for the earliest and latest timestamps. With no logs, both ends stay
     * at the current time.
     */
    private void setDate() {
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();


        if (LoadDatabase.getInstance().getLogs().size() == 0)
            return;
        Date date = new Date();
        date.setDate(LoadDatabase.getInstance().getLogs().get(0).getDate());
        long startTimeStamp= date.getTimestamp();
        long endTimeStamp= startTimeStamp;
        long singleTimeStamp;
        // Starts at index 1 because log 0 already seeds both the earliest and the latest
        // timestamp.
        for (int i = 1; i < LoadDatabase.getInstance().getLogs().size(); i++) {

            date.setDate(LoadDatabase.getInstance().getLogs().get(i).getDate());
            singleTimeStamp = date.getTimestamp();
            if(endTimeStamp<singleTimeStamp)
                endTimeStamp=singleTimeStamp;
            if (startTimeStamp>singleTimeStamp)
                startTimeStamp=singleTimeStamp;

        }

        startDate.setTimeInMillis(startTimeStamp);
        endDate.setTimeInMillis(endTimeStamp);
    }

    private ArrayList<StatisticsDetailsData> statisticsDetailsDatas;
    /**
     * Row order is fixed: the fill code writes results by index, so reordering these titles
     * misplaces values.
     */
    private String[] titleOther = {"TOTAL WORKOUTS", "TOTAL SETS", "TOTAL REPS", "TOTAL VOLUME", "MAX WEIGHT", "MAX VOLUME", "MAX REPS", "ESTIMATED 1RM"};
    private String[] titleCardio = {"TOTAL WORKOUTS", "TOTAL SETS", "TOTAL DISTANCE", "TOTAL DURATION", "MAX DISTANCE", "MAX DURATION", "MAX SPEED"};

    /**
     * Rebuilds the list on every call. A measurement type other than 0 or 1 returns an empty list.
     */
    public ArrayList<StatisticsDetailsData> getStatisticsDetailsDatas() {
        statisticsDetailsDatas = new ArrayList<>();
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<LogsDetails> logsDetails = LoadDatabase.getInstance().getLogsDetails();
        Date date = new Date();
        long singleTimeStamp;

        if (exerciseItem.getMeasurementType() == 0) {

            for (int i = 0; i < titleOther.length; i++) {
                StatisticsDetailsData statisticsDetailsData = new StatisticsDetailsData();
                statisticsDetailsData.setTitle(titleOther[i]);
                statisticsDetailsDatas.add(statisticsDetailsData);
            }

           int totalWorkout=0, totalSets=0, totalReps=0, maxReps=0;
           float totalVolume=0, singleWorkoutVolume, singleSetsVolume, maxWeight =0, maxVolume=0, oneRM =0;
           long maxWeightDate=0, maxVolumeDate=0, maxRepsDate=0, oneRMDate=0;

            for (int i = 0; i < logs.size(); i++) {

                if (exerciseItem.getItemId() == logs.get(i).getExerciseId()) {

                    date.setDate(logs.get(i).getDate());
                    date.setTimestampExtended();
                    singleTimeStamp=date.getTimestamp();

                    // A log counts when its timestamp lies between the flattened start and end,
                    // with one second of margin on each side.
                    if ( singleTimeStamp >= startDate.getTimeInMillis()-1000 && singleTimeStamp <= endDate.getTimeInMillis()+1000) {

                        singleWorkoutVolume =0;
                        totalWorkout++;
                        // Scans all details for each matching log, so the cost grows with logs
                        // times details.
                        for (int j = 0; j < logsDetails.size(); j++) {
                            if (logsDetails.get(j).getLogsId() == logs.get(i).getId()) {
                                totalSets++;
                                // Per-set volume is reps times weight, such as 10 x 50 = 500; it
                                // adds to this workout's volume for the max-volume row.
                                singleSetsVolume = Integer.parseInt(logsDetails.get(j).getRt()) * Float.parseFloat(logsDetails.get(j).getWd());
                                if(maxReps<Integer.parseInt(logsDetails.get(j).getRt()))
                                {
                                    maxReps=Integer.parseInt(logsDetails.get(j).getRt());
                                    maxRepsDate = singleTimeStamp;
                                }
                                // Strict comparisons keep the earliest log reached in list order
                                // when two sets tie for a best.
                                if(maxWeight< Float.parseFloat(logsDetails.get(j).getWd()))
                                {
                                    maxWeight = Float.parseFloat(logsDetails.get(j).getWd());
                                    maxWeightDate = singleTimeStamp;
                                }

                                totalReps+=Integer.parseInt(logsDetails.get(j).getRt());
                                totalVolume +=Integer.parseInt(logsDetails.get(j).getRt())*Float.parseFloat(logsDetails.get(j).getWd());

                                singleWorkoutVolume+=singleSetsVolume;

                                // Unlike GoalCalculation, the estimate is taken from every set,
                                // not only the heaviest. Example: 100 for 5 reps gives about
                                // 112.5.
                                float oneRmTemp = (float) (Float.parseFloat(logsDetails.get(j).getWd())/ (1.0278-(0.0278*Integer.parseInt(logsDetails.get(j).getRt()))));

                                if(oneRM<oneRmTemp)
                                {
                                    oneRM=oneRmTemp;
                                    oneRMDate = singleTimeStamp;
                                }

                            }

                        }



                        // Max volume compares whole-workout sums, such as 500 + 480 = 980 for a
                        // two-set session.
                        if(maxVolume<singleWorkoutVolume)
                        {
                            maxVolume=singleWorkoutVolume;
                            maxVolumeDate = singleTimeStamp;
                        }
                    }
                }
            }



            // Rows 0–3 are plain totals with no timestamp, and rows 4–7 are bests paired with the
            // timestamp of their log.
            statisticsDetailsDatas.get(0).setWeight(totalWorkout);
            statisticsDetailsDatas.get(1).setWeight(totalSets);
            statisticsDetailsDatas.get(2).setWeight(totalReps);
            statisticsDetailsDatas.get(3).setWeight(totalVolume);

            statisticsDetailsDatas.get(4).setWeight(maxWeight);
            statisticsDetailsDatas.get(4).setTimestamp(maxWeightDate);

            statisticsDetailsDatas.get(5).setWeight(maxVolume);
            statisticsDetailsDatas.get(5).setTimestamp(maxVolumeDate);

            statisticsDetailsDatas.get(6).setWeight(maxReps);
            statisticsDetailsDatas.get(6).setTimestamp(maxRepsDate);

            statisticsDetailsDatas.get(7).setWeight(oneRM);
            statisticsDetailsDatas.get(7).setTimestamp(oneRMDate);


        } else if (exerciseItem.getMeasurementType() == 1) {
            // Cardio distance, duration and speed all come from GraphCalculation helpers, so their
            // units follow that class.
            GraphCalculation graphCalculation = new GraphCalculation();
            for (int i = 0; i < titleCardio.length; i++) {
                StatisticsDetailsData statisticsDetailsData = new StatisticsDetailsData();
                statisticsDetailsData.setTitle(titleCardio[i]);
                statisticsDetailsDatas.add(statisticsDetailsData);
            }

            int totalWorkout=0, totalSets=0;
            float totalDistance=0, totalDuration=0, maxDistance =0, maxDuration=0, maxSpeed=0;
            long maxDistanceDate=0, maxDurationDate=0, maxSpeedDate=0;

            for (int i = 0; i < logs.size(); i++) {

                if (exerciseItem.getItemId() == logs.get(i).getExerciseId()) {
                    date.setDate(logs.get(i).getDate());
                    date.setTimestampExtended();
                    singleTimeStamp=date.getTimestamp();

                    if ( singleTimeStamp >= startDate.getTimeInMillis()-1000 && singleTimeStamp <= endDate.getTimeInMillis()+1000) {


                        totalWorkout++;
                        // Each set's distance, duration and speed are compared on their own, not
                        // summed per workout.
                        float distance=0, duration=0, speed=0;
                        for (int j = 0; j < logsDetails.size(); j++) {
                            if (logsDetails.get(j).getLogsId() == logs.get(i).getId()) {
                                totalSets++;

                                distance= graphCalculation.getDistanceInKm(logsDetails.get(j).getUnit(), Float.parseFloat(logsDetails.get(j).getWd()));
                                totalDistance += distance;
                                duration = Float.valueOf(graphCalculation.timeConverter(logsDetails.get(j).getRt(),0));

                                totalDuration+=duration;

                                if(maxDistance<distance)
                                {
                                    maxDistance=distance;
                                    maxDistanceDate=singleTimeStamp;
                                }

                                if(maxDuration<duration)
                                {
                                    maxDuration = duration;
                                    maxDurationDate = singleTimeStamp;
                                }

                                speed=graphCalculation.getSpeed(distance, duration);

                                if(maxSpeed<speed)
                                {
                                    maxSpeed = speed;
                                    maxSpeedDate = singleTimeStamp;
                                }
                            }
                        }
                    }
                }
            }

            // Same index-to-title mapping as titleCardio: totals in rows 0–3 and timestamped bests
            // in rows 4–6.
            statisticsDetailsDatas.get(0).setWeight(totalWorkout);
            statisticsDetailsDatas.get(1).setWeight(totalSets);
            statisticsDetailsDatas.get(2).setWeight(totalDistance);
            statisticsDetailsDatas.get(3).setWeight(totalDuration);

            statisticsDetailsDatas.get(4).setWeight(maxDistance);
            statisticsDetailsDatas.get(4).setTimestamp(maxDistanceDate);

            statisticsDetailsDatas.get(5).setWeight(maxDuration);
            statisticsDetailsDatas.get(5).setTimestamp(maxDurationDate);

            statisticsDetailsDatas.get(6).setWeight(maxSpeed);
            statisticsDetailsDatas.get(6).setTimestamp(maxSpeedDate);

        }


        return statisticsDetailsDatas;
    }
}
