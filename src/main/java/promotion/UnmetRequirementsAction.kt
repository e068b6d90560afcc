/*
 * A function object run with the activity. It shows a dialog with the translated requirements
 * message and one translated OK button, whose null listener just lets the dialog close. The
 * English texts go to getTranslation as defaults.
 */
package promotion

import androidx.appcompat.app.AlertDialog
import com.ixravel.base.BaseActivity
import com.ixravel.promotions.views.PromotionFragment
import core.CustomerSession

/** Tells the customer that the order does not meet the promotion's requirements yet. */
class UnmetRequirementsAction(private val fragment: PromotionFragment) : (BaseActivity) -> Unit {
    override fun invoke(activity: BaseActivity) {
        val session = CustomerSession.getInstance()
        AlertDialog.Builder(activity)
            .setMessage(session.getTranslation("promo_requirements_not_met", "Your order does not meet the requirements of this promo yet."))
            .setPositiveButton(session.getTranslation("ok", "OK"), null)
            .show()
    }
}
