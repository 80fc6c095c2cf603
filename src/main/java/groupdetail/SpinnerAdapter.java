/*
 * Feeds SpinnerItem labels into a spinner. The closed view drops its left padding and uses the
 * primary text colour, while dropdown rows keep the layout's look. Count, item and label all read
 * the list reference the adapter holds.
 */
package groupdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valtevel.woworker.utils.AppUtils;

import java.util.ArrayList;

public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {

	private Context context;
	private ArrayList<SpinnerItem> items;

	public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<SpinnerItem> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}



	@Override
	public View getDropDownView(int position, View convertView,
								ViewGroup parent) {

		TextView label = (TextView) super.getDropDownView(position, convertView, parent);
		label.setText(items.get(position).getLabel());

		return label;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = (TextView) super.getView(position, convertView, parent);
		label.setPadding(0, label.getPaddingTop(), label.getPaddingRight(), label.getPaddingBottom());
		label.setText(items.get(position).getLabel());
		label.setTextColor(AppUtils.primaryColor);
		return label;
	}

	@Override
	public SpinnerItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position, not SpinnerItem.getItemId; the fragment reads the SpinnerItem's id
	 * directly.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


}
