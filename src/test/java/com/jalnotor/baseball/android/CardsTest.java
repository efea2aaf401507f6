/*
 * Tests the cards feature end to end: choosing an active card for each of three slots, saving the
 * choice, applying the cards to a game and buying a booster pack. Each screen change is driven by
 * hand. A click on the collection screen records an intent, the test builds the target activity
 * from that intent, and the child's result is handed back with receiveResult. The pick helper
 * wraps that round trip for the card viewer. Saved state is read back from the player JSON in
 * preferences and from player_cards.json, with waitFor polling where the check must wait for a
 * condition.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.cards.BoosterOpeningActivity_;
import com.jalnotor.baseball.android.activities.cards.CardsCollectionActivity_;
import com.jalnotor.baseball.android.activities.cards.CardsViewerActivity_;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.FileUtils;
import com.jalnotor.helpers.android.PrefsManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardsTest extends AppTestCase {

    @Test
    public void threeActiveCardsArePickedSavedAndPlayed() throws Exception {
        final DataContainer dataContainer = newCareer();
        Activity collection = Robolectric.buildActivity(CardsCollectionActivity_.class).setup().get();
        // A new career owns cards 0 to 2; a card in one slot is not offered for another.
        pick(collection, R.id.first_card_container, "Leadoff Hitter", 3);
        pick(collection, R.id.second_card_container, "Bullpen Arm", 2);
        pick(collection, R.id.third_card_container, "Team Spirit", 1);
        assertEquals("Bullpen Arm", ((TextView) collection.findViewById(R.id.secondSelectedCardName)).getText().toString());
        // The selections are read back from the Gson-serialised Player under PREFS_PLAYER_KEY, and
        // the test polls until all three slot fields match.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Player saved = new Gson().fromJson(PrefsManager.getString("PREFS_PLAYER_KEY"), Player.class);
                return saved.cardFirstSelection == 0 && saved.cardSecondSelection == 1 && saved.cardThirdSelection == 2;
            }
        });

        // The batting and pitching cards go to the player's side, the morale card after the game.
        Team opponent = season().listTeams.get(season().listTeams.get(0).id.equals(dataContainer.player.team.id) ? 1 : 0);
        // The player's team is passed as the second argument, and the assertions read the bonuses
        // from getVisitorTeam, so the player plays as the visitor here. The opponent is the first
        // league team, or the second when the first is the player's own.
        dataContainer.startGame(opponent, dataContainer.player.team);
        assertEquals(1, dataContainer.currentGame.getVisitorTeam().getBatterBonus(), 0);
        assertEquals(1, dataContainer.currentGame.getVisitorTeam().getPitcherBonus(), 0);
        assertEquals(0, dataContainer.currentGame.getHomeTeam().getBatterBonus(), 0);
        BaseballBatter batter = dataContainer.player.team.listBatters.get(0);
        // Morale is lowered by 100 before postGamePlayerTeamFromCards runs, and the test expects 2
        // after the morale card is applied.
        batter.addOrRemoveMoral(-100);
        dataContainer.postGamePlayerTeamFromCards();
        assertEquals(2, batter.getMorale());
    }

    @Test
    public void boosterIsRefusedWithoutMoneyElseDrawsCardsByRarity() throws Exception {
        final DataContainer dataContainer = newCareer();
        dataContainer.player.money = 40;
        Activity collection = Robolectric.buildActivity(CardsCollectionActivity_.class).setup().get();
        collection.findViewById(R.id.second_booster).performClick();
        // The refused purchase still starts BoosterOpeningActivity, which must finish at once,
        // show the price error toast and leave the 40 untouched.
        Activity booster = Robolectric.buildActivity(BoosterOpeningActivity_.class,
                shadowOf(collection).getNextStartedActivity()).setup().get();
        assertTrue(booster.isFinishing());
        assertEquals(context().getString(R.string.card_booster_price_error), ShadowToast.getTextOfLatestToast());
        assertEquals(40, dataContainer.player.money, 0);

        dataContainer.player.money = 60;
        collection.findViewById(R.id.second_booster).performClick();
        Intent request = shadowOf(collection).getNextStartedActivity();
        // The same request intent is kept so the booster's result can be delivered back to the
        // collection screen below.
        final Activity opened = Robolectric.buildActivity(BoosterOpeningActivity_.class, request).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return opened.isFinishing();
            }
        });
        assertEquals(10, dataContainer.player.money, 0);
        // The three starting cards stay owned ahead of the booster's seven, bought before the cards were
        // ever viewed: four common, two uncommon and one rare or legendary, for every draw.
        assertEquals(Arrays.asList(0, 1, 2), dataContainer.listPlayerCards.subList(0, 3));
        assertEquals(10, dataContainer.listPlayerCards.size());
        // One counter for each rarity level, 0 to 3. Levels 2 and 3 are summed because the single
        // top slot may be either.
        int[] rarities = new int[4];
        for (int id : dataContainer.listPlayerCards.subList(3, 10)) {
            rarities[dataContainer.getCardById(id).getRarity()]++;
        }
        assertEquals(4, rarities[0]);
        assertEquals(2, rarities[1]);
        assertEquals(1, rarities[2] + rarities[3]);
        // The stored file must equal Gson's JSON for the whole owned list, starting cards
        // included.
        assertEquals(new Gson().toJson(dataContainer.listPlayerCards),
                FileUtils.readStream(context().openFileInput("player_cards.json")));

        // Delivering the booster's result lets the collection screen refresh its owned label.
        shadowOf(collection).receiveResult(request, shadowOf(opened).getResultCode(), null);
        // Owned cards are counted as distinct ids, so a booster card already owned or drawn twice
        // counts once. For example, seven new distinct ids on top of 0, 1 and 2 give 10, shown
        // against an edition total of 12.
        int owned = Math.max(3, new HashSet<>(dataContainer.listPlayerCards).size());
        assertEquals(context().getString(R.string.cards_owned_edition, owned, 12),
                ((TextView) collection.findViewById(R.id.ownedCardsLabel)).getText().toString());
    }

    /**
     * Opens the viewer for one slot, checks how many cards it offers, validates the card shown
     * under the given name and returns the viewer's result to the collection screen.
     */
    private void pick(Activity collection, int slotId, String name, int offered) throws Exception {
        collection.findViewById(slotId).performClick();
        Intent request = shadowOf(collection).getNextStartedActivity();
        final ActivityController<CardsViewerActivity_> controller = Robolectric.buildActivity(CardsViewerActivity_.class, request).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        assertEquals(offered, pager.getAdapter().getCount());
        // The pager is measured at a fixed 1080×1920 so that ViewPager creates its page views.
        // Before a measure pass it has no children to search by card name.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Only pages whose cardName equals the given name have their validate button clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (name.equals(((TextView) page.findViewById(R.id.cardName)).getText().toString())) {
                page.findViewById(R.id.validateButton).performClick();
            }
        }
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().isFinishing();
            }
        });
        // The viewer's result code and result intent are passed on as is, so the collection screen
        // receives the chosen card exactly as the viewer reported it.
        shadowOf(collection).receiveResult(request, shadowOf(controller.get()).getResultCode(),
                shadowOf(controller.get()).getResultIntent());
        // The viewer is destroyed before the next pick starts a new one from the same collection
        // screen.
        controller.destroy();
    }
}
