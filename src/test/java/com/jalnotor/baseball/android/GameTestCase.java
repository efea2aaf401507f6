package com.jalnotor.baseball.android;

import android.app.Activity;
import android.content.Intent;

import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.google.gson.Gson;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the home and match tests: a career whose game days are stored, and the activities a
 * test opens, closed after it.
 */
public abstract class GameTestCase extends AppTestCase {

    protected final Gson gson = new Gson();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    @After
    public void closeActivities() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The career of newCareer() once the game days it saves in the background are stored (a
     * season read before that schedules its days again), its team playing on the first two days.
     */
    protected DataContainer career() throws Exception {
        final DataContainer dataContainer = newCareer();
        final Season season = season();
        waitFor(() -> {
            for (String gameDayId : season.listGamedayIds) {
                if (dataContainer.getGameDayById(gameDayId) == null) {
                    return false;
                }
            }
            return true;
        });
        gameOfDay(1);
        gameOfDay(2);
        return dataContainer;
    }

    /**
     * The game of the player's team on that day; when the draw left the team out, it takes the
     * first game.
     */
    protected GameScore gameOfDay(int day) {
        Season season = season();
        String teamId = dataContainer().player.team.id;
        GameScore game = season.getGameScoreForTeamAndDay(context(), day, teamId);
        if (game == null) {
            game = season.getListGamedays().get(season.listGamedayIds.get(day - 1)).getListGameScores().get(0);
            game.homeTeamId = teamId;
        }
        return game;
    }
}
