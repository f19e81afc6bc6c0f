/*
 * Binds a list of LogsDetails into numbered rows. Each row shows a formatted getWd value with a
 * unit label, the getRt value, a note button, and a highlight when the row matches
 * DetailsFragment.selectedItem. Unit labels and any conversion depend on the shared
 * AppContent.exerciseItem and on the settings from the LoadDatabase singleton, both read on every
 * bind. The note button carries its row position as a tag and opens showDialog, which either
 * collects a first note or shows the existing one with an Edit path into a second dialog. A save
 * or delete writes the changed LogsDetails through UpdateDatabase, reloads LoadDatabase and calls
 * notifyDataSetChanged so rows redraw with the right note icon.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.DetailsActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Fragment.DetailsFragment;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;

public class DetailsListAdapter extends BaseAdapter{

    /**
     * Used to inflate rows, load drawables and colors, build dialogs and toasts, and checked
     * against DetailsActivity to refresh its pager after a note changes.
     */
    Context context;

    /**
     * Kept by reference; the note dialogs change these same objects with setComments before saving
     * them, so the caller's list sees the new notes.
     */
    ArrayList<LogsDetails> data;

    public DetailsListAdapter(Context context, ArrayList<LogsDetails> objArrayList) {
        this.context = context;
        this.data = objArrayList;
    }

    /**
     * Caches a row's child views, stored as the row view's tag, so recycled rows skip the
     * findViewById calls.
     */
    public static class ViewHolder {

        Button btn;
        TextView tv2, tv3a, tv3b, tv4, tv4a, tv4b;
        LinearLayout ll;

    }

    @Override
    public int getCount() {
        return data.size();
    }
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder objectViewHolder = null;

        if(convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_logs_details, null);

            objectViewHolder = new ViewHolder();

            objectViewHolder.ll = (LinearLayout) convertView
                    .findViewById(R.id.list_item_logs);

            objectViewHolder.tv2 = (TextView) convertView
                    .findViewById(R.id.log_details_2);

            objectViewHolder.tv3a = (TextView) convertView
                    .findViewById(R.id.log_details_3_a);

            objectViewHolder.tv3b = (TextView) convertView
                    .findViewById(R.id.log_details_3_b);

            objectViewHolder.tv4a = (TextView) convertView
                    .findViewById(R.id.log_details_4_a);

            objectViewHolder.tv4b = (TextView) convertView
                    .findViewById(R.id.log_details_4_b);

            objectViewHolder.btn = (Button) convertView
                    .findViewById(R.id.log_details_1_a);

            // The listener is attached only once per inflated row, so it reads the position from
            // the button's tag at click time rather than capturing it; a recycled row then opens
            // the dialog for the position it was last bound to.
            objectViewHolder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer index = (Integer) v.getTag();
                    showDialog(index);
                }
            });

            convertView.setTag(objectViewHolder);
        } else {
            objectViewHolder = (ViewHolder) convertView.getTag();
        }

        // Fill the empty views with data.

        objectViewHolder.btn.setTag(Integer.valueOf(position));

        // Rows are numbered from 1, so position 0 shows "1"; the button tag set just above holds
        // the position the click listener reads.
        int line = position + 1;
        objectViewHolder.tv2.setText("" + line);

        // The value is stored as a string; Float.parseFloat throws if it is null or not a number.
        String weight = (data.get(position).getWd());
        String weightF;
        // The stored value goes through Converter.kilogramToPound only when the exercise
        // measurement type is 0 and the settings unit is 1; otherwise it is shown as stored.
        // Either way it is formatted to two decimals with the default locale, so 12.5 displays as
        // 12.50.
        if(AppContent.exerciseItem.getMeasurementType() == 0 &&
                LoadDatabase.getInstance().getSettings().getUnit() == 1) {
            weightF = String.format("%.2f", Converter.kilogramToPound(Float.parseFloat(weight)));
        }else {
            weightF = String.format("%.2f", Float.parseFloat(weight));
        }

        objectViewHolder.tv3a.setText(weightF);

        objectViewHolder.tv4a.setText(data.get(position).getRt());

        // A row unit of 0 takes its label from the settings unit, "kgs" for 0 and "lbs" otherwise,
        // plus a visible "reps" label. Any other unit indexes AppContent.distanceUnit at unit
        // minus 1, so unit 1 reads index 0. That branch hides the second label with INVISIBLE,
        // which keeps its space in the layout.
        if (data.get(position).getUnit() == 0) {
            if(LoadDatabase.getInstance().getSettings().getUnit() == 0){
                objectViewHolder.tv3b.setText("kgs");
            }else{
                objectViewHolder.tv3b.setText("lbs");
            }

            objectViewHolder.tv4b.setVisibility(View.VISIBLE);
            objectViewHolder.tv4b.setText("reps");
        } else {
            objectViewHolder.tv3b.setText(AppContent.distanceUnit[data.get(position).getUnit() - 1]);
            objectViewHolder.tv4b.setVisibility(View.INVISIBLE);
        }

        // pos always equals position here, because the tag was set from position earlier in this
        // call. Any non-null note switches the button to the comment drawable; otherwise the
        // selector drawable is used.
        int pos = (Integer) objectViewHolder.btn.getTag();
        if (data.get(pos).getComments()!= null) {
            objectViewHolder.btn.setBackground(this.context.getResources().getDrawable(R.drawable.ic_action_comment_blue_light));


        } else {
            objectViewHolder.btn.setBackground(this.context.getResources().getDrawable(R.drawable.selector_log_details));
        }


        // Only the row whose position equals the static DetailsFragment.selectedItem gets the
        // light blue background. Every other row is reset to light grey, which a recycled row
        // needs because it may still carry an old highlight.
        if(DetailsFragment.selectedItem == position){
            convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.very_light_blue));
        }else{
            convertView.setBackgroundColor(ContextCompat.getColor(context,R.color.very_light_grey));
        }

        return convertView;
    }

    /**
     * A null or empty note opens an EditText with Save/Cancel; any other note opens a read-only
     * TextView with Ok/Edit. The button labels also act as mode flags: the handlers below compare
     * them with "Save", "Cancel" and "Edit", so renaming a label changes which branch runs.
     * builder2 is only turned into a dialog if Edit is tapped.
     */
    private void showDialog(final int pos) {

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        String comments = "";

        if (data.get(pos).getComments() == null) {
            comments = "";
        } else {
            comments = "" + data.get(pos).getComments();
        }

        String btnP;
        EditText et = null;

        String btnN;
        if(comments.equals("")){
            et =  new EditText(context);
            et.setHint("Notes ...");
            builder.setView(et);
            btnP = "Save";
            btnN = "Cancel";

        }else{
            TextView tv = new TextView(context);
            tv.setTextSize(20);
            tv.setPadding(50, 10, 10, 10);
            tv.setText(comments);
            builder.setView(tv);
            btnP = "Ok";
            btnN = "Edit";

        }

        builder.setTitle("Add Notes");
        // The listeners given to the builder do nothing. The real handlers are attached after
        // show(), because getButton returns null before the dialog is shown, and a button set
        // through the builder closes the dialog on every tap, even when the note is empty.
        builder.setPositiveButton(btnP, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        builder.setNegativeButton(btnN , new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });


        /**
         * Create Dialog.
         */
        AlertDialog dialog = builder.create();
        // and show it
        dialog.show();

        /**
         * Save button.
         */
        final String finalBtnP = btnP;
        final EditText finalEt = et;
        // In Save mode an empty EditText only shows a toast and leaves the dialog open. A
        // non-empty note is stored on the LogsDetails and written through UpdateDatabase, the
        // whole database is reloaded, updateViewPager(1) is called when the context is a
        // DetailsActivity, and the list is redrawn before the dialog closes. In Ok mode a tap just
        // closes the dialog.
        dialog.getButton(dialog.BUTTON_POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        if(finalBtnP.equals("Save")){
                            if(finalEt.getText().toString().equals("")){
                                Toast.makeText(context, "Please enter a note", Toast.LENGTH_SHORT).show();
                            }else {
                                data.get(pos).setComments(finalEt.getText().toString());

                                UpdateDatabase.getInstance().updateLogDetails(data.get(pos));
                                LoadDatabase.getInstance().refreshWholeDatabase();

                                //refresh the ViewPager
                                if(context instanceof DetailsActivity){
                                    ((DetailsActivity)context).updateViewPager(1);
                                }

                                Toast.makeText(context, "Note Saved", Toast.LENGTH_SHORT).show();

                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        }else{
                            dialog.dismiss();
                        }
                    }
                });

        /**
         * Cancel / Edit button.
         */
        final String finalComments = comments;
        final String finalBtnN = btnN;
        dialog.getButton(dialog.BUTTON_NEGATIVE).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The label captured when the dialog was built decides the branch: Cancel
                        // just closes, and Edit opens a second dialog prefilled with the current
                        // note.
                        if(finalBtnN.equals("Cancel")){
                            dialog.dismiss();
                        }else if(finalBtnN.equals("Edit")){

                            builder2.setTitle("Add Notes");

                            final EditText et =  new EditText(context);
                            et.setText(finalComments);

                            builder2.setView(et);

                            builder2.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });

                            // Delete keeps its builder listener, so the dialog closes by itself
                            // after the note is set to null and saved; a null note is what getView
                            // and showDialog treat as no note.
                            builder2.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    data.get(pos).setComments(null);

                                    UpdateDatabase.getInstance().updateLogDetails(data.get(pos));
                                    LoadDatabase.getInstance().refreshWholeDatabase();

                                    //refresh the ViewPager
                                    if(context instanceof DetailsActivity){
                                        ((DetailsActivity)context).updateViewPager(1);
                                    }
                                    Toast.makeText(context, "Note Deleted", Toast.LENGTH_SHORT).show();

                                    notifyDataSetChanged();
                                }
                            });

                            builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Canceled.
                                }
                            });


                            /**
                             * Create Dialog.
                             */
                            final AlertDialog dialog2 = builder2.create();

                            // and show it
                            dialog2.show();
                            // The first dialog is closed only after dialog2 is shown. dialog2's
                            // Save handler is replaced after show() for the same reason as in the
                            // first dialog, so an empty edit keeps dialog2 open.
                            dialog.dismiss();

                            dialog2.getButton(dialog2.BUTTON_POSITIVE).setOnClickListener(
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // Save the edited note and close this dialog.
                                            if(et.getText().toString().equals("")){
                                                Toast.makeText(context, "Please enter a note", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // The edited text replaces the note on the shared
                                                // LogsDetails object before it is written, so the
                                                // list entry and the stored record match.
                                                data.get(pos).setComments(et.getText().toString());

                                                UpdateDatabase.getInstance().updateLogDetails(data.get(pos));
                                                LoadDatabase.getInstance().refreshWholeDatabase();

                                                Toast.makeText(context, "Note Saved", Toast.LENGTH_SHORT).show();

                                                notifyDataSetChanged();

                                                dialog2.dismiss();
                                            }
                                        }
                                    });
                        }
                    }
                });
    }
}
