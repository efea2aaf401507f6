/*
 * Holds one Otto Bus and routes registration, unregistration and posting through it. Registration
 * errors are printed and unregistration errors logged, so they never reach the caller.
 */
package com.jalnotor.baseball.android.events;

import android.util.Log;

import com.squareup.otto.Bus;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

@EBean(scope = EBean.Scope.Singleton)
public class EventBusManager {

    Bus bus = new Bus();

    public void registerToBus(Object listener) {
        try {
            bus.register(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterFromBus(Object listener) {
        try {
            bus.unregister(listener);
        } catch (Exception e) {
            Log.e("BS", "Bus unregister error: " + e.getMessage());
        }
    }

    /**
     * A default Otto Bus requires the main thread, so the generated subclass moves each post onto
     * the main looper.
     */
    @UiThread
    public void postToBus(Object event) {
        bus.post(event);
    }


}
