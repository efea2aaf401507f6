package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.MinorTeam;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.Converter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TeamRulesTest extends AppTestCase {

    @Test
    public void seasonEndPromotesOnTheSeasonJustPlayed() {
        BaseballBatter batter = BaseballBatter.generateBatter("Hitter", "SS", BaseballPlayer.PLAYER_LEVEL.NORMAL);
        for (int i = 0; i < 30; i++) {
            batter.increaseAtBat();
            if (i % 2 == 0) {
                batter.increaseHits();
            }
        }
        // A rookie pitcher with 30 innings and an ERA of 9 is not promoted.
        BaseballPitcher pitcher = BaseballPitcher.generatePitcher("Wild", BaseballPlayer.PLAYER_LEVEL.ROOKIE);
        for (int i = 0; i < 30; i++) {
            pitcher.increaseInningsPlayed();
            pitcher.increaseRuns();
        }
        batter.updatePlayerAfterSeason();
        pitcher.updatePlayerAfterSeason();
        assertEquals(BaseballPlayer.PLAYER_LEVEL.ELITE, batter.playerLevel);
        assertEquals(BaseballPlayer.PLAYER_LEVEL.ROOKIE, pitcher.playerLevel);
    }

    @Test
    public void maxEnergyFillsTheEnergyOfTheWholeTeam() {
        Team team = new Team();
        team.listBatters.add(BaseballBatter.generateBatter("Tired", "C", BaseballPlayer.PLAYER_LEVEL.NORMAL));
        team.listPitchers.add(BaseballPitcher.generatePitcher("Spent", BaseballPlayer.PLAYER_LEVEL.NORMAL));
        team.listBatters.get(0).addOrRemoveEnergy(-100);
        team.listPitchers.get(0).addOrRemoveEnergy(-100);
        team.putAtMaxEnergy();
        assertEquals(100, team.listBatters.get(0).getEnergy());
        assertEquals(100, team.listPitchers.get(0).getEnergy());
    }

    @Test
    public void clubsSignFreeAgentsOnTradeDay() throws Exception {
        newCareer();
        Season season = season();
        while (season.currentDay < 61) {
            season.finishCurrentGameDay(context());
        }
        // Every club offers one player, so the exchanges leave some unplaced and free agents are
        // looked for. All hit and pitch badly: the day's games reorder the rosters.
        for (Team team : season.listTeams) {
            team.setTeamMoney(100000);
            for (int i = 0; i < 10000; i++) {
                for (BaseballBatter batter : team.listBatters) {
                    batter.increaseAtBat();
                }
                for (BaseballPitcher pitcher : team.listPitchers) {
                    pitcher.increaseRuns();
                }
            }
            for (BaseballPitcher pitcher : team.listPitchers) {
                pitcher.increaseInningsPlayed();
            }
        }
        Team freeAgents = new Team();
        List<BaseballPlayer> agents = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            freeAgents.listBatters.add(BaseballBatter.generateBatter("Free" + i, "SS", BaseballPlayer.PLAYER_LEVEL.ROOKIE));
            freeAgents.listPitchers.add(BaseballPitcher.generatePitcher("Arm" + i, BaseballPlayer.PLAYER_LEVEL.ROOKIE));
        }
        agents.addAll(freeAgents.listBatters);
        agents.addAll(freeAgents.listPitchers);
        season.teamFreeAgents = freeAgents;
        season.finishCurrentGameDay(context());

        int signed = 0;
        for (Team team : season.listTeams) {
            for (BaseballPlayer agent : agents) {
                if (team.listBatters.contains(agent) || team.listPitchers.contains(agent)) {
                    signed++;
                }
            }
        }
        assertTrue(signed > 0);
    }

    /**
     * A season read back from its stored form has not built its team id cache yet: drawing trade
     * offers from it must not throw.
     */
    @Test
    public void drawingTradeOffersFromAReloadedSeasonDoesNotThrow() throws Exception {
        DataContainer dataContainer = newCareer();
        Season reloaded = new Gson().fromJson(new Gson().toJson(season()), Season.class);
        reloaded.generatedTradeOffersForPlayer(dataContainer.player);
    }

    /**
     * Runs the main looper a second ahead, so layout passes and posted work are done.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A basketball player over 32 games gets the highest title his season reaches.
     */
    @Test
    public void basketballTitlesGoToTheBestSeasons() {
        BasketballPlayer shooter = new BasketballPlayer();
        shooter.seasonGamesPlayed = 40;
        shooter.seasonTwoPointsFGMade = 520;
        shooter.checkForTitles();
        BasketballPlayer rebounder = new BasketballPlayer();
        rebounder.seasonGamesPlayed = 40;
        rebounder.seasonDefensiveRebounds = 680;
        rebounder.checkForTitles();
        assertEquals(BasketballPlayer.TITLE_EXTREME_SHOOTER, shooter.playerTitle);
        assertEquals(BasketballPlayer.TITLE_SUPERMAN, rebounder.playerTitle);
    }

    /**
     * A season read back from a cloud save (Java serialization, which leaves its day map and
     * stats unset) plays its fifth day, the one that votes the players of the week.
     */
    @Test
    public void seasonReadBackFromACloudSavePlaysItsDay() throws Exception {
        newCareer();
        Season restored = (Season) Converter.deserialize(Converter.serialize(season()));
        restored.currentDay = 5;
        restored.finishCurrentGameDay(context());
        assertEquals(6, restored.currentDay);
    }

    @Test
    public void lineupOfAThinnedRosterHoldsAllItsBatters() {
        Team team = new Team();
        for (int i = 0; i < 3; i++) {
            team.listBatters.add(BaseballBatter.generateBatter("Left" + i, "C", BaseballPlayer.PLAYER_LEVEL.NORMAL));
        }
        assertEquals(3, team.getLineup().size());
    }

    /**
     * A minor team stored without its player lists has no players, and its season still ends.
     */
    @Test
    public void minorTeamStoredWithoutItsListsHasNoPlayers() {
        String stored = "{name:'Farm',wins:3}";
        assertTrue(new Gson().fromJson(stored, MinorTeam.class).getListAllPlayers().isEmpty());
        MinorTeam minorTeam = new Gson().fromJson(stored, MinorTeam.class);
        minorTeam.upgradeTeamAfterSeason();
        assertEquals(0, minorTeam.getWins());
    }
}
