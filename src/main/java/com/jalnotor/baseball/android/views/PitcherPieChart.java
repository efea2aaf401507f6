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
import com.jalnotor.baseball.android.models.BaseballPitcher;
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

@EViewGroup(R.layout.view_pitcher_chart)
public class PitcherPieChart extends RelativeLayout {

	private static final int CHART_ANIM_DURATION = 200;
	/**
	 * Five slices, one per stat, each a fifth of the circle: 360 / 5 = 72 degrees. transformCharts
	 * divides by it to get the slice index.
	 */
	private static final int CHART_PIE_ROTATION = 72;
	// Chart animation
	private static float PIE_DIMENSION;

	private Team team;
	// Pie charts
	@ViewById
	ImageView fullCircle;
	@ViewById
	ImageView hitsPie;
	@ViewById
	ImageView inningsPlayedPie;
	@ViewById
	ImageView soPie;
	@ViewById
	ImageView whipPie;
	@ViewById
	ImageView eraPie;

	// Pie charts labels
	@ViewById
	TextView teamHitsLabel;
	@ViewById
	TextView teamIpLabel;
	@ViewById
	TextView teamSoLabel;
	@ViewById
	TextView teamWhipLabel;
	@ViewById
	TextView teamEraLabel;

	public PitcherPieChart(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PitcherPieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PitcherPieChart(Context context) {
		super(context);
	}

	/**
	 * PIE_DIMENSION is static, so every instance shares the value last computed here: 100dp in
	 * pixels for the current density.
	 */
	@AfterViews
	void afterViews() {
		// Chart animation
		PIE_DIMENSION = UIHelper.convertDpToPixel(100f, getContext());
	}

	public void updateStatsChart(Team team, BaseballPitcher pitcher) {
		this.team = team;
		this.pitcher = pitcher;

		bestPlayerPitcherHits = team.getBestPlayerPitcherHits();
		bestPitcherIp = team.getBestPlayerInningsPlayed();
		bestPitcherSo = team.getBestPlayerStrikeouts();
		bestPitcherWhip = team.getBestPlayerWhip();
		bestPitcherEra = team.getBestPlayerEra();

		drawChart();
	}

	public void updateStatsChart(Team team, BaseballPitcher pitcher, SeasonStats seasonStats)
	{
        this.team = team;
        this.pitcher = pitcher;

        bestPlayerPitcherHits = seasonStats.bestPlayerPitcherHits;
        bestPitcherIp = seasonStats.bestPitcherIp;
        bestPitcherSo = seasonStats.bestPitcherSo;
        bestPitcherWhip = seasonStats.bestPitcherWhip;
        bestPitcherEra = seasonStats.bestPitcherEra;

        drawChart();
	}

	private BaseballPitcher pitcher;

	private BaseballPitcher bestPlayerPitcherHits;
	private BaseballPitcher bestPitcherIp;
	private BaseballPitcher bestPitcherSo;
	private BaseballPitcher bestPitcherWhip;
	private BaseballPitcher bestPitcherEra;

	private double bestHits;
	private double bestIp;
	private double bestSo;
	private double bestWhip;
	private double bestEra;

	private void drawChart() {

		// Only the hits leader is checked for null. The other four leaders are read unguarded, so
		// they must be set whenever this one is. Nothing is drawn when it is null.
		if (bestPlayerPitcherHits != null) {

			bestHits = bestPlayerPitcherHits.getSeasonHits();
			bestIp = bestPitcherIp.getSeasonInningsPlayed();
			bestSo = bestPitcherSo.getSeasonStrikeouts();
			bestWhip = bestPitcherWhip.getSeasonWhip();
			bestEra = bestPitcherEra.getSeasonERA();

			// Ratios where 1 means the pitcher equals the team leader. Hits, WHIP and ERA are
			// lower-is-better, so the leader's value is divided by the pitcher's. Innings and
			// strikeouts divide the pitcher's value by the leader's. The *100 and /100 cancel out.
			// Example: leader ERA 3.00 and pitcher ERA 4.00 give 0.75. A zero divisor gives 1: a
			// pitcher with no hits, WHIP or ERA is at least level with the leader, and a leader at 0
			// innings or strikeouts is level with the pitcher.
			double avgHits = pitcher.getSeasonHits() > 0 ? bestHits * 100 / pitcher.getSeasonHits() / 100 : 1;
			double avgIp = bestIp > 0 ? pitcher.getSeasonInningsPlayed() * 100 / bestIp / 100 : 1;
			double avgSo = bestSo > 0 ? pitcher.getSeasonStrikeouts() * 100 / bestSo / 100 : 1;
			double avgWhip = pitcher.getSeasonWhip() > 0 ? bestWhip * 100 / pitcher.getSeasonWhip() / 100 : 1;
			double avgEra = pitcher.getSeasonERA() > 0 ? bestEra * 100 / pitcher.getSeasonERA() / 100 : 1;

			// Full circle background
			Drawable drawable = BitmapHelper.getColoredDrawable(getContext(),
					R.drawable.full_circle, team.color);
			fullCircle.setImageDrawable(drawable);

			// Get a colored chart pie
			drawable = BitmapHelper.getColoredDrawable(getContext(),
					R.drawable.chart_pie_fifth, team.color, false);
			// One drawable instance serves all five slices. They differ only in each view's scale,
			// translation and rotation.
			hitsPie.setImageDrawable(drawable);
			inningsPlayedPie.setImageDrawable(drawable);
			soPie.setImageDrawable(drawable);
			whipPie.setImageDrawable(drawable);
			eraPie.setImageDrawable(drawable);

			// The third argument becomes the rotation's duration on tablets, so slices further
			// round take longer. On phones they are placed at once.
			transformCharts(hitsPie, 0, 0, avgHits);
			transformCharts(inningsPlayedPie, CHART_PIE_ROTATION, 200, avgIp);
			transformCharts(soPie, CHART_PIE_ROTATION * 2, 600, avgSo);
			transformCharts(whipPie, CHART_PIE_ROTATION * 3, 800, avgWhip);
			transformCharts(eraPie, CHART_PIE_ROTATION * 4, 1000, avgEra);

			updateChartLabels();
		}
	}

	private void updateChartLabels() {

		// Add best pitcher stats to labels
		long hits = Math.round(bestHits);
		// Puts the value under the layout's caption, the label's first line, replacing any value
		// from an earlier update.
		teamHitsLabel.setText(caption(teamHitsLabel) + "\n"
				+ Long.toString(hits));
		long ip = Math.round(bestIp);
		teamIpLabel.setText(caption(teamIpLabel) + "\n"
				+ Long.toString(ip));
		long so = Math.round(bestSo);
		teamSoLabel.setText(caption(teamSoLabel) + "\n"
				+ Long.toString(so));
		double whip = bestWhip;
		teamWhipLabel.setText(caption(teamWhipLabel) + "\n"
                + String.format("%.3f", whip));
		double era = bestEra;
		teamEraLabel.setText(caption(teamEraLabel) + "\n"
                + String.format("%.3f", era));

		List<TextView> listTextviewsToBold = new ArrayList<TextView>();
		// A label goes bold where the pitcher holds the team best. Hits and strikeouts are
		// compared with rounded values, while innings, WHIP and ERA are compared as exact doubles.
		// Bold is cleared on the other labels, as an earlier update may have set it.
		if (pitcher.getSeasonHits() == hits)
			listTextviewsToBold.add(teamHitsLabel);
		if (pitcher.getSeasonInningsPlayed() == bestIp)
			listTextviewsToBold.add(teamIpLabel);
		if (pitcher.getSeasonStrikeouts() == so)
			listTextviewsToBold.add(teamSoLabel);
		if (pitcher.getSeasonWhip() == whip)
			listTextviewsToBold.add(teamWhipLabel);
		if (pitcher.getSeasonERA() == era)
			listTextviewsToBold.add(teamEraLabel);

		for (TextView txt : new TextView[]{teamHitsLabel, teamIpLabel, teamSoLabel, teamWhipLabel, teamEraLabel})
			txt.setTypeface(null, listTextviewsToBold.contains(txt) ? Typeface.BOLD : Typeface.NORMAL);
	}

	private static String caption(TextView label) {
		return label.getText().toString().split("\n")[0];
	}

	private void transformCharts(View chart, float rot, int animDelay,
			double ratio) {

		rescaleChart(chart, (float) ratio, rot / CHART_PIE_ROTATION);

		// Pivot at the left edge and bottom of the view, so each fifth turns about that corner
		// into its place in the circle.
		final RotateAnimation anim = new RotateAnimation(0f, rot,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1.0f);
		if (UIHelper.isTablet(getContext())) {
			anim.setDuration(animDelay);
			anim.setStartOffset(500);
		} else {
			anim.setDuration(0);
		}
		// Keeps the rotated end state. A view animation does not change the view's own rotation,
		// so without this each slice snaps back to 0 degrees.
		anim.setFillAfter(true);
		anim.setInterpolator(getContext(), android.R.interpolator.decelerate_quad);
		chart.startAnimation(anim);
	}

	/**
	 * Grows or shrinks a view based on the value passed and moves it down
	 * accordingly.
	 * 
	 * @param view
	 *            the chart pie to rescale
	 * @param scale
	 *            ratio of the pitcher stat against the team best
	 * @param position
	 *            index of the pie slice
	 */
	private void rescaleChart(View view, float scale, float position) {

		// Ratios above 1 are mirrored below 1, so beating the leader by 25% looks the same as
		// trailing by 25%: 1.25 becomes 0.75. Anything below 0 becomes 0. At exactly 1 the scale
		// is not written, so a scale set by an earlier call stays.
		if (scale != 1) {
			if (scale > 1)
				scale = 1 - (scale - 1);
			if (scale < 0)
				scale = 0;
			view.setScaleX(scale);
			view.setScaleY(scale);
		}

		// The slice moves down in proportion to how much it shrank. At scale 0.75 and a 100dp
		// PIE_DIMENSION it moves 25dp.
		view.animate().translationY(PIE_DIMENSION * (1 - scale));
	}

	/**
	 * Does nothing for a null target or one with the shown pitcher's id. The team is looked up in
	 * season index 0. The host context must be a PlayerDetailsActivity or the cast throws.
	 */
	private void navigateToPlayerDetails(BaseballPitcher pitcherToSee) {
		if (pitcherToSee != null && !pitcher.id.equals(pitcherToSee.id)) {
			Team team = DataContainer_.getInstance_(getContext())
					.getSeasonByIndex(0).getPitchersTeamById(pitcherToSee.id);
			if (team != null)
				((PlayerDetailsActivity) getContext()).navigateToPlayerDetails(
						team.id, pitcherToSee.id);
		}
	}

	// ******
	// ACTIONS
	// ******

	@Click(R.id.teamHitsLabel)
	public void pieTeamHitsClick() {
		UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_hits,
				Math.round(pitcher.getSeasonHits()), Math.round(bestHits)));
	}

	@LongClick(R.id.teamHitsLabel)
	public void pieTeamHitsLongClick() {
		navigateToPlayerDetails(bestPlayerPitcherHits);
	}

	@Click(R.id.teamIpLabel)
	public void pieTeamIpClick() {
		UIHelper.toast(getContext(),
				getContext().getString(
						R.string.pie_team_ip,
						Math.round(pitcher.getSeasonInningsPlayed()),
						Math.round(bestIp)));
	}

	@LongClick(R.id.teamIpLabel)
	public void pieTeamIpLongClick() {
		navigateToPlayerDetails(bestPitcherIp);
	}

	@Click(R.id.teamSoLabel)
	public void pieTeamSoClick() {
		UIHelper.toast(getContext(),
				getContext().getString(
						R.string.pie_team_so,
						Math.round(pitcher.getSeasonStrikeouts()),
						Math.round(bestSo)));
	}

	@LongClick(R.id.teamSoLabel)
	public void pieTeamSoLongClick() {
		navigateToPlayerDetails(bestPitcherSo);
	}

	@Click(R.id.teamWhipLabel)
	public void pieTeamWhipClick() {
		UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_whip,
				String.format("%.3f", pitcher.getSeasonWhip()),
                String.format("%.3f", bestWhip)));
	}

	@LongClick(R.id.teamWhipLabel)
	public void pieTeamWhipLongClick() {
		navigateToPlayerDetails(bestPitcherWhip);
	}

	@Click(R.id.teamEraLabel)
	public void pieTeamEraClick() {
        UIHelper.toast(getContext(), getContext().getString(R.string.pie_team_era,
                String.format("%.3f", pitcher.getSeasonERA()),
                String.format("%.3f", bestEra)));
	}

	@LongClick(R.id.teamEraLabel)
	public void pieTeamEraLongClick() {
		navigateToPlayerDetails(bestPitcherEra);
	}
}
