/*
 * End-of-season summary for the player's team. afterViews reads the first season from
 * DataContainer and ranks the team within its conference by the standing adapter's team order. A
 * playoffs rank replaces that rank when the season reports one. The final rank drives the
 * displayed ordinal, a champion note when it is 1, Play Games achievements and locally tracked
 * achievements. Two buttons then continue into the next season with the same team or start a new
 * game, and hasChosen lets only the first tap take effect.
 */
package com.jalnotor.baseball.android.fragments;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.LineupActivity_;
import com.jalnotor.baseball.android.activities.TeamDetailsActivity_;
import com.jalnotor.baseball.android.adapters.StandingAdapter;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.UIHelper;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment shown at the end of the player's season.
 *
 */
@EFragment(R.layout.fragment_end_season)
public class EndSeasonFragment extends DrawerFragment {

    @ViewById
    TextView endSeasonLabel;

    @ViewById
    TextView endSeasonStanding;

    @ViewById
    TextView endSeasonTitle;

    @ViewById
    TextView newGameTitle;

    @ViewById
    TextView teamTitle;

    @ViewById
    TextView teamName;

    @ViewById
    ViewGroup headerTeam;

    @ViewById
    ViewGroup newGameLayout;

    @ViewById
    TextView endSeasonKeepTeam;

    @ViewById
    TextView endSeasonNewTeam;

    /**
     * Latches on the first keep-team or new-team tap so later taps on either button do nothing.
     */
    private boolean hasChosen = false;

    @AfterViews
    void afterViews() {
        endSeasonTitle.setTypeface(FontManager.RobotoLight);
        newGameTitle.setTypeface(FontManager.RobotoLight);


        endSeasonStanding.setTypeface(FontManager.RobotoLight);
        // Starts at 1 and is overwritten only if the team is found in its conference list or a
        // playoffs rank exists.
        int teamRank = 1;
        // Index 0 is read as the season just finished; handleAchievements reads the same index
        // again.
        final Season season = dataContainer.getSeasonByIndex(0);
        final Team team = dataContainer.player.team;

        // Built here only for its team ordering; no list view receives this adapter in this
        // method.
        final StandingAdapter adapter = new StandingAdapter(getActivity(), season.listTeams, season.listTeamsStats, null);
        // Filtering keeps the adapter's order, so a team's position in this list is its conference
        // standing.
        List<Team> listConferenceTeams = new ArrayList<Team>();
        // Get team ranking
        for (Team seasonTeam : adapter.getListTeams()) {
            if (seasonTeam.conference == team.conference) {
                listConferenceTeams.add(seasonTeam);
            }
        }

        // Rank is the 1-based position: a team found at index 2 gets teamRank 3.
        for (int i = 0; i < listConferenceTeams.size(); i++) {
            if (listConferenceTeams.get(i).id.equals(team.id)) {
                teamRank = i + 1;
                break;
            }
        }

        // A playoffs rank of 1 or more overrides the conference rank; values below 1 leave the
        // conference rank in place.
        int rankFromPlayoffs = season.getTeamPlayoffsRanking(team.id);
        if (rankFromPlayoffs >= 1) {
            Log.d("BS", "Playoffs ranking is " + rankFromPlayoffs);
            // Play Games achievements are unlocked from the playoffs rank before teamRank is
            // overwritten with it.
            unlockPlayoffsAchievements(rankFromPlayoffs);
            teamRank = rankFromPlayoffs;
        }

        // The same ordinal text is used in the large standing view and inside the label.
        String rank = GameHelper.getOrdinalFor(teamRank);

        endSeasonStanding.setText(rank);
        // The winning percentage is formatted to three decimals using the default locale, so 0.6
        // becomes 0.600.
        endSeasonLabel.setText(getString(R.string.end_season_label, rank, String.format("%.3f", season.getTeamStatsById(team.id).getPercentage())));
        if (teamRank == 1) {
            // The label is re-parsed as HTML with the champion line appended, so markup in either
            // resource takes effect; the HTML parser treats a bare newline as whitespace.
            endSeasonLabel.setText(Html.fromHtml(endSeasonLabel.getText() + "\n" + getString(R.string.end_season_playoffs_champion)));
        }

        // Parsed as HTML so that markup in these resource strings is rendered on the buttons.
        endSeasonKeepTeam.setText(Html.fromHtml(getString(R.string.end_season_keep_team)));
        endSeasonNewTeam.setText(Html.fromHtml(getString(R.string.end_season_new_team)));


        // Header and action bar take the team's letter, name and color before the achievement
        // calls run.
        updateHeaderView(team);

        // Receives the final rank, which is the playoffs rank whenever one exists.
        handleAchievements(team, teamRank);
    }

    /**
     * Unlocks Play Games achievements through the API client, and only when the helper exists and
     * is connected; the app variant picks which cup achievements apply. Reaching the playoffs
     * unlocks the road achievement, rank 2 or better adds almost-there, and rank 1 adds the cup
     * champion, so rank 2 unlocks two achievements and rank 1 unlocks three.
     */
    private void unlockPlayoffsAchievements(int rankFromPlayoffs) {
        // Any exception from the games client is printed and swallowed so the end-season screen
        // still finishes building.
        try {
            if (getGamesHelper() != null && getGamesHelper().getApiClient().isConnected()) {
                if (BaseballApplication.isBasketApplication()) {
                    Games.Achievements.unlock(getGamesHelper().getApiClient(), getString(R.string.achievement_road_to_the_john_cup));
                } else {
                    Games.Achievements.unlock(getGamesHelper().getApiClient(), getString(R.string.achievement_road_to_the_baseball_cup));
                }

                // Check ranking
                if (rankFromPlayoffs <= 2) {
                    Games.Achievements.unlock(getGamesHelper().getApiClient(), getString(R.string.achievement_almost_there));
                    if (rankFromPlayoffs == 1) {
                        if (BaseballApplication.isBasketApplication()) {
                            Games.Achievements.unlock(getGamesHelper().getApiClient(), getString(R.string.achievement_john_cup_champion));
                        } else {
                            Games.Achievements.unlock(getGamesHelper().getApiClient(), getString(R.string.achievement_baseball_cup_champion));
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records local achievements through DataContainer and then asks the main activity to handle
     * them; the rookie achievement is requested for every finished season.
     */
    private void handleAchievements(Team team, int teamRank) {
        dataContainer.unlockAchievement(R.string.achievement_not_a_rookie_anymore);
        if (teamRank == 1) {
            dataContainer.unlockAchievement(R.string.achievement_conference_champion);

            final Season season = dataContainer.getSeasonByIndex(0);
            List<TeamStats> sortedTeams = season.getSortedListTeamStats();
            // The last entry of the sorted stats is treated as the top team; the legendary
            // achievement unlocks only when that team is the player's.
            TeamStats firstTeamStats = sortedTeams.get(sortedTeams.size() - 1);
            Team firstTeam = season.getTeamById(firstTeamStats.teamId);
            if (firstTeam.id.equals(team.id)) {
                dataContainer.unlockAchievement(R.string.achievement_legendary_league_leader);
            }
        }

        // The minor team is optional and is checked for null first; a winning percentage of
        // exactly 0.5 already qualifies.
        if (dataContainer.player.getMinorTeam() != null && dataContainer.player.getMinorTeam().getWinningPercentage() >= 0.5) {
            dataContainer.unlockAchievement(R.string.achievement_minor_success);
        }

        // Called last, after every unlock above has been requested.
        getMainActivity().handleAchievements();

    }

    /**
     * Update the header view for this fragment.
     *
     * @param team the team to get data from.
     */
    private void updateHeaderView(Team team) {
        teamTitle.setTypeface(FontManager.SportsWorld);
        teamName.setTypeface(FontManager.RobotoLight);

        // The header shows only the team's first letter in the display font, with the complete
        // name below it.
        teamTitle.setText(team.getFirstLetter());
        teamName.setText(team.getTeamCompleteName(getActivity()));
        // The action bar takes the team color and team.name, replacing any title set before.
        getMainActivity().initTeamColorActionbar(team.color);
        getMainActivity().setActionbarTitle(team.name);
    }

    /**
     * Called when user clicks on the "Edit lineup" button.
     */
    @Click(R.id.show_down_lineup)
    void onEditLineupClick() {
        seeTeamDetails(dataContainer.player.team.id);
    }

    /**
     * Launch the lineup screen for the player's team, or the team details screen otherwise.
     *
     * @param teamId the team ID to show details.
     */
    private void seeTeamDetails(String teamId) {
        Intent intent;
        // The only caller in this class passes the player's team id, so from this screen the
        // lineup branch is taken.
        if (teamId.equals(dataContainer.player.team.id)) {
            intent = new Intent(getActivity(), LineupActivity_.class);
        } else {
            intent = new Intent(getActivity(), TeamDetailsActivity_.class);
        }
        // Both targets receive the team id under the same extra key.
        intent.putExtra("INTENT_TEAM_ID", teamId);
        // Plain start rather than startActivityWithTransition, so no scene animation is played.
        startActivity(intent);
    }

    /**
     * Called when user clicks on the "Keep team" button.
     */
    @Click(R.id.end_season_keep_team)
    void onEndSeasonKeepTeamClick() {
        // Hides the choice buttons and shows a loading message before the next season is built.
        if (!hasChosen) {
            newGameLayout.setVisibility(View.GONE);
            getMainActivity().startLoading(getString(R.string.end_season_keep_team_loading));
            hasChosen = true;
            // Called directly on the click; navigation is deferred until after the delay below.
            dataContainer.startNextSeason();
            // After 100 ms the callback switches to drawer item 0 and stops loading; the activity
            // and MainActivity are both re-checked because the fragment may be detached by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getMainActivity() != null) {
                                    getMainActivity().selectDrawerItem(0, true);
                                    getMainActivity().stopLoading();
                                }
                            }
                        });
                    }
                }
            }, 100);

        }
    }

    /**
     * Called when user clicks on the "New team" button.
     */
    @Click(R.id.end_season_new_team)
    void onEndSeasonNewTeamClick() {
        // Unlike the keep-team path, this runs straight through with no loading message or delay
        // and ends with a success toast.
        if (!hasChosen) {
            // Latching first also disables the keep-team button from now on.
            hasChosen = true;
            newGameLayout.setVisibility(View.GONE);
            dataContainer.startNewGame();
            getMainActivity().selectDrawerItem(0, true);
            // The title goes back to the app name because the action bar showed the previous team.
            getMainActivity().setActionbarTitle(getString(R.string.app_name));
            getMainActivity().updateHeader();
            UIHelper.toast(getActivity(), getString(R.string.new_game_success));
        }
    }
}
