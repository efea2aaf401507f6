/*
 * Holds the single PersonaEngine instance, created on first request with the application context
 * and then returned on every later call.
 */
package com.jalnotor.baseball.android.persona;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonaEngine_
    extends PersonaEngine
{

    private static PersonaEngine_ instance_;
    private Context context_;

    private PersonaEngine_(Context context) {
        context_ = context;
    }

    public static PersonaEngine_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the view notifier while constructing the instance, and restores the previous
            // notifier afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new PersonaEngine_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Copies the stored application context into the injected field before the instance is
        // used.
        context = context_;
    }

}
