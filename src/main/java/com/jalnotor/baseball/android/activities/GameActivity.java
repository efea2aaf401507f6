/*
 * Runs a simulated baseball game on screen, playing it turn by turn and showing the score, the
 * half-inning markers and one card per inning. afterViews takes the teams from the launching
 * intent (a JSON game score, or a multiplayer game already in memory), fills the labels and then
 * starts or resumes the game held in dataContainer.currentGame, which every method reads. A Timer
 * ticks every 2500 ms into handleGamePeriod, which plays a whole turn once its time is up, posts
 * score and inning updates to the UI thread and saves the game. When the game ends, closingGame
 * pays bonuses, updates the season or the multiplayer ranking and opens the score screen. On stop
 * the timer is cancelled, and a running game is handed to CurrentGameService if single-player or
 * dropped if multiplayer; onResume restarts the timer.
 */
package com.jalnotor.baseball.android.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.events.MultiPlayerGameUpdateEvent;
import com.jalnotor.baseball.android.events.StopGameServiceEvent;
import com.jalnotor.baseball.android.events.UpdateRankingEvent;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.PersonaEngine;
import com.jalnotor.baseball.android.persona.PersonaMessage;
import com.jalnotor.baseball.android.persona.billy.BillyArticle;
import com.jalnotor.baseball.android.services.CurrentGameService;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.baseball.android.views.InningCard;
import com.jalnotor.baseball.android.views.InningCard_;
import com.jalnotor.helpers.android.Converter;
import com.jalnotor.helpers.android.Strings;
import com.jalnotor.helpers.android.views.ListenableScrollView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_game)
@OptionsMenu(R.menu.activity_game)
public class GameActivity extends BaseballActivity implements ListenableScrollView.OnScrollChangedListener {

    /**
     * Intent extra holding a GameScore as JSON; its team ids are looked up in the first season to
     * start a single-player game.
     */
    public static final String INTENT_GAMESCORE = "INTENT_GAMESCORE";
    /**
     * Presence of this extra marks a multiplayer game whose teams are already in
     * dataContainer.currentGame.
     */
    public static final String INTENT_MULTIPLAYERS = "INTENT_MULTIPLAYERS";
    /**
     * Presence of this extra, next to INTENT_MULTIPLAYERS, marks a league game: the ranking is
     * updated on exit and sharing is hidden.
     */
    public static final String INTENT_MULTIPLAYERS_LEAGUE = "INTENT_MULTIPLAYERS_LEAGUE";
    /**
     * Dash-separated pre-game answers, for example "2-0-1", stored by position into the game's
     * init map and scored later by resolveGameInit.
     */
    public static final String INTENT_GAME_INIT = "INTENT_GAME_INIT";
    @Bean
    PersonaEngine personaEngine;
    @ViewById
    TextView scoreHomeTeamLabel;
    @ViewById
    TextView scoreHomeFirstLetter;
    @ViewById
    TextView scoreVisitorTeamLabel;
    @ViewById
    TextView scoreVisitorFirstLetter;
    @ViewById
    TextView currentInningLabel;
    @ViewById
    TextView scoreHomeTeamScore;
    @ViewById
    TextView scoreVisitorTeamScore;
    @ViewById
    View topInningSign;
    @ViewById
    View bottomInningSign;
    @ViewById
    ViewGroup inningsContainer;
    @ViewById
    TextView firstLetterHomeTeam;
    @ViewById
    TextView firstLetterVisitorTeam;
    @ViewById
    ListenableScrollView gameScrollView;
    /**
     * Used by updateScoreUI to refresh the game notification after each score update.
     */
    private NotificationManager notificationManager;
    /**
     * Period of the game timer in milliseconds, as scheduleAtFixedRate expects; the first tick
     * comes after 500 ms.
     */
    private static final int TIMER_REFRESH_RATE = 2500;
    /**
     * Null whenever no timer is running; onResume checks for null so it never schedules a second
     * timer.
     */
    private Timer gameTimer;
    /**
     * Inning cards keyed by inning number (1-based), so each inning gets a single card that later
     * updates re-init in place.
     */
    private SparseArrayCompat<InningCard> listInningCards = new SparseArrayCompat<>();
    private boolean mustStartTheGame = true;
    private boolean isMulti = false;
    private boolean isMultileague = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        enableTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
    }

    @AfterViews
    void afterViews() {
        // The screen needs either a game score or a multiplayer marker; without one it closes.
        if (getIntent().getExtras() != null && (getIntent().hasExtra(INTENT_GAMESCORE) || getIntent().hasExtra(INTENT_MULTIPLAYERS))) {
            Team homeTeam;
            Team visitorTeam;

            if (getIntent().hasExtra(INTENT_GAMESCORE)) {
                String gameScoreAsJson = getIntent().getExtras().getString(INTENT_GAMESCORE);
                if (gameScoreAsJson == null) {
                    finish();
                    return;
                }
                // Single-player teams always come from the season at index 0, so the ids in the
                // score must belong to it.
                GameScore currentGameScore = gson.fromJson(gameScoreAsJson, GameScore.class);
                Season season = dataContainer.getSeasonByIndex(0);
                homeTeam = season.getTeamById(currentGameScore.homeTeamId);
                visitorTeam = season.getTeamById(currentGameScore.visitorTeamId);
            } else if (getIntent().hasExtra(INTENT_MULTIPLAYERS)) {
                // The multiplayer path expects the game to have been created before launch; a null
                // currentGame here would throw.
                homeTeam = dataContainer.currentGame.getHomeTeam();
                visitorTeam = dataContainer.currentGame.getVisitorTeam();
                isMulti = true;
                if (getIntent().hasExtra(INTENT_MULTIPLAYERS_LEAGUE)) {
                    isMultileague = true;
                }
            }
            else {
                dataContainer.currentGame = null;
                finish();
                return;
            }

            // A single-player launch can still resume a stored multiplayer game, so the game's own
            // type takes over here.
            if (!isMulti && dataContainer.currentGame != null) {
                isMulti = dataContainer.currentGame.gameType == Game.GAME_TYPE.MULTI;
            }

            updateLabelsUi(homeTeam, visitorTeam);

            if (mustStartTheGame) {
                startGame(homeTeam, visitorTeam);
            }
            else {
                refillInningsUI();
            }
        }
        else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The timer is stopped first so no background turn runs while the game is handed off or
        // cleared.
        if (gameTimer != null) {
            try {
                clearGameTimer();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (dataContainer.currentGame != null) {
            // Single-player games go on through CurrentGameService; multiplayer games are
            // discarded in memory and in storage, and the orientation lock is released.
            if (!isMulti) {
                startService(new Intent(GameActivity.this, CurrentGameService.class));
            }
            else {
                dataContainer.currentGame = null;
                dataContainer.saveCurrentGame(null);
                unlockForcedOrientation();
            }
        }
        // With the screen off the activity finishes, so returning later starts from a fresh
        // launch.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stops the service started in onStop, since the activity takes over the game again.
        bus.postToBus(new StopGameServiceEvent());
        // The null timer check prevents two timers when onResume follows a startGame that already
        // scheduled one.
        if (dataContainer.currentGame != null && !dataContainer.currentGame.isFinished() && gameTimer == null) {
            initGameTimer();
        }
        // Multiplayer keeps the screen on and fixes orientation so the game isn't interrupted by a
        // rotation or sleep.
        if (isMulti) {
            lockCurrentOrientation();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving a running multiplayer game needs confirmation; in all other cases back behaves
        // as usual.
        if (dataContainer.currentGame != null && isMulti) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.multiplayer)
                    .setMessage(R.string.multiplayer_quit_confirm)
                    .setPositiveButton(R.string.multi_quit_confirm_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (isMultileague) {
                                // The ranking gets 1 if the player's team is ahead at the moment
                                // of quitting and 0 otherwise.
                                boolean isWinner = dataContainer.currentGame.getWinnerTeam().id.equals(dataContainer.player.team.id);
                                EventBusManager_.getInstance_(GameActivity.this).postToBus(new UpdateRankingEvent(isWinner ? 1 : 0));
                            }
                            GameActivity.this.finish();
                        }
                    })
                    .setNegativeButton(R.string.multi_quit_keep_playin, new DialogInterface.OnClickListener() {
                        // Empty on purpose: the dialog closes and the game goes on.
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // League games cannot be shared, so the share item is removed each time the menu is
        // prepared.
        if (isMulti && isMultileague) {
            menu.removeItem(R.id.action_share);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving a league game by the home button counts like quitting: the ranking is updated
        // with the current winner and the activity finishes.
        if (isMulti && isMultileague && dataContainer.currentGame != null) {
            boolean isWinner = dataContainer.currentGame.getWinnerTeam().id.equals(dataContainer.player.team.id);
            EventBusManager_.getInstance_(GameActivity.this).postToBus(new UpdateRankingEvent(isWinner ? 1 : 0));
            finish();
        }
    }

    private void updateLabelsUi(Team homeTeam, Team visitorTeam) {
        firstLetterHomeTeam.setTypeface(FontManager.SportsWorld);
        firstLetterVisitorTeam.setTypeface(FontManager.SportsWorld);
        scoreHomeFirstLetter.setTypeface(FontManager.SportsWorld);
        scoreVisitorFirstLetter.setTypeface(FontManager.SportsWorld);
        currentInningLabel.setTypeface(FontManager.RobotoLight);
        scoreHomeTeamScore.setTypeface(FontManager.RobotoLight);
        scoreVisitorTeamScore.setTypeface(FontManager.RobotoLight);

        // Both first-letter views of each team share the same text and colour; Color.parseColor
        // throws if the team colour string isn't a valid colour.
        String firstLetter = homeTeam.getFirstLetter();
        firstLetterHomeTeam.setText(firstLetter);
        scoreHomeFirstLetter.setText(firstLetter);
        // The formatter receives the team name first and its city second.
        scoreHomeTeamLabel.setText(String.format(getString(R.string.team_name_formatter), homeTeam.name, homeTeam.city));
        scoreHomeFirstLetter.setTextColor(Color.parseColor(homeTeam.color));
        firstLetterHomeTeam.setTextColor(Color.parseColor(homeTeam.color));

        firstLetter = visitorTeam.getFirstLetter();
        firstLetterVisitorTeam.setText(firstLetter);
        scoreVisitorFirstLetter.setText(firstLetter);
        scoreVisitorTeamLabel.setText(String.format(getString(R.string.team_name_formatter), visitorTeam.name, visitorTeam.city));
        scoreVisitorFirstLetter.setTextColor(Color.parseColor(visitorTeam.color));
        firstLetterVisitorTeam.setTextColor(Color.parseColor(visitorTeam.color));

        // Action bar title
        String actionbarTitle = homeTeam.name + getString(R.string._vs_) + visitorTeam.name;
        setActionbarTitle(actionbarTitle);

        // Must come after the labels are set; it also wires the scroll listener that fades the
        // action bar.
        initCustomTransparentActionBar();
    }

    private void startGame(Team homeTeam, Team visitorTeam) {
        Log.d("BS", "Starting the game!");

        // A multiplayer game is held in memory: its stored copy is written in the background.
        Game game = isMulti ? dataContainer.currentGame : dataContainer.getCurrentGame();
        // No stored game means a new one: dataContainer.startGame must leave
        // dataContainer.currentGame set, since every line after this reads it.
        if (game == null) {
            Log.d("BS", "Game is null at init, we start init");
            dataContainer.startGame(homeTeam, visitorTeam);

            // Single-player games restart the persona feed with a pre-game summary; isPlayoffs is
            // true only for a championship season.
            if (!isMulti) {
                Season season = dataContainer.getSeasonByIndex(0);
                boolean isPlayoffs = season != null && season.seasonType == Season.SEASON_TYPE.CHAMPIONSHIP;

                dataContainer.listPersonaMessages.clear();
                dataContainer.listPersonaMessages.add(personaEngine.getStartingSummaryForGame(dataContainer.currentGame, isPlayoffs));
                dataContainer.savePersonaMessages();
            }

            if (getIntent().hasExtra(INTENT_GAME_INIT)) {
                String answersAsString = getIntent().getExtras().getString(INTENT_GAME_INIT, null);
                // Answers are split on "-" and each piece is stored under its index, so "2-0-1"
                // gives keys 0, 1 and 2.
                if (!Strings.isNullOrEmpty(answersAsString)) {
                    String[] answers = answersAsString.split("-");
                    for (int i = 0; i < answers.length; i++) {
                        dataContainer.currentGame.getMapGameInit().put(i, Converter.ctI(answers[i]));
                    }
                }
            }
        }
        else {
            // A resumed game rebuilds the cards of finished innings before the current one is
            // drawn below.
            Log.d("BS", "Get game from data container");
            dataContainer.currentGame = game;
            refillInningsUI();
        }

        updateScoreUI();
        // Draws the current inning's card as in progress.
        updateInningUI(dataContainer.currentGame.currentInning, true);

        initGameTimer();
    }

    private void initGameTimer() {
        gameTimer = new Timer();
        // The task runs on the Timer's own thread; exceptions are caught so one failed tick does
        // not kill the timer.
        gameTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    handleGamePeriod();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500, TIMER_REFRESH_RATE);
    }

    @Background
    protected void handleGamePeriod() {
        // Plays only once the current turn has lasted longer than GameHelper.TURN_DURATION_MS
        // since its start time, so ticks in between do nothing.
        if (dataContainer.currentGame != null && System.currentTimeMillis() - dataContainer.currentGame.currentTurnStartTime > GameHelper.TURN_DURATION_MS) {
            playCurrentTurn();
        }
    }

    @Background
    public void playCurrentTurn() {
        if (dataContainer.currentGame != null) {
            // The inning is captured before playing so a change of inning can be detected
            // afterwards.
            int currentInning = dataContainer.currentGame.currentInning;
            Game.GameTurn currentTurn = dataContainer.currentGame.currentTurn;
            // Pitches are played until the turn changes sides or the game ends, so one call plays
            // a full turn.
            while(currentTurn == dataContainer.currentGame.currentTurn && !dataContainer.currentGame.isFinished()) {
                dataContainer.currentGame.playNextPitch(personaEngine);
            }
            updateScoreUI();
            // The old inning's card stays in progress only if the inning didn't change; otherwise
            // it is redrawn as finished and the new inning gets a card.
            updateInningUI(currentInning, (currentInning == dataContainer.currentGame.currentInning));
            if (currentInning != dataContainer.currentGame.currentInning) {
                updateInningUI(dataContainer.currentGame.currentInning, true);
            }
            // Non-league multiplayer games publish each turn to listeners on the bus.
            if (isMulti && !isMultileague) {
                EventBusManager_.getInstance_(this).postToBus(new MultiPlayerGameUpdateEvent(dataContainer.currentGame));
            }
            if (dataContainer.currentGame.isFinished()) {
                lockCurrentOrientation();
                closingGame();
            } else {
                // A game still running is saved after every turn; a finished one is cleared by
                // closingGame instead.
                dataContainer.saveCurrentGame(dataContainer.currentGame);
            }
        }
    }

    private void closingGame() {
        // Runs on a background thread, so the timer is stopped first to avoid another turn on a
        // finished game.
        clearGameTimer();
        Log.d("BS", "Closing the game");

        // Every card is switched to its final state.
        for (int i = 0; i < listInningCards.size(); i++) {
            listInningCards.valueAt(i).finishMatch();
        }

        dataContainer.handleAchievementsForGame(dataContainer.currentGame);
        Season season = dataContainer.getSeasonByIndex(0);

        if (!isMulti) {
            // Billy's article
            BillyArticle billyArticle = personaEngine.getArticleAboutGame(this, dataContainer.currentGame);
            dataContainer.setLastBillyArticle(billyArticle);

            // Persona messages are appended to the feed; the flag is true for a championship
            // season.
            List<PersonaMessage> messages = personaEngine.getPersonaMessagesForGame(dataContainer.currentGame, season.seasonType == Season.SEASON_TYPE.CHAMPIONSHIP);
            dataContainer.listPersonaMessages.addAll(messages);
            dataContainer.savePersonaMessages();
        }

        GameScore gameScore = new GameScore();
        gameScore.initFromGame(dataContainer.currentGame);

        Intent intent = new Intent(GameActivity.this, GameScoreActivity_.class);

        if (!isMulti) {
            // Pre-game bets give 0.40 each, up to 1.20, before the result bonus. Example: a winner
            // with 5 runs gets 0.30 × 5 + 2 = 3.5 on top; a loser with 4 runs gets 0.25 × 4 + 1 =
            // 2.0.
            double bonusMoney = resolveGameInit(intent);
            boolean isWinner = dataContainer.currentGame.getWinnerTeam().id.equals(dataContainer.player.team.id);
            if (isWinner) {
                bonusMoney += (0.30 * dataContainer.currentGame.getWinnerScore()) + 2;
            }
            else {
                bonusMoney += (0.25 * dataContainer.currentGame.getLoserScore()) + 1;
            }
            dataContainer.player.money += bonusMoney;
            // The season is updated with team results and the day's score, then readied to end the
            // day and saved before leaving.
            dataContainer.player.updateTimeForNextMatch(season, 90000L);
            season.updateTeamsFromGame(this, dataContainer.currentGame);
            season.updateGameScoreForTeamAndDay(this, gameScore, dataContainer.currentGame);
            season.prepareToFinishDay();
            dataContainer.saveSeason(season);
            intent.putExtra("INTENT_MONEY", bonusMoney);
        }

        // Game score json
        String scoreAsJson = gson.toJson(gameScore);
        intent.putExtra("INTENT_GAMESCORE_JSON", scoreAsJson);
        intent.putExtra("INTENT_NOTIF_WEAR", true);

        if (isMulti) {
            // Multiplayer teams are sent as JSON because the score screen cannot look them up in
            // the season.
            Gson gson = new Gson();
            intent.putExtra("INTENT_HOMETEAM_JSON", gson.toJson(dataContainer.currentGame.getHomeTeam()));
            intent.putExtra("INTENT_VISITOR_JSON", gson.toJson(dataContainer.currentGame.getVisitorTeam()));

            if (isMultileague) {
                boolean isWinner = dataContainer.currentGame.getWinnerTeam().id.equals(dataContainer.player.team.id);
                // League games post the win flag (1 or 0) together with the player's score.
                EventBusManager_.getInstance_(this).postToBus(new UpdateRankingEvent(isWinner ? 1 : 0, dataContainer.currentGame.getPlayerScore(dataContainer.player.team)));
            }
            else {
                EventBusManager_.getInstance_(this).postToBus(new MultiPlayerGameUpdateEvent(dataContainer.currentGame, true));
            }
        }

        // The score screen is started before the game is cleared, since the intent already holds
        // all it needs.
        startActivity(intent);
        finish();

        toastInUIThread(getString(R.string.match_complete));
        // Clearing the stored and in-memory game last stops later UI updates and lifecycle methods
        // from acting on it.
        dataContainer.saveCurrentGame(null);
        dataContainer.currentGame = null;
    }

    private double resolveGameInit(Intent intent) {
        // Sum of the won bets; stays 0 when there are no answers.
        double bonus = 0;

        if (dataContainer.currentGame != null && dataContainer.currentGame.getMapGameInit() != null) {
            StringBuilder sb = new StringBuilder();

            // Game init 0
            if (dataContainer.currentGame.getMapGameInit().containsKey(0)) {
                // 0: 1-2, 1: 3-4, 2: 5+
                int firstQuestionAnswer = dataContainer.currentGame.getMapGameInit().get(0);
                int playerScore = dataContainer.currentGame.getPlayerScore(dataContainer.player.team);
                boolean wellBet = false;
                // A score of 0 matches no answer, so no bonus. Example: answer 1 with 3 or 4 runs
                // wins.
                if ((playerScore == 1 || playerScore == 2) && firstQuestionAnswer == 0) {
                    wellBet = true;
                }
                else if ((playerScore == 3 || playerScore == 4) && firstQuestionAnswer == 1) {
                    wellBet = true;
                }
                else if (playerScore >= 5 && firstQuestionAnswer == 2) {
                    wellBet = true;
                }
                if (wellBet) {
                    bonus += 0.40;
                    sb.append(getString(R.string.game_init_first_summary, 0.40));
                    sb.append("<br/>");
                }
            }

            // Game init 1
            if (dataContainer.currentGame.getMapGameInit().containsKey(1)) {
                int secondQuestionAnswer = dataContainer.currentGame.getMapGameInit().get(1);
                // The first batter is the first in the player's team batting list; hits are
                // counted for him across all innings.
                BaseballBatter batter = dataContainer.currentGame.getPlayerTeam(dataContainer.player.team).listBatters.get(0);
                String firstBatterId = batter.id;
                Map<Integer, ArrayList<GameHit>> playersHits = dataContainer.currentGame.getPlayerGameHitResults(dataContainer.player.team);
                int hitsCount = 0;
                for (Integer key : playersHits.keySet()) {
                    List<GameHit> hits = playersHits.get(key);
                    for (GameHit hit: hits) {
                        // Only singles, doubles, triples and home runs count as hits; other
                        // results do not.
                        if (hit.hitterId.equals(firstBatterId) && (hit.result == GameHelper.HitResult.Single || hit.result == GameHelper.HitResult.Double || hit.result == GameHelper.HitResult.Triple || hit.result == GameHelper.HitResult.Homerun)) {
                            hitsCount++;
                        }
                    }
                }
                // 0: 1, 1: 2, 2: 3+
                boolean wellBet = false;
                // Zero hits match no answer.
                if (hitsCount == 1 && secondQuestionAnswer == 0) {
                    wellBet = true;
                }
                else if (hitsCount == 2 && secondQuestionAnswer == 1) {
                    wellBet = true;
                }
                else if (hitsCount >= 3 && secondQuestionAnswer == 2) {
                    wellBet = true;
                }
                if (wellBet) {
                    bonus += 0.40;
                    sb.append(getString(R.string.game_init_second_summary, batter.name, 0.40));
                    sb.append("<br/>");
                }
            }

            // Game init 2
            if (dataContainer.currentGame.getMapGameInit().containsKey(2)) {
                int thirdQuestionAnswer = dataContainer.currentGame.getMapGameInit().get(2);
                // These are the opposing team's hits, and only the first seven entries its key set
                // yields are counted.
                Map<Integer, ArrayList<GameHit>> iaHits = dataContainer.currentGame.getNonPlayerGameHitResults(dataContainer.player.team);
                int hitsCount = 0, i = 0;
                for (Integer key : iaHits.keySet()) {
                    if (i >= 7) {
                        break; // Don't count the last innings
                    }
                    List<GameHit> hits = iaHits.get(key);
                    for (GameHit hit: hits) {
                        if (hit.result == GameHelper.HitResult.Single || hit.result == GameHelper.HitResult.Double || hit.result == GameHelper.HitResult.Triple || hit.result == GameHelper.HitResult.Homerun) {
                            hitsCount++;
                        }
                    }
                    i++;
                }
                // 0: up to 4, 1: 5 to 8, 2: more than 8
                boolean wellBet = false;
                // Example: 6 counted hits with answer 1 wins 0.40; with answer 0 nothing.
                if (hitsCount <= 4 && thirdQuestionAnswer == 0) {
                    wellBet = true;
                }
                else if (hitsCount > 4 && hitsCount <= 8 && thirdQuestionAnswer == 1) {
                    wellBet = true;
                }
                else if (hitsCount > 8 && thirdQuestionAnswer == 2) {
                    wellBet = true;
                }
                if (wellBet) {
                    bonus += 0.40;
                    // The summary for this bet names the first pitcher of the player's team.
                    sb.append(getString(R.string.game_init_third_summary, dataContainer.currentGame.getPlayerTeam(dataContainer.player.team).listPitchers.get(0).name, 0.40));
                    sb.append("<br/>");
                }
            }

            // The summaries are joined with "<br/>" and sent only if at least one bet was won.
            if (sb.length() > 0) {
                intent.putExtra("INTENT_DAILY_BONUS", sb.toString());
            }
        }

        return bonus;
    }

    @UiThread
    protected void updateScoreUI() {
        // Read once: the game's background thread clears it when the game closes.
        Game currentGame = dataContainer.currentGame;
        if (currentGame != null) {
            currentInningLabel.setText(String.format("%d", currentGame.currentInning));

            scoreHomeTeamScore.setText(String.format("%d", currentGame.homeTeamScore));
            scoreVisitorTeamScore.setText(String.format("%d", currentGame.visitorTeamScore));

            // The sign at full opacity shows which half of the inning is being played; the other
            // is dimmed to ALPHA_SIGN.
            if (currentGame.currentTurn == Game.GameTurn.homeTeamTurn) {
                topInningSign.animate().alpha(1);
                bottomInningSign.animate().alpha(ALPHA_SIGN);
            }
            else {
                bottomInningSign.animate().alpha(1);
                topInningSign.animate().alpha(ALPHA_SIGN);
            }
            // The notification is refreshed with each score update, here on the UI thread.
            CurrentGameService.displayNotificationForGame(notificationManager, this, currentGame);
        }
    }

    @UiThread
    protected void updateInningUI(int currentInning, boolean inProgress) {
        Game currentGame = dataContainer.currentGame;
        if (currentGame != null) {
            // The card is built only the first time an inning is seen and added at position 0, so
            // the newest inning is on top.
            InningCard inningCard = listInningCards.get(currentInning, null);
            if (inningCard == null) {
                inningCard = InningCard_.build(this);
                inningsContainer.addView(inningCard, 0);
                listInningCards.put(currentInning, inningCard);
            }
            // Each call re-inits the card with the whole game's hit results and its in-progress
            // flag.
            inningCard.init(currentInning,
                            currentGame.getHomeTeam(),
                            currentGame.getVisitorTeam(),
                            currentGame.getHomeHitResults(),
                            currentGame.getVisitorHitResults(),
                            inProgress,
                            currentGame.currentTurn);
        }
    }

    private void refillInningsUI() {
        // Innings are 1-based; every inning before the current one is drawn as finished.
        for (int i = 1; i < dataContainer.currentGame.currentInning; i++) {
            updateInningUI(i, false);
        }
    }

    private void clearGameTimer()
    {
        if(gameTimer != null) {
            try {
                // Cancel stops future runs, purge drops cancelled tasks, and resetting to null
                // lets onResume schedule a new timer.
                gameTimer.cancel();
                gameTimer.purge();
                gameTimer = null;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OptionsItem(R.id.action_share)
    void onShareClick() {
        Game currentGame = dataContainer.currentGame;
        // Sharing does nothing once the game is over and cleared.
        if (currentGame != null) {
            String content = PersonaEngine.getStringToShareForGame(this, currentGame);
            shareTask(getString(R.string.share_the_game), content);
        }
    }

    /**
     * Opacity of the inactive half-inning sign.
     */
    private static final float ALPHA_SIGN = 0.4f;

    @Override
    protected void initCustomTransparentActionBar() {
        super.initCustomTransparentActionBar();
        // Called with zero offsets so the action bar starts fully transparent before any scroll.
        onScrollChanged(null, 0, 0, 0, 0); // Init actionbar background, etc.
        gameScrollView.setOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
        // Opacity grows with the scroll offset and is clamped to 0–255: t = 300 gives 200, t = 450
        // gives 300, clamped to 255.
        int opacity = (int)(t / 1.5);
        if (opacity > 255) {
            opacity = 255;
        }
        else if (opacity < 0) {
            opacity = 0;
        }
        mActionBarBackgroundDrawable.setAlpha(opacity);
        // The status bar gets its own copy of the drawable, so it tints with the same opacity as
        // the action bar.
        tintManager.setStatusBarTintDrawable(mActionBarBackgroundDrawable.getConstantState().newDrawable());
    }
}
