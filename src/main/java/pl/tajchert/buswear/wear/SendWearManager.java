/*
 * Builds one GoogleApiClient for the Wearable API on first request and returns that same client on
 * later calls. Connection events go to a replaceable callback that by default only logs. Set the
 * callback before the first getInstance call with a non-null context, because it is attached only
 * while the client is built; changing it afterwards does not reach the existing client. The client
 * is built here but not connected.
 */
package pl.tajchert.buswear.wear;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Gives access to a lazily created, shared GoogleApiClient for the Wearable API.
 */
public class SendWearManager {
    /**
     * Static, so every caller shares it for the life of the process; it is built from the Context
     * passed on the first successful call.
     */
    private static GoogleApiClient mGoogleApiClient;
    private static OnSendWearConnectionCallback defaultOnSendWearConnectionCallback = new OnSendWearConnectionCallback() {

        @Override
        public void onConnected(Bundle bundle) {
            Log.d("BusWearTag", "onConnected");
        }

        @Override
        public void onConnectionSuspended(int cause) {
            Log.d("BusWearTag", "onConnectionSuspended");
        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.d("BusWearTag", "onConnectionFailed");
        }
    };

    public static void setDefaultOnSendWearConnectionCallback(OnSendWearConnectionCallback onSendWearConnectionCallbackLocal) {
        SendWearManager.defaultOnSendWearConnectionCallback = onSendWearConnectionCallbackLocal;
    }

    /**
     * Returns null only when no client exists yet and context is null; once built, any context,
     * including null, returns the cached client.
     */
    public static GoogleApiClient getInstance(Context context) {
        if(mGoogleApiClient == null) {
            if (context == null) {
                return null;
            }
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(defaultOnSendWearConnectionCallback)
                    .addOnConnectionFailedListener(defaultOnSendWearConnectionCallback)
                    .addApi(Wearable.API)
                    .build();
        }
        return mGoogleApiClient;
    }

    /**
     * Joins the two GoogleApiClient listener interfaces so that one object can be registered for
     * both connection and failure events.
     */
    public interface OnSendWearConnectionCallback extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    }

}
