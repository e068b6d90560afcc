package core

import android.content.Context
import android.content.SharedPreferences
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Address
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Popup
import com.ixravel.solosdk.api.models.objects.Settings
import com.ixravel.solosdk.api.models.objects.Store
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.Tier
import org.json.JSONException
import vm.AppConfig

/**
 * The app session: the brand's settings and translations, the chosen store and order type, the
 * cart, the popup, deep-link ids and the customer's favourite item ids. Filled at start by MainActivity.
 */
class CustomerSession private constructor() : OrderSession() {

    /** One line of the cart. */
    class CartItem(val item: MenuItem, val price: Double, var quantity: Int, val notes: String = "")

    lateinit var preferences: SharedPreferences
        private set
    private var settings = Settings()
    private var translations: Map<String, String> = emptyMap()
    private var store: Store? = null
    private var currentOrderType: OrderType? = OrderType.NONE
    private var popup: Popup? = null
    private var deepLinkCategoryId: String? = null
    private var deepLinkItemId: String? = null
    private var locationRequired = true
    private val cartItems = ArrayList<CartItem>()
    /** When the cart expires, in epoch milliseconds; 0 while it has none. */
    var cartExpiry = 0L
    private val favoriteIds = LinkedHashSet<String>()

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("app_session", Context.MODE_PRIVATE)
    }

    fun getSettings(): Settings = settings
    fun setSettings(settings: Settings) { this.settings = settings }

    fun setTranslations(translations: Map<String, String>) { this.translations = translations }
    /** The translation of [key], or [fallback] when the backend gave none. */
    fun getTranslation(key: String, fallback: String): String = translations[key]?.takeIf { it.isNotEmpty() } ?: fallback
    fun getTranslation(key: String): String = getTranslation(key, "")

    override fun getStore(): Store? = store
    override fun setStore(store: Store?) {
        this.store = store
        preferences.edit().putString(KEY_STORE_ID, store?.getId()).apply()
    }

    fun getOrderType(): OrderType? = currentOrderType
    fun setOrderType(orderType: OrderType?) { currentOrderType = orderType }

    /** True while a customer is signed in. */
    fun hasCustomer(): Boolean = UserSession.getInstance().isLoggedIn()

    fun setReloadDifferentMenu(reload: Boolean) { preferences.edit().putBoolean("reload_different_menu", reload).apply() }
    fun setLocationRequired(required: Boolean) { locationRequired = required }

    fun getPopup(): Popup? = popup
    @Throws(JSONException::class) fun setPopup(popup: Popup?) { this.popup = popup }

    fun getDeliveryAddress(): Address? = orderAddress
    fun getTemporaryAddress(): String? = orderAddressLine
    fun setTemporaryAddress(address: String?) { orderAddressLine = address }

    fun getDeepLinkCategoryId(): String? = deepLinkCategoryId
    fun setDeepLinkCategoryId(id: String?) { deepLinkCategoryId = id }
    fun getDeepLinkItemId(): String? = deepLinkItemId
    fun setDeepLinkItemId(id: String?) { deepLinkItemId = id }

    fun getCartItems(): List<CartItem> = cartItems
    fun getCartCount(): Int = cartItems.sumOf { it.quantity }
    fun getCartTotal(): Double = cartItems.sumOf { it.price * it.quantity }
    /**
     * Adds [quantity] of the item; the same item at the same price adds to its line. Adds nothing and
     * returns false while the chosen store only shows its menu.
     */
    fun addToCart(item: MenuItem, price: Double, quantity: Int, notes: String = ""): Boolean {
        if (store?.getAttributes()?.getMenuOnly() == true) return false
        val line = cartItems.firstOrNull { it.item.getId() == item.getId() && it.price == price && it.notes == notes }
        if (line != null) line.quantity += quantity else cartItems.add(CartItem(item, price, quantity, notes))
        return true
    }

    fun getFavoriteIds(): Collection<String> = favoriteIds
    /** The signed-in customer's favourites, as the backend last gave them. */
    fun setFavorites(favorites: List<Favorite>) {
        favoriteIds.clear()
        favorites.mapTo(favoriteIds) { it.getAttributes().getItemId() }
    }

    /** Adds the item to the signed-in customer's favourites on the backend, or removes it; the session follows the answer. */
    fun saveFavorite(add: Boolean, itemId: String, onSaved: (List<Favorite>) -> Unit, onError: (String) -> Unit) {
        val onLoaded = { favorites: List<Favorite> ->
            setFavorites(favorites)
            onSaved(favorites)
        }
        if (add) ApiClient.post("customers/me/favorites", mapOf("itemId" to itemId), onLoaded, onError)
        else ApiClient.delete("customers/me/favorites/$itemId", onLoaded, onError)
    }

    // Item page
    /** The cart's items in cart order: a cart line opens the item page with its position. */
    fun getCachedMenuItems(): List<MenuItem> = cartItems.map { it.item }
    /** Replaces the cart line at [position] with the item as edited on its page. */
    fun updateCartItem(position: Int, item: MenuItem, price: Double, quantity: Int, notes: String) {
        cartItems[position] = CartItem(item, price, quantity, notes)
    }
    fun translate(key: String): String = getTranslation(key)
    fun getPrimaryColor(): String = settings.getColorMain()
    /** What the cart and order screens hand to the item page: the cart line edited or chosen, the pending or current order and its item. */
    private var editedCartItem: CartItem? = null
    private var selectedCartItem: CartItem? = null
    private var pendingOrder: Any? = null
    private var pendingMenuItem: MenuItem? = null
    private var currentOrder: Any? = null
    private var currentMenuItem: MenuItem? = null
    fun getEditedCartItem(): CartItem? = editedCartItem
    fun setEditedCartItem(line: CartItem?) { editedCartItem = line }
    fun getSelectedCartItem(): CartItem? = selectedCartItem
    fun setSelectedCartItem(line: CartItem?) { selectedCartItem = line }
    fun getPendingOrder(): Any? = pendingOrder
    fun getPendingMenuItem(): MenuItem? = pendingMenuItem
    fun setPendingOrder(order: Any?, item: MenuItem?) { pendingOrder = order; pendingMenuItem = item }
    fun getCurrentOrder(): Any? = currentOrder
    fun getCurrentMenuItem(): MenuItem? = currentMenuItem
    fun setCurrentOrder(order: Any?, item: MenuItem?) { currentOrder = order; currentMenuItem = item }
    fun translate(key: String, fallback: String): String = getTranslation(key, fallback)

    val config: Settings.Attributes get() = settings.getAttributes()
    val loyaltyColor: String get() = config.getLoyaltyColor()
    fun getStoreKey(): String = config.getStoreKey()

    /** The shown order's driver's number. */
    var driverMobile: String? = null
        private set
    fun setDriverMobile(mobile: String?) { driverMobile = mobile }

    /** The points an order will earn once completed, as kept when it was placed (0 when none were kept). */
    fun getPointsForOrder(orderId: String): Int = preferences.getInt("points_for_order_$orderId", 0)
    /** The brand's main colour, "#RRGGBB". */
    fun getColorMain(): String = settings.getAttributes().getColorMain() ?: ""

    /** The campaign (promo) the customer redeemed for this order, or null. */
    var campaign: Campaign? = null

    /** The signed-in customer's loyalty tier, once the loyalty screen has loaded it. */
    var loyaltyTier: Tier? = null

    /** The points the current cart earns in the customer's tier: earnPoint for every whole perSar spent. */
    fun getEarnablePoints(orderId: String): Int {
        val rules = loyaltyTier?.getCollectRules() ?: return 0
        if (rules.getPerSar() <= 0) return 0
        return (getCartTotal() / rules.getPerSar()).toInt() * (rules.getEarnPoint() ?: 0)
    }
    /** The backend's environment, from the settings. */
    fun getEnvironmentCode(): String = settings.getAttributes().getEnvironmentCode()
    /** The brand's country, from the settings. */
    fun getCountry(): Settings.Country = settings.getAttributes().getCountry()
    /** Keeps what was typed as the username on the sign-in screen, which fills it in on return. */
    fun setSignInUsername(username: String) { preferences.edit().putString(KEY_SIGN_IN_USERNAME, username).apply() }

    /** Switches the app to [code] ("en-US", "fr", "ar-SA") and loads its translations; [onLoaded] runs once they are in. */
    fun setupLanguageForSDK(code: String, onLoaded: () -> Unit = {}) {
        AppConfig.getInstance().setLanguage(code.substringBefore('-').lowercase())
        ApiClient.get<Map<String, String>>("translations?lang=" + AppConfig.getInstance().getLanguage(), {
            setTranslations(it)
            onLoaded()
        }, {})
    }
    // The order-type screen's view of the session; OrderSession holds the rest
    /** The brand: its settings, with the order types it offers. */
    val brand: Settings get() = settings
    val primaryColor: String @JvmName("primaryColorOf") get() = settings.getColorMain()
    val isOrderTypeRequired: Boolean get() = settings.getAttributes().getOrderTypeRequired()
    val orderType: OrderType @JvmName("orderTypeOrNone") get() = currentOrderType ?: OrderType.NONE
    fun getTranslations(key: String, fallback: String = ""): String = getTranslation(key, fallback)

    companion object {
        private const val KEY_SIGN_IN_USERNAME = "SigninUsername"
        private const val KEY_STORE_ID = "store_id"
        private val instance = CustomerSession()

        @JvmStatic fun getInstance(): CustomerSession = instance

        /** The chosen store's id, or null before one is chosen. */
        @JvmStatic fun getStoreId(): String? = instance.store?.getId()
    }
}
