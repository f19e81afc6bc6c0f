/*
 * Supplies the rows of the settings dialogs, choosing the row labels by type. Type 1 shows
 * Metric/Imperial, 2 the weight increments, 3 the pin options, 4 Off/On, and 5–7 Device/Cloud.
 * Types 3 and 5–7 render plain text rows. The other types render checkable rows in which only the
 * row at index is checked, and setIndex reads index from the stored setting.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Session.SessionManager;

public class SettingsDialogAdapter extends BaseAdapter {

    private Context     context;
    private String[]    items = {"Metric", "Imperial"};
    private String[]    dialogItems = {"Pin Lock", "Pin Change"};
    private String[]    onOffItems = {"Off", "On"};
    private String[]    backupOrRestoreItems = {"Device", "Cloud"};
    private int         index;
    private int         type;

    public SettingsDialogAdapter(Context c, int t){
        context     = c;
        type        = t;

        // clone() gives the adapter its own array, so the shared increment table is not aliased
        // here.
        if(type == 2)
            items = AppContent.weightIncrement.clone();
        else if(type == 3)
            items = dialogItems;
        else if(type == 4) {
            items = onOffItems;
        }else if(type == 5 || type == 6 || type == 7){
            items = backupOrRestoreItems;
        }

        setIndex();
    }

    /**
     * For type 1 the stored unit value is used directly as the row index, so it must follow the
     * order Metric, Imperial. For type 2 each increment string is parsed and compared exactly with
     * the stored default. The last equal entry wins, and with no match index stays 0. Type 4 maps
     * pin on to 1 and off to 0. Other types leave index at 0.
     */
    private void setIndex(){

        if(type == 1) {
            index = LoadDatabase.getInstance().getSettings().getUnit();
        }
        else if(type == 2){

            for(int i=0;i<items.length;i++){
                if(LoadDatabase.getInstance().getSettings().getDefaultWeightIncrement() ==
                        Float.parseFloat(items[i]))
                    index = i;
            }
        }else if(type == 4) {
            index = SessionManager.getInstance().getPinStatus() ? 1 : 0;
        }
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int i) {
        return items[i];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Rows are inflated anew on every call; the recycled view argument is ignored.
        View v = LayoutInflater.from(context).inflate(R.layout.settings_lv_item, null);

        CheckedTextView ctv = (CheckedTextView) v.findViewById(R.id.settings_lv_item_ctv);
        TextView tv = (TextView) v.findViewById(R.id.settings_lv_item_tv);

        if(type == 3 || type == 5 || type == 6 || type == 7){

            tv.setVisibility(View.VISIBLE);
            ctv.setVisibility(View.GONE);

            tv.setText(items[position]);
        }
        else {
            ctv.setText(items[position]);

            // Exactly one row, the one at index, is checked; all others are explicitly unchecked
            // so the state always matches index.
            if (index == position)
                ctv.setChecked(true);
            else
                ctv.setChecked(false);
        }

        return v;
    }
}
