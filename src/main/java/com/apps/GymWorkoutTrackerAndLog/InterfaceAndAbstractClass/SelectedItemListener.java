/*
 * Single no-argument callback, manageSelectedItem, for implementers to define.
 */
package com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass;

public interface SelectedItemListener {

    void manageSelectedItem();
}
