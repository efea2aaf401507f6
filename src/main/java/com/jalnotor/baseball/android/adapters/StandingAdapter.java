/*
 * Shows league standings as a single list: a header row for each conference, followed by that
 * conference's teams ranked by winning percentage. The constructor copies the teams, indexes the
 * stats by team id and sorts the copy by conference and then by percentage. getView maps each list
 * position either to a header or, after subtracting the headers above it, to a team, and works out
 * games behind against the first team of that team's group. Header positions are fixed at 0, 6 and
 * 12 for baseball (groups of five teams) and at 0 and 11 for the basketball build (groups of ten).
 * isEnabled uses the same positions, so headers cannot be selected.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StandingAdapter extends BaseAdapter {

    /**
     * Three decimals; TeamRankingAdapter reuses it. With Locale.US, 0.6 is shown as "0.600".
     */
    public static final String PERCENTAGE_FORMATTER = "%.3f";
    private final String teamNameFormatter;

    private LayoutInflater inflater;
    private List<Team> listTeams;
    private String playerTeamId;
    /**
     * Filled from the stats list; if two entries share a teamId, the later one replaces the
     * earlier.
     */
    private Map<String, TeamStats> mapTeamsStats;

    public StandingAdapter(Context context, List<Team> listTeams,
                           List<TeamStats> listTeamsStats, String playerTeamId) {

        this.inflater = LayoutInflater.from(context);
        this.listTeams = new ArrayList<>(listTeams);
        this.playerTeamId = playerTeamId;

        teamNameFormatter = context.getString(R.string.team_name_formatter_simple);

        // Populate the mapTeamsStats map
        mapTeamsStats = new HashMap<>();
        for (TeamStats stats : listTeamsStats) {
            mapTeamsStats.put(stats.teamId, stats);
        }

        // The sort works on the adapter's own copy, so the caller's list keeps its order.
        // getListTeams returns the sorted copy.
        sortTeams();
    }

    @Override
    public int getCount() {
        // Rows are the teams plus one header for each CONFERENCE value. The basketball build
        // subtracts one because getView places only two headers there.
        int size = this.listTeams.size() + Team.CONFERENCE.values().length;
        if (BaseballApplication.isBasketApplication(inflater.getContext())) {
            size--;
        }
        return (size);
    }

    @Override
    public Team getItem(int position) {
        // Indexes the sorted team list, not the list rows; getView passes in an index that has
        // already been adjusted for headers.
        return this.listTeams.get(position);
    }

    @Override
    public long getItemId(int id) {
        return ((long) id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Team team;
        TextView tmpTextView;

        // && binds tighter than ||, so this reads: position 0, or basketball at 11, or baseball at
        // 6 or 12. Header rows are inflated fresh each time and get no ViewHolder.
        if (position == 0 || BaseballApplication.isBasketApplication(inflater.getContext())
                && position == 11 || !BaseballApplication.isBasketApplication(inflater.getContext())
                && (position == 6 || position == 12)) {
            convertView = this.inflater.inflate(R.layout.view_standing_section, null);

            // For baseball, 6 / 6 = 1 and 12 / 6 = 2 select the second and third conference
            // values, and 0 selects the first. The basketball header at 11 would give 11 / 6 = 1,
            // so it is set to index 2 instead.
            int conferenceIndex = position / 6;
            // In basketball we have only 2 conferences whereas in baseball 3
            if (BaseballApplication.isBasketApplication(inflater.getContext())
                    && position == 11) {
                conferenceIndex = 2;
            }

            String conferenceName = Team.CONFERENCE.values()[conferenceIndex]
                    .toString();
            tmpTextView = (TextView) convertView
                    .findViewById(R.id.conferenceName);
            tmpTextView.setText(conferenceName);
            tmpTextView.setTextColor(inflater.getContext().getResources()
                    .getColor(R.color.accent_color));
            // The GB and STRK column labels in the header follow the same tablet-or-landscape rule
            // as the team rows.
            if (UIHelper.isTablet(inflater.getContext()) || UIHelper.isLandscape(inflater.getContext())) {
                convertView.findViewById(R.id.teamGb).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.teamStrk).setVisibility(View.VISIBLE);
            }
            else {
                convertView.findViewById(R.id.teamGb).setVisibility(View.GONE);
                convertView.findViewById(R.id.teamStrk).setVisibility(View.GONE);
            }
            return (convertView);
        }

        ViewHolder holder;

        // Header views carry no tag, so a recycled header fails this check and a new team row is
        // inflated rather than being cast.
        if (convertView != null && convertView.getTag() != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {

            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.listview_standing, null);

            // Assign view holder components
            holder.teamName = (TextView) convertView.findViewById(R.id.teamName);
            holder.teamWins = (TextView) convertView.findViewById(R.id.teamWins);
            holder.teamLoses = (TextView) convertView.findViewById(R.id.teamLoses);
            holder.teamPct = (TextView) convertView.findViewById(R.id.teamPct);
            holder.teamGb = (TextView) convertView.findViewById(R.id.teamGb);
            holder.teamStrk = (TextView) convertView.findViewById(R.id.teamStrk);
            holder.teamFirstLetter = (TextView) convertView.findViewById(R.id.teamFirstLetter);

            // Setup components attributes
            holder.teamFirstLetter.setTypeface(FontManager.SportsWorld);

            convertView.setTag(holder);
        }

        // Assign data to components
        String gameBehind = "-";

        // Compensates for conference dividers
        int adjustedPos = position - (position / 6) - 1;

        if (BaseballApplication.isBasketApplication(inflater.getContext())) {
            // For basketball, position 12 gives 12 - 1 - 1 = 10, the first team after the header
            // at 11.
            adjustedPos = position - (position / 11) - 1;
        }

        team = getItem(adjustedPos);
        // Every listed team needs an entry in the stats map, because stats is dereferenced below
        // without a check.
        TeamStats stats = getStatsByTeamId(team.id);

        // Management of Games behind
        int divisor = 5;
        if (BaseballApplication.isBasketApplication(inflater.getContext())) {
            divisor = 10;
        }
        // The first team of each group of divisor teams keeps "-"; every other team is measured
        // against that first team. adjustedPos / divisor is already integer division, so for
        // baseball 7 / 5 * 5 = 5, the group's first index.
        if (adjustedPos % divisor != 0) {
            int index = (int) (Math.floor(adjustedPos / divisor) * divisor);
            Team firstPlaceTeam = getItem(index);
            final TeamStats firstPlaceTeamStats;

            if (firstPlaceTeam != null) {
                firstPlaceTeamStats = getStatsByTeamId(firstPlaceTeam.id);
                if (firstPlaceTeamStats != null) {
                    gameBehind = getGamesBehind(firstPlaceTeamStats, stats);
                }
            }
        }

        // Display team stats
        holder.teamName.setText(String.format(teamNameFormatter, team.name, team.city));
        holder.teamName.getBackground().setColorFilter(
                Color.parseColor(team.color), PorterDuff.Mode.MULTIPLY);
        holder.teamWins.setText(String.format("%d", stats.wins));
        holder.teamLoses.setText(String.format("%d", stats.loses));
        holder.teamGb.setText(gameBehind);
        holder.teamStrk.setText(stats.getStreak());

        // On a phone in portrait only the name, wins, losses and percentage are shown.
        if (!UIHelper.isTablet(inflater.getContext()) && !UIHelper.isLandscape(inflater.getContext())) {
            // Hide games behind and streak in condensed view
            holder.teamGb.setVisibility(View.GONE);
            holder.teamStrk.setVisibility(View.GONE);
        }

        // Time to display the winning percentage
        double val = stats.getPercentage();

        String valString = String.format(Locale.US, PERCENTAGE_FORMATTER, val);
        holder.teamPct.setText(valString);

        // The letter is the first character of the city, upper-cased with the US locale; an empty
        // city makes substring throw.
        holder.teamFirstLetter.setText(team.city.substring(0, 1).toUpperCase(
                Locale.US));
        holder.teamFirstLetter.setTextColor(Color.parseColor(team.color));

        // If this team is the player team highlight it
        if (team.id.equals(playerTeamId)) {
            convertView.setBackgroundColor(inflater.getContext().getResources()
                    .getColor(R.color.very_faded_black));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        return (convertView);
    }

    /**
     * Returns null for an id that has no stats.
     */
    public TeamStats getStatsByTeamId(String teamId) {
        return (mapTeamsStats.get(teamId));
    }

    /*
     * Games behind: half the sum of the win difference and the loss
     * difference between the first place team and the current team.
     */
    private String getGamesBehind(TeamStats firstPlaceTeamStats,
                                  TeamStats currentTeamStats) {

        // Leader 10-5 and current team 8-7: (2 + 2) / 2 = 2.0, shown as "2.0". A team at 9-5
        // against the same leader gets 0.5.
        int winsDifference = firstPlaceTeamStats.wins - currentTeamStats.wins;
        int lossesDifference = currentTeamStats.loses - firstPlaceTeamStats.loses;
        double gamesBehind = (double) (winsDifference + lossesDifference) / 2;

        return (Double.toString(gamesBehind));
    }

    private void sortTeams() {
        /*
         * We have to sort first by ordinal, to have all league teams grouped
         * together. Then we sort by percentage to have best teams first.
         */

        // Sort conferences
        Collections.sort(this.listTeams, new Comparator<Team>() {
            @Override
            public int compare(Team lhs, Team rhs) {
                return lhs.conference.ordinal() < rhs.conference.ordinal() ? -1
                        : lhs.conference.ordinal() == rhs.conference.ordinal() ? 0
                        : 1;
            }
        });

        // Sort wins to pct in conference
        Collections.sort(this.listTeams, new Comparator<Team>() {
            @Override
            public int compare(Team lhs, Team rhs) {
                int result = 0;
                if (lhs.conference == rhs.conference) {
                    // Both teams need stats here, or getStatsByTeamId returns null and
                    // getPercentage throws.
                    double average1 = getStatsByTeamId(lhs.id).getPercentage();
                    double average2 = getStatsByTeamId(rhs.id).getPercentage();

                    if (average1 > average2) {
                        result = -1;
                    } else if (average1 < average2) {
                        result = 1;
                    }
                }
                return (result);
            }
        });
    }

    /**
     * Returns the adapter's internal sorted list itself, not a copy.
     */
    public List<Team> getListTeams() {
        return listTeams;
    }

    private class ViewHolder {

        TextView teamName;
        TextView teamWins;
        TextView teamLoses;
        TextView teamPct;
        TextView teamGb;
        TextView teamStrk;
        TextView teamFirstLetter;

        public ViewHolder() {
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // These positions must match the header positions tested in getView.
        return BaseballApplication.isBasketApplication(inflater.getContext()) ? (position != 0 && position != 11)
                : (position != 0 && position != 6 && position != 12);
    }

}
