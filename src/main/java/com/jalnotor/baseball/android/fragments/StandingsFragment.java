/*
 * Lists the standings of the season at index 0 with a StandingAdapter built from its teams, its
 * team stats and the player's team id. Tapping a row opens that team's details. When that season
 * is null, nothing is shown.
 */
package com.jalnotor.baseball.android.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.StandingAdapter;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * League standings tab: the teams of the season at index 0, grouped by conference.
 */
@EFragment(R.layout.fragment_standings)
public class StandingsFragment extends BaseballFragment {

    @ViewById
    ListView standingsListview;

    /**
     * Kept so the click listener can map a row back to its team.
     */
    private StandingAdapter standingAdapter;

    @AfterViews
    void afterViews() {
        Season season = dataContainer.getSeasonByIndex(0);
        if (season != null) {
            standingAdapter = new StandingAdapter(getActivity(), season.listTeams,
                    season.listTeamsStats, dataContainer.player.team.id);
            standingsListview.setAdapter(standingAdapter);
            standingsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Same row to team conversion as StandingAdapter.getView.
                    int adjustedPos = isBasketApp() ? position - (position / 11) - 1 : position - (position / 6) - 1;
                    // The formula turns a list position into an adapter item: position 1 gives
                    // item 0, position 7 gives 7 - 1 - 1 = 5, and in the basket app position 12
                    // gives 12 - 1 - 1 = 10.
                    Team team = standingAdapter.getItem(adjustedPos);
                    getParentActivity().navigateToTeamDetails(team);
                }
            });
        }
    }
}
