/*
 * Lets the user pick an order type (delivery, pickup, curbside or dine-in) and then an address or
 * a store, over a map with a sliding panel. The presenter created in onCreate loads order types,
 * addresses and stores and reports back through the OrderView callbacks. showOrderTypes records
 * which types exist in the has*Type flags, and selectOrderType reads them to fall back when the
 * requested type is not offered. selectOrderType also sets the isDeliverySelected,
 * isPickupSelected and isDineInSelected flags, which store clicks, the confirm button and the
 * address callbacks branch on. Confirming goes through onAddressConfirmed to the presenter.
 * Several callbacks hand their work to the UI thread as task objects built with numeric codes.
 */
package com.ixravel.order.views

import adapters.AddressListAdapter
import adapters.StoreListAdapter
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import binding.CurbsideCarBinding
import binding.FragmentOrderTypeBinding
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import clicks.OrderTypeClickListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.krispykreme.android.R
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.models.objects.Address
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Rating
import com.ixravel.solosdk.api.models.objects.Store
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.contract.ActivityResultContracts.StartIntentSenderForResult
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import de.hdodenhof.circleimageview.CircleImageView
import dialogs.PromptCancelListener
import errors.ErrorTask
import extensions.Extensions
import com.google.android.gms.maps.CameraUpdateFactory
import helpers.TranslatedLabels
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.bumptech.glide.request.RequestOptions
import lists.RecyclerScroller
import location.LocationProvider
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.NavHostFragment
import ordertype.AddAndRemoveClickListener
import ordertype.CurbsideResultCallback
import ordertype.DeliveryActivityAction
import ordertype.DeliveryAndCancelClickListener
import ordertype.DeliverySwitchListener
import ordertype.DineInActivityAction
import ordertype.DineInBackgroundAction
import ordertype.EmptyAddressesAndProceedClickListener
import ordertype.LocationAndAddClickListener
import ordertype.LocationResolutionCallback
import ordertype.LocationSettingsCallback
import ordertype.MapReadyHandler
import ordertype.MessageTask
import ordertype.OrderTypeDelayedTask
import ordertype.OrderTypeFragmentArgs
import ordertype.OrderTypeUiTask
import ordertype.StoreErrorTask
import permissions.LocationPermissionCallback
import presenter.OrderPresenter
import presenter.OrderPresenterContract
import presenter.OrderView
import storelists.StoresTask
import texts.TextTranslator
import androidx.core.widget.ImageViewCompat
import uitasks.AddressTask
import core.CustomerSession as AppSession
import utils.ColorResolver
import core.UserSession
import utils.LocationUtils
import androidx.viewbinding.ViewBindings
import androidx.fragment.app.setFragmentResult
import com.bumptech.glide.load.engine.DiskCacheStrategy
import java.util.Locale

/**
 * Screen that implements OrderView, so the presenter drives it only through the overridden
 * callbacks below.
 */
class OrderTypeFragment : BaseFragment(), OrderView {

    /**
     * Assigned in onCreateView by the manual lookup, so any access before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentOrderTypeBinding
    /**
     * Read lazily from the fragment arguments on first use. requireArguments throws if the
     * fragment was started without arguments. Only returnToCheckout reads branchId and checkout
     * from it.
     */
    val args: OrderTypeFragmentArgs by NavArgsLazy(OrderTypeFragmentArgs::class) { requireArguments() }
    /**
     * Stays null until the map callback stores it, so every map call below uses ?. and does
     * nothing before the map is ready.
     */
    var map: GoogleMap? = null

    /**
     * Set to a new OrderPresenter in onCreate and replaceable through setPresenter.
     * loadFirstAddressesPage fetches only when it still holds the concrete OrderPresenter.
     */
    lateinit var orderPresenter: OrderPresenterContract
    /**
     * True when showOrderTypes received one type or none. The type tabs are then hidden, and
     * selectOrderType pushes its title to the host activity instead.
     */
    var isSingleOrderType = false

    /**
     * showOrderTypes only ever sets these to true, so a type once reported stays available as a
     * fallback in selectOrderType. hasCurbsideType is also recomputed from the brand's order types
     * in onViewCreated and update.
     */
    var hasDeliveryType = false
    var hasPickupType = false
    var hasCurbsideType = false
    var hasDineInType = false

    /**
     * Created in setupViews only when the host is a BaseActivity. Otherwise they stay null and
     * every ?. call on them is skipped.
     */
    var bookmarkedAddressesAdapter: AddressListAdapter? = null
    var otherAddressesAdapter: AddressListAdapter? = null

    var storesLayoutManager: LinearLayoutManager? = null

    /**
     * The dine-in adapter is built with flag true and the pickup/curbside adapter with false.
     * storesRecyclerView swaps between them by order type, and a selectedPosition of -1 means no
     * store is chosen.
     */
    var dineInStoresAdapter: StoreListAdapter? = null
    var curbsideStoresAdapter: StoreListAdapter? = null

    /**
     * Written at the end of selectOrderType with the resolved type, which can differ from the type
     * that was asked for.
     */
    override var selectedOrderType: OrderType? = null

    /**
     * Replaced on every showUserLocation call, so the map never shows more than one user marker
     * from this field.
     */
    var userLocationMarker: Marker? = null
    /**
     * Each marker's title holds its index as a string. onStoreClicked compares it with the clicked
     * position and then rewrites it to the loop index.
     */
    val storeMarkers: ArrayList<Marker?> = ArrayList()

    var bookmarkAddressDialog: BookmarkAddressDialogFragment? = null
    var dineInTableDialog: DineInTableNumberDialogFragment? = null

    /**
     * After selectOrderType resolves to a known type, exactly one of these three is true. Curbside
     * counts as pickup, so isPickupSelected is true for both PICKUP and CURBSIDE.
     */
    var isDeliverySelected = false
    var isPickupSelected = false
    var isDineInSelected = false
    /**
     * Set by showNearestStore. While it is true, onAddressConfirmed sends store position 0 for
     * pickup, whatever the adapter holds.
     */
    var isPickupStoreChosen = false
    /**
     * Copied from the session in onViewCreated. Together with a session order type of NONE, it
     * blocks the back key and hides the activity's back button.
     */
    var isOrderTypeRequired = false
    /**
     * Integer order type taken from the activity intent extra. DEFAULT_ORDER_TYPE_VALUE (0) means
     * none was passed and the session's order type is used.
     */
    var initialOrderType = DEFAULT_ORDER_TYPE_VALUE

    /**
     * showCurbsideCar sets this to true and clears it only when a curbside store is already
     * selected.
     */
    var isCurbsideStoreLoading = false

    var pendingAddressText: String = ""

    /**
     * Checked by onAddressConfirmed. When set, it is cleared and one refreshOnUiThread follows the
     * confirmation.
     */
    var isLocationRequestPending = false

    var isCurbsideAddressPending = false
    /**
     * The launchers are registered in field initializers, because registerForActivityResult must
     * be called before the fragment reaches the CREATED state. Later registration throws.
     */
    val locationSettingsLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(StartIntentSenderForResult(), LocationResolutionCallback(this))
    val locationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(RequestPermission(), LocationPermissionCallback(this, 21))
    var locationResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult(), LocationSettingsCallback(this))
    /**
     * Used by openCurbsideSelection. CurbsideResultCallback receives the result of the
     * car-choosing screen.
     */
    var curbsideLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResult(), CurbsideResultCallback(this))

    companion object {
        // 0 marks "no order type passed". onViewCreated only uses initialOrderType when it differs
        // from this value.
        const val DEFAULT_ORDER_TYPE_VALUE = 0

        @JvmStatic
        fun returnToCheckout(orderTypeFragment: OrderTypeFragment) {
            val isSameBranch = orderTypeFragment.args.branchId == (AppSession.getStoreId() ?: "")
            orderTypeFragment.setFragmentResult(
                "order_type",
                bundleOf(
                    "checkout" to orderTypeFragment.args.checkout,
                    "is_same_branch" to isSameBranch
                )
            )
            // The result is set before popping, so the listener registered for "order_type"
            // receives it when the previous destination becomes active again.
            NavHostFragment.findNavController(orderTypeFragment).popBackStack()
        }
    }

    /**
     * Fills the curbside car card from the session's customer car and sets the label and location
     * for curbside pickup. Without a car, the label goes back to plain pickup and both curbside
     * views are hidden. selectOrderType (CURBSIDE) and onStoreSelected call it once a
     * curbside-capable store is in play.
     */
    fun showCurbsideCar() {
        val car = AppSession.getInstance().customerCar
        if (car != null) {
            val plateNumber = car.attributes.plateNumber
            // The plate number is preferred. An empty or null plate falls back to the maker name,
            // so the card always shows some text when a car exists.
            val carLabel = if (plateNumber != null && plateNumber.isNotEmpty()) car.attributes.plateNumber else car.attributes.carMakerName
            binding.curbsideOrderType.plateNumber.text = carLabel
            val carMakerId = car.attributes.carMakerId
            // A maker id selects the image path. Without one, the maker name is shown as text in
            // place of the image.
            if (carMakerId != null && carMakerId.isNotEmpty()) {
                binding.curbsideOrderType.makerImage.visibility = View.VISIBLE
                binding.curbsideOrderType.makerOtherText.visibility = View.GONE

                // A null value, the literal text "null" in any case, or an empty string is
                // replaced with the default image URL. A URL that already contains
                // "default-image.png" in any letter case is also swapped for that same default
                // URL.
                var carImage = car.attributes.carMakerImageUri
                carImage = if (carImage != null && !carImage.equals("null", true) && carImage.isNotEmpty()) {
                    if (carImage.lowercase(Locale.getDefault()).contains("default-image.png", false)) {
                        "https://cdn.ordering-platform.example/system/default-image.png"
                    } else {
                        carImage
                    }
                } else {
                    "https://cdn.ordering-platform.example/system/default-image.png"
                }
                // Glide loads the maker image at 80×80 px with automatic disk caching. Both
                // listener callbacks return false, so Glide still places the result or error into
                // makerImage itself. Exceptions, for example from a destroyed activity, are only
                // logged.
                try {
                    activity?.let {
                        Glide.with(it)
                            .load(carImage)
                            .apply(RequestOptions().override(80, 80))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .apply(RequestOptions())
                            .listener(object : RequestListener<Drawable> {
                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    isFirstResource: Boolean
                                ): Boolean = false

                                override fun onResourceReady(
                                    resource: Drawable?,
                                    model: Any?,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource?,
                                    isFirstResource: Boolean
                                ): Boolean = false
                            })
                            .into(binding.curbsideOrderType.makerImage)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                binding.curbsideOrderType.makerImage.visibility = View.GONE
                binding.curbsideOrderType.makerOtherText.visibility = View.VISIBLE
                binding.curbsideOrderType.makerOtherText.text = car.attributes.carMakerName
            }

            // The color is normalized to a single leading '#'. Both "FF0000" and "#FF0000" become
            // "#FF0000" before ColorResolver builds the swatch.
            binding.curbsideOrderType.colorImageSelected.setImageDrawable(
                ColorResolver.colorDrawable("#" + car.attributes.color.replace("#", ""))
            )

            TranslatedLabels.setTranslatedText("curbside_pickup_from_caps", binding.orderTypeLabel)

            // Marks the store as loading unless the curbside adapter already has a selection. In
            // that case, the location line shows that store's name from the pickup list (storeAt
            // with false) and the flag is cleared.
            isCurbsideStoreLoading = true
            curbsideStoresAdapter?.selectedPosition?.let {
                if (it != -1) {
                    binding.orderTypeLocation.text = orderPresenter.storeAt(false, it).attributes.name
                    isCurbsideStoreLoading = false
                }
            }

            // With a car, the car card replaces the "try curbside?" suggestion container.
            binding.curbsideContainer.visibility = View.GONE
            binding.curbsideLayout.visibility = View.VISIBLE
        } else {
            TranslatedLabels.setTranslatedText("pickup_from_caps", binding.orderTypeLabel)
            binding.curbsideContainer.visibility = View.GONE
            binding.curbsideLayout.visibility = View.GONE
        }
    }

    /**
     * Resolves the requested type against the available flags and then restyles the tabs and panel
     * for the result. NONE takes the first available type in the order delivery, curbside, pickup,
     * dine-in, or stays NONE. A requested delivery, pickup or dine-in that is unavailable falls
     * back in the same order, and the last fallback is taken without checking its flag. CURBSIDE
     * is never checked. For example, PICKUP with pickup and delivery missing but curbside present
     * becomes CURBSIDE.
     */
    fun selectOrderType(selectedOrderType: OrderType) {
        var newOrderType: OrderType = selectedOrderType
        if (selectedOrderType == OrderType.NONE) {
            newOrderType = if (hasDeliveryType) {
                OrderType.DELIVERY
            } else if (hasCurbsideType) {
                OrderType.CURBSIDE
            } else if (hasPickupType) {
                OrderType.PICKUP
            } else {
                if (hasDineInType) {
                    OrderType.DINE_IN
                } else {
                    newOrderType
                }
            }
        } else if (selectedOrderType == OrderType.DELIVERY) {
            if (!hasDeliveryType) {
                newOrderType = if (hasCurbsideType) {
                    OrderType.CURBSIDE
                } else if (hasPickupType) {
                    OrderType.PICKUP
                } else {
                    OrderType.DINE_IN
                }
            }
        } else if (selectedOrderType == OrderType.PICKUP) {
            if (!hasPickupType) {
                newOrderType = if (hasDeliveryType) {
                    OrderType.DELIVERY
                } else if (hasCurbsideType) {
                    OrderType.CURBSIDE
                } else {
                    OrderType.DINE_IN
                }
            }
        } else if (selectedOrderType == OrderType.DINE_IN) {
            if (!hasDineInType) {
                newOrderType = if (hasDeliveryType) {
                    OrderType.DELIVERY
                } else if (hasCurbsideType) {
                    OrderType.CURBSIDE
                } else {
                    OrderType.PICKUP
                }
            }
        }
        // Each tab was tagged with its OrderType by showOrderTypes, and this loop finds its views
        // through the same ids. The tab matching the resolved type gets the selected background
        // and the primary color. CURBSIDE also highlights the PICKUP tab, so with both tabs
        // present, choosing curbside lights both. All other tabs turn white.
        val rootLayout = binding.typesContainer
        for (i in 0 until rootLayout.childCount) {
            val child = binding.typesContainer.getChildAt(i)

            val card: FrameLayout = child.findViewById(R.id.card)
            val container: ConstraintLayout = child.findViewById(company.tap.gosellapi.R.id.container)
            val icon: AppCompatImageView = child.findViewById(com.checkout.R.id.icon)
            val label: TextView = child.findViewById(R.id.label)

            val color: String
            if (container.tag == newOrderType || (newOrderType == OrderType.CURBSIDE && container.tag == OrderType.PICKUP)) {
                card.setBackgroundResource(R.drawable.background_order_type_selected)
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(Color.parseColor(AppSession.getInstance().primaryColor)))
                color = AppSession.getInstance().primaryColor
            } else {
                card.setBackgroundResource(R.drawable.background_order_type_unselected)
                color = "#FFFFFF"
                ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
            }
            label.setTextColor(Color.parseColor(color))
        }

        // The title is only used when isSingleOrderType is true, and then only if it is non-empty.
        var title: String? = ""
        when (newOrderType) {
            OrderType.DELIVERY -> {
                isDeliverySelected = true
                isPickupSelected = false
                isDineInSelected = false
                binding.curbsideLayout.visibility = View.GONE
                binding.curbsideContainer.visibility = View.GONE
                binding.nonCurbsideLayout.visibility = View.VISIBLE
                // Delivery shows address lists, so the stores list loses its adapter and the
                // confirm button is hidden until an address is picked.
                binding.storesRecyclerView.adapter = null
                bookmarkedAddressesAdapter?.notifyDataSetChanged()
                otherAddressesAdapter?.notifyDataSetChanged()
                binding.confirm.visibility = View.GONE
                // Lists already loaded are shown again, with the empty-address block that only this panel has.
                if (binding.addressesShimmer.visibility == View.GONE) orderPresenter.loadAddresses(false)
                // Posted to the panel's message queue, so OrderTypeUiTask runs after the current
                // layout work instead of during this call.
                binding.slidingPanel.post(OrderTypeUiTask(this, 2))
                try {
                    activity?.let {
                        binding.orderTypeContainer.setBackgroundColor(
                            ContextCompat.getColor(it, R.color.page_background_white)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.deliveryContainer.visibility = View.VISIBLE
                // The location line prefers the saved order address (line1 plus its instructions).
                // Next comes a missing address line, which shows "No address selected". Last is
                // the guest address line with its delivery instructions. An empty instruction text
                // hides the note card.
                binding.orderTypeLabel.text = AppSession.getInstance().getTranslations("deliver_to_caps")
                if (AppSession.getInstance().orderAddress != null) {
                    binding.orderTypeLocation.text = AppSession.getInstance().orderAddress.attributes.line1
                    val instructions = AppSession.getInstance().orderAddress.attributes.instructions
                    if (instructions.isEmpty()) {
                        binding.orderTypeNoteContainer.visibility = View.GONE
                    } else {
                        binding.orderTypeNote.text = AppSession.getInstance().orderAddress.attributes.instructions
                        binding.orderTypeNoteContainer.visibility = View.VISIBLE
                    }
                } else if (AppSession.getInstance().orderAddressLine == null) {
                    TextTranslator.setText("no_address_selected", "No address selected", binding.orderTypeLocation)
                    binding.orderTypeNoteContainer.visibility = View.GONE
                } else {
                    binding.orderTypeLocation.text = AppSession.getInstance().orderAddressLine
                    val deliveryInstructions = AppSession.getInstance().orderDeliveryInstructions
                    if (deliveryInstructions.isEmpty()) {
                        binding.orderTypeNoteContainer.visibility = View.GONE
                    } else {
                        binding.orderTypeNote.text = AppSession.getInstance().orderDeliveryInstructions
                        binding.orderTypeNoteContainer.visibility = View.VISIBLE
                    }
                }
                // The address list is hidden when the empty-addresses block is showing, and also
                // when a logged-in user has no addresses. Guests always see the list area.
                binding.nestedScrollView.visibility = if (binding.emptyAddresses.visibility == View.GONE) {
                    if (UserSession.getInstance().isLoggedIn()) {
                        if (orderPresenter.addressCount() <= 0) View.GONE else View.VISIBLE
                    } else {
                        View.VISIBLE
                    }
                } else {
                    View.GONE
                }
                // The locate-me button applies only to store selection on the map, so delivery
                // hides it.
                binding.location.visibility = View.GONE
                (activity as? BaseActivity)?.let { DeliveryActivityAction().invoke(it) }
                title = AppSession.getInstance().getTranslations("delivery")
            }
            OrderType.PICKUP -> {
                // Pickup reuses the shared store view. The CURBSIDE branch calls the same method
                // and then adds the car card.
                showPickupStores()
                title = AppSession.getInstance().getTranslations("pickup")
            }
            OrderType.DINE_IN -> {
                // The flags are set before the store handling below, because onStoreClicked
                // branches on isPickupSelected to pick the adapter.
                isDeliverySelected = false
                isPickupSelected = false
                isDineInSelected = true
                binding.curbsideLayout.visibility = View.GONE
                binding.curbsideContainer.visibility = View.GONE
                binding.nonCurbsideLayout.visibility = View.VISIBLE
                binding.storesRecyclerView.adapter = dineInStoresAdapter
                // A single dine-in store is selected automatically and run through onStoreClicked,
                // so its marker and list row are already highlighted.
                if (orderPresenter.dineInStores().size == 1) {
                    dineInStoresAdapter?.selectPosition(0)
                    onStoreClicked(false, 0)
                } else {
                    dineInStoresAdapter?.notifyDataSetChanged()
                }
                // Scrolls the list to the remembered selection so a store chosen earlier is
                // visible again.
                dineInStoresAdapter?.let {
                    val position = it.selectedPosition
                    if (position != -1) {
                        RecyclerScroller.scrollToPosition(binding.storesRecyclerView, position)
                    }
                }
                // OrderTypeDelayedTask is posted to the panel, so it runs after the current UI
                // work.
                binding.slidingPanel.post(OrderTypeDelayedTask(this, 0))
                (activity as? BaseActivity)?.let { DineInBackgroundAction(this).invoke(it) }
                binding.deliveryContainer.visibility = View.GONE
                binding.orderTypeContainer.visibility = View.VISIBLE
                binding.orderTypeLabel.text = AppSession.getInstance().getTranslations("dine_in_at_caps")
                // The label prefers the store chosen on the tab. With exactly one dine-in store,
                // that store's name is used. Otherwise it shows "No branch picked".
                val chosen = dineInStoresAdapter?.selectedPosition ?: -1
                binding.orderTypeLocation.text = if (chosen != -1) {
                    orderPresenter.storeAt(true, chosen).attributes.name
                } else if (orderPresenter.dineInStores().size != 1) {
                    AppSession.getInstance().getTranslations("no_branch_picked", "No branch picked")
                } else {
                    (orderPresenter.dineInStores()[0] as Store).attributes.name
                }
                binding.orderTypeNoteContainer.visibility = View.GONE
                binding.nestedScrollView.visibility = View.GONE
                binding.emptyAddresses.visibility = View.GONE
                binding.location.visibility = View.VISIBLE
                // Confirm stays grey (#B5B5B5), unfocusable and unclickable while no dine-in store
                // is selected. If the adapter is null, null != -1 is true, so the button counts as
                // enabled.
                binding.confirm.setBackgroundColor(
                    Color.parseColor(
                        if (dineInStoresAdapter?.selectedPosition != -1) AppSession.getInstance().primaryColor else "#B5B5B5"
                    )
                )
                binding.confirm.isFocusable = dineInStoresAdapter?.selectedPosition != -1
                binding.confirm.isClickable = dineInStoresAdapter?.selectedPosition != -1
                binding.confirm.visibility = View.VISIBLE
                (activity as? BaseActivity)?.let { DineInActivityAction().invoke(it) }
                title = AppSession.getInstance().getTranslations("dine_in")
            }
            OrderType.CURBSIDE -> {
                showPickupStores()
                showCurbsideCar()
                // The curbside title is uppercased with the device locale, so the tab label and
                // the title can differ in case.
                title = AppSession.getInstance().getTranslations("curbside_pickup_caps", "CURBSIDE")
                    .uppercase(Locale.getDefault())
            }
            else -> {}
        }

        // selectedOrderType is written only after the branches have run. Code called from inside a
        // branch, such as onStoreClicked, still sees the previous value.
        val singleType = isSingleOrderType
        this.selectedOrderType = newOrderType
        // Only in single-type mode is the type name shown as the activity title, since no tabs
        // display it. Either activity type is handled, and a failure is only logged.
        if (singleType) {
            try {
                if (!title.isNullOrEmpty()) {
                    (activity as? MainActivity)?.let { it.setOrderTypeTitle(title) }
                    (activity as? NavigationActivity)?.let { it.setOrderTypeTitle(title) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows the user's position as a primary-colored marker and zooms the map to it at level 11.
     * The location button switches to its enabled icon, tinted with the same color.
     */
    override fun showUserLocation(latLng: LatLng, address: String) {
        try {
            binding.location.setImageResource(R.drawable.ic_location_enabled)
            binding.location.setColorFilter(Color.parseColor(AppSession.getInstance().primaryColor))
            // Removes the previous marker so repeated location updates do not leave a trail of
            // markers.
            userLocationMarker?.remove()
            val markerSettings = MarkerOptions()
            markerSettings.position(latLng)
            try {
                activity?.let {
                    // If marker_location is not a BitmapDrawable, this cast throws. The inner
                    // catch logs it, and the marker keeps the default map icon.
                    val drawable = ContextCompat.getDrawable(it, R.drawable.marker_location) as BitmapDrawable?
                    if (drawable != null) {
                        // The icon is scaled to 110×110 px and drawn over itself through a SRC_IN
                        // filter, so only its opaque pixels take the primary color.
                        val bitmap = Bitmap.createScaledBitmap(drawable.bitmap, 110, 110, true)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        paint.colorFilter = PorterDuffColorFilter(
                            Color.parseColor(AppSession.getInstance().primaryColor),
                            PorterDuff.Mode.SRC_IN
                        )
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint)
                        markerSettings.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Anchor (0.5, 0.5) centers the icon on the position instead of pinning its bottom
            // edge.
            markerSettings.anchor(0.5f, 0.5f)
            // With no map yet, addMarker is skipped, the marker field becomes null and the camera
            // does not move.
            userLocationMarker = map?.addMarker(markerSettings)
            map?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11.0f))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by PICKUP and CURBSIDE. It sets the pickup flags, shows the pickup stores list, fills
     * the label and location, and enables confirm only when a store is selected. selectOrderType
     * calls it, and the CURBSIDE branch adds showCurbsideCar after it.
     */
    fun showPickupStores() {
        isDeliverySelected = false
        isPickupSelected = true
        isDineInSelected = false
        binding.curbsideLayout.visibility = View.GONE
        binding.nonCurbsideLayout.visibility = View.VISIBLE
        binding.storesRecyclerView.adapter = curbsideStoresAdapter
        // With exactly one pickup store, that store is selected and passed through onStoreClicked.
        // That updates its list row and map marker.
        if (orderPresenter.pickupStores().size == 1) {
            curbsideStoresAdapter?.selectPosition(0)
            onStoreClicked(false, 0)
        } else {
            curbsideStoresAdapter?.notifyDataSetChanged()
        }
        curbsideStoresAdapter?.let {
            val position = it.selectedPosition
            if (position != -1) {
                RecyclerScroller.scrollToPosition(binding.storesRecyclerView, position)
            }
        }
        // OrderTypeUiTask is posted to the panel with code 0, where the delivery branch uses 2.
        binding.slidingPanel.post(OrderTypeUiTask(this, 0))
        (activity as? BaseActivity)?.let {
            // Store views use a transparent container background, and delivery sets a white one.
            binding.orderTypeContainer.setBackgroundColor(
                ContextCompat.getColor(it, android.R.color.transparent)
            )
        }
        binding.deliveryContainer.visibility = View.GONE
        binding.orderTypeContainer.visibility = View.VISIBLE
        binding.orderTypeLabel.text = AppSession.getInstance().getTranslations("pickup_from_caps")
        // The location line prefers the session's order store. Next, a single pickup store shows
        // its name and may trigger the curbside suggestion. Otherwise it shows "No branch picked".
        if (AppSession.getInstance().orderStore != null) {
            binding.orderTypeLocation.text = AppSession.getInstance().orderStore.attributes.name
        } else if (orderPresenter.pickupStores().size == 1) {
            binding.orderTypeLocation.text = (orderPresenter.pickupStores()[0] as Store).attributes.name
            showCurbsideSuggestion()
        } else {
            binding.orderTypeLocation.text = AppSession.getInstance().getTranslations("no_branch_picked", "No branch picked")
        }
        binding.orderTypeNoteContainer.visibility = View.GONE
        binding.nestedScrollView.visibility = View.GONE
        binding.emptyAddresses.visibility = View.GONE
        binding.location.visibility = View.VISIBLE
        // Same gating as in dine-in: the button is grey and inert until the pickup adapter has a
        // selection.
        binding.confirm.setBackgroundColor(
            Color.parseColor(
                if (curbsideStoresAdapter?.selectedPosition != -1) AppSession.getInstance().primaryColor else "#B5B5B5"
            )
        )
        binding.confirm.isFocusable = curbsideStoresAdapter?.selectedPosition != -1
        binding.confirm.isClickable = curbsideStoresAdapter?.selectedPosition != -1
        binding.confirm.visibility = View.VISIBLE
        (activity as? BaseActivity)?.let { it.hideProgressDialog() }
    }

    /**
     * Pending presenter requests are cleared before a new selection goes out. The target follows
     * the chosen tab: delivery sends the address, non-pickup sends the dine-in selection, and
     * pickup sends a store position.
     */
    override fun onAddressConfirmed(address: Address?) {
        // Clearing first keeps an earlier presenter request from being applied after this newer
        // choice.
        orderPresenter.clearPendingRequests()
        if (isDeliverySelected) {
            orderPresenter.selectDeliveryAddress(address)
        } else if (!isPickupSelected) {
            // The dine-in position is sent as it stands, including -1 when nothing is selected. A
            // null adapter sends nothing.
            dineInStoresAdapter?.let {
                orderPresenter.selectStore(true, it.selectedPosition)
            }
        } else {
            // When showNearestStore has marked a store as chosen, position 0 is always sent.
            // Otherwise, the pickup adapter's selection is sent, and nothing is sent if that
            // adapter is null.
            val position: Int? = if (isPickupStoreChosen) 0 else curbsideStoresAdapter?.selectedPosition
            if (position != null) {
                orderPresenter.selectStore(false, position)
            }
        }
        // A location-triggered refresh that waited for this confirmation runs now, and only once.
        if (isLocationRequestPending) {
            isLocationRequestPending = false
            refreshOnUiThread()
        }
    }

    /**
     * Handles a tap on a store row or on its directions action. If directions are requested for
     * the store that is already selected, the maps app opens with driving directions and the
     * method stops. Any other tap selects the store, scrolls to it and restyles every marker. For
     * example, with store 2 selected, directions on 2 opens maps, while directions on 3 selects 3.
     */
    fun onStoreClicked(openDirections: Boolean, position: Int) {
        // Nothing happens while detached, because the marker view below needs a Context.
        val currentActivity: Context = activity ?: return
        if (openDirections) {
            val pickup = isPickupSelected
            // The selected position is read from the adapter that matches the current mode:
            // dine-in when not pickup, and the pickup adapter otherwise.
            if ((!pickup && dineInStoresAdapter?.selectedPosition == position) || (pickup && curbsideStoresAdapter?.selectedPosition == position)) {
                val store = orderPresenter.storeAt(!pickup, position)
                if (store != null) {
                    // Builds a Google Maps directions URL with api=1, driving mode and "lat,lng"
                    // as the destination.
                    val builder = Uri.Builder().scheme("https").authority("www.google.com")
                        .appendPath("maps").appendPath("dir").appendPath("")
                        .appendQueryParameter("api", "1")
                        .appendQueryParameter("travelmode", "driving")
                        .appendQueryParameter(
                            "destination",
                            store.attributes.lat.toDouble().toString() + "," + store.attributes.lng
                        )
                    // The origin is added only when location is enabled, taken from the session's
                    // latitude and longitude. Otherwise, the maps app picks its own start point.
                    if (LocationUtils.isLocationEnabled()) {
                        builder.appendQueryParameter(
                            "origin",
                            AppSession.getInstance().latitude + "," + AppSession.getInstance().longitude
                        )
                    }
                    startActivity(Intent(Intent.ACTION_VIEW, builder.build()))
                }
                return
            }
        }
        // The same mode test as above decides which adapter records the new selection.
        if (!isPickupSelected) {
            dineInStoresAdapter?.selectPosition(position)
        } else {
            curbsideStoresAdapter?.selectPosition(position)
        }
        RecyclerScroller.scrollToPosition(binding.storesRecyclerView, position)
        // Walks every store marker. The one whose title equals the clicked position gets an
        // inflated store view as its icon, and the camera zooms there. All others get the
        // unselected icon. Each title is then rewritten to its loop index, so after a pass the
        // title always equals the marker's index.
        for (i in 0 until storeMarkers.size) {
            val marker = storeMarkers[i]
            if (marker?.title != null && marker.title == position.toString()) {
                try {
                    var selectedStore: Store? = null
                    val label = marker.title
                    if (label != null) {
                        // The title is parsed back to a store index. A non-numeric title throws
                        // NumberFormatException, which is caught and logged, and that marker stays
                        // unchanged.
                        selectedStore = orderPresenter.storeAt(!isPickupSelected, Integer.parseInt(label))
                    }
                    if (selectedStore != null) {
                        // The marker view is inflated without a parent because it is only rendered
                        // to a bitmap by ColorResolver.viewToBitmap.
                        val inflater = currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val markerView = inflater.inflate(R.layout.marker_store, null)
                        val button = markerView.findViewById<MaterialButton>(R.id.open)
                        button.text = AppSession.getInstance().getTranslations("open_in_google_maps", "Open in Google Maps")
                        // The button opens maps with the destination only, without travel mode or
                        // origin, unlike the directions built above.
                        button.setOnClickListener {
                            selectedStore?.let { store ->
                                val directions = Uri.Builder().scheme("https").authority("www.google.com")
                                    .appendPath("maps").appendPath("dir").appendPath("")
                                    .appendQueryParameter("api", "1")
                                    .appendQueryParameter(
                                        "destination",
                                        store.attributes.lat.toDouble().toString() + "," + store.attributes.lng
                                    )
                                startActivity(Intent(Intent.ACTION_VIEW, directions.build()))
                            }
                        }
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(ColorResolver.viewToBitmap(currentActivity, markerView)))
                        // The selected marker gets z-index 0.1, and the other markers get 0.5.
                        marker.setZIndex(0.1f)
                        marker.setTitle(i.toString())
                        map?.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, 11.0f))
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            } else {
                marker?.setIcon(ColorResolver.markerIcon(currentActivity, R.drawable.marker_store_unselected))
                marker?.setZIndex(0.5f)
                marker?.setTitle(i.toString())
            }
        }
    }

    /**
     * Builds one tab per type when more than one type is offered. The tabs are tagged with their
     * OrderType for selectOrderType, and the has*Type flags are set along the way. With one type,
     * only its flag is set. With an empty set, no flag changes. Both of these cases hide the tab
     * strip and enable single-type mode.
     */
    override fun showOrderTypes(types: Set<OrderType>) {
        if (types.size > 1) {
            isSingleOrderType = false
            binding.typesContainer.visibility = View.VISIBLE
            binding.typesContainer.removeAllViews()
            activity?.let {
                // The side padding narrows as tabs are added: 90dp for two, 32dp for three and
                // 16dp for more. Top and bottom stay at 16dp and 22dp.
                when (types.size) {
                    2 -> binding.typesContainer.setPadding(
                        ColorResolver.dpToPx(it, 90), ColorResolver.dpToPx(it, 16),
                        ColorResolver.dpToPx(it, 90), ColorResolver.dpToPx(it, 22)
                    )
                    3 -> binding.typesContainer.setPadding(
                        ColorResolver.dpToPx(it, 32), ColorResolver.dpToPx(it, 16),
                        ColorResolver.dpToPx(it, 32), ColorResolver.dpToPx(it, 22)
                    )
                    else -> binding.typesContainer.setPadding(
                        ColorResolver.dpToPx(it, 16), ColorResolver.dpToPx(it, 16),
                        ColorResolver.dpToPx(it, 16), ColorResolver.dpToPx(it, 22)
                    )
                }
            }
            // Tabs follow the iteration order of the set, so the set's order decides left-to-right
            // placement.
            for (type in types) {
                try {
                    activity?.let {
                        // Inflated with the container as parent but not attached, so the layout
                        // params come from the container type, and then added explicitly.
                        val itemView = LayoutInflater.from(it).inflate(R.layout.item_order_type, binding.typesContainer, false)
                        val container = itemView.findViewById<ConstraintLayout>(company.tap.gosellapi.R.id.container)
                        container.tag = type
                        container.setOnClickListener(OrderTypeClickListener(this, type, 5))
                        val icon = itemView.findViewById<AppCompatImageView>(com.checkout.R.id.icon)
                        val label = itemView.findViewById<TextView>(R.id.label)
                        // The icons share a 23dp height and differ in width: delivery 31dp,
                        // curbside 26dp, dine-in 33dp, and pickup and any other type 23dp.
                        val params = when (type) {
                            OrderType.DELIVERY -> LinearLayout.LayoutParams(ColorResolver.dpToPx(it, 31), ColorResolver.dpToPx(it, 23))
                            OrderType.CURBSIDE -> LinearLayout.LayoutParams(ColorResolver.dpToPx(it, 26), ColorResolver.dpToPx(it, 23))
                            OrderType.DINE_IN -> LinearLayout.LayoutParams(ColorResolver.dpToPx(it, 33), ColorResolver.dpToPx(it, 23))
                            else -> LinearLayout.LayoutParams(ColorResolver.dpToPx(it, 23), ColorResolver.dpToPx(it, 23))
                        }
                        params.gravity = Gravity.CENTER_HORIZONTAL
                        icon.layoutParams = params
                        when (type) {
                            OrderType.DELIVERY -> {
                                icon.setImageResource(R.drawable.ic_order_type_delivery)
                                label.text = AppSession.getInstance().getTranslations("delivery")
                                hasDeliveryType = true
                            }
                            OrderType.CURBSIDE -> {
                                icon.setImageResource(R.drawable.ic_order_type_curbside)
                                label.text = AppSession.getInstance().getTranslations("curbside_pickup_caps", "CURBSIDE")
                                hasCurbsideType = true
                            }
                            OrderType.PICKUP -> {
                                icon.setImageResource(R.drawable.ic_order_type_pickup)
                                label.text = AppSession.getInstance().getTranslations("pickup")
                                hasPickupType = true
                            }
                            OrderType.DINE_IN -> {
                                icon.setImageResource(R.drawable.ic_order_type_dinein)
                                label.text = AppSession.getInstance().getTranslations("dine_in_tab_label", "Dine In")
                                hasDineInType = true
                            }
                            else -> {}
                        }
                        // Every tab starts white. selectOrderType later highlights the chosen one.
                        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(Color.parseColor("#FFFFFF")))
                        label.setTextColor(Color.parseColor("#FFFFFF"))
                        binding.typesContainer.addView(itemView)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (types.size == 1) {
                for (type in types) {
                    when (type) {
                        OrderType.DELIVERY -> hasDeliveryType = true
                        OrderType.CURBSIDE -> hasCurbsideType = true
                        OrderType.PICKUP -> hasPickupType = true
                        OrderType.DINE_IN -> hasDineInType = true
                        else -> {}
                    }
                }
            }
            isSingleOrderType = true
            binding.typesContainer.visibility = View.GONE
        }
        (activity as? BaseActivity)?.let { it.hideProgressDialog() }
    }

    /**
     * The empty-address view appears only on the delivery panel, when there is no address line and the
     * presenter holds no addresses.
     */
    override fun showAddresses(bookmarkedAddresses: ArrayList<Address>, otherAddresses: ArrayList<Address>) {
        // The delivery branch of selectOrderType tests for this hidden shimmer when deciding
        // whether to reload addresses.
        binding.addressesShimmer.visibility = View.GONE
        val addressLine: CharSequence? = AppSession.getInstance().orderAddressLine
        // A null or empty address line both count as "no address line".
        val hasAddressLine = !(addressLine == null || addressLine.isEmpty())
        binding.emptyAddresses.visibility = if (!hasAddressLine && isDeliverySelected) {
            if (orderPresenter.addressCount() <= 0) View.VISIBLE else View.GONE
        } else {
            View.GONE
        }
        // This also runs when the screen was opened with delivery from the intent. The delivery
        // flags may not be set yet then.
        if (isDeliverySelected || initialOrderType == OrderType.DELIVERY.value) {
            // The location container is hidden only when there is no address line and the
            // presenter holds no addresses.
            binding.orderTypeContainer.visibility = if (!hasAddressLine) {
                if (orderPresenter.addressCount() <= 0) View.GONE else View.VISIBLE
            } else {
                View.VISIBLE
            }
            if (AppSession.getInstance().orderAddress != null) {
                binding.orderTypeLocation.text = AppSession.getInstance().orderAddress.attributes.line1
                val instructions: CharSequence = AppSession.getInstance().orderAddress.attributes.instructions
                if (instructions.isEmpty()) {
                    binding.orderTypeNoteContainer.visibility = View.GONE
                } else {
                    binding.orderTypeNote.text = AppSession.getInstance().orderAddress.attributes.instructions
                    binding.orderTypeNoteContainer.visibility = View.VISIBLE
                }
            } else if (AppSession.getInstance().orderAddressLine == null) {
                TextTranslator.setText("no_address_selected", "No address selected", binding.orderTypeLocation)
                binding.orderTypeNoteContainer.visibility = View.GONE
            } else {
                binding.orderTypeLocation.text = AppSession.getInstance().orderAddressLine
                // A guest's address, kept in the session, is confirmed with CONFIRM.
                binding.confirm.setBackgroundColor(Color.parseColor(AppSession.getInstance().primaryColor))
                binding.confirm.isClickable = true
                binding.confirm.visibility = View.VISIBLE
                val deliveryInstructions: CharSequence = AppSession.getInstance().orderDeliveryInstructions
                if (deliveryInstructions.isEmpty()) {
                    binding.orderTypeNoteContainer.visibility = View.GONE
                } else {
                    binding.orderTypeNote.text = AppSession.getInstance().orderDeliveryInstructions
                    binding.orderTypeNoteContainer.visibility = View.VISIBLE
                }
            }
            // The list shows only when the empty block is hidden and at least one address exists.
            binding.nestedScrollView.visibility = if (binding.emptyAddresses.visibility == View.GONE) {
                if (orderPresenter.addressCount() > 0) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
        }
        // The adapters were built with the presenter and read its data, so only a refresh is
        // needed here. Each label and list hides when its list is empty.
        bookmarkedAddressesAdapter?.notifyDataSetChanged()
        binding.bookmarkedAddressesLabel.visibility = if (bookmarkedAddresses.size > 0) View.VISIBLE else View.GONE
        binding.bookmarkedAddressesRecyclerView.visibility = if (bookmarkedAddresses.size > 0) View.VISIBLE else View.GONE
        otherAddressesAdapter?.notifyDataSetChanged()
        binding.otherAddressesLabel.visibility = if (otherAddresses.size > 0) View.VISIBLE else View.GONE
        binding.otherAddressesRecyclerView.visibility = if (otherAddresses.size > 0) View.VISIBLE else View.GONE
    }

    /**
     * Confirms the removal to the user, reloads the cart through the presenter and updates the
     * cart badge on whichever activity hosts the screen.
     */
    override fun onCartItemRemoved() {
        val message = AppSession.getInstance().getTranslations("removed_item_cart_successfully", "Item removed from cart")
        showMessage(message)
        orderPresenter.reloadCart()
        (activity as? MainActivity)?.let { it.updateCartCount() }
        (activity as? NavigationActivity)?.let { it.updateCartCount() }
    }

    /**
     * Presenter callback after a store is picked. It shows the store name and updates the
     * selection and confirm button for the current mode. For dine-in stores that ask for a table,
     * it opens the table-number dialog. For pickup stores, it shows the car card or the curbside
     * suggestion. It ends by syncing the list and markers through onStoreClicked.
     */
    override fun onStoreSelected(position: Int, store: Store, skipTablePrompt: Boolean) {
        binding.orderTypeLocation.text = store.attributes.name
        if (!isPickupSelected) {
            dineInStoresAdapter?.selectPosition(position)
            binding.confirm.setBackgroundColor(
                Color.parseColor(
                    if (dineInStoresAdapter?.selectedPosition != -1) AppSession.getInstance().primaryColor else "#B5B5B5"
                )
            )
            binding.confirm.isFocusable = dineInStoresAdapter?.selectedPosition != -1
            binding.confirm.isClickable = dineInStoresAdapter?.selectedPosition != -1
            // The dialog is only considered when dine-in is the active tab, the store's
            // hasPromptForTableNumber equals 1 and the caller did not ask to skip it.
            if (!skipTablePrompt && isDineInSelected && store.attributes.hasPromptForTableNumber == 1 && !skipTablePrompt) {
                try {
                    if (isDineInSelected && store.attributes.hasPromptForTableNumber == 1) {
                        val storeId = store.id
                        // A new non-cancelable dialog gets the presenter and store id, so the
                        // table number is submitted for this store.
                        val fragment = DineInTableNumberDialogFragment()
                        fragment.presenter = orderPresenter
                        fragment.storeId = storeId
                        dineInTableDialog = fragment
                        fragment.isCancelable = false
                        val dialog = dineInTableDialog
                        if (dialog != null && !dialog.isVisible) {
                            activity?.let { currentActivity ->
                                var destinationId: Int? = null
                                // The current destination is read from whichever activity type
                                // hosts the screen. With neither type, it stays null and no dialog
                                // is shown.
                                Extensions.runIfNotNull(currentActivity as? MainActivity) {
                                    destinationId = it.currentDestinationId
                                }
                                Extensions.runIfNotNull(currentActivity as? NavigationActivity) {
                                    destinationId = it.currentDestinationId
                                }
                                val currentDestinationId = destinationId
                                // The dialog is shown only while the order-type destination is
                                // current, so it cannot appear over another screen.
                                if (currentDestinationId != null && currentDestinationId == R.id.nav_order_type) {
                                    dineInTableDialog?.show(
                                        currentActivity.supportFragmentManager,
                                        "DineInTableNumberDialogFragment"
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            curbsideStoresAdapter?.selectPosition(position)
            binding.confirm.setBackgroundColor(
                if (curbsideStoresAdapter?.selectedPosition != -1) Color.parseColor(AppSession.getInstance().primaryColor)
                else Color.parseColor("#B5B5B5")
            )
            binding.confirm.isFocusable = curbsideStoresAdapter?.selectedPosition != -1
            binding.confirm.isClickable = curbsideStoresAdapter?.selectedPosition != -1
            // Curbside is offered only when the brand supports it and this store's curbsideEnabled
            // equals 1. A saved car shows the car card, and no car replaces the normal layout with
            // the suggestion container.
            if (AppSession.getInstance().brand.attributes.orderTypes.contains(OrderType.CURBSIDE) &&
                store.attributes.curbsideEnabled == 1
            ) {
                if (AppSession.getInstance().customerCar != null) {
                    Extensions.show(binding.nonCurbsideLayout)
                    Extensions.hide(binding.curbsideContainer)
                    Extensions.show(binding.curbsideLayout)
                    showCurbsideCar()
                } else {
                    Extensions.hide(binding.nonCurbsideLayout)
                    Extensions.show(binding.curbsideContainer)
                    Extensions.hide(binding.curbsideLayout)
                }
            } else {
                // A store without curbside goes back to the plain pickup label and layout.
                TranslatedLabels.setTranslatedText("pickup_from_caps", binding.orderTypeLabel)
                Extensions.show(binding.nonCurbsideLayout)
                Extensions.hide(binding.curbsideContainer)
                Extensions.hide(binding.curbsideLayout)
            }
        }
        // Runs the selection path, not the directions path, so the marker and list match the
        // chosen position.
        onStoreClicked(false, position)
    }

    /**
     * After a bookmark is saved, the dialog and progress indicator close, and both lists refresh
     * because an address can move between them.
     */
    override fun onAddressBookmarked(address: String) {
        bookmarkAddressDialog?.dismiss()
        (activity as? BaseActivity)?.let { it.hideProgressDialog() }
        bookmarkedAddressesAdapter?.notifyDataSetChanged()
        otherAddressesAdapter?.notifyDataSetChanged()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The root must hold focus for the key listener below to receive the back key at all.
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()
        // Swallow the back key while an order type still has to be chosen
        binding.root.setOnKeyListener { _, keyCode, event ->
            event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK &&
                isOrderTypeRequired && AppSession.getInstance().orderType == OrderType.NONE
        }
    }

    /**
     * Binds the layout by hand. Each required view is looked up in turn, and missingId records the
     * last id tried, so a missing view throws NullPointerException naming that id. Some views are
     * fetched only to check that they exist. Success returns from inside run, and any return@run
     * falls through to the throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_order_type, container, false)
        var missingId = com.checkout.R.id.add
        run {
            val add = ViewBindings.findChildViewById(view, missingId) as MaterialButton? ?: return@run
            missingId = R.id.addresses_shimmer
            val addressesShimmer = ViewBindings.findChildViewById(view, missingId) as ShimmerFrameLayout? ?: return@run
            missingId = R.id.bookmarked_addresses_label
            val bookmarkedAddressesLabel = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.bookmarked_addresses_recycler_view
            val bookmarkedAddressesRecyclerView = ViewBindings.findChildViewById(view, missingId) as RecyclerView? ?: return@run
            missingId = R.id.confirm
            val confirm = ViewBindings.findChildViewById(view, missingId) as MaterialButton? ?: return@run
            missingId = R.id.confirm_container
            ViewBindings.findChildViewById(view, missingId) as RelativeLayout? ?: return@run
            missingId = R.id.curbside_cancel
            val curbsideCancel = ViewBindings.findChildViewById(view, missingId) as MaterialButton? ?: return@run
            missingId = R.id.curbside_container
            val curbsideContainer = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@run
            missingId = R.id.curbside_label
            val curbsideLabel = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.curbside_layout
            val curbsideLayout = ViewBindings.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.curbside_order_type
            // The car card is a nested layout checked the same way with its own id tracker. A
            // missing child throws at once, naming the car view's id.
            val curbsideOrderTypeView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run

            var missingCarId = R.id.car_color
            val curbsideOrderType = run carViews@{
                ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as FrameLayout? ?: return@carViews null
                missingCarId = R.id.car_color_constraint
                ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as FloatingActionButton? ?: return@carViews null
                missingCarId = R.id.color_image_selected
                val colorImageSelected = ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as CircleImageView?
                    ?: return@carViews null
                missingCarId = R.id.maker_color
                ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as FrameLayout? ?: return@carViews null
                missingCarId = R.id.maker_image
                val makerImage = ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as CircleImageView?
                    ?: return@carViews null
                missingCarId = R.id.maker_other_text
                val makerOtherText = ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as TextView?
                    ?: return@carViews null
                missingCarId = R.id.no_car_label
                val noCarLabel = ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as TextView?
                    ?: return@carViews null
                missingCarId = R.id.plate_number
                val plateNumber = ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as TextView?
                    ?: return@carViews null
                missingCarId = R.id.remove
                val remove = ViewBindings.findChildViewById(curbsideOrderTypeView, missingCarId) as TextView?
                    ?: return@carViews null
                // The car card root must be a ConstraintLayout, or this cast throws
                // ClassCastException.
                CurbsideCarBinding(
                    curbsideOrderTypeView as ConstraintLayout, colorImageSelected, makerImage,
                    makerOtherText, noCarLabel, plateNumber, remove
                )
            } ?: throw NullPointerException(
                "Missing required view with ID: " + curbsideOrderTypeView.resources.getResourceName(missingCarId)
            )

            missingId = R.id.curbside_proceed
            val curbsideProceed = ViewBindings.findChildViewById(view, missingId) as MaterialButton? ?: return@run
            missingId = R.id.delivery_container
            val deliveryContainer = ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.drag
            ViewBindings.findChildViewById(view, missingId) as RelativeLayout? ?: return@run
            missingId = R.id.empty_add
            val emptyAdd = ViewBindings.findChildViewById(view, missingId) as MaterialButton? ?: return@run
            missingId = R.id.empty_addresses
            val emptyAddresses = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@run
            missingId = R.id.empty_addresses_message
            val emptyAddressesMessage = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.empty_addresses_subtitle
            val emptyAddressesSubtitle = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.empty_addresses_title
            val emptyAddressesTitle = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = company.tap.gosellapi.R.id.guideline
            ViewBindings.findChildViewById(view, missingId) as Guideline? ?: return@run
            missingId = R.id.location
            val location = ViewBindings.findChildViewById(view, missingId) as FloatingActionButton? ?: return@run
            // The inflated layout's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            val root = view as ConstraintLayout
            missingId = R.id.map_container
            ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
            missingId = R.id.nested_scroll_view
            val nestedScrollView = ViewBindings.findChildViewById(view, missingId) as NestedScrollView? ?: return@run
            missingId = R.id.non_curbside_layout
            val nonCurbsideLayout = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@run
            missingId = R.id.order_type_container
            val orderTypeContainer = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@run
            missingId = R.id.order_type_label
            val orderTypeLabel = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.order_type_location
            val orderTypeLocation = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.order_type_note
            val orderTypeNote = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.order_type_note_container
            val orderTypeNoteContainer = ViewBindings.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.order_type_note_label
            val orderTypeNoteLabel = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.ordertypemain
            ViewBindings.findChildViewById(view, missingId) as MaterialCardView? ?: return@run
            missingId = R.id.other_addresses_label
            val otherAddressesLabel = ViewBindings.findChildViewById(view, missingId) as TextView? ?: return@run
            missingId = R.id.other_addresses_recycler_view
            val otherAddressesRecyclerView = ViewBindings.findChildViewById(view, missingId) as RecyclerView? ?: return@run
            missingId = R.id.sliding_panel
            val slidingPanel = ViewBindings.findChildViewById(view, missingId) as SlidingUpPanelLayout? ?: return@run
            missingId = R.id.stores_container
            ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@run
            missingId = R.id.stores_recycler_view
            val storesRecyclerView = ViewBindings.findChildViewById(view, missingId) as RecyclerView? ?: return@run
            missingId = R.id.types_container
            val typesContainer = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@run
            binding = FragmentOrderTypeBinding(
                root, add, addressesShimmer, bookmarkedAddressesLabel,
                bookmarkedAddressesRecyclerView, confirm, curbsideCancel, curbsideContainer, curbsideLabel,
                curbsideLayout, curbsideOrderType, curbsideProceed, deliveryContainer, emptyAdd,
                emptyAddresses, emptyAddressesMessage, emptyAddressesSubtitle, emptyAddressesTitle,
                location, nestedScrollView, nonCurbsideLayout, orderTypeContainer,
                orderTypeLabel, orderTypeLocation, orderTypeNote, orderTypeNoteContainer, orderTypeNoteLabel,
                otherAddressesLabel, otherAddressesRecyclerView, slidingPanel, storesRecyclerView,
                typesContainer
            )
            // Reached only when every required view was found. This is the sole successful exit.
            return root
        }
        // missingId still holds the id whose lookup failed, which gives the error message its
        // resource name.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Each call takes a translation key and the English text shown when no translation exists.
     */
    override fun setupTranslations() {
        TextTranslator.setText(
            "no_car_chosen_yet", "No car chosen yet, please tap here to choose a car",
            binding.curbsideOrderType.noCarLabel
        )
        // REMOVE is uppercased with the device locale, whatever case the translation has.
        binding.curbsideOrderType.remove.text = AppSession.getInstance().getTranslations("remove", "REMOVE").uppercase(Locale.getDefault())
        TextTranslator.setText("note_to_driver_caps", "NOTE TO DRIVER", binding.orderTypeNoteLabel)
        TextTranslator.setText("no_previous_address_found", "No previous address found", binding.emptyAddressesTitle)
        TextTranslator.setText(
            "you_dont_have_any_addresses_saved_yet", "You don\u2019t have any address saved yet.",
            binding.emptyAddressesSubtitle
        )
        TextTranslator.setText("press_on_the_button_to_add_one", "Press on the button to add one", binding.emptyAddressesMessage)
        TextTranslator.setButtonText("add_new_address_caps", "ADD NEW ADDRESS", binding.emptyAdd)
        TextTranslator.setButtonText("add_a_new_address_plus", "ADD A NEW ADDRESS", binding.add)
        TextTranslator.setText("bookmarked_addresses_caps", "BOOKMARKED ADDRESSES", binding.bookmarkedAddressesLabel)
        TextTranslator.setText("previously_used_caps", "PREVIOUSLY USED", binding.otherAddressesLabel)
        TextTranslator.setText(
            "would_you_like_to_try_curbside_pickup", "Would you like to try Curbside Pickup?",
            binding.curbsideLabel
        )
        TextTranslator.setButtonText("curbside_no_thanks_caps", "NO, THANKS", binding.curbsideCancel)
        TextTranslator.setButtonText("curbside_yes_please_caps", "YES, PLEASE", binding.curbsideProceed)
        TextTranslator.setButtonText("confirm_caps", "CONFIRM", binding.confirm)
    }

    /**
     * Starts the map load with MapReadyHandler, which sets map, and wires the buttons through
     * listener classes whose numeric code selects their action. The adapters and the confirm
     * action are set up only when the host is a BaseActivity. The presenter must already exist,
     * since the adapters are given it.
     */
    override fun setupViews() {
        val mapFragment = childFragmentManager.findFragmentById(R.id.order_type_map) as SupportMapFragment?
        mapFragment?.getMapAsync(MapReadyHandler(this))
        binding.location.setOnClickListener(LocationAndAddClickListener(this, 0))
        binding.deliveryContainer.setOnClickListener(DeliveryAndCancelClickListener(this, 0))
        binding.emptyAddresses.setOnClickListener(EmptyAddressesAndProceedClickListener(this, 0))
        binding.emptyAdd.setOnClickListener(AddAndRemoveClickListener(this, 0))
        binding.add.setOnClickListener(LocationAndAddClickListener(this, 1))
        (activity as? BaseActivity)?.let { baseActivity ->
            binding.bookmarkedAddressesRecyclerView.layoutManager = LinearLayoutManager(activity)
            bookmarkedAddressesAdapter = AddressListAdapter(activity, orderPresenter, true, false)
            binding.bookmarkedAddressesRecyclerView.adapter = bookmarkedAddressesAdapter
            binding.otherAddressesRecyclerView.layoutManager = LinearLayoutManager(activity)
            otherAddressesAdapter = AddressListAdapter(activity, orderPresenter, false, false)
            binding.otherAddressesRecyclerView.adapter = otherAddressesAdapter
            storesLayoutManager = LinearLayoutManager(activity)
            binding.storesRecyclerView.layoutManager = storesLayoutManager
            dineInStoresAdapter = StoreListAdapter(orderPresenter, true)
            curbsideStoresAdapter = StoreListAdapter(orderPresenter, false)
            // Confirm passes the session's order address, which may be null. onAddressConfirmed
            // uses the address only in delivery mode.
            binding.confirm.setOnClickListener {
                baseActivity.showProgressDialog()
                onAddressConfirmed(AppSession.getInstance().orderAddress)
            }
        }
        binding.curbsideCancel.setOnClickListener(DeliveryAndCancelClickListener(this, 1))
        binding.curbsideProceed.setOnClickListener(EmptyAddressesAndProceedClickListener(this, 1))
        binding.curbsideOrderType.remove.setOnClickListener(AddAndRemoveClickListener(this, 1))
    }

    /**
     * Asks Play Services whether the device settings allow one high-accuracy request repeating
     * every 60 s. LocationSettingsCallback receives the outcome. Nothing happens while the
     * fragment has no context.
     */
    fun requestLocationSettings() {
        val context = context
        if (context != null) {
            val request = LocationRequest.create()
            request.setInterval(60000L)
            request.setFastestInterval(60000L)
            request.setSmallestDisplacement(0.0f)
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            val requests = ArrayList<LocationRequest>()
            requests.add(request)
            LocationServices.getSettingsClient(context).checkLocationSettings(
                LocationSettingsRequest.Builder().addAllLocationRequests(requests).setAlwaysShow(true).setNeedBle(false).build()
            ).addOnCompleteListener(LocationSettingsCallback(this))
        }
    }

    override fun showOrderStatus(orderStatus: OrderStatus) {}

    /**
     * Opens NavigationActivity at the curbside destination with the "curbside" flag. The result
     * comes back through curbsideLauncher to CurbsideResultCallback.
     */
    fun openCurbsideSelection() {
        activity?.let {
            val intent = Intent(it, NavigationActivity::class.java)
            intent.putExtra("navigation", R.id.nav_curbside)
            intent.putExtra("curbside", true)
            curbsideLauncher.launch(intent)
        }
    }

    override fun onCameraLocationChanged(latLng: LatLng) {}

    /**
     * The host must be a BaseActivity. The cast is unchecked, and the prompt has an empty title
     * and translated YES and NO buttons.
     */
    fun showPrompt(
        message: String,
        onYes: DialogInterface.OnClickListener,
        onNo: DialogInterface.OnClickListener
    ) {
        activity?.let {
            (it as BaseActivity).showPromptAlertDialog(
                "", message, AppSession.getInstance().getTranslations("yes_caps"), onYes,
                AppSession.getInstance().getTranslations("no_caps"), onNo
            )
        }
    }

    /**
     * runOnUiThread runs the task at once when already on the main thread and queues it otherwise.
     * That lets presenter callbacks arrive from any thread.
     */
    override fun showAddressText(address: String) {
        activity?.runOnUiThread(AddressTask(this, address, 12))
    }

    override fun showOrderStatusError(error: String) {}

    /**
     * Ignored during delivery. Otherwise, it marks the pickup store as chosen and enables confirm.
     * From then on, onAddressConfirmed submits store position 0.
     */
    override fun showNearestStore(storeName: String) {
        if (!isDeliverySelected) {
            isPickupStoreChosen = true
            binding.confirm.setBackgroundColor(Color.parseColor(AppSession.getInstance().primaryColor))
            binding.confirm.isFocusable = true
            binding.confirm.isClickable = true
            binding.confirm.visibility = View.VISIBLE
            binding.orderTypeLocation.text = storeName
        }
    }

    override fun onCartUpdated() {}

    /**
     * Errors, messages and warnings all go through runOnUiThread tasks. Messages use MessageTask
     * code 0, and warnings use code 1.
     */
    override fun showError(error: String) {
        activity?.runOnUiThread(ErrorTask(this, error, 17))
    }

    override fun showMessage(message: String) {
        activity?.runOnUiThread(MessageTask(this, message, 0))
    }

    override fun showRoute(orderType: OrderType, startLocation: LatLng, endLocation: LatLng, bounds: LatLngBounds) {}

    override fun showOrderDetails(order: OrderDetails) {}

    /**
     * The progress dialog is shown in both cases. Validation goes to the presenter, and otherwise
     * the address is confirmed at once.
     */
    override fun onAddressSelected(address: Address, shouldValidate: Boolean) {
        activity?.let { Extensions.runIfNotNull(it as? BaseActivity) { baseActivity -> baseActivity.showProgressDialog() } }
        if (shouldValidate) {
            orderPresenter.validateAddressChange(address)
        } else {
            onAddressConfirmed(address)
        }
    }

    override fun onAddressSaved(address: Address?) {
        activity?.runOnUiThread(AddressTask(this, address, 11))
    }

    /**
     * OK has no listener, so it only dismisses the alert.
     */
    override fun showAlert(title: String?, message: String?) {
        val currentActivity = activity
        currentActivity?.runOnUiThread { AlertDialog.Builder(currentActivity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show() }
    }

    /**
     * Store lists are applied on the UI thread by StoresTask, which receives both lists.
     */
    override fun showStores(pickupStores: ArrayList<Store>, dineInStores: ArrayList<Store>) {
        activity?.runOnUiThread(StoresTask(this, pickupStores, dineInStores, 3))
    }

    override fun logEvent(eventName: String?, params: HashMap<String, String>?, currency: String?, value: Double) {
        (activity as? BaseActivity)?.let { it.logEvent(eventName, params, currency, value) }
    }

    /**
     * The presenter is created here, before the view exists, so onViewCreated and setupViews can
     * use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderPresenter = OrderPresenter(this)
    }

    /**
     * Runs the startup sequence. It shows progress, reads the required flag, takes the one-time
     * order type from the intent, hides back when a choice is forced, starts the presenter, loads
     * types and addresses, and selects the starting type. For example, an extra of 0 or no extra
     * falls back to the session's order type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { Extensions.runIfNotNull(it as? BaseActivity) { baseActivity -> baseActivity.showProgressDialog() } }
        isOrderTypeRequired = AppSession.getInstance().isOrderTypeRequired
        activity?.let { currentActivity ->
            if (currentActivity.intent?.extras?.containsKey("selectedOrderType") == true) {
                initialOrderType = currentActivity.intent?.extras?.getInt("selectedOrderType", 0) ?: 0
                // The extra is removed after reading, so a later view creation under the same
                // activity does not apply it again.
                currentActivity.intent?.removeExtra("selectedOrderType")
            }
        }
        // Hiding the back button works together with the key listener from onActivityCreated, so a
        // forced choice cannot be left.
        if (activity is NavigationActivity && isOrderTypeRequired &&
            AppSession.getInstance().orderType == OrderType.NONE
        ) {
            activity?.let {
                Extensions.runIfNotNull(it as? NavigationActivity) { navigationActivity -> navigationActivity.hideBackButton() }
            }
        }
        orderPresenter.start()
        // hasCurbsideType is set from the brand before loadOrderTypes, because showOrderTypes only
        // ever sets flags to true.
        hasCurbsideType = AppSession.getInstance().brand.attributes.orderTypes.contains(OrderType.CURBSIDE)
        orderPresenter.loadOrderTypes()
        orderPresenter.loadAddresses(false)
        val type = if (initialOrderType != 0) {
            OrderType.fromInt(initialOrderType)
        } else {
            AppSession.getInstance().orderType
        }
        selectOrderType(type)
    }

    /**
     * Loads the image into Glide's cache on the UI thread without a target, so a later load of the
     * same URL can be served from cache.
     */
    override fun preloadImage(url: String?, requestOptions: RequestOptions) {
        val currentActivity = activity
        currentActivity?.runOnUiThread { Glide.with(currentActivity).load(url).apply(requestOptions).preload() }
    }

    override fun showWarning(message: String?) {
        activity?.runOnUiThread(MessageTask(this, message, 1))
    }

    override fun showStoreError(store: Store, error: String) {
        activity?.runOnUiThread(StoreErrorTask(this, store, error))
    }

    override fun onAddressUpdated(address: Address?, shouldValidate: Boolean) {
        activity?.let { Extensions.runIfNotNull(it as? BaseActivity) { baseActivity -> baseActivity.showProgressDialog() } }
        // The new line shows at once. A null address sets the text to null.
        binding.orderTypeLocation.text = address?.attributes?.line1
        if (shouldValidate) {
            orderPresenter.validateAddressChange(address)
        } else {
            onAddressConfirmed(address)
        }
    }

    override fun setPresenter(presenter: OrderPresenterContract) {
        orderPresenter = presenter
    }

    override fun setupFonts() {}

    override fun showRatings(orderStatus: OrderStatus, ratings: List<Rating>) {}

    /**
     * Asks before switching to delivery. YES hands the address to DeliverySwitchListener, and NO
     * goes to PromptCancelListener with code 2.
     */
    override fun confirmDeliverySwitch(address: Address) {
        val message = AppSession.getInstance().getTranslations(
            "change_delivery_instead_label",
            "Your current Pickup order will be removed from cart. Would you like to proceed and have your order delivered instead?"
        )
        showPrompt(message, DeliverySwitchListener(this, address), PromptCancelListener(this, 2))
    }

    override fun showStoreDetails(store: Store) {}

    override fun showAddressDetails(address: Address) {}

    /**
     * Refresh requests from the presenter use OrderTypeUiTask code 3. refreshOnUiThread uses code
     * 1.
     */
    override fun refreshOnUiThreadFromPresenter() {
        activity?.runOnUiThread(OrderTypeUiTask(this, 3))
    }

    /**
     * Called only from showPickupStores when exactly one pickup store exists, which makes index 0
     * valid. The suggestion appears when that store supports curbside, the brand offers curbside
     * and no car is saved. It is skipped while the car card is already visible.
     */
    fun showCurbsideSuggestion() {
        if (hasCurbsideType) {
            if ((orderPresenter.pickupStores()[0] as Store).attributes.curbsideEnabled == 1 &&
                AppSession.getInstance().customerCar == null
            ) {
                if (!Extensions.isVisible(binding.curbsideLayout)) {
                    Extensions.hide(binding.nonCurbsideLayout)
                    Extensions.show(binding.curbsideContainer)
                }
            }
        }
    }

    /**
     * Re-reads the brand's types and address state, then reselects the session's order type.
     * Logged-in users see the empty block or the location container depending on the address
     * count. A guest with an address line only loses the empty block. Any exception is logged.
     */
    override fun update() {
        try {
            hasCurbsideType = AppSession.getInstance().brand.attributes.orderTypes.contains(OrderType.CURBSIDE)
            orderPresenter.loadOrderTypes()
            if (UserSession.getInstance().isLoggedIn()) {
                binding.emptyAddresses.visibility = if (orderPresenter.addressCount() > 0) View.GONE else View.VISIBLE
                binding.orderTypeContainer.visibility = if (orderPresenter.addressCount() > 0) View.VISIBLE else View.GONE
            } else if (AppSession.getInstance().orderAddressLine != null) {
                binding.emptyAddresses.visibility = View.GONE
            }
            val type = AppSession.getInstance().orderType
            selectOrderType(type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showOrderStatuses(orderStatuses: ArrayList<OrderStatus>) {}

    /**
     * With fine location granted, it attaches a LocationProvider to the presenter and runs
     * OrderTypeDelayedTask after 5 s. Without it, fixed default coordinates are stored in the
     * session and the permission request starts. LocationPermissionCallback handles the answer.
     */
    fun initializeLocation() {
        activity?.let {
            if (ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val context = context
                if (context != null) {
                    orderPresenter.setLocationProvider(LocationProvider(context))
                    Handler(Looper.getMainLooper()).postDelayed(OrderTypeDelayedTask(this, 1), 5000L)
                }
            } else {
                AppSession.getInstance().setLatitude("24.7193534")
                AppSession.getInstance().setLongitude("46.4861749")
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
        }
    }

    /**
     * Fetches address page 1 only when the presenter is the concrete OrderPresenter and no request
     * is running. Any other presenter implementation is never asked.
     */
    fun loadFirstAddressesPage() {
        val presenter = orderPresenter
        val presenterImpl = presenter as? OrderPresenter
        if (presenterImpl != null && !presenterImpl.isRequestInProgress) {
            try {
                presenter.fetchAddresses(1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun refreshOnUiThread() {
        activity?.runOnUiThread(OrderTypeUiTask(this, 1))
    }

    /**
     * The first resume is skipped because onViewCreated has already loaded the addresses. The
     * field lives as long as the fragment instance, even when its view is recreated.
     */
    private var hasResumed = false

    /** Back from adding an address: the lists are read again. */
    override fun onResume() {
        super.onResume()
        // Later resumes reload with true, where the first load in onViewCreated passed false.
        if (hasResumed) orderPresenter.loadAddresses(true)
        hasResumed = true
    }
}
