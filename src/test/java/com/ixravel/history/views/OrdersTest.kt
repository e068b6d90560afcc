/*
 * Robolectric tests for the order history list and the order detail screen. They run against a
 * local backend with the customer session reset and set to pickup before each test. `openHistory`
 * signs in, starts the home through `MainActivity` and stores it in `activity`, which `screen`,
 * `back` and several tests read, so it must run first in every test. The current screen is taken
 * from the navigation host's primary fragment. `waitFor` polls until a screen is ready, and `rows`
 * lays a list out at a fixed size so every row has a bound view. Tests cover sorting, refresh, the
 * empty state, detail fields, cancelling, reordering, curbside arrival, calling, maps and live
 * tracking.
 */
package com.ixravel.history.views

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.BackendServer
import com.ixravel.main.MainActivity
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.OrderType
import com.krispykreme.android.R
import core.CustomerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class OrdersTest {
    private lateinit var server: BackendServer
    private lateinit var activity: MainActivity
    /**
     * Short names for visibility values, so that lists of expected visibilities read compactly.
     */
    private val gone = View.GONE
    private val shown = View.VISIBLE

    @Before
    fun setUp() {
        AppRun.resetSession()
        CustomerSession.getInstance().setOrderType(OrderType.PICKUP)
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The navigation host's child manager makes the current destination its primary navigation
     * fragment. That fragment is the screen now shown, or null while navigation is in flight.
     */
    private fun screen() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment

    private fun openHistory(email: String = "ana@example.com", password: String = "secret1"): OrdersFragment {
        AppRun.signIn(server, email, password)
        val (main, home) = AppRun.startHome()
        activity = main
        home.binding.history.performClick()
        // The list screen counts as loaded only once its sort label has text. The fragment alone
        // may exist before its data arrives.
        return waitFor { (screen() as? OrdersFragment)?.takeIf { it.binding.sortLabel.text.isNotEmpty() } }
    }

    /**
     * Idles until [get] yields a value, settles pending work, then asks again. The `!!` fails the
     * test if the value has gone away by then.
     */
    private fun <T> waitFor(get: () -> T?): T {
        AppRun.idleUntil { get() != null }
        AppRun.settle()
        return get()!!
    }

    private fun rows(list: RecyclerView): List<View> {
        // A fixed 1080 by 6000 exact layout lets the list bind a holder for every adapter
        // position. A position left unlaid would return a null holder and fail the `!!` below.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun cell(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()
    /**
     * The first five characters of a row's name cell are its order number, such as "#1004".
     */
    private fun numbers(orders: OrdersFragment) = rows(orders.binding.recyclerView).map { cell(it, R.id.line_name).take(5) }

    private fun openOrder(orders: OrdersFragment, number: String): OrderFragment {
        // Fails if no row's name starts with [number]. The click on the whole row opens that
        // order's detail.
        rows(orders.binding.recyclerView).first { cell(it, R.id.line_name).startsWith(number) }.performClick()
        // The detail counts as ready when its view exists and the scroll container is visible,
        // which the test takes to mean the order has loaded.
        return waitFor { (screen() as? OrderFragment)?.takeIf { it.view != null && it.binding.nestedScrollView.visibility == shown } }
    }

    private fun back(): OrdersFragment {
        activity.onBackPressedDispatcher.onBackPressed()
        return waitFor { (screen() as? OrdersFragment)?.takeIf { it.view != null } }
    }

    private fun text(view: TextView) = view.text.toString()

    @Test
    fun historyListsNewestFirstFlipsOnTheSortBarAndReloadsOnPull() {
        val orders = openHistory()
        // Default order puts #1004 to #1006 before #1001 to #1003. The sort bar reverses the whole
        // list and relabels itself.
        assertEquals(listOf("#1004", "#1005", "#1006", "#1001", "#1002", "#1003"), numbers(orders))
        orders.binding.sortContainer.performClick()
        assertEquals(listOf("#1003", "#1002", "#1001", "#1006", "#1005", "#1004"), numbers(orders))
        assertEquals("Oldest to newest", text(orders.binding.sortLabel))

        // Cancels #1001 straight through the API, so that only a reload can show the change on the
        // list.
        ApiClient.post<Any?>("customers/me/orders/ord-1001/cancel", null, {}, {})
        AppRun.settle()
        // The refresh listener is read from the layout's private `mListener` field and called
        // directly, because setting refreshing from code doesn't invoke it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(orders.binding.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppRun.settle(600)
        // Still sorted oldest to newest, index 2 is #1001 ("#1003", "#1002", "#1001", …), whose
        // status cell should now read "Cancelled".
        assertEquals("Cancelled", cell(rows(orders.binding.recyclerView)[2], R.id.line_middle))
    }

    @Test
    fun noOrdersShowsTheEmptyStateWhoseButtonOpensTheMenu() {
        // This customer has no orders, so the list is hidden and the empty state is shown.
        val orders = openHistory("lee@example.com", "secret3")
        assertEquals(listOf(shown, gone), listOf(orders.binding.emptyContainer.visibility, orders.binding.recyclerView.visibility))
        assertEquals("GO TO MENU", text(orders.binding.goToMenu))
        orders.binding.goToMenu.performClick()
        AppRun.settle()
        val menu = screen()!!.requireView()
        assertEquals("BROWSE MENU", text(menu.findViewById(R.id.menu_title)))
        // The go-to-menu button must land on the menu screen, which here lists 4 entries.
        assertEquals(4, menu.findViewById<RecyclerView>(R.id.menu_list).adapter!!.itemCount)
    }

    @Test
    fun deliveryDetailShowsTheBranchItsPhoneAndTheType() {
        val order = openOrder(openHistory(), "#1006").binding
        assertTrue(AppRun.shownTexts(order.root).containsAll(listOf("ADDRESS", "Main Street", "+1 555 010 1001", "Delivery")))
    }

    @Test
    fun deliveryFeeShowsAsALine() {
        val line = rows(openOrder(openHistory(), "#1006").binding.rvServiceCharge).single()
        assertEquals(listOf("Delivery fee", "$2.00"), listOf(cell(line, R.id.line_name), cell(line, R.id.line_end)))
    }

    @Test
    fun callingTheBranchAsksForAPermissionTheManifestDeclares() {
        openOrder(openHistory(), "#1004").binding.txtBranchNumberValue.performClick()
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions.single()
        // Whatever permission the call click asks for has to appear among the permissions the
        // app's manifest requests. Otherwise the request could never be granted.
        assertTrue(asked in activity.packageManager.getPackageInfo(activity.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions!!)
    }

    @Test
    fun detailShowsTheOrder() {
        var orders = openHistory()
        val order = openOrder(orders, "#1004").binding
        assertEquals("#1004", activity.title.toString())
        assertEquals(listOf("Main Street", "+1 555 010 1001", "Pickup", "$9.00", "-$1.00", "$9.40", "Card", "Paid"),
            listOf(order.branch, order.txtBranchNumberValue, order.type, order.subtotal, order.discount, order.total, order.paymentMethod, order.paymentStatus).map(::text))
        // Counts of status lines, menu items and service-charge lines for #1004, read from each
        // list's adapter.
        assertEquals(listOf(2, 1, 2), listOf(order.orderStatusesRecyclerView, order.menuItemsRecyclerView, order.rvServiceCharge).map { it.adapter!!.itemCount })
        assertEquals("Iced Caramel Latte", cell(rows(order.menuItemsRecyclerView)[0], R.id.line_name))
        // Only the shape is fixed: the time must be "HH:MM" with hour 17 or 18.
        assertTrue(text(order.promisedTime).matches(Regex("1[78]:\\d\\d")))
        assertEquals(gone, order.vEarnPointsCard.visibility)

        // `back` returns to a fresh list screen, so `orders` must be reassigned before opening the
        // next order.
        orders = back()
        assertEquals("12", text(openOrder(orders, "#1002").binding.tableNumber))
        orders = back()
        assertEquals(shown, openOrder(orders, "#1006").binding.timerChrono.visibility)
        orders = back()
        val done = openOrder(orders, "#1003").binding
        assertEquals(shown, done.vEarnPointsCard.visibility)
        assertEquals("You will earn 40 points once your order is completed.", text(done.tvPoints))
        done.btnOpenLoyalty.performClick()
        // The loyalty button starts a new activity whose "navigation" extra names the loyalty
        // destination.
        assertEquals(R.id.nav_loyalty, shadowOf(activity).nextStartedActivity.getIntExtra("navigation", 0))
    }

    @Test
    fun cancelButtonFollowsStatusAndAge() {
        var orders = openHistory()
        // For each order the cancel button's visibility is read first, then `also` goes back and
        // refreshes `orders` for the next lookup.
        val cancel = listOf("#1004", "#1005", "#1006", "#1001").map { openOrder(orders, it).binding.cancel.visibility.also { orders = back() } }
        assertEquals(listOf(shown, shown, gone, gone), cancel)
    }

    @Test
    fun cancelAsksAndYesCancelsOnTheBackend() {
        val detail = openOrder(openHistory(), "#1004")
        // The cancel button is clicked again on each call, so each call shows a new dialog, found
        // by its "cancel_order" tag.
        fun dialogButton(id: Int): View {
            detail.binding.cancel.performClick()
            AppRun.settle()
            return (detail.childFragmentManager.findFragmentByTag("cancel_order") as CancelOrderDialog).requireView().findViewById(id)
        }
        dialogButton(R.id.btn_back).performClick()
        AppRun.settle()
        assertNull(detail.childFragmentManager.findFragmentByTag("cancel_order"))
        // Backing out closes the dialog and leaves the backend status at 1.
        assertEquals(1, server.orderStatus("ord-1004"))

        dialogButton(R.id.btn_cancel).performClick()
        // Confirming must move the backend status to 7 and hide the cancel button. The test waits
        // on both, since each happens asynchronously.
        AppRun.idleUntil { server.orderStatus("ord-1004") == 7 && detail.binding.cancel.visibility == gone }
        // The cancel also has to log an analytics event whose message starts with "refund".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("refund") })
    }

    @Test
    fun reorderFromListAndDetailFillsTheCart() {
        val orders = openHistory()
        // In the default order, row 4 is #1002. Its row action should put 3 items in the cart.
        rows(orders.binding.recyclerView)[4].findViewById<View>(R.id.line_action).performClick()
        AppRun.idleUntil { CustomerSession.getInstance().getCartCount() == 3 }
        AppRun.settle()
        assertEquals("Item added to your bag", ShadowToast.getTextOfLatestToast())

        openOrder(orders, "#1003").binding.reorder.performClick()
        AppRun.settle()
        // Reordering #1003 from the detail adds 3 more, so 6 in all.
        assertEquals(6, CustomerSession.getInstance().getCartCount())
        // Two backs leave the detail and the history list, returning to the home whose toolbar
        // badge shows the cart count.
        repeat(2) { activity.onBackPressedDispatcher.onBackPressed() }
        AppRun.settle()
        assertEquals("6", text(activity.findViewById(R.id.cart_quantity)))
    }

    @Test
    fun curbsideArrivalTellsTheBackendAndHidesTheButton() {
        val detail = openOrder(openHistory(), "#1005")
        assertEquals(shown, detail.binding.iveArrived.visibility)
        detail.binding.iveArrived.performClick()
        AppRun.idleUntil { detail.binding.iveArrived.visibility == gone }
        assertEquals(shown, detail.binding.arrivedMessageLayout.visibility)
        // Reloading the order from the backend must keep the button hidden. This shows the arrival
        // was stored on the backend, not only hidden locally.
        detail.ordersPresenter.loadOrder("ord-1005", -1, false, true)
        AppRun.settle(600)
        assertEquals(gone, detail.binding.iveArrived.visibility)
    }

    @Test
    fun branchCallMapsAndLiveTracking() {
        val detail = openOrder(openHistory(), "#1006")
        val app = shadowOf(activity.application)
        // With the call permission already granted, the click dials at once instead of asking.
        app.grantPermissions(Manifest.permission.CALL_PHONE)
        detail.binding.txtBranchNumberValue.performClick()
        assertEquals("tel:+1 555 010 1001", app.nextStartedActivity.data.toString())
        detail.binding.maps.performClick()
        assertTrue(app.nextStartedActivity.data.toString().startsWith("geo:40.7128,-74.006"))

        assertEquals(shown, detail.binding.trackContainer.visibility)
        // Tracking draws 2 markers and 1 route line. The camera bounds must contain both the
        // driver and the destination.
        assertEquals(listOf(2, 1), listOf(detail.mapOverlay!!.markers.size, detail.mapOverlay!!.polylines.size))
        assertEquals(40.72, detail.driverMarker!!.position.latitude, 1e-9)
        val camera = detail.mapOverlay!!.cameraBounds!!
        assertTrue(camera.contains(detail.driverMarker!!.position) && camera.contains(detail.destinationMarker!!.position))
        assertEquals("+1 555 010 7777", text(detail.binding.driverNumber))
    }
}
