/*
 * Spinner adapter over a fixed string array in which positions 0 and 5 act as disabled section
 * headers with a dark background and white text. The dropdown and the closed spinner both get a
 * freshly inflated row from getCustomView. The closed view then adds "(By Category)" for positions
 * 1 to 4 and "(By Exercise)" for 6 to 9, and blanks any other position.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.R;

public class BreakdownSpinnerAdapter
		extends ArrayAdapter<String> {
	private Context mContext;
	private String[] mData;

	private static final String TAG = "BreakdownSpinnerAdapter";

	public BreakdownSpinnerAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		Log.d(TAG, "BreakdownSpinnerAdapter: ");
		mContext = context;
		mData = objects;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getDropDownView: " + position);
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView: " + position);
		// getCustomView ignores convertView and inflates a new row, so the suffix is added to the
		// plain array text, never to an earlier suffix.
		View view = getCustomView(position, convertView, parent);
		TextView tv = view.findViewById(R.id.textview);
		String current_text = tv.getText().toString().trim();

		// Example: position 2 shows its label plus " (By Category)" and position 7 its label plus
		// " (By Exercise)". Positions 0, 5 and 10 or more show empty text.
		if (position > 0 && position < 5) {
			tv.setText(current_text + " (By Category)");
		}
		else if (position > 5 && position < 10) {
			tv.setText(current_text + " (By Exercise)");
		}
		else {
			tv.setText("");
		}
		return view;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getCustomView: " + position);
		LayoutInflater inflater =
				(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row =
				inflater.inflate(R.layout.breakdown_spinner_item, parent, false);
		TextView textView = row.findViewById(R.id.textview);
		textView.setText(mData[position]);

		// Only the two header positions get this styling. Rows are never reused, so the others
		// keep the layout defaults.
		if (position == 0 || position == 5) {
			textView.setBackgroundColor(mContext.getResources().getColor(R.color.dark_grey));
			textView.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
		}

		return row;
	}

	/**
	 * Returning false for positions 0 and 5 stops the headers from being picked in the dropdown.
	 */
	@Override
	public boolean isEnabled(int position) {
		if (position == 0 || position == 5) {
			return false;
		}
		return true;
	}
}
