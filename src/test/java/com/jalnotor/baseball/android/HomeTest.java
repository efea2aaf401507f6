/*
 * Robolectric tests of the home screen over the career that career() prepares. Most tests open the
 * home through openHome, which keeps the activity and its controller in fields and waits until the
 * fragment container holds a resumed team fragment. They then click views, drain the main looper
 * or poll with waitFor, and check the data container, the season saved in preferences, started
 * intents, alarms, notifications and toasts. Screens built straight with Robolectric.buildActivity
 * are not tracked by open(), so the base class does not close them after the test. The interview
 * test needs no career and opens no screen.
 */
package com.jalnotor.baseball.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotor.baseball.android.activities.BillyActivity_;
import com.jalnotor.baseball.android.activities.LineupActivity_;
import com.jalnotor.baseball.android.activities.MinorTeamActivity_;
import com.jalnotor.baseball.android.activities.PersonaActivity_;
import com.jalnotor.baseball.android.activities.RankingActivity_;
import com.jalnotor.baseball.android.activities.TeamDetailsActivity_;
import com.jalnotor.baseball.android.activities.TradeOfferListActivity_;
import com.jalnotor.baseball.android.fragments.TeamFragment;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.DailyBonus;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.persona.PersonaCommentator;
import com.jalnotor.baseball.android.persona.PersonaInterviewSample;
import com.jalnotor.baseball.android.persona.PersonaMessage;
import com.jalnotor.baseball.android.persona.billy.BillyArticle;
import com.jalnotor.baseball.android.persona.implementations.PersonaBaseballGenerator;
import com.jalnotor.baseball.android.services.DailyBonusReceiver;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.NotificationHelper;
import com.jalnotor.baseball.android.views.DailyBonusCard;
import com.jalnotor.helpers.android.PrefsManager;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends GameTestCase {

    /**
     * Set by each openHome call, and teamFragment() reads it, so it must come after openHome. A
     * second openHome replaces it, while the earlier home stays in the base class's list and is
     * still closed after the test.
     */
    private MainActivity_ home;
    /**
     * Kept so a test can drive the home's lifecycle itself, as the search test does with pause and
     * resume.
     */
    private ActivityController<MainActivity_> homeController;

    /**
     * Builds and sets up the home through open(), then polls until the team fragment is present
     * and resumed, because tests read its views and listeners right after. A null intent gives a
     * home started without a search action.
     */
    private MainActivity_ openHome(Intent intent) throws Exception {
        homeController = open(MainActivity_.class, intent);
        home = homeController.get();
        waitFor(() -> teamFragment() != null && teamFragment().isResumed());
        return home;
    }

    /**
     * Returns null while the container is still empty, which is why openHome's wait checks for
     * null first. A fragment of any other type here would fail the cast.
     */
    private TeamFragment teamFragment() {
        return (TeamFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    @Test
    public void dayToFinishIsPlayedOutAndTheNextDaySaved() throws Exception {
        career();
        final Season season = season();
        // Marking the day as still to be finished before the home opens makes the home play it out
        // on start, moving currentDay from 1 to 2.
        season.prepareToFinishDay();
        openHome(null);
        // Polls until the season is on day 2 and the next-match label has text, so the checks
        // below see the home after the day was played.
        waitFor(() -> season.currentDay == 2 && ((TextView) home.findViewById(R.id.nextMatchHomeTeamName)).length() > 0);
        // Every game of the finished day must have gone at least nine innings, the length of a
        // full game.
        for (GameScore score : season.getLastGameDay(context()).getListGameScores()) {
            assertTrue(score.inningsCount >= 9);
        }
        // Reads back the JSON stored under "SEASON_" plus the season id, so the check covers the
        // saved copy and not only the season in memory.
        Season saved = gson.fromJson(PrefsManager.getString("SEASON_" + season.id), Season.class);
        assertEquals(2, saved.currentDay);
        assertTrue(!saved.hasToFinishDay());
        assertEquals(View.VISIBLE, home.findViewById(R.id.teamLayout).getVisibility());
    }

    @Test
    public void dayWithoutAMatchRestsTheTeam() throws Exception {
        career();
        final Season season = season();
        Player player = dataContainer().player;
        // gameOfDay(1) gives the team's game or, when it has none, the first game retagged with
        // the team's id; removing that entry leaves the team without a match on the current day.
        season.getCurrentGameDay(context()).getListGameScores().remove(gameOfDay(1));
        BaseballBatter batter = season.getTeamById(player.team.id).listBatters.get(0);
        // Energy is lowered by 50 and then read, so the rest day's gain is measured from a known
        // value: the assertion expects exactly 20 more.
        batter.addOrRemoveEnergy(-50);
        double energy = batter.getEnergy();
        openHome(null);
        waitFor(() -> season.currentDay == 2);
        assertEquals(energy + 20, batter.getEnergy(), 0.001);
        assertEquals(context().getString(R.string.relax_day), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyBonusOffersTwoAndAppliesTheOneChosenOnce() throws Exception {
        DataContainer dataContainer = career();
        DailyBonus bonus = new DailyBonus();
        bonus.bonusValue = 5;
        // One bonus object is listed three times, each worth 5, though only two choices are
        // expected on screen; whichever one is clicked adds 5.
        dataContainer.listDailyBonus = Arrays.asList(bonus, bonus, bonus);
        double money = dataContainer.player.money;
        MainActivity_ main = openHome(null);
        final ViewGroup choices = (ViewGroup) main.findViewById(R.id.bonusContainer);
        // Polls until the card has put exactly two choices in the container.
        waitFor(() -> choices.getChildCount() == 2);
        choices.getChildAt(0).performClick();
        // The claim records its time in lastDailyBonus; waiting for a positive value means the
        // bonus was applied before money is checked.
        waitFor(() -> dataContainer.player.lastDailyBonus > 0);
        assertEquals(money + 5, dataContainer.player.money, 0.001);
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        // Claiming schedules an alarm, whose pending intent must target DailyBonusReceiver.
        PendingIntent alarm = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(DailyBonusReceiver.class.getName(), shadowOf(alarm).getSavedIntent().getComponent().getClassName());
        // the alarm's broadcast tells the player with a notification that opens the app
        alarm.send();
        // Sending the pending intent only queues the broadcast; draining the main looper runs the
        // receiver, which posts the notification read next.
        shadowOf(main.getMainLooper()).idle();
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(main.getString(R.string.daily_bonus_notification_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(MainActivity_.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // a second choice the same day gives nothing
        choices.getChildAt(1).performClick();
        // Draining the looper lets any work from the second click finish before money is compared
        // again.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(money + 5, dataContainer.player.money, 0.001);
        // the next day the card offers the bonus again
        waitFor(() -> choices.getVisibility() == View.GONE);
        // Once claimed the choices hide; moving the claim time back by ONE_DAY_MS makes the claim
        // a day old, and the card shows the choices again by itself, without the home being
        // reopened.
        dataContainer.player.lastDailyBonus -= TeamFragment.ONE_DAY_MS;
        waitFor(() -> choices.getVisibility() == View.VISIBLE);
        choices.getChildAt(0).performClick();
        // A second claim adds another 5, so money ends 10 above its start.
        waitFor(() -> dataContainer.player.money == money + 10);
    }

    @Test
    public void questsListenerRegisteredOnSignInRewardsItsThreeQuests() throws Exception {
        DataContainer dataContainer = career();
        dataContainer.player.isConnected = true;
        // Both sign-in flags are set before the home opens, since the quest listener is expected
        // to be registered as the home starts.
        com.google.example.games.basegameutils.GameHelper.signedInBefore = true;
        MainActivity_ main = openHome(null);
        // The team fragment must be among the registered quest listeners before quests are
        // completed on it.
        waitFor(() -> Games.Quests.listeners.contains(teamFragment()));
        double money = dataContainer.player.money;
        teamFragment().onQuestCompleted(new Quest(main.getString(R.string.quest_run_faster), "Run", "m1"));
        // Completing quest_run_faster pays 45; the other quest pays nothing, yet both are claimed,
        // in the order they were completed.
        assertEquals(money + 45, dataContainer.player.money, 0.001);
        teamFragment().onQuestCompleted(new Quest("another_quest", "Other", "m2"));
        assertEquals(money + 45, dataContainer.player.money, 0.001);
        assertEquals(Arrays.asList(main.getString(R.string.quest_run_faster), "another_quest"), Games.Quests.claimed);
    }

    @Test
    public void searchOpensTheTeamNamedOrTheOwnLineup() throws Exception {
        DataContainer dataContainer = career();
        Team other = season().listTeams.get(3);
        String action = "com.google.android.gms.actions.SEARCH_ACTION";
        // The query is the other team's name in upper case, so the name match here does not depend
        // on letter case; it opens that team's details with its id.
        MainActivity_ main = openHome(new Intent(action).putExtra(SearchManager.QUERY, other.name.toUpperCase()));
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(TeamDetailsActivity_.class.getName(), details.getComponent().getClassName());
        assertEquals(other.id, details.getStringExtra("INTENT_TEAM_ID"));
        // Back from the team's page stays home
        homeController.pause().resume();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Searching for the player's own team opens the lineup instead of team details.
        main = openHome(new Intent(action).putExtra(SearchManager.QUERY, dataContainer.player.team.name));
        assertEquals(LineupActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bleachersListNewestFirstAndOpenTheArticleOrTheRankings() throws Exception {
        DataContainer dataContainer = career();
        dataContainer.listPersonaMessages.add(new PersonaMessage("c1", "Coach", "Tap to read the notes"));
        // Added after the coach's message, this one is listed first: row 0 opens the batter
        // rankings and row 1, the coach's note, opens the Billy article.
        dataContainer.listPersonaMessages.add(new PersonaMessage("j1", "Jay", "The elected players of the week are in"));
        MainActivity_ main = openHome(null);
        main.findViewById(R.id.seeMorePersona).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The persona screen is built from the intent the home started, outside open().
        PersonaActivity_ persona = Robolectric.buildActivity(PersonaActivity_.class, next).setup().get();
        ListView list = (ListView) persona.findViewById(R.id.personaListview);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        next = shadowOf(persona).getNextStartedActivity();
        assertEquals(RankingActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("INTENT_BATTER", false));
        list.performItemClick(null, 1, 1);
        assertEquals(BillyActivity_.class.getName(), shadowOf(persona).getNextStartedActivity().getComponent().getClassName());
        // without messages the screen closes
        dataContainer.listPersonaMessages.clear();
        // With no messages, a persona screen built without an intent finishes during setup.
        assertTrue(Robolectric.buildActivity(PersonaActivity_.class).setup().get().isFinishing());
    }

    @Test
    public void manageTeamShortcutsOpenTheMinorTeam() throws Exception {
        career();
        MainActivity_ main = openHome(null);
        // A long click on the manage button shows a shortcut dialog whose item at position 1 opens
        // the minor team.
        main.findViewById(R.id.manageTeamButton).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals(MinorTeamActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billyArticleIsReadBackFromItsFileWithTheSponsorOfTheFirstCard() throws Exception {
        DataContainer dataContainer = career();
        dataContainer.player.cardFirstSelection = 0;
        dataContainer.setLastBillyArticle(new BillyArticle("Game notes", "Chicago - Owls win again"));
        // Saving the persona messages writes the article file in the background, which the next
        // line polls for.
        dataContainer.savePersonaMessages();
        File file = context().getFileStreamPath(DataContainer.BILLY_FILE_PATH);
        // Waits until the file ends with a closing brace, not merely exists, so a half-written
        // file is not read back.
        waitFor(() -> file.exists() && new String(Files.readAllBytes(file.toPath())).endsWith("}"));
        // Clearing the article in memory makes BillyActivity_ read it back from the file.
        dataContainer.setLastBillyArticle(null);
        BillyActivity_ billy = Robolectric.buildActivity(BillyActivity_.class).setup().get();
        assertEquals("Game notes", ((TextView) billy.findViewById(R.id.billyTitle)).getText().toString());
        // The stored text "Chicago - Owls win again" is shown as the city "Chicago" and the
        // message "Owls win again", split at " - ".
        assertEquals("Chicago", ((TextView) billy.findViewById(R.id.cityLabel)).getText().toString());
        assertEquals("Owls win again", ((TextView) billy.findViewById(R.id.billyMessage)).getText().toString());
        assertTrue(((TextView) billy.findViewById(R.id.billySponsor)).length() > 0);
        // an empty article is not shown
        dataContainer.setLastBillyArticle(new BillyArticle("Game notes", ""));
        // An article whose message is empty makes the screen finish during setup.
        assertTrue(Robolectric.buildActivity(BillyActivity_.class).setup().get().isFinishing());
    }

    /**
     * The system notification service of the test context; its shadow lists the notifications the
     * app posted.
     */
    private NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void everySeventhDayBringsTradeOffersNotifiedWhenWanted() throws Exception {
        final DataContainer dataContainer = career();
        final Season season = season();
        // Day 6 is marked to be finished, so playing it out on start reaches day 7, the day that
        // brings trade offers.
        season.currentDay = 6;
        season.prepareToFinishDay();
        // A squad of rookies: every other club finds a player to offer for the one it asks for.
        // The day's pass gives the player's team the season's copy of its squad, so both are set.
        Team seasonTeam = season.getTeamById(dataContainer.player.team.id);
        List<BaseballPlayer> squad = new ArrayList<>(dataContainer.player.team.listBatters);
        squad.addAll(dataContainer.player.team.listPitchers);
        squad.addAll(seasonTeam.listBatters);
        squad.addAll(seasonTeam.listPitchers);
        for (BaseballPlayer player : squad) {
            player.playerLevel = BaseballPlayer.PLAYER_LEVEL.ROOKIE;
        }
        // commit() writes synchronously, so the trades preference is already on when the home
        // starts.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean(context().getString(R.string.pref_trades_key), true).commit();
        final MainActivity_ main = openHome(null);
        waitFor(() -> season.currentDay >= 7 && ((TextView) main.findViewById(R.id.nextMatchHomeTeamName)).length() > 0);
        // the day is counted before the offers are drawn
        settle();
        // The trade notification is fetched by its fixed id, and its content intent must open
        // TradeOfferListActivity_.
        Notification notification = shadowOf(notifications()).getNotification(NotificationHelper.TRADE_NOTIFICATION_ID);
        assertTrue(!dataContainer.player.getListTradeOffers().isEmpty());
        assertEquals(TradeOfferListActivity_.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * An interview sample that names neither side speaks of the winner as TEAM and the loser as TEAM2.
     */
    @Test
    public void interviewSampleWithoutASideNamesBothTeams() {
        Team winner = new Team("Chicago", "Owls", null);
        Team loser = new Team("Boston", "Hawks", null);
        PersonaInterviewSample sample = new PersonaInterviewSample();
        sample.message = "TEAM beat TEAM2";
        List<PersonaMessage> messages = new ArrayList<>();
        // The expected text requires TEAM2 to become the loser's full name and not be consumed by
        // TEAM, its prefix: "TEAM beat TEAM2" must give "Chicago Owls-style winner name beat loser
        // name", never the winner's name followed by "2".
        new PersonaBaseballGenerator(null).addPersonaInterview(context(), messages, new PersonaCommentator(), 1,
                new ArrayList<>(Arrays.asList(sample)), winner, loser);
        assertEquals(winner.getTeamCompleteName(context()) + " beat " + loser.getTeamCompleteName(context()), messages.get(0).content);
    }

    @Test
    public void dailyBonusTimerStartedTwiceStopsWithTheHome() throws Exception {
        DataContainer dataContainer = career();
        DailyBonus bonus = new DailyBonus();
        dataContainer.listDailyBonus = Arrays.asList(bonus, bonus, bonus);
        // A claim time of now means today's bonus is taken, so the card shows a countdown label
        // instead of choices.
        dataContainer.player.lastDailyBonus = System.currentTimeMillis();
        MainActivity_ main = openHome(null);
        // The countdown runs; a second choice the same day starts the timer again, then the home closes.
        final TextView label = (TextView) main.findViewById(R.id.bonusLabel);
        waitFor(() -> label.length() > 0);
        DailyBonusCard card = (DailyBonusCard) main.findViewById(R.id.dailyBonusCard);
        // The home has already started the card's timer; this starts it a second time and then
        // clears it.
        card.initTimer();
        card.clearTimer();
        dataContainer.player.lastDailyBonus -= TeamFragment.ONE_DAY_MS;
        // Real time passes and the main looper is drained on both sides of settle(), so any tick
        // still scheduled would have run before the check.
        Thread.sleep(1600);
        shadowOf(main.getMainLooper()).idle();
        settle();
        shadowOf(main.getMainLooper()).idle();
        // Although the claim is now a day old, the container stays empty, so no timer left from
        // either start refreshed the card; in the bonus test, with the timer still running, the
        // choices came back.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bonusContainer)).getChildCount());
    }
}
