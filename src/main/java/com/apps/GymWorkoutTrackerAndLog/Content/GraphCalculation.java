/*
 * Turns logged training history and body measurements into dated points for progress charts. The
 * history and measurement methods clear the one shared data list, refill it with date/value pairs
 * and write y-axis bounds into the shared range array while they scan; x-axis bounds and padding
 * are written only when two or more points result. Callers read getRange after the data call whose
 * bounds they need, and the returned list is overwritten by the next call. The strength, cardio,
 * workout, body weight and body fat series differ mainly in how each record becomes one number,
 * with getDistanceInKm, timeConverter and getSpeed normalising cardio fields.
 */
package com.apps.GymWorkoutTrackerAndLog.Content;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.GraphData;
import com.apps.GymWorkoutTrackerAndLog.Object.LogHistory;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// This class is all about retrieving history and get the required data to be displayed on a graph.
public class GraphCalculation {

    /**
     * Axis bounds shared by every series method: indexes 0 and 1 are the x-axis start and end in
     * epoch milliseconds, and indexes 2 and 3 are the y-axis minimum and maximum. The scanning
     * methods reset 2 and 3 to the 9999/0 sentinels before they start but leave 0 and 1 alone
     * unless two or more points result, so those can keep values from an earlier call.
     */
    private double[] range = new double[4];
    /**
     * Milliseconds in 24 hours (24 × 60 × 60 × 1000). It is declared long so that products such as
     * oneDay * 30 stay in long arithmetic.
     */
    private long oneDay = 86400000;
    /**
     * Single result list reused by every data method. Each call clears it and returns this same
     * reference, so a list handed out earlier changes when another series is requested.
     */
    private ArrayList<GraphData> data = new ArrayList<>();

    /**
     * Reduces each strength history entry to one number chosen by x and pairs it with the entry's
     * timestamp. The codes are 0 for the estimated one-rep max of the heaviest set, 1 for most
     * reps in a set, 2 for heaviest weight, 3 for total reps and 4 for the sum of weight times
     * reps. Each entry needs at least one detail, because detail 0 seeds the comparisons, and x
     * must be 0 through 4. Weights stay in the stored unit when the settings unit is 0 and pass
     * through Converter.kilogramToPound otherwise.
     */
    public ArrayList<GraphData> getData(int filter, int x){

        data.clear();

        ArrayList<LogHistory> list = new AppCalculation().getHistoryListData();

        // get 1 month time
        Calendar calendar = Calendar.getInstance();
        // Subtracting one from MONTH also works in January, because the default Calendar is
        // lenient and resolves month -1 to December of the previous year. Day and time stay as
        // now, and a day missing from the earlier month, such as the 31st, rolls forward into the
        // following month.
        calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) - 1) );
        Long startDate = calendar.getTimeInMillis();

        // Sentinels for the y-range scan: any value under 9999 lowers the minimum and any value
        // above 0 raises the maximum. With no points they stay at 9999 and 0.
        range[2] = 9999;
        range[3] = 0;

        // filter 1 = only logs from the last month
        if(filter == 1 ){

            for(int i = 0 ; i < list.size() ; i++){

                String volume = "";
                // Detail 0 is the first candidate. The search loops below start at 1 and replace
                // it only on a strictly greater value, so on ties the earliest set wins.
                LogsDetails selectedLog = list.get(i).getDetails().get(0);

                Date date = new Date();
                // The stored timestamp, read as epoch milliseconds, is both the filter key and the
                // x value of the point.
                date.setTime(list.get(i).getDate().getTimestamp());

                // Entries exactly at the start instant are kept.
                if(date.getTime() >= startDate){

                    // Get highest weight from logs details x = 2
                    if(x == 2){
                        for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                            if(Float.parseFloat(selectedLog.getWd()) < Float.parseFloat(list.get(i).getDetails().get(n).getWd())){
                                selectedLog = list.get(i).getDetails().get(n);
                            }
                        }

                        // Unit 0 plots the stored weight text as is. Any other setting converts
                        // it, and the string form of the converted float becomes the plotted
                        // value.
                        if(LoadDatabase.getInstance().getSettings().getUnit() == 0) {
                            volume = selectedLog.getWd();

                        } else {
                            volume = String.valueOf(Converter.kilogramToPound(Float.parseFloat(selectedLog.getWd())));

                        }

                        // Get highest reps from logs details x = 1
                    } else if(x == 1){

                        for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                            if(Float.parseFloat(selectedLog.getRt()) < Float.parseFloat(list.get(i).getDetails().get(n).getRt())){
                                selectedLog = list.get(i).getDetails().get(n);
                            }
                        }

                        volume = selectedLog.getRt();

                        // Get total volume x = 4
                    } else if(x == 4) {

                        float temp= 0;
                        for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){

                            if(LoadDatabase.getInstance().getSettings().getUnit() == 0){
                                // Each set adds weight × reps: sets of 100×5 and 80×8 total 500 +
                                // 640 = 1140. volume is rewritten on every pass, so it ends as the
                                // full sum.
                                temp += Float.parseFloat(list.get(i).getDetails().get(n).getWd()) * Float.parseFloat(list.get(i).getDetails().get(n).getRt());


                            } else {
                                temp += Converter.kilogramToPound(Float.parseFloat(list.get(i).getDetails().get(n).getWd())) * Float.parseFloat(list.get(i).getDetails().get(n).getRt());


                            }

                            volume = temp + "";
                        }

                        // Get Estimated One Rep Max of the heaviest set x = 0
                    } else if (x == 0) {


                        for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                            if(Float.parseFloat(selectedLog.getWd()) < Float.parseFloat(list.get(i).getDetails().get(n).getWd())){
                                selectedLog = list.get(i).getDetails().get(n);
                            }
                        }

                        if(LoadDatabase.getInstance().getSettings().getUnit() == 0) {
                            double a = Float.parseFloat(selectedLog.getWd());
                            double b = Float.parseFloat(selectedLog.getRt());
                            // Estimate is weight / (1.0278 − 0.0278 × reps). For 100 at 5 reps the
                            // divisor is 1.0278 − 0.139 = 0.8888, giving about 112.5, and at 1 rep
                            // the result is the weight itself. The divisor reaches zero near 37
                            // reps and is negative above that.
                            volume = (a / (1.0278 - (.0278*b))) + "" ;

                        } else {
                            double a = Converter.kilogramToPound(Float.parseFloat(selectedLog.getWd()));
                            double b = Float.parseFloat(selectedLog.getRt());
                            volume = (a / (1.0278 - (.0278*b))) + "" ;

                        }

                        // Get total reps x = 3
                    } else if (x == 3) {

                        float temp= 0;
                        for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){
                            // Reps are parsed as floats here, so text such as "8.0" is accepted.
                            temp += Float.parseFloat(list.get(i).getDetails().get(n).getRt());

                            volume = temp + "";
                        }
                    }



                    // set maximum value as range
                    if (range[3] < Float.parseFloat(volume)) {
                        range[3] = Float.parseFloat(volume);

                    }

                    // set minimum value as range
                    if (range[2] > Float.parseFloat(volume)) {
                        range[2] = Float.parseFloat(volume);

                    }

                    // Each entry becomes its own point, so several entries on one day give several
                    // points here, unlike getDataWorkout, which merges them.
                    data.add(new GraphData(date, Float.parseFloat(volume)));

                }

            }

            // filter 0 = all logs
        } else {

            // Same reductions as the filtered branch, applied to every entry with no date cut.
            for(int i = 0 ; i < list.size() ; i++){

                String volume = "";
                LogsDetails selectedLog = list.get(i).getDetails().get(0);

                Date date = new Date();
                date.setTime(list.get(i).getDate().getTimestamp());


                // Get highest weight from logs details x = 2
                if(x == 2){
                    for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                        if(Float.parseFloat(selectedLog.getWd()) < Float.parseFloat(list.get(i).getDetails().get(n).getWd())){
                            selectedLog = list.get(i).getDetails().get(n);
                        }
                    }

                    if(LoadDatabase.getInstance().getSettings().getUnit() == 0) {
                        volume = selectedLog.getWd();

                    } else {
                        volume = String.valueOf(Converter.kilogramToPound(Float.parseFloat(selectedLog.getWd())));

                    }

                    // Get highest reps from logs details x = 1
                } else if(x == 1){
                    for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                        if(Float.parseFloat(selectedLog.getRt()) < Float.parseFloat(list.get(i).getDetails().get(n).getRt())){
                            selectedLog = list.get(i).getDetails().get(n);
                        }
                    }

                    volume = selectedLog.getRt();

                    // Get total volume x = 4
                } else if(x == 4) {
                    float temp= 0;
                    for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){

                        if(LoadDatabase.getInstance().getSettings().getUnit() == 0){
                            temp += Float.parseFloat(list.get(i).getDetails().get(n).getWd()) * Float.parseFloat(list.get(i).getDetails().get(n).getRt());


                        } else {
                            temp += Converter.kilogramToPound(Float.parseFloat(list.get(i).getDetails().get(n).getWd())) * Float.parseFloat(list.get(i).getDetails().get(n).getRt());


                        }

                        volume = temp + "";
                    }

                    // Get Estimated One Rep Max of the heaviest set x = 0
                } else if (x == 0) {


                    for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                        if(Float.parseFloat(selectedLog.getWd()) < Float.parseFloat(list.get(i).getDetails().get(n).getWd())){
                            selectedLog = list.get(i).getDetails().get(n);
                        }
                    }

                    if(LoadDatabase.getInstance().getSettings().getUnit() == 0) {
                        double a = Float.parseFloat(selectedLog.getWd());
                        double b = Float.parseFloat(selectedLog.getRt());
                        volume = (a / (1.0278 - (.0278*b))) + "" ;

                    } else {
                        double a = Converter.kilogramToPound(Float.parseFloat(selectedLog.getWd()));
                        double b = Float.parseFloat(selectedLog.getRt());
                        volume = (a / (1.0278 - (.0278*b))) + "" ;

                    }

                    // Get total reps x = 3
                } else if (x == 3) {

                    float temp= 0;
                    for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){
                        temp += Float.parseFloat(list.get(i).getDetails().get(n).getRt());

                        volume = temp + "";
                    }
                }

                // set maximum value as range
                if (range[3] < Float.parseFloat(volume)) {
                    range[3] = Float.parseFloat(volume);

                }

                // set minimum value as range
                if (range[2] > Float.parseFloat(volume)) {
                    range[2] = Float.parseFloat(volume);

                }

                data.add(new GraphData(date, Float.parseFloat(volume)));


            }

        }

        // set the axis ranges automatically
        if(data.size() > 1) {
            // The x-axis is padded by one day beyond the first and last points in list order, not
            // beyond the smallest and largest dates. With zero or one point this block is skipped,
            // so range[0] and range[1] keep their previous values and the y-range stays unpadded.
            range[0] = data.get(0).getDate().getTime() - oneDay;
            range[1] = data.get(data.size() - 1).getDate().getTime() + oneDay;

            // Two units of headroom on each side: values spanning 50 to 80 give a y-axis of 48 to
            // 82.
            range[2] -= 2;
            range[3] += 2;

        }

        return data;

    }

    /**
     * Scales a distance by a factor picked from unit: 1 multiplies by 0.001 (5000 becomes 5), 2
     * keeps it, 3 multiplies by 0.0003048 (1000 becomes 0.3048) and 4 multiplies by 1.60934 (3
     * becomes about 4.828). Any other unit, including 0, yields 0, so such sets add nothing to
     * totals and lose to any positive distance.
     */
    public float getDistanceInKm(int unit, float distance){

        if(unit == 1){
            distance *= 0.001;

        } else if(unit == 2){
            distance *= 1;

        } else if(unit == 3){
            distance *= 0.0003048;

        } else if(unit == 4){
            distance *= 1.60934;

        } else {
            distance = 0;
        }

        return distance;
    }

    /**
     * Converts between an "h:m:s" string and decimal minutes. convertTo 0 parses three
     * colon-separated integers, and convertTo 1 formats minutes back into zero-padded hh:mm:ss.
     * Any other convertTo returns without converting.
     */
    public String timeConverter(String time, int convertTo){

        String converted = "";
        if(convertTo == 0){
            // The input needs at least three parts, or time2[2] throws
            // ArrayIndexOutOfBoundsException. Any part that is not an integer throws
            // NumberFormatException.
            String time2[] = time.split(":");
            // Hours × 60 + minutes + seconds / 60: "01:30:30" gives 60 + 30 + 0.5 = 90.5, and
            // "00:00:45" gives 0.75.
            converted = ((double)Integer.parseInt(time2[0])*60  + (double)Integer.parseInt(time2[1]) + ((double)Integer.parseInt(time2[2]) / 60)) + "";
            // A zero duration is replaced by 0.0167, so a zero time never reaches getSpeed, which
            // divides by this value.
            if(Float.parseFloat(converted) == 0){
                converted = "0.0167";

            }

        } else if(convertTo == 1){

            String time3[] = {"","",""};
            // Math.round returns a long, so dividing by 60 is integer division. For 125.25
            // minutes, rounding gives 7515 seconds, which is 125 whole minutes, split into hours 2
            // and minutes 5, with 15 seconds left over.
            int totalMinutes = (int) (Math.round(Double.parseDouble(time) * 60) / 60);
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            // The time is rounded to whole seconds first: "90.5" gives 01:30:30.
            int sec = (int) (Math.round(Double.parseDouble(time) * 60) % 60);

            // add 0 if hours is below 10
            if(hours < 10){
                // Hours of 100 or more print with all their digits, so the hour field can be wider
                // than two characters.
                time3[0] = "0" + hours ;

            } else {
                time3[0] = hours + "" ;

            }

            // add 0 if minutes is below 10
            if(minutes < 10){
                time3[1] = "0" + minutes ;

            } else {
                time3[1] = minutes + "" ;

            }

            // add 0 if second is below 10
            if(sec < 10){
                time3[2] = "0" + sec ;

            } else {
                time3[2] = sec + "" ;

            }

            converted = time3[0] + ":" + time3[1] + ":" + time3[2] ;

        }

        return converted;

    }

    /**
     * Cardio counterpart of getData, with the same filter, window and range handling. Each
     * detail's wd holds a distance read through that detail's own unit, and rt holds an "h:m:s"
     * time. x picks 0 for longest distance, 1 for highest speed, 2 for longest time, 3 for total
     * distance or 4 for total time, with distances passed through getDistanceInKm and times
     * through timeConverter as decimal minutes.
     */
    public ArrayList<GraphData> getDataCardio(int filter, int x){

        data.clear();

        ArrayList<LogHistory> list = new AppCalculation().getHistoryListData();

        // get 1 month time
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) - 1) );
        Long startDate = calendar.getTimeInMillis();

        range[2] = 9999;
        range[3] = 0;

        // filter 1 = only logs from the last month
        if(filter == 1 ){

            for(int i = 0 ; i < list.size() ; i++){

                String volume = "";
                LogsDetails selectedLog = list.get(i).getDetails().get(0);

                Date date = new Date();
                date.setTime(list.get(i).getDate().getTimestamp());

                if(date.getTime() >= startDate){

                    // Get highest distance from logs details x = 0
                    if(x == 0){
                        for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                            // Distances are compared after getDistanceInKm has scaled each one by
                            // its own set's unit, not as raw numbers.
                            if(getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())) < getDistanceInKm(list.get(i).getDetails().get(n).getUnit(), Float.parseFloat(list.get(i).getDetails().get(n).getWd()))){
                                selectedLog = list.get(i).getDetails().get(n);
                            }
                        }

                        volume = getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())) + "" ;

                        // Get longest time from logs details x = 2
                    } else if(x == 2){

                        for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                            // Times are compared as decimal minutes, so "00:45:00" (45) beats
                            // "00:30:30" (30.5).
                            if(Float.parseFloat(timeConverter(selectedLog.getRt(), 0)) < Float.parseFloat(timeConverter(list.get(i).getDetails().get(n).getRt(), 0) )){
                                selectedLog = list.get(i).getDetails().get(n);
                            }
                        }

                        // The plotted value is the converted minutes string, so a zero time
                        // appears as 0.0167.
                        volume = timeConverter(selectedLog.getRt(), 0);

                        // Get total time x = 4
                    } else if(x == 4) {

                        float temp= 0;
                        for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){

                            temp += Float.parseFloat(timeConverter(list.get(i).getDetails().get(n).getRt(), 0));

                            volume = temp + "";
                        }

                        // Get highest speed x = 1
                    } else if (x == 1) {


                        for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){

                            // a is recomputed from the current best on every pass, so after a
                            // replacement the next set is compared with the new leader.
                            float a = getSpeed(getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())), Float.parseFloat(timeConverter(selectedLog.getRt(), 0)) );
                            float b = getSpeed( getDistanceInKm(list.get(i).getDetails().get(n).getUnit(), Float.parseFloat( list.get(i).getDetails().get(n).getWd())), Float.parseFloat( timeConverter(list.get(i).getDetails().get(n).getRt(), 0)) ) ;

                            if(a < b){
                                selectedLog = list.get(i).getDetails().get(n);
                            }
                        }

                        // Speed is scaled distance over hours: 5 over "00:30:00" gives 5 / 0.5 =
                        // 10.
                        volume = getSpeed(getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())), Float.parseFloat(timeConverter(selectedLog.getRt(), 0))) + "" ;

                        // Get total distance x = 3
                    } else if (x == 3) {

                        float temp= 0;
                        for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){
                            // Sets whose unit is outside 1 to 4 add 0 to this total.
                            temp += getDistanceInKm(list.get(i).getDetails().get(n).getUnit(), Float.parseFloat(list.get(i).getDetails().get(n).getWd()));

                            volume = temp + "";
                        }
                    }



                    // set maximum value as range
                    if (range[3] < Float.parseFloat(volume)) {
                        range[3] = Float.parseFloat(volume);

                    }

                    // set minimum value as range
                    if (range[2] > Float.parseFloat(volume)) {
                        range[2] = Float.parseFloat(volume);

                    }

                    data.add(new GraphData(date, Float.parseFloat(volume)));

                }

            }

            // filter 0 = all logs
        } else {

            for(int i = 0 ; i < list.size() ; i++){

                String volume = "";
                LogsDetails selectedLog = list.get(i).getDetails().get(0);

                Date date = new Date();
                date.setTime(list.get(i).getDate().getTimestamp());


                // Get highest distance from logs details x = 0
                if(x == 0){
                    for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                        if(getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())) < getDistanceInKm(list.get(i).getDetails().get(n).getUnit(), Float.parseFloat(list.get(i).getDetails().get(n).getWd()))){
                            selectedLog = list.get(i).getDetails().get(n);
                        }
                    }

                    volume = getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())) + "" ;

                    // Get longest time from logs details x = 2
                } else if(x == 2){

                    for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){
                        if(Float.parseFloat(timeConverter(selectedLog.getRt(), 0)) < Float.parseFloat(timeConverter(list.get(i).getDetails().get(n).getRt(), 0) )){
                            selectedLog = list.get(i).getDetails().get(n);
                        }
                    }

                    volume = timeConverter(selectedLog.getRt(), 0);

                    // Get total time x = 4
                } else if(x == 4) {

                    float temp= 0;
                    for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){

                        temp += Float.parseFloat(timeConverter(list.get(i).getDetails().get(n).getRt(), 0));

                        volume = temp + "";
                    }

                    // Get highest speed x = 1
                } else if (x == 1) {


                    for(int n = 1 ; n < list.get(i).getDetails().size() ; n++){

                        float a = getSpeed(getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())), Float.parseFloat(timeConverter(selectedLog.getRt(), 0)) );
                        float b = getSpeed( getDistanceInKm(list.get(i).getDetails().get(n).getUnit(), Float.parseFloat( list.get(i).getDetails().get(n).getWd())), Float.parseFloat( timeConverter(list.get(i).getDetails().get(n).getRt(), 0)) ) ;

                        if(a < b){
                            selectedLog = list.get(i).getDetails().get(n);
                        }
                    }

                    volume = getSpeed(getDistanceInKm(selectedLog.getUnit(), Float.parseFloat(selectedLog.getWd())), Float.parseFloat(timeConverter(selectedLog.getRt(), 0))) + "" ;

                    // Get total distance x = 3
                } else if (x == 3) {

                    float temp= 0;
                    for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){
                        temp += getDistanceInKm(list.get(i).getDetails().get(n).getUnit(), Float.parseFloat(list.get(i).getDetails().get(n).getWd()));

                        volume = temp + "";
                    }
                }



                // set maximum value as range
                if (range[3] < Float.parseFloat(volume)) {
                    range[3] = Float.parseFloat(volume);

                }

                // set minimum value as range
                if (range[2] > Float.parseFloat(volume)) {
                    range[2] = Float.parseFloat(volume);

                }

                data.add(new GraphData(date, Float.parseFloat(volume)));


            }

        }

        // set the axis ranges automatically
        if(data.size() > 1) {
            // Same padding as getData: one day beyond the first and last points and 2 on each side
            // of the y-range.
            range[0] = data.get(0).getDate().getTime() - oneDay;
            range[1] = data.get(data.size() - 1).getDate().getTime() + oneDay;

            range[2] -= 2;
            range[3] += 2;

        }

        return data;

    }

    // Display test data on graph
    public ArrayList<GraphData> getTest(int filter){

        // Fills the chart with four fixed sample points, the first dated now and each next one
        // seven days earlier, with values 10 to 13. Filter 1 gives now the value 10 and 21 days
        // ago the value 13, while any other filter gives now 13 and 21 days ago 10. Both branches
        // add the points newest first.
        data.clear();

        Date[] date = new Date[4];

        Calendar cal = Calendar.getInstance();

        if(filter == 1) {

            for (int i = 0; i < 4; i++) {

                date[i] = new Date();
                date[i].setTime(cal.getTimeInMillis());
                // A DAY_OF_YEAR below 1 is resolved leniently into the previous year, so stepping
                // back works across the year boundary.
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);

                data.add(new GraphData(date[i], 10 + i));
            }

            // After four steps cal sits 28 days back, a week before the oldest point, and the end
            // is two days after now. The y-axis is fixed at 5 to 15 around the sample values.
            range[0] = cal.getTimeInMillis();
            Calendar c = Calendar.getInstance();
            range[1] = c.getTimeInMillis() + (2*oneDay);
            range[2] = 5;
            range[3] = 15;



        } else {

            for (int i = 3; i >= 0; i--) {

                date[i] = new Date();
                date[i].setTime(cal.getTimeInMillis());
                cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - 7);

                data.add(new GraphData(date[i], 10 + i));
            }

            range[0] = cal.getTimeInMillis();
            Calendar c = Calendar.getInstance();
            range[1] = c.getTimeInMillis() + (2*oneDay);
            range[2] = 5;
            range[3] = 15;

        }

        return data;

    }

    // Get graph range
    public double[] getRange() {
        // Returns the live array, not a copy, so later data calls overwrite the values a caller is
        // holding.
        return range;
    }

    /**
     * Charts whole-workout totals per day from getHistoryListDataFull, using the scope, filter and
     * x codes described below. The 30-day window is measured back from the newest entry's
     * timestamp rather than from now. Consecutive entries of one day merge into a single point.
     * Invalid codes, or filter 1 with an empty list, leave data empty and the y-range at its
     * 9999/0 sentinels.
     */
    public ArrayList<GraphData> getDataWorkout(int filter, int scope, int x){


        data.clear();

        range[2] = 9999;
        range[3] = 0;

        ArrayList<LogHistory> list = new AppCalculation().getHistoryListDataFull();

        // scope 0 = all exercises, 1 = selected category, 2 = selected exercise
        // filter 0 = whole history, 1 = last 30 days before the newest log
        // x 0 = volume, 1 = number of sets, 2 = total reps
        boolean valid = (scope == 0 || scope == 1 || scope == 2)
                && (filter == 0 || (filter == 1 && list.size() != 0))
                && (x == 0 || x == 1 || x == 2);

        if(valid){

            long startDate = 0;
            if(filter == 1){
                // The last entry is taken as the newest, so the list is read as ascending by date.
                // The window runs from 30 days before that entry up to it, and an entry exactly at
                // the boundary is kept.
                startDate = list.get(list.size() - 1).getDate().getTimestamp() - oneDay * 30;
            }

            // value lives across loop passes. It accumulates the entries of one day and is reset
            // only when a point is emitted.
            float value = 0;
            for(int i = 0 ; i < list.size() ; i++){

                // skip logs older than the 30 day window
                if(filter == 1 && list.get(i).getDate().getTimestamp() < startDate){
                    continue;
                }

                // how many times this log counts for the selected scope
                int times = 0;

                if(scope == 0){
                    times = 1;

                } else if(scope == 1){

                    // Category scope maps the entry to its exercise through detail 0's logs id,
                    // then to that exercise's category, and each search stops at the first match.
                    // An unmatched id leaves -1, which counts only if AppContent.categoryID is
                    // also -1.
                    int logsId = list.get(i).getDetails().get(0).getLogsId();
                    ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
                    ArrayList<ExerciseItem> exerciseItems = LoadDatabase.getInstance().getExerciseItems();

                    // find the exercise of this log
                    int exerciseId = -1;
                    for(int n = 0 ; n < logs.size() ; n++){
                        if(logs.get(n).getId() == logsId){
                            exerciseId = logs.get(n).getExerciseId();
                            break;
                        }
                    }

                    // find the category of that exercise
                    int categoryId = -1;
                    for(int n = 0 ; n < exerciseItems.size() ; n++){
                        if(exerciseItems.get(n).getItemId() == exerciseId){
                            categoryId = exerciseItems.get(n).getCategoryId();
                            break;
                        }
                    }

                    if(categoryId == AppContent.categoryID){
                        times = 1;
                    }

                } else {

                    // times ends as the number of Logs records with this entry's logs id and the
                    // selected exercise. The loop below adds the entry's values that many times.
                    for(int n = 0 ; n < LoadDatabase.getInstance().getLogs().size() ; n++){
                        if(LoadDatabase.getInstance().getLogs().get(n).getId() == list.get(i).getDetails().get(0).getLogsId()
                                && LoadDatabase.getInstance().getLogs().get(n).getExerciseId() == AppContent.exerciseItem.getItemId() ){
                            times++;
                        }
                    }

                }

                for(int t = 0 ; t < times ; t++){

                    // Adding one per detail makes the value the number of sets.
                    if(x == 1){
                        value += list.get(i).getDetails().size();

                    } else {

                        for(int n = 0 ; n < list.get(i).getDetails().size() ; n++){

                            if(x == 0){
                                float w;

                                // check weight unit set by User
                                if(LoadDatabase.getInstance().getSettings().getUnit() == 1 ){
                                    // Only unit 1 converts here, whereas getData converts for any
                                    // unit other than 0.
                                    w = Converter.kilogramToPound(Float.parseFloat(list.get(i).getDetails().get(n).getWd()));

                                } else {
                                    w = Float.parseFloat(list.get(i).getDetails().get(n).getWd());

                                }

                                // Reps must be whole-number text here because Integer.parseInt is
                                // used, unlike the float parsing in getData. For example, 3 sets
                                // of 60 × 10 add 1800.
                                value += w * Integer.parseInt(list.get(i).getDetails().get(n).getRt());

                            } else {
                                value += Integer.parseInt(list.get(i).getDetails().get(n).getRt());

                            }
                        }
                    }
                }

                // all exercises add every day, category and exercise only days with a value
                if(scope == 0 || value != 0){

                    // values of the same day are summed and added with the last log of that day
                    boolean b = false;

                    // Only adjacent entries are compared, so merging relies on each day's entries
                    // sitting together in the list. The final entry always closes its group.
                    if(i != list.size()-1) {

                        // All three of the day, month and year fields must match the next entry's
                        // fields for this point to be deferred.
                        if(list.get(i).getDate().getDay() == list.get(i + 1).getDate().getDay()
                                && list.get(i).getDate().getMonth() == list.get(i + 1).getDate().getMonth()
                                && list.get(i).getDate().getYear() == list.get(i + 1).getDate().getYear()
                                ){
                            b = true;
                        }

                    }

                    // Example with scope 0 and x 2: two same-day entries with 20 and 30 reps give
                    // one point of 50, dated at the second entry, and value then restarts at 0.
                    if(!b){

                        // set maximum value as range
                        if (range[3] < value) {
                            range[3] = value;

                        }

                        // set minimum value as range
                        if (range[2] > value) {
                            range[2] = value;

                        }

                        Date date = new Date();
                        date.setTime(list.get(i).getDate().getTimestamp());

                        data.add(new GraphData(date, value));

                        value = 0;

                    }

                }

            }

        }



        // set the axis ranges automatically
        if(data.size() > 1) {
            // The y-range is padded 2 below and 5 above, so daily totals from 10 to 60 give an
            // axis of 8 to 65.
            range[0] = data.get(0).getDate().getTime() - oneDay;
            range[1] = data.get(data.size() - 1).getDate().getTime() + oneDay;

            range[2] -= 2;
            range[3] += 5;

        }

        return data;

    }

    /**
     * Plots stored body weights with the same one-month filter as getData. Weights pass through
     * Converter.kilogramToPound unless the settings unit is 0. Entries are walked from the last
     * stored to the first, so data comes out in reverse of the stored order. Each time field is
     * parsed as epoch milliseconds with Long.parseLong, which throws on text that is not a whole
     * number.
     */
    public ArrayList<GraphData> getDataBodyWeight(int filter){

        data.clear();

        ArrayList<BodyWeight> bw = LoadDatabase.getInstance().getBodyWeights();

        // get 1 month time
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) - 1) );
        Long startDate = calendar.getTimeInMillis();

        range[2] = 9999;
        range[3] = 0;

        // filter 1 = only entries from the last month
        if(filter == 1 ){

            // for 1 month start from the last to the start
            for(int i = bw.size()-1 ; i >= 0 ; i--){

                Date date = new Date();
                date.setTime(Long.parseLong(bw.get(i).getTime()));

                if(date.getTime() >= startDate){

                    // weight variable
                    float weight = 0;

                    // check if weight is set to metric or not
                    if(LoadDatabase.getInstance().getSettings().getUnit() == 0 ){
                        weight = bw.get(i).getWeight();

                    } else {
                        weight = Converter.kilogramToPound(bw.get(i).getWeight());

                    }


                    // set maximum value as range
                    if(range[3] < weight) {
                        range[3] = weight;

                    }

                    // set minimum value as range
                    if (range[2] > weight) {
                        range[2] = weight;

                    }

                    data.add(new GraphData(date, weight));

                }


            }
            // filter 0 = all entries
        } else {

            // start from the last to the start
            for(int i = bw.size()-1 ; i >= 0 ; i--){

                Date date = new Date();
                date.setTime(Long.parseLong(bw.get(i).getTime()));

                // weight variable
                float weight = 0;

                // check if weight is set to metric or not
                if(LoadDatabase.getInstance().getSettings().getUnit() == 0 ){
                    weight = bw.get(i).getWeight();

                } else {
                    weight = Converter.kilogramToPound(bw.get(i).getWeight());

                }


                // set maximum value as range
                if(range[3] < weight) {
                    range[3] = weight;

                }

                // set minimum value as range
                if (range[2] > weight) {
                    range[2] = weight;

                }

                data.add(new GraphData(date, weight));


            }

        }

        // set the axis ranges automatically
        if(data.size() > 1) {
            range[0] = data.get(0).getDate().getTime() - oneDay;
            // The end pad is a day and a half, computed in double arithmetic because oneDay * 1.5
            // is a double. Since points were added in reverse, range[0] comes from the last stored
            // entry and range[1] from the first.
            range[1] = data.get(data.size() - 1).getDate().getTime() + oneDay * 1.5;

            range[2] -= 2;
            range[3] += 2;

        }

        return data;

    }

    /**
     * Same as getDataBodyWeight but for stored body fat values, which are plotted as stored with
     * no unit conversion.
     */
    public ArrayList<GraphData> getDataBodyFat(int filter){

        data.clear();


        ArrayList<BodyFat> bodyFats = LoadDatabase.getInstance().getBodyFats();

        // get 1 month time
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) - 1) );
        Long startDate = calendar.getTimeInMillis();

        range[2] = 9999;
        range[3] = 0;

        // filter 1 = only entries from the last month
        if(filter == 1 ){

            // for 1 month start from the last to the start
            for(int i = bodyFats.size()-1 ; i >= 0 ; i--){


                Date date = new Date();
                date.setTime(Long.parseLong(bodyFats.get(i).getTime()));


                // Entries at or after the start instant are kept.
                if(date.getTime() >= startDate){


                    // body fat value
                    float fat = bodyFats.get(i).getFat();


                    // set maximum value as range
                    if(range[3] < fat) {
                        range[3] = fat;

                    }

                    // set minimum value as range
                    if (range[2] > fat) {
                        range[2] = fat;

                    }

                    data.add(new GraphData(date, fat));

                }


            }
            // filter 0 = all entries
        } else {

            // start from the last to the start
            for(int i = bodyFats.size()-1 ; i >= 0 ; i--){

                Date date = new Date();
                date.setTime(Long.parseLong(bodyFats.get(i).getTime()));


                // body fat value
                float fat = bodyFats.get(i).getFat();



                // set maximum value as range
                if(range[3] < fat) {
                    range[3] = fat;

                }

                // set minimum value as range
                if (range[2] > fat) {
                    range[2] = fat;

                }

                data.add(new GraphData(date, fat));


            }

        }

        // set the axis ranges automatically
        if(data.size() > 1) {
            range[0] = data.get(0).getDate().getTime() - oneDay;
            // Same uneven padding as body weight: one day before the first point and a day and a
            // half after the last.
            range[1] = data.get(data.size() - 1).getDate().getTime() + oneDay * 1.5;


            range[2] -= 2;
            range[3] += 2;

        }

        return data;

    }

    /**
     * Divides distance by time converted from minutes to hours: 5 over 30 minutes gives 5 / 0.5 =
     * 10, and 3 over 45 minutes gives 4. Float division by a zero time yields Infinity or NaN
     * rather than throwing.
     */
    public float getSpeed(float distance, float time){

        return distance / (time / 60);

    }

}
