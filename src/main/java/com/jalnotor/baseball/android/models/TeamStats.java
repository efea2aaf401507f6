/*
 * Keeps one team's season and playoff win/loss counts plus a streak text; reinitPlayoffsStats
 * resets only the playoff pair.
 */
package com.jalnotor.baseball.android.models;

import java.io.Serializable;

public class TeamStats implements Serializable {

    /**
     * SerialVersion of the object.
     */
    private static final long serialVersionUID = -4582267154952087903L;

    public int wins = 0;
    public int loses = 0;
    public int playoffsWins = 0;
    public int playoffsLoses = 0;

    private String streak = "-";

    public String teamId;

    public TeamStats(String teamId) {
        this.teamId = teamId;
    }

    public double getPercentage() {
        // With no games played this returns 0 instead of dividing by zero; 6 wins and 4 losses
        // give 6 / 10.0 = 0.6.
        return ((wins + loses) == 0) ? 0 : (wins / (double) (wins + loses));
    }

    public String getStreak() {
        // A streak set to null through setStreak reads back as "-".
        return streak == null ? "-" : streak;
    }

    public void setStreak(String streak) {
        this.streak = streak;
    }

    public void reinitPlayoffsStats() {
        playoffsWins = 0;
        playoffsLoses = 0;
    }

}
