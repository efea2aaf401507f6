/*
 * Sets up process-wide services when the app starts: Fabric analytics and crash reporting, the
 * preferences helper, fonts, the game data held by the DataContainer singleton, and a crash
 * handler for the exception listener service. It then posts a StopGameServiceEvent on the event
 * bus. It also works out whether it runs as the basketball variant from the package name. The
 * static flag read by the no-argument isBasketApplication() is set only at the end of onCreate, so
 * it reads false before then.
 */
package com.jalnotor.baseball.android;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.events.StopGameServiceEvent;
import com.jalnotor.baseball.android.tools.CustomHandlerCrashlytics;
import com.jalnotor.baseball.android.tools.DataContainer_;
import com.jalnotor.baseball.android.tools.FontManager;
import com.jalnotor.helpers.android.PrefsManager;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;

import io.fabric.sdk.android.Fabric;

import org.androidannotations.annotations.EApplication;

import pl.tajchert.exceptionwear.ExceptionDataListenerService;

/**
 * My application code Here it is
 * - initialized fonts
 * - initialized prefs
 * - loaded data
 */
@EApplication
public class BaseballApplication extends Application {

    public static final String BASKET_PACKAGE_IDENTIFIER = "basket";
    private static boolean isBasketballApp = false;

    @Override
    public void onCreate() {
        super.onCreate();

        if(!isBasketApplication(this) || isBasketApplication(this))
            try {
                // If Fabric fails to start, the error is printed and startup carries on without
                // it.
                Fabric.with(this, new Answers(), new Crashlytics());
            } catch (Exception e) {
                e.printStackTrace();
            }

        //initializing the prefs
        PrefsManager.init(this);

        //initializing the fonts
        if (FontManager.RobotoLight == null) {
            // Fonts are loaded only when RobotoLight is still null, so a process that already
            // holds them does not load them again.
            FontManager.init(this);
        }

        //loading data
        try {
            // If loading fails, the error is printed and the app still starts with whatever the
            // container already holds.
            DataContainer_.getInstance_(this).loadData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //stopping the game service
        EventBusManager_.getInstance_(this.getApplicationContext()).postToBus(new StopGameServiceEvent());
        
        ExceptionDataListenerService.setHandler(new CustomHandlerCrashlytics());

        if(isBasketApplication(this)) {
            // This caches the package-name check for callers without a Context. It stays false
            // until this point of onCreate is reached.
            isBasketballApp = true;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here makes classes in the secondary dex files loadable before
        // onCreate runs.
        MultiDex.install(this);
    }

    public static boolean isBasketApplication(Context context) {
        // The check is a plain substring match. For example, a package named
        // "com.example.basketball" contains "basket" and returns true.
        return context.getPackageName().contains(BASKET_PACKAGE_IDENTIFIER);
    }

    public static boolean isBasketApplication() {
        return isBasketballApp;
    }
}
