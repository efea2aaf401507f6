/*
 * Value object wrapping one DailyBonus reference, stored as passed to the constructor and read
 * back through its only accessor.
 */
package com.jalnotor.baseball.android.events;

import com.jalnotor.baseball.android.models.DailyBonus;

@SuppressWarnings("unused")
public class DailyBonusSelectedEvent {

    private DailyBonus selectedBonus;

    public DailyBonusSelectedEvent(DailyBonus selectedBonus) {
        this.selectedBonus = selectedBonus;
    }

    public DailyBonus getSelectedBonus() {
        return selectedBonus;
    }
}
