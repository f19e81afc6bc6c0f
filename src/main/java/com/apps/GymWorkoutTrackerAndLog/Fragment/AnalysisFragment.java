/*
 * Runs four analysis tabs from one class, chosen by the section number in its arguments: a
 * workouts graph (1), an exercise graph (2), a goals list (3) and a breakdown pie chart with
 * totals (4). onCreateView inflates the section's layout and starts LoadViews, whose onPostExecute
 * calls init to bind only that section's views and listeners. On the graph tabs, spinners, range
 * buttons and the shared AppContent.exerciseItem drive populateGraphData, which fills an
 * achartengine time series; pressing the chart starts a drag that picks the nearest point. On the
 * breakdown tab, each filter choice goes into BreakdownFilterHelper, and the pie, list and totals
 * are redrawn from its data.
 */
package com.apps.GymWorkoutTrackerAndLog.Fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Activities.Analysis_activity;
import com.apps.GymWorkoutTrackerAndLog.Adapter.BreakdownListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Adapter.BreakdownSpinnerAdapter;
import com.apps.GymWorkoutTrackerAndLog.Adapter.GoalListAdapter1;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.GraphCalculation;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogGoal;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.RecyclerViewOnItemClickedListener;
import com.apps.GymWorkoutTrackerAndLog.Object.BreakdownDataModel;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.Goal;
import com.apps.GymWorkoutTrackerAndLog.Object.GraphData;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Other.BreakdownFilterHelper;
import com.apps.GymWorkoutTrackerAndLog.Other.MyDragShadowBuilder;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.github.mikephil.charting.animation.EasingFunction;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Serves as its own listener for button clicks, chart touches and drags, pie slice selection, the
 * breakdown spinners and breakdown list row clicks, so several callbacks first tell their source
 * apart by view id. Fields for all four tabs sit side by side, and most view fields are set only
 * by init for the current section, staying null on the other tabs.
 */
public class AnalysisFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnDragListener, OnChartValueSelectedListener, AdapterView.OnItemSelectedListener,
        RecyclerViewOnItemClickedListener {

    /**
     * Key under which newInstance stores the section number that onCreateView reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Looked up with the section number minus one, and only in onCreateView's default branch,
     * which labels the generic details layout.
     */
    private static final String[] ARG_SECTION_TITLE = {"WORKOUTS", "EXERCISE", "GOALS", "BREAKDOWN"};
    private static final String TAG = "AnalysisFragment";
    private Spinner dateSpinner;
    private TextView dateAll;
    private Spinner periodSpinner;
    private View categorySpinnerLayout;
    private BreakdownSpinnerAdapter breakdownAdapter;
    private Spinner breakdownSpinner;
    private ArrayAdapter periodAdapter;
    private ArrayAdapter dateAdapter;
    private ArrayAdapter categoryAdapter;
    private ArrayAdapter exerciseAdapter;
    private BreakdownFilterHelper mBreakdownFilterHelper;
    private PieChart pieChart;
    private TextView totalWorkouts;
    private TextView totalSets;
    private TextView totalReps;
    private TextView totalVolume;
    private TextView totalTime;
    private View totalTimeLayout;
    private TextView totalDistance;
    private View totalDistanceLayout;
    /**
     * Index of the pie slice last selected by a tap, a list click or a data refresh;
     * onNothingSelected highlights it again when the chart drops its highlight.
     */
    private int pieChartSelectedPosition;
    private BreakdownListAdapter mBreakdownListAdapter;
    private RecyclerView mBreakdownRecyclerView;
    private View rootView;
    /**
     * Section number from the arguments; it picks the layout, the init branch and whether the
     * options menu is inflated.
     */
    private int pos;
    private ProgressBar progressBar;
    private LinearLayout container;

    private Menu menu;
    /**
     * Keeps the section number in the fragment's arguments rather than in a field, so it is still
     * there when the framework recreates the fragment through the empty constructor.
     */
    public static AnalysisFragment newInstance(int sectionNumber) {
        AnalysisFragment fragment = new AnalysisFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty because the framework recreates fragments through a public no-argument
     * constructor; all setup comes from the arguments that newInstance sets.
     */
    public AnalysisFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called at all; the menu itself is only added on the
        // goals tab.
        setHasOptionsMenu(true);
        // Precondition: the fragment was built through newInstance, which puts the section number
        // into the arguments.
        pos = getArguments().getInt(ARG_SECTION_NUMBER);

        Log.d(TAG, "onCreateView: "+pos);



        // Sections 1 to 4 each get their own layout; any other number gets the details layout,
        // titled from ARG_SECTION_TITLE.
        switch (pos){

            case 1:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_workouts, container, false);
                break;
            case 2:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_graph, container, false);
                break;
            case 3:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_goals, container, false);
                break;
            case 4:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_breakdown, container, false);
                break;
                default:
                    rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_details, container, false);
                    ((TextView) rootView.findViewById(R.id.navigation_text))
                            .setText("" + ARG_SECTION_TITLE[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);
        }

        // Views are not bound here: the task's onPostExecute runs init on the main thread after
        // this method has returned rootView, with the progress bar showing in the meantime.
        new LoadViews().execute();

        return rootView;
    }

    /**
     * Maps the category spinner's position straight to the category at the same index in
     * LoadDatabase. That holds on the workouts tab, whose spinner updateCategorySpinner fills in
     * database order with no extra entry; it must not be used with the breakdown tab's spinner,
     * whose position 0 is the added ALL entry.
     */
    public void setCategoryID() {
        AppContent.categoryID = LoadDatabase.getInstance().getCategoryItems()
                .get(categorySpinner.getSelectedItemPosition()).getCategoryId();
    }

    /**
     * Refreshes the goals tab after goals change. With no adapter yet, or an empty one, it hands
     * over to the activity through updateViewPager(5) instead of redrawing here. Otherwise it
     * rebuilds the exercise filter and the adapter: position 0 lists every goal in gListView1, any
     * other position only the chosen exercise's goals in gListView2.
     */
    public void updateListView() {
        if (goalListAdapter1 == null || goalListAdapter1.getCount() == 0) {
            ((Analysis_activity) getActivity()).updateViewPager(5);
        } else {
            int selectedPosition = gFilterSpinner.getSelectedItemPosition();
            // setUpGoalSpinnerFilter replaces the spinner's adapter, which resets its selection,
            // so the position is read before the call and set again after it.
            setUpGoalSpinnerFilter();
            gFilterSpinner.setSelection(selectedPosition);
            if (selectedPosition == 0) {
                goalListAdapter1 = new GoalListAdapter1(getActivity(), getGoalData(1), this);
                gListView1.setAdapter(goalListAdapter1);
            } else {
                goalListAdapter1 = new GoalListAdapter1(getActivity(), getGoalData(2), this);
                gListView2.setAdapter(goalListAdapter1);
            }
        }
    }

    /**
     * Binds views and listeners for the current section only, leaving the other tabs' fields null.
     * It runs once, from LoadViews.onPostExecute.
     */
    private void init() {

        switch (pos){

            // Workouts tab: the filter spinner sets FILTER_TYPE and shows none, one or both of the
            // category and exercise spinners, and every change ends in setUpGraph.
            case 1:
                filterSpinner = (Spinner) rootView.findViewById(R.id.graph_filter_spinner);
                categorySpinner = (Spinner) rootView.findViewById(R.id.graph_category_spinner);
                exerciseSpinner = (Spinner) rootView.findViewById(R.id.graph_exercise_spinner);
                graphSpinner = (Spinner) rootView.findViewById(R.id.graph_spinner);
                graph_month_btn = (Button) rootView.findViewById(R.id.graph_month_btn);
                graph_all_btn = (Button) rootView.findViewById(R.id.graph_all_btn);
                graph_view = (LinearLayout) rootView.findViewById(R.id.graph);
                graphCalculation = new GraphCalculation();
                graphData = new ArrayList<>();
                // Returning here leaves the spinners without adapters or listeners, so nothing on
                // this tab reacts until the view is built again.
                if (getActivity() == null)
                    return;
                adapterFilter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.filter_workout);
                adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.graph_workout);
                filterSpinner.setAdapter(adapterFilter);
                filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // FILTER_TYPE 1, 2 or 3 makes populateGraphData use workout data, and
                        // values 1 and 2 make setUpExerciseItem skip the exercise lookup.
                        FILTER_TYPE = i + 1;
                        switch (i) {
                            // Position 0 needs neither spinner; position 1 needs a category, whose
                            // id goes to AppContent.categoryID; position 2 needs a category and an
                            // exercise within it, found by the category's name.
                            case 0:
                                if (categorySpinner.getVisibility() == View.VISIBLE)
                                    categorySpinner.setVisibility(View.GONE);
                                if (exerciseSpinner.getVisibility() == View.VISIBLE)
                                    exerciseSpinner.setVisibility(View.GONE);
                                break;
                            case 1:
                                if (exerciseSpinner.getVisibility() == View.VISIBLE)
                                    exerciseSpinner.setVisibility(View.GONE);
                                categorySpinner.setVisibility(View.VISIBLE);
                                updateCategorySpinner();
                                setCategoryID();
                                break;
                            case 2:
                                categorySpinner.setVisibility(View.VISIBLE);
                                updateCategorySpinner();
                                exerciseSpinner.setVisibility(View.VISIBLE);
                                updateExerciseSpinner(categorySpinner.getSelectedItem().toString());

                                break;
                        }
                        // Runs after every filter change, so the y-axis choices and the chart
                        // match the new FILTER_TYPE.
                        setUpGraph();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // With the category filter only the category id matters; otherwise the
                        // exercise spinner is refilled for the new category, which also updates
                        // AppContent.exerciseItem.
                        if (FILTER_TYPE == 2) {
                            setCategoryID();
                        } else {
                            updateExerciseSpinner(categorySpinner.getSelectedItem().toString());
                        }
                        setUpGraph();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                exerciseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // AppContent.exerciseItem is brought up to date before setUpGraph, which
                        // picks the y-axis choices from its measurement type.
                        setUpExerciseItem();
                        setUpGraph();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                break;
            // Exercise tab: FILTER_TYPE is never set here, so the graph always follows one
            // exercise from the chosen category.
            case 2:
                rootView.findViewById(R.id.filter_container).setVisibility(View.VISIBLE);
                graphSpinner = (Spinner) rootView.findViewById(R.id.graph_spinner);
                exerciseSpinner = (Spinner) rootView.findViewById(R.id.graph_exercise_spinner);
                categorySpinner = (Spinner) rootView.findViewById(R.id.graph_category_spinner);
                graph_month_btn = (Button) rootView.findViewById(R.id.graph_month_btn);
                graph_all_btn = (Button) rootView.findViewById(R.id.graph_all_btn);
                graph_view = (LinearLayout) rootView.findViewById(R.id.graph);
                graphCalculation = new GraphCalculation();
                graphData = new ArrayList<>();
                updateCategorySpinner();
                // With no categories there is nothing selected; the tab then stops before any
                // listener or graph is set up.
                if (categorySpinner.getSelectedItem() == null)
                    return;
                // Fills the exercise spinner and sets AppContent.exerciseItem first, so the
                // setUpGraph call at the end already knows the measurement type.
                updateExerciseSpinner(categorySpinner.getSelectedItem().toString());
                setUpExerciseItem();
                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        updateExerciseSpinner(categorySpinner.getSelectedItem().toString());

                        setUpGraph();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                exerciseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        setUpExerciseItem();
                        setUpGraph();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                // Draws the first chart for the initial category and exercise; later redraws come
                // from the listeners above.
                setUpGraph();
                break;
            // Goals tab: with no goals at all, the header and body are hidden in favour of a
            // status message; otherwise the filter spinner's selection fills one of the two lists.
            case 3:
                gFilterSpinner = (Spinner) rootView.findViewById(R.id.g_filter_sp);
                gListView1 = (ListView) rootView.findViewById(R.id.g_lv1);
                gListView2 = (ListView) rootView.findViewById(R.id.g_lv2);
                if (LoadDatabase.getInstance().getGoals().size() < 1) {
                    rootView.findViewById(R.id.g_header).setVisibility(View.GONE);
                    rootView.findViewById(R.id.g_body).setVisibility(View.GONE);
                    rootView.findViewById(R.id.g_status_msg).setVisibility(View.VISIBLE);
                } else {
                    setUpGoalSpinnerFilter();
                }
                break;
            case 4:
                breakdownSpinner = rootView.findViewById(R.id.breakdown_spinner);
                categorySpinnerLayout = rootView.findViewById(R.id.category_spinner_layout);
                categorySpinner = rootView.findViewById(R.id.graph_category_spinner);
                periodSpinner = rootView.findViewById(R.id.period_spinner);
                dateSpinner = rootView.findViewById(R.id.date_spinner);
                pieChart = rootView.findViewById(R.id.chart);
                totalWorkouts = rootView.findViewById(R.id.total_workouts);
                totalSets = rootView.findViewById(R.id.total_sets);
                totalReps = rootView.findViewById(R.id.total_reps);
                totalVolume = rootView.findViewById(R.id.total_volume);
                totalDistanceLayout = rootView.findViewById(R.id.total_distance_layout);
                totalDistance = rootView.findViewById(R.id.total_distance);
                totalTimeLayout = rootView.findViewById(R.id.total_time_layout);
                totalTime = rootView.findViewById(R.id.total_time);
                dateAll = rootView.findViewById(R.id.date_all);
                mBreakdownRecyclerView = rootView.findViewById(R.id.breakdown_list);
                // The date navigation arrows step the date spinner by one entry either way in
                // onClick.
                mDateNavigation = rootView.findViewById(R.id.date_navigation);
                mDateNavigationUp = rootView.findViewById(R.id.date_navigation_up);
                mDateNavigationDown = rootView.findViewById(R.id.date_navigation_down);
                // Created before updateDateSpinner can run, since its whole-range branch refreshes
                // this list through updateLayoutOnSpinnerDataChanged.
                mBreakdownListAdapter = new BreakdownListAdapter(this);
                mBreakdownRecyclerView.setAdapter(mBreakdownListAdapter);

                // Starts with the category filter hidden and the date spinner in place of the
                // whole-range label; updateDateSpinner and onItemSelected change these later.
                categorySpinnerLayout.setVisibility(View.GONE);
                periodSpinner.setVisibility(View.VISIBLE);
                dateAll.setVisibility(View.GONE);
                dateSpinner.setVisibility(View.VISIBLE);

                // Must exist before the setUp calls below: each stores its starting index in it,
                // and updateDateSpinner reads the period index from it and hands it the date list.
                mBreakdownFilterHelper = new BreakdownFilterHelper();

                setUpBreakdownSpinner();
                setUpCategorySpinner();
                setUpPeriodSpinner();
                setUpDateSpinner();
                setUpPieChart();
                mDateNavigationUp.setOnClickListener(this);
                mDateNavigationDown.setOnClickListener(this);
                break;
        }
    }

    /**
     * Starts on breakdown position 1, set without animation, and writes the same index to the
     * helper directly so the two agree before any selection callback runs; the listener is
     * attached last.
     */
    private void setUpBreakdownSpinner() {
        breakdownAdapter = new BreakdownSpinnerAdapter(getContext(),
                R.layout.breakdown_spinner_item,AppContent.breakdown);
        breakdownSpinner.setAdapter(breakdownAdapter);
        breakdownSpinner.setSelection(1, false);
        mBreakdownFilterHelper.setBreakdownSpinnerSelectedIndex(1);
        breakdownSpinner.setOnItemSelectedListener(this);

    }

    /**
     * Builds ALL followed by every category name in LoadDatabase order, so position 0 means no
     * category filter and position k stands for category k-1. The helper receives the raw
     * position, ALL included.
     */
    private void setUpCategorySpinner() {
        ArrayList<String> categoryNames = new ArrayList<>();
        categoryNames.add("ALL");
        for (int i = 0; i < LoadDatabase.getInstance().getCategoryItems().size(); i++) {
            categoryNames.add(LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName());
        }

        // Without an activity there is no context for the adapter, and the spinner is left as it
        // was.
        if (getActivity() == null)
            return;

        categoryAdapter = new ArrayAdapter<>(getActivity(), R.layout.breakdown_spinner_item, categoryNames);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setSelection(0, false);
        categorySpinner.setOnItemSelectedListener(this);

    }

    /**
     * Period positions 0, 1 and 2 select the three branches of updateDateSpinner: one entry per
     * log date, one per month, or the whole range.
     */
    private void setUpPeriodSpinner() {

        periodAdapter = new ArrayAdapter<>(getContext(), R.layout.breakdown_spinner_item,
                AppContent.period);
        periodSpinner.setAdapter(periodAdapter);
        periodSpinner.setSelection(0, false);
        periodSpinner.setOnItemSelectedListener(this);

    }

    /**
     * Fills the date spinner for the current period before attaching the listener.
     */
    private void setUpDateSpinner() {
        updateDateSpinner();
        dateSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Rebuilds the date choices for the period index stored in the helper and passes the matching
     * Date list to it. dateNames and dates grow in step, so date spinner position i and helper
     * date i refer to the same entry. One Date object is reused for parsing and each kept entry is
     * a clone of it, since adding the object itself would leave every entry holding the last value
     * set.
     */
    private void updateDateSpinner() {
        Log.d(TAG, "updateDateSpinner: ");
        Set<String> dateSet = new HashSet<>();
        ArrayList<String> dateNames = new ArrayList<>();
        ArrayList<Date> dates = new ArrayList<>();
        Date date = new Date();

        int spinnerIndex = mBreakdownFilterHelper.getPeriodSpinnerSelectedIndex();

        switch (spinnerIndex) {
            // One entry per distinct log date string. The logs are sorted and walked from the end,
            // so entries come in the reverse of the logs' natural order, and dateSet drops any
            // later log whose date was already seen.
            case 0: {
                dateSpinner.setVisibility(View.VISIBLE);
                dateAll.setVisibility(View.GONE);
                dateSet.clear();
                ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
                // Sorts the list returned by getLogs in place; the reverse walk below and the
                // first and last picks in the whole-range branch depend on this order.
                Collections.sort(logs);
                dateNames.clear();
                dates.clear();
                for (int i = logs.size() - 1; i >= 0; i--) {
                    date.setDate(logs.get(i).getDate());
                    if (dateSet.add(logs.get(i).getDate())) {
                        dateNames.add(date.getFormatThree(logs.get(i).getDate()));
                        try {
                            dates.add((Date) date.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                mBreakdownFilterHelper.setDateList(dates);
                // A new adapter replaces the old one, so the date selection starts over at the
                // first entry.
                dateAdapter = new ArrayAdapter<>(getContext(), R.layout.breakdown_spinner_item,
                        dateNames);
                dateSpinner.setAdapter(dateAdapter);
                mDateNavigation.setVisibility(View.VISIBLE);
                break;
            }
            // One entry per month: the key joins the month and year as strings, so each month and
            // year pair is kept once. The Date kept is that of the first log met in the month
            // during the reverse walk, not the month's first day.
            case 1: {
                dateSpinner.setVisibility(View.VISIBLE);
                dateAll.setVisibility(View.GONE);

                dateSet.clear();
                dates.clear();
                ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
                Collections.sort(logs);
                dateNames.clear();
                for (int i = logs.size() - 1; i >= 0; i--) {
                    date.setDate(logs.get(i).getDate());
                    if (dateSet.add(String.valueOf(date.getMonth()) + String.valueOf(date.getYear()))) {
                        Log.d(TAG, "updateDateSpinner: "+i);
                        dateNames.add(date.getFormatFour(logs.get(i).getDate()));
                        try {
                            dates.add((Date) date.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                for(int i=0; i<dates.size(); i++){
                    Log.d(TAG, "updateDateSpinner: "+i+" "+dates.get(i).getDate());
                }
                mBreakdownFilterHelper.setDateList(dates);
                dateAdapter = new ArrayAdapter<>(getContext(), R.layout.breakdown_spinner_item,
                        dateNames);
                dateSpinner.setAdapter(dateAdapter);
                mDateNavigation.setVisibility(View.VISIBLE);
                break;

            }
            // Whole range: dates holds exactly two entries, the first and last log after sorting,
            // and the label shows both. With no logs the list is empty and the label blank.
            case 2: {
                dateSpinner.setVisibility(View.GONE);
                dateAll.setVisibility(View.VISIBLE);

                ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
                Collections.sort(logs);
                dateNames.clear();
                dates.clear();
                if (logs.size() > 0) {
                    try {
                        date.setDate(logs.get(0).getDate());
                        dates.add((Date) date.clone());
                        date.setDate(logs.get(logs.size() - 1).getDate());
                        dates.add((Date) date.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }

                    dateAll.setText(date.getFormatThree(logs.get(0).getDate()) + " to " +
                            date.getFormatThree(logs.get(logs.size() - 1).getDate()));
                } else {
                    dateAll.setText("");
                }
                mBreakdownFilterHelper.setDateList(dates);
                // Only this branch refreshes the chart, list and totals itself, because the date
                // spinner is hidden here; in the other two the refresh comes through
                // onItemSelected for the date spinner.
                updateLayoutOnSpinnerDataChanged();
                mDateNavigation.setVisibility(View.GONE);
                break;

            }
        }

    }

    /**
     * Shared handler for the four breakdown spinners, told apart by view id. Each records its
     * position in the helper and refreshes; the period spinner instead rebuilds the date list,
     * which ends in a refresh either directly or through the date spinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.breakdown_spinner:

                mBreakdownFilterHelper.setBreakdownSpinnerSelectedIndex(position);
                // Breakdown positions 6 to 9 are the ones shown with the category filter: 7 shows
                // it, while 5 and 10 hide it.
                if((position > 5) && (position < 10)) {
                    categorySpinnerLayout.setVisibility(View.VISIBLE);
                }else {
                    categorySpinnerLayout.setVisibility(View.GONE);
                }
                updateLayoutOnSpinnerDataChanged();

                break;
            // The graph tabs use the same view id but set their own listeners, so this branch runs
            // only for the breakdown tab's category spinner, whose position 0 is ALL.
            case R.id.graph_category_spinner:

                mBreakdownFilterHelper.setCategorySpinnerSelectedIndex(position);

                updateLayoutOnSpinnerDataChanged();
                break;
            case R.id.period_spinner:

                mBreakdownFilterHelper.setPeriodSpinnerSelectedIndex(position);
                updateDateSpinner();

                break;
            case R.id.date_spinner:
                mBreakdownFilterHelper.setDateSpinnerSelectedIndex(position);
                updateLayoutOnSpinnerDataChanged();

                break;
        }
    }

    /**
     * Fetches the helper's data once and feeds the same list to the pie chart, the breakdown list
     * and the totals, so all three describe the same selection.
     */
    private void updateLayoutOnSpinnerDataChanged() {

        ArrayList<BreakdownDataModel> mBreakdownData = mBreakdownFilterHelper.getData();
        Log.d(TAG, "updateLayoutOnSpinnerDataChanged: "+mBreakdownData.size());
        setPieChartData(mBreakdownData);
        mBreakdownListAdapter.setUpList(mBreakdownData);
        setTotalDataLayout(mBreakdownData);
    }

    /**
     * Null or empty data shows zeros and hides the time and distance rows. Otherwise the totals
     * come from the helper's getters, and the distance and time rows appear only for positive
     * values: a total distance of 3.456 shows as 3.46 Km, and zero hides the row. Unit setting 1
     * shows pounds, any other value kilograms. String.format uses the default locale, so the
     * decimal mark may be a comma.
     */
    private void setTotalDataLayout(ArrayList<BreakdownDataModel> mBreakdownData) {
        if (mBreakdownData == null || mBreakdownData.size() == 0) {
            totalTimeLayout.setVisibility(View.GONE);
            totalDistanceLayout.setVisibility(View.GONE);
            totalWorkouts.setText(String.valueOf(0));
            totalSets.setText(String.valueOf(0));
            totalReps.setText(String.valueOf(0));
            if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                totalVolume.setText(String.format("0.0 lbs"));
            } else {
                totalVolume.setText(String.format("0.0 kgs"));
            }
        }else {
            totalWorkouts.setText(String.valueOf(mBreakdownFilterHelper.getTotalWorkoutDays()));
            totalSets.setText(String.valueOf(mBreakdownFilterHelper.getTotalSets()));
            totalReps.setText(String.valueOf(mBreakdownFilterHelper.getTotalReps()));
            if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                totalVolume.setText(String.format("%.2f lbs", mBreakdownFilterHelper.getTotalVolume()));
            } else {
                totalVolume.setText(String.format("%.2f Kgs", mBreakdownFilterHelper.getTotalVolume()));
            }
            if (mBreakdownFilterHelper.getTotalDistance() > 0) {
                totalDistanceLayout.setVisibility(View.VISIBLE);
                totalDistance.setText(String.format("%.2f Km", mBreakdownFilterHelper.getTotalDistance()));
            } else {
                totalDistanceLayout.setVisibility(View.GONE);
            }
            if (mBreakdownFilterHelper.getTotalTime() > 0) {
                totalTimeLayout.setVisibility(View.VISIBLE);
                // timeConverter receives the total as a string with mode 1, and its output is
                // shown as it comes.
                totalTime.setText(mBreakdownFilterHelper.timeConverter(
                        String.valueOf(mBreakdownFilterHelper.getTotalTime()), 1));
            } else {
                totalTimeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One-time styling of the pie: values as percentages, no legend, description or slice labels,
     * a large centre hole whose text shows the selected slice, and this fragment as the selection
     * listener.
     */
    private void setUpPieChart() {

        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setExtraOffsets(5, 10, 5, 5);

        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setCenterText("");
        pieChart.setCenterTextSize(16);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // Hole and transparent circle radii are percentages of the pie's radius.
        pieChart.setHoleRadius(70f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the pieChart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);


        pieChart.setOnChartValueSelectedListener(this);
        // Uses the EaseInOutQuad function defined below for a 1400 ms reveal.
        pieChart.animateY(1400, EaseInOutQuad);

        pieChart.getLegend().setEnabled(false);

        pieChart.setDrawEntryLabels(false);

    }

    /**
     * Turns each model into a slice valued by its percentage and labelled by its name, coloured
     * through AppContent.circleShapeColor at the model's colour index, so colours line up with
     * entries by position. Null data leaves the chart as it was. After setting data the first
     * slice is selected in both chart and list; with no slices the centre text reports no records
     * instead.
     */
    private void setPieChartData(ArrayList<BreakdownDataModel> mBreakdownData) {

        if (mBreakdownData == null)
            return;

        // The animation restarts on every refresh, not only at setup.
        pieChart.animateY(1400, EaseInOutQuad);

        ArrayList<PieEntry> entries = new ArrayList<>();

        for (int i = 0; i < mBreakdownData.size(); i++) {
            entries.add(new PieEntry(mBreakdownData.get(i).getPercentage(), mBreakdownData.get(i).getName()));
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        pieDataSet.setSliceSpace(3f);
        pieDataSet.setSelectionShift(10f);
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < mBreakdownData.size(); i++) {
            colors.add(ContextCompat.getColor(getContext(), AppContent.circleShapeColor[mBreakdownData.get(i).getColor()]));
        }

        pieDataSet.setColors(colors);

        PieData data = new PieData(pieDataSet);
        // Slice values are not drawn; the percentage appears only in the centre text of the
        // selected slice.
        data.setDrawValues(false);

        pieChart.setData(data);
        if (entries.size() > 0) {
            setPieChartSelection(0);
            mBreakdownListAdapter.updateSelection(0);
            pieChartSelectedPosition = 0;
        } else {
            pieChart.setCenterText("No records found!");
        }
        pieChart.invalidate();

    }

    /**
     * Writes the slice's label and two-decimal percentage into the centre, so a label Legs with
     * 42.5 gives Legs and then 42.50% on the next line, and highlights the slice. The last
     * argument false keeps highlightValue from calling onValueSelected, so selecting from code
     * does not loop back through the listener.
     */
    private void setPieChartSelection(int position) {

        // Guards empty data, where getEntryForIndex has no entry to return.
        if (pieChart.getData().getDataSet().getEntryCount() == 0)
            return;

        PieEntry pieEntry = pieChart.getData().getDataSet().getEntryForIndex(position);

        String pieLabel = pieEntry.getLabel() + "\n" + String.format("%.2f", pieEntry.getValue()) + "%";
        pieChart.setCenterText(pieLabel);
        pieChart.highlightValue(position, 0, false);
    }

    /**
     * Runs when the user taps a slice: the centre text follows the slice, and its index within the
     * data set becomes both the remembered selection and the list's selected row.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        Log.d(TAG, "onValueSelected: ");

        if (e == null)
            return;

        // Only pie entries reach this chart, so the cast holds.
        PieEntry pieEntry = (PieEntry) e;

        String pieLabel = pieEntry.getLabel() + "\n" + String.format("%.2f", pieEntry.getValue()) + "%";
        pieChart.setCenterText(pieLabel);
        pieChartSelectedPosition = pieChart.getData().getDataSet().getEntryIndex(pieEntry);
        mBreakdownListAdapter.updateSelection(pieChartSelectedPosition);

        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());

    }

    /**
     * Runs when the chart drops its highlight; the remembered slice is highlighted again, so one
     * slice stays selected.
     */
    @Override
    public void onNothingSelected() {

        Log.d(TAG, "onNothingSelected: ");
        setPieChartSelection(pieChartSelectedPosition);
        mBreakdownListAdapter.updateSelection(pieChartSelectedPosition);

    }

    /**
     * Called by the breakdown list on a row click; the row position equals the slice index because
     * list and pie come from the same data list in the same order.
     */
    @Override
    public void onItemClicked(int position) {
        setPieChartSelection(position);
        pieChartSelectedPosition = position;
    }

    /**
     * Goal fragment
     */
    private ListView gListView1, gListView2;
    private Spinner gFilterSpinner;
    /**
     * Adapter of whichever goal list is showing, gListView1 for all goals or gListView2 for one
     * exercise; updateListView and updateGoalStatus test its count.
     */
    private GoalListAdapter1 goalListAdapter1;
    private GoalListAdapter1 goalListAdapter2;
    private ArrayAdapter gFilterAdapter;
    /**
     * Filter choices for goals: ALL Exercises at position 0, then each goal's exercise name once,
     * in goal order.
     */
    private ArrayList<String> gExerciseName;

    /**
     * After a goal change, rebuilds the filter choices and decides what to show, using the count
     * of the adapter built before this call. If that list is empty and only ALL Exercises remains,
     * the tab switches to the status message; if other choices remain it goes back to position 0;
     * otherwise the earlier position is selected again.
     */
    public void updateGoalStatus() {
        int selectedPosition = gFilterSpinner.getSelectedItemPosition();
        setUpGoalSpinnerFilter();
        if (goalListAdapter1.getCount() < 1) {
            if (gFilterSpinner.getCount() == 1) {
                rootView.findViewById(R.id.g_header).setVisibility(View.GONE);
                rootView.findViewById(R.id.g_body).setVisibility(View.GONE);
                rootView.findViewById(R.id.g_status_msg).setVisibility(View.VISIBLE);
            } else {
                gFilterSpinner.setSelection(0);
            }
        } else {
            gFilterSpinner.setSelection(selectedPosition);
        }
    }


    /**
     * Replaces the filter choices and listener. A selection fills one list and hides the other:
     * position 0 shows all goals grouped by exercise in gListView1, any other position the chosen
     * exercise's goals in gListView2, each time through a new GoalListAdapter1 kept in
     * goalListAdapter1.
     */
    private void setUpGoalSpinnerFilter() {
        setGoalExerciseName();

        if (getActivity() == null)
            return;

        gFilterAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, gExerciseName);
        gFilterSpinner.setAdapter(gFilterAdapter);
        gFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    gListView1.setVisibility(View.VISIBLE);
                    gListView2.setVisibility(View.GONE);
                    goalListAdapter1 = new GoalListAdapter1(getActivity(), getGoalData(1), AnalysisFragment.this);
                    gListView1.setAdapter(goalListAdapter1);
                } else {
                    gListView1.setVisibility(View.GONE);
                    gListView2.setVisibility(View.VISIBLE);
                    goalListAdapter1 = new GoalListAdapter1(getActivity(), getGoalData(2), AnalysisFragment.this);
                    gListView2.setAdapter(goalListAdapter1);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * For each goal, scans the exercises for the first with the same id and adds its name unless
     * already present; the labelled break ends that scan at the first match. A goal whose exercise
     * id matches no exercise adds nothing, and the work grows with goals times exercises.
     */
    private void setGoalExerciseName() {
        gExerciseName = new ArrayList<>();
        gExerciseName.add("ALL Exercises");
        for (int i = 0; i < LoadDatabase.getInstance().getGoals().size(); i++) {
            exercise:
            for (int j = 0; j < LoadDatabase.getInstance().getExerciseItems().size(); j++)
                if (LoadDatabase.getInstance().getExerciseItems().get(j).getItemId() == LoadDatabase.getInstance().getGoals().get(i).getExerciseId()) {
                    if (!gExerciseName.contains(LoadDatabase.getInstance().getExerciseItems().get(j).getItemName()))
                        gExerciseName.add(LoadDatabase.getInstance().getExerciseItems().get(j).getItemName());
                    break exercise;
                }
        }
    }

    /**
     * Selection 2 returns the goals of the exercise named in the filter spinner; any other
     * selection returns all goals grouped by exercise.
     */
    private ArrayList<Goal> getGoalData(int selection) {
        ArrayList<Goal> goals = LoadDatabase.getInstance().getGoals();
        ArrayList<Goal> goalArrayList = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        if (selection == 2) {
            // The name match keeps the last exercise with that name; if none matches, exerciseId
            // stays 0 and the goals with exercise id 0 are returned.
            int exerciseId = 0;
            for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
                if (LoadDatabase.getInstance().getExerciseItems().get(i).getItemName().equals(gFilterSpinner.getSelectedItem().toString()))
                    exerciseId = LoadDatabase.getInstance().getExerciseItems().get(i).getItemId();
            }
            for (int i = 0; i < goals.size(); i++) {
                if (goals.get(i).getExerciseId() == exerciseId)
                    goalArrayList.add(goals.get(i));
            }
        } else {
            // Groups by exercise in order of first appearance: goals with exercise ids 5, 3, 5, 3
            // come out as goals 0, 2, 1, 3. The inner scan starts at i because no earlier goal can
            // have an id not yet in ids.
            for (int i = 0; i < goals.size(); i++) {
                if (!ids.contains(goals.get(i).getExerciseId())) {
                    ids.add(goals.get(i).getExerciseId());
                    for (int j = i; j < goals.size(); j++) {
                        if (goals.get(j).getExerciseId() == goals.get(i).getExerciseId())
                            goalArrayList.add(goals.get(j));
                    }
                }
            }
        }
        return goalArrayList;
    }


    /**
     * Graph fragment
     */
    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            // Ease-in-out quadratic: the first half rises as 2t², the second as 1 - 2(1-t)². The
            // division inside the condition also changes input for the second line. Tracing: 0.25
            // becomes 0.5 and gives 0.125; 0.75 becomes 1.5, is decremented to 0.5, and gives -0.5
            // × (0.5 × -1.5 - 1) = 0.875.
            if ((input /= 0.5f) < 1) return 0.5f * input * input;
            return -0.5f * ((--input) * (input - 2) - 1);
        }
    };
    private Spinner categorySpinner;
    private Spinner exerciseSpinner;
    private Spinner graphSpinner;
    private Button graph_month_btn;
    private Button graph_all_btn;
    private LinearLayout graph_view;
    private ArrayAdapter adapter;
    private ArrayAdapter adapterFilter;
    /**
     * Current chart view, created anew by populateGraphData whenever there are at least two
     * points; changeGraph does nothing while it is null.
     */
    private GraphicalView mChartView;
    private XYMultipleSeriesRenderer mRenderer;
    private XYMultipleSeriesDataset mDataset;
    private GraphCalculation graphCalculation;
    private ArrayList<GraphData> graphData;
    private int FILTER_TYPE;
    private Spinner filterSpinner;
    private View mDateNavigation;
    private ImageView mDateNavigationUp;
    private ImageView mDateNavigationDown;
    /**
     * Format code for setTitle, set by populateGraphData along with the data: 0 weight, 1 reps, 2
     * kilometres, 3 time, 4 km/h, 5 sets.
     */
    private int titleUnit;

    /**
     * Rebuilds the y-axis spinner for the current filter or exercise type, makes sure one range
     * button is selected, then starts a fresh renderer and dataset and fills them through
     * setRenderer. Any exception from setRenderer is discarded here.
     */
    private void setUpGraph() {
        if (getActivity() == null)
            return;

        // FILTER_TYPE 1 to 3 come from the workouts tab's filter spinner (index + 1). On the
        // exercise tab it is never assigned and stays 0, so the y-axis choices follow the
        // measurement type of AppContent.exerciseItem instead, or are the resistance ones while no
        // exercise has been chosen (the category shown has none).
        if (FILTER_TYPE > 0 && FILTER_TYPE < 4) {
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.graph_workout);
        } else {
            if (AppContent.exerciseItem != null && AppContent.exerciseItem.getMeasurementType() == 1) {
                adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.graphSpinnerItemsCardio);
            } else {
                adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.graphSpinnerItemsOther);
            }
        }
        graphSpinner.setAdapter(adapter);
        // A y-axis change refreshes AppContent.exerciseItem and redraws through changeGraph,
        // reusing the current renderer and dataset.
        graphSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                setUpExerciseItem();

                changeGraph();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        buttonStatus();
        // New objects on every call; the chart view built on the previous pair is not cleared here
        // but replaced when populateGraphData builds a new one.
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        try {
            setRenderer();
        } catch (Exception ignored) {

        }
    }

    /**
     * Keeps exactly one of the two range buttons selected: an existing choice wins, all-time wins
     * if both are set, and all-time is the default when neither is.
     */
    private void buttonStatus() {
        if (graph_all_btn.isSelected()) {
            graph_month_btn.setSelected(false);
        } else if (graph_month_btn.isSelected()) {
            graph_all_btn.setSelected(false);
        } else
            graph_all_btn.setSelected(true);
        graph_all_btn.setOnClickListener(this);
        graph_month_btn.setOnClickListener(this);
    }

    /**
     * Posts a redraw 100 ms later that clears the shared renderer and dataset and rebuilds them
     * with setRenderer; populateGraphData may swap in a new chart view, and repaint then acts on
     * whichever view the field holds. Nothing happens until a chart view exists.
     */
    private void changeGraph() {
        if (mChartView != null) {
            mChartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRenderer.removeAllRenderers();
                    mDataset.clear();
                    try {
                        setRenderer();
                    } catch (Exception e) {
                        return;
                    }
                    mChartView.repaint();
                }
            }, 100);
        }
    }

    /**
     * Fills graphData from GraphCalculation by mode and range, sets titleUnit, and draws. The
     * first argument of each GraphCalculation call is 1 with the month button and 0 with all-time.
     * Workout filters pass FILTER_TYPE - 1 and the y-axis position; cardio exercises, measurement
     * type 1, and other exercises pass the y-axis position alone.
     */
    private void populateGraphData() {
        // time_series is the series setRenderer has just added to mDataset, so the points added
        // below are what the chart shows.
        time_series.clear();
        graphData.clear();
        int spinnerSelected = graphSpinner.getSelectedItemPosition();
        if (FILTER_TYPE > 0 && FILTER_TYPE < 4) {

            if (graph_month_btn.isSelected()) {
                switch (FILTER_TYPE) {
                    case 1:
                        graphData = graphCalculation.getDataWorkout(1, 0, spinnerSelected);
                        break;
                    case 2:
                        graphData = graphCalculation.getDataWorkout(1, 1, spinnerSelected);
                        break;
                    case 3:
                        graphData = graphCalculation.getDataWorkout(1, 2, spinnerSelected);
                        break;
                }
            } else if (graph_all_btn.isSelected()) {
                switch (FILTER_TYPE) {
                    case 1:
                        graphData = graphCalculation.getDataWorkout(0, 0, spinnerSelected);
                        break;
                    case 2:
                        graphData = graphCalculation.getDataWorkout(0, 1, spinnerSelected);
                        break;
                    case 3:
                        graphData = graphCalculation.getDataWorkout(0, 2, spinnerSelected);
                        break;
                }
            }

            // Workout y-axis positions 0, 1 and 2 map to weight, sets and reps titles; any other
            // position keeps the previous titleUnit.
            switch (spinnerSelected){
                case 0:
                    titleUnit = 0;
                    break;
                case 1:
                    titleUnit = 5;
                    break;
                case 2:
                    titleUnit = 1;
                    break;
            }

        } else if (AppContent.exerciseItem.getMeasurementType() == 1) {
            // Cardio y-axis positions 0 to 4 map to distance, speed, time, distance and time
            // titles.
            if (graph_month_btn.isSelected()) {
                switch (spinnerSelected) {
                    case 0:
                        graphData = graphCalculation.getDataCardio(1, 0);
                        titleUnit = 2;
                        break;
                    case 1:
                        graphData = graphCalculation.getDataCardio(1, 1);
                        titleUnit = 4;
                        break;
                    case 2:
                        graphData = graphCalculation.getDataCardio(1, 2);
                        titleUnit = 3;
                        break;
                    case 3:
                        graphData = graphCalculation.getDataCardio(1, 3);
                        titleUnit = 2;
                        break;
                    case 4:
                        graphData = graphCalculation.getDataCardio(1, 4);
                        titleUnit = 3;
                        break;
                }
            } else if (graph_all_btn.isSelected()) {
                switch (spinnerSelected) {
                    case 0:
                        graphData = graphCalculation.getDataCardio(0, 0);
                        titleUnit = 2;
                        break;
                    case 1:
                        graphData = graphCalculation.getDataCardio(0, 1);
                        titleUnit = 4;
                        break;
                    case 2:
                        graphData = graphCalculation.getDataCardio(0, 2);
                        titleUnit = 3;
                        break;
                    case 3:
                        graphData = graphCalculation.getDataCardio(0, 3);
                        titleUnit = 2;
                        break;
                    case 4:
                        graphData = graphCalculation.getDataCardio(0, 4);
                        titleUnit = 3;
                        break;
                }
            }
        } else {
            // Other exercises alternate weight and reps titles over positions 0 to 4.
            if (graph_month_btn.isSelected()) {
                switch (spinnerSelected) {
                    case 0:
                        graphData = graphCalculation.getData(1, 0);
                        titleUnit = 0;
                        break;
                    case 1:
                        graphData = graphCalculation.getData(1, 1);
                        titleUnit = 1;
                        break;
                    case 2:
                        graphData = graphCalculation.getData(1, 2);
                        titleUnit = 0;
                        break;

                    case 3:
                        graphData = graphCalculation.getData(1, 3);
                        titleUnit = 1;
                        break;
                    case 4:
                        graphData = graphCalculation.getData(1, 4);
                        titleUnit = 0;
                        break;
                }
            } else if (graph_all_btn.isSelected()) {
                switch (spinnerSelected) {
                    case 0:
                        graphData = graphCalculation.getData(0, 0);
                        titleUnit = 0;
                        break;
                    case 1:
                        graphData = graphCalculation.getData(0, 1);
                        titleUnit = 1;
                        break;
                    case 2:
                        graphData = graphCalculation.getData(0, 2);
                        titleUnit = 0;
                        break;
                    case 3:
                        graphData = graphCalculation.getData(0, 3);
                        titleUnit = 1;
                        break;
                    case 4:
                        graphData = graphCalculation.getData(0, 4);
                        titleUnit = 0;
                        break;
                }
            }
        }
        if(getActivity() == null)
            return;
        // At least two points are needed for a chart; a single point shows the same empty message
        // as none.
        if (graphData.size() > 1) {
            for (int i = 0; i < graphData.size(); i++) {
                time_series.add(graphData.get(i).getDate(), graphData.get(i).getyValue());
            }
            // The range is taken from graphCalculation after the data call above.
            mRenderer.setRange(graphCalculation.getRange());
            graph_view.removeAllViews();

            // A new view each time, placed first in graph_view after the old views are removed;
            // the touch and drag listeners are attached to it again.
            mChartView = ChartFactory.getTimeChartView(getActivity(), mDataset, mRenderer,
                    "MMM dd, yy");

            graph_view.addView(mChartView, 0);
            mChartView.setOnTouchListener(this);
            // Drag listeners exist from API 11 on; below that the chart gets no drag selection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mChartView.setOnDragListener(this);
            }
        } else {
            // Replaces the chart with a text message, while mChartView keeps pointing at the last
            // chart view built.
            graph_view.removeAllViews();
            TextView textView = new TextView(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(14);
            textView.setText(R.string.progress_graph_empty);
            graph_view.addView(textView);
        }

    }

    /**
     * ******************************************
     * Graph
     * *******************************************
     */
    private static final String TITLE = "";
    /**
     * Series of graph points, replaced in every setRenderer call.
     */
    private TimeSeries time_series;
    /**
     * Holds at most one point, the highlighted one.
     */
    private XYSeries selectedSeries;
    /**
     * Milliseconds per day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private long oneDay = 24 * 60 * 60 * 1000;
    /**
     * Position of the selected point in time_series, kept across touches.
     */
    private int index = 0;

    /**
     * Styles the chart and adds two series with their renderers in matching order, since
     * achartengine pairs series and renderers by position: series 0 is the data line, series 1 the
     * selected point. It ends by filling the data through populateGraphData and clearing the
     * title.
     */
    private void setRenderer() throws IllegalStateException {
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.argb(255, 255, 255, 255));
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(15);
        mRenderer.setLegendTextSize(15);
        // achartengine margins run top, left, bottom, right; the wide left margin leaves room for
        // the y labels.
        mRenderer.setMargins(new int[]{4, 80, 4, 4});
        mRenderer.setZoomButtonsVisible(false);
        // Zoom and pan are off, so touches on the chart serve only point selection.
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setPanEnabled(false, false);
        mRenderer.setShowLegend(false);
        mRenderer.setPointSize(5f);
        mRenderer.setAxesColor(Color.DKGRAY);
        mRenderer.setGridColor(Color.argb(50, 0, 0, 153));
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setLabelsColor(Color.BLACK);

        int textSize = 13;

        // Screens denser than xhigh, 320 dpi, get 32 instead of 13 for all chart text, overriding
        // the sizes set above.
        if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            textSize = 32;
        }

        mRenderer.setAxisTitleTextSize(textSize);
        mRenderer.setChartTitleTextSize(textSize);
        mRenderer.setLabelsTextSize(textSize);
        mRenderer.setLegendTextSize(textSize);

        time_series = new TimeSeries("Actual");
        mDataset.addSeries(time_series);
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        // Shades the area below the line with a mostly transparent blue.
        XYSeriesRenderer.FillOutsideLine f = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        f.setColor(Color.argb(30, 77, 153, 255));

        renderer.addFillOutsideLine(f);
        renderer.setColor(Color.argb(255, 0, 118, 255));
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setPointStrokeWidth(1);
        renderer.setFillPoints(true);
        renderer.setStroke(BasicStroke.SOLID);
        renderer.setLineWidth(1.5f);
        mRenderer.addSeriesRenderer(renderer);

        mRenderer.setPointSize(7);
        selectedSeries = new XYSeries("Selected");
        mDataset.addSeries(selectedSeries);
        renderer = new XYSeriesRenderer();
        renderer.setColor(Color.argb(255, 200, 0, 20));
        renderer.setFillPoints(true);
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setAnnotationsColor(Color.BLUE);
        renderer.setAnnotationsTextSize(textSize - 4);
        renderer.setLineWidth(2);
        mRenderer.addSeriesRenderer(renderer);

        mRenderer.setXLabelsAngle(-15);
        mRenderer.setShowGrid(true);
        mRenderer.setMarginsColor(Color.argb(255, 255, 255, 255));
        mRenderer.setYLabelsAlign(Paint.Align.CENTER);

        // Runs after both series exist, since it clears and fills time_series and may build the
        // chart view from mDataset and mRenderer.
        populateGraphData();
        // The title stays empty until a point is selected, as the Selected series starts empty.
        mRenderer.setChartTitle(TITLE);
    }

    /**
     * Selects the point nearest in time to the last touch, marks it and writes its value and date
     * as the chart title. With points on days 0, 3 and 10 and a touch on day 4, the distances are
     * 4, 1 and 6 days, so index becomes 1.
     */
    private void setSelection() {
        // Start distance is one year in milliseconds: 86,400,000 x 365 = 31,536,000,000, so a
        // touch farther than a year from every point picks none.
        double min = oneDay * 365;
        double dist;
        // Picks the point whose time lies closest to the touch, which the chart view shown maps
        // to data coordinates. index keeps its previous value if the series is empty.
        for (int k = 0; k < time_series.getItemCount(); k++) {
            double[] seriesPoint = mChartView.toRealPoint(0);
            dist = Math.abs(time_series.getX(k) - seriesPoint[0]);
            if (dist < min) {
                min = dist;
                index = k;
            }
        }
        // Checks index against the current series, which may have fewer points than when index was
        // last set.
        if (index < time_series.getItemCount()) {
            selectCurrentPoint();
            setTitle();

        }
        // Repaints whether or not a point was selected.
        mChartView.repaint();
    }

    /**
     * Builds a two-line title: value and unit by titleUnit, then the point's date as dd MMM yyyy.
     * Titles 0, 2 and 4 give two decimals, so titleUnit 0 with unit setting 0 and y 82.5 gives
     * 82.50 kgs; titles 1 and 5 cut to an integer, so 12.0 with titleUnit 1 gives 12 reps.
     */
    private void setTitle() {
        java.util.Date date = new java.util.Date();
        date.setTime((long) time_series.getX(index));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        String valueText = "";
        String unitText = "";
        switch (titleUnit){
            case 0:
                valueText = String.format("%.2f", time_series.getY(index));
                // Here unit setting 0 means kilograms and any other value pounds.
                if (LoadDatabase.getInstance().getSettings().getUnit() == 0) {
                    unitText = " kgs";

                } else {
                    unitText = " lbs";
                }

                break;
            case 1:
                valueText = "" + (int) time_series.getY(index);
                unitText = " reps";
                break;
            case 2:
                valueText = String.format("%.2f", time_series.getY(index));
                unitText = " Kilometres";
                break;
            case 3:
                // Time values are shown through timeConverter alone, so valueText stays empty and
                // the converted text goes into unitText.
                unitText = " " + graphCalculation.timeConverter("" + time_series.getY(index), 1);
                break;
            case 4:
                valueText = String.format("%.2f", time_series.getY(index));
                unitText = " Km/h";
                break;
            case 5:
                valueText = "" + (int) time_series.getY(index);
                unitText = " sets";
                break;
        }

        String title = valueText + unitText + "\n"
                + simpleDateFormat.format(date);
        mRenderer.setChartTitle(title);
    }

    /**
     * Moves the highlight by replacing the Selected series' only point with the chosen one.
     */
    private void selectCurrentPoint() {
        selectedSeries.clear();
        selectedSeries.add(time_series.getX(index), time_series.getY(index));
    }

    /**
     * The chart is the target of the drag it starts in onTouch, and entering it refreshes the
     * selection. Returning true keeps the view receiving the drag's events.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            setSelection();
        }
        return true;
    }

    /**
     * A press on the chart starts a drag with no data and a custom shadow, which leads to onDrag.
     * Returning false lets the chart view's own touch handling run as well.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder();
                mChartView.startDrag(null, shadowBuilder, null, 0);
            }
        }

        return false;
    }


    /**
     * The range buttons switch the selection, refresh AppContent.exerciseItem and redraw; the date
     * arrows step the date spinner by one within its bounds, and the spinner's selection then
     * refreshes the breakdown through onItemSelected.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.graph_all_btn:
                graph_all_btn.setSelected(true);
                graph_month_btn.setSelected(false);
                setUpExerciseItem();
                changeGraph();
                break;
            case R.id.graph_month_btn:
                graph_month_btn.setSelected(true);
                graph_all_btn.setSelected(false);
                setUpExerciseItem();
                changeGraph();
                break;
            case R.id.date_navigation_up: {
                int i = dateSpinner.getSelectedItemPosition();
                if (i > 0) {
                    dateSpinner.setSelection(i - 1);
                }
                break;
            }
            case R.id.date_navigation_down: {
                int i = dateSpinner.getSelectedItemPosition();
                if (i < (dateSpinner.getCount()-1)) {
                    dateSpinner.setSelection(i + 1);
                }
                break;
            }
        }
    }


    private void setUpExerciseItem() {
        // The first two workout filters do not depend on a single exercise, so
        // AppContent.exerciseItem is left untouched for them, as it is when the category shown
        // has no exercise to select.
        if (FILTER_TYPE == 1 || FILTER_TYPE == 2 || exerciseSpinner.getSelectedItem() == null)
            return;

        // Matches by name and stores the result of clone on the first exercise with that name.
        for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
            if (LoadDatabase.getInstance().getExerciseItems().get(i).getItemName().equals(exerciseSpinner.getSelectedItem().toString())) {
                AppContent.exerciseItem = LoadDatabase.getInstance().getExerciseItems().get(i).clone();
                break;
            }
        }
    }

    /**
     * Category names in database order with no ALL entry, so positions line up for setCategoryID.
     * The new adapter resets the selection to the first category.
     */
    private void updateCategorySpinner() {
        ArrayList<String> categoryNames = new ArrayList<>();
        for (int i = 0; i < LoadDatabase.getInstance().getCategoryItems().size(); i++) {
            categoryNames.add(LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName());
        }

        if (getActivity() == null)
            return;

        categoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, categoryNames);
        categorySpinner.setAdapter(categoryAdapter);
    }

    /**
     * Finds the category id by name, keeping the last match, and lists that category's exercises
     * in database order; an unknown name leaves the id at -1 and the list empty. The refreshed
     * spinner selects its first exercise, which setUpExerciseItem then copies into
     * AppContent.exerciseItem.
     */
    private void updateExerciseSpinner(String spinItem) {

        ArrayList<String> exerciseNames = new ArrayList<>();
        int selectedCat = -1;
        for (int i = 0; i < LoadDatabase.getInstance().getCategoryItems().size(); i++) {
            if (LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName().equals(spinItem))
                selectedCat = LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryId();
        }
        for (int j = 0; j < LoadDatabase.getInstance().getExerciseItems().size(); j++) {
            if (selectedCat != -1) {
                if (LoadDatabase.getInstance().getExerciseItems().get(j).getCategoryId() == selectedCat)
                    exerciseNames.add(LoadDatabase.getInstance().getExerciseItems().get(j).getItemName());
            }
        }

        if (getActivity() == null)
            return;

        exerciseAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, exerciseNames);
        exerciseSpinner.setAdapter(exerciseAdapter);
        setUpExerciseItem();
    }


    /**
     * Required by AdapterView.OnItemSelectedListener; the breakdown spinners need no handling when
     * their selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only the goals tab adds the menu with the goal action; the menu is kept in a field either
     * way.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(pos == 3)
            inflater.inflate(R.menu.menu_analysis_activity, menu);
        this.menu = menu;
    }

    /**
     * The goal action opens the new-goal dialog; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case R.id.goal_action:
                showDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens DialogGoal with goalId 0 and an exercise name to start from: ALL Exercises when there
     * are no goals, since the filter spinner was then never filled, otherwise the filter's current
     * choice.
     */
    private void showDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DialogGoal fragment = new DialogGoal();
        Bundle bundle = new Bundle();
        if (LoadDatabase.getInstance().getGoals().size() < 1)
            bundle.putString("exerciseName", "ALL Exercises");
        else
            bundle.putString("exerciseName", gFilterSpinner.getSelectedItem().toString());
        bundle.putInt("goalId", 0);
        fragment.setArguments(bundle);
        fragment.show(fm, "dialogGoal");
    }

    /**
     * Shows the progress bar while views are prepared, then calls init and shows the content.
     * doInBackground returns at once, so the task serves to move init to a later turn of the main
     * thread.
     */
    public class LoadViews extends AsyncTask<Void, Integer, Void>{

        @Override
        protected void onPreExecute() {
            // Every section layout must contain these two ids; they are looked up here because
            // onPreExecute runs inside execute, before onCreateView returns.
            progressBar = rootView.findViewById(R.id.progressBar);
            container = rootView.findViewById(R.id.container);
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the content's space in the layout while it is hidden.
            container.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A fragment left before the task ended has no activity to build its views with.
            if (getActivity() == null)
                return;
            init();
            progressBar.setVisibility(View.INVISIBLE);
            container.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }
    }
}
