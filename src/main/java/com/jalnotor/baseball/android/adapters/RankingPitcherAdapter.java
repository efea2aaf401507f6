/*
 * Shows ranked pitchers in a RecyclerView, in the order given, with at most PLAYERS_COUNT rows
 * taken from the front of the list. Each row gets its rank and name, and a level icon tinted with
 * the team color when the pitcher's name is in listPlayerPitchers, or with the accent color
 * otherwise. The selected player's name is drawn in the team color, and the row shows one pitching
 * statistic chosen by rankingSort. Clicks pass the pitcher to IPlayerClick. The holder hides the
 * morale and energy indicators of the shared lineup layout once, when it is created.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.fragments.GenericRankingFragment;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.tools.BitmapHelper;

import java.util.List;

public class RankingPitcherAdapter extends RecyclerView.Adapter<RankingPitcherAdapter.ViewHolder> {

    /**
     * Row tap callback; it takes the BaseballPlayer supertype, so the pitcher passes in directly.
     */
    public interface IPlayerClick {

        public void onPlayerClick(BaseballPlayer player);
    }

    public static final String RANKING_SEPARATOR = ". ";
    /**
     * Must already be in ranking order; rows are numbered by index and nothing here sorts.
     */
    private List<BaseballPitcher> listPlayers;
    /**
     * Holds names, so team membership is decided by name equality alone.
     */
    private List<String> listPlayerPitchers;
    private GenericRankingFragment.RANKING_SORT rankingSort;
    /**
     * Parsed with Color.parseColor for the selected player, which throws IllegalArgumentException
     * on a string it cannot read.
     */
    private String teamColor;
    private String selectedPlayerName;
    private IPlayerClick listener;
    private Context context;

    public RankingPitcherAdapter(Context context, IPlayerClick listener,
                                 List<BaseballPitcher> listRankedPlayers, GenericRankingFragment.RANKING_SORT rankingSort,
                                 List<String> listPlayerPitchers, String teamColor, String selectedPlayerName) {

        this.context = context;
        this.listener = listener;
        this.listPlayers = listRankedPlayers;
        this.rankingSort = rankingSort;
        this.listPlayerPitchers = listPlayerPitchers;
        this.teamColor = teamColor;
        this.selectedPlayerName = selectedPlayerName;
    }

    @Override
    public RankingPitcherAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View v = LayoutInflater.from(context).inflate(R.layout.listview_lineup_pitcher, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int itemPosition) {

        final BaseballPitcher pitcher = getItem(itemPosition);
        final int ranking = itemPosition + 1;

        // Example: index 2 with name "Name" shows "3. Name".
        holder.playerName.setText(ranking + RANKING_SEPARATOR + pitcher.name);

        Drawable playerDrawable;

        if (isInPlayerTeam(pitcher)) {

            playerDrawable = BitmapHelper.getColoredDrawable(context, pitcher.getLevelIconFromPlayerLevel(), teamColor);
        } else {

            playerDrawable = BitmapHelper.getColoredDrawable(context, pitcher.getLevelIconFromPlayerLevel(), R.color.accent_color);
        }

        holder.playerIcon.setImageDrawable(playerDrawable);

        // Only an exact, case-sensitive name match gets the team color.
        if (pitcher.name.equals(selectedPlayerName)) {

            holder.playerName.setTextColor(Color.parseColor(teamColor));
        } else {

            holder.playerName.setTextColor(context.getResources().getColor(R.color.primary_material_dark));
        }

        // Starts null, so a sort value outside the five pitching ones leaves it null, and
        // setText(null) then shows empty text.
        String caracToDisplay = null;
        if (rankingSort == GenericRankingFragment.RANKING_SORT.ERA) {

            // Example: an ERA of 3.4567 shows "3.457". WHIP also gets three decimals, while
            // strikeouts, wins and saves are rounded to whole numbers.
            caracToDisplay = String.format("%.3f", pitcher.getSeasonERA());
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.SO) {

            caracToDisplay = Long.toString(Math.round(pitcher.getSeasonStrikeouts()));
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.WHIP) {

            caracToDisplay = String.format("%.3f", pitcher.getSeasonWhip());
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.WINS) {

            caracToDisplay = Long.toString(Math.round(pitcher.getSeasonWins()));
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.SAVES) {

            caracToDisplay = Long.toString(Math.round(pitcher.getSeasonSaves()));
        }

        // The value goes into whichever view playerEra holds, whatever statistic was chosen.
        holder.playerEra.setText(caracToDisplay);

        holder.itemView.setOnClickListener(null);
        // The listener captures the pitcher bound now and is replaced on the next bind of this
        // holder.
        holder.itemView.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPlayerClick(pitcher);
                }
            }
        });
    }

    private boolean isInPlayerTeam(BaseballPitcher pitcher) {

        // Linear scan of the name list on every bind.
        return listPlayerPitchers.contains(pitcher.name);
    }

    private BaseballPitcher getItem(int itemPosition) {

        return listPlayers.get(itemPosition);
    }

    @Override
    public int getItemCount() {
        // At most 50 rows, and no more than listPlayers holds.
        return Math.min(GenericRankingFragment.PLAYERS_COUNT, listPlayers.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View moraleIndicator;
        private View energyIndicator;
        private ImageView playerIcon;
        private TextView playerName;
        /**
         * Shows the single statistic selected by rankingSort, ERA or otherwise.
         */
        private TextView playerEra;

        public ViewHolder(View convertView) {
            super(convertView);
            moraleIndicator = convertView.findViewById(R.id.moraleIndicator);
            energyIndicator = convertView.findViewById(R.id.energyIndicator);

            playerIcon = (ImageView) convertView.findViewById(R.id.playerIcon);
            playerName = (TextView) convertView.findViewById(R.id.playerName);
            // Bound to the view with id playerStrikeouts in the pitcher lineup layout.
            playerEra = (TextView) convertView.findViewById(R.id.playerStrikeouts);

            // Hidden once per holder, because binding never touches these two views.
            moraleIndicator.setVisibility(View.GONE);
            energyIndicator.setVisibility(View.GONE);
        }
    }
}
