/*
 * Walks the exercise catalogue as a user reaches it from MainActivity's menu, through
 * SearchActivity, NewExerciseActivity, DialogEditCategory and DialogTwo. Each test checks what the
 * screens show and also the rows written to the database, using count and value queries.
 * openSearch starts MainActivity and follows the intent it starts. openCategory waits for the
 * background load to replace the list's adapter. pickColour and actionModeItem drive the colour
 * grid and the contextual action bar. The static spinnerPos is reset before each test, while the
 * SessionManager sort and colour settings are expected to carry over to a reopened SearchActivity.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickDialogButton;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.clickRow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.count;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.findActionItem;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.follow;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.idle;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.start;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.texts;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.value;
import static com.apps.GymWorkoutTrackerAndLog.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The exercise catalogue (SearchActivity, NewExerciseActivity, DialogEditCategory, DialogTwo), reached from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Resetting before each test stops a category opened in one test from changing where the next
     * test starts.
     */
    @Before
    public void freshProcessState() {
        // Robolectric keeps static fields between tests of a class; a real process starts clean.
        SearchActivity.spinnerPos = 0;
    }

    /** Categories open their exercises; the search bar filters all exercises or those of the open category. */
    @Test
    public void browsesCategoriesAndSearchesExercises() {
        SearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.search_listview);
        EditText searchBar = search.findViewById(R.id.search_bar);
        // With no category open, the list holds the ten categories.
        assertEquals(10, list.getAdapter().getCount());

        // At category level, typing searches the exercises of every category.
        searchBar.setText("squat");
        idle();
        // SQLite's LIKE ignores ASCII case, so "%squat%" counts names such as "Barbell Hack Squat"
        // that hold "Squat".
        assertEquals(count("SELECT * FROM EXERCISE WHERE NAME LIKE ?", "%squat%"), list.getAdapter().getCount());
        assertTrue(texts(list).contains("Barbell Hack Squat"));
        searchBar.setText("");
        idle();
        // Clearing the bar restores the categories in manual order; "Shoulders\n" is 10 characters
        // and "Chest\n" is 6, which gives the 16.
        assertEquals("Shoulders\nChest\n", texts(list).substring(0, 16));

        // Row 1 is Chest, so opening it sets spinnerPos to 2 and fills the list with the exercises
        // of CATEGORY_ID 2.
        openCategory(list, 1);
        assertEquals(2, SearchActivity.spinnerPos);
        assertEquals(count("SELECT * FROM EXERCISE WHERE CATEGORY_ID = 2"), list.getAdapter().getCount());
        // Inside a category, the filter covers only that category's exercises, which here gives
        // four names in alphabetical order.
        searchBar.setText("fly");
        idle();
        assertEquals("Butterfly Machine\nFlat Dumbell Fly\nIncline Dumbbell Fly\nSeated Machine Fly\n", texts(list));

        // In the filtered list, row 1 is "Flat Dumbell Fly", so the tap must start DetailsActivity
        // and store that exercise in AppContent.exerciseItem.
        clickRow(list, 1);
        assertEquals(DetailsActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Flat Dumbell Fly", AppContent.exerciseItem.getItemName());
    }

    /** A new exercise with a new category and a colour from DialogTwo writes both rows and shows in the catalogue. */
    @Test
    public void addsExerciseWithNewCategoryAndColour() {
        SearchActivity search = openSearch();
        // follow below builds the activity from the intent that this menu item started.
        shadowOf(search).clickMenuItem(R.id.add_search_action);
        NewExerciseActivity add = follow(search, NewExerciseActivity.class);

        ((EditText) add.findViewById(R.id.new_ex_et_1)).setText("Landmine Press");
        ((Spinner) add.findViewById(R.id.new_ex_sp_2)).setSelection(1);
        // The add button switches the category entry to a new name, which the next field supplies.
        add.findViewById(R.id.new_ex_add_btn).performClick();
        ((EditText) add.findViewById(R.id.new_ex_et_2)).setText("Strongman");
        ((EditText) add.findViewById(R.id.new_ex_et_3)).setText("slow");
        add.findViewById(R.id.new_ex_color_btn).performClick();
        // Cell 12 of the grid is stored as COLOR 12 on the new category row.
        pickColour(add, 12);
        shadowOf(add).clickMenuItem(R.id.save_action);

        // value gives the new category's _id as a string, which is then passed as a query
        // argument.
        String categoryId = value("SELECT _id FROM CATEGORY WHERE NAME = ? AND COLOR = 12", "Strongman");
        // The rest timer, increment and graph fields are never touched, so they must hold 0, 1 and
        // 1 in the new row.
        assertEquals(1, count("SELECT * FROM EXERCISE WHERE NAME = ? AND CATEGORY_ID = ? AND MEASUREMENT_TYPE = 1 AND NOTES = ?"
                + " AND REST_TIMER = 0 AND INCREMENT = 1 AND GRAPH = 1", "Landmine Press", categoryId, "slow"));
        assertEquals("'Landmine Press' added", ShadowToast.getTextOfLatestToast());
        // Saving returns to SearchActivity, and the new category, being the latest, ends the
        // manual order.
        SearchActivity back = follow(add, SearchActivity.class);
        assertTrue(texts(back.findViewById(R.id.search_listview)).endsWith("Strongman\n"));

        // The same name again, in other case, is refused.
        shadowOf(back).clickMenuItem(R.id.add_search_action);
        NewExerciseActivity again = follow(back, NewExerciseActivity.class);
        ((EditText) again.findViewById(R.id.new_ex_et_1)).setText("landmine press");
        // Only the case differs, yet the save is refused.
        shadowOf(again).clickMenuItem(R.id.save_action);
        assertEquals("An exercise with that name already exists", ((TextView) again.findViewById(R.id.error_tv)).getText().toString());
        // LIKE ignores case, so this would count both names; exactly one row shows the second save
        // wrote nothing.
        assertEquals(1, count("SELECT * FROM EXERCISE WHERE NAME LIKE ?", "landmine press"));
    }

    /** Action mode "Edit" on an exercise opens NewExerciseActivity with it; Save updates its row. */
    @Test
    public void editsAnExerciseFromItsCategory() {
        SearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.search_listview);
        // Row 1 is Chest, whose category id is 2.
        openCategory(list, 1);
        // The id is read before renaming, so the check below can confirm that the same row
        // changed.
        String id = value("SELECT _id FROM EXERCISE WHERE NAME = ?", "Barbell Bench Press");
        // Row 0 of Chest is Barbell Bench Press.
        actionModeItem(search, 0, R.id.edit_action);
        NewExerciseActivity edit = follow(search, NewExerciseActivity.class);

        EditText name = edit.findViewById(R.id.new_ex_et_1);
        assertEquals("Barbell Bench Press", name.getText().toString());
        name.setText("Flat Barbell Bench Press");
        ((EditText) edit.findViewById(R.id.new_ex_et_3)).setText("pause at chest");
        shadowOf(edit).clickMenuItem(R.id.save_action);

        // The _id is unchanged and CATEGORY_ID stays 2, which shows the save updated the row
        // rather than inserting a new one.
        assertEquals(1, count("SELECT * FROM EXERCISE WHERE _id = ? AND NAME = ? AND CATEGORY_ID = 2 AND NOTES = ?",
                id, "Flat Barbell Bench Press", "pause at chest"));
        assertEquals("'Flat Barbell Bench Press' updated", ((TextView) edit.findViewById(R.id.error_tv)).getText().toString());
    }

    /** Selected exercises, then a category with its exercises and their logged sets, are deleted after confirming. */
    @Test
    public void deletesExercisesAndCategories() {
        SearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.search_listview);
        TextView message = search.findViewById(R.id.error_tv);
        openCategory(list, 1);
        // A set of Barbell Bench Press, logged as the user does it.
        clickRow(list, 0);
        Activity details = follow(search, DetailsActivity.class);
        ((EditText) details.findViewById(R.id.training_log_weight)).setText("100");
        ((EditText) details.findViewById(R.id.training_log_reps)).setText("8");
        // Saving 100 x 8 writes the single LOG_DETAILS row counted below.
        details.findViewById(R.id.save).performClick();
        idle();
        assertEquals(1, count("SELECT * FROM LOG_DETAILS"));

        // Rows 1 and 2 are Butterfly Machine and Cable Crossover; checking them opens the action
        // mode.
        list.setItemChecked(1, true);
        list.setItemChecked(2, true);
        idle();
        findActionItem(search.getWindow().getDecorView(), R.id.delete_action).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count("SELECT * FROM EXERCISE WHERE NAME IN (?, ?)", "Butterfly Machine", "Cable Crossover"));
        // Five rows remain after two were deleted, so Chest held seven exercises.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("2 exercises deleted", message.getText().toString());

        // Going back leaves the open category and shows the category list again.
        search.onBackPressed();
        // Deleting row 1, Chest, must also remove its exercises and the logged set of Barbell
        // Bench Press.
        actionModeItem(search, 1, R.id.delete_action);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, count("SELECT * FROM CATEGORY WHERE NAME = ?", "Chest"));
        assertEquals(0, count("SELECT * FROM EXERCISE WHERE CATEGORY_ID = 2"));
        assertEquals(0, count("SELECT * FROM LOGS"));
        assertEquals(0, count("SELECT * FROM LOG_DETAILS"));
        assertEquals("1 category deleted", message.getText().toString());
        // Back moves up to follow Shoulders once Chest is gone.
        assertTrue(texts(list).startsWith("Shoulders\nBack\n"));
    }

    /** Action mode "Edit" on a category opens DialogEditCategory; its name and colour (DialogTwo) are saved. */
    @Test
    public void editsACategoryNameAndColour() {
        SearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.search_listview);
        // Row 2 is Back, whose category id is 3.
        actionModeItem(search, 2, R.id.edit_action);
        // The dialog is reached through its fragment tag, because DialogEditCategory is a
        // DialogFragment.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) search.getSupportFragmentManager()
                .findFragmentByTag("dialogEditCategory")).getDialog();
        EditText name = dialog.findViewById(R.id.dialog_edit);
        assertEquals("Back", name.getText().toString());
        name.setText("Upper Back");
        dialog.findViewById(R.id.edit_color_btn).performClick();
        // DialogTwo is found through SearchActivity's fragment manager, so the host passed here is
        // the search screen.
        pickColour(search, 7);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle lets the update and the list refresh run before the checks below.
        idle();

        // Checking _id 3 shows the existing row was renamed, not a new category added.
        assertEquals(1, count("SELECT * FROM CATEGORY WHERE _id = 3 AND NAME = ? AND COLOR = 7", "Upper Back"));
        assertEquals("Category updated", ((TextView) search.findViewById(R.id.error_tv)).getText().toString());
        assertTrue(texts(list).startsWith("Shoulders\nChest\nUpper Back\n"));
    }

    /** The action mode's sort order and colour dots are kept in SessionManager and shown, also after reopening. */
    @Test
    public void sortOrderAndColourDotsAreKeptAndShown() {
        SearchActivity search = openSearch();
        ListView list = search.findViewById(R.id.search_listview);
        // With the default settings, the colour dots show.
        assertEquals(View.VISIBLE, dot(list, 0));

        // Each call checks row 0 again, because choosing an action item may close the action mode.
        actionModeItem(search, 0, R.id.alphabetical_action);
        actionModeItem(search, 0, R.id.show_colors_action);
        assertTrue(SessionManager.getInstance().getSortOrder());
        assertFalse(SessionManager.getInstance().getShowColor());
        assertTrue(texts(list).startsWith("Abs\nBack\nBiceps\n"));
        assertEquals(View.GONE, dot(list, 0));

        // A new MainActivity and SearchActivity read the saved settings back from SessionManager.
        SearchActivity reopened = openSearch();
        list = reopened.findViewById(R.id.search_listview);
        assertTrue(texts(list).startsWith("Abs\nBack\nBiceps\n"));
        assertEquals(View.GONE, dot(list, 0));

        // The manual order brings back Shoulders, Chest, Back.
        actionModeItem(reopened, 0, R.id.manual_action);
        actionModeItem(reopened, 0, R.id.show_colors_action);
        assertFalse(SessionManager.getInstance().getSortOrder());
        assertTrue(texts(list).startsWith("Shoulders\nChest\nBack\n"));
        assertEquals(View.VISIBLE, dot(list, 0));
    }

    // ---- helpers ----

    private static SearchActivity openSearch() {
        // start() gives a MainActivity, and its menu item starts SearchActivity, which follow
        // builds.
        MainActivity main = start();
        shadowOf(main).clickMenuItem(R.id.main_add_exercise_action);
        return follow(main, SearchActivity.class);
    }

    /** Taps a category row and waits for its exercises (LoadData runs in the background for about 300 ms). */
    private static void openCategory(ListView list, int position) {
        // The adapter instance before the tap; LoadData replaces it when the exercises arrive.
        Object categories = list.getAdapter();
        clickRow(list, position);
        // waitFor polls until the adapter differs, so the test does not depend on the load's
        // timing.
        waitFor(() -> list.getAdapter() != categories);
    }

    /** Taps a cell of DialogTwo's colour grid, then its OK button. */
    private static void pickColour(AppCompatActivity host, int cell) {
        // idle lets the DialogTwo fragment be committed, so findFragmentByTag can find it.
        idle();
        AlertDialog colours = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("dialogTwo")).getDialog();
        GridView grid = colours.findViewById(R.id.color_grid);
        // Position and id are both passed as the cell number.
        grid.performItemClick(grid.getAdapter().getView(cell, null, grid), cell, cell);
        colours.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Checks a row to start the list's action mode, then taps an item of its bar, or chooses it in the bar's overflow menu. */
    private static void actionModeItem(Activity activity, int row, int id) {
        ((ListView) activity.findViewById(R.id.search_listview)).setItemChecked(row, true);
        idle();
        // A null result means the item is not in the bar itself, so the overflow path below is
        // taken.
        View button = findActionItem(activity.getWindow().getDecorView(), id);
        if (button != null) {
            button.performClick();
        } else {
            // The item is run through the menu of the ActionMenuView that holds it, which is the
            // same as choosing it from the overflow.
            findMenuView(activity.getWindow().getDecorView(), id).getMenu().performIdentifierAction(id, 0);
        }
        // idle lets the action and any list refresh finish before the caller asserts.
        idle();
    }

    private static ActionMenuView findMenuView(View view, int id) {
        // The view tree is searched depth first, and the first ActionMenuView whose menu holds the
        // id is returned.
        if (view instanceof ActionMenuView && ((ActionMenuView) view).getMenu().findItem(id) != null) return (ActionMenuView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ActionMenuView found = findMenuView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        // Null means no ActionMenuView in this subtree holds the item.
        return null;
    }

    /** Visibility of the colour dot in a category row. */
    private static int dot(ListView list, int row) {
        // Building a fresh row view shows the adapter's current state, not a view made before the
        // setting changed.
        return list.getAdapter().getView(row, null, list).findViewById(R.id.cat_color_btn).getVisibility();
    }
}
