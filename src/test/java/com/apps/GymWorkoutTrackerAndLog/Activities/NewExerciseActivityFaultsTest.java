/*
 * Robolectric tests open NewExerciseActivity from DetailsActivity, from SearchActivity and with an
 * edit intent. Each one types a name, picks a category position, presses the save menu item, and
 * reads the result back from LoadDatabase by name. Setup writes go through UpdateDatabase followed
 * by refreshWholeDatabase, so the lists read from LoadDatabase include them.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing exercises in NewExerciseActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewExerciseActivityFaultsTest {

    /** "Add New" in DetailsActivity's Select-Exercise dialog opens the exercise with the id of its row. */
    @Test
    public void exerciseAddedFromDetailsOpensWithTheIdOfItsRow() {
        // DetailsActivity needs AppContent.exerciseItem set before setup, so a clone of the first
        // stored exercise is put there.
        AppContent.exerciseItem = LoadDatabase.getInstance().getExerciseItems().get(0).clone();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        idle();
        // The list footer opens the Select-Exercise dialog, whose positive button is "Add New" and
        // starts NewExerciseActivity.
        details.findViewById(R.id.list_footer_l1).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        NewExerciseActivity add = Robolectric.buildActivity(NewExerciseActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();

        save(add, "Sled Push", 1);

        // After saving, the activity is expected to return to DetailsActivity with
        // AppContent.exerciseItem pointing at the new row's id.
        assertEquals(DetailsActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        assertEquals(exercise("Sled Push").getItemId(), AppContent.exerciseItem.getItemId());
    }

    /** After a category is deleted, a new exercise is filed under the category chosen in the list. */
    @Test
    public void newExerciseGetsTheChosenCategoryAfterACategoryIsDeleted() {
        // As SearchActivity deletes a category.
        UpdateDatabase.getInstance().deleteCategory(LoadDatabase.getInstance().getCategoryItems().get(0).getCategoryId());
        LoadDatabase.getInstance().refreshWholeDatabase();
        // The test expects spinner position 2 to file the exercise under index 1 of the refreshed
        // category list, one place ahead of the list.
        CategoryItem chosen = LoadDatabase.getInstance().getCategoryItems().get(1);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        shadowOf(search).clickMenuItem(R.id.add_search_action);
        NewExerciseActivity add = Robolectric.buildActivity(NewExerciseActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();

        save(add, "Sled Push", 2);

        assertEquals(chosen.getCategoryId(), exercise("Sled Push").getCategoryId());
    }

    /** Editing an exercise shows its notes and keeps its rest time, increment and default graph. */
    @Test
    public void editShowsTheNotesAndKeepsRestTimeIncrementAndGraph() {
        // As DialogInfo stores them.
        ExerciseItem item = LoadDatabase.getInstance().getExerciseItems().get(0);
        item.setNotes("Elbows in");
        item.setRestTimer(90);
        item.setIncrement(5);
        item.setGraph(2);
        // Notes, rest time, increment and graph are stored before the edit screen opens, so the
        // save must carry over values the screen does not show.
        UpdateDatabase.getInstance().updateExerciseItem(item);
        LoadDatabase.getInstance().refreshWholeDatabase();
        // As SearchActivity's edit action opens it from the exercise's category.
        SearchActivity.spinnerPos = 1;
        Bundle bundle = new Bundle();
        // The edit screen receives the exercise as a Serializable under the key "exerciseItem".
        bundle.putSerializable("exerciseItem", LoadDatabase.getInstance().getExerciseItems().get(0));
        NewExerciseActivity edit = Robolectric.buildActivity(NewExerciseActivity.class,
                new Intent().putExtras(bundle)).setup().get();
        // Only the notes are checked on screen; the other stored values are checked after the
        // save.
        assertEquals("Elbows in", ((EditText) edit.findViewById(R.id.new_ex_et_3)).getText().toString());

        save(edit, "Bench Renamed", 1);

        ExerciseItem saved = exercise("Bench Renamed");
        // The same id shows the edit updated the row instead of inserting a new one.
        assertEquals(item.getItemId(), saved.getItemId());
        assertEquals("Elbows in", saved.getNotes());
        assertEquals(90, saved.getRestTimer());
        assertEquals(5, saved.getIncrement());
        assertEquals(2, saved.getGraph());
    }

    /**
     * No idle follows the click, so callers read the database right away and rely on the save
     * finishing within the menu click.
     */
    private static void save(NewExerciseActivity activity, String name, int categoryPosition) {
        ((EditText) activity.findViewById(R.id.new_ex_et_1)).setText(name);
        ((Spinner) activity.findViewById(R.id.new_ex_sp_1)).setSelection(categoryPosition);
        shadowOf(activity).clickMenuItem(R.id.save_action);
    }

    /**
     * Returns the first stored exercise whose name matches exactly; an AssertionError fails the
     * test when none matches.
     */
    private static ExerciseItem exercise(String name) {
        ArrayList<ExerciseItem> items = LoadDatabase.getInstance().getExerciseItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemName().equals(name)) return items.get(i);
        }
        throw new AssertionError("no exercise named " + name);
    }
}
