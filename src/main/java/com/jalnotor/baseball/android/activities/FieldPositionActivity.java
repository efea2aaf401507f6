/*
 * Draws the user's team on a field diagram with the lineup batter at each of nine positions. Names
 * are bolded for batters playing their preferred position. Three arc gauges compare team season
 * AVG, OPS and ERA with the best individual value. afterViews tints the field images with the team
 * color, then initFielders lets the team reorganize positions, draws names and gauges, and saves
 * the first season only when organizePositions reports a change. Tapping a position card opens
 * FieldDetailsActivity for the batter there. onActivityResult takes the returned position and
 * batter id, swaps the two batters' current positions, redraws and saves.
 */
package com.jalnotor.baseball.android.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.views.ArcProgress;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_field_position)
public class FieldPositionActivity extends BaseballActivity {

    /**
     * Request code for FieldDetailsActivity; onActivityResult handles only results carrying it.
     */
    public static final int     REQUEST_CHANGE_POSITION = 1002;
    private             Team    team;
    /**
     * Each position has a name label and an image, and both are tinted or filled in afterViews and
     * displayPlayerNames.
     */
    @ViewById TextView leftFieldPlayer;
    @ViewById ImageView leftField;
    @ViewById TextView centerFieldPlayer;
    @ViewById ImageView centerField;
    @ViewById TextView rightFieldPlayer;
    @ViewById ImageView rightField;
    @ViewById TextView firstBasePlayer;
    @ViewById ImageView firstBaseField;
    @ViewById TextView secondBasePlayer;
    @ViewById ImageView secondBaseField;
    @ViewById TextView thirdBasePlayer;
    @ViewById ImageView thirdBaseField;
    @ViewById TextView shortstopPlayer;
    @ViewById ImageView shortstopField;
    @ViewById TextView catcherPlayer;
    @ViewById ImageView catcherField;
    @ViewById TextView dhPlayer;
    @ViewById ImageView dhField;
    @ViewById ArcProgress avgProgress;
    @ViewById ArcProgress opsProgress;
    @ViewById ArcProgress eraProgress;

    @AfterViews void afterViews() {
        // The team is the signed-in player's team, taken from the first season.
        team = dataContainer.getSeasonByIndex(0).getTeamById(dataContainer.player.team.id);
        String teamColor = team.color;

        initTeamColorActionbar(teamColor);
        setActionbarTitle(getString(R.string.fielding_positions));

        // One tinted drawable instance is set on all nine position images.
        Drawable field = BitmapHelper.getColoredDrawable(this, R.drawable.base_square, teamColor, false);
        leftField.setImageDrawable(field);
        centerField.setImageDrawable(field);
        rightField.setImageDrawable(field);
        firstBaseField.setImageDrawable(field);
        secondBaseField.setImageDrawable(field);
        thirdBaseField.setImageDrawable(field);
        shortstopField.setImageDrawable(field);
        catcherField.setImageDrawable(field);
        dhField.setImageDrawable(field);

        initFielders();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled return, such as the details screen closing for missing extras, leaves
        // positions unchanged.
        if (requestCode == REQUEST_CHANGE_POSITION && resultCode == RESULT_OK && data != null) {
            onReplacementSelected(data);
        }
    }

    private void initFielders() {
        boolean hasChanged = team.organizePositions();

        displayPlayerNames();

        initStatsViews();

        // The season is written only when organizePositions reported a change, so opening the
        // screen does not always save.
        if (hasChanged) {
            dataContainer.saveSeasonInBackground(dataContainer.getSeasonByIndex(0));
        }
    }

    /**
     * Each lineup batter's currentPosition is compared with the localized position strings. A
     * batter matching none appears nowhere. When two share a position, the later one's name
     * overwrites the label. A position nobody holds keeps its previous text.
     */
    private void displayPlayerNames() {
        for (BaseballBatter batter: team.getLineup()) {
            if (batter.currentPosition.equals(getString(R.string.position_left_field))) {
                leftFieldPlayer.setText(batter.name);
                managePreferredPosition(leftFieldPlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_center_field))) {
                centerFieldPlayer.setText(batter.name);
                managePreferredPosition(centerFieldPlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_right_field))) {
                rightFieldPlayer.setText(batter.name);
                managePreferredPosition(rightFieldPlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_shortstop))) {
                shortstopPlayer.setText(batter.name);
                managePreferredPosition(shortstopPlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_first_base))) {
                firstBasePlayer.setText(batter.name);
                managePreferredPosition(firstBasePlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_second_base))) {
                secondBasePlayer.setText(batter.name);
                managePreferredPosition(secondBasePlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_third_base))) {
                thirdBasePlayer.setText(batter.name);
                managePreferredPosition(thirdBasePlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_catcher))) {
                catcherPlayer.setText(batter.name);
                managePreferredPosition(catcherPlayer, batter);
            } else if (batter.currentPosition.equals(getString(R.string.position_dh))) {
                dhPlayer.setText(batter.name);
                managePreferredPosition(dhPlayer, batter);
            }
        }
    }

    private void managePreferredPosition(TextView playerLabel, BaseballBatter batter) {
        // Bold marks a batter whose current position equals his preferred one; anyone else is
        // reset to normal after a swap.
        if (batter.currentPosition.equals(batter.position)) {
            playerLabel.setTypeface(null, Typeface.BOLD);
        } else {
            playerLabel.setTypeface(null, Typeface.NORMAL);
        }
    }

    private void initStatsViews() {
        // AVG
        BaseballBatter bestPlayerAvg = null, bestPlayerOps = null;
        // Best AVG and best OPS are searched over all listBatters, not only the lineup. The strict
        // < keeps the first batter on a tie.
        for (BaseballBatter batter: team.listBatters) {
            if (bestPlayerAvg == null || bestPlayerAvg.getSeasonAverage() < batter.getSeasonAverage()) {
                bestPlayerAvg = batter;
            }
            if (bestPlayerOps == null || bestPlayerOps.getSeasonOnBasePluSlugging() < batter.getSeasonOnBasePluSlugging()) {
                bestPlayerOps = batter;
            }
        }

        BaseballPitcher bestPlayerEra = null;
        for (BaseballPitcher pitcher: team.listPitchers) {
            // Keeps the pitcher with the lowest season ERA. The first one wins a tie.
            if (bestPlayerEra == null || bestPlayerEra.getSeasonERA() > pitcher.getSeasonERA()) {
                bestPlayerEra = pitcher;
            }
        }

        // AVG
        double teamSeasonBattingAverage = StatsEngine.getLineupSeasonBattingAverage(team);
        // Stays at 100 when there is no batter or the best average is 0, which also avoids
        // dividing by zero. For example, a team .250 over a best .320 gives 78.
        int avgProgressValue = 100;
        if (bestPlayerAvg != null && bestPlayerAvg.getSeasonAverage() > 0) {
            avgProgressValue = (int) ((teamSeasonBattingAverage * 100) / bestPlayerAvg.getSeasonAverage());
        }

        // OPS
        double teamSeasonOps = StatsEngine.getLineupSeasonOps(team);
        int opsProgressValue = 100;
        // Same rule for OPS: a team .700 over a best .900 gives 77.
        if (bestPlayerOps != null && bestPlayerOps.getSeasonOnBasePluSlugging() > 0) {
            opsProgressValue = (int) ((teamSeasonOps * 100) / bestPlayerOps.getSeasonOnBasePluSlugging());
        }

        // ERA
        double teamSeasonEra = StatsEngine.getPitchersSeasonEraAverage(team);
        int eraProgressValue = 100;
        if (bestPlayerEra != null && bestPlayerEra.getSeasonERA() > 0) {
            // The ratio is inverted against the gauges above: top pitcher ERA over team ERA. For
            // example, 3.00 over 3.60 gives 83.
            eraProgressValue = (int) ((bestPlayerEra.getSeasonERA() * 100) / teamSeasonEra);
        }

        // updating views
        avgProgress.setProgress(avgProgressValue);
        // All three gauges show their team value with three decimals, ERA included.
        avgProgress.setProgressText(String.format("%.3f", teamSeasonBattingAverage));

        opsProgress.setProgress(opsProgressValue);
        opsProgress.setProgressText(String.format("%.3f", teamSeasonOps));

        eraProgress.setProgress(eraProgressValue);
        eraProgress.setProgressText(String.format("%.3f", teamSeasonEra));

    }

    /**
     * Finds the first of the lineup batters whose currentPosition equals the tapped position. With
     * none, the tap does nothing. Otherwise FieldDetailsActivity is started for a result. When
     * isLollipop() is true, the tapped card is shared under both transition names.
     */
    private void displayFieldingPositionSwitcher(View card, @StringRes int positionResource) {
        String position = getString(positionResource);
        BaseballBatter selectedBatter = null;
        for (BaseballBatter batter : team.listBatters.subList(0, GameHelper.BATTING_LINEUP_COUNT)) {
            if (batter.currentPosition.equals(position)) {
                selectedBatter = batter;
                break;
            }
        }

        if (selectedBatter != null) {
            // FieldDetailsActivity_ is the subclass generated by AndroidAnnotations for
            // FieldDetailsActivity.
            Intent intent = FieldDetailsActivity_.intent(this).get();
            intent.putExtra(FieldDetailsActivity.INTENT_POSITION, position);
            intent.putExtra(FieldDetailsActivity.INTENT_TEAM_ID, team.id);
            intent.putExtra(FieldDetailsActivity.INTENT_BATTER_ID, selectedBatter.id);

            if (isLollipop()) {
                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, Pair.create(card, getString(R.string.transition_fielding_image)) , Pair.create(card, getString(R.string.transition_fielding_name)));
                startActivityForResult(intent, REQUEST_CHANGE_POSITION, options.toBundle());
            } else {
                startActivityForResult(intent, REQUEST_CHANGE_POSITION);
            }
        }
    }

    /**
     * Swaps current positions between the returned batter and the lineup batter holding the
     * returned position. For example, if A plays SS and B plays 2B, returning B for SS leaves A at
     * 2B and B at SS. An unknown id, or nobody at that position, changes and saves nothing.
     */
    private void onReplacementSelected(Intent data) {
        String batterId = data.getStringExtra(FieldDetailsActivity.INTENT_BATTER_ID);

        BaseballBatter batter = team.getBatterById(batterId);

        if (batter != null) {
            String position = data.getStringExtra(FieldDetailsActivity.INTENT_POSITION);
            BaseballBatter positionBatter = null;
            for (BaseballBatter innerBatter: team.getLineup()) {
                if (innerBatter.currentPosition.equals(position)) {
                    positionBatter = innerBatter;
                    break;
                }
            }

            if (positionBatter != null) {
                // The order matters: positionBatter must take batter's old position before
                // batter's value is overwritten, or it would be lost.
                positionBatter.currentPosition = batter.currentPosition;
                batter.currentPosition = position;

                displayPlayerNames();

                dataContainer.saveSeasonInBackground(dataContainer.getSeasonByIndex(0));
            }
        }
    }


    /**
     * Each card handler passes its position's string resource, and displayFieldingPositionSwitcher
     * matches that string against currentPosition.
     */
    @Click(R.id.centerFieldCard) void onCenterFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_center_field);
    }

    @Click(R.id.leftFieldCard) void onLeftFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_left_field);
    }

    @Click(R.id.rightFieldCard) void onRightFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_right_field);
    }

    @Click(R.id.catcherCard) void onCatcherFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_catcher);
    }

    @Click(R.id.shortstopCard) void onShortStopFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_shortstop);
    }

    @Click(R.id.secondBaseCard) void onSecondBaseFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_second_base);
    }

    @Click(R.id.firstBaseCard) void onFirstBaseFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_first_base);
    }

    @Click(R.id.thirdBaseCard) void onThirdBaseFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_third_base);
    }

    @Click(R.id.dhCard) void onDhFieldClick(View v) {
        displayFieldingPositionSwitcher(v, R.string.position_dh);
    }
}
