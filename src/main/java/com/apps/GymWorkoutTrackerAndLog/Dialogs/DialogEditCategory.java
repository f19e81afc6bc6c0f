/*
 * Shows a dialog for renaming a category and changing its colour, with the chosen colour held in
 * the shared static AppContent.ColorPos. onCreateDialog takes the CategoryItem from the fragment
 * arguments, seeds ColorPos from it and paints the colour swatch. Tapping the swatch opens
 * DialogTwo with this fragment as its target, and manageSelectedItem repaints the swatch from
 * ColorPos. On Ok, a changed, non-empty name is written with the colour through UpdateDatabase,
 * and the result is flashed on a TextView in the host activity. onDestroy puts ColorPos back to 1.
 */
package com.apps.GymWorkoutTrackerAndLog.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Activities.SearchActivity;
import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.Database.UpdateDatabase;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.SelectedItemListener;
import com.apps.GymWorkoutTrackerAndLog.Object.CategoryItem;
import com.apps.GymWorkoutTrackerAndLog.R;

public class DialogEditCategory extends DialogFragment implements SelectedItemListener{

    /**
     * Kept as a field so manageSelectedItem can repaint the swatch after the dialog has been
     * built.
     */
    private View color_btn;

    private CategoryItem categoryItem = null;

    public DialogEditCategory(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AlertDialogCustom));

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit,null);

        final EditText et = (EditText)rootView.findViewById(R.id.dialog_edit);

        color_btn = rootView.findViewById(R.id.edit_color_btn);

        // The arguments must carry a CategoryItem under "categoryItem". The name, the starting
        // colour index and the item that Ok updates all come from it.
        if(getArguments().getSerializable("categoryItem")!=null) {
            categoryItem = (CategoryItem) getArguments().getSerializable("categoryItem");
            AppContent.ColorPos = categoryItem.getCategoryColor();
        }

        color_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });


        et.setText(categoryItem.getCategoryName());

        // mutate gives this view its own drawable state, so setting the colour here does not
        // change other views that share the same background resource.
        GradientDrawable draw = (GradientDrawable)color_btn.findViewById(R.id.dialog_color_btn).getBackground().mutate();
        draw.setColor(ContextCompat.getColor(getActivity(), AppContent.circleShapeColor[AppContent.ColorPos] ));



        builder.setTitle("Edit Category").setView(rootView)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String newName = et.getText().toString().trim();
                        String msg;
                        // The message view is looked up in the host activity's layout, not in the
                        // dialog, so the host must provide a TextView with id error_tv.
                        final TextView error_tv = (TextView)getActivity().findViewById(R.id.error_tv);

                        // Nothing happens when both the name and the colour index are unchanged.
                        // Otherwise an empty name is refused and any other change is saved, e.g.
                        // picking only a new colour still saves.
                        if(!(newName.equals(categoryItem.getCategoryName()) && categoryItem.getCategoryColor()== AppContent.ColorPos)) {

                            if(newName.equals("")){
                                error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.exercise_color_17));
                                msg = "Category name must not be empty";
                            }else {
                                error_tv.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.exercise_color_2));
                                categoryItem.setCategoryColor(AppContent.ColorPos);
                                categoryItem.setCategoryName(newName);
                                UpdateDatabase.getInstance().updateCategory(categoryItem);
                                msg = "Category updated";

                                // A SearchActivity host is told to refresh its selection after the
                                // update.
                                if(getActivity() instanceof SearchActivity){
                                    ((SearchActivity)getActivity()).manageSelectedItem();
                                }
                            }

                            error_tv.setVisibility(View.VISIBLE);
                            error_tv.setText(msg);


                            // The message is hidden again 1500 ms later; the Handler posts to the
                            // thread that creates it, which is the thread running this click.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    error_tv.setVisibility(View.INVISIBLE);
                                }
                            },1500);
                        }

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });


        return builder.create();
    }

    private void showDialog(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        DialogTwo dialog = new DialogTwo();
        dialog.setTargetFragment(this,0);
        dialog.show(fm,"dialogTwo");
    }

    @Override
    public void manageSelectedItem() {
        GradientDrawable draw = (GradientDrawable)color_btn.findViewById(R.id.dialog_color_btn).getBackground().mutate();
        draw.setColor(ContextCompat.getColor(getActivity(), AppContent.circleShapeColor[AppContent.ColorPos] ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared colour index to 1 so a later dialog reading ColorPos does not start
        // from this category's colour.
        AppContent.ColorPos = 1;
    }
}
