/*
 * Data-free signal object; only its class identifies it when posted.
 */
package com.jalnotor.baseball.android.events;

@SuppressWarnings("unused")
public class MultiStopGameEvent {

    public MultiStopGameEvent() {

    }
}
