package app.measurement;

import com.google.android.gms.measurement.internal.MeasurementService;

/** The runtime's side of the measurement service: metadata of the app, and calls run against the service. */
public class ServiceClient extends ServiceHelper {
    final MeasurementService service;
    boolean initialized;

    public ServiceClient(MeasurementRuntime runtime, MeasurementService service) {
        super(runtime);
        this.service = service;
    }

    public void checkInitialized() {
        if (!initialized) throw new IllegalStateException("Not initialized");
    }

    /** The app's metadata as this runtime knows it: the app id, with analytics and measurement on. */
    public AppMetadata getAppMetadata(boolean unused) {
        return new AppMetadata(runtime.appId(), null, null, 0L, null, 0L, 0L, null, true, false,
                null, 0L, 0L, 0, true, false, null, null, 0L, null, null, null, null);
    }

    /** The service lives in this process, so a call runs at once on the calling (worker) thread. */
    public void runOnService(Runnable task) {
        task.run();
    }
}
