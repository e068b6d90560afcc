/*
 * Callbacks the menu presenter drives, along with other calls the screen answers. Members with
 * empty default bodies are optional: a screen overrides only the ones it uses, and calling one it
 * didn't override does nothing. Members without a body must be implemented by every screen.
 */
package menu

import android.net.Uri
import android.widget.ImageView
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.Store

/** What the menu presenter shows and asks of its screen. */
interface MenuView {
    /**
     * Called from the presenter's start.
     */
    fun setPresenter(presenter: MenuPresenter)
    /**
     * Given the freshly loaded categories when loadMenu runs with notifyView true; its refresh
     * flag arrives as reload.
     */
    fun showMenuCategories(reload: Boolean, menuCategories: List<MenuCategory>?) {}
    fun onMenuItemClicked(category: MenuCategory?, item: MenuItem?)
    fun onMessageShown(s: String?) {}
    fun onMenuItemSelected(menuCategory: MenuCategory, menuItem: MenuItem) {}
    fun onMenuItemLoaded(menuItem: MenuItem) {}
    fun openCategory(menuCategoryId: String) {}
    fun logAddToCart(item: MenuItem?, category: MenuCategory?, price: Double, quantity: Int)
    fun saveMenuItem(menuItem: MenuItem) {}
    /**
     * The shown presenter always passes 0 as the index.
     */
    fun onCategoryOpened(i: Int, menuCategory: MenuCategory)
    fun onModifiersChanged(i: Int, componentModifierItems: List<ComponentModifierItem>, i1: Int)
    /**
     * Receives a copy of the presenter's results, so a list kept here is unaffected by later
     * searches.
     */
    fun showSearchResults(searchedMenuItems: ArrayList<MenuItem>)
    fun onRefreshRequested() {}
    fun onSearchCleared() {}
    fun onStatusMessage(success: Boolean, message: String)
    fun onBranchChanged() {}
    /**
     * The unit price times the quantity, sent on each item selection or quantity change.
     */
    fun onAmountUpdated(amount: Double)
    fun openUri(uri: Uri) {}
    fun onAddToCartClicked(menuItem: MenuItem, view: ImageView)
    fun onCategoryAdded(menuCategory: MenuCategory) {}
    fun onItemChanged(menuItem: MenuItem) {}
    fun onOffers(latestOffers: List<Campaign>)
    fun showRecentOrders(menuItems: ArrayList<MenuItem>) {}
    /**
     * Receives the presenter's request failures, except those of the store refresh, which are
     * dropped.
     */
    fun showError(error: String)
    fun showBestSellers(menuItems: ArrayList<MenuItem>) {}
    /**
     * Used for the menu-only refusal when adding to the cart.
     */
    fun showMessage(message: String)
    fun onTabSelected(i: Int) {}
    fun logAddToCartEvent() {}
    fun onLoadingFinished() {}
    fun getStoredValue(key: String): String?
    fun onCouponLoaded(digitalCoupon: Campaign)
    fun storeValue(key: String, value: String)
    fun logEvent(eventName: String, params: HashMap<String, String>, value: String?, amount: Double)
    fun onModifierSelected(modifierId: Int, componentModifierItems: List<ComponentModifierItem>, componentAnswerQuantity: Int, componentId: Int)
    fun showCategory(menuCategory: MenuCategory)
    fun onAddressSelected(address: String)
    fun openMenuItem(categoryId: String, menuItemId: String)
    fun onOrderTypeSelected() {}
    fun openMenuItemById(menuItemId: String) {}
    /**
     * Called after each successful add or cart-line update.
     */
    fun setCartExpiry()
    fun onItemAddedToCart(menuItem: MenuItem)
    /**
     * Gets the presenter's own list, which the next load or favourite change clears and refills in
     * place.
     */
    fun showFavorites(reload: Boolean, favoriteItems: ArrayList<Favorite>)
    /**
     * Called only when the loaded store still matches the session's store id.
     */
    fun onStoreChanged(store: Store)

    // The item page's own members
    fun onCartItemsUpdated(z: Boolean, mItems: List<MenuItem>?) {}
    fun trackItemView(menuItem: MenuItem) {}
    fun onMenuCategoriesLoaded(menuCategories: ArrayList<MenuItem>) {}
    fun onMenuItemsLoaded(menuItems: ArrayList<MenuItem>) {}
    /**
     * Receives the quantity on every selectMenuItem; it is never below 1.
     */
    fun updateQuantityControls(quantity: Int) {}
    /**
     * Called for guests who try to toggle a favourite.
     */
    fun showLoginPrompt() {}
    fun onCartCleared() {}
    fun checkItemChanged() {}
    fun updateFavoriteIcon(menuItem: MenuItem) {}
    /**
     * Called once loadItemDetails has replaced the cached menu.
     */
    fun refreshScreen() {}
    fun notifyItemUpdated() {}
    fun onLoadComplete() {}
    fun setItemChecked(isChecked: Boolean, itemPosition: Int) {}
    /**
     * Gets the item as Gson JSON before bindItem runs.
     */
    fun setItemJson(s: String?) {}
    fun bindItem(menuItem: MenuItem) {}
    fun updateMenuItem(menuCategory: MenuCategory, menuItem: MenuItem) {}
}
