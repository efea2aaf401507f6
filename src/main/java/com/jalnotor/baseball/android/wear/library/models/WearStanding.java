/*
 * Holds one standing row as strings, with a preset default color and a helper for the team's
 * initial.
 */
package com.jalnotor.baseball.android.wear.library.models;

import java.util.Locale;

public class WearStanding {
    public String color;
    public String teamName;
    public String percentage;

    public WearStanding() {
        this.color = "#b0120a";
    }


    /**
     * Throws when teamName is null or empty; Locale.US keeps the uppercasing the same on every
     * device locale.
     */
    public String getTeamFirstLetter() {
        return teamName.substring(0, 1).toUpperCase(Locale.US);
    }
}
