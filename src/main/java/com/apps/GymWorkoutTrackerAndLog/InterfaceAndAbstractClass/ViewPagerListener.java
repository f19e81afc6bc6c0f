/*
 * Single callback method that passes an int position to updateViewPager.
 */
package com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass;

public interface ViewPagerListener {
    void updateViewPager(int position);
}
