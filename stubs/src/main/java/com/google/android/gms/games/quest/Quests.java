// Stand-in for Google Play Games' Quests: records the claimed quests and the registered listeners.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Quests {

    public static final int[] SELECT_ALL_QUESTS = {0};

    /**
     * Claimed quest ids, in order.
     */
    public final List<String> claimed = new CopyOnWriteArrayList<>();
    public final List<QuestUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return new Intent("com.google.android.gms.games.SHOW_QUESTS");
    }

    public void claim(GoogleApiClient client, String questId, String milestoneId) {
        claimed.add(questId);
    }

    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        // Nothing in this stub calls the listeners, whereas Play Games calls onQuestCompleted when
        // a quest is completed.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
