/*
 * Shows either a category list (type 1 or 3) or an exercise list (type 2) as rows of
 * list_item_search, and tracks which row positions are selected for multi-select actions. In
 * exercise mode a second full copy of the list is kept, so filter can rebuild the visible list
 * from it after earlier filters have shrunk it. Selection is keyed by row position, not by item.
 * Callers read getSelectedIds, act on those positions, then call removeSelection.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

import java.util.ArrayList;
import java.util.Locale;

public class SearchAdapter extends BaseAdapter {

    private Context             context;
    private ArrayList<ExerciseItem> exerciseList;
    /**
     * Full copy of the exercises taken at construction. filter reads from it. remove(ExerciseItem)
     * changes only exerciseList, not this copy.
     */
    private ArrayList<ExerciseItem> XList;
    private ArrayList<CategoryItem> categoryList;
    /**
     * 1 and 3 bind categories and 2 binds exercises; only type 1 also paints the category colour
     * dot.
     */
    private int                 type;
    private SparseBooleanArray  mSelectedItemsIds;

    public static class ViewHolder{
        TextView tv;
        View     vw;
    }

    public SearchAdapter(Context c, ArrayList<?> list, int t){
        context         = c;
        type            = t;

        // The casts are unchecked, so the elements of the list passed in must match the type
        // chosen here.
        if(type == 1 || type == 3)
            categoryList = (ArrayList<CategoryItem>)list;
        else if(type == 2) {
            exerciseList = (ArrayList<ExerciseItem>) list;
            XList = new ArrayList<ExerciseItem>();
            XList.addAll(exerciseList);
        }

        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getCount() {

        if (type == 1 || type == 3)
            return categoryList.size();

        // Every type other than 1 or 3 falls through to the exercise list.
        return exerciseList.size();
    }

    @Override
    public Object getItem(int i) {

        if (type == 1 || type == 3)
            return categoryList.get(i);

        return exerciseList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder vh   = null;

        // A recycled row already carries its ViewHolder in its tag, so findViewById runs only when
        // a row is first inflated.
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.list_item_search, null);

            vh = new ViewHolder();

            vh.tv = (TextView) view.findViewById(R.id.exercise_name);
            vh.vw = view.findViewById(R.id.cat_color_btn);

            view.setTag(vh);
        }
        else
            vh = (ViewHolder) view.getTag();

        if(type == 1 || type == 3)
            vh.tv.setText(categoryList.get(i).getCategoryName());
        else if(type == 2)
            vh.tv.setText(exerciseList.get(i).getItemName());

        if(type == 1){

            // The colour index from getCategoryColor selects an entry of
            // AppContent.circleShapeColor. mutate() gives this row its own drawable state, so
            // recolouring one dot does not recolour other rows sharing the background.
            if(SessionManager.getInstance().getShowColor()) {
                vh.vw.setVisibility(View.VISIBLE);
                GradientDrawable drawable = (GradientDrawable) vh.vw.getBackground().mutate();
                drawable.setColor(
                        ContextCompat.getColor(context, AppContent.circleShapeColor[categoryList.get(i).getCategoryColor()]));
            }
        }

        return view;
    }

    //TO FILTER LISTVIEW
    public void filter(CharSequence constraint) {

        // The visible list is emptied and refilled from XList by a case-insensitive substring
        // match. For example "ben" keeps "Bench Press". An empty constraint keeps every item,
        // because contains("") is true.
        exerciseList.clear();

        for (ExerciseItem w : XList) {

            if (w.getItemName().toLowerCase(Locale.getDefault()).contains(constraint.toString().toLowerCase())) {
                exerciseList.add(w);
            }
        }

        // The toast only reports the empty result; the empty list is still published below.
        if(exerciseList.size() == 0){
            Toast.makeText(context, "No exercise(s) found", Toast.LENGTH_SHORT).show();
        }

        notifyDataSetChanged();
    }

    //TO REMOVE ITEM AFTER DELETE
    public void remove(CategoryItem object) {
        categoryList.remove(object);
        notifyDataSetChanged();
    }

    public void remove(ExerciseItem object) {
        exerciseList.remove(object);
        notifyDataSetChanged();
    }

    //TO TOGGLE SELECTION
    public void toggleSelection(int position) {
        // SparseBooleanArray.get returns false for an absent key, so the first toggle on a
        // position selects it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    //TO REMOVE SELECTION AFTER DELETE
    public void removeSelection() {
        // A fresh array replaces the old one rather than clearing it, so an array obtained earlier
        // from getSelectedIds keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    //MARK OR UNMARK ITEM AS SELECTED
    public void selectView(int position, boolean value) {

        // Only true entries are stored and deselection deletes the key, so size() equals the
        // number of selected rows.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    //GET NUMBER OF SELECTED ITEMS
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    //GET THE SELECTED ITEMS
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }
}
