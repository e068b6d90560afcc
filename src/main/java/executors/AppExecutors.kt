/*
 * Shares one single-thread executor, so background tasks run one at a time in the order submitted.
 */
package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The app's background executor. */
class AppExecutors private constructor() {
    private val background: Executor = Executors.newSingleThreadExecutor()

    fun background(): Executor = background

    companion object {
        private val instance = AppExecutors()
        @JvmStatic fun getInstance(): AppExecutors = instance
    }
}
