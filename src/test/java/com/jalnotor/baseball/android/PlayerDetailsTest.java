/*
 * Exercises the player card screens with Robolectric: signing a free agent, training, renaming,
 * releasing, and moving a pitcher to the minor team and back, plus the header and stats charts.
 * Each test starts a new career and opens screens with TeamRulesTest.start using intents built by
 * details. It then clicks buttons, menu items and dialog buttons. The checks cover money, both the
 * season's team and dataContainer.player.team, toasts, and the season JSON saved in preferences,
 * which is polled with waitFor because saving happens in the background.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnotor.baseball.android.activities.EnrolActivity_;
import com.jalnotor.baseball.android.activities.LineupActivity_;
import com.jalnotor.baseball.android.activities.PlayerDetailsActivity_;
import com.jalnotor.baseball.android.activities.RankingActivity_;
import com.jalnotor.baseball.android.adapters.LineupPagerAdapter;
import com.jalnotor.baseball.android.fragments.PlayerDetailsBatterFragment;
import com.jalnotor.baseball.android.fragments.PlayerDetailsPitcherFragment;
import com.jalnotor.baseball.android.fragments.PlayerDetailsPitcherFragment_;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.views.BatterPieChart;
import com.jalnotor.baseball.android.views.PlayerDetailsHeader;
import com.jalnotor.baseball.android.views.PlayerDetailsHeader_;
import com.jalnotor.helpers.android.PrefsManager;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.Callable;

import static com.jalnotor.baseball.android.TeamRulesTest.idle;
import static com.jalnotor.baseball.android.TeamRulesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerDetailsTest extends AppTestCase {

    @Test
    public void signingAFreeAgentFromItsCard() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        LineupActivity_ lineup = start(new Intent(context(), LineupActivity_.class).putExtra("INTENT_TEAM_ID", team.id));
        shadowOf(lineup).clickMenuItem(R.id.action_add_player);
        EnrolActivity_ enrol = start(shadowOf(lineup).getNextStartedActivity());
        idle();
        Team freeAgents = season().teamFreeAgents;
        // The free-agent pool of a new career holds 22 batters and 10 pitchers.
        assertEquals(22, freeAgents.listBatters.size());
        assertEquals(10, freeAgents.listPitchers.size());

        ListView list = ((LineupPagerAdapter) ((ViewPager) enrol.findViewById(R.id.pager)).getAdapter()).getItem(0)
                .getView().findViewById(R.id.playersListview);
        // Position 22 opens the card of the batter at index 21, so the list has one row ahead of
        // the batters.
        list.performItemClick(null, 22, 22);
        ShadowActivity.IntentForResult forResult = shadowOf(enrol).getNextStartedActivityForResult();
        BaseballBatter agent = freeAgents.listBatters.get(21);
        // One short of the price, so the signing below must be refused.
        dataContainer.player.money = agent.getPlayerPrice() - 1;
        Activity details = start(forResult.intent);
        // The card is opened for enrolment, so its enrol controls are visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.enrolValidateButton).getVisibility());
        details.findViewById(R.id.enrolButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enrolValidateButton).performClick();
        assertEquals(details.getString(R.string.enrol_not_enough_money), ShadowToast.getTextOfLatestToast());
        assertFalse(team.listBatters.contains(agent));

        // Price plus 5, so a successful signing leaves exactly 5.
        dataContainer.player.money = agent.getPlayerPrice() + 5;
        details.findViewById(R.id.enrolButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.enrolValidateButton).performClick();
        assertEquals(5, dataContainer.player.money, 0.001);
        // Added exactly once, not duplicated by the signing path.
        assertEquals(1, Collections.frequency(team.listBatters, agent));
        assertNotNull(dataContainer.player.team.getPlayerById(agent.id));
        assertFalse(freeAgents.listBatters.contains(agent));
        // The card returns OK so the enrol screen that started it for a result can refresh.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertTrue(details.isFinishing());
    }

    @Test
    public void batterDetailsTrainRenameAndRelease() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        BaseballBatter batter = team.listBatters.get(1);
        // Drains the batter's energy so the rest training below has an effect to show.
        batter.addOrRemoveEnergy(-100);
        // 15 is below the hard training's cost but covers a rest, leaving 15 - 10 = 5.
        dataContainer.player.money = 15;
        PlayerDetailsActivity_ details = start(details(team.id, batter.id));
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.layoutRoot) instanceof PlayerDetailsBatterFragment);

        // Hard training costs 20, rest costs 10.
        train(details, 3);
        assertEquals(details.getString(R.string.training_not_enough_money), ShadowToast.getTextOfLatestToast());
        // Spinner index 0 picks rest, which brings energy back to 50.
        train(details, 0);
        assertEquals(50, batter.getEnergy());
        assertEquals(5, dataContainer.player.money, 0.001);

        // A too-short name, a teammate's existing name, then a valid name; a 0 message means no
        // refusal is expected.
        String[] names = {"Al", team.listBatters.get(2).name, "Slugger"};
        int[] messages = {R.string.player_rename_invalid, R.string.player_rename_already_exists, 0};
        for (int i = 0; i < names.length; i++) {
            shadowOf(details).clickMenuItem(R.id.action_rename);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.playerNameField)).setText(names[i]);
            dialog.findViewById(R.id.renameValidateButton).performClick();
            if (messages[i] != 0) {
                assertEquals(details.getString(messages[i]), ShadowToast.getTextOfLatestToast());
                // A refused name keeps the dialog open for another try.
                assertTrue(dialog.isShowing());
            }
        }
        assertEquals("Slugger", batter.name);
        // The player object is shared with the career's team, so the rename shows there as well.
        assertEquals("Slugger", dataContainer.player.team.getPlayerById(batter.id).name);

        // Release needs more than 1000 hits.
        assertNull(menu(details).findItem(R.id.action_release_player));
        // 1001 hits is the smallest count above 1000.
        for (int i = 0; i < 1001; i++) {
            batter.increaseHits();
        }
        assertNotNull(menu(details).findItem(R.id.action_release_player));
        // The bonus is half the price, read before the player leaves the team.
        int bonus = batter.getPlayerPrice() / 2;
        shadowOf(details).clickMenuItem(R.id.action_release_player);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Release pays the bonus on top of the 5 left from training.
        assertEquals(5 + bonus, dataContainer.player.money, 0.001);
        assertNull(team.getPlayerById(batter.id));
        assertNull(dataContainer.player.team.getPlayerById(batter.id));
        assertTrue(details.isFinishing());
    }

    @Test
    public void pitcherGoesToTheMinorTeamAndBack() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        // Without a minor team, the minor-team menu items would have nowhere to move the player.
        dataContainer.player.createMinorTeam(context(), "Cubs");
        BaseballPitcher pitcher = team.listPitchers.get(6);
        // Hard training costs 20, so 100 leaves 80.
        dataContainer.player.money = 100;
        PlayerDetailsActivity_ details = start(details(team.id, pitcher.id));
        assertTrue(details.getSupportFragmentManager().findFragmentById(R.id.layoutRoot) instanceof PlayerDetailsPitcherFragment);
        double bonusHits = pitcher.getBonusHits();
        train(details, 3);
        // The hard training takes 50 off the pitcher's bonus hits.
        assertEquals(bonusHits - 50, pitcher.getBonusHits(), 0);
        assertEquals(80, dataContainer.player.money, 0.001);

        assertNull(menu(details).findItem(R.id.action_minor_team_remove));
        shadowOf(details).clickMenuItem(R.id.action_minor_team_add);
        assertTrue(dataContainer.player.getMinorTeam().containsPlayer(pitcher));
        assertNull(team.getPlayerById(pitcher.id));
        assertNull(dataContainer.player.team.getPlayerById(pitcher.id));
        // The season save runs in the background, so the test polls the stored JSON until the
        // pitcher is gone from it.
        waitFor(saved(team.id, pitcher.id, false));
        // Once the pitcher is on the minor team, only the remove item is offered.
        assertNull(menu(details).findItem(R.id.action_minor_team_add));

        // The main roster keeps at least six pitchers and twelve batters, as the refusals say.
        PlayerDetailsActivity_ other = start(details(team.id, team.listPitchers.get(0).id));
        shadowOf(other).clickMenuItem(R.id.action_minor_team_add);
        assertEquals("The main team must keep at least 6 pitchers", ShadowToast.getTextOfLatestToast());
        assertEquals(6, team.listPitchers.size());
        // Cuts the batters down to 12 so moving a batter out hits the batter minimum.
        team.listBatters.subList(12, team.listBatters.size()).clear();
        other = start(details(team.id, team.listBatters.get(0).id));
        shadowOf(other).clickMenuItem(R.id.action_minor_team_add);
        assertEquals("The main team must keep at least 12 batters", ShadowToast.getTextOfLatestToast());

        // The extra opens the card as a minor-team player, which offers the remove item.
        PlayerDetailsActivity_ minor = start(details(team.id, pitcher.id).putExtra("INTENT_MINOR_TEAM", true));
        shadowOf(minor).clickMenuItem(R.id.action_minor_team_remove);
        assertFalse(dataContainer.player.getMinorTeam().containsPlayer(pitcher));
        assertNotNull(team.getPlayerById(pitcher.id));
        assertNotNull(dataContainer.player.team.getPlayerById(pitcher.id));
        // Polls the saved season until the pitcher is back in the team.
        waitFor(saved(team.id, pitcher.id, true));
    }

    private Intent details(String teamId, String playerId) {
        return new Intent(context(), PlayerDetailsActivity_.class).putExtra("INTENT_TEAM_ID", teamId)
                .putExtra(PlayerDetailsActivity_.INTENT_PLAYER_ID, playerId);
    }

    /**
     * Spinner index picks the training type; the dialog's validate button applies it.
     */
    private static void train(Activity details, int training) {
        details.findViewById(R.id.trainingButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.trainingSpinner)).setSelection(training);
        dialog.findViewById(R.id.trainingValidateButton).performClick();
    }

    /**
     * Builds a fresh menu and runs both create and prepare, so item presence reflects the player's
     * current state each time it is called.
     */
    private static RoboMenu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * The preferences key is fixed when the check is created; each call parses the saved season
     * again and compares the player's presence with the expected value.
     */
    private Callable<Boolean> saved(final String teamId, final String playerId, final boolean present) {
        final String key = "SEASON_" + season().id;
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Season saved = new Gson().fromJson(PrefsManager.getString(key), Season.class);
                return (saved.getTeamById(teamId).getPlayerById(playerId) != null) == present;
            }
        };
    }

    @Test
    public void headerShowsTheTitleOfAPlayerShownAfterOneWithout() throws Exception {
        PlayerDetailsHeader header = PlayerDetailsHeader_.build(context());
        Team team = new Team();
        // The first player has no title, so the title view starts out in the state for an untitled
        // player.
        header.updateUI(BaseballBatter.generateBatter("Plain", "2B", BaseballPlayer.PLAYER_LEVEL.ALL_STAR), team, false);
        BaseballBatter titled = BaseballBatter.generateBatter("Titled", "2B", BaseballPlayer.PLAYER_LEVEL.ALL_STAR);
        titled.playerTitle = BaseballBatter.BATTER_TITLE.MVP;
        header.updateUI(titled, team, false);
        // Showing a titled player after an untitled one makes the title visible again.
        assertEquals(View.VISIBLE, header.findViewById(R.id.playerTitle).getVisibility());
    }

    @Test
    public void statsChartsEarlyInTheSeason() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        // One at-bat and nothing else: no leader has a hit, run or home run yet.
        BaseballBatter batter = team.listBatters.get(1);
        batter.increaseAtBat();
        PlayerDetailsActivity_ details = start(details(team.id, batter.id));
        idle();
        BatterPieChart chart = details.findViewById(R.id.batterChart);
        // With no leader for home runs, the pie is left at full scale.
        assertEquals(1f, chart.findViewById(R.id.hrPie).getScaleX(), 0);
        // Called directly to rebuild the chart from the team and batter as they are now.
        chart.updateStatsChart(team, batter);
        assertEquals("HR\n0", ((TextView) chart.findViewById(R.id.teamHrLabel)).getText().toString());

        // A reliever after one clean inning: no hits, a perfect ERA.
        BaseballPitcher pitcher = team.listPitchers.get(6);
        // One inning played, with no hits or runs allowed.
        pitcher.increaseInningsPlayed();
        details = start(details(team.id, pitcher.id));
        idle();
        View pitcherChart = details.findViewById(R.id.pitcherChart);
        assertEquals(1f, pitcherChart.findViewById(R.id.eraPie).getScaleX(), 0);
        assertEquals(1f, pitcherChart.findViewById(R.id.hitsPie).getScaleX(), 0);
    }

    @Test
    public void pitcherPageWithoutItsPitcherOpensTheRankings() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        PlayerDetailsActivity_ details = start(details(team.id, team.listPitchers.get(0).id));
        // A pitcher page shown with no pitcher set, which its afterViews allows.
        details.getSupportFragmentManager().beginTransaction().replace(R.id.layoutRoot, new PlayerDetailsPitcherFragment_()).commitNow();
        details.findViewById(R.id.rankingsButton).performClick();
        // The rankings button still opens the rankings screen without a pitcher set.
        assertEquals(RankingActivity_.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
