/*
 * Shows body-weight tracking in a three-tab pager, with a toolbar menu that opens a settings
 * dialog and, for users without a subscription, a banner ad. Fragments report changes through
 * ViewPagerListener.updateViewPager with an int code. Negative codes refresh the list on page 1.
 * Non-negative values go to page 0's updateTrack. Every call ends by asking page 2 to changeGraph.
 * All three pages are cast to BodyWeightFragment, so the adapter must return that type at each
 * index.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.apps.GymWorkoutTrackerAndLog.Adapter.BodyWeightPagerAdapter;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogBodyWeightSettings;
import com.apps.GymWorkoutTrackerAndLog.Fragment.BodyWeightFragment;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class BodyWeightActivity extends AppCompatActivity implements ViewPagerListener {
    /**
     * Icons for tabs 0, 1 and 2 in order; setUpViewPager sets exactly these three.
     */
    final int[] ICONS = new int[]{
            R.drawable.ic_action_current_details,
            R.drawable.ic_action_history,
            R.drawable.ic_action_graph
    };
    BodyWeightPagerAdapter mBodyWeightPagerAdapter;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bodyweight);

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
        setUpToolBar();

        setUpViewPager();
    }

    private void setUpViewPager() {
        mBodyWeightPagerAdapter =
                new BodyWeightPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container_bodyweight);
        mViewPager.setAdapter(mBodyWeightPagerAdapter);
        TabLayout tabLayout = findViewById(R.id.bodyweight_tabs);
        // Tabs are created from the adapter by this call, so icons can only be set after it.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.getTabAt(0).setIcon(ICONS[0]);
        tabLayout.getTabAt(1).setIcon(ICONS[1]);
        tabLayout.getTabAt(2).setIcon(ICONS[2]);
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.app_toolbar_bodyweight);
        toolbar.setTitle(R.string.body_weight);
        setSupportActionBar(toolbar);
        // The action bar exists only after setSupportActionBar, so the order of these two calls
        // matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_body_weight_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is handled here and consumed by returning true. Every other item is
        // left to the superclass.
        switch (item.getItemId()) {
            case R.id.body_weight_settings_action:
                showWeightSettingsDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showWeightSettingsDialog() {
        FragmentManager fm = getSupportFragmentManager();
        DialogBodyWeightSettings bodyWeightSettings = new DialogBodyWeightSettings();
        // The tag names the dialog inside the fragment manager.
        bodyWeightSettings.show(fm, "dialogBodyWeightSettings");
    }

    @Override
    public void updateViewPager(int pos) {
        // Codes: -1 refreshes the list on page 1; -2 also switches to page 1; -3 refreshes it and
        // shows a deletion message; 0 or more is passed to page 0's updateTrack and page 0 is
        // shown. Any other negative value, such as -4, skips all branches. In every case the graph
        // on page 2 is redrawn after the branch.
        if (pos == -1) {
            ((BodyWeightFragment) mBodyWeightPagerAdapter.instantiateItem(mViewPager, 1)).updateListView();
        } else if (pos == -2) {
            ((BodyWeightFragment) mBodyWeightPagerAdapter.instantiateItem(mViewPager, 1)).updateListView();
            mViewPager.setCurrentItem(1);
        } else if (pos == -3) {
            // Page 1's fragment is fetched once because both calls below need it.
            BodyWeightFragment fragment = (BodyWeightFragment)
                    mBodyWeightPagerAdapter.instantiateItem(mViewPager, 1);
            fragment.updateListView();
            fragment.showError("Body weight record deleted", 1);
        } else if (pos >= 0) {
            ((BodyWeightFragment) mBodyWeightPagerAdapter.instantiateItem(mViewPager, 0)).updateTrack(pos);
            // Switches to page 0 after it has loaded the given value, so the user sees the
            // filled-in details.
            mViewPager.setCurrentItem(0);
        }

        ((BodyWeightFragment) mBodyWeightPagerAdapter.instantiateItem(mViewPager, 2)).changeGraph();
    }
}
