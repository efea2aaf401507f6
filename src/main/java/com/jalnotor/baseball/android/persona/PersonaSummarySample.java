package com.jalnotor.baseball.android.persona;

/**
 * Sample of game summary messages
 */
public class PersonaSummarySample extends PersonaSample {

    public boolean atEnd;

    /**
     * Stays false when the JSON has no atEnd key.
     */
    public PersonaSummarySample() {
        this.atEnd = false;
    }
}
