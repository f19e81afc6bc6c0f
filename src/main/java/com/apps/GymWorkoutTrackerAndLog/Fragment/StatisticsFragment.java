/*
 * Shows either the statistics or the goals page for the exercise held in AppContent.exerciseItem,
 * picked by the section number given to newInstance. onCreateView inflates the page's layout and
 * starts LoadViews, which hides the content behind a progress bar, waits briefly off the UI
 * thread, then calls init on the UI thread to find views and attach adapters and listeners. On the
 * statistics page a spinner chooses All or Custom; Custom reveals two date fields whose pickers
 * update dateCalendarStart and dateCalendarEnd and rebuild the rows through StatDataCalculation.
 * The goals page lists the goals in LoadDatabase whose exercise id matches the current exercise.
 * updateListView reads sortedGoal and g_lv, which init sets, so it needs LoadViews to have
 * finished first.
 */
package com.apps.GymWorkoutTrackerAndLog.Fragment;

import android.app.DatePickerDialog;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Adapter.GoalListAdapter1;
import com.apps.GymWorkoutTrackerAndLog.Adapter.StatisticsAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.StatDataCalculation;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogGoal;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogRmCalculator;
import com.apps.GymWorkoutTrackerAndLog.Object.Goal;
import com.apps.GymWorkoutTrackerAndLog.Object.StatisticsDetailsData;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class StatisticsFragment extends Fragment {



    /**
     * Section number from the arguments: 1 builds the statistics page and 2 the goals page; the
     * switches here handle no other value.
     */
    private int pos;
    private static final String ARG_SECTION_NUMBER = "section_number";
    private Spinner stat_period_sp;
    private LinearLayout stat_custom_layout;
    private TextView stats_start_date;
    private TextView stats_end_date;
    private ListView stat_details_lv;
    private StatisticsAdapter stat_details_adapter;
    private ArrayList<StatisticsDetailsData> statisticsDetailsData;
    /**
     * Both calendars are created only when Custom is chosen, and each new choice of Custom resets
     * them to the current moment.
     */
    private Calendar dateCalendarStart;
    private Calendar dateCalendarEnd;
    /**
     * setGoalData clears and refills this same list object rather than replacing it, and it is the
     * list handed to GoalListAdapter1.
     */
    private ArrayList<Goal> sortedGoal;
    private GoalListAdapter1 goalListAdapter1;
    private ListView g_lv;
    private TextView g_status_msg;


    private View rootView;

    /**
     * Looked up in LoadViews.onPreExecute, so both page layouts need views with the ids
     * progressBar and container.
     */
    private ProgressBar progressBar;
    private LinearLayout container;

    private LayoutInflater layoutInflater;



    /**
     * Stores the section number in the arguments bundle, which onCreateView reads back; Android
     * keeps arguments when it recreates a fragment.
     */
    public static StatisticsFragment newInstance(int sectionNumber) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // getArguments returns null unless arguments were set, so this fragment has to be created
        // through newInstance.
        pos = getArguments().getInt(ARG_SECTION_NUMBER);
        // Without this call the host does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

        switch (pos) {
            case 1:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_statistics, container, false);

                break;
            case 2:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_stat_goals, container, false);
                break;
        }

        // The returned view has no adapters or listeners yet; LoadViews.onPostExecute attaches
        // them through init.
        LoadViews loadViews = new LoadViews();
        loadViews.execute();


        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_stats_activity, menu);

        // Items are addressed by index, so index 0 must stay the RM calculator and index 1 the
        // goal action in menu_stats_activity. The statistics page hides the calculator when the
        // measurement type is 1, and only the goals page shows the goal action.
        switch (pos) {
            case 1:
                if(AppContent.exerciseItem.getMeasurementType()== 1){
                    menu.getItem(0).setVisible(false); // rm
                    menu.getItem(1).setVisible(false); //goal
                }else{
                    menu.getItem(0).setVisible(true); // rm
                    menu.getItem(1).setVisible(false); //goal
                }
                break;
            case 2:
                menu.getItem(0).setVisible(false); // rm
                menu.getItem(1).setVisible(true); //goal
                break;
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.rm_calculator_action:
                showRmCalculatorDialog();
                return true;
            case R.id.stats_goal_action:
                showDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Uses the same fragment tag as the goal dialog.
     */
    private void showRmCalculatorDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DialogRmCalculator dialog = new DialogRmCalculator();
        dialog.show(fm, "dialogGoal");
    }


    private void showDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DialogGoal dialog = new DialogGoal();
        Bundle bundle = new Bundle();

        //pass exercise name
        bundle.putString("exerciseName", AppContent.exerciseItem.getItemName());
        bundle.putInt("goalId", 0);
        dialog.setArguments(bundle);
        dialog.show(fm, "dialogGoal");
    }

    /**
     * Refetches goals into sortedGoal, then either creates the adapter (when init found no goals
     * and made none) or toggles the empty message by the adapter's count before notifying it.
     */
    public void updateListView() {

        setGoalData();

        if (goalListAdapter1 == null) {
            goalListAdapter1 = new GoalListAdapter1(
                    getActivity(), sortedGoal, StatisticsFragment.this);
            g_lv.setAdapter(goalListAdapter1);
            g_status_msg.setVisibility(View.GONE);
        } else {

            if (goalListAdapter1.getCount() == 0)
                g_status_msg.setVisibility(View.VISIBLE);
            else
                g_status_msg.setVisibility(View.GONE);
            goalListAdapter1.notifyDataSetChanged();
            g_lv.invalidate();
        }


    }


    /**
     * Runs on the UI thread from LoadViews.onPostExecute, after rootView has been inflated for the
     * current pos.
     */
    private void init() {

        switch (pos) {
            case 1:
                stat_custom_layout = (LinearLayout) rootView.findViewById(R.id.stat_custom_layout);
                stat_period_sp = (Spinner) rootView.findViewById(R.id.stat_period_sp);
                stats_start_date = (TextView) rootView.findViewById(R.id.stats_start_date);
                stats_end_date = (TextView) rootView.findViewById(R.id.stats_end_date);
                stat_details_lv = (ListView) rootView.findViewById(R.id.stat_details_lv);

                statisticsDetailsData = new ArrayList<>();
                stat_details_adapter = new StatisticsAdapter(getContext(), statisticsDetailsData);
                stat_details_lv.setAdapter(stat_details_adapter);

                // The order of these labels ties to the position checks in onItemSelected and
                // setUpDetailsData: 0 is All, 1 is Custom.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), R.layout.support_simple_spinner_dropdown_item, new String[]{"All", "Custom"});
                stat_period_sp.setAdapter(dataAdapter);

                stat_period_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                        // The Spinner also reports its initial selection here, so the All list
                        // gets filled without a separate call.
                        if (position == 0)
                            stat_custom_layout.setVisibility(View.GONE);
                        else if (position == 1) {
                            stat_custom_layout.setVisibility(View.VISIBLE);
                            // Fresh calendars mean any dates picked earlier are lost each time
                            // Custom is reselected.
                            dateCalendarStart = Calendar.getInstance();
                            dateCalendarEnd = Calendar.getInstance();
                            setDate();
                        }

                        // Runs for both positions, so switching back to All recomputes the rows
                        // without a date range.
                        updateStatList();

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                break;
            case 2:
                g_status_msg = (TextView) rootView.findViewById(R.id.g_status_msg);
                g_lv = (ListView) rootView.findViewById(R.id.g_lv);
                // Must exist before setGoalData, which clears it.
                sortedGoal = new ArrayList<>();
                setGoalData();

                // With no goals the adapter stays null; updateListView creates it later.
                if (sortedGoal.size() < 1) {
                    g_status_msg.setVisibility(View.VISIBLE);

                } else {
                    g_status_msg.setVisibility(View.GONE);
                    goalListAdapter1 = new GoalListAdapter1(
                            getActivity(), sortedGoal, StatisticsFragment.this);
                    g_lv.setAdapter(goalListAdapter1);
                }


                break;
        }

    }


    /**
     * Clears and refills the list passed to stat_details_adapter, so the adapter sees the new rows
     * once notified.
     */
    private void setUpDetailsData() {
        statisticsDetailsData.clear();
        StatDataCalculation calculation;
        // Only the Custom position passes the selected range; All uses the no-argument
        // constructor.
        if (stat_period_sp.getSelectedItemPosition() == 1)
            calculation = new StatDataCalculation(dateCalendarStart, dateCalendarEnd);
        else
            calculation = new StatDataCalculation();
        statisticsDetailsData.addAll(calculation.getStatisticsDetailsDatas());
    }

    private void updateStatList() {
        setUpDetailsData();
        stat_details_adapter.notifyDataSetChanged();
    }

    /**
     * Shows both dates underlined and binds click listeners that open date pickers. The year,
     * month and day are captured as finals when this runs, so each onDateSet calls setDate again
     * to rebind the listeners and make the next picker open at the newly chosen date.
     */
    private void setDate() {

        final int startYear = dateCalendarStart.get(Calendar.YEAR);
        final int startMonth = dateCalendarStart.get(Calendar.MONTH);
        final int startDay = dateCalendarStart.get(Calendar.DAY_OF_MONTH);
        final int endYear = dateCalendarEnd.get(Calendar.YEAR);
        final int endMonth = dateCalendarEnd.get(Calendar.MONTH);
        final int endDay = dateCalendarEnd.get(Calendar.DAY_OF_MONTH);


        // Day as two digits, short month name and four-digit year, in the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        stats_start_date.setText(dateFormat.format(dateCalendarStart.getTime()));
        stats_start_date.setPaintFlags(stats_start_date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // create an OnDateSetListener
        final DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, matching Calendar.MONTH, so the value is
                // stored without adjustment.
                dateCalendarStart.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateCalendarStart.set(Calendar.MONTH, monthOfYear);
                dateCalendarStart.set(Calendar.YEAR, year);
                // Refreshes the shown text and the captured picker defaults before the rows are
                // recomputed for the new start.
                setDate();
                updateStatList();



            }
        };

        stats_start_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), startDateSetListener, startYear, startMonth, startDay).show();
            }

        });


        SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd MMM yyyy");
        stats_end_date.setText(dateFormat1.format(dateCalendarEnd.getTime()));
        stats_end_date.setPaintFlags(stats_end_date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // create an OnDateSetListener
        final DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Same steps as the start date; the two dates are stored as picked, with no check
                // of their order here.
                dateCalendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                dateCalendarEnd.set(Calendar.MONTH, monthOfYear);
                dateCalendarEnd.set(Calendar.YEAR, year);
                setDate();
                updateStatList();
            }
        };


        stats_end_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), endDateSetListener, endYear, endMonth, endDay).show();
            }

        });

    }


    /**
     * Finds the exercise id by matching item names against AppContent.exerciseItem. The loop does
     * not stop early, so if two items share the name the last one's id wins; with no match the id
     * stays 0 and only goals with exercise id 0 are kept.
     */
    private void setGoalData() {

        ArrayList<Goal> allGoal = LoadDatabase.getInstance().getGoals();

        sortedGoal.clear();

        ArrayList<String> goalSp = new ArrayList<>();
        int exerciseId = 0;


        //get exerciseId from given exercise name
        for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
            if (LoadDatabase.getInstance().getExerciseItems().get(i).getItemName().equals(AppContent.exerciseItem.getItemName()))
                exerciseId = LoadDatabase.getInstance().getExerciseItems().get(i).getItemId();
        }


        //keep only the goals of that exercise
        for (int i = 0; i < allGoal.size(); i++) {
            if (allGoal.get(i).getExerciseId() == exerciseId)
                sortedGoal.add(allGoal.get(i));
        }

    }

    /**
     * Gives the page a short timed loading phase before init wires the views, updating the
     * progress bar as it goes.
     */
    public class LoadViews extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            container = (LinearLayout) rootView.findViewById(R.id.container);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Object.wait needs the caller to hold the monitor of this, or it throws
                // IllegalMonitorStateException.
                synchronized (this) {
                    int counter = 0;
                    // counter goes from 0 to 5, so there are six waits of 120 ms (about 720 ms)
                    // and the published values are 25, 50, 75, 100, 125 and 150.
                    while (counter <= 5) {
                        this.wait(120);
                        counter++;
                        publishProgress(counter * 25);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread, so the progress bar can be changed here.
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {

            // A fragment left during the wait has no activity to build its views with.
            if (getActivity() == null)
                return;

            // init runs only after the wait, and only while the fragment is still attached to an
            // activity.
            init();

            // The content appears at once while the progress bar is hidden 200 ms later on the
            // main thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }, 200);

            container.setVisibility(View.VISIBLE);
        }
    }
}
