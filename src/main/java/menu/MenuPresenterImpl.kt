/*
 * Fetches the menu, offers, best sellers, favourites, recent orders, search results and the chosen
 * store through ApiClient. Each answer is cached in a field and then pushed to MenuView, and the
 * view's adapters read those caches back through the count and bind pairs. Favourite and
 * recent-order requests return early for guests. The same instance also drives the item page:
 * setEditing and then setOriginalItem decide whether adding writes a new cart line or updates an
 * existing one. The quantity and the selected size together give the amount shown.
 */
package menu

import android.widget.ImageView
import com.ixravel.newmenu.viewholder.LatestOfferViewHolder
import com.ixravel.newmenu.viewholder.MenuPopularViewHolder
import com.ixravel.newmenu.viewholder.MenuRecentViewHolder
import com.ixravel.solosdk.api.ApiClient
import com.google.gson.Gson
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComboPackage
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.Store
import core.CustomerSession
import core.UserSession
import tracking.AnalyticsConstants
import java.net.URLEncoder

/** Loads the home menu's data from the backend into its view, and keeps the last answers for it. */
class MenuPresenterImpl(private val view: MenuView) : MenuPresenter {
    /**
     * A getter, so each use reads the current singleton rather than one captured at construction.
     */
    private val session get() = CustomerSession.getInstance()
    /**
     * Null until a menu load succeeds. loadMenu and loadItemDetails both replace it, and
     * getMenuCategory, getMenuItem and getMenuItemById search it.
     */
    private var categories: List<MenuCategory>? = null
    /**
     * Replaced by reference on each load. The lists below are instead cleared and refilled in
     * place, so a list already handed to the view stays the same object.
     */
    private var offers: List<Campaign> = ArrayList()
    private val bestSellers = ArrayList<MenuItem>()
    private val favorites = ArrayList<Favorite>()
    private val recentOrders = ArrayList<MenuItem>()
    private val searchResults = ArrayList<MenuItem>()
    /**
     * The latest query sent; searchMenuItems discards any answer whose text differs from it.
     */
    private var searchQuery = ""
    private var categoryId: String? = null
    /**
     * Set by the screen and matched against the cached menu; loadDeepLinkedItem fetches this id.
     */
    private var menuItemId: String? = null

    /**
     * The view gets this presenter only when start is called, not on construction.
     */
    override fun start() = view.setPresenter(this)

    /**
     * With no store in the session, the query becomes "store=" with an empty value; store 42 gives
     * "store=42".
     */
    private fun storeQuery() = "store=" + (CustomerSession.getStoreId() ?: "")

    override fun loadMenu(menuId: String?, showLoading: Boolean, deepLink: Boolean, refresh: Boolean, notifyView: Boolean) {
        // The menu id is URL-encoded and appended only when it is non-empty, giving for example
        // "menu?store=42&menu=lunch".
        val menuQuery = if (menuId.isNullOrEmpty()) "" else "&menu=" + URLEncoder.encode(menuId, "UTF-8")
        ApiClient.get<List<MenuCategory>>("menu?" + storeQuery() + menuQuery, { loaded ->
            loaded.forEach { category -> category.getItems().forEach { it.normalize() } }
            categories = loaded
            // With notifyView false the cache is refreshed silently, but onLoadingFinished still
            // fires.
            if (notifyView) view.showMenuCategories(refresh, loaded)
            view.onLoadingFinished()
        }, view::showError)
    }

    /**
     * Reloads the default menu, with no menu id, and always tells the view.
     */
    override fun reloadMenu(refresh: Boolean) = loadMenu(null, true, false, refresh, true)

    override fun getMenuCategories(): List<MenuCategory>? = categories

    override fun fetchLatestOffers() {
        ApiClient.get<List<Campaign>>("campaigns", { loaded ->
            offers = loaded
            view.onOffers(loaded)
        }, view::showError)
    }

    override fun getLatestOffersList(): List<Campaign> = offers

    override fun fetchBestSellers() {
        ApiClient.get<List<MenuItem>>("menu/best-sellers?" + storeQuery(), { loaded ->
            bestSellers.replaceWith(loaded)
            view.showBestSellers(bestSellers)
        }, view::showError)
    }

    override fun getBestSellers(): ArrayList<MenuItem> = bestSellers

    override fun fetchFavorites(reload: Boolean, page: Int) {
        // Guests get no request and no callback, and the cached favourites stay as they were.
        if (!UserSession.getInstance().isLoggedIn()) return
        ApiClient.get<List<Favorite>>("customers/me/favorites", { loaded ->
            session.setFavorites(loaded)
            showFavorites(reload, loaded)
        }, view::showError)
    }

    /**
     * Shared by the fetch and by addRemoveFavorite, whose callback passes in the list that
     * saveFavorite returns.
     */
    private fun showFavorites(reload: Boolean, loaded: List<Favorite>) {
        // The safe call skips favourites that carry no item.
        loaded.forEach { it.getAttributes().getItem()?.normalize() }
        favorites.clear()
        favorites.addAll(loaded)
        view.showFavorites(reload, favorites)
    }

    override fun getFavorites(): ArrayList<Favorite> = favorites

    override fun addRemoveFavorite(add: Boolean, category: MenuCategory?, item: MenuItem) {
        if (!UserSession.getInstance().isLoggedIn()) return
        // The screen's list is redrawn, with reload true, from the list saveFavorite gives back;
        // only the add flag and the item id go to the session.
        session.saveFavorite(add, item.getId(), { showFavorites(true, it) }, view::showError)
    }

    override fun fetchRecentOrders() {
        if (!UserSession.getInstance().isLoggedIn()) return
        ApiClient.get<List<MenuItem>>("customers/me/recent-items", { loaded ->
            recentOrders.replaceWith(loaded)
            view.showRecentOrders(recentOrders)
        }, view::showError)
    }

    override fun getRecentOrders(): ArrayList<MenuItem> = recentOrders

    /** Without a device location, a store must be chosen while the session has none. */
    override fun checkLocation() = session.setLocationRequired(session.getStore() == null)

    override fun getSearchResultCount(): Int = searchResults.size

    override fun searchMenuItems(text: String) {
        // Recorded before the request goes out. For example, typing "ch" and then "chi": the
        // answer for "ch" arrives with text != searchQuery and is dropped.
        searchQuery = text
        ApiClient.get<List<MenuItem>>("menu/search?" + storeQuery() + "&q=" + URLEncoder.encode(text, "UTF-8"), { loaded ->
            // An answer to an older query is dropped.
            if (text == searchQuery) {
                searchResults.replaceWith(loaded)
                // The view gets a copy, so its results stay intact when a later search refills
                // this list.
                view.showSearchResults(ArrayList(searchResults))
            }
        }, view::showError)
    }

    /** The order type is chosen on its screens and kept in the session; a store type needs a store. */
    override fun refreshOrderType() {}

    /** Refreshes the chosen store from the backend. */
    override fun loadStore() {
        // With no store in the session, no request is made.
        val storeId = CustomerSession.getStoreId() ?: return
        ApiClient.get<Store>("stores/$storeId", { store ->
            if (CustomerSession.getStoreId() == store.getId()) {
                session.setStore(store)
                view.onStoreChanged(store)
            }
        }, {})
    }

    /** The delivery address is chosen on the order-type screen and kept in the session. */
    override fun loadDeliveryAddress() {}

    override fun setCategoryId(categoryId: String?) { this.categoryId = categoryId }
    override fun setMenuItemId(menuItemId: String?) { this.menuItemId = menuItemId }

    /**
     * Falls back to an empty MenuCategory when nothing is cached or no id matches, so callers
     * never get null.
     */
    override fun getMenuCategory(): MenuCategory = categories?.firstOrNull { it.getId() == categoryId } ?: MenuCategory()

    /**
     * The item chosen on the item page wins. Otherwise the cached menu is searched by menuItemId,
     * and an empty MenuItem is returned when nothing matches.
     */
    override fun getMenuItem(): MenuItem = selectedItem ?:
        categories?.flatMap { it.getItems() }?.firstOrNull { it.getId() == menuItemId } ?: MenuItem()

    override fun loadDeepLinkedItem(showLoading: Boolean) {
        // Does nothing without a stored item id; otherwise fetches the item and navigates to it
        // through openItem.
        menuItemId?.let { loadMenuItem(it) }
    }

    override fun getCartTotal(): Double = session.getCartTotal()

    override fun loadCategory(categoryId: String) {
        ApiClient.get<MenuCategory>("menu/categories/$categoryId", { category ->
            category.getItems().forEach { it.normalize() }
            // The opened category is always reported with index 0.
            view.onCategoryOpened(0, category)
        }, view::showError)
    }

    override fun loadMenuItem(menuItemId: String) {
        // The fetched item is normalized and then opened by its ids; the object itself is not
        // handed to the view.
        ApiClient.get<MenuItem>("menu/items/$menuItemId", { item -> openItem(item.normalize()) }, view::showError)
    }

    /**
     * A missing category id becomes an empty string.
     */
    override fun openItem(item: MenuItem) = view.openMenuItem(item.getAttributes().getCategoryId() ?: "", item.getId())

    /** Adds to the cart, unless the store only shows its menu. */
    override fun onAddToCart(image: ImageView, item: MenuItem, price: Double, quantity: Int) {
        // On false the view gets only the translated message, with the English text as fallback.
        // No expiry, logging or animation follows.
        if (!session.addToCart(item, price, quantity)) {
            view.showMessage(session.getTranslation("menu_only_message", "Sorry, ordering is not available at the moment"))
            return
        }
        view.setCartExpiry()
        // Looked up in the cached menu for analytics; it is null if the menu hasn't loaded or the
        // category isn't in it.
        val category = categories?.firstOrNull { it.getId() == item.getAttributes().getCategoryId() }
        view.logAddToCart(item, category, price, quantity)
        view.onAddToCartClicked(item, image)
    }

    /**
     * Each count and bind pair indexes the same cached list, so a position must stay below the
     * matching count.
     */
    override fun getRecentItemCount(): Int = recentOrders.size
    override fun bindRecentItem(position: Int, holder: MenuRecentViewHolder) = holder.bind(recentOrders[position])
    override fun getPopularItemCount(): Int = bestSellers.size
    override fun bindPopularItem(position: Int, holder: MenuPopularViewHolder) = holder.bind(bestSellers[position])
    override fun getFavoriteCount(): Int = favorites.size
    override fun bindFavorite(position: Int, holder: MenuRecentViewHolder) {
        // A favourite without an item leaves the holder unbound, although getFavoriteCount still
        // counts it.
        favorites[position].getAttributes().getItem()?.let { holder.bind(it) }
    }
    override fun getOfferCount(): Int = offers.size
    override fun bindOffer(position: Int, holder: LatestOfferViewHolder) = holder.bind(offers[position])

    /**
     * Keeps the list object and refills it with normalized items; used for best sellers, recent
     * orders and search results.
     */
    private fun ArrayList<MenuItem>.replaceWith(items: List<MenuItem>) {
        clear()
        items.forEach { add(it.normalize()) }
    }

    // Item page
    private var editing = false
    /**
     * Set by selectMenuItem; while set, it takes priority in getMenuItem.
     */
    private var selectedItem: MenuItem? = null
    /**
     * Only stored for the screen to read back. unitPrice reads the sizes' own selected flags, not
     * this id.
     */
    private var selectedSizeId: String? = null
    private var comboIndex = 0
    /**
     * Never below 1. It carries over between item selections until setOriginalItem or
     * changeQuantity changes it.
     */
    private var quantity = 1
    /** While editing, the cart line the page was opened from; else -1. */
    private var cartPosition = -1

    /**
     * Must be set before setOriginalItem, which reads it.
     */
    override fun setEditing(editing: Boolean) { this.editing = editing }

    override fun loadMenuItem(showLoading: Boolean, menuItemId: String) {
        // Order matters here: the JSON is handed over first, selectMenuItem pushes the amount
        // before bindItem draws the item, and loadItemDetails then refreshes the cached menu.
        ApiClient.get<MenuItem>("menu/items/$menuItemId", { item ->
            view.setItemJson(Gson().toJson(item.normalize()))
            selectMenuItem(item)
            view.bindItem(item)
            // getMenuCategory reads the cached menu, which at this point may be an earlier one or
            // not loaded at all.
            view.updateMenuItem(getMenuCategory(), item)
            view.trackItemView(item)
            loadItemDetails()
        }, view::showError)
    }

    override fun setOriginalItem(item: MenuItem) {
        val lines = session.getCartItems()
        // Cart lines are matched by identity (===), so only the very object held in a line counts.
        // An equal copy gives -1, and editing then falls back to adding a new line.
        cartPosition = if (editing) lines.indexOfFirst { it.item === item } else -1
        // getOrNull(-1) is null, so outside editing, or with no match, the quantity resets to 1.
        // Editing a line that holds 3 starts at 3.
        quantity = lines.getOrNull(cartPosition)?.quantity ?: 1
    }

    override fun selectMenuItem(item: MenuItem?) {
        // A null item leaves the selection and the display unchanged.
        selectedItem = item ?: return
        view.updateQuantityControls(quantity)
        // A unit price of 12.5 with quantity 3 shows 37.5.
        view.onAmountUpdated(unitPrice(item) * quantity)
    }

    override fun setSelectedMenuItem(item: MenuItem?) = selectMenuItem(item)

    override fun loadItemDetails() {
        // The same request as loadMenu without a menu id, but it ends in refreshScreen instead of
        // showMenuCategories.
        ApiClient.get<List<MenuCategory>>("menu?" + storeQuery(), { loaded ->
            loaded.forEach { category -> category.getItems().forEach { it.normalize() } }
            categories = loaded
            view.refreshScreen()
        }, view::showError)
    }

    override fun setSelectedSizeId(sizeId: String?) { selectedSizeId = sizeId }
    override fun getSelectedSizeId(): String? = selectedSizeId

    override fun getMenuItemForSize(sizeId: String?): MenuItem {
        val gson = Gson()
        // A round trip through Gson JSON gives a deep copy, so marking sizes selected leaves the
        // cached item untouched.
        val item = gson.fromJson(gson.toJson(getMenuItem()), MenuItem::class.java)
        val sizes = item.getSizes().getModifierItems()
        // Only the size with the matching id ends up selected; a null or unknown id clears them
        // all.
        sizes.forEach { it.getAttributes().setSelected(it.getId() == sizeId) }
        // Calories are overwritten only when the chosen size gives a positive count; otherwise the
        // item keeps its own.
        sizes.firstOrNull { it.getId() == sizeId }?.getAttributes()?.getCalorieCount()?.takeIf { it > 0 }?.let { item.setCalorieCount(it) }
        return item
    }

    override fun setSelectedComboIndex(index: Int) { comboIndex = index }

    /** The chosen size's components, as the backend gives them. */
    override fun prepareComponents(components: List<ComboPackage.Component>): List<ComboPackage.Component> = components

    /**
     * Null when the menu hasn't loaded or the id isn't in it.
     */
    override fun getMenuItemById(itemId: String): MenuItem? =
        categories?.flatMap { it.getItems() }?.firstOrNull { it.getId() == itemId }

    override fun changeQuantity(change: Int) {
        // Quantity 2 with change -5 gives 1. The new amount is then pushed through selectMenuItem.
        quantity = maxOf(1, quantity + change)
        selectMenuItem(selectedItem)
    }

    override fun addSelectedItemToCart(notes: String) {
        // Nothing happens without a selected item.
        val item = selectedItem ?: return
        val price = unitPrice(item)
        // An edit replaces the cart line in place and skips the menu-only check. A new item goes
        // through addToCart, which may refuse it.
        if (cartPosition != -1) {
            session.updateCartItem(cartPosition, item, price, quantity, notes)
            view.notifyItemUpdated()
        } else if (!session.addToCart(item, price, quantity, notes)) {
            view.showMessage(session.getTranslation("menu_only_message", "Sorry, ordering is not available at the moment"))
            return
        }
        // Reached after either an update or a successful add.
        view.setCartExpiry()
        view.onItemAddedToCart(item)
    }

    override fun toggleFavorite() {
        val item = selectedItem ?: return
        // For guests the wishlist event is parked in AnalyticsConstants before the sign-in prompt,
        // and no favourite is saved.
        if (!UserSession.getInstance().isLoggedIn()) {
            AnalyticsConstants.pendingEvent = "add_to_wishlist"
            view.showLoginPrompt()
            return
        }
        // The new state is the opposite of whether the session's favourite ids already hold the
        // item. Success refreshes only the icon, not this presenter's favourites list.
        session.saveFavorite(!session.getFavoriteIds().contains(item.getId()), item.getId(), { view.updateFavoriteIcon(item) }, view::showError)
    }

    /** The chosen size's price, else the item's price at the chosen store. */
    private fun unitPrice(item: MenuItem): Double =
        item.getSizes().getModifierItems().firstOrNull { it.getAttributes().isSelected() }?.getAttributes()?.getPrice()?.takeIf { it > 0 }
            ?: item.getPrice(CustomerSession.getStoreId())
}
