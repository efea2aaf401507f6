/*
 * Runs the team home screen: it shows the player's team header, today's match with a live
 * countdown, bench messages and the daily bonus card, and it moves the season forward. On resume
 * it either finishes a pending game day through handleSeason on a serial background thread, or
 * falls back to handleUIUpdate, which creates a missing roster or league before drawing the
 * layout. The shared state lives in dataContainer: the player, their team and the season at index
 * 0, which handleSeason changes and saves before asking for a UI refresh. Methods marked UiThread
 * or Background are dispatched by AndroidAnnotations, so timer ticks and background work may call
 * UI methods directly. Otto events deliver loaded and chosen daily bonuses, and Play Games
 * callbacks handle quests and sign-in.
 */
package com.jalnotor.baseball.android.fragments;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.activities.CoachingActivity_;
import com.jalnotor.baseball.android.activities.CoachingStaffActivity_;
import com.jalnotor.baseball.android.activities.GameInitActivity_;
import com.jalnotor.baseball.android.activities.LineupActivity_;
import com.jalnotor.baseball.android.activities.ManageTeamActivity_;
import com.jalnotor.baseball.android.activities.MinorTeamActivity_;
import com.jalnotor.baseball.android.activities.PersonaActivity_;
import com.jalnotor.baseball.android.activities.TeamDetailsActivity_;
import com.jalnotor.baseball.android.activities.TradeOfferListActivity_;
import com.jalnotor.baseball.android.activities.TutorialActivity_;
import com.jalnotor.baseball.android.activities.cards.CardsCollectionActivity_;
import com.jalnotor.baseball.android.activities.stadium.StadiumActivity_;
import com.jalnotor.baseball.android.adapters.PersonaAdapter;
import com.jalnotor.baseball.android.events.DailyBonusSelectedEvent;
import com.jalnotor.baseball.android.events.DailyBonusesLoadedEvent;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.DailyBonus;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamStats;
import com.jalnotor.baseball.android.models.TradeOffer;
import com.jalnotor.baseball.android.persona.PersonaMessage;
import com.jalnotor.baseball.android.services.DailyBonusReceiver;
import com.jalnotor.baseball.android.tools.BitmapHelper;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.baseball.android.tools.NotificationHelper;
import com.jalnotor.baseball.android.tools.StadiumContainer;
import com.jalnotor.baseball.android.views.DailyBonusCard;
import com.jalnotor.baseball.android.views.RoundButton;
import com.jalnotor.baseball.android.views.TeamStatsView;
import com.jalnotor.helpers.android.Converter;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.Strings;
import com.jalnotor.helpers.android.UIHelper;
import com.jalnotor.helpers.android.views.ListenableScrollView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelStartEvent;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Acts as the scroll listener of its own scroll view, fading the action bar and hiding the play
 * button, and as the Play Games quest listener.
 */
@SuppressWarnings("deprecation")
@EFragment(R.layout.fragment_team)
public class TeamFragment extends DrawerFragment implements
	ListenableScrollView.OnScrollChangedListener, ResultCallback, QuestUpdateListener {

    /**
     * 24 h × 60 min × 60 s × 1000 ms; also the minimum gap between two daily bonuses and the delay
     * of the bonus alarm.
     */
    public static final int ONE_DAY_MS = 86400000;
    /**
     * Matched with contains() against the host activity's intent action, so any action string
     * holding this text starts a team search.
     */
    private final static String SEARCH_ACTION = "SEARCH_ACTION";
    /**
     * Request code passed with the game launch intent to startActivityForResult on the host
     * activity.
     */
    private static final int REQUEST_PLAY_MATCH = 404;

    @ViewById ViewGroup headerTeam;
    @ViewById TextView teamTitle;
    @ViewById TextView teamName;
    @ViewById TeamStatsView teamStatsView;

    @ViewById ListenableScrollView listenableScrollview;
    @ViewById ViewGroup teamLayout;
    @ViewById TextView nextMatchTitle;
    @ViewById ViewGroup nextMatchHomeTeamLayout;
    @ViewById TextView nextMatchHomeTeamTitle;
    @ViewById TextView nextMatchHomeTeamName;
    @ViewById ViewGroup nextMatchVisitorTeamLayout;
    @ViewById TextView nextMatchVisitorTeamTitle;
    @ViewById TextView nextMatchVisitorTeamName;

    @ViewById ViewGroup bleacherContainer;

    @ViewById TextView playGameButton;
    @ViewById View manageTeamButton;
    @ViewById RoundButton roundPlayButton;
    @ViewById TextView editLineupButton;
    @ViewById ViewGroup playGameLayout;
    @ViewById TextView playGameTitle;
    @ViewById ViewGroup questsLayout;
    @ViewById TextView questsTitle;
    @ViewById TextView questsContent;

    @ViewById ViewGroup personaContainer;
    @ViewById TextView benchTitle;
    @ViewById TextView benchNoNews;

    @ViewById ViewGroup homeTeamContainer;
    @ViewById TextView homeTeamName;
    @ViewById TextView homeTeamCity;
    @ViewById ViewGroup visitorTeamContainer;
    @ViewById TextView visitorTeamCity;
    @ViewById TextView visitorTeamName;

    @ViewById TextView timeBeforeMatchLabel;

    @ViewById DailyBonusCard dailyBonusCard;

    /**
     * Format string with one %s slot, filled each second with the formatted remaining time.
     */
    private String nextGameTimerLabel;
    /**
     * Non-null only while the one-second countdown is running; stopNextMatchTimer resets it to
     * null so a later countdown can create a new one.
     */
    private Timer nextMatchTimer;
    /**
     * Today's match for the player's team, set by updateNextGameLayout; null when there is no game
     * today, which disables the team clicks and tryToPlay.
     */
    private GameScore currentDayGameScore;

    /**
     * Runs once the views are bound. It sets fonts, wires the scroll listener, clears the title
     * and makes the action bar transparent in the team's colour before the daily bonus card is
     * requested.
     */
    @AfterViews
    void afterViews() {
	nextGameTimerLabel = getString(R.string.next_match_in_s);
	teamTitle.setTypeface(FontManager.SportsWorld);
	nextMatchHomeTeamTitle.setTypeface(FontManager.SportsWorld);
	nextMatchVisitorTeamTitle.setTypeface(FontManager.SportsWorld);
	listenableScrollview.setOnScrollChangedListener(this);
	getMainActivity().setActionbarTitle("");
	initCustomTransparentActionBar();
	inflateDailyBonus();
    }

    /**
     * Both the match countdown and the bonus card own their own timers, and these keep firing
     * after the view is gone unless they are cancelled here.
     */
    @Override
    public void onDestroy() {
	super.onDestroy();
	// Preventing memory leaks
	stopNextMatchTimer();
	if (dailyBonusCard != null) {
	    dailyBonusCard.clearTimer();
	}
    }

    /**
     * Finishing a pending day takes priority over everything else. Otherwise a pending search
     * intent is consumed, and then the layout, the bench messages and the Play Games sign-in
     * prompt are refreshed.
     */
    @Override
    public void onResume() {
	super.onResume();
	if (dataContainer.player != null && dataContainer.player.team != null) {
	    Season season = dataContainer.getSeasonByIndex(0);
	    // Handle finishing game day if needed
	    if (season != null && season.hasToFinishDay()) {
		handleSeason();
		// Returning skips handleUIUpdate here; handleSeason redraws the team layout and bench
		// messages itself once the day is finished.
		return;
	    }
	    else if (getActivity() != null && getActivity().getIntent() != null
		    && getActivity().getIntent().getAction() != null && season != null) {
		if (getActivity().getIntent().getAction().contains(SEARCH_ACTION)) {
		    // The action is cleared before the lookup so a later resume with the same intent does
		    // not open the search result again.
		    getActivity().getIntent().setAction(null);
		    String search = getActivity().getIntent().getStringExtra(SearchManager.QUERY);
		    // The search text from SearchManager.QUERY must match a team name in the current
		    // season; an unknown name opens nothing.
		    Team team = season.getTeamByName(search);
		    if (team != null) {
			seeTeamDetails(team.id);
		    }
		}
	    }
	}
	handleUIUpdate();
	inflatePersonaUI();
	// The sign-in prompt stays hidden while Play Games is signed in or still connecting, so it
	// does not flash during a connection in progress.
	if (!isBasketApp()) {
	    if (getGamesHelper().isSignedIn() || getGamesHelper().isConnecting()) {
		playGameLayout.setVisibility(View.GONE);
	    }
	    else {
		playGameLayout.setVisibility(View.VISIBLE);
	    }
	}
    }

    /**
     * Finishes the current game day: it reads the player's score, pays stadium income, advances
     * the season, generates trade offers on trading days, updates leaderboards and quests, saves,
     * and then refreshes the UI. Any exception is caught, shown as a toast, and the loading
     * overlay is cleared.
     */
    @Background(serial = "handleSeason")
    protected void handleSeason() {
	if (dataContainer.player != null && dataContainer.player.team != null) {
	    // Calls run one after the other (serial), so a second call, for example the relax day
	    // started from this pass's layout update, runs once this pass is over and finishes only a
	    // day that is still to finish. This keeps the same day from being finished twice.
	    Season season = dataContainer.getSeasonByIndex(0);
	    if (season != null && season.hasToFinishDay()) {

		try {
		    String loadingMessage = getString(R.string.league_matches_generation_loading);
		    // The loading text is the fixed prefix followed by one randomly picked entry from the
		    // team data's loading messages.
		    loadingMessage += RandomExtension.getRandomElementOfList(
			    dataContainer.teamData.listLoadingMessages);
		    startLoading(loadingMessage);

		    Log.d("BS", "Starting to handle the season");
		    // A game still held in memory or saved belongs to the day being finished, so both
		    // copies are dropped first.
		    if (dataContainer.currentGame != null) {
			dataContainer.currentGame = null;
			dataContainer.saveCurrentGame(null);
		    }

		    String opponentId = null;
		    int runs = 0;
		    int points = 0;
		    int homeruns = 0;
		    GameScore gameScore = season.getCurrentGameDay(getActivity())
			    .getGameScoreByTeamId(dataContainer.player.team.id);
		    if (!isBasketApp()) {
			getMainActivity().updateLeaderboard(R.string.leaderboard_most_runs_in_season,
			    season.getTeamById(dataContainer.player.team.id).getTotalRuns());
			// If reading the score throws, the exception is only printed and runs, homeruns and
			// opponentId keep their defaults of 0 and null, so the day still finishes.
			try {
			    runs = gameScore.getTeamScore(dataContainer.player.team.id);
			    // Home runs are only looked up when the team scored; with 0 runs the home-run
			    // count stays 0.
			    if (runs > 0) {
				homeruns = gameScore.getPlayerHomeruns(dataContainer.player.team.id);
			    }
			    if (gameScore.homeTeamId.equals(dataContainer.player.team.id)) {
				opponentId = gameScore.visitorTeamId;
			    }
			    else {
				opponentId = gameScore.homeTeamId;
			    }
			}
			catch (Exception e) {
			    e.printStackTrace();
			}
		    }
		    else {
			try {
			    points = gameScore.getTeamScore(dataContainer.player.team.id);
			}
			catch (Exception e) {
			    e.printStackTrace();
			}
		    }

		    // Stadium income for this game is added to the player's money only when it is
		    // positive; a zero or negative result leaves money unchanged.
		    double moneyBonus = StadiumContainer.INSTANCE.manageGameForStadium(getContext(), gameScore,
			    dataContainer.player.team, season.getTeamStatsById(dataContainer.player.team.id));
		    if (moneyBonus > 0) {
			dataContainer.player.money += moneyBonus;
		    }

		    // Finish the game day
		    season.finishCurrentGameDay(getActivity());

		    // Teams are upgraded exactly once, on the pass where currentDay equals 62.
		    // handleAchievements treats days after 62 as past that break.
		    if (season.currentDay == 62) {
			dataContainer.upgradeTeams(season, false, false);
		    }

		    // display trade offers if any
		    if (season.currentDay % 7 == 0
			    && season.currentDay > 0
			    && season.isTradingOpen()) {
			// This runs after finishCurrentGameDay, so the test uses the new day number: offers
			// are generated on days 7, 14, 21 and so on, only while trading is open, and are then
			// shown as a notification.
			season.generatedTradeOffersForPlayer(dataContainer.player);
			displayTradeOffers();
		    }

		    dataContainer.postGamePlayerTeamFromCards();

		    updateLeaderboardsAndQuests(season, opponentId, runs, points, homeruns);

		    Log.d("BS", "Saving the player");
		    // The season is saved before the loading overlay is cleared, so the redraw below reads
		    // the finished day.
		    dataContainer.saveSeason(season);

		    stopLoading();
		    Log.d("BS", "Stoping season handling");
		    updateTeamLayout();
		    // Give a few comment on the UI
		    inflatePersonaUI();

		    Answers.getInstance().logLevelStart(new LevelStartEvent()
			    .putLevelName("Day " + season.currentDay));

		    if (!isBasketApp()) {
			getMainActivity().updateLeaderboard(R.string.leaderboard_single_player__most_wins_in_a_season,
			    season.getTeamStatsById(dataContainer.player.team.id).wins);
		    }
		    // A completed season switches the drawer to its first item; otherwise the first
		    // playoff day of a championship shows a toast.
		    if (season.isSeasonComplete()) {
			getMainActivity().selectDrawerItem(0, true);
		    }
		    else if (season.seasonType == Season.SEASON_TYPE.CHAMPIONSHIP && season.getPlayoffsDay() == 1) {
			// Playoffs is starting
			toastInUIThread(getString(R.string.playoffs_starting_message));
		    }
		}
		catch (Exception e) {
		    e.printStackTrace();
		    // The loading state is reset here as well, so a failed pass can be retried on the next
		    // resume.
		    toastInUIThread("Error during season handling: " + e.getMessage());
		    stopLoading();
		}
	    }
	}
    }

    /**
     * Reports the finished game. The basketball build only posts points above zero. The baseball
     * build posts runs and home runs only when at least one run was scored, and counts quest
     * events when the opponent's city matches.
     */
    private void updateLeaderboardsAndQuests(Season season, String opponentId, int runs, int points, int homeruns) {
	if (isBasketApp()) {
	    if (points > 0) {
		getMainActivity().updateLeaderboard(R.string.leaderboard_most_points_in_a_game, points);
	    }
	}
	else {
	    // Update leaderboard score
	    if (runs > 0) {
		// Home runs are counted only inside the runs > 0 branch, which matches handleSeason
		// reading them only when runs are positive.
		getMainActivity().updateLeaderboard(R.string.leaderboard_runs_scored_in_one_game, runs);
		getMainActivity().increaseEventCount(getString(R.string.quest_push_to_november), runs);
		getMainActivity().increaseEventCount(getString(R.string.event_run_even_faster), runs);
		getMainActivity().increaseEventCount(getString(R.string.quest_hit_hard_as_a_rock), homeruns);
	    }

	    // Update quests
	    if (opponentId != null) {
		// City names are lowercased with Locale.US, so "Los Angeles" and "LOS ANGELES" both match.
		Team opponentTeam = season.getTeamById(opponentId);
		if (opponentTeam != null) {
		    if (opponentTeam.city.toLowerCase(Locale.US).equals("los angeles")) {
			getMainActivity().increaseEventCount(getString(R.string.event_angelic_victory));
		    } else if (opponentTeam.city.toLowerCase(Locale.US).equals("houston")) {
			getMainActivity().increaseEventCount(getString(R.string.event_rocket_game));
		    }
		}
	    }
	}
    }

    /**
     * Used when the team has no game today. The season is prepared and the team relaxed before
     * handleSeason runs, because handleSeason does nothing unless hasToFinishDay() is true.
     */
    private void startRelaxDay(Season season) {
	UIHelper.toast(getActivity(), getMainActivity().getString(R.string.relax_day));
	season.prepareToFinishDay();
	season.relaxTeam(dataContainer.player.team.id);
	handleSeason();
    }

    /**
     * Builds a roster for the player's team, saves the player, then hands off to league
     * generation. A failure is only printed, which leaves the loading overlay shown.
     */
    @UiThread
    public void startTeamGeneration() {
	try {
	    startLoading(getString(R.string.loading_team_creation));
	    dataContainer.player.team.generateTeam(getActivity());
	    dataContainer.savePlayer();
	    startLeagueGeneration();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Creates a first season only when the player has none, then waits one second on a
     * java.util.Timer thread before ending generation on the UI thread.
     */
    @Background
    public void startLeagueGeneration() {
	if (dataContainer.player.listSeasonIds.isEmpty()) {
	    GameHelper.createNewSeason(getActivity(), dataContainer);
	}
	new Timer().schedule(new TimerTask() {
	    @Override
	    public void run() {
		endLeagueGeneration();
	    }
	}, 1000);
    }

    /**
     * The one-second delay means the fragment may already be detached, so nothing is touched
     * without an activity. Outside the basketball build the tutorial opens after the first league
     * is created.
     */
    @UiThread
    protected void endLeagueGeneration() {
        if (getActivity() != null) {
	    teamLayout.setVisibility(View.VISIBLE);
	    stopLoading();
	    updateTeamLayout();
	    inflateDailyBonus();

	    getMainActivity().changeStatusBarLollipop(Color.parseColor(dataContainer.player.team.color));

	    if (!BaseballApplication.isBasketApplication(getActivity())) {
		TutorialActivity_.intent(getActivity()).start();
	    }
	}
    }

    /**
     * Picks the first missing step. The basketball build needs at least 5 players; baseball needs
     * at least 5 batters and 2 pitchers, so 4 batters trigger team generation. Next, a player with
     * no season IDs gets a league; only then is the layout drawn.
     */
    public void handleUIUpdate() {
	if ((isBasketApp() && dataContainer.player.team.listPlayers.size() < 5) ||
		!isBasketApp() && (
			dataContainer.player.team.listBatters.size() < 5
		       || dataContainer.player.team.listPitchers.size() < 2)) {
	    startTeamGeneration();
	}
	else if (dataContainer.player.listSeasonIds.size() == 0) {
	    startLeagueGeneration();
	}
	else {
	    teamLayout.setVisibility(View.VISIBLE);
	    updateTeamLayout();
	}
    }

    /**
     * Fills the header and refreshes the next-match area. Any exception, such as an unparsable
     * team colour, is caught and printed.
     */
    @UiThread
    public void updateTeamLayout() {
        try {
	    teamLayout.setVisibility(View.VISIBLE);
	    Team team = dataContainer.player.team;
	    // The header is filled only while the title is still empty, so it is set once per view and
	    // later calls only refresh the match area.
	    if (Strings.isNullOrEmpty(teamTitle.getText().toString())) {
		roundPlayButton.setFabColor(Color.parseColor(team.color));
		headerTeam.setBackgroundColor(Color.parseColor(team.color));
		teamTitle.setText(team.getFirstLetter());
		teamName.setText(team.getTeamCompleteName(getActivity()));
	    }
	    updateNextGameLayout();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Shows today's opponent pair, or starts a relax day when the player's team has no game. It
     * also decides whether a game is in progress, runs the achievement checks and handles a
     * pending launch request from the intent.
     */
    @UiThread
    protected void updateNextGameLayout() {
	if (getActivity() != null) {
	    Season season = dataContainer.getSeasonByIndex(0);
	    season.getCurrentGameDay(getActivity());

	    if (teamStatsView != null) {
		teamStatsView.setTeam(season, dataContainer.player.team);
	    }

	    // The stored score is reused by the team click handlers and by tryToPlay.
	    currentDayGameScore = season.getGameScoreForTeamAndDay(getActivity(),
		    season.currentDay,
		    dataContainer.player.team.id);
	    if (currentDayGameScore != null) {
		Team currentHomeTeam = season.getTeamById(currentDayGameScore.homeTeamId);
		Team currentVisitorTeam = season.getTeamById(currentDayGameScore.visitorTeamId);

		nextMatchHomeTeamLayout.setBackground(BitmapHelper.getColoredDrawable(
			getActivity(), R.drawable.base_square,currentHomeTeam.color));
		nextMatchHomeTeamTitle.setText(currentHomeTeam.getFirstLetter());
		nextMatchHomeTeamName.setText(currentHomeTeam.getTeamCompleteName(getActivity()));
		nextMatchVisitorTeamLayout.setBackground(BitmapHelper.getColoredDrawable(
			getActivity(), R.drawable.base_square, currentVisitorTeam.color));
		nextMatchVisitorTeamTitle.setText(currentVisitorTeam.getFirstLetter());
		nextMatchVisitorTeamName.setText(currentVisitorTeam.getTeamCompleteName(getActivity()));

		// A saved current game means today's match was started and not finished, so the
		// in-progress view replaces the countdown.
		Game currentDayGame = dataContainer.getCurrentGame();
		if (currentDayGame != null) {
		    updateGameInProgressUI(currentDayGame);
		    stopNextMatchTimer(); // Stop the timer if it is still running
		}
		else {
		    nextMatchTitle.setText(R.string.next_match);
		    editLineupButton.setText(R.string.edit_the_lineup);
		    manageTeamButton.setVisibility(View.VISIBLE);
		    updateTimerBeforeNextMatch();
		}

		handleAchievements(season);
		getMainActivity().tryToGetNextGameForWear();
		// The game notification reopens the running game once today's match is known.
		if (getActivity().getIntent().getBooleanExtra("INTENT_LAUNCH_GAME", false)) {
		    // The extra is removed before playing so the request is handled only once per intent.
		    getActivity().getIntent().removeExtra("INTENT_LAUNCH_GAME");
		    tryToPlay(true);
		}
	    }
	    else {
		// No game today: the team rests
		startRelaxDay(season);
	    }
	}
    }

    /**
     * Shows the time left before the next match, or the play button once it is due. The first call
     * starts a one-second timer whose ticks call back into this method; AndroidAnnotations posts
     * each tick to the UI thread.
     */
    @UiThread
    protected void updateTimerBeforeNextMatch() {
	if (isDetached()) {
	    stopNextMatchTimer();
	}
	try {
	    // Milliseconds are converted to whole seconds by truncation: 90,500 ms left gives 90 s,
	    // and 500 ms left gives 0, which already counts as due.
	    long duration = (dataContainer.player.timestampForNextMatch - System.currentTimeMillis()) / 1000;
	    if (duration <= 0) {
		timeBeforeMatchLabel.setVisibility(View.GONE);
		roundPlayButton.setVisibility(View.VISIBLE);
		stopNextMatchTimer();
	    }
	    else {
		if (timeBeforeMatchLabel.getVisibility() == View.GONE) {
		    timeBeforeMatchLabel.setVisibility(View.VISIBLE);
		}
		if (roundPlayButton.getVisibility() == View.VISIBLE) {
		    roundPlayButton.setVisibility(View.GONE);
		}

		String timeLabel = Converter.formatSecondsCount((int)duration);
		timeBeforeMatchLabel.setText(String.format(nextGameTimerLabel, timeLabel));

		// Only one repeating timer is created; later ticks find it set and only relabel. A first
		// delay of 0 makes the first tick run at once.
		if (nextMatchTimer == null) {
		    nextMatchTimer = new Timer();
		    nextMatchTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
			    updateTimerBeforeNextMatch();
			}
		    }, 0, 1000);
		}

	    }
	}
	catch (Exception e) {
	    // Any failure while updating, for example views no longer present, cancels the countdown.
	    stopNextMatchTimer();
	}
    }

    /**
     * Nulling the field after cancel is what lets updateTimerBeforeNextMatch schedule a new timer
     * later.
     */
    private void stopNextMatchTimer() {
	if (nextMatchTimer != null) {
	    try {
		nextMatchTimer.cancel();
		nextMatchTimer = null;
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    /**
     * In the baseball build the square titles, which normally show team initials, show the live
     * scores instead. Managing the team is hidden while a match runs.
     */
    private void updateGameInProgressUI(Game currentDayGame) {
	nextMatchTitle.setText(R.string.match_in_progress);
	editLineupButton.setText(R.string.see_the_lineup);
	timeBeforeMatchLabel.setVisibility(View.GONE);
	if (!BaseballApplication.isBasketApplication(getActivity())) {
	    nextMatchHomeTeamTitle.setText(
		    String.format("%d", currentDayGame.homeTeamScore));
	    nextMatchVisitorTeamTitle.setText(
		    String.format("%d", currentDayGame.visitorTeamScore));
	}
	roundPlayButton.setVisibility(View.VISIBLE);
	manageTeamButton.setVisibility(View.GONE);
    }

    @Click(R.id.roundPlayButton)
    void onPlayClick() {
	tryToPlay(false);
    }

    @Click(R.id.editLineupButton)
    void onEditLineupClick() {
	seeTeamDetails(dataContainer.player.team.id);
    }

    @Click(R.id.manageTeamButton)
    void onManageTeamClick() {
	ManageTeamActivity_.intent(getActivity()).start();
    }

    /**
     * A long press offers shortcuts into the team management screens; the chosen index goes to
     * onManageTeamShortcutClick.
     */
    @LongClick(R.id.manageTeamButton)
    void onManageTeamLongClick() {
	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	builder.setTitle(R.string.manage_team)
		.setItems(R.array.manage_team_titles, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
			onManageTeamShortcutClick(which);
		    }
		});
	builder.create().show();
    }

    /**
     * Indexes follow the order of R.array.manage_team_titles, so that array and this chain must be
     * kept in the same order; any index above 5 does nothing.
     */
    private void onManageTeamShortcutClick(int position) {
	if (position == 0) {
	    CoachingActivity_.intent(getContext()).start();
	}
	else if (position == 1) {
	    MinorTeamActivity_.intent(getContext()).start();
	}
	else if (position == 2) {
	    TradeOfferListActivity_.intent(getContext()).start();
	}
	else if (position == 3) {
	    CardsCollectionActivity_.intent(getContext()).start();
	}
	else if (position == 4) {
	    CoachingStaffActivity_.intent(getContext()).start();
	}
	else if (position == 5) {
	    StadiumActivity_.intent(getContext()).start();
	}
    }

    @Click(R.id.playGameButton)
    void onPlayGameButtonClick() {
	getMainActivity().selectDrawerItem(2);
    }

    /**
     * The player's own team opens the lineup screen and any other team opens its details; both
     * screens receive the team ID as INTENT_TEAM_ID.
     */
    @SuppressLint("NewApi")
    private void seeTeamDetails(String teamId) {
	Intent intent;
	if (teamId.equals(dataContainer.player.team.id)) {
	    intent = new Intent(getActivity(), LineupActivity_.class);
	}
	else {
	    intent = new Intent(getActivity(), TeamDetailsActivity_.class);
	}
	intent.putExtra("INTENT_TEAM_ID", teamId);
	startActivity(intent);
    }

    @Click(R.id.teamStandingsButton)
    void onTeamStandingsClick() {
	getMainActivity().selectDrawerItem(1);
    }

    /**
     * Posts a system notification about pending trade offers, only when the trades preference is
     * on and at least one offer exists. A single offer names the offering team; several offers
     * show only their count.
     */
    @UiThread
    protected void displayTradeOffers() {
	if (getActivity() != null) {
	    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
	    // The preference defaults to false, so without an explicit opt-in no trade notification is
	    // shown.
	    if (sp.getBoolean(getString(R.string.pref_trades_key), false)) {
		int tradesCount = dataContainer.player.getListTradeOffers().size();
		if (tradesCount > 0) {
		    String title;
		    String message;
		    if (tradesCount ==  1) {
			TradeOffer tradeOffer = dataContainer.player.getListTradeOffers().get(0);
			title = getString(R.string.trades_notification_single_title);
			message = getString(R.string.trades_notification_single_message,
				dataContainer.getSeasonByIndex(0).getTeamById(tradeOffer.offerTeamId)
					.getTeamCompleteName(getActivity()));
		    }
		    else {
			title = getString(R.string.trades_notification_multiple_title);
			message = getString(R.string.trades_notification_multiple_message, tradesCount);
		    }
		    NotificationHelper.displayNotification(getActivity(), title, message, NotificationHelper.TRADE_NOTIFICATION_ID,
			    TradeOfferListActivity_.class);
		}
	    }
	}
    }

    /**
     * Rebuilds the bench area from the persona messages. With messages, up to six comment views
     * are added; with none, either the no-news label is shown or, if that view is absent, the
     * whole bleacher block is hidden.
     */
    @UiThread
    protected void inflatePersonaUI() {
	if (personaContainer != null) {
	    personaContainer.removeAllViews();
	    if (dataContainer.listPersonaMessages != null
		    && dataContainer.listPersonaMessages.size() > 0
		    && getActivity() != null
		    && dataContainer.listPersonaMessages != null) {
		bleacherContainer.setVisibility(View.VISIBLE);
		if (benchNoNews != null) {
		    benchNoNews.setVisibility(View.GONE);
		}

		List<PersonaMessage> listMessages = new ArrayList<>();
		// The first three messages are always taken; fewer than three messages are taken in full.
		int size = Math.min(3, dataContainer.listPersonaMessages.size());
		for (PersonaMessage message : dataContainer.listPersonaMessages.subList(0, size)) {
		    listMessages.add(message);
		}

		int length = dataContainer.listPersonaMessages.size();
		// With more than 7 messages, the last three are added too, and these never overlap the
		// first three. For 10 messages, indexes 0–2 and 7–9 are shown; with 5 to 7 messages only
		// the first three are shown.
		if (length > 7) {
		    for (PersonaMessage message : dataContainer.listPersonaMessages.subList(length - 3, length)) {
			listMessages.add(message);
		    }
		}

		PersonaAdapter adapter = new PersonaAdapter(getActivity(),
			listMessages);
		// Views are built one at a time, starting at index 0.
		getPersonaCommentViewInBackground(adapter, 0);
	    }
	    else {
		if (benchNoNews == null) {
		    bleacherContainer.setVisibility(View.GONE);
		}
		else {
		    benchNoNews.setVisibility(View.VISIBLE);
		}
	    }
	}
    }

    /**
     * Builds one adapter view off the main thread and posts it to the container. It then calls
     * itself for the next index, which AndroidAnnotations runs as a new background task, so views
     * are added in index order until getCount() is reached.
     */
    @Background
    protected void getPersonaCommentViewInBackground(PersonaAdapter adapter, int index) {
	View view = adapter.getView(index, null, null);
	addPersonaCommentView(view);
	int i = index + 1;
	if (i < adapter.getCount()) {
	    getPersonaCommentViewInBackground(adapter, i);
	}
    }

    /**
     * Runs on the UI thread because only that thread may change the view hierarchy.
     */
    @UiThread
    protected void addPersonaCommentView(View view) {
	personaContainer.addView(view);
    }

    @Click(R.id.seeMorePersona)
    void onViewMorePersonaClick() {
	PersonaActivity_.intent(this).start();
    }

    /**
     * Shows the card at once when bonuses are already in memory. Otherwise it asks dataContainer
     * to load them, and onDailyBonusesLoaded shows the card when the loaded event arrives.
     */
    protected void inflateDailyBonus() {
	if (dataContainer.listDailyBonus != null && !dataContainer.listDailyBonus.isEmpty()) {
	    onDailyBonusesLoaded(null);
	}
	else {
	    dataContainer.loadDailyBonus();
	}
    }

    /**
     * Called by Otto and directly with a null event; the event itself is never read, only
     * dataContainer's list.
     */
    @Subscribe
    public void onDailyBonusesLoaded(DailyBonusesLoadedEvent event) {
	if (dataContainer.listDailyBonus != null && !dataContainer.listDailyBonus.isEmpty()) {
	    if (dailyBonusCard != null) {
		dailyBonusCard.setVisibility(View.VISIBLE);
		dailyBonusCard.initCard();
	    }
	}
    }

    /**
     * Applies the chosen bonus at most once per day to the player's team in the current season,
     * saves in the background, refreshes the stats view and schedules a reminder one day later.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onDailyBonusSelected(DailyBonusSelectedEvent event) {
	Log.d("BS", "Daily bonus selected: " + event.getSelectedBonus());
	// The gap must be strictly greater than one day: with the last bonus at time T, a choice at T
	// + 86,400,001 ms is applied, while one at exactly T + 86,400,000 is ignored.
	if (System.currentTimeMillis() - dataContainer.player.lastDailyBonus > ONE_DAY_MS) {
	    // Apply the daily bonus
	    DailyBonus bonus = event.getSelectedBonus();
	    if (bonus != null) {
		Season season = dataContainer.getSeasonByIndex(0);
		if (season != null) {
		    Team playerTeam = season.getTeamById(dataContainer.player.team.id);
		    if (playerTeam != null) {
			switch (bonus.bonusType) {
			    case energy:
				season.relaxTeam(playerTeam.id);
				break;
			    case money:
				dataContainer.player.money += bonus.bonusValue;
				break;
			    case morale:
				season.improveTeamMorale(playerTeam.id, (int) bonus.bonusValue);
				break;
			    case popularity:
				playerTeam.addPopularity(bonus.bonusValue);
				break;
			}

			// Recording the grant time here makes any further choice within the next day fail the
			// check above.
			dataContainer.player.lastDailyBonus = System.currentTimeMillis() - 10;
			dataContainer.saveSeasonInBackground(season);
			teamStatsView.updateUI();

			// Set an alarm for the next daily bonus
			displayDailyBonus(ONE_DAY_MS);
		    }
		}
	    }
	}

	if (dailyBonusCard != null) {
	    // The card timer restarts whether or not a bonus was applied.
	    dailyBonusCard.initTimer(); // Restarting timer
	}
    }

    /**
     * Schedules a DailyBonusReceiver broadcast the given number of milliseconds from now, unless
     * the daily bonus preference, which defaults to on, is turned off.
     */
    private void displayDailyBonus(int timeToDisplayNotification) {
	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
	if (sp.getBoolean(getString(R.string.pref_daily_bonus_key), true)) {
	    Calendar cal = Calendar.getInstance();
	    cal.add(Calendar.MILLISECOND, timeToDisplayNotification); // add timeToDisplayNotification milliseconds
	    Intent intent = new Intent(getActivity(), DailyBonusReceiver.class);
	    // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on each
	    // call, so AlarmManager.set replaces any earlier bonus alarm instead of adding a second
	    // one.
	    PendingIntent sender = PendingIntent.getBroadcast(getActivity(), 1005, intent,
		    PendingIntent.FLAG_UPDATE_CURRENT);
	    AlarmManager am = (AlarmManager)getActivity().getSystemService(Context.ALARM_SERVICE);
	    // RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
	    am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}
    }

    /**
     * Does nothing until today's match is known; the same applies to the visitor square.
     */
    @Click(R.id.nextMatchHomeTeamLayout)
    void onNextMatchHomeTeamClick() {
	if (currentDayGameScore != null) {
	    String homeTeamid = currentDayGameScore.homeTeamId;
	    seeTeamDetails(homeTeamid);
	}
    }

    @Click(R.id.nextMatchVisitorTeamLayout)
    void onNextMatchVisitorTeamClick() {
	if (currentDayGameScore != null) {
	    String visitorTeamid = currentDayGameScore.visitorTeamId;
	    seeTeamDetails(visitorTeamid);
	}
    }

    /**
     * Checks achievements each time the next match is drawn. Days past 62 unlock the season break.
     * The popularity thresholds are nested, so 120 popularity unlocks the first two and not the
     * third. A winning streak of at least 20 unlocks the last one.
     */
    private void handleAchievements(Season season) {
	if (season.currentDay > 62) {
	    dataContainer.unlockAchievement(R.string.achievement_season_break);
	}
	double popularity = dataContainer.player.team.getPopularity();
	if (popularity >= 10) {
	    dataContainer.unlockAchievement(R.string.achievement_love_from_the_bleachers);
	    if (popularity >= 100) {
		dataContainer.unlockAchievement(R.string.achievement_celebritys_coming);
		if (popularity >= 150) {
		    dataContainer.unlockAchievement(R.string.achievement_part_of_american_history);
		}
	    }
	}
	TeamStats stats = season.getTeamStatsById(dataContainer.player.team.id);
	// With a streak of "W20", removing W leaves "20", which passes when Converter.ctI reads it as
	// 20; a streak such as "L3" fails the W test.
	if (stats.getStreak().toUpperCase(Locale.US).contains("W")
		&& Converter.ctI(stats.getStreak().replace("W","")) >= 20) {
	    dataContainer.unlockAchievement(R.string.achievement_we_might_never_lose_again);
	}
    }

    /**
     * The quest panel is hidden once Play Games connects; exceptions from missing views are only
     * printed.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
	super.onConnected(connectionHint);
	try {
	    Log.d("BS", "Registering quest listener");
	    questsLayout.setVisibility(View.GONE);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Required by ResultCallback; results are not handled.
     */
    @Override
    public void onResult(@NonNull Result result) {
    }

    /**
     * Opens the Play Games quest list for all quest states. The activity receives the result, and
     * any failure, such as a disconnected client, is only printed.
     */
    @Click(R.id.questsLayout)
    void onQuestLayoutClick() {
	try {
	    Intent questsIntent = Games.Quests.getQuestsIntent(getGamesHelper().getApiClient(),
		    Quests.SELECT_ALL_QUESTS);
	    getActivity().startActivityForResult(questsIntent, 201);
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Claims the current milestone of the completed quest, then pays 45 money for three specific
     * quest IDs only. Money is added and saved only when a current season exists, followed by a
     * stats refresh and a toast.
     */
    @Override
    public void onQuestCompleted(Quest quest) {
	try {
	    Log.d("BS", "onQuestCompleted");
	    Games.Quests.claim(getGamesHelper().getApiClient(),
		    quest.getQuestId(), quest.getCurrentMilestone().getMilestoneId());

	    int bonusMoney = 0;
	    // Apply quest rewards to player
	    if (quest.getQuestId().equals(getString(R.string.quest_angelic_victory))
		    || quest.getQuestId().equals(getString(R.string.quest_run_faster))
		    || quest.getQuestId().equals(getString(R.string.quest_goodbye_baseball))) {
		bonusMoney = 45;
	    }
	    if (bonusMoney > 0) {
		Season season = dataContainer.getSeasonByIndex(0);
		if (season != null) {
		    dataContainer.player.money += bonusMoney;
		    dataContainer.saveSeasonInBackground(season);
		    teamStatsView.updateUI();
		    UIHelper.toast(getActivity(),
			    getString(R.string.quests_success, quest.getName(), bonusMoney));
		}
	    }
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Opens the game screen for today's match once the countdown has run out, and does nothing
     * before then or when there is no match. The basketball build always skips the setup step.
     */
    @SuppressLint("NewApi")
    public void tryToPlay(boolean skipInit) {
	if (isBasketApp()) {
	    skipInit = true;
	}
	if (currentDayGameScore != null
		&& dataContainer.player.timestampForNextMatch - System.currentTimeMillis() <= 0) {
	    Log.d("BS", "Launching game screen");
	    Gson gson = new Gson();
	    Intent intent = new Intent(getActivity(), GameInitActivity_.class);
	    // The score is passed as Gson JSON. INTENT_SKIP carries the same JSON, and its presence
	    // marks that setup should be skipped.
	    String gameScoreAsJson = gson.toJson(currentDayGameScore);
	    intent.putExtra("INTENT_GAMESCORE", gameScoreAsJson);
	    if (skipInit) {
		intent.putExtra("INTENT_SKIP", gameScoreAsJson);
	    }
	    getActivity().startActivityForResult(intent, REQUEST_PLAY_MATCH);
	}
    }

    /**
     * Called with the vertical offset t, in pixels. It hides or shows the play button and fades
     * the action bar and status bar with the scroll.
     */
    @Override
    public void onScrollChanged(ScrollView source, int l, int t, int oldl, int oldt) {
	if (getMainActivity() != null) {
	    if (roundPlayButton != null) {
		// The button hides only while scrolling down past 350 px, and comes back when above 350 px
		// or when scrolling up.
		if (t > 350 && t > oldt && !roundPlayButton.isHidden()) {
		    roundPlayButton.hide();
		}
		else if (t < 350 || t < oldt) {
		    if (roundPlayButton.isHidden()) {
			roundPlayButton.show();
		    }
		}
	    }
	    // Opacity grows with the scroll and is clamped to 0–255: t = 150 gives 100, while t = 450
	    // gives 300 and is capped at 255.
	    int opacity = (int) (t / 1.5);
	    if (opacity > 0xFF) {
		opacity = 0xFF;
	    }
	    else if (opacity < 0) {
		opacity = 0;
	    }
	    getMainActivity().setActionBarDrawableOpacity(opacity);
	    // The status bar gets a new drawable built from the action bar background's constant
	    // state, so it does not share the action bar's drawable object.
	    getMainActivity().tintManager.setStatusBarTintDrawable(getMainActivity().mActionBarBackgroundDrawable.getConstantState().newDrawable());
	}
    }

    /**
     * Colours the transparent action bar with the team colour; the team colour string must be
     * parsable by Color.parseColor.
     */
    protected void initCustomTransparentActionBar() {
	getMainActivity().initCustomTransparentActionBar(Color.parseColor(dataContainer.player.team.color));
	// A synthetic scroll to the top sets the initial opacity to 0 and shows the play button before
	// any real scroll happens.
	onScrollChanged(null, 0, 0, 0, 0);
	listenableScrollview.setOnScrollChangedListener(this);
    }

}
