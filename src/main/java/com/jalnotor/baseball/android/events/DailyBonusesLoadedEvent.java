/*
 * Carries no data; only its class type distinguishes it when posted.
 */
package com.jalnotor.baseball.android.events;

@SuppressWarnings("unused")
public class DailyBonusesLoadedEvent {

    public DailyBonusesLoadedEvent() {

    }
}
