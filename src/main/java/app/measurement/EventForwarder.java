/*
 * Listener that passes each event to a remote listener, with the arguments in the same order.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import internal.RemoteEventListener;

public final class EventForwarder implements OnEventListener {
    public final AppMeasurementDynamiteService service;
    public final RemoteEventListener delegate;

    public EventForwarder(AppMeasurementDynamiteService service, RemoteEventListener delegate) {
        this.service = service;
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            delegate.onEvent(origin, name, params, timestamp);
        } catch (RemoteException e) {
            MeasurementRuntime runtime = service.runtime;
            if (runtime != null) {
                runtime.logger().warnings.log("Event listener threw exception", e);
            }
        }
    }
}
