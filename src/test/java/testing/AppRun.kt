package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import org.robolectric.Shadows.shadowOf

/** Runs the app against the backend stand-in, started in-process on a free port. */
object AppRun {
    /** Starts the stand-in and points the app's API setting at it. */
    fun startBackend(): BackendServer {
        val server = BackendServer(0).start()
        System.setProperty("api.base.url", server.baseUrl())
        return server
    }

    /** Points the app at a port where nothing listens. */
    fun pointAtNoBackend() {
        val free = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("api.base.url", "http://127.0.0.1:$free/api/")
    }

    /** Lets the main looper run, with the background calls' answers, until [done] holds (10 s at most). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Lets the main looper and background calls settle for a moment. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts of the shown text views under [view], in order. */
    fun shownTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) } else emptyList()
    }
}
