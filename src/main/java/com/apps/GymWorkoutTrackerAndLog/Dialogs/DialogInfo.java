/*
 * Shows an exercise's notes, weight increment, rest timer and graph choice, and lets the user edit
 * and save them. The exercise is read from the shared static AppContent.exerciseItem, and one
 * layout serves both modes. setUpView shows its TextViews and hides its editors, while
 * setUpViewAgain does the reverse on a second inflated copy. EDIT opens that second dialog from
 * showEditDialog, whose SAVE runs validateData, then insertAndUpdate, then setUpView to refresh
 * the first dialog. Increment and graph are stored 1-based and index the AppContent arrays and
 * spinners 0-based.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.R;

public class DialogInfo extends DialogFragment {

    /**
     * Taken from AppContent.exerciseItem when the dialog is built, so that static must be set
     * beforehand; insertAndUpdate changes this same object before saving it.
     */
    private ExerciseItem exerciseItem;
    /**
     * The view-mode layout. The widget fields below are shared by both modes: setUpViewAgain
     * points them at the edit dialog's copy and setUpView points them back here, so SAVE must read
     * them through insertAndUpdate before setUpView runs.
     */
    private View rootDialogView;
    private Settings settings;

    //TextView
    private TextView info_notes_tv,info_incr_tv,info_rt_tv,info_graph_tv;
    //EditText
    private EditText info_notes_et,info_rt_et;
    //Spinner
    private Spinner info_incr_sp,info_graph_sp;

    public DialogInfo(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));

        exerciseItem = AppContent.exerciseItem;
        builder.setTitle(exerciseItem.getItemName());
        rootDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_info, null);
        setUpView();
        builder.setView(rootDialogView);

        // OK keeps the default behaviour and just dismisses.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("EDIT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog)getDialog();
        if(dialog != null){

            // Overriding EDIT's click listener after the dialog is shown keeps this dialog open,
            // so the edit dialog opens on top of it.
            Button negativeBtn = dialog.getButton(Dialog.BUTTON_NEGATIVE);
            negativeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showEditDialog();
                }
            });

        }

    }

    public void setUpView(){

        settings = LoadDatabase.getInstance().getSettings();

        info_notes_tv = (TextView)rootDialogView.findViewById(R.id.info_notes_tv);
        info_incr_tv =(TextView)rootDialogView.findViewById(R.id.info_incr_tv);
        info_rt_tv=(TextView)rootDialogView.findViewById(R.id.info_rt_tv);
        info_graph_tv=(TextView)rootDialogView.findViewById(R.id.info_graph_tv);

        info_notes_et = (EditText)rootDialogView.findViewById(R.id.info_notes_et);
        info_rt_et = (EditText)rootDialogView.findViewById(R.id.info_rt_et);

        info_incr_sp = (Spinner)rootDialogView.findViewById(R.id.info_incr_sp);
        info_graph_sp = (Spinner)rootDialogView.findViewById(R.id.info_graph_sp);

        info_notes_tv.setVisibility(View.VISIBLE);
        info_incr_tv.setVisibility(View.VISIBLE);
        info_rt_tv.setVisibility(View.VISIBLE);
        info_graph_tv.setVisibility(View.VISIBLE);

        info_notes_et.setVisibility(View.GONE);
        info_rt_et.setVisibility(View.GONE);

        info_incr_sp.setVisibility(View.GONE);
        info_graph_sp.setVisibility(View.GONE);

        // Null or empty notes show the R.string.info_notes text instead.
        if(exerciseItem.getNotes()==null || exerciseItem.getNotes().equals("")){
            info_notes_tv.setText(getResources().getString(R.string.info_notes));
        }else {
            info_notes_tv.setText(exerciseItem.getNotes());
        }

        if(settings.getUnit() == 0){
            // The stored increment is 1-based, e.g. 3 shows AppContent.weightIncrement[2],
            // followed by "kgs" for unit 0 and "lbs" for any other unit.
            info_incr_tv.setText(AppContent.weightIncrement[exerciseItem.getIncrement()-1]+" kgs");
        }else {
            info_incr_tv.setText(AppContent.weightIncrement[exerciseItem.getIncrement()-1]+" lbs");
        }

        // A rest timer of 0 reads "Not Set"; any other value is shown as a count of seconds.
        if(exerciseItem.getRestTimer() != 0){
            info_rt_tv.setText(exerciseItem.getRestTimer() + " Seconds");
        }else {
            info_rt_tv.setText("Not Set");
        }

        // Measurement type 1 picks the cardio graph labels and any other type the other list; in
        // both, the 1-based graph value is shifted down by one.
        if(exerciseItem.getMeasurementType() == 1){
            //Cardio -> cardio items
            info_graph_tv.setText(AppContent.graphSpinnerItemsCardio[exerciseItem.getGraph()-1]);

        }
        else
        {
            //Non Cardio -> non cardio items
            info_graph_tv.setText(AppContent.graphSpinnerItemsOther[exerciseItem.getGraph()-1]);
        }


    }

    public void showEditDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle(exerciseItem.getItemName());
        // A fresh inflation of the same layout, shadowing the field, so the view-mode dialog keeps
        // its own widgets while this one is edited.
        View rootDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_info, null);
        setUpViewAgain(rootDialogView);
        builder.setView(rootDialogView);

        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog dialog = builder.create();
        // The dialog is shown first because getButton returns the SAVE button only once the dialog
        // has been created. The listener then replaces the default dismissal so invalid input
        // keeps it open.
        dialog.show();

        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(validateData()){
                    insertAndUpdate();
                    dialog.dismiss();
                    // After the edit dialog closes, setUpView re-binds the widget fields to the
                    // view-mode layout and refills its text from the updated exerciseItem.
                    setUpView();
                }

            }
        });


    }

    private void insertAndUpdate(){
        //first get the values
        String itemNotes = info_notes_et.getText().toString().trim();
        // Spinner positions are 0-based and stored values 1-based, e.g. the third increment,
        // position 2, is stored as 3.
        int itemIncrement = info_incr_sp.getSelectedItemPosition() + 1;
        int itemGraph = info_graph_sp.getSelectedItemPosition() + 1 ;
        // validateData has already proved this text parses, so this second parse gets the same
        // number.
        int itemRestTimer = Integer.parseInt(info_rt_et.getText().toString().trim());

        //update exercise item
        exerciseItem.setNotes(itemNotes);
        exerciseItem.setIncrement(itemIncrement);
        exerciseItem.setGraph(itemGraph);
        exerciseItem.setRestTimer(itemRestTimer);
        // Writes the changed exerciseItem, which is the same object as AppContent.exerciseItem,
        // then reloads LoadDatabase.
        UpdateDatabase.getInstance().updateExerciseItem(exerciseItem);
        LoadDatabase.getInstance().refreshWholeDatabase();


    }

    private boolean validateData(){
        int restTimer;
        // Empty or non-numeric text falls to -1, so it fails the range check below like any
        // out-of-range value.
        try {
            restTimer = Integer.parseInt(info_rt_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            // empty or non-numeric rest timer
            restTimer = -1;
        }
        // Accepts 0 to 3600 inclusive, e.g. 90 passes while 3601, -5 and "abc" show the rt_error
        // toast and keep the edit dialog open.
        if(!(restTimer >= 0 && restTimer <= 3600)){
            Toast.makeText(getContext(),getResources().getString(R.string.rt_error),Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    public void setUpViewAgain(View rootDialogView){

        settings = LoadDatabase.getInstance().getSettings();

        info_notes_tv = (TextView)rootDialogView.findViewById(R.id.info_notes_tv);
        info_incr_tv =(TextView)rootDialogView.findViewById(R.id.info_incr_tv);
        info_rt_tv=(TextView)rootDialogView.findViewById(R.id.info_rt_tv);
        info_graph_tv=(TextView)rootDialogView.findViewById(R.id.info_graph_tv);

        info_notes_et = (EditText)rootDialogView.findViewById(R.id.info_notes_et);
        info_rt_et = (EditText)rootDialogView.findViewById(R.id.info_rt_et);

        info_incr_sp = (Spinner)rootDialogView.findViewById(R.id.info_incr_sp);
        info_graph_sp = (Spinner)rootDialogView.findViewById(R.id.info_graph_sp);

        // The reverse of setUpView: editors and spinners visible, TextViews hidden.
        info_notes_et.setVisibility(View.VISIBLE);
        info_rt_et.setVisibility(View.VISIBLE);

        info_incr_sp.setVisibility(View.VISIBLE);
        info_graph_sp.setVisibility(View.VISIBLE);

        info_notes_tv.setVisibility(View.GONE);
        info_incr_tv.setVisibility(View.GONE);
        info_rt_tv.setVisibility(View.GONE);
        info_graph_tv.setVisibility(View.GONE);

        if(exerciseItem.getNotes()==null || exerciseItem.getNotes().equals("")){
            info_notes_et.setText("");
        }else {
            info_notes_et.setText(exerciseItem.getNotes());
        }

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item,AppContent.weightIncrement);
        info_incr_sp.setAdapter(spinnerAdapter);
        // Selecting position increment-1 makes the spinner start on the stored choice, the same
        // index insertAndUpdate adds 1 back to.
        info_incr_sp.setSelection(exerciseItem.getIncrement()-1);

        if(exerciseItem.getRestTimer() != 0){
            info_rt_et.setText(""+exerciseItem.getRestTimer());
        }else {
            // An unset timer of 0 is shown as "0" here rather than "Not Set", so it saves back as
            // 0 unless edited.
            info_rt_et.setText("0");
        }

        // Builds the graph spinner from the same list setUpView uses for this measurement type, so
        // positions line up with the stored 1-based graph value.
        if(exerciseItem.getMeasurementType() == 1){
            //Cardio -> cardio items
            ArrayAdapter<String> graphSpinnerAdapterCardio = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item,AppContent.graphSpinnerItemsCardio);
            info_graph_sp.setAdapter(graphSpinnerAdapterCardio);
            info_graph_sp.setSelection(exerciseItem.getGraph()-1);

        }
        else
        {
            //Non Cardio -> non cardio items
            ArrayAdapter<String> graphSpinnerAdapterNonCardio = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item,AppContent.graphSpinnerItemsOther);
            info_graph_sp.setAdapter(graphSpinnerAdapterNonCardio);
            info_graph_sp.setSelection(exerciseItem.getGraph()-1);
        }

    }

}
