package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.apps.GymWorkoutTrackerAndLog.Fragment.AnalysisFragment;

/**
 * Four fixed tabs. Page positions 0–3 map to AnalysisFragment sections 1–4, so page 2 is the
 * goals section that Analysis_activity refreshes in place.
 */
public class AnalysisPagerAdapter extends FragmentPagerAdapter {

    public AnalysisPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return AnalysisFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "WORKOUTS";
            case 1:
                return "EXERCISE";
            case 2:
                return "GOALS";
            case 3:
                return "BREAKDOWN";
        }
        return null;
    }
}
