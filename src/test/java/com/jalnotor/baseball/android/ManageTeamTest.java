/*
 * Robolectric tests of the team-management screens: the hub grid that starts one screen per row,
 * the coach-edit dialog, the minor-team screen with its booster, and the team stats list. Each
 * test begins with newCareer(), whose returned DataContainer holds the player that the screens
 * change and the tests inspect, and season() gives the season's teams. Activities are built and
 * set up, clicked, and checked through their views and through the intents they start. The row
 * helper lays out the hub's RecyclerView before each click, because view holders only exist once
 * the list has been measured and laid out.
 */
package com.jalnotor.baseball.android;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.CoachingActivity_;
import com.jalnotor.baseball.android.activities.CoachingStaffActivity_;
import com.jalnotor.baseball.android.activities.ManageTeamActivity_;
import com.jalnotor.baseball.android.activities.MinorTeamActivity_;
import com.jalnotor.baseball.android.activities.TeamStatsActivity_;
import com.jalnotor.baseball.android.activities.TradeOfferListActivity_;
import com.jalnotor.baseball.android.activities.cards.BoosterOpeningActivity_;
import com.jalnotor.baseball.android.activities.cards.CardsCollectionActivity_;
import com.jalnotor.baseball.android.activities.stadium.StadiumActivity_;
import com.jalnotor.baseball.android.adapters.TeamStatsAdapter;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.MinorTeam;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TradeOffer;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.PrefsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManageTeamTest extends AppTestCase {

    @Test
    public void hubOpensEachSectionAndTradesOnlyWithOffers() throws Exception {
        DataContainer dataContainer = newCareer();
        ActivityController<ManageTeamActivity_> controller = Robolectric.buildActivity(ManageTeamActivity_.class).setup();
        ManageTeamActivity_ hub = controller.get();
        // Expected screen for each hub row by adapter position; the null at position 2 is the
        // trades row, which must start nothing while the player has no trade offers.
        Class<?>[] sections = {CoachingActivity_.class, MinorTeamActivity_.class, null, CardsCollectionActivity_.class,
                CoachingStaffActivity_.class, StadiumActivity_.class};
        for (int i = 0; i < sections.length; i++) {
            clickRow(hub, i);
            Intent next = shadowOf(hub).getNextStartedActivity();
            // Class names are compared so that "nothing started" reads as null on both sides;
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            assertEquals(sections[i] == null ? null : sections[i].getName(), next == null ? null : next.getComponent().getClassName());
        }

        Team other = season().listTeams.get(1);
        // The offer uses the batter at index 12 of another team and the batter at index 12 of the
        // player's own team.
        dataContainer.player.addTradeOffer(new TradeOffer(other.id, other.listBatters.get(12).id, 0, dataContainer.player.team.listBatters.get(12).id));
        // A pause and resume runs the hub's resume pass, so the trades row takes the new offer
        // into account before it is clicked again.
        controller.pause().resume();
        clickRow(hub, 2);
        assertEquals(TradeOfferListActivity_.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        TextView tradesLabel = row(hub, 2).findViewById(R.id.descriptionLabel);
        // The description is the count-formatted string for exactly one offer.
        assertEquals(hub.getString(R.string.trade_offers_count, 1), tradesLabel.getText().toString());
    }

    @Test
    public void coachEditGoesToThePlayerAndTheSeasonTeam() throws Exception {
        DataContainer dataContainer = newCareer();
        CoachingActivity_ coaching = Robolectric.buildActivity(CoachingActivity_.class).setup().get();
        shadowOf(coaching).clickMenuItem(R.id.action_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText nameField = dialog.findViewById(R.id.coachNameField);
        // An empty name must be refused.
        nameField.setText("");
        dialog.findViewById(R.id.validateCoachingButton).performClick();
        // The dialog stays open and the coach keeps the name "Casey" that the new career gave him.
        assertTrue(dialog.isShowing());
        assertEquals("Casey", dataContainer.player.coachName);

        nameField.setText("Bobby");
        ((Spinner) dialog.findViewById(R.id.coachingStylesSpinner)).setSelection(Player.COACHING_STYLES.FOCUS_BATTERS.ordinal());
        dialog.findViewById(R.id.validateCoachingButton).performClick();

        // The change must reach the season's copy of the team as well as the player.
        Team team = season().getTeamById(dataContainer.player.team.id);
        assertEquals("Bobby", dataContainer.player.coachName);
        assertEquals("Bobby", team.coachName);
        assertEquals(Player.COACHING_STYLES.FOCUS_BATTERS.ordinal(), dataContainer.player.coachingStyle);
        // For FOCUS_BATTERS the season team reports a batter bonus of exactly 5.
        assertEquals(5f, team.getBatterBonus(), 0);
        assertEquals("Bobby", ((TextView) coaching.findViewById(R.id.profileName)).getText().toString());
        // The saved season JSON, stored under "SEASON_" plus the season id, holds the style as its
        // enum name rather than as the ordinal kept on the player.
        assertTrue(PrefsManager.getString("SEASON_" + season().id).contains("\"coachingStyle\":\"FOCUS_BATTERS\""));
    }

    @Test
    public void minorTeamIsCreatedOnFirstVisitAndGivesABoosterEveryTenWins() throws Exception {
        final DataContainer dataContainer = newCareer();
        // The player starts without a minor team; opening the screen creates it.
        assertNull(dataContainer.player.getMinorTeam());
        ActivityController<MinorTeamActivity_> controller = Robolectric.buildActivity(MinorTeamActivity_.class).setup();
        MinorTeamActivity_ screen = controller.get();
        MinorTeam minorTeam = dataContainer.player.getMinorTeam();
        assertNotNull(minorTeam);
        // A new minor team has no players, so the empty-list placeholder shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyListPlayers).getVisibility());

        // A minor team of pitchers only is listed.
        minorTeam.getListPitchers().add(BaseballPitcher.generatePitcher("Lefty", BaseballPlayer.PLAYER_LEVEL.ROOKIE));
        // A pause and resume makes the screen list the players again after the pitcher was added.
        controller.pause().resume();
        ViewGroup rows = screen.findViewById(R.id.playersContainer);
        assertEquals(1, rows.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.emptyListPlayers).getVisibility());
        rows.getChildAt(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        // The details intent names the clicked pitcher and carries a minor-team flag.
        assertEquals(minorTeam.getListPitchers().get(0).id, details.getStringExtra("INTENT_PLAYER_ID"));
        assertTrue(details.hasExtra("INTENT_MINOR_TEAM"));

        // With 30 players the minor team wins every game after a win of the main team.
        for (int i = 0; i < 29; i++) {
            minorTeam.getListBatters().add(BaseballBatter.generateBatter("Kid" + i, "SS", BaseballPlayer.PLAYER_LEVEL.ROOKIE));
        }
        // Nine wins of the main team leave the booster locked; the tenth unlocks it.
        for (int i = 0; i < 9; i++) {
            minorTeam.handleMinorTeam(true);
        }
        assertFalse(minorTeam.hasUnlockedBooster());
        minorTeam.handleMinorTeam(true);
        assertTrue(minorTeam.hasUnlockedBooster());

        // A fresh screen is built so that it reads the unlocked booster state when created.
        MinorTeamActivity_ again = Robolectric.buildActivity(MinorTeamActivity_.class).setup().get();
        View booster = again.findViewById(R.id.boosterBonusLayout);
        assertEquals(View.VISIBLE, booster.getVisibility());
        double money = dataContainer.player.money;
        booster.performClick();
        // Clicking the booster raises the player's money by the price of booster 1, then opens the
        // booster screen.
        assertEquals(money + dataContainer.getBoosterFromId(1).getPrice(), dataContainer.player.money, 0.001);
        assertEquals(BoosterOpeningActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Taking the booster locks it again and hides its layout.
        assertFalse(minorTeam.hasUnlockedBooster());
        assertEquals(View.GONE, booster.getVisibility());
    }

    @Test
    public void teamStatsShowTheFixedCardsAndTheLeads() throws Exception {
        newCareer();
        Team other = season().listTeams.get(3);
        // Popularity 500 on this team is what the lead check below depends on.
        other.setPopularity(500);
        Intent intent = new Intent(context(), TeamStatsActivity_.class).putExtra(TeamStatsActivity_.INTENT_TEAM_ID, other.id);
        TeamStatsActivity_ stats = Robolectric.buildActivity(TeamStatsActivity_.class, intent).setup().get();
        final RecyclerView list = stats.findViewById(R.id.recyclerView);
        // The stats adapter is set after the activity is set up, so the test waits until the list
        // has one.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        TeamStatsAdapter adapter = (TeamStatsAdapter) list.getAdapter();
        // The first four items are the fixed cards, whose values equal their positions 0 to 3.
        for (int i = 0; i < 4; i++) {
            assertEquals(i, (int) adapter.getItem(i));
        }
        boolean leadsFans = false;
        // The adapter counts a header row besides the stat types.
        for (int i = 4; i < adapter.getItemCount() - 1; i++) {
            // leadsFans turns true if any item from index 4 on equals 9.
            leadsFans |= adapter.getItem(i) == 9;
        }
        assertTrue(leadsFans);
        // Once the adapter is set, the loading layout is hidden.
        assertEquals(View.GONE, stats.findViewById(R.id.loadingLayout).getVisibility());
    }

    /**
     * Returns the item view of a hub row after forcing a layout; findViewHolderForAdapterPosition
     * returns null for rows that are not laid out, so without the measure and layout calls the
     * dereference would throw.
     */
    private static View row(ManageTeamActivity_ hub, int position) {
        RecyclerView grid = hub.findViewById(R.id.recyclerView);
        // Laid out tall enough to hold every section at once.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        // Layout must follow measure with the same size, or the children are not placed.
        grid.layout(0, 0, 320, 4000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(ManageTeamActivity_ hub, int position) {
        row(hub, position).performClick();
    }

    @Test
    public void minorTeamScreenWithoutAPlayerClosesItself() throws Exception {
        // Clearing the player simulates opening the screen with no career loaded.
        newCareer().player = null;
        // Only create() is run: the activity is expected to be finishing already at that point.
        assertTrue(Robolectric.buildActivity(MinorTeamActivity_.class).create().get().isFinishing());
    }
}
