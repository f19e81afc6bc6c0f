/*
 * Drives the calendar screen end to end under Robolectric. A set is first logged on a neighbouring
 * day through the shared helpers. MainActivity then opens CalendarActivity from its menu, and the
 * test checks the day panel, the list of all workout days and the jump back into MainActivity's
 * day pager. The tapped day cell is found by walking the view tree and reading each DayView's date
 * by reflection. Each switch between month view and list is awaited through the progress bar. The
 * set lives in the app's database and AppContent, which the assertions read back.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.day;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dayPage;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.openExerciseOnDay;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.saveSet;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /** The calendar lists the exercises of the day tapped and all workout days, then goes to the selected day. */
    @Test
    public void calendarListsTheTappedDayAndAllWorkoutsThenGoesToTheSelectedDay() {
        // When the first dash-separated field of today's date is 1, tomorrow is used, otherwise
        // yesterday. This keeps the tapped cell inside the month the calendar opens on, for
        // example 1 → +1 and 15 → -1.
        int offset = Integer.parseInt(day(0).split("-")[0]) == 1 ? 1 : -1;   // a day of this month
        saveSet(openExerciseOnDay(offset, "Shoulders", "Alternating Dumbbell Front Raises"), "100", "5");   // 100 x 5 on that day
        String exercise = AppContent.exerciseItem.getItemName();

        // setup() runs the whole create/start/resume sequence. The controller is kept so the
        // intent CalendarActivity sends back can later be delivered to this same MainActivity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.main_calendar_action);
        CalendarActivity calendar = follow(main, CalendarActivity.class);
        View day = calendar.findViewById(R.id.checked_layout);
        assertEquals(View.VISIBLE, day.findViewById(R.id.hasNoListData).getVisibility());   // today: nothing logged

        tapDay(calendar.findViewById(R.id.circularListView), offset);
        // Tapping a cell must move AppContent.currentCalendar to that date, which is then compared
        // day string to day string.
        assertEquals(day(offset), day(AppContent.currentCalendar));
        assertEquals(View.VISIBLE, day.findViewById(R.id.list_dialog_one).getVisibility());
        assertTrue(texts(day).contains(exercise));

        shadowOf(calendar).clickMenuItem(R.id.list_view_action);
        switched(calendar);
        assertEquals(View.GONE, calendar.findViewById(R.id.calendar_layout_1).getVisibility());
        // Exactly one workout day exists, because only one set was saved.
        assertEquals(1, ((ListView) calendar.findViewById(R.id.list_workout_details)).getAdapter().getCount());
        assertTrue(texts(calendar.findViewById(R.id.calendar_layout_2)).contains(exercise + "\nShoulders"));

        shadowOf(calendar).clickMenuItem(R.id.calendar_view_action);
        switched(calendar);
        shadowOf(calendar).clickMenuItem(R.id.selected_date_action);
        // MainActivity is single top: CLEAR_TOP brings the intent to the one that started the calendar.
        controller.newIntent(shadowOf(calendar).getNextStartedActivity());
        // The test expects pager page 50000 + offset to be the day offset days from today, so the
        // selected date lands on the page of the logged set.
        assertEquals(50000 + offset, ((ViewPager) main.findViewById(R.id.container_main)).getCurrentItem());
        assertTrue(texts(dayPage(main)).contains(exercise));
    }

    // ---- helpers ----

    /** Waits for the switch between month view and list, which runs behind a short animation. */
    private static void switched(CalendarActivity calendar) {
        waitFor(() -> calendar.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    /** Taps the day cell of today + offset in the month view. */
    private static void tapDay(View view, int offset) {
        // Today plus offset is computed the same way as the date used when the set was saved, so
        // the cell's CalendarDay can match it.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        View cell = findDay(view, CalendarDay.from(c));
        cell.performClick();
        // Lets the click's posted work run before the caller asserts on the day panel.
        idle();
    }

    private static View findDay(View view, CalendarDay day) {
        // A cell matches only if it is a visible view of class DayView whose reflected getDate()
        // equals the wanted day. Hidden cells carrying the same date are passed over.
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE
                && day.equals(ReflectionHelpers.callInstanceMethod(view, "getDate"))) return view;
        // Depth-first search over the children. The first match found is returned, and the loop
        // never runs for a plain View.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findDay(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        // Null is returned when no cell matches, and tapDay would then fail at performClick.
        return null;
    }
}
