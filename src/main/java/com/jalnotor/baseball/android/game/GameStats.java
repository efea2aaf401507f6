/*
 * Mutable per-game tally whose public counters callers update directly; the two helpers derive
 * total points and total rebounds from them.
 */
package com.jalnotor.baseball.android.game;

public class GameStats {

    public int offensiveRebounds;
    public int defensiveRebounds;

    public int twoPointsFGAttempts;
    public int threePointsFGAttempts;

    public int twoPointsFGMade;
    public int threePointsFGMade;

    public int freeThrowsAttempts;
    public int freeThrowsMade;

    public int steals;
    public int assists;

    public int blocks;
    public int turnovers;

    public int gameSuccess;

    public int getPointsMade()
    {
        // Free throws are not counted; for example, 4 two-pointers and 2 three-pointers give 8 + 6
        // = 14.
        return twoPointsFGMade * 2 + threePointsFGMade  * 3;
    }

    public int getReboundsMade()
    {
        return offensiveRebounds + defensiveRebounds;
    }

}
