// Stand-in for Play services' AppMeasurementDynamiteService (needs a device): holds the runtime, registers listeners.
package com.google.android.gms.measurement.internal;

import app.measurement.EventForwarder;
import app.measurement.MeasurementRuntime;

import internal.RemoteEventListener;

public class AppMeasurementDynamiteService {
    public MeasurementRuntime runtime;

    public void registerOnMeasurementEventListener(RemoteEventListener listener) {
        runtime.listeners.add(new EventForwarder(this, listener));
    }
}
