package tracking

import android.os.Bundle

/** Analytics state shared by the screens: the deep-link action the app was opened with, the last add-to-cart. */
object AnalyticsConstants {
    @JvmField var sDeepLink: String = ""
    @JvmField var addToCartBundle: Bundle? = null
    /** An event waiting for the guest to sign in; while one waits, the item page asks them to. */
    @JvmField var pendingEvent: String? = null
    /** The last add-to-cart, under the name the order screens read. */
    @JvmStatic var addToCartParams: Bundle?
        get() = addToCartBundle
        set(value) { addToCartBundle = value }
}
