/*
 * Generated singleton subclass of EventBusManager: getInstance_ lazily builds one instance tied to
 * the application context, and postToBus is rerouted through a main-looper handler before it
 * reaches the real bus.
 */
package com.jalnotor.baseball.android.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EventBusManager_ extends EventBusManager {
    private Context context_;
    private static EventBusManager_ instance_;

    private EventBusManager_(Context context) {
        this.context_ = context;
    }

    public static EventBusManager_ getInstance_(Context context_) {
        // The first call creates the instance; later calls return it and ignore the context
        // argument.
        if(instance_ == null) {
            // The current view-change notifier is swapped out while the bean is built and restored
            // afterwards, so construction leaves it as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier)null);
            // The application context is kept rather than the caller's, so the singleton does not
            // hold on to one activity.
            instance_ = new EventBusManager_(context_.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }

        return instance_;
    }

    private void init_() {
    }

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void postToBus(final Object event) {
        // Always posts through the handler, even from the main thread, so delivery happens on a
        // later loop pass.
        this.handler_.post(new Runnable() {
            @Override
            public void run() {
                EventBusManager_.super.postToBus(event);
            }
        });
    }
}
