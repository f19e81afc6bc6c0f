/*
 * Shows the analysis screen as a four-tab pager with a toolbar and, for users without a
 * subscription, a banner ad. onCreate inflates the layout, adds the ad if needed, then builds the
 * toolbar and the pager. Fragments call updateViewPager through ViewPagerListener, either to
 * refresh page 2 in place or to rebuild the whole pager and jump to a page. A rebuild swaps in a
 * new adapter and re-binds the tabs, so the tab icons are set again each time.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.apps.GymWorkoutTrackerAndLog.Adapter.AnalysisPagerAdapter;
import com.apps.GymWorkoutTrackerAndLog.Fragment.AnalysisFragment;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Analysis_activity extends AppCompatActivity implements ViewPagerListener {
    /**
     * Tab icons in tab order. setUpViewPager reads indexes 0 to 3, so the adapter must supply at
     * least four pages.
     */
    final int[] ICONS = new int[]{
            R.drawable.ic_action_workout,
            R.drawable.ic_action_exercise,
            R.drawable.ic_action_goal,
            R.drawable.ic_chart
    };
    AnalysisPagerAdapter mAnalysisPagerAdapter;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analysis);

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
        mAnalysisPagerAdapter =
                new AnalysisPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container_analysis);
        mViewPager.setAdapter(mAnalysisPagerAdapter);
        // A limit of three pages on either side means that, with four pages, none of them is torn
        // down when the user swipes.
        mViewPager.setOffscreenPageLimit(3);
        TabLayout tabLayout = findViewById(R.id.analysis_tabs);
        // This call builds the tabs from the adapter, so the icons can only be set after it.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.getTabAt(0).setIcon(ICONS[0]);
        tabLayout.getTabAt(1).setIcon(ICONS[1]);
        tabLayout.getTabAt(2).setIcon(ICONS[2]);
        tabLayout.getTabAt(3).setIcon(ICONS[3]);
    }

    private void setUpToolBar() {
        Toolbar toolbar = findViewById(R.id.app_toolbar_analysis);
        toolbar.setTitle(R.string.analysis);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar has run.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void updateViewPager(int code) {
        // Code 3 refreshes the list on page 2 in place. Code 5 rebuilds the pager and opens that
        // goals page 2. Any other code rebuilds the pager and opens the page with that index.
        if (code == 3) {
            ((AnalysisFragment) mAnalysisPagerAdapter.instantiateItem(mViewPager, 2))
                    .updateListView();
        } else if (code == 5) {
            // Remaps the code before the shared rebuild path runs. For example, code 5 opens page
            // 2, the same page that code 3 refreshes.
            code = 2;
            setUpViewPager();
            mViewPager.setCurrentItem(code);
        } else {
            setUpViewPager();
            mViewPager.setCurrentItem(code);
        }
    }
}
