package ordertype

import com.ixravel.base.BaseActivity
import com.ixravel.order.views.BookmarkAddressDialogFragment
import com.ixravel.order.views.BookmarkLabelCallback
import com.ixravel.order.views.OrderTypeFragment
import com.ixravel.solosdk.api.models.objects.Address

/** The order-type screen's address dialogs. */
object AddressDialogs {
    fun add(fragment: OrderTypeFragment) {}

    /** Asks for the address's bookmark label; the chosen one is saved through the order presenter. */
    fun bookmark(fragment: OrderTypeFragment, address: Address) {
        val activity = fragment.activity as? BaseActivity ?: return
        val dialog = BookmarkAddressDialogFragment()
        dialog.saveListener = BookmarkLabelCallback(activity, address, fragment)
        fragment.bookmarkAddressDialog = dialog
        dialog.show(fragment.childFragmentManager, "BookmarkAddressDialogFragment")
    }
}
