/*
 * Static helpers that pick, within one team, the player leading a single season statistic. Each
 * scans team.listPlayers once: it starts from the first player with a best value of 0, then takes
 * any player whose value is strictly greater. Ties go to the earlier player, and when no player
 * scores above 0 the first player is returned. Every method calls get(0) before the loop, so the
 * team needs at least one player.
 */
package com.jalnotor.baseball.android.persona;

import com.jalnotor.baseball.android.library.basket.models.BasketballPlayer;
import com.jalnotor.baseball.android.models.Team;

/**
 * Utility class for basketball computed values.
 */

public final class BasketStatsEngine {

    /**
     * Search for the player with more games played.
     */
    public static BasketballPlayer getBestPlayerAtGamesPlayed(Team team) {
        // Games played [12, 30, 30] trace as 12 replacing 0, then 30 replacing 12, and the third
        // 30 is not greater, so the second player is returned.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        int bestStat = 0;
        for (BasketballPlayer player : team.listPlayers) {
            int playerStat = player.seasonGamesPlayed;
            if (bestStat < playerStat) {
                bestStat = playerStat;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Search for the player with the best field goal percentage.
     */
    public static BasketballPlayer getBestPlayerFGP(Team team) {
        // Percentages [0.45, 0.52, 0.50] give the second player: 0.52 beats 0.45 and 0.50 does not
        // beat 0.52.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        double bestStat = 0;
        for (BasketballPlayer player : team.listPlayers) {
            double playerStat = player.getSeasonFGPercentage();
            if (bestStat < playerStat) {
                bestStat = playerStat;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Search for the player with the best three-point field goal percentage.
     */
    public static BasketballPlayer getBestPlayer3FGP(Team team) {
        // If every three-point percentage is 0, no comparison succeeds and the first player is
        // returned with a value of 0 as well.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        double bestStat = 0;
        for (BasketballPlayer player : team.listPlayers) {
            double playerStat = player.getSeason3FGPercentage();
            if (bestStat < playerStat) {
                bestStat = playerStat;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Search for the player with more total rebounds.
     */
    public static BasketballPlayer getBestPlayerRebounds(Team team) {
        // The total comes from getSeasonTotalRebounds, whereas games played and assists are read
        // straight from fields; totals [3, 0, 3] return the first player.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        int bestStat = 0;
        for (BasketballPlayer player : team.listPlayers) {
            int playerStat = player.getSeasonTotalRebounds();
            if (bestStat < playerStat) {
                bestStat = playerStat;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Search for the player with more assists.
     */
    public static BasketballPlayer getBestPlayerAssists(Team team) {
        // Reads the seasonAssists field directly; assists [0, 4, 2] return the second player.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        int bestStat = 0;
        for (BasketballPlayer player : team.listPlayers) {
            int playerStat = player.seasonAssists;
            if (bestStat < playerStat) {
                bestStat = playerStat;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Search for the player with the best free throws percentage.
     */
    public static BasketballPlayer getBestPlayerFT(Team team) {
        // Free-throw percentages [0.80, 0.80] return the first player, since the second is not
        // strictly greater.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        double bestStat = 0;
        for (BasketballPlayer player : team.listPlayers) {
            double playerStat = player.getSeasonFreeThrowsPct();
            if (bestStat < playerStat) {
                bestStat = playerStat;
                bestPlayer = player;
            }
        }

        return bestPlayer;
    }

    /**
     * Search for the player with more average points per game.
     */
    public static BasketballPlayer getBestPlayerPtsPerGame(Team team) {
        // Points per game [18.5, 22.0, 21.9] return the second player, the only value above the
        // running best after 18.5.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        double bestStats = 0;
        for (BasketballPlayer player : team.listPlayers) {
            double statsPlayer = player.getSeasonPtsPerGame();
            if (bestStats < statsPlayer) {
                bestStats = statsPlayer;
                bestPlayer = player;
            }
        }
        return bestPlayer;
    }

    /**
     * Search for the player with more average rebounds per game.
     */
    public static BasketballPlayer getBestPlayerReboundsPerGame(Team team) {
        // Same scan as above on getSeasonReboundsPerGame; a team of one player always returns that
        // player.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        double bestStats = 0;
        for (BasketballPlayer player : team.listPlayers) {
            double statsPlayer = player.getSeasonReboundsPerGame();
            if (bestStats < statsPlayer) {
                bestStats = statsPlayer;
                bestPlayer = player;
            }
        }
        return bestPlayer;
    }

    /**
     * Search for the player with more average assists per game.
     */
    public static BasketballPlayer getBestPlayerAtAssistsPerGame(Team team) {
        // Same scan on getSeasonAssistsPerGame; only a value above 0 can move the result off the
        // first player.
        BasketballPlayer bestPlayer = team.listPlayers.get(0);
        double bestStats = 0;
        for (BasketballPlayer player : team.listPlayers) {
            double statsPlayer = player.getSeasonAssistsPerGame();
            if (bestStats < statsPlayer) {
                bestStats = statsPlayer;
                bestPlayer = player;
            }
        }
        return bestPlayer;
    }

}
