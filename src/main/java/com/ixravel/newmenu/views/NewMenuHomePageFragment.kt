/*
 * Shows the home screen of a menu-ordering app: a header with the order type and branch or
 * address, search, favorites, recent orders, best sellers, offers, two auto-advancing sliders and
 * the category list. The fragment builds its own view binding by hand and serves as the view for
 * two presenters; MenuPresenterImpl and SliderPresenter load data and call back into the show… and
 * on… methods here, and they keep cached lists the screen can redraw from without fetching.
 * onCreate creates the presenters, onCreateView builds the binding, onViewCreated chooses between
 * a full load and a redraw from those caches, and onResume refreshes the header and the
 * user-specific lists. The flags firstLoad, pendingRefresh and returningFromDeepLink, together
 * with lastBranchId, decide which of those paths runs. Order type, store, address, cart and
 * settings are all read from the CustomerSession singleton.
 */
package com.ixravel.newmenu.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixravel.base.BaseActivity
import com.ixravel.feedback.FeedbackActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.newmenu.adapter.NewHomeMenuAdapter
import com.ixravel.solosdk.api.models.objects.Campaign
import com.ixravel.solosdk.api.models.objects.ComponentModifierItem
import com.ixravel.solosdk.api.models.objects.Favorite
import com.ixravel.solosdk.api.models.objects.MenuCategory
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Slide
import com.ixravel.solosdk.api.models.objects.Store
import com.ixravel.views.CenteringTabLayout
import com.tbuonomo.viewpagerdotsindicator.StrokeDotsIndicator
import com.krispykreme.android.R
import menu.MenuPresenter
import menu.MenuView
import menu.MenuPresenterImpl
import slider.SliderView
import slider.SliderPresenter
import app.menu.SearchMenuAdapter
import app.menu.LatestOffersAdapter
import app.menu.FavoritesAdapter
import app.menu.PopularMenuAdapter
import app.menu.RecentMenuAdapter
import app.menu.SliderPagerAdapter
import binding.HomeScreenBinding
import binding.HomeOption4Binding
import app.menu.OrderTypeDialogFragment
import app.menu.MenuClickListener
import app.menu.WidthAnimatorListener
import labels.LabelTranslator
import storage.PreferenceStore
import core.CustomerSession
import core.UserSession
import vm.AppConfig
import core.Formatter
import core.Transitions
import base.BaseFragment
import executors.AppExecutors
import analytics.AnalyticsHolder
import analytics.CartAnalytics
import consent.TrackingConsent
import tracking.AnalyticsConstants
import androidx.viewbinding.ViewBindings
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import util.GsonProvider
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager.VERTICAL
import java.util.Locale

/**
 * Also implements NewHomeMenuAdapter.OnNewHomeMenuListener, so taps and add-to-cart actions from
 * the category list arrive here alongside the presenter callbacks. Many of the MenuView and
 * SliderView callbacks have empty bodies, so those events have no effect on this screen.
 */
class NewMenuHomePageFragment : BaseFragment(), MenuView, SliderView, NewHomeMenuAdapter.OnNewHomeMenuListener {

    /**
     * Assigned only in onCreateView. Any presenter callback that reaches this property before the
     * view exists throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HomeScreenBinding

    /**
     * Replaced each time showMenuCategories receives a non-null list. showFavorites notifies it so
     * that favorite marks in the category list are redrawn.
     */
    var newHomeMenuAdapter: NewHomeMenuAdapter? = null

    // Search Adapter
    private var searchAdapter: SearchMenuAdapter? = null
    /**
     * Set by the text watcher just before it clicks the close card for emptied text.
     * onSearchCleared then skips clearing text that is already empty, and resets the flag to
     * false.
     */
    private var searchCleared: Boolean = false
    /**
     * Cast from the host in onCreate. It is null only when there is no activity; a host of any
     * other type makes the cast throw. onAddToCartClicked uses it for the add-to-cart animation.
     */
    var mainActivity: MainActivity? = null

    // Slider Handlers
    var sliderHandler: Handler? = null
    /**
     * Both handlers are replaced on every showTopSliders or showMidSliders call, after their
     * pending callbacks are removed, so each slider has at most one auto-advance loop.
     * onDestroyView clears both.
     */
    var midSliderHandler: Handler? = null

    // Favourites Adapter
    private var favoritesAdapter: FavoritesAdapter? = null

    // Best Sellers Adapter
    private var bestSellersAdapter: PopularMenuAdapter? = null

    // Latest Offers Adapter
    private var latestOffersAdapter: LatestOffersAdapter? = null

    // Recent Orders Adapter
    private var recentOrdersAdapter: RecentMenuAdapter? = null

    /**
     * Half the screen width in pixels, set in setupViews; a 1080 px wide screen gives 540. It
     * stays 0 if setupViews has not run or its metrics lookup threw, and showTopSliders then gives
     * the top pager a height of 0.
     */
    private var sliderHeight = 0
    /**
     * Within this class it is only reset to false. When it is true at view creation, cached
     * content is not redrawn. It also feeds the fourth argument of loadMenu in loadMenuContent.
     */
    var returningFromDeepLink: Boolean = false
    /**
     * When true, onResume skips the favorites and recent-orders refresh and reloads the menu
     * instead. onViewCreated calls reloadMenu(true) for it, and loadMenuContent redraws from
     * caches rather than fetching. Each of these paths clears it once it has been acted on.
     */
    var pendingRefresh: Boolean = false

    /**
     * Store id recorded at the last category render. In onResume's pendingRefresh path with no
     * customer, the menu reloads only when the current store id differs from this value.
     */
    var lastBranchId: String? = null
    private var shouldRefreshOnResume = false

    /**
     * The dialog most recently shown by onResume, kept so the next onResume can dismiss it before
     * showing a new one.
     */
    internal var orderTypeDialog: OrderTypeDialogFragment? = null

    companion object {
        const val NO_POSITION = 0
        /** The request key PopupFragment sends its result under. */
        const val POPUP_RESULT_KEY = "fragmentResult"
    }

    /**
     * Created in onCreate and replaceable through setPresenter. Because it lives as long as the
     * fragment instance rather than the view, its cached favorites, recent orders, best sellers,
     * offers and categories survive view recreation.
     */
    lateinit var menuPresenter: MenuPresenter
    /**
     * Its sliders and midSliders lists act as caches. When a list is empty at view creation, a
     * fetch is triggered instead of a redraw.
     */
    private lateinit var sliderPresenter: SliderPresenter

    /**
     * The activity-result callback is registered at construction, before the fragment reaches CREATED;
     * registering later in the lifecycle throws. A RESULT_OK result refreshes the header through
     * update().
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                update()
            }
        }

    /**
     * Every lookup goes through findRequired, so the first absent id throws with its resource
     * name. Lookups whose results are discarded serve only as presence checks. The bindings take
     * their views positionally, so argument order must match the HomeScreenBinding and
     * HomeOption4Binding constructors.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val mView = inflater.inflate(R.layout.fragment_menu_new_home_page, container, false)

        // Every child must exist; the first missing one fails with its resource name
        fun findRequired(parent: View, id: Int): View =
            ViewBindings.findChildViewById(parent, id)
                ?: throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))

        val account = findRequired(mView, R.id.account) as RelativeLayout
        val accountLabel = findRequired(mView, R.id.account_label) as TextView
        val appBarLayout = findRequired(mView, R.id.appBarLayout) as LinearLayout
        val blocker = findRequired(mView, R.id.blocker)
        findRequired(mView, R.id.bottomNavContainer) as LinearLayout
        val branchName = findRequired(mView, R.id.branch_name) as AppCompatTextView
        val browseMenu = findRequired(mView, R.id.browseMenu) as RelativeLayout
        val browseMenuLabel = findRequired(mView, R.id.browse_menu_label) as TextView
        val btnViewBag = findRequired(mView, R.id.btnViewBag) as AppCompatTextView
        val cardClose = findRequired(mView, R.id.card_close) as FrameLayout
        val cardOrderType = findRequired(mView, R.id.card_order_type) as ConstraintLayout
        val cardPickupContainer = findRequired(mView, R.id.card_pickup_container) as CardView
        val cardSearch = findRequired(mView, R.id.card_search) as FrameLayout
        val cardSearchContainer = findRequired(mView, R.id.card_search_container) as CardView
        val cart = findRequired(mView, R.id.cart) as ConstraintLayout
        val cartIcon = findRequired(mView, R.id.cart_icon) as AppCompatImageView
        val cartQuantity = findRequired(mView, R.id.cart_quantity) as TextView
        val categoriesLabel = findRequired(mView, R.id.categories_label) as TextView
        // This id comes from a library's R class rather than the app's own. It must still resolve
        // under the inflated view, or inflation fails here.
        findRequired(mView, company.tap.gosellapi.R.id.coordinator) as LinearLayout
        val couponLabel = findRequired(mView, R.id.couponLabel) as TextView
        val couponsItemList = findRequired(mView, R.id.coupons_item_list) as RecyclerView
        val dotsIndicator = findRequired(mView, R.id.dots_indicator) as StrokeDotsIndicator
        val favoritesItemList = findRequired(mView, R.id.favorites_item_list) as RecyclerView
        val favoritesLabel = findRequired(mView, R.id.favoritesLabel) as TextView
        val feedback = findRequired(mView, R.id.feedback) as RelativeLayout
        val feedbackLabel = findRequired(mView, R.id.feedback_label) as TextView
        val history = findRequired(mView, R.id.history) as RelativeLayout
        val historyLabel = findRequired(mView, R.id.history_label) as TextView
        // The included home-option-4 layout. Its children are looked up inside this view, not
        // under mView.
        val homeOption4View = findRequired(mView, R.id.home_option4)
        val aReview = findRequired(homeOption4View, R.id.a_review) as TextView
        val branches = findRequired(homeOption4View, R.id.branches) as TextView
        findRequired(homeOption4View, R.id.branches_icon) as AppCompatImageView
        findRequired(homeOption4View, R.id.center_guideline) as Guideline
        val checkOut = findRequired(homeOption4View, R.id.check_out) as TextView
        val checkOutMenu = findRequired(homeOption4View, R.id.checkOutMenu) as RelativeLayout
        val dotsIndicatorOption4 = findRequired(homeOption4View, R.id.dots_indicator_option_4) as StrokeDotsIndicator
        val findA = findRequired(homeOption4View, R.id.find_a) as TextView
        val findBranches = findRequired(homeOption4View, R.id.findBranches) as RelativeLayout
        val findOur = findRequired(homeOption4View, R.id.find_our) as TextView
        val findPromo = findRequired(homeOption4View, R.id.findPromo) as RelativeLayout
        val leaveReview = findRequired(homeOption4View, R.id.leaveReview) as RelativeLayout
        val leaveUs = findRequired(homeOption4View, R.id.leave_us) as TextView
        findRequired(homeOption4View, R.id.menu_guideline_1) as Guideline
        findRequired(homeOption4View, R.id.menu_guideline_2) as Guideline
        // The included layout's root must be a ConstraintLayout, or this cast throws.
        val homeOption4Root = homeOption4View as ConstraintLayout
        val ourMenu = findRequired(homeOption4View, R.id.our_menu) as TextView
        val promo = findRequired(homeOption4View, R.id.promo) as TextView
        findRequired(homeOption4View, R.id.promo_icon) as AppCompatImageView
        findRequired(homeOption4View, R.id.review_guideline_1) as Guideline
        findRequired(homeOption4View, R.id.review_guideline_2) as Guideline
        val sliderPlaceholder = findRequired(homeOption4View, R.id.slider_placeholder)
        // Positional: aReview through sliderPlaceholder must stay in the order HomeOption4Binding
        // declares them.
        val homeOption4 = HomeOption4Binding(
            homeOption4Root, aReview, branches, checkOut, checkOutMenu, dotsIndicatorOption4, findA,
            findBranches, findOur, findPromo, leaveReview, leaveUs, ourMenu, promo, sliderPlaceholder
        )
        findRequired(mView, R.id.image_union) as AppCompatImageView
        findRequired(mView, R.id.ivAccount) as AppCompatImageView
        findRequired(mView, R.id.ivFeedback) as AppCompatImageView
        findRequired(mView, R.id.ivHistory) as AppCompatImageView
        val menuCategoryItems = findRequired(mView, R.id.menuCategoryItems) as RecyclerView
        val menuItemsSearchList = findRequired(mView, R.id.menu_items_search_list) as RecyclerView
        val midDotsIndicator = findRequired(mView, R.id.mid_dots_indicator) as StrokeDotsIndicator
        val midSliderContainer = findRequired(mView, R.id.mid_slider_container) as ConstraintLayout
        val midSliderViewPager = findRequired(mView, R.id.mid_slider_view_pager) as ViewPager2
        val nestedScrollView = findRequired(mView, R.id.nested_scroll_view) as NestedScrollView
        val newMenuItemSearchShimmer = findRequired(mView, R.id.new_menu_item_search_shimmer) as ShimmerFrameLayout
        val orderAgainItemList = findRequired(mView, R.id.order_again_item_list) as RecyclerView
        val orderType = findRequired(mView, R.id.order_type) as AppCompatTextView
        findRequired(mView, R.id.order_type_icon) as AppCompatImageView
        val popularNowItemList = findRequired(mView, R.id.popular_now_item_list) as RecyclerView
        val popularNowLabel = findRequired(mView, R.id.popularNowLabel) as TextView
        val popularNowViewAll = findRequired(mView, R.id.popularNowViewAll) as TextView
        val recentOrderLabel = findRequired(mView, R.id.recentOrderLabel) as TextView
        val recentOrderLabelViewAll = findRequired(mView, R.id.recentOrderLabelViewAll) as TextView
        findRequired(mView, R.id.search_box) as ConstraintLayout
        val searchEmptyLayout = findRequired(mView, R.id.search_empty_layout) as LinearLayout
        val searchEmptyText = findRequired(mView, R.id.search_empty_text) as AppCompatTextView
        val searchEmptyTextDesc = findRequired(mView, R.id.search_empty_text_desc) as AppCompatTextView
        val searchText = findRequired(mView, R.id.search_text) as AppCompatEditText
        findRequired(mView, R.id.slider_container) as ConstraintLayout
        val sliderViewPager = findRequired(mView, R.id.slider_view_pager) as ViewPager2
        findRequired(mView, R.id.space)
        findRequired(mView, R.id.tabs_layout) as CenteringTabLayout
        findRequired(mView, R.id.toolbarExtension)
        val totalContainer = findRequired(mView, R.id.total_container) as ConstraintLayout
        val totalPrice = findRequired(mView, R.id.total_price) as AppCompatTextView
        val tvViewAllFavorites = findRequired(mView, R.id.tvViewAllFavorites) as TextView
        val withSearchLayout = findRequired(mView, R.id.with_search_layout) as FrameLayout

        // Casting mView requires the layout's root to be a ConstraintLayout. The binding's root is
        // therefore the inflated view itself, which is what onCreateView returns.
        binding = HomeScreenBinding(
            mView as ConstraintLayout, account, accountLabel, appBarLayout, blocker, branchName, browseMenu,
            browseMenuLabel, btnViewBag, cardClose, cardOrderType, cardPickupContainer, cardSearch,
            cardSearchContainer, cart, cartIcon, cartQuantity, categoriesLabel, couponLabel, couponsItemList,
            dotsIndicator, favoritesItemList, favoritesLabel, feedback, feedbackLabel, history, historyLabel,
            homeOption4, menuCategoryItems, menuItemsSearchList, midDotsIndicator, midSliderContainer,
            midSliderViewPager, nestedScrollView, newMenuItemSearchShimmer, orderAgainItemList, orderType,
            popularNowItemList, popularNowLabel, popularNowViewAll, recentOrderLabel, recentOrderLabelViewAll,
            searchEmptyLayout, searchEmptyText, searchEmptyTextDesc, searchText, sliderViewPager,
            totalContainer, totalPrice, tvViewAllFavorites, withSearchLayout
        )
        return binding.root
    }

    /**
     * Runs once per fragment instance and before onCreateView, so the presenters exist before
     * onViewCreated calls menuPresenter.start(). They also keep their caches while the view is
     * destroyed and recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mainActivity = activity as MainActivity?
        menuPresenter = MenuPresenterImpl(this)
        sliderPresenter = SliderPresenter(this)
    }


    override fun onResume() {
        super.onResume()

        // When a customer exists but no order type has been chosen yet, a fresh order-type dialog
        // is shown, and choosing a type runs update(). Any earlier dialog is dismissed first, and
        // nothing is shown once the child FragmentManager is destroyed.
        val currentOrderType: OrderType? = CustomerSession.getInstance().getOrderType()
        if (CustomerSession.getInstance().hasCustomer() && currentOrderType == OrderType.NONE) {
            orderTypeDialog?.dismiss() // prevent duplicates
            val fm = childFragmentManager
            if (!fm.isDestroyed) {
                orderTypeDialog = OrderTypeDialogFragment { update() }
                orderTypeDialog?.show(fm, OrderTypeDialogFragment::class.java.name)
            }
        }

        // The header, deep link, cart badge and total are refreshed on every resume, before the
        // list logic below runs.
        update()
        // Without a pending refresh, logged-in users get their favorites and recent orders
        // refreshed. Logged-out users have those sections hidden.
        if (!pendingRefresh) {

            if (UserSession.getInstance().isLoggedIn()) {
                // This is the only place firstLoad becomes false. The first logged-in resume just
                // fetches; showFavorites and showRecentOrders are the callbacks that draw these
                // lists.
                if (firstLoad) {
                    menuPresenter.fetchFavorites(false, 1)
                    menuPresenter.fetchRecentOrders()
                    firstLoad = false
                } else {
                    // Later resumes first redraw the presenter's cached lists, so the sections are
                    // filled at once, and then fetch fresh copies.
                    showFavorites(false, menuPresenter.getFavorites())
                    menuPresenter.fetchFavorites(false, 1)
                    showRecentOrders(menuPresenter.getRecentOrders())
                    menuPresenter.fetchRecentOrders()
                }
            } else {
                binding.favoritesItemList.visibility = View.GONE
                binding.tvViewAllFavorites.visibility = View.GONE
                binding.favoritesLabel.visibility = View.GONE
                binding.recentOrderLabelViewAll.visibility = View.GONE
                binding.recentOrderLabel.visibility = View.GONE
                binding.orderAgainItemList.visibility = View.GONE
            }
        } else {
            // The flag is consumed here. Because it is cleared before loadMenuContent runs, that
            // call sees false and fetches offers, best sellers and sliders instead of redrawing
            // caches.
            pendingRefresh = false
            if (!CustomerSession.getInstance().hasCustomer()) {
                // Without a customer, the menu reloads only when a store id exists and differs
                // from the last rendered one. For example, lastBranchId "A" with store id "A" does
                // nothing, while store id "B" reloads.
                if (CustomerSession.getStoreId() != null && lastBranchId != CustomerSession.getStoreId()) {
                    // onResume already runs on the main thread, so runOnUiThread runs
                    // loadMenuContent immediately.
                    activity?.runOnUiThread {
                        loadMenuContent()
                    }
                }
            } else {
                // With a customer, the reload happens whether or not the branch changed. It is
                // posted to the main looper after 300 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    loadMenuContent()
                }, 300)
            }
        }
        shouldRefreshOnResume = false
    }

    // The sliders' timers end with the view; a new view starts them again in showTopSliders and showMidSliders.
    override fun onDestroyView() {
        // Passing null removes every pending callback. Each slider runnable re-posts itself only
        // when it runs, so this stops both loops.
        sliderHandler?.removeCallbacksAndMessages(null)
        midSliderHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Runs after onCreateView on every view creation, including a return from the back stack, and
     * before the onResume that follows it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.nestedScrollView.setBackgroundResource(R.color.page_background_color)

        menuPresenter.start()

        shouldRefreshOnResume = true

        // firstLoad stays true until a logged-in onResume clears it. Logged-out users therefore
        // get a full loadMenuContent on every view creation.
        if (firstLoad) {
            loadMenuContent()
        } else {
            // For a deep-link return or a pending refresh, only the pending case reloads the menu.
            // Both flags are cleared here, so the onResume that follows takes its normal,
            // non-pending branch.
            if (returningFromDeepLink || pendingRefresh) {
                if (pendingRefresh) menuPresenter.reloadMenu(true)
                returningFromDeepLink = false
                pendingRefresh = false
            } else {
                // Plain view recreation: offers and best sellers are redrawn from the presenter's
                // caches, with no network call.
                onOffers(menuPresenter.getLatestOffersList())
                showBestSellers(menuPresenter.getBestSellers())
                val hasCustomer    = CustomerSession.getInstance().hasCustomer()
                var selectedMenuId: String? = null
                (activity as? MainActivity)?.let { selectedMenuId = it.intent?.getStringExtra("menu_id") }
                val deepLinkAction = AnalyticsConstants.sDeepLink
                // True only when AnalyticsConstants.sDeepLink is exactly "categories" or "items".
                // Any other value, such as "offers", gives false.
                val isValidAction  = deepLinkAction.isNotEmpty() && (AnalyticsConstants.sDeepLink == "categories" || AnalyticsConstants.sDeepLink == "items")
                val session        = CustomerSession.getInstance()
                // Reads the stored "reload_different_menu" preference, defaulting to false, and
                // only when a customer exists.
                val customerHasBranch = session.hasCustomer() && session.preferences.getBoolean("reload_different_menu", false)
                // A customer flagged for a different menu gets the shimmer and a full menu load,
                // and the flag is then reset so later recreations redraw cached categories. Both
                // deep-link and pending flags are false in this branch, so loadMenu's fourth
                // argument is false.
                if (hasCustomer && customerHasBranch) {
                    binding.newMenuItemSearchShimmer.visibility = View.VISIBLE
                    binding.newMenuItemSearchShimmer.startShimmer()
                    menuPresenter.loadMenu(selectedMenuId, true, isValidAction, returningFromDeepLink || pendingRefresh, true)
                    CustomerSession.getInstance().setReloadDifferentMenu(false)
                } else {
                    showMenuCategories(false, menuPresenter.getMenuCategories())
                }
                // Each slider is redrawn from its cache when that cache has entries, and fetched
                // when it is empty.
                if (sliderPresenter.sliders.size > 0) {
                    showTopSliders(sliderPresenter.sliders)
                } else {
                    sliderPresenter.fetchSliders()
                }
                if (sliderPresenter.midSliders.size > 0) {
                    showMidSliders(sliderPresenter.midSliders)
                } else {
                    sliderPresenter.fetchMidSliders()
                }
            }
        }

        // Truth table: forceLocation 0 checks location. A non-zero forceLocation with no store
        // also checks location. A non-zero forceLocation with a store set marks location as not
        // required and skips the check.
        if ((CustomerSession.getInstance().getSettings().getAttributes().let { CustomerSession.getInstance().getStore() == null && it.getForceLocation() != 0 })
            || (CustomerSession.getInstance().getSettings().getAttributes().getForceLocation() == 0)) {
            menuPresenter.checkLocation()
        } else {
            CustomerSession.getInstance().setLocationRequired(false)
        }

        // When the session holds a popup, a result listener is registered first and then the popup
        // destination is opened, so the listener is in place before any result can arrive.
        if (CustomerSession.getInstance().getPopup() != null) {
            // The listener removes itself on its first result, so it fires once. "product" or
            // "item" opens a menu item, "url" opens the URI, and "category" opens a category, with
            // a missing id read as "". Any other action_type is ignored.
            setFragmentResultListener(POPUP_RESULT_KEY) { _: String, bundle: Bundle ->
                clearFragmentResultListener(POPUP_RESULT_KEY)
                bundle.getString("action_type")?.let { type ->
                    when (type) {
                        "product", "item" -> {
                            val id =
                                bundle.getString("action_value") ?: ""
                            openMenuItemById(id)
                        }
                        "url" -> {
                            openUri(Uri.parse(bundle.getString("action_value")))
                        }
                        "category" -> {
                            val id =
                                bundle.getString("action_value") ?: ""
                            openCategory(id)
                        }
                    }
                }
                // Makes the listener lambda end in Unit whatever value the preceding let produces.
                Unit
            }

            // The navigation runs only when the current destination defines the popup action and
            // that action's target exists in the graph. Otherwise nothing opens and the listener
            // stays registered.
            val navController = NavHostFragment.findNavController(this)

            val args = Bundle()

            val currentDestination = navController.currentDestination
            if (currentDestination != null) {
                val action = currentDestination.getAction(R.id.action_home_to_dialog_popup)
                if (action != null) {
                    val destinationId = action.destinationId
                    // When the current destination is itself a graph it is searched directly;
                    // otherwise its parent graph is searched. The true flag widens the lookup to
                    // enclosing graphs.
                    val navGraph = if (currentDestination is NavGraph) currentDestination else currentDestination.parent
                    // Navigate only when the popup destination is part of the graph
                    if (
                        destinationId != 0 &&
                        navGraph != null &&
                        navGraph.findNode(destinationId, true) != null
                    ) {
                        navController.navigate(R.id.action_home_to_dialog_popup, args, null)
                    }
                }
            }
        }
    }


    /**
     * Every label is set by key. The setText calls also supply an English fallback, and several
     * views share one key: "browse_menu_caps" for two views and "view_all_caps" for three.
     */
    override fun setupTranslations() {
        LabelTranslator.setTranslation("check_out_caps", binding.homeOption4.checkOut)
        LabelTranslator.setTranslation("our_menu_caps", binding.homeOption4.ourMenu)
        LabelTranslator.setTranslation("find_a_caps", binding.homeOption4.findA)
        LabelTranslator.setTranslation("promo_caps", binding.homeOption4.promo)
        LabelTranslator.setTranslation("find_our_caps", binding.homeOption4.findOur)
        LabelTranslator.setTranslation("branches", binding.homeOption4.branches)
        LabelTranslator.setTranslation("leave_us_caps", binding.homeOption4.leaveUs)
        LabelTranslator.setTranslation("a_review_caps", binding.homeOption4.aReview)
        LabelTranslator.setText("no_item_found", "No item found", binding.searchEmptyText)
        LabelTranslator.setText(
            "no_item_found_description",
            "Sorry, we were unable to find something that matches your search.",
            binding.searchEmptyTextDesc
        )
        LabelTranslator.setTranslation("browse_menu_caps", binding.browseMenuLabel)
        LabelTranslator.setTranslation("browse_menu_caps", binding.categoriesLabel)
        LabelTranslator.setTranslation("favorites_caps", binding.favoritesLabel)
        LabelTranslator.setTranslation("view_all_caps", binding.tvViewAllFavorites)
        LabelTranslator.setTranslation("coupons_caps", binding.couponLabel)
        LabelTranslator.setText("order_again_caps", "ORDER AGAIN", binding.recentOrderLabel)
        LabelTranslator.setTranslation("view_all_caps", binding.recentOrderLabelViewAll)
        LabelTranslator.setText("popular_now_caps", "POPULAR NOW", binding.popularNowLabel)
        LabelTranslator.setTranslation("view_all_caps", binding.popularNowViewAll)
        LabelTranslator.setTranslation("history_caps", binding.historyLabel)
        LabelTranslator.setTranslation("feedback_caps", binding.feedbackLabel)
        LabelTranslator.setTranslation("account_caps", binding.accountLabel)

        // Set straight from the session translation, with no fallback text given.
        binding.btnViewBag.text = CustomerSession.getInstance().getTranslation("view_bag_caps")
    }

    /**
     * Wires every click and text listener and applies the home-screen design choice. It also sizes
     * the middle slider and prepares the search adapter.
     */
    override fun setupViews() {
        // Opens NavigationActivity, which is told through its "navigation" extra to show the
        // order-type screen.
        binding.cardOrderType.setOnClickListener {
            startActivity(Intent(requireContext(), NavigationActivity::class.java).putExtra("navigation", R.id.nav_order_type))
        }
        binding.cardClose.setOnClickListener {
            closeSearch()
        }
        // MenuClickListener is used on this screen with the numbers 0, 1, 2 and 3, and the number
        // selects its behavior. This card uses 2.
        binding.cardSearch.setOnClickListener(MenuClickListener(this, 2))
        // Registering any click listener makes the view clickable, so taps on the blocker and the
        // search layout stop there instead of reaching the views beneath.
        binding.blocker.setOnClickListener {
        }

        binding.withSearchLayout.setOnClickListener {
        }

        // Home screen design variation
        if (CustomerSession.getInstance().getSettings().getAttributes().getHomeScreenDesign()
                .equals("option-4", ignoreCase = true)
        ) {
            binding.appBarLayout.visibility = View.GONE
            binding.totalContainer.visibility = View.GONE
            binding.homeOption4.root.visibility = View.VISIBLE
        } else {
            binding.appBarLayout.visibility = View.VISIBLE
            if (CustomerSession.getInstance().getSettings().getAttributes().getMenuOnly() || CustomerSession.getInstance().getCartItems().isEmpty()) {
                binding.totalContainer.visibility = View.GONE
            } else {
                binding.totalContainer.visibility = View.VISIBLE
            }
        }

        // Starts with an empty list. menuItemsSearchList only gets an adapter attached in
        // showSearchResults, which also replaces this one.
        searchAdapter = SearchMenuAdapter(activity, menuPresenter)
        searchAdapter!!.setItems(ArrayList())
        binding.menuItemsSearchList.layoutManager = LinearLayoutManager(activity)
        try {
            activity?.let {
                val displayMetrics = DisplayMetrics()
                it.windowManager.defaultDisplay.getMetrics(displayMetrics)
                // Half the screen width becomes the slider height; a 1080 px width gives 540 px
                // for the middle slider container and pager. If the lookup throws, the exception
                // is printed and sliderHeight stays 0.
                sliderHeight = displayMetrics.widthPixels / 2
                binding.midSliderContainer.layoutParams.height = sliderHeight
                binding.midSliderViewPager.layoutParams.height = sliderHeight
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only afterTextChanged does any work. The other two callbacks are required by TextWatcher
        // and have empty bodies.
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                binding.apply {
                    if (editable.isNotEmpty()) {
                        // A visible close card is what marks search as open, and text typed while
                        // search is closed is ignored. Each change runs a full search with the
                        // whole text.
                        if (cardClose.visibility == View.VISIBLE) {
                            withSearchLayout.visibility = View.VISIBLE
                            // Before the first results arrive, the empty-state is hidden and the
                            // shimmer shown. showSearchResults later replaces them.
                            if (menuPresenter.getSearchResultCount() == 0) {
                                searchEmptyLayout.visibility = View.GONE
                                newMenuItemSearchShimmer.visibility = View.VISIBLE
                            }
                            menuPresenter.searchMenuItems(editable.toString())
                        }
                    } else {
                        // Emptying the field while search is open closes it. searchCleared is set
                        // first so onSearchCleared does not clear the text again.
                        if (cardClose.visibility == View.VISIBLE) {
                            searchCleared = true
                            cardClose.performClick()
                        }
                    }
                }
            }
        })

        binding.searchText.setOnFocusChangeListener { _, _ ->
        }

        binding.tvViewAllFavorites.setOnClickListener(MenuClickListener(this, 3))

        binding.history.setOnClickListener {
            NavHostFragment.findNavController(this@NewMenuHomePageFragment).navigate(R.id.action_home_to_orders)
        }

        binding.feedback.setOnClickListener {
            startActivity(Intent(requireContext(), FeedbackActivity::class.java))
        }


        binding.apply {
            homeOption4.leaveReview.setOnClickListener {
                startActivity(Intent(requireContext(), FeedbackActivity::class.java))
            }
            // Only logged-out users are sent to sign-in; a tap while logged in does nothing.
            account.setOnClickListener {
                if (!UserSession.getInstance().isLoggedIn()) NavHostFragment.findNavController(this@NewMenuHomePageFragment).navigate(R.id.action_home_to_sign_in)
            }
            cart.setOnClickListener {
            }
            homeOption4.checkOutMenu.setOnClickListener(MenuClickListener(this@NewMenuHomePageFragment, 0))
            // Opens the order-type screen the same way as the header card, but preselects PICKUP
            // through the "selectedOrderType" extra.
            homeOption4.findBranches.setOnClickListener {
                startActivity(
                    Intent(requireContext(), NavigationActivity::class.java).putExtra("navigation", R.id.nav_order_type)
                        .putExtra("selectedOrderType", OrderType.PICKUP.value)
                )
            }
            browseMenu.setOnClickListener(MenuClickListener(this@NewMenuHomePageFragment, 0))
            totalContainer.setOnClickListener {
            }
            popularNowViewAll.setOnClickListener(MenuClickListener(this@NewMenuHomePageFragment, 1))
            // Sends the cached recent orders to the popular-now destination as a Gson JSON string
            // under "menu_items", with the label's current text as the title.
            recentOrderLabelViewAll.setOnClickListener {
                NavHostFragment.findNavController(this@NewMenuHomePageFragment).navigate(R.id.action_home_to_popular_now, Bundle().apply {
                    putString("menu_items", com.google.gson.Gson().toJson(menuPresenter.getRecentOrders()))
                    putString("menu_title", recentOrderLabel.text.toString())
                })
            }
            homeOption4.findPromo.setOnClickListener {
                // Opens the first cached offer; with no offers the tap does nothing.
                menuPresenter.getLatestOffersList().firstOrNull()?.let { openPromotion(it) }
            }
        }
    }

    /**
     * Called from onResume, the activity-result callback, and the order-type dialog's callback. It
     * rebuilds the header, consumes a pending deep link, updates the cart badge and total, and
     * rebinds the lists.
     */
    override fun update() {
        super.update()

        if (binding.orderType != null) {
            // The order type is refreshed before it is read below, so the header reflects the
            // latest choice.
            menuPresenter.refreshOrderType()
            // Store-based types (PICKUP, DINE_IN, CURBSIDE) show a translated label plus ":" and
            // the store name; a PICKUP store named "Downtown" gives "PICK UP FROM:" over
            // "Downtown". Labels are upper-cased with the default locale. Without a store, or for
            // an unlisted type, the label is hidden and a prompt to pick an order type is shown.
            when (CustomerSession.getInstance().getOrderType()) {
                OrderType.PICKUP -> {
                    // With no host activity, the pickup header is left unchanged. The same guard
                    // appears in the dine-in, delivery and curbside branches.
                    if (activity != null) {
                        // loadStore runs before getStore, so the session store is refreshed before
                        // it is read.
                        menuPresenter.loadStore()
                        val store = CustomerSession.getInstance().getStore()
                        if (store != null) {
                            binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                "pick_up_from",
                                "PICK UP FROM"
                            ).uppercase(Locale.getDefault()) + ":"

                            binding.branchName.text = store.getAttributes().getName()
                            binding.orderType.visibility = View.VISIBLE
                        } else {
                            binding.orderType.visibility = View.GONE
                            LabelTranslator.setText(
                                "please_tap_here_to_pick_an_order_type",
                                "Please tap here to pick an order type",
                                binding.branchName
                            )
                            binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                "select_order_type",
                                "SELECT ORDER TYPE"
                            ).uppercase(Locale.getDefault())
                        }
                    }
                }
                OrderType.DINE_IN -> {
                    if (activity != null) {
                        menuPresenter.loadStore()
                        val store = CustomerSession.getInstance().getStore()
                        if (store != null) {
                            binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                "dine_in_at_caps",
                                "DINE-IN AT"
                            ).uppercase(Locale.getDefault()) + ":"

                            binding.branchName.text = store.getAttributes().getName()
                            binding.orderType.visibility = View.VISIBLE
                        } else {
                            binding.orderType.visibility = View.GONE
                            LabelTranslator.setText(
                                "please_tap_here_to_pick_an_order_type",
                                "Please tap here to pick an order type",
                                binding.branchName
                            )
                            binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                "select_order_type",
                                "SELECT ORDER TYPE"
                            ).uppercase(Locale.getDefault())
                        }
                    }
                }
                OrderType.DELIVERY -> {
                    if (activity != null) {
                        // Delivery prefers the saved address's first line. It falls back to the
                        // session's temporary address string, shown as-is, and only then to the
                        // prompt.
                        menuPresenter.loadDeliveryAddress()
                        val address = CustomerSession.getInstance().getDeliveryAddress()
                        if (address != null) {
                            binding.orderType.text =
                                CustomerSession.getInstance().getTranslation("deliver_to_caps", "DELIVER TO")
                                    .uppercase(Locale.getDefault()) + ":"
                            binding.branchName.text = address.getAttributes().getLine1()
                            binding.orderType.visibility = View.VISIBLE
                        } else {
                            val temporaryAddress = CustomerSession.getInstance().getTemporaryAddress()
                            if (temporaryAddress != null) {
                                binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                    "deliver_to_caps",
                                    "DELIVER TO"
                                ).uppercase(Locale.getDefault()) + ":"
                                binding.branchName.text = temporaryAddress
                                binding.orderType.visibility = View.VISIBLE
                            } else {
                                binding.orderType.visibility = View.GONE
                                LabelTranslator.setText(
                                    "please_tap_here_to_pick_an_order_type",
                                    "Please tap here to pick an order type",
                                    binding.branchName
                                )
                                binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                    "select_order_type",
                                    "SELECT ORDER TYPE"
                                ).uppercase(Locale.getDefault())
                            }
                        }
                    }
                }
                OrderType.CURBSIDE -> {
                    if (activity != null) {
                        menuPresenter.loadStore()
                        val store = CustomerSession.getInstance().getStore()
                        if (store != null) {
                            binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                "curbside_pickup_from_caps",
                                "CURBSIDE PICKUP FROM"
                            ).uppercase(Locale.getDefault()) + ":"

                            binding.branchName.text = store.getAttributes().getName()
                            binding.orderType.visibility = View.VISIBLE
                        } else {
                            binding.orderType.visibility = View.GONE
                            LabelTranslator.setText(
                                "please_tap_here_to_pick_an_order_type",
                                "Please tap here to pick an order type",
                                binding.branchName
                            )
                            binding.orderType.text = CustomerSession.getInstance().getTranslation(
                                "select_order_type",
                                "SELECT ORDER TYPE"
                            ).uppercase(Locale.getDefault())
                        }
                    }
                }
                else -> {
                    binding.orderType.visibility = View.GONE
                    LabelTranslator.setText(
                        "please_tap_here_to_pick_an_order_type",
                        "Please tap here to pick an order type",
                        binding.branchName
                    )
                    binding.orderType.text = CustomerSession.getInstance().getTranslation(
                        "select_order_type",
                        "SELECT ORDER TYPE"
                    ).uppercase(Locale.getDefault())
                }
            }
        }

        //FOR DEEPLINKING
        if (CustomerSession.getInstance().getDeepLinkCategoryId() != null) {
            // Acts only when both a category id and an item id are set; a category id alone is
            // left in place for a later call.
            if (CustomerSession.getInstance().getDeepLinkItemId() != null) {
                val categoryId = CustomerSession.getInstance().getDeepLinkCategoryId()
                val menuItemId = CustomerSession.getInstance().getDeepLinkItemId()

                menuPresenter.setCategoryId(categoryId)
                menuPresenter.setMenuItemId(menuItemId)
                onMenuItemSelected(menuPresenter.getMenuCategory(), menuPresenter.getMenuItem())
                // The session ids are cleared before the item loads, so later update() calls do
                // not open the same deep link again.
                CustomerSession.getInstance().setDeepLinkCategoryId(null)
                CustomerSession.getInstance().setDeepLinkItemId(null)
                try {
                    (activity as? BaseActivity)?.showLoadingDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                menuPresenter.loadDeepLinkedItem(true)
            }
        }

        // The badge and total bar show only when the app is not menu-only, the cart count is
        // non-zero and the design is not option-4. Even then they change only if the cart icon is
        // visible. Any failed condition hides both.
        if (!CustomerSession.getInstance().getSettings().getAttributes()
                .getMenuOnly() && CustomerSession.getInstance().getCartCount() != 0 && !CustomerSession.getInstance()
                .getSettings().getAttributes().getHomeScreenDesign().equals("option-4", ignoreCase = true)
        ) {
            if (binding.cartIcon.visibility == View.VISIBLE) {
                binding.cartQuantity.text = Formatter.formatNumber(CustomerSession.getInstance().getCartCount().toString())
                binding.cartQuantity.visibility = View.VISIBLE
                binding.totalContainer.visibility = View.VISIBLE
            }
        } else {
            binding.cartQuantity.visibility = View.GONE
            binding.totalContainer.visibility = View.GONE
        }

        // Left-to-right gives the translated label, a space, then the formatted cart total;
        // right-to-left puts the price first. An empty cart formats 0.0 instead of asking the
        // presenter.
        binding.totalPrice.text =
            if (CustomerSession.getInstance().getCartItems().size > 0)
                if (AppConfig.getInstance().isLeftToRight())
                    StringBuilder().append(
                        CustomerSession.getInstance().getTranslation(
                            "total",
                            "TOTAL"
                        )
                    ).append(' ').append(Formatter.formatPrice(menuPresenter.getCartTotal())).toString()
                else
                    StringBuilder().append(Formatter.formatPrice(menuPresenter.getCartTotal()).toString()).append(' ').append(
                        CustomerSession.getInstance().getTranslation("total", "TOTAL")
                    ).toString()
            else
                if (AppConfig.getInstance().isLeftToRight())
                    StringBuilder().append(
                        CustomerSession.getInstance().getTranslation(
                            "total",
                            "TOTAL"
                        )
                    ).append(' ').append(Formatter.formatPrice(0.0)).toString()
                else
                    StringBuilder().append(Formatter.formatPrice(0.0).toString())
                        .append(' ')
                        .append(
                            CustomerSession.getInstance().getTranslation("total", "TOTAL")
                        ).toString()

        favoritesAdapter?.let {
            // Clearing the recycled view pool forces new view holders, so no recycled favorite
            // views are reused before the full rebind.
            binding.favoritesItemList.recycledViewPool.clear()
            it.notifyDataSetChanged()
        }

        recentOrdersAdapter?.let {
            // The section's visibility follows the adapter's current item count: zero hides all
            // three views, anything else shows them.
            if (it.itemCount == 0) {
                binding.recentOrderLabelViewAll.visibility = View.GONE
                binding.recentOrderLabel.visibility = View.GONE
                binding.orderAgainItemList.visibility = View.GONE
            } else {
                binding.recentOrderLabelViewAll.visibility = View.VISIBLE
                binding.recentOrderLabel.visibility = View.VISIBLE
                binding.orderAgainItemList.visibility = View.VISIBLE
            }
            it.notifyDataSetChanged()
        }

        bestSellersAdapter?.let { adapter ->
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Shows the blocker, which catches taps until hideLoading hides it, then loads the menu.
     * Offers, best sellers and both sliders are redrawn from caches only when pendingRefresh is
     * true and no deep-link return is in progress; otherwise all four are fetched.
     */
    fun loadMenuContent() {
        binding.blocker.visibility = View.VISIBLE
        var selectedMenuId: String? = null
        (activity as? MainActivity)?.let { selectedMenuId = it.intent?.getStringExtra("menu_id") }
        val deepLinkAction = AnalyticsConstants.sDeepLink
        val isValidAction  = deepLinkAction.isNotEmpty() && (AnalyticsConstants.sDeepLink == "categories" || AnalyticsConstants.sDeepLink == "items")
        menuPresenter.loadMenu(selectedMenuId, true, isValidAction, returningFromDeepLink || pendingRefresh, true)
        if (pendingRefresh && !returningFromDeepLink) {
            onOffers(menuPresenter.getLatestOffersList())
            showBestSellers(menuPresenter.getBestSellers())
            showTopSliders(sliderPresenter.sliders)
            showMidSliders(sliderPresenter.midSliders)
        } else {
            menuPresenter.fetchLatestOffers()
            menuPresenter.fetchBestSellers()
            sliderPresenter.fetchSliders()
            sliderPresenter.fetchMidSliders()
        }
    }

    /**
     * True per fragment instance until a logged-in onResume performs its first fetch.
     */
    private var firstLoad = true

    /**
     * A null list keeps the current adapter and lastBranchId but still hides loading. The new
     * adapter gets the presenter's favorite-toggle and add-to-cart methods as references.
     * hideLoading is posted through runOnUiThread, so this may be called off the main thread, and
     * only a BaseActivity host gets it.
     */
    override fun showMenuCategories(reload: Boolean, menuCategories: List<MenuCategory>?) {
        if (menuCategories != null) {
            lastBranchId = CustomerSession.getStoreId()
            newHomeMenuAdapter = NewHomeMenuAdapter(menuCategories, this, menuPresenter::addRemoveFavorite, menuPresenter::onAddToCart)
            binding.menuCategoryItems.layoutManager = LinearLayoutManager(activity, VERTICAL, false)
            binding.menuCategoryItems.adapter = newHomeMenuAdapter
        }
        try {
            activity?.let {
                (it as? BaseActivity)?.let { baseActivity ->
                    baseActivity.runOnUiThread { hideLoading() }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A non-empty list sizes the pager and the option-4 placeholder to sliderHeight and makes the
     * placeholder transparent. Dots appear only for more than one slide, and the option-4 dots
     * copy the option-4 root's visibility. An empty list collapses the pager to height 0 and hides
     * all of it.
     */
    override fun showTopSliders(slides: ArrayList<Slide>) {
        if (slides.size > 0) {
            binding.sliderViewPager.layoutParams.height = sliderHeight
            binding.homeOption4.sliderPlaceholder.layoutParams.height = sliderHeight
            binding.homeOption4.sliderPlaceholder.visibility = View.VISIBLE
            try {
                activity?.let { hostActivity ->
                    binding.homeOption4.sliderPlaceholder.setBackgroundColor(
                        ContextCompat.getColor(hostActivity, company.tap.gosellapi.R.color.transparent)
                    )
                    binding.sliderViewPager.adapter = SliderPagerAdapter(hostActivity, sliderPresenter, slides)
                }
                binding.sliderViewPager.visibility = View.VISIBLE
                if (slides.size > 1) {
                    binding.dotsIndicator.setViewPager2(binding.sliderViewPager)
                    binding.dotsIndicator.visibility = View.VISIBLE
                    binding.homeOption4.dotsIndicatorOption4.visibility = binding.homeOption4.root.visibility
                    binding.homeOption4.dotsIndicatorOption4.setViewPager2(binding.sliderViewPager)
                } else {
                    binding.dotsIndicator.visibility = View.GONE
                    binding.homeOption4.dotsIndicatorOption4.visibility = View.GONE
                }
                // The old handler's callbacks are removed before a new handler is created, so
                // repeated calls do not stack auto-advance loops.
                sliderHandler?.removeCallbacksAndMessages(null)
                // Auto-advance the top slider every 8 seconds, wrapping to the first slide
                Handler(Looper.getMainLooper()).also { sliderHandler = it }.postDelayed(object : Runnable {
                    override fun run() {
                        // With 3 slides the pager moves 0, 1, 2, and then next becomes 3, which is
                        // at least the size, so it scrolls back to 0. The runnable re-posts itself
                        // every 8000 ms.
                        val next = binding.sliderViewPager.currentItem + 1
                        if (next >= slides.size) {
                            binding.sliderViewPager.setCurrentItem(0, true)
                        } else {
                            binding.sliderViewPager.currentItem = next
                        }
                        sliderHandler?.postDelayed(this, 8000L)
                    }
                }, 8000L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            binding.sliderViewPager.layoutParams.height = 0
            binding.sliderViewPager.visibility = View.GONE
            binding.dotsIndicator.visibility = View.GONE
            binding.homeOption4.dotsIndicatorOption4.visibility = View.GONE
            binding.homeOption4.sliderPlaceholder.visibility = View.GONE
        }
    }

    /**
     * Does nothing unless the category, the item and a host activity are all present. "view_item"
     * is logged only with tracking consent and an enabled logger. The item screen opens through
     * resultLauncher, so a RESULT_OK return runs update().
     */
    override fun onMenuItemClicked(category: MenuCategory?, item: MenuItem?) {
        if (category != null && item != null) {
            val hostActivity = activity
            if (hostActivity != null) {
                if (TrackingConsent.isGranted()) {
                    val logger = AnalyticsHolder.logger
                    if (logger != null && !logger.isDisabled()) {
                        logger.logEvent("view_item", null)
                    }
                }
                val intent = Intent(hostActivity, NavigationActivity::class.java)
                intent.putExtra("navigation", R.id.nav_menu_item)
                intent.putExtra("menu_category_id", category.getId())
                intent.putExtra("menu_item_id", item.getId())
                intent.putExtra("cart_menu_item_position", -1)
                resultLauncher.launch(intent)
            }
        }
    }

    override fun onMessageShown(s: String?) {
    }

    override fun onMenuItemSelected(menuCategory: MenuCategory, menuItem: MenuItem) {
    }

    override fun onMenuItemLoaded(menuItem: MenuItem) {
    }

    /**
     * The presenter loads the category; showCategory is the callback that navigates to it.
     * onCategoryOpened calls showCategory directly.
     */
    override fun openCategory(menuCategoryId: String) {
        menuPresenter.loadCategory(menuCategoryId)
    }

    /**
     * item must be non-null, since the !! throws otherwise. The context may be null.
     */
    override fun logAddToCart(item: MenuItem?, category: MenuCategory?, price: Double, quantity: Int) {
        val fragmentContext = context
        CartAnalytics.logAddToCart(fragmentContext, item!!, category, price, quantity)
    }

    override fun saveMenuItem(menuItem: MenuItem) {
        val fragmentContext = requireContext()
        if (fragmentContext != null) {
            val executors = AppExecutors.getInstance()
            executors.background().execute {
            }
        }
    }

    override fun onCategoryOpened(i: Int, menuCategory: MenuCategory) {
        showCategory(menuCategory)
    }

    override fun onModifiersChanged(i: Int, componentModifierItems: List<ComponentModifierItem>, i1: Int) {
    }

    /**
     * The shimmer is hidden first. An empty result shows the empty-state and hides the list.
     * Otherwise a new adapter is created, stored as searchAdapter and attached, and then filled
     * with the results.
     */
    override fun showSearchResults(searchedMenuItems: ArrayList<MenuItem>) {
        binding.newMenuItemSearchShimmer.visibility = View.GONE
        if (searchedMenuItems.isEmpty()) {
            binding.menuItemsSearchList.visibility = View.GONE
            binding.searchEmptyLayout.visibility = View.VISIBLE
        } else {
            binding.menuItemsSearchList.visibility = View.VISIBLE
            binding.searchEmptyLayout.visibility = View.GONE
            val adapter = SearchMenuAdapter(activity, menuPresenter)
            searchAdapter = adapter
            binding.menuItemsSearchList.adapter = adapter
            searchAdapter?.setItems(searchedMenuItems)
        }
    }

    override fun onRefreshRequested() {
    }

    /** Closes search: hides the results and the close card, narrows the search card, shows the order-type card. */
    override fun onSearchCleared() {
        binding.cardClose.visibility = View.GONE
        binding.withSearchLayout.visibility = View.GONE
        // When the close card is tapped, the text is cleared here. The afterTextChanged this
        // triggers finds the close card already hidden, because of the line above, so it does not
        // click close a second time. This is why the hide comes before setText.
        if (!searchCleared) binding.searchText.setText("")
        searchCleared = false
        binding.searchText.clearFocus()
        // Shrinks the search card back to R.dimen.search_card_width. Passing false means no focus
        // is requested when the animation ends.
        animateSearchWidth(resources.getDimensionPixelSize(R.dimen.search_card_width), false)
        fadeOrderTypeCard(false)
    }

    private fun closeSearch() = onSearchCleared()

    override fun onStatusMessage(success: Boolean, message: String) {
    }

    override fun onBranchChanged() {
    }

    override fun onAmountUpdated(amount: Double) {
    }

    /**
     * Fires an ACTION_VIEW intent with the host's transition animations. Any exception, such as no
     * app handling the URI or a host that is not a MainActivity, is caught and printed.
     */
    override fun openUri(uri: Uri) {
        try {
            val hostActivity = activity as MainActivity?
            if (hostActivity != null) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                hostActivity.startActivity(intent)
                hostActivity.overridePendingTransition(Transitions.enterAnimation(), Transitions.exitAnimation())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs the vibration, toast and total refresh first, then asks the host to animate the item's
     * image toward the cart.
     */
    override fun onAddToCartClicked(menuItem: MenuItem, view: ImageView) {
        onItemAddedToCart(menuItem)
        mainActivity?.animateAddToCart(view, menuItem.getAttributes().getImage())
    }

    override fun onCategoryAdded(menuCategory: MenuCategory) {
    }

    override fun onItemChanged(menuItem: MenuItem) {
    }

    /**
     * latestOffers only decides whether the section shows; the adapter receives the presenter, not
     * this list. showRecentOrders, showBestSellers and showFavorites follow the same pattern with
     * their own sections.
     */
    override fun onOffers(latestOffers: List<Campaign>) {
        if (latestOffers.isNotEmpty()) {
            binding.couponLabel.visibility = View.VISIBLE
            binding.couponsItemList.visibility = View.VISIBLE
            latestOffersAdapter = LatestOffersAdapter(activity, menuPresenter)
            binding.couponsItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.couponsItemList.adapter = latestOffersAdapter
            latestOffersAdapter!!.notifyDataSetChanged()
        } else {
            binding.couponLabel.visibility = View.GONE
            binding.couponsItemList.visibility = View.GONE
        }
    }

    override fun showRecentOrders(menuItems: ArrayList<MenuItem>) {
        if (menuItems.isNotEmpty()) {
            binding.recentOrderLabel.visibility = View.VISIBLE
            binding.recentOrderLabelViewAll.visibility = View.VISIBLE
            binding.orderAgainItemList.visibility = View.VISIBLE
            recentOrdersAdapter = RecentMenuAdapter(activity, menuPresenter)
            binding.orderAgainItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.orderAgainItemList.adapter = recentOrdersAdapter
            recentOrdersAdapter!!.notifyDataSetChanged()
        } else {
            binding.recentOrderLabelViewAll.visibility = View.GONE
            binding.recentOrderLabel.visibility = View.GONE
            binding.orderAgainItemList.visibility = View.GONE
        }
    }

    /**
     * Posted through runOnUiThread, so it may be called from any thread. Loading is hidden before
     * the toast appears.
     */
    override fun showError(error: String) {
        try {
            val hostActivity = activity as MainActivity?
            hostActivity?.runOnUiThread {
                hideLoading()
                Toast.makeText(hostActivity, error, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showBestSellers(menuItems: ArrayList<MenuItem>) {
        if (menuItems.isNotEmpty()) {
            binding.popularNowLabel.visibility = View.VISIBLE
            binding.popularNowViewAll.visibility = View.VISIBLE
            binding.popularNowItemList.visibility = View.VISIBLE
            bestSellersAdapter = PopularMenuAdapter(activity, menuPresenter)
            binding.popularNowItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.popularNowItemList.adapter = bestSellersAdapter
            bestSellersAdapter!!.notifyDataSetChanged()
        } else {
            binding.popularNowLabel.visibility = View.GONE
            binding.popularNowViewAll.visibility = View.GONE
            binding.popularNowItemList.visibility = View.GONE
        }
    }

    override fun showMessage(message: String) {
        try {
            val hostActivity = activity as MainActivity?
            hostActivity?.runOnUiThread {
                Toast.makeText(hostActivity, message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabSelected(i: Int) {
    }

    /**
     * Logs to Firebase Analytics only when AnalyticsConstants.addToCartBundle is set and a host
     * activity exists; errors are printed.
     */
    override fun logAddToCartEvent() {
        if (AnalyticsConstants.addToCartBundle != null) {
            try {
                val hostActivity = activity
                if (hostActivity != null) {
                    FirebaseAnalytics.getInstance(hostActivity).logEvent("add_to_cart_event", AnalyticsConstants.addToCartBundle)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * An empty list hides the container, pager and dots and returns. Without a host activity
     * nothing changes. Otherwise it mirrors showTopSliders: a new adapter, dots only for more than
     * one banner, and an 8-second auto-advance that wraps to the first banner.
     */
    override fun showMidSliders(banners: ArrayList<Slide>) {
        try {
            if (banners.size <= 0) {
                binding.midSliderContainer.visibility = View.GONE
                binding.midSliderViewPager.visibility = View.GONE
                binding.midDotsIndicator.visibility = View.GONE
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            val hostActivity = activity
            if (hostActivity != null) {
                binding.midSliderViewPager.adapter = SliderPagerAdapter(hostActivity, sliderPresenter, banners)
                binding.midSliderContainer.visibility = View.VISIBLE
                binding.midSliderViewPager.visibility = View.VISIBLE
                if (banners.size > 1) {
                    binding.midDotsIndicator.setViewPager2(binding.midSliderViewPager)
                    binding.midDotsIndicator.visibility = View.VISIBLE
                } else {
                    binding.midDotsIndicator.visibility = View.GONE
                }
                midSliderHandler?.removeCallbacksAndMessages(null)
                // Auto-advance the middle slider every 8 seconds, wrapping to the first banner
                Handler(Looper.getMainLooper()).also { midSliderHandler = it }.postDelayed(object : Runnable {
                    override fun run() {
                        val next = binding.midSliderViewPager.currentItem + 1
                        if (next >= banners.size) {
                            binding.midSliderViewPager.setCurrentItem(0, true)
                        } else {
                            binding.midSliderViewPager.currentItem = next
                        }
                        midSliderHandler!!.postDelayed(this, 8000L)
                    }
                }, 8000L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoadingFinished() {
        activity?.runOnUiThread {
            hideLoading()
        }
    }

    /**
     * Returns null when the fragment has no host activity.
     */
    override fun getStoredValue(key: String): String? {
        val hostActivity = activity
        if (hostActivity != null) {
            return PreferenceStore.getString(hostActivity, key)
        }
        return null
    }

    override fun onCouponLoaded(digitalCoupon: Campaign) {
        activity?.runOnUiThread {
            hideLoading()
        }
    }

    /**
     * requireContext throws IllegalStateException if the fragment is not attached.
     */
    override fun storeValue(key: String, value: String) {
        PreferenceStore.putString(requireContext(), key, value)
    }

    override fun logEvent(eventName: String, params: HashMap<String, String>, value: String?, amount: Double) {
    }

    override fun onModifierSelected(modifierId: Int, componentModifierItems: List<ComponentModifierItem>, componentAnswerQuantity: Int, componentId: Int) {
    }

    override fun showCategory(menuCategory: MenuCategory) {
        activity?.runOnUiThread {
            hideLoading()
            // The menu page opens at the category.
            val navController = NavHostFragment.findNavController(this)
            // navigate throws when the current destination lacks the action, for example after the
            // screen has already moved on. The check turns such a call into a no-op.
            if (navController.currentDestination?.getAction(R.id.action_home_to_menu) != null) {
                navController.navigate(R.id.action_home_to_menu, Bundle().apply { putString("menu_category_id", menuCategory.getId()) })
            }
        }
    }

    override fun onAddressSelected(address: String) {
    }

    /**
     * Same item screen as onMenuItemClicked, reached by ids, on the UI thread after loading is
     * hidden. A RESULT_OK return runs update().
     */
    override fun openMenuItem(categoryId: String, menuItemId: String) {
        val hostActivity = activity
        hostActivity?.runOnUiThread {
            hideLoading()
            val intent = Intent(hostActivity, NavigationActivity::class.java)
            intent.putExtra("navigation", R.id.nav_menu_item)
            intent.putExtra("menu_category_id", categoryId)
            intent.putExtra("menu_item_id", menuItemId)
            intent.putExtra("cart_menu_item_position", -1)
            resultLauncher.launch(intent)
        }
    }

    override fun onOrderTypeSelected() {
        // The card is disabled while the resume logic runs again. This rebuilds the header and the
        // lists for the newly chosen order type; then the card takes taps again.
        binding.cardOrderType.isEnabled = false
        onResume()
        binding.cardOrderType.isEnabled = true
    }

    override fun onSliderStateChanged(b: Boolean, i: Int) {
    }

    override fun openMenuItemById(menuItemId: String) {
        menuPresenter.loadMenuItem(menuItemId)
    }

    override fun setCartExpiry() {
        if (activity != null) {
            val hostActivity = activity as MainActivity?
            hostActivity!!.setCartExpiry()
        }
    }

    /**
     * Swapping the presenter also swaps every cached list the fragment redraws from.
     */
    override fun setPresenter(presenter: MenuPresenter) {
        menuPresenter = presenter
    }

    override fun setupFonts() {
    }

    /**
     * Vibrates for 500 ms through VibrationEffect on API 26 and above, and for 100 ms on older
     * versions. It then dismisses host dialogs, shows the translated toast, updates the host's
     * cart badge, and refreshes this screen's total.
     */
    override fun onItemAddedToCart(menuItem: MenuItem) {
        try {
            val hostActivity = activity as MainActivity?
            hostActivity?.runOnUiThread {
                val vibrator = hostActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(100L)
                }
                hostActivity.dismissDialogs()
                Toast.makeText(hostActivity, CustomerSession.getInstance().getTranslation("item_added_to_cart"), Toast.LENGTH_SHORT).show()
                hostActivity.updateCartBadge(CustomerSession.getInstance().getCartCount())
                updateCartTotal()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Animates the search card from its current width to targetWidth over 600 ms with
     * deceleration; WidthAnimatorListener receives each value. Only when expand is true does the
     * search field take focus, and only at the end.
     */
    fun animateSearchWidth(targetWidth: Int, expand: Boolean) {
        val animator = ValueAnimator.ofInt(binding.cardSearchContainer.width, targetWidth)
        animator.duration = 600L
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener(WidthAnimatorListener(this))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (expand) {
                    binding.searchText.requestFocus()
                }
            }
        })
        animator.start()
    }

    fun fadeOrderTypeCard(hide: Boolean) {
        val animation: Animation = if (hide) {
            AlphaAnimation(1.0f, 0.0f)
        } else {
            AlphaAnimation(0.0f, 1.0f)
        }
        animation.duration = 600L
        // fillAfter keeps the final alpha after the 600 ms animation, so a faded-out card stays
        // invisible. Its visibility property is not changed.
        animation.fillAfter = true
        binding.cardPickupContainer.startAnimation(animation)
    }

    /**
     * Ends every loading state this screen uses: dialogs, the search shimmer, and the blocker
     * shown by loadMenuContent.
     */
    fun hideLoading() {
        dismissDialogs()
        binding.newMenuItemSearchShimmer.visibility = View.GONE
        binding.blocker.visibility = View.GONE
    }

    override fun showFavorites(reload: Boolean, favoriteItems: ArrayList<Favorite>) {
        if (favoriteItems.isNotEmpty()) {
            binding.favoritesItemList.visibility = View.VISIBLE
            binding.tvViewAllFavorites.visibility = View.VISIBLE
            binding.favoritesLabel.visibility = View.VISIBLE
            favoritesAdapter = FavoritesAdapter(activity, menuPresenter)
            binding.favoritesItemList.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            binding.favoritesItemList.adapter = favoritesAdapter
            favoritesAdapter!!.notifyDataSetChanged()
        } else {
            binding.favoritesItemList.visibility = View.GONE
            binding.tvViewAllFavorites.visibility = View.GONE
            binding.favoritesLabel.visibility = View.GONE
        }
        // The category adapter is notified whether or not favorites exist, so its favorite marks
        // are redrawn. With reload, best sellers and recent orders are redrawn too.
        newHomeMenuAdapter?.notifyDataSetChanged()
        if (reload) {
            bestSellersAdapter?.notifyDataSetChanged()
            recentOrdersAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Unlike update(), option-4 only suppresses the total bar here; the badge still shows when the
     * cart icon is visible. In update(), option-4 hides both.
     */
    fun updateCartTotal() {
        if (!CustomerSession.getInstance().getSettings().getAttributes().getMenuOnly() && CustomerSession.getInstance().getCartCount() != 0) {
            if (binding.cartIcon.visibility == View.VISIBLE) {
                binding.cartQuantity.text = Formatter.formatNumber(CustomerSession.getInstance().getCartCount().toString())
                binding.cartQuantity.visibility = View.VISIBLE
                if (!CustomerSession.getInstance().getSettings().getAttributes().getHomeScreenDesign()
                        .equals("option-4", ignoreCase = true)
                ) {
                    binding.totalContainer.visibility = View.VISIBLE
                }
            }
        } else {
            binding.cartQuantity.visibility = View.GONE
            binding.totalContainer.visibility = View.GONE
        }

        val builder = StringBuilder()
        if (CustomerSession.getInstance().getCartItems().size > 0) {
            // The same ordering as update(): right-to-left puts the formatted price before the
            // translated label, left-to-right after it. An empty cart formats 0.0.
            if (!AppConfig.getInstance().isLeftToRight()) {
                builder.append(Formatter.formatPrice(menuPresenter.getCartTotal()).toString())
                builder.append(' ')
                builder.append(CustomerSession.getInstance().getTranslation("total", "TOTAL"))
            } else {
                builder.append(CustomerSession.getInstance().getTranslation("total", "TOTAL"))
                builder.append(' ')
                builder.append(Formatter.formatPrice(menuPresenter.getCartTotal()))
            }
        } else {
            if (!AppConfig.getInstance().isLeftToRight()) {
                builder.append(Formatter.formatPrice(0.0).toString())
                builder.append(' ')
                builder.append(CustomerSession.getInstance().getTranslation("total", "TOTAL"))
            } else {
                builder.append(CustomerSession.getInstance().getTranslation("total", "TOTAL"))
                builder.append(' ')
                builder.append(Formatter.formatPrice(0.0))
            }
        }
        binding.totalPrice.text = builder.toString()
    }

    override fun onStoreChanged(store: Store) {
    }

    /** Opens the campaign's promotion; it returns its action (redeem / remove) under PopupFragment.ARGS_KEY_FRAGMENT_RESULT. */
    fun openPromotion(campaign: Campaign) {
        // The campaign is passed as a Gson JSON string under the "campaign" argument.
        NavHostFragment.findNavController(this).navigate(R.id.action_home_to_promotion, bundleOf("campaign" to GsonProvider.getGson().toJson(campaign)))
    }
}
