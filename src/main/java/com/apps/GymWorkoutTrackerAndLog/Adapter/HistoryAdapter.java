/*
 * Lists past workout days, one entry per LogHistory, each with its date as a header and one row
 * per logged set beneath it, and lets the user edit, delete or annotate those sets in dialogs.
 * getView builds the rows from list_data. A tap on a row opens showEditDialog, a tap on its
 * comment icon opens showDialog, and a tap on the header opens a DialogOne for that date. Each
 * dialog writes through UpdateDatabase, reloads LoadDatabase with refreshWholeDatabase and calls
 * notifyDataSetChanged so the list redraws. Weights are stored in kilograms and shown in pounds
 * only when the settings unit is 1. A detail with unit 0 is a weight set, and a unit of 1 or more
 * picks a distance unit.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.GymWorkoutTrackerAndLog.Activities.DetailsActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Content.Converter;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.Dialogs.DialogOne;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.ViewPagerListener;
import com.apps.GymWorkoutTrackerAndLog.Object.ExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.LogHistory;
import com.apps.GymWorkoutTrackerAndLog.Object.Logs;
import com.apps.GymWorkoutTrackerAndLog.Object.LogsDetails;
import com.apps.GymWorkoutTrackerAndLog.Object.Settings;
import com.apps.GymWorkoutTrackerAndLog.R;
import com.apps.GymWorkoutTrackerAndLog.Widget.InputFilterMinMax;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps the caller's list itself, not a copy, so the removals made on Delete also change the list
 * the caller holds.
 */
public class HistoryAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<LogHistory> list_data;
    /**
     * Views of the most recently opened edit dialog. Each showEditDialog call rebinds them and the
     * Save listener reads them, so they always belong to the latest dialog only. The cardio group
     * is bound only in the cardio branch and the resistance group only in the other branch.
     */
    private EditText training_log_distance;
    private EditText training_log_time_hour;
    private EditText training_log_time_min;
    private EditText training_log_time_sec;
    private Spinner training_log_distance_units;

    private TextView training_log_weight_label;
    private ImageButton training_log_increase_weight;
    private ImageButton training_log_decrease_weight;
    private ImageButton training_log_increase_reps;
    private ImageButton training_log_decrease_reps;

    private EditText training_log_weight;
    private EditText training_log_reps;

    /**
     * Notes box of the latest edit dialog, read by its Save listener.
     */
    private EditText his_notes;
    /**
     * Reloaded at the start of each showEditDialog call; the stepper listeners and Save read the
     * display unit and weight increment from it.
     */
    private Settings settings;

    public HistoryAdapter(Context context, ArrayList<LogHistory> list_data) {
        this.context = context;
        this.list_data = list_data;
    }

    @Override
    public int getCount() {
        // One list entry per day, not per set; a day's sets are all drawn inside that single
        // entry.
        return list_data.size();
    }

    @Override
    public Object getItem(int i) {
        return list_data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, not a database id, so it shifts when Delete removes an entry.
        return i;
    }

    /**
     * Counters shared by the stepper buttons of every edit dialog. They keep their value between
     * clicks and between dialogs, and are the starting point when the box is empty. For example,
     * if the last increase left weightFloat at 22.50 and the box is then cleared, another increase
     * with an increment of 2.5 shows 25.00.
     */
    float weightFloat = 0;
    String weightText;
    int repsInt = 0;
    String repsText;

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Only a new view is inflated and tagged; a recycled view reuses the ViewHolder found
            // in its tag.
            view = LayoutInflater.from(context).inflate(R.layout.list_item_daily_exercise, null);
            view.setBackgroundColor(context.getResources().getColor(R.color.very_light_grey));
            viewHolder = new ViewHolder();
            viewHolder.header = (TextView) view.findViewById(R.id.list_item_header);
            viewHolder.content = (LinearLayout) view.findViewById(R.id.list_item_inner_content);
            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();

        // set header title
        viewHolder.header.setText(list_data.get(position).getDate().getFormatTwo());
        // The header is rebound on every call, so a recycled view gets the click position of its
        // new entry.
        viewHolder.header.setTextSize(16);
        viewHolder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show();
                showExerciseDialog(position);
            }
        });

        // build one row per set, newest row inserted at the top
        viewHolder.content.removeAllViews();
        // Number of sets logged for this day; zero leaves the content area empty after
        // removeAllViews.
        int setSize = list_data.get(position).getDetails().size();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Going downward while inserting at index 0 keeps list order. With three sets, row 2 is
        // added, then row 1 above it, then row 0 above that, giving 0, 1, 2 from top to bottom.
        for (int i = setSize - 1; i >= 0; i--) {
            final int fi = i;

            // Because the new row sits at index 0, the findViewById calls on content below return
            // the views of this row: the search returns the first match in child order, before any
            // rows added earlier.
            viewHolder.content.addView(inflater.inflate(R.layout.list_item_logs_details, viewHolder.content, false), 0);

            // fi freezes the set index for the click, since i keeps changing after the loop moves
            // on.
            viewHolder.content.findViewById(R.id.list_item_logs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showEditDialog(position, fi);
                }
            });

            // The comment icon is shown only when the set has a note. INVISIBLE, unlike GONE,
            // keeps its space so the value columns line up across rows.
            if (list_data.get(position).getDetails().get(i).getComments() != null) {
                viewHolder.content.findViewById(R.id.log_details_1_a).setVisibility(View.VISIBLE);
                viewHolder.content.findViewById(R.id.log_details_1_a).setBackground(context.getResources().getDrawable(R.drawable.ic_action_comment_blue_light));
                viewHolder.content.findViewById(R.id.log_details_1_a).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDialog(position, fi);
                    }
                });
            } else
                viewHolder.content.findViewById(R.id.log_details_1_a).setVisibility(View.INVISIBLE);

            viewHolder.content.findViewById(R.id.log_details_2).setVisibility(View.INVISIBLE);

            ((TextView) viewHolder.content.findViewById(R.id.log_details_3_a)).setText(list_data.get(position).getDetails().get(i).getWd() + "");
            ((TextView) viewHolder.content.findViewById(R.id.log_details_4_a)).setText(list_data.get(position).getDetails().get(i).getRt() + "");

            // Unit 0 is a weight set stored in kilograms. For example, Wd "80" with the kilogram
            // setting shows "80.00 kgs". With unit k of 1 or more, the label becomes
            // distanceUnit[k-1], the value keeps the raw Wd text set above and the reps label is
            // cleared.
            if (list_data.get(position).getDetails().get(i).getUnit() == 0) {
                String weight = list_data.get(position).getDetails().get(i).getWd();
                if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                    weight = String.format("%.2f", Converter.kilogramToPound(Float.parseFloat(weight)));
                    ((TextView) viewHolder.content.findViewById(R.id.log_details_3_b)).setText("lbs");
                } else {
                    weight = String.format("%.2f", Float.parseFloat(weight));
                    ((TextView) viewHolder.content.findViewById(R.id.log_details_3_b)).setText("kgs");
                }
                ((TextView) viewHolder.content.findViewById(R.id.log_details_3_a)).setText(weight);
                ((TextView) viewHolder.content.findViewById(R.id.log_details_4_b)).setText("reps");
            } else {
                ((TextView) viewHolder.content.findViewById(R.id.log_details_3_b)).setText(AppContent.distanceUnit[list_data.get(position).getDetails().get(i).getUnit() - 1] + "");
                ((TextView) viewHolder.content.findViewById(R.id.log_details_4_b)).setText("");
            }
        }

        // The view is complete, since every row for this day is rebuilt on each call.
        return view;
    }

    private void showExerciseDialog(int position) {
        // Requires the context to be a FragmentActivity, or the cast throws.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        DialogOne dialogOne = new DialogOne();

        Bundle args = new Bundle();
        // Passes the raw date string from getDate, not the formatted text shown in the header.
        args.putString("selectedDate", list_data.get(position).getDate().getDate());
        dialogOne.setArguments(args);
        dialogOne.show(fm, "dialogOne");
    }

    private void showEditDialog(final int pos1, final int pos2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        builder.setTitle("EDIT");

        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.dialog_edit_history, null);

        // item is the same object held in list_data, so the setters in Save change the list entry
        // before it is written to the database.
        final LogsDetails item = list_data.get(pos1).getDetails().get(pos2);

        settings = LoadDatabase.getInstance().getSettings();

        // Finds the Logs whose id matches the set's logsId, taking the first match.
        Logs logs = null;
        for (int i = 0; i < LoadDatabase.getInstance().getLogs().size(); i++) {
            if (item.getLogsId() == LoadDatabase.getInstance().getLogs().get(i).getId()) {
                logs = LoadDatabase.getInstance().getLogs().get(i);
                break;
            }
        }

        // Finds the exercise of that Logs entry; if none matches, exerciseItem stays null and the
        // dialog takes the resistance branch.
        ExerciseItem exerciseItem = null;
        for (int i = 0; i < LoadDatabase.getInstance().getExerciseItems().size(); i++) {
            if (logs.getExerciseId() == LoadDatabase.getInstance().getExerciseItems().get(i).getItemId()) {
                exerciseItem = LoadDatabase.getInstance().getExerciseItems().get(i);
                break;
            }
        }


        his_notes = (EditText) view.findViewById(R.id.his_edit_notes);
        String notes = item.getComments();
        if (notes != null && !notes.equals(""))
            his_notes.setText(notes);

        // if cardio
        if (exerciseItem != null && exerciseItem.getMeasurementType() == 1) {
            // Measurement type 1 shows the cardio inputs. Any other type, or no exercise found,
            // shows the resistance inputs.
            view.findViewById(R.id.training_log_resistance_container).setVisibility(View.GONE);
            view.findViewById(R.id.training_log_cardio_container).setVisibility(View.VISIBLE);

            training_log_time_hour = (EditText) view.findViewById(R.id.training_log_time_hour);
            training_log_time_min = (EditText) view.findViewById(R.id.training_log_time_min);
            training_log_time_sec = (EditText) view.findViewById(R.id.training_log_time_sec);
            training_log_distance = (EditText) view.findViewById(R.id.training_log_distance);
            training_log_distance_units = (Spinner) view.findViewById(R.id.training_log_distance_units);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, AppContent.distanceUnit);
            training_log_distance_units.setAdapter(adapter);

            // time filtering
            InputFilter[] filters = new InputFilter[1];
            // Minutes and seconds are limited to the range 0 to 59 by one filter array shared by
            // both boxes; hours have no limit.
            filters[0] = new InputFilterMinMax("0", "59");
            training_log_time_min.setFilters(filters);
            training_log_time_sec.setFilters(filters);

            // A cardio Rt is hours, minutes and seconds joined by colons. For example, "1:05:30"
            // fills the boxes with "1", "05" and "30".
            String[] rtSplit = item.getRt().split(":");
            training_log_distance.setText(item.getWd());
            // Stored distance units start at 1, so subtracting 1 gives the spinner index; Save
            // adds it back.
            training_log_distance_units.setSelection(item.getUnit() - 1);
            training_log_time_hour.setText(rtSplit[0]);
            training_log_time_min.setText(rtSplit[1]);
            training_log_time_sec.setText(rtSplit[2]);

        } else { // if resistance
            view.findViewById(R.id.training_log_cardio_container).setVisibility(View.GONE);
            view.findViewById(R.id.training_log_resistance_container).setVisibility(View.VISIBLE);

            training_log_weight_label = (TextView) view.findViewById(R.id.training_log_weight_label);
            training_log_increase_weight = (ImageButton) view.findViewById(R.id.training_log_increase_weight);
            training_log_decrease_weight = (ImageButton) view.findViewById(R.id.training_log_decrease_weight);
            training_log_increase_reps = (ImageButton) view.findViewById(R.id.training_log_increase_reps);
            training_log_decrease_reps = (ImageButton) view.findViewById(R.id.training_log_decrease_reps);
            training_log_weight = (EditText) view.findViewById(R.id.training_log_weight);
            training_log_reps = (EditText) view.findViewById(R.id.training_log_reps);

            // Formatting with Locale.US keeps a dot as the decimal mark, so Float.parseFloat in
            // the stepper listeners and in Save can read the text back.
            String weight = item.getWd();
            if (LoadDatabase.getInstance().getSettings().getUnit() == 1) {
                weight = String.format(Locale.US, "%.2f", Converter.kilogramToPound(Float.parseFloat(weight)));
            } else {
                weight = String.format(Locale.US, "%.2f", Float.parseFloat(weight));
            }
            training_log_weight.setText(weight);
            training_log_reps.setText(item.getRt());

            // The label follows the same setting that decides whether the value above was
            // converted to pounds.
            if (settings.getUnit() == 0)
                training_log_weight_label.setText("WEIGHT (kgs):");
            else
                training_log_weight_label.setText("WEIGHT (lbs):");

            // Adds one increment to the box's value. For example, "20.00" with an increment of 2.5
            // becomes "22.50". An empty box or a lone dot adds to the last weightFloat instead.
            training_log_increase_weight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    weightText = training_log_weight.getText().toString();
                    if (!weightText.equals("") && !weightText.equals("."))
                        weightFloat = Float.parseFloat(weightText) + settings.getDefaultWeightIncrement();
                    else
                        weightFloat += settings.getDefaultWeightIncrement();

                    training_log_weight.setText(String.format(Locale.US, "%.2f", weightFloat));
                }
            });

            // For example, "1.00" with an increment of 2.5 gives -1.5, which is shown as 0.00.
            training_log_decrease_weight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    weightText = training_log_weight.getText().toString();
                    if (!weightText.equals("") && !weightText.equals("."))
                        weightFloat = Float.parseFloat(training_log_weight.getText().toString()) - settings.getDefaultWeightIncrement();
                    // An empty box, or a lone decimal point, leaves weightFloat at its previous
                    // value. Either way the clamp stops repeated decreases at 0.00 instead of going
                    // negative.
                    if (weightFloat < 0) weightFloat = 0;

                    training_log_weight.setText(String.format(Locale.US, "%.2f", weightFloat));
                }
            });

            // Adds one to the typed reps. An empty box adds one to the last repsInt, so it goes on
            // from the previous count.
            training_log_increase_reps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    repsText = training_log_reps.getText().toString();
                    if (!repsText.equals(""))
                        repsInt = Integer.parseInt(repsText) + 1;
                    else
                        repsInt++;
                    training_log_reps.setText(repsInt + "");
                }
            });

            // An empty box leaves repsInt at its last value before one is taken off; the clamp
            // keeps it at 0 or more.
            training_log_decrease_reps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    repsText = training_log_reps.getText().toString();
                    if (!repsText.equals(""))
                        repsInt = Integer.parseInt(repsText) - 1;
                    if (repsInt < 0) repsInt = 0;
                    training_log_reps.setText(repsInt + "");
                }
            });
        }

        builder.setView(view);

        // Reads whichever input group the chosen branch bound, writes the changes into item, then
        // saves and redraws.
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // An empty box is stored as 0, as the Track tab stores it.
                // save cardio
                if (AppContent.exerciseItem.getMeasurementType() == 1) {
                    // The distance is stored as typed, and the spinner position is shifted up by
                    // one so that unit 0 stays reserved for weight sets.
                    item.setWd(orZero(training_log_distance, "0.0"));
                    item.setUnit(training_log_distance_units.getSelectedItemPosition() + 1);
                    // The parts are joined as typed, with no padding. For example, hours "1",
                    // minutes left empty and seconds "5" give "1:00:5".
                    item.setRt(orZero(training_log_time_hour, "00") + ":" + orZero(training_log_time_min, "00") + ":" + orZero(training_log_time_sec, "00"));
                } else {
                    // save resistance
                    String weight = orZero(training_log_weight, "0.0");
                    // Pound input is converted back to kilograms so stored weights always use one
                    // unit; kilogram input is stored as typed.
                    if (settings.getUnit() == 1)
                        weight = Converter.poundToKilogram(Float.parseFloat(weight)) + "";
                    item.setWd(weight);
                    // Parsing and printing again tidies the count, for example "08" becomes "8",
                    // while an empty box gives "0".
                    item.setRt(Integer.parseInt(orZero(training_log_reps, "0")) + "");
                }
                String comments = his_notes.getText().toString().trim();
                // A blank note becomes null, which hides the comment icon for this set in getView.
                if (comments.equals("")) comments = null;
                item.setComments(comments);
                // Writes first, then reloads LoadDatabase and redraws, so the list and the loaded
                // data agree with the stored row.
                UpdateDatabase.getInstance().updateLogDetails(item);
                LoadDatabase.getInstance().refreshWholeDatabase();
                notifyDataSetChanged();

                // Lets the host activity refresh its pager and selection after the change.
                if (context instanceof ViewPagerListener) {
                    ((DetailsActivity) context).updateViewPager(2);
                    ((DetailsActivity) context).manageSelectedItem();
                }
            }
        });

        builder.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Removes the set from the database by its own id.
                UpdateDatabase.getInstance().deleteLogDetails(item.getId());
                // reload so the remaining details no longer contain the deleted one
                LoadDatabase.getInstance().refreshWholeDatabase();

                // After the reload, checks whether any other set still belongs to the same Logs
                // entry.
                boolean isThisExerciseRemain = false;
                for (int j = 0; j < LoadDatabase.getInstance().getLogsDetails().size(); j++) {
                    if (LoadDatabase.getInstance().getLogsDetails().get(j).getLogsId() == item.getLogsId()) {
                        isThisExerciseRemain = true;
                        break;
                    }
                }
                // If none remain, the parent Logs entry is deleted too and the whole day entry at
                // pos1 is removed from the list. Otherwise only the set at pos2 is removed from
                // that day.
                if (!isThisExerciseRemain) {
                    UpdateDatabase.getInstance().deleteLogs(item.getLogsId());
                    LoadDatabase.getInstance().refreshWholeDatabase();
                    list_data.remove(pos1);
                } else {
                    list_data.get(pos1).getDetails().remove(pos2);
                }
                notifyDataSetChanged();

                if (context instanceof ViewPagerListener) {
                    ((DetailsActivity) context).updateViewPager(2);
                    ((DetailsActivity) context).manageSelectedItem();
                }
            }
        });

        // Cancel only closes the dialog; nothing is written.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows a set's note read-only, with an Edit button that replaces it with an editable dialog
     * where the note can be saved or deleted.
     */
    private void showDialog(final int pos1, final int pos2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        AlertDialog.Builder builder2 = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));

        // Reached only from the comment icon, which is visible just for sets with a note.
        String finalComments = list_data.get(pos1).getDetails().get(pos2).getComments() + "";
        TextView tw = new TextView(context);
        tw.setTextSize(20);
        tw.setPadding(50, 10, 10, 10);
        tw.setText(finalComments);
        builder.setView(tw);

        builder.setTitle("Add Notes");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {}
        });
        // The real Edit handler is attached after show, below.
        builder.setNegativeButton("Edit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { }
        });

        final AlertDialog alertDialog1 = builder.create();
        alertDialog1.show();

        // getButton gives the button only after show, so this must follow alertDialog1.show().
        // Replacing the listener stops the automatic dismiss, so alertDialog1 is closed by hand
        // once the edit dialog is up.
        Button nbutton = alertDialog1.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new editable dialog is built on each Edit tap, prefilled with the current
                // note.
                builder2.setTitle("Add Notes");
                final EditText finalEt2 = new EditText(context);
                finalEt2.setText(finalComments);
                builder2.setView(finalEt2);
                builder2.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                // Deleting clears the note to null, saves it, reloads and redraws, which hides the
                // set's comment icon.
                builder2.setNeutralButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        list_data.get(pos1).getDetails().get(pos2).setComments(null);
                        UpdateDatabase.getInstance().updateLogDetails(list_data.get(pos1).getDetails().get(pos2));
                        LoadDatabase.getInstance().refreshWholeDatabase();
                        if (context instanceof DetailsActivity)
                            ((DetailsActivity) context).updateViewPager(2);
                        Toast.makeText(context, "Note Deleted", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }
                });
                builder2.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                final AlertDialog alertDialog2 = builder2.create();
                alertDialog2.show();

                alertDialog1.dismiss();
                // Replacing the Save listener after show keeps the dialog open when the box is
                // empty, with a prompt. Only non-empty text is saved, untrimmed, and the dialog is
                // then closed by hand.
                Button pbutton = alertDialog2.getButton(DialogInterface.BUTTON_POSITIVE);
                pbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (finalEt2.getText().toString().equals("")) {
                            Toast.makeText(context, "Please enter a Note", Toast.LENGTH_SHORT).show();
                        } else {
                            list_data.get(pos1).getDetails().get(pos2).setComments(finalEt2.getText().toString());
                            UpdateDatabase.getInstance().updateLogDetails(list_data.get(pos1).getDetails().get(pos2));
                            LoadDatabase.getInstance().refreshWholeDatabase();
                            if (context instanceof DetailsActivity)
                                ((DetailsActivity) context).updateViewPager(2);
                            Toast.makeText(context, "Note Saved", Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
                            alertDialog2.dismiss();
                        }
                    }
                });
            }
        });
    }

    /** The trimmed text of a box, or {@code zero} when the box is empty or holds a lone decimal point. */
    private static String orZero(EditText box, String zero) {
        // For example, "  " trims to empty and returns zero, while " 12.5 " returns "12.5".
        String text = box.getText().toString().trim();
        return text.equals("") || text.equals(".") ? zero : text;
    }

    /**
     * Stored as the row view's tag so a recycled view skips the header and content lookups.
     */
    class ViewHolder {
        TextView header;
        LinearLayout content;
        View side_color;
    }
}
