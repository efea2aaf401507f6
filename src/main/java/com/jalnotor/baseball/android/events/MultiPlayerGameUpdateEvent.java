/*
 * Pairs a Game reference with a finished flag; the one-argument constructor leaves the flag false,
 * so only the two-argument form can mark the game finished.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.models.Game;

public class MultiPlayerGameUpdateEvent {


    private boolean isFinished = false;
    private Game game;

    public MultiPlayerGameUpdateEvent(Game game) {
        this.game = game;
    }

    public MultiPlayerGameUpdateEvent(Game game, boolean isFinished) {
        this.game = game;
        this.isFinished = isFinished;
    }


    public boolean isFinished() {
        return isFinished;
    }

    public Game getGame() {
        return game;
    }


}
