// Stand-in for Google Play Games' OnRequestReceivedListener: told of the gifts and wishes sent to its player.
package com.google.android.gms.games.request;

public interface OnRequestReceivedListener {

    void onRequestReceived(GameRequest request);
}
