/*
 * Shows ranked batters in a RecyclerView, in the order given, with at most PLAYERS_COUNT rows
 * taken from the front of the list. Each row gets its rank and name, and a level icon tinted with
 * the team color when the batter's name is in listPlayerBatters, or with the accent color
 * otherwise. The selected player's name is drawn in the team color, and the row shows one
 * statistic chosen by rankingSort. Clicks pass the batter to IPlayerClick. The row layout is the
 * lineup batter layout, so the holder hides the morale and energy indicators once, when it is
 * created.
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
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.tools.BitmapHelper;

import java.util.List;

public class RankingBatterAdapter extends RecyclerView.Adapter<RankingBatterAdapter.ViewHolder> {

    /**
     * Row tap callback; it takes the BaseballPlayer supertype, so the batter passes in directly.
     */
    public interface IPlayerClick {

        public void onPlayerClick(BaseballPlayer player);
    }

    public static final String RANKING_SEPARATOR = ". ";
    /**
     * Must already be in ranking order; rows are numbered by index and nothing here sorts.
     */
    private List<BaseballBatter> listPlayers;
    /**
     * Holds names, not batter objects, so team membership is decided by name equality alone.
     */
    private List<String> listPlayerBatters;
    private GenericRankingFragment.RANKING_SORT rankingSort;
    /**
     * Passed to Color.parseColor for the selected player's name, so it must be in a form that
     * method accepts, such as "#RRGGBB"; otherwise parseColor throws IllegalArgumentException.
     */
    private String teamColor;
    private String selectedPlayerName;
    private IPlayerClick listener;
    private Context context;

    public RankingBatterAdapter(Context context, IPlayerClick listener,
                                List<BaseballBatter> listRankedPlayers, GenericRankingFragment.RANKING_SORT rankingSort,
                                List<String> listPlayerBatters, String teamColor, String selectedPlayerName) {

        this.context = context;
        this.listener = listener;
        this.listPlayers = listRankedPlayers;
        this.rankingSort = rankingSort;
        this.listPlayerBatters = listPlayerBatters;
        this.teamColor = teamColor;
        this.selectedPlayerName = selectedPlayerName;
    }

    @Override
    public RankingBatterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.listview_lineup_batter, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int itemPosition) {

        final BaseballBatter batter = getItem(itemPosition);

        final int ranking = itemPosition + 1;

        // Example: index 0 with name "Name" shows "1. Name".
        holder.playerName.setText(ranking + RANKING_SEPARATOR + batter.name);

        Drawable playerDrawable;

        // The two getColoredDrawable calls differ in their color argument: the team color string
        // here, and a color resource id in the else branch.
        if (isInPlayerTeam(batter)) {

            playerDrawable = BitmapHelper.getColoredDrawable(context, batter.getLevelIconFromPlayerLevel(), teamColor);
        } else {

            playerDrawable = BitmapHelper.getColoredDrawable(context, batter.getLevelIconFromPlayerLevel(), R.color.accent_color);
        }

        holder.playerIcon.setImageDrawable(playerDrawable);

        // Only an exact, case-sensitive name match is highlighted; a null selectedPlayerName
        // matches no one.
        if (batter.name.equals(selectedPlayerName)) {

            holder.playerName.setTextColor(Color.parseColor(teamColor));
        } else {

            holder.playerName.setTextColor(context.getResources().getColor(R.color.primary_material_dark));
        }

        String caracToDisplay;
        // Rate statistics get three decimals, counting statistics are rounded to whole numbers,
        // and RC gets one decimal. Example: an average of 0.2857 shows "0.286", and 34.6 RBI shows
        // "35". String.format uses the default locale, so the decimal separator may be a comma.
        if (rankingSort == GenericRankingFragment.RANKING_SORT.AVG) {

            caracToDisplay = String.format("%.3f", batter.getSeasonAverage());
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.RBI) {

            caracToDisplay = Long.toString(Math.round(batter.getSeasonRbi()));
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.RUNS) {

            caracToDisplay = Long.toString(Math.round(batter.getSeasonRuns()));
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.HR) {

            caracToDisplay = Long.toString(Math.round(batter.getSeasonHomeruns()));
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.OBP) {

            caracToDisplay = String.format("%.3f", batter.getSeasonObp());
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.SLG) {

            caracToDisplay = String.format("%.3f", batter.getSeasonSluggingAverage());
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.OPS) {

            caracToDisplay = String.format("%.3f", batter.getSeasonOnBasePluSlugging());
        } else if (rankingSort == GenericRankingFragment.RANKING_SORT.RC) {

            caracToDisplay = String.format("%.1f", batter.getSeasonRunsCreated());
        } else {

            // Any other sort value, including null, falls back to OPS.
            caracToDisplay = String.format("%.3f", batter.getSeasonOnBasePluSlugging());
        }

        holder.playerAverage.setText(caracToDisplay);

        holder.itemView.setOnClickListener(null);
        // The listener captures the batter bound now; the next bind of this holder replaces it, so
        // a recycled row never reports its previous batter.
        holder.itemView.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onPlayerClick(batter);
                }
            }
        });
    }

    private boolean isInPlayerTeam(BaseballBatter batter) {

        // Linear scan of the name list on every bind.
        return listPlayerBatters.contains(batter.name);
    }

    private BaseballBatter getItem(int itemPosition) {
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
        private TextView playerAtBat, playerHits, playerRuns, playerAverage;
        private TextView playerRbi, playerHr, playerOps;

        public ViewHolder(View convertView) {
            super(convertView);
            moraleIndicator = convertView.findViewById(R.id.moraleIndicator);
            energyIndicator = convertView.findViewById(R.id.energyIndicator);

            playerIcon = (ImageView) convertView.findViewById(R.id.playerIcon);
            playerName = (TextView) convertView.findViewById(R.id.playerName);
            playerAtBat = (TextView) convertView.findViewById(R.id.playerAtBat);
            playerHits = (TextView) convertView.findViewById(R.id.playerHits);
            playerRuns = (TextView) convertView.findViewById(R.id.playerRuns);
            playerAverage = (TextView) convertView.findViewById(R.id.playerAverage);
            playerRbi = (TextView) convertView.findViewById(R.id.playerRbi);
            playerHr = (TextView) convertView.findViewById(R.id.playerHr);
            playerOps = (TextView) convertView.findViewById(R.id.playerOps);

            // Hidden once per holder, because binding never touches these two views.
            moraleIndicator.setVisibility(View.GONE);
            energyIndicator.setVisibility(View.GONE);
        }
    }
}
