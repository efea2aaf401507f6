package com.jalnotor.helpers.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's own preferences file, apart from the default preferences that
 * hold the settings, so clearAll leaves the settings alone. init must run before any other call.
 */
public final class PrefsManager {

    private static final String PREFS_NAME = "PrefsManager";

    private static SharedPreferences prefs;

    private PrefsManager() {
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void edit(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /**
     * @return the stored value, or null when the key is absent
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static void removeAtKey(String key) {
        prefs.edit().remove(key).apply();
    }

    public static void clearAll() {
        prefs.edit().clear().apply();
    }
}
