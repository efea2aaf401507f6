/*
 * Tests the main screen's navigation drawer, the sign-in-driven uploads to Play Games, the help,
 * about and terms web pages, and the settings screen. openMain, shown and open are static so other
 * tests can reuse them. open clicks a drawer row by position, and shown idles the main looper
 * before it reads the fragment in fragmentContainer, because fragment transactions run from the
 * looper. The upload tests set GameHelper.signedInBefore and player.isConnected, then read what
 * reached Games.Achievements, Games.Leaderboards and Games.Events.
 */
package com.jalnotor.baseball.android;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.SettingsActivity;
import com.jalnotor.baseball.android.activities.TermsActivity_;
import com.jalnotor.baseball.android.activities.TutorialActivity_;
import com.jalnotor.baseball.android.fragments.AboutFragment;
import com.jalnotor.baseball.android.fragments.AchievementsFragment;
import com.jalnotor.baseball.android.fragments.HelpFragment;
import com.jalnotor.baseball.android.fragments.LeaderboardsFragment;
import com.jalnotor.baseball.android.fragments.LeagueFragment;
import com.jalnotor.baseball.android.fragments.MultiPlayerFragment;
import com.jalnotor.baseball.android.fragments.ProfileFragment;
import com.jalnotor.baseball.android.fragments.TeamFragment;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestCase {

    static MainActivity_ openMain() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    /**
     * Idling first lets a pending fragment transaction finish, so the fragment returned is the one
     * the last action asked for.
     */
    static Fragment shown(MainActivity_ activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * The drawer id is used both as the row position and as the row id.
     */
    static View open(MainActivity_ activity, int drawerId) {
        ((ListView) activity.findViewById(R.id.drawerList)).performItemClick(null, drawerId, drawerId);
        return shown(activity).getView();
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        DataContainer dataContainer = newCareer();
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        MainActivity_ activity = controller.get();
        // Both arrays are indexed by drawer id. In titles, 0 means the action bar title is not
        // checked for that entry.
        Class<?>[] screens = {TeamFragment.class, LeagueFragment.class, ProfileFragment.class, AchievementsFragment.class,
                LeaderboardsFragment.class, SettingsActivity.class, HelpFragment.class, AboutFragment.class};
        int[] titles = {0, R.string.league, R.string.profile, R.string.achievements, R.string.leaderboards, 0, R.string.help,
                R.string.about};
        // Each id is visited once, in a mixed order that ends on 0.
        for (int id : new int[]{2, 1, 3, 4, 5, 6, 7, 0}) {
            open(activity, id);
            // Settings opens an activity rather than swapping a fragment, so for this entry the
            // check is on the started intent.
            if (id == AppConsts.MENU_SETTINGS) {
                assertEquals(SettingsActivity.class.getName(),
                        shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else {
                assertTrue(screens[id].isInstance(shown(activity)));
            }
            if (titles[id] != 0) {
                assertEquals(activity.getString(titles[id]), activity.getSupportActionBar().getTitle().toString());
            }
        }
        activity.findViewById(R.id.multiplayerButton).performClick();
        assertTrue(shown(activity) instanceof MultiPlayerFragment);
        // back from renaming the coach, the drawer header shows the new name
        dataContainer.player.coachName = "Bobby";
        controller.pause().resume();
        shown(activity);
        assertEquals("Bobby", ((TextView) activity.findViewById(R.id.headerCoachName)).getText().toString());
    }

    @Test
    public void signingInOnAchievementsSendsTheQueuedOnes() throws Exception {
        DataContainer dataContainer = newCareer();
        // Both achievements are unlocked while signed out, so they stay queued on the player.
        dataContainer.unlockAchievement(R.string.achievement_not_a_rookie_anymore);
        dataContainer.unlockAchievement(R.string.achievement_minor_success);
        MainActivity_ activity = openMain();
        View screen = open(activity, 3);
        // Not signed in: the queue waits.
        assertTrue(Games.Achievements.unlocked.isEmpty());
        // Signing in from the achievements screen uploads the queued unlocks, empties the queue
        // and launches the SHOW_ACHIEVEMENTS intent. The fragment shown afterwards is
        // TeamFragment.
        screen.findViewById(R.id.button_sign_in).performClick();
        shown(activity);
        assertTrue(Games.Achievements.unlocked.containsAll(Arrays.asList(
                context().getString(R.string.achievement_not_a_rookie_anymore),
                context().getString(R.string.achievement_minor_success))));
        assertTrue(dataContainer.player.getListAchievementsToUnlock().isEmpty());
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shown(activity) instanceof TeamFragment);
    }

    @Test
    public void leaderboardsAskToSignInThenOpenTheChosenBoard() throws Exception {
        newCareer();
        MainActivity_ activity = openMain();
        View screen = open(activity, 4);
        // The offline layout is shown until sign-in and is hidden after it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offlineLayout).getVisibility());
        screen.findViewById(R.id.sign_in_button).performClick();
        shown(activity);
        assertEquals(View.GONE, screen.findViewById(R.id.offlineLayout).getVisibility());
        // LeagueTest.layOut is applied so the RecyclerView has child rows to click. Row 2 opens
        // the runs-in-one-game board, whose id is passed as the leaderboardId extra.
        RecyclerView boards = (RecyclerView) LeagueTest.layOut(screen.findViewById(R.id.leaderboardsRecyclerview));
        boards.getChildAt(2).performClick();
        assertEquals(context().getString(R.string.leaderboard_runs_scored_in_one_game),
                shadowOf(activity).getNextStartedActivity().getStringExtra("leaderboardId"));
    }

    @Test
    public void finishedDaySubmitsScoresAndCountsEvents() throws Exception {
        DataContainer dataContainer = newCareer();
        final Season season = season();
        final String teamId = dataContainer.player.team.id;
        // Days are advanced from currentDay until the player's team has a game that day.
        while (season.getGameScoreForTeamAndDay(context(), season.currentDay, teamId) == null) {
            season.currentDay++;
        }
        GameScore score = season.getGameScoreForTeamAndDay(context(), season.currentDay, teamId);
        // Both sides score 4, so the runs expected below are 4 whichever side the player's team is
        // on.
        score.finalHomeTeamScore = 4;
        score.finalVisitorTeamScore = 4;
        // The day is marked ready to finish, and the sign-in flags are set before openMain, so
        // opening the main screen submits that day's results.
        season.prepareToFinishDay();
        dataContainer.player.isConnected = true;
        GameHelper.signedInBefore = true;
        final String mostWins = context().getString(R.string.leaderboard_single_player__most_wins_in_a_season);
        openMain();
        // The upload is awaited through the most-wins board. Its value must equal the team's win
        // count in the season stats.
        waitFor(() -> Games.Leaderboards.scores.containsKey(mostWins));
        assertEquals(Long.valueOf(season.getTeamStatsById(teamId).wins), Games.Leaderboards.scores.get(mostWins));
        assertEquals(Long.valueOf(4), Games.Leaderboards.scores.get(context().getString(R.string.leaderboard_runs_scored_in_one_game)));
        // Two of the event counts are expected to be 4, the same as the runs scored in that game.
        assertEquals(Integer.valueOf(4), Games.Events.counts.get(context().getString(R.string.quest_push_to_november)));
        assertEquals(Integer.valueOf(4), Games.Events.counts.get(context().getString(R.string.event_run_even_faster)));
        // No home run: a count of 0 is not sent.
        assertFalse(Games.Events.counts.containsKey(context().getString(R.string.quest_hit_hard_as_a_rock)));
    }

    @Test
    public void helpLinksToTheTutorialAndAboutToTheStore() throws Exception {
        newCareer();
        MainActivity_ activity = openMain();
        WebView help = (WebView) open(activity, AppConsts.MENU_HELP).findViewById(R.id.helpWebview);
        assertEquals("file:///android_asset/help/help.html", shadowOf(help).getLastLoadedUrl());
        WebViewClient client = shadowOf(help).getWebViewClient();
        // An anchor inside the help page loads in the WebView, while the tutorial path is
        // intercepted. It starts TutorialActivity with INTENT_FROM_HELP set to true.
        assertFalse(client.shouldOverrideUrlLoading(help, "file:///android_asset/help/help.html#cards"));
        assertTrue(client.shouldOverrideUrlLoading(help, "file:///android_asset/help/tutorial"));
        Intent tutorial = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity_.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getBooleanExtra("INTENT_FROM_HELP", false));

        View about = open(activity, AppConsts.MENU_ABOUT);
        assertEquals("file:///android_asset/about/about.html", shadowOf((WebView) about.findViewById(R.id.aboutWebview)).getLastLoadedUrl());
        about.findViewById(R.id.button_review).performClick();
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=" + context().getPackageName(), review.getDataString());

        TermsActivity_ terms = Robolectric.buildActivity(TermsActivity_.class).setup().get();
        assertEquals("file:///android_asset/about/terms.html", shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void settingsStoreTheTwoHomeScreenSwitches() throws Exception {
        // The trades switch starts unchecked and the daily bonus switch starts checked.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        String trades = context().getString(R.string.pref_trades_key);
        String dailyBonus = context().getString(R.string.pref_daily_bonus_key);
        assertFalse(((CheckBoxPreference) fragment.findPreference(trades)).isChecked());
        assertTrue(((CheckBoxPreference) fragment.findPreference(dailyBonus)).isChecked());
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // List rows 0 and 1 are the trades and daily bonus switches, in that order. One click on
        // each flips both, and the new values land in the default shared preferences.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean(trades, false));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean(dailyBonus, true));
    }
}
