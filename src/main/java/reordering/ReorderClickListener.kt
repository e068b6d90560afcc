package reordering

import android.view.View
import com.ixravel.history.views.OrderFragment

/** REORDER on the order detail (case 10): the order's items go into the cart. */
class ReorderClickListener(private val fragment: OrderFragment, n: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.ordersPresenter.reorder()
    }
}
