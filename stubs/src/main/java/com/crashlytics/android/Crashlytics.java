// Stand-in for Fabric's Crashlytics kit (com.crashlytics.sdk.android:crashlytics): only logs.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
