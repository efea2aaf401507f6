/*
 * Sends text messages to the other players in a Google Play Games real-time room.
 * sendMultiPlayerMessage encodes the string once and sends it reliably to each participant whose
 * id differs from mMyId, and sendAck reuses it to send an ACK_TYPE name.
 */
package com.jalnotor.baseball.android.game;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

import java.util.List;

public abstract class MultiPlayersGameHelper {

    public static void sendMultiPlayerMessage(final String message, final List<Participant> listParticipants, final String mMyId, final com.google.example.games.basegameutils.GameHelper gameHelper, final String mRoomId, final RealTimeMultiplayer.ReliableMessageSentCallback sentCallback) {
        // getBytes() uses the platform default charset, so the receiver must decode with a
        // matching one.
        byte[] messageAsBytes = message.getBytes();
        for (Participant participant : listParticipants) {
            if ( !participant.getParticipantId().equals(mMyId) )
                Games.RealTimeMultiplayer.sendReliableMessage(gameHelper.getApiClient(), sentCallback, messageAsBytes, mRoomId, participant.getParticipantId());
        }
    }

    public static void sendAck(ACK_TYPE ack_type, final List<Participant> listParticipants, final String mMyId, final com.google.example.games.basegameutils.GameHelper gameHelper, final String mRoomId, final RealTimeMultiplayer.ReliableMessageSentCallback sentCallback)
    {
        // The constant's name, init or end, is the exact message text, so receivers must compare
        // against these lowercase names.
        sendMultiPlayerMessage(ack_type.toString(), listParticipants, mMyId, gameHelper, mRoomId, sentCallback);
    }

    public enum ACK_TYPE {
        init, end
    }
}
