// Stand-in for Google Play Games' RealTimeMultiplayer: rooms of this process that relay reliable messages between their members.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RealTimeMultiplayer {

    /**
     * The rooms of this process, by room id.
     */
    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private int lastId;

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        // minPlayers and maxPlayers are dropped, while Play Games uses them to bound how many
        // opponents its screen lets the user pick.
        return new Intent("com.google.android.gms.games.SELECT_OPPONENTS");
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        // minParticipantsToStart is dropped, so the screen gets no start threshold, which Play
        // Games uses to decide when the game may start.
        return new Intent("com.google.android.gms.games.SHOW_WAITING_ROOM").putExtra("roomId", room.getRoomId());
    }

    /**
     * Opens a room for the client's player and invites the config's players (Games.Invitations).
     */
    public synchronized void create(GoogleApiClient client, RoomConfig config) {
        Room room = new Room("room_" + ++lastId);
        config.client = client;
        room.participants.add(new Participant("p_1", client.player));
        room.joined.put("p_1", config);
        for (String playerId : config.invitedPlayerIds) {
            room.participants.add(new Participant("p_" + (room.participants.size() + 1), new Player(playerId, playerId)));
        }
        rooms.put(room.getRoomId(), room);
        post(() -> config.listener.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
        for (String playerId : config.invitedPlayerIds) {
            Games.Invitations.invite(playerId, new Invitation(room.getRoomId(), room.participants.get(0)));
        }
    }

    /**
     * Takes the first free place of the invitation's room; once the room is full, every member is connected.
     */
    public synchronized void join(GoogleApiClient client, RoomConfig config) {
        Room room = rooms.get(config.invitationId);
        int index = -1;
        for (int i = 0; room != null && i < room.participants.size() && index < 0; i++) {
            if (!room.joined.containsKey(room.participants.get(i).getParticipantId())) {
                index = i;
            }
        }
        if (index < 0) {
            post(() -> config.listener.onJoinedRoom(GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, null));
            return;
        }
        String participantId = room.participants.get(index).getParticipantId();
        room.participants.set(index, new Participant(participantId, client.player));
        config.client = client;
        room.joined.put(participantId, config);
        post(() -> config.listener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room));
        if (room.joined.size() == room.participants.size()) {
            for (RoomConfig member : room.joined.values()) {
                post(() -> member.listener.onRoomConnected(GamesStatusCodes.STATUS_OK, room));
            }
        }
    }

    /**
     * Delivers the bytes to the recipient's message listener, then calls back the sender.
     */
    public synchronized int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback, byte[] messageData, String roomId, String recipientParticipantId) {
        Room room = rooms.get(roomId);
        RoomConfig recipient = room == null ? null : room.joined.get(recipientParticipantId);
        int tokenId = ++lastId;
        if (recipient != null && recipient.messageListener != null) {
            RealTimeMessage message = new RealTimeMessage(messageData.clone());
            post(() -> recipient.messageListener.onRealTimeMessageReceived(message));
        }
        if (callback != null) {
            int status = recipient != null ? GamesStatusCodes.STATUS_OK : GamesStatusCodes.STATUS_REAL_TIME_MESSAGE_SEND_FAILED;
            post(() -> callback.onRealTimeMessageSent(status, tokenId, recipientParticipantId));
        }
        return tokenId;
    }

    public synchronized void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
        Room room = rooms.get(roomId);
        if (room != null) {
            // The members who stay are not told of the departure, unlike Play Games, which reports
            // a peer leaving to the room status listeners.
            room.joined.values().removeIf(member -> member.client == client);
            if (room.joined.isEmpty()) {
                rooms.remove(roomId);
            }
        }
        post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface ReliableMessageSentCallback {

        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }
}
