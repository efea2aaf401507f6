/*
 * Fills the playoffs screen from the season at index 0 of the shared data container. It shows four
 * team slots and, once the finale is known, the two finalists with champion and runner-up images.
 * Each slot goes through updateTeamLayout, which tints its square with the team colour and sets
 * the team's first letter and full name. Nothing is filled while the season's playoff id list is
 * empty.
 */
package com.jalnotor.baseball.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.MainActivity;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.tools.FontManager;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_playoffs)
public class PlayoffsFragment extends BaseballFragment {

    @ViewById
    View firstTeamLayout;
    @ViewById
    TextView firstTeamLetter;
    @ViewById
    TextView firstTeamName;

    @ViewById
    View fourthTeamLayout;
    @ViewById
    TextView fourthTeamLetter;
    @ViewById
    TextView fourthTeamName;

    @ViewById
    View secondTeamLayout;
    @ViewById
    TextView secondTeamLetter;
    @ViewById
    TextView secondTeamName;

    @ViewById
    View thirdTeamLayout;
    @ViewById
    TextView thirdTeamLetter;
    @ViewById
    TextView thirdTeamName;

    @ViewById
    View finaleLayout;
    @ViewById
    View finaleFirstTeamLayout;
    @ViewById
    TextView finalFirstTeamLetter;
    @ViewById
    TextView finalFirstTeamName;
    @ViewById
    ImageView finaleFirstImage;

    @ViewById
    View finaleSecondTeamLayout;
    @ViewById
    TextView finaleSecondTeamLetter;
    @ViewById
    TextView finaleSecondTeamName;
    @ViewById
    ImageView finaleSecondImage;

    @AfterViews
    void afterViews() {
        Season season = dataContainer.getSeasonByIndex(0);
        List<String> listPlayoffsTeamIds = season.getListPlayoffsTeamIds();
        // A non-empty list must hold at least four ids, and each id must resolve to a team in this
        // season.
        if (!listPlayoffsTeamIds.isEmpty()) {
            Team firstTeam = season.getTeamById(listPlayoffsTeamIds.get(0));
            // Slots are filled out of list order: index 0 goes to the first slot, 3 to the second,
            // 1 to the third and 2 to the fourth.
            Team secondTeam = season.getTeamById(listPlayoffsTeamIds.get(3));
            Team thirdTeam = season.getTeamById(listPlayoffsTeamIds.get(1));
            Team fourthTeam = season.getTeamById(listPlayoffsTeamIds.get(2));
            updateTeamLayout(firstTeam, firstTeamLayout, firstTeamLetter, firstTeamName);
            updateTeamLayout(secondTeam, secondTeamLayout, secondTeamLetter, secondTeamName);
            updateTeamLayout(thirdTeam, thirdTeamLayout, thirdTeamLetter, thirdTeamName);
            updateTeamLayout(fourthTeam, fourthTeamLayout, fourthTeamLetter, fourthTeamName);

            List<String> listPlayoffsFinaleTeamIds = season.getListPlayoffsFinaleTeamIds();
            // The finale section stays hidden until the finale list has entries. Its first two ids
            // then fill the two finale slots.
            if (!listPlayoffsFinaleTeamIds.isEmpty()) {
                finaleLayout.setVisibility(View.VISIBLE);
                Team finaleFirstTeam = season.getTeamById(listPlayoffsFinaleTeamIds.get(0));
                Team finaleSecondTeam = season.getTeamById(listPlayoffsFinaleTeamIds.get(1));
                updateTeamLayout(finaleFirstTeam, finaleFirstTeamLayout, finalFirstTeamLetter, finalFirstTeamName);
                updateTeamLayout(finaleSecondTeam, finaleSecondTeamLayout, finaleSecondTeamLetter, finaleSecondTeamName);

                // With no champion id, both images stay hidden. Otherwise only the first finalist
                // is compared: a match gives it the champion image, and any other id gives the
                // champion image to the second finalist.
                if (season.getPlayoffsChampionTeamId() != null) {
                    if (finaleFirstTeam.id.equals(season.getPlayoffsChampionTeamId())) {
                        finaleFirstImage.setImageResource(R.drawable.champion);
                        finaleSecondImage.setImageResource(R.drawable.playoffs_second);
                    } else {
                        finaleFirstImage.setImageResource(R.drawable.playoffs_second);
                        finaleSecondImage.setImageResource(R.drawable.champion);
                    }
                    finaleFirstImage.setVisibility(View.VISIBLE);
                    finaleSecondImage.setVisibility(View.VISIBLE);
                }
            }

            // The title changes only for championship seasons, and the host must then be a
            // MainActivity.
            if (season.seasonType == Season.SEASON_TYPE.CHAMPIONSHIP) {
                ((MainActivity) getActivity()).setActionbarTitle(getString(R.string.playoffs_title));
            }
        }
    }

    private void updateTeamLayout(Team team, View teamLayout, TextView teamLetter, TextView teamName) {
        // team.color is passed to BitmapHelper to tint the base square drawable used as the slot
        // background.
        teamLayout.setBackground(BitmapHelper.getColoredDrawable(getActivity(), R.drawable.base_square, team.color));

        teamLetter.setText(team.getFirstLetter());
        teamLetter.setTypeface(FontManager.SportsWorld);
        teamName.setText(team.getTeamCompleteName(getActivity()));
    }
}
