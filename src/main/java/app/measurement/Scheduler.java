package app.measurement;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/** Runs the runtime's tasks on one worker thread, started on demand; two thread permits are shared. */
public final class Scheduler {
    public final Object threadLock = new Object();
    public final Semaphore threadPermits = new Semaphore(2);
    public final MeasurementRuntime runtime;
    public TaskWorker workerThread;
    public TaskWorker networkThread;
    private final BlockingQueue<QueuedTask> workerQueue = new LinkedBlockingQueue<>();

    Scheduler(MeasurementRuntime runtime) {
        this.runtime = runtime;
    }

    /** Queues the task; starts a worker when there is none, else wakes the waiting one. */
    public void enqueue(QueuedTask task) {
        synchronized (threadLock) {
            workerQueue.add(task);
            if (workerThread == null) {
                workerThread = new TaskWorker(this, "Measurement Worker", workerQueue);
                workerThread.start();
            } else {
                synchronized (workerThread.lock) {
                    workerThread.lock.notifyAll();
                }
            }
        }
    }

    public void checkThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Queues the job, waits up to timeoutMs for it to notify ref, returns ref's value. */
    public Object runAndWait(AtomicReference ref, long timeoutMs, String label, Runnable job) {
        synchronized (ref) {
            enqueue(new QueuedTask(job, false, label));
            try {
                ref.wait(timeoutMs);
            } catch (InterruptedException e) {
                runtime.logger().warnings.log("Interrupted waiting for " + label);
                return null;
            }
        }
        return ref.get();
    }
}
