/*
 * Parsed interview or fan template, with flags telling when it applies.
 */
package com.jalnotor.baseball.android.persona;

/**
 * Sample of interview messages
 */
public class PersonaInterviewSample extends PersonaSample {

    /**
     * fromWinner and fromLoser decide whether fan code keeps this sample after a win or a loss.
     */
    public boolean fromWinner;
    public boolean fromLoser;
    public boolean fromTeammate;
    public PERSONA_CONDITION condition;
    public PERSONA_CONDITION condition2;

    public PersonaInterviewSample() {
        this.fromWinner = false;
        this.fromLoser = false;
        this.fromTeammate = false;
        this.condition = PERSONA_CONDITION.none;
        this.condition2 = PERSONA_CONDITION.none;
    }
}
