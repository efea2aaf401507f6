/*
 * Builds JSON strings for a wearable companion: the current score line, the top three standings,
 * the first scoreboard game's final score, and a batting lineup. Each is converted to Wear library
 * models and serialized with one Gson that is created lazily. The class also holds a
 * GoogleApiClient and a WearListener. connect only forwards to the client when one is present.
 */
package com.jalnotor.baseball.android.gms;

import android.content.Context;
import android.os.Bundle;

import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.adapters.ScoreboardAdapter;
import com.jalnotor.baseball.android.adapters.StandingAdapter;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameDay;
import com.jalnotor.baseball.android.models.GameScore;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.wear.library.models.WearBaseballPlayer;
import com.jalnotor.baseball.android.wear.library.models.WearStanding;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WearUtils {

    private static final String TAG = "BS";

    private GoogleApiClient mGoogleApiClient;

    /**
     * This is stored and returned only; the class itself never calls onWearConnected.
     */
    private WearListener mListener;

    public void init(Context context) {
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public WearListener getListener() {
        return mListener;
    }

    public void setListener(WearListener listener) {
        this.mListener = listener;
    }

    /**
     * The null check turns connect into a no-op while no client is held.
     */
    public void connect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * The home score comes first, then the visitor's: 3 and 2 give "3-2", followed by the _on_
     * string and the turn label.
     */
    public String getCurrentGameMessage(Context context, Game game) {
        return game.homeTeamScore + "-" + game.visitorTeamScore + context.getString(R.string._on_) + GameHelper
            .getCurrentTurnLabel(context, game.currentTurn, game.currentInning);
    }

    /**
     * Ranking relies on StandingAdapter's item order, and the null last argument is passed as is.
     */
    public String getStandingsFromSeason(Context context, Season season) {
        StandingAdapter standingAdapter = new StandingAdapter(context, season.listTeams,
            season.listTeamsStats, null);


        List<WearStanding> listStandings = new ArrayList<>();
        // Items 0, 1 and 2 are read no matter how many teams the season has.
        for (int i = 0; i < 3; i++) {
            WearStanding standing = new WearStanding();
            standing.teamName = standingAdapter.getItem(i).city;
            standing.color = standingAdapter.getItem(i).color;
            // Locale.US fixes the decimal point, so 0.6 becomes "0.600" on any device locale.
            standing.percentage = String.format(Locale.US, "%.3f",
                standingAdapter.getStatsByTeamId(standingAdapter.getItem(i).id).getPercentage());

            listStandings.add(standing);
        }

        return getGson().toJson(listStandings);
    }

    /**
     * Returns null when season or gameDay is null, or when building throws, so callers get either
     * JSON or null.
     */
    public String getLastGameStanding(Context context, Season season, GameDay gameDay, String playerId) {
        String standingsJson = null;

        if (season != null && gameDay != null) {
            try {
                ScoreboardAdapter scoreboardAdapter = new ScoreboardAdapter(context, gameDay, season, playerId);

                List<WearStanding> listStandings = new ArrayList<>();
                // Only the first scoreboard item is used, and its home and visitor teams become
                // the two entries.
                GameScore gameScore = scoreboardAdapter.getItem(0);
                Team homeTeam = season.getTeamById(gameScore.homeTeamId);
                Team visitorTeam = season.getTeamById(gameScore.visitorTeamId);

                WearStanding standing = new WearStanding();
                standing.teamName = homeTeam.city;
                standing.color = homeTeam.color;
                // Here the percentage field carries the final run total as text, so 5 becomes "5".
                standing.percentage = String.valueOf(gameScore.finalHomeTeamScore);
                listStandings.add(standing);

                standing = new WearStanding();
                standing.teamName = visitorTeam.city;
                standing.color = visitorTeam.color;
                standing.percentage = String.valueOf(gameScore.finalVisitorTeamScore);
                listStandings.add(standing);

                standingsJson = getGson().toJson(listStandings);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return standingsJson;
    }

    /**
     * Keeps the order of team.listBatters and stops after GameHelper.BATTING_LINEUP_COUNT batters.
     */
    public String getBattersLineup(Team team) {
        List<WearBaseballPlayer> listPlayers = new ArrayList<>();
        int i = 0;
        for (BaseballBatter batter : team.listBatters) {
            if (i >= GameHelper.BATTING_LINEUP_COUNT) {
                break;
            }
            // Levels map by ordinal, so the Wear enum must list its constants in the same order as
            // the batter level enum. The average uses the default locale, unlike the standings.
            listPlayers.add(new WearBaseballPlayer(
                WearBaseballPlayer.PLAYER_LEVEL.values()[batter.playerLevel.ordinal()], batter.name,
                String.format("%.3f", batter.getSeasonAverage())));
            i++;
        }

        return getGson().toJson(listPlayers);
    }

    /** Interface **/

    public interface WearListener {
        void onWearConnected(Bundle bundle);
    }

    /** UTILS **/

    Gson gson = null;

    /**
     * Created on first call and then reused by every JSON method of this instance.
     */
    private Gson getGson() {
        if (gson == null)
            gson = new Gson();

        return gson;
    }
}
