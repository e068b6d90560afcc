package app.measurement;

import android.util.Log;

/** A task for the scheduler's worker; keepPriority tasks run at the worker's starting priority. */
public final class QueuedTask implements Runnable {
    public final boolean keepPriority;
    private final Runnable job;
    private final String label;

    public QueuedTask(Runnable job, boolean keepPriority, String label) {
        this.job = job;
        this.keepPriority = keepPriority;
        this.label = label;
    }

    @Override
    public void run() {
        try {
            job.run();
        } catch (RuntimeException e) {
            Log.e(MeasurementRuntime.TAG, "Task exception: " + label, e);
        }
    }
}
