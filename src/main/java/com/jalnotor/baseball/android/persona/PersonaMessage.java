package com.jalnotor.baseball.android.persona;

import java.io.Serializable;

/**
 * A message shown in the persona feed. Serializable because GameSave holds the list of messages.
 */
public class PersonaMessage implements Serializable {

    private static final long serialVersionUID = 3704836178475153036L;

    /**
     * Sender id, starting with one of the PersonaSample prefixes, e.g. "c3" for commentator 3.
     */
    public String authorId;

    /**
     * Name shown after the "@".
     */
    public String author;

    /**
     * Text of the message, which may hold HTML markup.
     */
    public String content;

    public PersonaMessage(String authorId, String author, String content) {
        this.authorId = authorId;
        this.author = author;
        this.content = content;
    }
}
