/*
 * Tests the end-of-season screen that the home screen shows once the last day is finished.
 * finishLeagueOutOfThePlayoffs ends the league with the player's club out of the playoffs. Two
 * tests take each of the screen's two choices: keeping the team or starting a new one. A third
 * test finishes the playoffs while signed in and checks which cup achievements are unlocked.
 */
package com.jalnotor.baseball.android;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.InitActivity_;
import com.jalnotor.baseball.android.fragments.EndSeasonFragment;
import com.jalnotor.baseball.android.fragments.TeamFragment;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.google.android.gms.games.Games;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeasonEndTest extends AppTestCase {

    /**
     * Finishes the last league day through the home screen, with the player's club last of its
     * conference, so it misses the playoffs.
     */
    private MainActivity_ finishLeagueOutOfThePlayoffs() throws Exception {
        DataContainer dataContainer = newCareer();
        Season season = season();
        // The false flag asks for the club to end last of its conference, per the helper's doc.
        LeagueTest.toLastLeagueDay(season, context(), dataContainer.player.team.id, false);
        // Readies the day so that opening the home screen finishes it and shows the end-of-season
        // fragment.
        season.prepareToFinishDay();
        final MainActivity_ activity = DrawerTest.openMain();
        waitFor(() -> DrawerTest.shown(activity) instanceof EndSeasonFragment);
        // The fragment appearing is not enough; settle also lets its background work finish before
        // the test reads it.
        settle();
        return activity;
    }

    @Test
    public void keepingTheTeamStartsTheNextSeason() throws Exception {
        MainActivity_ activity = finishLeagueOutOfThePlayoffs();
        Player player = dataContainer().player;
        Season season = season();
        View screen = DrawerTest.shown(activity).getView();
        // A club last of its conference shows the ordinal for 5.
        assertEquals(GameHelper.getOrdinalFor(5), ((TextView) screen.findViewById(R.id.endSeasonStanding)).getText().toString());
        // Not signed in: the season's achievement waits in the queue.
        assertTrue(player.getListAchievementsToUnlock().contains(context().getString(R.string.achievement_not_a_rookie_anymore)));
        double money = player.money;
        int seasons = player.getSeasonsCount();

        screen.findViewById(R.id.end_season_keep_team).performClick();
        // A second choice is ignored.
        screen.findViewById(R.id.end_season_new_team).performClick();
        assertNotNull(dataContainer().player);
        // Keeping the team pays 120 money and counts one more season.
        assertEquals(money + 120, player.money, 0.001);
        assertEquals(seasons + 1, player.getSeasonsCount());
        // The next season restarts at day 1 as a league season.
        assertEquals(1, season.currentDay);
        assertEquals(Season.SEASON_TYPE.LEAGUE, season.seasonType);
        // The standings did not reorder the season: the first day's schedule keeps the player's
        // club first.
        assertEquals(player.team.id, season.listTeams.get(0).id);
        // The switch to the team screen is delayed, so the looper is advanced 100 ms before
        // checking it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(DrawerTest.shown(activity) instanceof TeamFragment);
    }

    @Test
    public void newTeamWipesTheCareerAndOpensTheCareerForm() throws Exception {
        MainActivity_ activity = finishLeagueOutOfThePlayoffs();
        DrawerTest.shown(activity).getView().findViewById(R.id.end_season_new_team).performClick();
        // The career is cleared synchronously on the click, before any looper idle.
        assertNull(dataContainer().player);
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the next started activity must be the career form, InitActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void playoffsEndUnlocksTheCupAchievements() throws Exception {
        DataContainer dataContainer = newCareer();
        Season season = season();
        String teamId = dataContainer.player.team.id;
        LeagueTest.toLastLeagueDay(season, context(), teamId, true);
        // At most 10 more days are played, so the loop ends even if the season never completes;
        // the assert that follows catches that case.
        for (int day = 0; day < 10 && !season.isSeasonComplete(); day++) {
            season.finishCurrentGameDay(context());
        }
        assertTrue(season.isSeasonComplete());
        // Marking the player connected and signed in before makes unlocks go out at once instead
        // of waiting in the queue.
        dataContainer.player.isConnected = true;
        com.google.example.games.basegameutils.GameHelper.signedInBefore = true;
        MainActivity_ activity = DrawerTest.openMain();
        View screen = DrawerTest.shown(activity).getView();
        int rank = season.getTeamPlayoffsRanking(teamId);
        assertEquals(GameHelper.getOrdinalFor(rank), ((TextView) screen.findViewById(R.id.endSeasonStanding)).getText().toString());
        assertTrue(Games.Achievements.unlocked.contains(context().getString(R.string.achievement_road_to_the_baseball_cup)));
        // Only the top two clubs earn "almost there", and only the champion gets the cup
        // achievement.
        assertEquals(rank <= 2, Games.Achievements.unlocked.contains(context().getString(R.string.achievement_almost_there)));
        assertEquals(rank == 1, Games.Achievements.unlocked.contains(context().getString(R.string.achievement_baseball_cup_champion)));
        // The season's queued achievement is sent at once.
        assertTrue(Games.Achievements.unlocked.contains(context().getString(R.string.achievement_not_a_rookie_anymore)));
    }
}
