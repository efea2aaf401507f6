/*
 * Sorts a list of teams by one team statistic chosen through rankingSort and shows it in a
 * RecyclerView whose row clicks open that team's details in BaseballActivity. The list is supplied
 * through setListTeams, and rendering happens in afterViews, either when the view is created or
 * when the list arrives after that.
 */
package com.jalnotor.baseball.android.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.adapters.TeamRankingAdapter;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ranking_generic)
public class GenericTeamRankingFragment extends BaseballFragment implements TeamRankingAdapter.ITeamClickListener {


    @FragmentArg
    RANKING_SORT rankingSort = RANKING_SORT.AVG;

    @ViewById
    RecyclerView rankingRecyclerview;

    List<Team> listTeams;
    private TeamRankingAdapter adapter;

    @AfterViews
    void afterViews() {

        // Nothing is built until a list has been set.
        if (listTeams != null) {

            Comparator<Team> comparator;

            if (rankingSort == RANKING_SORT.HITS) {
                comparator = StatsEngine.TEAM_HITS_COMPARATOR;

            } else if (rankingSort == RANKING_SORT.RUNS) {
                comparator = StatsEngine.TEAM_RUNS_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.HR) {
                comparator = StatsEngine.TEAM_HR_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.AVG) {
                comparator = StatsEngine.TEAM_AVG_COMPARATOR;
            } else {
                // Any value not matched above, ERA being the only one left, ranks by ERA.
                comparator = StatsEngine.TEAM_ERA_COMPARATOR;
            }
            // Sorts the stored list in place, so the list passed to setListTeams is reordered too.
            Collections.sort(listTeams, comparator);


            adapter = new TeamRankingAdapter(getActivity(), this, listTeams, rankingSort);
            rankingRecyclerview.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rankingRecyclerview.setLayoutManager(layoutManager);
            rankingRecyclerview.setHasFixedSize(true);
            rankingRecyclerview.setItemAnimator(new DefaultItemAnimator());
        }
    }

    public enum RANKING_SORT {
        HITS,
        RUNS,
        HR,
        AVG,
        ERA
    }

    public void setListTeams(List<Team> listTeams) {

        this.listTeams = listTeams;

        // Builds the UI only the first time a list arrives while the view exists; once an adapter
        // is set, later lists are stored but not shown.
        if (adapter == null && getView() != null) {
            afterViews();
        }

    }

    @Override
    public void onTeamClick(Team team) {
        ((BaseballActivity) getActivity()).navigateToTeamDetails(team);
    }
}
