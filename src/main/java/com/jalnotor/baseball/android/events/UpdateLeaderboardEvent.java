package com.jalnotor.baseball.android.events;

/**
 * Fields are public and unvalidated; the values reach subscribers exactly as passed.
 */
@SuppressWarnings("unused")
public class UpdateLeaderboardEvent {
    /**
     * Defines the ID of the leaderboard to update.
     */
    public int leaderboardId;

    /**
     * Defines the value to send to the leaderboard.
     */
    public int scoreValue;

    /**
     * Constructor.
     * @param leaderboardId The ID of the leaderboard to update.
     * @param scoreValue    The score value.
     */
    public UpdateLeaderboardEvent(int leaderboardId, int scoreValue) {
        this.leaderboardId = leaderboardId;
        this.scoreValue = scoreValue;
    }

}
