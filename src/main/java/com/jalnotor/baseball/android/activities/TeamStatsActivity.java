/*
 * Shows a grid of stat cards for one team: the team named by the INTENT_TEAM_ID extra, or the
 * player's own team when there is no extra. generateStatsList runs in the background and builds a
 * list of integer stat types. Types 0 to 3 are always included, and one more is added for each
 * comparator under which the team sorts first among the season's teams. displayStats then runs on
 * the UI thread, hides the loading view and gives that list, the first season and the team to a
 * TeamStatsAdapter laid out as a grid.
 */
package com.jalnotor.baseball.android.activities;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.TeamStatsAdapter;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_team_stats)
public class TeamStatsActivity extends BaseballActivity {

  public static final String INTENT_TEAM_ID = "INTENT_TEAM_ID";
  @ViewById
  RecyclerView recyclerView;
  @ViewById
  ViewGroup loadingLayout;

  @AfterViews
  void afterViews() {
    setActionbarTitle(getString(R.string.team_stats_title));
    generateStatsList();
  }

  @Background
  protected void generateStatsList() {
    // Stat types shown for every team
    List<Integer> listTypeStats = new ArrayList<>();
    listTypeStats.add(0);
    listTypeStats.add(1);
    listTypeStats.add(2);
    listTypeStats.add(3);

    Season season = dataContainer.getSeasonByIndex(0);

    Team selectedTeam;

    if (getIntent().hasExtra(INTENT_TEAM_ID)) {
      selectedTeam = season.getTeamById(getIntent().getStringExtra(INTENT_TEAM_ID));
    } else {
      selectedTeam = dataContainer.player.team;
    }

    initTeamColorActionbar(selectedTeam.color);
    changeStatusBarLollipop(Color.parseColor(selectedTeam.color));

    // Further stat types are shown only where the team leads the league
    List<Team> listTeams = new ArrayList<>(season.listTeams);
    Collections.sort(listTeams, StatsEngine.TEAM_HR_COMPARATOR);
    // get(0) needs at least one team in the season, and ids are compared rather than instances.
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(4);
    }

    // Each leading statistic adds its type after the ones before it, so the list stays ascending;
    // for example, a team leading only in OBP and ERA ends with 0, 1, 2, 3, 5, 12.
    Collections.sort(listTeams, StatsEngine.TEAM_OBP_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(5);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_RUNS_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(6);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_HITS_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(7);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_RC_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(8);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_FANS_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(9);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_MORALE_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(10);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_SAVES_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(11);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_ERA_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(12);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_WINS_AVG_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(13);
    }

    Collections.sort(listTeams, StatsEngine.TEAM_K_COMPARATOR);
    if (listTeams.get(0).id.equals(selectedTeam.id)) {
      listTypeStats.add(14);
    }

    displayStats(listTypeStats, selectedTeam);
  }

  @UiThread
  protected void displayStats(List<Integer> listTypeStats, Team selectedTeam) {
    loadingLayout.setVisibility(View.GONE);
    TeamStatsAdapter adapter = new TeamStatsAdapter(listTypeStats, dataContainer.getSeasonByIndex(0), selectedTeam);
    // The column count comes from an integer resource, so it can differ between device
    // configurations.
    GridLayoutManager layoutManager = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_columns_count));
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }
}
