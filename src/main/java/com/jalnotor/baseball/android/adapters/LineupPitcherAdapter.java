/*
 * Binds a team's pitchers to list rows with a team-tinted icon, name, ERA, strikeouts and WHIP,
 * plus energy and morale colour bars. Like the batter adapter, it switches to free-agent mode
 * inside EnrolActivity, showing prices and non-season stats without highlights. Otherwise the top
 * rows, up to the count given by the current strategy, are highlighted and labelled by their role
 * in the game. Rows are recycled through a tagged ViewHolder, and the host context must be a
 * BaseballActivity for the colour lookups.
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
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;

import java.util.List;

public class LineupPitcherAdapter extends BaseAdapter {

	private final String willPlayNextMatchLabel;
	private final String isPlayingLabel;
	private final String willPlayNextGameReliefLabel;
	private final String willPlayNextEndMatchLabel;
	private final String isPlayingEndLabel;
	private static final String PERCENTAGE_FORMATTER = "%.3f";

	LayoutInflater inflater;
	private List<BaseballPitcher> listPitchers;
	private Team team;
	private boolean gameIsInProgress = false;
	private boolean isFreeAgentsList = false;
	/**
	 * Decides how many top rows count as game pitchers; it is changed through setStrategy.
	 */
	private int strategy;

	/**
	 * Constructor
	 *
	 * @param context
	 * @param team
	 * @param matchIsInProgress
	 */
	public LineupPitcherAdapter(final Context context, final Team team, final boolean matchIsInProgress, final int strategy) {
		inflater = LayoutInflater.from(context);
		this.team = team;
		// This is the team's own list, so reordering the team's pitchers reorders the rows once
		// the list is refreshed.
		listPitchers = team.listPitchers;
		willPlayNextMatchLabel = context.getString(R.string.will_play_the_next_match);
		isPlayingLabel = context.getString(R.string.is_now_playing);
		willPlayNextGameReliefLabel = context.getString(R.string.will_play_next_game_relief);
		willPlayNextEndMatchLabel = context.getString(R.string.will_play_the_next_end_match);
		isPlayingEndLabel = context.getString(R.string.is_now_playing_end);

		gameIsInProgress = matchIsInProgress;
		isFreeAgentsList = context instanceof EnrolActivity;
		this.strategy = strategy;
	}

	/**
	 * Return the number of items to display
	 */
	@Override
	public int getCount() {
		return listPitchers.size();
	}

	/**
	 * Return a particular item
	 */
	@Override
	public BaseballPitcher getItem(final int index) {
		return listPitchers.get(index);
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
			fragmentView = inflater.inflate(R.layout.listview_lineup_pitcher, parent, false);

			holder.moraleIndicator = fragmentView.findViewById(R.id.moraleIndicator);
			holder.energyIndicator = fragmentView.findViewById(R.id.energyIndicator);
			holder.playerIcon = (ImageView) fragmentView.findViewById(R.id.playerIcon);
			holder.playerName = (TextView) fragmentView.findViewById(R.id.playerName);
			holder.playerERA = (TextView) fragmentView.findViewById(R.id.playerERA);
			holder.playerStrikeouts = (TextView) fragmentView.findViewById(R.id.playerStrikeouts);
			holder.playerWhip = (TextView) fragmentView.findViewById(R.id.playerWhip);

			//We show the extra textview in extended mode
			if (LineupBatterAdapter.isExtendedMode(inflater.getContext())) {
				// WHIP is made visible only in landscape or on tablets and only when a row is
				// inflated; otherwise it keeps the visibility from the layout.
				holder.playerWhip.setVisibility(View.VISIBLE);
			}

			fragmentView.setTag(holder);
		} else {
			fragmentView = convertView;
			holder = (ViewHolder) fragmentView.getTag();
		}

		final BaseballPitcher pitcher = getItem(position);
		final Drawable playerDrawable = BitmapHelper.getColoredDrawable(inflater.getContext(), pitcher.getLevelIconFromPlayerLevel(), team.color);
		holder.playerIcon.setImageDrawable(playerDrawable);
		// Rebuilt from the pitcher on each bind so suffixes from an earlier row do not carry over.
		String playerName = pitcher.name;
		if (isFreeAgentsList) {
			playerName += " (" + pitcher.getPlayerPrice() + "M$)";
		}
		holder.playerName.setText(playerName);

		double era;
		double whip;
		double so;

		if (isFreeAgentsList) {
			era = pitcher.getERA();
			so = pitcher.getStrikeouts();
			whip = pitcher.getWhip();
		} else {
			era = pitcher.getSeasonERA();
			so = pitcher.getSeasonStrikeouts();
			whip = pitcher.getSeasonWhip();
		}

		// ERA and WHIP keep three decimals, so 3.4567 shows as 3.457, while strikeouts are rounded
		// to a whole number.
		holder.playerERA.setText(String.format(PERCENTAGE_FORMATTER, era));
		holder.playerWhip.setText(String.format(PERCENTAGE_FORMATTER, whip));
		holder.playerStrikeouts.setText(Long.toString(Math.round(so)));

		if (isFreeAgentsList) {
			fragmentView.setBackgroundResource(0);
		} else {

			int pitchersInGame = BaseballPitcher.getPitchersInGame(strategy);
			// Rows at or past the strategy's pitcher count are not in the game and lose any
			// highlight a recycled view had.
			if (position >= pitchersInGame) {
				fragmentView.setBackgroundResource(0);
			} else {
				fragmentView.setBackgroundResource(R.color.very_faded_black);

				final String baseName = holder.playerName.getText().toString();

				if (gameIsInProgress) {
					String nextGameLabel;
					// During a game, the first and middle pitchers share the playing label and
					// only the last gets the end label.
					if (position == 0) {
						nextGameLabel = baseName + isPlayingLabel;
					} else if (position == pitchersInGame - 1) { // last pitcher of the game
						nextGameLabel = baseName + isPlayingEndLabel;
					} else {
						nextGameLabel = baseName + isPlayingLabel;
					}
					holder.playerName.setText(Html.fromHtml(nextGameLabel));
				} else {
					String nextGameLabel;
					// Before a game, the first pitcher gets the next-match label, the last gets
					// the end-match label and those between get the relief label; with three game
					// pitchers, rows 0, 1 and 2 get one of each, and with a count of one, row 0
					// takes the first-pitcher label.
					if (position == 0) {
						nextGameLabel = baseName + willPlayNextMatchLabel;
					} else if (position == pitchersInGame - 1) { // last pitcher of the game
						nextGameLabel = baseName + willPlayNextEndMatchLabel;
					} else {
						nextGameLabel = baseName + willPlayNextGameReliefLabel;
					}

					holder.playerName.setText(Html.fromHtml(nextGameLabel));
				}
			}
		}

		holder.energyIndicator.setBackgroundColor(inflater.getContext().getResources()
				.getColor(((BaseballActivity) inflater.getContext()).getEnergyLevelColor(pitcher.getEnergy())));
		// Morale is coloured with the same energy scale as the energy bar.
		holder.moraleIndicator.setBackgroundColor(inflater.getContext().getResources()
				.getColor(((BaseballActivity) inflater.getContext()).getEnergyLevelColor(pitcher.getMorale())));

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
		private TextView playerERA;
		private TextView playerStrikeouts;
		private TextView playerWhip;
	}

	/**
	 * Only stores the value; rows show the new strategy after the list is refreshed.
	 */
	public void setStrategy(final int strategy) {
		this.strategy = strategy;
	}
}
