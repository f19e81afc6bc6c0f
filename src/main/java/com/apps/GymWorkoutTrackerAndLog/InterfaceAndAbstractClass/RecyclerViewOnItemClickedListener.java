/*
 * Callback with one method, onItemClicked, that receives an int position.
 */
package com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass;

public interface RecyclerViewOnItemClickedListener {

    void onItemClicked(int pos);

}
