/*
 * Has no fields; subscribers tell it apart by its class alone.
 */
package com.jalnotor.baseball.android.events;

@SuppressWarnings("unused")
public class LineupUpdatedEvent {

    public LineupUpdatedEvent() {

    }
}
