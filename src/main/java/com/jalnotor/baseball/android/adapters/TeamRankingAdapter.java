/*
 * Shows teams in the order given as a ranked RecyclerView list, reusing the standings row layout
 * with only the name and one figure visible. The figure depends on the RANKING_SORT given at
 * construction: rounded totals for HITS, RUNS and HR, or a three-decimal value from StatsEngine
 * for AVG. Any other value gets the ERA figure from StatsEngine. The adapter does no sorting
 * itself; the rank number comes from the position, and a click reports the row's team to the
 * listener if there is one.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.fragments.GenericTeamRankingFragment;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.tools.FontManager;

import java.util.List;

public class TeamRankingAdapter extends RecyclerView.Adapter<TeamRankingAdapter.ViewHolder> {

    public static final String RANKING_SEPARATOR = ". ";

    private Context context;
    private ITeamClickListener listener;
    private List<Team> listTeams;
    private GenericTeamRankingFragment.RANKING_SORT rankingSort;

    public TeamRankingAdapter(Context context, ITeamClickListener listener, List<Team> listTeams, GenericTeamRankingFragment.RANKING_SORT rankingSort) {
        this.context = context;
        this.listener = listener;
        this.listTeams = listTeams;
        this.rankingSort = rankingSort;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the RecyclerView's layout
        // params but leaves attaching to the RecyclerView.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.listview_standing, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Team team = getItem(position);

        // Position 0 shows "1. " followed by the team's complete name.
        int ranking = position + 1;
        holder.teamName.setText(ranking + RANKING_SEPARATOR + team.getTeamCompleteName(context));
        // Multiply tints the name's background drawable with the team color; parseColor throws on
        // a string it cannot read.
        holder.teamName.getBackground().setColorFilter(Color.parseColor(team.color), PorterDuff.Mode.MULTIPLY);

        String caracToDisplay;
        if (rankingSort == GenericTeamRankingFragment.RANKING_SORT.HITS) {
            // The total is rounded to the nearest whole number before display.
            caracToDisplay = Long.toString(Math.round(team.getTotalHits()));
        }
        else if (rankingSort == GenericTeamRankingFragment.RANKING_SORT.RUNS) {
            caracToDisplay = Long.toString(Math.round(team.getTotalRuns()));
        }
        else if (rankingSort == GenericTeamRankingFragment.RANKING_SORT.HR) {
            caracToDisplay = Long.toString(Math.round(team.getTotalHr()));
        }
        else if (rankingSort == GenericTeamRankingFragment.RANKING_SORT.AVG) {
            // This String.format passes no locale, so the default locale picks the decimal
            // separator, whereas StandingAdapter formats with Locale.US.
            caracToDisplay = String.format(StandingAdapter.PERCENTAGE_FORMATTER, StatsEngine.getTeamSeasonBattingAverageAverage(team));
        }
        else {
            caracToDisplay = String.format(StandingAdapter.PERCENTAGE_FORMATTER, StatsEngine.getTeamSeasonEraAverage(team));
        }
        holder.teamPct.setText(caracToDisplay);

        // The new listener captures this bind's team and replaces the one a recycled row got at an
        // earlier bind.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener makes clicks do nothing.
                if (TeamRankingAdapter.this.listener != null) {
                    TeamRankingAdapter.this.listener.onTeamClick(team);
                }
            }
        });
    }

    private Team getItem(int position) {
        return listTeams.get(position);
    }

    @Override
    public int getItemCount() {
        return listTeams.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView teamName;
        TextView teamWins;
        TextView teamLoses;
        TextView teamPct;
        TextView teamGb;
        TextView teamStrk;
        TextView teamFirstLetter;

        /**
         * All seven views are looked up once per holder. Wins, losses, GB and streak are hidden,
         * leaving the name, teamPct and the letter view; the letter view gets the font but no
         * text.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            teamName = (TextView) convertView.findViewById(R.id.teamName);
            teamWins = (TextView) convertView.findViewById(R.id.teamWins);
            teamLoses = (TextView) convertView.findViewById(R.id.teamLoses);
            teamPct = (TextView) convertView.findViewById(R.id.teamPct);
            teamGb = (TextView) convertView.findViewById(R.id.teamGb);
            teamStrk = (TextView) convertView.findViewById(R.id.teamStrk);
            teamFirstLetter = (TextView) convertView.findViewById(R.id.teamFirstLetter);

            teamFirstLetter.setTypeface(FontManager.SportsWorld);

            teamWins.setVisibility(View.GONE);
            teamLoses.setVisibility(View.GONE);
            teamGb.setVisibility(View.GONE);
            teamStrk.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the team of the row that was clicked.
     */
    public interface ITeamClickListener {
        void onTeamClick(Team team);
    }
}
