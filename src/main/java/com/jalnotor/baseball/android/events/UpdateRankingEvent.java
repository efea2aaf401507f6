/*
 * Carries an integer result plus an optional player score; with the one-argument constructor the
 * score keeps its default of -1, so getPlayerScore returns -1.
 */
package com.jalnotor.baseball.android.events;

public class UpdateRankingEvent {

    private int result;

    private int playerScore = -1;

    public UpdateRankingEvent(int result) {
        this.result = result;
    }

    public UpdateRankingEvent(int result, int playerScore) {
        this.result = result;
        this.playerScore = playerScore;
    }

    public int getResult() {
        return result;
    }

    public int getPlayerScore() {
        return playerScore;
    }
}
