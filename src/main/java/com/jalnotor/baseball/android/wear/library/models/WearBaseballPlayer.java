/*
 * Holds a player's name, a free-form carac string and one of four levels, declared from ROOKIE up
 * to ALL_STAR.
 */
package com.jalnotor.baseball.android.wear.library.models;

public class WearBaseballPlayer {

    public enum PLAYER_LEVEL {
        ROOKIE,
        NORMAL,
        ELITE,
        ALL_STAR
    }

    public PLAYER_LEVEL level;
    public String name;
    public String carac;

    public WearBaseballPlayer(PLAYER_LEVEL level, String name, String carac) {
        this.level = level;
        this.name = name;
        this.carac = carac;
    }
}
