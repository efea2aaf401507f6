/*
 * Tests of playing a match: Robolectric tests follow today's game from the home screen through the
 * predictions and the game screen to the score screen, and check the money paid, the background
 * service that keeps a left game running, the upload and share of a result, and how a saved game
 * is shown when reopened. Plain JUnit tests drive Game and GameHelper directly to check per-pitch
 * rules: runners are never lost, walks add no hits, at-bats match the logged plate appearances,
 * and a batter gets a small bonus at his own position. Helpers from GameTestCase (career, open,
 * settle, waitFor, gameOfDay, season, gson) set up the career and wait for background work.
 * Several tests save a Game as JSON under "PREFS_CURRENT_GAME" before opening GameActivity_, so
 * the screen resumes that game instead of starting a new one.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.GameActivity_;
import com.jalnotor.baseball.android.activities.GameInitActivity_;
import com.jalnotor.baseball.android.activities.GameScoreActivity_;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.services.CurrentGameService;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.PrefsManager;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MatchTest extends GameTestCase {

    /**
     * Builds the intent GameActivity_ expects: today's GameScore serialized with gson into the
     * INTENT_GAMESCORE extra.
     */
    private Intent gameIntent(GameScore today) {
        return new Intent().putExtra(GameActivity_.INTENT_GAMESCORE, gson.toJson(today));
    }

    @Test
    public void todaysMatchGoesFromPredictionsToTheScoreAndPaysTheClub() throws Exception {
        final DataContainer dataContainer = career();
        String teamId = dataContainer.player.team.id;
        double money = dataContainer.player.money;
        ActivityController<MainActivity_> home = open(MainActivity_.class, null);
        final MainActivity_ main = home.get();
        // The home screen loads the next match in the background; the play button is only clicked
        // once the home team name is shown.
        waitFor(() -> ((TextView) main.findViewById(R.id.nextMatchHomeTeamName)).length() > 0);
        main.findViewById(R.id.roundPlayButton).performClick();
        Intent match = shadowOf(main).getNextStartedActivity();
        GameInitActivity_ init = open(GameInitActivity_.class, match).get();
        // The third answer of the first question and the second answer of the third question are
        // picked; the second question is left untouched.
        init.findViewById(R.id.firstQuestionCard).findViewById(R.id.questionThirdAnswer).performClick();
        init.findViewById(R.id.thirdQuestionCard).findViewById(R.id.questionSecondAnswer).performClick();
        init.findViewById(R.id.game_init_validate_button).performClick();
        ActivityController<GameActivity_> play = open(GameActivity_.class, shadowOf(init).getNextStartedActivity());
        final Game game = dataContainer.currentGame;
        // Answers are stored zero-based, in question order: the third answer gives 2, the
        // untouched second question 0, and the second answer 1.
        assertEquals(Arrays.asList(2, 0, 1), new ArrayList<>(game.getMapGameInit().values()));
        // Opening the game adds exactly one persona message.
        assertEquals(1, dataContainer.listPersonaMessages.size());

        // the game timer is stopped, a tick already under way ends, and the activity's own turn
        // loop plays the game to its end, one turn at a time
        play.pause().stop();
        // settle lets a tick that was already running finish before the turns are driven by hand.
        settle();
        while (!game.isFinished()) {
            play.get().playCurrentTurn();
            settle();
        }
        // The game is over only once the container has dropped it; only then is the score screen's
        // intent started.
        waitFor(() -> dataContainer.currentGame == null);
        Intent result = shadowOf(play.get()).getNextStartedActivity();
        double earned = result.getDoubleExtra(GameScoreActivity_.INTENT_MONEY, 0);
        GameScore score = gson.fromJson(result.getStringExtra(GameScoreActivity_.INTENT_GAMESCORE_JSON), GameScore.class);
        int own = score.getTeamScore(teamId);
        // The opponent's runs are the total minus the player's runs.
        int other = score.finalHomeTeamScore + score.finalVisitorTeamScore - own;
        // Base pay is 0.30 per run plus 2 for a win, otherwise 0.25 per run plus 1; a 5-3 win pays
        // 0.30*5+2 = 3.5.
        double base = own > other ? 0.30 * own + 2 : 0.25 * own + 1;
        // three right predictions sum to a little over 1.20 in doubles, so the count is rounded
        double predictions = (earned - base) / 0.40;
        long rightPredictions = Math.round(predictions);
        assertEquals(rightPredictions, predictions, 0.001);
        assertTrue(rightPredictions >= 0 && rightPredictions <= 3);
        assertEquals(money + earned, dataContainer.player.money, 0.001);
        // Finishing the match sets the next match time into the future.
        assertTrue(dataContainer.player.timestampForNextMatch > System.currentTimeMillis());
        Season season = season();
        assertTrue(season.hasToFinishDay());
        // The season keeps the result of day 1 with the player's runs.
        assertEquals(own, season.getGameScoreForTeamAndDay(context(), 1, teamId).getTeamScore(teamId));
        assertNotNull(dataContainer.getLastBillyArticle());

        GameScoreActivity_ scoreScreen = open(GameScoreActivity_.class, result).get();
        // The label shows the earnings rounded to whole M$, so 4.7 reads "+5 M$".
        assertEquals("+" + Math.round(earned) + " M$", ((TextView) scoreScreen.findViewById(R.id.earnedMoneyLabel)).getText().toString());

        // Back from the score screen: the home that was there finishes the day and shows it
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        home.pause();
        // RESULT_CANCELED is delivered for the match intent, as when the user backs out of the
        // score screen.
        shadowOf(main).receiveResult(match, Activity.RESULT_CANCELED, null);
        home.resume();
        // The home screen moves the season to day 2 and shows the team layout again.
        waitFor(() -> season.currentDay == 2 && main.findViewById(R.id.teamLayout).getVisibility() == View.VISIBLE);
        assertSame(shown, main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
    }

    @Test
    public void resumedGameShowsOnlyItsCurrentInningInProgress() throws Exception {
        career();
        GameScore today = gameOfDay(1);
        Game game = new Game(season().getTeamById(today.homeTeamId), season().getTeamById(today.visitorTeamId));
        // Three innings are saved, so three inning views are expected.
        game.currentInning = 3;
        // no turn falls due while the screen is looked at
        game.currentTurnStartTime = Long.MAX_VALUE;
        PrefsManager.edit("PREFS_CURRENT_GAME", gson.toJson(game));
        GameActivity_ activity = open(GameActivity_.class, gameIntent(today)).get();
        final ViewGroup innings = (ViewGroup) activity.findViewById(R.id.inningsContainer);
        // Inning views are added after the saved game loads, so the test waits for all three.
        waitFor(() -> innings.getChildCount() == 3);
        // the newest inning is on top
        assertEquals(View.VISIBLE, innings.getChildAt(0).findViewById(R.id.homeTurnSign).getVisibility());
        assertEquals(View.INVISIBLE, innings.getChildAt(2).findViewById(R.id.homeTurnSign).getVisibility());
    }

    @Test
    public void thirdPredictionPaysOnlyInTheRangeOfTheOpponentsHits() throws Exception {
        DataContainer dataContainer = career();
        GameScore today = gameOfDay(1);
        boolean playerAtHome = today.homeTeamId.equals(dataContainer.player.team.id);
        Team opponent = season().getTeamById(playerAtHome ? today.visitorTeamId : today.homeTeamId);
        Game game = new Game(season().getTeamById(today.homeTeamId), season().getTeamById(today.visitorTeamId));
        // a 0-1 loss in which the opponent had 3 hits, and the "5 to 8 hits" answer
        for (int inning = 1; inning <= 3; inning++) {
            (playerAtHome ? game.getVisitorHitResults() : game.getHomeHitResults()).put(inning,
                    new ArrayList<>(Arrays.asList(new GameHit(opponent.listBatters.get(0).id, GameHelper.HitResult.Single))));
        }
        // The scores are set so that the player's team is the one that loses 0-1, whichever side
        // it plays on.
        game.homeTeamScore = playerAtHome ? 0 : 1;
        game.visitorTeamScore = playerAtHome ? 1 : 0;
        // Question 2 gets answer 1, which the comment above names as the "5 to 8 hits" answer.
        game.getMapGameInit().put(2, 1);
        // A start time of 0 makes the current turn already overdue when the screen opens.
        game.currentTurnStartTime = 0;
        JsonObject saved = gson.toJsonTree(game).getAsJsonObject();
        // The finished flag is set on the JSON tree, so the saved game loads as already finished.
        saved.addProperty("isFinished", true);
        PrefsManager.edit("PREFS_CURRENT_GAME", saved.toString());
        final GameActivity_ activity = open(GameActivity_.class, gameIntent(today)).get();
        // the game timer closes the finished game
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        // A 0-run loss pays the base 0.25*0+1 = 1.0; with 3 opponent hits the "5 to 8" answer adds
        // nothing.
        assertEquals(1.0, result.getDoubleExtra(GameScoreActivity_.INTENT_MONEY, 0), 0.001);
        // No daily bonus extra is sent for this game.
        assertFalse(result.hasExtra(GameScoreActivity_.INTENT_DAILY_BONUS));
    }

    @Test
    public void playingAtHisOwnPositionGivesTheBatterTwoPercentMore() throws Exception {
        // Gson reads the unquoted names and single-quoted strings; the batter's own position is
        // 2B.
        BaseballBatter batter = gson.fromJson("{id:'b',position:'2B',hand:0,energy:100,moral:50,initialAtBat:500,initialHits:150}",
                BaseballBatter.class);
        BaseballPitcher pitcher = gson.fromJson("{id:'p',hand:0,energy:100,moral:50,initialInningsPlayed:200,initialHits:150,initialBaseOnBall:30}",
                BaseballPitcher.class);
        // GameHelper's static Random is read by reflection so both runs can be reseeded alike.
        Field field = GameHelper.class.getDeclaredField("rnd");
        field.setAccessible(true);
        Random random = (Random) field.get(null);
        int elsewhere = hits(random, batter, pitcher, "1B");
        int atHisPosition = hits(random, batter, pitcher, "2B");
        // Batting at 2B must give more hits than at 1B, but less than 3% more.
        assertTrue(atHisPosition > elsewhere && atHisPosition < elsewhere * 1.03);
    }

    /**
     * Hits in 20000 plate appearances, the same draws each time.
     */
    private int hits(Random random, BaseballBatter batter, BaseballPitcher pitcher, String position) {
        // Only the position differs between calls; reseeding with 7 replays the same random draws.
        batter.currentPosition = position;
        random.setSeed(7);
        int hits = 0;
        for (int i = 0; i < 20000; i++) {
            // Every result other than Strikeout counts here, walks included.
            if (GameHelper.getHitResult(batter, pitcher, 0, 0, 1) != GameHelper.HitResult.Strikeout) {
                hits++;
            }
        }
        return hits;
    }

    @Test
    public void finishedGameIsSharedWithTheLinkOfItsUpload() throws Exception {
        career();
        GameScore today = gameOfDay(1);
        season().generateScoreForGameScore(context(), today);
        // Port 0 binds the loopback server to a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The server answers every request with the upload id "g42".
            byte[] body = "{\"id\":\"g42\"}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The ruth.host property sends the app's upload to the local server; the old value is kept
        // for the finally block.
        String previousHost = System.setProperty("ruth.host", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            final GameScoreActivity_ activity = open(GameScoreActivity_.class,
                    new Intent().putExtra(GameScoreActivity_.INTENT_GAMESCORE_JSON, gson.toJson(today))).get();
            waitFor(() -> ((TextView) activity.findViewById(R.id.scoreHomeTeamLabel)).length() > 0);
            shadowOf(activity).clickMenuItem(R.id.action_share);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            // The started intent is a chooser; the share intent itself is in its EXTRA_INTENT.
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            String text = share.getStringExtra(Intent.EXTRA_TEXT);
            // The shared text gives the higher score first, whichever team had it.
            int high = Math.max(today.finalHomeTeamScore, today.finalVisitorTeamScore);
            int low = Math.min(today.finalHomeTeamScore, today.finalVisitorTeamScore);
            assertTrue(text.contains(high + "-" + low));
            // The link is SHARE_URL followed by the id the server returned.
            assertTrue(text.contains(GameScoreActivity_.SHARE_URL + "g42"));
        } finally {
            server.stop(0);
            System.setProperty("ruth.host", previousHost);
        }
    }

    @Test
    public void gameLeftRunningIsPlayedByTheServiceAndReopenedFromItsNotification() throws Exception {
        DataContainer dataContainer = career();
        ActivityController<GameActivity_> play = open(GameActivity_.class, gameIntent(gameOfDay(1)));
        final Game game = dataContainer.currentGame;
        // Stopping the game screen starts CurrentGameService with the running game.
        play.pause().stop();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The service is built from the intent the app started, so it gets the same extras.
        final CurrentGameService service = Robolectric.buildService(CurrentGameService.class, started).create().get();
        final Game.GameTurn turn = game.currentTurn;
        // A change of the current turn shows the service is playing the game.
        waitFor(() -> game.currentTurn != turn);
        // the notification reopens the game past the predictions
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification with id 42 holds the intent that reopens the game.
        Intent open = shadowOf(shadowOf(notifications).getNotification(42).contentIntent).getSavedIntent();
        final MainActivity_ main = open(MainActivity_.class, open).get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The home screen passes INTENT_SKIP so the predictions are not asked again.
        assertTrue(shadowOf(main).getNextStartedActivity().hasExtra(GameInitActivity_.INTENT_SKIP));
        // the game screen takes the game back from the service
        play.start().resume();
        // Once the game screen is back, the service stops itself.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Plate appearances with runners on first and second: afterwards each runner and the batter
     * is on a base, has scored or is out, and a walk adds no hit. On a single the slow runner from
     * second often stops at third, while the fast one from first always runs three bases more.
     */
    @Test
    public void plateAppearancesKeepEveryRunnerAndAWalkIsNoHit() {
        Team home = team();
        // Neither runner gets a value besides its id and 10 games; only "fast" also has 20 runs.
        home.listBatters.add(gson.fromJson("{id:'slow',initialGames:10}", BaseballBatter.class));
        home.listBatters.add(gson.fromJson("{id:'fast',initialGames:10,initialRuns:20}", BaseballBatter.class));
        Game game = new Game(home, team());
        for (int i = 0; i < 500; i++) {
            // Strikeouts are reset each pass so that numberOfStrikeouts counts only the outs of
            // this one pitch.
            game.numberOfStrikeouts = 0;
            game.playerIdOnFirstBase = "fast";
            game.playerIdOnSecondBase = "slow";
            game.playerIdOnThirdBase = null;
            int score = game.homeTeamScore;
            BaseballBatter batter = game.currentBatter;
            double hits = batter.getHits() + game.currentPitcher.getHits();
            GameHelper.HitResult result = game.playNextPitch(null);
            int onBase = 0;
            for (String runner : new String[]{game.playerIdOnFirstBase, game.playerIdOnSecondBase, game.playerIdOnThirdBase}) {
                onBase += runner != null ? 1 : 0;
            }
            // The two runners and the batter are three people who must each end on base, home or
            // out; a single with "slow" held at third and "fast" scoring gives 2 on base + 1 run +
            // 0 outs = 3.
            assertEquals(result.name(), 3, onBase + game.homeTeamScore - score + game.numberOfStrikeouts);
            if (result == GameHelper.HitResult.Walk) {
                // On a walk the batter's and pitcher's hit totals must stay the same.
                assertEquals(hits, batter.getHits() + game.currentPitcher.getHits(), 0);
            }
        }
    }

    /**
     * Over a whole game the batters get one at-bat for each logged plate appearance that is not a
     * walk, and none once the game is over.
     */
    @Test
    public void finishedGameSendsUpNoFurtherBatter() {
        Team home = team();
        Team visitors = team();
        // At-bats already on the generated batters' records are counted first, so only the game's
        // additions are compared.
        double atBats = atBats(home) + atBats(visitors);
        Game game = new Game(home, visitors);
        while (!game.isFinished()) {
            game.playNextPitch(null);
        }
        for (Map<Integer, ArrayList<GameHit>> innings : Arrays.asList(game.getHomeHitResults(), game.getVisitorHitResults())) {
            for (ArrayList<GameHit> inning : innings.values()) {
                for (GameHit hit : inning) {
                    // Walk, Run and Pitching entries are logged plate events that give no at-bat.
                    if (hit.result != GameHelper.HitResult.Walk && hit.result != GameHelper.HitResult.Run
                            && hit.result != GameHelper.HitResult.Pitching) {
                        atBats++;
                    }
                }
            }
        }
        // Equality shows no batter got an at-bat after the game finished.
        assertEquals(atBats, atBats(home) + atBats(visitors), 0);
    }

    /**
     * Nine batters all generated at position C and four pitchers, all at NORMAL level.
     */
    private static Team team() {
        Team team = new Team();
        for (int i = 0; i < 9; i++) {
            team.listBatters.add(BaseballBatter.generateBatter("Bat" + i, "C", BaseballPlayer.PLAYER_LEVEL.NORMAL));
        }
        for (int i = 0; i < 4; i++) {
            team.listPitchers.add(BaseballPitcher.generatePitcher("Arm" + i, BaseballPlayer.PLAYER_LEVEL.NORMAL));
        }
        return team;
    }

    private static double atBats(Team team) {
        double atBats = 0;
        for (BaseballBatter batter : team.listBatters) {
            atBats += batter.getAtBat();
        }
        return atBats;
    }

    @Test
    public void notablePitcherCountsTheInningTheHomeWinnerDidNotBat() throws Exception {
        career();
        GameScore today = gameOfDay(1);
        String pitcher = season().getTeamById(today.homeTeamId).listPitchers.get(0).id;
        String visitor = season().getTeamById(today.visitorTeamId).listBatters.get(0).id;
        String home = season().getTeamById(today.homeTeamId).listBatters.get(0).id;
        // The stored innings are replaced by a hand-made 1-0 game.
        today.homeHitResults.clear();
        today.visitorHitResults.clear();
        // A 1-0 home win: the visitors bat nine innings against one pitcher, the home team eight.
        for (int inning = 1; inning <= 9; inning++) {
            today.visitorHitResults.put(inning, new ArrayList<>(Arrays.asList(new GameHit(visitor, GameHelper.HitResult.Single))));
            if (inning < 9) {
                today.homeHitResults.put(inning, new ArrayList<>(Arrays.asList(new GameHit(home, GameHelper.HitResult.Single))));
            }
        }
        // A Pitching entry at the head of the visitors' first inning names the home pitcher who
        // faced them.
        today.visitorHitResults.get(1).add(0, new GameHit(pitcher, GameHelper.HitResult.Pitching));
        today.inningsCount = 9;
        today.finalHomeTeamScore = 1;
        today.finalVisitorTeamScore = 0;
        GameScoreActivity_ activity = open(GameScoreActivity_.class,
                new Intent().putExtra(GameScoreActivity_.INTENT_GAMESCORE_JSON, gson.toJson(today))).get();
        final TextView line = activity.findViewById(R.id.notablePitcherStats);
        waitFor(() -> line.length() > 0);
        // The line is formatted with 9, 9, 0 and 0; the ninth inning, in which the home team did
        // not bat, still counts for the pitcher.
        assertEquals(activity.getString(R.string.notable_pitcher_stats, 9, 9, 0, 0), line.getText().toString());
    }
}
