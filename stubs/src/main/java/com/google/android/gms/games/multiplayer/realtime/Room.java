// Stand-in for Google Play Games' Room: a room of this process, kept by RealTimeMultiplayer.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Room {

    private final String roomId;
    final List<Participant> participants = new ArrayList<>();
    /**
     * The config of each participant in the room, by participant id.
     */
    final Map<String, RoomConfig> joined = new ConcurrentHashMap<>();

    Room(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    public String getParticipantId(String playerId) {
        for (Participant participant : participants) {
            if (participant.getPlayer().getPlayerId().equals(playerId)) {
                return participant.getParticipantId();
            }
        }
        return null;
    }
}
