/*
 * Supplies the three body-fat pages, titled current details, history and graph, as BodyFatFragment
 * instances. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the
 * ViewPager treat each page as changed and set it up again.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.apps.GymWorkoutTrackerAndLog.Fragment.BodyFatFragment;

public class BodyFatPagerAdapter extends FragmentPagerAdapter
{

    public BodyFatPagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        // Page indexes are shifted by one, so position 0 creates fragment 1 and position 2 creates
        // fragment 3.
        return BodyFatFragment.newInstance(position + 1);
    }

    @Override
    public int getCount() {
        // This count must stay in step with the titles in getPageTitle and the pages
        // BodyFatFragment accepts.
        return 3;
    }

    @Override
    public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        switch (position) {
            case 0:
                return "CURRENT DETAILS";
            case 1:
                return "HISTORY";
            case 2:
                return "GRAPH";
        }
        // Any position outside 0 to 2 has no title.
        return null;
    }
}
