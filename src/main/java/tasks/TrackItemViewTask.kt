package tasks

import android.content.Context
import android.os.Bundle
import analytics.AnalyticsHolder
import com.ixravel.solosdk.api.models.objects.MenuItem
import consent.TrackingConsent
import tracking.EventTracker

/** Logs that the customer looked at an item (`view_item`), with tracking consent. */
class TrackItemViewTask(private val tracker: EventTracker, private val item: MenuItem, private val context: Context) : Runnable {
    override fun run() {
        if (!TrackingConsent.isGranted()) return
        AnalyticsHolder.logger?.logEvent("view_item", Bundle().apply { putString("item_id", item.getId()) })
    }
}
