/*
 * Feeds a list view with one row per game of a game day, showing the home team on the first line
 * and the visitor on the second, each with a letter, a name and a final score. The constructor
 * copies the day's scores and reorders them so that games involving the player's team come first.
 * getView then resolves each game's two team ids against the season and fills a recycled row
 * through its ViewHolder. TEAM_NAME_FORMATTER is static, and every new adapter rewrites it from
 * the context's string resource.
 */
package com.jalnotor.baseball.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.GameDay;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScoreboardAdapter extends BaseAdapter {

    /**
     * Static, so all instances share it; each constructor overwrites it, and getView formats it
     * with the team name first and the city second.
     */
    private static String TEAM_NAME_FORMATTER;
    private LayoutInflater inflater;

    /**
     * The adapter's own reordered copy of the day's scores; getCount, getItem and getView all read
     * this copy.
     */
    private List<GameScore> listGameScores;
    private Season season;

    /**
     * @param playerTeamId Player team id is used to sort.
     */
    public ScoreboardAdapter(Context context, GameDay gameDay, Season season, final String playerTeamId) {
        TEAM_NAME_FORMATTER = context.getString(R.string.team_name_formatter);
        inflater = LayoutInflater.from(context);
        // Copying means the sort below does not reorder the list held by the GameDay.
        listGameScores = new ArrayList<>(gameDay.getListGameScores());
        
        this.season = season;

        // Returns -1 whenever the left game has the player team at home or away, and 1 when only
        // the right game has it. A game with the player team therefore moves ahead of games
        // without it, and two games without it compare equal.
        Collections.sort(listGameScores, new Comparator<GameScore>() {
            @Override
            public int compare(GameScore lhs, GameScore rhs) {
                if (lhs.homeTeamId.equals(playerTeamId) || lhs.visitorTeamId.equals(playerTeamId)) {
                    return -1;
                }
                else if (rhs.homeTeamId.equals(playerTeamId) || rhs.visitorTeamId.equals(playerTeamId)) {
                    return 1;
                }
                
                return 0;
            }
        });
    }

    @Override
    public int getCount() {
        return listGameScores.size();
    }

    @Override
    public GameScore getItem(int index) {
        return listGameScores.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The position doubles as the id, so an id names a game only within this sorted order.
        return (long) id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // The six text views are looked up and given their fonts only when a row is first
        // inflated; a recycled row brings its holder back through its tag.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_scoreboard, null);

            holder.firstTeamLetter = (TextView) convertView.findViewById(R.id.firstTeamLetter);
            holder.firstTeamName = (TextView) convertView.findViewById(R.id.firstTeamName);
            holder.firstTeamScore = (TextView) convertView.findViewById(R.id.firstTeamScore);
            holder.secondTeamLetter = (TextView) convertView.findViewById(R.id.secondTeamLetter);
            holder.secondTeamName = (TextView) convertView.findViewById(R.id.secondTeamName);
            holder.secondTeamScore = (TextView) convertView.findViewById(R.id.secondTeamScore);

            holder.firstTeamLetter.setTypeface(FontManager.SportsWorld);
            holder.secondTeamLetter.setTypeface(FontManager.SportsWorld);

            holder.firstTeamScore.setTypeface(FontManager.RobotoLight);
            holder.secondTeamScore.setTypeface(FontManager.RobotoLight);

            convertView.setTag(holder);

        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        GameScore gameScore = getItem(position);

        // getTeamById can give null; the matching half of the row is then left as it was.
        Team homeTeam = season.getTeamById(gameScore.homeTeamId);
        Team visitorTeam = season.getTeamById(gameScore.visitorTeamId);

        if (homeTeam != null) {
            // Color.parseColor throws IllegalArgumentException if team.color is a string it cannot
            // read.
            holder.firstTeamLetter.setTextColor(Color.parseColor(homeTeam.color));
            holder.firstTeamLetter.setText(homeTeam.getFirstLetter());
            holder.firstTeamName.setText(String.format(TEAM_NAME_FORMATTER, homeTeam.name, homeTeam.city));
            holder.firstTeamScore.setText(Integer.toString(gameScore.finalHomeTeamScore));
        }

        if (visitorTeam != null) {
            holder.secondTeamLetter.setTextColor(Color.parseColor(visitorTeam.color));
            holder.secondTeamLetter.setText(visitorTeam.getFirstLetter());
            holder.secondTeamName.setText(String.format(TEAM_NAME_FORMATTER, visitorTeam.name, visitorTeam.city));
            holder.secondTeamScore.setText(Integer.toString(gameScore.finalVisitorTeamScore));
        }

        return (convertView);
    }

    private class ViewHolder {

        TextView firstTeamLetter;
        TextView firstTeamName;
        TextView firstTeamScore;
        TextView secondTeamLetter;
        TextView secondTeamName;
        TextView secondTeamScore;

        public ViewHolder() {
        }

    }

}
