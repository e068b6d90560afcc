// Stand-in for Play services' AppMeasurementDynamiteService (needs a device): holds the runtime in b, registers listeners.
package com.google.android.gms.measurement.internal;

import app.measurement.EventForwarder;
import app.measurement.MeasurementRuntime;

import internal.RemoteEventListener;

public class AppMeasurementDynamiteService {
    public MeasurementRuntime b;

    public void registerOnMeasurementEventListener(RemoteEventListener listener) {
        b.listeners.add(new EventForwarder(this, listener));
    }
}
