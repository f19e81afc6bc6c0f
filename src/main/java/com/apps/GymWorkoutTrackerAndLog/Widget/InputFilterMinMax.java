package com.apps.GymWorkoutTrackerAndLog.Widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the whole resulting text is a whole number from min to max, both
 * included. For example "0","59" lets 59 through and rejects 60. An empty field is let through,
 * so the last digit can still be deleted.
 */
public class InputFilterMinMax implements InputFilter {

    private int min,
            max;

    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text as it would read after the edit
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty())
            return null;
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max)
                return null;
        } catch (NumberFormatException e) {
            // Not a whole number, so the edit is rejected below.
        }
        return "";
    }
}
