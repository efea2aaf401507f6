// Stand-in for Google Play Games' RealTimeMessage: the bytes relayed from the other room member.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {

    private final byte[] messageData;

    RealTimeMessage(byte[] messageData) {
        this.messageData = messageData;
    }

    public byte[] getMessageData() {
        return messageData;
    }
}
