/*
 * Renders the statistic rows for the exercise held in AppContent.exerciseItem. The format of each
 * row's value is chosen by the exercise's measurement type together with the row position, so the
 * data list must arrive in a fixed order. A row with a zero timestamp hides its date. Rows after
 * index 3 that carry a timestamp open DialogOne for that date when clicked.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Content.GraphCalculation;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogOne;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.Object.StatisticsDetailsData;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;

public class StatisticsAdapter extends BaseAdapter {

    private Context                             context;
    /**
     * Position-significant: getView picks each row's formatting by its index, so reordering this
     * list changes how values are shown.
     */
    ArrayList<StatisticsDetailsData>            data;

    public StatisticsAdapter(Context c, ArrayList<StatisticsDetailsData> m){
        context     = c;
        data        = m;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    class ViewHolder{
        TextView tv1;
        TextView tv2;
        TextView tv3;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder  vh;

        if(view == null){

            view = LayoutInflater.from(context).inflate(R.layout.stat_item, null);

            vh  = new ViewHolder();

            vh.tv1 = (TextView) view.findViewById(R.id.stat_title);
            vh.tv2 = (TextView) view.findViewById(R.id.stat_weight);
            vh.tv3 = (TextView) view.findViewById(R.id.stat_date);

            view.setTag(vh);
        }
        else
            vh = (ViewHolder) view.getTag();

        vh.tv1.setText(data.get(i).getTitle());
        String temp = "";

        // Measurement type 0: rows 0, 1, 2 and 6 show the value cast to int, which truncates (12.9
        // becomes "12"). Rows 3, 4, 5 and 7 show two decimals, in kgs when the settings unit is 0
        // and otherwise converted by Converter.kilogramToPound and suffixed lbs.
        if(AppContent.exerciseItem.getMeasurementType() == 0) {

            switch (i) {

                case 0:
                    temp = String.valueOf((int)
                            data.get(i).getWeight());
                    break;
                case 1:
                    temp = String.valueOf((int)
                            data.get(i).getWeight());
                    break;
                case 2:
                    temp = String.valueOf((int)
                            data.get(i).getWeight());
                    break;
                case 6:
                    temp = String.valueOf((int)
                            data.get(i).getWeight());
                    break;
                case 3:
                    // String.format without a Locale uses the default locale, so the decimal
                    // separator can be a comma.
                    temp = LoadDatabase.getInstance().getSettings().getUnit() ==
                            0 ?

                            String.format("%.2f", data.get(i).getWeight()) + " kgs" :
                            String.format("%.2f", Converter.kilogramToPound(data.get(i).getWeight()))
                                    + " lbs";
                    break;
                case 4:
                    temp = LoadDatabase.getInstance().getSettings().getUnit() ==
                            0 ?

                            String.format("%.2f", data.get(i).getWeight()) + " kgs" :
                            String.format("%.2f", Converter.kilogramToPound(data.get(i).getWeight()))
                                    + " lbs";

                    break;
                case 5:
                    temp = LoadDatabase.getInstance().getSettings().getUnit() ==
                            0 ?

                            String.format("%.2f", data.get(i).getWeight()) + " kgs" :
                            String.format("%.2f", Converter.kilogramToPound(data.get(i).getWeight()))
                                    + " lbs";

                    break;
                case 7:
                    temp = LoadDatabase.getInstance().getSettings().getUnit() ==
                            0 ?

                            String.format("%.2f", data.get(i).getWeight()) + " kgs": String.format("%.2f",
                            Converter.kilogramToPound(data.get(i).getWeight())) + " lbs";
                    break;
            }
        }
        else if(AppContent.exerciseItem.getMeasurementType() == 1){

            switch (i) {

                case 0:
                    temp = String.valueOf((int)
                            data.get(i).getWeight());
                    break;
                case 1:
                    temp = String.valueOf((int)
                            data.get(i).getWeight());
                    break;
                case 2:
                    temp = String.format("%.2f", data.get(i).getWeight()) + " km";
                    break;
                case 3:
                    temp = String.valueOf((int) data.get(i).getWeight()) + " mins";
                    break;
                case 4:
                    temp = String.format("%.2f", data.get(i).getWeight()) + " km";
                    break;
                case 6:
                    temp = String.format("%.2f", data.get(i).getWeight()) + " km/h";
                    break;
                case 5:
                    // String.valueOf on the float keeps a fractional part, e.g. 90.0 becomes
                    // "90.0", and that string is what timeConverter receives.
                    String time = String.valueOf(data.get(i).getWeight());
                    temp = new GraphCalculation().timeConverter(time, 1);
                    break;
            }

        }

        vh.tv2.setText(temp);

        // A new Date per bind is captured by this row's click listener, so each listener refers to
        // its own row's date.
        final Date date = new Date();

        // A timestamp of 0 means the row has no date, so the date view is hidden.
        if(data.get(i).getTimestamp() == 0) {
            vh.tv3.setVisibility(View.GONE);
        }
        else{
            vh.tv3.setVisibility(View.VISIBLE);
            date.setDate(data.get(i).getTimestamp());
            vh.tv3.setText(date.getFormatTwo());
        }

        // The first four rows are disabled and their listener is cleared. This is needed because a
        // recycled view may still hold a listener from a later row.
        if(i <= 3){
            view.setEnabled(false);
            view.setOnClickListener(null);
        }
        else{

            view.setEnabled(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Rows without a timestamp do nothing on click.
                    if(i > 3 && data.get(i).getTimestamp() != 0)
                        showDialog(date);
                }
            });
        }

        return view;
    }

    /**
     * context must be a FragmentActivity for the cast to succeed. The date string is passed to
     * DialogOne under "selectedDate".
     */
    private void showDialog(Date date){

        FragmentManager manager = ((FragmentActivity)context).getSupportFragmentManager();
        DialogOne dialogOne     = new DialogOne();

        Bundle bundle           = new Bundle();
        bundle.putString("selectedDate", date.getDate());

        dialogOne.setArguments(bundle);
        dialogOne.show(manager, "dialogOne");
    }
}
