package presenters

import com.google.android.gms.maps.model.LatLng
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderHistory
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.Rating
import com.ixravel.solosdk.api.models.objects.Store

/** What the orders presenter tells its screen: the order list (OrdersFragment) or one order (OrderFragment). */
interface OrdersView {
    fun setupViews()
    fun setupTranslations()
    fun setupFonts()
    fun setPresenter(presenter: OrdersPresenter)
    fun onOrderHistory(order: OrderHistory)
    /** The orders; the flag is the list's sort, newest first when true. */
    fun onOrdersLoaded(isRefreshing: Boolean, orders: ArrayList<OrderHistory>)
    fun showOrder(orderDetails: OrderDetails?, store: Store?)
    fun showOrderItems(order: OrderDetails, menuItems: ArrayList<MenuItem>)
    fun showOrderStatuses(orderStatuses: ArrayList<OrderStatus>, isFinished: Boolean)
    fun drawRoute(driverLocation: LatLng, storeLocation: LatLng)
    fun showOrderStatus(orderDetails: OrderDetails, orderStatus: OrderStatus)
    fun onRatingsLoaded(orderStatus: OrderStatus, ratings: List<Rating>)
    fun updateDriverMarker(location: LatLng, mobileNumber: String)
    fun callDriver(mobileNumber: String)
    fun showError(error: String)
    fun showMessage(message: String)
    fun setCartExpiry()
    fun onOrderCancelled()
    fun logAddToCart()
    fun onAddedToCart()
    fun translate(key: String): String?
    // Heard by one of the two screens only.
    fun hideArrivedButton() {}
    fun onCartCount(count: Int) {}
    fun onStatusCode(statusCode: Int) {}
    fun onRetry() {}
}
