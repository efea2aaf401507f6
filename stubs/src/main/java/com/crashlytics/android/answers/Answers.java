// Stand-in for Fabric's Answers kit (com.crashlytics.sdk.android:answers): only logs the events.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logContentView(ContentViewEvent event) {
        Log.d("Answers", event.toString());
    }

    public void logLevelStart(LevelStartEvent event) {
        Log.d("Answers", event.toString());
    }

    /**
     * Ignores the event, logging only login, unlike Answers.
     */
    public void logLogin(LoginEvent event) {
        Log.d("Answers", "login");
    }
}
