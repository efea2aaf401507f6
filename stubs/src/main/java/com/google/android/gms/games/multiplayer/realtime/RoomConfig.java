// Stand-in for Google Play Games' RoomConfig: who creates or joins a room and who listens.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

public class RoomConfig {

    final RoomUpdateListener listener;
    RealTimeMessageReceivedListener messageListener;
    final ArrayList<String> invitedPlayerIds = new ArrayList<>();
    String invitationId;
    GoogleApiClient client;

    private RoomConfig(RoomUpdateListener listener) {
        this.listener = listener;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(new RoomConfig(listener));
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        // The arguments are dropped and an empty Bundle comes back, whereas Play Games fills it
        // with the minimum, maximum and bit mask.
        return new Bundle();
    }

    public static class Builder {

        private final RoomConfig config;

        private Builder(RoomConfig config) {
            this.config = config;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            config.invitedPlayerIds.addAll(playerIds);
            return this;
        }

        /**
         * No auto-matching here: only invited players join.
         */
        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            config.messageListener = listener;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            config.invitationId = invitationId;
            return this;
        }

        public RoomConfig build() {
            return config;
        }
    }
}
