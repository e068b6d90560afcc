package listeners

import android.view.View
import app.menu2.OrderTypeDialogFragment
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.OrderTypeMenus
import core.CustomerSession

/** The order-type dialog's cards. Case 3: the pickup card; case 5: the delivery card (DeliveryClickListener). */
internal class OrderTypeClickListener(
    private val dialog: OrderTypeDialogFragment,
    private val type: OrderTypeMenus,
    private val case: Int,
) : View.OnClickListener {
    override fun onClick(v: View) = choose(dialog, if (case == 5) OrderType.DELIVERY else OrderType.PICKUP)

    companion object {
        /** Sets the session's order type, tells the dialog's caller, and closes the dialog. */
        internal fun choose(dialog: OrderTypeDialogFragment, orderType: OrderType) {
            CustomerSession.getInstance().setOrderType(orderType)
            dialog.onTypeSelected(orderType)
            dialog.dismiss()
        }
    }
}
