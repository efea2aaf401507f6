package com.jalnotor.baseball.android.persona;

/**
 * Persona model that defines a commentator.
 */
public class PersonaCommentator {

    /**
     * Identifier of the commentator.
     */
    public int id;

    /**
     * Name of the commentator.
     */
    public String name;

}
