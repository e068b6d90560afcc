/*
 * Runs one query against the measurement service on the worker thread. It puts the service's
 * answer into the shared reference that a caller is blocked on.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/** Asks the service and puts its answer into ref, waking the waiter even when the call throws. */
public final class ServiceQueryTask implements Runnable {
    private final ServiceClient client;
    private final AtomicReference ref;
    private final String packageName;
    private final String namePrefix;
    private final AppMetadata metadata;
    private final boolean includeInternal;

    public ServiceQueryTask(ServiceClient client, AtomicReference ref, String packageName, String namePrefix,
                            AppMetadata metadata, boolean includeInternal) {
        this.client = client;
        this.ref = ref;
        this.packageName = packageName;
        this.namePrefix = namePrefix;
        this.metadata = metadata;
        this.includeInternal = includeInternal;
    }

    @Override
    public void run() {
        // The lock on ref is held while setting and notifying. The waiter holds ref while queuing
        // and releases it only inside wait, so it cannot miss this notify.
        synchronized (ref) {
            try {
                ref.set(client.service.query(packageName, namePrefix, metadata, includeInternal));
            } finally {
                // This sits in finally so a throwing query still wakes the waiter. The waiter then
                // reads the reference unchanged.
                ref.notify();
            }
        }
    }
}
