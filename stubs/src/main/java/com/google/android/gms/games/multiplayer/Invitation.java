// Stand-in for Google Play Games' Invitation: an invitation to a room of this process (its id is the room id).
package com.google.android.gms.games.multiplayer;

public class Invitation {

    private final String invitationId;
    private final Participant inviter;

    public Invitation(String invitationId, Participant inviter) {
        this.invitationId = invitationId;
        this.inviter = inviter;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public Participant getInviter() {
        return inviter;
    }
}
