package consent

import core.CustomerSession

/** Whether the customer allowed analytics; kept in the session's preferences (`tracking_consent`). */
object TrackingConsent {
    @JvmStatic fun isGranted(): Boolean = CustomerSession.getInstance().preferences.getBoolean("tracking_consent", false)
    @JvmStatic fun isAnalyticsEnabled(): Boolean = isGranted()
}
