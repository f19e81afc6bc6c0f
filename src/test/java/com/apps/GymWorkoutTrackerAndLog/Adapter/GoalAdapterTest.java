/*
 * Checks that GoalAdapter leaves its trailing hint entry out of getCount. The test also shows a
 * Spinner can still select the hint at position getCount() and return its text.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoalAdapterTest {

    // DialogGoal adds the hint last and treats position getCount() as "nothing chosen yet".
    @Test
    public void trailingHintIsNotCountedButCanBeSelected() {
        Spinner spinner = new Spinner(RuntimeEnvironment.getApplication());
        GoalAdapter adapter = new GoalAdapter(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_spinner_dropdown_item,
                new ArrayList<>(Arrays.asList("Chest", "Back", "Select Category")));
        spinner.setAdapter(adapter);

        // The list has three entries, but the hint is not counted, so the count is 2.
        assertEquals(2, adapter.getCount());
        // Position 2 lies past the counted range, yet the Spinner accepts it and returns the hint
        // as the selected item.
        spinner.setSelection(adapter.getCount());
        assertEquals(adapter.getCount(), spinner.getSelectedItemPosition());
        assertEquals("Select Category", spinner.getSelectedItem());
    }
}
