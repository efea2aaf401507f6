/*
 * Lists the user's pending trade offers in a grid and either opens each one in TradeActivity or
 * deletes it. onTradeClick remembers the chosen offer and starts TradeActivity for a result.
 * onActivityResult deletes that offer after a completed trade, as onTradeRefuseClick does at once
 * for a refused one. Both paths save the player, refresh the adapter and close the screen when no
 * offer remains.
 */
package com.jalnotor.baseball.android.activities;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.TradeAdapter;
import com.jalnotor.baseball.android.models.TradeOffer;
import com.jalnotor.baseball.android.tools.NotificationHelper;
import com.jalnotor.helpers.android.UIHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_trade_offers)
public class TradeOfferListActivity extends BaseballActivity implements TradeAdapter.TradeListener {

    /**
     * Request code that onActivityResult checks to recognize a return from TradeActivity.
     */
    public static final int REQUEST_TRADE = 117;

    @ViewById
    RecyclerView recyclerView;

    private TradeAdapter adapter;

    /**
     * Offer last opened. It is read when TradeActivity returns, to know which offer to delete.
     */
    private TradeOffer selectedTradeOffer;

    @AfterViews
    void afterViews() {
        recyclerView.setHasFixedSize(true);

        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer
                .grid_columns_count));

        recyclerView.setLayoutManager(layoutManager);

        adapter = new TradeAdapter(dataContainer.getSeasonByIndex(0), dataContainer.player.team,
                dataContainer.player.getListTradeOffers(), this);

        recyclerView.setAdapter(adapter);

        setActionbarTitle(getString(R.string.trades));
        initTeamColorActionbar(dataContainer.player.team.color);

        // Clears the app notification through NotificationHelper once the offers are on screen.
        NotificationHelper.cancelNotification(this);
    }

    @Override
    public void onTradeClick(TradeOffer tradeOffer) {
        // The offer's fields are passed under TradeActivity's keys. A null requestedPlayerId
        // leaves no player to give there.
        Intent intent = TradeActivity_.intent(this).get();
        intent.putExtra(TradeActivity.INTENT_TEAM_ID, tradeOffer.offerTeamId);
        intent.putExtra(TradeActivity.INTENT_PLAYER_ID, tradeOffer.offerPlayedId);
        intent.putExtra(TradeActivity.INTENT_REQUESTED_PLAYER_ID, tradeOffer.requestedPlayerId);
        intent.putExtra(TradeActivity.INTENT_EXTRA_MONEY, tradeOffer.offeredMoney);
        selectedTradeOffer = tradeOffer;
        startActivityForResult(intent, REQUEST_TRADE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted offer is done, so it leaves the list as a refused one does.
        if (requestCode == REQUEST_TRADE && resultCode == RESULT_OK) {
            dataContainer.player.deleteTradeoffer(selectedTradeOffer);
            dataContainer.savePlayer();
            // The list is fetched again after the deletion, so the adapter shows the player's
            // current offers.
            adapter.setListTradeOffers(dataContainer.player.getListTradeOffers());
            adapter.notifyDataSetChanged();

            if (adapter.getItemCount() == 0) {
                finish();
            }
        }
    }

    @Override
    public void onTradeRefuseClick(TradeOffer tradeOffer) {
        dataContainer.player.deleteTradeoffer(tradeOffer);
        dataContainer.savePlayer();
        adapter.setListTradeOffers(dataContainer.player.getListTradeOffers());
        adapter.notifyDataSetChanged();

        UIHelper.toast(this, getString(R.string.trade_refuse_message));

        // An empty list leaves nothing to pick, so the screen closes.
        if (adapter.getItemCount() == 0) {
            finish();
        }
    }
}
