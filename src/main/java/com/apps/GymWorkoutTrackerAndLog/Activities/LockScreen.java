/*
 * Asks for a PIN and checks it against the pin stored in SessionManager. On a match it returns
 * RESULT_OK to the caller and closes; otherwise a warning shows for two seconds and the screen
 * stays open.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

public class LockScreen extends AppCompatActivity {
    EditText et;
    TextView ok_btn, error_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pin_code_dialog);
        init();
    }

    private void init() {
        error_tv = (TextView) findViewById(R.id.error_tv);
        ok_btn = (TextView) findViewById(R.id.ok);
        et = (EditText) findViewById(R.id.pin_et);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = et.getText().toString();
                // The empty check keeps parseInt from seeing an empty field. Input is compared as
                // a number, so a typed "0042" matches a stored 42.
                if (!pin.equals("") && Integer.parseInt(pin) == SessionManager.getInstance().getPin()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    error_tv.setVisibility(View.VISIBLE);
                    error_tv.setText("Please enter correct pin code!");
                    // Each failed try posts its own hide, so after several quick failures the
                    // warning disappears 2000 ms after the first one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            error_tv.setVisibility(View.INVISIBLE);
                        }
                    },2000);

                }
            }
        });
    }
}
