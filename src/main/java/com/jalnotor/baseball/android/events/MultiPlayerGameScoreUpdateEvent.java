/*
 * Value object wrapping one GameScore reference, fixed at construction and handed back unchanged
 * by its getter.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.models.GameScore;

public class MultiPlayerGameScoreUpdateEvent {

    private GameScore gameScore;

    public MultiPlayerGameScoreUpdateEvent(GameScore gameScore) {
        this.gameScore = gameScore;
    }

    public GameScore getGameScore() {
        return gameScore;
    }
}
