/*
 * Estimates a one-rep maximum from a lifted weight and a rep count. The plus and minus buttons
 * step the two fields: the weight by the exercise's entry in AppContent.weightIncrement, the reps
 * by 1, and decreases stop at 0. calculate_rm checks the fields, then rmCalculator divides the
 * weight by 1.0278 minus 0.0278 per rep. The result is shown with two decimals and a unit label
 * chosen by the stored settings.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.R;

public class DialogRmCalculator  extends DialogFragment implements View.OnClickListener{
    
    
    private  ImageButton rm_decrease_weight, rm_increase_weight, rm_decrease_reps, rm_increase_reps;
    private EditText rm_weight_et, rm_reps_et;
    TextView calculate_rm, rm_layout_result_weight;
    /**
     * Hidden until the first valid calculation, and stays visible after that.
     */
    private LinearLayout rm_layout_result;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        builder.setTitle("One-Rep-Max Calculator");
        View customView =  LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rm_calculator, null);
        setUpView(customView);

        builder.setView(customView);
        // OK only closes the dialog; nothing is stored.
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {


                    }
                });

        return builder.create();

    }

    public void setUpView (View view) {
        rm_layout_result = (LinearLayout) view.findViewById(R.id.rm_layout_result);
        rm_decrease_weight = (ImageButton) view.findViewById(R.id.rm_decrease_weight);
        rm_increase_weight = (ImageButton) view.findViewById(R.id.rm_increase_weight);
        rm_decrease_reps = (ImageButton) view.findViewById(R.id.rm_decrease_reps);
        rm_increase_reps = (ImageButton) view.findViewById(R.id.rm_increase_reps);
        rm_weight_et = (EditText) view.findViewById(R.id.rm_weight_et);
        rm_reps_et = (EditText) view.findViewById(R.id.rm_reps_et);
        rm_layout_result_weight = (TextView) view.findViewById(R.id.rm_layout_result_weight);
        calculate_rm = (TextView) view.findViewById(R.id.calculate_rm);

        // Starts with weight 0.0 and reps 0, values that calculate_rm refuses until they are
        // changed.
        rm_layout_result.setVisibility(View.GONE);
        rm_weight_et.setText("0.0");
        rm_reps_et.setText("0");



        rm_increase_weight.setOnClickListener(this);
        rm_decrease_weight.setOnClickListener(this);
        rm_increase_reps.setOnClickListener(this);
        rm_decrease_reps.setOnClickListener(this);
        calculate_rm.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rm_increase_weight:

                float tempNumber = 0f;
                String s = rm_weight_et.getText().toString();
                if (!s.equals("") && !s.equals(".")) {
                    tempNumber = Float.parseFloat(s);

                    // The step is the string entry of weightIncrement at getIncrement() minus 1,
                    // so the increment setting counts from 1. For example, with an entry of "2.5",
                    // 10.0 becomes 12.5.
                    tempNumber = tempNumber + Float.parseFloat(AppContent.weightIncrement[AppContent.exerciseItem.getIncrement()-1]);
                } else {
                    // An empty field, or a lone decimal point, counts as 0, so one press gives
                    // exactly one increment.
                    tempNumber =  0 + Float.parseFloat(AppContent.weightIncrement[AppContent.exerciseItem.getIncrement()-1]);
                }
                // String.valueOf of a float always contains a decimal point, as in 12.5 or 15.0.
                rm_weight_et.setText(String.valueOf(tempNumber));
                break;

            case R.id.rm_decrease_weight:

                tempNumber = 0f;

                s = rm_weight_et.getText().toString();
                if (!s.equals("") && !s.equals(".")) {
                    tempNumber = Float.parseFloat(s);
                    tempNumber = tempNumber - Float.parseFloat(AppContent.weightIncrement[AppContent.exerciseItem.getIncrement()-1]);
                } else {
                    // An empty field or a lone point gives 0 rather than a negative weight.
                    tempNumber = 0f;
                }
                // For example, 1.0 minus a 2.5 step gives -1.5, which is shown as 0.0.
                if (tempNumber < 0) {
                    tempNumber =0f;
                }
                rm_weight_et.setText(String.valueOf(tempNumber));

                break;

            case R.id.rm_increase_reps:

                int tempReps = 0;

                 s = rm_reps_et.getText().toString();
                if (!s.equals("")) {
                    tempReps = Integer.parseInt(s);
                    tempReps = tempReps + 1;
                } else {
                    // An empty field counts as 0, so it becomes 1.
                    tempReps = 1;
                }
                rm_reps_et.setText(tempReps+"");
                break;

            case R.id.rm_decrease_reps:
                tempReps = 0;
                 s = rm_reps_et.getText().toString();
                if (!s.equals("")) {
                    tempReps = Integer.parseInt(s);
                    tempReps = tempReps - 1;
                } else {
                    tempReps = 0;
                }


                // Reps never go below 0; from 0 they stay at 0.
                if (tempReps < 0) {
                    tempReps = 0;
                }
                rm_reps_et.setText(tempReps+"");
                break;

            case R.id.calculate_rm:

                String weight = rm_weight_et.getText().toString().trim();
                String reps = rm_reps_et.getText().toString().trim();

                // Weight must be above 0 and reps from 1 to 36 (from 37 reps the divisor in
                // rmCalculator is 0 or less). The checks are short-circuited, so empty strings and
                // a lone decimal point never reach the parse calls.
                if (weight.equals("") || weight.equals(".") || reps.equals("") || Float.parseFloat(weight) <= 0
                        || Integer.parseInt(reps) < 1 || Integer.parseInt(reps) > 36){
                    Toast.makeText(getContext(), "Please provide valid weight and reps!",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The checks above have passed, so the parses in rmCalculator succeed.
                rm_layout_result.setVisibility(View.VISIBLE);

                // Unit 0 is labelled kilograms and unit 1 pounds; the same formula gives the
                // number either way. String.format uses the default locale, so the decimal
                // separator can be a comma.
                if (LoadDatabase.getInstance().getSettings().getUnit() == 0) {
                    rm_layout_result_weight.setText(String.format("%.2f", rmCalculator()) + " kgs");

                } else if(LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                    rm_layout_result_weight.setText(String.format("%.2f", (float) rmCalculator())+" lbs");
                }




                break;
        }


    }

    /**
     * Re-reads both fields, so call it only after calculate_rm's checks. For example, 100 at 10
     * reps gives a divisor of 1.0278 - 0.278 = 0.7498, and 100 / 0.7498 shows as 133.37. At 1 rep
     * the divisor is about 1.0, so the estimate matches the weight.
     */
    private double rmCalculator() {
        double result = 0;
        double w = Float.parseFloat(rm_weight_et.getText().toString().trim());
        double r = Integer.parseInt(rm_reps_et.getText().toString().trim());

        result = (w/(1.0278-(r*0.0278)));

        return result;
    }
}
