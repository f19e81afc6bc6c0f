/*
 * Lists the stored body-fat entries, taken from LoadDatabase once in the constructor and sorted by
 * BodyFat's own ordering. Each row shows the date, the time, the fat percentage, the change
 * against the next entry, and any comments. Tapping a row opens an options dialog. Option 0 passes
 * the entry's id to BodyFatActivity.updateViewPager. Option 1 deletes the entry, reloads
 * LoadDatabase and passes -3. Because the list is read only when the adapter is built, later
 * database changes appear only in a new adapter.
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

import com.apps.GymWorkoutTrackerAndLog.Activities.BodyFatActivity;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.BodyFat;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class BodyFatListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<BodyFat> listData;

    public BodyFatListAdapter(Context context)
    {
        this.context = context;
        listData = LoadDatabase.getInstance().getBodyFats();
        // getDiff compares each entry with the one after it, so the difference shown depends on
        // this sort order.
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
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row inflates its views once and stores them in a ViewHolder. A recycled row reads
        // them back from its tag instead of calling findViewById again.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.body_fat_list_item, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.bf_li_tv1);
            holder.tv2 = (TextView) convertView.findViewById(R.id.bf_li_tv2);
            holder.tv3 = (TextView) convertView.findViewById(R.id.bf_li_tv3);
            holder.tv4 = (TextView) convertView.findViewById(R.id.bf_li_tv4);
            holder.tv5 = (TextView) convertView.findViewById(R.id.bf_li_tv5);
            holder.iv1 = (ImageView) convertView.findViewById(R.id.bf_li_iv1);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        // The fat value is shown with two decimals and a percent sign, so 18.5 becomes "18.50 %".
        holder.tv3.setText(String.format("%.2f",listData.get(position).getFat()) + " %");
        holder.tv4.setText(getDiff(position));
        holder.tv1.setText(getDate(listData.get(position).getTime()));
        holder.tv2.setText(getTime(listData.get(position).getTime()));
        String comments = listData.get(position).getComments();
        // The comment view is explicitly made visible again in the else branch, because a recycled
        // row may have been hidden for an earlier entry that had no comment.
        if (comments.equals("")) holder.tv5.setVisibility(View.GONE);
        else
        {
            holder.tv5.setVisibility(View.VISIBLE);
            holder.tv5.setText(comments);
        }

        // The click listener is set on every bind, so a recycled row opens the dialog for its
        // current position rather than the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                showDialog(position);
            }
        });
        return convertView;
    }

    private void showDialog(final int pos)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context,
                R.style.AlertDialogCustom));
        String dateLabel = getDate(listData.get(pos).getTime())
                + " - ";
        builder.setTitle(dateLabel
                + String.format("%.2f",listData.get(pos).getFat()) + " %");
        ListView listView = new ListView(context);
        listView.setAdapter(new GoalOptionDialogAdapter(context, 2));
        builder.setView(listView);
        // The dialog is kept in a final local so that the list's click handler can dismiss it
        // after either option.
        final AlertDialog dialogG = builder.create();
        dialogG.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                if(i == 0)
                {
                    // If the context is not a BodyFatActivity, nothing is refreshed, but the
                    // dialog is still dismissed below.
                    if(context instanceof BodyFatActivity)
                        ((BodyFatActivity)context).updateViewPager(listData.get(pos).getId());
                }
                else if(i == 1)
                {
                    UpdateDatabase.getInstance().deleteBodyFat(listData.get(pos).getId());
                    LoadDatabase.getInstance().refreshWholeDatabase();
                    if(context instanceof BodyFatActivity)
                        ((BodyFatActivity)context).updateViewPager(-3);
                }
                dialogG.dismiss();
            }
        });
    }

    /**
     * Subtracts the next entry's fat from this one's. For example, 20.0 followed by 21.5 gives
     * -1.5, which is shown as "-1.50 %". A zero difference shows "+0.00 %", and the last row has
     * no next entry, so it gets an empty string.
     */
    public String getDiff(int pos)
    {
        String output = "";
        if(pos < getCount() - 1)
        {
            float diff = listData.get(pos).getFat() - listData.get(pos+1).getFat();
            String sign = "+";
            if(diff < 0) sign = "-";
            output = sign + String.format("%.2f",Math.abs(diff)) + " %";
        }
        return output;
    }

    /**
     * timeInMs holds epoch milliseconds as text; Long.parseLong throws NumberFormatException if it
     * is not a whole number. The result is a day and short month, such as "05 Mar", in the
     * device's default zone.
     */
    public String getDate(String timeInMs)
    {
        Date date = new Date();
        date.setTime(Long.parseLong(timeInMs));
        return new SimpleDateFormat("dd MMM").format(date);
    }

    /**
     * The same milliseconds are formatted as a 24-hour clock, such as "17:30".
     */
    public String getTime(String timeInMs)
    {
        Date date = new Date();
        date.setTime(Long.parseLong(timeInMs));
        return new SimpleDateFormat("HH:mm").format(date);
    }

    class ViewHolder
    {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private ImageView iv1;
    }
}
