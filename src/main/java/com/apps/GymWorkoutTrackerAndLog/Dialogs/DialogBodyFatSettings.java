/*
 * Shows a dialog for editing the stored body fat settings: an increment, an optional goal and a
 * view-status flag. onCreateDialog inflates the layout and calls setUpView, which fills the fields
 * from LoadDatabase. onStart then rewires Save so that validate runs first. Only a non-null result
 * is written through update, after which the dialog closes and a hosting BodyFatActivity refreshes
 * its pager. Cancel relies on the dialog's default dismissal.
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

import com.apps.GymWorkoutTrackerAndLog.Activities.BodyFatActivity;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFatSettings;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.Locale;

public class DialogBodyFatSettings extends DialogFragment {

    /**
     * Bound by setUpView and read by validate, both against the same inflated view, so setUpView
     * must run before any Save click.
     */
    private EditText et1,et2;
    private CheckBox ckbx1;

    private BodyFatSettings bodyFatSettings;

    public DialogBodyFatSettings(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        View rootView = LayoutInflater.from(this.getActivity()).inflate(R.layout.dialog_body_fat_settings,null);

        setUpView(rootView);

        builder.setView(rootView);
        builder.setTitle("Body Fat Settings");

        // The empty listener still makes the builder create a Save button, which onStart looks up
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
            // Replacing the button's own click listener after the dialog is shown removes the
            // automatic dismiss, so the dialog stays open while validate rejects input.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    BodyFatSettings newBodyFatSettings = validate();
                    if (newBodyFatSettings != null) {
                        update(newBodyFatSettings);
                        dialog.dismiss();
                        // Passes -100 to updateViewPager only when the host is a BodyFatActivity;
                        // other hosts just see the dialog close.
                        if (getActivity() instanceof BodyFatActivity) {
                            BodyFatActivity a = (BodyFatActivity) getActivity();
                            a.updateViewPager(-100);
                        }
                    }

                }
            });

        }
    }

    private void update(BodyFatSettings newBodyFatSettings){

        UpdateDatabase.getInstance().updateBodyFatSettings(newBodyFatSettings);
        // Reloads LoadDatabase right after the write, before the toast and before the Save handler
        // refreshes the host pager.
        LoadDatabase.getInstance().refreshWholeDatabase();
        Toast.makeText(getContext(),"Body fat settings saved",Toast.LENGTH_SHORT).show();

    }

    /**
     * Returns null, after a toast, when the increment is blank. A blank goal is stored as 0. A lone
     * decimal point counts as blank.
     */
    private BodyFatSettings validate(){

        BodyFatSettings newBodyFatSettings = new BodyFatSettings();

        if(!(et1.getText().toString().trim().equals("") || et1.getText().toString().trim().equals("."))){
            newBodyFatSettings.setFatIncrement(Float.parseFloat(et1.getText().toString()));
        }else{
            Toast.makeText(getContext(),"Please enter a fat increment",Toast.LENGTH_SHORT).show();
            return null;
        }

        if(!(et2.getText().toString().trim().equals("") || et2.getText().toString().trim().equals("."))){
            // A goal typed as zero or negative leaves setGoalFat uncalled, so the new object keeps
            // whatever goal its constructor gives it.
            if (Float.parseFloat(et2.getText().toString().trim())> 0){
                newBodyFatSettings.setGoalFat(Float.parseFloat(et2.getText().toString()));
            }
        }else {
            newBodyFatSettings.setGoalFat(0);
        }

        // The checkbox maps to viewStatus 1 when ticked and 0 otherwise, the same encoding
        // setUpView reads back.
        if(ckbx1.isChecked()){
            newBodyFatSettings.setViewStatus(1);
        }else {
            newBodyFatSettings.setViewStatus(0);
        }

        return newBodyFatSettings;
    }

    public void setUpView(View rootView){

        et1 = (EditText)rootView.findViewById(R.id.bf_et1);
        et2 = (EditText)rootView.findViewById(R.id.bf_et2);
        ckbx1 = (CheckBox)rootView.findViewById(R.id.bf_ckbx1);

        bodyFatSettings = LoadDatabase.getInstance().getBodyFatSettings();

        // String concatenation shows the float as Java prints it, e.g. 2.5 as "2.5" and 1 as
        // "1.0", which validate can parse back unchanged.
        et1.setText(""+bodyFatSettings.getFatIncrement());


        // A goal of 0 or less is shown blank, matching validate, which stores a blank goal as 0. A
        // set goal is rounded to two decimals, e.g. 18.456 shows as "18.46", with Locale.US
        // keeping the '.' that Float.parseFloat expects.
        if(bodyFatSettings.getGoalFat() <= 0 ){
            et2.setText("");
        }else {
            et2.setText(String.format(Locale.US, "%.2f",bodyFatSettings.getGoalFat()));
        }

        if(bodyFatSettings.getViewStatus() == 1){
            ckbx1.setChecked(true);
        }else {
            ckbx1.setChecked(false);
        }




    }



}
