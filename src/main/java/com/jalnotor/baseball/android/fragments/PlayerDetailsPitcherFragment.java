/*
 * Shows one pitcher's card, header, season and career figures and two pie charts, and passes its
 * buttons on to the hosting PlayerDetailsActivity. The caller supplies the pitcher, team and
 * free-agent flag through setPitcherAndTeam and setFreeAgent before the views are bound, because
 * afterViews reads those fields once and fills every view from them. With a null pitcher only the
 * card and header are updated, and the stat texts and charts keep their layout content.
 */
package com.jalnotor.baseball.android.fragments;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.PlayerDetailsActivity;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.views.PitcherPieChart;
import com.jalnotor.baseball.android.views.PlayerCard;
import com.jalnotor.baseball.android.views.PlayerDetailsHeader;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pitcher_details)
public class PlayerDetailsPitcherFragment extends BaseballFragment {

    private BaseballPitcher pitcher;
    private Team team;
    /**
     * Handed unchanged to the card and header, and stays false unless setFreeAgent is called
     * before the views are bound.
     */
    private boolean isFreeAgent = false;

    @ViewById
    PitcherPieChart pitcherChart;
    @ViewById
    PitcherPieChart pitcherSeasonChart;
    @ViewById
    public PlayerCard playerCard;
    @ViewById
    PlayerDetailsHeader playerDetailsHeader;
    @ViewById
    ListenableScrollView listenableScrollview;
    @ViewById
    View comparisonContainer;

    // Season stats
    @ViewById
    TextView seasonWins;
    @ViewById
    TextView seasonSaves;
    @ViewById
    TextView seasonHits;
    @ViewById
    TextView seasonIp;
    @ViewById
    TextView seasonStrikeouts;
    @ViewById
    TextView seasonWhig;
    @ViewById
    TextView seasonEra;
    // Career stats
    @ViewById
    TextView careerHits;
    @ViewById
    TextView careerIp;
    @ViewById
    TextView careerStrikeouts;
    @ViewById
    TextView careerWhig;
    @ViewById
    TextView careerEra;
    @ViewById
    TextView bonusHitsLabel;

    @AfterViews
    void afterViews() {
        playerCard.updateUI(pitcher, team, isFreeAgent);
        playerDetailsHeader.updateUI(pitcher, team, isFreeAgent);
        if (pitcher != null) {
            updateSeasonStats();
            updateCareerStats();
            updateStatsChart();
        }
        // The host must be a PlayerDetailsActivity: this line and all three click handlers cast
        // getActivity() to it.
        listenableScrollview.setOnScrollChangedListener((PlayerDetailsActivity) getActivity());
    }

    private void updateSeasonStats() {
        seasonWins.setText(getString(R.string.pitcher_wins_format, pitcher.getSeasonWins(), pitcher.getSeasonLoses()));
        seasonSaves.setText(Integer.toString(pitcher.getSeasonSaves()));
        // Counts are rounded to whole numbers for display, so 45.6 innings shows as 46.
        seasonHits.setText(Long.toString(Math.round(pitcher.getSeasonHits())));
        seasonIp.setText(Long.toString(Math.round(pitcher.getSeasonInningsPlayed())));
        seasonStrikeouts.setText(Long.toString(Math.round(pitcher.getSeasonStrikeouts())));
        // Rates keep three decimals in the default locale's format, so 1.2 shows as "1.200".
        seasonWhig.setText(String.format("%.3f", pitcher.getSeasonWhip()));
        seasonEra.setText(String.format("%.3f", pitcher.getSeasonERA()));

        // The bonus hits are counted in groups of 50, rounded to the nearest group: 120 gives 2,
        // so the label is shown; anything under 25 gives 0 and the label keeps its layout
        // visibility.
        if (pitcher.getBonusHits() != 0) {
            // A negative total counts by its size, so -120 bonus hits give the same count as 120.
            long bootcamps = Math.round(Math.abs(pitcher.getBonusHits() / 50));
            if (bootcamps > 0) {
                bonusHitsLabel.setText(Html.fromHtml(getString(R.string.bootcamp_label, bootcamps)));
                bonusHitsLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCareerStats() {
        careerHits.setText(Long.toString(Math.round(pitcher.getHits())));
        careerIp.setText(Long.toString(Math.round(pitcher.getInningsPlayed())));
        careerStrikeouts.setText(Long.toString(Math.round(pitcher.getStrikeouts())));
        careerWhig.setText(String.format("%.3f", pitcher.getWhip()));
        careerEra.setText(String.format("%.3f", pitcher.getERA()));
    }

    @UiThread
    protected void updateStatsChart() {
        // The container and both charts appear only once the pitcher has innings this season. At
        // zero innings the container keeps its layout visibility. The season chart also takes the
        // stats of season index 0 from the shared data container.
        if (pitcher.getSeasonInningsPlayed() > 0) {
            comparisonContainer.setVisibility(View.VISIBLE);
            pitcherChart.updateStatsChart(team, pitcher);
            pitcherSeasonChart.updateStatsChart(team, pitcher, dataContainer.getSeasonByIndex(0).getSeasonStats());
        }
    }

    @Click(R.id.trainingButton)
    void onTrainingClick() {
        ((PlayerDetailsActivity) getActivity()).onTrainingClick();
    }

    @Click(R.id.enrolButton)
    void onEnrolClick() {
        ((PlayerDetailsActivity) getActivity()).onEnrolClick();
    }

    @Click(R.id.rankingsButton)
    void onRankingsClick() {
        ((PlayerDetailsActivity) getActivity()).onRankingsClick(false, pitcher == null ? null : pitcher.name);
    }

    /**
     * Only stores the references. Calling it after the views are bound does not refresh the
     * screen, since only afterViews reads them.
     */
    public void setPitcherAndTeam(BaseballPitcher player, Team team) {
        this.pitcher = player;
        this.team = team;
    }

    public void setFreeAgent(boolean freeAgent) {
        isFreeAgent = freeAgent;
    }
}
