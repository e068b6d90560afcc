package errors

import com.ixravel.order.views.OrderTypeFragment
import ordertype.MessageTask

/** An error of the order-type screen (case 17): the progress ends and the error shows. */
class ErrorTask(private val fragment: OrderTypeFragment, private val error: String, private val case: Int) : Runnable {
    override fun run() = MessageTask(fragment, error, 1).run()
}
