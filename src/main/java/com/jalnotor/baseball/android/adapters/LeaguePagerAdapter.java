/*
 * Supplies the league screen's tabs: standings, scoreboard and league stats, with an extra
 * playoffs tab in front when built for playoffs. Titles come from one of two string arrays chosen
 * by the same flag and are indexed directly by tab position.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.fragments.LeagueStatsFragment_;
import com.jalnotor.baseball.android.fragments.PlayoffsFragment_;
import com.jalnotor.baseball.android.fragments.ScoreboardFragment_;
import com.jalnotor.baseball.android.fragments.StandingsFragment_;

public class LeaguePagerAdapter extends FragmentStatePagerAdapter {

	private static final int PAGES_COUNT = 3;
	private String[] leagueSections;
	private boolean isPlayoffs = false;

	public LeaguePagerAdapter(final Context context, final FragmentManager fm, final boolean isPlayoffs) {
		super(fm);
		if (isPlayoffs) {
			leagueSections = context.getResources().getStringArray(R.array.league_sections_playoffs);
		} else {
			leagueSections = context.getResources().getStringArray(R.array.league_sections);
		}

		this.isPlayoffs = isPlayoffs;
	}

	@Override
	public Fragment getItem(final int position) {
		int finalPosition = position;
		if (isPlayoffs) {
			// Shifting by one puts the playoffs tab at position 0; for example, position 3 becomes
			// 2, which gives the stats page, and position 0 becomes -1, which gives playoffs.
			finalPosition--;
		}

		return (finalPosition == -1) ? new PlayoffsFragment_() : ((finalPosition == 1) ? new ScoreboardFragment_()
				: ((finalPosition == 2) ? new LeagueStatsFragment_() : new StandingsFragment_()));
	}

	@Override
	public int getCount() {
		// Four tabs in playoffs mode and three otherwise; the chosen title array must have at
		// least this many entries.
		return isPlayoffs ? PAGES_COUNT + 1 : PAGES_COUNT;
	}

	@Override
	public CharSequence getPageTitle(final int position) {
		return leagueSections[position];
	}

}
