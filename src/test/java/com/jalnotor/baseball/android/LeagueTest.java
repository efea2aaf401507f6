/*
 * Robolectric tests of the league section that the main activity's drawer opens at item 1: its
 * pager pages, standings, scoreboard, leaders and playoffs bracket, plus the stats page hosted
 * with no season at all. Static helpers support them: toLastLeagueDay rigs a season's last league
 * day, layOut sizes a view without a window, and find and nextStarted read fragments and started
 * intents. find walks fragments(), which drains the main looper and gathers nested child
 * fragments, so the pages inside the pager can be reached.
 */
package com.jalnotor.baseball.android;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.RankingActivity;
import com.jalnotor.baseball.android.activities.RankingActivity_;
import com.jalnotor.baseball.android.activities.TeamDetailsActivity;
import com.jalnotor.baseball.android.activities.TeamDetailsActivity_;
import com.jalnotor.baseball.android.activities.TeamRankingActivity_;
import com.jalnotor.baseball.android.adapters.StandingAdapter;
import com.jalnotor.baseball.android.fragments.LeagueStatsFragment;
import com.jalnotor.baseball.android.fragments.LeagueStatsFragment_;
import com.jalnotor.baseball.android.fragments.PlayoffsFragment;
import com.jalnotor.baseball.android.fragments.ScoreboardFragment;
import com.jalnotor.baseball.android.fragments.StandingsFragment;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.tools.DataContainer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LeagueTest extends AppTestCase {

    /**
     * Schedules the league up to its last day (124) without playing it; every club is at .500
     * but the player's, which has won or lost all its games.
     */
    static void toLastLeagueDay(Season season, Context context, String playerTeamId, boolean playerLeads) {
        // Each step advances the day and calls getCurrentGameDay only for its effect of scheduling
        // that day; the returned day is dropped.
        while (season.currentDay < 124) {
            season.currentDay++;
            season.getCurrentGameDay(context);
        }
        for (TeamStats stats : season.listTeamsStats) {
            // With playerLeads true the player's team ends 100-0, with false 0-100, and every
            // other club is 10-10.
            stats.wins = stats.teamId.equals(playerTeamId) ? (playerLeads ? 100 : 0) : 10;
            stats.loses = stats.teamId.equals(playerTeamId) ? (playerLeads ? 0 : 100) : 10;
        }
    }

    /**
     * Measures at exactly 480 by 1600 pixels and lays the view out in that box, giving it and its
     * children sizes without a window; returns the same view so calls can be chained.
     */
    static View layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    /**
     * Returns the first match in fragments() order, top-level fragments before nested ones, and
     * fails the test with an AssertionError when none matches.
     */
    static <T> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : fragments(activity)) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Pops the next started intent, so successive calls see successive activities; the result
     * reads "ClassName:value", for example the batter rankings give "...RankingActivity_:true".
     */
    static String nextStarted(FragmentActivity activity, String extra) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName() + ":" + next.getExtras().get(extra);
    }

    @Test
    public void leagueShowsStandingsScoresAndLeaders() throws Exception {
        String teamId = newCareer().player.team.id;
        Season season = season();
        // Finishing the first day gives the scoreboard a last game day to list.
        season.finishCurrentGameDay(context());
        MainActivity_ activity = DrawerTest.openMain();
        DrawerTest.open(activity, 1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Before the playoffs the league has three pages.
        assertEquals(3, pager.getAdapter().getCount());

        ListView standings = (ListView) find(activity, StandingsFragment.class).getView().findViewById(R.id.standingsListview);
        // 15 teams under 3 conference headers; a row opens that team.
        assertEquals(18, standings.getAdapter().getCount());
        standings.performItemClick(null, 7, 7);
        String second = ((StandingAdapter) standings.getAdapter()).getItem(5).id;
        assertEquals(TeamDetailsActivity_.class.getName() + ":" + second, nextStarted(activity, TeamDetailsActivity.INTENT_TEAM_ID));

        ListView scores = (ListView) find(activity, ScoreboardFragment.class).getView().findViewById(R.id.scoreboardListview);
        // The scoreboard has one row per game of the last game day.
        assertEquals(season.getLastGameDay(context()).getListGameScores().size(), scores.getAdapter().getCount());
        // The player's game, if it played, comes first.
        GameScore first = (GameScore) scores.getAdapter().getItem(0);
        // Holds both ways: if the team played, the first row involves it, and if it did not, the
        // first row cannot.
        assertEquals(season.getLastGameDay(context()).getGameScoreByTeamId(teamId) != null,
                teamId.equals(first.homeTeamId) || teamId.equals(first.visitorTeamId));

        pager.setCurrentItem(2);
        View stats = find(activity, LeagueStatsFragment.class).getView();
        List<TeamStats> sorted = season.getSortedListTeamStats();
        stats.findViewById(R.id.best_team_layout).performClick();
        // The best-team layout opens the last entry of getSortedListTeamStats, so that list ends
        // with the best team.
        assertEquals(TeamDetailsActivity_.class.getName() + ":" + sorted.get(sorted.size() - 1).teamId,
                nextStarted(activity, TeamDetailsActivity.INTENT_TEAM_ID));
        stats.findViewById(R.id.batter_rankings).performClick();
        assertEquals(RankingActivity_.class.getName() + ":true", nextStarted(activity, RankingActivity.INTENT_BATTER));
        stats.findViewById(R.id.team_rankings).performClick();
        assertEquals(TeamRankingActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leadersShowWhileAStatIsStillAtZero() throws Exception {
        newCareer();
        // A started season in which nobody has hit a home run yet.
        season().currentDay = 2;
        MainActivity_ activity = DrawerTest.openMain();
        DrawerTest.open(activity, 1);
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        TextView bestHr = (TextView) find(activity, LeagueStatsFragment.class).getView().findViewById(R.id.bestHrLabel);
        // The leader label ends with has_the_best_hr formatted with 0, so a leader is shown even
        // before anyone has a home run.
        assertTrue(bestHr.getText().toString().endsWith(context().getString(R.string.has_the_best_hr, 0)));
    }

    @Test
    public void playoffsTabComesFirstOnceThePlayerReachesThem() throws Exception {
        DataContainer dataContainer = newCareer();
        Season season = season();
        String teamId = dataContainer.player.team.id;
        // The player's team goes 100-0 into the last league day; finishing that day turns the
        // season into the championship with the team among the playoffs clubs.
        toLastLeagueDay(season, context(), teamId, true);
        season.finishCurrentGameDay(context());
        assertEquals(Season.SEASON_TYPE.CHAMPIONSHIP, season.seasonType);
        assertTrue(season.getListPlayoffsTeamIds().contains(teamId));

        MainActivity_ activity = DrawerTest.openMain();
        DrawerTest.open(activity, 1);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Once the player is in the playoffs a fourth page appears, and the playoffs title comes
        // first.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(context().getResources().getStringArray(R.array.league_sections_playoffs)[0], pager.getAdapter().getPageTitle(0));
        View bracket = find(activity, PlayoffsFragment.class).getView();
        List<String> names = new ArrayList<>();
        // The bracket's four name labels are gathered; each playoffs team's complete name must be
        // among them, in any order.
        for (int id : new int[]{R.id.firstTeamName, R.id.secondTeamName, R.id.thirdTeamName, R.id.fourthTeamName}) {
            names.add(((TextView) bracket.findViewById(id)).getText().toString());
        }
        for (String playoffsTeamId : season.getListPlayoffsTeamIds()) {
            assertTrue(names.contains(season.getTeamById(playoffsTeamId).getTeamCompleteName(context())));
        }
    }

    @Test
    public void leagueStatsWithoutASeasonShowOnlyTheEmptyLayout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The nice fact is drawn at random; five draws all but surely reach a computed one.
        for (int i = 0; i < 5; i++) {
            // commitNow applies the replacement at once, so the empty layout exists for the check
            // on the next line.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new LeagueStatsFragment_()).commitNow();
            assertEquals(View.VISIBLE, host.findViewById(R.id.emptyStatsLayout).getVisibility());
        }
    }

    @Test
    public void leagueLeftAndOpenedAgainKeepsOnlyItsOwnPages() throws Exception {
        newCareer();
        MainActivity_ activity = DrawerTest.openMain();
        DrawerTest.open(activity, 1);
        DrawerTest.open(activity, 2);
        // League, then drawer item 2, then league again, before counting the standings pages that
        // remain.
        DrawerTest.open(activity, 1);
        // The first visit's pages went with its screen: each page left is on show.
        int standings = 0;
        for (Fragment fragment : fragments(activity)) {
            if (fragment instanceof StandingsFragment) {
                standings++;
                assertTrue(fragment.getView().isAttachedToWindow());
            }
        }
        assertEquals(1, standings);
    }

    /**
     * The activity's fragments and those nested in them, such as the league's pages.
     */
    static List<Fragment> fragments(FragmentActivity activity) {
        // Draining the main looper first applies pending fragment transactions, so the lists read
        // below are current.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        // The loop reads the size on every pass, so children appended are themselves visited and
        // the whole tree is walked breadth-first; a for-each loop would throw
        // ConcurrentModificationException on the add.
        for (int i = 0; i < fragments.size(); i++) {
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        return fragments;
    }
}
