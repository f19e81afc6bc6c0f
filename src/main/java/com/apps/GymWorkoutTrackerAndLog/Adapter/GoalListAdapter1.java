/*
 * Binds a list of exercise goals to rows that each show a goal type label, current-versus-target
 * text and a progress bar, plus an exercise-name header on the analysis screen. getView fills each
 * row through a ViewHolder and calls setUpBottomValue, which computes progress from
 * GoalCalculation and the cached data in LoadDatabase. Clicking a row opens an Edit/Delete option
 * dialog. Edit hands the goal id and exercise name to DialogGoal. Delete removes the goal from the
 * database, reloads the cache, drops the goal from goalData and asks the hosting fragment to
 * refresh. The hosting fragment's class decides both how headers are shown and which refresh call
 * runs after a delete.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Content.GoalCalculation;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogGoal;
import com.apps.GymWorkoutTrackerAndLog.Fragment.AnalysisFragment;
import com.apps.GymWorkoutTrackerAndLog.Fragment.StatisticsFragment;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Goal;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;

public class GoalListAdapter1 extends BaseAdapter {

    /**
     * Used to inflate rows, build dialogs, read string resources and show the deletion toast.
     */
    private Context context;
    /**
     * Backing list of goals in display order. deleteGoal removes entries from this same object, so
     * a caller holding the same list instance sees it shrink too.
     */
    private ArrayList<Goal> goalData;
    /**
     * Host fragment. Its class selects the header mode and the refresh after a delete, and its
     * activity supplies the FragmentManager for the edit dialog.
     */
    private Fragment parantFragment;


    public GoalListAdapter1(Context context, ArrayList<Goal> goalData, Fragment parantFragment) {
        this.context = context;
        this.goalData = goalData;
        this.parantFragment = parantFragment;
    }

    @Override
    public int getCount() {
        return goalData.size();
    }

    @Override
    public Object getItem(int position) {
        return goalData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift after a delete and are not stable across data
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and cached only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null){
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(R.layout.goal_item, null);

            holder.header =  rowView.findViewById(R.id.g_header);
            holder.type =  rowView.findViewById(R.id.g_type);
            holder.bottomLeft = rowView.findViewById(R.id.g_bottom_left_tv);
            holder.bottomRight = rowView.findViewById(R.id.g_bottom_Right_tv);
            holder.progressBar = rowView.findViewById(R.id.g_progress_bar);

            rowView.setTag(holder);
            convertView = rowView;
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // In AnalysisFragment show the exercise name as a header where a new exercise starts
        if ((position > 0 && goalData.get(position - 1).getExerciseId() == goalData.get(position).getExerciseId())|| parantFragment instanceof StatisticsFragment ){
            // Headers rely on goals of the same exercise sitting next to each other in goalData. A
            // goal whose predecessor has the same exercise id continues that group without a
            // header, and the statistics screen never shows headers.
            holder.header.setVisibility(View.GONE);
        }else if (parantFragment instanceof AnalysisFragment){
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(getExerciseName(position));
        }

        // get text according to type
        if (goalData.get(position).getGoalType() < 7){
            // Goal types 1 to 6 index type_list_other from 0, and types 7 and up index
            // type_list_cardio from 0. For example, type 2 reads type_list_other[1] and type 9
            // reads type_list_cardio[2].
            holder.type.setText(AppContent.type_list_other[(goalData.get(position).getGoalType())-1]);
        }else {
            holder.type.setText(AppContent.type_list_cardio[(goalData.get(position).getGoalType())-7]);
        }

        setUpBottomValue(holder, goalData.get(position).getGoalType(), position);

        // The listener is replaced on every bind, so a recycled row opens options for its current
        // position rather than the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOptions(position);
            }
        });
        return convertView;
    }

    /**
     * Shows a two-row option list from GoalOptionDialogAdapter with id 1: row 0 edits and row 1
     * deletes the goal at pos. pos must still be that goal's index in goalData when the user picks
     * an option.
     */
    private void showDialogOptions(final int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AlertDialogCustom));
        builder.setTitle("Goal Options");

        ListView listView = new ListView(context);
        listView.setAdapter(new GoalOptionDialogAdapter(context,1));
        builder.setView(listView);

        final AlertDialog dialogG = builder.create();
        dialogG.show();

        // Attaching the listener after show still works because item clicks only arrive once the
        // list is on screen.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0){
                    // open goal dialog for change values
                    showGoalDialog(pos);
                    dialogG.dismiss();

                }else if (position == 1){
                    // open delete dialog if position = 1
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AlertDialogCustom));
                    // Confirmation step: both buttons close the option list, but only OK deletes
                    // the goal.
                    builder1.setTitle("Delete Exercise Goal");
                    builder1.setMessage(context.getString(R.string.goal_delete));
                    builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // delete the goal from database
                            deleteGoal(pos);
                            dialogG.dismiss();
                        }
                    });
                    builder1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialogG.dismiss();
                        }
                    });
                    builder1.create();
                    builder1.show();
                }
            }
        });

    }

    /**
     * Finds the exercise name by scanning every cached exercise item. The last item with a
     * matching id wins, and the name stays empty if none matches. The name and goal id reach
     * DialogGoal as the arguments exerciseName and goalId. The host fragment must be attached to
     * an activity, or getActivity returns null.
     */
    private void showGoalDialog(int position) {

        FragmentManager fm = parantFragment.getActivity().getSupportFragmentManager();
        DialogGoal dialogGoal = new DialogGoal();
        Bundle bundle = new Bundle();

        String name = "";

        for (int j = 0; j < LoadDatabase.getInstance().getExerciseItems().size(); j++) {
            // compare ids to get selected exercise id and its name
            if (LoadDatabase.getInstance().getExerciseItems().get(j).getItemId() == goalData.get(position).getExerciseId()){
                name = LoadDatabase.getInstance().getExerciseItems().get(j).getItemName();
            }
        }

        bundle.putString("exerciseName", name);
        bundle.putInt("goalId", goalData.get(position).getId());

        dialogGoal.setArguments(bundle);
        dialogGoal.show(fm, "dialogGoal");
    }

    // delete goal of exercise
    private void deleteGoal(int position) {
        // The goal is deleted in the database and LoadDatabase is refreshed before the goal leaves
        // goalData. This way the list update and the host refresh below both happen after the
        // stored data has changed.
        UpdateDatabase.getInstance().deleteGoal(goalData.get(position).getId());
        LoadDatabase.getInstance().refreshWholeDatabase();
        goalData.remove(position);
        // Redrawing rebinds every visible row, so click listeners pick up the shifted positions
        // after the removal.
        notifyDataSetChanged();

        // The host-specific refresh runs last, after the adapter's own list is already updated.
        if (parantFragment instanceof AnalysisFragment) {
            ((AnalysisFragment) parantFragment).updateGoalStatus();
        }
        if (parantFragment instanceof StatisticsFragment) {
            ((StatisticsFragment) parantFragment).updateListView();
        }
        Toast.makeText(context,"Exercise goal deleted",Toast.LENGTH_SHORT).show();
    }

    // to get exercise name
    private String getExerciseName(int pos) {
        for (int j = 0; j < LoadDatabase.getInstance().getExerciseItems().size(); j++) {
            // compare ids to get selected exercise id and its name
            if (LoadDatabase.getInstance().getExerciseItems().get(j).getItemId() == goalData.get(pos).getExerciseId()){
                return LoadDatabase.getInstance().getExerciseItems().get(j).getItemName();
            }
        }
        return "";
    }

    /**
     * Fills the row's left text (current value and percent), right text (target) and progress bar
     * for goal types 1 to 10; any other type leaves both texts empty and the progress at 0.
     * Percent is current divided by target, times 100, truncated to int: 72.5 against 100 gives
     * 72. Weights are treated as kilograms and converted to pounds only for display when the unit
     * setting is not 0.
     */
    public void setUpBottomValue(ViewHolder holder, int goalType, int position) {
        String leftText = "";
        int percent = 0;
        String rightText = "";
        String[] value;
        Settings settings= LoadDatabase.getInstance().getSettings();
        GoalCalculation goalCalculation = new GoalCalculation();

        switch (goalType) {

            // strength limits
            case 1: {

                // Best weight recorded for this exercise, compared against a target stored as a
                // plain number string.
                float current = goalCalculation.getMaxWeight(goalData.get(position).getExerciseId());
                float target = Float.parseFloat(goalData.get(position).getTargetValue());
                percent = (int)((current/target)*100);

                // Capping keeps the bar and label at most 100: 120 against a target of 100 shows
                // 100 %.
                if (percent > 100 ) {
                    percent = 100;
                }

                // Unit 0 shows kilograms; any other value shows pounds, with both current and
                // target converted.
                if (settings.getUnit() == 0){
                    leftText = String.format("%.2f", current) + " kgs ( " +percent +" % )";
                    rightText = String.format("%.2f",target)+" kgs";

                }else{
                    leftText = String.format("%.2f", Converter.kilogramToPound(current))+" lbs ( " +percent +" % )";
                    rightText = String.format("%.2f",Converter.kilogramToPound(target))+" lbs";
                }

                break;
            }
            // reps limit
            case 2: {

                int current = goalCalculation.getMaxReps(goalData.get(position).getExerciseId());
                float target = Float.parseFloat(goalData.get(position).getTargetValue());
                // Because target is a float, the int rep count is divided in floating point: 7
                // reps against 10 gives 70, not 0.
                percent = (int)((current/target)*100);

                if (percent > 100 ) {
                    percent = 100;
                }

                leftText = current+" reps ( " +percent +" % )";
                // The right side echoes the stored target string as is, without float formatting.
                rightText = goalData.get(position).getTargetValue()+" reps";
                break;
            }

            // Weight reps limits
            case 3: {

                // Target text has the form weight-reps: "60-8" gives value[0] = "60" and value[1]
                // = "8". The reps part is passed to getWeightReps, whose result is split the same
                // way into weight and reps.
                value = goalData.get(position).getTargetValue().split("-");
                String[] maxWeightreps = goalCalculation.getWeightReps(goalData.get(position).getExerciseId(),value[1]).split("-");
                // Only the weights are compared: a best of 45 against a target of 60 gives 75.
                percent = (int)((Float.parseFloat(maxWeightreps[0])/Float.parseFloat(value[0]))*100);

                if (settings.getUnit() == 0){
                    leftText = String.format("%.2f", Float.parseFloat(maxWeightreps[0]))+" kgs * "+maxWeightreps[1] +" ( " +percent +" % )";
                    rightText = String.format("%.2f", Float.parseFloat(value[0]))+" kgs * "+value[1];
                }else{

                    leftText = String.format("%.2f", Converter.kilogramToPound(Float.parseFloat(maxWeightreps[0])))+" lbs * "+maxWeightreps[1]+" ( " +percent +" % )";
                    rightText = String.format("%.2f", Converter.kilogramToPound(Float.parseFloat(value[0])))+" lbs * "+ value[1];
                }

                break;
            }
            // volume limit
            case 4: {

                // Summed volume for the exercise, compared against a single-number target in
                // kilograms.
                float current = goalCalculation.getTotalVolume(goalData.get(position).getExerciseId());
                float target = Float.parseFloat(goalData.get(position).getTargetValue());
                percent = (int)((current/target)*100);

                if (percent > 100 ) {
                    percent = 100;
                }

                if (settings.getUnit() == 0){

                    leftText = String.format("%.2f",current)+" kgs ( " +percent +" % )";
                    rightText = String.format("%.2f",target)+" kgs";

                }else{
                    leftText = String.format("%.2f",Converter.kilogramToPound(current))+" lbs ( " +percent +" % )";
                    rightText = String.format("%.2f",Converter.kilogramToPound(target))+" lbs";
                }

                break;
            }
            // total reps limits
            case 5: {

                // Same rep arithmetic as the reps limit, applied to the total rep count.
                int current = goalCalculation.getTotalReps(goalData.get(position).getExerciseId());
                float target = Float.parseFloat(goalData.get(position).getTargetValue());
                percent = (int)((current/target)*100);

                if (percent > 100 ) {
                    percent = 100;
                }

                leftText = current+" reps ( " +percent +" % )";
                rightText = goalData.get(position).getTargetValue()+" reps";

                break;
            }

            // one rep max
            case 6: {

                // The right text re-parses the stored target instead of reusing target, giving the
                // same number.
                float current = goalCalculation.getOneRMMax(goalData.get(position).getExerciseId());
                float target = Float.parseFloat(goalData.get(position).getTargetValue());
                percent = (int)((current/target)*100);

                if (percent > 100 ) {
                    percent = 100;
                }

                if (settings.getUnit() == 0){
                    leftText = String.format("%.2f", current)+" kgs ( " +percent +" % )";
                    rightText = String.format("%.2f", Float.parseFloat(goalData.get(position).getTargetValue()))+" kgs";
                }else{
                    leftText = String.format("%.2f", Converter.kilogramToPound(current))+" lbs ( " +percent +" % )";
                    rightText = String.format("%.2f", Converter.kilogramToPound(Float.parseFloat(goalData.get(position).getTargetValue())))+" lbs";
                }

                break;
            }


            // distance limits
            case 7: {

                // Target text is distance-unit, where the unit is a 1-based index into
                // AppContent.distanceUnit: "5-2" means 5 in distanceUnit[1]. The recorded distance
                // passes through convertDistance with that unit index before the comparison.
                value = goalData.get(position).getTargetValue().split("-");
                float current = goalCalculation.getMaxDistance(goalData.get(position).getExerciseId());
                float converted = goalCalculation.convertDistance(Integer.parseInt(value[1]),current);
                percent = (int)((converted/Float.parseFloat(value[0]))*100);

                if (percent > 100 ) {
                    percent = 100;
                }

                // The converted value is printed without rounding, while the target side is the
                // raw stored text.
                leftText = converted + " " + AppContent.distanceUnit[Integer.parseInt(value[1]) - 1] +" ( "+percent+" % )" ;
                rightText = value[0]+ " "+ AppContent.distanceUnit[Integer.parseInt(value[1])-1];
                break;
            }

            // duration limit
            case 8: {

                String current = goalCalculation.getMaxDuration(goalData.get(position).getExerciseId());
                // Both durations go through timeConverter with mode 0 to get numeric strings that
                // can be divided. The labels keep the original duration strings.
                float currentTime = Float.parseFloat(goalCalculation.timeConverter(current,0));
                float targetTime = Float.parseFloat(goalCalculation.timeConverter(goalData.get(position).getTargetValue(),0));

                percent =(int)((currentTime/targetTime)*100);

                if (percent > 100 ) {
                    percent = 100;
                }

                leftText = current+" ( "+percent+" % )";
                rightText = ""+goalData.get(position).getTargetValue();
                break;
            }
            //total distance limits
            case 9: {

                value = goalData.get(position).getTargetValue().split("-");
                // Same target format and unit handling as the distance limit, applied to the
                // summed distance.
                float current = goalCalculation.getTotalDistance(goalData.get(position).getExerciseId());
                float converted = goalCalculation.convertDistance(Integer.parseInt(value[1]),current);
                percent = (int)((converted/Float.parseFloat(value[0]))*100);

                // check for 100 percent
                if (percent > 100 ) {
                    percent = 100;
                }

                leftText = (converted) + " "+ AppContent.distanceUnit[Integer.parseInt(value[1])-1]+" ( "+percent+" % )";
                rightText = value[0]+ " "+ AppContent.distanceUnit[Integer.parseInt(value[1])-1];
                break;
            }

            // total duration limit
            case 10: {

                // Handled like the single-duration case, with the same timeConverter step for the
                // comparison.
                String current = goalCalculation.getTotalDuration(goalData.get(position).getExerciseId());

                // convert time to seconds for comparison
                float currentTime = Float.parseFloat(goalCalculation.timeConverter(current,0));
                float targetTime = Float.parseFloat(goalCalculation.timeConverter(goalData.get(position).getTargetValue(),0));

                percent =(int)((currentTime/targetTime)*100);

                if (percent > 100 ) {
                    percent = 100;
                }

                leftText = current+" ( "+percent+" % )";
                rightText = ""+goalData.get(position).getTargetValue();
                break;

            }
        }
        // bind to views
        holder.bottomRight.setText(rightText);
        holder.bottomLeft.setText(leftText);
        holder.progressBar.setProgress(percent);

    }

    /**
     * Caches the five child views of a goal row so that rebinding skips findViewById.
     */
    class ViewHolder{

        private TextView header;
        private TextView type;
        private TextView bottomLeft;
        private TextView bottomRight;
        private ProgressBar progressBar;

    }

}
