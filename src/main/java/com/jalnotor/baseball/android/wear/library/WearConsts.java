/*
 * Defines slash-separated path strings: one for posting a play and four for fetching game, season
 * and lineup data.
 */
package com.jalnotor.baseball.android.wear.library;

public final class WearConsts {

    public static final String PLAY_GAME        = "/post/play";
    public static final String GET_GAME         = "/get/game";
    public static final String GET_LAST_GAME    = "/get/game/last";
    public static final String GET_SEASON       = "/get/season";
    public static final String GET_LINEUP_BATTERS = "/get/lineup/batters";
}
