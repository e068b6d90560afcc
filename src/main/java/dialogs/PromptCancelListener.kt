package dialogs

import android.content.DialogInterface
import com.ixravel.base.BaseActivity
import com.ixravel.order.views.OrderTypeFragment

/** "No" to a prompt of the order-type screen (case 2): nothing changes and the progress ends. */
class PromptCancelListener(private val fragment: OrderTypeFragment, private val case: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        (fragment.activity as? BaseActivity)?.hideProgressDialog()
    }
}
