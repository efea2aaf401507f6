/*
 * Singleton that talks to the ranking server through IRuthService, whose Retrofit client it builds
 * after injection. It pushes the player's team, fetches ranking, opponents and the leaderboard,
 * reports game results and shares scores. The background methods report through the event bus,
 * while getOpponent, getLeaderboard and shareGameScore block and return values. In-memory
 * timestamps throttle team, ranking and leaderboard requests. The leaderboard and unsent results
 * are kept as JSON in PrefsManager, so a cached leaderboard can be shown when a fetch fails and
 * queued results can be replayed by updateRankingFromOfflineCache.
 */
package com.jalnotor.baseball.android.api.ruth;

import android.content.Context;
import android.util.Log;

import com.jalnotor.baseball.android.events.EventBusManager;
import com.jalnotor.baseball.android.events.GetRankingEvent;
import com.jalnotor.baseball.android.events.TeamUpdatedEvent;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.helpers.android.PrefsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@EBean(scope = EBean.Scope.Singleton)
public class RuthEngine
{
    /**
     * Preference keys under which the last leaderboard and the queue of unsent ranked games are
     * stored as JSON.
     */
    private static final String PREFS_LEADERBOARD_CACHE = "PREFS_LEADERBOARD_CACHE";
    private static final String PREFS_OFFLINE_CACHE = "PREFS_OFFLINE_CACHE";

    /**
     * 300000 ms is five minutes, the throttle for team pushes and ranking fetches; 180000 ms is
     * three minutes, the throttle for the leaderboard.
     */
    private static final long MIN_TIME_BETWEEN_UPDATES = 300000L;
    private static final long MIN_TIME_BETWEEN_LEADERBOARD_UPDATES = 180000L;
    /**
     * Number of entries requested each time the leaderboard is fetched.
     */
    public static final int LEADERBOARD_COUNT = 200;

    private static final String HOST = "https://203.0.113.10/baseball/";
    public static final String HTTP_PROTOCOL = "http://";
    @Bean
    DataContainer dataContainer;
    @Bean
    EventBusManager eventBusManager;

    private IRuthService ruthService;

    /**
     * Millisecond timestamps of the last completed request of each kind; zero means none yet, so
     * the first call always passes the throttle check.
     */
    private long lastTeamUpdate = 0L;
    private long lastLeaderboardUpdate = 0L;
    private long lastRankingUpdate = 0L;

    private Gson gson = new Gson();

    @AfterInject
    void afterInject()
    {
        // The ruth.host system property overrides the default base URL; the Gson converter maps
        // JSON bodies onto the response classes.
        Retrofit restAdapter = new Retrofit.Builder()
                .baseUrl(System.getProperty("ruth.host", HOST))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // ruthService stays null until this runs, so no request method works before injection
        // completes.
        ruthService = restAdapter.create(IRuthService.class);
    }

    @Background
    public void updateTeam(Context context, String userId, String userName, String userAvatar, String userBanner)
    {
        try
        {
            // Without a player team or user id, nothing is sent.
            if (dataContainer.player != null && dataContainer.player.team != null && userId != null)
            {
                // Example: last push at 1,000,000 ms and a call at 1,200,000 ms gives 1,300,000,
                // which is greater than now, so the method returns without sending.
                if (lastTeamUpdate + MIN_TIME_BETWEEN_UPDATES > System.currentTimeMillis())
                {
                    return;
                }

                String teamId = dataContainer.player.team.id;
                String teamName = dataContainer.player.team.getTeamCompleteName(context);
                String data = gson.toJson(dataContainer.player.team);

                // The whole team goes as Gson JSON in the data field, with its display name
                // resolved through the context.
                Call call = ruthService.updateTeam(userId, userName, userAvatar, teamId, teamName, data, userBanner);

                Response response = call.execute();
                // The stamp is set once any HTTP response arrives, success or not; a thrown
                // exception skips it, so the next call retries.
                lastTeamUpdate = System.currentTimeMillis();
                Log.d("BS", "Response: " + response);

                // Listeners are notified whether the server accepted the update or replied with an
                // error.
                eventBusManager.postToBus(new TeamUpdatedEvent(null));
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    @Background
    public void getRanking(String userId)
    {
        try
        {
            if (dataContainer.player != null && dataContainer.player.team != null && userId != null)
            {
                // Inside the throttle window a null-ranking event is still posted, so waiting
                // listeners get an answer.
                if (lastRankingUpdate + MIN_TIME_BETWEEN_UPDATES > System.currentTimeMillis())
                {
                    eventBusManager.postToBus(new GetRankingEvent(null));
                    return;
                }

                Call<UserRanking> call = ruthService.getRanking(userId);
                Response<UserRanking> response = call.execute();

                // Only a successful reply stamps the time and posts the ranking; an HTTP error
                // posts nothing and leaves the throttle open.
                if (response.isSuccessful())
                {
                    UserRanking userRanking = response.body();
                    lastRankingUpdate = System.currentTimeMillis();

                    eventBusManager.postToBus(new GetRankingEvent(userRanking));
                }
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Blocks on the request in the caller's thread and returns the body. It returns null when the
     * preconditions fail, when the request throws, or when Retrofit gives no body for an error
     * reply.
     */
    public MultiplayerLeagueOpponent getOpponent(String userId, int version)
    {
        MultiplayerLeagueOpponent opponent = null;

        if (dataContainer.player != null && dataContainer.player.team != null && userId != null)
        {
            try
            {
                Call<MultiplayerLeagueOpponent> call = ruthService.getOpponent(userId, version);
                Response<MultiplayerLeagueOpponent> response = call.execute();
                opponent = response.body();
            }
            catch (Exception err)
            {
                err.printStackTrace();
            }
        }

        return opponent;
    }

    /**
     * Fetches from the network only when forceRefresh is set or more than three minutes have
     * passed since the last successful fetch. Otherwise, and on any HTTP error or exception, it
     * returns the cached copy.
     */
    public List<UserRanking> getLeaderboard(boolean forceRefresh)
    {
        List<UserRanking> leaderboardList = null;

        try
        {
            if (System.currentTimeMillis() - lastLeaderboardUpdate > MIN_TIME_BETWEEN_LEADERBOARD_UPDATES || forceRefresh)
            {
                Call<List<UserRanking>> call = ruthService.getLeaderboard(LEADERBOARD_COUNT);
                Response<List<UserRanking>> response = call.execute();
                if (!response.isSuccessful())
                {
                    return getLeaderboardFromCache();
                }
                leaderboardList = response.body();

                // A successful list overwrites the cache before the stamp is set, so the cache
                // holds what was last fetched.
                String leaderboardAsJson = gson.toJson(leaderboardList);
                PrefsManager.edit(PREFS_LEADERBOARD_CACHE, leaderboardAsJson);

                lastLeaderboardUpdate = System.currentTimeMillis();
            }
            else
            {
                leaderboardList = getLeaderboardFromCache();
            }
        }
        catch (Exception err)
        {
            leaderboardList = getLeaderboardFromCache();
        }

        return leaderboardList;
    }

    /**
     * Returns the stored list, or a new empty list when nothing has been cached yet.
     */
    public List<UserRanking> getLeaderboardFromCache()
    {
        List<UserRanking> leaderboardList;
        String leaderboardCache = PrefsManager.getString(PREFS_LEADERBOARD_CACHE, null);
        if (leaderboardCache != null)
        {
            // The anonymous TypeToken keeps the generic element type, so Gson builds UserRanking
            // objects rather than maps.
            Type listType = new TypeToken<List<UserRanking>>()
            {
            }.getType();
            leaderboardList = gson.fromJson(leaderboardCache, listType);
        }
        else
        {
            leaderboardList = new ArrayList<>();
        }
        return leaderboardList;
    }

    @Background
    public void updateRanking(String userId, String opponentId, int result)
    {
        if (dataContainer.player != null && dataContainer.player.team != null && userId != null)
        {
            try
            {
                Call<GenericRuthResponse> call = ruthService.updateRanking(userId, opponentId, result);
                Response<GenericRuthResponse> response = call.execute();
                GenericRuthResponse ruthResponse = response.body();

                // A success flag triggers a ranking refresh, so listeners receive the new
                // standing.
                if (ruthResponse.success)
                {
                    getRanking(userId);
                }

                // A result of 1 adds the multiplayer ticket bonus, and only after the server call
                // returned without throwing.
                if (result == 1)
                {
                    dataContainer.player.setTicketPoints(dataContainer.player.getTicketPoints() + GameConsts.MULTIPLAYER_TICKETS_BONUS);
                }
            }
            catch (Exception err)
            {
                err.printStackTrace();

                // Store the ranked game, to update the ranking later when online
                RankedGame pendingRankedGame = new RankedGame(userId, opponentId, result);
                saveRankedGameInCache(pendingRankedGame);
            }
        }
    }

    /**
     * Replays each queued ranked game in order. A game leaves the queue only if the server
     * returned a body, so the others stay for the next call.
     */
    @Background
    public void updateRankingFromOfflineCache(String userId)
    {
        if (dataContainer.player != null && dataContainer.player.team != null && userId != null)
        {
            List<RankedGame> rankedGameList = getListRankedGames();
            List<RankedGame> toExclude = new ArrayList<>();

            for (RankedGame rankedGame : rankedGameList)
            {
                try
                {
                    Call<GenericRuthResponse> call = ruthService.updateRanking(rankedGame.userId, rankedGame.opponentId, rankedGame.result);
                    Response<GenericRuthResponse> response = call.execute();
                    GenericRuthResponse ruthResponse = response.body();

                    if (ruthResponse != null)
                    {
                        toExclude.add(rankedGame);
                    }
                }
                catch (Exception err)
                {
                    err.printStackTrace();
                }
            }

            if (!toExclude.isEmpty())
            {
                // removeAll matches by identity because RankedGame has no equals, which works here
                // since toExclude holds the same instances read from the list.
                rankedGameList.removeAll(toExclude);
                // The queue is rewritten, and the ranking refreshed, only when at least one game
                // went through.
                saveRankedGames(rankedGameList);

                getRanking(userId);
            }
        }
    }

    /**
     * Sends the score as Gson JSON and blocks for the reply, returning the server's id, or null on
     * an HTTP error or exception.
     */
    public String shareGameScore(String teamName, GameScore score)
    {
        String id = null;
        try
        {
            String gamescoreAsJson = gson.toJson(score);
            Call<GamescoreSharedResponse> call = ruthService.shareGameScore(teamName, gamescoreAsJson);
            Response<GamescoreSharedResponse> response = call.execute();

            if (response != null && response.isSuccessful())
            {
                id = response.body().id;
            }
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }

        return id;
    }

    /**
     * Read-modify-write of the whole JSON queue in preferences: the new game is appended to
     * whatever is already stored.
     */
    private void saveRankedGameInCache(RankedGame pendingRankedGame)
    {
        List<RankedGame> pendingRankedGames = getListRankedGames();

        pendingRankedGames.add(pendingRankedGame);
        saveRankedGames(pendingRankedGames);
    }

    private void saveRankedGames(List<RankedGame> pendingRankedGames)
    {
        String pendingAsJson = gson.toJson(pendingRankedGames);
        PrefsManager.edit(PREFS_OFFLINE_CACHE, pendingAsJson);
    }

    /**
     * An empty list stands for a queue that was never stored.
     */
    private List<RankedGame> getListRankedGames()
    {
        List<RankedGame> pendingRankedGames;
        String pendingAsJson = PrefsManager.getString(PREFS_OFFLINE_CACHE, null);

        if (pendingAsJson == null)
        {
            pendingRankedGames = new ArrayList<>();
        }
        else
        {
            Type listType = new TypeToken<List<RankedGame>>()
            {
            }.getType();
            pendingRankedGames = gson.fromJson(pendingAsJson, listType);
        }

        return pendingRankedGames;
    }
}
