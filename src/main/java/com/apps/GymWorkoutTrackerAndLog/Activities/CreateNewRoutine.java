/*
 * Shows the routine-creation screen by inflating its layout; no other behaviour, state or listener
 * is attached to this activity.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.apps.GymWorkoutTrackerAndLog.R;

public class CreateNewRoutine extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_routine);

    }
}
