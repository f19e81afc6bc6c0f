/*
 * Lists a day's exercises. Each has a header and one inner row per logged set, showing a weight
 * with reps or a distance, plus a comment icon that opens a note dialog. getView rebuilds the
 * inner rows from the item's body list on every bind and shows kilogram weights in pounds when
 * settings ask for it. The note dialog shows a set's comment and lets the user edit, save or
 * delete it; changes go through UpdateDatabase, then LoadDatabase is reloaded and the list
 * rebound. toggleSelection, selectView and removeSelection keep a set of selected positions that
 * callers read through getSelectedIds.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.MainActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Object.DailyExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;

public class DailyExerciseListAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<DailyExerciseItem> list_data;
    private SparseBooleanArray mSelectedItemsIds;

    public DailyExerciseListAdapter(Context context, ArrayList<DailyExerciseItem> list_data) {
        this.context = context;
        this.list_data = list_data;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        return list_data.size();
    }

    @Override
    public DailyExerciseItem getItem(int position) {
        return list_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Outside MainActivity every row is disabled, so list item clicks don't fire there. Inside it,
     * BaseAdapter's default of true applies.
     */
    @Override
    public boolean isEnabled(int position) {
        if(context instanceof MainActivity) {
            return super.isEnabled(position);
        } else {
            return false;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final View myView;
        final ViewHolder holder;
        // Rows are recycled through a ViewHolder tag. Everything bound below must be reset on each
        // call because convertView may hold another item.
        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            myView = inflater.inflate(R.layout.list_item_daily_exercise, null);
            holder = new ViewHolder();
            holder.header = myView.findViewById(R.id.list_item_header);
            holder.side_color = myView.findViewById(R.id.side_color);
            holder.content = myView.findViewById(R.id.list_item_inner_content);
            myView.setTag(holder);
        } else {
            myView = convertView;
            holder = (ViewHolder) myView.getTag();
        }
        holder.header.setText(list_data.get(position).getHeader());

        // A recycled view may still hold another item's set rows, so they are removed and rebuilt
        // on every bind.
        holder.content.removeAllViews();
        int n = list_data.get(position).getBody().size();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Walks the sets from last to first and inserts each one at index 0, so the final order
        // matches the body list. The row just inserted is always the first child, so the
        // findViewById calls below, which return the first match in the content layout, reach that
        // row.
        for (int i = n-1; i >= 0; i--) {
            holder.content.addView(inflater.inflate(R.layout.list_item_logs_details, holder.content, false), 0);

            // A null comment hides the icon with INVISIBLE, keeping its space in the layout. Any
            // non-null comment, even an empty one, shows the icon and links it to this item and
            // set.
            if(list_data.get(position).getBody().get(i).getComments() != null) {
                holder.content.findViewById(R.id.log_details_1_a).setVisibility(View.VISIBLE);
                holder.content.findViewById(R.id.log_details_1_a).setBackground(context.getResources().getDrawable(R.drawable.ic_action_comment_blue_light));
                // i changes on every pass, so it is copied into a final local for the listener to
                // capture.
                final int finalI = i;
                holder.content.findViewById(R.id.log_details_1_a).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog(position, finalI);
                    }
                });

            } else {
                holder.content.findViewById(R.id.log_details_1_a).setVisibility(View.INVISIBLE);
            }
            holder.content.findViewById(R.id.log_details_2).setVisibility(View.INVISIBLE);

            ((TextView) holder.content.findViewById(R.id.log_details_4_a)).setText(""+list_data.get(position).getBody().get(i).getRt());

            // Unit 0 marks a weight stored in kilograms as a numeric string. It is shown in pounds
            // when the settings unit is 1 and in kilograms otherwise, both with two decimals, e.g.
            // "60" becomes "60.00" kgs. Any other unit is a distance: the raw value is shown with
            // AppContent.distanceUnit[unit - 1] and the reps label is cleared.
            if(list_data.get(position).getBody().get(i).getUnit() == 0) {
                String w = list_data.get(position).getBody().get(i).getWd();
                if(LoadDatabase.getInstance().getSettings().getUnit()==1) {
                    w = String.format("%.2f", Converter.kilogramToPound(Float.parseFloat(w)));
                    ((TextView) holder.content.findViewById(R.id.log_details_3_b)).setText("lbs");
                } else {
                    w = String.format("%.2f", Float.parseFloat(w));
                    ((TextView) holder.content.findViewById(R.id.log_details_3_b)).setText("kgs");
                }
                ((TextView) holder.content.findViewById(R.id.log_details_3_a)).setText(""+w);
                ((TextView) holder.content.findViewById(R.id.log_details_4_b)).setText("reps");
            } else {
                ((TextView) holder.content.findViewById(R.id.log_details_3_a)).setText(""+list_data.get(position).getBody().get(i).getWd());
                ((TextView) holder.content.findViewById(R.id.log_details_3_b)).setText(""+AppContent.distanceUnit[list_data.get(position).getBody().get(i).getUnit()-1]);
                ((TextView) holder.content.findViewById(R.id.log_details_4_b)).setText("");
            }
        }
        return myView;
    }

    /**
     * Shows the note for set pos2 of item pos1 as read-only text. The Edit button opens a second
     * dialog with an EditText where the note can be saved or deleted.
     */
    private void showDialog(final int pos1, final int pos2) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        final AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        // Read once when the dialog opens. The read-only view and the edit box both start from
        // this text.
        final String finalComments = ""+list_data.get(pos1).getBody().get(pos2).getComments();

        TextView tv = new TextView(context);
        tv.setTextSize(20);
        tv.setPadding(50, 10, 10, 10);
        tv.setText(finalComments);
        builder1.setView(tv);

        builder1.setTitle("Add Notes");
        // The empty listener lets the default button handling close the dialog on Ok.
        builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder1.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        final AlertDialog dialogG1 = builder1.create();
        dialogG1.show();
        // getButton only returns a button after show(). Replacing this listener skips the default
        // dismiss, so the handler opens the edit dialog and then dismisses dialogG1 itself.
        dialogG1.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder2.setTitle("Add Notes");
                final EditText finalEt2 = new EditText(context);
                finalEt2.setText(finalComments);
                builder2.setView(finalEt2);
                builder2.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // Delete sets the comment to null, saves the set, reloads the database and
                // rebinds. getView then hides this set's comment icon.
                builder2.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        list_data.get(pos1).getBody().get(pos2).setComments(null);
                        UpdateDatabase.getInstance().updateLogDetails(list_data.get(pos1).getBody().get(pos2));
                        LoadDatabase.getInstance().refreshWholeDatabase();
                        Toast.makeText(context, "Note Deleted", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                });
                builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });


                // The edit dialog is shown before the note dialog is dismissed.
                final AlertDialog dialogG2 = builder2.create();
                dialogG2.show();
                dialogG1.dismiss();
                // Save is replaced after show() so an empty note keeps the dialog open with a
                // toast. A non-empty note is stored, saved, reloaded and rebound the same way as
                // Delete, then the dialog is closed explicitly.
                dialogG2.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(finalEt2.getText().toString().equals("")) {
                            Toast.makeText(context, "Please enter a note", Toast.LENGTH_SHORT).show();
                        } else {
                            list_data.get(pos1).getBody().get(pos2).setComments(finalEt2.getText().toString());
                            UpdateDatabase.getInstance().updateLogDetails(list_data.get(pos1).getBody().get(pos2));
                            LoadDatabase.getInstance().refreshWholeDatabase();
                            Toast.makeText(context, "Note Saved", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                            dialogG2.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Removes the first element equal to object from the list passed to the constructor, so the
     * caller's list changes too.
     */
    public void remove(DailyExerciseItem object) {
        list_data.remove(object);
        notifyDataSetChanged();
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so an unknown position becomes
     * selected.
     */
    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Only selected positions are stored. false deletes the key instead of storing it, so
     * getSelectedIds holds selected positions alone.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy. removeSelection swaps in a new array, so a reference
     * held from an earlier call won't see later changes.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    class ViewHolder {
        LinearLayout content;
        TextView header;
        View side_color;
    }
}
