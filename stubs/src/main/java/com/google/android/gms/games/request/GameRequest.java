// Stand-in for Google Play Games' GameRequest: a gift or a wish that another player of this process sent.
package com.google.android.gms.games.request;

import com.google.android.gms.games.Player;

public class GameRequest {

    public static final int TYPE_GIFT = 1;
    public static final int TYPE_WISH = 2;

    private final Player sender;
    private final int type;
    private final byte[] data;

    public GameRequest(Player sender, int type, byte[] data) {
        this.sender = sender;
        this.type = type;
        this.data = data;
    }

    public Player getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
