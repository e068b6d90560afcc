package ordertype

import android.content.Intent
import com.google.gson.Gson
import com.ixravel.base.BaseActivity
import com.ixravel.order.views.AddressActivity
import com.ixravel.order.views.BookmarkAddressDialogFragment
import com.ixravel.order.views.BookmarkLabelCallback
import com.ixravel.order.views.OrderTypeFragment
import com.ixravel.solosdk.api.models.objects.Address

/** The order-type screen's address dialogs. */
object AddressDialogs {
    /** Opens the screen that adds an address; the lists are read again on return. */
    fun add(fragment: OrderTypeFragment) {
        fragment.startActivity(Intent(fragment.requireContext(), AddressActivity::class.java))
    }

    /** Opens the screen that changes the address's phone, note and label. */
    fun edit(fragment: OrderTypeFragment, address: Address) {
        fragment.startActivity(Intent(fragment.requireContext(), AddressActivity::class.java).putExtra("address", Gson().toJson(address)))
    }

    /** Asks for the address's bookmark label; the chosen one is saved through the order presenter. */
    fun bookmark(fragment: OrderTypeFragment, address: Address) {
        val activity = fragment.activity as? BaseActivity ?: return
        val dialog = BookmarkAddressDialogFragment()
        dialog.saveListener = BookmarkLabelCallback(activity, address, fragment)
        fragment.bookmarkAddressDialog = dialog
        dialog.show(fragment.childFragmentManager, "BookmarkAddressDialogFragment")
    }
}
