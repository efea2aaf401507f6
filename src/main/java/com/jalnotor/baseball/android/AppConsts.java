/*
 * Holds int constants shared across the app: ids for menu entries and for the team management
 * positions. The private constructor means the class is never instantiated and only its static
 * values are used.
 */
package com.jalnotor.baseball.android;

/**
 * This class is intended to store all application constants.
 */
@SuppressWarnings("ConstantConditions")
public final class AppConsts {

    private AppConsts() {
    }

    public static final int MENU_MULTIPLAYER = -1;
    public static final int MENU_SETTINGS = 5;
    public static final int MENU_HELP = 6;
    public static final int MENU_ABOUT = 7;

    public static final int MANAGE_TEAM_MINOR_INDEX = 1;
    public static final int MANAGE_TEAM_TRADES_INDEX = 2;
    public static final int MANAGE_TEAM_CARDS_INDEX = 3;
    public static final int MANAGE_TEAM_COACHING_STAFF_INDEX = 4;
    public static final int MANAGE_TEAM_STADIUM_INDEX = 5;
}
