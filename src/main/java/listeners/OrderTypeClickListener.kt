package listeners

import android.view.View
import app.menu2.OrderTypeDialogFragment
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.OrderTypeMenus
import core.CustomerSession
import com.ixravel.promotions.views.PromotionFragment
import kotlin.jvm.internal.Ref

/**
 * The order-type dialog's cards. Case 3: the pickup card; case 5: the delivery card (DeliveryClickListener).
 * Case 6: the promotion's button (second constructor).
 */
internal class OrderTypeClickListener(
    private val dialog: OrderTypeDialogFragment?,
    private val type: OrderTypeMenus?,
    private val case: Int,
) : View.OnClickListener {
    private var remove: Ref.BooleanRef? = null
    private var promotion: PromotionFragment? = null

    /** Redeems the promotion's campaign for the session, or removes it when [remove] is set, and returns the action to the promotion's caller. */
    constructor(remove: Ref.BooleanRef, promotion: PromotionFragment, case: Int) : this(null, null, case) {
        this.remove = remove
        this.promotion = promotion
    }

    override fun onClick(v: View) {
        val promotion = promotion
        if (case == 6 && promotion != null) {
            val removing = remove?.element == true
            CustomerSession.getInstance().campaign = if (removing) null else promotion.campaign
            promotion.returnActionResult(if (removing) "remove" else "redeem")
        } else choose(dialog!!, if (case == 5) OrderType.DELIVERY else OrderType.PICKUP)
    }

    companion object {
        /** Sets the session's order type, tells the dialog's caller, and closes the dialog. */
        internal fun choose(dialog: OrderTypeDialogFragment, orderType: OrderType) {
            CustomerSession.getInstance().setOrderType(orderType)
            dialog.onTypeSelected(orderType)
            dialog.dismiss()
        }
    }
}
