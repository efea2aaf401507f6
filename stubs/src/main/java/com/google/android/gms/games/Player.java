// Stand-in for Google Play Games' Player: a local player without images.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {

    private final String playerId;
    private final String displayName;

    public Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Fixed false, null image getters; Play Games reports the player's real images.
     */
    public boolean hasHiResImage() {
        return false;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public String getHiResImageUrl() {
        return null;
    }

    public String getIconImageUrl() {
        return null;
    }

    public Uri getBannerImageLandscapeUri() {
        return null;
    }
}
