/*
 * Builds one list row per date key of the map passed in. Each row shows a date header, the names
 * of that date's exercises, and a colour chip for each distinct category colour among them. The
 * keys are copied into a list once at construction, and row positions index into that list, so row
 * order follows the map's own iteration order. Clicking a row opens DialogOne for its date.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogOne;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;
import java.util.Map;

public class WorkoutListAdapter extends BaseAdapter {

    private Context context;
    private Map<Date, ArrayList<ExerciseItem>> data;
    /**
     * Snapshot of the map's keys taken by prepareDate; position i maps to date.get(i).
     */
    private ArrayList<Date> date;

    public WorkoutListAdapter(Context c, Map<Date, ArrayList<ExerciseItem>> m) {

        context     = c;
        data        = m;

        prepareDate();
    }

    private void prepareDate(){

        date = new ArrayList<>();

        for (Map.Entry<Date, ArrayList<ExerciseItem>> entry : data.entrySet()) {
            date.add(entry.getKey());
        }
    }

    @Override
    public int getCount() {
        // The count comes from the map while rows are looked up through the date snapshot. The two
        // agree only while the map's key set is unchanged since construction.
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(date.get(i));
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public static class ViewHolder{
        TextView header;
        LinearLayout content;
        LinearLayout categoryContent;
    }


    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View item;
        ViewHolder vh;

        if(view == null){
            vh = new ViewHolder();
            item = LayoutInflater.from(context).inflate(R.layout.workout_list_item, null);

            vh.header = (TextView) item.findViewById(R.id.list_item_header);
            vh.content = (LinearLayout) item.findViewById(R.id.list_item_inner_content);
            vh.categoryContent = (LinearLayout) item.findViewById(R.id.list_item_category_content);

            item.setTag(vh);
        }
        else{
            vh = (ViewHolder) view.getTag();
            item = view;
        }

        vh.header.setText(date.get(i).getFormatTwo());
        // A recycled row still holds the previous row's children, so both containers are cleared
        // before new views are added.
        vh.content.removeAllViews();

        int num = data.get(date.get(i)).size();
        ArrayList<Integer> catIndex = new ArrayList<>();
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for(int j=0;j<num;j++) {
            TextView tv = new TextView(context);
            tv.setText(data.get(date.get(i)).get(j).getItemName());
            vh.content.addView(tv);
        }

        vh.categoryContent.removeAllViews();

        // For each exercise, the categories are scanned linearly for a matching id to take its
        // colour and name. If none matches, key stays 0 and name stays empty, so the chip uses the
        // first colour with a blank label.
        for(int j=0;j<num;j++){
            int key = 0;
            String name = "";
            for(int k=0;k<LoadDatabase.getInstance().getCategoryItems().size();k++){
                if(LoadDatabase.getInstance().getCategoryItems().get(k).getCategoryId() ==
                        data.get(date.get(i)).get(j).getCategoryId()){
                    key = LoadDatabase.getInstance().getCategoryItems().get(k).getCategoryColor();
                    name = LoadDatabase.getInstance().getCategoryItems().get(k).getCategoryName();
                    break;
                }
            }

            // one colour chip per category colour
            if(catIndex.contains(key)){}
            else{
                catIndex.add(key);

                View catView = vi.inflate(R.layout.workout_list_category_item, vh.categoryContent, false);
                // Each new chip is inserted at index 0. Because findViewById searches children in
                // order, the two lookups below find the chip just added rather than an older one.
                // As a result, chips appear in reverse order of first occurrence.
                vh.categoryContent.addView(catView, 0);
                GradientDrawable catBtn = (GradientDrawable) vh.categoryContent.findViewById(R.id.cat_color_btn).getBackground().mutate();
                catBtn.setColor(ContextCompat.getColor(context, AppContent.circleShapeColor[key]));

                TextView tz = (TextView) vh.categoryContent.findViewById(R.id.category_name);
                tz.setText(name);
            }
        }

        // The listener is replaced on every bind, so a recycled row opens the dialog for its
        // current position i.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(i);
            }
        });

        return item;
    }

    /**
     * context must be a FragmentActivity. The row's date string is passed to DialogOne under
     * "selectedDate".
     */
    private void showDialog(int i){

        FragmentManager manager = ((FragmentActivity)context).getSupportFragmentManager();
        DialogOne dialogOne     = new DialogOne();

        Bundle bundle           = new Bundle();
        bundle.putString("selectedDate", date.get(i).getDate());

        dialogOne.setArguments(bundle);
        dialogOne.show(manager, "dialogOne");
    }
}
