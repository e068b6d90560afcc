package orderhistory

import com.ixravel.base.BaseActivity
import com.ixravel.history.views.OrdersFragment
import com.ixravel.main.MainActivity
import core.CustomerSession

/** An order from the list went into the cart (case 6): the added-to-cart feedback and the cart badge. */
class AddedToCartTask(private val activity: BaseActivity, private val fragment: OrdersFragment, n: Int) : Runnable {
    override fun run() {
        (activity as? MainActivity)?.updateCartBadge(CustomerSession.getInstance().getCartCount())
        OrdersFragment.showAddedToCartFeedback(activity, fragment)
    }
}
