// Stand-in for Google Play Games' GamesActivityResultCodes.
package com.google.android.gms.games;

public class GamesActivityResultCodes {

    public static final int RESULT_LEFT_ROOM = 10005;
}
