package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixravel.history.views.OrderFragment

/** Pull to refresh on the order detail (case 14): loads the order again. */
class RefreshListener(private val fragment: OrderFragment, n: Int) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.ordersPresenter.loadOrder(fragment.orderId, -1, false, true)
    }
}
