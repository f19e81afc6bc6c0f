package com.apps.GymWorkoutTrackerAndLog.Session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App preferences kept in SharedPreferences. AppCore calls setSharedPreferences once at start-up,
 * before any other method. Every setter applies at once, so a get right after a set reads the new
 * value.
 */
public class SessionManager {

    private static final String PREF_NAME = "GymWorkoutTrackerSession";
    private static final String KEY_SUBSCRIPTION = "subscription";
    private static final String KEY_PIN_STATUS = "pin_status";
    private static final String KEY_PIN = "pin";
    private static final String KEY_SORT_ORDER = "sort_order";
    private static final String KEY_SHOW_COLOR = "show_color";
    private static final String KEY_REST_TIMER = "rest_timer";
    private static final String KEY_TIMER_COUNT = "timer_count";
    private static final String KEY_TIMER_STATUS = "timer_status";
    private static final String KEY_VIBRATE_STATUS = "vibrate_status";
    private static final String KEY_SOUND_STATUS = "sound_status";
    private static final String KEY_AUTO_START_STATUS = "auto_start_status";
    private static final String KEY_VOLUME_PROGRESS = "volume_progress";
    private static final String KEY_REMINDER_STATUS = "reminder_status";
    private static final String KEY_REMINDER_HOUR = "reminder_hour";
    private static final String KEY_REMINDER_MINUTE = "reminder_minute";

    private static SessionManager mInstance;
    private SharedPreferences pref;

    private SessionManager() {
    }

    public static synchronized SessionManager getInstance() {
        if (mInstance == null) {
            mInstance = new SessionManager();
        }
        return mInstance;
    }

    /**
     * No timer service outlives its process, so a running flag left by a killed process is
     * cleared here.
     */
    public void setSharedPreferences(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        setTimerStatus(false);
    }

    // True only after a paid purchase; false shows the banner ads.
    public boolean getSubscription() {
        return pref.getBoolean(KEY_SUBSCRIPTION, false);
    }

    public void setSubscription(boolean subscription) {
        pref.edit().putBoolean(KEY_SUBSCRIPTION, subscription).apply();
    }

    public boolean getPinStatus() {
        return pref.getBoolean(KEY_PIN_STATUS, false);
    }

    public void setPinStatus(boolean pinStatus) {
        pref.edit().putBoolean(KEY_PIN_STATUS, pinStatus).apply();
    }

    public int getPin() {
        return pref.getInt(KEY_PIN, 0);
    }

    public void setPin(int pin) {
        pref.edit().putInt(KEY_PIN, pin).apply();
    }

    // true = alphabetical, false = the order in the database
    public boolean getSortOrder() {
        return pref.getBoolean(KEY_SORT_ORDER, false);
    }

    public void setSortOrder(boolean sortOrder) {
        pref.edit().putBoolean(KEY_SORT_ORDER, sortOrder).apply();
    }

    public boolean getShowColor() {
        return pref.getBoolean(KEY_SHOW_COLOR, true);
    }

    public void setShowColor(boolean showColor) {
        pref.edit().putBoolean(KEY_SHOW_COLOR, showColor).apply();
    }

    // Default rest time in seconds, used when an exercise has none of its own
    public int getRestTimer() {
        return pref.getInt(KEY_REST_TIMER, 0);
    }

    public void setRestTimer(int restTimer) {
        pref.edit().putInt(KEY_REST_TIMER, restTimer).apply();
    }

    // Countdown length or time left, in milliseconds
    public long getTimerCount() {
        return pref.getLong(KEY_TIMER_COUNT, 0);
    }

    public void setTimerCount(long timerCount) {
        pref.edit().putLong(KEY_TIMER_COUNT, timerCount).apply();
    }

    // True while BroadcastService counts down
    public boolean getTimerStatus() {
        return pref.getBoolean(KEY_TIMER_STATUS, false);
    }

    public void setTimerStatus(boolean timerStatus) {
        pref.edit().putBoolean(KEY_TIMER_STATUS, timerStatus).apply();
    }

    public boolean getVibrateStatus() {
        return pref.getBoolean(KEY_VIBRATE_STATUS, true);
    }

    public void setVibrateStatus(boolean vibrateStatus) {
        pref.edit().putBoolean(KEY_VIBRATE_STATUS, vibrateStatus).apply();
    }

    public boolean getSoundStatus() {
        return pref.getBoolean(KEY_SOUND_STATUS, true);
    }

    public void setSoundStatus(boolean soundStatus) {
        pref.edit().putBoolean(KEY_SOUND_STATUS, soundStatus).apply();
    }

    public boolean getAutoStartStatus() {
        return pref.getBoolean(KEY_AUTO_START_STATUS, false);
    }

    public void setAutoStartStatus(boolean autoStartStatus) {
        pref.edit().putBoolean(KEY_AUTO_START_STATUS, autoStartStatus).apply();
    }

    // Alarm volume in percent, 0 to 100
    public int getVolumeProgress() {
        return pref.getInt(KEY_VOLUME_PROGRESS, 100);
    }

    public void setVolumeProgress(int volumeProgress) {
        pref.edit().putInt(KEY_VOLUME_PROGRESS, volumeProgress).apply();
    }

    public boolean getReminderStatus() {
        return pref.getBoolean(KEY_REMINDER_STATUS, false);
    }

    public void setReminderStatus(boolean reminderStatus) {
        pref.edit().putBoolean(KEY_REMINDER_STATUS, reminderStatus).apply();
    }

    public int getReminderHour() {
        return pref.getInt(KEY_REMINDER_HOUR, 18);
    }

    public void setReminderHour(int reminderHour) {
        pref.edit().putInt(KEY_REMINDER_HOUR, reminderHour).apply();
    }

    public int getReminderMinute() {
        return pref.getInt(KEY_REMINDER_MINUTE, 0);
    }

    public void setReminderMinute(int reminderMinute) {
        pref.edit().putInt(KEY_REMINDER_MINUTE, reminderMinute).apply();
    }
}
