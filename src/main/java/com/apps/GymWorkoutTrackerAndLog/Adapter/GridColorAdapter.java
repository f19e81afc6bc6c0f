/*
 * Fills a grid with round color buttons, one per entry in items, each tinted from
 * AppContent.circleShapeColor at the same position.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.R;

public class GridColorAdapter extends BaseAdapter {
    private Context context;
    private String[]items;

    public GridColorAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The row count follows items, but colors come from AppContent.circleShapeColor, so that
        // array needs at least as many entries as items.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView = convertView;
        ViewHolder holder ;
        if (convertView == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.color_item, null);
            holder.colorButton = rowView.findViewById(R.id.dialog_color_btn);
            rowView.setTag(holder);
        }else{
            holder = (ViewHolder)rowView.getTag();
        }
        // set colour of the button background
        GradientDrawable gradientDrawable = (GradientDrawable) holder.colorButton.getBackground().mutate();
        gradientDrawable.setColor(ContextCompat.getColor(context,AppContent.circleShapeColor[position]));

        return rowView;
    }

    /**
     * Holds the color button so a recycled cell only needs its color reset.
     */
    public static class ViewHolder{
        View colorButton;
    }

}
