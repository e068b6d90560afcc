package orderhistory

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixravel.history.views.OrdersFragment

/** Pull to refresh on the orders list (case 16): loads the orders again. */
class RefreshListener(private val fragment: OrdersFragment, n: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.ordersPresenter.refreshOrders()
    }
}
