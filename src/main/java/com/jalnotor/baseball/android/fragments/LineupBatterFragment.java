/*
 * Shows one team's batters in a drag-sortable list, lets the batting order be changed by dragging,
 * and opens a batter's details on tap. afterViews takes the team from setSelectedTeam or, failing
 * that, from the activity intent's team id in season 0. It then adds a header row once and wires a
 * new adapter and LineupSortController into the list. drop reorders the team's own batter list in
 * place and saves it. The hosting activity must implement ILineupListener, because it is cast for
 * game state, editability and detail navigation.
 */
package com.jalnotor.baseball.android.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.LineupBatterAdapter;
import com.jalnotor.baseball.android.events.LineupUpdatedEvent;
import com.jalnotor.baseball.android.interfaces.ILineupListener;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.views.LineupSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lineup)
public class LineupBatterFragment extends BaseballFragment implements DragSortListView.DropListener {

    /**
     * Rebuilt on every afterViews that finds a team; stays null when afterViews returns early,
     * which updateListview allows for.
     */
    public LineupBatterAdapter lineupBatterAdapter;
    @ViewById
    DragSortListView playersListview;
    /**
     * Must be set through setSelectedTeam before views are bound, or come from the intent;
     * otherwise the list is left unconfigured.
     */
    private Team selectedTeam;
    private View lineupBatterHeader;

    @AfterViews
    public void afterViews() {
        if (selectedTeam == null) {
            // The team id extra is looked up only in the first season (index 0).
            if (getActivity().getIntent().getExtras() != null && getActivity().getIntent().hasExtra("INTENT_TEAM_ID")) {
                Season season = dataContainer.getSeasonByIndex(0);
                selectedTeam = season.getTeamById(getActivity().getIntent().getExtras().getString("INTENT_TEAM_ID"));
            } else {
                // With no team, no adapter, drop listener or click listener is set.
                return;
            }
        }

        // Guards against stacking a second header when afterViews runs again on a list that
        // already has one; the header is also added before setAdapter, which older ListView
        // versions require.
        if (lineupBatterHeader == null || playersListview.getHeaderViewsCount() == 0) {
            lineupBatterHeader = View.inflate(getActivity(), R.layout.view_lineup_header_batters, null);
            // Extended mode makes the RBI, OPS and HR column labels visible; otherwise they keep
            // the layout's visibility.
            if (LineupBatterAdapter.isExtendedMode(getActivity())) {
                lineupBatterHeader.findViewById(R.id.rbiLabel).setVisibility(View.VISIBLE);
                lineupBatterHeader.findViewById(R.id.opsLabel).setVisibility(View.VISIBLE);
                lineupBatterHeader.findViewById(R.id.hrLabel).setVisibility(View.VISIBLE);
            }
            playersListview.addHeaderView(lineupBatterHeader);
        }

        lineupBatterAdapter = new LineupBatterAdapter(getActivity(), selectedTeam, ((ILineupListener) getActivity()).isGameInProgress());

        playersListview.setDropListener(this);

        // One controller serves as both float view manager and touch listener, so drag visuals and
        // touch handling share it.
        LineupSortController sortController = new LineupSortController(playersListview, lineupBatterAdapter);

        playersListview.setFloatViewManager(sortController);
        playersListview.setOnTouchListener(sortController);
        playersListview.setAdapter(lineupBatterAdapter);
        playersListview.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
        // Dragging is allowed only when no game is in progress and the activity reports the lineup
        // as editable.
        boolean dragEnabled = !((ILineupListener) getActivity()).isGameInProgress() && ((ILineupListener) getActivity()).isEditable();
        playersListview.setDragEnabled(dragEnabled);
        playersListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is the header row, so list positions are shifted by one; tapping
                // position 3 opens batter index 2.
                if (position > 0) {
                    selectBatter(v, position - 1);
                }
            }
        });

        // Achievements are checked only when the shown team is the player's own team.
        if (dataContainer.player.team.id.equals(selectedTeam.id)) {
            handleAchievements();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each batter is checked on its own, and the run thresholds are nested; a batter with 120
     * season runs unlocks all three run achievements in one pass.
     */
    private void handleAchievements() {
        for (BaseballBatter batter : selectedTeam.listBatters) {
            if (batter.getSeasonRuns() >= 10) {
                dataContainer.unlockAchievement(R.string.achievement_runner);
                if (batter.getSeasonRuns() >= 50) {
                    dataContainer.unlockAchievement(R.string.achievement_have_you_seen_that_guy);
                    if (batter.getSeasonRuns() >= 100) {
                        dataContainer.unlockAchievement(R.string.achievement_im_a_flash);
                    }
                }
            }
            if (batter.getSeasonHomeruns() >= 10) {
                dataContainer.unlockAchievement(R.string.achievement_home_run_master);
            }
            // Uses total home runs, not season home runs as on the check above.
            if (batter.getHomeruns() >= 100) {
                dataContainer.unlockAchievement(R.string.achievement_beyond_the_stars);
            }
            if (batter.getSeasonAtBat() >= 250) {
                dataContainer.unlockAchievement(R.string.achievement_always_at_bat);
            }
            if (batter.playerTitle == BaseballBatter.BATTER_TITLE.MVP) {
                dataContainer.unlockAchievement(R.string.achievement_mvp);
            }

        }

        // Team-wide check on the average of season batting averages.
        if (StatsEngine.getTeamSeasonBattingAverageAverage(selectedTeam) >= 0.250) {
            dataContainer.unlockAchievement(R.string.achievement_the_b_team);
        }
        Season season = dataContainer.getSeasonByIndex(0);
        // The team ERA check applies only after day 50 of the first season.
        if (season.currentDay > 50) {
            if (StatsEngine.getTeamSeasonEraAverage(selectedTeam) < 2.0) {
                dataContainer.unlockAchievement(R.string.achievement_the_p_team);
            }
        }
    }

    protected void selectBatter(View v, int position) {
        // Clamps an out-of-range index to the last batter; with 9 batters, position 12 becomes 8.
        if (position >= selectedTeam.listBatters.size()) {
            position = selectedTeam.listBatters.size() - 1;
        }
        String playerId = selectedTeam.listBatters.get(position).id;
        ((ILineupListener) getActivity()).seePlayerDetails(v, playerId);
    }

    @Override
    public void drop(int from, int to) {
        // The batter is taken by adapter position, removed by identity and reinserted at the
        // target index; moving from 0 to 2 in [A,B,C,D] gives [B,C,A,D].
        BaseballBatter fromPlayer = lineupBatterAdapter.getItem(from);
        selectedTeam.listBatters.remove(fromPlayer);
        selectedTeam.listBatters.add(to, fromPlayer);
        lineupBatterAdapter.notifyDataSetChanged();

        // Persists the new batting order right after each drop.
        dataContainer.savePlayer();
    }

    @Subscribe
    @UiThread
    public void updateListview(LineupUpdatedEvent event) {
        if (lineupBatterAdapter != null) {
            lineupBatterAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedTeam(Team selectedTeam) {
        this.selectedTeam = selectedTeam;
    }

}
