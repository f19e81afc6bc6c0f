/*
 * Supplies the three body-weight tabs. Each page is a BodyWeightFragment built with a one-based
 * index and titled current details, history and graph.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.apps.GymWorkoutTrackerAndLog.Fragment.BodyWeightFragment;

public class BodyWeightPagerAdapter extends FragmentPagerAdapter {

    public BodyWeightPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is shifted by one, so fragments receive 1 to 3 rather than 0 to 2.
        return BodyWeightFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object){
        // POSITION_NONE makes ViewPager remove and re-add every page on notifyDataSetChanged
        // instead of keeping them in place.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "CURRENT DETAILS";
            case 1:
                return "HISTORY";
            case 2:
                return "GRAPH";
        }
        return null;
    }

}
