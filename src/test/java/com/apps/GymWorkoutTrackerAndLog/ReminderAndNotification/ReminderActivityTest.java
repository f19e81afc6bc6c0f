/*
 * Turns the reminder on from ReminderActivity, which is opened from Settings. It then checks the
 * alarm, fires it and checks the notification, and finally turns the reminder off again. The same
 * checkbox is clicked twice: the first click sets SessionManager's status and schedules one daily
 * repeating alarm, and the second click clears both. The alarm's PendingIntent is sent by hand,
 * and the main looper is idled so the broadcast and the notification it posts are handled.
 */
package com.apps.GymWorkoutTrackerAndLog.ReminderAndNotification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Activities.MainActivity;
import com.apps.GymWorkoutTrackerAndLog.Activities.Settings_activity;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings row "Reminder": turn it on, let the alarm fire, then turn it off. */
@RunWith(RobolectricTestRunner.class)
public class ReminderActivityTest {

    @Test
    public void reminderIsSetFiredAndCancelled() throws Exception {
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        ListView settings_lv = settings.findViewById(R.id.settings_lv);
        // Row 8 of the settings list opens the reminder screen.
        settings_lv.performItemClick(null, 8, 8);

        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), started.getComponent().getClassName());
        ReminderActivity reminder = Robolectric.buildActivity(ReminderActivity.class, started).setup().get();
        CheckBox reminder_cb = reminder.findViewById(R.id.reminder_cb);

        reminder_cb.performClick();
        assertTrue(SessionManager.getInstance().getReminderStatus());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) reminder.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        // Exactly one alarm, so scheduling it twice would fail here.
        assertEquals(1, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled.get(0);
        Calendar at = Calendar.getInstance();
        // Read in the default time zone, the same zone the hour and minute are compared in.
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(SessionManager.getInstance().getReminderHour(), at.get(Calendar.HOUR_OF_DAY));
        assertEquals(SessionManager.getInstance().getReminderMinute(), at.get(Calendar.MINUTE));
        // Repeats every 24 hours (86,400,000 ms).
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // The alarm goes off: its broadcast reaches ReminderReceiver, which posts the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager)
                reminder.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The saved intent behind the notification's tap action.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // The second click unchecks the box.
        reminder_cb.performClick();
        assertFalse(SessionManager.getInstance().getReminderStatus());
        // Turning it off must cancel the alarm, not only clear the flag.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
