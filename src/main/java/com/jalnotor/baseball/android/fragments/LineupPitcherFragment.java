/*
 * Shows one team's pitchers in a drag-sortable list under a header that carries the pitching
 * strategy. afterViews takes the team from setSelectedTeam or from the intent's team id in season
 * 0. It then builds the header once and wires a new adapter and LineupSortController into the
 * list. drop reorders and saves the team's pitcher list. For the player's own team, the header
 * gets this fragment as its strategy listener, and onStrategyChanged pushes the chosen strategy
 * into the adapter. The host activity must implement ILineupListener.
 */
package com.jalnotor.baseball.android.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.LineupBatterAdapter;
import com.jalnotor.baseball.android.adapters.LineupPitcherAdapter;
import com.jalnotor.baseball.android.events.LineupUpdatedEvent;
import com.jalnotor.baseball.android.interfaces.ILineupListener;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.views.LineupPitcherHeader;
import com.jalnotor.baseball.android.views.LineupPitcherHeader_;
import com.jalnotor.baseball.android.views.LineupSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_lineup)
public class LineupPitcherFragment extends BaseballFragment implements DragSortListView.DropListener, LineupPitcherHeader.IStrategyListener {

    /**
     * Null until afterViews finds a team; updateListview checks for that, but onStrategyChanged
     * assumes the adapter exists.
     */
    public LineupPitcherAdapter lineupPitcherAdapter;
    @ViewById
    DragSortListView playersListview;
    private Team selectedTeam;
    private LineupPitcherHeader lineupPitcherHeader;

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @AfterViews
    public void afterViews() {

        if (selectedTeam == null) {
            // Only the first season (index 0) is searched for the intent's team id.
            if (getActivity().getIntent().hasExtra("INTENT_TEAM_ID")) {
                Season season = dataContainer.getSeasonByIndex(0);
                selectedTeam = season.getTeamById(getActivity().getIntent().getExtras().getString("INTENT_TEAM_ID"));
            } else {
                return;
            }
        }

        // The header is added before setAdapter, which older ListView versions require.
        addAdvancedRotationHeader();

        // The adapter starts with the shown team's own pitching strategy.
        lineupPitcherAdapter = new LineupPitcherAdapter(getActivity(), selectedTeam, ((ILineupListener) getActivity()).isGameInProgress(), selectedTeam.getPitchingStrategy());

        playersListview.setDropListener(this);
        LineupSortController sortController = new LineupSortController(playersListview, lineupPitcherAdapter);
        playersListview.setFloatViewManager(sortController);
        playersListview.setOnTouchListener(sortController);
        playersListview.setAdapter(lineupPitcherAdapter);
        playersListview.setChoiceMode(DragSortListView.CHOICE_MODE_SINGLE);
        boolean dragEnabled = !((ILineupListener) getActivity()).isGameInProgress() && ((ILineupListener) getActivity()).isEditable();
        playersListview.setDragEnabled(dragEnabled);
        playersListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position > 0) {
                    selectPitcher(v, position - 1);
                }
            }
        });

        if (dataContainer.player.team.id.equals(selectedTeam.id)) {
            handleAchievements();
        }

    }

    private void addAdvancedRotationHeader() {
        // Builds and adds the header only if none exists yet or the list has no header, so
        // repeated afterViews calls do not stack headers.
        if (lineupPitcherHeader == null || playersListview.getHeaderViewsCount() == 0) {
            lineupPitcherHeader = LineupPitcherHeader_.build(getActivity());
            if (LineupBatterAdapter.isExtendedMode(getActivity())) {
                lineupPitcherHeader.findViewById(R.id.whipLabel).setVisibility(View.VISIBLE);
            }

            // Only for the player's own team is this fragment passed to the header as strategy
            // listener, together with the current strategy.
            if (dataContainer.player.team.id.equals(selectedTeam.id)) {
                lineupPitcherHeader.setCurrentStrategy(this, dataContainer.player.team.getPitchingStrategy());
            }

            playersListview.addHeaderView(lineupPitcherHeader);
        }
    }

    private void handleAchievements() {
        for (BaseballPitcher pitcher : selectedTeam.listPitchers) {
            // Both conditions must hold: more than 70 season innings and a season ERA of at most
            // 1.
            if (pitcher.getSeasonInningsPlayed() > 70 && pitcher.getSeasonERA() <= 1) {
                dataContainer.unlockAchievement(R.string.achievement_superpitcher);
            }
            if (pitcher.getSeasonStrikeouts() >= 1000) {
                dataContainer.unlockAchievement(R.string.achievement_king_of_strikeout);
            }
            if (pitcher.playerTitle == BaseballPitcher.PITCHER_TITLE.MVP) {
                dataContainer.unlockAchievement(R.string.achievement_mvp);
            }
        }
    }

    /**
     * The index arrives already shifted past the header row; unlike the batter list, it is not
     * clamped.
     */
    protected void selectPitcher(View v, int position) {
        String playerId = selectedTeam.listPitchers.get(position).id;
        ((ILineupListener) getActivity()).seePlayerDetails(v, playerId);
    }

    @Override
    public void drop(int from, int to) {
        // Same reorder as for batters: take the pitcher at from, remove it by identity, reinsert
        // it at to; [A,B,C] moved from 2 to 0 gives [C,A,B].
        BaseballPitcher fromPlayer = lineupPitcherAdapter.getItem(from);
        selectedTeam.listPitchers.remove(fromPlayer);
        selectedTeam.listPitchers.add(to, fromPlayer);
        lineupPitcherAdapter.notifyDataSetChanged();

        // Saves the new rotation after each drop.
        dataContainer.savePlayer();
    }

    @Subscribe
    @UiThread
    public void updateListview(LineupUpdatedEvent event) {
        if (lineupPitcherAdapter != null) {
            lineupPitcherAdapter.notifyDataSetChanged();
        }
    }

    public void setSelectedTeam(Team selectedTeam) {
        this.selectedTeam = selectedTeam;
    }


    @Override
    public void onStrategyChanged(int strategy) {
        // Only the adapter's strategy changes here; this method does not write the strategy to the
        // team or save it.
        lineupPitcherAdapter.setStrategy(strategy);
        lineupPitcherAdapter.notifyDataSetChanged();
    }
}
