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

/**
 * The app session: the brand's settings and translations, the chosen store and order type, the
 * cart, the popup, deep-link ids and the customer's favourite item ids. Filled at start by MainActivity.
 */
class CustomerSession private constructor() : OrderSession() {

    /** One line of the cart. */
    class CartItem(val item: MenuItem, val price: Double, var quantity: Int)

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
    fun setPopup(popup: Popup?) { this.popup = popup }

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
    fun addToCart(item: MenuItem, price: Double, quantity: Int): Boolean {
        if (store?.getAttributes()?.getMenuOnly() == true) return false
        val line = cartItems.firstOrNull { it.item.getId() == item.getId() && it.price == price }
        if (line != null) line.quantity += quantity else cartItems.add(CartItem(item, price, quantity))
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

    // The order-type screen's view of the session (it calls the session utils.AppSession); OrderSession holds the rest
    /** The brand: its settings, with the order types it offers. */
    val brand: Settings get() = settings
    val primaryColor: String get() = settings.getAttributes().getColorMain()
    val isOrderTypeRequired: Boolean get() = settings.getAttributes().getOrderTypeRequired()
    val orderType: OrderType @JvmName("orderTypeOrNone") get() = currentOrderType ?: OrderType.NONE
    fun getTranslations(key: String, fallback: String = ""): String = getTranslation(key, fallback)

    companion object {
        private const val KEY_STORE_ID = "store_id"
        private val instance = CustomerSession()

        @JvmStatic fun getInstance(): CustomerSession = instance

        /** The chosen store's id, or null before one is chosen. */
        @JvmStatic fun getStoreId(): String? = instance.store?.getId()
    }
}
