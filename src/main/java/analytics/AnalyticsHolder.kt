/*
 * Holds the app-wide event logger, which passes each event straight to Firebase Analytics for the
 * context it was created with. The logger stays null until it is set, so callers must allow for
 * null.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's event logger; MainActivity sets it at start. */
object AnalyticsHolder {
    class EventLogger(private val context: Context) {
        /**
         * This always reports enabled, so callers' disabled checks never skip an event.
         */
        fun isDisabled(): Boolean = false
        fun logEvent(name: String, params: Bundle?) {
            FirebaseAnalytics.getInstance(context).logEvent(name, params)
        }
    }

    @JvmStatic var logger: EventLogger? = null
}
