package callbacks

import adapters.SizesAdapter
import com.ixravel.menu.views.MenuItemFragment
import com.ixravel.solosdk.api.models.objects.ModifierItem

/** A row of the item page's size list (case 18): chooses that size. */
class SizeSelectionCallback(private val fragment: MenuItemFragment, private val case: Int) : SizesAdapter.SizeClickListener {
    override fun onSizeClicked(size: ModifierItem) {
        fragment.selectedSizeId = size.getId()
        fragment.checkItemChanged()
    }
}
