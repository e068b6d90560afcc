package listeners

import android.view.View
import com.ixravel.menu.views.MenuItemFragment

/** The item page's plus button (case 15): one more. */
class IncreaseQuantityClickListener(private val fragment: MenuItemFragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) = fragment.menuPresenter.changeQuantity(1)
}
