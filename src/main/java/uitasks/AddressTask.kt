package uitasks

import com.ixravel.order.views.OrderTypeFragment
import ordertype.MessageTask

/** Case 12: the text of the customer's position shows in the header. Case 11: a saved address shows in the lists. */
class AddressTask(private val fragment: OrderTypeFragment, private val address: Any?, private val case: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded) return
        if (case == 12) {
            fragment.binding.orderTypeLocation.text = address as String
        } else {
            MessageTask(fragment, null, 0).run()
            fragment.orderPresenter.loadAddresses(true)
        }
    }
}
