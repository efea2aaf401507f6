/*
 * Fills one inning card. init writes the inning's ordinal, counts each team's hits and runs from
 * its map for that inning, and starts the blink on the sign of the team at bat. finishMatch and
 * clearAllAnimations stop that blink. The @ViewById fields are null until AndroidAnimations binds
 * them to the views of the layout with the same ids, so every method needs a card whose views are
 * already bound.
 */
package com.jalnotor.baseball.android.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.Team;

import java.util.ArrayList;
import java.util.Map;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * One inning of a game: the hits and runs of both teams in that inning. While the inning is in
 * progress, the half of the team at bat blinks.
 */
@EViewGroup(R.layout.view_inning_card)
public class InningCard extends RelativeLayout {

    /**
     * AndroidAnnotations matches each field by its name to the view id in view_inning_card.
     */
    @ViewById
    TextView inningLabel;
    @ViewById
    TextView homeTeamName;
    @ViewById
    TextView homeTeamHits;
    @ViewById
    TextView homeTeamRuns;
    @ViewById
    View homeTurnSign;
    @ViewById
    TextView visitorTeamName;
    @ViewById
    TextView visitorTeamHits;
    @ViewById
    TextView visitorTeamRuns;
    @ViewById
    View visitorTurnSign;

    public InningCard(Context context) {
        super(context);
    }

    public InningCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InningCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called again on the same card; it then redraws the inning with the new results.
     */
    public void init(int inning, Team homeTeam, Team visitorTeam,
                     Map<Integer, ArrayList<GameHit>> homeHitResults,
                     Map<Integer, ArrayList<GameHit>> visitorHitResults,
                     boolean inProgress, Game.GameTurn currentTurn) {
        inningLabel.setText(GameHelper.getOrdinalFor(inning));

        // Each map is keyed by inning; a team with no entry for this inning gets null, which
        // updateTeamUi counts as zero hits and zero runs.
        updateTeamUi(homeTeam, homeHitResults.get(inning), homeTeamName, homeTeamHits, homeTeamRuns);
        updateTeamUi(visitorTeam, visitorHitResults.get(inning), visitorTeamName, visitorTeamHits, visitorTeamRuns);

        // Both signs are reset first, so calling init again leaves no blink or visible sign from
        // an earlier half-inning.
        clearAllAnimations();
        homeTurnSign.setVisibility(View.INVISIBLE);
        visitorTurnSign.setVisibility(View.INVISIBLE);
        if (inProgress) {
            // Any turn other than homeTeamTurn shows the visitor's sign.
            View turnSign = (currentTurn == Game.GameTurn.homeTeamTurn) ? homeTurnSign : visitorTurnSign;
            turnSign.setVisibility(View.VISIBLE);

            // The alpha goes from 1 to 0.2 in 600 ms and then back, forever, so one full blink
            // lasts 1200 ms.
            AlphaAnimation blink = new AlphaAnimation(1f, 0.2f);
            blink.setDuration(600);
            blink.setRepeatMode(Animation.REVERSE);
            blink.setRepeatCount(Animation.INFINITE);
            turnSign.startAnimation(blink);
        }
    }

    /**
     * Single, Double, Triple and Homerun each add one hit, Run adds one run, and every other
     * result is ignored; for example, Single, Run, Homerun, Run gives 2 hits and 2 runs.
     */
    private void updateTeamUi(Team team, ArrayList<GameHit> inningHits, TextView nameLabel, TextView hitsLabel, TextView runsLabel) {
        int hits = 0;
        int runs = 0;
        if (inningHits != null) {
            for (GameHit gameHit : inningHits) {
                switch (gameHit.result) {
                    case Single:
                    case Double:
                    case Triple:
                    case Homerun:
                        hits++;
                        break;
                    case Run:
                        runs++;
                        break;
                    default:
                        break;
                }
            }
        }
        nameLabel.setText(team.name);
        // team.color must be a string that Color.parseColor accepts, such as "#RRGGBB"; any other
        // string makes it throw IllegalArgumentException.
        nameLabel.setTextColor(Color.parseColor(team.color));
        hitsLabel.setText(hits + " " + getContext().getString(R.string.hits));
        runsLabel.setText(runs + " " + getContext().getString(R.string.runs));
    }

    /**
     * The game is over: no half-inning is in progress any more. The game is closed on a background
     * thread, so the views are changed on the UI thread.
     */
    @UiThread
    public void finishMatch() {
        // This is the same reset that init does, with no new blink after it.
        clearAllAnimations();
        homeTurnSign.setVisibility(View.INVISIBLE);
        visitorTurnSign.setVisibility(View.INVISIBLE);
    }

    /**
     * Stopping the animation leaves each sign's visibility as it is.
     */
    public void clearAllAnimations() {
        homeTurnSign.clearAnimation();
        visitorTurnSign.clearAnimation();
    }
}
