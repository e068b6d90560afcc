/*
 * Scheduler thread that takes one of the scheduler's permits, then runs queued tasks until its
 * queue stays empty. As it ends, it returns the permit and clears its slot on the scheduler. Tasks
 * run at background priority unless they ask to keep the thread's starting priority. On an empty
 * queue it waits up to 30 seconds, then re-checks under scheduler.threadLock and exits if the
 * queue is still empty, so later work needs a new thread.
 */
package app.measurement;

import android.os.Process;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;

public final class TaskWorker extends Thread {
    public final Scheduler scheduler;
    public boolean finished = false;
    public final Object lock;
    public final BlockingQueue queue;

    public TaskWorker(Scheduler scheduler, String threadName, BlockingQueue queue) {
        this.scheduler = scheduler;
        Objects.requireNonNull(queue, "null reference");
        this.lock = new Object();
        this.queue = queue;
        setName(threadName);
    }

    /**
     * The finished flag makes this run at most once per worker. It returns the permit, wakes
     * threads waiting on threadLock and clears whichever scheduler field points at this thread.
     * run can reach it twice, once explicitly and once in finally, and the second call does
     * nothing.
     */
    public final void release() {
        synchronized (this.scheduler.threadLock) {
            if (!this.finished) {
                this.scheduler.threadPermits.release();
                this.scheduler.threadLock.notifyAll();
                Scheduler scheduler = this.scheduler;
                if (this == scheduler.workerThread) {
                    this.scheduler.workerThread = null;
                } else if (this == scheduler.networkThread) {
                    this.scheduler.networkThread = null;
                } else {
                    this.scheduler.runtime.logger().errors.log("Current scheduler thread is neither worker nor network");
                }
                this.finished = true;
            }
        }
    }

    public final void logInterrupted(InterruptedException e) {
        this.scheduler.runtime.logger().warnings.log(getName() + " was interrupted", e);
    }

    @Override
    public final void run() {
        // Wait for semaphore permit (retry if interrupted)
        boolean success = false;
        // Retries after interrupts, so the loop below never starts without a permit.
        while (!success) {
            try {
                this.scheduler.threadPermits.acquire();
                success = true;
            } catch (InterruptedException e) {
                logInterrupted(e);
            }
        }

        try {
            // Captured once, before any task changes the priority.
            int prev = Process.getThreadPriority(Process.myTid());

            while (true) {
                QueuedTask task = (QueuedTask) this.queue.poll();
                if (task != null) {
                    // Background priority unless the task keeps the thread's original priority
                    Process.setThreadPriority(task.keepPriority ? prev : Process.THREAD_PRIORITY_BACKGROUND);
                    task.run();
                } else {
                    // No task immediately; wait with timeout under lock
                    synchronized (this.lock) {
                        if (queue.peek() == null) {
                            try {
                                // Ends when another thread notifies lock or after 30000 ms; an
                                // interrupt is logged and treated the same way.
                                this.lock.wait(30000);
                            } catch (InterruptedException e) {
                                logInterrupted(e);
                            }
                        }
                    }
                    Object moduleObj = this.scheduler.threadLock;
                    synchronized (moduleObj) {
                        if (queue.peek() == null) {
                            // Both branches end the thread, and the finally block still calls
                            // release, so the flag only decides whether release also runs here
                            // first.
                            if (this.scheduler.runtime.config.getBoolean(null, Flags.workerExitFlag)) {
                                release();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        } finally {
            release();
        }
    }
}
