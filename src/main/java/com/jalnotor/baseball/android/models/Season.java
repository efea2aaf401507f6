package com.jalnotor.baseball.android.models;

import android.content.Context;
import android.util.Log;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.adapters.StandingAdapter;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.persona.PersonaEngine;
import com.jalnotor.baseball.android.persona.StatsEngine;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.helpers.android.NumberExtension;
import com.jalnotor.helpers.android.RandomExtension;
import com.jalnotor.helpers.android.Strings;

import hugo.weaving.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Manage all the season informations
 */
public class Season implements Serializable {

    /**
     * Saved seasons are read back with this id; changing it makes previously serialized seasons
     * unreadable.
     */
    private static final long serialVersionUID = -8482506472639233348L;

    /* CONSTANTS */
    private static final float PYTHAGORIAN_PROBABILITY = 1.83F;
    private static final int HOURS_BETWEEN_GAMES = 8;
    /* END CONSTANTS */

    /* VARIABLES */
    public String id;
    public String name;

    public long startTime;
    public int currentDay;
    /**
     * LEAGUE covers the regular season. CHAMPIONSHIP is set by startPlayoffs only when the
     * player's team qualifies.
     */
    public SEASON_TYPE seasonType = SEASON_TYPE.LEAGUE;

    public List<Team> listTeams = new ArrayList<Team>();
    public List<TeamStats> listTeamsStats = new ArrayList<TeamStats>();

    /**
     * Transient, so the days are not serialized with the season; getGameDay reloads them by id
     * through DataContainer_. Default deserialization leaves the field null, and getListGamedays
     * recreates it.
     */
    public transient Map<String, GameDay> listGamedays = new HashMap<String, GameDay>();
    /**
     * Ordered schedule: index n - 1 holds the id of day n. League days come first and playoff days
     * are appended after them.
     */
    public List<String> listGamedayIds = new ArrayList<String>();

    /**
     * Pool read by searchForFreeAgents; finishCurrentGameDay sets it to null every day.
     */
    public Team teamFreeAgents;

    /* END VARIABLES */

    private String playoffsChampionTeamId;
    /**
     * Cache built once from listTeams by getListTeamIds. Teams added afterwards are not in it, and
     * generateGameDayForDay shuffles it in place.
     */
    private transient List<String> listTeamIds;
    /**
     * Transient, so default deserialization leaves it null; getSeasonStats and refreshSeasonStats
     * recreate it.
     */
    private transient SeasonStats seasonStats = new SeasonStats();
    /**
     * The four semifinal teams in seeding order: West leader, Central leader, East leader,
     * wildcard. The semifinals pair 0 with 3 and 1 with 2.
     */
    private List<String> listPlayoffsTeamIds = new ArrayList<String>();
    /**
     * The two semifinal winners; index 0 is home in the final.
     */
    private List<String> listPlayoffsFinaleTeamIds = new ArrayList<String>();
    private boolean arePlayoffsFinished = false;
    /**
     * 1-based count of playoff days, advanced in finishCurrentGameDay before the playoff checks
     * run.
     */
    private int playoffsDay = 1;
    /**
     * 1 while the semifinals run, 2 once the final is scheduled.
     */
    private int currentPlayoffsStep = 1;

    /**
     * Only a flag for callers; it is cleared at the end of finishCurrentGameDay.
     */
    private boolean hasToFinishDay = false;

    /**
     * Start the season with its name
     *
     * @param seasonName
     */
    public void startSeason(String seasonName) {
        // Each season gets a new random 16-character id; currentDay is 1-based.
        id = RandomExtension.generateRandomString(16);
        name = seasonName;
        startTime = System.currentTimeMillis();
        currentDay = 1;
    }/* End method startSeason */

    /**
     * Resets records, playoff state and schedule for a new season with the same teams. Rosters,
     * money and popularity are left as they are.
     */
    public void restartSeason() {
        seasonType = SEASON_TYPE.LEAGUE;
        arePlayoffsFinished = false;
        playoffsChampionTeamId = null;
        playoffsDay = 1;
        currentPlayoffsStep = 1;
        listPlayoffsTeamIds.clear();
        listPlayoffsFinaleTeamIds.clear();

        startTime = System.currentTimeMillis();
        currentDay = 1;

        // Only the id list is cleared; getCurrentGameDay regenerates the days from day 1 on
        // demand.
        listGamedayIds.clear();

        for (TeamStats teamStats : listTeamsStats) {
            teamStats.loses = 0;
            teamStats.wins = 0;
            teamStats.playoffsLoses = 0;
            teamStats.playoffsWins = 0;
        }
    }

    /**
     * Generate the game day informations.
     */
    @DebugLog
    public GameDay generateGameDayForDay(int numDay) {
        // Pairs the teams for day numDay and appends the result to the schedule. For baseball two
        // identical days (same pairings and timestamp) are appended, so each pairing is played
        // twice in a row and one call covers two day numbers. Basketball appends a single day.
        GameDay gameDay = new GameDay();
        GameDay secondGameDay = new GameDay();
        // The offset grows by 3600 * 8 = 28800 per day after the first; day 3 gives startTime +
        // 57600. Both days share this value.
        gameDay.timestamp = startTime + (numDay - 1) * 3600 * HOURS_BETWEEN_GAMES;
        secondGameDay.timestamp = startTime + (numDay - 1) * 3600 * HOURS_BETWEEN_GAMES;

        // This is the cached list, so the shuffle also reorders the ids that updateTeamsFromGame
        // and the getAll* methods walk.
        List<String> listCurrentTeamIds = getListTeamIds();

        Collections.shuffle(listCurrentTeamIds, new Random(System.currentTimeMillis()));

        // With an odd number of teams the last id gets no game. On the first day, one reshuffle is
        // tried when the first team of listTeams would sit out. It is not repeated, so that team
        // can still end up last.
        if (listCurrentTeamIds.get(listCurrentTeamIds.size() - 1).equals(listTeams.get(0).id) && currentDay == 1) {
            Collections.shuffle(listCurrentTeamIds, new Random(System.currentTimeMillis()));
        }

        GameScore gameScore, secondGameScore;
        // i advances twice per pass, pairing ids 0-1, 2-3 and so on; the earlier id is home.
        for (int i = 0; i < listCurrentTeamIds.size() - 1; ++i) {
            gameScore = new GameScore();
            secondGameScore = new GameScore();
            gameScore.hour = "7:10pm";
            secondGameScore.hour = "7:10pm";
            gameScore.homeTeamId = listCurrentTeamIds.get(i);
            secondGameScore.homeTeamId = listCurrentTeamIds.get(i);
            ++i;
            gameScore.visitorTeamId = listCurrentTeamIds.get(i);
            secondGameScore.visitorTeamId = listCurrentTeamIds.get(i);
            gameDay.addGameScore(gameScore);
            // Baseball plays each pairing again on a second day; basketball keeps a single day.
            if (!BaseballApplication.isBasketApplication()) {
                secondGameDay.addGameScore(secondGameScore);
            }
        }

        addGameDay(gameDay);
        if (!BaseballApplication.isBasketApplication()) {
            addGameDay(secondGameDay);
        }

        // Only the first of the generated days is returned.
        return gameDay;
    }/* End method generateGameDayForDay */

    /**
     * Keeps the map and the ordered id list in step; every scheduled day is added through here.
     */
    private void addGameDay(GameDay gameDay) {
        getListGamedays().put(gameDay.id, gameDay);
        listGamedayIds.add(gameDay.id);
    }

    /**
     * Return the game day for the given day number
     *
     * @param numDay
     */
    private GameDay getGameDay(Context context, int numDay) {
        GameDay gameDay;
        // numDay is 1-based and must be within listGamedayIds, otherwise get throws.
        String gameDayId = listGamedayIds.get(numDay - 1);
        if (getListGamedays().containsKey(gameDayId)) {
            gameDay = getListGamedays().get(gameDayId);
        } else {
            // The day is not cached in memory, so the stored day is loaded by id.
            gameDay = DataContainer_.getInstance_(context).getGameDayById(gameDayId);
            if (gameDay == null) {
                // generateGameDayForDay appends new ids at the end of the list, so slot numDay - 1
                // is read again and used only if it now resolves in the map. Otherwise the freshly
                // generated day is cached under its own id and returned.
                gameDay = generateGameDayForDay(numDay);
                gameDayId = listGamedayIds.get(numDay - 1);
                if (getListGamedays().containsKey(gameDayId)) {
                    gameDay = getListGamedays().get(gameDayId);
                    return gameDay;
                }
            }
            // Caching the loaded day lets later lookups skip DataContainer_.
            getListGamedays().put(gameDay.id, gameDay);
        }
        return gameDay;
    }/* End method getGameDay */

    /**
     * Returns the game score of the team for the given day
     *
     * @param numDay
     * @param teamId
     */
    public GameScore getGameScoreForTeamAndDay(Context context, int numDay, String teamId) {
        GameDay gameDay = getGameDay(context, numDay);

        for (GameScore gScore : gameDay.getListGameScores()) {
            // Each team appears at most once in a generated day, so the first match is its game.
            // The method returns null when the team sat out.
            if (gScore.homeTeamId.equals(teamId) || gScore.visitorTeamId.equals(teamId)) {
                return gScore;
            }
        }
        return null;
    }/* End method getGameScoreForTeamAndDay */

    /**
     * Get the current game day
     */
    public GameDay getCurrentGameDay(Context context) {
        // No id exists yet for currentDay, so it is generated here (in baseball, together with the
        // following day).
        if ((currentDay - 1) >= listGamedayIds.size()) {
            generateGameDayForDay(currentDay);
        }
        return getGameDay(context, currentDay);
    }/* End method getCurrentGameDay */

    /**
     * Returns the last gameday
     *
     * @return GameDay instance
     */
    public GameDay getLastGameDay(Context context) {
        GameDay gameDay = null;
        // The previous day is currentDay - 1 in 1-based terms. Returns null on day 1 or when that
        // day was never scheduled.
        if ((currentDay - 2) < listGamedayIds.size() && (currentDay - 2) >= 0) {
            gameDay = getGameDay(context, currentDay - 1);
        }
        return gameDay;
    }/* End method getLastGameDay */

    /**
     * Update the game day for the two teams
     *
     * @param gameScore
     * @param currentGame
     */
    @DebugLog
    public void updateGameScoreForTeamAndDay(Context context, GameScore gameScore, Game currentGame) {

        if (currentGame != null) {
            GameDay gameDay = getCurrentGameDay(context);

            for (GameScore gScore : gameDay.getListGameScores()) {
                // Home and visitor must match in the same orientation; a reversed pairing is not
                // found. Null entries are skipped.
                if (gScore != null && gScore.homeTeamId.equals(currentGame.getHomeTeam().id) && gScore.visitorTeamId.equals(currentGame.getVisitorTeam().id)) {
                    // We update this game score
                    gScore.copy(gameScore);
                    // Only the first matching score is updated. Nothing happens when currentGame
                    // is null or no score matches.
                    return;
                }
            }
        }

    }/* End method updateGameScoreForTeamAndDay */

    /**
     * The game day has to be finished
     */
    public void prepareToFinishDay() {
        hasToFinishDay = true;
    }/* End method prepareToFinishDay */

    /**
     * Finish the current game by generating the missing game scores if needed.
     */
    @DebugLog
    public void finishCurrentGameDay(Context context) {

        // We generate the game scores if needed
        List<GameScore> listGameScores = getCurrentGameDay(context).getListGameScores();

        for (GameScore gScore : listGameScores) {
            // A score counts as unplayed when it has no summary and both final scores are 0; those
            // games are simulated now.
            if (Strings.isNullOrEmpty(gScore.summary) && gScore.finalHomeTeamScore == 0 && gScore.finalVisitorTeamScore == 0) {
                generateScoreForGameScore(context, gScore);
            }
        }

        // Checked before currentDay is incremented, so votes happen when finishing days 5, 10, 15
        // and so on.
        if (currentDay > 0 && currentDay % 5 == 0) {
            voteForPlayersOfWeek(context);
        }

        Log.d("BS", "Gamescores are safe");

        // Order matters. The day is advanced before manageTradesBetweenTeams, so its day-62 check
        // fires when finishing day 61. It is also advanced before the day-125 check below.
        refreshSeasonStats();
        currentDay++;
        hasToFinishDay = false;
        manageTradesBetweenTeams(context);
        // Cleared once the clubs have looked for free agents; a new pool is drawn the next day.
        teamFreeAgents = null;

        if (seasonType == SEASON_TYPE.CHAMPIONSHIP) {
            // Incremented before checkIfPlayoffsDayIsNeeded, so it reads 3 after the two opening
            // semifinal days.
            ++playoffsDay;
        }

        if (seasonType == SEASON_TYPE.LEAGUE) {
            // Finishing day 124 ends the league. If the player's team misses the playoffs, the
            // type stays LEAGUE and isSeasonComplete reports true.
            if (currentDay == 125) {
                startPlayoffs(context);
            }
        } else if (seasonType == SEASON_TYPE.CHAMPIONSHIP) {
            // We check the playoffs informations
            if (currentPlayoffsStep == 2) {
                // Playoff stats were reset before the one-game final, so exactly one win marks the
                // first finalist as champion. Anything else gives the title to the second
                // finalist.
                int firstFinalistWins = getTeamStatsById(listPlayoffsFinaleTeamIds.get(0)).playoffsWins;
                if (firstFinalistWins == 1) {
                    playoffsChampionTeamId = listPlayoffsFinaleTeamIds.get(0);
                } else {
                    playoffsChampionTeamId = listPlayoffsFinaleTeamIds.get(1);
                }
                arePlayoffsFinished = true;
            } else {
                checkIfPlayoffsDayIsNeeded();
            }
        }

        // This runs after startPlayoffs. When the playoff days were appended right after the last
        // league day, day 125 resolves to the first playoff day instead of generating a league
        // day. The new current day is set to 60 * 60 * 1000 * 8 = 28,800,000 ms (8 hours) from
        // now; the product fits in an int.
        getCurrentGameDay(context).timestamp = System.currentTimeMillis() + (60 * 60 * 1000 * HOURS_BETWEEN_GAMES);
    }/* End method finishCurrentGameDay */

    /**
     * Start the playoffs if the player team is in the playoffs
     *
     * @param context
     */
    private void startPlayoffs(Context context) {
        // Builds the four-team bracket from the StandingAdapter standings. It needs at least 12
        // teams: positions 0, 5 and 10 are read as the leaders of three groups of five, and the
        // wildcard is the best of the runners-up at 1, 6 and 11. The playoffs start only when the
        // player's team is among the four; otherwise nothing changes.
        Log.d("BS", "Starting the Playoffs");

        StandingAdapter standingAdapter = new StandingAdapter(context, listTeams, listTeamsStats, null);

        Team winnerTeamWest = standingAdapter.getItem(0);
        Team winnerTeamCentral = standingAdapter.getItem(5);
        Team winnerTeamEast = standingAdapter.getItem(10);
        Team wildcardTeam = standingAdapter.getItem(1);

        // The comparison is strict, so on equal percentage the earlier runner-up keeps the
        // wildcard.
        if (standingAdapter.getStatsByTeamId(wildcardTeam.id).getPercentage() < standingAdapter.getStatsByTeamId(standingAdapter.getItem(6).id).getPercentage()) {
            wildcardTeam = standingAdapter.getItem(6);
        }

        if (standingAdapter.getStatsByTeamId(wildcardTeam.id).getPercentage() < standingAdapter.getStatsByTeamId(standingAdapter.getItem(11).id).getPercentage()) {
            wildcardTeam = standingAdapter.getItem(11);
        }

        String playerTeamId = DataContainer_.getInstance_(context).player.team.id;

        if (winnerTeamWest.id.equals(playerTeamId) || winnerTeamCentral.id.equals(playerTeamId) || winnerTeamEast.id.equals(playerTeamId) || wildcardTeam.id.equals(playerTeamId)) {

            // We set the season type and everything
            seasonType = SEASON_TYPE.CHAMPIONSHIP;
            arePlayoffsFinished = false;
            currentPlayoffsStep = 1;
            playoffsDay = 1;
            playoffsChampionTeamId = null;
            listPlayoffsTeamIds.clear();

            listPlayoffsTeamIds.clear();
            // The order matters for the bracket: index 0 plays 3 and 1 plays 2.
            listPlayoffsTeamIds.add(winnerTeamWest.id);
            listPlayoffsTeamIds.add(winnerTeamCentral.id);
            listPlayoffsTeamIds.add(winnerTeamEast.id);
            listPlayoffsTeamIds.add(wildcardTeam.id);

            // Called with playoffsDay and currentPlayoffsStep just reset to 1, so the opening days
            // are created.
            generateGameDaysForPlayoffs();
        }
    }/* End method startPlayoffs */

    /**
     * Generate the first days of the playoffs matching
     */
    private void generateGameDaysForPlayoffs() {
        // The opening round is two identical days with both semifinals, making each series best of
        // three. Any other playoffsDay defers to checkIfPlayoffsDayIsNeeded.
        if (playoffsDay == 1) {

            Log.d("BS", "playoffsDay=1");

            // We create the first two days of both series
            if (currentPlayoffsStep == 1) {

                for (int i = 0; i < 2; ++i) {
                    GameDay gameDay = new GameDay();
                    // playoffsDay is 1 here, so the timestamp equals startTime.
                    gameDay.timestamp = startTime + (playoffsDay - 1) * 3600 * HOURS_BETWEEN_GAMES;

                    GameScore gameScore = new GameScore();
                    gameScore.hour = "7:10pm";
                    gameScore.homeTeamId = listPlayoffsTeamIds.get(0);
                    gameScore.visitorTeamId = listPlayoffsTeamIds.get(3);
                    gameDay.addGameScore(gameScore);

                    GameScore gameScore2 = new GameScore();
                    gameScore2.hour = "7:10pm";
                    gameScore2.homeTeamId = listPlayoffsTeamIds.get(1);
                    gameScore2.visitorTeamId = listPlayoffsTeamIds.get(2);
                    gameDay.addGameScore(gameScore2);
                    addGameDay(gameDay);
                }/* End for */
            }/* End if currentStep == 1 */
        } else {
            checkIfPlayoffsDayIsNeeded();
        }/* End if playoffsDay == 1 */
    }/* End method generateGameDaysForPlayoffs */

    /**
     * Check if we need a new day for the playoffs or if we can generate the final
     */
    private void checkIfPlayoffsDayIsNeeded() {
        Log.d("BS", "checkIfPlayoffsDayIsNeeded");

        // Runs only during the semifinals, once two playoff days have been played (playoffsDay at
        // least 3).
        if (currentPlayoffsStep == 1 && playoffsDay > 2) {

            Log.d("BS", "Playoffs day 3");

            // We check the first leg
            int teamOneWins = getTeamStatsById(listPlayoffsTeamIds.get(0)).playoffsWins;
            // Playoff wins are counted per team: seeds 0 and 3 meet, as do seeds 1 and 2.
            int teamTwoWins = getTeamStatsById(listPlayoffsTeamIds.get(3)).playoffsWins;
            boolean isNewDayNeeded = false;

            // We create a new day
            GameDay gameDay = new GameDay();
            gameDay.timestamp = startTime + (playoffsDay - 1) * 3600 * HOURS_BETWEEN_GAMES;

            // We check the first leg
            if (teamOneWins == 1 && teamTwoWins == 1) {
                // A 1-1 series needs a deciding third game; a series already at 2-0 adds nothing.
                isNewDayNeeded = true;
                // We create a game score to add it to the third day
                GameScore gameScore = new GameScore();
                gameScore.hour = "7:10pm";
                gameScore.homeTeamId = listPlayoffsTeamIds.get(0);
                gameScore.visitorTeamId = listPlayoffsTeamIds.get(3);
                gameDay.addGameScore(gameScore);
            }

            // We check the second leg
            int teamThreeWins = getTeamStatsById(listPlayoffsTeamIds.get(1)).playoffsWins;
            int teamFourWins = getTeamStatsById(listPlayoffsTeamIds.get(2)).playoffsWins;
            if (teamThreeWins == 1 && teamFourWins == 1) {
                isNewDayNeeded = true;
                // We create a game score to add it to the third day
                GameScore gameScore = new GameScore();
                gameScore.hour = "7:10pm";
                gameScore.homeTeamId = listPlayoffsTeamIds.get(1);
                gameScore.visitorTeamId = listPlayoffsTeamIds.get(2);
                gameDay.addGameScore(gameScore);
            }

            // If either series is still level, a day with only the deciding games is added and the
            // check runs again after it. The final is built only when no series is level.
            if (isNewDayNeeded) {
                Log.d("BS", "Game 3");
                addGameDay(gameDay);
            } else {
                Log.d("BS", "Finale game");
                // With currentPlayoffsStep at 2, finishCurrentGameDay decides the champion after
                // the next day instead of coming back here.
                currentPlayoffsStep = 2;

                // We generate the playoffs finale team ids
                if (teamOneWins > teamTwoWins) {
                    // The team with strictly more wins advances; otherwise the lower seed does.
                    listPlayoffsFinaleTeamIds.add(listPlayoffsTeamIds.get(0));
                } else {
                    listPlayoffsFinaleTeamIds.add(listPlayoffsTeamIds.get(3));
                }

                if (teamThreeWins > teamFourWins) {
                    listPlayoffsFinaleTeamIds.add(listPlayoffsTeamIds.get(1));
                } else {
                    listPlayoffsFinaleTeamIds.add(listPlayoffsTeamIds.get(2));
                }

                // We reset the playoffs stats of the four playoffs teams
                getTeamStatsById(listPlayoffsTeamIds.get(0)).reinitPlayoffsStats();
                // Reset so that a single playoffsWins value of 1 can decide the final.
                getTeamStatsById(listPlayoffsTeamIds.get(1)).reinitPlayoffsStats();
                getTeamStatsById(listPlayoffsTeamIds.get(2)).reinitPlayoffsStats();
                getTeamStatsById(listPlayoffsTeamIds.get(3)).reinitPlayoffsStats();

                // Needs both finalist ids added above.
                generatePlayoffsFinale();

            }/* End if isNewDayNeeded */
        }/* End if currentStep==1 */
    }/* End method checkIfPlayoffsDayIsNeeded */

    /**
     * Generate the game day with the final for the playoffs
     */
    private void generatePlayoffsFinale() {
        // One-game final in which the first semifinal winner is home.
        GameDay gameDay = new GameDay();
        gameDay.timestamp = startTime + (playoffsDay - 1) * 3600 * HOURS_BETWEEN_GAMES;

        GameScore gameScore = new GameScore();
        gameScore.hour = "7:10pm";
        gameScore.homeTeamId = listPlayoffsFinaleTeamIds.get(0);
        gameScore.visitorTeamId = listPlayoffsFinaleTeamIds.get(1);
        gameDay.addGameScore(gameScore);

        addGameDay(gameDay);
    }

    /**
     * Calculate the players of the week and generate a persona message
     */
    private void voteForPlayersOfWeek(Context context) {
        // Basketball has no weekly awards, so this returns before any stats are computed.
        if (BaseballApplication.isBasketApplication(context)) {
            return;
        }

        // Called for its side effect: seasonStats is recomputed from this season before the best
        // players are read.
        getSeasonStats();

        if (!BaseballApplication.isBasketApplication(context)) {
            // Hands the weekly title to the top OPS batter and top ERA pitcher, then stores a
            // persona message naming both.
            seasonStats.bestBatterOps.setBatterTitleIfBetter(BaseballBatter.BATTER_TITLE.PLAYER_WEEK);
            seasonStats.bestPitcherEra.setPitcherTitleIfBetter(BaseballPitcher.PITCHER_TITLE.PLAYER_WEEK);
            DataContainer_ dataContainer = DataContainer_.getInstance_(context);
            dataContainer.listPersonaMessages.add(PersonaEngine.getMessageForPlayersOfWeek(context, seasonStats.bestBatterOps.name, seasonStats.bestPitcherEra.name));
            dataContainer.savePersonaMessages();
        }
    }

    /**
     * Generate score for the two teams
     *
     * @param gameScore
     */
    public void generateScoreForGameScore(Context context, GameScore gameScore) {

        // Both ids must resolve to teams of this season; otherwise the score is left untouched.
        Team homeTeam = getTeamById(gameScore.homeTeamId);
        Team visitorTeam = getTeamById(gameScore.visitorTeamId);

        if (homeTeam != null && visitorTeam != null) {
            Game game = new Game(homeTeam, visitorTeam);

            // Simulates to the end: basketball action by action, baseball pitch by pitch.
            while (!game.isFinished()) {
                if (BaseballApplication.isBasketApplication(context)) {
                    game.playNextAction();
                } else {
                    game.playNextPitch(null);
                }
            }

            gameScore.initFromGame(game);

            // Applies records, rosters, popularity and money as for a played game.
            updateTeamsFromGame(context, game);
        }
    }/* End method generateScoreForGameScore */

    private double getProbabilityToWinForTeam(Team team) {
        int totalRuns = 0;
        int totalScored = 0;

        for (BaseballBatter batter : team.listBatters) {
            totalScored += batter.getRuns();
        }

        for (BaseballPitcher pitcher : team.listPitchers) {
            totalRuns += pitcher.getRuns();
        }

        return 1 / (1 + Math.pow(totalRuns / totalScored, PYTHAGORIAN_PROBABILITY));
    }/* End method getProbabilityToWinForTeam */

    public boolean hasToFinishDay() {
        return hasToFinishDay;
    }/* End method hasToFinishDay */

    /**
     * Update the game stats for the two teams of the game
     *
     * @param currentGame
     */
    @DebugLog
    public void updateTeamsFromGame(Context context, Game currentGame) {

        if (currentGame != null) {

            boolean isBasketApplication = BaseballApplication.isBasketApplication(context);

            // Walks every team but acts only on the two that played.
            for (int i = 0; i < getListTeamIds().size(); ++i) {
                String teamId = getListTeamIds().get(i);
                Team team = null;
                if (teamId.equals(currentGame.getHomeTeam().id)) {
                    team = currentGame.getHomeTeam();
                } else if (teamId.equals(currentGame.getVisitorTeam().id)) {
                    team = currentGame.getVisitorTeam();
                }

                if (team != null) {

                    // We update the team from the season
                    Team currentTeam = getTeamById(teamId);

                    // Then we get the stats for this team for the current season
                    TeamStats teamStats = getTeamStatsById(teamId);
                    Player player = DataContainer_.getInstance_(context).player;

                    // Lineups are rotated only for computer-run teams; the player's lineup is
                    // kept.
                    if (!player.team.id.equals(teamId)) {

                        boolean needToHaveExtraRoatations = false;

                        // After day 12, teams below a .480 or above a .600 winning percentage get
                        // extra rotations.
                        if (teamStats != null && currentDay > 12 && (teamStats.getPercentage() < 0.48 || teamStats.getPercentage() > 0.60)) {
                            needToHaveExtraRoatations = true;
                        }

                        team.rotateLineup(needToHaveExtraRoatations);/* We update the lineup (find the pitcher and the line up) */
                    }

                    // The season teams get fresh lists holding the same player objects as the game
                    // teams.
                    currentTeam.listBatters = new ArrayList<BaseballBatter>(team.listBatters);
                    currentTeam.listPitchers = new ArrayList<BaseballPitcher>(team.listPitchers);
                    if (isBasketApplication) {
                        // Sorts the game team's list in place before copying it.
                        Collections.sort(team.listPlayers, BasketballPlayer.ORDER_COMPARATOR);
                        currentTeam.listPlayers = new ArrayList<BasketballPlayer>(team.listPlayers);
                    }

                    // The winner decides both the record and the popularity branches below.
                    boolean win = currentGame.getWinnerTeam().id.equals(teamId);

                    if (player.team.id.equals(teamId)) {

                        /**
                         * We update the player's team
                         */
                        player.team.listBatters = new ArrayList<BaseballBatter>(team.listBatters);
                        player.team.listPitchers = new ArrayList<BaseballPitcher>(team.listPitchers);
                        if (isBasketApplication) {
                            player.team.listPlayers = new ArrayList<BasketballPlayer>(team.listPlayers);
                        }
                        /* With the team building coaching style, all the players have a moral bonus */
                        if (DataContainer_.getInstance_(context).player.coachingStyle == Player.COACHING_STYLES.TEAM_BUILDING.ordinal()) {
                            // With the team-building style, every player of the player's team
                            // gains 5 morale: baseball batters and pitchers, and basketball
                            // players whenever that list is non-null.
                            if (!isBasketApplication) {
                                for (BaseballBatter batter : player.team.listBatters) {
                                    batter.addOrRemoveMoral(GameConsts.COACHING_MORAL_BONUS);
                                }

                                for (BaseballPitcher pitcher : player.team.listPitchers) {
                                    pitcher.addOrRemoveMoral(GameConsts.COACHING_MORAL_BONUS);
                                }
                            }
                            if (player.team.listPlayers != null) {
                                for (BasketballPlayer bPlayer : player.team.listPlayers) {
                                    bPlayer.addOrRemoveMoral(GameConsts.COACHING_MORAL_BONUS);
                                }
                            }
                        }

                        // The minor team also receives the result.
                        if (DataContainer_.getInstance_(context).player.getMinorTeam() != null) {
                            DataContainer_.getInstance_(context).player.getMinorTeam().handleMinorTeam(win);
                        }
                    }/* End if player's team */


                    // Teams without stats skip the record, popularity and money updates.
                    if (teamStats != null) {
                        double moneyEarned = 0;
                        // Winner case
                        if (win) {
                            // Update the popularity of the winner team with the loser team percentage and the score
                            TeamStats losingTeamStats = getTeamStatsById(currentGame.getLoserTeam().id);
                            // The winner's gain grows with the loser's winning percentage; beating
                            // a .600 team passes 0.6.
                            team.addPopularity(losingTeamStats.getPercentage());
                            int winnerScore = currentGame.getWinnerScore();
                            // Integer divisions: a basketball score of 105 becomes 10 and then 1,
                            // and a baseball score below 10 contributes 0.
                            if (BaseballApplication.isBasketApplication(context)) {
                                winnerScore = winnerScore / 10;
                            }
                            team.addPopularity(winnerScore / 10);
                            team.updateStreak(true);
                            // The raw score is used even in basketball: 6 runs earn 0.5 * 6 + 2 =
                            // 5.
                            moneyEarned = 0.5 * currentGame.getWinnerScore() + 2;
                            // Playoff results are kept apart from the league record.
                            if (seasonType == SEASON_TYPE.CHAMPIONSHIP) {
                                teamStats.playoffsWins++;
                            } else {
                                teamStats.wins++;
                            }
                        }
                        // Losing case
                        else {
                            // Update the popularity of the loser team
                            team.addPopularity(-(1 - getTeamStatsById(currentGame.getWinnerTeam().id).getPercentage()) / 2.0d);
                            // Losing to a .600 team passes -(1 - 0.6) / 2 = -0.2.
                            int loserScore = currentGame.getLoserScore();
                            if (BaseballApplication.isBasketApplication(context)) {
                                loserScore = loserScore / 10;
                            }
                            team.addPopularity(loserScore / 10);
                            team.updateStreak(false);
                            // Scoring 3 in a loss earns 0.4 * 3 + 1 = 2.2.
                            moneyEarned = 0.4 * currentGame.getLoserScore() + 1;
                            if (seasonType == SEASON_TYPE.CHAMPIONSHIP) {
                                teamStats.playoffsLoses++;
                            } else {
                                teamStats.loses++;
                            }
                        }
                        teamStats.setStreak(team.streak);
                        team.addMoneyBonus(moneyEarned);
                    }

                    // We calculate the popularity bonus
                    // We calculate the bonus if the Best Batter is over 0.300
                    if (!team.listBatters.isEmpty()) {

                        // Index 0 is taken as the best batter and pitcher; listPitchers is
                        // expected to be non-empty whenever listBatters is.
                        BaseballBatter bestBatter = team.listBatters.get(0);
                        BaseballPitcher bestPitcher = team.listPitchers.get(0);

                        // Each bonus needs more than 5 season games: an average above .300, or an
                        // ERA below 1.5.
                        if (bestBatter.getSeasonGames() > 5 && bestBatter.getSeasonAverage() > 0.300) {
                            team.addPopularity(GameConsts.PLAYER_FANS_BONUS);
                        }
                        if (bestPitcher.getSeasonGames() > 5 && bestPitcher.getSeasonERA() < 1.5) {
                            team.addPopularity(GameConsts.PLAYER_FANS_BONUS);
                        }
                    }

                    // Keeps the player's copy of the team in step with the popularity just
                    // computed.
                    if (player.team.id.equals(teamId)) {
                        player.team.setPopularity(team.getPopularity());
                    }
                }

            }/* End of for (Iterating on teams list) */
        }
    }/* End method updateTeamsFromGame */

    /* Accessors **************************************************************/

    /**
     * Add a team to the season
     */
    public void addNewTeam(Team team) {
        // Each team gets its own TeamStats at the same time. The getListTeamIds cache is not
        // rebuilt here.
        listTeams.add(team);
        listTeamsStats.add(new TeamStats(team.id));
    }/* End method addNewTeam */

    /**
     * Return the team stats for this team
     *
     * @param teamId
     */
    public TeamStats getTeamStatsById(String teamId) {
        // Linear search by id that returns null when the team has no stats, so callers that
        // dereference the result need a team of this season.
        for (TeamStats tStats : listTeamsStats) {
            if (tStats.teamId.equals(teamId)) {
                return tStats;
            }
        }
        return null;
    }/* End method getTeamStatsById */

    /**
     * Returns a list with the team ids
     */
    private List<String> getListTeamIds() {
        // Built once; later changes to listTeams are not reflected.
        if (listTeamIds == null) {
            listTeamIds = new ArrayList<String>();
            for (Team team : listTeams) {
                listTeamIds.add(team.id);
            }
        }
        return listTeamIds;
    }

    /**
     * Returns the team object by its id
     *
     * @param teamSearchId
     */
    public Team getTeamById(String teamSearchId) {
        for (Team team : listTeams) {
            if (team.id.equals(teamSearchId)) {
                return team;
            }
        }
        return null;
    }/* End method getTeamById */

    /**
     * Returns the team object by its name
     *
     * @param teamName
     */
    public Team getTeamByName(String teamName) {
        for (Team team : listTeams) {
            // Case-insensitive name match in which the first hit wins.
            if (team.name.equalsIgnoreCase(teamName)) {
                return team;
            }
        }
        return null;
    }/* End method getTeamByName */

    /**
     * Return the batter's team
     *
     * @param batterId
     */
    public Team getBattersTeamById(String batterId) {
        for (Team team : listTeams) {
            for (BaseballBatter batter : team.listBatters) {
                if (batter.id.equals(batterId)) {
                    return team;
                }
            }
        }
        return null;
    }/* End method getBattersTeamById */

    /**
     * Search in the teams the pitcher with the id and return the team if found
     *
     * @param pitcherId
     */
    public Team getPitchersTeamById(String pitcherId) {
        for (Team team : listTeams) {
            for (BaseballPitcher pitcher : team.listPitchers) {
                if (pitcher.id.equals(pitcherId)) {
                    return team;
                }
            }
        }
        return null;
    }

    /**
     * Return the season stats instance
     */
    public SeasonStats getSeasonStats() {
        // Recomputes everything on each call; a deserialized season has no stats object yet.
        if (seasonStats == null) {
            seasonStats = new SeasonStats();
        }
        seasonStats.calculateEverything(this);

        return seasonStats;
    }/* End method getSeasonStats */

    public void refreshSeasonStats() {
        if (seasonStats == null) {
            seasonStats = new SeasonStats();
        }
        seasonStats.refreshStats();
    }

    /**
     * Improve the energy for this team
     *
     * @param teamId
     */
    public void relaxTeam(String teamId) {
        Team team = getTeamById(teamId);

        if (team != null) {
            for (BaseballBatter batter : team.listBatters) {
                batter.addOrRemoveEnergy(GameConsts.ENERGY_REST_BONUS);
            }
            for (BaseballPitcher pitcher : team.listPitchers) {
                pitcher.addOrRemoveEnergy(GameConsts.ENERGY_REST_BONUS);
            }
        }
    }// End of relaxTeam method

    /**
     * Improve the team morale
     *
     * @param teamId
     * @param bonus
     */
    public void improveTeamMorale(String teamId, int bonus) {
        Team team = getTeamById(teamId);

        if (team != null) {
            for (BaseballBatter batter : team.listBatters) {
                batter.addOrRemoveMoral(bonus);
            }
            for (BaseballPitcher pitcher : team.listPitchers) {
                pitcher.addOrRemoveMoral(bonus);
            }
        }
    }/* End method improveTeamMorale */

    public Map<String, GameDay> getListGamedays() {
        if (listGamedays == null) {
            listGamedays = new HashMap<String, GameDay>();
        }
        return listGamedays;
    }

    /**
     * Returns true if the season is over.
     */
    public boolean isSeasonComplete() {
        return (currentDay > GameConsts.LEAGUE_DAYS_COUNT && seasonType == SEASON_TYPE.LEAGUE) || (seasonType == SEASON_TYPE.CHAMPIONSHIP && arePlayoffsFinished);
    }

    /**
     * Returns the team stats sorted by percentage
     */
    public List<TeamStats> getSortedListTeamStats() {
        // Sorts a copy by winning percentage; listTeamsStats keeps its insertion order.
        List<TeamStats> listSortedTeamStats = new ArrayList<TeamStats>(listTeamsStats);
        Collections.sort(listSortedTeamStats, new Comparator<TeamStats>() {
            @Override
            public int compare(TeamStats lhs, TeamStats rhs) {
                return NumberExtension.compareTo(lhs.getPercentage(), rhs.getPercentage());
            }
        });

        return listSortedTeamStats;
    }

    /**
     * Returns the batter with the id
     *
     * @param batterId
     */
    public BaseballBatter getBatterById(String batterId) {
        Team team = getBattersTeamById(batterId);

        // batterId must belong to a batter of some team, since the team is used without a null
        // check.
        return team.getBatterById(batterId);
    }/* End method getBatterById */

    /**
     * Returns true if the governor can trade players.
     */
    public boolean isTradingOpen() {
        // Trades are allowed on days 1 to 64.
        return currentDay < 65;
    }

    /**
     * Returns a list with all the season team batters
     */
    public List<BaseballBatter> getAllListBatters() {
        List<BaseballBatter> listBatters = new ArrayList<BaseballBatter>();

        // Walks the cached id list, which may be in shuffled order.
        for (String teamId : getListTeamIds()) {
            Team team = getTeamById(teamId);
            if (team != null) {
                listBatters.addAll(team.listBatters);
            }
        }

        return listBatters;
    }/* End method getAllListBatters */

    /**
     * Returns a list with all the season team pitchers
     */
    public List<BaseballPitcher> getAllListPitchers() {
        List<BaseballPitcher> listPitchers = new ArrayList<BaseballPitcher>();

        for (String teamId : getListTeamIds()) {
            Team team = getTeamById(teamId);
            if (team != null) {
                listPitchers.addAll(team.listPitchers);
            }
        }

        return listPitchers;
    }/* End method getAllListPitchers */

    /**
     * Returns a list with all the basket players of the season
     */
    public List<BasketballPlayer> getAllListPlayers() {
        List<BasketballPlayer> listPlayers = new ArrayList<BasketballPlayer>();

        for (String teamId : getListTeamIds()) {
            Team team = getTeamById(teamId);
            if (team != null) {
                listPlayers.addAll(team.listPlayers);
            }
        }

        return listPlayers;
    }

    private void manageTradesBetweenTeams(Context context) {
        // Compared after currentDay is incremented, so this runs once per season, when finishing
        // day 61.
        if (currentDay == 62) {
            List<BaseballBatter> listBatters = new ArrayList<BaseballBatter>();
            List<BaseballPitcher> listPitchers = new ArrayList<BaseballPitcher>();
            Map<String, StatsEngine.ADVICE_TYPES> mapAdviceTypes = new HashMap<String, StatsEngine.ADVICE_TYPES>();
            Map<String, String> mapTeamIds = new HashMap<String, String>();


            // The player's team neither gives nor receives players here.
            String playerTeamId = DataContainer_.getInstance_(context).player.team.id;

            for (Team team : listTeams) {
                if (team.id.equals(playerTeamId)) {
                    continue;
                }

                /**
                 * Find players to trade
                 */
                StatsEngine.ADVICE_TYPES adviceType = PersonaEngine.getAdviceType(team);
                // Teams advised to improve hitting (AVG or SLG) offer their fifth pitcher if his
                // ERA is above 2.5. Other teams offer their tenth batter if he hits below .260,
                // which needs at least ten batters.
                if (adviceType == StatsEngine.ADVICE_TYPES.AVG || adviceType == StatsEngine.ADVICE_TYPES.SLG) {
                    if (adviceType != StatsEngine.ADVICE_TYPES.ERA && team.listPitchers.size() > 4) {
                        BaseballPitcher pitcher = team.listPitchers.get(4);
                        if (pitcher.getERA() > 2.5) {
                            mapTeamIds.put(pitcher.id, team.id);
                            listPitchers.add(pitcher);
                        }
                    }
                } else {
                    BaseballBatter batter = team.listBatters.get(9);
                    if (batter.getAverage() < 0.260) {
                        mapTeamIds.put(batter.id, team.id);
                        listBatters.add(batter);
                    }
                }

                // The advice is kept for the distribution pass and for searchForFreeAgents.
                mapAdviceTypes.put(team.id, adviceType);
            }

            for (Team team : listTeams) {

                // Once both pools are empty the method returns, which also skips
                // searchForFreeAgents.
                if (listBatters.isEmpty() && listPitchers.isEmpty()) {
                    return;
                }

                if (team.id.equals(playerTeamId)) {
                    continue;
                }

                StatsEngine.ADVICE_TYPES adviceType = mapAdviceTypes.get(team.id);
                BaseballPlayer playerToAdd = null;
                // Hitting-needy teams take the first offered batter. All others, or a hitting team
                // when no batter is left, take the first pitcher.
                if ((adviceType == StatsEngine.ADVICE_TYPES.AVG || adviceType == StatsEngine.ADVICE_TYPES.SLG) && !listBatters.isEmpty()) {
                    playerToAdd = listBatters.get(0);
                    listBatters.remove(0);
                } else if (!listPitchers.isEmpty()) {
                    playerToAdd = listPitchers.get(0);
                    listPitchers.remove(0);
                }

                if (playerToAdd != null) {

                    int playerType = 0;
                    /**
                     * Bind the player to the new team
                     */
                    if (!(playerToAdd instanceof BaseballBatter)) {
                        playerType = 1;
                    }

                    // mapTeamIds gives the team that offered the player; the player is added to
                    // the receiving team and removed from that one.
                    String teamId = mapTeamIds.get(playerToAdd.id);
                    Team teamToRemove = getTeamById(teamId);
                    // A traded player loses 30 morale.
                    playerToAdd.addOrRemoveMoral(-30);
                    if (playerType == 0) {
                        team.listBatters.add((BaseballBatter) playerToAdd);
                        teamToRemove.listBatters.remove(playerToAdd);
                    } else {
                        team.listPitchers.add((BaseballPitcher) playerToAdd);
                        teamToRemove.listPitchers.remove(playerToAdd);
                    }
                    Log.d("BS", playerToAdd.name + " has been traded between " + teamToRemove.name + " and the " + team.name);
                }
            }

            // Only reached when the pools were not exhausted.
            searchForFreeAgents(playerTeamId, mapAdviceTypes);
        }
    }/* End method manageTradesBetweenTeams */

    private void searchForFreeAgents(String playerTeamId, Map<String, StatsEngine.ADVICE_TYPES> mapAdviceTypes) {
        // Without a free-agent pool there is nothing to sign.
        if (teamFreeAgents == null) {
            return;
        }

        for (Team team : listTeams) {

            if (team.id.equals(playerTeamId)) {
                continue;
            }

            StatsEngine.ADVICE_TYPES adviceType = mapAdviceTypes.get(team.id);

            if ((adviceType == StatsEngine.ADVICE_TYPES.AVG || adviceType == StatsEngine.ADVICE_TYPES.SLG) && (teamFreeAgents.listBatters != null && !teamFreeAgents.listBatters.isEmpty())) {
                // Takes the last free agent of the matching kind: hitting-needy teams sign
                // batters, the others sign pitchers.
                BaseballBatter batter = teamFreeAgents.listBatters.get((teamFreeAgents.listBatters.size() - 1));

                // The price must be strictly below the team's money, which is then reduced by that
                // price.
                if (batter.getPlayerPrice() < team.getTeamMoney()) {
                    teamFreeAgents.listBatters.remove(batter);
                    team.listBatters.add(batter);
                    team.setTeamMoney(team.getTeamMoney() - batter.getPlayerPrice());
                }
            } else if (teamFreeAgents.listPitchers != null && !teamFreeAgents.listPitchers.isEmpty()) {
                BaseballPitcher pitcher = teamFreeAgents.listPitchers.get((teamFreeAgents.listPitchers.size() - 1));
                if (pitcher.getPlayerPrice() < team.getTeamMoney()) {
                    teamFreeAgents.listPitchers.remove(pitcher);
                    team.listPitchers.add(pitcher);
                    team.setTeamMoney(team.getTeamMoney() - pitcher.getPlayerPrice());
                }
            }
        }
    }

    /**
     * Generate two trade offers for the player teams
     *
     * @param player
     */
    public void generatedTradeOffersForPlayer(Player player) {
        // Previous offers are dropped. Up to two new ones are added, fewer when a draw lands on
        // the player's team or finds no match.
        player.getListTradeOffers().clear();

        addTradeOffer(player);
        addTradeOffer(player);

    }/* End method generatedTradeOffersForPlayer */

    /**
     * Add a new trade offer for the specified player
     *
     * @param player
     */
    public void addTradeOffer(Player player) {
        // Picks a random team; the draw yields no offer when it is the player's own team.
        int randomIndex = RandomExtension.nextInt(0, getListTeamIds().size() - 1);

        Team team = listTeams.get(randomIndex);
        TradeOffer tradeOffer = null;
        BaseballPlayer playerOffered = null;
        BaseballPlayer playerInteresting = null;
        if (!team.id.equals(player.team.id)) {

            StatsEngine.ADVICE_TYPES adviceType = PersonaEngine.getAdviceType(team);
            // Pitching-needy teams with more than six pitchers offer a pitcher in exchange for one
            // of the player's pitchers from index 2 onward.
            if (adviceType == StatsEngine.ADVICE_TYPES.ERA && team.listPitchers.size() > GameConsts.ROSTER_PITCHERS_MIN) {
                /**
                 * We offer one of the least important pitchers for a pitcher of the player's team
                 */
                int byeIndex = RandomExtension.nextInt(2, player.team.listPitchers.size() - 1);
                BaseballPitcher pitcher = player.team.listPitchers.get(byeIndex);
                if (pitcher != null) {
                    BaseballPitcher pitcherTrade = null;
                    // Searches from the end of the roster down to index 5 for the first pitcher
                    // whose level ordinal is at least that of the wanted one. If none is found, no
                    // offer is made.
                    for (int i = team.listPitchers.size() - 1; i > 4; --i) {
                        BaseballPitcher pitcher2 = team.listPitchers.get(i);
                        if (pitcher2.playerLevel.ordinal() >= pitcher.playerLevel.ordinal()) {
                            pitcherTrade = pitcher2;
                            break;
                        }
                    }

                    playerOffered = pitcherTrade;
                    playerInteresting = pitcher;
                }
            } else {
                // Teams other than pitching-needy ones need more than 12 batters to offer a batter
                // swap.
                if (team.listBatters.size() > GameConsts.ROSTER_BATTERS_MIN) {
                    int byeIndex = RandomExtension.nextInt(4, 8);
                    BaseballBatter batter = player.team.listBatters.get(byeIndex);
                    if (batter != null) {
                        BaseballBatter batterTrade = null;
                        for (int i = team.listBatters.size() - 1; i > 4; --i) {
                            BaseballBatter batter2 = team.listBatters.get(i);
                            if (batter2.playerLevel.ordinal() >= batter.playerLevel.ordinal()) {
                                batterTrade = batter2;
                                break;
                            }
                        }
                        playerOffered = batterTrade;
                        playerInteresting = batter;
                    }
                } else if (BaseballApplication.isBasketApplication()) {
                    // Basketball rosters use listPlayers and are handled separately.
                    this.addTradeOfferForBasket(player, team);
                }
            }

            if (playerOffered != null) {
                int moneyPrime = 0;
                // No money is added when the offered player is worth at least as much.
                if (playerInteresting.getPlayerPrice() > playerOffered.getPlayerPrice()) {
                    // The team pays 10% above the price gap: asking for a 100 player in exchange
                    // for an 80 one gives (100 - 80) * 1.1 = 22.
                    moneyPrime = (int) ((playerInteresting.getPlayerPrice() - playerOffered.getPlayerPrice()) * 1.1f);
                }

                /**
                 * We create the new trade offer
                 */
                tradeOffer = new TradeOffer(team.id, playerOffered.id, moneyPrime, playerInteresting.id);
            }

            if (tradeOffer != null) {
                player.addTradeOffer(tradeOffer);
            }
        }
    }/* End method addTradeOffer */

    private void addTradeOfferForBasket(Player player, Team team) {

        // Same swap rules as the batter offer, applied to listPlayers.
        int byeIndex = RandomExtension.nextInt(4, 8);
        BasketballPlayer playerInteresting = player.team.listPlayers.get(byeIndex);
        if (playerInteresting != null) {
            BasketballPlayer playerOffered = null;
            for (int i = team.listPlayers.size() - 1; i > 4; --i) {
                BasketballPlayer bPlayer = team.listPlayers.get(i);
                if (bPlayer.playerLevel.ordinal() >= playerInteresting.playerLevel.ordinal()) {
                    playerOffered = bPlayer;
                    break;
                }
            }

            if (playerOffered != null) {
                int moneyPrime = 0;
                if (playerInteresting.getPlayerPrice() > playerOffered.getPlayerPrice()) {
                    moneyPrime = (int) ((playerInteresting.getPlayerPrice() - playerOffered.getPlayerPrice()) * 1.1f);
                }

                /**
                 * We create the new trade offer
                 */
                TradeOffer tradeOffer = new TradeOffer(team.id, playerOffered.id, moneyPrime, playerInteresting.id);
                player.addTradeOffer(tradeOffer);
            }
        }
    }

    public int getTeamPlayoffsRanking(String teamId) {
        // Returns 1 for the champion, 2 for the other finalist, 3 for a semifinal loser and -1 for
        // teams outside the playoffs.
        if (listPlayoffsTeamIds.contains(teamId)) {

            if (listPlayoffsFinaleTeamIds.contains(teamId)) {
                return (playoffsChampionTeamId.equals(teamId)) ? 1 : 2;
            } else {
                return 3;
            }
        }
        return -1;
    }

    public List<String> getListPlayoffsTeamIds() {
        return listPlayoffsTeamIds;
    }

    public List<String> getListPlayoffsFinaleTeamIds() {
        return listPlayoffsFinaleTeamIds;
    }

    public String getPlayoffsChampionTeamId() {
        return playoffsChampionTeamId;
    }

    public int getPlayoffsDay() {
        return playoffsDay;
    }

    public Team getBasketPlayersTeamById(String basketPlayerId) {
        for (Team team : listTeams) {
            for (BasketballPlayer player : team.listPlayers) {
                if (player.id.equals(basketPlayerId)) {
                    return team;
                }
            }
        }

        return null;
    }

    /**
     * CHAMPIONSHIP marks the playoffs.
     */
    public enum SEASON_TYPE {
        LEAGUE, CHAMPIONSHIP
    }

}/* End class */
