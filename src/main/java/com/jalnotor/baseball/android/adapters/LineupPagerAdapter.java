/*
 * Provides the two lineup tabs, batters and pitchers, as fragments created once in the constructor
 * and returned as the same instances on every getItem call. The three-argument constructor hands
 * the selected team to both fragments. notifyDataSetChanged also refreshes each fragment's inner
 * list adapter, so one call on the pager updates both lists.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.fragments.LineupBatterFragment;
import com.jalnotor.baseball.android.fragments.LineupBatterFragment_;
import com.jalnotor.baseball.android.fragments.LineupPitcherFragment;
import com.jalnotor.baseball.android.fragments.LineupPitcherFragment_;
import com.jalnotor.baseball.android.models.Team;

public class LineupPagerAdapter extends FragmentStatePagerAdapter {

	private static final int PAGES_COUNT = 2;
	private Team selectedTeam;
	private String[] lineupSections;
	private LineupPitcherFragment lineupPitcherFragment;
	private LineupBatterFragment lineupBatterFragment;

	/**
	 * Constructor
	 *
	 * @param context
	 * @param fm
	 */
	public LineupPagerAdapter(final Context context, final FragmentManager fm) {
		super(fm);
		lineupPitcherFragment = new LineupPitcherFragment_();
		lineupBatterFragment = new LineupBatterFragment_();
		lineupSections = context.getResources().getStringArray(R.array.lineup_sections);
	}

	public LineupPagerAdapter(final Context context, final FragmentManager fm, final Team selectedTeam) {
		this(context, fm);
		this.selectedTeam = selectedTeam;
		lineupPitcherFragment.setSelectedTeam(this.selectedTeam);
		lineupBatterFragment.setSelectedTeam(this.selectedTeam);
	}

	@Override
	public Fragment getItem(final int position) {
		// Position 1 is the pitcher tab, and any other position returns the batter tab.
		return (position == 1) ? lineupPitcherFragment : lineupBatterFragment;
	}

	@Override
	public int getCount() {
		return PAGES_COUNT;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		// Indexed by tab position, so the array needs at least two entries.
		return lineupSections[position];
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Each inner adapter may still be null, in which case that refresh is skipped.
		if (lineupBatterFragment.lineupBatterAdapter != null) {
			lineupBatterFragment.lineupBatterAdapter.notifyDataSetChanged();
		}
		if (lineupPitcherFragment.lineupPitcherAdapter != null) {
			lineupPitcherFragment.lineupPitcherAdapter.notifyDataSetChanged();
		}
	}
}
