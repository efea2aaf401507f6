package com.jalnotor.baseball.android.views;

import android.app.Activity;

/**
 * Status and navigation bar tinting of the systembartint library, under the name the activities
 * use.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
