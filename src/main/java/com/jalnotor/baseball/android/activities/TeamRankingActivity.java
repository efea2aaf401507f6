/*
 * Shows team leaderboards for the first season in a pager of five pages, each a
 * GenericTeamRankingFragment sorted by one statistic. afterViews finishes when the player, their
 * team or the season is missing. Otherwise it colours the action bar and title strip with the
 * player's team colour and passes the season's team list to the adapter.
 */
package com.jalnotor.baseball.android.activities;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.fragments.GenericTeamRankingFragment;
import com.jalnotor.baseball.android.fragments.GenericTeamRankingFragment_;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ranking)
public class TeamRankingActivity extends BaseballActivity {

  @ViewById(R.id.pager)
  ViewPager viewPager;
  @ViewById(R.id.pager_title_strip)
  PagerTitleStrip pagerTitleStrip;

  @AfterViews
  void afterViews() {
    // The player's team colour is parsed below, so a missing player or team ends the screen first.
    if (dataContainer.player == null || dataContainer.player.team == null) {
      finish();
      return;
    }

    Season season = dataContainer.getSeasonByIndex(0);
    if (season == null) {
      finish();
    } else {
      setActionbarTitle(getString(R.string.rankings));
      initTeamColorActionbar(dataContainer.player.team.color);
      pagerTitleStrip.setBackgroundColor(Color.parseColor(dataContainer.player.team.color));
      RankingPagerAdapter adapter = new RankingPagerAdapter(this, getSupportFragmentManager(), season.listTeams);
      viewPager.setAdapter(adapter);
    }
  }

  private class RankingPagerAdapter extends FragmentStatePagerAdapter {

    private static final int PAGES_COUNT = 5;
    private List<Team> listTeams;
    private String[] rankingSections;

    public RankingPagerAdapter(Context context, FragmentManager fm, List<Team> listTeams) {
      super(fm);
      this.listTeams = listTeams;
      // Titles are read by position, so the ranking_teams array order must follow the sort mapping
      // in getItem.
      rankingSections = context.getResources().getStringArray(R.array.ranking_teams);
    }

    @Override
    public Fragment getItem(int position) {
      GenericTeamRankingFragment_.FragmentBuilder_ builder = GenericTeamRankingFragment_.builder();

      // Positions 0 to 3 sort by HITS, RUNS, HR and AVG, while 4 and any other position fall to
      // ERA.
      if (position == 0) {
        builder.rankingSort(GenericTeamRankingFragment.RANKING_SORT.HITS);
      } else if (position == 1) {
        builder.rankingSort(GenericTeamRankingFragment.RANKING_SORT.RUNS);
      } else if (position == 2) {
        builder.rankingSort(GenericTeamRankingFragment.RANKING_SORT.HR);
      } else if (position == 3) {
        builder.rankingSort(GenericTeamRankingFragment.RANKING_SORT.AVG);
      } else {
        builder.rankingSort(GenericTeamRankingFragment.RANKING_SORT.ERA);
      }

      GenericTeamRankingFragment fragment = builder.build();

      // Each page gets its own copy of the list, so reordering inside one fragment cannot change
      // another page or season.listTeams; the Team objects themselves are still shared.
      fragment.setListTeams(new ArrayList<Team>(listTeams));
      return fragment;
    }

    @Override
    public int getCount() {
      return PAGES_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return rankingSections[position];
    }
  }
}
