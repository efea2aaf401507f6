// Stand-in for Answers' LevelStartEvent (Fabric): holds what Answers logs.
package com.crashlytics.android.answers;

public class LevelStartEvent {

    private String levelName;

    public LevelStartEvent putLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    @Override
    public String toString() {
        return "level start " + levelName;
    }
}
