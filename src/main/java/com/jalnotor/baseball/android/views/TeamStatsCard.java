/*
 * Renders one summary card of a team's season stats, where an int card type from 0 to 14 picks the
 * title, the icon, the ranking text and which side the icon sits on. Callers inflate the card
 * first, then call setStatsData, which orders the icon, tints every part in the team color, clears
 * the player name and then dispatches to one private filler per type. Each filler sets the icon
 * and formats a value into the entry of the team_stats_ranking string array at the card type's
 * index. Only the four player cards (types 0 to 3) also show a player name. The card type is kept
 * in a field so the fillers and the title lookup share the same array index.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_team_stats_card)
public class TeamStatsCard extends LinearLayout {

    /**
     * Card types. Each value is also the index into both the team_stats_title and
     * team_stats_ranking string arrays, so this order must match those arrays. Odd values place
     * the icon first and even values place it second.
     */
    public static final int TYPE_CHAMPION = 0;
    public static final int TYPE_RUNNING_AND_STUFF = 1;
    public static final int TYPE_BEST_STUFF = 2;
    public static final int TYPE_UNHITTABLE = 3;
    public static final int TYPE_CLUTCH_CITY = 4;
    public static final int TYPE_COVERING_BASES = 5;
    public static final int TYPE_RUNNING_HILL = 6;
    public static final int TYPE_LASER_EYES = 7;
    public static final int TYPE_LEAGUE_LEADER = 8;
    public static final int TYPE_WERE_LEGEND = 9;
    public static final int TYPE_WERE_HAPPY = 10;
    public static final int TYPE_SUPERHERO = 11;
    public static final int TYPE_GREATEST_BULLPEN = 12;
    public static final int TYPE_ELITE_STARTS = 13;
    public static final int TYPE_KINGDOM = 14;

    /**
     * Container whose child order decides the icon side. setRightLayout and setLeftLayout move
     * statsImage within it.
     */
    @ViewById
    ViewGroup layoutRoot;
    @ViewById
    TextView rankingLabel;
    @ViewById
    TextView statsTitle;
    @ViewById
    ImageView statsImage;
    @ViewById
    TextView playerName;

    /**
     * Set at the start of setStatsData and then read as an array index by every filler and by
     * getCardTitle.
     */
    private int cardType;

    public TeamStatsCard(Context context) {
        super(context);
    }

    public TeamStatsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamStatsCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs once the views are bound and does nothing. All content is applied in setStatsData.
     */
    @AfterViews
    void afterViews() {

    }

    /**
     * Fills the card for one type. The views must already be bound, and team.color must parse with
     * Color.parseColor, which throws IllegalArgumentException otherwise. statsType needs an entry
     * in both string arrays, because getCardTitle indexes them without a check. A type outside 0
     * to 14 that still has array entries gets a title and a tint, but no icon or ranking text.
     */
    public void setStatsData(int statsType, Season season, Team team) {
        cardType = statsType;

        // Example: TYPE_UNHITTABLE is 3, and 3 % 2 is 1, so the icon moves to the first slot.
        // TYPE_BEST_STUFF is 2, so the icon goes to the second slot.
        if (cardType % 2 == 1) {
            setRightLayout();
        } else {
            setLeftLayout();
        }

        int teamColor = Color.parseColor(team.color);

        // The tint is applied before dispatch so a filler can override it, as setFansData does.
        statsImage.setColorFilter(teamColor);
        playerName.setTextColor(teamColor);
        // Cleared on every call so a team-wide card does not keep a name left over from an earlier
        // bind as a player card.
        playerName.setText("");
        statsTitle.setTextColor(teamColor);
        rankingLabel.setTextColor(teamColor);

        statsTitle.setText(getCardTitle());

        // Each branch calls exactly one filler. Types 0 to 3 are player cards and types 4 to 14
        // show team totals or StatsEngine team averages.
        if (cardType == TYPE_CHAMPION) {
            setChampionData(season, team);
        } else if (cardType == TYPE_BEST_STUFF) {
            setBestStuffData(season, team);
        } else if (cardType == TYPE_RUNNING_AND_STUFF) {
            setRunningAndStuffData(season, team);
        } else if (cardType == TYPE_UNHITTABLE) {
            setUnhittableData(season, team);
        } else if (cardType == TYPE_CLUTCH_CITY) {
            setClutchData(season, team);
        } else if (cardType == TYPE_COVERING_BASES) {
            setCoveringBasesData(season, team);
        } else if (cardType == TYPE_RUNNING_HILL) {
            setRunningHillData(season, team);
        } else if (cardType == TYPE_LASER_EYES) {
            setLaserEyesData(season, team);
        } else if (cardType == TYPE_LEAGUE_LEADER) {
            setLeagueLeaderData(season, team);
        } else if (cardType == TYPE_WERE_LEGEND) {
            setFansData(season, team);
        } else if (cardType == TYPE_WERE_HAPPY) {
            setHappyData(season, team);
        } else if (cardType == TYPE_SUPERHERO) {
            setSuperheroData(season, team);
        } else if (cardType == TYPE_GREATEST_BULLPEN) {
            setGreatestBullpenData(season, team);
        } else if (cardType == TYPE_ELITE_STARTS) {
            setEliteStartersData(season, team);
        } else if (cardType == TYPE_KINGDOM) {
            setKingdomData(season, team);
        }

    }

    private void setKingdomData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_king);

        // Every filler passes a trailing 0 as an extra format argument after the value.
        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], team.getTotalStrikeouts(), 0));
    }

    private void setEliteStartersData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_pitcher);

        // %.3f uses the default locale, so the decimal separator follows the device setting. The
        // formatted text is then passed on as a string argument.
        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], String.format("%.3f",StatsEngine.getTeamWinsAverage(team)), 0));
    }

    private void setGreatestBullpenData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_pitcher);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], String.format("%.3f",StatsEngine.getTeamSeasonEraAverage(team)), 0));
    }

    private void setSuperheroData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_hero);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], team.getTotalSaves(), 0));
    }

    private void setHappyData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_morale);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], team.getTotalMorale(), 0));
    }

    private void setFansData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_fan);
        // A fully transparent tint replaces the team tint set in setStatsData, so the fan icon
        // keeps its own colors.
        statsImage.setColorFilter(0);

        // Popularity is cast to int before formatting, which drops any fraction; for example,
        // 1234.9 shows as 1234.
        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], (int) team.getPopularity(), 0));
    }

    private void setLeagueLeaderData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_batting);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], team.getTotalRc(), 0));
    }

    private void setLaserEyesData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_batting);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], team.getTotalHits(), 0));
    }

    private void setRunningHillData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_runner);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], team.getTotalRuns(), 0));
    }

    private void setCoveringBasesData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_on_base);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], String.format("%.3f", StatsEngine.getTeamSeasonObpAverage(team)), 0));
    }

    private void setClutchData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_homerun);

        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], team.getTotalHr(), 0));
    }

    private void setRunningAndStuffData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_runner);
        // Player cards take one best player from Team and show both its name and its value. The
        // player must be non-null, since its name is read directly.
        BaseballBatter bestPlayerRuns = team.getBestPlayerRuns();

        playerName.setText(bestPlayerRuns.name);
        // Season runs are cast to int, so any fractional part is cut off.
        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], (int) bestPlayerRuns.getSeasonRuns(), 0));
    }

    private void setBestStuffData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_pitcher);
        BaseballPitcher bestPitcher = team.getBestPlayerEra();

        playerName.setText(bestPitcher.name);
        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], String.format("%.3f", bestPitcher.getSeasonERA()), 0));
    }

    private void setUnhittableData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_pitcher);
        BaseballPitcher bestPitcher = team.getBestPlayerWhip();

        playerName.setText(bestPitcher.name);
        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], String.format("%.3f", bestPitcher.getSeasonWhip()), 0));
    }

    private void setChampionData(Season season, Team team) {
        statsImage.setImageResource(R.drawable.stats_batter);
        BaseballBatter bestPlayerOps = team.getBestPlayerOPS();

        playerName.setText(bestPlayerOps.name);
        rankingLabel.setText(String.format(getContext().getResources().getStringArray(R.array.team_stats_ranking)[cardType], String.format("%.3f", bestPlayerOps.getSeasonOnBasePluSlugging()), 0));
    }

    /**
     * The view is removed before being re-added, because addView throws IllegalStateException for
     * a view that still has a parent. Index 0 puts the icon before the other children.
     */
    private void setRightLayout() {
        layoutRoot.removeView(statsImage);
        layoutRoot.addView(statsImage, 0);
    }

    /**
     * Index 1 puts the icon after the first remaining child, so layoutRoot must still hold at
     * least one other child or the index is out of range.
     */
    private void setLeftLayout() {
        layoutRoot.removeView(statsImage);
        layoutRoot.addView(statsImage, 1);
    }

    /**
     * Looks up the title by the same card-type index used for the ranking text.
     */
    private String getCardTitle() {
        return getContext().getResources().getStringArray(R.array.team_stats_title)[cardType];
    }

}
