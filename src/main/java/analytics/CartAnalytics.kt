/*
 * Builds the add-to-cart parameters and stores them in AnalyticsConstants. It sends them to the
 * shared logger only when a context is given, tracking consent is granted, and a logger is set and
 * enabled.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import consent.TrackingConsent
import tracking.AnalyticsConstants

/** Logs items added to the cart, with the customer's consent. */
object CartAnalytics {
    @JvmStatic fun logAddToCart(context: Context?, item: MenuItem, category: MenuCategory?, price: Double, quantity: Int) {
        val params = Bundle()
        params.putString("item_id", item.getId())
        params.putString("item_category", category?.getId())
        params.putDouble("price", price)
        params.putInt("quantity", quantity)
        // The bundle is stored before the consent check, so the latest parameters are kept even
        // when nothing is logged.
        AnalyticsConstants.addToCartBundle = params
        if (context != null && TrackingConsent.isGranted()) {
            AnalyticsHolder.logger?.takeIf { !it.isDisabled() }?.logEvent("add_to_cart", params)
        }
    }
}
