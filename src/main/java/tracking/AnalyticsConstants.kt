package tracking

import android.os.Bundle

/** Analytics state shared by the screens: the deep-link action the app was opened with, the last add-to-cart. */
object AnalyticsConstants {
    @JvmField var sDeepLink: String = ""
    @JvmField var addToCartBundle: Bundle? = null
    /** The last add-to-cart, under the name the order screens read. */
    @JvmStatic var addToCartParams: Bundle?
        get() = addToCartBundle
        set(value) { addToCartBundle = value }
}
