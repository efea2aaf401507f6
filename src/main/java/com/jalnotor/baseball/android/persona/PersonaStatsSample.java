/*
 * Parsed analytics template; the condition defaults to none when the data omits it.
 */
package com.jalnotor.baseball.android.persona;

/**
 * Sample of statistics and standings
 */
public class PersonaStatsSample extends PersonaSample {

    public PERSONA_CONDITION condition;

    public PersonaStatsSample() {
        this.condition = PERSONA_CONDITION.none;
    }
}
