/*
 * Tells whether the active network is connected, as reported by the system's ConnectivityManager.
 */
package com.jalnotor.helpers.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkHelper {

    /**
     * Needs the ACCESS_NETWORK_STATE permission.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, NetworkInfo is null, which counts as not connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
