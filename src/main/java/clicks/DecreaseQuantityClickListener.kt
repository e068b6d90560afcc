package clicks

import android.view.View
import com.ixravel.menu.views.MenuItemFragment

/** The item page's minus button (case 10): one less, down to 1. */
class DecreaseQuantityClickListener(private val fragment: MenuItemFragment, private val case: Int) : View.OnClickListener {
    override fun onClick(v: View) = fragment.menuPresenter.changeQuantity(-1)
}
