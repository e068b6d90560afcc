/*
 * Keeps one shared tracker, made when the companion loads; callers take its dispatcher and hand it
 * Runnables, which then run on the app's background executor instead of the calling thread.
 */
package tracking

import executors.AppExecutors
import java.util.concurrent.Executor

/** Runs tracking work off the main thread. */
class EventTracker private constructor() {
    private val dispatcher = Dispatcher(AppExecutors.getInstance().background())

    fun getDispatcher(): Dispatcher = dispatcher

    class Dispatcher(private val executor: Executor) {
        fun dispatch(task: Runnable) = executor.execute(task)
    }

    companion object {
        private val instance = EventTracker()
        @JvmStatic fun getInstance(): EventTracker = instance
    }
}
