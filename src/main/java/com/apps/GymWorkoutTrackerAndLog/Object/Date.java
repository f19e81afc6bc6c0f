/*
 * Holds a calendar day as day, month and year ints, a "day-month-year" string and a millisecond
 * timestamp, and keeps them in step through the setDate overloads. The single-field setters change
 * only one int, so setTimestamp or setTimestampExtended must follow to refresh the timestamp, and
 * the string is not rebuilt. The format methods read the timestamp, and three of them first
 * overwrite this object by parsing the given string. Instances order by timestamp.
 */
package com.apps.GymWorkoutTrackerAndLog.Object;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Date implements Comparable<Date>, Cloneable{

    /**
     * month is zero-based, matching Calendar.MONTH, in both the fields and the string.
     */
    int day,
            month,
            year;

    String date;

    long timestamp;

    // Expects "day-month-year" with a zero-based month, as produced by the other setters
    public void setDate(String date){
        this.date = date;
        // Fewer than three parts throws ArrayIndexOutOfBoundsException; a non-numeric part throws
        // NumberFormatException.
        String[] dateArray = date.split("-");
        setDay(Integer.parseInt(dateArray[0]));
        setMonth(Integer.parseInt(dateArray[1]));
        setYear(Integer.parseInt(dateArray[2]));
        // setTimestamp starts from the current time, so the timestamp keeps the time of day at
        // which parsing ran and two parses of one string give different values.
        setTimestamp();
    }

    public String getDate() {
        return date;
    }

    public void setDate(Calendar calendar){
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        date = calendar.get(Calendar.DATE)+
                "-"+
                calendar.get(Calendar.MONTH)+
                "-"+
                calendar.get(Calendar.YEAR);
        // The timestamp keeps the calendar's own time of day, not midnight.
        timestamp = calendar.getTimeInMillis();
    }

    public void setDate(long timestamp){
        Calendar calendar = Calendar.getInstance();
        // Day, month and year come from the default time zone.
        calendar.setTimeInMillis(timestamp);
        day = calendar.get(Calendar.DATE);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        date = day+
                "-"+
                month+
                "-"+
                year;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Only the date fields change; hour, minute, second and millisecond remain those of the moment
     * of the call.
     */
    public void setTimestamp(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        this.timestamp = calendar.getTimeInMillis();
    }
    
    /**
     * Zeroes hour, minute and second so the same day gives close timestamps across calls;
     * milliseconds are not cleared and still vary.
     */
    public void setTimestampExtended(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.YEAR, year);
        this.timestamp = calendar.getTimeInMillis();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getFormatTwo(){

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE, d");
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM yyyy");
        java.util.Date date = new java.util.Date();
        date.setTime(timestamp);
        // The suffix uses the day field, placed right after the day number from "EEEE, d"; for day
        // 22 the text reads "22nd" before the month and year.
        return sdf.format(date)+getDayOfMonthSuffix(day)+" "+sdf1.format(date);
    }

    public String getFormatThree(String date) {

        // Overwrites this object's fields with the parsed string before formatting; the same holds
        // for getFormatFour and getFormatFive.
        setDate(date);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        java.util.Date mDate = new java.util.Date();
        mDate.setTime(timestamp);
        return sdf.format(mDate);

    }

    public String getFormatFour(String date) {

        setDate(date);

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy");
        java.util.Date mDate = new java.util.Date();
        mDate.setTime(timestamp);
        return sdf.format(mDate);

    }

    public String getFormatFive(String date) {

        setDate(date);

        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy");
        java.util.Date mDate = new java.util.Date();
        mDate.setTime(timestamp);
        return sdf.format(mDate);

    }

    String getDayOfMonthSuffix(final int n) {
        // 11, 12 and 13 take "th" despite ending in 1, 2 or 3; otherwise the last digit decides,
        // e.g. 21 gives "st", 22 "nd", 23 "rd", 24 "th".
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }

    // Newest date first
    @Override
    public int compareTo(Date date) {
        // Arguments are swapped: with this at 100 and the other at 200 the result is positive, so
        // this sorts after the later one.
        return Long.compare(date.timestamp, this.timestamp);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; the fields are primitives and a String, so the copy shares nothing
        // mutable.
        return super.clone();
    }
}
