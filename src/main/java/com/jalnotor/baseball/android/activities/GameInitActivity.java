/*
 * Shows a pre-game setup screen for a match passed in as GameScore JSON, then hands off to
 * GameActivity_ with that JSON and the chosen answers. onCreate prepares the window before
 * afterViews checks the intent. afterViews does one of three things: it closes the screen when
 * data is missing, forwards at once when dataContainer already holds a current game, or builds the
 * team labels and question cards. With INTENT_SKIP present, the answers are preset and validated
 * without user input. Scrolling fades the shared action bar background, and the status bar tint
 * follows it.
 */
package com.jalnotor.baseball.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.baseball.android.views.GameInitCard;
import com.jalnotor.helpers.android.views.ListenableScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EActivity(R.layout.activity_game_init)
public class GameInitActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {

    /**
     * Only the presence of this extra is checked; its value is never read.
     */
    public static final String INTENT_SKIP = "INTENT_SKIP";

    @ViewById    View firstLetterHomeTeamContainer, secondLetterHomeTeamContainer;
    @ViewById    GameInitCard firstQuestionCard, secondQuestionCard, thirdQuestionCard;

    @ViewById    TextView firstLetterHomeTeam, firstLetterVisitorTeam;

    @ViewById    ListenableScrollView gameScrollView;

    @AnimationRes(R.anim.top_to_bottom_bounce)     Animation topToBottomBounceAnimation;

    /**
     * The overlay feature and the enter transition are set before super.onCreate, since window
     * features must be requested before content is attached.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        if (isLollipop())
        {
            Transition slideRight = TransitionInflater.from(this).inflateTransition(R.transition.slide_right);
            getWindow().setEnterTransition(slideRight);
        }
        super.onCreate(savedInstanceState);
    }

    @AfterViews void afterViews() {

        // Without extras there is no game to set up, so the activity closes immediately.
        if (getIntent().getExtras() == null) {
            finish();
        }
        else {
            String gameScoreAsJson = getIntent().getExtras().getString("INTENT_GAMESCORE");

            if (gameScoreAsJson == null)
            {
                finish();
            }
            else if (dataContainer.getCurrentGame() != null)
            {
                onValidateClick();
            }
            else
            {

                GameScore currentGameScore = gson.fromJson(gameScoreAsJson, GameScore.class);

                Season season = dataContainer.getSeasonByIndex(0);
                Team homeTeam = season.getTeamById(currentGameScore.homeTeamId);
                Team visitorTeam = season.getTeamById(currentGameScore.visitorTeamId);

                Team playerTeam;

                // Any home team whose id differs from the player's team id makes the visitor the
                // player's team.
                if (homeTeam.id.equals(dataContainer.player.team.id))
                {
                    playerTeam = homeTeam;
                }
                else
                {
                    playerTeam = visitorTeam;
                }

                updateLabelsUi(homeTeam, visitorTeam);

                gameScrollView.setOnScrollChangedListener(this);

                // The cards are filled only when isBasketApp() is false. The second and third
                // cards use the first batter and first pitcher of the player's team, so both lists
                // must be non-empty.
                if (!isBasketApp()) {
                    firstQuestionCard.updateUi(R.string.game_init_first_question, getString(R.string.game_init_first_text), R.string.game_init_first_answer1, R.string.game_init_first_answer2, R.string.game_init_first_answer3);
                    secondQuestionCard.updateUi(R.string.game_init_second_question, getString(R.string.game_init_second_text, playerTeam.listBatters.get(0).name), R.string.game_init_second_answer1, R.string.game_init_second_answer2, R.string.game_init_second_answer3);
                    thirdQuestionCard.updateUi(R.string.game_init_third_question_title, getString(R.string.game_init_third_question_text, playerTeam.listPitchers.get(0).name), R.string.game_init_third_first_answer, R.string.game_init_third_second_answer, R.string.game_init_third_third_answer);
                }

                // Skip mode sets all three cards to answer index 1, so GameActivity_ receives
                // "1-1-1".
                if (getIntent().hasExtra(INTENT_SKIP))
                {
                    firstQuestionCard.setAnswerIndex(1);
                    secondQuestionCard.setAnswerIndex(1);
                    thirdQuestionCard.setAnswerIndex(1);

                    onValidateClick();

                    Log.d("BS", "Validating init");
                }
                else
                {
                    // Each letter container starts transparent and fades in over 300 ms while the
                    // shared bounce animation runs.
                    firstLetterHomeTeamContainer.setAlpha(0);
                    firstLetterHomeTeamContainer.animate().alpha(1).setDuration(300);
                    firstLetterHomeTeamContainer.startAnimation(topToBottomBounceAnimation);

                    secondLetterHomeTeamContainer.setAlpha(0);
                    secondLetterHomeTeamContainer.animate().alpha(1).setDuration(300);
                    secondLetterHomeTeamContainer.startAnimation(topToBottomBounceAnimation);
                }
            }
        }
    }

    /**
     * Colours come from the team models as strings parsed by Color.parseColor. The action bar is
     * tinted with the player's team colour, not the home or visitor colour.
     */
    private void updateLabelsUi(Team homeTeam, Team visitorTeam) {
        firstLetterHomeTeam.setTypeface(FontManager.SportsWorld);
        firstLetterVisitorTeam.setTypeface(FontManager.SportsWorld);

        String firstLetter = homeTeam.getFirstLetter();
        firstLetterHomeTeam.setText(firstLetter);
        firstLetterHomeTeam.setTextColor(Color.parseColor(homeTeam.color));

        String firstLetterVisitor = visitorTeam.getFirstLetter();
        firstLetterVisitorTeam.setText(firstLetterVisitor);
        firstLetterVisitorTeam.setTextColor(Color.parseColor(visitorTeam.color));


                String actionbarTitle = homeTeam.name + getString(R.string._vs_) + visitorTeam.name;
                setActionbarTitle(actionbarTitle);
                initCustomTransparentActionBar(Color.parseColor(dataContainer.player.team.color));

    }

    /**
     * This reads extras again without a null check. It is reached only from paths where afterViews
     * has already confirmed INTENT_GAMESCORE exists, or from the validate button on the shown
     * screen.
     */
    @Click(R.id.game_init_validate_button) void onValidateClick()
    {
        Intent intent = new Intent(this, GameActivity_.class);
        intent.putExtra("INTENT_GAMESCORE", getIntent().getExtras().getString("INTENT_GAMESCORE"));
        // Answers are joined as "first-second-third", for example "2-0-1".
        intent.putExtra("INTENT_GAME_INIT", firstQuestionCard.getAnswerIndex() + "-" + secondQuestionCard.getAnswerIndex() + "-" + thirdQuestionCard.getAnswerIndex());
        startActivity(intent);
        finish();
    }

    /**
     * Simulating a scroll at offset 0 makes the bar start fully transparent. The listener is then
     * registered so later scrolls update it.
     */
    @Override protected void initCustomTransparentActionBar() {
        super.initCustomTransparentActionBar();
        onScrollChanged(null, 0, 0, 0, 0);
        gameScrollView.setOnScrollChangedListener(this);
    }

    /**
     * Alpha grows by one for every 1.5 px of vertical scroll. For example, t=150 gives 100, and
     * t=383 or more clamps to 255, fully opaque. A negative t from overscroll clamps to 0.
     */
    @Override public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
        int opacity = (int)(t / 1.5);
        if (opacity > 255)
        {
            opacity = 255;
        }
        else if (opacity < 0)
        {
            opacity = 0;
        }
        mActionBarBackgroundDrawable.setAlpha(opacity);

        // After each alpha change, the status bar tint gets a new drawable built from the action
        // bar background's constant state.
        tintManager.setStatusBarTintDrawable(
                mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }
}
