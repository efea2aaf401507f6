/*
 * Wraps an optional MultiPlayerGamescore: the no-argument constructor leaves it null, so readers
 * of getMultiPlayerGameScore must handle null. The field is package-visible rather than private.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.models.MultiPlayerGamescore;

public class MultiPlayerGameEndEvent {


    MultiPlayerGamescore multiPlayerGameScore;

    public MultiPlayerGameEndEvent() {

    }

    public MultiPlayerGameEndEvent(MultiPlayerGamescore multiPlayerGameScore) {
        this.multiPlayerGameScore = multiPlayerGameScore;
    }

    public MultiPlayerGamescore getMultiPlayerGameScore() {
        return multiPlayerGameScore;
    }
}
