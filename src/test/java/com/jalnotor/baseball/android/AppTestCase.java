package com.jalnotor.baseball.android;

import android.content.Context;
import android.os.Looper;

import com.jalnotor.baseball.android.activities.InitActivity;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.baseball.android.tools.StadiumContainer;
import com.google.android.gms.games.Games;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app's singletons live as long as the test process, so each test
 * leaves them empty for the next one.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * The app's background tasks not yet run to their end. The pool's own counts miss a task that
     * a worker has just taken from its queue, so the tasks are counted as they are handed over.
     */
    private static final AtomicInteger unfinishedTasks = new AtomicInteger();

    /**
     * The app's background pool, counting each task until it has run.
     */
    protected static final Executor COUNTED_EXECUTOR = task -> {
        unfinishedTasks.incrementAndGet();
        BackgroundExecutor.DEFAULT_EXECUTOR.execute(() -> {
            try {
                task.run();
            } finally {
                unfinishedTasks.decrementAndGet();
            }
        });
    };

    static {
        BackgroundExecutor.setExecutor(COUNTED_EXECUTOR);
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected DataContainer dataContainer() {
        return DataContainer_.getInstance_(context());
    }

    /**
     * A career as the career form makes it (a star batter in Chicago), with the squad and the
     * league that the home screen then generates.
     */
    protected DataContainer newCareer() throws Exception {
        final DataContainer dataContainer = dataContainer();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dataContainer.teamData != null;
            }
        });
        Player player = new Player();
        player.coachName = "Casey";
        Team team = new Team();
        team.city = "Chicago";
        team.name = "Owls";
        team.coachName = player.coachName;
        team.setCoachingStyle(Player.COACHING_STYLES.values()[0]);
        team.conference = Team.getConferenceByIndex(1);
        team.color = dataContainer.teamData.listColors.get(0).code;
        team.listBatters.add(BaseballBatter.generateBatter("Star", "2B", BaseballPlayer.PLAYER_LEVEL.ALL_STAR));
        player.team = team;
        dataContainer.player = player;
        dataContainer.savePlayer();
        team.generateTeam(context());
        dataContainer.savePlayer();
        GameHelper.createNewSeason(context(), dataContainer);
        settle();
        return dataContainer;
    }

    /**
     * Waits until the app's background work is done (the game days, for one, are stored in the
     * background), so none of it runs into the next step or the next test.
     */
    protected void settle() throws Exception {
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        // The pool is looked at too for the work the app started before this class counted it.
        waitFor(() -> unfinishedTasks.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    protected Season season() {
        return dataContainer().getSeasonByIndex(0);
    }

    /**
     * Runs the main looper until the condition holds; background work runs on its own threads.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    @After
    public void resetSingletons() throws Exception {
        settle();
        for (String name : new String[]{"tools.DataContainer_", "events.EventBusManager_", "persona.PersonaEngine_",
                "api.ruth.RuthEngine_", "gms.PlayGameHelper_"}) {
            setStatic(Class.forName("com.jalnotor.baseball.android." + name), "instance_", null);
        }
        for (Field field : StadiumContainer.class.getDeclaredFields()) {
            if (!field.isEnumConstant() && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(StadiumContainer.INSTANCE, null);
            }
        }
        setStatic(InitActivity.class, "isFinishingCreation", false);
        com.google.example.games.basegameutils.GameHelper.signedInBefore = false;
        for (Object part : new Object[]{Games.Achievements, Games.Leaderboards, Games.Events, Games.Invitations, Games.Requests,
                Games.Quests, Games.RealTimeMultiplayer}) {
            for (Field field : part.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object value = field.get(part);
                if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                }
            }
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
