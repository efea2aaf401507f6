package com.jalnotor.baseball.android.fragments;

import android.widget.ListView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.ScoreboardAdapter;
import com.jalnotor.baseball.android.models.GameDay;
import com.jalnotor.baseball.android.models.Season;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * League scoreboard tab: the scores of the last played day of the season at index 0, the
 * player's game first.
 */
@EFragment(R.layout.fragment_scoreboard)
public class ScoreboardFragment extends BaseballFragment {

    @ViewById
    ListView scoreboardListview;

    @AfterViews
    void afterViews() {
        Season season = dataContainer.getSeasonByIndex(0);
        if (season != null) {
            // Null on day 1, before any game was played; the list stays empty then.
            GameDay lastGameDay = season.getLastGameDay(getActivity());
            if (lastGameDay != null) {
                scoreboardListview.setAdapter(new ScoreboardAdapter(getActivity(), lastGameDay, season, dataContainer.player.team.id));
            }
        }
    }
}
