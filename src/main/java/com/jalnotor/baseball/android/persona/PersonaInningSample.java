package com.jalnotor.baseball.android.persona;

/**
 * Sample of in-game inning messages
 */
public class PersonaInningSample extends PersonaSample {

    /**
     * Adds nothing to PersonaSample and only marks the sample kind.
     */
    public PersonaInningSample() {

    }
}
