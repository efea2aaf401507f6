/*
 * Value object wrapping one chosen BaseballCard; the reference is stored as given, null included,
 * and has no setter after construction.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.models.cards.BaseballCard;

@SuppressWarnings("unused")
public class BaseballCardPickedEvent {

    private BaseballCard selectedCard;

    public BaseballCardPickedEvent(BaseballCard selectedCard) {
        this.selectedCard = selectedCard;
    }

    public BaseballCard getSelectedCard() {
        return selectedCard;
    }
}
