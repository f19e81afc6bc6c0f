/*
 * Runs a rest timer dialog for the current exercise and keeps its state in the SessionManager
 * singleton, so the state outlives the dialog. Start saves the entered seconds in the session as
 * milliseconds, starts BroadcastService and sets the session's running flag; pause and cancel stop
 * the service and clear the flag. The on-screen countdown is a Handler runnable that lowers
 * tempCount once per second. It is seeded from the session's stored time, so reopening the dialog
 * mid-run resumes the display. The checkboxes and the volume bar read and write the session's
 * vibrate, sound, auto-start and volume settings.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Other.BroadcastService;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.apps.GymWorkoutTrackerAndLog.Widget.InputFilterMinMax;

public class DialogRestTimer extends DialogFragment implements View.OnClickListener{

    /**
     * Seconds of the last start from this dialog instance. It stays 0 until Start is pressed, and
     * pause sets it to the seconds left.
     */
    private int count;
    CheckedTextView ckbx1, ckbx2, ckbx3;
    ImageView  incr, decr;
    TextView start, pause, cancel;
    LinearLayout l1_btn_start, l2_btn_update, l3_volume;
    SeekBar vol_seek_bar;
    Handler timerHandler;
    Runnable timerRunnable;
    /**
     * Seconds the countdown shows. It is set from the session's stored milliseconds divided by
     * 1000 and lowered by timerRunnable.
     */
    long tempCount;
    private SessionManager session;
    EditText timer_et;
    /**
     * Set by pause, so that when a later countdown ends the field returns to the default rest time
     * instead of count.
     */
    boolean statusPause = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The on-screen countdown of this dialog's views stops with it.
        timerHandler.removeCallbacks(timerRunnable);

        // When the exercise has no rest time of its own (0), whatever is left in the field becomes
        // the default rest time stored in the session. An empty field stores 0. While the timer
        // runs, the field shows the seconds left, so nothing is stored then.
        if (AppContent.exerciseItem.getRestTimer() == 0 && !checkStatus()) {
            String et = timer_et.getText().toString().trim();
            int etTime = 0;
            if (!et.equals("")) {
                etTime = Integer.parseInt(et);
            }
            SessionManager.getInstance().setRestTimer(etTime);
        }


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // For example, a rest time of 90 seconds stores 90000 ms. A touch outside also ends up
        // here, because onCreateDialog enables it.
        SessionManager.getInstance().setTimerCount(AppContent.exerciseItem.getRestTimer()*1000);

    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder  builder = new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AlertDialogCustom));
        // Must be set before setUpView, which reads the session through this field.
        session = SessionManager.getInstance();

        builder.setTitle("REST TIMER");
        View customView =  LayoutInflater.from(getContext()).inflate(R.layout.dialog_rest_timer, null);
        setUpView(customView);
        builder.setView(customView);

        AlertDialog dialog = builder.create();
        // Touching outside the dialog closes it, which runs onDismiss.
        dialog.setCanceledOnTouchOutside(true);

        return     dialog;
    }

    public void setUpView(View view){
        ckbx1 = (CheckedTextView) view.findViewById(R.id.vibrate_ctv);
        ckbx2 = (CheckedTextView) view.findViewById(R.id.sound_ctv);
        ckbx3 = (CheckedTextView) view.findViewById(R.id.auto_start_ctv);

        timer_et = (EditText) view.findViewById(R.id.training_log_reps);
        // The field's input filter takes the bounds "0" and "3601"; the step buttons below keep
        // their own 0 to 3600 display range.
        timer_et.setFilters(new InputFilter[]{ new InputFilterMinMax("0","3601")});

        incr = (ImageView) view.findViewById(R.id.training_log_increase_reps);
        decr = (ImageView) view.findViewById(R.id.training_log_decrease_reps);
        start = (TextView) view.findViewById(R.id.start);
        pause = (TextView) view.findViewById(R.id.pause);
        cancel = (TextView) view.findViewById(R.id.cancel);

        l1_btn_start = (LinearLayout) view.findViewById(R.id.training_log_buttons_default);
        l2_btn_update = (LinearLayout) view.findViewById(R.id.training_log_buttons_update);
        l3_volume = (LinearLayout) view.findViewById(R.id.l3_volume);
        vol_seek_bar = (SeekBar) view.findViewById(R.id.vol_seek_bar);

        // timerTask must come first, because updateUIX and the later clicks post or remove
        // timerRunnable on timerHandler, and both are created here.
        timerTask();
        updateUIX();
        updateButtonLayout();

        setUpChkbxes();
        // Runs before the seek bar listener is attached, so restoring the saved volume does not
        // write it back.
        soundChk();

        ckbx1.setOnClickListener(this);
        ckbx2.setOnClickListener(this);
        ckbx3.setOnClickListener(this);
        incr.setOnClickListener(this);
        decr.setOnClickListener(this);
        start.setOnClickListener(this);
        pause.setOnClickListener(this);
        cancel.setOnClickListener(this);

        vol_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Every change of position, whether from the user or from setProgress, is stored
                // as the session's volume.
                session.setVolumeProgress(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });



    }



    /**
     * Copies the three saved session flags onto the checkboxes.
     */
    private void setUpChkbxes() {

        if (session.getVibrateStatus()) {
            ckbx1.setChecked(true);
        } else {
            ckbx1.setChecked(false);
        }

        if (session.getSoundStatus()) {
            ckbx2.setChecked(true);
        } else {
            ckbx2.setChecked(false);
        }

        if (session.getAutoStartStatus()) {
            ckbx3.setChecked(true);
        } else {
            ckbx3.setChecked(false);
        }


    }


    /**
     * The volume row is visible only while sound is checked; when it is shown, the bar is set to
     * the saved volume.
     */
    private void soundChk() {
        if (ckbx2.isChecked()) {
            l3_volume.setVisibility(View.VISIBLE);
            vol_seek_bar.setProgress(session.getVolumeProgress());
        } else {
            l3_volume.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.vibrate_ctv:
                CheckedTextView vibrate_ctv = (CheckedTextView) view;
                // toggle runs first, so the session receives the new state; ckbx1 is the same view
                // found by this id.
                vibrate_ctv.toggle();
                session.setVibrateStatus(ckbx1.isChecked());

                break;
            case R.id.sound_ctv:
                CheckedTextView sound_ctv = (CheckedTextView) view;
                sound_ctv.toggle();
                session.setSoundStatus(ckbx2.isChecked());
                // Refreshes the volume row to match the new sound setting.
                soundChk();
                break;
            case R.id.auto_start_ctv:
                CheckedTextView autostart_ctv = (CheckedTextView) view;
                autostart_ctv.toggle();
                session.setAutoStartStatus(ckbx3.isChecked());

                break;

            case R.id.training_log_increase_reps:
                // While running, the field holds the live countdown, so stepping is refused.
                if (checkStatus()) {
                    Toast.makeText(getContext(), "Timer is already running!", Toast.LENGTH_SHORT).show();
                    return;
                }


                String setNumberTem = "0";

                String s = timer_et.getText().toString().trim();
                if (!s.equals("")) {
                    // Steps by 10 seconds, and an empty field gives 0, not 10. For example, 3595
                    // becomes 3605 and the field shows 3600.
                    setNumberTem = (Integer.parseInt(s) + 10) + "";
                }
                if (Integer.parseInt(setNumberTem) > 3600) {
                    timer_et.setText("3600");
                } else {
                    timer_et.setText(setNumberTem);
                }

                // When the exercise has no rest time, the stepped value becomes the session's
                // default rest time.
                if (AppContent.exerciseItem.getRestTimer() == 0) {
                    SessionManager.getInstance().setRestTimer(Integer.parseInt(setNumberTem));
                }


                break;

            case R.id.training_log_decrease_reps:
                if (checkStatus()){
                    Toast.makeText(getContext(), "Timer is already running!", Toast.LENGTH_SHORT).show();
                    return;
                }

                setNumberTem = "0";
                String et = timer_et.getText().toString();
                if (!et.equals("")) {
                    // For example, 5 becomes -5 and the field shows 0; an empty field gives 0.
                    setNumberTem = (Integer.parseInt(et) - 10) + "";
                }
                if (Integer.parseInt(setNumberTem) < 0) {
                    timer_et.setText("0");

                } else {
                    timer_et.setText(setNumberTem);
                }

                if (AppContent.exerciseItem.getRestTimer() == 0) {
                    SessionManager.getInstance().setRestTimer(Integer.parseInt(setNumberTem));
                }

                break;

            case R.id.start:
                // Both an empty field and 0 are refused, so a started timer has a duration.
                if (timer_et.getText().toString().trim().equals("0")
                        || timer_et.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please enter a duration for the timer", Toast.LENGTH_SHORT).show();
                    return;
                }

                l1_btn_start.setVisibility(View.GONE);
                l2_btn_update.setVisibility(View.VISIBLE);

                // count keeps the started value, so the field can be reset to it when the
                // countdown ends or on cancel.
                count = Integer.parseInt(timer_et.getText().toString().trim());
                // Stored in milliseconds, so 45 seconds becomes 45000; updateUIX reads it back to
                // seed the countdown at 45.
                session.setTimerCount(count * 1000);
                Intent  i = new Intent(getContext(), BroadcastService.class);
                getActivity().startService(i);
                // The flag must be set before updateUIX, which starts the countdown only when
                // checkStatus is true.
                SessionManager.getInstance().setTimerStatus(true);
                updateUIX();

                break;

            case R.id.pause:
                // The buttons switch back even when no timer runs; the rest of this case happens
                // only while the session flag is set.
                l1_btn_start.setVisibility(View.VISIBLE);
                l2_btn_update.setVisibility(View.GONE);

                if (checkStatus()) {

                    session.setTimerStatus(false);
                    Intent i1 = new Intent(getContext(), BroadcastService.class);
                    getActivity().stopService(i1);

                    timerHandler.removeCallbacks(timerRunnable);
                    // Reads the time left stored in the session, cut to whole seconds, and leaves
                    // it in the editable field so Start can resume from it.
                    count = (int) (session.getTimerCount()/1000);
                    timer_et.setText(count+"");
                    statusPause = true;
                    timer_et.setEnabled(true);
                }

                break;

            case R.id.cancel:
                l1_btn_start.setVisibility(View.VISIBLE);
                l2_btn_update.setVisibility(View.GONE);

                if (checkStatus()) {

                    session.setTimerStatus(false);
                    Intent i2 = new Intent(getContext(), BroadcastService.class);
                    getActivity().stopService(i2);

                    timerHandler.removeCallbacks(timerRunnable);


                    // count is 0 when no timer was started from this dialog instance, e.g. when it
                    // was reopened while the service ran. The exercise's rest time, or without one
                    // the default rest time, is shown then.
                    if (count == 0 ) {
                        setUpDefault();

                    } else {
                        // Otherwise the field returns to the last started duration, not to the
                        // time left.
                        timer_et.setText(count+"");
                    }


                    timer_et.setEnabled(true);
                }

                break;
        }
    }

    /**
     * True while the session's timer flag is set; start sets the flag, and pause and cancel clear
     * it.
     */
    private boolean checkStatus() {
        if (SessionManager.getInstance().getTimerStatus()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Shows the Start row when idle and the Pause/Cancel row while running.
     */
    private void updateButtonLayout(){
        if (checkStatus()) {
            l1_btn_start.setVisibility(View.GONE);
            l2_btn_update.setVisibility(View.VISIBLE);
        } else {
            l1_btn_start.setVisibility(View.VISIBLE);
            l2_btn_update.setVisibility(View.GONE);

        }
    }

    /**
     * The exercise's rest time takes priority over the session default; 0 on the exercise means it
     * has none.
     */
    private void setUpDefault() {
        if (AppContent.exerciseItem.getRestTimer() == 0) {
            timer_et.setText(SessionManager.getInstance().getRestTimer() + "");

        } else {

            timer_et.setText(AppContent.exerciseItem.getRestTimer() + "");
        }
    }

    /**
     * Builds the runnable once. Each run either shows one second less and reschedules itself a
     * second later, or ends the countdown.
     */
    private void timerTask(){
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d("StatusTest18", count+"     "+tempCount+"    ");
                // The countdown stops at 1, not 0, or at once when it starts at 0 (less than a
                // second left, or the time left reset by onDismiss). The field is then reset to the
                // started value, or to the default after a pause or when count is 0.
                if (tempCount <= 1) {
                    if (count == 0 || statusPause) {
                        setUpDefault();
                        statusPause = false;

                    } else {
                        timer_et.setText(count+"");

                    }
                    timer_et.setEnabled(true);
                    l1_btn_start.setVisibility(View.VISIBLE);
                    l2_btn_update.setVisibility(View.GONE);

                    // Removes any pending repeat; this run posted none, so the countdown stops
                    // here.
                    timerHandler.removeCallbacks(timerRunnable);
                } else {
                    // For example, seeded at 3, the field shows 2 now and 1 a second later, and
                    // the next run ends the countdown.
                    tempCount--;
                    timer_et.setText(tempCount + "");
                    timerHandler.postDelayed(this, 1000);
                }

            }
        };
    }

    private void updateUIX() {
        if (checkStatus()) {
            Log.d("StatusTest18", "Timer Ruunning" + session.getTimerCount());
            timer_et.setEnabled(false);
             // Converts milliseconds to whole seconds, so 59500 gives 59; the first run is posted
             // with no delay and already shows one less.
             tempCount =session.getTimerCount()/1000;
            timerHandler.postDelayed(timerRunnable, 0);
        } else {
            Log.d("StatusTest18", "Timer is not Ruunning");
            timerHandler.removeCallbacks(timerRunnable);
            // When idle, any pending countdown is cancelled and the field shows the default rest
            // time.
            setUpDefault();
        }
    }

}
