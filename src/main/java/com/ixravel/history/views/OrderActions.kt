/*
 * Small action objects for the order history screens. They are click listeners, a non-scrolling
 * layout manager, a map fragment that exposes its async load, and function objects that take the
 * host activity and update OrderFragment's views or the activity's loading dialog. The Runnables
 * draw and update the live-tracking map. They store their markers on the fragment, so a later
 * driver update moves the existing marker instead of redrawing the map.
 */
package com.ixravel.history.views

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.view.doOnLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderStatus
import core.CustomerSession

/**
 * Goes back one screen in the fragment's navigation. With nothing left to pop, popBackStack
 * returns false and nothing happens.
 */
class CloseButtonClickListener(private val fragment: OrdersFragment) : View.OnClickListener {
    override fun onClick(v: View?) { fragment.findNavController().popBackStack() }
}

/** The orders list's header button in NavigationActivity: closes that activity. */
class NavigationClickListener(private val fragment: OrdersFragment) : View.OnClickListener {
    override fun onClick(v: View?) { fragment.activity?.finish() }
}

/** A list shown whole inside the detail's scroll view: it does not scroll itself. */
class OrderLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}

class OrderSupportMapFragment : SupportMapFragment() {
    /**
     * Passes the callback to getMapAsync, which calls it once the map is ready.
     */
    fun loadMap(callback: OnMapReadyCallback) = getMapAsync(callback)
}

class ShowStatusAction(val orderDetails: OrderDetails, private val fragment: OrderFragment, private val status: OrderStatus) : (BaseActivity) -> Unit {
    /**
     * The activity is not used. A status with no name stores an empty message.
     */
    override fun invoke(activity: BaseActivity) { fragment.statusMessage = status.name ?: "" }
}

/** Shows the driver's number; a tap on it calls the driver. */
private fun showDriverNumber(fragment: OrderFragment, mobile: String) {
    fragment.binding.driverNumber.text = mobile
    fragment.binding.driverNumberContainer.visibility = View.VISIBLE
    // The listener is replaced on each call, so a tap always dials the number most recently shown.
    fragment.binding.driverNumberContainer.setOnClickListener { fragment.dialPhoneNumber(mobile) }
}

class CallDriverOnMain(private val mobile: String, private val fragment: OrderFragment) : (MainActivity) -> Unit {
    /**
     * Same action for a MainActivity host. Only the fragment's views are touched, not the
     * activity.
     */
    override fun invoke(activity: MainActivity) = showDriverNumber(fragment, mobile)
}

class CallDriverOnNavigation(private val mobile: String, private val fragment: OrderFragment) : (NavigationActivity) -> Unit {
    override fun invoke(activity: NavigationActivity) = showDriverNumber(fragment, mobile)
}

class ShowErrorAction(private val error: String) : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        activity.dismissDialogs()
        // The alert has an empty title. showAlertDialog also closes the spinner, and shows nothing
        // if the activity is finishing.
        activity.showAlertDialog("", error)
    }
}

class ShowMessageAction(private val message: String) : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        activity.dismissDialogs()
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }
}

// The waits: they end once the arrival is sent or the order shows, and start with a cancel or a load.
class HideArrivedAction : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) = activity.dismissDialogs()
}

class OrderItemsShownAction : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) = activity.dismissDialogs()
}

class ConfirmCancelAction : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) = activity.showLoadingDialog()
}

class OrderLoadAction : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) = activity.showLoadingDialog()
}

/** Shows the live-tracking card: the branch, the driver and the route between them. */
class DrawRouteRunnable(private val fragment: OrderFragment, private val driver: LatLng, private val activity: BaseActivity, private val store: LatLng) : Runnable {
    override fun run() {
        // Nothing is drawn until the fragment's map is ready. clear removes the previous markers
        // and line, so each run redraws from scratch.
        val map = fragment.mapOverlay ?: return
        map.clear()
        fragment.destinationMarker = map.addMarker(MarkerOptions().position(store))
        // Both markers are kept on the fragment, so UpdateDriverMarkerRunnable can move the driver
        // later without redrawing.
        fragment.driverMarker = map.addMarker(MarkerOptions().position(driver))
        map.addPolyline(PolylineOptions().add(driver, store))
        // Once the card is laid out, the camera shows the driver and the store.
        fragment.binding.trackContainer.doOnLayout {
            // newLatLngBounds needs the map to have a size, so the camera waits for layout. If the
            // card was GONE, it lays out only after the visibility change below. The padding is
            // 32dp converted to pixels, so a density of 2.75 gives 88 px.
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds.builder().include(driver).include(store).build(), (32 * it.resources.displayMetrics.density).toInt()))
        }
        fragment.binding.trackContainer.visibility = View.VISIBLE
        fragment.binding.trackLabel.visibility = View.VISIBLE
    }
}

class UpdateDriverMarkerRunnable(private val fragment: OrderFragment, private val location: LatLng, private val activity: MainActivity) : Runnable {
    /**
     * Before DrawRouteRunnable has run there is no marker, and nothing moves.
     */
    override fun run() { fragment.driverMarker?.position = location }
}

/** The order's items went into the cart: says so and updates the cart badge. */
class AddedToCartRunnable(private val activity: BaseActivity, fragment: OrderFragment) : Runnable {
    override fun run() {
        activity.dismissDialogs()
        Toast.makeText(activity, CustomerSession.getInstance().getTranslation("item_added_to_cart", "Added to cart"), Toast.LENGTH_SHORT).show()
        (activity as? MainActivity)?.updateCartBadge(CustomerSession.getInstance().getCartCount())
    }
}
