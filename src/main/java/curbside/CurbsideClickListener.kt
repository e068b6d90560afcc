package curbside

import android.view.View
import com.ixravel.history.views.OrderFragment
import com.ixravel.solosdk.api.models.objects.OrderDetails

/** "I've arrived" of a curbside order (case 2): tells the branch. */
class CurbsideClickListener(private val fragment: OrderFragment, private val order: OrderDetails, n: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.ordersPresenter.customerArrived(order)
    }
}
