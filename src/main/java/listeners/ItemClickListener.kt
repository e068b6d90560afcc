package listeners

import android.view.View
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem

/** A tap on an item's image selects the item (case 1: the item card's image). */
class ItemClickListener(
    private val onSelect: (MenuCategory, MenuItem) -> Unit,
    private val category: MenuCategory,
    private val item: MenuItem,
    private val case: Int,
) : View.OnClickListener {
    override fun onClick(v: View) = onSelect(category, item)
}
