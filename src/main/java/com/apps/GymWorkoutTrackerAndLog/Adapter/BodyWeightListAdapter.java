/*
 * Shows stored body-weight entries as list rows and lets the user edit or delete one through a
 * dialog. The constructor takes the entry list from the LoadDatabase singleton and sorts it once.
 * getView then fills each row with the weight in the unit chosen in settings, the change from the
 * next entry, the date, the time and any comments. Tapping a row opens showDialog, whose options
 * either pass the entry's id to the hosting BodyWeightActivity or delete the entry, reload the
 * database and call the activity with -3. Weights are converted from kilograms to pounds only for
 * display.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Activities.BodyWeightActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyWeight;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class BodyWeightListAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<BodyWeight> listData;

    public BodyWeightListAdapter(Context context) {
        this.context = context;
        // Sorting uses BodyWeight's natural ordering, and getDiff depends on it because it
        // compares each position with the one right after it.
        listData = LoadDatabase.getInstance().getBodyWeights();
        Collections.sort(listData);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id only matches an entry while the list order
        // stays the same.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final View myView;
        final ViewHolder holder;

        // Rows are recycled. A new view is inflated and its children cached in a ViewHolder tag
        // only when convertView is null; otherwise the cached holder is reused, so every field
        // below must be set on every call.
        if(convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            myView = inflater.inflate(R.layout.body_weight_list_item, null);
            holder.tv1 = (TextView)myView.findViewById(R.id.bw_li_tv1);
            holder.tv2 = (TextView)myView.findViewById(R.id.bw_li_tv2);
            holder.tv3 = (TextView)myView.findViewById(R.id.bw_li_tv3);
            holder.tv4 = (TextView)myView.findViewById(R.id.bw_li_tv4);
            holder.tv5 = (TextView)myView.findViewById(R.id.bw_li_tv5);
            holder.iv1 = (ImageView)myView.findViewById(R.id.bw_li_iv1);
            myView.setTag(holder);
        } else {
            myView = convertView;
            holder = (ViewHolder) myView.getTag();
        }

        // Settings unit 0 shows kilograms and any other value shows pounds through Converter. Both
        // use two decimals, e.g. a stored 70.5 shows as "70.50 kgs".
        if(LoadDatabase.getInstance().getSettings().getUnit()==0) {
            holder.tv3.setText(String.format("%.2f", listData.get(position).getWeight()) + " kgs");
        } else {
            holder.tv3.setText(String.format("%.2f", Converter.kilogramToPound(listData.get(position).getWeight())) + " lbs");
        }
        holder.tv4.setText(getDiff(position));
        holder.tv1.setText(getDate(listData.get(position).getTime()));
        holder.tv2.setText(getTime(listData.get(position).getTime()));

        // An empty comment hides its view with GONE. The VISIBLE branch is needed because a
        // recycled row may still be hidden from an earlier entry.
        String comments = listData.get(position).getComments();
        if(comments.equals("")) {
            holder.tv5.setVisibility(View.GONE);
        } else {
            holder.tv5.setVisibility(View.VISIBLE);
            holder.tv5.setText(comments);
        }

        // A new listener is set on every bind so the captured position matches the data now in
        // this row.
        myView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(position);
            }
        });

        return myView;
    }

    /**
     * The dialog title is the entry's date and weight, using the same unit rule as getView, e.g.
     * "dd MMM - 70.50 kgs".
     */
    private void showDialog(final int pos) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        String s = getDate(listData.get(pos).getTime())+" - ";
        if(LoadDatabase.getInstance().getSettings().getUnit()==0) {
            s = s +String.format("%.2f", listData.get(pos).getWeight())+" kgs";
        } else {
            s = s+String.format("%.2f", Converter.kilogramToPound(listData.get(pos).getWeight()))+" lbs";
        }
        builder.setTitle(s);

        final ListView modeList = new ListView(context);
        modeList.setAdapter(new GoalOptionDialogAdapter(context, 2));
        builder.setView(modeList);
        final AlertDialog dialogG = builder.create();
        dialogG.show();

        // Option 0 passes the entry's id to the activity's updateViewPager. Option 1 deletes the
        // entry by id, reloads the whole database, then calls updateViewPager with -3. Either call
        // reaches the activity only when the context is a BodyWeightActivity, and any other option
        // just closes the dialog.
        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0){ //Edit
                    if(context instanceof BodyWeightActivity) {
                        ((BodyWeightActivity) context).updateViewPager(listData.get(pos).getId());
                    }
                } else if (i == 1) { //Delete
                    UpdateDatabase.getInstance().deleteBodyWeight(listData.get(pos).getId());
                    LoadDatabase.getInstance().refreshWholeDatabase();
                    if(context instanceof BodyWeightActivity) {
                        ((BodyWeightActivity) context).updateViewPager(-3);
                    }
                }
                dialogG.dismiss();
            }
        });
    }

    /**
     * Compares the entry at pos with the next one in the sorted list; the last position has no
     * neighbour and returns an empty string. Example: 70.5 at pos and 71.0 at pos+1 give diff -0.5
     * and "-0.50 kgs". The absolute value is formatted and the sign added separately, so a zero
     * difference shows as "+0.00 kgs".
     */
    public String getDiff(int pos) {
        String s;
        if(pos<getCount()-1) {
            float diff = listData.get(pos).getWeight() - listData.get(pos + 1).getWeight();
            String sign = "+";
            if (diff >= 0) {
                sign = "+";
            } else {
                sign = "-";
            }
            if(LoadDatabase.getInstance().getSettings().getUnit()==0) {
                s = sign + String.format("%.2f", Math.abs(diff))+" kgs";
            } else {
                s = sign + String.format("%.2f", Converter.kilogramToPound(Math.abs(diff)))+" lbs";
            }
        } else {
            s = "";
        }
        return s;
    }

    /**
     * time is expected to hold epoch milliseconds as a decimal string, and Long.parseLong throws
     * NumberFormatException for anything else. The result is day and short month name in the
     * default locale and time zone.
     */
    public String getDate(String time) {
        Date date = new Date();
        date.setTime(Long.parseLong(time));
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
        return sdf.format(date);
    }

    /**
     * Parses time the same way as getDate but formats it as a 24-hour clock, hours and minutes.
     */
    public String getTime(String time) {
        Date date = new Date();
        date.setTime(Long.parseLong(time));
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    /**
     * Holds the row's child views, found once at inflation, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private ImageView iv1;
    }
}
