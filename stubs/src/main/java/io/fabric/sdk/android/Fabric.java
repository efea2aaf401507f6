// Stand-in for Fabric (io.fabric.sdk.android:fabric): only logs the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static boolean initialized;

    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.d("Fabric", "kit " + kit.getClass().getSimpleName());
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
