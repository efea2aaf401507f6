/*
 * Loads two typefaces from bundled font assets into static fields; init must run before they are
 * read, or they stay null.
 */
package com.jalnotor.baseball.android.tools;

import android.content.Context;
import android.graphics.Typeface;

public final class FontManager {

    public static Typeface RobotoLight;
    public static Typeface SportsWorld;

    public static void init(Context context) {
        RobotoLight = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        SportsWorld = Typeface.createFromAsset(context.getAssets(), "fonts/sports-world.ttf");
    }
}
