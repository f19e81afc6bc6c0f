/*
 * Builds and runs an alert dialog for creating or editing an exercise goal, then saves it through
 * the database singletons. The user picks a category, an exercise and a goal type from three
 * chained spinners, and each selection fills the next spinner's list. The chosen exercise's
 * measurement type picks either the cardio or the non-cardio type list and decides which input
 * rows appear. On Save, the input is checked and packed into a type number plus a target string.
 * The goal is then inserted, or updated when an existing goal was loaded in edit mode, and the
 * cached data and the host activity's pager are refreshed.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.Analysis_activity;
import com.apps.GymWorkoutTrackerAndLog.Activities.StatisticsActivity;
import com.apps.GymWorkoutTrackerAndLog.Adapter.GoalAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.Object.Goal;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DialogGoal extends DialogFragment {

    /**
     * Input rows whose visibility the spinner listeners switch: l2 after a category is chosen, l3
     * after an exercise is chosen, l4 for weight types, l5 for rep types, l6 for cardio distance
     * types and l7 for cardio duration types.
     */
    private LinearLayout l2, l3, l4, l5,l6,l7;

    /**
     * Category, exercise and goal-type spinners, plus the distance-unit spinner whose zero-based
     * position is stored one-based in distance targets.
     */
    private Spinner cat_sp, ex_sp, tp_sp, dist_sp;
    private EditText val1_et, val2_et, val3_et;

    private EditText g_hr_et, g_min_et, g_sec_et;

    private ArrayAdapter cat_adapter, ex_adapter, tp_adapter;
    /**
     * Each list ends with a "Select ..." placeholder entry, and the code treats a selected
     * position equal to the adapter's count as that placeholder.
     */
    private ArrayList<String> cat_list, ex_list, tp_list;

    /**
     * Set from the selected exercise: 1 selects the cardio type list and cardio goal numbers 7 to
     * 10, and any other value selects the non-cardio list and numbers 1 to 6.
     */
    private int messurment_type = 0;

    private TextView g_weight_unit;

    /**
     * Stays null in create mode. It is set in the exercise listener when goalId matches a stored
     * goal, and its presence makes insertGoalIntoDb update instead of insert.
     */
    private Goal goal = null;



    /**
     * Read once when the fragment is constructed; unit 0 means kilograms, and any other unit means
     * pounds, which are converted to kilograms before storing.
     */
    private Settings settings = LoadDatabase.getInstance().getSettings();
    /**
     * Only delegates to the superclass; the dialog's content view is supplied by onCreateDialog
     * instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));


        // Inflated with a null parent because AlertDialog places the view itself through setView.
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_goal,null);

        setUpView(view);

        alertDialogBuilder.setView(view);

        alertDialogBuilder.setTitle("Goal");
        // The empty listener is needed so the dialog creates a positive button; onStart later
        // replaces its click handling so the dialog does not close on invalid input.
        alertDialogBuilder.setPositiveButton("Save",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alertDialogBuilder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        return alertDialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getButton works only after the dialog is shown, which is why the override happens in
        // onStart and not in onCreateDialog.
        final AlertDialog d = (AlertDialog)getDialog();
        if(d != null)
        {
            // the dialog stays open until the input is valid
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The three checks run in spinner order, so only the first missing selection
                    // is reported, and the method returns before any value is read.
                    if(cat_sp.getSelectedItemPosition()==cat_adapter.getCount()){
                        Toast.makeText(getActivity(), "Please select a category", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(ex_sp.getSelectedItemPosition()==ex_adapter.getCount()){
                        Toast.makeText(getActivity(), "Please select an exercise", Toast.LENGTH_SHORT).show();
                        return;
                    }else if(tp_sp.getSelectedItemPosition() == tp_adapter.getCount()){
                        Toast.makeText(getActivity(), "Please select a type", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Non-cardio goal types are the type position plus one. For example, position
                    // 0, 3 or 5 gives type 1, 4 or 6 (weight), position 1 or 4 gives type 2 or 5
                    // (reps), and position 2 gives type 3 (weight and reps).
                    if (messurment_type == 0) {
                        //Non-cardio exercises
                        switch (tp_sp.getSelectedItemPosition()) {
                            case 0:
                            case 3:
                            case 5://weight goals
                                // A lone "." is rejected along with empty text, because
                                // Float.parseFloat cannot read it.
                                if (val1_et.getText().toString().trim().equals("") || val1_et.getText().toString().trim().equals(".")) {
                                    Toast.makeText(getActivity(), "Please enter a weight", Toast.LENGTH_SHORT).show();
                                } else {

                                    String weight_value="";
                                    // Targets are stored in kilograms. With unit 0, "80" is stored
                                    // as typed; otherwise the pound value goes through
                                    // Converter.poundToKilogram first.
                                    if (settings.getUnit() == 0) {
                                        weight_value=val1_et.getText().toString().trim();
                                    } else {
                                        weight_value=Converter.poundToKilogram(Float.parseFloat(val1_et.getText().toString().trim())) + "";
                                    }
                                        insertGoalIntoDb(getExerciseID(),
                                                tp_sp.getSelectedItemPosition() + 1, weight_value);
                                        // The dialog is dismissed once insertGoalIntoDb returns,
                                        // whether or not the database call succeeded; failures are
                                        // reported only by its toast.
                                        d.dismiss();

                                }
                                break;

                            case 1:
                            case 4://rep goals
                                if (val2_et.getText().toString().trim().equals("")) {
                                    Toast.makeText(getActivity(), "Please enter a rep count", Toast.LENGTH_SHORT).show();
                                } else {

                                    // Parsing and reprinting the count normalises the text; for
                                    // example, "08" is stored as "8".
                                    insertGoalIntoDb(getExerciseID(),
                                            tp_sp.getSelectedItemPosition() + 1,
                                            Integer.parseInt(val2_et.getText().toString().trim()) + "");
                                    d.dismiss();

                                }
                                break;

                            case 2://weight and reps goal
                                if (val1_et.getText().toString().trim().equals("") || val1_et.getText().toString().trim().equals(".") ||
                                        val2_et.getText().toString().trim().equals("")) {
                                    Toast.makeText(getActivity(), "Please enter weight and reps", Toast.LENGTH_SHORT).show();
                                } else {

                                    String weight_value="";
                                    if (settings.getUnit() == 0) {
                                        weight_value=val1_et.getText().toString().trim();
                                    } else {
                                        weight_value=Converter.poundToKilogram(Float.parseFloat(val1_et.getText().toString().trim())) + "";
                                    }
                                    // The combined target is weight, a dash, then reps. For
                                    // example, 60 kg and 10 reps are stored as "60-10", which
                                    // updateField splits on "-".
                                    insertGoalIntoDb(getExerciseID(),
                                            tp_sp.getSelectedItemPosition() + 1, weight_value + "-" + Integer.parseInt(val2_et.getText().toString().trim()));
                                    d.dismiss();

                                }
                                break;
                            default:
                                break;
                        }
                    } else if (messurment_type == 1) {
                        //Cardio Exercise
                        switch (tp_sp.getSelectedItemPosition()) {
                            case 0:
                            case 2://distance goals
                                if (val3_et.getText().toString().trim().equals("") || val3_et.getText().toString().trim().equals(".")) {
                                    Toast.makeText(getActivity(), "Please enter a distance", Toast.LENGTH_SHORT).show();
                                } else {
                                    Log.d("StatusTest10","distSp: "+ dist_sp.getSelectedItemPosition());
                                    // The distance target is the typed value, a dash, then the
                                    // unit position plus one. For example, "5" with the second
                                    // unit selected is stored as "5-2".
                                    insertGoalIntoDb(getExerciseID(),
                                            tp_sp.getSelectedItemPosition() + 7,
                                            val3_et.getText().toString().trim() + "-"
                                                    + (dist_sp.getSelectedItemPosition() + 1));
                                    d.dismiss();

                                }
                                break;

                            case 1:
                            case 3://duration goals
                                // Only all three empty fields are rejected; any empty field is
                                // filled with "00" by getTime.
                                if (g_hr_et.getText().toString().trim().equals("") &&
                                        g_min_et.getText().toString().trim().equals("") &&
                                        g_sec_et.getText().toString().trim().equals("")) {
                                    Toast.makeText(getActivity(), "Please enter a duration", Toast.LENGTH_SHORT).show();
                                } else {
                                    insertGoalIntoDb(getExerciseID(),
                                            tp_sp.getSelectedItemPosition() + 7,
                                            getTime(g_hr_et.getText().toString().trim(),
                                                    g_min_et.getText().toString().trim(),
                                                    g_sec_et.getText().toString().trim()));
                                    d.dismiss();

                                }
                                break;
                            default:
                                break;
                        }

                    }


                }
            });
        }
    }

    /**
     * Builds an "h:m:s" target, replacing each empty part with "00" and leaving non-empty parts as
     * typed. For example, ("1", "", "30") gives "1:00:30".
     */
    private String getTime(String h_val, String m_val, String s_val) {
        if (h_val.equals("")) {
            h_val = "00";
        }
        if (m_val.equals("")) {
            m_val = "00";
        }
        if (s_val.equals("")) {
            s_val = "00";
        }

        return h_val + ":" + m_val + ":" + s_val;
    }

    /**
     * In the update branch ex_id is not used, so an edited goal keeps its exercise and only its
     * type and target change. In the insert branch a new Goal is built from all three arguments.
     */
    private void insertGoalIntoDb(int ex_id, int goalType, String target) {

        if (goal != null) {

            boolean isCreated=false;
            goal.setGoalType(goalType);
            goal.setTargetValue(target);

             // updateGoal's return value is treated as a row count; any non-zero value counts as
             // success.
             isCreated= UpdateDatabase.getInstance().updateGoal(goal) != 0;


            if (isCreated) {
                Toast.makeText(getActivity(), "Exercise goal updated", Toast.LENGTH_SHORT).show();
                // The whole cache is reloaded so that later reads from LoadDatabase, including the
                // refreshed pager pages, include the changed goal.
                LoadDatabase.getInstance().refreshWholeDatabase();

                Log.d("StatusTest20","getActivity : "+getActivity());
                // The host activity decides which pager page is refreshed: page 3 for
                // Analysis_activity and page 2 for StatisticsActivity; any other host gets no
                // refresh.
                if (getActivity() instanceof Analysis_activity){
                    ((Analysis_activity)getActivity()).updateViewPager(3);
                }else if(getActivity() instanceof StatisticsActivity){
                    ((StatisticsActivity)getActivity()).updateViewPager(2);
                }

            } else {
                Toast.makeText(getActivity(), "Error in updating goal", Toast.LENGTH_SHORT).show();

            }
        } else {

            // Assigning the field means any later call on this instance would take the update
            // branch with this object.
            goal = new Goal(ex_id, goalType, target);

            // The returned long is compared with -1, which the code treats as insert failure; any
            // other value counts as created.
            long isCreated= UpdateDatabase.getInstance().insertGoal(goal);

            if (isCreated != -1) {
                Toast.makeText(getActivity(), "New exercise goal created", Toast.LENGTH_SHORT).show();
                LoadDatabase.getInstance().refreshWholeDatabase();

                if (getActivity() instanceof ViewPagerListener){
                    ((ViewPagerListener)getActivity()).updateViewPager(3);
                }else if(getActivity() instanceof StatisticsActivity){
                    ((StatisticsActivity)getActivity()).updateViewPager(2);
                }

            } else {
                Toast.makeText(getActivity(), "Error in creating goal", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Binds every view, fills the category and unit spinners, and applies the preset from the
     * fragment arguments. It then installs the three chained listeners, so each choice rebuilds
     * the spinners and rows below it.
     */
    private void setUpView(View view) {
        l2=(LinearLayout)view.findViewById(R.id.g_l2);
        l3=(LinearLayout)view.findViewById(R.id.g_l3);
        l4=(LinearLayout)view.findViewById(R.id.g_l4);
        l5=(LinearLayout)view.findViewById(R.id.g_l5);
        l6=(LinearLayout)view.findViewById(R.id.g_l6);
        l7=(LinearLayout)view.findViewById(R.id.g_l7);

        g_weight_unit = (TextView) view.findViewById(R.id.g_weight_unit);
        if (settings.getUnit() == 0) {
            g_weight_unit.setText("kgs");
        } else {
            g_weight_unit.setText("lbs");
        }

        cat_sp = (Spinner) view.findViewById(R.id.g_cat_sp);
        ex_sp = (Spinner) view.findViewById(R.id.g_ex_sp);
        tp_sp = (Spinner) view.findViewById(R.id.g_typ_sp);

        dist_sp = (Spinner) view.findViewById(R.id.g_dist_sp);

        val1_et= (EditText)view.findViewById(R.id.g_value1_et);
        val2_et=(EditText)view.findViewById(R.id.g_value2_et);
        val3_et=(EditText)view.findViewById(R.id.g_value3_et);

        g_hr_et=(EditText)view.findViewById(R.id.g_hr_et);
        g_min_et=(EditText)view.findViewById(R.id.g_min_et);
        g_sec_et=(EditText)view.findViewById(R.id.g_sec_et);


        cat_list = new ArrayList<>();
        ex_list = new ArrayList<>();
        tp_list = new ArrayList<>();

        // Unit positions follow the order of AppContent.distanceUnit, so reordering that array
        // changes the meaning of stored distance targets.
        ArrayAdapter dist_adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.distanceUnit);
        dist_sp.setAdapter(dist_adapter);


        // cat_list mirrors getCategoryItems in the same order, so the category listener can use a
        // spinner position directly as an index into getCategoryItems.
        for (int i = 0; i < LoadDatabase.getInstance().getCategoryItems().size(); i++) {
            cat_list.add( LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName());
        }
        cat_list.add("Select Category");

        cat_adapter = new GoalAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, cat_list);

        cat_sp.setAdapter(cat_adapter);


        // Runs before the exercise listener builds tp_adapter, so the type spinner gets its real
        // adapter only after an exercise is selected.
        tp_sp.setAdapter(tp_adapter);
        // Both arguments must be supplied: exerciseName is dereferenced right away, and a goalId
        // of 0 means create mode.
        final String exerciseName = getArguments().getString("exerciseName");
        final int goalId=getArguments().getInt("goalId");


        // When one exercise is given, its category is found from the first exercise with that
        // name, then its spinner position is found. Either lookup falls back to 0 when nothing
        // matches.
        if (!exerciseName.equals("ALL Exercises")) {

            int cat_id=0;
            for(int x=0;x<LoadDatabase.getInstance().getExerciseItems().size();x++){
                if(( LoadDatabase.getInstance().getExerciseItems().get(x).getItemName()).equals(exerciseName)){
                    cat_id=LoadDatabase.getInstance().getExerciseItems().get(x).getCategoryId();
                    break;
                }
            }

            int cat_position=0;
            for(int x=0;x<LoadDatabase.getInstance().getCategoryItems().size();x++){
                if((LoadDatabase.getInstance().getCategoryItems().get(x).getCategoryId()==cat_id)){
                    cat_position=x;
                    break;
                }
            }
            // The spinner is locked and its background cleared so the preset category cannot be
            // changed; the selection still reaches the listener below once the spinner lays out.
            cat_sp.setSelection(cat_position);
            cat_sp.setEnabled(false);
            // setBackground exists only from Jelly Bean, so older releases use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                cat_sp.setBackgroundDrawable(null);
            } else {
                cat_sp.setBackground(null);
            }
        } else{
            // With "ALL Exercises", the placeholder is preselected, so nothing further is shown
            // until the user picks a category.
            cat_sp.setSelection(cat_adapter.getCount());
        }

        cat_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder position returns early, so the exercise row stays hidden and the
                // lists keep their earlier contents.
                if (position == cat_adapter.getCount()) {
                    return;
                }
                l2.setVisibility(View.VISIBLE);
                ex_list.clear();

                // Keeps only exercises whose category id equals the selected category's id, in
                // database order, then appends the placeholder.
                for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
                    if(( LoadDatabase.getInstance().getExerciseItems().get(i).getCategoryId() )
                      == (LoadDatabase.getInstance().getCategoryItems().get(position).getCategoryId()) ){
                        ex_list.add(LoadDatabase.getInstance().getExerciseItems().get(i).getItemName());
                    }
                }

                ex_list.add("Select Exercise");

                ex_adapter = new GoalAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, ex_list);
                ex_sp.setAdapter(ex_adapter);
                // The loop has no break, so the last entry with the preset name wins; if no entry
                // matches, position 0 is used.
                if (!exerciseName.equals("ALL Exercises")) {
                    int x=0;
                    for(int i=0;i<ex_list.size();i++){
                        if(ex_list.get(i).equals(exerciseName)){
                            x=i;
                        }
                    }

                    ex_sp.setSelection(x);
                    ex_sp.setEnabled(false);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        ex_sp.setBackgroundDrawable(null);
                    } else {
                        ex_sp.setBackground(null);
                    }
                } else {
                    ex_sp.setSelection(ex_adapter.getCount());
                }

                // Changing the category hides every row below the exercise row, so inputs for a
                // previously chosen type do not stay visible.
                l3.setVisibility(View.GONE);
                l4.setVisibility(View.GONE);
                l5.setVisibility(View.GONE);
                l6.setVisibility(View.GONE);
                l7.setVisibility(View.GONE);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ex_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == ex_adapter.getCount()) {
                    return;
                }
                l3.setVisibility(View.VISIBLE);
                tp_list.clear();

                String selected_text = ex_sp.getSelectedItem().toString();


                // No break here either, so if several exercises share the selected name, the last
                // one's measurement type is used.
                for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
                    if(LoadDatabase.getInstance().getExerciseItems().get(i).getItemName().equals(selected_text)){
                        messurment_type=LoadDatabase.getInstance().getExerciseItems().get(i).getMeasurementType();
                    }
                }

                if (messurment_type == 1) {
                    tp_list.addAll(Arrays.asList(AppContent.type_list_cardio));
                } else {
                    tp_list.addAll(Arrays.asList(AppContent.type_list_other));
                }
                tp_list.add("Select Type");

                tp_adapter = new GoalAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, tp_list);
                tp_sp.setAdapter(tp_adapter);

                // sets the values in fields if the dialog is used on edit mode
                if (goalId != 0) {

                    // finds the goal which is being edited now.
                    for(int i=0;i< LoadDatabase.getInstance().getGoals().size();i++){
                        if( LoadDatabase.getInstance().getGoals().get(i).getId()==goalId){
                            goal= LoadDatabase.getInstance().getGoals().get(i);
                            break;
                        }
                    }

                    // Stored types 1 to 6 map back to position type minus 1, and types above 6 map
                    // to type minus 7; other values leave the type spinner unchanged.
                    if(goal.getGoalType()>0&&goal.getGoalType()<7){
                     tp_sp.setSelection(goal.getGoalType()-1);
                    }else{
                        if(goal.getGoalType()>6){
                           tp_sp.setSelection(goal.getGoalType()-7);
                        }
                    }

                    // Fills the input fields from the stored target; the rows become visible when
                    // the type listener handles the selection set just above.
                    updateField();


                } else {
                    // In create mode the placeholder type is preselected, so the user must pick a
                    // type before any input row appears.
                    tp_sp.setSelection(tp_adapter.getCount());
                }
                // Value rows are hidden again on every exercise change; l4 is left as it was, and
                // the type listener sets it.
                l5.setVisibility(View.GONE);
                l6.setVisibility(View.GONE);
                l7.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // select type switch
        tp_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder returns early and leaves the rows' visibility as it was.
                if (position == tp_adapter.getCount()) {
                    return;
                }

                // Cardio positions alternate between distance (l6) and duration (l7), matching the
                // +7 type numbers used on save.
                if(messurment_type==1){
                    switch (tp_sp.getSelectedItemPosition()) {
                        case 0:
                            l4.setVisibility(View.GONE);
                            l5.setVisibility(View.GONE);
                            l6.setVisibility(View.VISIBLE);
                            l7.setVisibility(View.GONE);
                            break;
                        case 1:
                            l4.setVisibility(View.GONE);
                            l5.setVisibility(View.GONE);
                            l6.setVisibility(View.GONE);
                            l7.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            l4.setVisibility(View.GONE);
                            l5.setVisibility(View.GONE);
                            l6.setVisibility(View.VISIBLE);
                            l7.setVisibility(View.GONE);
                            break;
                        case 3:
                            l4.setVisibility(View.GONE);
                            l5.setVisibility(View.GONE);
                            l6.setVisibility(View.GONE);
                            l7.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }else{
                    // Non-cardio: weight types show l4, rep types show l5, and position 2 shows
                    // both; l6 and l7 are not changed here.
                    switch (tp_sp.getSelectedItemPosition()) {
                        case 0:
                            l4.setVisibility(View.VISIBLE);
                            l5.setVisibility(View.GONE);
                            break;
                        case 4:
                        case 1:
                            l4.setVisibility(View.GONE);
                            l5.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            l4.setVisibility(View.VISIBLE);
                            l5.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            l4.setVisibility(View.VISIBLE);
                            l5.setVisibility(View.GONE);
                            break;
                        case 5:
                            l4.setVisibility(View.VISIBLE);
                            l5.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Reverses the encodings used on save; this must be called only after goal is set and after
     * the type spinner has its adapter.
     */
    private void updateField() {
        // Switches on goal type minus one, so cases 6 to 9 are the cardio types 7 to 10 written by
        // the save handler.
        switch (goal.getGoalType()-1){
            case 0://weight goals
            case 3:
            case 5:
                if (settings.getUnit() == 0) {
                    val1_et.setText(goal.getTargetValue());
                } else {
                    // Stored weights are kilograms, so with a pound setting they are converted
                    // back before being shown, and the unit label is set again.
                    val1_et.setText(Converter.kilogramToPound(Float.parseFloat(goal.getTargetValue())) + "");
                    g_weight_unit.setText("lbs");
                }
                break;
            case 1://rep goals
            case 4:
                val2_et.setText(goal.getTargetValue());
                break;
            case 2://weight and reps goal
                // Expects "weight-reps"; index 0 is the kilogram weight and index 1 is the rep
                // count.
                String[] arr_2=goal.getTargetValue().split("-");
                if (settings.getUnit() == 0) {
                    val1_et.setText(arr_2[0]);
                } else {
                    val1_et.setText(Converter.kilogramToPound(Float.parseFloat(arr_2[0])) + "");
                    g_weight_unit.setText("lbs");
                }
                val2_et.setText(arr_2[1]);
                break;
            case 6://distance goals
            case 8:
                // Expects "value-unit"; for example, "5-2" puts 5 in the field and selects
                // distance unit position 1.
                String[] arr_3=goal.getTargetValue().split("-");
                val3_et.setText(arr_3[0]);
                dist_sp.setSelection(Integer.parseInt(arr_3[1])-1);
                break;
            case 7://duration goals
            case 9:
                // Expects "h:m:s" as written by getTime; each part is shown exactly as stored,
                // including "00" fillers.
                String[] arr_4=goal.getTargetValue().split(":");
                g_hr_et.setText(arr_4[0]);
                g_min_et.setText(arr_4[1]);
                g_sec_et.setText(arr_4[2]);
                break;
            default:
                break;
        }
    }


    // returns the id of the selected exercise, or 0 if none matches
    public int getExerciseID() {
        // Compares names with the selected exercise's text and returns the id of the first match,
        // so duplicate names resolve to the earliest exercise in the cache.
        for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
            if (LoadDatabase.getInstance().getExerciseItems().get(i).getItemName().equals(ex_sp.getSelectedItem().toString())) {
                return LoadDatabase.getInstance().getExerciseItems().get(i).getItemId();
            }
        }
        return 0;
    }


}
