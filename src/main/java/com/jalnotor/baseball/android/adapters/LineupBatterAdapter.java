/*
 * Binds a team's batters to list rows showing an icon tinted with the team color, the name,
 * batting stats and energy and morale colour bars. The same adapter serves two screens: when
 * hosted by EnrolActivity it lists free agents with their price and the getters without the season
 * prefix, and otherwise it shows season stats and marks the lineup rows. Row views are recycled
 * through a ViewHolder kept in the view tag, so every field that can vary must be set on each
 * bind. The host context must be a BaseballActivity because getView casts it to read energy
 * colours.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.activities.EnrolActivity;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.helpers.android.UIHelper;

import java.util.List;

public class LineupBatterAdapter extends BaseAdapter {

	public static final String FLOAT_FORMATTER = "%.1f";
	public static final String PERCENTAGE_FORMATTER = "%.3f";
	private final String willPlayNextMatchLabel;
	private final String isPlayingLabel;

	LayoutInflater inflater;
	/**
	 * This is the team's own list, not a copy, so changes to the team's batters show up after
	 * notifyDataSetChanged.
	 */
	private List<BaseballBatter> listBatters;
	private Team team;
	private boolean matchIsInProgress = false;
	private boolean isFreeAgentsList = false;

	/**
	 * Constructor
	 *
	 * @param context
	 * @param team
	 * @param matchIsInProgress
	 */
	public LineupBatterAdapter(final Context context, final Team team, final boolean matchIsInProgress) {
		inflater = LayoutInflater.from(context);
		this.team = team;
		listBatters = team.listBatters;
		willPlayNextMatchLabel = context.getString(R.string.will_play_the_next_match);
		isPlayingLabel = context.getString(R.string.is_now_playing);
		this.matchIsInProgress = matchIsInProgress;
		// Free-agent mode is decided solely by the type of the hosting context.
		isFreeAgentsList = context instanceof EnrolActivity;
	}

	/**
	 * Return the number of items to display
	 */
	@Override
	public int getCount() {
		return listBatters.size();
	}

	/**
	 * Return a particular item
	 */
	@Override
	public BaseballBatter getItem(final int index) {
		return listBatters.get(index);
	}

	/**
	 * Return the id
	 */
	@Override
	public long getItemId(final int id) {
		return id;
	}

	/**
	 * Return the view for each row
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		View fragmentView;

		if (convertView == null) {
			holder = new ViewHolder();
			fragmentView = inflater.inflate(R.layout.listview_lineup_batter, parent, false);

			holder.moraleIndicator = fragmentView.findViewById(R.id.moraleIndicator);
			holder.energyIndicator = fragmentView.findViewById(R.id.energyIndicator);
			holder.playerIcon = (ImageView) fragmentView.findViewById(R.id.playerIcon);
			holder.playerName = (TextView) fragmentView.findViewById(R.id.playerName);
			holder.playerAtBat = (TextView) fragmentView.findViewById(R.id.playerAtBat);
			holder.playerHits = (TextView) fragmentView.findViewById(R.id.playerHits);
			holder.playerRuns = (TextView) fragmentView.findViewById(R.id.playerRuns);
			holder.playerAverage = (TextView) fragmentView.findViewById(R.id.playerAverage);
			holder.playerRbi = (TextView) fragmentView.findViewById(R.id.playerRbi);
			holder.playerHr = (TextView) fragmentView.findViewById(R.id.playerHr);
			holder.playerOps = (TextView) fragmentView.findViewById(R.id.playerOps);

			//We hide extra textviews in the league mode
			if (isExtendedMode(inflater.getContext())) {
				// These columns are shown only in landscape or on tablets; this branch runs only
				// when a row is first inflated, so recycled rows keep the visibility set at
				// creation.
				holder.playerOps.setVisibility(View.VISIBLE);
				holder.playerHr.setVisibility(View.VISIBLE);
				holder.playerRbi.setVisibility(View.VISIBLE);
			} else {
				holder.playerOps.setVisibility(View.GONE);
				holder.playerHr.setVisibility(View.GONE);
				holder.playerRbi.setVisibility(View.GONE);
			}

			fragmentView.setTag(holder);
		} else {
			fragmentView = convertView;
			// Recycled rows carry their holder in the tag set when they were inflated.
			holder = (ViewHolder) fragmentView.getTag();
		}

		final BaseballBatter batter = getItem(position);
		final Drawable playerDrawable = BitmapHelper.getColoredDrawable(inflater.getContext(), batter.getLevelIconFromPlayerLevel(), team.color);
		holder.playerIcon.setImageDrawable(playerDrawable);
		// The name is rebuilt from the batter on every bind, so the price and lineup suffixes
		// never pile up on a recycled row.
		String playerName = batter.name;
		if (isFreeAgentsList) {
			playerName += " (" + batter.getPlayerPrice() + "M$)";
		}

		holder.playerName.setText(playerName);

		double atBat;
		double hits;
		double runs;
		double avg;
		double rbi;
		double hr;
		double ops;

		if (isFreeAgentsList) {
			atBat = batter.getAtBat();
			hits = batter.getHits();
			runs = batter.getRuns();
			avg = batter.getAverage();
			rbi = batter.getRbi();
			hr = batter.getHomeruns();
			ops = batter.getOnBasePluSlugging();
		} else {
			atBat = batter.getSeasonAtBat();
			hits = batter.getSeasonHits();
			runs = batter.getSeasonRuns();
			avg = batter.getSeasonAverage();
			rbi = batter.getSeasonRbi();
			hr = batter.getSeasonHomeruns();
			ops = batter.getSeasonOnBasePluSlugging();
		}

		// Counting stats are rounded to whole numbers, so 12.6 shows as 13, while average and OPS
		// keep three decimals, so 0.2857 shows as 0.286, formatted in the default locale.
		holder.playerAtBat.setText(Long.toString(Math.round(atBat)));
		holder.playerHits.setText(Long.toString(Math.round(hits)));
		holder.playerRuns.setText(Long.toString(Math.round(runs)));
		holder.playerAverage.setText(String.format(PERCENTAGE_FORMATTER, avg));
		holder.playerRbi.setText(Long.toString(Math.round(rbi)));
		holder.playerHr.setText(Long.toString(Math.round(hr)));
		holder.playerOps.setText(String.format(PERCENTAGE_FORMATTER, ops));

		// The first nine batters make up the lineup
		if (isFreeAgentsList || position >= GameHelper.BATTING_LINEUP_COUNT) {
			// Resource 0 clears the highlight a recycled lineup row may still carry.
			fragmentView.setBackgroundResource(0);
		} else {
			fragmentView.setBackgroundResource(R.color.very_faded_black);

			final String baseName = holder.playerName.getText().toString();
			if (matchIsInProgress) {
				// The label is appended to the plain name and the whole string is parsed as HTML,
				// so markup in the label strings is rendered.
				holder.playerName.setText(Html.fromHtml(baseName + isPlayingLabel));
			} else {
				holder.playerName.setText(Html.fromHtml(baseName + willPlayNextMatchLabel));
			}
		}

		// Both bars take their colour from the activity's energy scale, morale included, resolved
		// from a colour resource id.
		holder.energyIndicator.setBackgroundColor(inflater.getContext().getResources()
				.getColor(((BaseballActivity) inflater.getContext()).getEnergyLevelColor(batter.getEnergy())));
		holder.moraleIndicator.setBackgroundColor(inflater.getContext().getResources()
				.getColor(((BaseballActivity) inflater.getContext()).getEnergyLevelColor(batter.getMorale())));

		return fragmentView;
	}

	@Override
	public boolean isEnabled(final int position) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	private class ViewHolder {
		private View energyIndicator;
		private View moraleIndicator;
		private ImageView playerIcon;
		private TextView playerName;
		private TextView playerAtBat;
		private TextView playerHits;
		private TextView playerRuns;
		private TextView playerAverage;
		private TextView playerRbi;
		private TextView playerHr;
		private TextView playerOps;
	}

	/**
	 * Shared with the pitcher adapter to decide when extra stat columns are visible.
	 */
	public static boolean isExtendedMode(final Context context) {
		return UIHelper.isLandscape(context) || UIHelper.isTablet(context);
	}
}
