/*
 * Marks calendar days that have logged events with a small magenta dot. The calendar view calls
 * shouldDecorate for each day and applies decorate to the days that match.
 */
package com.apps.GymWorkoutTrackerAndLog.Other;

import android.content.Context;
import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private int color;
    private Context context;
    private final HashSet<CalendarDay> dates;

    public EventDecorator(Context context, Collection<CalendarDay> dates, int color) {

        // The dates are copied into a HashSet, so each per-day membership check is a hash lookup.
        this.dates = new HashSet<>(dates);
        this.context = context;
        this.color = color;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return (dates.contains(day));
    }

    @Override
    public void decorate(DayViewFacade view) {
        // 15 is the dot's radius.
        view.addSpan(new DotSpan(15, Color.MAGENTA));
    }
}
