/*
 * Shows a dialog for editing the stored body weight settings: an increment, an optional goal
 * weight and a view-status flag. setUpView loads the values from LoadDatabase and shows the goal
 * in the user's unit. validate turns the form back into a new settings object, converting the goal
 * to kilograms when the unit setting is 1. onStart rewires Save so that only a validated object is
 * saved by update, after which the dialog closes and a hosting BodyWeightActivity refreshes its
 * pager. Cancel uses the default dismissal.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.BodyWeightActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeightSettings;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.Locale;

public class DialogBodyWeightSettings extends DialogFragment {

    /**
     * Bound in setUpView and read in validate; setUpView runs from onCreateDialog, before Save can
     * be pressed.
     */
    private EditText et1,et2;
    private CheckBox ckbx1;

    private BodyWeightSettings bodyWeightSettings;

    public DialogBodyWeightSettings(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        View rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_body_weight_settings,null);

        setUpView(rootView);

        builder.setView(rootView);
        builder.setTitle("Body Weight Settings");

        // The empty listener makes the builder create the Save button that onStart later looks up
        // and overrides.
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        final AlertDialog dialog = (AlertDialog) getDialog();
        if(dialog!=null) {

            Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
            // Setting the view listener once the dialog is shown replaces the default click
            // handling, so a blank increment leaves the dialog open with only a toast.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BodyWeightSettings newBodyWeightSettings = validate();
                    if (newBodyWeightSettings != null) {
                        update(newBodyWeightSettings);
                        dialog.dismiss();
                        // The pager refresh, with -100, is done only when the host activity is a
                        // BodyWeightActivity.
                        if (getActivity() instanceof BodyWeightActivity) {
                            BodyWeightActivity a = (BodyWeightActivity) getActivity();
                            a.updateViewPager(-100);
                        }
                    }

                }
            });

        }
    }

    private void update(BodyWeightSettings newBodyWeightSettings){

        UpdateDatabase.getInstance().updateBodyWeightSettings(newBodyWeightSettings);
        // Reloads LoadDatabase right after the write, before the host refreshes its pager in the
        // Save handler.
        LoadDatabase.getInstance().refreshWholeDatabase();
        Toast.makeText(getContext(),"Body weight settings saved",Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns null if the increment is blank. The goal is kept in kilograms: with unit 1 the typed
     * value is treated as pounds and passed through poundToKilogram. A lone decimal point counts as
     * blank.
     */
    private BodyWeightSettings validate(){

        BodyWeightSettings newBodyWeightSettings = new BodyWeightSettings();

        if(!(et1.getText().toString().trim().equals("") || et1.getText().toString().trim().equals("."))){
            newBodyWeightSettings.setWeightIncrement(Float.parseFloat(et1.getText().toString()));
        }else{
            Toast.makeText(getContext(),"Please enter a weight increment",Toast.LENGTH_SHORT).show();
            return null;
        }

        if(!(et2.getText().toString().trim().equals("") || et2.getText().toString().trim().equals("."))){
            // A goal of zero or less typed by the user leaves setGoalWeight uncalled, so the
            // object's constructed goal stands; only a positive goal is converted and stored.
            if (Float.parseFloat(et2.getText().toString().trim())> 0){
                // The unit setting is read again at save time. With unit 1 the typed pound figure
                // goes through poundToKilogram; any other unit stores the number as typed.
                if(LoadDatabase.getInstance().getSettings().getUnit() == 1){
                    newBodyWeightSettings.setGoalWeight(Converter.poundToKilogram(Float.parseFloat(et2.getText().toString())));
                }else {
                    newBodyWeightSettings.setGoalWeight(Float.parseFloat(et2.getText().toString()));
                }
            }
        }else {
            newBodyWeightSettings.setGoalWeight(0);
        }

        if(ckbx1.isChecked()){
            newBodyWeightSettings.setViewStatus(1);
        }else {
            newBodyWeightSettings.setViewStatus(0);
        }

        return newBodyWeightSettings;
    }


    public void setUpView(View rootView){

        et1 = (EditText)rootView.findViewById(R.id.bw_et1);
        et2 = (EditText)rootView.findViewById(R.id.bw_et2);
        ckbx1 = (CheckBox)rootView.findViewById(R.id.bw_ckbx1);

        bodyWeightSettings = LoadDatabase.getInstance().getBodyWeightSettings();

        et1.setText(""+bodyWeightSettings.getWeightIncrement());


        // Displays the kilogram goal in the current unit, mirroring validate. Unit 0 shows it as
        // stored and any other unit passes it through kilogramToPound, both rounded to two
        // decimals under Locale.US, e.g. a stored 72.346 with unit 0 shows "72.35". A goal of 0 or
        // less shows blank.
        if(bodyWeightSettings.getGoalWeight() <= 0){
            et2.setText("");
        }else {
            if(LoadDatabase.getInstance().getSettings().getUnit()==0){
                et2.setText(String.format(Locale.US, "%.2f",bodyWeightSettings.getGoalWeight()));
            }
            else {
                et2.setText(String.format(Locale.US, "%.2f",Converter.kilogramToPound(bodyWeightSettings.getGoalWeight())));
            }
        }

        // viewStatus 1 ticks the checkbox; every other value leaves it clear, and validate writes
        // back only 1 or 0.
        if(bodyWeightSettings.getViewStatus() == 1){
            ckbx1.setChecked(true);
        }else {
            ckbx1.setChecked(false);
        }

    }
}
