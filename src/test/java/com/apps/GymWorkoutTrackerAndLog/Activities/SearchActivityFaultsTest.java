package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The action mode on search results (B1-6). Wide enough that Edit and Delete show in the bar with or without overflow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SearchActivityFaultsTest {

    /** B1-6: a search result found at the category level is deleted as the exercise it is. */
    @Test
    public void searchResultIsDeletedAsAnExercise() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_bar)).setText("Bench");
        ListView list = search.findViewById(R.id.search_listview);
        ExerciseItem result = (ExerciseItem) list.getAdapter().getItem(0);

        list.setItemChecked(0, true);
        idle();
        findActionItem(search.getWindow().getDecorView(), R.id.delete_action).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        for (ExerciseItem item : LoadDatabase.getInstance().getExerciseItems()) {
            assertFalse(item.getItemName(), item.getItemId() == result.getItemId());
        }
        assertEquals("1 exercise deleted", ((TextView) search.findViewById(R.id.error_tv)).getText().toString());
    }

    private static View findActionItem(View view, int id) {
        if (view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findActionItem(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
