package listeners

import android.view.View
import app.menu.OrderTypeDialogFragment
import com.google.android.material.card.MaterialCardView
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.OrderTypeMenus
import core.CustomerSession
import com.ixravel.promotions.views.PromotionFragment
import kotlin.jvm.internal.Ref

/**
 * The order-type dialog's cards. Case 3: the pickup card; case 5: the delivery card (DeliveryClickListener).
 * Case 6: the promotion's button (second constructor). The Java order-type dialog's cards (third constructor).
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
        val typeDialog = typeDialog
        if (typeDialog != null) return chooseCard(typeDialog)
        val promotion = promotion
        if (case == 6 && promotion != null) {
            val removing = remove?.element == true
            CustomerSession.getInstance().campaign = if (removing) null else promotion.campaign
            promotion.returnActionResult(if (removing) "remove" else "redeem")
        } else choose(dialog!!, if (case == 5) OrderType.DELIVERY else OrderType.PICKUP)
    }

    private var card: MaterialCardView? = null
    private var typeDialog: com.ixravel.order.views.OrderTypeDialogFragment? = null
    private var container: View? = null

    /** A card of the Java order-type dialog; its [container] carries the card's order type as its tag. */
    constructor(card: MaterialCardView, typeDialog: com.ixravel.order.views.OrderTypeDialogFragment, container: View) : this(null, null, 0) {
        this.card = card
        this.typeDialog = typeDialog
        this.container = container
    }

    /** Marks the tapped card, sets the session's order type to the card's, and closes the dialog. */
    private fun chooseCard(typeDialog: com.ixravel.order.views.OrderTypeDialogFragment) {
        card?.isSelected = true
        CustomerSession.getInstance().setOrderType(container?.tag as OrderType)
        typeDialog.dismiss()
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
