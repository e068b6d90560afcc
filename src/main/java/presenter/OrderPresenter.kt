/*
 * Drives the order-type screen. It loads the brand's order types, the pickup and dine-in stores
 * (nearest first once the device position is known) and the customer's addresses page by page, and
 * keeps them in memory. It sends the customer's delivery-address or store choice to the backend
 * and writes the accepted type, store and address into CustomerSession. Each choice carries an
 * increasing id, so only the newest answer is applied. A dine-in store that prompts for a table
 * number waits for setTableNumber before its choice is sent. A second constructor serves the
 * bookmark dialog, which start only sets up.
 */
package presenter

import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Address
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Rating
import com.ixravel.solosdk.api.models.objects.Store
import core.CustomerSession
import core.UserSession
import location.LocationProvider

/** What the order presenter shows: the order-type screen. */
interface OrderView {
    /** The type whose panel the screen shows. */
    val selectedOrderType: OrderType?
    fun showUserLocation(latLng: LatLng, address: String)
    fun onAddressConfirmed(address: Address?)
    fun showOrderTypes(types: Set<OrderType>)
    fun showAddresses(bookmarkedAddresses: ArrayList<Address>, otherAddresses: ArrayList<Address>)
    fun onCartItemRemoved()
    fun onStoreSelected(position: Int, store: Store, skipTablePrompt: Boolean)
    fun onAddressBookmarked(address: String)
    fun showOrderStatus(orderStatus: OrderStatus)
    fun onCameraLocationChanged(latLng: LatLng)
    fun showAddressText(address: String)
    fun showOrderStatusError(error: String)
    fun showNearestStore(storeName: String)
    fun onCartUpdated()
    fun showError(error: String)
    fun showMessage(message: String)
    fun showRoute(orderType: OrderType, startLocation: LatLng, endLocation: LatLng, bounds: LatLngBounds)
    fun showOrderDetails(order: OrderDetails)
    fun onAddressSelected(address: Address, shouldValidate: Boolean)
    fun onAddressSaved(address: Address?)
    fun showAlert(title: String?, message: String?)
    fun showStores(pickupStores: ArrayList<Store>, dineInStores: ArrayList<Store>)
    fun logEvent(eventName: String?, params: HashMap<String, String>?, currency: String?, value: Double)
    fun preloadImage(url: String?, requestOptions: RequestOptions)
    fun showWarning(message: String?)
    fun showStoreError(store: Store, error: String)
    fun onAddressUpdated(address: Address?, shouldValidate: Boolean)
    fun setPresenter(presenter: OrderPresenterContract)
    fun showRatings(orderStatus: OrderStatus, ratings: List<Rating>)
    fun confirmDeliverySwitch(address: Address)
    fun showStoreDetails(store: Store)
    fun showAddressDetails(address: Address)
    /** The chosen order type is saved: the screen hands back. */
    fun refreshOnUiThreadFromPresenter()
    /** Shows the current panel again from the session. */
    fun refreshOnUiThread()
    fun update()
    fun showOrderStatuses(orderStatuses: ArrayList<OrderStatus>)
}

/** The order-type screen's presenter: order types, stores, addresses and the order-type choice. */
interface OrderPresenterContract {
    fun start()
    fun loadOrderTypes()
    fun loadAddresses(force: Boolean)
    fun fetchAddresses(page: Int)
    /** Asks for the next page of addresses while there may be one. */
    fun loadMoreAddresses()
    fun addressCount(): Int
    fun addresses(bookmarked: Boolean): List<Address>
    fun loadStores()
    fun dineInStores(): List<Store>
    fun pickupStores(): List<Store>
    fun storeAt(dineIn: Boolean, position: Int): Store
    fun chooseStore(dineIn: Boolean, position: Int)
    fun chooseAddress(address: Address)
    fun clearPendingRequests()
    fun selectDeliveryAddress(address: Address?)
    fun selectStore(dineIn: Boolean, position: Int)
    fun setTableNumber(storeId: String, tableNumber: String)
    fun validateAddressChange(address: Address?)
    fun removeCar()
    /** Saves the address's label, phone and instructions; [validate] then checks it as the order's address. */
    fun updateAddress(confirmed: Boolean, address: Address?, validate: Boolean)
    fun reloadCart()
    fun setLocationProvider(provider: LocationProvider)
}

class OrderPresenter(private val shownView: OrderView?) : OrderPresenterContract {
    /**
     * Set only by the dialog constructor, and read only in start.
     */
    private var dialogView: OrderViewContract? = null

    /** The bookmark dialog's presenter: it sets the dialog up, which shows none of the order data. */
    constructor(view: OrderViewContract) : this(null as OrderView?) {
        dialogView = view
    }

    /**
     * Every member that reaches view needs the screen constructor; on a presenter built for the
     * dialog, shownView is null and this throws.
     */
    private val view: OrderView get() = shownView!!
    /** The backend's answer to an order-type choice. */
    class OrderChoice(val type: String, val store: Store?, val address: Address?)
    /**
     * branchChanged decides in validateAddressChange whether the customer is asked before the
     * switch.
     */
    class Validation(val storeId: String?, val branchChanged: Boolean)

    /**
     * One flag covers both address fetches and order-type choices, so whichever request finishes
     * first clears it. It is read from outside to put off the location refresh.
     */
    var isRequestInProgress = false
        private set
    private val session get() = CustomerSession.getInstance()
    private val pickup = ArrayList<Store>()
    private val dineIn = ArrayList<Store>()
    private val addressList = ArrayList<Address>()
    /**
     * Stays 0 until a page arrives, so loadAddresses keeps fetching page 1 until one does.
     */
    private var lastPage = 0
    /**
     * A full page is taken to mean more may follow. A last page of exactly PAGE_SIZE items
     * therefore costs one more fetch, which comes back short and sets this to false.
     */
    private var hasMorePages = false
    /** Bumped to drop the answers of choices sent before. */
    private var choiceId = 0
    /**
     * Kept by store id for the presenter's life, so a store that was asked once is not asked
     * again.
     */
    private val tableNumbers = HashMap<String, String>()
    /**
     * -1 means no dine-in choice is waiting for a table number.
     */
    private var pendingDineInPosition = -1

    override fun start() {
        dialogView?.run {
            setupFonts()
            setupTranslations()
            setupViews()
        }
        // Only the screen presenter loads stores; the dialog stops after its setup.
        if (shownView != null) loadStores()
    }

    override fun loadOrderTypes() = view.showOrderTypes(session.brand.getAttributes().getOrderTypes())

    override fun loadAddresses(force: Boolean) {
        // A forced load, or one before any page has arrived, fetches page 1 again; otherwise the
        // held list is shown with no request.
        if (force || lastPage == 0) fetchAddresses(1) else showAddresses()
    }

    override fun fetchAddresses(page: Int) {
        // A guest sends no request and is shown the held list, which stays empty unless it was
        // filled earlier.
        if (!UserSession.getInstance().isLoggedIn()) return showAddresses()
        isRequestInProgress = true
        ApiClient.get<List<Address>>("customers/me/addresses?page=$page", { list ->
            isRequestInProgress = false
            // Page 1 replaces the list and later pages append to it, so a forced reload drops
            // pages that were fetched before.
            if (page == 1) addressList.clear()
            addressList.addAll(list)
            lastPage = page
            // With PAGE_SIZE 10, a page of 10 leaves paging open and a page of 7 closes it.
            hasMorePages = list.size == PAGE_SIZE
            showAddresses()
        }, { isRequestInProgress = false; view.showError(it) })
    }

    override fun loadMoreAddresses() {
        // Checking the flag stops a fast scroll from asking for the same page twice.
        if (hasMorePages && !isRequestInProgress) fetchAddresses(lastPage + 1)
    }

    /**
     * The view gets copies, so the two lists it shows do not change when addressList is refilled.
     */
    private fun showAddresses() = view.showAddresses(ArrayList(addresses(true)), ArrayList(addresses(false)))

    override fun addressCount(): Int = addressList.size

    /**
     * An address counts as bookmarked when it has a non-empty label. For example, label "Home"
     * makes isNullOrEmpty false, which differs from true, so the address is kept when bookmarked
     * is true.
     */
    override fun addresses(bookmarked: Boolean): List<Address> =
        addressList.filter { it.getAttributes().getLabel().isNullOrEmpty() != bookmarked }

    /** The stores for pickup (and curbside) and for dine-in, nearest first once a position is known. */
    override fun loadStores() {
        // The position filter is sent only once latitude is non-empty; setLocationProvider always
        // sets both coordinates together.
        val near = if (session.latitude.isEmpty()) "" else "?lat=${session.latitude}&lng=${session.longitude}"
        ApiClient.get<Map<String, List<Store>>>("order-stores$near", { lists ->
            pickup.clear()
            // A missing list key gives an empty list rather than a failure.
            pickup.addAll(lists["pickup"].orEmpty())
            dineIn.clear()
            dineIn.addAll(lists["dinein"].orEmpty())
            // The live lists are passed, not copies, so a later load clears and refills the very
            // lists the view holds.
            view.showStores(pickup, dineIn)
        }, view::showError)
    }

    override fun dineInStores(): List<Store> = dineIn
    override fun pickupStores(): List<Store> = pickup
    /**
     * A position outside the chosen list throws; selectStore uses getOrNull instead and shows an
     * error.
     */
    override fun storeAt(dineIn: Boolean, position: Int): Store = (if (dineIn) this.dineIn else pickup)[position]

    override fun chooseStore(dineIn: Boolean, position: Int) = view.onStoreSelected(position, storeAt(dineIn, position), false)

    override fun chooseAddress(address: Address) = view.onAddressSelected(address, true)

    override fun clearPendingRequests() {
        // Bumping the id makes every answer still in flight fail the check in send and be ignored.
        // The in-progress flag is still cleared when those answers arrive.
        choiceId++
    }

    override fun selectDeliveryAddress(address: Address?) {
        // A guest's address stays in the session: choosing it needs no backend.
        if (address == null && session.orderAddressLine != null) {
            // This guest path sets the order type without touching the order address or store.
            session.setOrderType(OrderType.DELIVERY)
            return view.refreshOnUiThreadFromPresenter()
        }
        if (address == null) return view.showError(session.getTranslation("no_address_selected", "No address selected"))
        send(mapOf("type" to OrderType.DELIVERY.name, "addressId" to address.getId()))
    }

    /** A dine-in store that asks for a table number gets one first. */
    override fun selectStore(dineIn: Boolean, position: Int) {
        val store = (if (dineIn) this.dineIn else pickup).getOrNull(position)
            ?: return view.showError(session.getTranslation("no_branch_picked", "No branch picked"))
        // The store asks first when its prompt flag is 1 and it has no table number yet. The
        // position is remembered, the warning is cleared with null, and the view is told of the
        // store so it can ask; setTableNumber then resumes the choice.
        if (dineIn && store.getAttributes().getHasPromptForTableNumber() == 1 && tableNumbers[store.getId()] == null) {
            pendingDineInPosition = position
            view.showWarning(null)
            return view.onStoreSelected(position, store, false)
        }
        // Curbside is sent only when the screen shows curbside and the store enables it; otherwise
        // a non-dine-in choice becomes pickup.
        val type = if (dineIn) OrderType.DINE_IN else if (view.selectedOrderType == OrderType.CURBSIDE && store.getAttributes().getCurbsideEnabled() == 1) OrderType.CURBSIDE else OrderType.PICKUP
        // tableNumber is null for stores that were never asked.
        send(mapOf("type" to type.name, "storeId" to store.getId(), "tableNumber" to tableNumbers[store.getId()]))
    }

    override fun setTableNumber(storeId: String, tableNumber: String) {
        tableNumbers[storeId] = tableNumber
        val position = pendingDineInPosition
        pendingDineInPosition = -1
        // The choice is resumed only when a dine-in selection was waiting, and the same position
        // is read against the current dine-in list.
        if (position >= 0) selectStore(true, position)
    }

    private fun send(choice: Map<String, String?>) {
        // For example, if choiceId is 3, this send gets id 4. If clearPendingRequests or a later
        // send raises choiceId to 5 before the answer comes, that answer is dropped.
        val id = ++choiceId
        isRequestInProgress = true
        ApiClient.post<OrderChoice>("order-type", choice, { result ->
            isRequestInProgress = false
            // The flag is cleared above even for a dropped answer, so a newer request still
            // running no longer shows as in progress.
            if (id != choiceId) return@post
            // valueOf throws on a type name the OrderType enum does not have.
            val type = OrderType.valueOf(result.type)
            // The address is written only for delivery, and the store only when the answer has
            // one, so a delivery answer without a store keeps the session's previous store.
            if (type == OrderType.DELIVERY) session.orderAddress = result.address
            result.store?.let { session.orderStore = it }
            // The session is fully updated before the view is told to hand back.
            session.setOrderType(type)
            view.refreshOnUiThreadFromPresenter()
        }, {
            isRequestInProgress = false
            if (id == choiceId) view.showError(it)
        })
    }

    /** Asks before a delivery address moves the order to another branch. */
    override fun validateAddressChange(address: Address?) {
        if (address == null) return view.showError(session.getTranslation("no_address_selected", "No address selected"))
        // The current store's id is sent. When the branch changes, the confirm dialog's yes calls
        // selectDeliveryAddress; otherwise it is called at once.
        ApiClient.post<Validation>("customers/me/addresses/${address.getId()}/validate", mapOf("storeId" to CustomerSession.getStoreId()), {
            if (it.branchChanged) view.confirmDeliverySwitch(address) else selectDeliveryAddress(address)
        }, view::showError)
    }

    override fun removeCar() {
        ApiClient.delete<Any?>("customers/me/car", {
            // The session's car is cleared only after the backend confirms the removal.
            session.customerCar = null
            view.refreshOnUiThread()
        }, view::showError)
    }

    override fun updateAddress(confirmed: Boolean, address: Address?, validate: Boolean) {
        address ?: return view.showError(session.getTranslation("no_address_selected", "No address selected"))
        val attributes = address.getAttributes()
        val changes = mapOf("label" to attributes.getLabel(), "telephone" to attributes.getTelephone(), "instructions" to attributes.getInstructions())
        ApiClient.post<Address>("customers/me/addresses/${address.getId()}", changes, { saved ->
            addressList.replaceAll { if (it.getId() == saved.getId()) saved else it }
            showAddresses()
            // An address with no label reports an empty string.
            view.onAddressBookmarked(saved.getAttributes().getLabel() ?: "")
            // With validate set, the view gets the saved address to check as the order's address.
            if (validate) view.onAddressUpdated(saved, true)
        }, view::showError)
    }

    override fun reloadCart() = view.onCartUpdated()

    /** The device's position orders the stores by distance and centres the map. */
    override fun setLocationProvider(provider: LocationProvider) {
        // Only the provider's last location is used. It is stored as text, then stores are fetched
        // again so they come back ordered by that position.
        provider.lastLocation { location ->
            session.latitude = location.latitude.toString()
            session.longitude = location.longitude.toString()
            view.showUserLocation(LatLng(location.latitude, location.longitude), "")
            loadStores()
        }
    }

    companion object {
        /**
         * hasMorePages compares each page's size against this value, so it must equal the
         * backend's page size.
         */
        const val PAGE_SIZE = 10
    }
}

/** The bookmark dialog's view: it takes the presenter and sets itself up, and shows nothing the presenter loads. */
interface OrderViewContract {
    fun setupFonts()
    fun setupTranslations()
    fun setupViews()
    fun setPresenter(presenter: Any?)
    fun preloadImage(imageUrl: String?, iTarget: RequestOptions?)
    fun showOrderType(orderType: String?)
    fun updateStore(modifierGroupPosition: Int, store: Store?, isAdding: Boolean)
    fun showStoreOrderType(store: Store?, orderType: String?)
    fun showImage(imageUrl: String?)
    fun showStore(store: Store?)
    fun updateMap(type: OrderType?, latLng: LatLng?, mapCenterLatLng: LatLng?, mapBounds: LatLngBounds?)
    fun refreshView()
    fun onAddressSelected(address: Address?)
    fun showAddressDetails(address: Address?, isBar: Boolean)
    fun showErrorMessage(error: String?)
    fun showError(error: String?)
    fun showAddresses(shortBarcodes: ArrayList<Address>?, buildings: ArrayList<Address>?)
    fun showCoordinates(latLonTag: String?, latLng: String?)
    fun onAddressLoaded(address: Address?)
    fun clearView()
    fun resetView()
    fun onAddressChecked(address: Address?, isBar: Boolean)
    fun onAddressUpdated(address: Address?)
    fun showStores(franchises: ArrayList<Store>?, stores: ArrayList<Store>?)
    fun moveMap(mapCenterLatLng: LatLng?)
    fun showOrderTypes(allowedOrderType: MutableSet<OrderType>?)
    fun showAddress(address: Address?)
    fun showOrderStatus(orderStatus: OrderStatus?)
    fun showOrderStatuses(ordersStatus: ArrayList<OrderStatus>?)
    fun showRatings(orderStatus: OrderStatus?, ratingList: MutableList<Rating>?)
    fun showStatus(status: String?)
    fun updateCartItem(cartItemHash: String?)
    fun showResult(result: String?)
    fun showLocation(latLng: LatLng?, status: String?)
    fun showOrderDetails(orderDetails: OrderDetails?)
}
