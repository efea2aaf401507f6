/*
 * Shows one finished or ongoing baseball game: the two teams, the final score, one card per inning
 * and, for solo games, the winning side's most notable pitcher and batter. The game arrives as
 * Gson JSON in the launching intent; afterViews decodes it, updateUI resolves both teams on a
 * background thread, and UI-thread steps then fill the header, display notable players and, 400 ms
 * later, draw the inning cards. In multiplayer mode the screen waits behind a loading overlay, and
 * Otto bus events carry score updates and the game end. The share menu uploads the score and
 * builds a share text.
 */
package com.jalnotor.baseball.android.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.api.ruth.RuthEngine;
import com.jalnotor.baseball.android.events.MultiPlayerGameEndEvent;
import com.jalnotor.baseball.android.events.MultiPlayerGameScoreUpdateEvent;
import com.jalnotor.baseball.android.events.MultiStopGameEvent;
import com.jalnotor.baseball.android.events.UpdateLeaderboardEvent;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.MultiPlayerGamescore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.baseball.android.tools.StringUtils;
import com.jalnotor.baseball.android.views.InningCard;
import com.jalnotor.baseball.android.views.InningCard_;
import com.jalnotor.baseball.android.views.LoadingScreen;
import com.jalnotor.baseball.android.views.LoadingScreen_;
import com.jalnotor.helpers.android.UIHelper;
import com.jalnotor.helpers.android.views.ListenableScrollView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

/**
 * Registers with the bus in onCreate and unregisters in onStop, so score and end events only reach
 * a visible activity; the scroll listener fades the transparent action bar in as the content
 * scrolls.
 */
@EActivity(R.layout.activity_gamescore)
@OptionsMenu(R.menu.activity_gamescore)
public class GameScoreActivity extends BaseballActivity
        implements ListenableScrollView.OnScrollChangedListener {

    /**
     * Appended after the share text, followed by the id returned by the upload; its leading space
     * separates it from that text.
     */
    public static final String SHARE_URL = " http://scores.example/share?id=";

    /**
     * Intent extra keys: the team and game score extras hold Gson JSON, INTENT_MONEY holds a
     * double and INTENT_DAILY_BONUS holds HTML; INTENT_MULTIPLAYER only matters by its presence.
     */
    public static final String INTENT_VISITOR_JSON = "INTENT_VISITOR_JSON";
    public static final String INTENT_HOMETEAM_JSON = "INTENT_HOMETEAM_JSON";
    public static final String INTENT_GAMESCORE_JSON = "INTENT_GAMESCORE_JSON";
    public static final String INTENT_MULTIPLAYER = "INTENT_MULTIPLAYER";
    public static final String INTENT_MONEY = "INTENT_MONEY";
    public static final String INTENT_DAILY_BONUS = "INTENT_DAILY_BONUS";
    public static final String INTENT_NOTIF_WEAR = "INTENT_NOTIF_WEAR";

    @ViewById
    ViewGroup inningsContainer;
    @ViewById
    ViewGroup layoutRoot;

    @ViewById
    ListenableScrollView gameScrollView;

    @ViewById
    TextView gamescoreLoader;

    @ViewById
    ViewGroup container;

    @ViewById
    TextView firstLetterHomeTeam;
    @ViewById
    TextView firstLetterVisitorTeam;

    @ViewById
    TextView scoreHomeFirstLetter;
    @ViewById
    TextView scoreVisitorFirstLetter;

    @ViewById
    TextView scoreHomeTeamLabel;
    @ViewById
    TextView scoreHomeTeamScore;

    @ViewById
    TextView scoreVisitorTeamLabel;
    @ViewById
    TextView scoreVisitorTeamScore;

    @ViewById
    TextView finalResultLabel;

    @ViewById
    ViewGroup moneyContainer;
    @ViewById
    TextView earnedMoneyLabel;
    @ViewById
    TextView earnedMoneyDetails;

    private LoadingScreen loadingScreen;

    @Bean
    RuthEngine ruthEngine;

    @ViewById
    ViewGroup notablePlayersContainer;

    @ViewById
    TextView notablePitcherName;

    @ViewById
    TextView notablePitcherStats;

    @ViewById
    TextView notableBatterName;

    @ViewById
    TextView notableBatterStats;

    private ProgressDialog progressDialog;
    /**
     * Decoded from the intent, then replaced wholesale by each multiplayer update; every score,
     * inning and share computation reads it.
     */
    private GameScore gameScore;

    /**
     * Both teams stay null until they are resolved; several methods guard on this before touching
     * them.
     */
    private Team homeTeam;
    private Team visitorTeam;

    /**
     * Set once in onCreate from the presence of INTENT_MULTIPLAYER and never changed afterwards.
     */
    private boolean isMulti = false;

    /**
     * Becomes true only in onGameEnded; after that no inning card is drawn as in progress and back
     * no longer asks for confirmation.
     */
    private boolean isFinished = false;

    @AnimationRes(R.anim.fadein)
    Animation fadeIn;

    @AnimationRes(R.anim.fadeout_timed)
    Animation fadeOutTimed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content view is set, so this runs ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        enableTranslucentStatusBar();
        super.onCreate(savedInstanceState);

        isMulti = getIntent().getExtras() != null
                && getIntent().hasExtra(INTENT_MULTIPLAYER);

        // Registered before any view work so multiplayer events posted early are not missed while
        // this activity exists.
        bus.registerToBus(this);

    }

    @Override
    protected void onStop() {
        // Tells the multiplayer side that the player left, whether the game finished or not.
        if (isMulti) {
            bus.postToBus(new MultiStopGameEvent());
        }
        super.onStop();
        bus.unregisterFromBus(this);

        // A share in progress would otherwise leave its dialog attached to a stopped activity.
        if (progressDialog != null) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Only an unfinished multiplayer game asks for confirmation; the negative button does
        // nothing, so the dialog just closes and play goes on.
        if (isMulti && !isFinished) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder
                    .setTitle(R.string.multiplayer)
                    .setMessage(R.string.multiplayer_quit_confirm)
                    .setPositiveButton(R.string.multi_quit_confirm_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }

                    })
                    .setNegativeButton(R.string.multi_quit_keep_playin, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        } else {
            super.onBackPressed();
        }
    }

    @AfterViews
    void afterViews() {
        firstLetterHomeTeam.setTypeface(FontManager.SportsWorld);
        firstLetterVisitorTeam.setTypeface(FontManager.SportsWorld);
        scoreHomeFirstLetter.setTypeface(FontManager.SportsWorld);
        scoreVisitorFirstLetter.setTypeface(FontManager.SportsWorld);

        finalResultLabel.setTypeface(FontManager.RobotoLight);
        scoreHomeTeamScore.setTypeface(FontManager.RobotoLight);
        scoreVisitorTeamScore.setTypeface(FontManager.RobotoLight);

        initCustomTransparentActionBar();

        // Without a game score extra, or with a null or malformed one, there is nothing to show
        // and the activity closes at once.
        if (getIntent().getExtras() != null && getIntent().hasExtra(INTENT_GAMESCORE_JSON)) {
            String gameScoreAsJson = getIntent().getExtras().getString(INTENT_GAMESCORE_JSON);

            if (gameScoreAsJson == null) {
                finish();
            } else {
                try {
                    gameScore = gson.fromJson(gameScoreAsJson, GameScore.class);
                } catch (JsonSyntaxException ex) {
                    ex.printStackTrace();
                    finish();
                    return;
                }

                // updateUI returns immediately because it runs in the background, so the
                // multiplayer and money setup below proceed while the teams are still being
                // resolved.
                updateUI();

                if (isMulti) {
                    initMultiplayerGame();
                }

                if (getIntent().hasExtra(INTENT_MONEY)) {
                    double money = getIntent().getDoubleExtra(INTENT_MONEY, 0);

                    // The amount is rounded to a whole number, for example 12.6 becomes "+13 M$".
                    earnedMoneyLabel.setText("+" + Math.round(money) + " M$");

                    if (getIntent().hasExtra(INTENT_DAILY_BONUS)) {
                        earnedMoneyDetails.setText(Html.fromHtml(getIntent().getStringExtra(INTENT_DAILY_BONUS)));
                    }
                } else {
                    // No money extra means no earnings were made, so the whole earnings block is
                    // removed from the layout.
                    moneyContainer.setVisibility(View.GONE);
                }

                animateTeamLabel(scoreHomeTeamLabel);
                animateTeamLabel(scoreVisitorTeamLabel);
            }
        } else {
            this.finish();
        }
    }

    /**
     * Each label starts 64 px to the right and transparent, then after 400 ms slides those 64 px
     * back to its place while fading in over 350 ms; the animation starts on its own without a
     * start call.
     */
    private void animateTeamLabel(View view) {
        view.setTranslationX(64);
        view.setAlpha(0);

        view.animate()
                .alpha(1)
                .translationXBy(-64)
                .setDuration(350)
                .setStartDelay(400)
                .setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Hides the score content and shows the player's team letter in the team colour behind a
     * loading overlay until the first score update arrives.
     */
    private void initMultiplayerGame() {
        setActionbarTitle(getString(R.string.multiplayer));

        // Keeps the orientation fixed for the rest of the multiplayer session.
        lockCurrentOrientation();

        startLoading(getString(R.string.multi_joiner_loading));

        container.setVisibility(View.GONE);
        finalResultLabel.setText(R.string.game_in_progress);

        gamescoreLoader.setText(dataContainer.player.team.getFirstLetter());
        gamescoreLoader.setTextColor(Color.parseColor(dataContainer.player.team.color));
        gamescoreLoader.setTypeface(FontManager.SportsWorld);
        gamescoreLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on a background thread; the UI work is handed to the UiThread methods, which post in
     * call order, so the header is filled before the delayed score update is scheduled.
     */
    @DebugLog
    @Background
    protected void updateUI() {
        // Without team JSON the teams are looked up by id in the first season of the stored data;
        // with it both teams come from the intent.
        if (!getIntent().hasExtra(INTENT_HOMETEAM_JSON)) {
            Season season = dataContainer.getSeasonByIndex(0);

            homeTeam = season.getTeamById(gameScore.homeTeamId);
            visitorTeam = season.getTeamById(gameScore.visitorTeamId);

        } else {
            Gson gson = new Gson();

            String homeTeamAsString = getIntent().getExtras().getString(INTENT_HOMETEAM_JSON);
            String visitorTeamAsString = getIntent().getExtras().getString(INTENT_VISITOR_JSON);

            homeTeam = gson.fromJson(homeTeamAsString, Team.class);
            visitorTeam = gson.fromJson(visitorTeamAsString, Team.class);
        }

        // If either team can't be resolved the screen stays empty; in multiplayer the first score
        // update supplies the teams instead.
        if (homeTeam != null && visitorTeam != null) {
            initGameScoreUi();
            scheduleToUpdateGameScore();
        }
    }

    /**
     * Updates the game score 0.4 sec later.
     */
    @UiThread
    protected void scheduleToUpdateGameScore() {
        // Created on the UI thread, so the delayed runnable also runs there and reads the team
        // fields as they are at that moment.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateGameScoreUI(homeTeam, visitorTeam);
            }
        }, 400);
    }

    /**
     * Sets the title, team letters, colours and full names; team colours must be strings that
     * Color.parseColor accepts.
     */
    @UiThread
    protected void initGameScoreUi() {
        String actionbarTitle = homeTeam.name + getString(R.string._vs_) + visitorTeam.name;
        setActionbarTitle(actionbarTitle);

        String firstLetter = homeTeam.getFirstLetter();
        firstLetterHomeTeam.setText(firstLetter);
        scoreHomeFirstLetter.setText(firstLetter);
        scoreHomeTeamLabel.setText(homeTeam.getTeamCompleteName(this));

        scoreHomeFirstLetter.setTextColor(Color.parseColor(homeTeam.color));
        firstLetterHomeTeam.setTextColor(Color.parseColor(homeTeam.color));

        String firstLetterVisitor = visitorTeam.getFirstLetter();
        firstLetterVisitorTeam.setText(firstLetterVisitor);
        scoreVisitorFirstLetter.setText(firstLetterVisitor);
        scoreVisitorTeamLabel.setText(visitorTeam.getTeamCompleteName(this));

        scoreVisitorFirstLetter.setTextColor(Color.parseColor(visitorTeam.color));
        firstLetterVisitorTeam.setTextColor(Color.parseColor(visitorTeam.color));


        // Only for solo game

        if (!isMulti) {
            // Multiplayer scores still change during play, so notable players are only computed
            // for solo games.
            displayNotablePlays();
        }
    }

    /**
     * Called again on every multiplayer update; existing cards are re-initialised instead of
     * rebuilt so their views are reused.
     */
    @UiThread
    protected void updateGameScoreUI(Team homeTeam, Team visitorTeam) {
        scoreHomeTeamScore.setText(Integer.toString(gameScore.finalHomeTeamScore));
        scoreVisitorTeamScore.setText(Integer.toString(gameScore.finalVisitorTeamScore));

        // Innings are numbered from 1 to inningsCount inclusive, matching the keys of the hit
        // result maps.
        for (int i = 1; i <= gameScore.inningsCount; i++) {

            // Only innings with hit results get a card
            if (gameScore.homeHitResults != null && gameScore.visitorHitResults != null
                    && (gameScore.homeHitResults.containsKey(i) || gameScore.visitorHitResults.containsKey(i))) {


                boolean inProgress = false;

                // A negative currentInning or a finished game leaves every card marked as not in
                // progress; otherwise only the card of the current inning is.
                if (gameScore.currentInning >= 0 && !isFinished) {
                    if (i == gameScore.currentInning) {
                        inProgress = true;
                    } else {
                        inProgress = false;
                    }
                }

                InningCard card;

                // New cards are inserted at the top, so the latest inning comes first; with three
                // cards, inning 1 sits at index 2 and inning 3 at index 0, which is why inning i
                // is read at childCount minus i.
                if (inningsContainer.getChildCount() < i) {
                    card = InningCard_.build(this);
                } else {
                    // Start at the end of all the inning's child and not from 1 (start with the max index)
                    card = (InningCard) inningsContainer.getChildAt(inningsContainer.getChildCount() - i);
                }

                // The card gets both full hit maps and the current turn and picks its own inning's
                // entries by number.
                card.init(i, homeTeam, visitorTeam, gameScore.homeHitResults, gameScore.visitorHitResults, inProgress, gameScore.currengGameTurn);

                // Checked again with the count before insertion, so a card built above is added
                // exactly once.
                if (inningsContainer.getChildCount() < i) {
                    inningsContainer.addView(card, 0);
                }

            }
        }
    }

    /**
     * Delivered through Otto and then switched to the UI thread, since views are changed here.
     */
    @Subscribe
    @UiThread
    public void onGameScoreUpdated(final MultiPlayerGameScoreUpdateEvent event) {
        gameScore = event.getGameScore();

        // Teams are taken from the update only when the intent did not provide them, and the
        // header is filled just this once.
        if (homeTeam == null || visitorTeam == null) {
            homeTeam = event.getGameScore().homeTeam;
            visitorTeam = event.getGameScore().visitorTeam;

            initGameScoreUi();
        }

        // The first update ends the loading state; later ones find the container already visible
        // and skip this.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            stopLoading();

            gamescoreLoader.setVisibility(View.GONE);
        }

        updateGameScoreUI(homeTeam, visitorTeam);
    }

    /**
     * Marks the game finished before touching the cards, so later redraws show no inning in
     * progress.
     */
    @Subscribe
    @UiThread
    public void onGameEnded(final MultiPlayerGameEndEvent event) {
        UIHelper.toast(this, getString(R.string.match_complete));

        // A current inning of -1 fails the in-progress test in updateGameScoreUI, so no card is
        // highlighted again.
        gameScore.currentInning = -1;
        gameScore.currengGameTurn = Game.GameTurn.homeTeamTurn;
        isFinished = true;

        // Clear all active animations
        for (int i = 0; i < inningsContainer.getChildCount(); i++) {
            ((InningCard) inningsContainer.getChildAt(i)).clearAllAnimations();
        }

        // Without a multiplayer score nothing is saved or posted to the leaderboard; the label
        // still switches to the final result.
        if (event.getMultiPlayerGameScore() != null) {
            // Save the game and update the leaderboard after 1 sec
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The latest game score is attached just before saving, one second after the
                    // end, so an update arriving in between is included.
                    MultiPlayerGamescore multiGameScore = event.getMultiPlayerGameScore();
                    multiGameScore.gameScore = gameScore;

                    dataContainer.saveLastMultiplayerGame(multiGameScore);

                    int newScoreValue;

                    // The leaderboard value is the points of whichever side belongs to the
                    // player's team; if neither id matches, the visitor score is used.
                    if (gameScore.homeTeamId.equals(dataContainer.player.team.id)) {
                        newScoreValue = gameScore.finalHomeTeamScore;
                    } else {
                        newScoreValue = gameScore.finalVisitorTeamScore;
                    }

                    bus.postToBus(new UpdateLeaderboardEvent(R.string.leaderboard_multiplayer_games__most_points, newScoreValue));
                }
            }, 1000);
        }

        finalResultLabel.setText(R.string.final_result);
    }

    /**
     * A tie counts as a visitor win here, as in getShareContent; for 4-4 the visitor team is the
     * winner.
     */
    @DebugLog
    private void displayNotablePlays() {
        Team winnerTeam;

        Map<Integer, ArrayList<GameHit>> pitcherHitResults;
        Map<Integer, ArrayList<GameHit>> hitResults;

        if (gameScore.finalHomeTeamScore > gameScore.finalVisitorTeamScore) {
            winnerTeam = homeTeam;

            // The winning pitcher faced the other side's batters, so his events are read from the
            // loser's hit results while the batter is searched in the winner's own.
            pitcherHitResults = gameScore.visitorHitResults;
            hitResults = gameScore.homeHitResults;

        } else {
            winnerTeam = visitorTeam;

            pitcherHitResults = gameScore.homeHitResults;
            hitResults = gameScore.visitorHitResults;
        }

        // Each search walks the innings of the results it reads in ascending order, which the
        // pitcher count relies on to stop at the first change.
        List<Integer> listInnings = new ArrayList<>(hitResults.keySet());
        Collections.sort(listInnings);
        List<Integer> listPitchingInnings = new ArrayList<>(pitcherHitResults.keySet());
        Collections.sort(listPitchingInnings);

        notablePlayersContainer.setVisibility(View.VISIBLE);

        findNotablePitcher(winnerTeam, pitcherHitResults, listPitchingInnings);

        findNotableBatter(winnerTeam, hitResults, listInnings);
    }

    /**
     * The best batter's id comes from GameHelper; this method then adds up his line over the
     * sorted innings and hands it to the UI thread.
     */
    @DebugLog
    @Background
    protected void findNotableBatter(Team winnerTeam, Map<Integer, ArrayList<GameHit>> hitResults, List<Integer> listInnings) {
        String bestBatterId = GameHelper.getNotableBatter(hitResults, listInnings);

        BaseballBatter bestBatter = winnerTeam.getBatterById(bestBatterId);

        int atBat = 0;
        int hits = 0;
        int runs = 0;
        int hr = 0;
        int walks = 0;

        for (Integer inning : listInnings) {
            ArrayList<GameHit> gameHits = hitResults.get(inning);

            for (GameHit hit : gameHits) {
                if (hit.hitterId.equals(bestBatterId)) {
                    // At-bats leave out walks and runs; for Single, Walk, Strikeout, Homerun and
                    // Run this gives 3 at-bats, 2 hits, 1 home run, 1 walk and 1 run.
                    if (hit.result != GameHelper.HitResult.Walk && hit.result != GameHelper.HitResult.Run) {
                        atBat++;
                    }

                    if (hit.result != GameHelper.HitResult.Walk
                            && hit.result != GameHelper.HitResult.Strikeout
                            && hit.result != GameHelper.HitResult.Run
                            ) {
                        hits++;

                        if (hit.result == GameHelper.HitResult.Homerun) {
                            hr++;
                        }
                    }

                    if (hit.result == GameHelper.HitResult.Walk) {
                        walks++;
                    }

                    if (hit.result == GameHelper.HitResult.Run) {
                        runs++;
                    }
                }
            }
        }

        // If the id is not in the winner's batters nothing is shown, but the container was already
        // made visible.
        if (bestBatter != null) {
            displayNotableBatter(winnerTeam, bestBatter, atBat, hits, runs, hr, walks);
        }
    }

    @UiThread
    protected void displayNotableBatter(Team winnerTeam, BaseballBatter bestBatter, int atBat, int hits, int runs, int hr, int walks) {
        notableBatterName.setText(bestBatter.name + " - " + winnerTeam.city);

        // The five values fill the formatted resource in the order at-bats, hits, runs, home runs,
        // walks.
        String stats = getString(R.string.notable_batter_stats, atBat, hits, runs, hr, walks);

        notableBatterStats.setText(stats);
    }

    /**
     * Tracks only the first pitcher seen in the sorted innings and stops at the first Pitching
     * event with a different id.
     */
    @DebugLog
    @Background
    protected void findNotablePitcher(Team winnerTeam, Map<Integer, ArrayList<GameHit>> hitResults, List<Integer> listInnings) {
        BaseballPitcher winnerPitcher = null;
        int innings = 0;

        int hits = 0;
        int runs = 0;
        int walks = 0;

        // Set when another pitcher appears; the inner break stops that inning, and the outer check
        // below stops the whole search without counting the inning.
        boolean newPitcher = false;

        for (Integer inning : listInnings) {
            ArrayList<GameHit> gameHits = hitResults.get(inning);

            for (GameHit hit : gameHits) {
                // Pitching events only identify the pitcher; every other result counts against him
                // as a run, a walk or, for Single through Homerun, a hit.
                if (hit.result == GameHelper.HitResult.Pitching) {
                    if (winnerPitcher == null) {
                        winnerPitcher = winnerTeam.getPitcherById(hit.hitterId);
                    } else {
                        if (!winnerPitcher.id.equals(hit.hitterId)) {
                            newPitcher = true;
                            break;
                        }
                    }
                } else {
                    if (hit.result == GameHelper.HitResult.Run) {
                        runs++;
                    } else if (hit.result == GameHelper.HitResult.Walk) {
                        walks++;
                    } else if (hit.result == GameHelper.HitResult.Single
                            || hit.result == GameHelper.HitResult.Double
                            || hit.result == GameHelper.HitResult.Triple
                            || hit.result == GameHelper.HitResult.Homerun) {
                        hits++;
                    }
                }
            }

            // An inning is credited only when it ends without a change; for a change in the third
            // inning the count is 2, while events of that inning before the change stay in the
            // totals.
            if (newPitcher) {
                break;
            } else {
                innings++;
            }
        }

        // No Pitching event at all, or an id unknown to the team, leaves the pitcher section
        // empty.
        if (winnerPitcher != null) {
            displayNotablePitcher(winnerTeam, winnerPitcher, innings, hits, runs, walks);
        }
    }

    @UiThread
    protected void displayNotablePitcher(Team winnerTeam, BaseballPitcher winnerPitcher, int innings, int hits, int runs, int walks) {
        notablePitcherName.setText(winnerPitcher.name + " - " + winnerTeam.city);

        String stats = getString(R.string.notable_pitcher_stats, innings, hits, runs, walks);

        notablePitcherStats.setText(stats);
    }

    /**
     * Does nothing while either team is unresolved, since the share text needs both names.
     */
    @OptionsItem(R.id.action_share)
    void onShareClick() {
        if(homeTeam != null && visitorTeam != null) {
            // Any earlier share dialog is closed first so only one is ever held in the field.
            if (progressDialog != null) {
                dismissProgressDialog();
            }

            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getString(R.string.share_it));
            progressDialog.setMessage(getString(R.string.gamescore_share_message));
            progressDialog.show();

            uploadGameScore();
        }
    }

    /**
     * Runs in the background; a failed upload still shares, only without the link.
     */
    @Background
    protected void uploadGameScore() {
        try {

            // Solo game scores may lack the team objects, so they are filled from the first season
            // before upload.
            if(gameScore.homeTeam == null) {
                gameScore.homeTeam = dataContainer.getSeasonByIndex(0).getTeamById(gameScore.homeTeamId);
                gameScore.visitorTeam = dataContainer.getSeasonByIndex(0).getTeamById(gameScore.visitorTeamId);
            }

            // The returned id is appended to SHARE_URL in getShareContent.
            String gameScoreId = ruthEngine.shareGameScore(dataContainer.player.team.getTeamCompleteName(this), gameScore);
            onGameScoreReadyToSave(gameScoreId);
        } catch (Exception e) {
            e.printStackTrace();

            onGameScoreReadyToSave(null);
        }
    }

    @UiThread
    protected void onGameScoreReadyToSave(String gameScoreId) {
        dismissProgressDialog();
        String content = getShareContent(gameScoreId);

        shareTask(getString(R.string.share_the_game), content);
    }

    /**
     * The catch absorbs a null dialog or one whose window is already gone; the field is cleared
     * only after a successful dismiss.
     */
    @UiThread
    protected void dismissProgressDialog() {
        try {
            progressDialog.dismiss();
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a 5-3 home win the score reads "5-3" with the home team first; the adjective is chosen
     * from the two scores.
     */
    private String getShareContent(String gameScoreId) {
        Team winnerTeam;
        Team loserTeam;

        int winnerScore;
        int loserScore;

        if (gameScore.finalHomeTeamScore > gameScore.finalVisitorTeamScore) {
            winnerTeam = homeTeam;
            loserTeam = visitorTeam;

            winnerScore = gameScore.finalHomeTeamScore;
            loserScore = gameScore.finalVisitorTeamScore;
        } else {
            winnerTeam = visitorTeam;
            loserTeam = homeTeam;

            winnerScore = gameScore.finalVisitorTeamScore;
            loserScore = gameScore.finalHomeTeamScore;
        }

        String score = winnerScore + "-" + loserScore;

        String share = getString(R.string.share_gamescore,
                winnerTeam.getTeamCompleteName(this),
                loserTeam.getTeamCompleteName(this),
                StringUtils.getAdjectiveForScore(this, winnerScore, loserScore),
                score
        );

        // A null id, from a failed upload, gives the text without the link.
        if (gameScoreId != null) {
            share += SHARE_URL + gameScoreId;
        }

        return share;
    }

    @Override
    protected void initCustomTransparentActionBar() {
        super.initCustomTransparentActionBar();

        // Applies the scroll-zero opacity, which is 0, so the bar starts fully transparent before
        // any scroll happens.
        onScrollChanged(null, 0, 0, 0, 0);

        gameScrollView.setOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
        // Opacity grows with the vertical offset and is clamped to 0..255; an offset of 300 gives
        // 200 and 400 gives 266, cut to 255.
        int opacity = (int) (t / 1.5);

        if (opacity > 255) {
            opacity = 255;
        } else if (opacity < 0) {
            opacity = 0;
        }

        mActionBarBackgroundDrawable.setAlpha(opacity);

        // The status bar gets a new drawable from the bar's constant state, so it shows the same
        // opacity without sharing the bar's drawable.
        tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }

    @UiThread
    public void startLoading(String loadingMessage) {
        // Only one overlay exists at a time; a second call while it is shown does nothing.
        if (loadingScreen == null) {
            loadingScreen = LoadingScreen_.build(this);
            layoutRoot.addView(loadingScreen);

            loadingScreen.startLoading(loadingMessage);
            loadingScreen.startAnimation(fadeIn);
        }
    }

    /**
     * The overlay stays in the layout until the fade-out finishes; the listener then removes it,
     * clears the field and detaches itself, since the injected animation object is reused.
     */
    @UiThread
    public void stopLoading() {
        if (loadingScreen != null) {
            fadeOutTimed.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    layoutRoot.removeView(loadingScreen);
                    loadingScreen = null;
                    fadeOutTimed.setAnimationListener(null);
                }
            });

            loadingScreen.startAnimation(fadeOutTimed);
        }
    }
}
