/*
 * Fills a batter's details screen. The host passes the batter, team and free-agent flag through
 * the setters, and afterViews pushes them into the card and header. For a non-null batter it then
 * fills the season and career stat labels and the comparison charts. Button clicks and scroll
 * changes are handed to the host activity.
 */
package com.jalnotor.baseball.android.fragments;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.PlayerDetailsActivity;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.views.BatterPieChart;
import com.jalnotor.baseball.android.views.PlayerCard;
import com.jalnotor.baseball.android.views.PlayerDetailsHeader;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Batter counterpart of PlayerDetailsPitcherFragment. Hosts must be a PlayerDetailsActivity.
 */
@EFragment(R.layout.fragment_batter_details)
public class PlayerDetailsBatterFragment extends BaseballFragment {

    /**
     * May be null: the card and header are still updated, but the stat sections are skipped.
     */
    private BaseballBatter batter;
    private Team team;
    /**
     * Passed to the card and header along with the batter; false unless setFreeAgent is called.
     */
    private boolean isFreeAgent = false;

    @ViewById
    BatterPieChart batterChart;
    @ViewById
    BatterPieChart batterSeasonChart;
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
    TextView seasonAtBat;
    @ViewById
    TextView seasonHits;
    @ViewById
    TextView seasonRuns;
    @ViewById
    TextView seasonHr;
    @ViewById
    TextView seasonRbi;
    @ViewById
    TextView seasonAvg;
    @ViewById
    TextView seasonOps;
    // Career stats
    @ViewById
    TextView careerAtBat;
    @ViewById
    TextView careerHits;
    @ViewById
    TextView careerHr;
    @ViewById
    TextView careerRbi;
    @ViewById
    TextView careerAvg;
    /**
     * Shown only when the bonus hits make at least one group of 50.
     */
    @ViewById
    TextView bonusHitsLabel;

    /**
     * setBatter, setTeam and setFreeAgent must run before the views are bound.
     */
    @AfterViews
    void afterViews() {
        playerCard.updateUI(batter, team, isFreeAgent);
        playerDetailsHeader.updateUI(batter, team, isFreeAgent);
        if (batter != null) {
            updateSeasonStats();
            updateCareerStats();
            updateStatsChart();
        }
        listenableScrollview.setOnScrollChangedListener((PlayerDetailsActivity) getActivity());
    }

    private void updateSeasonStats() {
        // Counting stats are rounded to whole numbers, so 12.6 hits shows as "13".
        seasonAtBat.setText(Long.toString(Math.round(batter.getSeasonAtBat())));
        seasonHits.setText(Long.toString(Math.round(batter.getSeasonHits())));
        seasonRuns.setText(Long.toString(Math.round(batter.getSeasonRuns())));
        seasonHr.setText(Long.toString(Math.round(batter.getSeasonHomeruns())));
        seasonRbi.setText(Long.toString(Math.round(batter.getSeasonRbi())));
        // Rates use three decimals in the default locale, so 0.2857 shows as "0.286", or "0,286"
        // where a comma is the decimal mark.
        seasonAvg.setText(String.format("%.3f", batter.getSeasonAverage()));
        seasonOps.setText(String.format("%.3f", batter.getSeasonOnBasePluSlugging()));

        // Groups of 50 bonus hits, rounded to the nearest group, as for pitchers.
        if (batter.getBonusHits() != 0) {
            // bootcamp_label holds HTML, hence Html.fromHtml; the sign is dropped, so a total of
            // -100 also counts as 2 groups.
            long bootcamps = Math.round(Math.abs(batter.getBonusHits() / 50));
            // When the count comes out 0, the label keeps the visibility set in the layout.
            if (bootcamps > 0) {
                bonusHitsLabel.setText(Html.fromHtml(getString(R.string.bootcamp_label, bootcamps)));
                bonusHitsLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateCareerStats() {
        // Career totals, rounded the same way as the season ones.
        careerAtBat.setText(Long.toString(Math.round(batter.getAtBat())));
        careerHits.setText(Long.toString(Math.round(batter.getHits())));
        careerHr.setText(Long.toString(Math.round(batter.getHomeruns())));
        careerRbi.setText(Long.toString(Math.round(batter.getRbi())));
        careerAvg.setText(String.format("%.3f", batter.getAverage()));
    }

    /**
     * The comparison charts appear only once the batter has season at-bats.
     */
    @UiThread
    protected void updateStatsChart() {
        if (batter.getSeasonAtBat() > 0) {
            comparisonContainer.setVisibility(View.VISIBLE);
            batterChart.updateStatsChart(team, batter);
            // The second chart also takes the stats of the season at index 0.
            batterSeasonChart.updateStatsChart(team, batter, dataContainer.getSeasonByIndex(0).getSeasonStats());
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

    /**
     * Passes true and the batter's name to the host's rankings screen.
     */
    @Click(R.id.rankingsButton)
    void onRankingsClick() {
        ((PlayerDetailsActivity) getActivity()).onRankingsClick(true, batter.name);
    }

    /**
     * Read once by afterViews; calling it after the views are bound does not refresh the screen.
     */
    public void setBatter(BaseballBatter batter) {
        this.batter = batter;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setFreeAgent(boolean freeAgent) {
        isFreeAgent = freeAgent;
    }
}
