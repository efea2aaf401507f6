package com.jalnotor.baseball.android.interfaces;

import android.view.View;

/**
 * Lets lineup views ask about editability and game progress, and open player details by id.
 */
public interface ILineupListener {
    boolean isEditable();
    boolean isGameInProgress();
    void seePlayerDetails(View view, String playerId);
}
