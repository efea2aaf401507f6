/*
 * Drives real-time multiplayer games and the online league through Robolectric activities, clicks,
 * activity results and main-looper idling, using waitFor from AppTestCase for work that finishes
 * on other threads. Before each test a RuthStubServer is started on the port it returns, and the
 * "ruth.host" system property points the app at it. A Retrofit IRuthService client on the same
 * base URL lets tests enrol lineups and read rankings without going through the app. After each
 * test the server stops, the property is restored and BackgroundExecutor goes back to
 * COUNTED_EXECUTOR. Intents started by every client land in one queue; nextStarted drains it into
 * the started list and takes the first intent of the wanted screen type.
 */
package com.jalnotor.baseball.android;

import java.util.Arrays;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.adapters.MultiplayerLeaderboardAdapter;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.GameActivity_;
import com.jalnotor.baseball.android.activities.GameScoreActivity_;
import com.jalnotor.baseball.android.activities.MultiplayerLeaderboardActivity_;
import com.jalnotor.baseball.android.api.ruth.IRuthService;
import com.jalnotor.baseball.android.api.ruth.RuthEngine;
import com.jalnotor.baseball.android.api.ruth.RuthEngine_;
import com.jalnotor.baseball.android.api.ruth.RuthStubServer;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.events.UpdateLeaderboardEvent;
import com.jalnotor.baseball.android.events.UpdateRankingEvent;
import com.jalnotor.baseball.android.fragments.AboutFragment;
import com.jalnotor.baseball.android.fragments.MultiPlayerFragment;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.MultiPlayerGamescore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.PrefsManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-time games through the games stand-in, and the online league against the league stand-in.
 */
public class MultiplayerTest extends AppTestCase {

    /**
     * Value "ruth.host" held before this test, or null if it was unset; stopLeagueServer puts it
     * back.
     */
    private String previousHost;
    /**
     * Port returned by the server start, kept so a test can restart the server, or put another
     * server, on the same address the app already uses.
     */
    private int port;
    /**
     * Client that talks to the server directly, for setting up lineups and checking rankings
     * independently of the app's own engine.
     */
    private IRuthService league;
    /**
     * Started-activity intents already drained from the application but not yet claimed by
     * nextStarted; intents of other types wait here for later calls.
     */
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void startLeagueServer() throws Exception {
        // The league card reaches the stand-in on this machine, never the code's host.
        port = RuthStubServer.start(0);
        // Retrofit requires a base URL ending in "/", so relative service paths resolve under
        // /baseball/.
        String host = "http://127.0.0.1:" + port + "/baseball/";
        // setProperty returns the old value, which is what stopLeagueServer restores.
        previousHost = System.setProperty("ruth.host", host);
        league = new Retrofit.Builder().baseUrl(host).addConverterFactory(GsonConverterFactory.create()).build()
                .create(IRuthService.class);
    }

    @After
    public void stopLeagueServer() {
        // Some tests swap in their own executor (a single thread, or a list that never runs
        // tasks), so every test ends on the shared one.
        BackgroundExecutor.setExecutor(COUNTED_EXECUTOR);
        RuthStubServer.stop();
        // System.setProperty rejects a null value, so an unset property has to be cleared instead.
        if (previousHost == null) {
            System.clearProperty("ruth.host");
        } else {
            System.setProperty("ruth.host", previousHost);
        }
    }

    @Test
    public void hostAndJoinerPlayARealTimeGame() throws Exception {
        // Kept so the game and the stored multiplayer score can be read from the same container
        // both clients use.
        final DataContainer dataContainer = careerPlayingToday();
        // One background thread: the test plays the host's half-innings one after the other.
        ExecutorService background = Executors.newSingleThreadExecutor();
        BackgroundExecutor.setExecutor(background);
        MainActivity_ host = Robolectric.buildActivity(MainActivity_.class).setup().get();
        MainActivity_ joiner = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The joiner's player id matches the id the host picks below, so the invitation reaches
        // this client.
        joiner.getGamesHelper().getApiClient().player = new Player("friend", "Friend");
        joiner.getGamesHelper().beginUserInitiatedSignIn();
        host.selectDrawerItem(AppConsts.MENU_MULTIPLAYER);
        idle();
        host.findViewById(R.id.sign_in_button).performClick();
        idle();
        host.findViewById(R.id.multiplayer_invite_friend).performClick();
        // The games screens answer OK: the friend is picked, then each waiting room has everyone.
        Fragment hostScreen = host.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The picked-players extra carries only "friend", the joiner set up above.
        hostScreen.onActivityResult(10000, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Collections.singletonList("friend"))));
        idle();
        // The joiner, on its home screen, accepts the invitation.
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Fragment joinerScreen = joiner.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // Both clients share this process's bus; on its own device the joiner's screen does not hear the host's game.
        EventBusManager_.getInstance_(context()).unregisterFromBus(joinerScreen);
        // Host first, then joiner, with the joiner's screen already off the bus, so only the
        // host's screen reacts to the game events that follow.
        hostScreen.onActivityResult(10002, Activity.RESULT_OK, null);
        joinerScreen.onActivityResult(10002, Activity.RESULT_OK, null);

        Intent hostGame = nextStarted(GameActivity_.class);
        // The score screen started during set-up is built now so it can follow the game as it is
        // played.
        final GameScoreActivity_ follower = Robolectric.buildActivity(GameScoreActivity_.class,
                nextStarted(GameScoreActivity_.class)).setup().get();
        final Game game = dataContainer.currentGame;
        GameActivity_ gameActivity = Robolectric.buildActivity(GameActivity_.class, hostGame).setup().get();
        // One turn per pass; each pass waits for the background thread and then runs the main
        // looper, so the next turn starts from the shown state.
        while (!game.isFinished()) {
            gameActivity.playCurrentTurn();
            // The half-inning ends on the background thread before the screens show it.
            background.submit(() -> { }).get(20, TimeUnit.SECONDS);
            idle();
        }
        // The finished game starts another score screen; taking it here only checks that it was
        // started.
        nextStarted(GameScoreActivity_.class);
        final String finalResult = follower.getString(R.string.final_result);
        // The label is set asynchronously, so the check polls rather than reading once.
        waitFor(() -> finalResult.equals(((TextView) follower.findViewById(R.id.finalResultLabel)).getText().toString()));
        assertEquals(Integer.toString(game.homeTeamScore), ((TextView) follower.findViewById(R.id.scoreHomeTeamScore)).getText().toString());

        // The joiner stores the last game a second after the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // An empty task queued behind the store; once it is done, the store has run on the single
        // thread.
        Future<?> stored = background.submit(() -> { });
        waitFor(stored::isDone);
        MultiPlayerGamescore last = dataContainer.getLastMultiPlayerGameScore();
        assertEquals("Local player", last.hostName);
        assertEquals("Friend", last.joinerName);
        assertEquals(game.visitorTeamScore, last.gameScore.finalVisitorTeamScore);
        // The executor is local to this test; the After method only resets BackgroundExecutor to
        // the shared executor.
        background.shutdown();
    }

    @Test
    public void theHostPlaysTheMultiplayerGameBeforeItIsStored() throws Exception {
        DataContainer dataContainer = newCareer();
        // Background work is held back: the saved copy of the new game has not landed yet.
        List<Runnable> held = new ArrayList<>();
        // The executor only collects tasks, so nothing submitted in the background ever runs in
        // this test.
        BackgroundExecutor.setExecutor(held::add);
        dataContainer.startMultiplayerGame(dataContainer.player.team, rivalTeam(dataContainer));
        ActivityController<GameActivity_> controller = Robolectric.buildActivity(GameActivity_.class,
                new Intent(context(), GameActivity_.class).putExtra(GameActivity_.INTENT_MULTIPLAYERS, true)).setup();
        // The activity built without the saved copy still finds the multiplayer game in memory.
        assertEquals(Game.GAME_TYPE.MULTI, dataContainer.currentGame.gameType);
        // Pausing and stopping runs the screen's teardown while background work is still held
        // back.
        controller.pause().stop();
    }

    @Test
    public void leagueGameAgainstAnotherManagerMovesTheRanking() throws Exception {
        final DataContainer dataContainer = careerPlayingToday();
        // Only the rival is enrolled beforehand, so it is the opponent the draw can pick.
        Team rival = enrol("rival", rivalTeam(dataContainer));
        MainActivity_ activity = multiplayerScreen();
        activity.findViewById(R.id.findOpponentButton).performClick();
        // First league game: the terms are accepted, the lineup goes up and an opponent is drawn.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent intent = nextStarted(GameActivity_.class);
        // The league flag, not just the multiplayer one, marks this game as ranked.
        assertTrue(intent.getBooleanExtra(GameActivity_.INTENT_MULTIPLAYERS_LEAGUE, false));
        Game game = dataContainer.currentGame;
        // The local manager is the home team; the drawn rival plays as visitor.
        assertEquals(rival.id, game.getVisitorTeam().id);
        // No half-inning is played before the manager quits at 0-0, which counts as a loss.
        game.currentTurnStartTime = Long.MAX_VALUE;
        ActivityController<GameActivity_> controller = Robolectric.buildActivity(GameActivity_.class, intent).setup();
        // Quitting asks for confirmation; the positive button below confirms the loss.
        controller.get().onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        controller.pause().stop();
        // Polls the server itself until the loss has taken the local rating below 1000.
        waitFor(() -> league.getRanking("local_player").execute().body().elo < 1000);
        // The card shows the server's ranking, loaded once the lineup was up: the next game needs no terms.
        assertEquals(2, dataContainer.player.multiplayerRanking);
        assertTrue(((TextView) activity.findViewById(R.id.playerRanking)).getText().toString().startsWith("2nd"));
        // The second search goes straight to a game with no terms dialog, which the started intent
        // confirms.
        activity.findViewById(R.id.findOpponentButton).performClick();
        nextStarted(GameActivity_.class);

        activity.findViewById(R.id.leaderboardButton).performClick();
        MultiplayerLeaderboardActivity_ board = Robolectric.buildActivity(MultiplayerLeaderboardActivity_.class,
                nextStarted(MultiplayerLeaderboardActivity_.class)).setup().get();
        final RecyclerView list = (RecyclerView) board.findViewById(R.id.leaderboardRecyclerview);
        // The board loads asynchronously; two rows means both enrolled managers arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A RecyclerView only creates row holders once measured and laid out; without this,
        // findViewHolderForAdapterPosition gives no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Rows read "<rank>. <team name>", with the winning rival first.
        assertEquals("1st. " + rival.name, rowTeam(list, 0));
        assertEquals("2nd. " + dataContainer.player.team.getTeamCompleteName(activity), rowTeam(list, 1));
    }

    @Test
    public void rankedGameReportedOfflineIsSentAfterTheNextRankingLoad() throws Exception {
        DataContainer dataContainer = careerPlayingToday();
        // With the server down, the ranked result cannot be sent and goes to the offline cache
        // instead.
        RuthStubServer.stop();
        RuthEngine_.getInstance_(context()).updateRanking("local_player", "rival", 1);
        waitFor(() -> PrefsManager.getString("PREFS_OFFLINE_CACHE") != null);
        // Restarted on the same port so "ruth.host" still points at it.
        RuthStubServer.start(port);
        // Both managers must exist on the server before the cached result can be applied.
        enrol("local_player", dataContainer.player.team);
        enrol("rival", rivalTeam(dataContainer));
        // Opening the multiplayer screen loads the ranking, after which the cached report goes
        // out.
        multiplayerScreen();
        // An empty JSON array means every cached report was sent and removed.
        waitFor(() -> "[]".equals(PrefsManager.getString("PREFS_OFFLINE_CACHE")));
        // Exactly one result was applied: the one reported while offline.
        assertEquals(1016, league.getRanking("local_player").execute().body().elo);
    }

    @Test
    public void onlyTheShownLeagueCardPostsTheScore() throws Exception {
        careerPlayingToday();
        MainActivity_ activity = multiplayerScreen();
        // Opens the multiplayer item a second time, so an earlier league card may still be
        // listening on the bus.
        activity.selectDrawerItem(AppConsts.MENU_MULTIPLAYER, true);
        idle();
        Scores scores = new Scores();
        EventBusManager_.getInstance_(context()).registerToBus(scores);
        // A ranking update carrying the score 7; each card that handles it would post its own
        // leaderboard score.
        EventBusManager_.getInstance_(context()).postToBus(new UpdateRankingEvent(1, 7));
        idle();
        // One league game gives one score, however often the multiplayer screen was opened.
        assertEquals(Collections.singletonList(7), scores.posted);
    }

    /**
     * Bus subscriber that records the score of every leaderboard event it receives, in order.
     */
    public static class Scores {

        final List<Integer> posted = new ArrayList<>();

        /**
         * Otto calls this for each UpdateLeaderboardEvent posted while the instance is registered.
         */
        @Subscribe
        public void onScore(UpdateLeaderboardEvent event) {
            posted.add(event.scoreValue);
        }
    }

    /**
     * The schedule is random; on a rest day the home screen would finish the day in the background during the test.
     */
    static DataContainer careerPlayingToday(AppTestCase test) throws Exception {
        DataContainer dataContainer = test.newCareer();
        Season season = test.season();
        while (season.getCurrentGameDay(test.context()).getGameScoreByTeamId(dataContainer.player.team.id) == null) {
            season.currentDay++;
        }
        dataContainer.saveSeason(season);
        return dataContainer;
    }

    private DataContainer careerPlayingToday() throws Exception {
        return careerPlayingToday(this);
    }

    /**
     * The first team in the season unless that is the player's own, in which case the second.
     */
    private Team rivalTeam(DataContainer dataContainer) {
        Team team = season().listTeams.get(0);
        return team.id.equals(dataContainer.player.team.id) ? season().listTeams.get(1) : team;
    }

    /**
     * A manager whose lineup is on the league server.
     */
    private Team enrol(String userId, Team team) throws Exception {
        league.updateTeam(userId, userId, "", team.id, team.name, new Gson().toJson(team), "").execute();
        return team;
    }

    /**
     * Signs in before choosing the menu item, so the league card opens signed in; idle() lets the
     * fragment settle.
     */
    private MainActivity_ multiplayerScreen() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        activity.getGamesHelper().beginUserInitiatedSignIn();
        activity.selectDrawerItem(AppConsts.MENU_MULTIPLAYER);
        idle();
        return activity;
    }

    /**
     * Only works after the list has been measured and laid out, otherwise no holder exists for the
     * position.
     */
    private String rowTeam(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.teamName)).getText().toString();
    }

    /**
     * Runs the main-looper tasks that are due now; delayed tasks stay queued.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next started screen of that type; the started screens of both clients come in one list.
     */
    private Intent nextStarted(final Class<?> type) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(intent);
            }
            for (Intent intent : started) {
                // Only the first match is taken, so intents of the same type are returned in the
                // order they were started.
                if (next[0] == null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                    next[0] = intent;
                }
            }
            return started.remove(next[0]);
        });
        return next[0];
    }

    @Test
    public void dismissedTermsAreAskedAgainAndALeagueGameIsReportedOnce() throws Exception {
        DataContainer dataContainer = careerPlayingToday();
        enrol("rival", rivalTeam(dataContainer));
        MainActivity_ activity = multiplayerScreen();
        activity.findViewById(R.id.findOpponentButton).performClick();
        // Back on the terms: the next search shows them again, so the lineup still goes up.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        activity.findViewById(R.id.findOpponentButton).performClick();
        android.app.AlertDialog terms = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The terms come back after a cancel, so the lineup upload is not skipped.
        assertTrue(terms.isShowing());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextStarted(GameActivity_.class);
        // A second result after the game's own is not sent against the same opponent.
        EventBusManager_.getInstance_(context()).postToBus(new UpdateRankingEvent(0));
        EventBusManager_.getInstance_(context()).postToBus(new UpdateRankingEvent(0));
        idle();
        settle();
        // A single loss applied; a second loss would have taken the rating lower still.
        assertEquals(984, league.getRanking("local_player").execute().body().elo);
    }

    @Test
    public void aServerErrorKeepsTheLastLeaderboard() throws Exception {
        // Only one manager is enrolled, so a loaded board has one entry.
        enrol("rival", newCareer().player.team);
        RuthEngine ruthEngine = RuthEngine_.getInstance_(context());
        assertEquals(1, ruthEngine.getLeaderboard(true).size());
        // The server now answers with an error: the board stays the last one loaded, now and within the next minutes.
        RuthStubServer.stop();
        // Takes the freed port so the app's host now answers every request with HTTP 500.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            // Both a true and a false argument return the last board loaded before the errors.
            assertEquals(1, ruthEngine.getLeaderboard(true).size());
            assertEquals(1, ruthEngine.getLeaderboard(false).size());
        } finally {
            // Stopping with no delay frees the port before the After method stops the league
            // server.
            failing.stop(0);
        }
    }

    @Test
    public void avatarIsRoundedOffTheUiThreadForItsOwnRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserRanking first = new UserRanking();
        first.userAvatar = "content://avatars/1";
        final List<UserRanking> rankings = new ArrayList<>(Collections.singletonList(first));
        final List<String> steps = new ArrayList<>();
        // The subclass records each stage. displayTransformedAvatar does not call super, so
        // "shown" marks the point where the rounded bitmap would be displayed.
        MultiplayerLeaderboardAdapter adapter = new MultiplayerLeaderboardAdapter(activity, rankings) {
            @Override
            protected void transformBitmap(ImageView imageView, Drawable drawable) {
                super.transformBitmap(imageView, drawable);
                steps.add("converting");
            }

            @Override
            protected void displayTransformedAvatar(ImageView imageView, Bitmap newBitmap) {
                steps.add("shown");
            }
        };
        // Built with a plain FrameLayout as parent and view type 0, outside any RecyclerView.
        MultiplayerLeaderboardAdapter.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        // Both stages run asynchronously, so the test polls for them.
        waitFor(() -> steps.size() == 2);
        // The conversion no longer holds the UI thread.
        assertEquals(Arrays.asList("converting", "shown"), steps);

        // The holder shows a row without avatar before the first row's avatar comes back.
        adapter.bindViewHolder(holder, 0);
        rankings.set(0, new UserRanking());
        adapter.bindViewHolder(holder, 0);
        idle();
        // Still two steps: the rebinds added neither a conversion nor a display to the holder.
        assertEquals(2, steps.size());
    }

    @Test
    public void roomSetUpThatIsCancelledOrFailsLetsTheScreenSleep() throws Exception {
        careerPlayingToday();
        MainActivity_ activity = multiplayerScreen();
        MultiPlayerFragment screen = (MultiPlayerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        screen.onActivityResult(10000, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Collections.singletonList("friend"))));
        idle();
        // While a room is being set up, the window keeps the screen on.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The host cancels the waiting room.
        screen.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        // The cancelled waiting-room result clears the flag at once, before any idling.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // An invitation to a room that is gone is accepted; its failure comes once the user has left the screen.
        idle();
        // The invitation names a room id the server treats as gone, so the join fails.
        screen.joinGameAfterInvitation(new Invitation("room_gone", new Participant("p_1", new Player("host", "Host"))));
        activity.selectDrawerItem(AppConsts.MENU_ABOUT);
        // The join goes out, then the About screen replaces this one; the join's answer comes after.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Commits the switch to About before the remaining tasks, including the join's failure,
        // run.
        activity.getSupportFragmentManager().executePendingTransactions();
        idle();
        // The failure of the join did not bring back the multiplayer screen.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof AboutFragment);
    }
}
