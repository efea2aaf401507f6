/*
 * Shows the season's free-agent pool as a read-only lineup. On every resume loadEnrolTeam takes
 * the free-agent team from the first season. When that team is missing or has no batters, it
 * generates a new one of 22 batters and 10 pitchers, stores it in the season and saves it. The
 * team then goes either to a ViewPager adapter or to the batter and pitcher fragments, depending
 * on which views the layout provides, and a LineupUpdatedEvent is posted on the bus. The
 * ILineupListener methods mark the lineup as not editable and open player details flagged as a
 * free agent.
 */
package com.jalnotor.baseball.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.LineupPagerAdapter;
import com.jalnotor.baseball.android.events.LineupUpdatedEvent;
import com.jalnotor.baseball.android.fragments.LineupBatterFragment;
import com.jalnotor.baseball.android.fragments.LineupPitcherFragment;
import com.jalnotor.baseball.android.interfaces.ILineupListener;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.helpers.android.RandomExtension;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lineup)
public class EnrolActivity extends BaseballActivity implements ILineupListener {

    @ViewById
    ViewPager pager;

    @ViewById(R.id.pager_title_strip)
    PagerTitleStrip pagerTitleStrip;

    @FragmentById
    LineupBatterFragment lineupBatterFragment;

    @FragmentById
    LineupPitcherFragment lineupPitcherFragment;

    private Team enrolTeam;

    /**
     * Request code under which player details are opened; when that screen returns, onResume
     * reloads the pool.
     */
    private static final int REQUEST_FREE_AGENT = 1001;

    @AfterViews
    void afterViews() {
        changeStatusBarLollipop(getResources().getColor(R.color.accent_color));

        setActionbarTitle(getString(R.string.free_agents));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than afterViews means changes made on the player details
        // screen are picked up when the user comes back.
        loadEnrolTeam();
    }

    private void loadEnrolTeam() {
        Season season = dataContainer.getSeasonByIndex(0);
        if (season != null) {
            // An empty batter list counts as missing, so a pool with no batters left is replaced
            // by a freshly generated team even if it still holds pitchers.
            if (season.teamFreeAgents == null || season.teamFreeAgents.listBatters.isEmpty()) {
                enrolTeam = new Team();
                enrolTeam.name = getString(R.string.free_agents);
                enrolTeam.city = "";
                enrolTeam.color = "#A71930";

                generateBaseballTeam();
                season.teamFreeAgents = enrolTeam;

                dataContainer.saveSeason(season);
            }
            else {
                enrolTeam = season.teamFreeAgents;
            }

            inflatePlayersListview();
            bus.postToBus(new LineupUpdatedEvent());
        }
    }

    private void generateBaseballTeam() {
        //region batters
        for (int i = 0; i < 22; i++) {
            // Skill by loop index: 0 to 8 rookie (9 batters), 9 to 15 normal (7), 16 to 19 elite
            // (4), 20 and 21 all-star (2); the i > 8 tests keep indices 0 to 8 out of every
            // branch.
            BaseballPlayer.PLAYER_LEVEL fieldSkill = BaseballPlayer.PLAYER_LEVEL.ROOKIE;
            if (i > 8 && i < 16) {
                fieldSkill = BaseballPlayer.PLAYER_LEVEL.NORMAL;
            }
            else if (i > 8 && i < 20) {
                fieldSkill = BaseballPlayer.PLAYER_LEVEL.ELITE;
            }
            else if (i > 8) {
                fieldSkill = BaseballPlayer.PLAYER_LEVEL.ALL_STAR;
            }

            String name = RandomExtension.getRandomElementOfList(dataContainer.getListLastNames());
            // Names are drawn from the shared last-name list, so two players can share a name; the
            // position is a random index into Team.POSITIONS.
            BaseballBatter batter = BaseballBatter.generateBatter(name, Team.POSITIONS[RandomExtension.nextInt(0, Team.POSITIONS.length - 1)], fieldSkill);
            enrolTeam.listBatters.add(batter);
        }
        //endregion

        //region pitchers
        for (int i = 0; i < 10; i++) {
            BaseballPlayer.PLAYER_LEVEL skill;
            // Pitchers split into 3 rookies (0 to 2), 3 normal (3 to 5), 2 elite (6 and 7) and 2
            // all-stars (8 and 9).
            if (i < 3) {
                skill = BaseballPlayer.PLAYER_LEVEL.ROOKIE;
            } else if (i < 6) {
                skill = BaseballPlayer.PLAYER_LEVEL.NORMAL;
            } else if (i < 8) {
                skill = BaseballPlayer.PLAYER_LEVEL.ELITE;
            }
            else {
                skill = BaseballPlayer.PLAYER_LEVEL.ALL_STAR;
            }

            String name = RandomExtension.getRandomElementOfList(dataContainer.getListLastNames());
            BaseballPitcher pitcher = BaseballPitcher.generatePitcher(name, skill);
            enrolTeam.listPitchers.add(pitcher);
        }
        //endregion
    }

    private void inflatePlayersListview() {
        // A non-null pager means the ViewPager layout was inflated; otherwise the two fragments
        // get the team directly and their afterViews is called again so they redraw with it.
        if (pager != null) {
            LineupPagerAdapter pagerAdapter = new LineupPagerAdapter(this, getSupportFragmentManager(), enrolTeam);
            pager.setAdapter(pagerAdapter);

            pagerTitleStrip.setBackgroundColor(Color.parseColor(enrolTeam.color));
        }
        else {
            if (lineupBatterFragment != null) {
                lineupBatterFragment.setSelectedTeam(enrolTeam);
                lineupBatterFragment.afterViews();

                lineupPitcherFragment.setSelectedTeam(enrolTeam);
                lineupPitcherFragment.afterViews();
            }
        }
    }

    /**
     * Returning false here and from isGameInProgress keeps the free-agent lineup read-only and
     * outside any game context.
     */
    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isGameInProgress() {
        return false;
    }

    @Override
    public void seePlayerDetails(View image, String playerId) {
        Intent intent = PlayerDetailsActivity_.intent(this).get();
        // The extras tell the details screen that the player is a free agent and that the team id
        // is the literal "enrol" rather than a season team id.
        intent.putExtra("INTENT_PLAYER_FREE_AGENT", true);
        intent.putExtra("INTENT_PLAYER_ID", playerId);
        intent.putExtra("INTENT_TEAM_ID", "enrol");
        startActivityForResult(intent, REQUEST_FREE_AGENT);
    }
}
