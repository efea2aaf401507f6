/*
 * Shows the team-management hub as a grid of sections and opens the chosen section's activity. The
 * adapter gets the section descriptions, the number of trade offers and the minor team. The trade
 * count is refreshed on every resume. Stadium data starts loading on a background thread during
 * creation, so it is being fetched before the stadium screen is opened.
 */
package com.jalnotor.baseball.android.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;
import android.transition.TransitionInflater;

import com.jalnotor.baseball.android.AppConsts;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.cards.CardsCollectionActivity_;
import com.jalnotor.baseball.android.activities.stadium.StadiumActivity_;
import com.jalnotor.baseball.android.adapters.ManageTeamAdapter;
import com.jalnotor.baseball.android.interfaces.IManageTeamListener;
import com.jalnotor.baseball.android.tools.StadiumContainer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_manage_team)
public class ManageTeamActivity extends BaseballActivity implements IManageTeamListener {
    @ViewById
    RecyclerView recyclerView;

    private ManageTeamAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window transitions exist only from Lollipop, and the enter transition is set before
        // super.onCreate so the window has it before content is shown.
        if (isLollipop()) {
            Transition slideRight = TransitionInflater.from(this).inflateTransition(R.transition.slide_right);
            getWindow().setEnterTransition(slideRight);
        }

        super.onCreate(savedInstanceState);
        // The @Background method runs off the main thread, so this call returns at once.
        loadStadiumData();
    }


    @AfterViews
    void afterViews() {
        // Without a player and team there is nothing to manage, the activity finishes, and adapter
        // stays null.
        if (dataContainer.player == null || dataContainer.player.team == null) {
            finish();
        }
        else {
            setActionbarTitle(getString(R.string.manage_team));
            initTeamColorActionbar(dataContainer.player.team.color);

            String[] descriptions = getResources().getStringArray(R.array.manage_team_descriptions);
            this.adapter = new ManageTeamAdapter(this, descriptions, dataContainer.player.getListTradeOffers().size(), dataContainer.player.getMinorTeam());
            this.recyclerView.setHasFixedSize(true);
            // The column count comes from an integer resource, so it can change with the device
            // configuration.
            GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_columns_count));
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setAdapter(this.adapter);

            logContentView("manage_team");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Skipped when afterViews finished the activity before creating the adapter.
        if (adapter != null) {
            adapter.setTradesCount(dataContainer.player.getListTradeOffers().size());
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onManageTeamClick(int position) {
        // Any position not listed goes to the default and opens coaching; position 6 opens
        // sponsors.
        switch (position) {
            default:
                onCoachingClick();
                break;
            case AppConsts.MANAGE_TEAM_MINOR_INDEX:
                onMinorTeamClick();
                break;
            case AppConsts.MANAGE_TEAM_TRADES_INDEX:
                onTradesClick();
                break;
            case AppConsts.MANAGE_TEAM_CARDS_INDEX:
                onCardsCollectionClick();
                break;
            case AppConsts.MANAGE_TEAM_COACHING_STAFF_INDEX:
                onCoachingStaffClick();
                break;
            case AppConsts.MANAGE_TEAM_STADIUM_INDEX:
                onStadiumClick();
                break;
            case 6:
                onSponsorsClick();
                break;
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Background
    protected void loadStadiumData() {
        StadiumContainer.INSTANCE.getStadiumData(this);
    }


    void onCoachingClick() {
        // Sections built with get() open through startActivityWithTransition, while the minor team
        // and stadium sections are started directly with no transition.
        Intent i = CoachingActivity_.intent(this).get();
        startActivityWithTransition(i);
    }


    void onSponsorsClick() {
        Intent i = SponsorsActivity_.intent(this).get();
        startActivityWithTransition(i);
    }


    void onCoachingStaffClick() {
        Intent i = CoachingStaffActivity_.intent(this).get();
        startActivityWithTransition(i);
    }


    private void onCardsCollectionClick() {
        Intent i = CardsCollectionActivity_.intent(this).get();
        startActivityWithTransition(i);
    }


    private void onMinorTeamClick() {
        MinorTeamActivity_.intent(this).start();
    }


    private void onStadiumClick() {
        StadiumActivity_.intent(this).start();
    }


    void onTradesClick() {
        // With no trade offers the click does nothing.
        if (!dataContainer.player.getListTradeOffers().isEmpty()) {
            Intent i = TradeOfferListActivity_.intent(this).get();
            startActivityWithTransition(i);
        }
    }
}
