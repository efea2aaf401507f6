/*
 * Robolectric tests of the lineup screen, its team training dialog, the field positions screen and
 * the StatsEngine averages. Lineup screens open with an intent from lineup(teamId); pages(),
 * batters() and pitchers() take the batters' and pitchers' fragments from the pager's adapter at
 * positions 0 and 1, and gauge reads a view's private progress value by reflection. The career
 * tests edit the season's copy of the player's team, the one the screens change and save; the last
 * test builds a team by hand and needs no screen.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalnotor.baseball.android.activities.FieldPositionActivity_;
import com.jalnotor.baseball.android.activities.LineupActivity_;
import com.jalnotor.baseball.android.adapters.LineupPagerAdapter;
import com.jalnotor.baseball.android.fragments.LineupBatterFragment;
import com.jalnotor.baseball.android.fragments.LineupPitcherFragment;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.PrefsManager;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static com.jalnotor.baseball.android.TeamRulesTest.idle;
import static com.jalnotor.baseball.android.TeamRulesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LineupTest extends AppTestCase {

    @Test
    public void dropsReorderTheSeasonTeamAndTheStrategyIsKept() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        ActivityController<LineupActivity_> controller = Robolectric.buildActivity(LineupActivity_.class, lineup(team.id)).setup();
        // Idling lets the pager's fragments come up before their lists are dragged.
        idle();
        BaseballBatter first = team.listBatters.get(0);
        BaseballPitcher starter = team.listPitchers.get(0);
        // drop(0, 2) moves the first batter to index 2, and drop(0, 1) moves the starter to index
        // 1; assertSame shows the season team's own lists were reordered.
        batters(controller.get()).drop(0, 2);
        pitchers(controller.get()).drop(0, 1);
        assertSame(first, team.listBatters.get(2));
        assertSame(starter, team.listPitchers.get(1));

        RadioGroup strategies = pitchers(controller.get()).getView().findViewById(R.id.strategyGroup);
        assertEquals(View.VISIBLE, strategies.getVisibility());
        // Picking the radio button at index 3 sets strategy 3 on both the season team and the
        // player's team.
        strategies.getChildAt(3).performClick();
        assertEquals(3, team.getPitchingStrategy());
        assertEquals(3, dataContainer.player.team.getPitchingStrategy());

        // The saved season is read after pause and stop, so by the time the screen stops the new
        // order and strategy must already be persisted.
        controller.pause().stop();
        Season saved = new Gson().fromJson(PrefsManager.getString("SEASON_" + season().id), Season.class);
        Team savedTeam = saved.getTeamById(team.id);
        assertEquals(first.id, savedTeam.listBatters.get(2).id);
        assertEquals(starter.id, savedTeam.listPitchers.get(1).id);
        assertEquals(3, savedTeam.getPitchingStrategy());
    }

    @Test
    public void anotherTeamsLineupIsReadOnly() throws Exception {
        newCareer();
        LineupActivity_ other = start(lineup(season().listTeams.get(1).id));
        idle();
        RoboMenu menu = new RoboMenu(other);
        // The menu is built and prepared by hand on a RoboMenu: training and adding a player are
        // absent for another team, while its stats stay available.
        other.onCreateOptionsMenu(menu);
        other.onPrepareOptionsMenu(menu);
        assertNull(menu.findItem(R.id.action_team_training));
        assertNull(menu.findItem(R.id.action_add_player));
        assertNotNull(menu.findItem(R.id.action_team_stats));
        assertFalse(((DragSortListView) batters(other).getView().findViewById(R.id.playersListview)).isDragEnabled());
        assertFalse(((DragSortListView) pitchers(other).getView().findViewById(R.id.playersListview)).isDragEnabled());
        assertEquals(View.GONE, pitchers(other).getView().findViewById(R.id.strategyGroup).getVisibility());
    }

    @Test
    public void teamTrainingCostsItsPriceAndIsRefusedWithoutMoney() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        for (BaseballBatter batter : team.listBatters) {
            batter.addOrRemoveEnergy(-100);
        }
        // 45 covers one training costing 40 and leaves 5, which is too little for a second one.
        dataContainer.player.money = 45;
        LineupActivity_ lineup = start(lineup(team.id));
        shadowOf(lineup).clickMenuItem(R.id.action_team_training);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the dialog fill its description, which formats the first option with the
        // first batter's name.
        idle();
        String firstDescription = lineup.getResources().getStringArray(R.array.team_trainings_description)[0];
        assertEquals(String.format(firstDescription, team.listBatters.get(0).name),
                ((TextView) dialog.findViewById(R.id.trainingDescription)).getText().toString());

        // All batters rest: 40.
        ((Spinner) dialog.findViewById(R.id.trainingSpinner)).setSelection(1);
        dialog.findViewById(R.id.trainingValidateButton).performClick();
        // 45 - 40 leaves 5, and every batter ends at 50 energy.
        assertEquals(5, dataContainer.player.money, 0.001);
        for (BaseballBatter batter : team.listBatters) {
            assertEquals(50, batter.getEnergy());
        }

        shadowOf(lineup).clickMenuItem(R.id.action_team_training);
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.trainingSpinner)).setSelection(1);
        dialog.findViewById(R.id.trainingValidateButton).performClick();
        // Without enough money a toast is shown, money and energy stay unchanged, and the dialog
        // remains open.
        assertEquals(lineup.getString(R.string.training_not_enough_money), ShadowToast.getTextOfLatestToast());
        assertEquals(5, dataContainer.player.money, 0.001);
        assertEquals(50, team.listBatters.get(0).getEnergy());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fieldingSwapsTwoBattersAndGaugesCompareWithTheBest() throws Exception {
        DataContainer dataContainer = newCareer();
        Team team = season().getTeamById(dataContainer.player.team.id);
        // Pitcher i has an ERA of i + 1; the team ERA (first two pitchers) is 1.5.
        for (int i = 0; i < team.listPitchers.size(); i++) {
            for (int inning = 0; inning < 9; inning++) {
                // Nine innings and i + 1 runs give pitcher i an ERA of i + 1, for example pitcher
                // 0 with 1 run over 9 innings has 1.00.
                team.listPitchers.get(i).increaseInningsPlayed();
            }
            for (int run = 0; run <= i; run++) {
                team.listPitchers.get(i).increaseRuns();
            }
        }
        FieldPositionActivity_ field = Robolectric.buildActivity(FieldPositionActivity_.class).setup().get();
        Set<String> positions = new HashSet<>();
        for (BaseballBatter batter : team.getLineup()) {
            positions.add(batter.currentPosition);
        }
        // The nine lineup batters each hold a different current position.
        assertEquals(9, positions.size());
        assertEquals(66, gauge(field, R.id.eraProgress));

        BaseballBatter catcher = null, first = null, replacement = null;
        // Finds the batter playing catcher, and among batters whose own position is not catcher,
        // the first and the last.
        for (BaseballBatter batter : team.getLineup()) {
            if (batter.currentPosition.equals("C")) {
                catcher = batter;
            } else if (!batter.position.equals("C")) {
                first = first == null ? batter : first;
                replacement = batter;
            }
        }
        // Names repeat in a squad: the last batter offered, picked below, bears the first one's name.
        replacement.name = first.name;
        assertEquals(catcher.name, ((TextView) field.findViewById(R.id.catcherPlayer)).getText().toString());
        field.findViewById(R.id.catcherCard).performClick();
        // Tapping the catcher's card starts an activity for a result, which is then built from
        // that intent.
        ShadowActivity.IntentForResult forResult = shadowOf(field).getNextStartedActivityForResult();
        Activity details = start(forResult.intent);
        Spinner suggestions = details.findViewById(R.id.suggestionsSpinner);
        // The last suggestion is picked, which the test expects to be the replacement batter.
        suggestions.setSelection(suggestions.getCount() - 1);
        String replacementPosition = replacement.currentPosition;
        shadowOf(details).clickMenuItem(R.id.action_validate);
        assertTrue(details.isFinishing());
        // The details screen's result is handed back to the field screen, as the system would
        // after it finishes.
        shadowOf(field).receiveResult(forResult.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        // Positions swap: the replacement becomes catcher and the catcher takes its old spot.
        // Since the replacement shares the first batter's name, this also shows the choice is not
        // resolved by name.
        assertEquals("C", replacement.currentPosition);
        assertEquals(replacementPosition, catcher.currentPosition);
        assertEquals(replacement.name, ((TextView) field.findViewById(R.id.catcherPlayer)).getText().toString());
    }

    private Intent lineup(String teamId) {
        return new Intent(context(), LineupActivity_.class).putExtra(LineupActivity_.INTENT_TEAM_ID, teamId);
    }

    private static LineupPagerAdapter pages(LineupActivity_ lineup) {
        return (LineupPagerAdapter) ((ViewPager) lineup.findViewById(R.id.pager)).getAdapter();
    }

    private static LineupBatterFragment batters(LineupActivity_ lineup) {
        return (LineupBatterFragment) pages(lineup).getItem(0);
    }

    private static LineupPitcherFragment pitchers(LineupActivity_ lineup) {
        return (LineupPitcherFragment) pages(lineup).getItem(1);
    }

    /**
     * getDeclaredField looks only at the view's own class, not its superclasses, and setAccessible
     * lets the private int be read.
     */
    private static int gauge(Activity activity, int id) throws Exception {
        Field progress = activity.findViewById(id).getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(activity.findViewById(id));
    }

    /**
     * The lineup gauges average the batters a short roster has, and the staff gauge its one pitcher.
     */
    @Test
    public void statsOfAShortRosterAverageWhatItHas() {
        Team team = new Team();
        for (int i = 0; i < 2; i++) {
            BaseballBatter batter = BaseballBatter.generateBatter("B" + i, "C", BaseballPlayer.PLAYER_LEVEL.NORMAL);
            for (int j = 0; j < 4; j++) {
                // Each batter gets 4 at-bats; only the first gets one hit, so the lineup hits 1 in
                // 8, which is .125.
                batter.increaseAtBat();
            }
            team.listBatters.add(batter);
        }
        team.listBatters.get(0).increaseHits();
        BaseballPitcher pitcher = BaseballPitcher.generatePitcher("P", BaseballPlayer.PLAYER_LEVEL.NORMAL);
        pitcher.increaseInningsPlayed();
        // One run over one inning gives 9 runs per nine innings, an ERA of 9.
        pitcher.increaseRuns();
        team.listPitchers.add(pitcher);
        // The lineup OPS is expected to be the plain mean of both batters' values.
        double ops = (team.listBatters.get(0).getSeasonOnBasePluSlugging() + team.listBatters.get(1).getSeasonOnBasePluSlugging()) / 2;
        assertEquals(.125, StatsEngine.getLineupSeasonBattingAverage(team), 1e-9);
        assertEquals(ops, StatsEngine.getLineupSeasonOps(team), 1e-9);
        assertEquals(9, StatsEngine.getPitchersSeasonEraAverage(team), 1e-9);
        // A team without pitchers averages no wins.
        assertEquals(0, StatsEngine.getTeamWinsAverage(new Team()), 0);
    }
}
