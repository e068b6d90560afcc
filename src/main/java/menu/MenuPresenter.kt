package menu

import com.ixravel.newmenu.adapter.PopularMenuItemAdapter
import com.ixravel.newmenu.viewholder.LatestOfferViewHolder
import com.ixravel.newmenu.viewholder.MenuPopularViewHolder
import com.ixravel.newmenu.viewholder.MenuRecentViewHolder
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComboPackage
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem

/** The home menu's data: menu, offers, best sellers, favourites, recent orders, search and the cart. */
interface MenuPresenter : PopularMenuItemAdapter.Listener {
    fun start()
    fun loadMenu(menuId: String?, showLoading: Boolean, deepLink: Boolean, refresh: Boolean, notifyView: Boolean)
    fun reloadMenu(refresh: Boolean)
    fun getMenuCategories(): List<MenuCategory>?
    fun fetchLatestOffers()
    fun getLatestOffersList(): List<Campaign>
    fun fetchBestSellers()
    fun getBestSellers(): ArrayList<MenuItem>
    fun fetchFavorites(reload: Boolean, page: Int)
    fun getFavorites(): ArrayList<Favorite>
    fun fetchRecentOrders()
    fun getRecentOrders(): ArrayList<MenuItem>
    fun checkLocation()
    fun getSearchResultCount(): Int
    fun searchMenuItems(text: String)
    fun refreshOrderType()
    fun loadStore()
    fun loadDeliveryAddress()
    fun setCategoryId(categoryId: String?)
    fun setMenuItemId(menuItemId: String?)
    fun getMenuCategory(): MenuCategory
    fun getMenuItem(): MenuItem
    fun loadDeepLinkedItem(showLoading: Boolean)
    fun getCartTotal(): Double
    fun loadCategory(categoryId: String)
    fun loadMenuItem(menuItemId: String)
    /** Adds the item to a signed-in customer's favourites, or removes it. */
    fun addRemoveFavorite(add: Boolean, category: MenuCategory?, item: MenuItem)
    /** Opens the item's page. */
    fun openItem(item: MenuItem)

    fun getRecentItemCount(): Int
    fun bindRecentItem(position: Int, holder: MenuRecentViewHolder)
    fun getPopularItemCount(): Int
    fun bindPopularItem(position: Int, holder: MenuPopularViewHolder)
    fun getFavoriteCount(): Int
    fun bindFavorite(position: Int, holder: MenuRecentViewHolder)
    fun getOfferCount(): Int
    fun bindOffer(position: Int, holder: LatestOfferViewHolder)

    // Item page: one item with its size, combo, quantity and notes
    fun setEditing(editing: Boolean)
    /** Loads the item and shows it on the item page. */
    fun loadMenuItem(showLoading: Boolean, menuItemId: String)
    /** The item as it came; while editing, the cart line that holds it. */
    fun setOriginalItem(item: MenuItem)
    fun selectMenuItem(item: MenuItem?)
    /** Loads the menu, which holds the combos' sandwich-only items. */
    fun loadItemDetails()
    fun setSelectedSizeId(sizeId: String?)
    fun getSelectedSizeId(): String?
    /** A copy of the item with the given size chosen. */
    fun getMenuItemForSize(sizeId: String?): MenuItem
    fun setSelectedMenuItem(item: MenuItem?)
    fun setSelectedComboIndex(index: Int)
    fun prepareComponents(components: List<ComboPackage.Component>): List<ComboPackage.Component>
    fun getMenuItemById(itemId: String): MenuItem?
    /** Adds [change] to the quantity, which stays at least 1. */
    fun changeQuantity(change: Int)
    /** Puts the item into the cart, or back into the cart line it was opened from. */
    fun addSelectedItemToCart(notes: String)
    /** Adds the item to the customer's favourites or removes it; a guest is asked to sign in. */
    fun toggleFavorite()
}
