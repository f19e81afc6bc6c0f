/*
 * Shows a form that creates a new exercise, or edits the ExerciseItem passed in the "exerciseItem"
 * intent extra. onCreate reads that extra before init builds the toolbar and form, because both
 * read hasExtra. Saving from the menu checks the name and category, may first create a typed-in
 * category, and then works out a category id. It then updates or inserts the exercise and reloads
 * the shared LoadDatabase cache. The static AppContent.ColorPos holds the colour index for a new
 * category; it is reset here on create and destroy, and manageSelectedItem repaints the swatch
 * from it.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogTwo;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.SelectedItemListener;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;

public class NewExerciseActivity extends AppCompatActivity implements View.OnClickListener, SelectedItemListener {
    private EditText editTextName;
    private EditText editTextCategory;
    private EditText editTextNotes;
    private Spinner spinnerType;
    private Spinner spinnerCategory;
    private ArrayAdapter adapterCategory;
    private ArrayList<String> listCategory;
    private ImageButton buttonAdd;
    private ImageButton buttonCancel;
    private RelativeLayout buttonColor;
    private LinearLayout layout1;
    private LinearLayout layout2;
    /**
     * True only when an exerciseItem extra was supplied; it switches the title, prefills the form,
     * locks the type spinner and makes saving update instead of insert.
     */
    private boolean hasExtra = false;
    private ExerciseItem exerciseItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exercise);
        // Start every visit with colour index 1 so the swatch and any new category do not inherit
        // an index left by another screen.
        AppContent.ColorPos=1;
        if (this.getIntent().hasExtra("exerciseItem")) {
            hasExtra = true;
            // The extra must hold a Serializable ExerciseItem, or this cast throws.
            exerciseItem = (ExerciseItem) this.getIntent().getExtras().getSerializable("exerciseItem");
        }
        // The banner is loaded only for users without a subscription.
        if (SessionManager.getInstance().getSubscription() == false) {
           addBanner();
        }
        // Must run after hasExtra and exerciseItem are set, since the toolbar title and form
        // prefill depend on them.
        init();
    }
    private void addBanner()
    {
        AdView adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset again on leaving so the colour chosen here does not carry over.
        AppContent.ColorPos=1;
    }

    private void init() {
        setUpToolBar();
        setUpDetails();
    }

    private void setUpDetails() {
        editTextName = (EditText) findViewById(R.id.new_ex_et_1);
        editTextCategory = (EditText) findViewById(R.id.new_ex_et_2);
        editTextNotes = (EditText) findViewById(R.id.new_ex_et_3);
        spinnerCategory = (Spinner) findViewById(R.id.new_ex_sp_1);
        spinnerType = (Spinner) findViewById(R.id.new_ex_sp_2);
        buttonAdd = (ImageButton) findViewById(R.id.new_ex_add_btn);
        buttonCancel = (ImageButton) findViewById(R.id.new_ex_cancel_btn);
        buttonColor = (RelativeLayout) findViewById(R.id.new_ex_color_btn);
        layout1 = (LinearLayout) findViewById(R.id.new_ex_layout_1);
        layout2 = (LinearLayout) findViewById(R.id.new_ex_layout_2);
        buttonAdd.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        buttonColor.setOnClickListener(this);
        View button = buttonColor.findViewById(R.id.dialog_color_btn);
        // mutate() keeps the colour change on this button's drawable rather than on a drawable
        // state shared with other views.
        GradientDrawable drawable = (GradientDrawable) button.getBackground().mutate();
        drawable.setColor(ContextCompat.getColor(this, AppContent.circleShapeColor[AppContent.ColorPos]));

        // Builds the list with position 0 selected; the selection from SearchActivity below then
        // replaces it.
        setUpCategorySpinner(0);
        ArrayList<String> listV = new ArrayList<>();
        listV.add("Weight and Reps");
        listV.add("Distance and Time");
        // The type is stored as the spinner position: 0 is weight and reps, 1 is distance and
        // time.
        ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listV);
        spinnerType.setAdapter(adapterType);
        // SearchActivity.spinnerPos must be a valid position in the rebuilt category list.
        spinnerCategory.setSelection(SearchActivity.spinnerPos);
        if (hasExtra) {
            editTextName.setText(exerciseItem.getItemName());
            editTextNotes.setText(exerciseItem.getNotes());
            spinnerType.setSelection(exerciseItem.getMeasurementType());
            // The measurement type cannot change when editing.
            spinnerType.setEnabled(false);
        }
    }

    /**
     * Entry 0 is a blank placeholder meaning no category chosen, so a loaded category sits one
     * position higher than its index, e.g. the first category is at position 1.
     */
    private void setUpCategorySpinner(int pos) {
        listCategory = new ArrayList<String>();
        listCategory.add("");
        for (int i = 0; i < LoadDatabase.getInstance().getCategoryItems().size(); i++) {
            listCategory.add(LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName());
        }
        if (SessionManager.getInstance().getSortOrder()) {
            sort();
        }
        adapterCategory = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listCategory);
        spinnerCategory.setAdapter(adapterCategory);
        spinnerCategory.setSelection(pos);
    }


    public void sort() {
        // Sorting the subList view from index 1 reorders the backing list but keeps the blank
        // first, e.g. ["", "Legs", "Back"] becomes ["", "Back", "Legs"].
        Collections.sort(listCategory.subList(1, listCategory.size()));
    }

    private void setUpToolBar() {
        Toolbar appbToolBar = (Toolbar) findViewById(R.id.app_toolbar_new_exercise);
        if (hasExtra) {
            appbToolBar.setTitle("Update Exercise");
        } else {
            appbToolBar.setTitle("New Exercise");
        }
        setSupportActionBar(appbToolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_new_exercise_activity, menu);
        // The second menu item is hidden when editing, or when opened with fromDetailsActivity set
        // to true.
        if (hasExtra) { menu.getItem(1).setVisible(false);}
        else if (this.getIntent().hasExtra("fromDetailsActivity")) {
            if (this.getIntent().getExtras().getBoolean("fromDetailsActivity")) {
                menu.getItem(1).setVisible(false);
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save_action:
                // Mode 2 saves and then leaves this screen; mode 1 saves and clears the form for
                // another entry.
                saveData(2);
                return true;
            case R.id.save_and_new_action:
                saveData(1);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks run in order and the first failure shows a message and returns: blank name, duplicate
     * name, no category, duplicate typed category.
     */
    private void saveData(int mode) {
        String name = editTextName.getText().toString().trim();
        String category = editTextCategory.getText().toString().trim();
        String note = editTextNotes.getText().toString().trim();
        int type = spinnerType.getSelectedItemPosition();
        int categorypos = spinnerCategory.getSelectedItemPosition();
        if (name.equals("")) {
            showError("Please enter a Name", 0);
            return;
        }
        // hasExtra == false in the loop condition skips this case-insensitive duplicate check when
        // editing, so an exercise can keep its own name.
        for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size() && hasExtra == false; i++) {
            if (LoadDatabase.getInstance().getExerciseItems().get(i).getItemName().toLowerCase().equals(name.toLowerCase())) {
                showError("An exercise with that name already exists", 0);
                return;
            }
        }
        // A category is needed, either typed or chosen from a spinner position other than the
        // blank at 0.
        if (category.equals("") && categorypos == 0) {
            showError("Please select a category", 0);
            return;
        }


        // A typed category wins over the spinner choice and must not match an existing name in any
        // case.
        if (!category.equals("")) {
            for (int i = 0; i < LoadDatabase.getInstance().getCategoryItems().size(); i++) {
                if ((LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName().toLowerCase()).equals(category.toLowerCase())) {
                    showError("A category with that name already exists", 0);
                    return;
                }
            }
            CategoryItem categoryItem = new CategoryItem(category, AppContent.ColorPos);
            // The returned row id becomes the category id; -1 ends the save with no message.
            categorypos = (int) UpdateDatabase.getInstance().createNewCategory(categoryItem);
            if (categorypos == -1) {
                return;
            }
            // Reload so the new category is in the lists that the id lookup and the spinner
            // rebuild read.
            LoadDatabase.getInstance().refreshWholeDatabase();

        }

        // A typed category already holds its new row id. Otherwise the spinner entry gives the
        // category whose id is written: the loaded category at that position, or with sorted
        // categories the one of that name.
        int categoryId = categorypos;
        if (category.equals("") && !SessionManager.getInstance().getSortOrder()) {
            // Unsorted, spinner position p maps to loaded category p - 1, e.g. position 3 gives
            // getCategoryItems().get(2).
            categoryId = LoadDatabase.getInstance().getCategoryItems().get(categorypos - 1).getCategoryId();
        } else if (category.equals("")) {
            if (categorypos < listCategory.size()) {
                // Sorted, positions no longer match load order, so the name at that position is
                // taken and then matched exactly against the loaded categories.
                category = "" + listCategory.get(categorypos);
            }

            // If no name matches, categoryId keeps the spinner position; if several match, the
            // last one wins.
            for (int i = 0; i < LoadDatabase.getInstance().getCategoryItems().size(); i++) {
                if (LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName().equals(category)) {
                    categoryId = LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryId();
                }
            }
        }
        // Editing keeps the original item id, rest time, increment and graph, and stays on this
        // screen whichever menu action was used.
        if (hasExtra) {
            ExerciseItem exerciseItem2 = new ExerciseItem(exerciseItem.getItemId(), categoryId, name, type,
                    exerciseItem.getRestTimer(), exerciseItem.getIncrement(), note, exerciseItem.getGraph());
            UpdateDatabase.getInstance().updateExerciseItem(exerciseItem2);
            LoadDatabase.getInstance().refreshWholeDatabase();
            showError("'" + name + "' updated", 1);
            return;
        }

        final ExerciseItem exerciseItem2 = new ExerciseItem(categoryId, name, type, note);
        // The row id from the insert is stored on the item, so the clone handed to DetailsActivity
        // carries it.
        exerciseItem2.setItemId((int) UpdateDatabase.getInstance().createNewExercise(exerciseItem2));
        LoadDatabase.getInstance().refreshWholeDatabase();
        // Rebuild the spinner so a newly created category appears, then select categorypos, or
        // by its name a typed category or one chosen from the sorted list.
        setUpCategorySpinner(categorypos);
        if (!category.equals("")) spinnerCategory.setSelection(listCategory.indexOf(category));
        // Mode 1 shows a grey notice and clears the text fields but keeps the category selection.
        if (mode == 1) {
            showError("'" + name + "' added", 1);
            editTextName.setText("");
            editTextCategory.setText("");
            editTextNotes.setText("");
        } else {
            if (hasExtra) {
                Toast.makeText(getApplicationContext(), "'" + name + "' saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "'" + name + "' added", Toast.LENGTH_SHORT).show();
            }
            Intent intent = null;
            // Opened from the details screen, the form returns there with a clone of the new item
            // in AppContent.exerciseItem; otherwise it returns to the search screen.
            if (this.getIntent().hasExtra("fromDetailsActivity")
                    && this.getIntent().getExtras().getBoolean("fromDetailsActivity")) {
                intent = new Intent(this, DetailsActivity.class);
                AppContent.exerciseItem = exerciseItem2.clone();
            } else {
                intent = new Intent(this, SearchActivity.class);
            }
            // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task, if
            // there is one, and closes every activity above it, this form included.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Mode 1 shows a grey notice and any other mode shows the error colour; each call posts its
     * own task that hides the view 2000 ms later.
     */
    private void showError(final String s, int mode) {
        final TextView errorTextView = (TextView) findViewById(R.id.error_tv);
        if (mode == 1) {
            errorTextView.setBackgroundColor(ContextCompat.getColor(NewExerciseActivity.this, R.color.dark_grey));
        } else {
            errorTextView.setBackgroundColor(ContextCompat.getColor(NewExerciseActivity.this, R.color.exercise_color_17));
        }
        errorTextView.setVisibility(View.VISIBLE);
        final Handler handler = new Handler();
        errorTextView.setText(s);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                errorTextView.setVisibility(View.INVISIBLE);
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // The add and cancel buttons swap which of the two layouts is visible.
        switch (v.getId()) {
            case R.id.new_ex_add_btn:
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
                break;
            case R.id.new_ex_cancel_btn:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
            case R.id.new_ex_color_btn:
                showDialog();
                break;
            default:
                break;
        }
    }

    private void showDialog() {
        FragmentManager fm = this.getSupportFragmentManager();
        DialogTwo dialog = new DialogTwo();
        // Shows the colour picker dialog under the tag "dialogTwo".
        dialog.show(fm, "dialogTwo");
    }

    @Override
    public void manageSelectedItem() {
        View button = buttonColor.findViewById(R.id.dialog_color_btn);
        GradientDrawable drawable = (GradientDrawable) button.getBackground().mutate();
        drawable.setColor(ContextCompat.getColor(this, AppContent.circleShapeColor[AppContent.ColorPos]));
    }

}
