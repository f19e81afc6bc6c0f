/*
 * Backs a three-page pager of DetailsFragment instances with fixed tab titles, and recreates every
 * page whenever the adapter is notified of a change.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.apps.GymWorkoutTrackerAndLog.Fragment.DetailsFragment;

public class DetailsPagerAdapter extends FragmentStatePagerAdapter {

	public DetailsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		// The fragment index is one more than the pager position, so position 0 builds
		// DetailsFragment.newInstance(1).
		return DetailsFragment.newInstance(position + 1);
	}

	@Override
	public int getCount() {
		return 3;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		// Positions outside 0 to 2 get no title.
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
	
	
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE; // forces pages to be recreated on notifyDataSetChanged
	}

}
