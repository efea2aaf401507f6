package com.jalnotor.baseball.android.tools;

import com.crashlytics.android.Crashlytics;

/**
 * Reports the exceptions that ExceptionDataListenerService receives from the wear app.
 */
public class CustomHandlerCrashlytics implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
