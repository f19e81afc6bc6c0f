/*
 * Shows one of three body-fat screens, chosen by the section number stored in the arguments: an
 * entry form (1), a history list (2) or a progress graph (3). onCreateView inflates the layout for
 * that section and starts LoadViews, which shows a progress bar for a short delay and then runs
 * init on the UI thread; init finds views and wires listeners for the current section only, so
 * fields that belong to the other sections stay null. The form edits one shared Calendar through
 * date and time pickers, writes through UpdateDatabase, reloads LoadDatabase and tells the host
 * activity through ViewPagerListener. The graph builds an achartengine time chart with actual,
 * goal and selected series, and touching it starts a drag whose events pick the nearest point and
 * put its value in the chart title.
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

import com.apps.GymWorkoutTrackerAndLog.Adapter.BodyFatListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.GraphCalculation;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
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

public class BodyFatFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnDragListener {

    /**
     * The section number goes into the fragment arguments rather than a field, so onCreateView can
     * read it back even when the system recreates the fragment.
     */
    public static BodyFatFragment newInstance(int sectionNumber) {
        BodyFatFragment fragment = new BodyFatFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    private static final String ARG_SECTION_NUMBER = "section_number";
    private LinearLayout container;
    private ProgressBar progressBar;
    private TextView saveBtn, updateBtn, cancelBtn;
    private TextView training_log_fat_label;
    private View rootView;
    private ImageView training_log_decrease_fat, training_log_increase_fat;
    private EditText training_log_fat, training_log_comments;
    private TextView training_log_date, training_log_time;
    private Settings settings;
    private LayoutInflater layoutInflater;
    private TextView graph_month_btn,
            graph_all_btn;
    /**
     * Milliseconds in one day, 86,400,000; it still fits in an int before being widened to long,
     * and it pads the goal line and bounds the point search.
     */
    private long oneDay = 1000 * 60 * 60 * 24;
    private LinearLayout
            graph_view;
    private GraphCalculation graphCalculation;
    private ArrayList<GraphData>
            graphData;
    private ListView listView;
    /**
     * Id of the entry that updateTrack loaded into the form; saveFat(1) writes the edited values
     * back under this id.
     */
    private int updateId;
    private int pos;
    /**
     * One calendar shared by the date picker, the time picker and saveFat, so the stored time is
     * whatever the user last picked, or the current time after a reset.
     */
    private Calendar dateTimeCalendar;
    private GraphicalView mChartView;
    private XYMultipleSeriesRenderer mRenderer;
    private XYMultipleSeriesDataset mDataset;
    private XYSeries selectedSeries, goalSeries;
    private TimeSeries time_series;
    /**
     * index is the position in time_series of the point currently shown as selected; it starts at
     * 0 and keeps its last value when no point is close enough.
     */
    private int index, titleUnit;
    private static final String[] ARG_SECTION_TITLE = {"TRACK", "HISTORY", "GRAPH"};
    /**
     * Goal line of the chart title, kept so setTitle can put the selected point's value after it.
     */
    private String goalText = "";
    public BodyFatFragment() {
    }

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments that newInstance sets; getArguments would return null for a
        // fragment built without them.
        pos = getArguments().getInt(ARG_SECTION_NUMBER);


        switch (pos) {
            case 1:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bodyfat_track, container, false);

                break;
            case 2:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bodyfat_history, container, false);

                break;

            case 3:
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bodyfat_graph, container, false);

                break;

            default:
                // Any other section number gets a generic layout whose label is taken from
                // ARG_SECTION_TITLE at the section number minus one.
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_details, container, false);
                ((TextView) rootView.findViewById(R.id.navigation_text)).setText("" + ARG_SECTION_TITLE[this.getArguments().getInt(ARG_SECTION_NUMBER) - 1]);
                break;
        }


        // Views are only looked up after the delay in LoadViews, so every layout above must
        // contain views with the ids progressBar and container.
        new LoadViews().execute();
        return rootView;
    }

    /**
     * Shows the progress bar and hides the content while it runs, then calls init and swaps the
     * two back; it loads no data itself.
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
        protected Void doInBackground(Void... arg0) {
            try {
                // wait needs the monitor of this task, which is why the loop holds it; the loop
                // runs for counter 0, 1 and 2, so it waits about 360 ms and publishes 25, 50 and
                // 75.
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

        protected void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
        }

        /**
         * Runs on the UI thread, so init can safely touch views and listeners here.
         */
        protected void onPostExecute(Void result) {
            init();
            progressBar.setVisibility(View.INVISIBLE);
            container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Settings are read for every section, but each case below binds only the views of its own
     * layout.
     */
    private void init() {
        settings = LoadDatabase.getInstance().getSettings();
        switch (pos) {
            case 1:
                training_log_fat_label = (TextView) rootView.findViewById(R.id.training_log_fat_label);
                saveBtn = (TextView) rootView.findViewById(R.id.save);
                updateBtn = (TextView) rootView.findViewById(R.id.update);
                cancelBtn = (TextView) rootView.findViewById(R.id.cancel);
                training_log_decrease_fat = (ImageView) rootView.findViewById(R.id.training_log_decrease_fat);
                training_log_increase_fat = (ImageView) rootView.findViewById(R.id.training_log_increase_fat);
                training_log_fat = (EditText) rootView.findViewById(R.id.training_log_fat);
                training_log_date = (TextView) rootView.findViewById(R.id.training_log_date);
                training_log_time = (TextView) rootView.findViewById(R.id.training_log_time);
                training_log_comments = (EditText) rootView.findViewById(R.id.training_log_comments);
                setUpEverythingUpToDate();

                training_log_increase_fat.setOnClickListener(this);
                training_log_decrease_fat.setOnClickListener(this);
                saveBtn.setOnClickListener(this);
                updateBtn.setOnClickListener(this);
                cancelBtn.setOnClickListener(this);

                break;

            case 2:
                // listView is set before the empty check, so updateListView can later fill it even
                // when the list was empty at this point.
                listView = (ListView) rootView.findViewById(R.id.body_fat_history_lv);
                if (LoadDatabase.getInstance().getBodyFats().size() == 0) {
                    rootView.findViewById(R.id.bodyfat_history_empty_txt).setVisibility(View.VISIBLE);
                    return;
                }
                rootView.findViewById(R.id.bodyfat_history_empty_txt).setVisibility(View.GONE);
                BodyFatListAdapter adapter = new BodyFatListAdapter(getActivity());
                listView.setAdapter(adapter);
                break;
            case 3:
                graph_month_btn = (Button) rootView.findViewById(R.id.graph_month_btn);
                graph_all_btn = (Button) rootView.findViewById(R.id.graph_all_btn);
                graph_view = (LinearLayout) rootView.findViewById(R.id.graph);

                graphCalculation = new GraphCalculation();
                graphData = new ArrayList<>();


                // Starts in the all-data mode; populateGraphData reads these selected flags to
                // pick which data set to load.
                graph_all_btn.setSelected(true);

                graph_all_btn.setOnClickListener(this);
                graph_month_btn.setOnClickListener(this);
                setUpGraph();

                break;
        }
    }

    /**
     * Prefills the fat field from the first entry in the loaded list and resets the date and time
     * to now; Locale.US keeps a '.' decimal point so Float.parseFloat can read the text back.
     */
    private void setUpEverythingUpToDate() {
        if (LoadDatabase.getInstance().getBodyFats().size() > 0) {
            float bodyFat = LoadDatabase.getInstance().getBodyFats().
                    get(0).getFat();
            training_log_fat.setText(String.format(Locale.US, "%.2f", bodyFat));
        }
        dateTimeCalendar = Calendar.getInstance();
        setDate();
    }

    /**
     * Loads the entry with this id into the form and switches the Save button for Update and
     * Cancel; it uses the form fields, so it works only on a section 1 fragment after init has
     * run. An id with no match changes nothing.
     */
    public void updateTrack(int id) {
        ArrayList<BodyFat> fats = LoadDatabase.getInstance().getBodyFats();
        BodyFat bodyFat = null;
        for (int i = 0; i < fats.size(); i++) {
            Log.d("StatusTest12", fats.get(i).getId() + "   " + id);
            if (id == fats.get(i).getId()) {
                bodyFat = fats.get(i);
                break;
            }
        }
        if (bodyFat != null) {
            updateId = bodyFat.getId();

            training_log_fat.setText(bodyFat.getFat() + "");
                // The time is stored as a string of epoch milliseconds, as saveFat writes it, so
                // it parses straight back into the calendar.
                dateTimeCalendar.setTimeInMillis(Long.
                        valueOf(bodyFat.getTime()));

                setDate();
                training_log_comments.
                        setText(bodyFat.getComments());

                saveBtn.setVisibility(View.GONE);
                updateBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
                Log.d("StatusTest12", bodyFat.getId() + "");
        }
    }

    /**
     * Shows the calendar's date and time and re-registers both click listeners on each call; the
     * listeners capture the current year, month, day, hour and minute, so the pickers always open
     * at the latest value, which is why both picker callbacks call this method again.
     */
    private void setDate() {
        final int minute = dateTimeCalendar.
                get(Calendar.MINUTE);
        final int hour = dateTimeCalendar.
                get(Calendar.HOUR_OF_DAY);
        final int day = dateTimeCalendar.
                get(Calendar.DATE);
        final int month = dateTimeCalendar.
                get(Calendar.MONTH);
        final int year = dateTimeCalendar.
                get(Calendar.YEAR);

        // For example March 3 shows as "Mar 3rd"; the suffix comes from getDayOfMonthSuffix.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
        training_log_date.setText(dateFormat.
                format(dateTimeCalendar.getTime()) + getDayOfMonthSuffix(day));

        // ORing the underline flag into the existing flags keeps it idempotent when this method
        // runs again after each pick.
        training_log_date.setPaintFlags(training_log_date.
                getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year_date, int month,
                                  int day_of_month) {
                dateTimeCalendar.set(Calendar.YEAR, year_date);
                dateTimeCalendar.set(Calendar.MONTH, month);
                dateTimeCalendar.set(Calendar.DAY_OF_MONTH, day_of_month);
                setDate();
            }

        };
        training_log_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), date, year, month, day).show();
            }
        });

        dateFormat = new SimpleDateFormat("HH:mm");
        training_log_time.setText(dateFormat.format(dateTimeCalendar.getTime()));

        training_log_time.setPaintFlags(training_log_time.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final TimePickerDialog.OnTimeSetListener time = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour_of_day, int minute) {
                dateTimeCalendar.set(Calendar.HOUR_OF_DAY, hour_of_day);
                dateTimeCalendar.set(Calendar.MINUTE, minute);
                setDate();
            }

        };

        training_log_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument selects the 24-hour clock, matching the HH:mm text shown in
                // the field.
                TimePickerDialog dialog = new TimePickerDialog(getActivity(), time, hour, minute, true);
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                dialog.setTitle(dateFormat.format(dateTimeCalendar.getTime()));
                dialog.show();
            }
        });
    }

    /**
     * Gives the English ordinal suffix: 11, 12 and 13 take "th", others follow the last digit, so
     * 1 gives "st", 22 gives "nd", 23 gives "rd" and 30 gives "th".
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

    /**
     * Type 0 inserts, 1 updates the entry at updateId, and any other type only shows a message. An
     * empty field, a lone decimal point or one that parses to zero is refused with result 0.
     */
    private void saveFat(int type) {
        String status = "";
        int result = 0;
        // The field is read untrimmed here but trimmed for the value below.
        if (training_log_fat.getText().toString().trim().equals("") || training_log_fat.getText().toString().trim().equals(".") ||
                Float.parseFloat(training_log_fat.getText().toString()) == 0) {
            status = "Please enter your body fat";
        }
        else {
            float fat = Float.parseFloat(training_log_fat.getText().toString().trim());

            result = 1;
            if (type == 0) {
                // The calendar time is stored as an epoch-millisecond string, the form updateTrack
                // later parses back.
                String time = dateTimeCalendar.getTimeInMillis() + "";
                String comments = training_log_comments.
                        getText().toString().trim();
                BodyFat bodyFat = new BodyFat(fat, time, comments);
                UpdateDatabase.getInstance().insertBodyFat(bodyFat);
                // The in-memory copy is reloaded before the activity is told, so other pages that
                // rebuild on code -1 see the new entry.
                LoadDatabase.getInstance().refreshWholeDatabase();
                callViewPager(-1);
                status = "Body fat details saved";
            } else if (type == 1) {
                // Uses updateId from updateTrack; the form then goes back to Save mode and is
                // reset to the first entry and the current time before the pages are told with
                // code -2.
                BodyFat bodyFat = new BodyFat(updateId, fat,
                        dateTimeCalendar.getTimeInMillis() + "", training_log_comments.getText().toString().trim());
                UpdateDatabase.getInstance().updateBodyFat(bodyFat);
                LoadDatabase.getInstance().refreshWholeDatabase();
                saveBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                updateBtn.setVisibility(View.GONE);
                setUpEverythingUpToDate();
                callViewPager(-2);
                status = "Body fat details updated";
            } else {
                status = "Body fat details saved";
            }
        }
        showError(status, result);
    }

    /**
     * The message view is looked up in the host activity, not in this fragment's layout; a result
     * of 1 gets the dark grey background and any other value the other colour. The Handler posts
     * to the thread it is created on, and after 2000 ms the view is hidden again.
     */
    public void showError(String status, int sucsess) {
        final TextView error_tv = (TextView) getActivity().findViewById(R.id.error_tv2);
        Log.d("StatusTest11", "error");
        if (sucsess == 1)
            error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.dark_grey));
        else
            error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.exercise_color_17));

        error_tv.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        error_tv.setText(status);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                error_tv.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }


    /**
     * Creates a fresh renderer and dataset, then fills them; an exception from setRenderer is only
     * logged, leaving the graph area as it was.
     */
    private void setUpGraph() {
        mRenderer = new XYMultipleSeriesRenderer();
        mDataset = new XYMultipleSeriesDataset();
        try {
            setRenderer();
        } catch (Exception e) {
            Log.d("StatusTest52", "Exception Raised");
        }
    }

    /**
     * Rebuilds the same renderer and dataset in place, clearing old series renderers and series
     * first; it does nothing until a chart view has been created once.
     */
    public void changeGraph() {
        if (mChartView != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mRenderer.removeAllRenderers();
                    mDataset.clear();
                    try {
                        setRenderer();
                    } catch (Exception e) {
                        Log.d("StatusTest52", "Exception Raised");
                        return;
                    }
                    mChartView.repaint();
                }
            };
            // Runs after 100 ms, not immediately; posted on the graph area, which stays attached when
            // the chart view is replaced by the empty text.
            graph_view.postDelayed(runnable, 100);
        }
    }

    /**
     * The series renderers are added in the same order as the series, actual, goal and selected,
     * and achartengine matches them by position, so the two orders must stay aligned.
     */
    private void setRenderer() throws java.lang.IllegalStateException {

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
        mRenderer.setPointSize(5f);
        mRenderer.setAxesColor(Color.DKGRAY);
        mRenderer.setGridColor(Color.argb(50, 0, 0, 153));
        mRenderer.setXLabelsColor(Color.BLACK);
        mRenderer.setYLabelsColor(0, Color.BLACK);
        mRenderer.setLabelsColor(Color.BLACK);
        // The text sizes set above are overridden here: 20 by default and 40 on screens denser
        // than xhigh.
        int labelsTextSize = 20;
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        if (densityDpi > DisplayMetrics.DENSITY_XHIGH) {
            labelsTextSize = 40;
        }

        mRenderer.setAxisTitleTextSize(labelsTextSize);
        mRenderer.setChartTitleTextSize(labelsTextSize);
        mRenderer.setLabelsTextSize(labelsTextSize);
        mRenderer.setLegendTextSize(labelsTextSize);

        //Actual Series
        time_series = new TimeSeries("Actual");
        // The actual series is a TimeSeries, so its x values are epoch milliseconds, the unit
        // oneDay and the title date both rely on.
        mDataset.addSeries(time_series);
        XYSeriesRenderer time_renderer = new XYSeriesRenderer();
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fill.setColor(Color.argb(30, 77, 153, 255));
        time_renderer.addFillOutsideLine(fill);


        time_renderer.setColor(Color.argb(255, 0, 118, 255));
        time_renderer.setPointStyle(PointStyle.CIRCLE);
        time_renderer.setPointStrokeWidth(1f);
        time_renderer.setFillPoints(true);

        time_renderer.setStroke(BasicStroke.SOLID);
        time_renderer.setLineWidth(1.5f);

        mRenderer.addSeriesRenderer(time_renderer);

        // Replaces the point size of 5 set earlier; only this value takes effect.
        mRenderer.setPointSize(7f);

        // Goal Series
        goalSeries = new XYSeries("Goal");
        mDataset.addSeries(goalSeries);
        XYSeriesRenderer goal_renderer = new XYSeriesRenderer();
        goal_renderer.setColor(Color.argb(255, 0, 120, 00));
        goal_renderer.setFillPoints(false);
        goal_renderer.setAnnotationsColor(Color.BLUE);
        goal_renderer.setAnnotationsTextSize(labelsTextSize - 4);
        goal_renderer.setLineWidth(4f);
        mRenderer.addSeriesRenderer(goal_renderer);

        // Selection Series
        selectedSeries = new XYSeries("Selected");
        mDataset.addSeries(selectedSeries);
        XYSeriesRenderer selected_renderer = new XYSeriesRenderer();
        selected_renderer.setColor(Color.argb(255, 200, 0, 20));
        selected_renderer.setFillPoints(true);
        selected_renderer.setPointStyle(PointStyle.CIRCLE);

        selected_renderer.setAnnotationsColor(Color.BLUE);
        selected_renderer.setAnnotationsTextSize(labelsTextSize - 4);
        selected_renderer.setLineWidth(2f);
        mRenderer.addSeriesRenderer(selected_renderer);

        mRenderer.setXLabelsAngle(-15);
        mRenderer.setShowGrid(true);
        mRenderer.setMarginsColor(Color.argb(255, 255, 255, 255));
        mRenderer.setYLabelsAlign(Paint.Align.CENTER);


        // Must run before setUpGoalSeries, which reads the minimum and maximum x of the data just
        // loaded into time_series.
        populateGraphData();
        goalText = "";
        if (LoadDatabase.getInstance().getBodyFatSettings().getGoalFat() > 0) {
            setUpGoalSeries();
            // The trailing newline puts the selected point's text from setTitle on its own line
            // below the goal.
            goalText = "Goal : " + String.format("%.2f", LoadDatabase.getInstance().
                    getBodyFatSettings().getGoalFat()) +" % \n";
        }
        mRenderer.setChartTitle(goalText);
    }

    /**
     * Draws the goal as a flat line at the goal height from one day before the first point to one
     * day after the last, so it reaches past both ends of the data.
     */
    private void setUpGoalSeries() {
        goalSeries.clear();
        goalSeries.add(time_series.getMinX() - oneDay,
                LoadDatabase.getInstance().getBodyFatSettings().getGoalFat());
        goalSeries.add(time_series.getMaxX() + oneDay,
                LoadDatabase.getInstance().getBodyFatSettings().getGoalFat());

    }

    /**
     * Loads the month data set (1) or the whole data set (0) depending on the selected button;
     * with neither selected the list stays cleared and the empty text is shown.
     */
    private void populateGraphData() {
        time_series.clear();
        graphData.clear();
        if (graph_month_btn.isSelected()) {

            graphData = graphCalculation.getDataBodyFat(1);
        } else if (graph_all_btn.isSelected()) {

            graphData = graphCalculation.getDataBodyFat(0);
        }
        titleUnit = 0;
        // At least two points are needed to draw the chart; with zero or one the area shows the
        // empty-graph text instead.
        if (graphData.size() > 1) {
            for (int i = 0; i < graphData.size(); i++) {
                time_series.add(graphData.get(i).getDate(), graphData.get(i).getyValue());
            }
            // The range comes from the same GraphCalculation object, read after the data call
            // above.
            mRenderer.setRange(graphCalculation.getRange());
            // Any earlier chart or empty text is removed first, so the area holds a single view.
            graph_view.removeAllViews();
            mChartView = ChartFactory.getTimeChartView(getActivity(), mDataset, mRenderer, "MMM dd, yy");
            graph_view.addView(mChartView, 0);
            mChartView.setOnTouchListener(this);
            // Drag listeners exist only from API 11, so on older devices touching the chart never
            // reaches onDrag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mChartView.setOnDragListener(this);
            }
        } else {
            graph_view.removeAllViews();
            TextView text = new TextView(getActivity());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            text.setLayoutParams(layoutParams);

            text.setTextSize(14);
            text.setText(R.string.progress_graph_empty);

            graph_view.addView(text);
        }
    }

    /**
     * Finds the point whose x is closest to the chart's real x for scale 0; only points within 365
     * days count, and if none is that close index keeps its previous value.
     */
    private void setSelection() {
        double closest = 365 * oneDay;
        for (int i = 0; i < time_series.getItemCount(); i++) {
            double distance = Math.abs(time_series.getX(i) - mChartView.toRealPoint(0)[0]);
            if (distance < closest) {
                index = i;
                closest = distance;
            }
        }
        // Guards against an index left from a larger earlier series before reading a point at it.
        if (index < time_series.getItemCount()) {
            selectCurrentPoint();
            setTitle();
        }

        mChartView.repaint();
    }

    /**
     * The selected series always holds just this one point, drawn over the actual line in its own
     * colour.
     */
    private void selectCurrentPoint() {
        selectedSeries.clear();
        selectedSeries.add(time_series.getX(index), time_series.getY(index));
    }

    /**
     * The title shows the value with two decimals and a percent sign, then the date, for example
     * "18.50 %" above "03 Mar 2024", placed after goalText.
     */
    private void setTitle() {
        Date dateX = new Date();
        dateX.setTime((long) time_series.getX(index));
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        String yValue = String.format("%.2f", time_series.getY(index));
        Log.d("StatusTest1", titleUnit + "");
        String title = yValue + " %\n" + dateFormat.format(dateX);
        mRenderer.setChartTitle(goalText + title);
    }

    /**
     * Codes passed here are -1 after a new entry and -2 after an update or cancel; nothing happens
     * if the host activity does not implement ViewPagerListener.
     */
    private void callViewPager(int type) {
        if (getActivity() instanceof ViewPagerListener) {
            ((ViewPagerListener) getActivity()).updateViewPager(type);
        }
    }
    /**
     * Builds a new adapter on each call and toggles the empty text; listView is only set by
     * section 2 init, so this must run on the history fragment.
     */
    public void updateListView() {
        BodyFatListAdapter adapter = new BodyFatListAdapter(getActivity());
        listView.setAdapter(adapter);
        if (LoadDatabase.getInstance().getBodyFats().size() == 0) {
            rootView.findViewById(R.id.bodyfat_history_empty_txt).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.bodyfat_history_empty_txt).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        // A drag entering the chart triggers point selection; it is started from onTouch on
        // ACTION_DOWN.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            setSelection();
            Log.d("Drag Status : ", "Started");
        }
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED) {
            Log.d("Drag Status : ", "Stoped");
        }
        // Returning true, including for ACTION_DRAG_STARTED, keeps the view receiving the rest of
        // the drag's events.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                View.DragShadowBuilder shadowBuilder = new MyDragShadowBuilder();
                // Starts a drag with no clip data and a custom shadow so the chart gets drag
                // events that drive the selection.
                mChartView.startDrag(null, shadowBuilder, null, 0);
            }
        }
        // Returning false leaves the touch unconsumed, so the chart's own touch handling still
        // runs.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.graph_month_btn:
                // The two range buttons are kept mutually exclusive, since populateGraphData
                // checks the month button first.
                graph_month_btn.setSelected(true);
                graph_all_btn.setSelected(false);

                changeGraph();
                break;

            case R.id.graph_all_btn:
                graph_all_btn.setSelected(true);
                graph_month_btn.setSelected(false);

                changeGraph();
                break;
            case R.id.cancel:
                // Cancel leaves update mode without saving: it brings back Save, resets the form
                // to the first entry and the current time, and notifies the pages with code -2.
                saveBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.GONE);
                updateBtn.setVisibility(View.GONE);
                setUpEverythingUpToDate();
                callViewPager(-2);
                break;
                case R.id.training_log_decrease_fat:
                float existingFat = 0;
                // an empty field, or a lone decimal point, stays at zero instead of going below it
                if (!training_log_fat.getText().toString().equals("") && !training_log_fat.getText().toString().equals("."))
                    existingFat = Float.parseFloat(training_log_fat.getText().toString())
                            - LoadDatabase.getInstance().getBodyFatSettings().
                            getFatIncrement();

                // A result below zero is clamped, so 0.30 with an increment of 0.5 gives -0.20 and
                // the field shows "0.00".
                if (existingFat < 0)
                    existingFat = 0;
                training_log_fat.setText(String.format(Locale.US, "%.2f", existingFat));
                break;
            // An empty field, or a lone decimal point, counts as zero, so an increment of 0.5 gives
            // "0.50". There is no upper bound.
            case R.id.training_log_increase_fat:
                float existingFatValue = 0;
                if (!training_log_fat.getText().toString().equals("") && !training_log_fat.getText().toString().equals("."))
                    existingFatValue = Float.parseFloat(training_log_fat.getText().toString());

                existingFatValue = existingFatValue + LoadDatabase.getInstance().getBodyFatSettings().
                        getFatIncrement();
                training_log_fat.setText(String.format(Locale.US, "%.2f", existingFatValue));
                break;
            case R.id.save:
                // Save always inserts a new entry, while Update, shown only after updateTrack,
                // rewrites the entry at updateId.
                saveFat(0);
                break;
            case R.id.update:
                saveFat(1);

                break;
        }
    }
}
