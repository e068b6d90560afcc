package clicks

import android.view.View
import app.menu2.OrderTypeDialogFragment
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.OrderTypeMenus
import listeners.OrderTypeClickListener

/** The order-type dialog's delivery card (case 5). */
internal class DeliveryClickListener(
    private val dialog: OrderTypeDialogFragment,
    private val type: OrderTypeMenus,
    private val case: Int,
) : View.OnClickListener {
    override fun onClick(v: View) = OrderTypeClickListener.choose(dialog, OrderType.DELIVERY)
}
