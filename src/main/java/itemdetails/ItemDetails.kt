package itemdetails

import android.app.AlertDialog
import android.os.Bundle
import androidx.navigation.NavArgs
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.ixravel.base.BaseActivity
import com.ixravel.menu.views.MenuItemFragment
import com.ixravel.solosdk.api.models.objects.MenuItem
import core.CustomerSession
import vm.AppConfig

/**
 * The item page's arguments, from the extras that open it: the home's `menu_item_id` and
 * `menu_category_id`, a cart line's `cart_menu_item_position` (-1 for none), and `from_cart` / `is_edit`.
 */
class MenuItemFragmentArgs(
    val menuItemId: String, val categoryId: String, val position: Int, val fromCart: Boolean, val isEdit: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic fun fromBundle(bundle: Bundle) = MenuItemFragmentArgs(
            bundle.getString("menu_item_id") ?: "", bundle.getString("menu_category_id") ?: "",
            bundle.getInt("cart_menu_item_position", -1), bundle.getBoolean("from_cart"), bundle.getBoolean("is_edit"),
        )
    }
}

/** A tap on the size control: its position, mirrored for right-to-left, chooses that size of [menuItem]. */
class SizePositionChangedListener(private val fragment: MenuItemFragment, private val menuItem: MenuItem) :
    SegmentedButtonGroup.OnPositionChangedListener {
    override fun onPositionChanged(position: Int) {
        val sizes = menuItem.getSizes().getModifierItems()
        fragment.selectedSizeId = sizes[if (AppConfig.getInstance().isRtl()) sizes.size - 1 - position else position].getId()
        fragment.checkItemChanged()
    }
}

/** Asks a guest to sign in. */
class LoginPromptAction {
    fun invoke(activity: BaseActivity) {
        val session = CustomerSession.getInstance()
        AlertDialog.Builder(activity)
            .setMessage(session.getTranslation("login_required_message", "Please sign in to continue"))
            .setPositiveButton(session.getTranslation("ok", "OK"), null)
            .show()
    }
}
