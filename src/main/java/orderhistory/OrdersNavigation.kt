package orderhistory

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import com.ixravel.history.views.OrdersFragment
import core.CustomerSession
import com.krispykreme.android.R

/** From the orders list to one order. */
class OrderDetailsAction(private val orderId: String) : NavDirections {
    override val actionId: Int get() = R.id.action_orders_to_order
    override val arguments: Bundle get() = bundleOf("orderId" to orderId)
}

/** From the orders list to the cart (not in this build), with its two flags. */
class CartNavigationAction(private val first: Boolean, private val second: Boolean) : NavDirections {
    override val actionId: Int get() = R.id.action_orders_to_cart
    override val arguments: Bundle get() = bundleOf("first" to first, "second" to second)
}

/** The backend's answer status for the orders list (case 0): 401 asks the customer to sign in. */
class StatusCodeRunnable(private val fragment: OrdersFragment, private val statusCode: Int, n: Int) : Runnable {
    override fun run() {
        fragment.dismissDialogs()
        if (statusCode == 401) {
            fragment.showError(CustomerSession.getInstance().getTranslation("sign_in_to_see_orders", "Please sign in to see your orders"))
        }
    }
}
