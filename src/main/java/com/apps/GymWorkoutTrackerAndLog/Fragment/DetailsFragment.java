/*
 * Runs one page of an exercise screen, picked by the section number in its arguments: 1 logs sets
 * for the current exercise and date, 2 lists history, 3 draws a progress chart, and any other
 * number shows a titled fallback layout. onCreateView inflates the page's layout and starts
 * LoadViews, whose post-execute step calls init to find and wire that page's views. The track page
 * reads logs and log details from LoadDatabase, writes through UpdateDatabase, reloads the whole
 * database after each write and then rebuilds its row list. The chart page fills an AChartEngine
 * time series from GraphCalculation and highlights the point nearest a drag in a second series.
 * State shared with other code includes AppContent.exerciseItem, AppContent.currentCalendar,
 * SessionManager and the static selectedItem.
 */
package com.apps.GymWorkoutTrackerAndLog.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Adapter.DetailsListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Adapter.HistoryAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppCalculation;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Content.GraphCalculation;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.SelectedItemListener;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.Object.GraphData;
import com.apps.GymWorkoutTrackerAndLog.Object.LogHistory;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.Other.BroadcastService;
import com.apps.GymWorkoutTrackerAndLog.Other.MyDragShadowBuilder;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.apps.GymWorkoutTrackerAndLog.Widget.InputFilterMinMax;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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
 * One class serves every page, so fields for all pages exist side by side but only the current
 * page's views are ever looked up. onClick handles both the track buttons and the chart range
 * buttons, and onTouch and onDrag handle the chart.
 */
public class DetailsFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        View.OnDragListener {

    /**
     * Type code for showError that gives the dark grey background; any other value, such as
     * EMPTY_TV, gives the exercise_color_17 background.
     */
    private static final int UPDATED_TV = 1;
    private static final int EMPTY_TV = 0;

    /**
     * Argument key for the section number that newInstance stores and onCreateView reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Shared by all instances as the row index selected in the track list, with -1 meaning none.
     * The track page resets it on resume and destroy so a selection never carries over to another
     * screen; the other pages leave it to the track page, whose buttons follow it.
     */
    public static int selectedItem = -1;
    /**
     * Title text for the fallback layout, read at the section number minus one, so section 1 would
     * map to "TRACK".
     */
    private static final String[] ARG_SECTION_TITLE = {"TRACK", "HISTORY", "GRAPH"};
    /**
     * Built once in setUpListView around logsDetailsForLV, and told to redraw after each change to
     * that list or to the selection.
     */
    DetailsListAdapter detailsListAdapter;
    /**
     * Rows of the track list: the details of the current exercise on the current date. prepareData
     * clears and refills this same list object, so the adapter keeps seeing it without being
     * replaced, and selectedItem indexes into it.
     */
    ArrayList<LogsDetails> logsDetailsForLV;
    /**
     * Context kept from onAttach and used by startRestTimer to start the timer service; it stays
     * null until the fragment is attached.
     */
    private Context parantContext;
    /**
     * Section number read from the arguments in onCreateView; onResume, onDestroy and init all
     * branch on it.
     */
    private int pos;
    /**
     * Loaded once in init and read by the weight buttons for the increment; save, update and
     * updateField load the settings again instead of using this copy.
     */
    private Settings settings;
    private ListView detailListView;
    /**
     * Snapshots of all logs and all log details taken by prepareData, which matches details to
     * logs by log id.
     */
    private ArrayList<Logs> logsRef;
    private ArrayList<LogsDetails> logsDetailsRef;
    /**
     * Track page buttons. save and clear sit in the default button row, update and delete in the
     * update row that shows while a row is selected.
     */
    private TextView save, clear, update, delete;
    private Button log_details_cmnt_btn;

    // history
    private ListView historyListView;
    /**
     * Rows from AppCalculation.getHistoryListData, copied into a new list for HistoryAdapter.
     */
    private ArrayList<LogHistory> historyListItem;
    private HistoryAdapter historyAdapter;

    //graph
    private TimeSeries time_series;
    private Button graph_month_btn, graph_all_btn;
    private LinearLayout container, graph_view;
    /**
     * Format code chosen by populateGraphData and read by setTitle: 0 weight in the unit setting,
     * 1 reps, 2 kilometres, 3 duration and 4 km/h.
     */
    private int titleUnit;
    private Spinner graphSpinner;
    /**
     * Created only the first time there are two or more points, then reused; it draws from
     * mDataset and mRenderer, which is why changeGraph clears and refills those same objects
     * rather than making new ones.
     */
    private GraphicalView mChartView;
    private XYMultipleSeriesRenderer mRenderer;
    private XYMultipleSeriesDataset mDataset;
    private GraphCalculation graphCalculation;
    private ArrayList<GraphData> graphData;

    /**
     * Position in time_series of the point picked by the last drag. It persists across drags and
     * rebuilds, which is why setSelection checks it against the current point count.
     */
    private int index;
    /**
     * Milliseconds in one day, 1000 × 60 × 60 × 24 = 86,400,000; as a long, multiplying it by 365
     * cannot overflow.
     */
    private long oneDay = 1000 * 60 * 60 * 24;
    /**
     * Second series on the chart that holds at most one point, the selected one, drawn in red.
     */
    private XYSeries selectedSeries;

    // traing compo
    private LinearLayout training_log_cardio_container, training_log_resistance_container;
    /**
     * Button rows that changeButtonView swaps: default holds save and clear, update holds update
     * and delete.
     */
    private LinearLayout training_log_buttons_default, training_log_buttons_update;

    // if detail exercise is resitance type
    private TextView training_log_weight_label;

    /**
     * Resistance inputs; they are looked up only for resistance exercises and stay null for cardio
     * ones.
     */
    private ImageButton training_log_increase_weight;
    private ImageButton training_log_decrease_weight;
    private ImageButton training_log_increase_reps;
    private ImageButton training_log_decrease_reps;
    private EditText training_log_weight;
    private EditText training_log_reps;

    // if detail exercise is cardio type
    private EditText training_log_time_hour;
    private EditText training_log_time_min;
    private EditText training_log_time_sec;
    private EditText training_log_distance;
    /**
     * Its position plus one is stored as the detail's unit, and updateField subtracts one to
     * restore it.
     */
    private Spinner training_log_distance_units;

    /**
     * Keeping the section number in the argument Bundle lets it survive when Android recreates the
     * fragment, since onCreateView reads it from there and not from a field.
     */
    public static DetailsFragment newInstance(int sectionNumber) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On the track page, clears any selection and switches back to the default buttons if the
     * update row is still showing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pos == 1) {
            selectedItem = -1;
            // With the selection gone, the default buttons replace the update buttons.
            if (training_log_buttons_update != null && training_log_buttons_update.getVisibility() == View.VISIBLE) {
                changeButtonView();
                // Redraws the rows now that no row is selected.
                detailsListAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Clears the shared selection when the track page is destroyed, so a later track page starts
     * with no row selected.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pos == 1)
            selectedItem = -1;
    }

    /**
     * Keeps the context so startRestTimer can start the timer service from it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parantContext = context;
    }

    private View rootView;
    private ProgressBar progressBar;
    private LayoutInflater layoutInflater;

    /**
     * Inflates only the layout for this section and defers view wiring to LoadViews, so init runs
     * on the main thread after this method has returned the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Requires the arguments set by newInstance; pos must be known before any later step,
        // since all of them branch on it.
        pos = getArguments().getInt(ARG_SECTION_NUMBER);

        switch (pos) {
            case 1:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_track, container, false);
                break;
            case 2:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_history, container, false);
                break;
            case 3:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_graph, container, false);
                break;

            default:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_details, container, false);
                TextView textView = rootView.findViewById(R.id.navigation_text);
                // Only the fallback layout has a title; it is read at the section number minus
                // one.
                textView.setText(ARG_SECTION_TITLE[getArguments().getInt(ARG_SECTION_NUMBER) - 1] + "");
                break;
        }

        // Its doInBackground does no work, so the visible effect is a progress bar, hidden
        // content, then init on the main thread and the content shown.
        LoadViews loadViews = new LoadViews();
        loadViews.execute();

        return rootView;
    }

    /**
     * Every layout chosen in onCreateView must contain the progressBar and container views, since
     * both the pre and post steps look them up or use them.
     */
    public class LoadViews extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Sets the container field; the onCreateView parameter with the same name only hides
            // this field inside that method.
            progressBar = rootView.findViewById(R.id.progressBar);
            container = rootView.findViewById(R.id.container);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);
        }

        /**
         * Returns at once; the task only runs init after onCreateView has finished.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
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
    }

    /**
     * The drag comes from onTouch on the chart. Each time the drag enters the chart view, the
     * nearest point is selected again; returning true keeps the view receiving events for this
     * drag.
     */
    @Override
    public boolean onDrag(View view, DragEvent event) {
        if(event.getAction() == DragEvent.ACTION_DRAG_ENTERED){
            setSelection();
        }
        return true;
    }

    /**
     * On a press on the chart, starts a drag with an empty shadow builder, so onDrag can follow
     * the finger. startDrag exists only from API 11 (HONEYCOMB), hence the version check;
     * returning false lets the chart handle the touch as well.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder();
                mChartView.startDrag(null, shadowBuilder, null, 0);
            }
        }
        return false;
    }

    /**
     * Finds the series point nearest in time to the drag, highlights it, sets the chart title from
     * it and repaints the chart.
     */
    private void setSelection() {
        double min = oneDay * 365;
        // pick the point whose time is closest to the drag position
        for (int k = 0; k < time_series.getItemCount(); k++) {
            // Each point's time is compared with the drag position mapped to data coordinates on
            // the chart shown. The smallest difference wins, and the start value of one year in
            // milliseconds only serves as a large first bound.
            double diff = Math.abs(time_series.getX(k) - mChartView.toRealPoint(0)[0]);
            if (diff < min) {
                min = diff;
                index = k;
            }
        }

        // index changes only when some point lies within a year of the drag, so it can still hold
        // a position from an earlier, longer series. Example: points at day 0 and day 10 with the
        // drag at day 7 give differences of 7 and 3 days, so index becomes 1.
        if (index < time_series.getItemCount()) {
            selectCurrentPoint();
            setTitle();
        }

        // Repaints even when no point was picked, so the chart shows the current state.
        mChartView.repaint();
    }

    /**
     * Sets a two-line chart title: the selected value with its unit, then its date as "dd MMM
     * yyyy". For titleUnit 0 with a value of 62.5 and the kg setting the first line reads "62.50
     * kgs".
     */
    private void setTitle() {

        Date date = new Date();
        date.setTime((long) time_series.getX(index));
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

        String fullRt = "";
        String unit = "";

        // Weight reads the settings on each call, so the label follows the current unit; reps are
        // cut to a whole number, e.g. 8.0 shows as "8 reps".
        if (titleUnit ==  0){
            fullRt = String.format("%.2f", time_series.getY(index));
            Settings settings = LoadDatabase.getInstance().getSettings();
            unit = settings.getUnit() == 0 ? " kgs" : " lbs";
        } else if (titleUnit ==  1){
            fullRt = (int) time_series.getY(index) + "";
            unit = " reps";
        } else if (titleUnit ==  2){
            fullRt = String.format("%.2f", time_series.getY(index));
            unit = " Kilometres";
        } else if (titleUnit ==  3){
            // For durations the value text stays empty and the unit slot holds the whole text that
            // graphCalculation.timeConverter returns.
            unit = " " + graphCalculation.timeConverter(time_series.getY(index)+"", 1);
        } else if (titleUnit ==  4){
            fullRt = String.format("%.2f", time_series.getY(index));
            unit = " Km/h";
        }

        String title = fullRt + unit + "\n" + format.format(date);

        mRenderer.setChartTitle(title);
    }

    /**
     * Clears selectedSeries before adding, so at most one point is ever highlighted.
     */
    private void selectCurrentPoint() {
        selectedSeries.clear();
        selectedSeries.add(time_series.getX(index), time_series.getY(index));
    }

    /**
     * Wires the current page's views; it relies on rootView from onCreateView and on
     * AppContent.exerciseItem being set.
     */
    private void init() {
        settings = LoadDatabase.getInstance().getSettings();
        // A new empty list is needed before setUpListView, because prepareData clears and fills
        // it.
        logsDetailsForLV = new ArrayList<>();

        switch (pos) {
            case 1:

                // Cardio Components
                training_log_cardio_container = (LinearLayout) rootView.findViewById(R.id.training_log_cardio_container);

                // Resistance Components
                training_log_resistance_container = (LinearLayout) rootView.findViewById(R.id.training_log_resistance_container);

                save = (TextView) rootView.findViewById(R.id.save);
                clear = (TextView) rootView.findViewById(R.id.clear);
                update = (TextView) rootView.findViewById(R.id.update);
                delete = (TextView) rootView.findViewById(R.id.delete);
                detailListView = (ListView)rootView.findViewById(R.id.detail);
                log_details_cmnt_btn = (Button)rootView.findViewById(R.id.log_details_1_a);

                // buttons
                training_log_buttons_default = (LinearLayout) rootView.findViewById(R.id.training_log_buttons_default);
                training_log_buttons_update = (LinearLayout) rootView.findViewById(R.id.training_log_buttons_update);

                // Only the inputs of the matching type are looked up. updateField,
                // updateLogDetails, clearFields and saveLogsDetails branch on the same measurement
                // type, so they touch only these.
                if (AppContent.exerciseItem.getMeasurementType() == 1) { // CARDIO

                    // show Cardio container and set visibility of Resistance container to gone
                    training_log_cardio_container.setVisibility(View.VISIBLE);
                    training_log_resistance_container.setVisibility(View.GONE);

                    training_log_time_hour = (EditText)rootView.findViewById(R.id.training_log_time_hour);
                    training_log_time_min = (EditText)rootView.findViewById(R.id.training_log_time_min);
                    training_log_time_sec = (EditText)rootView.findViewById(R.id.training_log_time_sec);
                    training_log_distance = (EditText)rootView.findViewById(R.id.training_log_distance);
                    training_log_distance_units = (Spinner) rootView.findViewById(R.id.training_log_distance_units);

                    // set adapter
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, AppContent.distanceUnit);
                    training_log_distance_units.setAdapter(adapter2);


                    // Minutes and seconds accept 0 to 59; hours have no filter.
                    training_log_time_min.setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});
                    training_log_time_sec.setFilters(new InputFilter[]{new InputFilterMinMax("0", "59")});

                } else {

                    // show Resistance container and set visibility of Cardio container to gone
                    training_log_resistance_container.setVisibility(View.VISIBLE);
                    training_log_cardio_container.setVisibility(View.GONE);

                    training_log_weight_label = (TextView) rootView.findViewById(R.id.training_log_weight_label);
                    training_log_increase_weight = (ImageButton) rootView.findViewById(R.id.training_log_increase_weight);
                    training_log_decrease_weight = (ImageButton) rootView.findViewById(R.id.training_log_decrease_weight);
                    training_log_increase_reps = (ImageButton) rootView.findViewById(R.id.training_log_increase_reps);
                    training_log_decrease_reps = (ImageButton) rootView.findViewById(R.id.training_log_decrease_reps);
                    training_log_weight = (EditText) rootView.findViewById(R.id.training_log_weight);
                    training_log_reps = (EditText) rootView.findViewById(R.id.training_log_reps);

                    // Unit 0 means kilograms and any other value pounds, the same test setTitle
                    // uses for its kgs/lbs label.
                    if (settings.getUnit() == 0) {
                        training_log_weight_label.setText("WEIGHT (kgs):");
                    } else {
                        training_log_weight_label.setText("WEIGHT (lbs):");
                    }

                    training_log_increase_weight.setOnClickListener(this);
                    training_log_decrease_weight.setOnClickListener(this);
                    training_log_increase_reps.setOnClickListener(this);
                    training_log_decrease_reps.setOnClickListener(this);

                }
                // Must run after the list view and both button rows are found, since its click
                // handler uses them.
                setUpListView();

                save.setOnClickListener(this);
                clear.setOnClickListener(this);
                update.setOnClickListener(this);
                delete.setOnClickListener(this);

                break;
            case 2:
                historyListItem = new ArrayList<>();
                historyListItem.addAll(new AppCalculation().getHistoryListData());

                // With no history, only the empty message shows; the list view is never looked up
                // and historyAdapter stays null.
                if (historyListItem.size() <1){
                    rootView.findViewById(R.id.history_empty_tv).setVisibility(View.VISIBLE);
                }else {
                    rootView.findViewById(R.id.history_empty_tv).setVisibility(View.GONE);

                    historyListView = rootView.findViewById(R.id.list_history);
                    historyAdapter = new HistoryAdapter(getContext(),historyListItem);
                    historyListView.setAdapter(historyAdapter);
                }

                break;
            case 3:
                graphSpinner = (Spinner) rootView.findViewById(R.id.graph_spinner);
                graph_month_btn = (Button) rootView.findViewById(R.id.graph_month_btn);
                graph_all_btn = (Button) rootView.findViewById(R.id.graph_all_btn);
                graph_view = (LinearLayout) rootView.findViewById(R.id.graph);
                graphCalculation = new GraphCalculation();
                graphData = new ArrayList<>();

                // A NullPointerException here stops init before the spinner listener, the range
                // buttons and setUpGraph are wired, so the chart page stays empty.
                ArrayAdapter<String> adapter = null;
                try {
                    if (AppContent.exerciseItem.getMeasurementType() == 1) { // 1 means cardio
                        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.graphSpinnerItemsCardio);
                    }else { // 0 means other
                        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, AppContent.graphSpinnerItemsOther);
                    }
                } catch (NullPointerException e) {
                    return;
                }
                graphSpinner.setAdapter(adapter);

                // Each selection rebuilds the series for the chosen measure through setRenderer,
                // then changeGraph rebuilds and repaints once a chart view exists. Android also
                // reports the first selection after the adapter is set.
                graphSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            setRenderer();
                        } catch (Exception e) {
                            return;
                        }
                        changeGraph();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        //Do nothing
                    }
                });

                // Starts with the all-data range selected, so the first populateGraphData takes
                // the all-data branch.
                graph_all_btn.setSelected(true);
                graph_all_btn.setOnClickListener(this);
                graph_month_btn.setOnClickListener(this);
                // Must come last, since populateGraphData reads the spinner, both range buttons,
                // graph_view and graphCalculation.
                setUpGraph();
                break;
        }
    }

    /**
     * Creates the single renderer and dataset kept for the fragment's life, then fills them; an
     * exception from setRenderer leaves the chart unbuilt.
     */
    private void setUpGraph() {
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        try {
            setRenderer();
        } catch (Exception e) {
            /*Empty*/
        }
    }

    /**
     * Styles the shared renderer and adds two series with their renderers in a fixed order:
     * "Actual" first, then "Selected". AChartEngine pairs series with renderers by position, so
     * the two adds must keep the same order. It ends by filling the data through
     * populateGraphData.
     */
    private void setRenderer() throws IllegalStateException {

        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.argb(255, 255, 255, 255));
        // The density branch below sets these four text sizes again.
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setChartTitleTextSize(20);
        mRenderer.setLabelsTextSize(15);
        mRenderer.setLegendTextSize(15);
        // Margins run top, left, bottom, right; the wider left margin leaves room for the y-axis
        // labels.
        mRenderer.setMargins(new int[]{4, 80, 4, 4});
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setPanEnabled(false, false);

        mRenderer.setShowLegend(false);
        mRenderer.setPointSize(5f);

        mRenderer.setAxesColor(Color.DKGRAY);
        mRenderer.setGridColor(Color.argb(50, 0, 0, 153));
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setLabelsColor(Color.BLACK);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int density = metrics.densityDpi;
        // Screens above DENSITY_XHIGH get size 32 text and the rest size 13.
        if (density > DisplayMetrics.DENSITY_XHIGH) {
            mRenderer.setAxisTitleTextSize(32);// text size of axis title
            mRenderer.setChartTitleTextSize(32);// text size of graph title
            mRenderer.setLabelsTextSize(32);// text size of the axis labels
            mRenderer.setLegendTextSize(32);
        } else {
            mRenderer.setAxisTitleTextSize(13);// text size of axis title
            mRenderer.setChartTitleTextSize(13);// text size of graph title
            mRenderer.setLabelsTextSize(13);// text size of the axis labels
            mRenderer.setLegendTextSize(13);
        }

        // A new series object each call; after changeGraph clears the dataset, this series becomes
        // the dataset's first entry again.
        time_series = new TimeSeries("Actual");
        mDataset.addSeries(time_series);


        XYSeriesRenderer xyRender = new XYSeriesRenderer();

        // Shades the area under the line in a translucent blue.
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fill.setColor(Color.argb(30, 77, 153, 255));
        xyRender.addFillOutsideLine(fill);

        xyRender.setColor(Color.argb(255, 0, 118, 255));

        xyRender.setPointStyle(PointStyle.CIRCLE);
        xyRender.setPointStrokeWidth(1f);
        xyRender.setFillPoints(true);
        xyRender.setStroke(BasicStroke.SOLID);
        xyRender.setLineWidth(1.5f);
        mRenderer.addSeriesRenderer(xyRender);
        // Replaces the point size of 5 set above.
        mRenderer.setPointSize(7f);


        selectedSeries = new XYSeries("Selected");
        mDataset.addSeries(selectedSeries);

        XYSeriesRenderer xyRenderer_selected = new XYSeriesRenderer();
        xyRenderer_selected.setColor(Color.argb(255, 200, 0, 20));
        xyRenderer_selected.setFillPoints(true);
        xyRenderer_selected.setPointStyle(PointStyle.CIRCLE);
        xyRenderer_selected.setAnnotationsColor(Color.BLUE);
        // Annotation text follows the same density split as the other text: 28 on dense screens, 9
        // otherwise.
        xyRenderer_selected.setAnnotationsTextSize(density > DisplayMetrics.DENSITY_XHIGH ? 28 : 9);
        xyRenderer_selected.setLineWidth(2f);
        mRenderer.addSeriesRenderer(xyRenderer_selected);

        mRenderer.setXLabelsAngle(-15f);
        mRenderer.setShowGrid(true);

        mRenderer.setMarginsColor(Color.argb(255, 255, 255, 255));
        mRenderer.setYLabelsAlign(Paint.Align.CENTER);

        populateGraphData();

        // Clears the title so the last selection's value does not stay after the data changes; the
        // next drag sets it again.
        mRenderer.setChartTitle( "");
    }

    /**
     * Fills time_series from GraphCalculation for the chosen measure and range, then shows the
     * chart or an empty message. The spinner position is passed as the second argument and also
     * picks titleUnit. The month and all branches map positions the same way and differ only in
     * the first argument.
     */
    private void populateGraphData() {
        time_series.clear();
        graphData.clear();

        // Spinner position selects the measure. A position outside 0 to 4 matches no case, so
        // graphData stays the list cleared above and the empty message shows.
        int graph_item_pos = graphSpinner.getSelectedItemPosition();

        // first argument of getData/getDataCardio: 1 = monthly, 0 = all
        if (AppContent.exerciseItem.getMeasurementType() == 1){ // cardio start
                if (graph_month_btn.isSelected()){ // monthly data
                    // Cardio positions map to titleUnit 2, 4, 3, 2, 3, i.e. kilometres, km/h,
                    // duration, kilometres, duration.
                    switch (graph_item_pos){
                        case 0:
                            graphData = graphCalculation.getDataCardio(1, 0);
                           titleUnit = 2;
                            break;
                        case 1:
                            graphData = graphCalculation.getDataCardio(1, 1);
                            titleUnit = 4; // km/h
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

                } else if (graph_all_btn.isSelected()) { // all data
                    switch (graph_item_pos){
                        case 0:
                            graphData = graphCalculation.getDataCardio(0, 0);
                            titleUnit = 2;
                            break;
                        case 1:
                            graphData = graphCalculation.getDataCardio(0, 1);
                            titleUnit = 4; // km/h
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
        }else{ // cardio end // for other start
            if (graph_month_btn.isSelected()){ // monthly data
                // Resistance positions map to titleUnit 0, 1, 0, 1, 0, alternating between weight
                // and reps.
                switch (graph_item_pos){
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

            } else if (graph_all_btn.isSelected()) { // all data
                switch (graph_item_pos){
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
        } // other end


         // A line needs at least two points, so a single logged session also shows the empty
         // message.
         if (graphData.size()>1) {
            for (int i = 0; i < graphData.size(); i++) {
                time_series.add(graphData.get(i).getDate(), graphData.get(i).getyValue());
            }
            // Axis range comes from graphCalculation after the data call above.
            mRenderer.setRange(graphCalculation.getRange());
            graph_view.removeAllViews();


             // Built once with "MMM dd, yy" x-axis labels; later calls only re-add the same view
             // after the container was emptied.
             if (mChartView == null) {
                 mChartView = ChartFactory.getTimeChartView(getActivity(), mDataset, mRenderer, "MMM dd, yy");
             }
             graph_view.addView(mChartView, 0);
            // Setting the same listeners again on each rebuild replaces them, so they are never
            // added twice.
            mChartView.setOnTouchListener(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mChartView.setOnDragListener(this);
            }

        } else {
             // Without enough points, the chart is taken out of the container and a text message
             // takes its place.
             graph_view.removeAllViews();
             TextView tv = new TextView(getActivity());
             RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                     RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
             tv.setLayoutParams(params);
             tv.setTextSize(14);
             tv.setText(R.string.progress_graph_empty);
             graph_view.addView(tv);
        }

    }

    /**
     * Passes a flag to the host activity when it implements ViewPagerListener, and otherwise does
     * nothing; the track page passes 1 after a set is saved, updated or deleted.
     */
    public void updateViews(int flag) {
        if (getActivity() instanceof ViewPagerListener) {
            ((ViewPagerListener) getActivity()).updateViewPager(flag);
        }
    }

    /**
     * prepareData must fill logsDetailsForLV before the adapter is built around that same list.
     */
    private void setUpListView() {

        prepareData();

        detailsListAdapter = new DetailsListAdapter(getActivity(), logsDetailsForLV);
        detailListView.setAdapter(detailsListAdapter);

        // Tapping the selected row clears the selection and swaps back to the default buttons.
        // Tapping any other row selects it, shows the update buttons and copies its values into
        // the inputs. changeButtonView toggles rather than sets, so it relies on the update row
        // showing whenever a row is selected.
        detailListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (selectedItem == i) {
                    selectedItem = -1;
                    changeButtonView();
                } else {
                    selectedItem = i;

                    // update fields if updating
                    if (training_log_buttons_update.getVisibility() == View.GONE) {
                        // change button view
                        training_log_buttons_update.setVisibility(View.VISIBLE);
                        training_log_buttons_default.setVisibility(View.GONE);
                    }
                    updateField(i);
                }
                detailsListAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Copies a row's stored values into the input fields of the exercise's type, so they can be
     * edited and saved with update.
     */
    private void updateField(int detailListPostion) {

        int exercise_measurement_type = AppContent.exerciseItem.getMeasurementType();
        if (exercise_measurement_type == 1) { // Cardio
            // Cardio times are stored as hour:min:sec, and save and update always build all three
            // parts, so s has three entries.
            String[] s = logsDetailsForLV.get(detailListPostion).getRt().split(":");
            training_log_distance.setText(logsDetailsForLV.get(detailListPostion).getWd());
            // The stored unit is the spinner position plus one, e.g. a unit of 2 selects position
            // 1.
            training_log_distance_units.setSelection(logsDetailsForLV.get(detailListPostion).getUnit() - 1);
            training_log_time_hour.setText(s[0]);
            training_log_time_min.setText(s[1]);
            training_log_time_sec.setText(s[2]);

        } else { // if measurement type == 0 --> Resistance

            String temp_weight = logsDetailsForLV.get(detailListPostion).getWd();

            Settings settings = LoadDatabase.getInstance().getSettings();
            // Resistance weight is stored in kilograms. It is shown converted to pounds when the
            // unit setting is 1, and always with two decimals, e.g. "20" in kg mode shows as
            // "20.00". The '.' decimal of Locale.US is what Float.parseFloat reads back.
            String setWeight = settings.getUnit() == 1 ? String.format(Locale.US, "%.2f", Converter.kilogramToPound(Float.parseFloat(temp_weight))) : String.format(Locale.US, "%.2f", Float.parseFloat(temp_weight));
            training_log_weight.setText(setWeight);
            training_log_reps.setText(logsDetailsForLV.get(detailListPostion).getRt());
        }

    }

    /**
     * Rebuilds logsDetailsForLV from fresh database lists: for each log matching the current date
     * and exercise, it adds every detail whose logsId equals that log's id. Rows follow log order,
     * then detail order.
     */
    private void prepareData() {
        // fetch data
        logsRef = LoadDatabase.getInstance().getLogs(); // logs which are refered in below code
        logsDetailsRef = LoadDatabase.getInstance().getLogsDetails(); // LogsDetails which are refered in below code

        // The same date key that updateDatabase uses when it creates logs, so saved sets show up
        // here.
        String date = getDate();

        // clearing object
        logsDetailsForLV.clear();

        int exercise_id = AppContent.exerciseItem.getItemId();

        for (int i = 0; i < logsRef.size(); i++) {
            for (int j = 0; j < logsDetailsRef.size(); j++) {
                if (logsRef.get(i).getDate().equals(date) && logsRef.get(i).getExerciseId() == exercise_id) {

                    if (logsRef.get(i).getId() == logsDetailsRef.get(j).getLogsId()) {
                        logsDetailsForLV.add(logsDetailsRef.get(j));
                    }
                }
            }
        }
    }

    /**
     * One handler for every clickable view in the fragment, told apart by id. The track and chart
     * pages each have only their own buttons, so only their cases can fire.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.save:
                saveLogsDetails();
                break;

            case R.id.clear:
                clearFields();
                break;

            case R.id.update:
                // The update button is only visible with a row selected, which updateLogDetails
                // needs for selectedItem to be a valid index.
                updateLogDetails();

                // manage view pager
                updateViews(1);

                break;

            case R.id.delete:
                deleteLogDetails();

                // manage view pager
                updateViews(1);

                break;

            // The two range buttons act as a pair with exactly one selected; populateGraphData
            // reads isSelected to choose monthly or all data.
            case R.id.graph_month_btn:
                graph_month_btn.setSelected(true);
                graph_all_btn.setSelected(false);
                changeGraph();
                break;

            case R.id.graph_all_btn:
                graph_all_btn.setSelected(true);
                graph_month_btn.setSelected(false);
                changeGraph();
                break;

            case R.id.training_log_increase_weight:
                float get_weight = 0.0f;

                // A blank field, or a lone decimal point, starts from the increment itself.
                // Otherwise the increment is added, e.g. "20" with an increment of 2.5 gives 22.5.
                String weightText = training_log_weight.getText().toString();
                if (!weightText.equals("") && !weightText.equals(".")){
                    get_weight = Float.parseFloat(training_log_weight.getText().toString());
                    get_weight += settings.getDefaultWeightIncrement();
                } else{
                    get_weight = settings.getDefaultWeightIncrement();
                }
                training_log_weight.setText(String.valueOf(get_weight));

                break;

            // Subtracts the increment and clamps at zero, e.g. "2" with an increment of 2.5 gives
            // -0.5, which becomes 0.0.
            case R.id.training_log_decrease_weight:
                float get_wght = 0.0f;
                if (!training_log_weight.getText().toString().equals("") && !training_log_weight.getText().toString().equals(".")){
                    get_wght = Float.parseFloat(training_log_weight.getText().toString());
                    get_wght -= settings.getDefaultWeightIncrement();
                }
                // The weight never goes below zero; a blank field or a lone decimal point gives 0.0.
                get_wght = get_wght < 0.0f ? 0.0f : get_wght;
                training_log_weight.setText(String.valueOf(get_wght));

                break;

            // Adds one rep, with a blank field starting at 1; e.g. "8" becomes "9".
            case R.id.training_log_increase_reps:
                int get_reps = 0;
                String get_reps_text = training_log_reps.getText().toString();
                if ( !get_reps_text.equals("")) {
                    get_reps = Integer.parseInt(get_reps_text);
                    get_reps += 1;
                } else{
                    get_reps = 1;
                }
                training_log_reps.setText(get_reps + "");

                break;

            // Takes one rep off but never goes below zero, so a blank field or "0" gives "0".
            case R.id.training_log_decrease_reps:
                int get_rps = 0;

                String get__rps = training_log_reps.getText().toString();
                if (!get__rps.equals("")) {
                    get_rps = Integer.parseInt(get__rps);
                    get_rps -= 1;
                }
                get_rps = get_rps < 0 ? 0 : get_rps;
                training_log_reps.setText(get_rps + "");

                break;
        }
    }

    /**
     * Once a chart view exists, rebuilds both series after a 100 ms delay on the chart's message
     * queue and repaints. Before the first chart is created this does nothing.
     */
    private void changeGraph() {
        if (mChartView != null) {
            mChartView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clearing renderers and series together lets setRenderer add exactly one pair
                    // of each again, which keeps the series-to-renderer pairing by position.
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
     * Deletes the selected detail, and then its parent log if no detail still refers to it, so no
     * empty log stays for that date. It needs selectedItem to be a valid row, which the delete
     * button's visibility ensures.
     */
    private void deleteLogDetails() {
        UpdateDatabase.getInstance().deleteLogDetails(logsDetailsForLV.get(selectedItem).getId());
        LoadDatabase.getInstance().refreshWholeDatabase();

        boolean flag = false;
        // Reads the refreshed details, so the deleted row is no longer among them when the log id
        // is checked.
        for (int i = 0; i < LoadDatabase.getInstance().getLogsDetails().size(); i++) {

            if (LoadDatabase.getInstance().getLogsDetails().get(i).getLogsId() == logsDetailsForLV.get(selectedItem).getLogsId()) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            UpdateDatabase.getInstance().deleteLogs(logsDetailsForLV.get(selectedItem).getLogsId());
            LoadDatabase.getInstance().refreshWholeDatabase();
        }

        // Removes the row only after the log id lookups above, which read it through selectedItem;
        // the list is edited directly instead of being rebuilt by prepareData.
        logsDetailsForLV.remove(selectedItem);

        // Clears the selection and toggles the buttons; the check below then leaves the default
        // row showing whichever way the toggle went.
        selectedItem = -1;
        changeButtonView();
        detailsListAdapter.notifyDataSetChanged();

        // display default buttons
        if (training_log_buttons_default.getVisibility() == View.GONE) {
            training_log_buttons_default.setVisibility(View.VISIBLE);
            training_log_buttons_update.setVisibility(View.GONE);
        }

        // notify drawer list
        showError("Set Deleted", UPDATED_TV);
        updateDrawerList();

        // manage view pager
        updateViews(1);
    }

    /**
     * Swaps which button row shows, based on whether the default row is hidden, so each call flips
     * the current state.
     */
    private void changeButtonView() {
        if (training_log_buttons_default.getVisibility() == View.GONE) {
            training_log_buttons_default.setVisibility(View.VISIBLE);
            training_log_buttons_update.setVisibility(View.GONE);
        } else {
            training_log_buttons_default.setVisibility(View.GONE);
            training_log_buttons_update.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Edits the selected LogsDetails object in place. It is the same object held in
     * logsDetailsForLV, so the row shows the new values after notifyDataSetChanged without a
     * reload.
     */
    private void updateLogDetails() {

        LogsDetails logsDetails = logsDetailsForLV.get(selectedItem);

        int exercise_measurement_type = AppContent.exerciseItem.getMeasurementType();
        if (exercise_measurement_type == 1) { // Cardio

            String distance = training_log_distance.getText().toString();
            String hr = training_log_time_hour.getText().toString();
            String mi = training_log_time_min.getText().toString();
            String se = training_log_time_sec.getText().toString();
            // As on save, a blank distance (or a lone decimal point) becomes "0.0" and blank time
            // parts "00", so the time always splits into three parts.
            logsDetails.setWd(distance.equals("") || distance.equals(".") ? "0.0" : distance);
            logsDetails.setUnit(training_log_distance_units.getSelectedItemPosition() + 1);
            // Builds hour:min:sec from the raw field text, e.g. blank, "5" and "30" give
            // "00:5:30".
            logsDetails.setRt((hr.equals("") ? "00" : hr) + ":" + (mi.equals("") ? "00" : mi) + ":" + (se.equals("") ? "00" : se));

        } else { // if measurement type == 0 --> Resistance

            String weightText = training_log_weight.getText().toString();
            String repsText = training_log_reps.getText().toString();
            // As on save, a blank weight (or a lone decimal point) becomes "0.0" and blank reps "0".
            weightText = weightText.equals("") || weightText.equals(".") ? "0.0" : weightText;
            Settings settings = LoadDatabase.getInstance().getSettings();
            // With unit 1, the typed pounds are stored as kilograms, matching updateField, which
            // converts back for display.
            String setWeight = settings.getUnit() == 1 ? String.valueOf(Converter.poundToKilogram(Float.parseFloat(weightText))) : weightText;
            logsDetails.setWd(setWeight);
            logsDetails.setRt(repsText.equals("") ? "0" : repsText);
        }

        UpdateDatabase.getInstance().updateLogDetails(logsDetails);
        LoadDatabase.getInstance().refreshWholeDatabase();
        detailsListAdapter.notifyDataSetChanged();
        // Clears the selection after the write; changeButtonView then flips back to the default
        // buttons.
        selectedItem = -1;

        changeButtonView();

        showError("Exercise Updated", UPDATED_TV);
    }

    /**
     * Tells the host activity to refresh its selected-item display when it implements
     * SelectedItemListener.
     */
    private void updateDrawerList() {
        if (getActivity() instanceof SelectedItemListener) {
            ((SelectedItemListener) getActivity()).manageSelectedItem();
        }
    }

    /**
     * Empties only the inputs of the exercise's type; type 0 clears weight and reps, and any other
     * type clears distance and time. The selection and saved data are left as they are.
     */
    private void clearFields() {
        int exercise_measurement_type = AppContent.exerciseItem.getMeasurementType();
        if (exercise_measurement_type ==  0){
            training_log_weight.setText("");
            training_log_reps.setText("");
        }else{
            training_log_distance.setText("");
            training_log_time_hour.setText("");
            training_log_time_min.setText("");
            training_log_time_sec.setText("");
        }
    }

    /**
     * Checks the inputs, stores one new set for the current exercise and date, shows a message,
     * notifies the activity, then may start the rest timer. Rejected input returns early, so no
     * timer starts.
     */
    private void saveLogsDetails() {

        int exercise_measurement_type = AppContent.exerciseItem.getMeasurementType();
        String weight = "0.0";
        String rep = "0";

        if (exercise_measurement_type == 0) { // Resistance

            String weightText = training_log_weight.getText().toString();
            String repsText = training_log_reps.getText().toString();

            // A set is accepted if it has a non-zero weight or any reps text. A missing field
            // falls back to "0.0" or "0"; a lone decimal point counts as a missing weight.
            if ((!weightText.equals("") && !weightText.equals(".") && Float.parseFloat(weightText) != 0.0f) || !repsText.equals("")) {

                weight = (weightText.equals("") || weightText.equals("."))?weight:weightText;
                rep = (repsText.equals(""))?rep:repsText;
            }else{
                showError("Please enter a weight or number of reps", EMPTY_TV);
                return;
            }

            Settings settings = LoadDatabase.getInstance().getSettings();
            // Weights typed in pounds (unit 1) are stored as kilograms, the same conversion
            // updateLogDetails uses.
            String setWeight = settings.getUnit()==1?String.valueOf(Converter.poundToKilogram(Float.parseFloat(weight))):weight;

            // Resistance sets use unit 0. Parsing the reps strips leading zeros, e.g. "08" is
            // stored as "8".
            updateDatabase(setWeight, "" + Integer.parseInt(rep), 0);

            // notify drawer-list
            showError("Exercise Saved", UPDATED_TV);
            updateDrawerList();

            // manage view pager
           updateViews(1);
        } else { // Cardio
            String weightText = training_log_distance.getText().toString();
            String hr = training_log_time_hour.getText().toString();
            String mi = training_log_time_min.getText().toString();
            String se = training_log_time_sec.getText().toString();

            // A cardio set is rejected only when all three time fields and the distance are blank,
            // a lone decimal point counting as blank.
            if (hr.equals("") && mi.equals("") && se.equals("") && (weightText.equals("") || weightText.equals("."))){
                showError("Please enter a distance or duration", EMPTY_TV);
                return;
            }

            if (!weightText.equals("") && !weightText.equals(".")) {
                weight = weightText;
            }

            hr = hr.equals("")?"00":hr;
            mi = mi.equals("")?"00":mi;
            se = se.equals("")?"00":se;

            // e.g. hour "1" with blank minutes and seconds gives "1:00:00".
            rep = hr + ":" + mi + ":" + se;

            // Cardio stores the spinner position plus one as the distance unit.
            updateDatabase(weight, rep, training_log_distance_units.getSelectedItemPosition() + 1);

            // notify drawer-list
            showError("Exercise Saved", UPDATED_TV);
            updateDrawerList();

            // manage view pager
            updateViews(1);
        }

        // start timer
        startRestTimer();
    }

    private void startRestTimer() {
        // auto start timer
        if (SessionManager.getInstance().getAutoStartStatus()) {

            if (parantContext != null) {
                // The rest time is given in seconds and the timer count in milliseconds, e.g. 90
                // becomes 90000. Without a rest time of its own (0) the exercise uses the session
                // default, as DialogRestTimer shows.
                int restTimer = AppContent.exerciseItem.getRestTimer() == 0 ? SessionManager.getInstance().getRestTimer() : AppContent.exerciseItem.getRestTimer();
                SessionManager.getInstance().setTimerCount(restTimer * 1000);

                // The count is stored in SessionManager before the service starts.
                Intent intent = new Intent(parantContext, BroadcastService.class);
                parantContext.startService(intent);
            }
        }
    }

    /**
     * Adds one detail under the log for the current date and exercise, creating that log first
     * when none exists. It then reloads the database and rebuilds the track rows.
     */
    private void updateDatabase(String weight, String rep, int unit) {

        String date = getDate();
        int exercise_id = AppContent.exerciseItem.getItemId();
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();

        LogsDetails temp = null;
        int logId = 0;
        boolean flag = false;

        for (int i = 0; i < logs.size(); i++) {
            // At most one log is used: the first one matching both the date and the exercise.
            if (logs.get(i).getDate().equals(date) && logs.get(i).getExerciseId() == exercise_id) {
                flag = true;
                logId = logs.get(i).getId();
                temp = new LogsDetails(logId, weight, rep, unit, null);
                break;
            }
        }

        if (flag) {
            UpdateDatabase.getInstance().insertLogDetails(temp);
        } else {
            // The detail below is created with the id the database gave the new log, so it links
            // to that log.
            Logs logs1 = new Logs(logId, AppContent.exerciseItem.getItemId(), getDate());

            // insert into database
            logId = (int) UpdateDatabase.getInstance().insertLogs(logs1);
            LogsDetails logsDetails = new LogsDetails(logId, weight, rep, unit, null);
            UpdateDatabase.getInstance().insertLogDetails(logsDetails);
        }

        // The reload must come before prepareData, which reads the lists that LoadDatabase holds.
        LoadDatabase.getInstance().refreshWholeDatabase();
        prepareData();
        detailsListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the day-month-year key with no zero padding. Calendar.MONTH starts at 0, so the
     * seventh of January in year Y gives "7-0-Y"; logs are stored and looked up with this same
     * format.
     */
    public String getDate() {
        return AppContent.currentCalendar.get(Calendar.DAY_OF_MONTH) + "-" + AppContent.currentCalendar.get(Calendar.MONTH) + "-" + AppContent.currentCalendar.get(Calendar.YEAR);
    }

    /**
     * Shows a message in the activity's error_tv2 for two seconds, then hides it. The fragment
     * must be attached, since the view and colours come from getActivity().
     */
    public void showError(String error, int type) {
        final TextView error_tv = (TextView) getActivity().findViewById(R.id.error_tv2);

        if (type == UPDATED_TV){
            error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_grey));
        } else {
            error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.exercise_color_17));
        }

        error_tv.setVisibility(View.VISIBLE);

        Handler handler = new Handler();
        error_tv.setText(error);
        // Each call posts its own hide two seconds later on the main thread's Handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                error_tv.setVisibility(View.INVISIBLE);
            }
        }, 2000);

    }

}
