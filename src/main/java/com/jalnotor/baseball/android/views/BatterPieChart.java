/*
 * Draws a six-wedge chart that compares one batter with the leaders in at-bats, hits, home runs,
 * runs, runs batted in and average, and labels each wedge with the leader's value. Either
 * updateStatsChart overload stores the batter and the six leaders, taken from the Team or from a
 * SeasonStats, and then calls drawChart. drawChart reads the leaders' values into the best fields,
 * tints the circle and the wedges with the team color, scales each wedge by the batter-to-leader
 * ratio, rotates it into place and refreshes the labels. The click handlers read those stored
 * fields: a tap toasts the batter's value against the leader's, and a long press opens the
 * leader's details. The views and PIE_DIMENSION must be set, through afterViews, before any
 * update.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.PlayerDetailsActivity;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.SeasonStats;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.helpers.android.UIHelper;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

/**
 * View for showing comparison between player and team in pies
 *
 */
@EViewGroup(R.layout.view_batter_chart)
public class BatterPieChart extends RelativeLayout {
    private static final int CHART_ANIM_DURATION = 200;

    @ViewById
    ImageView atBatPie;
    @ViewById
    ImageView hrPie;
    @ViewById
    ImageView rbiPie;
    @ViewById
    TextView teamRbiLabel;
    @ViewById
    TextView teamAvgLabel;
    @ViewById
    ImageView hitsPie;
    @ViewById
    ImageView runsPie;
    @ViewById
    ImageView avgPie;
    @ViewById
    ImageView fullCircle;
    @ViewById
    TextView teamRunsLabel;
    @ViewById
    TextView teamHrLabel;
    @ViewById
    TextView comparisonLabel;
    @ViewById
    TextView teamHitsLabel;
    @ViewById
    TextView statsLabel;
    @ViewById
    TextView teamAtBatLabel;

    /**
     * Leader values read in drawChart; they stay at -1 until a draw whose at-bat leader is
     * non-null, and the toasts show them as they stand.
     */
    private double bestAtBat = -1;
    private double bestHits  = -1;
    private double bestHr    = -1;
    private double bestRuns  = -1;
    private double bestRbi   = -1;
    private double bestAvg   = -1;
    private Team   team;
    private BaseballBatter batter;
    /**
     * Leader per statistic; drawChart draws nothing while the at-bat leader is null, and a null
     * leader makes its label's long press do nothing.
     */
    private BaseballBatter bestBatterAtBat;
    private BaseballBatter bestBatterHits;
    private BaseballBatter bestBatterHr;
    private BaseballBatter bestBatterRuns;
    private BaseballBatter bestBatterRbi;
    private BaseballBatter bestBatterAvg;

    public BatterPieChart(final Context context) {
        super(context);
    }

    public BatterPieChart(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BatterPieChart(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pixel size of the 100dp pie, used by rescaleChart to shift scaled wedges; it is static, so
     * every instance shares the value last written by afterViews.
     */
    private static float PIE_DIMENSION;

    @AfterViews
    void afterViews() {
        // Runs once the layout's views are bound, converting 100dp to pixels for the current
        // display.
        PIE_DIMENSION = UIHelper.convertDpToPixel(100.f, getContext());
    }

    /**
     * Update Stats Chart based on the given team & player
     *
     * @param team
     * @param batterFromTeam
     */
    public void updateStatsChart(final Team team, final BaseballBatter batterFromTeam) {
        // Leaders come from the team's getters; team must be non-null and the views bound, since
        // drawChart uses both right away.
        this.team = team;
        this.batter = batterFromTeam;
        this.bestBatterAtBat = team.getBestPlayerAtBat();
        this.bestBatterHits = team.getBestPlayerHits();
        this.bestBatterHr = team.getBestPlayerHr();
        this.bestBatterRuns = team.getBestPlayerRuns();
        this.bestBatterRbi = team.getBestPlayerRbi();
        this.bestBatterAvg = team.getBestPlayerAverage();
        drawChart();
    }

    public void updateStatsChart(final Team team, final BaseballBatter batterFromTeam, SeasonStats standings) {
        // Same as the two-argument form, but the leaders come from the fields of standings instead
        // of the team's getters; the team still supplies the color.
        this.team = team;
        this.batter = batterFromTeam;

        this.bestBatterAtBat = standings.bestBatterAtBat;
        this.bestBatterHits = standings.bestBatterHits;
        this.bestBatterHr = standings.bestBatterHr;
        this.bestBatterRuns = standings.bestBatterRuns;
        this.bestBatterRbi = standings.bestBatterRbi;
        this.bestBatterAvg = standings.bestBatterAvg;
        drawChart();
    }

    private void drawChart() {
        // With no at-bat leader, the whole chart, labels included, stays as the previous draw left
        // it.
        if (bestBatterAtBat != null) {
            bestAtBat = bestBatterAtBat.getSeasonAtBat();
            bestHits = bestBatterHits.getSeasonHits();
            // A null home-run leader counts as 0 home runs, so the home-run ratio below falls back
            // to 1 and its label reads 0.
            bestHr = bestBatterHr != null ? bestBatterHr.getSeasonHomeruns() : 0;
            bestRuns = bestBatterRuns.getSeasonRuns();
            bestRbi = bestBatterRbi.getSeasonRbi();
            bestAvg = bestBatterAvg.getSeasonAverage();

            Drawable background = BitmapHelper.getColoredDrawable(getContext(), R.drawable.full_circle, team.color);
            fullCircle.setImageDrawable(background);

            // The same tinted pie drawable goes on all six wedge views; each view then gets its
            // own scale and rotation.
            Drawable drawable = BitmapHelper.getColoredDrawable(getContext(), R.drawable.chart_pie, team.color, false);
            atBatPie.setImageDrawable(drawable);
            hitsPie.setImageDrawable(drawable);
            hrPie.setImageDrawable(drawable);
            runsPie.setImageDrawable(drawable);
            rbiPie.setImageDrawable(drawable);
            avgPie.setImageDrawable(drawable);

            // Ratio of the batter's value to the leader's; the 100.0 factors cancel out. For
            // example, 450 at-bats against a best of 600 gives 0.75, the scale applied to that
            // pie. A leader at 0, as early in a season, gives 1, as for a batter level with the leader.
            double ratAtBat = bestAtBat > 0 ? (100.0 * batter.getSeasonAtBat()) / bestAtBat / 100.0 : 1;
            double ratHits = bestHits > 0 ? (100.0 * batter.getSeasonHits()) / bestHits / 100.0 : 1;
            double ratHr = bestHr > 0 ? (100.0 * batter.getSeasonHomeruns()) / bestHr / 100.0 : 1;
            double ratRuns = bestRuns > 0 ? (100.0 * batter.getSeasonRuns()) / bestRuns / 100.0 : 1;
            double ratRbi = bestRbi > 0 ? (100.0 * batter.getSeasonRbi()) / bestRbi / 100.0 : 1;
            double ratAvg = bestAvg > 0 ? (100.0 * batter.getSeasonAverage()) / bestAvg / 100.0 : 1;

            // The wedges sit 60 degrees apart, so six of them make a full turn; on tablets their
            // rotations last from 0 to 1000 ms in 200 ms steps, so they sweep out one after
            // another.
            transformCharts(atBatPie, 0f, 0, ratAtBat);
            transformCharts(hitsPie, 60f, 200, ratHits);
            transformCharts(hrPie, 120f, 400, ratHr);
            transformCharts(runsPie, 180f, 600, ratRuns);
            transformCharts(rbiPie, 240f, 800, ratRbi);
            transformCharts(avgPie, 300f, 1000, ratAvg);

            updateChartLabels();
        }
    }

    private void updateChartLabels() {
        // Counts are rounded to whole numbers for display and for the bold check below; for
        // example, a leader at 172.4 hits shows 172.
        long longBestAtBat = Math.round(bestAtBat);
        final String textLabelAtBat = Long.toString(longBestAtBat);
        // The value is put under the layout's caption, the label's first line, replacing any
        // value from an earlier update.
        teamAtBatLabel.setText(caption(teamAtBatLabel) + "\n" + textLabelAtBat);

        // The average keeps three decimals in the default locale's format, so 0.3125 shows as
        // 0.313; it is not rounded for the bold check.
        teamAvgLabel.setText(caption(teamAvgLabel) + "\n" + String.format("%.3f", bestAvg));

        long longBestHits = Math.round(bestHits);
        final String textLabelHits = Long.toString(longBestHits);
        teamHitsLabel.setText(caption(teamHitsLabel) + "\n" + textLabelHits);

        long longBestHr = Math.round(bestHr);
        final String textLabelHr = Long.toString(longBestHr);
        teamHrLabel.setText(caption(teamHrLabel) + "\n" + textLabelHr);

        long longBestRuns = Math.round(bestRuns);
        final String textLabelRuns = Long.toString(longBestRuns);
        teamRunsLabel.setText(caption(teamRunsLabel) + "\n" + textLabelRuns);

        long longBestRbi = Math.round(bestRbi);
        final String textLabelRbi = Long.toString(longBestRbi);

        teamRbiLabel.setText(caption(teamRbiLabel) + "\n" + textLabelRbi);

        List<TextView> listTextviewsToBold = new ArrayList<TextView>();

        // A label turns bold when the batter's value equals the leader's, so the batter leads or
        // ties in that statistic; counts are compared with the rounded leader value, the average
        // with the exact one.
        if (batter.getSeasonAtBat() == longBestAtBat)
            listTextviewsToBold.add(teamAtBatLabel);
        if (batter.getSeasonAverage() == bestAvg)
            listTextviewsToBold.add(teamAvgLabel);
        if (batter.getSeasonHits() == longBestHits)
            listTextviewsToBold.add(teamHitsLabel);
        if (batter.getSeasonHomeruns() == longBestHr)
            listTextviewsToBold.add(teamHrLabel);
        if (batter.getSeasonRuns() == longBestRuns)
            listTextviewsToBold.add(teamRunsLabel);
        if (batter.getSeasonRbi() == longBestRbi)
            listTextviewsToBold.add(teamRbiLabel);

        // Bold is set on the leader labels and cleared on the others, as an earlier update may
        // have set it.
        for (TextView textView : new TextView[]{teamAtBatLabel, teamAvgLabel, teamHitsLabel, teamHrLabel, teamRunsLabel, teamRbiLabel}) {
            textView.setTypeface(null, listTextviewsToBold.contains(textView) ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Returns the text before the first line break; a label with no line break is its own caption,
     * and an empty label gives an empty string.
     */
    private static String caption(final TextView label) {
        return label.getText().toString().split("\n")[0];
    }

    /**
     * Apply Rotate Animation and scale animation to the given Pie
     *
     * @param view     to animate
     * @param degrees  to rotate
     * @param offset   rotation duration on tablets
     * @param ratio    scale ratio
     */
    private void transformCharts(final View view, final float degrees, final int offset, final double ratio) {
        // Sets the wedge's size and vertical shift; the third argument is the wedge's index, 0 to
        // 5.
        rescaleChart(view, (float) ratio, degrees / 60f);


        // The rotation pivots on the view's bottom-left corner (0% across, 100% down), so every
        // wedge turns about that point of its own view.
        RotateAnimation rotate = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);

        // On tablets each wedge waits 500 ms and then turns over offset milliseconds on a
        // decelerating curve; on phones the duration is 0, so the wedge appears already turned.
        if (UIHelper.isTablet(getContext()))  {
            rotate.setDuration(offset);
            rotate.setStartOffset(500);
        } else {
            rotate.setDuration(0);
        }
        // Keeps the final angle after the animation ends; without it, the wedge would snap back to
        // 0 degrees.
        rotate.setFillAfter(true);
        rotate.setInterpolator(getContext(), android.R.interpolator.decelerate_quad);
        view.startAnimation(rotate);
    }

    /**
     * Scale the pie by the ratio and move it down so it stays anchored at its bottom
     *
     * @param view
     * @param ratio
     * @param delay
     */
    private void rescaleChart(final View view, final float ratio, final float delay) {
        // A ratio of exactly 1 leaves the current scale untouched.
        if (ratio != 1.0f) {
            view.setScaleX(ratio);
            view.setScaleY(ratio);
        }

        // For example, a ratio of 0.75 moves the wedge down by a quarter of PIE_DIMENSION,
        // animated through the view's property animator; a ratio above 1 gives a negative shift,
        // which moves it up.
        float yTranslate = PIE_DIMENSION * (1.0f - ratio);

        view.animate().translationY(yTranslate);
    }

    private void navigateToPlayerDetails(BaseballBatter bestBatter) {
        // Does nothing when the leader is missing or is the batter already shown.
        if (bestBatter == null) {
            return;
        }
        if (!batter.id.equals(bestBatter.id)) {
            // The leader's team is looked up in the season at index 0; the host context must be a
            // PlayerDetailsActivity, or the cast fails.
            Team team = DataContainer_.getInstance_(getContext()).getSeasonByIndex(0).getBattersTeamById(bestBatter.id);
            if (team != null) {
                ((PlayerDetailsActivity) getContext()).navigateToPlayerDetails(team.id, bestBatter.id);
            }
        }
    }

    @Click(R.id.teamAtBatLabel)
    public void pieTeamAtBatClick() {
        // Each tap toasts the batter's rounded value next to the leader's, and each long press
        // opens that leader's details through navigateToPlayerDetails.
        UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_at_bat, Math.round(batter.getSeasonAtBat()), Math.round(bestAtBat)));
    }

    @LongClick(R.id.teamAtBatLabel)
    public void pieTeamAtBatLongClick() {
        navigateToPlayerDetails(bestBatterAtBat);
    }

    @Click(R.id.teamHitsLabel)
    public void pieTeamHitsClick() {
        UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_hits, Math.round(batter.getSeasonHits()), Math.round(bestHits)));
    }

    @LongClick(R.id.teamHitsLabel)
    public void pieTeamHitsLongClick() {
        navigateToPlayerDetails(bestBatterHits);
    }

    @Click(R.id.teamHrLabel)
    public void pieTeamHrClick() {
        UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_hr, Math.round(batter.getSeasonHomeruns()), Math.round(bestHr)));
    }

    @LongClick(R.id.teamHrLabel)
    public void pieTeamHrLongClick() {
        navigateToPlayerDetails(bestBatterHr);
    }

    @Click(R.id.teamRunsLabel)
    public void pieTeamRunsClick() {
        UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_runs, Math.round(batter.getSeasonRuns()), Math.round(bestRuns)));
    }

    @LongClick(R.id.teamRunsLabel)
    public void pieTeamRunsLongClick() {
        navigateToPlayerDetails(bestBatterRuns);
    }

    @Click(R.id.teamRbiLabel)
    public void pieTeamRbiClick() {
        UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_rbi, Math.round(batter.getSeasonRbi()), Math.round(bestRbi)));
    }

    @LongClick(R.id.teamRbiLabel)
    public void pieTeamRbiLongClick() {
        navigateToPlayerDetails(bestBatterRbi);
    }

    @Click(R.id.teamAvgLabel)
    public void pieTeamAvgClick() {
        // The average toast formats both values to three decimals instead of rounding them to
        // whole numbers.
        UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_avg, String.format("%.3f", batter.getSeasonAverage()), String.format("%.3f", bestAvg)));
    }

    @LongClick(R.id.teamAvgLabel)
    public void pieTeamAvgLongClick() {
        navigateToPlayerDetails(bestBatterAvg);
    }

}
