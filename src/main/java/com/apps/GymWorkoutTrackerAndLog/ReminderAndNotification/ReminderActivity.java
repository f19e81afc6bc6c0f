package com.apps.GymWorkoutTrackerAndLog.ReminderAndNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import java.util.Calendar;

/**
 * Turns the daily workout reminder on or off and picks its time, both kept in SessionManager.
 * While it is on, a daily alarm at that time reaches ReminderReceiver, which posts the
 * notification; turning it off cancels the alarm.
 */
public class ReminderActivity extends AppCompatActivity
{
    private CheckBox reminder_cb;
    private TextView reminder_time_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        setUpToolBar();
        init();
    }

    private void setUpToolBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_reminder);
        toolbar.setTitle("Reminder");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void init()
    {
        reminder_cb = (CheckBox) findViewById(R.id.reminder_cb);
        reminder_time_tv = (TextView) findViewById(R.id.reminder_time_tv);

        // Checked before the listener is set, so opening the screen schedules nothing.
        reminder_cb.setChecked(SessionManager.getInstance().getReminderStatus());
        reminder_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                SessionManager.getInstance().setReminderStatus(b);
                if (b)
                    setAlarm();
                else
                    cancelAlarm();
            }
        });

        showTime();
        reminder_time_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showTimePicker();
            }
        });
    }

    private void showTime()
    {
        reminder_time_tv.setText(String.format("Time: %02d:%02d (tap to change)",
                SessionManager.getInstance().getReminderHour(),
                SessionManager.getInstance().getReminderMinute()));
    }

    private void showTimePicker()
    {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute)
            {
                SessionManager.getInstance().setReminderHour(hour);
                SessionManager.getInstance().setReminderMinute(minute);
                showTime();
                // A reminder that is on moves to the new time.
                if (SessionManager.getInstance().getReminderStatus())
                    setAlarm();
            }
        }, SessionManager.getInstance().getReminderHour(),
                SessionManager.getInstance().getReminderMinute(),
                DateFormat.is24HourFormat(this)).show();
    }

    /**
     * Next occurrence of the chosen time, today or tomorrow, repeating daily. The same
     * PendingIntent is replaced, so there is only ever one reminder alarm.
     */
    private void setAlarm()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, SessionManager.getInstance().getReminderHour());
        calendar.set(Calendar.MINUTE, SessionManager.getInstance().getReminderMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis())
            calendar.add(Calendar.DAY_OF_MONTH, 1);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, reminderIntent());
    }

    private void cancelAlarm()
    {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(reminderIntent());
    }

    private PendingIntent reminderIntent()
    {
        return PendingIntent.getBroadcast(this, 0, new Intent(this, ReminderReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
