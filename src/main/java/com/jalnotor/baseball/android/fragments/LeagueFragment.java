/*
 * Shows the league pages for the player's first season in a pager and tints the title strip with
 * the player's team color. With no player, no season ids or no season found, the pager gets no
 * adapter.
 */
package com.jalnotor.baseball.android.fragments;

import android.graphics.Color;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.LeaguePagerAdapter;
import com.jalnotor.baseball.android.models.Season;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * The fragment for the leagues screen.
 *
 */
@EFragment (R.layout.fragment_league)
public class LeagueFragment extends DrawerFragment {

	@ViewById(R.id.pager) ViewPager viewPager;
	@ViewById(R.id.pager_title_strip) PagerTitleStrip pagerTitleStrip;

	@AfterViews
	void afterViews(){
		getMainActivity().setActionBarDrawableOpacity(255);
		getMainActivity().setActionbarTitle(getString(R.string.league));

		// Only the season at index 0 is shown, and only when the player has at least one season id
		// and the lookup returns a season.
		if(dataContainer.player != null && !dataContainer.player.listSeasonIds.isEmpty() ){
			Season season = dataContainer.getSeasonByIndex(0);
			if( season != null ){
				initSeasonUI(season);
			} 
		}
	}

	private void initSeasonUI(Season season){
		LeaguePagerAdapter adapter = new LeaguePagerAdapter(getActivity(), 
				getChildFragmentManager() ,
				season.seasonType == Season.SEASON_TYPE.CHAMPIONSHIP);
		viewPager.setAdapter(adapter);
		// Color.parseColor throws IllegalArgumentException when team.color is not a parseable
		// color string.
		pagerTitleStrip.setBackgroundColor(Color.parseColor(dataContainer.player.team.color));
	}
}
