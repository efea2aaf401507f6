/*
 * Shows a team's season summary: conference rank and win percentage, the neighbouring team in the
 * standings, fan count, money for the player's own team, a trading notice, and team batting and
 * pitching averages. In TeamStatsView_, setTeam runs off the main thread. It stores the season,
 * team and stats, finds the team's position among its conference rivals and the neighbour to
 * compare against, then calls updateUI, which that subclass posts to the main thread. updateUI
 * reads only fields that setTeam wrote, so with no team set it only applies the typefaces.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.StandingAdapter;
import com.jalnotor.baseball.android.events.AskToPurchaseEvent;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.UIHelper;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_team_stats)
public class TeamStatsView extends LinearLayout {

    @ViewById TextView statsTitle;
    @ViewById TextView tradingLabel;
    @ViewById TextView selectedBatterLabel;
    @ViewById TextView selectedPitcherLabel;
    @ViewById TextView rankConference;
    @ViewById TextView fansLabel;
    @ViewById TextView rankPercentage;
    @ViewById TextView nextTeamStandingLabel;
    @ViewById View teamButtonsContainer;
    @ViewById TextView rankLabel;
    @ViewById TextView moneyLabel;

    /**
     * Written by setTeam on a background thread and read by updateUI on the main thread.
     */
    private Season season;
    private Team team;
    private TeamStats teamStats;
    private Team followingInRankingTeam;
    /**
     * 1-based position in the conference list. It keeps its previous value if the team is not
     * found there.
     */
    private int teamRank = 1;
    /**
     * True when followingInRankingTeam is one place above this team, and false when it is one
     * place below.
     */
    private boolean isStandingTeamAhead = false;

    public TeamStatsView(Context context) {
        super(context);
    }

    public TeamStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamStatsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @DebugLog
    @Background
    public void setTeam(Season season, Team team) {
        this.season = season;
        this.team = team;
        this.teamStats = season.getTeamStatsById(team.id);

        // Rank is the team's position in the adapter's list, so it depends entirely on how
        // StandingAdapter orders the teams.
        StandingAdapter adapter = new StandingAdapter(getContext(), season.listTeams, season.listTeamsStats, null);

        List<Team> listConferenceTeams = new ArrayList<>();
        for (Team temp : adapter.getListTeams()) {
            // Conference values are compared by identity, which holds for enum constants;
            // ordinal() is called on them in updateUI.
            if (temp.conference == team.conference) {
                listConferenceTeams.add(temp);
            }
        }

        for (int i=0 ; i<listConferenceTeams.size() ; i++) {
            if (listConferenceTeams.get(i).id.equals(team.id)) {
                this.teamRank = i + 1;
                // Example: at index 2 the rank is 3 and the comparison is with index 1, the team
                // ahead. At index 0 the rank is 1 and the comparison is with index 1, the team
                // behind. The leader case reads index 1, so the conference must hold at least two
                // teams.
                if (i == 0) {
                    this.followingInRankingTeam = listConferenceTeams.get(i + 1);
                    this.isStandingTeamAhead = false;
                } else {
                    this.followingInRankingTeam = listConferenceTeams.get(i - 1);
                    this.isStandingTeamAhead = true;
                }
                break;
            }
        }

        // TeamStatsView_ posts this to the main thread, since the views may only be changed there.
        updateUI();
    }

    @DebugLog
    @UiThread
    public void updateUI() {

        statsTitle.setTypeface(FontManager.RobotoLight);
        rankLabel.setTypeface(FontManager.RobotoLight);

        if (team != null) {

            String teamName = getResources().getString(R.string.team_name_formatter, team.name, team.city);
            this.rankLabel.setText(GameHelper.getOrdinalFor(teamRank));
            this.rankPercentage.setText(String.format("%.3f", teamStats.getPercentage()));
            // The conference enum's ordinal indexes the conferences string array, so the array
            // order must match the enum order.
            this.rankConference.setText(getResources().getStringArray(R.array.conferences)[(team.conference.ordinal())]);

            // Opponent
            if (followingInRankingTeam != null) {
                TeamStats otherStats = season.getTeamStatsById(followingInRankingTeam.id);
                String otherTeamName = getResources().getString(R.string.team_name_formatter, followingInRankingTeam.name, followingInRankingTeam.city);

                String opponentName;
                if (isStandingTeamAhead) {
                    opponentName = getContext().getString(R.string.team_stats_ahead_standing, otherTeamName, teamName, String.format("%.3f",otherStats.getPercentage()));
                } else {
                    opponentName = getContext().getString(R.string.team_stats_behind_standing, otherTeamName, teamName, String.format("%.3f",otherStats.getPercentage()));
                }

                this.nextTeamStandingLabel.setText(opponentName);
                // Adds 8 dp of top padding, converted to pixels for the device density.
                this.nextTeamStandingLabel.setPadding(0, (int) UIHelper.convertDpToPixel(8, getContext()), 0, 0);
            }

            this.fansLabel.setText(getContext().getString(R.string.fans_number, team.getPopularity()));

            // Only the player's own team gets the buttons and the money label.
            if (DataContainer_.getInstance_(getContext()).player.team.id.equals(team.id)) {
                updatePlayerUi();
            }

            // Example: on day 58 there are 4 days left and the notice shows. On day 62 (0 left) or
            // day 50 (12 left) it is hidden, so it shows only from day 56 to day 61.
            final int TRANSFER_DAY = 62;
            int daysBeforeNextTransfer = TRANSFER_DAY - season.currentDay;
            if (daysBeforeNextTransfer > 0 && daysBeforeNextTransfer < 7) {
                this.tradingLabel.setVisibility(VISIBLE);
            } else {
                this.tradingLabel.setVisibility(GONE);
            }

            updatePlayersStatsUI();

        }
    }

    private void updatePlayerUi() {
        this.teamButtonsContainer.setVisibility(VISIBLE);
        this.moneyLabel.setVisibility(VISIBLE);
        this.moneyLabel.setText(getContext().getString(R.string.money_formatter, DataContainer_.getInstance_(getContext()).player.money));
    }

    private void updatePlayersStatsUI() {
        // Batting and pitching stats are hidden in the basketball build
        if (BaseballApplication.isBasketApplication(getContext())) {
            selectedBatterLabel.setVisibility(GONE);
            selectedPitcherLabel.setVisibility(GONE);
            rankConference.setVisibility(GONE);
        } else {
            // Formats a team batting average and a lineup batting average from StatsEngine, each
            // to three decimals.
            String average = getContext().getString(R.string.team_stats_average,
                    String.format("%.3f", StatsEngine.getTeamSeasonBattingAverageAverage(team)),
                    String.format("%.3f", StatsEngine.getLineupSeasonBattingAverage(team)));
            String era = getContext().getString(R.string.team_stats_era, String.format("%.3f", StatsEngine.getTeamSeasonEraAverage(team)));
            selectedBatterLabel.setText(average);
            selectedPitcherLabel.setText(era);
        }
    }

    @Click(R.id.buyMoneyButton)
    void onMoreMoneyClick() {
        // Posts a purchase request on the app's event bus, passing the product id string as is.
        EventBusManager_.getInstance_(getContext()).postToBus(new AskToPurchaseEvent("money_fat_pack"));
    }

    @Click(R.id.fansLabel)
    void onFansClick() {
        UIHelper.toast(getContext(), getContext().getString(R.string.fans));
    }

}
