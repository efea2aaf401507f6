/*
 * Keeps a basketball player's season and career counters and turns them into rates, efficiency,
 * price, rating and level changes for the game's simulation. Totals used by the shooting and
 * efficiency formulas add the season counter to the career counter, so season numbers count before
 * they are rolled into career fields. After each game, finishGame updates morale, energy and games
 * played and clears gameSuccess. evolvePlayerIfNeeded and checkForTitles then read the season
 * per-game rates to promote the player or give a title. A static factory fills career counters at
 * random scaled by level and position, and static comparators order rosters for lineups and stat
 * tables.
 */
package com.jalnotor.baseball.android.library.basket.models;

import com.jalnotor.baseball.android.library.R;
import com.jalnotor.baseball.android.library.models.SportsPlayer;
import com.jalnotor.helpers.android.NumberExtension;
import com.jalnotor.helpers.android.RandomExtension;

import java.util.Comparator;

public class BasketballPlayer extends SportsPlayer {
    /**
     * Title codes are compared by numeric size in setBatterTitleIfBetter, so a larger value counts
     * as a better title and is kept over a smaller one.
     */
    public static final int TITLE_NONE = 0;
    public static final int TITLE_GIANT = 4;
    public static final int TITLE_CLUTCH = 5;
    public static final int TITLE_FANCY_DUNKER = 6;
    public static final int TITLE_FRIENDLY_FIRE = 10;
    public static final int TITLE_ASTONISHING = 15;
    public static final int TITLE_MVP = 100;
    public static final int TITLE_EXTREME_SHOOTER = 20;
    public static final int TITLE_SUPERMAN = 20;

    /**
     * League-average make rates for two- and three-point shots, used by generatePlayer as the base
     * rate for the made counters it creates.
     */
    public static final float LEAGUE_TWO_POINTS = 0.449F;
    public static final float LEAGUE_THREE_POINTS = 0.350F;

    /**
     * Only ever raised, through setBatterTitleIfBetter, so a title once given stays for the life
     * of the object unless it is set directly.
     */
    public int playerTitle = TITLE_NONE;
    /**
     * Added to morale by finishGame when the player played, then reset to 0, so it has to be
     * filled during a game before finishGame is called.
     */
    public int gameSuccess = 0;
    /**
     * Read by ORDER_COMPARATOR: values 0 to 4 mark the five players on court, and larger values
     * sort after them.
     */
    public int order = 0;

    //player career
    public int careerTwoPointsFGMade = 0;
    public int careerTwoPointsFGAttempts = 0;
    public int careerThreePointsFGMade = 0;
    public int careerThreePointsFGAttempts = 0;
    public int careerAssists = 0;
    public int careerOffensiveRebounds = 0;
    public int careerDefensiveRebounds = 0;
    public int careerFreeThrowsMade = 0;
    public int careerFreeThrowsAttempts = 0;
    public int careerGamesPlayed = 0;
    public int careerSteals = 0;
    public int careerBlocks = 0;
    public int careerTurnovers = 0;
    public int careerGamesStarted = 0;
    public int careerStealsAttempts = 0;
    public int careerDefenseThreePointsFGMade = 0;
    public int careerDefenseThreePointsFGAttempts = 0;
    public int careerDefenseTwoPointsFgMade = 0;
    public int careerDefenseTwoPointsFgAttempts = 0;

    //player season
    public int seasonGamesPlayed = 0;
    public int seasonTwoPointsFGMade = 0;
    public int seasonTwoPointsFGAttempts = 0;
    public int seasonThreePointsFGMade = 0;
    public int seasonThreePointsFGAttempts = 0;
    private int position;
    public int seasonBlocks = 0;
    public int seasonSteals = 0;
    public int seasonTurnovers = 0;
    public int seasonAssists = 0;
    public int seasonOffensiveRebounds = 0;
    public int seasonDefensiveRebounds = 0;
    public int seasonFreeThrowsMade = 0;
    public int seasonFreeThrowsAttempts = 0;
    public int seasonGamesStarted = 0;
    private String teamId;
    public int seasonStealsAttempts = 0;
    public int seasonDefenseThreePointsFGMade = 0;
    public int seasonDefenseThreePointsFGAttempts = 0;
    public int seasonDefenseTwoPointsFgMade = 0;
    public int seasonDefenseTwoPointsFgAttempts = 0;
    private int playStyle;

    @Override
    public int getLevelIconFromPlayerLevel() {
        return playerLevel == PLAYER_LEVEL.ROOKIE ? R.drawable.basket_player_rookie : (playerLevel ==
                PLAYER_LEVEL.ELITE) ? R.drawable.basket_player_elite : (playerLevel ==
                PLAYER_LEVEL.ALL_STAR) ? R.drawable.basket_player_star : R.drawable.basket_player;
    }

    @Override
    public void evolvePlayerIfNeeded() {
        // Season promotion only starts past 25 season games. A rookie is tested only for NORMAL,
        // so it cannot pass two levels in one call. A non-rookie past 32 games who meets any
        // threshold is set to ELITE. Each promotion adds made field goals to the career counters,
        // which raises getShooterAverage.
        if (seasonGamesPlayed > 25) {
            if (playerLevel == PLAYER_LEVEL.ROOKIE) {
                if (getSeasonPtsPerGame() > 12.0 || getSeasonReboundsPerGame() > 7.0) {
                    playerLevel = PLAYER_LEVEL.NORMAL;
                    careerTwoPointsFGMade += 25;
                }
            } else if (seasonGamesPlayed > 32) {
                if (getSeasonPtsPerGame() > 16.0 || getSeasonReboundsPerGame() > 9.0 || getSeasonAssistsPerGame() > 4.0) {
                    playerLevel = PLAYER_LEVEL.ELITE;
                    careerTwoPointsFGMade += 25;
                    careerThreePointsFGMade += 5;
                }
            }

            // This test runs after the branches above, so a player who was just set to ELITE in
            // this same call and has more than 50 games can go straight to ALL_STAR.
            if (seasonGamesPlayed > 50 && playerLevel == PLAYER_LEVEL.ELITE)
                if (getSeasonPtsPerGame() > 21.0 || getSeasonReboundsPerGame() > 12.0 || getSeasonAssistsPerGame() > 7.0) {
                    playerLevel = PLAYER_LEVEL.ALL_STAR;
                    careerTwoPointsFGMade += 25;
                    careerThreePointsFGMade += 10;
                }

        }
    }

    @Override
    public int getPlayerPrice() {
        // The base price depends on the enum's ordinal, so reordering PLAYER_LEVEL changes prices.
        // Example: ordinal 2 with 120 games gives 150 + 12 = 162, and 212 if that level is
        // ALL_STAR. The result is capped at 500.
        int price = (playerLevel.ordinal() * 50) + 50;

        price += getGamesPlayed() / 10;

        if (playerLevel == PLAYER_LEVEL.ALL_STAR) {
            price += 50;
        }

        if (price > 500) {
            price = 500;
        }

        return price;
    }

    @Override
    public void checkForTitles() {
        int title = TITLE_NONE;

        double ptsPerGame = getSeasonPtsPerGame();
        // Players with 32 or fewer season games get TITLE_NONE, which setBatterTitleIfBetter
        // ignores, so their current title is kept.
        if (seasonGamesPlayed > 32) {
            // The highest title is tested first, so a weaker one never hides it.
            if (ptsPerGame > 25.0) {
                title = TITLE_EXTREME_SHOOTER;
            } else if (getSeasonReboundsPerGame() > 16.0) {
                title = TITLE_SUPERMAN;
            } else if (ptsPerGame > 20.0 && (getSeasonAssistsPerGame() > 3.0 || getSeasonReboundsPerGame() > 10.0)) {
                title = TITLE_ASTONISHING;
            } else if (getSeasonAssistsPerGame() > 4.0) {
                title = TITLE_FRIENDLY_FIRE;
            } else if (ptsPerGame > 20.0) {
                title = TITLE_FANCY_DUNKER;
            } else if (ptsPerGame > 15.0) {
                title = TITLE_CLUTCH;
            } else if (getSeasonReboundsPerGame() > 10.0) {
                title = TITLE_GIANT;
            }
        }

        setBatterTitleIfBetter(title);
    }

    /**
     * Keeps the larger of the stored and offered title codes. The level check below reads the
     * stored title, so a player who holds MVP or ASTONISHING is moved to ALL_STAR on every call,
     * even when the offered title is lower.
     */
    public void setBatterTitleIfBetter(int title) {
        if (title > playerTitle) {
            playerTitle = title;
        }

        if (playerTitle == TITLE_MVP) {
            playerLevel = PLAYER_LEVEL.ALL_STAR;
        } else if (playerTitle == TITLE_ASTONISHING) {
            playerLevel = PLAYER_LEVEL.ALL_STAR;
        }

    }

    /**
     * Call this once per game. Winning adds 10 morale and losing removes 10. A player who played
     * also gets gameSuccess as morale, while a player on the bench regains 25 energy instead.
     */
    public void finishGame(boolean hasTeamWon, boolean hasPlayed, boolean isStarter) {
        if (hasTeamWon) {
            addOrRemoveMoral(10);
        } else {
            addOrRemoveMoral(-10);
        }

        if (hasPlayed) {
            seasonGamesPlayed++;

            if (isStarter) {
                seasonGamesStarted++;
            }

            addOrRemoveMoral(gameSuccess);
        } else {
            addOrRemoveEnergy(25);
        }

        // Cleared so that the next game's success starts from zero.
        gameSuccess = 0;
    }

    /**
     * Computes the success rate over season plus career shots. The attempt count is shrunk by an
     * energy and morale factor, so fitter and happier players shoot better.
     */
    public double getShooterAverage(boolean isThreePointer) {
        int successes, attemps;

        if (isThreePointer) {
            successes = seasonThreePointsFGMade + careerThreePointsFGMade;
            attemps = seasonThreePointsFGAttempts + careerThreePointsFGAttempts;
        } else {
            successes = seasonTwoPointsFGMade + careerTwoPointsFGMade;
            attemps = seasonTwoPointsFGAttempts + careerTwoPointsFGAttempts;
        }

        // Example: energy 100 and morale 100 give (150 + 100 - 200) / 1000 = 0.05. Lower values
        // make coeff negative, which increases attempts and lowers the average.
        double coeff = ((energy * 1.5 + moral - 200) / 1000.0);

        // The compound assignment truncates back to int. Example: 450 attempts times 0.95 is
        // 427.5, which becomes 427, so 200 makes give about 0.468.
        attemps *= (1.0 - coeff);

        // Raising attempts to the make count keeps the result at or below 1.0 when scaling shrinks
        // attempts below makes.
        if (attemps == 0 || attemps < successes) {
            attemps = successes;
        }

        return (double) successes / (double) attemps;
    }

    /**
     * Returns the share of opponent shots against this player that were missed, from season plus
     * career counters. With no recorded attempts it returns 0 instead of dividing by zero.
     */
    public double getDefenderAverage(boolean isThreePoints) {
        int made, attemps;

        if (isThreePoints) {
            made = seasonDefenseThreePointsFGMade + careerDefenseThreePointsFGMade;
            attemps = seasonDefenseThreePointsFGAttempts + careerDefenseThreePointsFGAttempts;
        } else {
            made = seasonDefenseTwoPointsFgMade + careerDefenseTwoPointsFgMade;
            attemps = seasonDefenseTwoPointsFgAttempts + careerDefenseTwoPointsFgAttempts;
        }

        // Capping attempts at the make count keeps the miss share from going negative.
        if (attemps == 0 || attemps < made)
            attemps = made;

        if (attemps == 0) {
            return 0;
        }

        return 1.0 - ((double) made / (double) attemps);
    }

    /**
     * This counts two-point, three-point and free-throw misses, like getCareerEfficiency. Zero
     * season games returns 0.
     */
    public double getSeasonEfficiency() {
        // Example: 1 game with 20 points, 8 rebounds, 3 assists, 1 steal, 0 blocks, 6 missed shots
        // and 2 turnovers gives (20 + 8 + 3 + 1 + 0 - 6 - 2) / 1 = 24.
        double result;

        if (seasonGamesPlayed == 0) {
            result = 0;
        } else {
            int missedGoals = seasonTwoPointsFGAttempts - seasonTwoPointsFGMade + seasonThreePointsFGAttempts - seasonThreePointsFGMade
                    + seasonFreeThrowsAttempts - seasonFreeThrowsMade;

            result = (double) (getSeasonPointsMade() + getSeasonTotalRebounds() + seasonAssists + seasonSteals + seasonBlocks
                    - missedGoals - seasonTurnovers) / (double) seasonGamesPlayed;
        }

        return result;
    }

    public double getCareerEfficiency() {
        double result;

        // Kept as a float so the sum below is divided in floating point and not truncated. The
        // getTotal and getCareer helpers already include the season counters.
        float gamesPlayed = getGamesPlayed();

        if (gamesPlayed == 0) {
            result = 0;
        } else {
            int missedFGAttemps = getTotalTwoPointsFGAttempts() - getTotalTwoPointsFGMade() + getTotalThreePointsFGAttempts() - getTotalThreePointsFGMade();
            int missedFTAttemps = getTotalFreeThrowsAttempts() - getTotalFreeThrowsMade();

            result = (getCareerPointsMade() + getCareerTotalRebounds() + getTotalAssists() + getTotalSteals() + getTotalBlocks() - missedFGAttemps
                    - missedFTAttemps - getTotalTurnovers()) / gamesPlayed;
        }

        return result;
    }

    public int getSeasonPointsMade() {
        return seasonFreeThrowsMade + seasonTwoPointsFGMade * 2 + seasonThreePointsFGMade * 3;
    }

    public int getCareerPointsMade() {
        return getTotalFreeThrowsMade() + getTotalTwoPointsFGMade() * 2 + getTotalThreePointsFGMade() * 3;
    }

    /**
     * Uses season plus career shots. getSeasonFGPercentage gives the season-only rate.
     */
    public double getFgPct() {
        int fga = getTotalTwoPointsFGAttempts() + getTotalThreePointsFGAttempts();

        return fga == 0 ? 0 : (double) (getTotalTwoPointsFGMade() + getTotalThreePointsFGMade()) / (double) fga;
    }

    public double getThreePtsFgPct() {
        int threePtsFga = getTotalThreePointsFGAttempts();

        return threePtsFga == 0 ? 0 : getTotalThreePointsFGMade() / (double) threePtsFga;
    }

    public double getFreeThrowProbability() {
        // With no free throws on record the player is given a fixed 0.1 chance, not 0, so the
        // simulation still lets them score.
        return getTotalFreeThrowsAttempts() == 0 ? 0.1 : ((double) getTotalFreeThrowsMade() / (double) getTotalFreeThrowsAttempts());
    }

    public int getTotalFreeThrowsAttempts() {
        return seasonFreeThrowsAttempts + careerFreeThrowsAttempts;
    }

    public int getTotalFreeThrowsMade() {
        return seasonFreeThrowsMade + careerFreeThrowsMade;
    }

    public int getTotalTwoPointsFGAttempts() {
        return seasonTwoPointsFGAttempts + careerTwoPointsFGAttempts;
    }

    public int getTotalPointsFGAttempts() {
        return getTotalTwoPointsFGAttempts() + getTotalThreePointsFGAttempts();
    }

    public int getTotalPointsFGMade() {
        return getTotalTwoPointsFGMade() + getTotalThreePointsFGMade();
    }

    public int getTotalThreePointsFGAttempts() {
        return seasonThreePointsFGAttempts + careerThreePointsFGAttempts;
    }

    public int getTotalTwoPointsFGMade() {
        return seasonTwoPointsFGMade + careerTwoPointsFGMade;
    }

    public int getTotalThreePointsFGMade() {
        return seasonThreePointsFGMade + careerThreePointsFGMade;
    }

    public int getSeasonFG() {
        return seasonTwoPointsFGMade + seasonThreePointsFGMade;
    }

    public int getSeasonFGA() {
        return seasonTwoPointsFGAttempts + seasonThreePointsFGAttempts;
    }

    public int getSeason3FG() {
        return seasonThreePointsFGMade;
    }

    public int getSeason3FGA() {
        return seasonThreePointsFGAttempts;
    }

    public double getSeason3FGPercentage() {
        return getSeason3FGA() == 0 ? 0 : getSeason3FG() / (double) getSeason3FGA();
    }

    /**
     * Holding fga as a double makes the division floating point.
     */
    public double getSeasonFGPercentage() {
        double fga = getSeasonFGA();
        return fga == 0 ? 0 : getSeasonFG() / fga;
    }

    public double getSeasonFreeThrowsPct() {
        return seasonFreeThrowsAttempts == 0 ? 0 : seasonFreeThrowsMade / (double) seasonFreeThrowsAttempts;
    }

    public double getTotalFreeThrowsPct() {
        int ftAtt = seasonFreeThrowsAttempts + careerFreeThrowsAttempts;
        int ftMade = seasonFreeThrowsMade + careerFreeThrowsMade;

        return ftAtt == 0 ? 0 : (double) ftMade / (double) ftAtt;
    }

    /**
     * Computes the same points as getSeasonPointsMade, divided by season games. Returns 0 before
     * the first game.
     */
    public double getSeasonPtsPerGame() {
        return seasonGamesPlayed == 0 ? 0 : (double) (seasonFreeThrowsMade + seasonTwoPointsFGMade * 2 + seasonThreePointsFGMade * 3) / (double) seasonGamesPlayed;
    }

    public double getSeasonReboundsPerGame() {
        return seasonGamesPlayed == 0 ? 0 : (double) getSeasonTotalRebounds() / (double) seasonGamesPlayed;
    }

    public int getSeasonTotalRebounds() {
        return seasonOffensiveRebounds + seasonDefensiveRebounds;
    }

    /**
     * Adds both season rebound counters to both career counters, so the result already covers
     * season and career.
     */
    public int getCareerTotalRebounds() {
        return getSeasonTotalRebounds() + careerOffensiveRebounds + careerDefensiveRebounds;
    }

    public int getOffensiveRebounds() {
        return seasonOffensiveRebounds + careerOffensiveRebounds;
    }

    public int getDefensiveRebounds() {
        return seasonDefensiveRebounds + careerDefensiveRebounds;
    }

    public double getSeasonAssistsPerGame() {
        return seasonGamesPlayed == 0 ? 0 : (double) seasonAssists / (double) seasonGamesPlayed;
    }

    public int getTotalAssists() {
        return careerAssists + seasonAssists;
    }

    public int getGamesPlayed() {
        return seasonGamesPlayed + careerGamesPlayed;
    }

    public int getTotalSteals() {
        return careerSteals + seasonSteals;
    }

    public int getTotalBlocks() {
        return careerBlocks + seasonBlocks;
    }

    public int getTotalTurnovers() {
        return careerTurnovers + seasonTurnovers;
    }

    public double getSeasonStealsPerGame() {
        return seasonGamesPlayed == 0 ? 0 : (double) seasonSteals / (double) seasonGamesPlayed;
    }

    public double getSeasonBlocksPerGame() {
        return seasonGamesPlayed == 0 ? 0 : (double) seasonBlocks / (double) seasonGamesPlayed;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // Positions are clamped into 1 to 5. Example: 0 becomes 1 and 7 becomes 5. generatePlayer
        // writes the field directly and skips this clamp.
        if (position < 1) {
            position = 1;
        } else if (position > 5) {
            position = 5;
        }

        this.position = position;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public int getPlayStyle() {
        return playStyle;
    }

    public void setPlayStyle(int playStyle) {
        this.playStyle = playStyle;
    }

    /**
     * Maps career efficiency to a rating where 28 efficiency would give 100, capped at 99.
     * Example: efficiency 14 gives 50. There is no lower bound, so negative efficiency gives a
     * negative rating.
     */
    public double getPlayerRating() {
        double efficiency = getCareerEfficiency();
        return Math.min(100 * efficiency / 28, 99);
    }

    /**
     * Creates a player whose career counters are drawn at random, each scaled by the level
     * coefficient and a random amplitude. Counters are derived from earlier ones, so the order of
     * these assignments matters.
     */
    public static BasketballPlayer generatePlayer(String name, int position, PLAYER_LEVEL level, String teamId) {
        BasketballPlayer player = new BasketballPlayer();

        player.name = name;
        player.playerLevel = level;
        player.position = position;
        player.teamId = teamId;

        double coeff = player.getCoeffByLevel();

        // Career length grows with the level's ordinal: 60 base games for each step, times the
        // level coefficient and an amplitude.
        player.careerGamesPlayed = (int) ((level.ordinal() + 1) * 60 * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
        player.careerTwoPointsFGAttempts = (int) (15 * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE) * player.careerGamesPlayed);
        player.careerTwoPointsFGMade = (int) (player.careerTwoPointsFGAttempts * LEAGUE_TWO_POINTS * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));

        // Three-point attempts are derived from two-point attempts, not from games, so the 0.30
        // ratio keeps them proportional.
        player.careerThreePointsFGAttempts = (int) (player.careerTwoPointsFGAttempts * 0.30 * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
        player.careerThreePointsFGMade = (int) (player.careerThreePointsFGAttempts * LEAGUE_THREE_POINTS * coeff * RandomExtension
                .nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));

        // Defensive rebounds grow with the position number. Example: position 4 gives a base of 10
        // per game before coeff and amplitude.
        player.careerDefensiveRebounds = (int) ((2.5 * player.position) * player.careerGamesPlayed * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
        // The halving is integer division and happens before the random factor.
        player.careerOffensiveRebounds = (int) (player.careerDefensiveRebounds / 2 * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
        // Assists fall as the position number rises. Position 1 gives a base of 6 per game, and
        // position 5 gives 0.
        player.careerAssists = (int) (player.careerGamesPlayed * ((5 - player.position) * 1.5) * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));
        player.careerSteals = RandomExtension.nextInt(2, 4) * player.careerGamesPlayed;
        player.careerTurnovers = RandomExtension.nextInt(2, 4) * player.careerGamesPlayed;
        // The product of two Math.random() values lies in [0, 1), so blocks stay below half of
        // games times position and cluster near zero.
        player.careerBlocks = (int) ((Math.random() * Math.random() * player.careerGamesPlayed * player.position) / 2);

        player.careerFreeThrowsAttempts = RandomExtension.nextInt(5, 10) * player.careerGamesPlayed;
        // The made count is based on two thirds of attempts, then scaled by coeff and an
        // amplitude.
        player.careerFreeThrowsMade = (int) ((player.careerFreeThrowsAttempts / 1.5) * coeff * RandomExtension.nextDouble(GENERATE_MIN_AMPLITUDE, GENERATE_MAX_AMPLITUDE));

        return player;
    }

    /**
     * Players with order below 5 sort first, in order. All other players follow, sorted by
     * position. A pair made of one of each is decided by the first two branches.
     */
    public static final Comparator<BasketballPlayer> ORDER_COMPARATOR = new Comparator<BasketballPlayer>() {
        @Override
        public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
            final int BASKET_PLAYER_NUMBER_ON_COURT = 5;

            if (lhs.order < BASKET_PLAYER_NUMBER_ON_COURT && rhs.order >= BASKET_PLAYER_NUMBER_ON_COURT) {
                return -1;
            } else if (lhs.order >= BASKET_PLAYER_NUMBER_ON_COURT && rhs.order <
                                                                             BASKET_PLAYER_NUMBER_ON_COURT) {
                return 1;
            } else if (lhs.order < BASKET_PLAYER_NUMBER_ON_COURT && rhs.order < BASKET_PLAYER_NUMBER_ON_COURT) {
                return NumberExtension.compareTo(lhs.order, rhs.order);
            }

            return NumberExtension.compareTo(lhs.getPosition(), rhs.getPosition());
        }
    };

    /**
     * Ranks players by season efficiency plus morale and energy, each divided by 15. The result is
     * negated so the highest score comes first, which is how a lineup would pick starters.
     */
    public static final Comparator<BasketballPlayer> LINEUP_COMPARATOR = new Comparator<BasketballPlayer>() {
        @Override
        public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
            double lhsEfficiency = lhs.getSeasonEfficiency() + lhs.moral / 15 + lhs.getEnergy() / 15;
            double rhsEfficiency = rhs.getSeasonEfficiency() + rhs.moral / 15 + rhs.getEnergy() / 15;

            return -NumberExtension.compareTo(lhsEfficiency, rhsEfficiency);
        }
    };

    /**
     * Negating Double.compare sorts in descending order, so the best season efficiency comes
     * first. The stat comparators below use the same pattern.
     */
    public static final Comparator<BasketballPlayer> EFFICIENCY_COMPARATOR = new Comparator<BasketballPlayer>() {
        @Override
        public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
            double lhsEff = lhs.getSeasonEfficiency();
            double rhsEff = rhs.getSeasonEfficiency();

            return -Double.compare(lhsEff, rhsEff);
        }
    };

    /**
     * Orders players from most to fewest season points per game, with players who have no games at
     * 0.
     */
    public static final Comparator<BasketballPlayer> PTS_PER_GAME_COMPARATOR = new Comparator<BasketballPlayer>() {
        @Override
        public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
            double lhsPts = lhs.getSeasonPtsPerGame();
            double rhsPts = rhs.getSeasonPtsPerGame();

            return -Double.compare(lhsPts, rhsPts);
        }
    };

    /**
     * Orders players by season rebounds per game, highest first.
     */
    public static final Comparator<BasketballPlayer> REBOUNDS_PER_GAME_COMPARATOR =
            new Comparator<BasketballPlayer>() {
                @Override
                public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
                    double lhsRebounds = lhs.getSeasonReboundsPerGame();
                    double rhsRebounds = rhs.getSeasonReboundsPerGame();

                    return -Double.compare(lhsRebounds, rhsRebounds);
                }
            };

    /**
     * Orders players by season assists per game, highest first.
     */
    public static final Comparator<BasketballPlayer> ASSISTS_PER_GAME_COMPARATOR =
            new Comparator<BasketballPlayer>() {
                @Override
                public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
                    double lhsAst = lhs.getSeasonAssistsPerGame();
                    double rhsAst = rhs.getSeasonAssistsPerGame();

                    return -Double.compare(lhsAst, rhsAst);
                }
            };

    /**
     * Uses the season-only field goal rate, not getFgPct, so career shots do not affect this
     * ranking.
     */
    public static final Comparator<BasketballPlayer> FG_PERCENTAGE_COMPARATOR =
            new Comparator<BasketballPlayer>() {
                @Override
                public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
                    double lhsFG = lhs.getSeasonFGPercentage();
                    double rhsFG = rhs.getSeasonFGPercentage();

                    return -Double.compare(lhsFG, rhsFG);
                }
            };

    /**
     * Orders players by season free-throw rate, highest first. Players with no attempts count as
     * 0.
     */
    public static final Comparator<BasketballPlayer> FT_PERCENTAGE_COMPARATOR =
            new Comparator<BasketballPlayer>() {
                @Override
                public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
                    double lhsFT = lhs.getSeasonFreeThrowsPct();
                    double rhsFT = rhs.getSeasonFreeThrowsPct();

                    return -Double.compare(lhsFT, rhsFT);
                }
            };

    /**
     * Orders players by season steals per game, highest first.
     */
    public static final Comparator<BasketballPlayer> STL_PER_GAME_PERCENTAGE_COMPARATOR =
            new Comparator<BasketballPlayer>() {
                @Override
                public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
                    double lhsStl = lhs.getSeasonStealsPerGame();
                    double rhsStl = rhs.getSeasonStealsPerGame();

                    return -Double.compare(lhsStl, rhsStl);
                }
            };

    /**
     * Orders players by season blocks per game, highest first.
     */
    public static final Comparator<BasketballPlayer> BLOCKS_PER_GAME_PERCENTAGE_COMPARATOR =
            new Comparator<BasketballPlayer>() {
                @Override
                public int compare(BasketballPlayer lhs, BasketballPlayer rhs) {
                    double lhsBlk = lhs.getSeasonBlocksPerGame();
                    double rhsBlk = rhs.getSeasonBlocksPerGame();

                    return -Double.compare(lhsBlk, rhsBlk);
                }
            };
}
