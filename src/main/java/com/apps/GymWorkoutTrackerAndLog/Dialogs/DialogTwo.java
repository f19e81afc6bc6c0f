/*
 * Shows a color-picking dialog: a grid backed by an array of category names indexed by color
 * value, plus a status line that names the category using the chosen color or shows a generic
 * message when no category uses it. The chosen index lives in the shared AppContent.ColorPos. That
 * value restores the highlight when the dialog opens, and each tap on a cell updates it. On OK,
 * the choice is confirmed by calling manageSelectedItem on the hosting NewExerciseActivity or, for
 * any other host, on the target fragment.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Activities.NewExerciseActivity;
import com.apps.GymWorkoutTrackerAndLog.Adapter.GridColorAdapter;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.LoadDatabase;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.SelectedItemListener;
import com.apps.GymWorkoutTrackerAndLog.R;

public class DialogTwo extends DialogFragment {

    /**
     * Index is a color value and the entry is the name of a category using that color. Slots whose
     * color no category uses stay null. With 20 slots, color values index 0 to 19.
     */
    private String[] items = new String[20];
    /**
     * Target fragment that receives the OK confirmation when the host activity is not a
     * NewExerciseActivity; set in onCreate.
     */
    private SelectedItemListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure of the cast is rethrown as a ClassCastException whose message names the
        // interface the caller must implement.
        try {
            callback = (SelectedItemListener) getTargetFragment();
        } catch (Exception e){
            throw new ClassCastException("Calling Fragment must implement SelectedItemListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_two, null);
        // Must run before the adapter is built, since the adapter receives the items array filled
        // here.
        createData();
        TextView tv = v.findViewById(R.id.color_status);
        final GridView gv = v.findViewById(R.id.color_grid);
        GridColorAdapter gridColorAdapter = new GridColorAdapter(getActivity(), items);
        gv.setAdapter(gridColorAdapter);

        // The selection is applied after 200 ms so the grid has laid out its children first,
        // because getChildAt only indexes the child views currently laid out. A cell not laid out
        // by then is left unselected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gv.getChildAt(AppContent.ColorPos) != null)
                    gv.getChildAt(AppContent.ColorPos).setSelected(true);
                // A null slot means no category has this color, so the generic status text is
                // shown; otherwise the status names the category, e.g. slot 3 holding "Legs" gives
                // the second status string followed by " Legs".
                if(items[AppContent.ColorPos] == null){
                    tv.setText(R.string.color_status_1);
                } else {
                    tv.setText(getResources().getString(R.string.color_status_2) + " " + items[AppContent.ColorPos]);
                }
            }
        },200);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                view.setSelected(true);
                // The position is stored globally rather than in the dialog, so it survives
                // dismissal and is what the delayed highlight reads the next time the dialog
                // opens.
                AppContent.ColorPos = position;
                if(items[AppContent.ColorPos] == null){
                    tv.setText(R.string.color_status_1);
                } else {
                    tv.setText(getResources().getString(R.string.color_status_2) + " " + items[AppContent.ColorPos]);
                }
            }
        });

        builder
                .setTitle(R.string.select_color)
                .setView(v) // add the custom layout
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // A NewExerciseActivity host is called directly; any other host relies on the
                    // target fragment read in onCreate, so such callers must set a target fragment
                    // before showing the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        // When sending a confirmation for managing the selected color
                        if (getActivity() instanceof NewExerciseActivity){
                            ((NewExerciseActivity) getActivity()).manageSelectedItem();
                        } else {
                            callback.manageSelectedItem();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; AppContent.ColorPos still holds any cell
                    // tapped meanwhile, since each tap writes it immediately.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        return builder.create();
    }

    private void createData(){
        // Walks categories from last to first, so when two categories share a color the one
        // earlier in the list writes last and its name is kept; e.g. entries 0 and 4 both with
        // color 2 leave items[2] as entry 0's name.
        for (int i = LoadDatabase.getInstance().getCategoryItems().size()-1; i >= 0; i--){
            items[LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryColor()]
                    = LoadDatabase.getInstance().getCategoryItems().get(i).getCategoryName();
        }
    }

}
