// Stand-in for Google Play Games' Games entry point: a local games service in this process that records what the app sends.
package com.google.android.gms.games;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.OnRequestReceivedListener;
import com.google.android.gms.games.snapshot.Snapshots;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Games {

    public static final String EXTRA_PLAYER_IDS = "players";

    public static final Achievements Achievements = new Achievements();
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Events Events = new Events();
    public static final Players Players = new Players();
    public static final Requests Requests = new Requests();
    public static final Invitations Invitations = new Invitations();
    public static final Quests Quests = new Quests();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Snapshots Snapshots = new Snapshots();

    public static class Achievements {

        /**
         * Unlocked achievement ids, in order.
         */
        public final List<String> unlocked = new CopyOnWriteArrayList<>();

        public void unlock(GoogleApiClient client, String achievementId) {
            if (!unlocked.contains(achievementId)) {
                unlocked.add(achievementId);
            }
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class Leaderboards {

        /**
         * Best submitted score by leaderboard id.
         */
        public final Map<String, Long> scores = new ConcurrentHashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            // Keeps the larger score for each leaderboard id, whereas Play Games keeps the best
            // score by the leaderboard's sort order, which can rank lower scores higher.
            scores.merge(leaderboardId, score, Math::max);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }
    }

    public static class Events {

        /**
         * Incremented count by event id.
         */
        public final Map<String, Integer> counts = new ConcurrentHashMap<>();

        public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
            counts.merge(eventId, incrementAmount, Integer::sum);
        }
    }

    public static class Players {

        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.player;
        }

        public String getCurrentPlayerId(GoogleApiClient client) {
            return client.player.getPlayerId();
        }
    }

    public static class Requests {

        /**
         * Requests not yet delivered, by recipient player id.
         */
        public final Map<String, List<GameRequest>> pending = new ConcurrentHashMap<>();
        private final Map<OnRequestReceivedListener, GoogleApiClient> listeners = new ConcurrentHashMap<>();

        public Intent getSendIntent(GoogleApiClient client, int type, byte[] data, int requestLifetimeDays, Bitmap icon, String description) {
            // Only the type goes into the Intent; the data, lifetime, icon and description are
            // dropped, while Play Games passes them to its send screen.
            return new Intent("com.google.android.gms.games.SEND_REQUEST").putExtra("type", type);
        }

        /**
         * The listener gets, on the main thread, the requests sent to its client's player.
         */
        public void registerRequestListener(GoogleApiClient client, OnRequestReceivedListener listener) {
            listeners.put(listener, client);
            List<GameRequest> requests = pending.remove(client.player.getPlayerId());
            if (requests != null) {
                for (GameRequest request : requests) {
                    new Handler(Looper.getMainLooper()).post(() -> listener.onRequestReceived(request));
                }
            }
        }

        /**
         * What the send screen does once its user picked the recipient of the request.
         */
        public void send(GoogleApiClient client, String recipientId, int type, byte[] data) {
            GameRequest request = new GameRequest(client.player, type, data);
            boolean delivered = false;
            for (Map.Entry<OnRequestReceivedListener, GoogleApiClient> entry : listeners.entrySet()) {
                if (entry.getValue().player.getPlayerId().equals(recipientId)) {
                    OnRequestReceivedListener listener = entry.getKey();
                    new Handler(Looper.getMainLooper()).post(() -> listener.onRequestReceived(request));
                    delivered = true;
                }
            }
            if (!delivered) {
                pending.computeIfAbsent(recipientId, id -> new CopyOnWriteArrayList<>()).add(request);
            }
        }
    }

    public static class Invitations {

        /**
         * Invitations not yet delivered, by invited player id.
         */
        public final Map<String, Invitation> pending = new ConcurrentHashMap<>();
        private final Map<OnInvitationReceivedListener, GoogleApiClient> listeners = new ConcurrentHashMap<>();

        /**
         * The listener gets, on the main thread, the invitations for its client's player.
         */
        public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
            listeners.put(listener, client);
            Invitation invitation = pending.remove(client.player.getPlayerId());
            if (invitation != null) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onInvitationReceived(invitation));
            }
        }

        public void invite(String playerId, Invitation invitation) {
            boolean delivered = false;
            for (Map.Entry<OnInvitationReceivedListener, GoogleApiClient> entry : listeners.entrySet()) {
                if (entry.getValue().player.getPlayerId().equals(playerId)) {
                    OnInvitationReceivedListener listener = entry.getKey();
                    new Handler(Looper.getMainLooper()).post(() -> listener.onInvitationReceived(invitation));
                    delivered = true;
                }
            }
            if (!delivered) {
                // Keeps one pending invitation per player, so a later invite for an absent player
                // replaces the earlier one, whereas Play Games keeps every invitation a player
                // gets.
                pending.put(playerId, invitation);
            }
        }
    }
}
