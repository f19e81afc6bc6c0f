/*
 * Shows one page of a paged workout log, keyed by a page number, with that page's exercise list,
 * workout comment, body-weight and body-fat entries. LoadFragment reads the data through
 * setUpListData on a background thread, waits a short while to step the progress bar, and then
 * swaps in either the content_exists or the content_not_exists layout. The shared fields
 * (list_item, the body lists, currentWorkoutComment, record_exists) are filled by setUpListData
 * and read by setUpBwCw and the view builders, so data must be loaded before views are set up.
 * Long-pressing list rows starts a multi-select action mode whose delete action removes that day's
 * logs for the chosen exercises after a confirm dialog.
 */
package com.apps.GymWorkoutTrackerAndLog.Fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.DetailsActivity;
import com.apps.GymWorkoutTrackerAndLog.Activities.MainActivity;
import com.apps.GymWorkoutTrackerAndLog.Adapter.DailyExerciseListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppCalculation;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.DailyExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.WorkoutComment;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;
import java.util.Calendar;

public class MainFragment extends Fragment {

    private static final int UNBOUNDED = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    /**
     * Set by setUpListData: true when the page has at least one exercise, body-weight or body-fat
     * entry, or a workout comment; it picks which layout LoadFragment.updateViews shows.
     */
    boolean record_exists = false;

    private ProgressBar progressBar;
    private View rootView;
    private RelativeLayout main_layout;

    /**
     * Page number taken from the fragment arguments; it is passed to every AppCalculation query,
     * so it decides which day's data this page shows.
     */
    private int fragment_no;

    private ArrayList<DailyExerciseItem> list_item;
    private ArrayList<BodyWeight> currentBodyWeights;
    private ArrayList<BodyFat> currentBodyFats;
    private WorkoutComment currentWorkoutComment;

    private DailyExerciseListAdapter adapter;
    private LayoutInflater layoutInflater;

    private TextView comment_workout_tv, bw_tv, bf_tv;
    private static final String ARG_PAGE_NUMBER = "page_number";

    private ListView listView;
    /**
     * Static, so it is shared by every MainFragment instance; onCreateActionMode stores the most
     * recently created mode here so actionModeDismiss can close it from any page.
     */
    private static ActionMode mMode;

    public MainFragment() {
        //Empty constructor
    }
    /**
     * Stores the page number in the argument Bundle rather than a field, so onCreateView can read
     * it back even when the system recreates the fragment.
     */
    public static MainFragment newInstance(int page) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, page);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // layoutInflater is only assigned here, and both content layouts are inflated with it, so
        // this must run before LoadFragment.updateViews; any open selection mode is also closed.
        if(rootView != null){
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            main_layout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
            actionModeDismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_body, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        main_layout = (RelativeLayout) rootView.findViewById(R.id.main_layout);
        Bundle args = getArguments();
        // getArguments() is expected to be set by newInstance; a fragment built with the empty
        // constructor has no arguments here.
        fragment_no = args.getInt(ARG_PAGE_NUMBER);
        new LoadFragment().execute();
        return rootView;
    }

    /**
     * Refreshes the data without reinflating. The comment and body blocks are only filled when a
     * record exists, because their views come from the content_exists layout; a page that still
     * shows the content_not_exists layout is given that layout first.
     */
    public void updateViewsDynamic(){
        // Reloads all data for the page first, so record_exists below reflects the current
        // database state.
        setUpListData();
        if(record_exists) {
            if (main_layout.findViewById(R.id.comment_bw_layout) == null) {
                // Builds a LoadFragment only to reach its updateViews on the calling thread; the
                // task is not executed, so there is no background load or progress stepping.
                new LoadFragment().updateViews();
            } else {
                setUpBwCw();
            }
        }
    }

    /**
     * Runs setUpListData off the UI thread, then builds the views on the UI thread in
     * onPostExecute once the data fields are filled.
     */
    public class LoadFragment extends AsyncTask<Void, Long, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Long doInBackground(Void... params) {
            setUpListData();
            Long i = 0L;
            try {
                synchronized (this){
                    // Runs three times: i goes 1, 2, 3 and publishes 25, 50 and 75, so the bar
                    // stops at 75 after about 360 ms of waiting, and 3 is returned.
                    while ((i <= 2 )){
                        this.wait(120);
                        i++;
                        publishProgress(25 * i);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return i;
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // The Long progress value is turned into an int through its decimal string, e.g. 50L
            // becomes "50" and then 50.
            progressBar.setProgress(Integer.parseInt(values[0] + ""));
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            updateViews();
        }
        /**
         * Chooses the layout from record_exists, which setUpListData must already have set, and
         * hides the progress bar afterwards.
         */
        private void updateViews(){
            if(record_exists){
                contentExistsViews();
            } else {
                contentNotExistsViews();
            }
            progressBar.setVisibility(View.INVISIBLE);
        }

        private void contentExistsViews(){
            // Clears whatever layout was there before, so repeated calls replace the page content
            // instead of stacking a second copy.
            main_layout.removeAllViews();
            main_layout.addView(layoutInflater.inflate(R.layout.content_exists,
                    (ViewGroup) main_layout.findViewById(R.id.main_layout), false), 0);
            setUpBwCw();
            // With no exercises the list is left without an adapter or listeners, while the
            // comment and body blocks set up above still show.
            if(list_item.size()>0) {
                listView = (ListView)main_layout.findViewById(R.id.list_daily_workout);
                adapter = new DailyExerciseListAdapter(getContext(), list_item);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), DetailsActivity.class);
                        // Scans every exercise item and clones the one whose id matches the
                        // clicked row's exercise id into AppContent.exerciseItem for
                        // DetailsActivity; if several match the last wins, and if none match the
                        // earlier value is kept.
                        for(int i=0; i<LoadDatabase.getInstance().getExerciseItems().size(); i++){
                            if(LoadDatabase.getInstance().getExerciseItems().get(i).getItemId() == list_item.get(position).getExerciseId()){
                                AppContent.exerciseItem = LoadDatabase.getInstance().getExerciseItems().get(i).clone();
                            }
                        }
                        startActivity(intent);
                    }
                });

                // Multiple modal mode starts the action mode on a long press and calls the
                // listener below for each row checked or unchecked.
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
                listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }
                    @Override
                    //item/items checked
                    public void onItemCheckedStateChanged(final ActionMode mode, final int position, long id, boolean checked) {
                        // The title reads "1 exercise Selected " for one row and, for example, "3
                        // exercises Selected " for three.
                        final int checkedCount = listView.getCheckedItemCount();
                        if(checkedCount == 1){
                            mode.setTitle( checkedCount + " exercise Selected ");
                        } else {
                            mode.setTitle( checkedCount + " exercises Selected ");
                        }
                        // Keeps the adapter's own selection set in step with the list's checked
                        // rows; getSelectedIds in the delete action reads that set.
                        adapter.toggleSelection(position);
                    }
                    @Override
                    //create menu
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        mMode = mode;
                        MenuInflater inflater = mode.getMenuInflater();
                        inflater.inflate(R.menu.menu_main_action_mode, menu);
                        return true;
                    }
                    @Override
                    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                        // Keys of the sparse array are row positions, and the value says whether
                        // the row is still selected.
                        final SparseBooleanArray selected = adapter.getSelectedIds();
                        switch (item.getItemId()){
                            case R.id.delete_action:
                                ArrayList<String> exercisesChecked = new ArrayList<>();
                                // Keys are sorted ascending, so walking from the end gathers the
                                // headers from the highest row position down.
                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                    if (selected.valueAt(i)) {
                                        exercisesChecked.add(adapter.getItem(selected.keyAt(i)).getHeader());
                                    }
                                }
                                String msg = "";
                                // Joins the names as a readable list: for A, B, C it gives " 'A',
                                // 'B' and  'C'", with a comma before each middle name and " and "
                                // before the last.
                                for(int i=0; i<exercisesChecked.size(); i++){
                                    if(i==0){
                                        msg = msg + " '" + exercisesChecked.get(i) +"'";
                                    } else  {
                                        if(i == exercisesChecked.size() - 1){
                                            msg = msg + " and ";
                                        } else {
                                            msg = msg + ",";
                                        }
                                        msg = msg + " '" + exercisesChecked.get(i) + "'";
                                    }
                                }
                                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
                                builder.setTitle("Please Confirm")
                                        .setMessage("Are you sure you want to delete the exercise logs recorded for " + msg + " ?")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Removes rows from the highest position down, so
                                                // each removal leaves the lower positions still
                                                // stored in selected pointing at the same rows.
                                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                                    if (selected.valueAt(i)) {
                                                        DailyExerciseItem selectedItem = adapter.getItem(selected.keyAt(i));
                                                        adapter.remove(selectedItem);
                                                        // Deletes only the logs for this exercise whose date
                                                        // string equals the page's current date, so logs for
                                                        // other days stay.
                                                        for(int j=0; j<LoadDatabase.getInstance().getLogs().size(); j++){
                                                            if(LoadDatabase.getInstance().getLogs().get(j).getExerciseId() == selectedItem.getExerciseId()
                                                                    && LoadDatabase.getInstance().getLogs().get(j).getDate().equals(getDate())){
                                                                UpdateDatabase.getInstance().deleteLogs(LoadDatabase.getInstance().getLogs().get(j).getId());
                                                            }
                                                        }
                                                    }
                                                }
                                                // Reloads the in-memory data after the deletes, so
                                                // the reloads below and other pages see the new
                                                // state.
                                                LoadDatabase.getInstance().refreshWholeDatabase();
                                                // Once the list is empty, the page is rebuilt: if a
                                                // comment or body entry still exists only that block
                                                // is refreshed, otherwise the page switches to the
                                                // content_not_exists layout.
                                                if (adapter == null || adapter.getCount() == 0) {
                                                    setUpListData();
                                                    if(record_exists) {
                                                        setUpBwCw();
                                                    } else {
                                                        updateViews();
                                                    }
                                                }
                                                // Finishing the mode triggers onDestroyActionMode,
                                                // which clears the adapter's selection.
                                                mode.finish();
                                                Toast.makeText(getActivity(), "Exercise logs deleted", Toast.LENGTH_SHORT).show();
                                            }
                                        })
                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                //User cancelled the dialog
                                            }
                                        }).create();
                                builder.show();
                                return true;
                            default:
                                return false;
                        }
                    }
                    @Override
                    public void onDestroyActionMode(ActionMode mode) {
                        // Clears the adapter's selection whenever the mode ends, whether by
                        // delete, back or the close button.
                        adapter.removeSelection();
                    }

                    // Builds the date key used to match log dates; the month comes from
                    // Calendar.MONTH, which counts from 0, so day 7 of the first month gives
                    // "7-0-" followed by the year.
                    public String getDate(){
                        return AppContent.currentCalendar.get(Calendar.DATE) + "-" + AppContent.currentCalendar.get(Calendar.MONTH) + "-" + AppContent.currentCalendar.get(Calendar.YEAR);
                    }


                });
            }
        }
        /**
         * Replaces the page content with the content_not_exists layout, which has none of the
         * comment, body or list views.
         */
        private void contentNotExistsViews(){
            main_layout.removeAllViews();
            main_layout.addView(layoutInflater.inflate(R.layout.content_not_exists,
                    (ViewGroup) main_layout.findViewById(R.id.main_layout), false), 0);
        }
    }

    /**
     * Needs the content_exists layout to be in main_layout, since every view it looks up comes
     * from that layout, and needs setUpListData to have filled the data fields.
     */
    private void setUpBwCw(){
        // The comment/body container is shown if any of the comment, body weights or body fats is
        // present, and hidden when all three are absent.
        comment_workout_tv = (TextView) main_layout.findViewById(R.id.comment_workout_tv);
        bw_tv = (TextView) main_layout.findViewById(R.id.bw_tv);
        bf_tv = (TextView) main_layout.findViewById(R.id.bf_tv);

        /* Removing unnecessary elements */
        if(currentWorkoutComment != null || currentBodyWeights.size() > 0 || currentBodyFats.size() > 0 ){
            main_layout.findViewById(R.id.comment_bw_layout).setVisibility(View.VISIBLE);
        } else {
            main_layout.findViewById(R.id.comment_bw_layout).setVisibility(View.GONE);
        }
        if(currentWorkoutComment != null){
            comment_workout_tv.setVisibility(View.VISIBLE);
            main_layout.findViewById(R.id.list_item_inner_divider_bw_cw).setVisibility(View.VISIBLE);
            comment_workout_tv.setText(currentWorkoutComment.getComment());
            comment_workout_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast means the host activity has to be MainActivity for the comment
                    // click to work.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showCommentWorkoutDialog();
                }
            });
        } else {
            comment_workout_tv.setVisibility(View.GONE);
            main_layout.findViewById(R.id.list_item_inner_divider_bw_cw).setVisibility(View.GONE);
        }
        // Body weight shows only when its view setting is 1 and the page has entries; each entry
        // goes on its own line below the heading.
        if(LoadDatabase.getInstance().getBodyWeightSettings().getViewStatus() == 1 && currentBodyWeights.size() > 0){
            bw_tv.setVisibility(View.VISIBLE);
            String body_weight = "BODY WEIGHT";
            for(int i=0; i<currentBodyWeights.size(); i++){
                // Unit 0 prints stored kilograms with two decimals, e.g. 80 gives "80.00 kgs"; any
                // other unit converts to pounds first and prints "lbs".
                if(LoadDatabase.getInstance().getSettings().getUnit() == 0) {
                    body_weight = body_weight + "\n" + String.format("%.2f", currentBodyWeights.get(i).getWeight()) + " kgs";
                } else {
                    body_weight = body_weight + "\n" + String.format("%.2f", Converter.kilogramToPound(currentBodyWeights.get(i).getWeight())) + " lbs";
                }
            }
            bw_tv.setText(body_weight);
        } else {
            bw_tv.setVisibility(View.GONE);
        }
        if(LoadDatabase.getInstance().getBodyFatSettings().getViewStatus() == 1 && currentBodyFats.size() > 0){
            bf_tv.setVisibility(View.VISIBLE);
            String body_fat = "BODY FAT";
            for(int i=0; i<currentBodyFats.size(); i++){
                // Each body-fat value goes on its own line with two decimals, e.g. 18.5 gives
                // "18.50 %".
                body_fat = body_fat + "\n" + String.format("%.2f", currentBodyFats.get(i).getFat()) + " %";
            }
            bf_tv.setText(body_fat);
        } else {
            bf_tv.setVisibility(View.GONE);
        }
    }
    /**
     * Fills every shared data field for this page number and sets record_exists; it is called
     * before any view setup and again on refresh or after deletes.
     */
    private void setUpListData(){
        currentWorkoutComment = new AppCalculation().getWorkoutCommentData(fragment_no);
        currentBodyWeights = new ArrayList<>();
        currentBodyFats = new ArrayList<>();
        // When a body view setting is not 1, the list stays empty, so that block is hidden and
        // does not count toward record_exists.
        if(LoadDatabase.getInstance().getBodyWeightSettings().getViewStatus() == 1) {
            currentBodyWeights = new AppCalculation().getBodyWeightData(fragment_no);
        } else {
            currentBodyWeights.clear();
        }
        if(LoadDatabase.getInstance().getBodyFatSettings().getViewStatus() == 1) {
            currentBodyFats = new AppCalculation().getBodyFatData(fragment_no);
        } else {
            currentBodyFats.clear();
        }
        // Keeps the same list object that was handed to the adapter, clearing and refilling it
        // instead of making a new one.
        if(list_item == null) {
            list_item = new ArrayList<>();
        } else {
            list_item.clear();
        }
        list_item.addAll(new AppCalculation().getListData(fragment_no));
        // Any one of the four data sources is enough to count the page as having a record.
        if (list_item.size() > 0 || currentBodyWeights.size() > 0 || currentBodyFats.size() > 0 || currentWorkoutComment != null) {
            record_exists = true;
        } else {
            record_exists = false;
        }
    }

    /**
     * Finishes whichever action mode was created last, for any page, because mMode is static.
     */
    public void actionModeDismiss(){
        if(mMode != null){
            mMode.finish();
        }
    }
}
