/*
 * Lets the user browse exercise categories, open one to list its exercises, search across every
 * exercise, and act on checked rows through a contextual action bar to delete, edit, re-sort or
 * recolour them. The two flags firstLayer and middleLayer record which level is shown, and each
 * level change builds a new SearchAdapter over either categoryList (mode 1) or exerciseList (mode
 * 2). Both lists are filled by prepareList from the lists held by the LoadDatabase singleton.
 * Deletions are written through UpdateDatabase and followed by a full LoadDatabase refresh, so the
 * copies stay in step with the stored data. Opening a category runs LoadData, which builds its
 * exercise list off the main thread and swaps the adapter in when it finishes.
 */
package com.apps.GymWorkoutTrackerAndLog.Activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Adapter.SearchAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogEditCategory;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.SelectedItemListener;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchActivity extends AppCompatActivity implements TextWatcher , SelectedItemListener{

    /**
     * Rows shown at exercise level: either the exercises of one opened category (prepareList case
     * 2) or every exercise while searching at category level (case 3).
     */
    private ArrayList<ExerciseItem> exerciseList;
    /**
     * Working copy of the database categories, in stored order or alphabetical when the sort-order
     * setting is true; row positions in the category view index into it.
     */
    private ArrayList<CategoryItem> categoryList;
    /**
     * Three states are used: firstLayer true and middleLayer false lists categories, both true
     * lists search results over all exercises, and firstLayer false lists one category's
     * exercises.
     */
    private boolean firstLayer = true , middleLayer = false;
    /**
     * Replaced with a new instance on every level change, so any code that needs the current rows
     * or selection must read this field at use time rather than keep an earlier reference.
     */
    private SearchAdapter searchAdapter;
    private ListView searchListview;
    /**
     * Static, so its value outlives this instance; it is 0 except after a category is opened, when
     * it is that category's list position plus one, e.g. position 2 gives 3.
     */
    public static int spinnerPos;
    /**
     * Assigned only in LoadData.onPreExecute, so it stays null until a category has been opened at
     * least once.
     */
    private ProgressBar progressBar;
    private ScrollView layout1;
    private LinearLayout layout2;
    private Animation anim;
    /**
     * Used as a short-lived status line after deletions rather than only for errors.
     */
    private TextView error_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The banner is requested only for users without a subscription; subscribers keep the
        // AdView in its layout default state.
        if(!SessionManager.getInstance().getSubscription())
        addBanner();
        init();

    }

    private void addBanner() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The toolbar is installed before the list so that the support action bar exists when the rest
     * of the screen is set up.
     */
    private void init() {
        layout1 = (ScrollView) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        setUpToolBar();
        setUpSearchList();
    }


    /**
     * Sorts categoryList in place without case, so "abs", "Back", "chest" stay in that order,
     * whereas a plain compareTo would put "Back" first because capitals sort before lowercase
     * letters.
     */
    public void sort(){
        Collections.sort(categoryList, new Comparator<CategoryItem>() {
            @Override
            public int compare(CategoryItem o1, CategoryItem o2) {
                return o1.getCategoryName().toLowerCase().compareTo(o2.getCategoryName().toLowerCase());
            }
        });
    }

    /**
     * Selects what to load by code: 1 loads all categories, 2 loads the exercises of the category
     * at position in categoryList, and 3 loads all exercises; position is read only by case 2.
     */
    private void prepareList(int list , int position) {
        switch(list){
            case 1 :
                categoryList.clear();
                // A clone is taken, so sorting here reorders only this activity's list and not the
                // list kept by LoadDatabase.
                categoryList = (ArrayList<CategoryItem>) LoadDatabase.getInstance().getCategoryItems().clone();
                if(SessionManager.getInstance().getSortOrder())
                sort();
                break;
            case 2:
                exerciseList.clear();
                // Keeps only exercises whose category id equals the tapped category's id, e.g.
                // tapping a category with id 4 keeps every exercise with getCategoryId() == 4; the
                // result is always sorted by name.
                for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
                    if (LoadDatabase.getInstance().getExerciseItems().get(i).getCategoryId()
                            == categoryList.get(position).getCategoryId()) {
                        exerciseList.add(LoadDatabase.getInstance().getExerciseItems().get(i));
                    }
                }
                sortExerciseList();
                break;
            case 3:
                exerciseList.clear();
                // Like case 1, the clone lets sortExerciseList reorder this list without touching
                // the database's order.
                exerciseList = (ArrayList<ExerciseItem>) LoadDatabase.getInstance().getExerciseItems().clone();
                sortExerciseList();
                break;

        }
    }

    /**
     * Orders exercises by name without regard to case, the same rule sort() uses for categories.
     */
    private void sortExerciseList() {
        Collections.sort(exerciseList, new Comparator<ExerciseItem>() {
            @Override
            public int compare(ExerciseItem o1, ExerciseItem o2) {
                return o1.getItemName().toLowerCase().compareTo(o2.getItemName().toLowerCase());
            }
        });
    }

    /**
     * Starts at category level, then wires taps, multi-selection and the search box, which all
     * depend on the list and adapter created here.
     */
    private void setUpSearchList() {
        final EditText searchBar = (EditText) findViewById(R.id.search_bar);
        error_tv = (TextView) findViewById(R.id.error_tv);
        searchListview = (ListView) findViewById(R.id.search_listview);
        exerciseList = new ArrayList<>();
        categoryList = new ArrayList<>();
        // Category level first, so the adapter is built in mode 1 over the freshly loaded
        // categories.
        prepareList(1,0);
        searchAdapter = new SearchAdapter(this, categoryList, 1);
        searchListview.setAdapter(searchAdapter);

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both flags set means a search at the category level has swapped in the full
                // exercise list, so the row is an exercise and opens its details. With only
                // firstLayer set, the row is a category and its exercises are loaded instead.
                // While they load, the categories are still listed, so a tap then is ignored.
                if (!firstLayer && progressBar.getVisibility() == View.VISIBLE) return;
                // A search at category level shows exercises from any category, so no category
                // position applies and spinnerPos is reset.
                if(firstLayer && middleLayer){
                    spinnerPos = 0;
                }else if (firstLayer) {
                    spinnerPos = 0;
                    // execute runs onPreExecute on this thread before returning, so the progress
                    // bar is already visible when firstLayer turns false; a tap during the load
                    // then meets the guard above with progressBar no longer null.
                    new LoadData().execute(position);
                    firstLayer = false;
                    return;
                }

                Intent intent = new Intent(SearchActivity.this, DetailsActivity.class);
                // The chosen exercise is handed to DetailsActivity through the static AppContent
                // field, as the intent itself carries no extras.
                AppContent.exerciseItem = ((ExerciseItem)parent.getAdapter().getItem(position)).clone();
                startActivity(intent);
            }
        });

        //this code enables me to use a contaxtual menu on this listview
        searchListview.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        // Handles the contextual action bar; the wording of titles and messages and which actions
        // apply depend on the current level flags.
        searchListview.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {

            // Kept from onCreateActionMode so that the alphabetical action can uncheck the manual
            // item, which is not the item passed to onActionItemClicked.
            private Menu menu;

            //calls some methods so that the list adapter knows which item is selected
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {

                // The first menu item stays visible for zero or one checked row and is hidden once
                // two or more rows are checked.
                int checkCount = searchListview.getCheckedItemCount();
                if(checkCount > 1){
                    mode.getMenu().getItem(0).setVisible(false);
                }else{
                    mode.getMenu().getItem(0).setVisible(true);
                }
                if (firstLayer && !middleLayer) {
                    if(checkCount == 1){
                        mode.setTitle(checkCount + " category Selected ");
                    }else
                    mode.setTitle(checkCount + " categories Selected ");
                } else {
                    if(checkCount == 1){
                        mode.setTitle(checkCount + " exercise Selected ");
                    }else
                    mode.setTitle(checkCount + " exercises Selected ");
                }
                // The adapter keeps its own record of selected positions, which
                // onActionItemClicked later reads back through getSelectedIds.
                searchAdapter.toggleSelection(position);

            }


            //sets the layout for the contextual action bar
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_search_delete_activity, menu);
                this.menu = menu;
                // Sort order and colour options apply to categories only, so they are hidden while
                // exercises are listed, also as search results at the category level.
                if(!firstLayer || middleLayer){
                    menu.findItem(R.id.sort_order_action).setVisible(false);
                    menu.findItem(R.id.show_colors_action).setVisible(false);
                }else{
                    menu.findItem(R.id.sort_order_action).setVisible(true);
                    menu.findItem(R.id.show_colors_action).setVisible(true);
                }
                // Sort-order items reflect the saved setting each time the bar opens, checking
                // exactly one of manual and alphabetical.
                if(SessionManager.getInstance().getSortOrder()){
                    menu.findItem(R.id.manual_action).setChecked(false);
                    menu.findItem(R.id.alphabetical_action).setChecked(true);
                }else{
                    menu.findItem(R.id.manual_action).setChecked(true);
                    menu.findItem(R.id.alphabetical_action).setChecked(false);
                }
                if(SessionManager.getInstance().getShowColor()){
                    menu.findItem(R.id.show_colors_action).setChecked(true);
                }else{
                    menu.findItem(R.id.show_colors_action).setChecked(false);
                }
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed, so the state set
                // in onCreateActionMode stays as it is.
                return false;
            }

            //this happens when one of the buttons on the contextual action bar is used or something
            //is done to manipulate items on the list
            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                // Keys are row positions in the current adapter, in ascending order.
                final SparseBooleanArray selected = searchAdapter.getSelectedIds();
                switch (item.getItemId()) {
                    //deletes items when delete item is clicked and how many are selected
                    case R.id.delete_action:
                        // Picks singular or plural and category or exercise wording, e.g. two rows
                        // checked at category level gives "categories".
                        String deleted;
                        if (selected.size() > 1) {
                            if (firstLayer && !middleLayer)
                                deleted = "categories";
                            else
                                deleted = "exercises";
                        } else {
                            if (firstLayer && !middleLayer)
                                deleted = "category";
                            else
                                deleted = "exercise";
                        }
                        final String finalMsg = deleted;
                        deleted = "Are you sure you want to delete the " + deleted + " selected?";
                        Context context = SearchActivity.this;
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                new ContextThemeWrapper(context,
                                        R.style.AlertDialogCustom));
                        AlertDialog myQuittingDialogBox = builder
                                .setTitle("Please Confirm")
                                .setMessage(deleted)

                                        // set the YES button
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Walks from the highest position down so that
                                                // removing a row never shifts the rows still to be
                                                // processed; with rows 1 and 3 checked, row 3 goes
                                                // first and row 1 still refers to the same item,
                                                // whereas ascending order would leave the old row 3
                                                // at position 2.
                                                for (int i = (selected.size() - 1); i >= 0; i--) {
                                                    //work out what one is being check in the array
                                                    if (selected.valueAt(i)) {
                                                        // At category level the row is a CategoryItem; at
                                                        // search or category-contents level it is an
                                                        // ExerciseItem, so the cast follows the same flags
                                                        // as the menu.
                                                        if (firstLayer && !middleLayer) {
                                                            CategoryItem item = (CategoryItem) searchAdapter.getItem(selected.keyAt(i));
                                                            searchAdapter.remove(item);
                                                            UpdateDatabase.getInstance().deleteCategory(item.getCategoryId());
                                                        } else {
                                                            ExerciseItem item = (ExerciseItem) searchAdapter.getItem(selected.keyAt(i));
                                                            searchAdapter.remove(item);
                                                            UpdateDatabase.getInstance().deleteExercise(item.getItemId());
                                                        }
                                                        // The shared database cache is reloaded after each
                                                        // single deletion, so later lookups see the removal.
                                                        LoadDatabase.getInstance().refreshWholeDatabase();
                                                    }
                                                }
                                                mode.finish();
                                                error_tv.setVisibility(View.VISIBLE);
                                                // The status text reads like "2 exercises deleted"
                                                // and is hidden again 1500 ms later by the posted
                                                // Runnable.
                                                error_tv.setText(selected.size() + " " + finalMsg + " deleted");
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        error_tv.setVisibility(View.INVISIBLE);
                                                    }
                                                }, 1500);
                                            }

                                        })


                                        // set the NO button
                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            // Cancel only closes the dialog; the action mode and
                                            // selection stay active.
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                .create();
                        myQuittingDialogBox.show();
                        return true;

                    // Acts only on the lowest-position entry in the selection.
                    case R.id.edit_action:
                        if (firstLayer && !middleLayer) {
                            // At category level, editing happens in a dialog over this screen with
                            // the category passed as a serialized argument.
                            if (selected.valueAt(0)) {
                                CategoryItem categoryItem = (CategoryItem) searchAdapter.getItem(selected.keyAt(0));
                                FragmentManager fm = getSupportFragmentManager();
                                DialogEditCategory dialogEditCategory = new DialogEditCategory();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("categoryItem", categoryItem);
                                dialogEditCategory.setArguments(bundle);
                                dialogEditCategory.show(fm, "dialogEditCategory");
                            }
                        } else {
                            // An exercise is edited in NewExerciseActivity, which receives the
                            // item as a serialized extra.
                            if (selected.valueAt(0)) {
                                ExerciseItem exerciseItem = (ExerciseItem) searchAdapter.getItem(selected.keyAt(0));
                                Intent intent = new Intent(SearchActivity.this, NewExerciseActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("exerciseItem", exerciseItem);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                        mode.finish();
                        return true;

                    // Saves the alphabetical setting and sorts the current categoryList in place,
                    // so the existing adapter only needs a redraw.
                    case R.id.alphabetical_action:
                        menu.findItem(R.id.manual_action).setChecked(false);
                        item.setChecked(true);
                        SessionManager.getInstance().setSortOrder(true);
                        sort();
                        searchAdapter.notifyDataSetChanged();
                        mode.finish();
                        return true;

                    // In-place sorting has lost the stored order, so manual order is restored by
                    // reloading categories from the database and building a new adapter.
                    case R.id.manual_action:
                        item.setChecked(true);
                        menu.findItem(R.id.alphabetical_action).setChecked(false);
                        SessionManager.getInstance().setSortOrder(false);
                        prepareList(1,0);
                        searchAdapter = new SearchAdapter(SearchActivity.this, categoryList, 1);
                        searchListview.setAdapter(searchAdapter);
                        mode.finish();
                        return true;

                    // Turning colours off reloads the categories and rebuilds the adapter, while
                    // turning them on only redraws the current rows.
                    case R.id.show_colors_action:
                        if (SessionManager.getInstance().getShowColor()) {
                            SessionManager.getInstance().setShowColor(false);
                            item.setChecked(false);
                            prepareList(1,0);
                            searchAdapter = new SearchAdapter(SearchActivity.this, categoryList, 1);
                            searchListview.setAdapter(searchAdapter);
                        } else {
                            SessionManager.getInstance().setShowColor(true);
                            searchAdapter.notifyDataSetChanged();
                            item.setChecked(true);
                        }
                        mode.finish();
                        return true;
                    default:
                        return false;
                }
            }


            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the adapter's selection whenever the bar closes, whether an action
                // finished it or the user dismissed it.
                searchAdapter.removeSelection();
            }


        });
        searchBar.addTextChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the activity only at category level, search results included; inside a
        // category it returns to the category list instead.
        if (firstLayer) {
            super.onBackPressed();
        } else {
            firstLayer = true;
            spinnerPos = 0;
            prepareList(1,0);
            searchAdapter = new SearchAdapter(this, categoryList, 1);
            searchListview.setAdapter(searchAdapter);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The first change at category level swaps in every exercise in mode 2, so the typed text
        // filters exercises across all categories; inside a category the current list is filtered
        // instead.
        if (firstLayer){
            middleLayer = true;
            prepareList(3,0);
            searchAdapter = new SearchAdapter(SearchActivity.this, exerciseList, 2);
            searchListview.setAdapter(searchAdapter);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Receives the whole current text, so the adapter filter always sees the complete query,
        // not just the changed characters.
        searchAdapter.filter(s);
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the search box at category level leaves search mode and reloads the category
        // list.
        if (s.length() == 0 && firstLayer) {
            middleLayer = false;
            prepareList(1,0);
            searchAdapter = new SearchAdapter(SearchActivity.this, categoryList, 1);
            searchListview.setAdapter(searchAdapter);
        }
    }


    /**
     * Loads the exercises of one category in the background and then shows them at exercise level
     * with a layout animation.
     */
    public class LoadData extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Stores the category position plus one, e.g. tapped position 0 gives spinnerPos 1.
            spinnerPos = params[0] + 1;
            prepareList(2,params[0]);

            try {
                // Holds the progress bar on screen for at least 300 ms even when the list builds
                // instantly.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressBar.setProgress(values[0]);
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The animation is set before the new adapter so the freshly loaded rows animate in.
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(SearchActivity.this, R.anim.layout_anim);
            searchListview.setLayoutAnimation(animation);
            searchAdapter = new SearchAdapter(SearchActivity.this, exerciseList, 2);
            searchListview.setAdapter(searchAdapter);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void manageSelectedItem() {
        LoadDatabase.getInstance().refreshWholeDatabase();
        searchAdapter.notifyDataSetChanged();
        LoadDatabase.getInstance().showLoadedDatabase();
    }


    /**
     * Installs the toolbar as the support action bar with an up arrow, whose presses reach
     * super.onOptionsItemSelected.
     */
    private void setUpToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_toolbar_search);
        toolbar.setTitle("Search Exercise");
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_activity, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens NewExerciseActivity with no extras to create a new exercise.
            case R.id.add_search_action:
                Intent intent = new Intent(this, NewExerciseActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
