/*
 * Displays one trade offer and carries it out on the player's data. afterViews reads the offer
 * from the intent and looks up the other team and its player in the first season. updateUi then
 * fills the labels, and inflatePlayersSpinner builds the list of the user's players who may be
 * given. Picking one runs selectTeamPlayer and updateContractPrice to show who pays.
 * onValidateClick recomputes the price, checks both budgets, moves the players, saves the season
 * and returns RESULT_OK. selectedPlayer, selectedPlayerTeam, selectedPlayerToTrade and extraMoney
 * are shared state that afterViews sets before the other methods run.
 */
package com.jalnotor.baseball.android.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.CompatHelper;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Shows one trade offer. The user gets selectedPlayer from selectedPlayerTeam and pays money, or
 * gives selectedPlayerToTrade and may receive extraMoney. The activity ends with RESULT_CANCELED when
 * the intent is incomplete or the team or player id is not found, and with RESULT_OK after a
 * completed trade.
 */
@EActivity(R.layout.activity_trade)
public class TradeActivity extends BaseballActivity {

    /**
     * Intent key for the id of the offered player, looked up in the team named by INTENT_TEAM_ID.
     */
    public static final String INTENT_PLAYER_ID = "INTENT_PLAYER_ID";

    /**
     * Intent key for the id of the offering team, looked up in the season at index 0.
     */
    public static final String INTENT_TEAM_ID = "INTENT_TEAM_ID";

    /**
     * Optional intent key for the id of one of the user's own players that the other team asks
     * for.
     */
    public static final String INTENT_REQUESTED_PLAYER_ID = "INTENT_REQUESTED_PLAYER_ID";

    /**
     * Optional intent key for money the other team adds, read as an int with default 0.
     */
    public static final String INTENT_EXTRA_MONEY = "INTENT_EXTRA_MONEY";

    @ViewById
    View validateTradeButton;

    @ViewById
    TextView tradeTitle;

    @ViewById
    TextView budgectLabel;

    @ViewById
    TextView offerMoney;

    @ViewById
    TextView offerSelectedPlayerName;

    @ViewById
    TextView offerSelectedPlayerTitle;

    @ViewById
    TextView offerOtherTeamMoney;

    @ViewById
    Spinner offerPlayerSpinner;

    @ViewById
    View addTradePlayerButton;

    /**
     * Visible when the contract price is positive, meaning the user pays.
     */
    @ViewById
    View playerMoneyContainer;

    /**
     * Visible when the contract price is zero or negative, meaning the other team pays its
     * absolute value.
     */
    @ViewById
    View tradeMoneyContainer;

    /**
     * Player the other team offers; afterViews leaves it non-null whenever the activity stays
     * open.
     */
    private BaseballPlayer selectedPlayer;

    private Team selectedPlayerTeam;
    /**
     * The user's players in the order of the spinner's entries.
     */
    private List<BaseballPlayer> listOfferedPlayers = new ArrayList<>();

    /**
     * Money added by the other team. 0 means the price comes from the two players' prices.
     */
    private int extraMoney = 0;

    /**
     * The user's player to give, or null when none is chosen. It is set from the intent, cleared
     * if it is not listed in the spinner, and replaced by each spinner selection.
     */
    private BaseballPlayer selectedPlayerToTrade;

    @AfterViews
    void afterViews() {
        // Both ids are required. The requested player and the extra money are optional.
        if (getIntent().getExtras() != null && getIntent().hasExtra(INTENT_TEAM_ID) && getIntent().hasExtra
                (INTENT_PLAYER_ID)) {

            String teamId = getIntent().getStringExtra(INTENT_TEAM_ID);
            String playerId = getIntent().getStringExtra(INTENT_PLAYER_ID);

            // Only the season at index 0 is searched for the offering team, and onValidateClick
            // saves that same season.
            Season season = dataContainer.getSeasonByIndex(0);
            selectedPlayerTeam = season.getTeamById(teamId);

            if (selectedPlayerTeam == null) {
                setResult(RESULT_CANCELED);
                finish();
            } else {
                selectedPlayer = selectedPlayerTeam.getPlayerById(playerId);
                if (selectedPlayer == null) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {

                    // A missing extra gives 0, meaning no money is offered. Any positive value
                    // replaces the player price difference in both updateContractPrice and
                    // onValidateClick, once a player is given.
                    extraMoney = getIntent().getIntExtra(INTENT_EXTRA_MONEY, 0);

                    if (getIntent().hasExtra((INTENT_REQUESTED_PLAYER_ID))) {
                        String requestedPlayerId = getIntent().getStringExtra(INTENT_REQUESTED_PLAYER_ID);

                        if (requestedPlayerId != null) {
                            // The requested player is searched in the user's own team.
                            // inflatePlayersSpinner keeps it only if it is also listed as one that
                            // can be given.
                            selectedPlayerToTrade = dataContainer.player.team.getPlayerById(requestedPlayerId);
                        }

                    }

                    tradeTitle.setTypeface(FontManager.RobotoLight);

                    // Must run after selectedPlayer and selectedPlayerToTrade are set, since
                    // inflatePlayersSpinner matches the requested player by id.
                    updateUi();

                    if (CompatHelper.isLollipopOrUpper()) {
                        // Color.parseColor throws IllegalArgumentException if the team color
                        // string cannot be parsed.
                        changeStatusBarLollipop(Color.parseColor(selectedPlayerTeam.color));
                    }

                    setActionbarTitle(getString(R.string.trade));
                    initTeamColorActionbar(selectedPlayerTeam.color);

                    // Each spinner choice replaces selectedPlayerToTrade and reprices the deal.
                    // onNothingSelected keeps the previous choice.
                    offerPlayerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectTeamPlayer(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                }
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The offer money shown here is the full trade price. updateContractPrice replaces it once a
     * player to give is selected.
     */
    private void updateUi() {
        tradeTitle.setText(selectedPlayer.name);
        offerSelectedPlayerName.setText(selectedPlayer.name);

        String level = selectedPlayer.getPlayerLevelLabel(this);
        offerSelectedPlayerTitle.setText(level);

        // The budget is formatted once with money_formatter and then placed inside budget_label.
        String moneyLabel = getString(R.string.money_formatter, dataContainer.player.money);
        budgectLabel.setText(getString(R.string.budget_label, moneyLabel));
        offerMoney.setText(String.format(getString(R.string.money_formatter),
                (float) selectedPlayer.getPlayerPriceForTrade()));

        inflatePlayersSpinner();
    }

    /**
     * Labels each player with name, level and price. listOfferedPlayers keeps the same order as
     * the names, so a spinner position maps straight to a player.
     */
    private void inflatePlayersSpinner() {
        List<String> listPlayersName = new ArrayList<>();
        listOfferedPlayers.clear();

        // index is the spinner position of selectedPlayerToTrade, or -1 if it is absent. i runs
        // across both loops, so pitchers follow batters: with 10 batters listed, the first pitcher
        // is position 10.
        int index = -1;
        int i = 0;

        Team playerTeam = dataContainer.player.team;

        // Batters are offered only when the roster holds more than GameConsts.ROSTER_BATTERS_MIN
        // of them, and then all of them are listed. At exactly the minimum, none is offered.
        if (playerTeam.listBatters.size() > GameConsts.ROSTER_BATTERS_MIN) {
            for (BaseballBatter batter : playerTeam.listBatters) {
                String level = batter.getPlayerLevelLabel(this);
                listPlayersName.add(batter.name + " - " + level + " (" + batter.getPlayerPrice() + "M$)");
                listOfferedPlayers.add(batter);
                if (selectedPlayerToTrade != null && selectedPlayerToTrade.id.equals(batter.id)) {
                    index = i;
                }
                i++;
            }
        }
        // Same rule for pitchers with a fixed limit of 4: five or more lists them all, four or
        // fewer lists none.
        if (playerTeam.listPitchers.size() > 4) {
            for (BaseballPitcher pitcher : playerTeam.listPitchers) {
                String level = pitcher.getPlayerLevelLabel(this);
                listPlayersName.add(pitcher.name + " - " + level + " (" + pitcher.getPlayerPrice() + "M$)");
                listOfferedPlayers.add(pitcher);
                if (selectedPlayerToTrade != null && selectedPlayerToTrade.id.equals(pitcher.id)) {
                    index = i;
                }
                i++;
            }
        }

        // If neither group qualifies, the spinner gets an empty adapter and index stays -1.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, listPlayersName);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        offerPlayerSpinner.setAdapter(adapter);

        // If the requested player was listed, the spinner is revealed and preselected.
        // selectTeamPlayer is also called directly so the price shows right away instead of
        // waiting for the selection listener. A requested player who cannot be given is not traded.
        if (index >= 0) {
            onAddTradePlayerClick();
            offerPlayerSpinner.setSelection(index);
            selectTeamPlayer(index);
        } else {
            selectedPlayerToTrade = null;
        }
    }

    /**
     * position indexes listOfferedPlayers, which was built in the same order as the adapter's
     * names.
     */
    private void selectTeamPlayer(int position) {
        selectedPlayerToTrade = listOfferedPlayers.get(position);
        updateContractPrice();
    }

    /**
     * The result is what the user pays: positive means the user pays that amount, zero or below
     * means the other team pays its absolute value. Only called after selectTeamPlayer sets
     * selectedPlayerToTrade, which the else branch dereferences.
     */
    private void updateContractPrice() {

        int contractPrice;
        if (extraMoney > 0) {
            contractPrice = -extraMoney;
        } else {
            // For example, a trade price of 12 and a given player priced 8 give 4, so the user
            // pays 4. A given player priced 15 gives -3, so the other team pays 3.
            contractPrice = selectedPlayer.getPlayerPriceForTrade() - selectedPlayerToTrade.getPlayerPrice();
        }

        // Zero falls on the other team's side, showing it pays 0.
        if (contractPrice > 0) {
            playerMoneyContainer.setVisibility(View.VISIBLE);
            tradeMoneyContainer.setVisibility(View.GONE);

            offerMoney.setText(String.format(getString(R.string.money_formatter), (float) contractPrice));
        } else {
            playerMoneyContainer.setVisibility(View.GONE);
            tradeMoneyContainer.setVisibility(View.VISIBLE);

            offerOtherTeamMoney.setText(String.format(getString(R.string.money_formatter), (float) -contractPrice));
        }
    }


    /**
     * Also called from inflatePlayersSpinner to reveal the spinner when a requested player is
     * preselected.
     */
    @Click(R.id.addTradePlayerButton)
    public void onAddTradePlayerClick() {
        addTradePlayerButton.setVisibility(View.GONE);
        offerPlayerSpinner.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same sign rule as updateContractPrice. With no player to trade, the user pays the
     * full trade price, as shown.
     */
    @Click(R.id.validateTradeButton)
    public void onValidateClick() {
        // The price is recomputed here instead of read back from the labels.
        int price = selectedPlayer.getPlayerPriceForTrade();

        // extraMoney applies only when it is non-zero and a player is given. Otherwise the price
        // is the trade price minus the given player's price, or the full price when none is given.
        if (extraMoney == 0 || selectedPlayerToTrade == null) {
            if (selectedPlayerToTrade != null) {
                price = price - selectedPlayerToTrade.getPlayerPrice();
            }
        } else {
            price = -extraMoney;
        }

        // Both budgets are cast to int before they are compared with price.
        int playerMoney = (int) dataContainer.player.money;

        if (playerMoney < price) {
            UIHelper.toast(this, getString(R.string.trade_not_enough_money));
        } else {
            int otherTeamMoney = (int) selectedPlayerTeam.getTeamMoney();
            // A negative price means the other team pays -price, so its money must cover it: a
            // price of -5 needs at least 5.
            if (price < 0 && otherTeamMoney < -price) {
                UIHelper.toast(this, getString(R.string.trade_not_enough_money_other, selectedPlayerTeam
                        .getTeamCompleteName(this)));
            } else {
                // One signed value moves money both ways. A price of 4 takes 4 from the user and
                // adds 4 to the other team. A price of -3 adds 3 to the user and takes 3 from the
                // other team.
                dataContainer.player.money -= price;
                selectedPlayerTeam.setTeamMoney(selectedPlayerTeam.getTeamMoney() - (-price));

                // 0 for a batter, 1 for a pitcher
                int playerType;

                if (selectedPlayer instanceof BaseballBatter) {
                    playerType = 0;
                } else {
                    playerType = 1;
                }

                // The user's team inside the season is found by the same id and updated too, so
                // the saved season holds the new roster.
                Season season = dataContainer.getSeasonByIndex(0);
                Team seasonTeam = season.getTeamById(dataContainer.player.team.id);

                // Each traded player loses 30 through addOrRemoveMoral.
                selectedPlayer.addOrRemoveMoral(-30);

                if (playerType == 0) {
                    dataContainer.player.team.listBatters.add((BaseballBatter) selectedPlayer);
                    seasonTeam.listBatters.add((BaseballBatter) selectedPlayer);

                    selectedPlayerTeam.listBatters.remove(selectedPlayer);
                } else {
                    dataContainer.player.team.listPitchers.add((BaseballPitcher) selectedPlayer);
                    seasonTeam.listPitchers.add((BaseballPitcher) selectedPlayer);

                    selectedPlayerTeam.listPitchers.remove(selectedPlayer);
                }

                if (selectedPlayerToTrade != null) {
                    selectedPlayerToTrade.addOrRemoveMoral(-30);

                    if (selectedPlayerToTrade instanceof BaseballBatter) {
                        selectedPlayerTeam.listBatters.add((BaseballBatter) selectedPlayerToTrade);
                    } else {
                        selectedPlayerTeam.listPitchers.add((BaseballPitcher) selectedPlayerToTrade);
                    }

                    // The given player is removed by id from both the batter and pitcher lists of
                    // the user's team and of its season entry.
                    for (Team team : new Team[] {dataContainer.player.team, seasonTeam}) {
                        team.listBatters.remove(team.getBatterById(selectedPlayerToTrade.id));
                        team.listPitchers.remove(team.getPitcherById(selectedPlayerToTrade.id));
                    }
                }

                // Only the season is saved here. TradeOfferListActivity calls savePlayer when it
                // receives RESULT_OK.
                dataContainer.saveSeason(season);

                UIHelper.toast(this, getString(R.string.trade_success, selectedPlayer.name));

                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Click(R.id.offerSelectedPlayerName)
    void onOfferSelectedPlayerClick() {
        // Opens the detail screen for the offered player and its team.
        PlayerDetailsActivity_.intent(this)
                .extra("INTENT_PLAYER_ID", selectedPlayer.id)
                .extra("INTENT_TEAM_ID", selectedPlayerTeam.id)
                .start();
    }
}
