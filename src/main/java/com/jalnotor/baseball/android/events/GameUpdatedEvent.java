/*
 * Carries a finished flag and an end-of-game message; the no-argument constructor leaves the flag
 * false and the message null.
 */
package com.jalnotor.baseball.android.events;

@SuppressWarnings("unused")
public class GameUpdatedEvent {


    private boolean isFinished = false;
    private String endGameMessage;

    public GameUpdatedEvent() {

    }

    public GameUpdatedEvent(boolean isFinished, String endGameMessage) {
        this.isFinished = isFinished;
        this.endGameMessage = endGameMessage;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public String getEndGameMessage() {
        return endGameMessage;
    }


}
