/*
 * Shows the details of the exercise held in AppContent.exerciseItem. The screen has a three-tab
 * pager, a left drawer listing the exercises logged on AppContent.currentCalendar's day, and a
 * dialog for picking another exercise. Changing exercise, from the drawer or from the dialog,
 * always stores a clone in AppContent.exerciseItem before the pager, title or whole activity is
 * refreshed. Drawer rows are rebuilt from LoadDatabase's logs, log details and exercises by
 * getDrawerData, which also refreshes exerciseItemsRef for the drawer click handler. A receiver
 * registered in onCreate and released in onDestroy turns rest-timer countdown broadcasts into the
 * text of the toolbar's timer item.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.apps.GymWorkoutTrackerAndLog.Adapter.DetailsAdapter;
import com.apps.GymWorkoutTrackerAndLog.Adapter.DetailsPagerAdapter;
import com.apps.GymWorkoutTrackerAndLog.Adapter.SearchAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogInfo;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogRestTimer;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.SelectedItemListener;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.DetailsDrawerItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class DetailsActivity extends AppCompatActivity implements SelectedItemListener, ViewPagerListener, View.OnClickListener {

    /**
     * Static flag shared across instances and with other classes. It starts true and is only
     * cleared in updateViewPager; nothing in this class sets it back to true.
     */
    public static boolean FIRST_TIME_LOAD = true;
    DetailsPagerAdapter mDetailsPagerAdapter;
    ViewPager mViewPager;
    ListView mDrawerList;
    DetailsAdapter detailsAdapter;
    RelativeLayout footer1, footer3;
    private DrawerLayout mDrawerLayout;
    ArrayList<DetailsDrawerItem> drawerItems;
    /**
     * Full exercise list captured by getDrawerData. Drawer clicks search it by id to recover the
     * complete ExerciseItem, since drawer rows keep only id, name and set count.
     */
    ArrayList<ExerciseItem> exerciseItemsRef;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * True while the picker dialog lists categories, false once a category was tapped and the list
     * shows that category's exercises.
     */
    private boolean firstLayer = true;
    private ListView searchListView;
    private ArrayList<CategoryItem> categoryList;
    private ArrayList<ExerciseItem> exerciseList;
    private SearchAdapter searchAdapter;
    private Menu menu;
    private SessionManager session;
    private ProgressBar progressBar;
    /**
     * Tab icons in pager order: current details, history, graph.
     */
    final int ICONS[] = {R.drawable.ic_action_current_details, R.drawable.ic_action_history, R.drawable.ic_action_graph};

    /**
     * Forwards every received countdown broadcast to updateGUI on the main thread.
     */
    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateGUI(intent);
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // The ad banner is shown and loaded only when the session reports no subscription.
        if (!SessionManager.getInstance().getSubscription())
            addBanner();

        init();
        // Registered once, as onDestroy releases it; it stays registered while stopped so the
        // menu shows the countdown on return. The filter action must match the action the
        // countdown is broadcast with.
        registerReceiver(br, new IntentFilter("Activities.DetailsActivity"));
        Log.i("BroadcastReceiver :", "Registered broacast receiver");
    }

    private void addBanner() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void init() {
        // Kept so updateGUI can store the remaining countdown time.
        session = SessionManager.getInstance();
        setUpToolBar();
        setUpViewPager();
        setUpNavigationDrawer();
        footer1 = (RelativeLayout) findViewById(R.id.list_footer_l1);
        footer3 = (RelativeLayout) findViewById(R.id.list_footer_l3);

        footer1.setOnClickListener(this);
        footer3.setOnClickListener(this);


    }

    private void setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_details);

        // The closed-drawer icon is set before the drawer toggle exists; the toggle callbacks
        // below swap it on open and close.
        toolbar.setNavigationIcon(R.drawable.ic_action_drawer_close);
        setSupportActionBar(toolbar);
        updateTitle();
    }

    public void updateTitle() {
        // Requires AppContent.exerciseItem to be set before this activity starts; it is read again
        // after each exercise switch.
        getSupportActionBar().setTitle(AppContent.exerciseItem.getItemName());
    }

    private void setUpViewPager() {
        mDetailsPagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container_details);
        mViewPager.setAdapter(mDetailsPagerAdapter);
        TabLayout tabs = (TabLayout) findViewById(R.id.details_tabs);
        tabs.setupWithViewPager(mViewPager);

        // Requires the pager adapter to supply at least three pages, since each of the first three
        // tabs takes its icon from ICONS in order.
        tabs.getTabAt(0).setIcon(ICONS[0]);
        tabs.getTabAt(1).setIcon(ICONS[1]);
        tabs.getTabAt(2).setIcon(ICONS[2]);
    }

    private void setUpNavigationDrawer() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer_close);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_drawer_open);
            }
        };
        // Routing drawer events through the toggle keeps the home indicator in step with the
        // drawer state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerList = (ListView) findViewById(R.id.left_drawer_list);
        drawerItems = getDrawerData();

        // With no exercise logged for the day, a blank message replaces the list and no adapter or
        // click listener is attached.
        if (drawerItems.size() < 1) {
            findViewById(R.id.blank_tv).setVisibility(View.VISIBLE);
            mDrawerList.setVisibility(View.GONE);
        } else {
            detailsAdapter = new DetailsAdapter(this, drawerItems);
            mDrawerList.setAdapter(detailsAdapter);
            // Highlights the row of the exercise now shown; the first row with a matching id wins.
            for (int i = 0; i < drawerItems.size(); i++)
                if (AppContent.exerciseItem.getItemId() == drawerItems.get(i).getExerciseId()) {
                    mDrawerList.setItemChecked(i, true);
                    break;
                }
            mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Looks up the full item by the tapped row's exercise id; with duplicate ids
                    // the last match in exerciseItemsRef is used, because the loop does not break.
                    ExerciseItem exerciseItem = null;
                    for (int j = 0; j < exerciseItemsRef.size(); j++)
                        if (exerciseItemsRef.get(j).getItemId() == drawerItems.get(i).getExerciseId()) {
                            exerciseItem = exerciseItemsRef.get(j);
                        }


                    // A clone is stored so later edits to AppContent.exerciseItem leave the
                    // database's list untouched. The pager is then notified so its pages rebuild
                    // for the new exercise.
                    AppContent.exerciseItem = exerciseItem.clone();
                    mDetailsPagerAdapter.notifyDataSetChanged();
                    updateTitle();
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details_activity, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance, so the home button opens or closes the drawer
        // instead of reaching the switch.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();

        switch (id) {
            case R.id.notes_action:

                DialogInfo dialogFragment = new DialogInfo();
                dialogFragment.show(getSupportFragmentManager(), "dialogInfo");

                return true;
            case R.id.rest_timer_action:
                DialogRestTimer dialogRestTimer = new DialogRestTimer();
                dialogRestTimer.show(getSupportFragmentManager(), "dialogRestTimer");
                return true;
            case R.id.stats_action:
                Intent statsActivity = new Intent(this, StatisticsActivity.class);
                startActivity(statsActivity);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    public ArrayList<DetailsDrawerItem> getDrawerData() {

        ArrayList<DetailsDrawerItem> drawerItemsTemp = new ArrayList<>();
        // Builds one row per log entry dated today. The name comes from the matching exercise, and
        // the set count is the number of LogsDetails rows whose logsId equals the log's id. For
        // example, log 3 with four detail rows pointing at 3 gives totalSets 4.
        ArrayList<Logs> logs = LoadDatabase.getInstance().getLogs();
        ArrayList<LogsDetails> logsDetails = LoadDatabase.getInstance().getLogsDetails();
         // Refreshing this field here keeps the drawer click lookup consistent with the rows just
         // built.
         exerciseItemsRef = LoadDatabase.getInstance().getExerciseItems();
        String date = getDate();
        for (int i = 0; i < logs.size(); i++) {
            if (logs.get(i).getDate().equals(date)) {
                DetailsDrawerItem detailsDrawerItem = new DetailsDrawerItem();
                detailsDrawerItem.setExerciseId(logs.get(i).getExerciseId());
                for (int j = 0; j < exerciseItemsRef.size(); j++) {
                    if (exerciseItemsRef.get(j).getItemId() == logs.get(i).getExerciseId()) {
                        detailsDrawerItem.setName(exerciseItemsRef.get(j).getItemName());
                    }
                }
                // The work grows with logs times (exercises plus details), since both lists are
                // rescanned for every matching log.
                int sets = 0;
                for (int k = 0; k < logsDetails.size(); k++)
                    if (logsDetails.get(k).getLogsId() == logs.get(i).getId())
                        sets++;
                detailsDrawerItem.setTotalSets(sets);
                drawerItemsTemp.add(detailsDrawerItem);
            }
        }

        return drawerItemsTemp;

    }

    public String getDate() {
        // The key is day-month-year with no padding and Calendar's zero-based month. Day 7 of the
        // third month gives "7-2-" followed by the year, so it matches only log dates stored in
        // that same form.
        return AppContent.currentCalendar.get(Calendar.DAY_OF_MONTH) + "-" + AppContent.currentCalendar.get(Calendar.MONTH) + "-" + AppContent.currentCalendar.get(Calendar.YEAR);
    }

    @Override
    public void manageSelectedItem() {
        // Rows are rebuilt in place, keeping the list object the adapter already holds, so
        // notifyDataSetChanged sees the new contents.
        drawerItems.clear();
        drawerItems.addAll(getDrawerData());
        // Rows with no sets are dropped here, unlike the initial drawer setup. Stepping i back
        // after a removal keeps the next row from being skipped.
        for (int i = 0; i < drawerItems.size(); i++)
            if (drawerItems.get(i).getTotalSets() == 0) {
                drawerItems.remove(i);
                i--;
            }
        // Three cases: the list was hidden and now has rows, so show it with a new adapter; it is
        // now empty, so hide it; otherwise refresh the existing adapter.
        if (drawerItems.size() > 0 && findViewById(R.id.blank_tv).getVisibility() == View.VISIBLE) {
            findViewById(R.id.blank_tv).setVisibility(View.GONE);
            mDrawerList.setVisibility(View.VISIBLE);
            detailsAdapter = new DetailsAdapter(this, drawerItems);
            mDrawerList.setAdapter(detailsAdapter);
        } else if (drawerItems.size() < 1) {
            findViewById(R.id.blank_tv).setVisibility(View.VISIBLE);
            mDrawerList.setVisibility(View.GONE);
        } else
            detailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_footer_l1:
                showDailog();
                break;
            case R.id.list_footer_l3:
                Intent calendarView = new Intent(this, MainActivity.class);
                calendarView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The extra tells MainActivity a new date may have been chosen; CLEAR_TOP removes
                // activities above an existing MainActivity.
                calendarView.putExtra("hasNewDate", true);
                startActivity(calendarView);
                break;
        }
    }

    private void showDailog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new
                ContextThemeWrapper(this, R.style.AlertDialogCustom));

        LayoutInflater inflater = LayoutInflater.from(this);
        View search_el = inflater.inflate(R.layout.details_dialog, null);
        progressBar = (ProgressBar) search_el.findViewById(R.id.progressBar1);
        searchListView = (ListView) search_el.findViewById(R.id.details_dialog_list);
        exerciseList = new ArrayList<>();
        categoryList = new ArrayList<>();
        // Reset so every newly opened dialog starts at the category level.
        firstLayer = true;
        // Mode 1 fills categoryList before the adapter is built. The adapter is given this list,
        // so tapped positions index categoryList in its sorted or unsorted order.
        prepareList(1, 0);
        searchAdapter = new SearchAdapter(this, categoryList, 3);
        searchListView.setAdapter(searchAdapter);

        alertDialog.setTitle("Select Exercise");

        alertDialog.setView(search_el);
        alertDialog.setPositiveButton("Add New", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(DetailsActivity.this, NewExerciseActivity.class);
                intent.putExtra("fromDetailsActivity", true);
                startActivity(intent);


            }
        });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // First tap: the position is a category index, and its exercises load in the
                // background. Second tap: the position is an exercise from the adapter the task
                // installed.
                if (firstLayer) {
                    SearchActivity.spinnerPos = 0;
                    // SearchActivity.spinnerPos is reset to 0 before the task runs; the task then
                    // sets it to position + 1.
                    new LoadData().execute(position);
                    firstLayer = false;
                } else {


                    // The chosen exercise is cloned into AppContent.exerciseItem, which the
                    // started activity reads for its title and drawer selection; the dialog is
                    // then dismissed.
                    Intent i = new Intent(DetailsActivity.this, DetailsActivity.class);
                    AppContent.exerciseItem = ((ExerciseItem) adapterView.getAdapter().getItem(position)).clone();
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    dialog.dismiss();


                }
            }
        });
    }

    /**
     * Mode 1 loads categories, mode 2 loads exercises of the category at position id in
     * categoryList, and mode 3 loads every exercise.
     */
    private void prepareList(int mode, int id) {
        switch (mode) {
            case 1:
                categoryList.clear();
                // ArrayList.clone makes a shallow copy, so sorting reorders only this copy, not
                // the database's list. The clear beforehand empties the old list object just
                // before it is replaced.
                categoryList = (ArrayList<CategoryItem>) LoadDatabase.getInstance().getCategoryItems().clone();
                if (SessionManager.getInstance().getSortOrder())
                    sort();


                break;
            case 2:
                // Mode 2 runs on the LoadData background thread and refills the same exerciseList
                // object. An empty category leaves it empty.
                exerciseList.clear();
                for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
                    if (LoadDatabase.getInstance().getExerciseItems().get(i).getCategoryId() == (categoryList.get(id).getCategoryId())) {
                        exerciseList.add(LoadDatabase.getInstance().getExerciseItems().get(i));

                    }
                }
                break;
            case 3:
                exerciseList.clear();
                exerciseList = (ArrayList<ExerciseItem>) LoadDatabase.getInstance().getExerciseItems().clone();
                break;
        }
    }

    public void sort() {
        // Orders categories by String.compareTo on their names, which is case-sensitive, so
        // uppercase initials sort before lowercase ones.
        Collections.sort(categoryList, new Comparator<CategoryItem>() {
            @Override
            public int compare(CategoryItem c1, CategoryItem c2) {
                return c1.getCategoryName().compareTo(c2.getCategoryName());
            }
        });
    }

    @Override
    public void updateViewPager(int pos) {
        // Clearing the shared flag marks that pages are no longer on their first load before they
        // are rebuilt.
        FIRST_TIME_LOAD = false;
        mDetailsPagerAdapter.notifyDataSetChanged();
        // pos is one-based here: pos 1 selects page 0, the first tab.
        mViewPager.setCurrentItem(pos - 1);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    private void updateGUI(Intent intent) {
        // Broadcasts without extras are ignored. A missing "countdown" value reads as 0 and so
        // restores the idle icon.
        if (intent.getExtras() != null) {
            long millisUntilFinished = intent.getLongExtra("countdown", 0);
            // Integer division rounds down: 4500 ms gives 4 seconds, and anything under 1000 ms
            // gives 0.
            long seconds = millisUntilFinished / 1000;
            // Only the first menu item is touched, and only when it is the rest timer action.
            MenuItem menuItem = menu.getItem(0);
            if (menuItem.getItemId() == R.id.rest_timer_action) {
                if (seconds == 0) {
                    menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_action_clock));
                    menuItem.setTitle("Rest Timer");
                } else {
                    menuItem.setIcon(null);
                    menuItem.setTitle(seconds + "");
                    // The stored count is the remaining time rounded down to whole seconds, for
                    // example 4000 for a 4500 ms broadcast.
                    session.setTimerCount(seconds * 1000);
                    // At one second left, a reset is scheduled one second later, so the clock icon
                    // returns even if no zero broadcast arrives.
                    if (seconds == 1)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                menuItem.setIcon(ContextCompat.getDrawable(DetailsActivity.this, R.drawable.ic_action_clock));
                                menuItem.setTitle("Rest Timer");
                            }
                        }, 1000);

                }


            }
            Log.i("BroadcastReceiver :", "Countdown seconds remaining: " + seconds);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(br);
        Log.i("BroadcastReceiver :", "Unregistered broacast receiver");

    }

    /**
     * Loads the tapped category's exercises off the main thread with the progress bar shown, then
     * swaps the dialog list to an exercise adapter.
     */
    public class LoadData extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // Positions are zero-based but spinnerPos is stored one higher, so the first category
            // gives 1.
            SearchActivity.spinnerPos = params[0] + 1;
            prepareList(2, params[0]);

            try {
                // Keeps the background step at least 300 ms long, so the progress bar stays
                // visible for at least that time.
                Thread.sleep(300);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            progressBar.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(DetailsActivity.this, R.anim.layout_anim);
            searchListView.setLayoutAnimation(animation);
            // Building a new adapter in mode 2 switches the list to exercise rows. The layout
            // animation set just before plays as they appear.
            searchAdapter = new SearchAdapter(DetailsActivity.this, exerciseList, 2);
            searchListView.setAdapter(searchAdapter);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
