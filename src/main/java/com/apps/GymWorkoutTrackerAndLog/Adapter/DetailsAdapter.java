/*
 * Supplies list rows from a list of DetailsDrawerItem entries, each showing the item's name and
 * its set count. A row is inflated once and its child views are cached in a ViewHolder stored as
 * the row's tag, so a recycled row reuses that holder.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Object.DetailsDrawerItem;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter{

    /**
     * Held by reference, not copied, so changes the caller makes to this list are read on the next
     * getCount or getView call.
     */
    private ArrayList<DetailsDrawerItem> listData;
    private Context ctx;

    public DetailsAdapter(Context ctx, ArrayList<DetailsDrawerItem> listData){
        this.ctx = ctx;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup root) {

        ViewHolder viewHolder = null;

        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder built; otherwise the holder saved in the tag is reused, which avoids repeating
        // the findViewById lookups.
        if( convertView == null ){

            LayoutInflater inflater = LayoutInflater.from(ctx);

            convertView = inflater.inflate(R.layout.drawer_item_details, null);

            viewHolder = new ViewHolder();

            viewHolder.header = (TextView) convertView.findViewById(R.id.list_item_header);
            viewHolder.tail = (TextView) convertView.findViewById(R.id.list_item_tail);
            viewHolder.sideColor = (View) convertView.findViewById(R.id.side_color);

            convertView.setTag(viewHolder);

        }else{

            viewHolder = (ViewHolder)convertView.getTag();

        }

        // Data Binding

        viewHolder.header.setText(listData.get(position).getName());
        // The set count gets a space and a suffix, so 4 becomes "4 sets".
        viewHolder.tail.setText(listData.get(position).getTotalSets() + " sets");
        // Every row hides its side_color strip, whatever the item.
        viewHolder.sideColor.setVisibility(View.GONE);

        return convertView;
    }

    public class ViewHolder{

        TextView header, tail;
        View sideColor;

    }

}
