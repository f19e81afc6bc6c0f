/*
 * Displays breakdown rows in a RecyclerView and highlights one selected row. Each row shows a name
 * coloured from a palette index, a quantity string and a percentage. Data arrives through
 * setUpList, and until then getItemCount treats the null list as empty. A tap on a row and
 * updateSelection from outside both reset the selection to a single position and rebind all rows.
 * A tap also reports the position to the listener given to the constructor.
 */
package com.apps.GymWorkoutTrackerAndLog.Adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.GymWorkoutTrackerAndLog.Content.AppContent;
import com.apps.GymWorkoutTrackerAndLog.InterfaceAndAbstractClass.RecyclerViewOnItemClickedListener;
import com.apps.GymWorkoutTrackerAndLog.Object.BreakdownDataModel;
import com.apps.GymWorkoutTrackerAndLog.R;

import java.util.ArrayList;

public class BreakdownListAdapter extends RecyclerView.Adapter<BreakdownListAdapter.ViewHolder> {
	public class ViewHolder
			extends RecyclerView.ViewHolder
			implements View.OnClickListener
	{
		TextView name;
		TextView quantityString;
		TextView percentage;

		public ViewHolder(View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.name);
			quantityString = itemView.findViewById(R.id.quantity_string);
			percentage = itemView.findViewById(R.id.percentage);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Because of the clear, the check below never finds the position set, so only the
			// tapped position ends up marked.
			selectedItems.clear();
			if (selectedItems.get(getAdapterPosition(), false)) {
				selectedItems.delete(getAdapterPosition());
			}
			else {
				selectedItems.put(getAdapterPosition(), true);
			}
			// The listener is told before the rebind. notifyDataSetChanged then refreshes every
			// row, so the previously highlighted row loses its selected state.
			mRecyclerViewOnItemClickedListener.onItemClicked(getAdapterPosition());
			notifyDataSetChanged();
		}
	}

	private ArrayList<BreakdownDataModel> mData;
	private SparseBooleanArray selectedItems = new SparseBooleanArray();
	private RecyclerViewOnItemClickedListener mRecyclerViewOnItemClickedListener;

	private static final String TAG = "BreakdownListAdapter";

	public BreakdownListAdapter(RecyclerViewOnItemClickedListener listener) {
		this.mRecyclerViewOnItemClickedListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Log.d(TAG, "onCreateViewHolder: ");
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.breakdown_list_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Log.d(TAG, "onBindViewHolder: ");
		holder.name.setText(mData.get(position).getName());
		// getColor() is an index into AppContent.circleShapeColor, resolved to a colour through
		// ContextCompat. An index outside that array throws.
		holder.name.setTextColor(ContextCompat.getColor(
				holder.itemView.getContext(),
				AppContent.circleShapeColor[mData.get(position).getColor()]));
		holder.quantityString.setText(mData.get(position).getQuantityString());
		// Two decimals and a literal percent sign in the default locale, e.g. 12.5 becomes
		// "12.50%".
		holder.percentage.setText(String.format("%.2f%%", mData.get(position).getPercentage()));
		// Selected state is set on every bind, so a recycled row doesn't keep an old highlight.
		holder.itemView.setSelected(selectedItems.get(position, false));
	}

	@Override
	public int getItemCount() {
		return (mData == null) ? 0 : mData.size();
	}

	/**
	 * Replaces the list reference and rebinds every row. selectedItems is left unchanged.
	 */
	public void setUpList(ArrayList<BreakdownDataModel> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Applies the same single-selection rule as a tap but doesn't call the listener, so a caller
	 * can set the highlight from outside.
	 */
	public void updateSelection(int position) {
		Log.d(TAG, "updateSelection: " + position);
		selectedItems.clear();
		if (selectedItems.get(position, false)) {
			selectedItems.delete(position);
		}
		else {
			selectedItems.put(position, true);
		}
		notifyDataSetChanged();
	}
}
