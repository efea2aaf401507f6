/*
 * Shows a header with the player team's city and name in the team's color, followed by one
 * TeamStatsCard for each entry in the stats-type list. Position 0 is always the header (view type
 * 1), and every later position is a card (view type 0) bound to the list entry one place before
 * it. getItemCount is therefore the list size plus one. Each card receives its Integer entry
 * unchanged, together with the season and the player team.
 */
package com.jalnotor.baseball.android.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.views.TeamStatsCard;
import com.jalnotor.baseball.android.views.TeamStatsCard_;

import java.util.List;

public class TeamStatsAdapter extends RecyclerView.Adapter<TeamStatsAdapter.ViewHolder> {

    private List<Integer> listTeamStatsType;
    private Season season;
    private Team playerTeam;

    public TeamStatsAdapter(List<Integer> listTeamStatsType, Season season, Team playerTeam) {
        this.listTeamStatsType = listTeamStatsType;
        this.season = season;
        this.playerTeam = playerTeam;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        // View type 0 builds a card; any other type inflates the header layout without attaching
        // it.
        if (viewType == 0) {
            holder = new ViewHolder(TeamStatsCard_.build(parent.getContext()));
        }
        else {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            holder = new ViewHolder(layoutInflater.inflate(R.layout.header_team_stats, parent, false));
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position - 1 skips the header, so position 1 binds the first list entry.
        if (getItemViewType(position) == 0) {
            ((TeamStatsCard) holder.itemView).setStatsData(getItem(position - 1), season, playerTeam);
        }
        else {
            // The article image, city and name are all tinted with the player team color;
            // parseColor throws on a string it cannot read.
            int color = Color.parseColor(playerTeam.color);

            ((ImageView) holder.itemView.findViewById(R.id.article)).setColorFilter(color);

            ((TextView) holder.itemView.findViewById(R.id.teamCity)).setTextColor(color);
            ((TextView) holder.itemView.findViewById(R.id.teamName)).setTextColor(color);

            ((TextView) holder.itemView.findViewById(R.id.teamCity)).setText(playerTeam.city);
            ((TextView) holder.itemView.findViewById(R.id.teamName)).setText(playerTeam.name);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the header.
        return listTeamStatsType.size() + 1;
    }

    /**
     * Takes a list index, not an adapter position; the caller has to subtract one first.
     */
    public Integer getItem(int position) {
        return listTeamStatsType.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
