/*
 * Tests the ranking screens after a game day has been played. Batter or pitcher rankings are
 * chosen by the INTENT_BATTER extra, and the file also covers team rankings, team details and a
 * one-club league. Each test builds an activity and lays out the first ranking fragment's list
 * through LeagueTest helpers so its rows exist. It then compares rows with values computed from
 * the season and follows a row click through the intent it starts.
 */
package com.jalnotor.baseball.android;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.LineupActivity_;
import com.jalnotor.baseball.android.activities.PlayerDetailsActivity_;
import com.jalnotor.baseball.android.activities.RankingActivity;
import com.jalnotor.baseball.android.activities.RankingActivity_;
import com.jalnotor.baseball.android.activities.TeamDetailsActivity;
import com.jalnotor.baseball.android.activities.TeamDetailsActivity_;
import com.jalnotor.baseball.android.activities.TeamRankingActivity_;
import com.jalnotor.baseball.android.fragments.GenericRankingFragment;
import com.jalnotor.baseball.android.fragments.GenericTeamRankingFragment;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RankingTest extends AppTestCase {

    /**
     * The row is a child index of the laid-out list, so it only works for rows that were given
     * views by layout.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void playerRankingsListTheTopFiftyBestFirst() throws Exception {
        newCareer();
        Season season = season();
        // Finishing a game day gives the season stats to rank.
        season.finishCurrentGameDay(context());
        Intent intent = new Intent(context(), RankingActivity_.class).putExtra(RankingActivity.INTENT_BATTER, true);
        RankingActivity_ activity = Robolectric.buildActivity(RankingActivity_.class, intent).setup().get();
        // With the batter extra the pager has 8 pages; without it, as checked at the end of this
        // test, it has 5.
        assertEquals(8, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        RecyclerView list = (RecyclerView) LeagueTest.layOut(LeagueTest.find(activity, GenericRankingFragment.class)
                .getView().findViewById(R.id.rankingRecyclerview));
        // The list is capped at PLAYERS_COUNT rows, however many batters the season has.
        assertEquals(GenericRankingFragment.PLAYERS_COUNT, list.getAdapter().getItemCount());
        double best = 0;
        for (BaseballBatter batter : season.getAllListBatters()) {
            best = Math.max(best, batter.getSeasonAverage());
        }
        // The top row must show the highest season average across all batters in three-decimal
        // form, for example 0.3125 as "0.313".
        assertEquals(String.format("%.3f", best), text(list, 0, R.id.playerAverage));
        // A string compare works for the order here because all averages share the same fixed
        // format, so "0.300" sorts above "0.289".
        assertTrue(text(list, 0, R.id.playerAverage).compareTo(text(list, 1, R.id.playerAverage)) >= 0);
        // Names carry their rank prefix, so the second row starts with "2. ".
        assertTrue(text(list, 1, R.id.playerName).startsWith("2. "));

        list.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerDetailsActivity_.class.getName(), details.getComponent().getClassName());
        String playerId = details.getStringExtra("INTENT_PLAYER_ID");
        // The details intent carries the player id and the id of the team that player plays for.
        assertEquals(season.getBattersTeamById(playerId).id, details.getStringExtra("INTENT_TEAM_ID"));

        RankingActivity_ pitchers = Robolectric.buildActivity(RankingActivity_.class).setup().get();
        assertEquals(5, ((ViewPager) pitchers.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void teamRankingsOrderTheClubsAndOpenOne() throws Exception {
        newCareer();
        Season season = season();
        season.finishCurrentGameDay(context());
        TeamRankingActivity_ activity = Robolectric.buildActivity(TeamRankingActivity_.class).setup().get();
        // The team ranking pager has 5 pages.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        RecyclerView list = (RecyclerView) LeagueTest.layOut(LeagueTest.find(activity, GenericTeamRankingFragment.class)
                .getView().findViewById(R.id.rankingRecyclerview));
        // Unlike player rankings, team rankings are not capped: each club gets one row.
        assertEquals(season.listTeams.size(), list.getAdapter().getItemCount());
        int most = 0;
        for (Team team : season.listTeams) {
            most = Math.max(most, team.getTotalHits());
        }
        // The first page ranks clubs by total hits, shown in the teamPct field; the top row holds
        // the maximum.
        assertEquals(Integer.toString(most), text(list, 0, R.id.teamPct));
        assertTrue(Integer.parseInt(text(list, 1, R.id.teamPct)) <= most);

        list.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamDetailsActivity_.class.getName(), details.getComponent().getClassName());
        // The hit count is compared rather than the id, because any club tied for the most hits
        // may come first.
        assertEquals(most, season.getTeamById(details.getStringExtra(TeamDetailsActivity.INTENT_TEAM_ID)).getTotalHits());
    }

    @Test
    public void teamDetailsShowAnotherClubAndItsLineup() throws Exception {
        newCareer();
        // The second club of the season's list, not the one at index 0.
        Team other = season().listTeams.get(1);
        Intent intent = new Intent(context(), TeamDetailsActivity_.class).putExtra(TeamDetailsActivity.INTENT_TEAM_ID, other.id);
        TeamDetailsActivity_ activity = Robolectric.buildActivity(TeamDetailsActivity_.class, intent).setup().get();
        // The title shows only the club's first letter; the full name is in teamName.
        assertEquals(other.getFirstLetter(), ((TextView) activity.findViewById(R.id.teamTitle)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.teamName)).getText().toString().contains(other.name));
        activity.findViewById(R.id.seeLineupButton).performClick();
        Intent lineup = shadowOf(activity).getNextStartedActivity();
        assertEquals(LineupActivity_.class.getName(), lineup.getComponent().getClassName());
        assertEquals(other.id, lineup.getStringExtra(TeamDetailsActivity.INTENT_TEAM_ID));

        // The same intent is reused with an unknown id; the activity must finish as soon as it is
        // set up.
        intent.putExtra(TeamDetailsActivity.INTENT_TEAM_ID, "no such team");
        assertTrue(Robolectric.buildActivity(TeamDetailsActivity_.class, intent).setup().get().isFinishing());
    }

    @Test
    public void smallLeagueRankingsListEveryPlayer() throws Exception {
        newCareer();
        Season season = season();
        // Removing all clubs but the first makes each ranking list every batter or pitcher of that
        // single club.
        season.listTeams.subList(1, season.listTeams.size()).clear();
        Intent intent = new Intent(context(), RankingActivity_.class).putExtra(RankingActivity.INTENT_BATTER, true);
        RankingActivity_ batters = Robolectric.buildActivity(RankingActivity_.class, intent).setup().get();
        RankingActivity_ pitchers = Robolectric.buildActivity(RankingActivity_.class).setup().get();
        assertEquals(season.getAllListBatters().size(), rankingRows(batters));
        assertEquals(season.getAllListPitchers().size(), rankingRows(pitchers));
    }

    /**
     * Lays out the first ranking fragment's list and returns its adapter's row count.
     */
    private static int rankingRows(RankingActivity_ activity) {
        RecyclerView list = (RecyclerView) LeagueTest.layOut(LeagueTest.find(activity, GenericRankingFragment.class)
                .getView().findViewById(R.id.rankingRecyclerview));
        return list.getAdapter().getItemCount();
    }
}
