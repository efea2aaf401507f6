// Stand-in for Google Play Games' OnInvitationReceivedListener (invitations are never withdrawn here).
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {

    void onInvitationReceived(Invitation invitation);

    void onInvitationRemoved(String invitationId);
}
