package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.support.v7.app.AlertDialog;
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

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.findActionItem;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        for (ExerciseItem item : LoadDatabase.getInstance().getExerciseItems()) {
            assertFalse(item.getItemName(), item.getItemId() == result.getItemId());
        }
        assertEquals("1 exercise deleted", ((TextView) search.findViewById(R.id.error_tv)).getText().toString());
    }
}
