/*
 * Carries one boolean outcome flag, fixed at construction and read through isResult.
 */
package com.jalnotor.baseball.android.events;

@SuppressWarnings("unused")
public class GameSavedEvent {

    private boolean result;

    public GameSavedEvent(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
