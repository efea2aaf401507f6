// Stand-in for Google Play services' Wearable API: only the API token passed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.wearable;

public class Wearable {

    public static final Object API = new Object();
}
