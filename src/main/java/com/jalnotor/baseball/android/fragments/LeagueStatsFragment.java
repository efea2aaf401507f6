/*
 * Fills a league summary screen from the season at index 0 of dataContainer: the best and worst
 * teams with their getPercentage value, the batter and pitcher leaders held in that season's
 * SeasonStats, and one randomly drawn nice fact. afterViews sets fonts and then calls
 * updateStatsUI, which stores season, seasonStats, firstTeam and lastTeam in fields that
 * updateNiceFactUI and the click handlers read later. With no season, or while the season is not
 * past day 1, only the empty-stats layout is shown. Taps open team or player details through
 * BaseballActivity, or start the ranking activities.
 */
package com.jalnotor.baseball.android.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.activities.RankingActivity_;
import com.jalnotor.baseball.android.activities.TeamRankingActivity_;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.SeasonStats;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.RandomExtension;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment to display the league global stats.
 *
 */
@EFragment(R.layout.fragment_league_stats)
public class LeagueStatsFragment extends BaseballFragment {

    // VIEWS.

    // Titles
    @ViewById TextView teamsTitle;
    @ViewById TextView battersTitle;
    @ViewById TextView pitchersTitle;
    @ViewById TextView niceFactTitle;

    // Team stats.
    @ViewById TextView bestTeamLetter;
    @ViewById TextView worstTeamLetter;
    @ViewById TextView bestTeamLabel;
    @ViewById TextView worstTeamLabel;

    // Batters stats.
    @ViewById TextView bestAvgLetter;
    @ViewById TextView bestAvgLabel;
    @ViewById TextView bestHitsLetter;
    @ViewById TextView bestHitsLabel;
    @ViewById TextView bestRunsLetter;
    @ViewById TextView bestRunsLabel;
    @ViewById TextView bestRbiLetter;
    @ViewById TextView bestRbiLabel;
    @ViewById TextView bestHrLetter;
    @ViewById TextView bestHrLabel;

    // Pitchers stats.
    @ViewById TextView bestSoLetter;
    @ViewById TextView bestSoLabel;
    @ViewById TextView bestWhipLetter;
    @ViewById TextView bestWhipLabel;
    @ViewById TextView bestEraLetter;
    @ViewById TextView bestEraLabel;
    @ViewById TextView bestWinsLetter;
    @ViewById TextView bestWinsLabel;

    // Nice Fact.
    @ViewById TextView niceFactText;

    // Layout containers for data.
    @ViewById ViewGroup emptyStatsLayout;
    /**
     * These containers change visibility only in the no-stats branch of updateStatsUI; otherwise
     * they keep the visibility set in the layout.
     */
    @ViewById ViewGroup teamStatsLayout;
    @ViewById ViewGroup battersStatsLayout;
    @ViewById ViewGroup pitchersStatsLayout;
    @ViewById ViewGroup niceFactsStatsLayout;

    // Stored teams for navigation.
    private Team firstTeam;
    /**
     * Together with firstTeam above, holds the worst and best ranked teams for the two team click
     * handlers; both stay null until updateStatsUI finds a season.
     */
    private Team lastTeam;

    // Season used for all stats.
    private Season season;
    /**
     * Assigned with season in updateStatsUI; the leader sections and player click handlers read
     * it, and their layouts are hidden whenever no season exists.
     */
    private SeasonStats seasonStats;

    //********************************************************************************
    //
    //      LIFECYCLE METHODS.
    //
    //********************************************************************************

    @AfterViews
    void afterViews(){

        // Set fonts.

        // Titles.
        teamsTitle.setTypeface(FontManager.RobotoLight);
        battersTitle.setTypeface(FontManager.RobotoLight);
        pitchersTitle.setTypeface(FontManager.RobotoLight);
        niceFactTitle.setTypeface(FontManager.RobotoLight);

        // Team letters.
        bestTeamLetter.setTypeface(FontManager.SportsWorld);
        worstTeamLetter.setTypeface(FontManager.SportsWorld);

        // Batter letters.
        bestAvgLetter.setTypeface(FontManager.SportsWorld);
        bestHitsLetter.setTypeface(FontManager.SportsWorld);
        bestRunsLetter.setTypeface(FontManager.SportsWorld);
        bestRbiLetter.setTypeface(FontManager.SportsWorld);
        bestHrLetter.setTypeface(FontManager.SportsWorld);

        // Pitchers letters.
        bestSoLetter.setTypeface(FontManager.SportsWorld);
        bestWhipLetter.setTypeface(FontManager.SportsWorld);
        bestEraLetter.setTypeface(FontManager.SportsWorld);
        bestWinsLetter.setTypeface(FontManager.SportsWorld);

        // Populate lists.
        updateStatsUI();
        // Order matters. updateStatsUI assigns season, and updateNiceFactUI reads season.listTeams
        // on its computed-fact path. Without a season the nice-fact section stays hidden.
        if (season != null) {
            updateNiceFactUI();
        }
    }

    //********************************************************************************
    //
    //      UI UPDATE.
    //
    //********************************************************************************

    /**
     * Updates all the players stats.
     */
    private void updateStatsUI() {

        // Re-read on every call, so the fields follow the container's current first season; a null
        // result leaves the team labels untouched and falls into the empty-stats branch below.
        season = dataContainer.getSeasonByIndex(0);
        if (season != null) {

            // Get SeasonStats.
            seasonStats = season.getSeasonStats();

            // Update team stats.
            List<TeamStats> sortedTeams = season.getSortedListTeamStats();
            // Index 0 is shown as the worst team and the last index as the best, so both labels
            // follow the list's order; with one team both name it, and the list must hold at least
            // one entry because get(0) throws on an empty list.
            TeamStats lastTeamStats = sortedTeams.get(0);
            TeamStats firstTeamStats = sortedTeams.get(sortedTeams.size() - 1);

            // Get first and last teams.
            String lastTeamId = lastTeamStats.teamId;
            String firstTeamId = firstTeamStats.teamId;
            // Both lookups must find a team, since name, city and color are read directly below.
            lastTeam = season.getTeamById(lastTeamId);
            firstTeam = season.getTeamById(firstTeamId);

            // Highest team (better).
            bestTeamLabel.setText(getString(R.string.team_name_formatter, firstTeam.name, firstTeam.city)
                    + getString(R.string.league_best_team_label)
                    + String.format("%.3f", firstTeamStats.getPercentage()));

            // Lowest team.
            worstTeamLabel.setText(getString(R.string.team_name_formatter, lastTeam.name, lastTeam.city)
                    + getString(R.string.league_worst_team_label)
                    + String.format("%.3f", lastTeamStats.getPercentage()));

            // Team letters.
            bestTeamLetter.setText(firstTeam.getFirstLetter());
            // Each letter takes its team's color; parseColor throws IllegalArgumentException on a
            // color string it cannot parse.
            bestTeamLetter.setTextColor(Color.parseColor(firstTeam.color));
            worstTeamLetter.setText(lastTeam.getFirstLetter());
            worstTeamLetter.setTextColor(Color.parseColor(lastTeam.color));
        }

        // If the season has started.
        if (season != null && season.currentDay > 1) {

            // Update batters stats.
            updateBattersStatsUI();

            // Update pitchers stats.
            updatePitchersStatsUI();
        }

        // If no stats for now.
        else {

            // Only show empty layout.
            emptyStatsLayout.setVisibility(View.VISIBLE);
            // The team section is hidden too, even though its labels were filled above when a
            // season exists.
            teamStatsLayout.setVisibility(View.GONE);
            battersStatsLayout.setVisibility(View.GONE);
            pitchersStatsLayout.setVisibility(View.GONE);
            niceFactsStatsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Update batters stats.
     */
    private void updateBattersStatsUI() {

        // Best average.
        BaseballBatter batter = seasonStats.bestBatterAvg;
        // Every leader block repeats the same steps: take the leader from seasonStats, find the
        // player's team by player id, build name, the "of" string, team name and the stat
        // sentence, then color the letter with the team color.
        Team avgTeam = season.getBattersTeamById(batter.id);
        bestAvgLabel.setText(batter.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, avgTeam.name, avgTeam.city)
                + getString(R.string.has_the_best_average,
                String.format("%.3f", batter.getSeasonAverage())));
        bestAvgLetter.setText(avgTeam.getFirstLetter());
        bestAvgLetter.setTextColor(Color.parseColor(avgTeam.color));

        // Best Hits.
        batter = seasonStats.bestBatterHits;
        Team hitsTeam = season.getBattersTeamById(batter.id);
        bestHitsLabel.setText(batter.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, hitsTeam.name, hitsTeam.city)
                + getString(R.string.has_the_best_hits, Math.round(batter.getSeasonHits())));
        bestHitsLetter.setText(hitsTeam.getFirstLetter());
        bestHitsLetter.setTextColor(Color.parseColor(hitsTeam.color));

        // Best Runs.
        batter = seasonStats.bestBatterRuns;
        Team runsTeam = season.getBattersTeamById(batter.id);
        bestRunsLabel.setText(batter.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, runsTeam.name, runsTeam.city)
                + getString(R.string.has_the_best_runs, Math.round(batter.getSeasonRuns())));
        bestRunsLetter.setText(runsTeam.getFirstLetter());
        bestRunsLetter.setTextColor(Color.parseColor(runsTeam.color));

        // Best Rbi.
        batter = seasonStats.bestBatterRbi;
        Team rbiTeam = season.getBattersTeamById(batter.id);
        bestRbiLabel.setText(batter.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, rbiTeam.name, rbiTeam.city)
                + getString(R.string.has_the_best_rbi, Math.round(batter.getSeasonRbi())));
        bestRbiLetter.setText(rbiTeam.getFirstLetter());
        bestRbiLetter.setTextColor(Color.parseColor(rbiTeam.color));

        // Best hr.
        batter = seasonStats.bestBatterHr;
        Team hrTeam = season.getBattersTeamById(batter.id);
        bestHrLabel.setText(batter.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, hrTeam.name, hrTeam.city)
                + getString(R.string.has_the_best_hr, Math.round(batter.getSeasonHomeruns())));
        bestHrLetter.setText(hrTeam.getFirstLetter());
        bestHrLetter.setTextColor(Color.parseColor(hrTeam.color));
    }

    /**
     * Update pitchers stats.
     */
    private void updatePitchersStatsUI() {

        // Best strikeouts.
        BaseballPitcher pitcher = seasonStats.bestPitcherSo;
        // Pitchers' teams come from getPitchersTeamById instead of the batter lookup used above.
        Team soTeam = season.getPitchersTeamById(pitcher.id);
        bestSoLabel.setText(pitcher.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, soTeam.name, soTeam.city)
                + getString(R.string.has_the_best_so, Math.round(pitcher.getSeasonStrikeouts())));
        bestSoLetter.setText(soTeam.getFirstLetter());
        bestSoLetter.setTextColor(Color.parseColor(soTeam.color));

        // Best whip.
        pitcher = seasonStats.bestPitcherWhip;
        Team whipTeam = season.getPitchersTeamById(pitcher.id);
        bestWhipLabel.setText(pitcher.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, whipTeam.name, whipTeam.city)
                + getString(R.string.has_the_best_whip,
                String.format("%.3f", pitcher.getSeasonWhip())));
        bestWhipLetter.setText(whipTeam.getFirstLetter());
        bestWhipLetter.setTextColor(Color.parseColor(whipTeam.color));

        // Best ERA.
        pitcher = seasonStats.bestPitcherEra;
        Team eraTeam = season.getPitchersTeamById(pitcher.id);
        bestEraLabel.setText(pitcher.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, eraTeam.name, eraTeam.city)
                + getString(R.string.has_the_best_era,
                String.format("%.3f", pitcher.getSeasonERA())));
        bestEraLetter.setText(eraTeam.getFirstLetter());
        bestEraLetter.setTextColor(Color.parseColor(eraTeam.color));

        // Best wins.
        pitcher = seasonStats.bestPitcherWins;
        Team winsTeam = season.getPitchersTeamById(pitcher.id);
        bestWinsLabel.setText(pitcher.name
                + getString(R.string._of_)
                + getString(R.string.team_name_formatter, winsTeam.name, winsTeam.city)
                + getString(R.string.has_the_best_wins, Math.round(pitcher.getSeasonWins())));
        bestWinsLetter.setText(winsTeam.getFirstLetter());
        bestWinsLetter.setTextColor(Color.parseColor(winsTeam.color));
    }

    /**
     * Updates the nice fact text.
     * Implements a prior weight to display team fact and computes stats for other nice fact.
     */
    private void updateNiceFactUI() {

        // One draw from RandomExtension.nextInt(0, 100) picks the kind of fact: above 75 a
        // predefined fact from teamData.listFacts, below 37 a team batting-average fact, and 37
        // through 75 a team ERA fact.
        String niceFact;

        // Get first int for pre-weight on team/computed fact.
        int random = RandomExtension.nextInt(0, 100);

        // For example 80 gives a predefined fact, 20 a batting-average fact and 50 an ERA fact.
        if (random > 75) {
            // Get random from predefined nice facts.
            niceFact = RandomExtension.getRandomElementOfList(dataContainer.teamData.listFacts);
        } else {

            // Get random team for computed facts.
            Team randomTeam = RandomExtension.getRandomElementOfList(season.listTeams);

            // Real stats computation.
            if (random < 37) {
                niceFact = getString(R.string.nice_fact_team_batting_average,
                        randomTeam.getTeamCompleteName(getActivity()),
                        String.format("%.3f" ,StatsEngine.getTeamSeasonBattingAverageAverage(randomTeam)));
            } else {
                niceFact = getString(R.string.nice_fact_team_era, randomTeam.getTeamCompleteName(getActivity()),
                        String.format("%.3f", StatsEngine.getTeamSeasonEraAverage(randomTeam)));
            }
        }
        niceFactText.setText(niceFact);
    }

    //********************************************************************************
    //
    //      ON CLICK HANDLERS.
    //
    //********************************************************************************

    @Click(R.id.batter_rankings)
    void onBatterRankingsClick(){

        // Send player type to activity.
        Intent intent = RankingActivity_.intent(getActivity()).get();
        // The ranking activity receives INTENT_BATTER set to true here; the pitcher handler below
        // sends no extra, which is the only difference between the two launches.
        intent.putExtra("INTENT_BATTER", true);
        getActivity().startActivity(intent);
    }

    @Click(R.id.pitcher_rankings)
    void onPitcherRankingsClick(){
        RankingActivity_.intent(getActivity()).start();
    }

    /**
     * Navigate to pitchers/batters details.
     * @param team team player
     * @param player player
     */
    private void navigateToPlayerDetails(Team team, BaseballPlayer player) {

        // Check data.
        if (team != null && player != null) {

            // Navigate to activity.
            ((BaseballActivity)getActivity()).navigateToPlayerDetails(team.id, player.id);
        }
    }

    /**
     * Navigate to a team details.
     * @param team team
     */
    private void navigateToTeamDetails(Team team) {

        // Navigate to activity.
        ((BaseballActivity)getActivity()).navigateToTeamDetails(team);
    }

    /**
     * The team handlers pass the stored Team directly, while the player handlers below go through
     * navigateToPlayerDetails, which skips navigation when the team or player is null.
     */
    @Click(R.id.best_team_layout)
    void onBestTeamLayoutClick() {
        // firstTeam is null when no season was found, and the tap then does nothing.
        if (firstTeam != null) {
            navigateToTeamDetails(firstTeam);
        }
    }

    /**
     * Same null guard as the best-team handler, for the worst-ranked team.
     */
    @Click(R.id.worst_team_layout)
    void onWorstTeamLayoutClick() {
        if (lastTeam != null) {
            navigateToTeamDetails(lastTeam);
        }
    }

    /**
     * Team rankings open without any extras.
     */
    @Click(R.id.team_rankings)
    void onTeamRankingClick(){
        TeamRankingActivity_.intent(getActivity()).start();
    }

    /**
     * Each player handler re-reads its leader from seasonStats and resolves the team at tap time;
     * navigation casts the host to BaseballActivity, so the fragment must live in one.
     */
    @Click(R.id.best_avg_layout)
    void onBestAvgClick() {
        BaseballBatter batter = seasonStats.bestBatterAvg;
        Team team = season.getBattersTeamById(batter.id);
        navigateToPlayerDetails(team, batter);
    }

    @Click(R.id.best_hits_layout)
    void onBestHitsClick() {
        BaseballBatter batter = seasonStats.bestBatterHits;
        Team team = season.getBattersTeamById(batter.id);
        navigateToPlayerDetails(team, batter);
    }

    @Click(R.id.best_runs_layout)
    void onBestRunsClick() {
        BaseballBatter batter = seasonStats.bestBatterRuns;
        Team team = season.getBattersTeamById(batter.id);
        navigateToPlayerDetails(team, batter);
    }

    @Click(R.id.best_rbi_layout)
    void onBestRbiClick() {
        BaseballBatter batter = seasonStats.bestBatterRbi;
        Team team = season.getBattersTeamById(batter.id);
        navigateToPlayerDetails(team, batter);
    }

    @Click(R.id.best_hr_layout)
    void onBestHrClick() {
        BaseballBatter batter = seasonStats.bestBatterHr;
        Team team = season.getBattersTeamById(batter.id);
        navigateToPlayerDetails(team, batter);
    }

    /**
     * Pitcher handlers mirror the batter ones but resolve the team through getPitchersTeamById.
     */
    @Click(R.id.best_so_layout)
    void onBestSoClick(){
        BaseballPitcher pitcher = seasonStats.bestPitcherSo;
        Team team = season.getPitchersTeamById(pitcher.id);
        navigateToPlayerDetails(team, pitcher);
    }

    @Click(R.id.best_whip_layout)
    void onBestWhipClick(){
        BaseballPitcher pitcher = seasonStats.bestPitcherWhip;
        Team team = season.getPitchersTeamById(pitcher.id);
        navigateToPlayerDetails(team, pitcher);
    }

    @Click(R.id.best_era_layout)
    void onBestEraClick(){
        BaseballPitcher pitcher = seasonStats.bestPitcherEra;
        Team team = season.getPitchersTeamById(pitcher.id);
        navigateToPlayerDetails(team, pitcher);
    }

    @Click(R.id.best_wind_layout)
    void onBestWindClick(){
        // Opens the details of the pitcher stored in bestPitcherWins.
        BaseballPitcher pitcher = seasonStats.bestPitcherWins;
        Team team = season.getPitchersTeamById(pitcher.id);
        navigateToPlayerDetails(team, pitcher);
    }
}
