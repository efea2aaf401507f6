/*
 * Robolectric tests of cloud saves on the profile screen. The first test signs in, saves a career
 * to a new snapshot picked through an activity result, changes the career, loads the snapshot back
 * and signs out. The second test calls the save helper directly and records each save and load
 * outcome through a bus subscriber. The third posts a loaded save while background work is held
 * back. Snapshots are files in a "snapshots" folder under the app's files directory, which the
 * tests count and seed.
 */
package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.events.GameLoadedEvent;
import com.jalnotor.baseball.android.events.GameSavedEvent;
import com.jalnotor.baseball.android.gms.GameSave;
import com.jalnotor.baseball.android.gms.PlayGameHelper;
import com.jalnotor.baseball.android.gms.PlayGameHelper_;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.Converter;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.example.games.basegameutils.GameHelper;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    @Test
    public void signInSaveChangeLoadBackAndSignOut() throws Exception {
        // The returned container holds the live career state the screens read and change, so the
        // test edits and checks the career through it.
        final DataContainer dataContainer = MultiplayerTest.careerPlayingToday(this);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // Drawer position 2 must be the screen with the sign-in, save, load and sign-out buttons.
        // Idling the main looper lets the fragment commit before its view is looked up in
        // fragmentContainer.
        activity.selectDrawerItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        screen.findViewById(R.id.signInButton).performClick();
        // The sign-in result is handled in posted work, so the looper is idled before checking the
        // online layout and the player's connected flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.onlineLayout).getVisibility());
        assertTrue(dataContainer.player.isConnected);

        // The hitting-coach job and card 4 are set before saving so that the load has something to
        // restore after both are cleared.
        UserRanking job = new UserRanking();
        job.job = UserRanking.JOB_HITTING_COACH;
        dataContainer.setPlayerCoachingJob(activity, job);
        dataContainer.listPlayerCards.add(4);
        // Money and day are captured at save time; after the load they must match these, not the
        // changed values.
        final double money = dataContainer.player.money;
        final int day = season().currentDay;

        // A cancelled picker saves nothing; a new snapshot saves the career.
        ShadowActivity shadow = shadowOf(activity);
        screen.findViewById(R.id.saveGameButton).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        screen.findViewById(R.id.saveGameButton).performClick();
        // EXTRA_SNAPSHOT_NEW asks the helper to create a fresh snapshot rather than overwrite a
        // picked one.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
        final String saved = activity.getString(R.string.save_success);
        // The write finishes off the main thread, so the test polls for the success toast instead
        // of asserting at once.
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        String[] snapshots = new File(context().getFilesDir(), "snapshots").list();
        // A count of exactly one shows that the cancelled pick wrote no file.
        assertEquals(1, snapshots.length);

        // The career goes on: same season id, other day, money, cards and job.
        Season season = season();
        season.currentDay += 3;
        dataContainer.player.money += 500;
        // The changed season is saved, so the load must overwrite stored state, not only the
        // objects in memory.
        dataContainer.saveSeason(season);
        dataContainer.listPlayerCards.clear();
        dataContainer.setPlayerCoachingJob(activity, new UserRanking());

        screen.findViewById(R.id.loadGameButton).performClick();
        // The metadata names the single file written above, so the load reads that exact save.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata(snapshots[0], 0)));
        // Loading is asynchronous; the restored card and job serve as the signal that it has
        // finished before money and day are compared.
        waitFor(() -> dataContainer.listPlayerCards.contains(4)
                && dataContainer.getPlayerCoachingJob(context()).job == UserRanking.JOB_HITTING_COACH);
        // Money is compared with a 0.001 tolerance because it is a double; the 500 added after
        // saving must be gone.
        assertEquals(money, dataContainer.player.money, 0.001);
        assertEquals(day, season().currentDay);

        // Sign-out takes effect at once, with no looper idle, and switches to the offline layout.
        screen.findViewById(R.id.signOutButton).performClick();
        assertFalse(dataContainer.player.isConnected);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.offlineLayout).getVisibility());
    }

    @Test
    public void savesThatCannotBeWrittenOrReadAreReportedAsFailed() throws Exception {
        // Expected outcomes, in order: the good write (true), the good load (true), the load of
        // bytes that are not a game (false), the load of a folder (false), and the write over that
        // folder (false).
        DataContainer dataContainer = MultiplayerTest.careerPlayingToday(this);
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        GameHelper games = activity.getGamesHelper();
        PlayGameHelper helper = PlayGameHelper_.getInstance_(activity);
        Results results = new Results();
        EventBusManager_.getInstance_(context()).registerToBus(results);
        // A good save loads back; then a save that is not a game and one that cannot be read are
        // loaded, and a save is written where a folder stands.
        helper.writeSnapshot(activity, games, Games.Snapshots.open(games.getApiClient(), "good", true).await().getSnapshot(),
                dataContainer.prepareGameSave(activity));
        // Each helper call runs in the background; settle waits for it, so events arrive in call
        // order.
        settle();
        helper.loadFromSnapshot(activity, games, "good");
        settle();
        File folder = new File(context().getFilesDir(), "snapshots");
        // Three arbitrary bytes stand in the snapshot folder under the name "broken", giving the
        // helper a file it cannot turn into a save.
        Files.write(new File(folder, "broken").toPath(), new byte[]{1, 2, 3});
        helper.loadFromSnapshot(activity, games, "broken");
        settle();
        // The snapshot handle is opened before the folder exists; the mkdir then puts a directory
        // at that path, so the later load and write both fail.
        Snapshot unwritable = Games.Snapshots.open(games.getApiClient(), "folder", true).await().getSnapshot();
        assertTrue(new File(folder, "folder").mkdir());
        helper.loadFromSnapshot(activity, games, "folder");
        settle();
        helper.writeSnapshot(activity, games, unwritable, dataContainer.prepareGameSave(activity));
        settle();
        // The results may be posted to the main thread, so the looper is idled before the list is
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, true, false, false, false), results.succeeded);
    }

    /**
     * Bus subscriber that turns every save and load event into one boolean, appended in arrival
     * order to a list the second test compares.
     */
    public static class Results {

        final List<Boolean> succeeded = new ArrayList<>();

        @Subscribe
        public void onSaved(GameSavedEvent event) {
            // A save counts as succeeded when the event's result flag is true.
            succeeded.add(event.isResult());
        }

        @Subscribe
        public void onLoaded(GameLoadedEvent event) {
            // A load counts as succeeded only when the event carries a GameSave; a failed load
            // posts null.
            succeeded.add(event.getGameSave() != null);
        }
    }

    @Test
    public void loadedSaveShowsItsCoachAtOnce() throws Exception {
        DataContainer dataContainer = newCareer();
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        activity.selectDrawerItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The save goes through Converter's serialize and deserialize as a stored save would, then
        // gets a coach name the career does not have.
        GameSave save = (GameSave) Converter.deserialize(Converter.serialize(dataContainer.prepareGameSave(activity)));
        save.player.coachName = "Sparky";
        // Background work is held back: the screen refreshes before any of it would have run.
        List<Runnable> held = new ArrayList<>();
        // This executor only collects tasks and never runs them, so the asserts can pass only if
        // the screen updates on the main thread straight from the event.
        BackgroundExecutor.setExecutor(held::add);
        try {
            EventBusManager_.getInstance_(context()).postToBus(new GameLoadedEvent(save));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Sparky", ((TextView) activity.findViewById(R.id.profileName)).getText().toString());
            assertEquals("Sparky", ((TextView) activity.findViewById(R.id.headerCoachName)).getText().toString());
        } finally {
            // The shared counting executor is put back in finally, so later tests do not inherit
            // an executor that never runs work.
            BackgroundExecutor.setExecutor(COUNTED_EXECUTOR);
        }
    }
}
