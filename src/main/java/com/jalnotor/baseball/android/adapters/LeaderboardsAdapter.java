/*
 * Feeds a RecyclerView with one card per entry of the leaderboards title array, each with a title,
 * a background image and an icon chosen by position. Taps on a card are forwarded to the listener
 * with the card's current adapter position.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.tools.FontManager;

public class LeaderboardsAdapter extends RecyclerView.Adapter<LeaderboardsAdapter.ViewHolder> {

	//Defining Variables
	private Context context;
	/**
	 * Loaded once in the constructor; its length is the item count, so adding a title adds a card.
	 */
	private String[] titles;
	private ILeaderboardClickListener listener;

	public static interface ILeaderboardClickListener {
		void onLeaderboardClick(final int position);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public LeaderboardsAdapter(final Context context, final ILeaderboardClickListener listener) {
		this.context = context;
		this.listener = listener;
		titles = context.getResources().getStringArray(R.array.leaderboards_titles);
	}

	@Override
	public LeaderboardsAdapter.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
		final View v = LayoutInflater.from(context).inflate(R.layout.view_leaderboard, viewGroup, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(final LeaderboardsAdapter.ViewHolder holder, final int position) {
		//Setting text views title
		holder.leaderboardTitle.setTypeface(FontManager.RobotoLight);
		holder.leaderboardTitle.setText(titles[position]);

		holder.leaderboardSecondImage.setImageResource(getImageForLeaderboard(position));
		// Cards 0 and 1 use the blurred ballpark background, and every later card uses the second
		// background.
		if (position > 1) {
			holder.leaderboardImage.setImageResource(R.drawable.leaderboard_background2);
		} else {
			holder.leaderboardImage.setImageResource(R.drawable.ballpark_blur);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				if (listener != null) {
					// Reads the position at click time instead of capturing the bound one, so the
					// reported index follows the item if the list shifts after binding; clicks are
					// dropped when no listener was given.
					listener.onLeaderboardClick(holder.getAdapterPosition());
				}
			}
		});
	}

	//this method return the size of recyclerview
	@Override
	public int getItemCount() {
		return titles.length;
	}

	/**
	 * Position 2 maps to the runner icon, 3 to the profile icon, and any other position to the
	 * generic leaderboard icon.
	 */
	private int getImageForLeaderboard(final int position) {
		switch (position) {
			case 2:
				return R.drawable.runner;
			case 3:
				return R.drawable.profile;
			default:
				return R.drawable.games_leaderboards_white;
		}
	}

	/**
	 * ViewHolder class, extending RecyclerView ViewHolder for that view
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView leaderboardTitle;
		public ImageView leaderboardImage;
		public ImageView leaderboardSecondImage;

		/**
		 * Looks up the three child views once per inflated card so binding does not search the
		 * view tree again.
		 */
		public ViewHolder(final View v) {
			super(v);
			leaderboardTitle = (TextView) v.findViewById(R.id.leaderboardTitle);
			leaderboardImage = (ImageView) v.findViewById(R.id.leaderboardImage);
			leaderboardSecondImage = (ImageView) v.findViewById(R.id.leaderboardSecondImage);
		}
	}
}
