/*
 * Checks that InputFilterMinMax with bounds 0 and 3601 lets an EditText hold both ends and refuses
 * text one step outside either.
 */
package com.apps.GymWorkoutTrackerAndLog.Widget;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {

    // The rest timer field: DialogRestTimer filters it with "0" to "3601".
    @Test
    public void acceptsMinAndMaxAndRejectsOnePast() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new InputFilterMinMax("0", "3601")});

        field.setText("0");
        assertEquals("0", field.getText().toString());
        // A refused setText is expected to leave the field empty, not to keep the earlier 0.
        field.setText("-1");
        assertEquals("", field.getText().toString());

        field.setText("360");
        field.getText().append("1");
        assertEquals("3601", field.getText().toString());
        // Appending 2 to 360 would give 3602, one past the max, so the old 360 must stay.
        field.setText("360");
        field.getText().append("2");
        assertEquals("360", field.getText().toString());
    }
}
