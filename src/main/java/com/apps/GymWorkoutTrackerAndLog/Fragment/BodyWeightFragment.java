/*
 * Shows one of three body-weight pages, chosen by the section number in the fragment's arguments:
 * a track form for entering or editing a weight with its date and time, a history list, and a line
 * chart of weights over time. onCreateView inflates that page's layout and starts LoadViews, which
 * shows a progress bar for a short timed wait and then runs init on the main thread to look up
 * views and attach listeners. Weights are kept in kilograms and shown in pounds when the settings
 * unit is not 0, converting on display and on save. The chart holds three series (readings, a flat
 * goal line and one selected point); touching it starts a drag whose entry selects the nearest
 * reading and writes it into the chart title. Saves and updates refresh the shared LoadDatabase
 * cache and notify the hosting activity through callViewPager.
 */
package com.apps.GymWorkoutTrackerAndLog.Fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.apps.GymWorkoutTrackerAndLog.Adapter.BodyWeightListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Content.GraphCalculation;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.Object.GraphData;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.Other.MyDragShadowBuilder;
import com.apps.GymWorkoutTrackerAndLog.R;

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

public class BodyWeightFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Indexed by section number minus one for the fallback layout's label.
     */
    private static final String[] ARG_SECTION_TITLE = {"TRACK", "HISTORY", "GRAPH"};

    private LayoutInflater layoutInflater;
    private View rootView;
    /**
     * Position in time_series of the selected chart point; it keeps its value between selections,
     * so setSelection starts from the previous choice.
     */
    private int index;
    private LinearLayout container;

    /**
     * Milliseconds in a day, used to pad the goal line one day past each end of the readings and
     * to bound the selection search to 365 days.
     */
    private long oneDay = 86400000;
    private EditText training_log_weight;
    private ImageView training_log_decrease_weight, training_log_increase_weight;
    private TextView training_log_weight_label, training_log_date, training_log_time, saveBtn, updateBtn, cancelBtn;
    private EditText training_log_comments;

    private Calendar dateTimeCalendar;
    private ListView listView;

    private TextView graph_month_btn, graph_all_btn;
    private LinearLayout graph_view;
    private GraphicalView mChartView;
    private XYMultipleSeriesRenderer mRenderer;
    private XYMultipleSeriesDataset mDataset;
    private ArrayList<GraphData> graphData;
    private GraphCalculation graphCalculation;
    private TimeSeries time_series;
    private XYSeries goalSeries;
    private XYSeries selectedSeries;

    /**
     * Goal line caption, kept in a field so setTitle can put it before the selected point's text
     * in the chart title.
     */
    private String goalText = "";
    /**
     * Id of the entry loaded by updateTrack, written back by saveWeight(1).
     */
    private int updateId;

    /**
     * Unit of the charted values, 0 for kilograms and 1 for pounds, captured by populateGraphData
     * for setTitle.
     */
    private int titleUnit;
    private Settings settings;
    /**
     * Section number (1 track, 2 history, 3 graph) that selects both the layout here and the setup
     * branch in init.
     */
    private int pos;
    private ProgressBar progressBar;

    public BodyWeightFragment() {
    }

    public static BodyWeightFragment newInstance(int sectionNumber) {
        BodyWeightFragment fragment = new BodyWeightFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The section number must be in the arguments, as newInstance puts it; otherwise
        // getArguments returns null here.
        pos = getArguments().getInt(ARG_SECTION_NUMBER);

        switch (pos) {
            case 1:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bodyweight_track, container, false);
                break;
            case 2:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bodyweight_history, container, false);
                break;
            case 3:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bodyweight_graph, container, false);
                break;
            default:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_details, container, false);
                TextView textView = (TextView) rootView.findViewById(R.id.navigation_text);
                textView.setText("" + ARG_SECTION_TITLE[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);
                break;
        }
        // View fields stay null until LoadViews finishes and calls init, so code that touches them
        // must not run before that.
        LoadViews loadViews = new LoadViews();
        loadViews.execute();
        return rootView;
    }

    /**
     * Delays page setup behind a short progress animation; only onPostExecute does real work.
     */
    public class LoadViews extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // setVisibility is called on both views without a null check, so every inflated layout
            // needs views with these ids.
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            container = (LinearLayout) rootView.findViewById(R.id.container);
            progressBar.setVisibility(View.VISIBLE);
            container.setVisibility(View.INVISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // wait requires holding the task's own monitor; three waits of 120 ms give
                // progress values 25, 50 and 75, roughly 360 ms in all unless the thread is
                // interrupted.
                synchronized (this) {
                    int counter = 0;
                    while (counter <= 2) {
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

        /**
         * Runs on the main thread, so the progress bar can be touched here.
         */
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the wait, so views are found and listeners set only
            // once the delay is over.
            init();
            progressBar.setVisibility(View.INVISIBLE);
            container.setVisibility(View.VISIBLE);
        }

    }

    private void init() {
        // Settings are read here and used by every later step, so init must run before any other
        // method that reads settings.
        settings = LoadDatabase.getInstance().getSettings();
        switch (pos) {
            case 1:
                training_log_weight_label = (TextView) rootView.findViewById(R.id.training_log_weight_label);
                saveBtn = (TextView) rootView.findViewById(R.id.save);
                updateBtn = (TextView) rootView.findViewById(R.id.update);
                cancelBtn = (TextView) rootView.findViewById(R.id.cancel);
                training_log_decrease_weight = (ImageView) rootView.findViewById(R.id.training_log_decrease_weight);
                training_log_increase_weight = (ImageView) rootView.findViewById(R.id.training_log_increase_weight);
                training_log_weight = (EditText) rootView.findViewById(R.id.training_log_weight);
                training_log_date = (TextView) rootView.findViewById(R.id.training_log_date);
                training_log_time = (TextView) rootView.findViewById(R.id.training_log_time);
                training_log_comments = (EditText) rootView.findViewById(R.id.training_log_comments);
                setUpEverythingUpToDate();

                training_log_increase_weight.setOnClickListener(this);
                training_log_decrease_weight.setOnClickListener(this);
                saveBtn.setOnClickListener(this);
                updateBtn.setOnClickListener(this);
                cancelBtn.setOnClickListener(this);
                break;
            case 2:
                listView = (ListView) rootView.findViewById(R.id.body_weight_history_lv);
                // With no stored entries the empty text is shown and no adapter is set, leaving
                // the list blank until updateListView runs.
                if (LoadDatabase.getInstance().getBodyWeights().size() == 0) {
                    rootView.findViewById(R.id.bodyweight_history_empty_txt).setVisibility(View.VISIBLE);
                    break;
                }
                rootView.findViewById(R.id.bodyweight_history_empty_txt).setVisibility(View.GONE);
                BodyWeightListAdapter adapter = new BodyWeightListAdapter(getActivity());
                listView.setAdapter(adapter);
                break;

            case 3:
                graph_month_btn = (Button) rootView.findViewById(R.id.graph_month_btn);
                graph_all_btn = (Button) rootView.findViewById(R.id.graph_all_btn);
                graph_view = (LinearLayout) rootView.findViewById(R.id.graph);
                graphCalculation = new GraphCalculation();
                graphData = new ArrayList<>();

                // The all-time range starts selected; populateGraphData picks its data by which
                // button is selected.
                graph_all_btn.setSelected(true);
                graph_all_btn.setOnClickListener(this);
                graph_month_btn.setOnClickListener(this);
                setUpGraph();
                break;
        }

    }

    //Sets up track
    private void setUpEverythingUpToDate() {
        // Prefills the form with the first entry in the cached list, shown with two decimals in
        // the US locale so the separator is a point that Float.parseFloat accepts later.
        if (LoadDatabase.getInstance().getBodyWeights().size() > 0) {
            float weight = LoadDatabase.getInstance().getBodyWeights().get(0).getWeight();
            if (settings.getUnit() == 0) {
                training_log_weight.setText(String.format(Locale.US, "%.2f", weight));
            } else
                training_log_weight.setText("" + String.format(Locale.US, "%.2f", Converter.kilogramToPound(weight)));
        }
        // Resets the form to the current moment, discarding any date or time picked earlier;
        // update and cancel rely on this.
        dateTimeCalendar = Calendar.getInstance();
        setDate();
    }

    //Sets current Date in Track
    private void setDate() {
        // Captured before the listeners are built, so each dialog opens on the value currently
        // shown; every pick calls setDate again, which rebinds the listeners with the new values.
        int minutes = dateTimeCalendar.get(Calendar.MINUTE);
        int hours = dateTimeCalendar.get(Calendar.HOUR_OF_DAY);
        final int day = dateTimeCalendar.get(Calendar.DAY_OF_MONTH);
        final int month = dateTimeCalendar.get(Calendar.MONTH);
        final int year = dateTimeCalendar.get(Calendar.YEAR);
        SimpleDateFormat formatter = new SimpleDateFormat("MMM d");
        // Uses the default locale for the month name, then appends the ordinal suffix, so the
        // second of March shows as "Mar 2nd" in English.
        training_log_date.setText(formatter.format(dateTimeCalendar.getTime()) + getDayOfMonthSuffix(day));
        // ORs the underline flag into the existing paint flags so other flags are kept.
        training_log_date.setPaintFlags(training_log_date.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int iyear, int imonth, int iday) {
                // Only the date fields change; hours and minutes keep their values, then setDate
                // redraws both labels.
                dateTimeCalendar.set(Calendar.YEAR, iyear);
                dateTimeCalendar.set(Calendar.MONTH, imonth);
                dateTimeCalendar.set(Calendar.DAY_OF_MONTH, iday);
                setDate();
            }
        };

        training_log_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), dateSetListener, year, month, day).show();
            }
        });

        // 24-hour time, matching the 24-hour mode requested from TimePickerDialog below.
        formatter = new SimpleDateFormat("HH:mm");
        training_log_time.setText(formatter.format(dateTimeCalendar.getTime()));
        training_log_time.setPaintFlags(training_log_time.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int ihour, int iminutes) {
                dateTimeCalendar.set(Calendar.HOUR_OF_DAY, ihour);
                dateTimeCalendar.set(Calendar.MINUTE, iminutes);
                setDate();
            }
        };

        training_log_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), timeSetListener, hours, minutes, true);
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                // The dialog title shows the time currently chosen.
                timePickerDialog.setTitle(formatter.format(dateTimeCalendar.getTime()));
                timePickerDialog.show();
            }
        });
    }

    /**
     * Returns the English ordinal suffix for a day of month; 11, 12 and 13 are caught first
     * because they take "th" although they end in 1, 2 or 3, so 12 gives "th" while 22 gives "nd"
     * and 23 gives "rd".
     */
    String getDayOfMonthSuffix(final int n) {
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    //Saves weight
    private void saveWeight(int clicked) {
        boolean isSaved = false;
        String error_text = "Body weight details saved";
        // Treats an empty field, a lone decimal point or a value that parses to zero as missing,
        // so no entry is written and the error status is used.
        if (training_log_weight.getText().toString().trim().equals("") || training_log_weight.getText().toString().trim().equals(".") || Float.parseFloat(training_log_weight.getText().toString()) == 0) {
            error_text = "Please enter your body weight";
        } else {
            float weight;
            // Stores kilograms: unit 0 takes the number as typed, any other unit converts the
            // typed pounds first.
            if (settings.getUnit() == 0)
                weight = Float.parseFloat(training_log_weight.getText().toString().trim());
            else
                weight = Converter.poundToKilogram(Float.parseFloat(training_log_weight.getText().toString().trim()));
            // The chosen date and time is stored as epoch milliseconds in text form; updateTrack
            // parses it back with Long.valueOf.
            String time = dateTimeCalendar.getTimeInMillis() + "";
            String comments = training_log_comments.getText().toString().trim();

            // 0 inserts a new entry, 1 overwrites the entry with updateId; any other value writes
            // nothing yet still reports success.
            if (clicked == 0) {
                BodyWeight bodyWeight = new BodyWeight(weight, time, comments);
                UpdateDatabase.getInstance().insertBodyWeight(bodyWeight);
                // The cache is reloaded before the host is notified so other pages read the new
                // data.
                LoadDatabase.getInstance().refreshWholeDatabase();
                callViewPager(-1);
                isSaved = true;
                error_text = "Body weight details saved";
            } else if (clicked == 1) {
                BodyWeight bodyWeight = new BodyWeight(updateId, weight, time, comments);
                UpdateDatabase.getInstance().updateBodyWeight(bodyWeight);
                LoadDatabase.getInstance().refreshWholeDatabase();
                // Returns the form to new-entry mode and reloads it with the latest weight and the
                // current time.
                saveBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                updateBtn.setVisibility(View.GONE);
                setUpEverythingUpToDate();
                callViewPager(-2);
                isSaved = true;
                error_text = "Body weight details updated";
            } else {
                isSaved = true;
            }
        }
        // Status 1 gives the grey success background, 0 the error colour.
        showError(error_text, isSaved ? 1 : 0);
    }

    public void showError(String text, int status) {
        // The message view is looked up in the hosting activity, not in this fragment's layout.
        final TextView error_tv = (TextView) getActivity().findViewById(R.id.error_tv2);
        Log.d("StatusTest11", "error");
        if (status == 1)
            error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_grey));
        else
            error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.exercise_color_17));

        error_tv.setVisibility(View.VISIBLE);
        // The Handler posts to the calling thread, here the main thread. A message shown within
        // two seconds of another is hidden when the earlier timer fires.
        Handler handler = new Handler();
        error_tv.setText(text);
        handler.postDelayed(new Runnable() {
            public void run() {
                error_tv.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    /**
     * Setting up graph
     */
    private void setUpGraph() {
        // A fresh renderer and dataset are built each time; changeGraph instead clears and reuses
        // them.
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        // Any exception from setRenderer is only logged, which can leave the chart partly
        // configured.
        try {
            setRenderer();
        } catch (Exception e) {
            Log.d("StatusTest52", "Exception Raised");
        }
    }

    public void changeGraph() {
        // If no chart was ever drawn (fewer than two points at first setup), the range buttons
        // change their selection but nothing is rebuilt.
        if (mChartView != null) {
            // Posted to graph_view, so the rebuild runs on the main thread after 100 ms.
            graph_view.postDelayed(new Runnable() {
                public void run() {
                    // Clearing both lists before setRenderer adds three series and three renderers
                    // again keeps series i paired with renderer i.
                    mRenderer.removeAllRenderers();
                    mDataset.clear();
                    try {
                        setRenderer();
                    } catch (Exception e) {
                        Log.d("StatusTest52", "Exception Raised");
                        return;
                    }
                    // populateGraphData may already have swapped in a new chart view; this
                    // repaints the one the field now holds.
                    mChartView.repaint();
                }
            }, 100);
        }
    }

    /**
     * Styles the chart and fills its data. Series and renderers are added in matching pairs
     * (actual, goal, selected), and populateGraphData must fill time_series before setUpGoalSeries
     * reads its minimum and maximum x.
     */
    private void setRenderer() throws IllegalStateException {
        mRenderer.setApplyBackgroundColor(true);
        mRenderer.setBackgroundColor(Color.argb(255, 255, 255, 255));
        mRenderer.setAxisTitleTextSize(16);
        mRenderer.setChartTitleTextSize(25);
        mRenderer.setLabelsTextSize(15);
        mRenderer.setLegendTextSize(15);
        mRenderer.setMargins(new int[]{4, 80, 4, 4});
        mRenderer.setZoomButtonsVisible(false);
        mRenderer.setZoomEnabled(false, false);
        mRenderer.setPanEnabled(false, false);
        mRenderer.setShowLegend(false);
        mRenderer.setPointSize(5.0f);
        mRenderer.setAxesColor(Color.DKGRAY);
        mRenderer.setGridColor(Color.argb(50, 0, 0, 153));
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setLabelsColor(Color.BLACK);

        // Overrides the sizes set above: 20, or 40 on screens denser than DENSITY_XHIGH.
        int val = 20;
        if (getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            val = 40;
        }

        mRenderer.setAxisTitleTextSize(val);
        mRenderer.setChartTitleTextSize(val);
        mRenderer.setLabelsTextSize(val);
        mRenderer.setLegendTextSize(val);
        time_series = new TimeSeries("Actual");
        mDataset.addSeries(time_series);
        XYSeriesRenderer actualRenderer = new XYSeriesRenderer();
        // Shades the area below the readings line.
        XYSeriesRenderer.FillOutsideLine fLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fLine.setColor(Color.argb(30, 77, 153, 255));
        actualRenderer.addFillOutsideLine(fLine);
        actualRenderer.setColor(Color.argb(255, 0, 118, 255));
        actualRenderer.setPointStyle(PointStyle.CIRCLE);
        actualRenderer.setPointStrokeWidth(1.0f);
        actualRenderer.setFillPoints(true);
        actualRenderer.setStroke(BasicStroke.SOLID);
        actualRenderer.setLineWidth(1.5f);

        mRenderer.addSeriesRenderer(actualRenderer);
        // Replaces the point size of 5 set earlier.
        mRenderer.setPointSize(7.0f);
        goalSeries = new XYSeries("Goal");
        mDataset.addSeries(goalSeries);

        XYSeriesRenderer goalreg = new XYSeriesRenderer();
        goalreg.setColor(Color.argb(255, 0, 120, 0));
        goalreg.setFillPoints(false);
        goalreg.setAnnotationsColor(Color.BLUE);

        goalreg.setAnnotationsTextSize(val - 4);
        goalreg.setLineWidth(4);
        mRenderer.addSeriesRenderer(goalreg);

        selectedSeries = new XYSeries("Selected");
        mDataset.addSeries(selectedSeries);

        XYSeriesRenderer selectedreg = new XYSeriesRenderer();
        selectedreg.setColor(Color.argb(255, 200, 0, 20));
        selectedreg.setFillPoints(true);
        selectedreg.setPointStyle(PointStyle.CIRCLE);
        selectedreg.setAnnotationsColor(Color.BLUE);

        selectedreg.setAnnotationsTextSize(val - 4);
        selectedreg.setLineWidth(2);
        mRenderer.addSeriesRenderer(selectedreg);
        mRenderer.setXLabelsAngle(-15);

        mRenderer.setShowGrid(true);
        mRenderer.setMarginsColor(Color.argb(255, 255, 255, 255));
        mRenderer.setYLabelsAlign(Paint.Align.CENTER);
        populateGraphData();
        // Reset first so a goal that was removed does not stay in the title.
        goalText = "";
        // The goal line and caption appear only for a goal above zero; the stored goal is in
        // kilograms and is converted for pounds.
        if (LoadDatabase.getInstance().getBodyWeightSettings().getGoalWeight() > 0) {
            setUpGoalSeries();
            if (settings.getUnit() == 0)
                goalText = "Goal : " + String.format("%.2f", LoadDatabase.getInstance().getBodyWeightSettings().getGoalWeight()) + " kgs \n";
            else
                goalText = "Goal : " + String.format("%.2f", Converter.kilogramToPound(LoadDatabase.getInstance().getBodyWeightSettings().getGoalWeight())) + " lbs \n";
        }
        mRenderer.setChartTitle(goalText);
    }

    private void setUpGoalSeries() {
        goalSeries.clear();
        // Spans the readings plus one day on each side, so readings from day 10 to day 20 give a
        // goal line from day 9 to day 21.
        double from = time_series.getMinX() - oneDay;
        double to = time_series.getMaxX() + oneDay;
        float goal_weight;
        // Reads the unit from LoadDatabase again rather than the settings field; unit 1 converts
        // the kilogram goal to pounds.
        if (LoadDatabase.getInstance().getSettings().getUnit() == 1)
            goal_weight = Converter.kilogramToPound(LoadDatabase.getInstance().getBodyWeightSettings().getGoalWeight());
        else {
            goal_weight = LoadDatabase.getInstance().getBodyWeightSettings().getGoalWeight();
        }

        goalSeries.add(from, goal_weight);
        goalSeries.add(to, goal_weight);
    }

    private void populateGraphData() {
        time_series.clear();
        graphData.clear();
        // The month button requests getDataBodyWeight(1) and the all button getDataBodyWeight(0);
        // if neither is selected the cleared list stays empty and the empty message is shown.
        if (graph_month_btn.isSelected())
            graphData = graphCalculation.getDataBodyWeight(1);
        else if (graph_all_btn.isSelected())
            graphData = graphCalculation.getDataBodyWeight(0);

        if (settings.getUnit() == 0)
            titleUnit = 0;
        else
            titleUnit = 1;
        // A chart needs at least two points; with zero or one the graph area shows the empty-graph
        // text instead.
        if (graphData.size() > 1) {
            for (int b = 0; b < graphData.size(); b++) {
                time_series.add(graphData.get(b).getDate(), graphData.get(b).getyValue());
            }
            mRenderer.setRange(graphCalculation.getRange());
            graph_view.removeAllViews();

            // Builds a new chart view for each populate, replacing the old one in graph_view, with
            // x labels formatted as "MMM dd, yy".
            mChartView = ChartFactory.getTimeChartView(getActivity(), mDataset, mRenderer, "MMM dd, yy");
            graph_view.addView(mChartView, 0);
            mChartView.setOnTouchListener(this);
            // Drag listening needs API level 11 (Honeycomb) or later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mChartView.setOnDragListener(this);
            }
        } else {
            graph_view.removeAllViews();
            TextView textView = new TextView(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(14);
            textView.setText(R.string.progress_graph_empty);
            graph_view.addView(textView);
        }
    }

    /**
     * Picks the reading whose x (epoch milliseconds) is closest to the touched position, marks it
     * in the selected series and writes its value and date into the title.
     */
    private void setSelection() {
        double dist;
        // Only readings within 365 days of the touched x can replace the current index; if none is
        // closer, the previous index is kept.
        double mindist = oneDay * 365l;
        for (int b = 0; b < time_series.getItemCount(); b++) {
            // toRealPoint converts the chart view's touch position to chart values; element 0 is
            // the x value in milliseconds.
            dist = Math.abs(time_series.getX(b) - mChartView.toRealPoint(0)[0]);
            if (dist < mindist) {
                mindist = dist;
                index = b;
            }
        }

        // Guards a kept index that is out of range, for example index 5 from the all-time view
        // after switching to a month holding three readings.
        if (index < time_series.getItemCount()) {
            selectCurrentPoint();
            setTitle();
        }
        mChartView.repaint();
    }

    private void selectCurrentPoint() {
        selectedSeries.clear();
        // The selected series holds one point, drawn in red on top of the readings line.
        selectedSeries.add(time_series.getX(index), time_series.getY(index));
    }

    private void setTitle() {
        Date date = new Date();
        // Chart x values are epoch milliseconds, so the cast restores the reading's date.
        date.setTime((long) time_series.getX(index));

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

        // Formats with the default locale, unlike the form, which uses the US locale.
        String val = String.format("%.2f", time_series.getY(index));

        String unit = "";
        switch (titleUnit) {
            case 0:
                unit = " kgs";
                break;
            case 1:
                unit = " lbs";
                break;
        }

        Log.d("StatusTest1", "" + titleUnit);
        // Two lines, for example "72.50 kgs" above the date as dd MMM yyyy, placed after any goal
        // caption.
        String title = val + unit + "\n" + sdf.format(date);
        mRenderer.setChartTitle(goalText + title);
    }

    /**
     * Does nothing when the host activity does not implement ViewPagerListener; the meaning of -1
     * and -2 is defined by its updateViewPager.
     */
    private void callViewPager(int type) {
        if (getActivity() instanceof ViewPagerListener) {
            ((ViewPagerListener) getActivity()).updateViewPager(type);
        }
    }

    /**
     * Rebuilds the adapter so it reads the current cache; listView is only set by init for the
     * history page.
     */
    public void updateListView() {
        BodyWeightListAdapter adapter = new BodyWeightListAdapter(getActivity());
        listView.setAdapter(adapter);
        if (LoadDatabase.getInstance().getBodyWeights().size() == 0)
            rootView.findViewById(R.id.bodyweight_history_empty_txt).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.bodyweight_history_empty_txt).setVisibility(View.GONE);
    }

    //Loads the body weight entry with the given id into track for updating
    public void updateTrack(int bodyWeightId) {
        ArrayList<BodyWeight> bodyArray = LoadDatabase.getInstance().getBodyWeights();
        BodyWeight bodyWeight = null;
        // Linear search that stops at the first entry with a matching id; with no match the form
        // is left unchanged.
        for (int body = 0; body < bodyArray.size(); body++) {
            Log.d("StatusTest12", bodyArray.get(body).getId() + "   " + bodyWeightId);
            if (bodyWeightId == bodyArray.get(body).getId()) {
                bodyWeight = bodyArray.get(body);
                break;
            }
        }

        if (bodyWeight != null) {
            updateId = bodyWeight.getId();
            // Shows the float's default text, for example "72.5", rather than the two-decimal
            // format the form uses elsewhere.
            if (settings.getUnit() == 0)
                training_log_weight.setText("" + bodyWeight.getWeight());
            else
                training_log_weight.setText("" + Converter.kilogramToPound(bodyWeight.getWeight()));

            dateTimeCalendar.setTimeInMillis(Long.valueOf(bodyWeight.getTime()));
            setDate();

            training_log_comments.setText(bodyWeight.getComments());
            // Switches to update mode: save is hidden until update or cancel restores it.
            saveBtn.setVisibility(View.GONE);
            updateBtn.setVisibility(View.VISIBLE);
            cancelBtn.setVisibility(View.VISIBLE);
            Log.d("StatusTest12", bodyWeight.getId() + "");
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Each time a drag enters the chart view the nearest reading is selected again.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            setSelection();
            Log.d("Drag Status : ", "Started");
        }
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            Log.d("Drag Status : ", "Stoped");
        }
        // Returning true keeps this listener receiving the drag's later events.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Each press starts a drag so drag events drive selection; returning false lets the chart
        // still handle the touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder();
                mChartView.startDrag(null, shadowBuilder, null, 0);
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // One listener serves the graph range buttons and the track form controls, dispatching on
        // view id.
        switch (view.getId()) {
            case R.id.graph_month_btn:
                // The two range buttons are kept mutually exclusive because populateGraphData
                // reads which one is selected.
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
                // The increment is added to the number shown, whatever the unit. An empty field, or
                // a lone decimal point, starts from 0, so with an increment of 0.5 it becomes "0.50".
                float weight = 0;
                String getWeight = training_log_weight.getText().toString();
                if (!getWeight.equals("") && !getWeight.equals("."))
                    weight = Float.parseFloat(getWeight) + LoadDatabase.getInstance().getBodyWeightSettings().getWeightIncrement();
                else {
                    weight = weight + LoadDatabase.getInstance().getBodyWeightSettings().getWeightIncrement();
                }

                // Two decimals in the US locale keep a point as separator, so the text parses
                // again on the next tap or save.
                training_log_weight.setText(String.format(Locale.US, "%.2f", weight));

                break;

            case R.id.training_log_decrease_weight:
                // With 0.30 shown and an increment of 0.5 the result is -0.2, which the clamp
                // below turns into 0.
                float weights = 0;
                if (!training_log_weight.getText().toString().equals("") && !training_log_weight.getText().toString().equals("."))
                    weights = Float.parseFloat(training_log_weight.getText().toString()) - LoadDatabase.getInstance().getBodyWeightSettings().getWeightIncrement();

                // Decreasing stops at 0. An empty field, or a lone decimal point, becomes "0.00",
                // which saveWeight then rejects as missing.
                if (weights < 0)
                    weights = 0;

                training_log_weight.setText(String.format(Locale.US, "%.2f", weights));
                break;

            case R.id.save:
                saveWeight(0);
                break;

            case R.id.update:
                saveWeight(1);
                break;

            case R.id.cancel:
                // Cancel discards the edit and returns to new-entry mode through the same steps
                // that follow a successful update.
                saveBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                updateBtn.setVisibility(View.GONE);
                setUpEverythingUpToDate();
                callViewPager(-2);
                break;
        }
    }
}
