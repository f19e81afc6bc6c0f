package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.TestSupport;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    /** A28: the calendar lists the exercises of the day tapped and all workout days, then goes to the selected day. */
    @Test
    public void calendarListsTheTappedDayAndAllWorkoutsThenGoesToTheSelectedDay() {
        int offset = Integer.parseInt(TestSupport.day(0).split("-")[0]) == 1 ? 1 : -1;   // a day of this month
        String exercise = logSetOnDay(offset);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(main).clickMenuItem(R.id.main_calendar_action);
        CalendarActivity calendar = TestSupport.follow(main, CalendarActivity.class);
        View day = calendar.findViewById(R.id.checked_layout);
        assertEquals(View.VISIBLE, day.findViewById(R.id.hasNoListData).getVisibility());   // today: nothing logged

        tapDay(calendar.findViewById(R.id.circularListView), offset);
        assertEquals(TestSupport.day(offset), day(AppContent.currentCalendar));
        assertEquals(View.VISIBLE, day.findViewById(R.id.list_dialog_one).getVisibility());
        assertTrue(TestSupport.texts(day).contains(exercise));

        shadowOf(calendar).clickMenuItem(R.id.list_view_action);
        switched(calendar);
        assertEquals(View.GONE, calendar.findViewById(R.id.calendar_layout_1).getVisibility());
        assertEquals(1, ((ListView) calendar.findViewById(R.id.list_workout_details)).getAdapter().getCount());
        assertTrue(TestSupport.texts(calendar.findViewById(R.id.calendar_layout_2)).contains(exercise + "\nShoulders"));

        shadowOf(calendar).clickMenuItem(R.id.calendar_view_action);
        switched(calendar);
        shadowOf(calendar).clickMenuItem(R.id.selected_date_action);
        // MainActivity is single top: CLEAR_TOP brings the intent to the one that started the calendar.
        controller.newIntent(shadowOf(calendar).getNextStartedActivity());
        ViewPager pager = main.findViewById(R.id.container_main);
        assertEquals(50000 + offset, pager.getCurrentItem());
        assertTrue(pageText(pager).contains(exercise));
    }

    // ---- helpers ----

    /** Through the screens: MainActivity on today + offset -> Add Exercise -> first category -> first exercise -> 100 x 5. */
    private static String logSetOnDay(int offset) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.container_main)).setCurrentItem(50000 + offset);
        shadowOf(main).clickMenuItem(R.id.main_add_exercise_action);
        SearchActivity search = TestSupport.follow(main, SearchActivity.class);
        ListView list = search.findViewById(R.id.search_listview);
        Object categories = list.getAdapter();
        TestSupport.clickRow(list, 0);
        for (int i = 0; i < 100 && list.getAdapter() == categories; i++) TestSupport.idle();
        TestSupport.clickRow(list, 0);
        DetailsActivity details = TestSupport.follow(search, DetailsActivity.class);
        for (int i = 0; i < 100 && !details.findViewById(R.id.save).hasOnClickListeners(); i++) TestSupport.idle();   // Track tab set up
        ((EditText) details.findViewById(R.id.training_log_weight)).setText("100");
        ((EditText) details.findViewById(R.id.training_log_reps)).setText("5");
        details.findViewById(R.id.save).performClick();
        TestSupport.idle();
        return AppContent.exerciseItem.getItemName();
    }

    /** Waits for the switch between month view and list, which runs behind a short animation. */
    private static void switched(CalendarActivity calendar) {
        for (int i = 0; i < 100 && calendar.findViewById(R.id.progressBar).getVisibility() != View.GONE; i++) {
            TestSupport.idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Taps the day cell of today + offset in the month view. */
    private static void tapDay(View view, int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        View cell = findDay(view, CalendarDay.from(c));
        cell.performClick();
        TestSupport.idle();
    }

    private static View findDay(View view, CalendarDay day) {
        if (view.getClass().getSimpleName().equals("DayView") && view.getVisibility() == View.VISIBLE
                && day.equals(ReflectionHelpers.callInstanceMethod(view, "getDate"))) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findDay(((ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    private static String day(Calendar c) {
        return c.get(Calendar.DATE) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.YEAR);
    }

    /** The texts of the day page shown, once its background load has ended. */
    private static String pageText(ViewPager pager) {
        View page = null;
        for (int i = 0; i < 100 && (page == null || page.findViewById(R.id.progressBar).getVisibility() == View.VISIBLE
                || ((ViewGroup) page.findViewById(R.id.main_layout)).getChildCount() == 0); i++) {
            TestSupport.idle();
            page = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        }
        return TestSupport.texts(page);
    }
}
