package orderhistory

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.ixravel.history.views.OrdersFragment
import com.krispykreme.android.R

/** The orders list's GO TO MENU (case 11): opens the whole menu, as BROWSE MENU does (an empty category id). */
class GoToMenuClickListener(private val fragment: OrdersFragment, n: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.findNavController().navigate(R.id.action_orders_to_menu, bundleOf("menu_category_id" to ""))
    }
}
