/*
 * Declares what a screen calls on the orders presenter. start and detach bracket the screen's use.
 * The list side loads, refreshes, sorts and opens history entries. The detail side loads one order
 * with its statuses, items and loyalty entries, then cancels it, reorders it or reports the
 * customer's arrival.
 */
package presenters

import com.ixravel.solosdk.api.models.objects.LoyaltyPointsTransaction
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderHistory
import com.ixravel.solosdk.api.models.objects.OrderStatus

/** The signed-in customer's orders: the history list and one order's detail, cancel, reorder and arrival. */
interface OrdersPresenter {
    fun start()
    fun detach()
    /**
     * Defaults to detach, so an implementation needs no override for destroy.
     */
    fun destroy() = detach()

    val orders: List<OrderHistory>
    fun loadOrders()
    fun refreshOrders()
    fun toggleSort()
    fun openOrder(order: OrderHistory)
    fun reorder(order: OrderHistory)

    fun loadOrder(orderId: String?, position: Int, byTap: Boolean, refreshing: Boolean)
    fun refreshStatuses()
    val orderStatuses: List<OrderStatus>
    val orderItems: List<MenuItem>
    fun loyaltyTransaction(): LoyaltyPointsTransaction?
    fun loyaltyRedemption(): LoyaltyPointsTransaction?
    val isLoyaltyEnabled: Boolean
    fun cancel()
    fun reorder()
    fun customerArrived(order: OrderDetails)
}
