package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter whose last item is a hint such as "Select Category". The hint is left out of
 * getCount, so it is not offered in the drop-down, yet setSelection(getCount()) still shows it.
 */
public class GoalAdapter extends ArrayAdapter<String> {

    public GoalAdapter(Context context, int resource, ArrayList<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public int getCount() {
        return super.getCount() - 1;
    }
}
