package com.jalnotor.baseball.android.persona;

/**
 * Abstract class representing a Persona Sample of any type
 */
public abstract class PersonaSample {

    /**
     * Sender id prefixes. COMMENTATOR_ID is followed by the commentator id, e.g. "c" and 3 give
     * "c3".
     */
    public static final String ANALYTICS_ID = "a";
    public static final String JOURNALIST_ID = "j";
    public static final String COMMENTATOR_ID = "c";
    public static final String FAN_ID = "f";

    public int id;
    public String message;
    public PERSONA_TYPE type;

    // Can be used to reply, if true, then choices will be displayed next the Persona
    public boolean canBeReplied;

    /**
     * Enumerator for existing Persona types
     */
    public enum PERSONA_TYPE {
        SUMMARY,
        END_SUMMARY,
        INNING,
        INTERVIEW,
        STATS,
        FAN
    }

    /**
     * Enumerate for conditions the sample could be based on
     */
    public enum PERSONA_CONDITION {
        none,
        batter,
        pitcher,
        coach
    }

    public PersonaSample() {
        // Runs for every subclass, so replies stay off unless the JSON sets canBeReplied.
        this.canBeReplied = false;
    }
}
