/*
 * Supplies the rows of a navigation drawer list from a list of label strings, inflating one of two
 * layouts per row and putting a position-based icon to the left of each label. getView picks the
 * layout by position and asks getDrawableFromPosition for the icon, so labels and icons line up
 * only while the list order matches the switch cases.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;

import java.util.List;

public class DrawerAdapter extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Held by reference, so getCount and getItem read whatever the caller's list holds at the time
	 * of the call.
	 */
	List<String> listDrawerItems;

	/**
	 * Constructor
	 *
	 * @param context
	 * @param listDrawerItems
	 */
	public DrawerAdapter(final Context context, final List<String> listDrawerItems) {
		inflater = LayoutInflater.from(context);
		this.listDrawerItems = listDrawerItems;
	}

	/**
	 * Return the number of items to display
	 */
	@Override
	public int getCount() {
		return listDrawerItems.size();
	}

	/**
	 * Return a particular item
	 */
	@Override
	public String getItem(final int index) {
		return listDrawerItems.get(index);
	}

	/**
	 * Return the id
	 */
	@Override
	public long getItemId(final int id) {
		return id;
	}

	/**
	 * Return the view for each row
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view;
		// Rows 0 to 4 use the main drawer layout and rows 5 and later use the footer layout; a new
		// view is inflated on every call.
		if (position < 5) {
			view = inflater.inflate(R.layout.listview_drawer, null);
		} else {
			view = inflater.inflate(R.layout.listview_drawer_footer, null);
		}

		((TextView) view.findViewById(R.id.sliderItemLabel)).setText(getItem(position));

		final int drawable = getDrawableFromPosition(position);
		((TextView) view.findViewById(R.id.sliderItemLabel)).setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);

		return view;
	}

	/**
	 * Return the drawable according to each tab position
	 *
	 * @param position
	 * @return
	 */
	public int getDrawableFromPosition(final int position) {
		int drawable;
		switch (position) {
			case 0:
				drawable = R.drawable.ic_league;
				break;
			case 1:
				drawable = R.drawable.ic_profile;
				break;
			case 2:
				drawable = R.drawable.ic_achievement;
				break;
			case 3:
				drawable = R.drawable.ic_leaderboards;
				break;
			case 4:
				drawable = R.drawable.ic_action_settings;
				break;
			case 5:
				drawable = R.drawable.ic_action_help;
				break;
			case 6:
				drawable = R.drawable.ic_action_about;
				break;
			case -2:
				drawable = R.drawable.games_controller_white;
				break;
			// Any position without a case, such as 7, gets the launcher icon, while -2 maps to the
			// controller icon.
			default:
				drawable = R.drawable.ic_launcher;
				break;
		}

		return drawable;
	}
}
