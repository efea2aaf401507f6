/*
 * Base for services that share the app-wide data container and persona engine and listen on the
 * event bus. onCreate fetches both singletons through the application context and registers the
 * service on the bus; onDestroy unregisters it. Subclasses must call super.onCreate before reading
 * either field, and super.onDestroy so the bus drops the registration.
 */
package com.jalnotor.baseball.android.services;

import android.app.Service;

import com.jalnotor.baseball.android.events.EventBusManager_;
import com.jalnotor.baseball.android.persona.PersonaEngine;
import com.jalnotor.baseball.android.persona.PersonaEngine_;
import com.jalnotor.baseball.android.tools.DataContainer;
import com.jalnotor.baseball.android.tools.DataContainer_;

public abstract class BusService extends Service {
    // Objects
    protected DataContainer dataContainer;
    protected PersonaEngine personaEngine;

    /* Service methods */

    @Override
    public void onCreate() {
        super.onCreate();

        this.dataContainer = DataContainer_.getInstance_(getApplicationContext());
        this.personaEngine = PersonaEngine_.getInstance_(getApplicationContext());
        // Registration comes last, so an event delivered right away already finds dataContainer
        // and personaEngine set.
        EventBusManager_.getInstance_(getApplicationContext()).registerToBus(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusManager_.getInstance_(getApplicationContext()).unregisterFromBus(this);
    }
}
