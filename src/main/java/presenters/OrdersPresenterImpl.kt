/*
 * Fetches orders through ApiClient callbacks and pushes each result to the view. After detach the
 * view is null, so later callbacks show nothing. The history list lives in orders and is sorted
 * again in place on every load and every toggle. loadOrder stores the fetched details in order,
 * and path, refreshStatuses, cancel and the driver lookup all read that field. They therefore act
 * on whichever order loadOrder stored last, and reorder with no argument reuses orderItems from
 * that same load.
 */
package presenters

import com.google.android.gms.maps.model.LatLng
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.LoyaltyPointsTransaction
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderHistory
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.OrderStatusType
import com.ixravel.solosdk.api.models.objects.PaymentType
import com.ixravel.solosdk.api.models.objects.Store
import core.CustomerSession
import core.UserSession

/** Loads the signed-in customer's orders from the backend and hands them to [view]. */
class OrdersPresenterImpl(private var view: OrdersView?) : OrdersPresenter {
    /**
     * Sort direction, passed to the view as the onOrdersLoaded flag; the list starts newest first.
     */
    private var newestFirst = true
    override val orders = ArrayList<OrderHistory>()
    override val orderStatuses = ArrayList<OrderStatus>()
    override val orderItems = ArrayList<MenuItem>()
    private var order: OrderDetails? = null
    private var loyalty: Map<String, LoyaltyPointsTransaction> = emptyMap()
    private val path get() = "customers/me/orders/" + order?.id

    override fun start() { view?.setPresenter(this) }
    override fun detach() { view = null }
    private fun onError(message: String) { view?.showError(message) }

    override fun loadOrders() {
        // A signed-out customer gets a 401 status on the view and no request is made. The elvis
        // with Unit keeps the return type Unit when the view is gone.
        if (!UserSession.getInstance().isLoggedIn()) return view?.onStatusCode(401) ?: Unit
        ApiClient.get<List<OrderHistory>>("customers/me/orders", {
            orders.clear()
            orders.addAll(it)
            showOrders()
        }, ::onError)
    }

    override fun refreshOrders() = loadOrders()

    override fun toggleSort() {
        newestFirst = !newestFirst
        showOrders()
    }

    private fun showOrders() {
        // Sorts ascending by createdAt, then reverses for newest first. Creation values 1, 3, 2
        // sort to 1, 2, 3 and show as 3, 2, 1.
        orders.sortBy { it.attributes.createdAt }
        if (newestFirst) orders.reverse()
        view?.onOrdersLoaded(newestFirst, orders)
    }

    override fun openOrder(order: OrderHistory) { view?.onOrderHistory(order) }

    override fun reorder(order: OrderHistory) =
        ApiClient.get<List<MenuItem>>("customers/me/orders/${order.id}/items", ::addToCart, ::onError)

    override fun reorder() = addToCart(orderItems)

    /** Adds each item at its ordered price and quantity; nothing goes in at a branch that only shows its menu. */
    private fun addToCart(items: List<MenuItem>) {
        val session = CustomerSession.getInstance()
        // count calls addToCart for every item and counts those that returned true. One accepted
        // item out of three is enough to go on to the cart callbacks below.
        if (items.count { session.addToCart(it, it.attributes.price, it.attributes.quantity.toInt()) } == 0) {
            return view?.showMessage(session.getTranslation("menu_only_message", "This branch only shows its menu")) ?: Unit
        }
        view?.setCartExpiry()
        view?.logAddToCart()
        view?.onAddedToCart()
    }

    override fun loadOrder(orderId: String?, position: Int, byTap: Boolean, refreshing: Boolean) {
        ApiClient.get<OrderDetails>("customers/me/orders/$orderId", { details ->
            order = details
            // Runs only after order is set, because path reads it. Each step starts inside the
            // previous success callback, so a failure reports its message and ends the chain.
            ApiClient.get<Map<String, LoyaltyPointsTransaction>>("$path/loyalty", { transactions ->
                loyalty = transactions
                ApiClient.get<Store>("stores/${details.storeId}", { store ->
                    view?.showOrder(details, store)
                    // The items request and the driver check below both start once the store has
                    // arrived, without waiting on each other.
                    ApiClient.get<List<MenuItem>>("$path/items", {
                        orderItems.clear()
                        orderItems.addAll(it)
                        view?.showOrderItems(details, orderItems)
                    }, ::onError)
                    // Driver tracking applies only to delivery orders whose status sequence is
                    // still below FINISHED; the "deliver" match ignores case.
                    if ("deliver".equals(details.deliveryOption, true) && details.orderStatus.sequence < OrderStatusType.FINISHED.value) {
                        loadDriver(LatLng(store.attributes.latitude, store.attributes.longitude))
                    }
                }, ::onError)
            }, ::onError)
        }, ::onError)
    }

    /**
     * A failed driver request has an empty error callback, so nothing is shown.
     */
    private fun loadDriver(storeLocation: LatLng) {
        ApiClient.get<Map<String, String>>("$path/driver", { driver ->
            val location = LatLng(driver["latitude"]!!.toDouble(), driver["longitude"]!!.toDouble())
            val mobile = driver["mobile"] ?: ""
            view?.updateDriverMarker(location, mobile)
            view?.drawRoute(location, storeLocation)
            if (mobile.isNotEmpty()) view?.callDriver(mobile)
        }, {})
    }

    override fun refreshStatuses() {
        val details = order ?: return
        ApiClient.get<List<OrderStatus>>("$path/statuses", {
            orderStatuses.clear()
            orderStatuses.addAll(it)
            view?.showOrderStatuses(orderStatuses, details.orderStatus.sequence >= OrderStatusType.FINISHED.value)
        }, ::onError)
    }

    override fun loyaltyTransaction() = loyalty["earn"]
    override fun loyaltyRedemption() = loyalty["redemption"]

    /** Loyalty counts while the chosen branch takes points as payment. */
    override val isLoyaltyEnabled: Boolean
        get() = CustomerSession.getInstance().getStore()?.attributes?.let {
            it.deliverPaymentTypes.contains(PaymentType.LOYALTY) || it.pickupPaymentTypes.contains(PaymentType.LOYALTY)
        } ?: false

    override fun cancel() {
        val id = order?.id ?: return
        ApiClient.post<Any?>("$path/cancel", null, {
            view?.onOrderCancelled()
            // After cancelling, the same order is loaded again with refreshing set, so the view
            // gets its new state.
            loadOrder(id, -1, false, true)
        }, ::onError)
    }

    override fun customerArrived(order: OrderDetails) {
        ApiClient.post<Any?>("customers/me/orders/${order.id}/curbside", mapOf("code" to "customer-arrived"), { view?.hideArrivedButton() }, ::onError)
    }
}
