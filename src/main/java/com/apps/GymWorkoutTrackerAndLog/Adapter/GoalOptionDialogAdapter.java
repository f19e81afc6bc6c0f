/*
 * Supplies the two rows, Edit and Delete, each with its own icon, for option lists shown inside a
 * dialog.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.R;

public class GoalOptionDialogAdapter extends BaseAdapter {

    private  String[] tv_text;
    /**
     * Ids 1 and 2 both yield the same Edit/Delete labels; any other id leaves tv_text unset.
     */
    private final int GOAL_LIST_OPTION = 1;
    private final int BODY_WEIGHT_LIST_OPTION = 2;
    Context context;



    public GoalOptionDialogAdapter(Context context,int id) {
        this.context = context;
        if(id == GOAL_LIST_OPTION){

            // set dialog goal item title
            this.tv_text = new String[]{"Edit","Delete"};

        }else if (id == BODY_WEIGHT_LIST_OPTION){

            // set dialog body weight item title
            this.tv_text = new String[]{"Edit","Delete"};

        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView iv;
        TextView tv;

        // A fresh row is inflated on every call, and convertView is ignored.
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.dialog_goal_option, null);
        iv = rowView.findViewById(R.id.goal_option_iv);
        tv = rowView.findViewById(R.id.goal_option_tv);

        // Row 0 gets the edit icon and every other row the delete icon. This matches the label
        // order and GoalListAdapter1, which treats clicked position 0 as edit and 1 as delete.
        if(position == 0){

            //  icon for edit
            iv.setImageResource(R.drawable.ic_action_edit_green);
        }else{

            // icon for delete
            iv.setImageResource(R.drawable.ic_action_delete_green);
        }

        tv.setText(tv_text[position]);

        return rowView;
    }

    @Override
    public int getCount() {
        // Fixed at two to match the two labels that both constructor ids set.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed; callers act on the clicked position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
