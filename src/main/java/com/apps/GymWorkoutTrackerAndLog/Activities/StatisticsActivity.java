/*
 * Shows statistics for the exercise held in AppContent.exerciseItem as two icon tabs backed by
 * StatsPagerAdapter, with the exercise name as the toolbar title and an ad banner unless the
 * session is subscribed. Other code can call updateViewPager to refresh the list in the second
 * page.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.apps.GymWorkoutTrackerAndLog.Adapter.StatsPagerAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Fragment.StatisticsFragment;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class StatisticsActivity extends AppCompatActivity
{
    private StatsPagerAdapter mStatsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Icon i goes to tab i, so this array must follow the page order of StatsPagerAdapter.
     */
    final int []ICONS = { R.drawable.ic_action_stats, R.drawable.ic_action_goal};

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_activity);
        if(!SessionManager.getInstance().getSubscription()) addBanner();
        init();
    }

    private void addBanner()
    {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void init()
    {
        setUpToolBar();
        setUpViewPager();
    }

    private void setUpToolBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_stats);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // AppContent.exerciseItem must be set before this activity starts; if it is null, this
        // line throws and the screen fails to open.
        getSupportActionBar().setTitle(AppContent.exerciseItem.getItemName());
    }

    private void setUpViewPager()
    {
        mStatsPagerAdapter = new StatsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager)findViewById(R.id.container_stats);
        mViewPager.setAdapter(mStatsPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.stats_tabs);
        // setupWithViewPager creates one tab per adapter page, so it must run before getTabAt. The
        // two getTabAt calls below need the adapter to have at least two pages.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.getTabAt(0).setIcon(ICONS[0]);
        tabLayout.getTabAt(1).setIcon(ICONS[1]);
    }

    /**
     * Only the value 2 does anything, and it refreshes the page at index 1. instantiateItem on a
     * FragmentPagerAdapter returns the fragment already attached for that page when one exists,
     * and the cast assumes that page is a StatisticsFragment. Every other value is ignored.
     */
    public void updateViewPager(int position)
    {
        switch (position)
        {
            case 2:
                StatisticsFragment statsFrag = (StatisticsFragment) mStatsPagerAdapter.
                        instantiateItem(mViewPager, 1);
                statsFrag.updateListView();
                break;
        }
    }
}
