/*
 * Empty marker object whose meaning comes solely from its class type.
 */
package com.jalnotor.baseball.android.events;

@SuppressWarnings("unused")
public class StopGameServiceEvent {

    public StopGameServiceEvent() {

    }
}
