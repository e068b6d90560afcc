/*
 * A Runnable that refreshes the order-type screen's stores. It clears the dine-in and curbside
 * selections, takes the fragment's selected type or else the session's, redraws the markers and
 * selects that type. markStores draws dine-in stores for dine-in and pickup stores for every other
 * type except delivery, which gets no markers.
 */
package storelists

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.ixravel.order.views.OrderTypeFragment
import com.ixravel.solosdk.api.models.objects.OrderType
import core.CustomerSession

/** New store lists (case 3): they show in the lists and on the map, and the panel follows them. */
class StoresTask(
    private val fragment: OrderTypeFragment,
    private val pickupStores: ArrayList<*>,
    private val dineInStores: ArrayList<*>,
    private val case: Int,
) : Runnable {
    override fun run() {
        // If the fragment is no longer added, the run does nothing.
        if (!fragment.isAdded) return
        fragment.dineInStoresAdapter?.selectPosition(-1)
        fragment.curbsideStoresAdapter?.selectPosition(-1)
        val type = fragment.selectedOrderType ?: CustomerSession.getInstance().orderType
        markStores(fragment, type)
        fragment.selectOrderType(type)
    }

    companion object {
        /** One marker a store of the type's list, titled with its position there. */
        fun markStores(fragment: OrderTypeFragment, type: OrderType) {
            val map = fragment.map ?: return
            // Entries may be null, so removal uses a safe call.
            fragment.storeMarkers.forEach { it?.remove() }
            fragment.storeMarkers.clear()
            if (type == OrderType.DELIVERY) return
            val stores = if (type == OrderType.DINE_IN) fragment.orderPresenter.dineInStores() else fragment.orderPresenter.pickupStores()
            stores.forEachIndexed { i, store ->
                val position = LatLng(store.getAttributes().getLat().toDouble(), store.getAttributes().getLng().toDouble())
                // The title is the store's list position, so the third store is titled 2.
                fragment.storeMarkers.add(map.addMarker(MarkerOptions().position(position).title(i.toString())))
            }
        }
    }
}
