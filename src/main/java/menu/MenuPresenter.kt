package menu

import com.ixravel.newmenu.adapter.PopularMenuItemAdapter
import com.ixravel.newmenu.viewholder.LatestOfferViewHolder
import com.ixravel.newmenu.viewholder.MenuPopularViewHolder
import com.ixravel.newmenu.viewholder.MenuRecentViewHolder
import com.ixravel.solosdk.api.models.objects.Campaign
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
}
