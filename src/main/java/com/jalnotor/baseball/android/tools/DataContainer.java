/*
 * Keeps the app's shared game state in memory as a singleton and moves it to and from storage.
 * Static data such as teams, last names, batters, pitchers, basketball players, sponsors and daily
 * bonuses is parsed from asset JSON on first use. Player, seasons, gamedays, the current game and
 * the last multiplayer score are stored as JSON in PrefsManager. Cards, persona messages, the
 * Billy article, sponsors and coaching data go to files through FileUtils. Most methods rely on
 * the public player field, so loadData (or loadPlayer) must run before games start, seasons change
 * or achievements unlock.
 */
package com.jalnotor.baseball.android.tools;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.jalnotor.baseball.android.BaseballApplication;
import com.jalnotor.baseball.android.R;
import com.jalnotor.baseball.android.api.ruth.UserRanking;
import com.jalnotor.baseball.android.events.DailyBonusesLoadedEvent;
import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.game.GameConsts;
import com.jalnotor.baseball.android.game.GameHelper;
import com.jalnotor.baseball.android.gms.GameSave;
import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.models.BaseballBatter;
import com.jalnotor.baseball.android.models.BaseballPitcher;
import com.jalnotor.baseball.android.models.BaseballPlayer;
import com.jalnotor.baseball.android.models.DailyBonus;
import com.jalnotor.baseball.android.models.Game;
import com.jalnotor.baseball.android.models.GameDay;
import com.jalnotor.baseball.android.models.GameHit;
import com.jalnotor.baseball.android.models.MultiPlayerGamescore;
import com.jalnotor.baseball.android.models.Player;
import com.jalnotor.baseball.android.models.Season;
import com.jalnotor.baseball.android.models.SeasonStats;
import com.jalnotor.baseball.android.models.Sponsor;
import com.jalnotor.baseball.android.models.Team;
import com.jalnotor.baseball.android.models.TeamData;
import com.jalnotor.baseball.android.models.cards.BaseballCard;
import com.jalnotor.baseball.android.models.cards.CardBooster;
import com.jalnotor.baseball.android.persona.PersonaEngine_;
import com.jalnotor.baseball.android.persona.PersonaMessage;
import com.jalnotor.baseball.android.persona.billy.BillyArticle;
import com.jalnotor.helpers.android.PrefsManager;
import com.jalnotor.helpers.android.Tuple;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Container for in memory objects
 *
 */

@EBean(scope = EBean.Scope.Singleton)
public class DataContainer {
    /*
    Constants
     */
    private static final String PREFS_PLAYER_KEY = "PREFS_PLAYER_KEY";
    /**
     * Keys into PrefsManager, each holding one JSON string: persona messages, the last multiplayer
     * score, the current game and the Billy article text.
     */
    private static final String PREFS_PERSONA = "PREFS_PERSONA";
    private static final String PREFS_MULTI_GAMESCORE = "PREFS_MULTI_GAMESCORE";
    private static final String PREFS_CURRENT_GAME = "PREFS_CURRENT_GAME";
    private static final String PREFS_BILLY = "PREFS_BILLY";

    /**
     * File names passed to FileUtils for the player's own coaching job record and the whole
     * coaching staff list.
     */
    private static final String PLAYER_JOB_FILE = "player_job.bs";
    private static final String COACHING_STAFF_FILE = "coaching_staff.bs";

    /**
     * Seasons and gamedays get one preference key each, built as prefix plus ID. For example, a
     * season with id "abc" is stored under SEASON_abc.
     */
    private static final String PREFS_SEASON_PREFIX = "SEASON_";
    private static final String PREFS_GAMEDAY_PREFIX = "GAMEDAY_";
    /**
     * archiveOldGameDays prunes only once a season lists more than twice this many gamedays (more
     * than 14). It then keeps the last 7.
     */
    private static final int MAX_GAMEDAYS_STORED = 7;

    /**
     * JSON list of owned card IDs. loadPlayer reads it and savePlayerCards writes it.
     */
    private static final String PLAYER_CARDS_FILE = "player_cards.json";

    /**
     * savePersonaMessages writes both of these files. Loading checks preferences first and falls
     * back to these files.
     */
    public static final String PERSONA_FILE_PATH = "persona.json";
    public static final String BILLY_FILE_PATH = "billy.json";

    /*
    Attributes
     */
    @RootContext
    Context context;

    /**
     * One Gson instance is used for every parse and serialize call here, and it is also handed to
     * CardsContainer.
     */
    private Gson gson = new Gson();

    /**
     * Null until loadPlayer finds saved JSON, and set back to null by startNewGame.
     * unlockAchievement, upgradeTeams, startNextSeason and the achievement handlers dereference
     * it, so it must be loaded first.
     */
    public Player player;
    /**
     * Game in progress. startGame and startMultiplayerGame replace it and persist it under
     * PREFS_CURRENT_GAME.
     */
    public Game currentGame;
    /**
     * Filled by loadTeamData, which runs in the background, so it can still be null right after
     * loadData returns.
     */
    public TeamData teamData;
    /**
     * Owned card IDs. Defaults to 0, 1 and 2 when no cards file exists, and is replaced as a whole
     * when the file is read.
     */
    public List<Integer> listPlayerCards = new ArrayList<>(Arrays.asList(0, 1, 2));
    public List<PersonaMessage> listPersonaMessages = new ArrayList<>();
    /**
     * Replaced by loadDailyBonus once bonus.json has been parsed.
     */
    public List<DailyBonus> listDailyBonus = new ArrayList<>();

    /**
     * Loads and looks up card and booster definitions. The card methods below forward to it with
     * this class's context and Gson.
     */
    private CardsContainer cardsContainer;

    /**
     * Loaded lazily from COACHING_STAFF_FILE by getListCoachingStaff. It must be loaded before
     * resignCoachForJob iterates over it.
     */
    private ArrayList<UserRanking> listCoachingStaff;
    /**
     * Cached coaching job of the local player, read lazily from PLAYER_JOB_FILE.
     */
    private UserRanking playerJob;

    /**
     * Lazily parsed asset maps. Null means not yet loaded, and a map stays null after a failed
     * parse, so the next getter call retries.
     */
    private Map<String, List<BaseballBatter>> mapExistingBatters;
    private Map<String, List<BaseballPitcher>> mapExistingPitchers;
    private Map<String, List<BasketballPlayer>> mapExistingPlayers;

    /**
     * listSponsors comes from assets, while listSignedSponsors comes from a file in the cache
     * directory.
     */
    private List<Sponsor> listSponsors;
    private List<Sponsor> listSignedSponsors;
    private List<String> listLastNames;

    /**
     * Holds at most three parsed seasons keyed by ID, since LruCache counts one per entry by
     * default. This spares getSeasonById from reparsing the JSON on every call.
     */
    private LruCache<String, Season> seasonsCache = new LruCache<>(3);

    /**
     * Kept in memory until savePersonaMessages writes it. getLastBillyArticle fills it lazily.
     */
    private BillyArticle lastBillyArticle;

    /**
     * Constructor
     */
    public DataContainer() {
        cardsContainer = new CardsContainer();
    }

    /**
     * The player must be loaded before archiveOldGameDays, which finds the current season through
     * player.listSeasonIds. loadTeamData and archiveOldGameDays are background methods, so they
     * may finish after this returns.
     */
    public void loadData() throws Exception {
        loadTeamData();
        loadPlayer();
        archiveOldGameDays();
    }

    /**
     * Load all teams
     */
    @Background
    protected void loadTeamData() {
        try {
            String result = StringUtils.getStringFromAssets(context, "data/teams.json");

            // Any failure while reading or parsing is only logged and leaves teamData as it was.
            teamData = gson.fromJson(result, TeamData.class);

            // sort cities and titles
            Collections.sort(teamData.listCities);
            // Both lists are sorted in their natural order right after parsing, so every reader
            // sees them sorted.
            Collections.sort(teamData.listTitles);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launch a new game
     *
     * @param homeTeam    Home team
     * @param visitorTeam Visitor team
     */

    public void startGame(Team homeTeam, Team visitorTeam) {
        currentGame = new Game(homeTeam, visitorTeam);

        // The card bonus applies only when the player's team is one of the two sides. Otherwise
        // both teams keep whatever bonus Game set.
        if (player != null && (player.team.id.equals(homeTeam.id) || player.team.id.equals(visitorTeam.id))) {
            setCardBonusForCurrentGame();
        }

        // Saved after the bonus is set, so the stored copy includes it.
        // handleAchievementsBeforeGame then reads player.team, so a player must be loaded.
        saveCurrentGame(currentGame);

        handleAchievementsBeforeGame(currentGame);
    }

    /**
     * Set the card bonus for the game
     */
    private void setCardBonusForCurrentGame() {

        // Sums the batting bonus in X and the pitching bonus in Y over the three selected card
        // slots; a negative slot value means no card. For example, a type-0 card with bonus 3 plus
        // a type-1 card with bonus 2 gives (3, 2).
        Tuple<Integer, Integer> bonus = new Tuple<>(0, 0);

        if (player.cardFirstSelection >= 0) {
            Tuple<Integer, Integer> result = addBonusFromCard(player.cardFirstSelection);


            bonus.setX(bonus.getX() + result.getX());
            bonus.setY(bonus.getY() + result.getY());
        }

        if (player.cardSecondSelection >= 0) {
            Tuple<Integer, Integer> result = addBonusFromCard(player.cardSecondSelection);

            bonus.setX(bonus.getX() + result.getX());
            bonus.setY(bonus.getY() + result.getY());
        }

        if (player.cardThirdSelection >= 0) {
            Tuple<Integer, Integer> result = addBonusFromCard(player.cardThirdSelection);

            bonus.setX(bonus.getX() + result.getX());
            bonus.setY(bonus.getY() + result.getY());
        }


        // The total goes to whichever side of the current game matches the player's team ID.
        if (player.team.id.equals(currentGame.getHomeTeam().id)) {
            currentGame.getHomeTeam().setCardBattingBonus(bonus.getX());
            currentGame.getHomeTeam().setCardPitchingBonus(bonus.getY());
        } else {
            currentGame.getVisitorTeam().setCardBattingBonus(bonus.getX());
            currentGame.getVisitorTeam().setCardPitchingBonus(bonus.getY());
        }
    }

    /**
     * Add bonus for one card
     *
     * @param cardId ID of the card selected
     */
    private Tuple<Integer, Integer> addBonusFromCard(int cardId) {
        // A type-0 card fills X (batting) and a type-1 card fills Y (pitching). Any other type, or
        // an ID with no card, returns (0, 0) and adds nothing.
        BaseballCard card = getCardById(cardId);

        Tuple<Integer, Integer> result = new Tuple<>(0, 0);

        if (card != null) {
            if (card.getType() == 0) {
                result.setX(card.getBonus());
            } else if (card.getType() == 1) {
                result.setY(card.getBonus());
            }
        }

        return result;
    }


    /**
     * Launch a new game
     *
     * @param homeTeam    Home team
     * @param visitorTeam Visitor team
     */

    public void startMultiplayerGame(Team homeTeam, Team visitorTeam) {
        // Unlike startGame, no card bonus and no pre-game achievements are applied. Only the game
        // type is set to MULTI before saving.
        currentGame = new Game(homeTeam, visitorTeam);
        currentGame.gameType = Game.GAME_TYPE.MULTI;

        saveCurrentGame(currentGame);
    }

    /**
     * Update and save player
     */
    @Background
    public void savePlayer() {
        try {
            // The whole player is serialized into a single preference entry, and failures are only
            // logged.
            String playerAsJson = gson.toJson(player);
            PrefsManager.edit(PREFS_PLAYER_KEY, playerAsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load player, player cards and persona messages in memory
     */
    public void loadPlayer() {
        try {
            // A missing key leaves the player field untouched, so an earlier in-memory player is
            // kept.
            String playerAsJson = PrefsManager.getString(PREFS_PLAYER_KEY, null);
            if (playerAsJson != null) {
                player = gson.fromJson(playerAsJson, Player.class);
            }

            try {
                // A missing cards file is logged and the current card list is kept. Any other
                // exception here reaches the outer catch and skips loading the persona messages.
                String cardsAsJson = FileUtils.readStream(context.openFileInput(PLAYER_CARDS_FILE));

                Type listType = new TypeToken<List<Integer>>() {
                }.getType();

                listPlayerCards = gson.fromJson(cardsAsJson, listType);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            String messagesAsJson = PrefsManager.getString(PREFS_PERSONA, null);
            // Preferences take priority. The persona file is read only when no PREFS_PERSONA entry
            // exists.
            if (messagesAsJson == null) {

                // Fall back to the persona file
                messagesAsJson = FileUtils.readStream(context.openFileInput(PERSONA_FILE_PATH));
            }

            Type listType = new TypeToken<List<PersonaMessage>>() {
            }.getType();

            listPersonaMessages = gson.fromJson(messagesAsJson, listType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return last names from file
     */
    public List<String> getListLastNames() {
        // Reloads whenever the cached list is null or empty. If the read fails, the list stays as
        // it was, possibly null.
        if (listLastNames == null || listLastNames.isEmpty()) {
            try {
                String lastNamesJson = StringUtils.getStringFromAssets(context, "data/lastnames.json");

                Type listType = new TypeToken<List<String>>() {
                }.getType();

                listLastNames = gson.fromJson(lastNamesJson, listType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return listLastNames;
    }


    /**
     * Update and save season
     */
    @DebugLog
    public void saveSeason(Season season) {
        // Without a loaded player nothing is saved, because the season ID has to be registered in
        // player.listSeasonIds.
        if (player != null) {
            // Adds the ID only once, so saving again never duplicates it. New seasons are appended
            // after existing ones.
            if (!player.listSeasonIds.contains(season.id)) {
                player.listSeasonIds.add(season.id);
            }

            try {
                String seasonAsJson = gson.toJson(season);
                PrefsManager.edit(PREFS_SEASON_PREFIX + season.id, seasonAsJson);
                // Another copy of the season (one loaded from a save) replaces the cached one.
                if (seasonsCache.get(season.id) != season) {
                    seasonsCache.remove(season.id);
                }

                // Each gameday in the season's map is written under its own key. saveGameDay runs
                // in the background, so these writes may finish after saveSeason returns.
                for (String gameDayId : season.getListGamedays().keySet()) {
                    GameDay gameDay = season.listGamedays.get(gameDayId);
                    saveGameDay(gameDay);
                }

                // The player is saved last so that a newly added season ID is persisted too.
                savePlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Background
    public void saveSeasonInBackground(Season season) {
        saveSeason(season);
    }

    @Background
    public void saveSeasonInBackground() {
        // Saves the first season in the player's list, which the rest of this class treats as the
        // current one.
        saveSeason(getSeasonByIndex(0));
    }


    /**
     * Update and save current game
     */
    @Background
    public void saveCurrentGame(Game game) {
        // Overwrites the single current-game slot, so only one game is stored at a time.
        String gameAsJson = gson.toJson(game);
        PrefsManager.edit(PREFS_CURRENT_GAME, gameAsJson);
    }

    /**
     * Update and save current persona message
     */
    @Background
    public void savePersonaMessages() {
        try {
            // Persona messages are always written. The Billy article is written only when one is
            // held in memory.
            String messagesAsJson = gson.toJson(listPersonaMessages);
            FileUtils.writeToFile(context, PERSONA_FILE_PATH, messagesAsJson);

            if (lastBillyArticle != null) {
                FileUtils.writeToFile(context, BILLY_FILE_PATH, gson.toJson(lastBillyArticle));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLastBillyArticle(BillyArticle article) {
        // Updates memory only; savePersonaMessages persists the article later.
        lastBillyArticle = article;
    }

    public BillyArticle getLastBillyArticle() {
        // A string stored under PREFS_BILLY is wrapped as an article built from an empty string
        // and that value. Otherwise the JSON file is parsed. A failed file read leaves the field
        // null, so the next call tries again.
        if (lastBillyArticle == null) {
            String articleAsString = PrefsManager.getString(PREFS_BILLY, null);

            if (articleAsString == null) {
                try {
                    articleAsString = FileUtils.readStream(context.openFileInput(BILLY_FILE_PATH));
                    lastBillyArticle = gson.fromJson(articleAsString, BillyArticle.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lastBillyArticle = new BillyArticle("", articleAsString);
            }
        }

        return lastBillyArticle;
    }


    @Background
    public void saveLastMultiplayerGame(MultiPlayerGamescore gameScore) {
        String gamescoreAsJson = gson.toJson(gameScore);
        PrefsManager.edit(PREFS_MULTI_GAMESCORE, gamescoreAsJson);
    }

    public MultiPlayerGamescore getLastMultiPlayerGameScore() {
        // Returns null when no value is stored or when the stored JSON is malformed.
        String lastGamescore = PrefsManager.getString(PREFS_MULTI_GAMESCORE);

        MultiPlayerGamescore gamescore = null;

        if (lastGamescore != null) {
            try {
                gamescore = gson.fromJson(lastGamescore, MultiPlayerGamescore.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return gamescore;
    }


    /**
     * Get current game
     *
     * @return Current game
     */
    @DebugLog
    public Game getCurrentGame() {
        // Parses a fresh object from preferences on every call and never reads or sets the
        // currentGame field.
        Game game = null;

        String gameAsJson = PrefsManager.getString(PREFS_CURRENT_GAME, null);
        if (gameAsJson != null) {
            game = gson.fromJson(gameAsJson, Game.class);
        }
        return game;
    }

    /**
     * Get current game
     *
     * @return Current game
     */
    @DebugLog
    public Game getCurrentGameFromPrefsOrInstance() {
        // Returns the in-memory game if there is one. Otherwise it reads the saved copy and caches
        // it in currentGame.
        if (currentGame == null) {
            String gameAsJson = PrefsManager.getString(PREFS_CURRENT_GAME, null);
            if (gameAsJson != null) {
                currentGame = gson.fromJson(gameAsJson, Game.class);
            }
        }

        return currentGame;
    }

    /**
     * Get season data with its ID
     *
     * @param seasonId ID of the season
     * @return Corresponding season
     */
    public Season getSeasonById(String seasonId) {
        // Checks the LRU cache first. On a miss the stored JSON is parsed and cached, and an
        // unknown ID returns null without touching the cache.
        Season season = seasonsCache.get(seasonId);

        if (season == null) {
            String seasonAsJson = PrefsManager.getString(PREFS_SEASON_PREFIX + seasonId, null);

            if (seasonAsJson == null) {
                return null;
            } else {
                season = gson.fromJson(seasonAsJson, Season.class);
                seasonsCache.put(seasonId, season);
            }
        }

        return season;
    }

    /**
     * Get season with its index in the player's list of seasons
     *
     * @param i Index of the season
     * @return Corresponding season
     */
    public Season getSeasonByIndex(int i) {
        Season season = null;

        // Returns null when there is no player or no season IDs. An index beyond the list size
        // makes List.get throw.
        if (player != null && player.listSeasonIds.size() > 0) {
            String seasonId = player.listSeasonIds.get(i);
            season = getSeasonById(seasonId);
        }

        return season;
    }

    /**
     * Persist gameday data to disk
     */
    @DebugLog
    @Background
    public void saveGameDay(GameDay gameDay) {
        String gameDayAsJson = gson.toJson(gameDay);

        // A null gameday is never written.
        if (gameDay != null) {
            PrefsManager.edit(PREFS_GAMEDAY_PREFIX + gameDay.id, gameDayAsJson);
        }
    }

    /**
     * Read gameday data from disk with the given identifier
     *
     * @param id Identifier of the gameday
     * @return The requested gameday
     */
    public GameDay getGameDayById(String id) {
        GameDay gameDay = null;

        String gameDayAsJson = PrefsManager.getString(PREFS_GAMEDAY_PREFIX + id, null);
        if (gameDayAsJson != null) {
            gameDay = gson.fromJson(gameDayAsJson, GameDay.class);
        }

        return gameDay;
    }

    /**
     * Delete a gameday file with the given identifier
     *
     * @param gameDayId Identifier of the gameday
     */
    public void deleteGameDay(String gameDayId) {
        PrefsManager.removeAtKey(PREFS_GAMEDAY_PREFIX + gameDayId);
    }

    /**
     * Generate a ready save object with player and season data
     *
     * @return Ready save object
     */
    public GameSave prepareGameSave(Context context) {
        // Bundles the player, the current season (index 0) and this container into a GameSave.
        return new GameSave(context, player, getSeasonByIndex(0), this);
    }

    /**
     * If there is more than 14 gamedays, delete older items in storage
     */
    @Background
    public void archiveOldGameDays() {
        Season season = getSeasonByIndex(0);

        // For example, with 20 gameday IDs (more than 14) the loop deletes indexes 0 to 12, the
        // first 13, and keeps the last 7. With 14 or fewer nothing is deleted. Only the stored
        // entries go; the IDs stay in listGamedayIds.
        if (season != null && season.listGamedayIds.size() > MAX_GAMEDAYS_STORED * 2) {
            for (int i = 0; i < season.listGamedayIds.size() - MAX_GAMEDAYS_STORED; i++) {
                String gamedayId = season.listGamedayIds.get(i);
                deleteGameDay(gamedayId);
            }
        }
    }

    /**
     * Start a new game
     */
    public void startNewGame() {
        // Drops the in-memory player, cached seasons and current game, then calls
        // PrefsManager.clearAll, where player, seasons, gamedays and the current game are stored.
        player = null;
        seasonsCache.evictAll();
        currentGame = null;

        PrefsManager.clearAll();
    }

    /**
     * Archive current season and start a new one
     */
    public void startNextSeason() {
        // Needs a loaded player with at least one season. The current season object is restarted
        // and saved again rather than replaced.
        Season season = getSeasonByIndex(0);

        SeasonStats seasonStats = season.getSeasonStats();
        seasonStats.refreshStats();

        // MVP titles are given only outside the basketball build.
        if (!BaseballApplication.isBasketApplication(context)) {

            if (seasonStats.bestBatterRc != null) {
                seasonStats.bestBatterRc.setBatterTitleIfBetter(BaseballBatter.BATTER_TITLE.MVP);
            }

            BaseballPitcher mvpPitcher = seasonStats.getPitchingMvp(season);
            if (mvpPitcher != null) {
                mvpPitcher.setPitcherTitleIfBetter(BaseballPitcher.PITCHER_TITLE.MVP);
            }
        }

        // Stats are reinitialized but nothing is saved here, because saveSeason runs once after
        // restartSeason.
        upgradeTeams(season, false, true);

        player.increaseSeasonsCount();

        player.money += GameConsts.END_SEASON_MONEY_BONUS;


        // Every stored gameday of the finished season is deleted before the season restarts.
        for (int i = 0; i < season.listGamedayIds.size(); i++) {
            String gamedayId = season.listGamedayIds.get(i);
            deleteGameDay(gamedayId);
        }

        player.getListTradeOffers().clear();

        season.restartSeason();

        saveSeason(season);

        // Persona history is reset to one new-season message, which is then written to the persona
        // file.
        listPersonaMessages.clear();
        listPersonaMessages.add(PersonaEngine_.getInstance_(context).getNewSeasonMessage(context));

        savePersonaMessages();
    }

    /**
     * Upgrade or downgrade teams after season
     *
     * @param season                  Season data for the team
     * @param save                    Save the season afterwards
     * @param reinitStatsForNewSeason Init new stats for players
     */
    public void upgradeTeams(Season season, boolean save, boolean reinitStatsForNewSeason) {
        // Every team in the season is upgraded. When stats are reinitialized, teams other than the
        // player's also get a new random player. The player's team object is then upgraded on its
        // own, and its minor team only on reinitialization.
        for (Team team : season.listTeams) {
            team.upgradeTeamAfterSeason(reinitStatsForNewSeason);

            if (reinitStatsForNewSeason) {
                if (!team.id.equals(player.team.id)) {
                    team.addNewRandomPlayerAfterSeason(context);
                }
            }
        }
        player.team.upgradeTeamAfterSeason(reinitStatsForNewSeason);

        if (reinitStatsForNewSeason) {
            if (player.getMinorTeam() != null) {
                player.getMinorTeam().upgradeTeamAfterSeason();
            }
        }

        if (save) {
            saveSeason(season);
        }
    }

    @Background
    public void loadDailyBonus() {
        try {
            // Only IOException is caught. The event is posted only after a successful parse, so
            // listeners can read listDailyBonus.
            String result = StringUtils.getStringFromAssets(context, "data/bonus.json");
            Type listType = new TypeToken<List<DailyBonus>>() {
            }.getType();
            listDailyBonus = gson.fromJson(result, listType);

            EventBusManager_.getInstance_(context).postToBus(new DailyBonusesLoadedEvent());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<BaseballCard> getListCards() {
        // Card definitions come from CardsContainer, using this context and Gson.
        return cardsContainer.getListCards(context, gson);
    }

    public List<BaseballCard> getPlayerListCards() {
        // Resolves the owned IDs in listPlayerCards into card objects.
        return cardsContainer.getPlayerListCards(context, gson, listPlayerCards);
    }

    public BaseballCard getCardById(int cardId) {
        return cardsContainer.getCardById(getListCards(), cardId);
    }

    private List<BaseballCard> getCardsByIds(int... cardIds) {
        return cardsContainer.getCardsByIds(getListCards(), cardIds);
    }

    public CardBooster getBoosterFromId(int id) {
        // Boosters are looked up by list position, so id must be a valid index.
        return cardsContainer.getListBoosters().get(id);
    }

    public void savePlayerCards() {
        try {
            // Writes listPlayerCards so that loadPlayer can restore it. It runs on the caller's
            // thread.
            FileUtils.writeToFile(context, PLAYER_CARDS_FILE, gson.toJson(listPlayerCards));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postGamePlayerTeamFromCards() {
        // Only type-2 cards among the three selected count. Their bonuses are summed and added as
        // morale to every batter and pitcher of the player's team. For example, type-2 cards with
        // bonuses 2 and 3 add 5 to each.
        List<BaseballCard> listPlayerCards = getCardsByIds(player.cardFirstSelection, player.cardSecondSelection, player.cardThirdSelection);

        int moraleBonus = 0;

        for (BaseballCard card : listPlayerCards) {
            if (card.getType() == 2) {
                moraleBonus += card.getBonus();
            }
        }

        // A total of zero or less leaves morale unchanged.
        if (moraleBonus > 0) {
            for (BaseballBatter batter : player.team.listBatters) {
                batter.addOrRemoveMoral(moraleBonus);
            }

            for (BaseballPitcher pitcher : player.team.listPitchers) {
                pitcher.addOrRemoveMoral(moraleBonus);
            }
        }
    }

    /**
     * Unlock achievements with recent data about game
     *
     * @param game Current game
     */
    public void handleAchievementsForGame(Game game) {
        // Skips games whose home team or its ID is missing. The player's team ID decides which
        // side's hits and result count.
        if (game != null && game.getHomeTeam() != null && game.getHomeTeam().id != null) {
            String playerTeamId = player.team.id;

            Map<Integer, ArrayList<GameHit>> playerTeamHits = new HashMap<>();

            if (game.getHomeTeam().id.equals(playerTeamId)) {
                playerTeamHits = game.getHomeHitResults();

                if (game.getHomeTeam() == game.getWinnerTeam()) {
                    unlockWinnerAchievements(game);
                } else {
                    // A loss by 10 or more unlocks trampled; losing 2 to 12 qualifies.
                    if (Math.abs(game.visitorTeamScore - game.homeTeamScore) >= 10) {
                        unlockAchievement(R.string.achievement_trampled);
                    }
                }
            } else if (game.getVisitorTeam().id.equals(playerTeamId)) {
                playerTeamHits = game.getVisitorHitResults();

                if (game.getVisitorTeam() == game.getWinnerTeam()) {
                    // A road win unlocks on_the_road on top of the shared winner achievements.
                    unlockAchievement(R.string.achievement_on_the_road);

                    unlockWinnerAchievements(game);
                } else {
                    if (Math.abs(game.visitorTeamScore - game.homeTeamScore) >= 10) {
                        unlockAchievement(R.string.achievement_trampled);
                    }
                }
            }

            // Hit-based and score-total achievements apply only outside the basketball build.
            if (!BaseballApplication.isBasketApplication()) {

                for (Integer key : playerTeamHits.keySet()) {
                    List<GameHit> inningsHit = playerTeamHits.get(key);

                    // nbRun counts Run results within one inning key and restarts at zero for the
                    // next key. Reaching 9 within a single inning unlocks grand_slam, and the
                    // check repeats for each later hit in that inning.
                    int nbRun = 0;

                    for (GameHit hit : inningsHit) {
                        if (hit.result == GameHelper.HitResult.Homerun) {
                            unlockAchievement(R.string.achievement_home_run);
                        }

                        if (hit.result == GameHelper.HitResult.Run) {
                            nbRun++;
                        }

                        if (nbRun >= 9) {
                            unlockAchievement(R.string.achievement_grand_slam);
                        }
                    }
                }


                // Hit results under 13 or more inning keys unlock good_night.
                if (playerTeamHits.keySet().size() >= 13) {
                    unlockAchievement(R.string.achievement_good_night);
                }

                // A combined score of 48 or more, such as 30 to 18, unlocks breaking_records.
                if (game.getWinnerScore() + game.getLoserScore() >= 48) {
                    unlockAchievement(R.string.achievement_breaking_records);
                }
            }
        }
    }

    /**
     * Unlock achievements when the player Wins
     *
     * @param game Current game
     */
    private void unlockWinnerAchievements(Game game) {
        unlockAchievement(R.string.achievement_beginners_luck);

        // A margin of at least 10 unlocks what_a_game. The epic threshold is 15 in baseball and 20
        // in basketball, so a 17-point win counts as epic only in baseball.
        if (Math.abs(game.visitorTeamScore - game.homeTeamScore) >= 10) {
            unlockAchievement(R.string.achievement_what_a_game);

            int epicGameTreshold = 15;
            if (BaseballApplication.isBasketApplication()) {
                epicGameTreshold = 20;
            }

            if (Math.abs(game.visitorTeamScore - game.homeTeamScore) >= epicGameTreshold) {
                unlockAchievement(R.string.achievement_epic_win);
            }
        }

        // A shutout, where the loser scored zero, unlocks norun_game.
        if (game.getLoserScore() == 0) {
            unlockAchievement(R.string.achievement_norun_game);
        }

        if (!BaseballApplication.isBasketApplication()) {
            // Reads the winner's first two pitchers, so that team needs at least two. Both must be
            // rookies.
            if (game.getWinnerTeam().listPitchers.get(0).playerLevel == BaseballPlayer.PLAYER_LEVEL.ROOKIE &&
                    game.getWinnerTeam().listPitchers.get(1).playerLevel == BaseballPlayer.PLAYER_LEVEL.ROOKIE) {
                unlockAchievement(R.string.achievement_united_rookies);
            }
        }

        // Multiplayer wins add the_best_coach, and a margin of 10 or more also adds the golf
        // achievement.
        if (game.gameType == Game.GAME_TYPE.MULTI) {
            unlockAchievement(R.string.achievement_the_best_coach);

            if (game.getWinnerScore() - game.getLoserScore() >= 10) {
                unlockAchievement(R.string.achievement_maybe_golf_is_more_your_thing);
            }
        }
    }

    /**
     * Handle some achievements directly at game start
     *
     * @param game Current game
     */
    private void handleAchievementsBeforeGame(Game game) {
        // Reads the first GameHelper.BATTING_LINEUP_COUNT batters of the player's side, so the
        // team needs at least that many.
        Team team = game.getPlayerTeam(player.team);

        boolean allRookies = true;
        double avgValue = 0.0;

        // the first nine batters of the lineup
        for (int i = 0; i < GameHelper.BATTING_LINEUP_COUNT; i++) {
            BaseballBatter batter = team.listBatters.get(i);
            if (batter.playerLevel != BaseballPlayer.PLAYER_LEVEL.ROOKIE) {
                allRookies = false;
            }

            avgValue += batter.getSeasonAverage();
        }

        // Mean season average of those batters. For example, nine batters summing to 2.61 average
        // 0.29, which reaches the 0.280 elite threshold.
        avgValue /= GameHelper.BATTING_LINEUP_COUNT;

        if (allRookies) {
            unlockAchievement(R.string.achievement_we_are_rookies);
        }

        if (avgValue >= 0.280) {
            unlockAchievement(R.string.achievement_elite_team);
        }
    }

    /**
     * Mark an achievement for unlocking
     *
     * @param achievementId Id of the achievement
     */
    public void unlockAchievement(int achievementId) {
        // Resolves the string resource to its text and passes it to player.addAchievementToUnlock.
        // Nothing is unlocked directly here.
        player.addAchievementToUnlock(context.getString(achievementId));
    }

    /*
        Batters data
     */
    public Map<String, List<BaseballBatter>> getExistingBatters() {
        // Parsed from assets once and kept. After a failure the map stays null and the next call
        // retries.
        if (mapExistingBatters == null) {
            try {
                String result = StringUtils.getStringFromAssets(context, "data/batters.json");

                Type listType = new TypeToken<Map<String, List<BaseballBatter>>>() {
                }.getType();
                mapExistingBatters = gson.fromJson(result, listType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mapExistingBatters;
    }

    /*
        Pitchers data
     */
    public Map<String, List<BaseballPitcher>> getExistingPitchers() {
        // Same lazy load as the batters, from pitchers.json.
        if (mapExistingPitchers == null) {
            try {
                String result = StringUtils.getStringFromAssets(context, "data/pitchers.json");
                Type listType = new TypeToken<Map<String, List<BaseballPitcher>>>() {
                }.getType();
                mapExistingPitchers = gson.fromJson(result, listType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mapExistingPitchers;
    }

    /*
    Basketball players
     */
    public Map<String, List<BasketballPlayer>> getExistingBasketPlayers() {
        // Same lazy load, from basket_players.json.
        if (mapExistingPlayers == null) {
            try {
                String result = StringUtils.getStringFromAssets(context, "data/basket_players.json");

                Type listType = new TypeToken<Map<String, List<BasketballPlayer>>>() {
                }.getType();
                mapExistingPlayers = gson.fromJson(result, listType);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mapExistingPlayers;
    }

    public List<Sponsor> getSponsors() {
        // Only IOException is caught, so listSponsors stays null after a failed asset read.
        if (listSponsors == null) {
            try {
                String result = StringUtils.getStringFromAssets(context, "data/sponsors.json");

                Type listType = new TypeToken<List<Sponsor>>() {
                }.getType();
                listSponsors = gson.fromJson(result, listType);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return listSponsors;
    }


    /**
     * Get list of signed sponsors
     */
    public List<Sponsor> getListSignedSponsors(Context context) {
        // Null means not yet read. A missing file gives an empty list, which saveSponsors can
        // later write out.
        if(listSignedSponsors == null){
            try {
                File sponsorsFile = new File(getSponsorsFilePath(context));

                if (sponsorsFile.exists()) {
                    String sponsorsAsString = FileUtils.readFile(sponsorsFile);

                    Type listType = new TypeToken<List<Sponsor>>() {
                    }.getType();

                    listSignedSponsors = gson.fromJson(sponsorsAsString, listType);

                } else {
                    listSignedSponsors = new ArrayList<>();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return listSignedSponsors;
    }

    @Background
    public void saveSponsors(Context context) {
        String sponsorsAsJson = gson.toJson(listSignedSponsors);
        FileUtils.writeToFile(context, getSponsorsFilePath(context), sponsorsAsJson);
    }

    private String getSponsorsFilePath(Context context){
        // Path to Sponsors.bs inside a GameData folder under the app cache directory.
        return context.getCacheDir().getAbsolutePath() +
                File.separator + "GameData" + File.separator + "Sponsors.bs";
    }

    /**
     * Save a player as coach
     */
    @Background
    public void setPlayerCoachingJob(Context context, int jobId, com.google.android.gms.games.Player player, String teamName){

        // Builds the job record from the games-services player. The avatar is copied only when a
        // hi-res image exists and the banner only when one is set; the record is then written to
        // PLAYER_JOB_FILE.
        playerJob = new UserRanking();
        playerJob.job = jobId;
        playerJob.userName = player.getDisplayName();
        playerJob.teamName = teamName;
        playerJob.playerId = player.getPlayerId();
        
        if (player.hasHiResImage()) {
            playerJob.userAvatar = player.getHiResImageUri().toString();
        }
        
        if(player.getBannerImageLandscapeUri() != null){
            playerJob.userBanner = player.getBannerImageLandscapeUri().toString();
        }

        FileUtils.writeToFile(context, PLAYER_JOB_FILE, playerJob);
    }

    public void setPlayerCoachingJob(Context context, UserRanking ranking){
        // Replaces both the in-memory job and its file copy.
        this.playerJob = ranking;
        FileUtils.writeToFile(context, PLAYER_JOB_FILE, ranking);
    }

    /**
     * Get the player as coach
     */
    public UserRanking getPlayerCoachingJob(Context context){
        // Read from the file only while the field is null. A null read result leaves it null, so
        // later calls read again.
        if(playerJob == null){
            playerJob = FileUtils.readFile(context, PLAYER_JOB_FILE, UserRanking.class);
        }

        return playerJob;
    }

    /**
     * Add a new coach to the list
     * @param jobId Default job for coach
     * @param player Data for the coach
     */
    @Background
    public void addNewCoach(Context context, int jobId, com.google.android.gms.games.Player player) {
        // Loads the staff first so resignCoachForJob has a list to edit. Removing any coach with
        // this job or this player ID keeps one coach per job and one entry per player. The list is
        // then sorted in UserRanking's natural order and written out.
        getListCoachingStaff(context);
        resignCoachForJob(jobId, player.getPlayerId());

        UserRanking ranking = new UserRanking();
        ranking.job = jobId;
        ranking.userName = player.getDisplayName();
        ranking.playerId = player.getPlayerId();

        if (player.hasHiResImage()) {
            ranking.userAvatar = player.getHiResImageUri().toString();
        }

        if (player.getBannerImageLandscapeUri() != null) {
            ranking.userBanner = player.getBannerImageLandscapeUri().toString();
        }

        listCoachingStaff.add(ranking);

        Collections.sort(listCoachingStaff);

        FileUtils.writeToFile(context, COACHING_STAFF_FILE, listCoachingStaff);
    }

    /**
     * Set the staff when loading a file
     */
    public void addCoahesFromSave(Context context, ArrayList<UserRanking> listStaff){
        // A null list is ignored and the current staff is kept.
        if(listStaff != null) {
            this.listCoachingStaff = listStaff;
            FileUtils.writeToFile(context, COACHING_STAFF_FILE, listCoachingStaff);
        }
    }


    /**
     * Remove a job role from staffers, or a user already part of the staff
     * @param jobToRemove Role to remove from one player in staff
     */
    protected void resignCoachForJob(int jobToRemove, String coachToCheckId) {
        // The index steps back after each removal so that the element shifted into slot i is
        // checked next. For example, removing index 2 moves the old index 3 to 2, and the loop
        // revisits it.
        for(int i = 0; i < listCoachingStaff.size(); i = i + 1){
            UserRanking coach = listCoachingStaff.get(i);

            if(coach.job == jobToRemove) {
                listCoachingStaff.remove(i);
                i--;
            } else if (coach.playerId.equals(coachToCheckId)){
                listCoachingStaff.remove(i);
                i--;
            }
        }
    }

    /**
     * Geth the coaching staff
     */
    public ArrayList<UserRanking> getListCoachingStaff(Context context) {
        if(listCoachingStaff == null){
            listCoachingStaff = new ArrayList<>();
            // The read uses ArrayList as the target type. A null result falls back to an empty
            // list.
            listCoachingStaff = FileUtils.readFile(context, COACHING_STAFF_FILE, listCoachingStaff.getClass());

            if(listCoachingStaff == null){
                listCoachingStaff = new ArrayList<>();
            }
        }

        return listCoachingStaff;
    }

    public boolean isPlayerPartOfCoachingStaff(Context context, com.google.android.gms.games.Player player){
        boolean isPlayerPart = false;

        // Makes sure the staff list is loaded before scanning it by player ID.
        getListCoachingStaff(context);

        for(UserRanking ranking : listCoachingStaff){
            if(ranking.playerId.equals(player.getPlayerId())){
                isPlayerPart = true;
                break;
            }
        }

        return isPlayerPart;
    }

    public void updateLastGiftTs(Context context){
        // Stamps the current time on the player's coaching job and rewrites PLAYER_JOB_FILE. A job
        // must already exist, since the ranking is dereferenced directly.
        UserRanking ranking = getPlayerCoachingJob(context);
        ranking.lastGiftSentTs = System.currentTimeMillis();

        FileUtils.writeToFile(context, PLAYER_JOB_FILE, ranking);
    }
}
