package app.menu

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import core.CustomerSession

/** Item cards take no long press. */
object LongClickIgnore : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean = true
}

/** A tap on the card selects its item. */
class ItemCardClickListener(
    private val onSelect: (MenuCategory, MenuItem) -> Unit,
    private val category: MenuCategory,
    private val item: MenuItem,
    private val holder: MenuItemAdapter.ItemViewHolder,
    private val price: Double,
) : View.OnClickListener {
    override fun onClick(v: View) = onSelect(category, item)
}

/** The heart adds the item to the favourites, or removes it when it is one. */
class FavoriteClickListener(
    private val holder: MenuItemAdapter.ItemViewHolder,
    private val item: MenuItem,
    private val onAddRemoveFavorite: (Boolean, MenuCategory, MenuItem) -> Unit,
    private val category: MenuCategory,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val add = !CustomerSession.getInstance().getFavoriteIds().contains(item.getId())
        holder.binding.favoriteIcon.setColorFilter(if (add) holder.favoriteColor else holder.defaultColor)
        onAddRemoveFavorite(add, category, item)
    }
}

/** "Add to Bag" adds one of the item at its price. */
class AddToBagClickListener(
    private val holder: MenuItemAdapter.ItemViewHolder,
    private val onAddToCart: (ImageView, MenuItem, Double, Int) -> Unit,
    private val item: MenuItem,
    private val price: Double,
) : View.OnClickListener {
    override fun onClick(v: View) = onAddToCart(holder.binding.imageItem, item, price, 1)
}

/** A failed image load leaves the card's placeholder background. */
class ImageLoadListener(private val holder: MenuItemAdapter.ItemViewHolder) : RequestListener<Drawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
}
