// Stand-in for BaseGameUtils' GameHelper: signs in at once as the local player of its client when the user asks for it.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    /**
     * True once the user signed in in this process, until a sign-out; only then onStart signs in by itself.
     */
    public static boolean signedInBefore;

    private final GoogleApiClient client;
    private GameHelperListener listener;
    private boolean connectOnStart = true;

    public GameHelper(Activity activity, int clientsToUse) {
        client = new GoogleApiClient(activity.getApplicationContext());
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (client.isConnected() || connectOnStart && signedInBefore) {
            signIn();
        }
    }

    public void onStop() {
        client.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        signIn();
    }

    public void signOut() {
        signedInBefore = false;
        client.disconnect();
    }

    public boolean isSignedIn() {
        return client.isConnected();
    }

    public boolean isConnecting() {
        return false;
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    public void setMaxAutoSignInAttempts(int max) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    /**
     * Connects the client (its callbacks get onConnected), then the listener gets onSignInSucceeded, on the main thread.
     */
    private void signIn() {
        signedInBefore = true;
        client.connect();
        GameHelperListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(current::onSignInSucceeded);
        }
    }

    public interface GameHelperListener {

        void onSignInFailed();

        void onSignInSucceeded();
    }
}
