/*
 * Shows batter or pitcher leaderboards for the first season in a swipeable pager, with one page
 * per sort statistic. afterViews ends the screen with finish() when the current player, their team
 * or the season is missing. Otherwise it colours the action bar and title strip with the team
 * colour and hands the season's full batter or pitcher list to a RankingPagerAdapter. The adapter
 * builds one GenericRankingFragment per page, mapping the page position to a RANKING_SORT value
 * and passing on the list and the player name to highlight.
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
import com.jalnotor.baseball.android.fragments.GenericRankingFragment;
import com.jalnotor.baseball.android.fragments.GenericRankingFragment_;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Season;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ranking)
public class RankingActivity extends BaseballActivity {

  /**
   * Only the presence of this extra is checked, never its value, so any extra under this key
   * switches the screen to batters.
   */
  public static final String INTENT_BATTER = "INTENT_BATTER";
  public static final String INTENT_PLAYER_NAME = "INTENT_PLAYER_NAME";
  @ViewById(R.id.pager)
  ViewPager viewPager;
  @ViewById(R.id.pager_title_strip)
  PagerTitleStrip pagerTitleStrip;

  @AfterViews
  void afterViews() {
    // The team colour is parsed further down, so a missing player or team ends the screen before
    // anything else runs.
    if (dataContainer.player == null || dataContainer.player.team == null) {
      finish();
      return;
    }

    lockCurrentOrientation();

    Season season = dataContainer.getSeasonByIndex(0);
    if (season == null) {
      finish();
    } else {
      setActionbarTitle(getString(R.string.rankings));
      initTeamColorActionbar(dataContainer.player.team.color);
      pagerTitleStrip.setBackgroundColor(Color.parseColor(dataContainer.player.team.color));
      boolean isBatter = getIntent().hasExtra(INTENT_BATTER);
      String playerName = getIntent().getStringExtra(INTENT_PLAYER_NAME);
      // Only the list matching isBatter is filled and the other stays null; the adapter only reads
      // the one that matches its batter flag.
      List<BaseballBatter> listBatters = null;
      List<BaseballPitcher> listPitchers = null;
      if (isBatter) {
        listBatters = season.getAllListBatters();
      } else {
        listPitchers = season.getAllListPitchers();
      }
      RankingPagerAdapter adapter = new RankingPagerAdapter(this, getSupportFragmentManager(), isBatter, listBatters, listPitchers, playerName);
      viewPager.setAdapter(adapter);
    }
  }

  /**
   * FragmentStatePagerAdapter creates pages on demand through getItem and may destroy off-screen
   * ones, so getItem can run again for the same position and must rebuild the page from the stored
   * fields alone.
   */
  private class RankingPagerAdapter extends FragmentStatePagerAdapter {

    private static final int PAGES_COUNT_PITCHER = 5;
    private static final int PAGES_COUNT_BATTER = 8;
    private boolean batter;
    private List<BaseballBatter> listBatters;
    private List<BaseballPitcher> listPitchers;
    private String playerName;
    private String[] rankingSections;

    public RankingPagerAdapter(Context context, FragmentManager fm, boolean batter, List<BaseballBatter> listBatters, List<BaseballPitcher> listPitchers, String playerName) {
      super(fm);
      this.batter = batter;
      this.listBatters = listBatters;
      this.listPitchers = listPitchers;
      this.playerName = playerName;
      // getPageTitle reads these titles by position, so the array order must match the
      // position-to-sort mapping in getItem.
      if (batter) {
        rankingSections = context.getResources().getStringArray(R.array.ranking_batters);
      } else {
        rankingSections = context.getResources().getStringArray(R.array.ranking_pitchers);
      }
    }

    @Override
    public Fragment getItem(int position) {
      GenericRankingFragment_.FragmentBuilder_ builder = GenericRankingFragment_.builder();
      builder.isForBatters(batter);
      builder.selectedPlayerName(playerName);
      // Batter pages map as 1 RBI, 2 RUNS, 3 HR, 4 OBP, 5 SLG, 6 OPS, 7 RC, while 0 and any
      // unlisted position fall to AVG, which gives the eight pages of PAGES_COUNT_BATTER.
      if (batter) {
        if (position == 1) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.RBI);
        } else if (position == 2) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.RUNS);
        } else if (position == 3) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.HR);
        } else if (position == 4) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.OBP);
        } else if (position == 5) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.SLG);
        } else if (position == 6) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.OPS);
        } else if (position == 7) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.RC);
        } else {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.AVG);
        }
      } else {
        // Pitcher pages 0 to 4 map to ERA, SO, WHIP, WINS and SAVES, which matches
        // PAGES_COUNT_PITCHER.
        if (position == 0) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.ERA);
        } else if (position == 1) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.SO);
        } else if (position == 2) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.WHIP);
        } else if (position == 3) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.WINS);
        } else if (position == 4) {
          builder.rankingSort(GenericRankingFragment.RANKING_SORT.SAVES);
        }
      }

      GenericRankingFragment fragment = builder.build();

      // The list is set on the built fragment rather than through the builder, and every page of
      // one kind receives the same list instance.
      if (batter) {
        fragment.setListAllBatters(listBatters);
      } else {
        fragment.setListAllPitchers(listPitchers);
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return batter ? PAGES_COUNT_BATTER : PAGES_COUNT_PITCHER;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return rankingSections[position];
    }
  }
}
