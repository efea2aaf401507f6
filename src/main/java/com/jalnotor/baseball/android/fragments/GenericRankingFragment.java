/*
 * Builds a ranked list of up to 50 batters or pitchers, chosen by the isForBatters argument, and
 * shows it in a RecyclerView. The player lists arrive through the two setters, either before or
 * after the view exists: afterViews renders if data is already stored, and each setter re-renders
 * once both the view and dataContainer are present. updateUi copies the list, sorts it by the
 * comparator matching rankingSort, trims it and hands the result to a new adapter. A row click
 * finds the player's team in the first season and asks BaseballActivity to open that player's
 * details.
 */
package com.jalnotor.baseball.android.fragments;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.BaseballActivity;
import com.jalnotor.baseball.android.adapters.RankingBatterAdapter;
import com.jalnotor.baseball.android.adapters.RankingPitcherAdapter;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ranking_generic)
public class GenericRankingFragment extends BaseballFragment implements RankingBatterAdapter.IPlayerClick, RankingPitcherAdapter.IPlayerClick {


    /**
     * Maximum number of rows shown; longer lists are cut after sorting, so only the top 50 by the
     * chosen statistic appear.
     */
    public static final int PLAYERS_COUNT = 50;


    @FragmentArg
    boolean isForBatters = true;

    @FragmentArg
    RANKING_SORT rankingSort = RANKING_SORT.AVG;

    @ViewById
    RecyclerView rankingRecyclerview;

    List<BaseballBatter> listAllBatters;
    List<BaseballPitcher> listAllPitchers;
    @FragmentArg
    String selectedPlayerName;
    /**
     * Set once afterViews has rendered the list.
     */
    private boolean isViewLoaded = false;

    @AfterViews
    void afterViews() {

        if (listAllBatters != null || listAllPitchers != null && !isViewLoaded) {
            updateUi();
            isViewLoaded = true;
        }
    }

    private void updateUi() {

        if (isForBatters) {

            // Sorts a copy, so the list handed to setListAllBatters keeps its order and can serve
            // other rankings.
            List<BaseballBatter> listRankedPlayers = new ArrayList<>(listAllBatters);

            Comparator<BaseballBatter> comparator;

            // Any sort value not matched below, including the pitcher-only ones, falls through to
            // OPS.
            if (rankingSort == RANKING_SORT.AVG) {
                comparator = BaseballBatter.AVERAGE_COMPARATOR;

            } else if (rankingSort == RANKING_SORT.RBI) {
                comparator = BaseballBatter.RBI_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.RUNS) {
                comparator = BaseballBatter.RUNS_COMPARATOR;

            } else if (rankingSort == RANKING_SORT.HR) {
                comparator = BaseballBatter.HR_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.OBP) {
                comparator = BaseballBatter.OBP_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.SLG) {
                comparator = BaseballBatter.SLG_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.RC) {
                comparator = BaseballBatter.RC_COMPARATOR;
            } else { // OPS
                comparator = BaseballBatter.OPS_COMPARATOR;
            }
            Collections.sort(listRankedPlayers, comparator);
            // subList is a view over the sorted copy; with 120 batters it keeps positions 0 to 49,
            // with 30 it keeps all 30, and an empty input gives an empty list.
            listRankedPlayers = listRankedPlayers.subList(0, Math.min(PLAYERS_COUNT, listRankedPlayers.size()));

            // Besides the ranked rows, the adapter gets the user's team batter names, the team
            // color and selectedPlayerName.
            RankingBatterAdapter adapter = new RankingBatterAdapter(getActivity(), this, listRankedPlayers, rankingSort, dataContainer.player.team.getListBattersName(), dataContainer.player.team.color, selectedPlayerName);
            rankingRecyclerview.setAdapter(adapter);

        } else {

            List<BaseballPitcher> listRankedPlayers = new ArrayList<>(listAllPitchers);

            Comparator<BaseballPitcher> comparator;
            // Here any value other than ERA, SO, WINS or WHIP, including batting ones such as the
            // default AVG, ranks by saves.
            if (rankingSort == RANKING_SORT.ERA) {
                comparator = BaseballPitcher.ERA_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.SO) {
                comparator = BaseballPitcher.SO_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.WINS) {
                comparator = BaseballPitcher.WINS_COMPARATOR;
            } else if (rankingSort == RANKING_SORT.WHIP) {
                comparator = BaseballPitcher.WHIP_COMPARATOR;
            } else { // SAVES
                comparator = BaseballPitcher.SAVES_COMPARATOR;
            }
            Collections.sort(listRankedPlayers, comparator);
            listRankedPlayers = listRankedPlayers.subList(0, Math.min(PLAYERS_COUNT, listRankedPlayers.size()));

            RankingPitcherAdapter adapter = new RankingPitcherAdapter(getActivity(), this, listRankedPlayers, rankingSort, dataContainer.player.team.getListPitchersName(), dataContainer.player.team.color, selectedPlayerName);
            rankingRecyclerview.setAdapter(adapter);
        }

        // Layout manager and animator are set again on every call, since the setters can run
        // updateUi more than once.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rankingRecyclerview.setLayoutManager(layoutManager);
        rankingRecyclerview.setHasFixedSize(true);
        rankingRecyclerview.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Callback when a player row is clicked.
     */
    @Override
    public void onPlayerClick(BaseballPlayer player) {

        // The team lookup always uses the season at index 0; the branch picks the batter or
        // pitcher roster by the player's runtime type.
        Season season = dataContainer.getSeasonByIndex(0);
        String teamId;
        if (player instanceof BaseballBatter) {
            teamId = season.getBattersTeamById(player.id).id;
        } else {
            teamId = season.getPitchersTeamById(player.id).id;
        }

        ((BaseballActivity) getActivity()).navigateToPlayerDetails(teamId, player.id);
    }

    /**
     * One enum serves both player kinds; each branch of updateUi only distinguishes the values it
     * handles.
     */
    public enum RANKING_SORT {
        AVG, RBI, RUNS, HR, OBP, SLG, OPS, ERA, SO, WHIP, RC, WINS, SAVES
    }

    public void setListAllBatters(List<BaseballBatter> listAllBatters) {
        this.listAllBatters = listAllBatters;
        // Without a view or dataContainer the list is only stored, and afterViews renders it
        // later.
        if (dataContainer != null && getView() != null) {
            updateUi();
        }
    }

    public void setListAllPitchers(List<BaseballPitcher> listAllPitchers) {
        this.listAllPitchers = listAllPitchers;
        if (dataContainer != null && getView() != null) {
            updateUi();
        }
    }

}
