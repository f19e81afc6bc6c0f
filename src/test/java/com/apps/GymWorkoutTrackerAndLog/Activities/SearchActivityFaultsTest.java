/*
 * Drives SearchActivity under Robolectric to check three behaviours: the list's action mode on
 * search results, a second category tap while the first category's exercises still load, and the
 * colours of category dots and colour-dialog swatches. Each test builds SearchActivity directly
 * and reads its results from the list adapter, the error text view, started intents and
 * LoadDatabase. checkFirstResult types a query and checks row 0, so the action mode is open before
 * an Edit or Delete item is looked up in the decor view. The two colour helpers compare a
 * GradientDrawable's solid colour with the resource colour at an index of
 * AppContent.circleShapeColor.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.dialog;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.findActionItem;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The action mode on search results, category taps while loading and colour dots. Wide enough that Edit and Delete show in the bar with or without overflow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class SearchActivityFaultsTest {

    /** A search result found at the category level is deleted as the exercise it is. */
    @Test
    public void searchResultIsDeletedAsAnExercise() {
        // Robolectric's setup() runs the activity through create, start and resume, so the list
        // and search bar exist and hold the categories.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The query is typed while the list still shows categories, so this checks that a result
        // found from that level is still treated as an exercise.
        ExerciseItem result = checkFirstResult(search, "Bench");
        // The screen-width qualifier keeps Delete in the bar itself, so findActionItem can find it
        // in the decor view without opening the overflow.
        findActionItem(search.getWindow().getDecorView(), R.id.delete_action).performClick();
        // The deletion happens only after the confirm dialog's positive button is pressed.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        // Each remaining exercise is checked, with its name as the failure message, so any row
        // that kept the deleted id is named.
        for (ExerciseItem item : LoadDatabase.getInstance().getExerciseItems()) {
            assertFalse(item.getItemName(), item.getItemId() == result.getItemId());
        }
        // One checked row gives the singular form, and the word is "exercise", not "category".
        assertEquals("1 exercise deleted", ((TextView) search.findViewById(R.id.error_tv)).getText().toString());
    }

    /** A search result found at the category level is edited as the exercise it is. */
    @Test
    public void searchResultIsEditedAsAnExercise() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ExerciseItem result = checkFirstResult(search, "Bench");
        // The action mode's title counts the checked row as an exercise.
        assertTrue(texts(search.getWindow().getDecorView()).contains("1 exercise Selected"));
        findActionItem(search.getWindow().getDecorView(), R.id.edit_action).performClick();

        // getNextStartedActivity returns the intent that the Edit tap started.
        Intent edit = shadowOf(search).getNextStartedActivity();
        assertEquals(NewExerciseActivity.class.getName(), edit.getComponent().getClassName());
        // Ids are compared rather than objects, which holds whether or not the extra is the same
        // instance.
        assertEquals(result.getItemId(), ((ExerciseItem) edit.getSerializableExtra("exerciseItem")).getItemId());
    }

    /** A second category tap while the first one's exercises still load is ignored; those exercises show. */
    @Test
    public void categoryTapWhileExercisesLoadIsIgnored() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.search_listview);
        // The category adapter is kept so the wait below can tell when the list has switched to
        // exercises.
        Object categories = list.getAdapter();

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // This second tap arrives before the first tap's exercises have loaded.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // Waits until the adapter instance changes, which marks the end of the first load.
        waitFor(() -> list.getAdapter() != categories);

        // Row 1 maps to spinnerPos 2, so this value shows that the first tap won and the second
        // was dropped.
        assertEquals(2, SearchActivity.spinnerPos);
        assertEquals(count("SELECT * FROM EXERCISE WHERE CATEGORY_ID = 2"), list.getAdapter().getCount());
    }

    /** Each category's dot and each swatch of the colour dialog shows its own colour. */
    @Test
    public void categoryDotsAndColourSwatchesShowTheirOwnColours() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = search.findViewById(R.id.search_listview);
        View[] dots = new View[list.getAdapter().getCount()];
        // Each row view is built fresh with a null convertView, so no recycled view can hide the
        // wrong colour.
        for (int i = 0; i < dots.length; i++) dots[i] = list.getAdapter().getView(i, null, list).findViewById(R.id.cat_color_btn);
        for (int i = 0; i < dots.length; i++) {
            // The expected colour is the resource colour at the category's stored colour index.
            assertEquals(colour(search, ((CategoryItem) list.getAdapter().getItem(i)).getCategoryColor()), colour(dots[i]));
        }

        shadowOf(search).clickMenuItem(R.id.add_search_action);
        NewExerciseActivity add = follow(search, NewExerciseActivity.class);
        // The colour button opens the dialog that is tagged "dialogTwo".
        add.findViewById(R.id.new_ex_color_btn).performClick();
        GridView grid = dialog(add, "dialogTwo").findViewById(R.id.color_grid);
        View[] swatches = new View[grid.getAdapter().getCount()];
        for (int i = 0; i < swatches.length; i++) swatches[i] = grid.getAdapter().getView(i, null, grid).findViewById(R.id.dialog_color_btn);
        // Swatch i must show colour index i, so the grid keeps the order of circleShapeColor.
        for (int i = 0; i < swatches.length; i++) assertEquals(colour(add, i), colour(swatches[i]));
    }

    /** Types {@code text} in the search bar and checks the first result, as a long press does; returns that result. */
    private static ExerciseItem checkFirstResult(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_bar)).setText(text);
        ListView list = search.findViewById(R.id.search_listview);
        // On a list in modal multiple-choice mode, checking a row opens the action mode just as a
        // long press would.
        list.setItemChecked(0, true);
        // idle lets the work queued by the text change and the check run before the adapter is
        // read.
        idle();
        return (ExerciseItem) list.getAdapter().getItem(0);
    }

    private static int colour(View view) {
        // getColor() gives a ColorStateList, and its default colour is the solid fill; the cast
        // fails if the background is not a GradientDrawable.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static int colour(Context context, int index) {
        // The array holds colour resource ids, which ContextCompat resolves to ARGB values that
        // can be compared with the drawables.
        return ContextCompat.getColor(context, AppContent.circleShapeColor[index]);
    }
}
