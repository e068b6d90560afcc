/*
 * Shows one order's details. onViewCreated reads the order id from the navigation arguments and
 * asks the presenter to load it. The presenter then fills the screen through the OrdersView
 * callbacks, such as showOrder, showOrderStatuses and showOrderItems. showOrder decides which
 * sections appear: the countdown or overdue timer, order type, price lines, loyalty points,
 * payment method, and the cancel and reorder buttons. Clicks go to small listener and action
 * objects that take this fragment as their target. The countdown timer and the cancel handler are
 * shared state, stopped in onDestroyView.
 */
package com.ixravel.history.views

import helpers.AmountChecks
import labels.LabelTranslator
import orderdetail.ChronometerTickListener
import orderdetail.OrderDetailClickListener
import orderdetail.OpenInMapsClickListener
import orderdetail.OrderCountdownTimer
import orderdetail.OrderTitleAction
import orderdetail.PromisedTimeEndAction
import orderdetail.PromisedTimeStartAction
import orderdetail.TrackMapReadyCallback
import orderdetail.OrderFragmentArgs
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import layouts.OrderFragmentBinding
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.firebase.analytics.FirebaseAnalytics
import com.krispykreme.android.R
import com.ixravel.base.BaseActivity
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.models.objects.LoyaltyPointsTransaction
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.ixravel.solosdk.api.models.objects.OrderDetails
import com.ixravel.solosdk.api.models.objects.OrderHistory
import com.ixravel.solosdk.api.models.objects.OrderStatus
import com.ixravel.solosdk.api.models.objects.OrderStatusType
import com.ixravel.solosdk.api.models.objects.PaymentType
import com.ixravel.solosdk.api.models.objects.Rating
import com.ixravel.solosdk.api.models.objects.Store
import tracking.AnalyticsConstants
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import androidx.core.text.HtmlCompat
import storage.PreferenceStore
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.viewbinding.ViewBindings
import vm.AppConfig
import core.CustomerSession as AppSession
import core.UserSession
import core.Formatter
import curbside.CurbsideClickListener
import phone.PhoneFormatter
import reordering.ReorderClickListener
import refresh.RefreshListener
import base.BaseFragment
import presenters.OrdersPresenter
import presenters.OrdersPresenterImpl
import presenters.OrdersView
import permissions.CallPermissionCallback
import adapters.OrderChargesAdapter
import adapters.OrderItemsAdapter
import adapters.OrderStatusAdapter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Implements OrdersView so the presenter made in onCreate can push data into it. Implements
 * CancelOrderDialog.OnAction so a confirmed cancel reaches onConfirmCancel.
 */
class OrderFragment : BaseFragment(), OrdersView, CancelOrderDialog.OnAction {
    /**
     * Empty: this screen does nothing when the presenter reports a cart expiry.
     */
    override fun setCartExpiry() {

    }

    /**
     * Empty: the cart count is not shown on this screen.
     */
    override fun onCartCount(count: Int) {
    }

    /**
     * Main render step, called with the loaded order and its store. A null orderDetails leaves the
     * screen unchanged. A null store or store attributes only skips the branch name and phone.
     */
    override fun showOrder(orderDetails: OrderDetails?, store: Store?) {
        // Cancellation limit as an order-status sequence number. Further down, orders whose
        // sequence is below it keep the cancel button, and orders above it lose it.
        val orderCancellationMaxStatus = AppSession.getInstance().config.orderCancellationMaxStatus
        if (orderDetails != null) {

            var displayId = orderDetails.displayId
            val tableNumber = orderDetails.tableLabel
            if ("Adjx12OokD0" == "1") {
                binding.tableNumberContainer.visibility = View.GONE
            } else {
                // The table row shows only when the label is non-null, non-empty and not the
                // literal text "null".
                if (tableNumber != null && tableNumber != "null" && tableNumber.isNotEmpty()) {
                    binding.tableNumberContainer.visibility = View.VISIBLE
                    binding.tableNumber.text = tableNumber
                } else {
                    binding.tableNumberContainer.visibility = View.GONE
                }
            }

            // The driver mobile is kept on the fragment and also copied into the session.
            driverMobile = orderDetails.driverMobile
            AppSession.getInstance().setDriverMobile(driverMobile)

            // The order number falls back in two steps: displayId, then code, then id. A value is
            // skipped when it is empty or equals "null" in any case. Example: displayId "null" and
            // code "A12" give the title A12.
            if (displayId.isNullOrEmpty() || "null".equals(displayId, true)) {
                displayId = orderDetails.code
            }
            if (displayId.isNullOrEmpty() || "null".equals(displayId, true)) {
                displayId = orderDetails.id
            }
            (activity as? MainActivity)?.let { OrderTitleAction(displayId).invoke(it) }


            // The phone card is hidden when the store has no telephone. The number is passed
            // through PhoneFormatter before it is shown.
            store?.attributes?.let {
                binding.branch.text = it.name
                binding.branchNumberCardView.visibility = if (it.telephone.isNotEmpty()) View.VISIBLE else View.GONE
                binding.txtBranchNumberValue.text = PhoneFormatter.format(it.telephone)
            }

            // Tapping the branch number goes to OrderDetailClickListener with action code 0.
            // setupViews uses code 1 for the cancel button.
            binding.txtBranchNumberValue.setOnClickListener(OrderDetailClickListener(this, 0))

            // Track Map
            binding.maps.setOnClickListener(OpenInMapsClickListener(store, orderDetails, this, 0))


            // Once the order reaches the ARRIVED_AT_CUSTOMER sequence or a later one, the
            // promised-time card is hidden and no timer starts.
            if (orderDetails.orderStatus.sequence >= OrderStatusType.ARRIVED_AT_CUSTOMER.value) {
                binding.promisedTimeContainer.visibility = View.GONE
            } else {
                var promisedTime: Date
                try {
                    // promisedTime carries no zone, so it is read as UTC. A parse failure is only
                    // logged.
                    val s = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                    s.timeZone = TimeZone.getTimeZone("GMT+0")
                    promisedTime = s.parse(orderDetails.promisedTime)

                    (activity as? BaseActivity)?.let { PromisedTimeStartAction(this).invoke(it) }

                    // Positive remaining time starts a countdown. Any earlier timer is cancelled
                    // first, so two timers never drive the screen when showOrder runs again.
                    val timeLeft = promisedTime.time - Calendar.getInstance().timeInMillis
                    countdownTimer?.cancel()
                    if (timeLeft > 0) {
                        countdownTimer = OrderCountdownTimer(timeLeft, this).start()
                    } else {
                        (activity as? BaseActivity)?.let { PromisedTimeEndAction(this).invoke(it) }

                        // Overdue: the chronometer counts up from the promised time. Its base is
                        // set that many milliseconds in the past. Example: 90 000 ms late gives a
                        // base 90 s before now, so it starts at 01:30. The minus sign goes after
                        // the time, or before it in right-to-left or Arabic layouts.
                        val timeElapsed =
                            Calendar.getInstance().timeInMillis - promisedTime.time
                        binding.timerChrono.base = SystemClock.elapsedRealtime() - timeElapsed
                        binding.timerChrono.start()
                        binding.timerChrono.format =
                            if (AppConfig.getInstance().isRtl() || AppConfig.getInstance().isArabic()) "-%s" else "%s-"
                        binding.timerChrono.onChronometerTickListener = ChronometerTickListener(this)
                    }

                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // Also reached after a parse failure, so the card can appear with neither
                // countdown nor chronometer running.
                binding.promisedTimeContainer.visibility = View.VISIBLE
            }

            // Asks the presenter to refresh the status list, then shows the current status through
            // ShowStatusAction.
            ordersPresenter.refreshStatuses()
            orderDetails.orderStatus.let {
                showOrderStatus(orderDetails, it)
            }

            // The arrival button and message start hidden. Only the curbside branch below can show
            // them again.
            binding.iveArrived.visibility = View.GONE
            binding.arrivedMessageLayout.visibility = View.GONE

            // details
            binding.detailsLayout.visibility = View.VISIBLE
            // The order type comes from a case-insensitive match of deliveryOption against English
            // codes and fixed escaped strings. An option that matches none leaves the type text
            // and branch label as they were.
            if ("to-go".equals(orderDetails.deliveryOption, true) || "pickup".equals(
                    orderDetails.deliveryOption,
                    true
                ) || "\u0627\u0645\u0633\u0643".equals(orderDetails.deliveryOption, true)
            ) {
                binding.type.text = AppSession.getInstance().getTranslation("pickup")

            } else if ("dine-in".equals(orderDetails.deliveryOption, true) || "eat-in".equals(
                    orderDetails.deliveryOption,
                    true
                )
                || "\u0623\u0643\u0644\u062a \u062f\u0627\u062e\u0644".equals(orderDetails.deliveryOption, true)
            ) {
                binding.type.text = AppSession.getInstance().getTranslation("dine_in")

            } else if ("deliver".equals(orderDetails.deliveryOption, true) || "\u0627\u064a\u0635\u0627\u0644".equals(
                    orderDetails.deliveryOption,
                    true
                )
            ) {
                // For delivery, the branch label becomes the upper-cased address label and the
                // details card is hidden.
                LabelTranslator.translateInto("delivery", binding.type)
                binding.branchLabel.text = LabelTranslator.getTranslation(
                    "address",
                    "ADDRESS",
                    "getInstance().getTransla\u2026(Text.ADDRESS, \"ADDRESS\")"
                ).toUpperCase(Locale.getDefault())
                binding.detailsLayout.visibility = View.GONE

            } else if (("curbside".equals(orderDetails.deliveryOption, true) || "\u0633\u0641\u0631\u064a".equals(
                    orderDetails.deliveryOption,
                    true
                ) || "\\u0633\\u0641\\u0631\\u064a".equals(orderDetails.deliveryOption, true))
            ) {
                binding.type.text =
                    AppSession.getInstance().getTranslation("curbside_pickup", "Curbside")
                // Curbside arrival controls appear only before FINISHED. The button's listener
                // uses action code 2. If the curbside status code already reads customer-arrived,
                // the button and its listener are removed and the arrived message shows instead.
                // This is the same end state that hideArrivedButton sets.
                if (orderDetails.orderStatus.sequence < OrderStatusType.FINISHED.value) {
                    binding.iveArrived.visibility = View.VISIBLE
                    binding.arrivedMessageLayout.visibility = View.GONE

                    binding.iveArrived.setOnClickListener(CurbsideClickListener(this, orderDetails, 2))

                    if ((orderDetails.curbsideStatus != null && "customer-arrived".equals(
                            orderDetails.curbsideStatus.code,
                            true
                        ))
                    ) {
                        binding.iveArrived.visibility = View.GONE
                        binding.iveArrived.setOnClickListener(null)
                        binding.arrivedMessageLayout.visibility = View.VISIBLE
                    }
                }
            }

            // prices
            val hasDiscount: Boolean = AmountChecks.isPresent(orderDetails.discountDisplay)
            // hasDiscount comes from AmountChecks on discountDisplay. It is passed to the
            // subtotal, redeemed, discount and total formatters, so they all format the same way.
            binding.subtotal.text = Formatter.format(orderDetails.subtotal, true, hasDiscount)

            // points stays 0 unless a loyalty transaction is shown with loyalty enabled. It is
            // later subtracted from discountDisplay for the promo discount line.
            var points = 0.0
            if (ordersPresenter!!.loyaltyTransaction() != null && ordersPresenter!!.isLoyaltyEnabled) {
                val loyaltyTransaction: LoyaltyPointsTransaction? =
                    ordersPresenter!!.loyaltyTransaction()
                binding.mukafaaLayout.visibility = View.VISIBLE
                points = loyaltyTransaction!!.attributes.amount.toDouble()
                // Forces a single leading minus. Example: if the formatted amount already reads
                // "-5", prefixing gives "--5", which is collapsed to "-5".
                binding.mukafaaSar.text = ("-" + Formatter.format(points)).replace("--", "-")
            } else {
                binding.mukafaaLayout.visibility = View.GONE
            }


            // A catch-all wraps the redemption row, so an exception there is only logged and the
            // rest of showOrder still runs.
            try {
                val loyaltyRedemption: LoyaltyPointsTransaction? =
                    ordersPresenter!!.loyaltyRedemption()
                if ((loyaltyRedemption != null)) {
                    // The row is visible only for a positive point count. The amount is still
                    // formatted when the row is hidden.
                    binding.redeemedPointsLayout.visibility =
                        if (loyaltyRedemption.attributes.points > 0) View.VISIBLE else View.GONE
                    val amount = loyaltyRedemption.attributes.amount.toDouble()
                    binding.redeemedPoints.text =
                        Formatter.formatDiscount(amount, true, hasDiscount, true)
                    // The label joins two parts. The first is a coloured points part, where (x) in
                    // pts_label becomes the point count. The second is the redeemed text with
                    // "(x)" and "pts" stripped out of it.
                    binding.redeemedPointsLabel.text = Html.fromHtml(
                        "<font color=#D4B38B>" + AppSession.getInstance()
                            .getTranslation("pts_label")
                            .replace(
                                "(x)",
                                loyaltyRedemption.attributes.points.toString()
                            ) + " </font> " + AppSession.getInstance().getTranslation(
                            "redeemed",
                            "(x) pts redeemed"
                        ).replace("(x)", "").replace("pts", "")
                    )
                } else {
                    binding.redeemedPointsLayout.visibility = View.GONE
                }
            } catch (ignored: java.lang.Exception) {
                ignored.printStackTrace()
            }

            // The promo discount shown is discountDisplay minus the loyalty points. Example:
            // discountDisplay 10 and points 4 show 6, and equal values hide the line. The last
            // argument tells formatDiscount whether the difference is positive.
            val discountDifference = orderDetails.discountDisplay - points
            if (discountDifference != 0.0) {
                binding.discountLabel.visibility = View.VISIBLE
                binding.discount.text =
                    Formatter.formatDiscount(
                        discountDifference,
                        true,
                        hasDiscount,
                        discountDifference > 0
                    )
                binding.discount.visibility = View.VISIBLE
            } else {
                binding.discountLabel.visibility = View.GONE
                binding.discount.visibility = View.GONE
            }

            // Charges and taxes share one list and one adapter. The section is only ever made
            // visible here; it is not hidden when both lists are empty.
            if (orderDetails.charges.isNotEmpty() || orderDetails.taxes.isNotEmpty()) {
                val charges = ArrayList<Any>()
                charges.addAll(orderDetails.charges)
                charges.addAll(orderDetails.taxes)

                binding.serviceChargeLayout.visibility = View.VISIBLE
                val layout = OrderLinearLayoutManager(context)
                binding.rvServiceCharge.layoutManager = layout
                val adapter = OrderChargesAdapter(charges)
                binding.rvServiceCharge.adapter = adapter
            }


            // A negative total displays as zero and leaves orderTotal at its previous value, which
            // starts at 0.0. Only a total of zero or more updates the amount later sent with the
            // refund event.
            if (orderDetails.total < 0) {
                binding.total.text = Formatter.format(0.0)

            } else {
                binding.total.text =
                    Formatter.format(
                        orderDetails.total,
                        true,
                        hasDiscount
                    )

                orderTotal = orderDetails.total
            }

            // rewards
            val customer = UserSession.getInstance().customer
            // The earn-points card needs all of these: a logged-in user, an account type other
            // than guest, and a session store that accepts LOYALTY for delivery or pickup. It also
            // needs a positive total, and either no points redeemed or a total different from the
            // delivery charge.
            val isLoggedIn: Boolean = UserSession.getInstance().isLoggedIn()
            val rewardsEnabled: Boolean =
                (AppSession.getInstance()
                    .getStore()!!.attributes.deliverPaymentTypes.contains(
                        PaymentType.LOYALTY
                    ) || AppSession.getInstance()
                    .getStore()!!.attributes.pickupPaymentTypes.contains(PaymentType.LOYALTY))
            if (isLoggedIn && !"guest".equals(
                    customer?.attributes?.accountType,
                    true
                ) && rewardsEnabled && orderDetails.total > 0 && (orderDetails.loyaltyPointsRedeemed == 0 || orderDetails.total != orderDetails.deliveryCharge)
            ) {
                binding.vEarnPointsCard.visibility = View.VISIBLE

                val name = AppSession.getInstance().getTranslation("loyalty_points", "points")
                val color = AppSession.getInstance().loyaltyColor

                // Orders at or past FINISHED show the points recorded on the order. Earlier orders
                // show the session's figure for this order id. Zero or fewer points hide the card.
                val pointsEarned: Int =
                    if ((orderDetails.orderStatus.sequence >= OrderStatusType.FINISHED.value)) orderDetails.loyaltyPointsEarned else AppSession.getInstance()
                        .getPointsForOrder(
                            orderDetails.id
                        )
                if (pointsEarned > 0) {
                    // (x) is replaced with bold coloured HTML holding the count and the translated
                    // name, for example 12 points, before the whole string is parsed as HTML.
                    var text: String = LabelTranslator.getTranslation(
                        "earn_points_for_complete_order",
                        "You will earn (x) once your order is completed.",
                        "getInstance().getTransla\u2026d.\"\n                    )"
                    )
                        .replace(
                            "(x)",
                            "<b><font color=$color>$pointsEarned $name</font></b>"
                        )
                    binding.tvPoints.text =
                        HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    binding.vEarnPointsCard.visibility = View.GONE
                }
            } else {
                binding.vEarnPointsCard.visibility = View.GONE
            }

            // The payment status text is set only when it is non-empty. Its card shows only for
            // card payments and is hidden for other methods. Exceptions are logged and skipped.
            try {
                if (orderDetails.payments.statusDescription.isNotEmpty()) {
                    binding.paymentStatus.text = orderDetails.payments.statusDescription
                    binding.paymentStatusContainer.visibility =
                        if (PaymentType.CARD.value.equals(
                                orderDetails.paymentMethod,
                                true
                            )
                        ) View.VISIBLE else View.GONE
                }
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }

            // Known payment methods are matched case-insensitively against PaymentType values. Any
            // other value hides the payment label and the whole payment card.
            if (PaymentType.CASH.value.equals(orderDetails.paymentMethod, true)) {
                binding.paymentMethod.text = AppSession.getInstance().getTranslation("cash")

            } else if (PaymentType.CARD.value.equals(orderDetails.paymentMethod, true)) {
                binding.paymentMethod.text = AppSession.getInstance().getTranslation("card", "Card")

            } else if (PaymentType.CARD_ON_DELIVERY.value.equals(
                    orderDetails.paymentMethod,
                    true
                )
            ) {
                binding.paymentMethod.text =
                    AppSession.getInstance().getTranslation("card_on_delivery")

            } else if (PaymentType.APPLE_PAY.value.equals(orderDetails.paymentMethod, true)) {
                binding.paymentMethod.text =
                    AppSession.getInstance().getTranslation("apple_pay")

            } else if (PaymentType.CARD_ON_PICKUP.value.equals(
                    orderDetails.paymentMethod,
                    true
                )
            ) {
                binding.paymentMethod.text =
                    AppSession.getInstance().getTranslation("card_on_pickup")

            } else {
                binding.paymentLabel.visibility = View.GONE
                binding.paymentContainer.visibility = View.GONE
            }

            // Cancel shows in either of two cases. First: the store key differs from the fixed
            // key, the order allows cancelling, and it is not yet FINISHED. Second, on its own:
            // the status sequence is below the configured maximum.
            binding.cancel.visibility =
                if ((AppSession.getInstance().getStoreKey() != "CGqbTzpyKa9" && orderDetails.isCanCancel && orderDetails.orderStatus.sequence < OrderStatusType.FINISHED.value) || orderDetails.orderStatus.sequence < orderCancellationMaxStatus
                ) View.VISIBLE else View.GONE
            binding.reorder.visibility =
                if (orderDetails.isReorderable && orderDetails.orderStatus.sequence >= OrderStatusType.FINISHED.value) View.VISIBLE else View.GONE
            // The window in minutes is converted to milliseconds. Example: 5 minutes gives 300 000
            // ms before the button is hidden.
            if (binding.cancel.visibility == View.VISIBLE) {
                val cancellationTimeInMilliseconds =
                    AppSession.getInstance().config.orderCancellationTime * 60_000L
                // The full window is counted from now, not from order creation. The age check
                // below hides the button for orders already past the window. One timer at a time,
                // ended with the view.
                cancelHandler.removeCallbacksAndMessages(null)
                cancelHandler.postDelayed({
                    binding.cancel.visibility = View.GONE
                }, cancellationTimeInMilliseconds)
            }

            // Order age in whole minutes, from createdAt read as UTC; a null parse result counts
            // as age 0. Example: with a 5-minute window, an order 7 minutes old loses the cancel
            // button. So does any order whose sequence is above the maximum.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT+0")
            val orderCreatedAtDate = sdf.parse(orderDetails.createdAt)
            val timeNow = Calendar.getInstance().timeInMillis
            val time = orderCreatedAtDate?.let { (timeNow - it.time) / 60_000L }?:0L

            if (orderDetails.orderStatus.sequence > orderCancellationMaxStatus || time > AppSession.getInstance().config.orderCancellationTime) {
                binding.cancel.visibility = View.GONE
            }
        }
    }

    /**
     * Replaces the presenter made in onCreate with the one supplied, so later calls go to it.
     */
    override fun setPresenter(presenter: OrdersPresenter) {
        ordersPresenter = presenter as OrdersPresenter
    }

    /**
     * Opens the dialer with a tel: URI when CALL_PHONE is granted; a failure to start it is
     * logged. Otherwise it asks for the permission through the launcher registered in setupViews,
     * whose result goes to CallPermissionCallback.
     */
    fun dialPhoneNumber(phoneNumber: String) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                requireContext().startActivity(
                    Intent(
                        Intent.ACTION_DIAL, Uri.parse(
                            "tel:$phoneNumber"
                        )
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        } else {
            requestPermissionLauncher!!.launch(Manifest.permission.CALL_PHONE)
        }
    }

    /**
     * An empty status list hides the whole status section. A finished order also hides the
     * promised-time card.
     */
    override fun showOrderStatuses(orderStatuses: ArrayList<OrderStatus>, isFinished: Boolean) {
        if (orderStatuses.size > 0) {
            binding.statusLabel.visibility = View.VISIBLE
            binding.statusContainer.visibility = View.VISIBLE

            // orderStatusAdapter is the adapter bound to orderStatusesRecyclerView in setupViews.
            // It receives the current orderId before being refreshed.
            orderStatusAdapter!!.orderId = orderId

            if (isFinished) {
                binding.promisedTimeContainer.visibility = View.GONE
            }

            orderStatusAdapter?.notifyDataSetChanged()
        } else {
            binding.statusLabel.visibility = View.GONE
            binding.statusContainer.visibility = View.GONE
        }
    }

    /**
     * The status display is handed to ShowStatusAction, run against the host activity. Nothing
     * happens when the fragment is detached or the host is not a BaseActivity.
     */
    override fun showOrderStatus(orderDetails: OrderDetails, orderStatus: OrderStatus) {
        if (activity != null) {
            (activity as? BaseActivity)?.let(
                ShowStatusAction(orderDetails, this, orderStatus)
            )
        }
    }

    /**
     * Both host types are tried, so the action matching whichever activity holds the fragment
     * runs.
     */
    override fun callDriver(mobileNumber: String) {
        (activity as? MainActivity)?.let { CallDriverOnMain(mobileNumber, this).invoke(it) }
        (activity as? NavigationActivity)?.let { CallDriverOnNavigation(mobileNumber, this).invoke(it) }
    }

    /**
     * After the error action, the screen pops itself off the navigation back stack. Exceptions,
     * such as findNavController finding no controller, are only logged.
     */
    override fun showError(error: String) {
        try {
            (activity as? BaseActivity)?.let { ShowErrorAction(error).invoke(it) }
            findNavController().popBackStack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts the curbside controls into the arrived state after HideArrivedAction runs on the host:
     * listener removed, message shown, button hidden.
     */
    override fun hideArrivedButton() {
        (activity as? BaseActivity)?.let { HideArrivedAction().invoke(it) }
        binding.iveArrived.setOnClickListener(null)
        binding.arrivedMessageLayout.visibility = View.VISIBLE
        binding.iveArrived.visibility = View.GONE
    }

    override fun showOrderItems(order: OrderDetails, menuItems: ArrayList<MenuItem>) {
        // orderItemsAdapter is the adapter bound to menuItemsRecyclerView in setupViews. This
        // also ends the refresh spinner and reveals the content.
        orderItemsAdapter!!.notifyDataSetChanged()
        binding.swipeRefreshLayout.isRefreshing = false
        binding.nestedScrollView.visibility = View.VISIBLE
        // Reorder visibility repeats the rule from showOrder: the order must be reorderable and at
        // or past FINISHED.
        binding.reorder.visibility =
            if (order.isReorderable && order.orderStatus.sequence >= OrderStatusType.FINISHED.value) View.VISIBLE else View.GONE

        (activity as? BaseActivity)?.let { OrderItemsShownAction().invoke(it) }
    }

    override fun onOrderHistory(order: OrderHistory) {
    }

    override fun onOrdersLoaded(isRefreshing: Boolean, orders: ArrayList<OrderHistory>) {
    }

    /**
     * runOnUiThread draws at once when already on the main thread, and posts there from any other
     * thread.
     */
    override fun drawRoute(driverLocation: LatLng, storeLocation: LatLng) {
        (activity as? BaseActivity)?.let {
            it.runOnUiThread(
                DrawRouteRunnable(
                    this,
                    driverLocation,
                    it,
                    storeLocation
                )
            )
        }
    }

    /**
     * Marker updates happen only when the host is MainActivity. mobileNumber is not used here.
     */
    override fun updateDriverMarker(location: LatLng, mobileNumber: String) {
        (activity as? MainActivity)?.let {
            it.runOnUiThread(UpdateDriverMarkerRunnable(this, location, it))
        }
    }

    override fun onRatingsLoaded(orderStatus: OrderStatus, ratings: List<Rating>) {}

    override fun showMessage(message: String) {
        (activity as? BaseActivity)?.let { ShowMessageAction(message).invoke(it) }
    }

    /**
     * Runs ConfirmCancelAction on the host, then asks the presenter to cancel. The presenter call
     * is made even when the fragment has no activity.
     */
    override fun onConfirmCancel() {
        if (activity != null) {
            (activity as? BaseActivity)?.let(ConfirmCancelAction())
        }
        ordersPresenter!!.cancel()
    }

    /**
     * Logs add_to_cart_event only while attached and only when AnalyticsConstants holds
     * parameters.
     */
    override fun logAddToCart() {
        val activity = activity
        if (activity != null && AnalyticsConstants.addToCartParams != null) {
            FirebaseAnalytics.getInstance(activity)
                .logEvent("add_to_cart_event", AnalyticsConstants.addToCartParams)
        }
    }

    /**
     * AddedToCartRunnable is given the host and this fragment, and runs on the UI thread.
     */
    override fun onAddedToCart() {
        (activity as? BaseActivity)?.let {
            it.runOnUiThread(AddedToCartRunnable(it, this))
        }
    }

    /**
     * Hides cancel, then logs an analytics refund event. Each presenter order item becomes one
     * Bundle with id, localized name, price and quantity. The list is wrapped with the currency
     * code and orderTotal, the last total of zero or more from showOrder.
     */
    override fun onOrderCancelled() {
        binding.cancel.visibility = View.GONE

        (activity as? BaseActivity)?.let {
            val orderItems = ordersPresenter!!.orderItems
            val orderTotal = orderTotal

            val list = arrayListOf<Bundle>()
            orderItems.forEach { item: MenuItem ->
                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, item.id)
                bundle.putString(
                    FirebaseAnalytics.Param.ITEM_NAME,
                    item.getName(
                        AppConfig.getInstance().getLanguage()
                    )
                )
                bundle.putDouble(
                    FirebaseAnalytics.Param.PRICE,
                    item.attributes.price.toDouble()
                )
                bundle.putLong(
                    FirebaseAnalytics.Param.QUANTITY,
                    item.attributes.quantity
                )

                list += bundle
            }

            val bundle = Bundle()
            bundle.putString(
                FirebaseAnalytics.Param.CURRENCY, AppSession.getInstance().config.currencyCode
            )
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, orderTotal)
            bundle.putParcelableArrayList(FirebaseAnalytics.Param.ITEMS, list)

            FirebaseAnalytics.getInstance(it).logEvent(FirebaseAnalytics.Event.REFUND, bundle)
        }
    }

    /**
     * Reads a stored translation for the key from PreferenceStore. Returns null while the fragment
     * has no activity, where requireActivity would throw.
     */
    override fun translate(key: String): String? {
        if (activity != null) {
            return PreferenceStore.get(requireActivity(), key)
        } else {
            return null
        }
    }

    /**
     * Stops the countdown and any pending cancel-hide callback before the view goes, so neither
     * touches a destroyed view.
     */
    override fun onDestroyView() {
        countdownTimer?.cancel()
        cancelHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * The presenter is detached only on full destroy, so it outlives view recreation.
     */
    override fun onDestroy() {
        super.onDestroy()
        ordersPresenter.detach()
    }

    override fun onBack() {
        findNavController().popBackStack()
    }

    /**
     * Amount sent as VALUE in the refund event. Set by showOrder only for totals of zero or more.
     */
    var orderTotal = 0.0

    /**
     * Set from the navigation arguments in onViewCreated. An empty string skips loading.
     */
    var orderId: String? = ""

    var orderStatusAdapter: OrderStatusAdapter? = null
    var orderItemsAdapter: OrderItemsAdapter? = null
    var mapOverlay: GoogleMap? = null
    var destinationMarker: Marker? = null
    var driverMarker: Marker? = null
    var driverMobile: String? = null
    var optionsDialog: CancelOrderDialog? = null
    /**
     * Countdown shared across showOrder calls. It is cancelled before being replaced and in
     * onDestroyView.
     */
    var countdownTimer: CountDownTimer? = null
    /**
     * Runs on the main looper, so its callback may change views directly.
     */
    val cancelHandler = Handler(Looper.getMainLooper())
    var statusMessage: String = ""


    lateinit var binding: OrderFragmentBinding
    /**
     * Created in onCreate, and may be swapped through setPresenter.
     */
    lateinit var ordersPresenter: OrdersPresenter

    /**
     * Navigation arguments for this destination; orderId is read from them in onViewCreated.
     */
    val args: OrderFragmentArgs by navArgs()

    /**
     * Must be assigned by setupViews before dialPhoneNumber runs. Otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    /**
     * The presenter is created here, before any view exists, and gets this fragment as its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ordersPresenter = OrdersPresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the fragment manager adds the returned root itself.
        val view = inflater.inflate(
            R.layout.fragment_order,
            container, false
        )

        // Every view of the layout must be present, as with generated view bindings
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<View>(view, id) as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        val arrivedMessage = requireChild<LinearLayout>(R.id.arrived_message_layout)
        val branch = requireChild<TextView>(R.id.branch)
        val branchLabel = requireChild<TextView>(R.id.branch_label)
        val branchNumberCardView =
            requireChild<MaterialCardView>(R.id.branchNumberCardView)
        val loyaltyOpen = requireChild<MaterialButton>(R.id.btn_open_loyalty)
        val cancel = requireChild<MaterialButton>(R.id.cancel)
        // Result discarded: these lookups only make sure the view exists, so a layout without it
        // fails here.
        requireChild<TextView>(R.id.delivery)
        requireChild<TextView>(R.id.delivery_label)
        val detailsLabel = requireChild<TextView>(R.id.details_label)
        val detailsLayout = requireChild<MaterialCardView>(R.id.details_layout)
        val discount = requireChild<TextView>(R.id.discount)
        requireChild<LinearLayout>(R.id.discount_container)
        val discountLabel = requireChild<TextView>(R.id.discount_label)
        val driverName = requireChild<TextView>(R.id.driver_name)
        val driverNameContainer = requireChild<MaterialCardView>(R.id.driver_name_container)
        val driverNameLabel = requireChild<TextView>(R.id.driver_name_label)
        val driverNumber = requireChild<TextView>(R.id.driver_number)
        val driverNumberContainer = requireChild<MaterialCardView>(R.id.driver_number_container)
        val driverNumberLabel = requireChild<TextView>(R.id.driver_number_label)
        requireChild<LinearLayout>(R.id.footer)
        val itemsLabel = requireChild<TextView>(R.id.items_label)
        val itemsQuantityLabel = requireChild<TextView>(R.id.items_quantity_label)
        val iveArrived = requireChild<MaterialButton>(R.id.ive_arrived)
        val iveArrivedLabel = requireChild<TextView>(R.id.ive_arrived_label)
        requireChild<ImageView>(R.id.loyalty_image)
        // The root itself must be a ConstraintLayout, or this cast throws ClassCastException.
        val mainLayout = view as ConstraintLayout
        val maps = requireChild<MaterialButton>(R.id.maps)
        val menuItemsRecyclerView = requireChild<RecyclerView>(R.id.menu_items_recycler_view)
        val mukafaaLabel = requireChild<TextView>(R.id.mukafaa_label)
        val mukafaaLayout = requireChild<LinearLayout>(R.id.mukafaa_layout)
        val mukafaaSar = requireChild<TextView>(R.id.mukafaa_sar)
        val nestedScrollView = requireChild<NestedScrollView>(R.id.nested_scroll_view)
        val orderStatusesRecyclerView = requireChild<RecyclerView>(R.id.order_statuses_recycler_view)
        val paymentContainer = requireChild<MaterialCardView>(R.id.payment_container)
        val paymentLabel = requireChild<TextView>(R.id.payment_label)
        val paymentMethod = requireChild<TextView>(R.id.payment_method)
        val paymentMethodLabel = requireChild<TextView>(R.id.payment_method_label)
        val paymentStatus = requireChild<TextView>(R.id.payment_status)
        val paymentStatusContainer = requireChild<MaterialCardView>(R.id.payment_status_container)
        val paymentStatusLabel = requireChild<TextView>(R.id.payment_status_label)
        val priceLabel = requireChild<TextView>(R.id.price_label)
        val promisedTime = requireChild<TextView>(R.id.promised_time)
        val promisedTimeContainer = requireChild<MaterialCardView>(R.id.promised_time_container)
        val promisedTimeLabel = requireChild<TextView>(R.id.promised_time_label)
        val redeemedPoints = requireChild<TextView>(R.id.redeemed_points)
        requireChild<TextView>(R.id.redeemed_points_bold)
        val redeemedPointsLabel = requireChild<TextView>(R.id.redeemed_points_label)
        val redeemedPointsLayout = requireChild<LinearLayout>(R.id.redeemed_points_layout)
        val reorder = requireChild<MaterialButton>(R.id.reorder)
        val rvServiceCharge = requireChild<RecyclerView>(R.id.rvServiceCharge)
        val serviceChargeLayout = requireChild<LinearLayout>(R.id.service_charge_layout)
        val statusContainer = requireChild<MaterialCardView>(R.id.status_container)
        val statusLabel = requireChild<TextView>(R.id.status_label)
        val subtotal = requireChild<TextView>(R.id.subtotal)
        val subtotalLabel = requireChild<TextView>(R.id.subtotal_label)
        val swipeRefreshLayout = requireChild<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        val tableNumber = requireChild<TextView>(R.id.table_number)
        val tableNumberContainer = requireChild<MaterialCardView>(R.id.table_number_container)
        val tableNumberLabel = requireChild<TextView>(R.id.table_number_label)
        requireChild<TextView>(R.id.tax)
        requireChild<TextView>(R.id.tax_label)
        requireChild<LinearLayout>(R.id.tax_layout)
        val timerChrono = requireChild<Chronometer>(R.id.timerChrono)
        val total = requireChild<TextView>(R.id.total)
        val totalLabel = requireChild<TextView>(R.id.total_label)
        val trackContainer = requireChild<MaterialCardView>(R.id.track_container)
        val trackLabel = requireChild<TextView>(R.id.track_label)
        val tvPoints = requireChild<TextView>(R.id.tv_points)
        val txtBranchNumberTitle = requireChild<TextView>(R.id.txtBranchNumberTitle)
        val txtBranchNumberValue = requireChild<TextView>(R.id.txtBranchNumberValue)
        val type = requireChild<TextView>(R.id.type)
        val typeLabel = requireChild<TextView>(R.id.type_label)
        val vEarnPointsCard = requireChild<MaterialCardView>(R.id.v_earn_points_card)


        // Positional constructor: the arguments must follow OrderFragmentBinding's parameter
        // order. A view added to the binding needs the same position here.
        binding = OrderFragmentBinding(mainLayout,
            arrivedMessage,branch,branchLabel,
            branchNumberCardView,loyaltyOpen,cancel,detailsLabel,detailsLayout,discount,discountLabel,
            driverName,driverNameContainer,driverNameLabel,
            driverNumber,driverNumberContainer,driverNumberLabel,itemsLabel,itemsQuantityLabel,iveArrived,iveArrivedLabel,maps,menuItemsRecyclerView,mukafaaLabel,mukafaaLayout,mukafaaSar,nestedScrollView,orderStatusesRecyclerView,paymentContainer,
            paymentLabel,paymentMethod,paymentMethodLabel,paymentStatus,paymentStatusContainer,paymentStatusLabel,priceLabel,promisedTime,promisedTimeContainer,promisedTimeLabel,redeemedPoints,redeemedPointsLabel,redeemedPointsLayout,reorder,rvServiceCharge,serviceChargeLayout,statusContainer,statusLabel,subtotal,subtotalLabel,swipeRefreshLayout,tableNumber,tableNumberContainer,tableNumberLabel,timerChrono,total,totalLabel,trackContainer,trackLabel,tvPoints,txtBranchNumberTitle,txtBranchNumberValue,type,typeLabel,vEarnPointsCard )

        // The same root is returned and held by binding.root, so the binding's views are the ones
        // shown.
        return mainLayout
    }

    /**
     * Starts the presenter first. A non-empty order id then runs OrderLoadAction on the host and
     * calls loadOrder, with -1, false and false passed as is.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ordersPresenter.start()

        orderId = args.orderId

        if (orderId != "") {
            if (activity != null) {
                (activity as? BaseActivity)?.let(OrderLoadAction())
            }
            ordersPresenter.loadOrder(orderId, -1, false, false)
        }
    }

    override fun setupViews() {
        // Pull-to-refresh goes to RefreshListener with code 14. The child fragment with id
        // track_map must exist, since it is dereferenced with !!. Its map then loads with
        // TrackMapReadyCallback.
        binding.swipeRefreshLayout.setOnRefreshListener(RefreshListener(this, 14))

        // map
        val orderSupportMapFragment =
            childFragmentManager.findFragmentById(R.id.track_map) as OrderSupportMapFragment?
        orderSupportMapFragment!!.loadMap(
            TrackMapReadyCallback(
                this,
                orderSupportMapFragment
            )
        )


        binding.orderStatusesRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The status adapter gets the orderId current at this point. showOrderStatuses sets it
        // again before each refresh.
        orderStatusAdapter = OrderStatusAdapter(context, ordersPresenter, orderId)
        binding.orderStatusesRecyclerView.adapter = orderStatusAdapter

        binding.menuItemsRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        orderItemsAdapter = OrderItemsAdapter(context, ordersPresenter)
        binding.menuItemsRecyclerView.adapter = orderItemsAdapter

        // Opens NavigationActivity with the loyalty destination id as the navigation extra.
        binding.btnOpenLoyalty.setOnClickListener { startActivity(Intent(requireContext(), NavigationActivity::class.java).putExtra("navigation", R.id.nav_loyalty)) }
        binding.cancel.setOnClickListener(OrderDetailClickListener(this, 1))
        val activity = activity
        if (activity != null) {
            // The reorder tint is disabled_tint for menu-only stores and primary_tint otherwise.
            // The click listener is attached either way.
            if (AppSession.getInstance().getStore()!!.attributes.menuOnly) {
                binding.reorder.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        activity,
                        R.color.disabled_tint
                    )
                )
            } else {
                binding.reorder.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        activity,
                        R.color.primary_tint
                    )
                )
            }
        }
        binding.reorder.setOnClickListener(ReorderClickListener(this, 10))

        // registerForActivityResult must be called before the fragment reaches STARTED, so
        // setupViews has to run early in the lifecycle. Results go to CallPermissionCallback with
        // code 11.
        requestPermissionLauncher = registerForActivityResult(
            RequestPermission(),
            CallPermissionCallback(this, 11)
        )
    }

    override fun setupFonts() {

    }

    /**
     * Each label gets a translation key. translateText and translateButton also pass an English
     * fallback, while translateInto and translateView take only the key.
     */
    override fun setupTranslations() {
        LabelTranslator.translateButton(
            "ive_arrived",
            "I\u2019ve arrived",
            binding.iveArrived
        )
        LabelTranslator.translateText(
                "arrived_message", "We have notified our crew that you have arrived", binding.iveArrivedLabel)
                LabelTranslator.translateText(
                        "branch_number_title_caps", "BRANCH NUMBER", binding.txtBranchNumberTitle)
                        LabelTranslator.translateButton(
                                "open_in_google_maps", "OPEN IN GOOGLE MAPS", binding.maps)
                                LabelTranslator.translateView(
                                        "cancel_order", binding.cancel)
                                        LabelTranslator.translateButton(
                                                "reorder_this_caps", "REORDER THIS", binding.reorder)
                                                LabelTranslator.translateInto(
                                                        "order_details_caps", binding.detailsLabel)
                                                        LabelTranslator.translateText(
                                                                "branch_caps", "BRANCH", binding.branchLabel)
                                                                LabelTranslator.translateText(
                                                                        "order_type_caps", "ORDER TYPE", binding.typeLabel)
                                                                        LabelTranslator.translateInto(
                                                                                "order_status_caps", binding.statusLabel)
                                                                                LabelTranslator.translateText(
                                                                                        "live_tracking_caps", "LIVE TRACKING", binding.trackLabel)
                                                                                        LabelTranslator.translateText(
                                                                                                "ordered_items_caps", "ORDERED ITEMS", binding.itemsLabel)
                                                                                                LabelTranslator.translateText(
                                                                                                        "items_quantity_caps", "ITEMS & QUANTITY", binding.itemsQuantityLabel)
                                                                                                        LabelTranslator.translateText(
                                                                                                                "price_caps", "PRICE", binding.priceLabel)
                                                                                                                LabelTranslator.translateInto(
                                                                                                                        "subtotal", binding.subtotalLabel)
                                                                                                                        LabelTranslator.translateText(
                                                                                                                                "promo_discount", "Promo Discount", binding.discountLabel)
                                                                                                                                LabelTranslator.translateInto(
                                                                                                                                        "total_label", binding.totalLabel)
                                                                                                                                        LabelTranslator.translateText(
                                                                                                                                                "payment_details_caps", "PAYMENT DETAILS", binding.paymentLabel)
                                                                                                                                                LabelTranslator.translateText(
                                                                                                                                                        "payment_status_caps", "PAYMENT STATUS", binding.paymentStatusLabel)
                                                                                                                                                        LabelTranslator.translateInto(
                                                                                                                                                                "payment_method_caps", binding.paymentMethodLabel)
                                                                                                                                                                LabelTranslator.translateText(
                                                                                                                                                                        "promised_time_caps", "PROMISED TIME", binding.promisedTimeLabel)
                                                                                                                                                                        LabelTranslator.translateView(
                                                                                                                                                                                "open", binding.btnOpenLoyalty)
                                                                                                                                                                                LabelTranslator.translateText(
                                                                                                                                                                                        "table_number_caps", "TABLE NUMBER", binding.tableNumberLabel)
                                                                                                                                                                                        LabelTranslator.translateText(
                                                                                                                                                                                                "al_rajhi_mokafaa",
                                                                                                                                                                                                "Al Rajhi Mokafa'a",
                                                                                                                                                                                                binding.mukafaaLabel)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
