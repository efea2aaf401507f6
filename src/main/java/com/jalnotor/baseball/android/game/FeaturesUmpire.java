/*
 * Compile-time feature switches, all nine set to true; as static final boolean constants they can
 * be inlined into the code that reads them, and the private constructor blocks instantiation.
 */
package com.jalnotor.baseball.android.game;

public final class FeaturesUmpire {
    public static final boolean ENABLED_BILLY = true;
    public static final boolean ENABLED_CARDS = true;
    public static final boolean ENABLED_DAILY_BONUS = true;
    public static final boolean ENABLED_EXISTING_PLAYERS = true;
    public static final boolean ENABLED_FANS = true;
    public static final boolean ENABLED_MINOR_TEAM = true;
    public static final boolean ENABLED_PLAY_GAMES = true;
    public static final boolean ENABLED_STADIUM = true;
    public static final boolean ENABLED_WEAR = true;
    private FeaturesUmpire(){}
}
