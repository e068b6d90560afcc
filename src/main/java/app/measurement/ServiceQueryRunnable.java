/*
 * Runs a service query on the measurement worker: MeasurementFacade.query queues it through
 * runAndWait, which waits on result for up to five seconds. It requires an initialized client,
 * then hands the app's metadata and the query arguments to a ServiceQueryTask, which runOnService
 * runs at once on this thread.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Queues a service query for packageName and namePrefix and hands result to that query task.
 */
public final class ServiceQueryRunnable implements Runnable {
    public final MeasurementFacade owner;
    public final AtomicReference result;
    public final String packageName;
    public final String namePrefix;
    public final boolean includeInternal;

    public ServiceQueryRunnable(MeasurementFacade owner,
                                AtomicReference result,
                                String packageName,
                                String namePrefix,
                                boolean includeInternal) {
        this.owner = owner;
        this.result = result;
        this.packageName = packageName;
        this.namePrefix = namePrefix;
        this.includeInternal = includeInternal;
    }

    @Override
    public final void run() {
        ServiceClient client = owner.runtime.serviceClient();

        client.checkThread();

        // Throws IllegalStateException until MeasurementRuntime.initialize has run.
        client.checkInitialized();

        AppMetadata metadata = client.getAppMetadata(false);

        ServiceQueryTask task = new ServiceQueryTask(client, result, packageName, namePrefix, metadata, includeInternal);

        client.runOnService(task);
    }
}
