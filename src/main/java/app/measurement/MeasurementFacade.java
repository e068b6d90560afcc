package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/** The runtime's blocking calls: each runs on the worker and waits for its answer. */
public final class MeasurementFacade {
    static final long TIMEOUT_MS = 5000;
    public final MeasurementRuntime runtime;

    public MeasurementFacade(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    /** The service's answer (MeasurementService.query), or null on timeout. */
    public Object query(String packageName, String namePrefix, boolean includeInternal) {
        AtomicReference ref = new AtomicReference();
        return runtime.scheduler.runAndWait(ref, TIMEOUT_MS, "query",
                new ServiceQueryRunnable(this, ref, packageName, namePrefix, includeInternal));
    }

    /** Mode 0: the per-app switch; any other mode: the per-app number. */
    public Object perAppValue(int mode) {
        AtomicReference ref = new AtomicReference();
        return runtime.scheduler.runAndWait(ref, TIMEOUT_MS, "per-app value", new ValueFetcher(this, ref, mode));
    }
}
