/*
 * Holds a title and a message string together as a plain public-field value object.
 */
package com.jalnotor.baseball.android.wear.library.models;

public class WearGenericMessage {
    public String title;
    public String message;

    public WearGenericMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }
}
