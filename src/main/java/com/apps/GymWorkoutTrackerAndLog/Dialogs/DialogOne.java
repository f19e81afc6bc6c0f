/*
 * Shows one day's exercise list in an alert dialog. onCreateDialog first resolves the date, either
 * from the "selectedDate" argument or, when there are no arguments, from the shared
 * AppContent.currentCalendar. setUpListData then fills list_item for that date through
 * AppCalculation. The dialog shows either the list or the empty message under a title built from
 * the date. Inside DetailsActivity it offers only OK; elsewhere its go-to button writes the date
 * back into AppContent.currentCalendar and brings up MainActivity.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Activities.DetailsActivity;
import com.apps.GymWorkoutTrackerAndLog.Activities.MainActivity;
import com.apps.GymWorkoutTrackerAndLog.Adapter.DailyExerciseListAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppCalculation;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Object.DailyExerciseItem;
import com.apps.GymWorkoutTrackerAndLog.Object.Date;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;
import java.util.Calendar;

public class DialogOne extends DialogFragment {

    /**
     * Filled by setUpListData, which creates it on first use and then clears and refills it, so
     * the adapter receives this same list instance.
     */
    private ArrayList<DailyExerciseItem> list_item;
    /**
     * Starts as true, so the empty-list message is hidden first; the size check after loading
     * decides whether it is finally shown.
     */
    private boolean hasData = true;
    /**
     * Date string in the form that Date.setDate reads and Date.getDate writes; it is null when the
     * argument bundle has no "selectedDate" entry.
     */
    private String selectedDate = null;



    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));

        Bundle b = getArguments();
        // A bundle without the key leaves selectedDate null, and setUpListData then loads the list
        // without a date.
        if (b != null) {
            selectedDate = b.getString("selectedDate");
        } else {
            // Without arguments, the shared current calendar is turned into a date string through
            // Date.
            Date date = new Date();
            date.setDate(AppContent.currentCalendar);
            selectedDate = date.getDate();
        }

        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_one, null);
        TextView hasNoListData = (TextView) customView.findViewById(R.id.hasNoListData);

        ListView lv = (ListView) customView.findViewById(R.id.list_dialog_one);

        if (hasData) {
            hasNoListData.setVisibility(View.INVISIBLE);
        }

        // Must follow the date lookup above, since the list is chosen by selectedDate.
        setUpListData();
        if (list_item.size() > 0) {
            hasNoListData.setVisibility(View.INVISIBLE);
            lv.setVisibility(View.VISIBLE);
            lv.setAdapter(new DailyExerciseListAdapter(getActivity(), list_item));
        } else {
            lv.setVisibility(View.INVISIBLE);
            hasNoListData.setVisibility(View.VISIBLE);

        }

        Date date = new Date();
        date.setDate(selectedDate);
        builder.setTitle(date.getFormatTwo());
        builder.setView(customView);

        // Here the only button is OK. Its empty listener still closes the dialog, because
        // AlertDialog buttons dismiss the dialog after their listener runs.
        if (getActivity() instanceof DetailsActivity) {
            builder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                        }
                    });
            return builder.create();

        } else {

            builder.setPositiveButton(R.string.goTo,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // Without a date, the shared calendar keeps its current value and
                            // MainActivity is still opened.
                            if (selectedDate != null) {
                                Calendar calendar = Calendar.getInstance();
                                Date date = new Date();

                                date.setDate(selectedDate);
                                calendar.setTimeInMillis(date.getTimestamp());
                                // Stores a copy, set to the selected date's timestamp, as the
                                // app-wide current calendar.
                                AppContent.currentCalendar = (Calendar) calendar.clone();
                            }
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            // CLEAR_TOP closes any activities above an existing MainActivity in
                            // the task and returns to it; the hasNewDate extra marks this as a
                            // date change.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("hasNewDate", true);
                            startActivity(intent);

                        }
                    });
            builder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {

                        }
                    });
            return builder.create();
        }

    }

    /**
     * Picks the dated or the undated AppCalculation query depending on whether selectedDate is
     * set.
     */
    private void setUpListData() {
        if (list_item == null) {
            list_item = new ArrayList<>();
        } else {
            list_item.clear();
        }

        if (selectedDate == null) {
            list_item.addAll(new AppCalculation().getListData());
        } else {
            list_item.addAll(new AppCalculation().getListData(selectedDate));
        }

    }


}
