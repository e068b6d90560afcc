/*
 * View holders for the home screen's horizontal rows, search results and offer cards. The
 * recent-item holder binds the name, the store price and the image, plus two clicks that go
 * through the menu presenter. The popular holder reuses that bind and then replaces only the
 * add-to-bag click, routing it through its row adapter's listener. The search holder wraps the
 * category lists' own row holder, and the offer holder fills a campaign card.
 */
package com.ixravel.newmenu.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import app.menu.MenuItemAdapter
import app.menu.PopularItemClickListener
import binding.ItemMenuItemBinding
import com.ixravel.newmenu.adapter.PopularMenuItemAdapter
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.krispykreme.android.R
import core.CustomerSession
import core.Formatter
import menu.MenuPresenter
import vm.AppConfig

/** A compact item card of a horizontal home row: a tap opens the item, "+" adds it to the cart. */
open class MenuRecentViewHolder(val context: Context?, val presenter: MenuPresenter, view: View) :
    PopularMenuItemAdapter.ViewHolderData(view) {
    private val name: TextView = view.findViewById(R.id.item_name)
    private val price: TextView = view.findViewById(R.id.item_price)
    protected val addToBag: View = view.findViewById(R.id.add_to_bag)

    open fun bind(item: MenuItem) {
        // The price is read once for the current store and shared by the label and the add-to-bag
        // call, so both use the same number.
        val itemPrice = item.getPrice(CustomerSession.getStoreId())
        name.text = item.getName(AppConfig.getInstance().getLanguage())
        price.text = Formatter.formatPrice(itemPrice)
        // An item without an image skips the Glide load.
        item.getImage()?.let { Glide.with(itemView).load(Formatter.formatImageUrl(it)).into(image) }
        itemView.setOnClickListener { presenter.openItem(item) }
        // Adds a quantity of one at the displayed price, passing the card's image view along.
        addToBag.setOnClickListener { presenter.onAddToCart(image, item, itemPrice, 1) }
    }
}

/** A popular-now card; its "+" goes through the row adapter's listener. */
class MenuPopularViewHolder(context: Context?, presenter: MenuPresenter, view: View) :
    MenuRecentViewHolder(context, presenter, view) {
    override fun bind(item: MenuItem) {
        // super.bind sets every field and both clicks first; only the add-to-bag listener is
        // overwritten below.
        super.bind(item)
        // bindingAdapter is the adapter that bound this holder. If it is not a
        // PopularMenuItemAdapter, or is null, the presenter's add-to-cart click from super.bind
        // stays in place.
        val adapter = bindingAdapter as? PopularMenuItemAdapter<*> ?: return
        addToBag.setOnClickListener(PopularItemClickListener(adapter, this, item, item.getPrice(CustomerSession.getStoreId())))
    }
}

/** A search result: a row of the category lists, bound by the same rule (price, sold out, favourite, add to bag). */
class SearchMenuViewHolder(context: Context?, private val presenter: MenuPresenter, view: View) :
    androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    private val row = MenuItemAdapter.ItemViewHolder(ItemMenuItemBinding.bind(view))

    /**
     * With no category, the item is wrapped in a one-item category with an empty name, so the
     * shared row binding always receives a category.
     */
    fun bind(category: MenuCategory?, item: MenuItem) = row.bind(
        category ?: MenuCategory.of("", listOf(item)), item, { _, selected -> presenter.openItem(selected) },
        presenter::addRemoveFavorite, presenter::onAddToCart,
    )
}

/** An offer card of the coupons row. */
class LatestOfferViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
    private val name: TextView = view.findViewById(R.id.offer_name)
    private val description: TextView = view.findViewById(R.id.offer_description)

    fun bind(campaign: Campaign) {
        name.text = campaign.getAttributes().getName()
        description.text = campaign.getAttributes().getDescription()
        // The offer image loads only when the campaign has an image URI.
        campaign.getAttributes().getImageUri()?.let {
            Glide.with(itemView).load(Formatter.formatImageUrl(it)).into(itemView.findViewById(R.id.offer_image))
        }
    }
}
