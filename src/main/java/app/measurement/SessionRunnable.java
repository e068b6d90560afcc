package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Queues a service query for packageName and appInstanceId and hands result to that query task.
 */
public final class SessionRunnable implements Runnable {
    public final MeasurementFacade owner;
    public final AtomicReference result;
    public final String packageName;
    public final String appInstanceId;
    public final boolean consentFlag;

    public SessionRunnable(MeasurementFacade owner,
                           AtomicReference result,
                           String packageName,
                           String appInstanceId,
                           boolean consentFlag) {
        this.owner = owner;
        this.result = result;
        this.packageName = packageName;
        this.appInstanceId = appInstanceId;
        this.consentFlag = consentFlag;
    }

    @Override
    public final void run() {
        ServiceClient sessionHandler = ((MeasurementRuntime) owner.runtime).serviceClient();

        AtomicReference result = this.result;
        String pkg = this.packageName;
        String appId = this.appInstanceId;
        boolean consent = this.consentFlag;

        // Order matters: the thread and initialisation checks run before metadata is read and the
        // query is queued.
        sessionHandler.checkThread();

        sessionHandler.checkInitialized();

        AppMetadata metadata = sessionHandler.getAppMetadata(false);

        ServiceQueryTask task = new ServiceQueryTask(sessionHandler, result, pkg, appId, metadata, consent);

        sessionHandler.runOnService(task);
    }
}
