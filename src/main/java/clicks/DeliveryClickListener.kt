package clicks

import android.content.Intent
import android.view.View
import com.ixravel.main.NavigationActivity
import com.krispykreme.android.R
import core.CustomerSession
import app.menu.OrderTypeDialogFragment
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.OrderTypeMenus
import listeners.OrderTypeClickListener

/** The order-type dialog's delivery card (case 5). */
internal class DeliveryClickListener(
    private val dialog: OrderTypeDialogFragment,
    private val type: OrderTypeMenus,
    private val case: Int,
) : View.OnClickListener {
    /** Without a delivery address, the order-type screen's delivery panel opens; the type is set once one is confirmed. */
    override fun onClick(v: View) {
        val activity = dialog.requireActivity()
        if (CustomerSession.getInstance().getDeliveryAddress() == null) {
            dialog.dismiss()
            activity.startActivity(
                Intent(activity, NavigationActivity::class.java).putExtra("navigation", R.id.nav_order_type)
                    .putExtra("selectedOrderType", OrderType.DELIVERY.value)
            )
        } else OrderTypeClickListener.choose(dialog, OrderType.DELIVERY)
    }
}
