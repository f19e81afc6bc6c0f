/*
 * Fixed two-tab pager whose pages are StatisticsFragment instances created with a 1-based index:
 * page 0 gets 1 and page 1 gets 2. FragmentPagerAdapter keeps each created fragment in the
 * manager, so getItem runs at most once per page while the adapter lives.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.apps.GymWorkoutTrackerAndLog.Fragment.StatisticsFragment;

public class StatsPagerAdapter extends FragmentPagerAdapter {

    public StatsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        return StatisticsFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // Must match the cases in getPageTitle; a higher count would give pages with null titles.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "STATISTICS";
            case 1:
                return "EXERCISE GOALS";
        }
        return null;
    }
}
