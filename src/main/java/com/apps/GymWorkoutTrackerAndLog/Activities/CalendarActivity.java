/*
 * Shows logged workouts in one of two views. The first is a month calendar with markers on logged
 * days and a panel listing the entries for the selected day. The second is a list of exercises
 * grouped by date. CALENDAR_LIST records which view is active. The menu switches views by running
 * LoadViews, which animates a progress bar, hides the current layout, flips the flag, then
 * rebuilds the views through setUpListViews. The selected day is kept in the shared
 * AppContent.currentCalendar, and counter tracks how far the calendar has been scrolled from the
 * current month so the today action can scroll back.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Adapter.DailyExerciseListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Adapter.WorkoutListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppCalculation;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.SelectedItemListener;
import com.apps.GymWorkoutTrackerAndLog.Object.DailyExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Other.EventDecorator;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class CalendarActivity extends AppCompatActivity implements SelectedItemListener {
    /**
     * Stays null until onCreateOptionsMenu runs. In that case setUpListViews skips the menu item
     * toggles, and onCreateOptionsMenu applies the calendar-mode state itself.
     */
    private Menu menu = null;
    private LinearLayout calendar_layout_1, calendar_layout_2;
    private ProgressBar progressBar;
    /**
     * Shown month minus current month, in months. For example, showing March while it is May of
     * the same year gives (0 * 12) + (2 - 4) = -2.
     */
    private int counter;
    /**
     * True while the calendar view is active. Only LoadViews.setVisibility(0) flips it.
     */
    private boolean CALENDAR_LIST = true;
    private MaterialCalendarView calendarView;
    private AdView mAdView;
    /**
     * One list reused across refreshes: setUpListData clears and refills it before each use.
     */
    private ArrayList<DailyExerciseItem> list_item;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        if (!SessionManager.getInstance().getSubscription()) {
            addBanner();
        }

        init();
    }

    private void addBanner() {
        AdView mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


    private void init() {
        progressBar = findViewById(R.id.progressBar);
        calendar_layout_1 = findViewById(R.id.calendar_layout_1);
        calendar_layout_2 = findViewById(R.id.calendar_layout_2);

        setUpToolBar();

        setUpListViews();
    }

    /**
     * Menu item 0 is visible only in list mode, and items 1 to 3 only in calendar mode.
     */
    private void setUpListViews() {
        if (CALENDAR_LIST) {
            if (menu != null) {
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(true);
                menu.getItem(2).setVisible(true);
                menu.getItem(3).setVisible(true);
            }
            setUpCalendarList();
        } else {
            if (menu != null) {
                menu.getItem(0).setVisible(true);
                menu.getItem(1).setVisible(false);
                menu.getItem(2).setVisible(false);
                menu.getItem(3).setVisible(false);
            }
            setUpWorkoutList();
        }
    }

    private void setUpCalendarList() {
        calendarView = findViewById(R.id.circularListView);
        ArrayList<CalendarDay> dates = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        // Each log adds one marker date, so a day with several logs is added more than once.
        for (int i = 0; i < LoadDatabase.getInstance().getLogs().size(); i++) {
            date.setDate(LoadDatabase.getInstance().getLogs().get(i).getDate());
            calendar.setTimeInMillis(date.getTimestamp());
            // CalendarDay.from reads year, month and day at call time, so reusing one Calendar and
            // one Date across iterations leaves earlier entries unchanged.
            dates.add(CalendarDay.from(calendar));
        }

        EventDecorator event = new EventDecorator(this, dates, 0);
        calendarView.addDecorator(event);
        // Restores the day stored in shared state, which can persist across visits to this screen.
        calendarView.setSelectedDate(AppContent.currentCalendar);

        // Fills the panel for the restored day before any tap; the listener below handles later
        // selections.
        setUpWorkoutPanel();

        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView calendarView, CalendarDay date, boolean b) {
                // The day is stored before the panel refresh, so the shared state already holds
                // the new date when the panel is rebuilt.
                AppContent.currentCalendar = date.getCalendar();
                setUpWorkoutPanel();
            }
        });

        // Fixed reference point: the current month, taken when the calendar is set up. Only its
        // year and month are used by the listener below.
        final Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Recomputes counter on every month change, measured from cal and not from the previous
        // month.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView materialCalendarView, CalendarDay date) {
                // Offset in months between the shown month and the current month
                counter = (date.getYear() - cal.get(Calendar.YEAR)) * 12
                        + (date.getMonth() - cal.get(Calendar.MONTH));
            }
        });
    }

    private void setUpWorkoutPanel() {
        View layout = findViewById(R.id.checked_layout);
        TextView textView = layout.findViewById(R.id.hasNoListData);
        ListView listView = layout.findViewById(R.id.list_dialog_one);
        // Must run before the size check because it refills list_item.
        setUpListData();
        if (list_item.size() > 0) {
            textView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            DailyExerciseListAdapter listViewAdapter = new DailyExerciseListAdapter(this, list_item);
            listView.setAdapter(listViewAdapter);
        } else {
            listView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.app_toolbar_calendar);
        toolbar.setTitle(R.string.calendar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_calendar_activity, menu);
        this.menu = menu;
        // Calendar mode is the default, so item 0 starts hidden to match the menu state
        // setUpListViews sets in that mode.
        menu.getItem(0).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.calendar_view_action:
                // A tap on the view already shown, or being switched to, does nothing. LoadViews
                // always flips the mode, so running it here would switch away.
                if (CALENDAR_LIST) {
                    return true;
                }

                new LoadViews().execute();
                break;
            case R.id.list_view_action:
                if (!CALENDAR_LIST) {
                    return true;
                }

                new LoadViews().execute();
                break;
            case R.id.selected_date_action:
                // CLEAR_TOP brings back a MainActivity already in the task and closes the
                // activities above it. The extra flags that a new date was chosen; the date itself
                // is in AppContent.currentCalendar.
                Intent intent = new Intent(CalendarActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("hasNewDate", true);
                startActivity(intent);
                break;
            case R.id.today_action:
                // Resets the selection to now, then scrolls back by counter months: a negative
                // counter pages forward and a positive one pages back. For example, counter -2
                // calls goToNext twice.
                AppContent.currentCalendar = Calendar.getInstance();
                calendarView.setSelectedDate(AppContent.currentCalendar);
                int num = Math.abs(counter);
                int i = 0;
                while (i < num) {
                    if (counter < 0) {
                        calendarView.goToNext();
                    } else if (counter > 0) {
                        calendarView.goToPrevious();
                    }
                    ++i;
                }
                // The calendar is back on the current month, so the offset is zero.
                counter = 0;
                setUpWorkoutPanel();
                Toast.makeText(this, "Today selected", Toast.LENGTH_SHORT).show();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void setUpListData() {
        // Created on first use, then cleared and reused so the same instance is refilled each
        // time.
        if (list_item == null) {
            list_item = new ArrayList<>();
        } else {
            list_item.clear();
        }

        list_item.addAll(new AppCalculation().getListData());
    }

    private void setUpWorkoutList() {
        Map<Date, ArrayList<ExerciseItem>> listData = prepareWorkoutListData();

        TextView textView = findViewById(R.id.cal_list_er);
        ListView listView = findViewById(R.id.list_workout_details);

        // With no grouped dates, the list is replaced by the message view.
        if (listData.size() < 1) {
            textView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            WorkoutListAdapter listViewAdapter = new WorkoutListAdapter(this, listData);
            listView.setAdapter(listViewAdapter);
        }
    }

    /**
     * Groups exercises by log date. hasLogged marks logs not yet used. For each unused log i,
     * every log j with the same date adds the first exercise whose id matches, and log j is marked
     * used, so each date is normally handled once. For example, logs [d1:ex5, d2:ex3, d1:ex7] give
     * d1 -> [ex5, ex7] when i is 0 and d2 -> [ex3] when i is 1, and i = 2 is skipped. TreeMap
     * keeps the keys in Date order.
     */
    private Map<Date, ArrayList<ExerciseItem>> prepareWorkoutListData() {
        ArrayList<Logs> logsList = LoadDatabase.getInstance().getLogs();
        Map<Date, ArrayList<ExerciseItem>> logs = new TreeMap<>();
        boolean[] hasLogged = new boolean[logsList.size()];
        for (int i = 0; i < logsList.size(); i++) {
            hasLogged[i] = true;
        }

        for (int i = 0; i < logsList.size(); i++) {
            if (hasLogged[i]) {
                ArrayList<ExerciseItem> list_item = new ArrayList<>();
                for (int j = 0; j < logsList.size(); j++) {
                    if (logsList.get(i).getDate().equals(logsList.get(j).getDate())) {
                        for (int k = 0; k < LoadDatabase.getInstance().getExerciseItems().size(); k++) {
                            if (LoadDatabase.getInstance().getExerciseItems().get(k).getItemId() ==
                                    logsList.get(j).getExerciseId()) {
                                list_item.add(LoadDatabase.getInstance().getExerciseItems().get(k));
                                // A log counts as used only when its exercise id matches an item,
                                // and only the first match is added.
                                hasLogged[j] = false;
                                break;
                            }
                        }
                    }
                }

                // A new Date per key, because the map keeps this instance.
                Date date = new Date();
                date.setDate(logsList.get(i).getDate());
                logs.put(date, list_item);
            }
        }
        return logs;
    }

    @Override
    public void manageSelectedItem() {

    }

    /**
     * Switches between the two views. onPreExecute hides the shown layout and flips CALENDAR_LIST.
     * doInBackground only waits, to drive the progress bar. onPostExecute shows the layout for the
     * new mode, and 200 ms later hides the bar and builds that view.
     */
    public class LoadViews extends AsyncTask<Void, Long, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            setVisibility(0);
        }

        @Override
        protected Long doInBackground(Void... params) {
            // Six passes, i = 0 to 5, each waiting 120 ms, about 720 ms in all. They publish 25,
            // 50, 75, 100, 125, 150, and the task returns 6.
            long i = 0;
            try {
                // wait() needs this object's monitor, hence the synchronized block. Nothing calls
                // notify, so each wait ends when its timeout runs out.
                synchronized (this) {
                    while (i <= 5) {
                        wait(120);
                        ++i;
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
            // Turns the Long progress into an int by way of its decimal text.
            progressBar.setProgress(Integer.parseInt("" + values[0]));
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            setVisibility(1);
            // onPostExecute runs on the main thread, so this Handler posts the delayed rebuild
            // back to that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    setUpListViews();
                }
            }, 200);
        }


        /**
         * Mode 0 hides whichever layout is visible and sets the flag to the other view. Any other
         * mode shows the layout that matches the current flag.
         */
        private void setVisibility(int mode) {
            if (mode == 0) {
                if (calendar_layout_1.getVisibility() == View.VISIBLE) {
                    calendar_layout_1.setVisibility(View.GONE);
                    CALENDAR_LIST = false;
                } else {
                    calendar_layout_2.setVisibility(View.GONE);
                    CALENDAR_LIST = true;
                }
            } else {
                if (CALENDAR_LIST) {
                    calendar_layout_1.setVisibility(View.VISIBLE);
                } else {
                    calendar_layout_2.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
