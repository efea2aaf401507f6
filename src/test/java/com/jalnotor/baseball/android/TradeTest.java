/*
 * Robolectric tests of trading as the user drives it: the offer list opens TradeActivity for a
 * result, the player details screen proposes a trade, and each test then checks players and money
 * on both clubs. Activities started by another are built by hand with TeamRulesTest.start from the
 * recorded intent, and idle() runs posted work so RecyclerView rows and spinner selections exist
 * before they are used. The user's club is reached both through dataContainer.player.team and
 * through the season's team of the same id, and the assertions check each copy.
 */
package com.jalnotor.baseball.android;

import android.widget.TextView;
import android.view.View;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.jalnotor.baseball.android.activities.PlayerDetailsActivity_;
import com.jalnotor.baseball.android.activities.TradeActivity;
import com.jalnotor.baseball.android.activities.TradeActivity_;
import com.jalnotor.baseball.android.activities.TradeOfferListActivity_;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TradeOffer;
import com.jalnotor.baseball.android.tools.DataContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.jalnotor.baseball.android.TeamRulesTest.idle;
import static com.jalnotor.baseball.android.TeamRulesTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TradeTest extends AppTestCase {

    @Test
    public void acceptedOfferSwapsPlayersAndMoneyAndRefusedOfferIsDeleted() throws Exception {
        DataContainer dataContainer = newCareer();
        // The season's team with the user's club id; the asserts below check it and
        // dataContainer.player.team separately, so a trade has to reach both.
        Team mine = season().getTeamById(dataContainer.player.team.id);
        Team other = season().listTeams.get(1);
        BaseballBatter offered = other.listBatters.get(12);
        BaseballBatter requested = dataContainer.player.team.listBatters.get(12);
        // Offer one: the other club gives its batter 12 plus 7 money for the user's batter 12.
        dataContainer.player.addTradeOffer(new TradeOffer(other.id, offered.id, 7, requested.id));
        // Offer two moves no money; it stays in the list after offer one is taken and is the row
        // refused at the end.
        dataContainer.player.addTradeOffer(new TradeOffer(other.id, other.listBatters.get(13).id, 0,
                dataContainer.player.team.listBatters.get(13).id));
        dataContainer.player.money = 50;
        // 3 is less than the 7 offered, so the first validation has to fail.
        other.setTeamMoney(3);

        TradeOfferListActivity_ offers = Robolectric.buildActivity(TradeOfferListActivity_.class).setup().get();
        RecyclerView list = offers.findViewById(R.id.recyclerView);
        // Rows exist only after the looper runs a layout pass; before that
        // findViewHolderForAdapterPosition can return null.
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(offers).getNextStartedActivityForResult();
        assertEquals(117, forResult.requestCode);
        Activity trade = start(forResult.intent);

        // The other club cannot pay the 7 it offers.
        trade.findViewById(R.id.validateTradeButton).performClick();
        assertEquals(trade.getString(R.string.trade_not_enough_money_other, other.getTeamCompleteName(trade)),
                ShadowToast.getTextOfLatestToast());
        assertNull(mine.getPlayerById(offered.id));

        // Now the transfer goes through: the user ends at 50 + 7 = 57 and the other club at 100 -
        // 7 = 93.
        other.setTeamMoney(100);
        trade.findViewById(R.id.validateTradeButton).performClick();
        assertEquals(57, dataContainer.player.money, 0.001);
        assertEquals(93, other.getTeamMoney(), 0.001);
        // Exactly once, so the same player object is not added twice to the list.
        assertEquals(1, Collections.frequency(mine.listBatters, offered));
        assertNotNull(dataContainer.player.team.getPlayerById(offered.id));
        assertNull(mine.getPlayerById(requested.id));
        assertNull(dataContainer.player.team.getPlayerById(requested.id));
        assertNotNull(other.getPlayerById(requested.id));
        assertNull(other.getPlayerById(offered.id));

        // Robolectric does not return results by itself, so the trade's result is passed back to
        // the list by hand.
        shadowOf(offers).receiveResult(forResult.intent, shadowOf(trade).getResultCode(), shadowOf(trade).getResultIntent());
        assertEquals(1, dataContainer.player.getListTradeOffers().size());
        idle();
        // Refusing the last offer deletes it, and the list with no offers left is finishing.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.refuseButton).performClick();
        assertTrue(dataContainer.player.getListTradeOffers().isEmpty());
        assertTrue(offers.isFinishing());
    }

    @Test
    public void proposingATradeForAnotherClubsPlayer() throws Exception {
        DataContainer dataContainer = newCareer();
        Team mine = season().getTeamById(dataContainer.player.team.id);
        Team other = season().listTeams.get(2);
        BaseballBatter wanted = other.listBatters.get(15);
        // Names repeat in a squad: the fourth batter, picked below, shares the first one's name.
        BaseballPlayer first = dataContainer.player.team.listBatters.get(0);
        BaseballPlayer given = dataContainer.player.team.listBatters.get(3);
        // The chained assignment renames both copies of the batter, so only its id tells it apart
        // from the first one.
        given.name = mine.getPlayerById(given.id).name = first.name;
        Intent intent = new Intent(context(), PlayerDetailsActivity_.class).putExtra("INTENT_TEAM_ID", other.id)
                .putExtra("INTENT_PLAYER_ID", wanted.id);
        Activity details = start(intent);
        details.findViewById(R.id.tradeValidateButton).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(details).getNextStartedActivityForResult();
        Activity trade = start(forResult.intent);

        trade.findViewById(R.id.addTradePlayerButton).performClick();
        Spinner players = trade.findViewById(R.id.offerPlayerSpinner);
        // Spinner position 3 is expected to be the given batter, the fourth of the user's list.
        players.setSelection(3);
        // Runs the looper so the new selection is laid out and reported before validating.
        idle();
        // The user pays the wanted batter's trade price less the given one's price; with 500 and
        // 200 that is 300, leaving 700 for the user and 1300 for the other club.
        int price = wanted.getPlayerPriceForTrade() - given.getPlayerPrice();
        dataContainer.player.money = 1000;
        other.setTeamMoney(1000);
        trade.findViewById(R.id.validateTradeButton).performClick();

        assertEquals(1000 - price, dataContainer.player.money, 0.001);
        assertEquals(1000 + price, other.getTeamMoney(), 0.001);
        assertNotNull(mine.getPlayerById(wanted.id));
        assertNull(mine.getPlayerById(given.id));
        assertNull(dataContainer.player.team.getPlayerById(given.id));
        assertNotNull(mine.getPlayerById(first.id));
        assertNotNull(other.getPlayerById(given.id));
        assertFalse(other.listBatters.contains(wanted));
        // No result intent is needed; receiving the trade's result makes the details screen
        // finish.
        shadowOf(details).receiveResult(forResult.intent, shadowOf(trade).getResultCode(), null);
        assertTrue(details.isFinishing());
    }

    @Test
    public void offerWithoutAPlayerToGiveCostsTheShownPrice() throws Exception {
        DataContainer dataContainer = newCareer();
        Team mine = dataContainer.player.team;
        Team other = season().listTeams.get(1);
        // Leaves 12 batters, indices 0 to 11.
        mine.listBatters.subList(12, mine.listBatters.size()).clear();
        BaseballBatter requested = mine.listBatters.get(5);
        other.setTeamMoney(1000);

        // With 12 batters the requested one cannot be given; then money offered for nobody.
        for (Intent intent : new Intent[] {
                new Intent().putExtra(TradeActivity.INTENT_REQUESTED_PLAYER_ID, requested.id),
                new Intent().putExtra(TradeActivity.INTENT_EXTRA_MONEY, 7)}) {
            BaseballBatter offered = other.listBatters.get(12);
            // With no player given, the whole trade price is the cost.
            int price = offered.getPlayerPriceForTrade();
            dataContainer.player.money = 1000;
            Activity trade = start(intent.setClass(context(), TradeActivity_.class)
                    .putExtra(TradeActivity.INTENT_TEAM_ID, other.id).putExtra(TradeActivity.INTENT_PLAYER_ID, offered.id));
            // The spinner to pick a player to give stays hidden in both passes.
            assertEquals(View.GONE, trade.findViewById(R.id.offerPlayerSpinner).getVisibility());
            trade.findViewById(R.id.validateTradeButton).performClick();
            // The 7 of extra money in the second pass does not add to what the user pays.
            assertEquals(1000 - price, dataContainer.player.money, 0.001);
            // The requested batter is never handed over.
            assertNotNull(mine.getPlayerById(requested.id));
        }
    }

    @Test
    public void recycledOfferRowKeepsNothingOfTheEarlierOffer() throws Exception {
        DataContainer dataContainer = newCareer();
        Team other = season().listTeams.get(1);
        BaseballBatter released = other.listBatters.get(13);
        dataContainer.player.addTradeOffer(new TradeOffer(other.id, other.listBatters.get(12).id, 0,
                dataContainer.player.team.listBatters.get(12).id));
        dataContainer.player.addTradeOffer(new TradeOffer(other.id, released.id, 0, dataContainer.player.team.listBatters.get(13).id));
        // Offer two now names a player the other club no longer has.
        other.listBatters.remove(released);

        TradeOfferListActivity_ offers = Robolectric.buildActivity(TradeOfferListActivity_.class).setup().get();
        RecyclerView list = offers.findViewById(R.id.recyclerView);
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.refuseButton).performClick();
        // After the refusal the remaining offer is bound to the recycled first row.
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // With its player gone, the row shows an empty name rather than the refused offer's.
        assertEquals("", ((TextView) row.findViewById(R.id.offerPlayer)).getText().toString());
        row.performClick();
        // Tapping a row whose player is missing opens no trade screen.
        assertNull(shadowOf(offers).getNextStartedActivityForResult());
    }
}
