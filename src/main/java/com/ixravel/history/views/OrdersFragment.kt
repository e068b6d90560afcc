/*
 * Displays the user's order history as the OrdersView of an OrdersPresenter. The presenter is
 * created in onCreate, then started and asked for orders in onViewCreated while a loading dialog
 * shows and the list and sort card are hidden. onOrdersLoaded sets the sort label, stops the
 * refresh spinner, redraws the adapter and switches between the list and the empty state.
 * onCreateView builds the binding only after checking every child view, and the setup methods rely
 * on that binding. The companion gives the feedback for an item added to the cart and then
 * navigates to the cart; most order-tracking callbacks of OrdersView have empty bodies here.
 */
package com.ixravel.history.views

import labels.LabelTranslator
import orderhistory.CartNavigationAction
import orderhistory.OrderDetailsAction
import orderhistory.StatusCodeRunnable
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.krispykreme.android.R
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderHistory
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.Rating
import com.ixravel.solosdk.api.models.objects.Store
import androidx.viewbinding.ViewBindings
import binding.FragmentOrdersBinding
import core.CustomerSession as AppSession
import vm.NavigationHelper
import orderhistory.AddedToCartTask
import base.BaseFragment
import presenters.OrdersPresenter
import presenters.OrdersPresenterImpl
import presenters.OrdersView
import orderhistory.OrderHistoryAdapter
import storage.PreferenceStore
import tracking.AnalyticsConstants
import analytics.AnalyticsHolder
import consent.TrackingConsent
import orderhistory.GoToMenuClickListener
import orderhistory.CancelButtonListener
import orderhistory.RefreshListener

class OrdersFragment : BaseFragment(), OrdersView {

    /**
     * Assigned in onCreate, and setPresenter can replace it; setupViews hands it to the adapter,
     * so it must be set first.
     */
    lateinit var ordersPresenter: OrdersPresenter
    /**
     * Created in setupViews; onOrdersLoaded dereferences it with !!, so it fails if setupViews has
     * not run.
     */
    var adapter: OrderHistoryAdapter? = null

    /**
     * Reading this before onCreateView succeeds throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentOrdersBinding

    companion object {
        /**
         * Compared with orders.size, so an empty list shows the empty state.
         */
        const val INITIAL_ZERO = 0
        
        @JvmStatic
        fun showAddedToCartFeedback(baseActivity: BaseActivity, fragment: OrdersFragment) {
            val v = baseActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // VibrationEffect exists from API 26 on; older devices use the deprecated
            // vibrate(long). The two paths differ in length, 500 ms against 100 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                //deprecated in API 26
                v.vibrate(100)
            }

            Toast.makeText(baseActivity, AppSession.getInstance().translate("item_added_to_cart"), Toast.LENGTH_SHORT).show()
            // Loading dialogs are closed before the screen changes.
            baseActivity.dismissDialogs()


            //View Cart Action
            if (TrackingConsent.isAnalyticsEnabled()) {
                val logger = AnalyticsHolder.logger
                if (logger != null && !logger.isDisabled()) logger.logEvent("view_cart", null)
            }
            NavigationHelper.navigate(fragment.findNavController(), CartNavigationAction(false, false))
        }
    }

    /**
     * Logs the details event under the same consent and logger checks, then navigates using only
     * the order's id.
     */
    override fun onOrderHistory(order: OrderHistory) {
        if (TrackingConsent.isAnalyticsEnabled()) {
            val logger = AnalyticsHolder.logger
            if (logger != null && !logger.isDisabled()) logger.logEvent("view_order_details", null)
        }
        NavigationHelper.navigate(findNavController(), OrderDetailsAction(order.id))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_orders, container, false)
        // id of the first required child view that is missing
        var missingId = R.id.empty
        // Same scheme as the dialog: if goToMenu is absent, the first four lookups pass, missingId
        // is R.id.goToMenu and the exception names it.
        run {
            val empty = (ViewBindings.findChildViewById(view, R.id.empty) as LinearLayout?) ?: return@run
            missingId = R.id.empty_message
            val emptyMessage = (ViewBindings.findChildViewById(view, R.id.empty_message) as TextView?) ?: return@run
            missingId = R.id.empty_subtitle
            val emptySubtitle = (ViewBindings.findChildViewById(view, R.id.empty_subtitle) as TextView?) ?: return@run
            missingId = R.id.empty_title
            val emptyTitle = (ViewBindings.findChildViewById(view, R.id.empty_title) as TextView?) ?: return@run
            missingId = R.id.goToMenu
            val goToMenu = (ViewBindings.findChildViewById(view, R.id.goToMenu) as MaterialButton?) ?: return@run
            // A root of another type throws ClassCastException here, before the remaining lookups.
            val root = view as ConstraintLayout
            missingId = R.id.recycler_view
            val recyclerView = (ViewBindings.findChildViewById(view, R.id.recycler_view) as RecyclerView?) ?: return@run
            missingId = R.id.sort_card
            val sortCard = (ViewBindings.findChildViewById(view, R.id.sort_card) as MaterialCardView?) ?: return@run
            missingId = R.id.sort_container
            val sortContainer = (ViewBindings.findChildViewById(view, R.id.sort_container) as ConstraintLayout?) ?: return@run
            missingId = R.id.sort_label
            val sortLabel = (ViewBindings.findChildViewById(view, R.id.sort_label) as TextView?) ?: return@run
            missingId = R.id.swipe_refresh_layout
            val swipeRefreshLayout = (ViewBindings.findChildViewById(view, R.id.swipe_refresh_layout) as SwipeRefreshLayout?) ?: return@run
            // binding is assigned only here, after every lookup has succeeded.
            binding = FragmentOrdersBinding(root, empty, emptyMessage, emptySubtitle, emptyTitle, goToMenu, recyclerView, sortCard, sortContainer, sortLabel, swipeRefreshLayout)
            return binding.root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupTranslations() {
        // Each call pairs a label key and English text with the view it fills.
        LabelTranslator.translate("newest_to_oldest", "Newest to oldest", binding.sortLabel)
        LabelTranslator.translate("no_order_found", "No order found", binding.emptyTitle)
        LabelTranslator.translate("you_will_see_your_order_history_here_if", "You will see your order history here if", binding.emptySubtitle)
        LabelTranslator.translate("you_buy_something_from_our_menu", "you buy something from our menu", binding.emptyMessage)
        LabelTranslator.translateButton("go_to_menu", "GO TO MENU", binding.goToMenu)

    }

    override fun setupFonts() {
    }

    override fun setupViews() {
        (activity as? MainActivity)?.setCloseButton(CloseButtonClickListener(this))
        (activity as? NavigationActivity)?.let {
            it.binding.header.actionButton.setOnClickListener(NavigationClickListener(this))
        }

        // Each listener is given this fragment and an int.
        binding.goToMenu.setOnClickListener(GoToMenuClickListener(this, 11))
        binding.sortContainer.setOnClickListener(CancelButtonListener(this, 14))
        binding.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this, 16))

        //setup recyclerview
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter is built with the presenter, and onOrdersLoaded never passes its list on; it
        // only tells the adapter to redraw.
        adapter = OrderHistoryAdapter(context, ordersPresenter)
        binding.recyclerView.adapter = adapter
    }

    override fun setPresenter(presenter: OrdersPresenter) {
        ordersPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built before any view exists, with this fragment as its view.
        ordersPresenter = OrdersPresenterImpl(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed after the superclass teardown.
        ordersPresenter.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as BaseActivity?)?.showLoadingDialog()
        ordersPresenter.start()
        // Both stay hidden until the first load result decides what to show.
        binding.sortCard.visibility = View.GONE
        binding.recyclerView.visibility = View.GONE
        ordersPresenter.loadOrders()
    }

    /**
     * For example, sorted=false with three orders sets the "oldest_to_newest" label, shows the
     * list and sort card, and hides the empty container.
     */
    override fun onOrdersLoaded(sorted: Boolean, orders: ArrayList<OrderHistory>) {
        binding.sortLabel.text = if (sorted)
            AppSession.getInstance().translate("newest_to_oldest", "Newest to oldest")
        else
            AppSession.getInstance().translate("oldest_to_newest", "Oldest to newest")
        // Cleared on every result, whether the load came from the first start or from a swipe.
        binding.swipeRefreshLayout.isRefreshing = false
        adapter!!.notifyDataSetChanged()
        if (orders.size > INITIAL_ZERO) {
            binding.emptyContainer.visibility = View.GONE
            binding.recyclerView.visibility = View.VISIBLE
            binding.sortCard.visibility = View.VISIBLE
        } else {
            binding.emptyContainer.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
            binding.sortCard.visibility = View.GONE
        }
        (activity as BaseActivity?)?.dismissDialogs()
    }

    /**
     * The order and store are ignored; a single order result only triggers a refresh of the list.
     */
    override fun showOrder(order: OrderDetails?, store: Store?) {
        ordersPresenter.refreshOrders()
    }

    override fun showOrderItems(order: OrderDetails, menuItems: java.util.ArrayList<MenuItem>) {

    }

    override fun showOrderStatuses(orderStatuses: ArrayList<OrderStatus>, byTap: Boolean) {

    }

    override fun drawRoute(sourceLatLng: LatLng, destinationLatLng: LatLng) {

    }

    override fun showOrderStatus(orderDetails: OrderDetails, orderStatus: OrderStatus) {

    }

    override fun onRatingsLoaded(orderStatus: OrderStatus, ratings: List<Rating>) {

    }

    override fun updateDriverMarker(latLng: LatLng, mobileNumber: String) {

    }

    override fun callDriver(mobileNumber: String) {

    }

    override fun showError(error: String) {
        (activity as BaseActivity?)?.showAlertDialog("", error)
    }

    override fun showMessage(message: String) {

    }

    override fun setCartExpiry() {

    }

    override fun onOrderCancelled() {

    }

    override fun logAddToCart() {
        // Logs nothing when the fragment is detached or when no parameters have been stored.
        activity?.let {
            if (AnalyticsConstants.addToCartParams != null) {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(it)
                firebaseAnalytics.logEvent("add_to_cart_event", AnalyticsConstants.addToCartParams)
            }
        }
    }

    override fun onAddedToCart() {
        activity?.let {
            // Cast without a check, so the host activity must be a BaseActivity.
            val baseActivity = it as BaseActivity
            baseActivity.dismissDialogs()
            // Posted to the UI thread after the dialogs are closed.
            it.runOnUiThread(AddedToCartTask(baseActivity, this, 6))

        }
    }

    override fun onRetry() {

    }

    override fun translate(key: String): String? {
        // Read from PreferenceStore through the activity; returns null once the fragment is
        // detached.
        activity?.let {
            return PreferenceStore.getString(it, key)
        }
        return null
    }

    override fun onStatusCode(statusCode: Int) {
        //the status code is handled on the UI thread since it updates views
        activity?.runOnUiThread(StatusCodeRunnable(this, statusCode, 0))
    }
}
