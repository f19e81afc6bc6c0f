/*
 * Pager that creates a new MainFragment for each page position it is asked for, with a count large
 * enough that swiping effectively never ends. Returning POSITION_NONE from getItemPosition makes
 * notifyDataSetChanged destroy and rebuild every live page. Titles exist only for the first four
 * positions.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.apps.GymWorkoutTrackerAndLog.Fragment.MainFragment;

public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Log.d("statusH", "pos "+position);
        return MainFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE acts as an unbounded page count, so the user can keep swiping without
        // reaching a last page.
        return Integer.MAX_VALUE;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing fragment as stale, so a data-set change recreates pages through
        // getItem.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {
            case 0:
                return "SECTION 1";
            case 1:
                return "SECTION 2";
            case 2:
                return "SECTION 3";
            case 3:
                return "SECTION 4";
        }

        // Positions past 3 have no title.
        return null;
    }
}
