/*
 * Value object wrapping one GameSave reference, set at construction and returned unchanged by its
 * getter.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.gms.GameSave;

@SuppressWarnings("unused")
public class GameLoadedEvent {

    private GameSave gameSave;

    public GameLoadedEvent(GameSave gameSave) {
        this.gameSave = gameSave;
    }

    public GameSave getGameSave() {
        return gameSave;
    }

}
