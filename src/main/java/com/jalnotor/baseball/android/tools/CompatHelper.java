/*
 * Reports whether the device runs API level Lollipop or newer.
 */
package com.jalnotor.baseball.android.tools;

import android.os.Build;

public final class CompatHelper {

    public static boolean isLollipopOrUpper() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
