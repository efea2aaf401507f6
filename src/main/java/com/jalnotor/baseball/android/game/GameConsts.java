package com.jalnotor.baseball.android.game;

public final class GameConsts {

    /**
     * 60*12 = 720 seconds per quarter.
     */
    public static final int   QUARTER_DURATION            = 60*12; // time of a quarter in second
    public static final int   TIME_BETWEEN_MATCHES        = 90;    // time in seconds between two matches
    public static final int   MULTIPLAYER_TICKETS_BONUS   = 5;     // bonus of tickets for multiplayer match
    public static final int   LEAGUE_DAYS_COUNT           = 124; // number of days in a season
    public static final int   INAPP_MONEY_BONUS           = 500;  // money bonus for in app purchase
    public static final int   INAPP_MINOR_MONEY_BONUS     = 100;  // money bonus for minor in app purchase
    /**
     * For pitchers a lower ERA is better, so thresholds rise from elite (2.0) to rookie (4.0).
     */
    public static final double LEVEL_PITCHER_ELITE         =   2.0;  // limit era for elite pitcher. Superstar average
    public static final double LEVEL_PITCHER_REGULAR       =   2.8; // limit era for regular pitcher. Regular average
    public static final double LEVEL_PITCHER_ROOKIE        =   4.0; // limit era for rookie pitcher.
    /**
     * For batters a higher average is better, so elite (.290) sits above rookie (.200).
     */
    public static final double LEVEL_BATTER_ELITE          =   .290; // limit avg for elite batter. Superstar Average
    public static final double LEVEL_BATTER_REGULAR        =   .250; // limit avg for regular batter. Regular Average
    public static final double LEVEL_BATTER_ROOKIE         =   .200; // limit avg for rookie batter.
    public static final double LEVEL_BATTER_ELITE_OPS      =   .833; // limit OPS for elite batter. Superstar Average
    public static final double LEVEL_BATTER_REGULAR_OPS    =   .766; // limit OPS for regular batter. Regular Average
    public static final int   TRAINING_ENERGY_BOOST       =  50;   // number of energy given to players of team when training
    /**
     * Maluses are stored negative so callers can add them straight to energy or morale.
     */
    public static final int   PITCHER_INNING_ENERGY_MALUS  =  -10; // energy malus when pitcher pitch one more inning
    public static final int   BATTER_GAME_ENERGY_MALUS    =  -7;   // energy malus when batter played one more game
    public static final int   INNINGS_MIN_BEFORE_RELIEF   =   5;   // when changes the pitcher
    public static final int   INNING_PITCHER_ROTATION     =   8;   // number of innings before changing pitcher rotation
    /**
     * Past inning 12, getHitResult multiplies hit chance by 1.2 and the average cap by 1.5.
     */
    public static final int   INNINGS_BEFORE_LATE_GAME    =   12;  // after this number of innings, innings are long. more hits and homeruns possible
    /**
     * 12+4 = 16; past this inning getHitResult doubles hit chance and the cap, then floors hit
     * chance at 0.2.
     */
    public static final int   INNINGS_BEFORE_STUPID_GAME  =   INNINGS_BEFORE_LATE_GAME+4;    // after this number of innings, both team are fucked up
    public static final int   MAX_BONUS_HITS              =    150;  // max bonus on hits due to energy and morale of players

    public static final int MIN_PLAYERS_IN_TEAM = 11;

    /**
     * Time out between two matches
     */
    public static final int TIMEOUTS_START_NUMBER = 7;
    public static final int TIMEOUTS_DURATION = 25000;

    /**
     * Minimum number of pitchers in the roster
     */
    public static final int ROSTER_PITCHERS_MIN = 6;
    /**
     * Minimum number of batters in the roster
     */
    public static final int ROSTER_BATTERS_MIN = 12;

    public static final int COACHING_STAFF_GIFT_BONUS = 5;

    public static final float  COACHING_BATTER_BONUS = 5f;  // AVG bonus in percentage
    public static final int  COACHING_MORAL_BONUS   = 5;    // + morale for parent team
    public static final double COACHING_RUNNER_BONUS = 0.95f; // runner bonus in percentage
    public static final float  COACHING_PITCHER_BONUS = 5f; // EAR bonus in percentage

    public static final double ASSISTED_SHOT_PERCENTAGE = 0.45d; // max 45% shot done with assist

    public static final int     MAX_PLAYER_PRICE = 800;
    /**
     * Three decimals via String.format in the default locale, e.g. 0.2904 -> "0.290".
     */
    public static final String  PERCENTAGE_FORMATTER = "%.3f";
    /**
     * One decimal, e.g. 12.34 -> "12.3".
     */
    public static final String  SIMPLE_PERCENTAGE_FORMATTER = "%.1f";

    public static final double PLAYER_FANS_BONUS = 0.05d; // More fans if top stats

    public static final int GAMES_BEFORE_CELEBRITY = 5;

    public static final int END_SEASON_MONEY_BONUS = 120; // money bonus regarding your rank in the league

    public static final int TRAINING_HITS = 50;

    public static final int ENERGY_REST_BONUS = 20;
    public static final int MORAL_LOSS_MALUS = -7;
    public static final int MORAL_WIN_BONUS = 10;

    /**
     * Private constructor so this constants holder is never instantiated.
     */
    private  GameConsts(){}

    /**
     * Role of this device in a multiplayer match: the one hosting, or one joining.
     */
    public enum MULTI_PLAYER_TYPE {
        HOST, JOINER
    }
}
