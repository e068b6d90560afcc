package orderhistory

import android.view.View
import com.ixravel.history.views.CancelOrderDialog
import com.ixravel.history.views.OrdersFragment

/** Case 14: the orders list's sort bar flips the order; case 13: the cancel dialog's YES confirms and closes. */
class CancelButtonListener(private val target: Any, private val n: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (n) {
            14 -> (target as OrdersFragment).ordersPresenter.toggleSort()
            13 -> (target as CancelOrderDialog).let {
                it.listener?.onConfirmCancel()
                it.dismiss()
            }
        }
    }
}
