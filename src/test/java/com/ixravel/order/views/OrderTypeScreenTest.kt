/*
 * Drives the order-type screen end to end. Each test signs in or stays a guest, starts the home
 * and taps one of its views, then builds NavigationActivity from the intent the home started and
 * takes the OrderTypeFragment as the nav host's primary fragment. Helpers tap type tabs found by
 * their tag, lay out recycler views so rows exist, and confirm; the tests then check the session's
 * order type, store or address and the home header. Screens that the order-type screen opens are
 * built from its started intents, and their results are handed back by hand.
 */
package com.ixravel.order.views

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.location.LocationManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.menu.OrderTypeDialogFragment
import backend.BackendServer
import com.google.gson.Gson
import com.ixravel.main.MainActivity
import com.ixravel.main.NavigationActivity
import com.ixravel.newmenu.views.NewMenuHomePageFragment
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Address
import com.ixravel.solosdk.api.models.objects.OrderType
import com.ixravel.solosdk.api.models.objects.Settings
import com.krispykreme.android.R
import core.CustomerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class OrderTypeScreenTest {
    private lateinit var server: BackendServer
    private lateinit var main: MainActivity
    private lateinit var home: NewMenuHomePageFragment
    /**
     * Holds the controller from the latest open(), so a test can pause and resume the order-type
     * activity while another activity it started runs.
     */
    private lateinit var navRun: ActivityController<NavigationActivity>
    /**
     * A getter, so every read calls getInstance() again rather than keeping one instance.
     */
    private val session get() = CustomerSession.getInstance()

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * A null email skips sign-in and leaves a guest, unless the test signed someone in already;
     * the activity and fragment are kept in main and home for open() and for the later header
     * checks.
     */
    private fun startHome(email: String? = "ana@example.com") {
        if (email != null) AppRun.signIn(server, email, "secret1")
        AppRun.startHome().let { main = it.first; home = it.second }
    }

    /** Taps the home's view and opens the screen that it starts. */
    private fun open(tap: View = home.binding.cardOrderType): Pair<NavigationActivity, OrderTypeFragment> {
        tap.performClick()
        // The click only records an intent and Robolectric does not launch it, so the activity is
        // built from nextStartedActivity; reading it removes that intent from the queue, so the
        // next open() reads the new one.
        navRun = Robolectric.buildActivity(NavigationActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val nav = navRun.get()
        val host = nav.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The destination the nav graph started is the host's primary navigation fragment.
        val screen = host.childFragmentManager.primaryNavigationFragment as OrderTypeFragment
        // Waits for the pickup store list, because tab(), row() and oldTown() index into it.
        AppRun.idleUntil { screen.orderPresenter.pickupStores().isNotEmpty() }
        AppRun.settle()
        return nav to screen
    }

    /**
     * Each tab's container view carries its OrderType as its tag, and its id comes from a
     * library's R class rather than the app's; first() throws NoSuchElementException if no tab has
     * that type.
     */
    private fun tab(screen: OrderTypeFragment, type: OrderType) = (0 until screen.binding.typesContainer.childCount)
        .map { screen.binding.typesContainer.getChildAt(it).findViewById<View>(company.tap.gosellapi.R.id.container) }
        .first { it.tag == type }

    /**
     * A RecyclerView makes view holders only once it is laid out, so it is measured 1080 pixels
     * wide and at most 4000 tall first; !! fails if the position still has no holder, and each
     * row's item view is itself a TextView.
     */
    private fun row(list: RecyclerView, position: Int): TextView {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView as TextView
    }

    /**
     * Finds store-2 by its id because its place in the pickup list moves once stores are sorted by
     * position; indexOfFirst gives -1 if it is absent, and row() then fails.
     */
    private fun oldTown(screen: OrderTypeFragment) =
        row(screen.binding.storesRecyclerView, screen.orderPresenter.pickupStores().indexOfFirst { it.getId() == "store-2" })

    private fun confirmAndWait(nav: NavigationActivity, screen: OrderTypeFragment) {
        screen.binding.confirm.performClick()
        // Confirm ends in one of three ways and the wait covers each: the screen finishes, a toast
        // appears, or the dine-in table dialog is added.
        AppRun.idleUntil { nav.isFinishing || ShadowToast.getLatestToast() != null || screen.dineInTableDialog?.isAdded == true }
    }

    @Test
    fun oneTabATypeSwitchesThePanelAndBackIsHeldWhileNoTypeIsSet() {
        startHome()
        val (nav, screen) = open()
        // Four tabs, one per order type, and a fresh session opens the screen on DELIVERY with the
        // address panel showing.
        assertEquals(4, screen.binding.typesContainer.childCount)
        assertEquals(OrderType.DELIVERY, screen.selectedOrderType)
        assertEquals(View.VISIBLE, screen.binding.nestedScrollView.visibility)
        // The pickup tab hides the address panel and shows three stores, each with a map marker.
        tab(screen, OrderType.PICKUP).performClick()
        assertEquals(View.GONE, screen.binding.nestedScrollView.visibility)
        assertEquals(3, screen.binding.storesRecyclerView.adapter!!.itemCount)
        assertEquals(3, screen.map!!.markers.size)
        // dispatchKeyEvent returns true because back is handled, and with no order type set the
        // activity does not finish.
        assertTrue(nav.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        nav.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(nav.isFinishing)

        // Settings that allow pickup only: the tab row hides, the screen opens on PICKUP and the
        // activity title names it.
        session.setSettings(Gson().fromJson("{attributes:{orderTypes:['pickup'],colorMain:'#00653A'}}", Settings::class.java))
        val (single, only) = open()
        assertEquals(View.GONE, only.binding.typesContainer.visibility)
        assertEquals(OrderType.PICKUP, only.selectedOrderType)
        assertEquals("Pickup", single.title)
    }

    @Test
    fun aTappedPickupStoreIsSelectedTappedAgainOpensDirectionsAndConfirmedShowsInTheHomeHeader() {
        startHome()
        // Find-branches opens the screen on pickup, and confirm stays unclickable until a store is
        // chosen.
        val (nav, screen) = open(home.binding.homeOption4.findBranches)
        assertEquals(OrderType.PICKUP, screen.selectedOrderType)
        assertFalse(screen.binding.confirm.isClickable)
        val store = screen.orderPresenter.pickupStores()[1].getAttributes()
        // The first tap selects the row and puts its name on the location line.
        row(screen.binding.storesRecyclerView, 1).performClick()
        assertEquals(1, screen.curbsideStoresAdapter!!.selectedPosition)
        assertEquals(store.getName(), screen.binding.orderTypeLocation.text.toString())
        assertTrue(screen.binding.confirm.isClickable)
        // A second tap on the selected row starts a maps intent whose destination query is
        // latitude and longitude joined by a comma.
        row(screen.binding.storesRecyclerView, 1).performClick()
        assertEquals("${store.getLat().toDouble()},${store.getLng()}", shadowOf(nav).nextStartedActivity.data!!.getQueryParameter("destination"))
        confirmAndWait(nav, screen)
        assertTrue(nav.isFinishing)
        assertEquals(OrderType.PICKUP, session.getOrderType())
        home.update()
        assertEquals("PICK UP FROM:", home.binding.orderType.text.toString())
        assertEquals(store.getName(), home.binding.branchName.text.toString())
    }

    @Test
    fun theSingleDineInStoreIsChosenByItselfAndAsksForTheTableNumberFirst() {
        startHome()
        val (nav, screen) = open()
        tab(screen, OrderType.DINE_IN).performClick()
        // With only one dine-in store, switching to the tab selects position 0 without a tap.
        assertEquals(0, screen.dineInStoresAdapter!!.selectedPosition)
        assertEquals("Main Street", screen.binding.orderTypeLocation.text.toString())
        confirmAndWait(nav, screen)
        // Dine-in confirm does not finish; it first opens the table-number dialog.
        assertFalse(nav.isFinishing)
        val alert = screen.dineInTableDialog!!.dialog as AlertDialog
        // Walks the dialog's view tree depth first and returns the first EditText, or null if
        // there is none, in which case the !! below fails.
        fun field(view: View): EditText? = view as? EditText ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { field(g.getChildAt(it)) } }
        field(alert.window!!.decorView)!!.setText("12")
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idleUntil { nav.isFinishing }
        assertEquals(OrderType.DINE_IN, session.getOrderType())
        assertEquals("store-1", session.getStore()!!.getId())
    }

    @Test
    fun curbsideShowsTheCarCardAndRemoveCarLeavesTheSuggestionOrPickup() {
        startHome()
        val (_, screen) = open()
        tab(screen, OrderType.CURBSIDE).performClick()
        assertEquals(View.VISIBLE, screen.binding.curbsideLayout.visibility)
        // The signed-in customer's saved car shows on the curbside card.
        assertEquals("ABC 1234", screen.binding.curbsideOrderType.plateNumber.text.toString())
        // Remove deletes the car; the wait ends once the session holds no car, and the card then
        // hides.
        screen.binding.curbsideOrderType.remove.performClick()
        AppRun.idleUntil { session.customerCar == null }
        AppRun.settle()
        assertEquals(View.GONE, screen.binding.curbsideLayout.visibility)
        // With no car, tapping store-1 shows the suggestion to add one, and cancel hides it.
        row(screen.binding.storesRecyclerView, screen.orderPresenter.pickupStores().indexOfFirst { it.getId() == "store-1" }).performClick()
        assertEquals(View.VISIBLE, screen.binding.curbsideContainer.visibility)
        screen.binding.curbsideCancel.performClick()
        assertEquals(View.GONE, screen.binding.curbsideContainer.visibility)
    }

    /** A customer whose car was removed taps YES, PLEASE on the curbside suggestion; the car screen opens. */
    private fun openCarScreen(): Triple<NavigationActivity, OrderTypeFragment, NavigationActivity> {
        startHome()
        val (nav, screen) = open()
        tab(screen, OrderType.CURBSIDE).performClick()
        screen.binding.curbsideOrderType.remove.performClick()
        AppRun.idleUntil { session.customerCar == null }
        AppRun.settle()
        row(screen.binding.storesRecyclerView, screen.orderPresenter.pickupStores().indexOfFirst { it.getId() == "store-1" }).performClick()
        screen.binding.curbsideProceed.performClick()
        // The car screen is started for a result, so its intent is peeked without consuming it;
        // returnFrom() takes it from the queue later.
        val car = Robolectric.buildActivity(NavigationActivity::class.java, shadowOf(nav).peekNextStartedActivityForResult().intent).setup().get()
        return Triple(nav, screen, car)
    }

    /** Hands the car screen's result back to the order-type screen, as the system does when it closes. */
    private fun returnFrom(car: NavigationActivity, nav: NavigationActivity) {
        // Passes the car activity's result code and intent to the order-type activity, matched to
        // the request that started it.
        shadowOf(nav).receiveResult(shadowOf(nav).nextStartedActivityForResult.intent, shadowOf(car).resultCode, shadowOf(car).resultIntent)
        AppRun.settle()
    }

    @Test
    fun yesToCurbsideOpensTheCarScreenWhoseSavedCarShowsOnTheCardAndGoesOnToConfirm() {
        val (nav, screen, car) = openCarScreen()
        car.findViewById<EditText>(R.id.plate_number).setText("XYZ 42")
        car.findViewById<EditText>(R.id.maker_name).setText("Volvo")
        // The colour buttons act as one group, so choosing index 2 must clear index 0.
        car.findViewById<ViewGroup>(R.id.colors).getChildAt(2).performClick()
        assertFalse((car.findViewById<ViewGroup>(R.id.colors).getChildAt(0) as RadioButton).isChecked)
        car.findViewById<View>(R.id.save).performClick()
        AppRun.idleUntil { car.isFinishing }
        returnFrom(car, nav)
        val card = screen.binding.curbsideOrderType
        assertEquals(View.VISIBLE, screen.binding.curbsideLayout.visibility)
        assertEquals(listOf("XYZ 42", "Volvo"), listOf(card.plateNumber.text.toString(), card.makerOtherText.text.toString()))
        assertEquals(0xFFC62828.toInt(), (card.colorImageSelected.drawable as ColorDrawable).color)
        // The car is also checked on the backend, in the customer's car attributes, not only on
        // the card.
        assertEquals("XYZ 42", server.customerAttributes("cust-1").getAsJsonObject("car").getAsJsonObject("attributes").get("plateNumber").asString)
        confirmAndWait(nav, screen)
        assertEquals(OrderType.CURBSIDE, session.getOrderType())
    }

    @Test
    fun theCarScreenSavesThePresetColour() {
        val (_, _, car) = openCarScreen()
        car.findViewById<EditText>(R.id.plate_number).setText("DEF 456")
        car.findViewById<EditText>(R.id.maker_name).setText("Fiat")
        car.findViewById<View>(R.id.save).performClick()
        AppRun.idleUntil { car.isFinishing }
        // No colour was tapped, so the car is saved with the preset colour value.
        assertEquals("#000000", server.customerAttributes("cust-1").getAsJsonObject("car").getAsJsonObject("attributes").get("color").asString)
    }

    @Test
    fun confirmOnTheCurbsideTabWithAStoreWithoutCurbsideGivesAPickupThere() {
        startHome()
        val (nav, screen) = open()
        tab(screen, OrderType.CURBSIDE).performClick()
        // On the curbside tab, a store without curbside switches the label to pickup, and confirm
        // gives a pickup order at that store.
        oldTown(screen).performClick()
        assertEquals("PICKUP FROM", screen.binding.orderTypeLabel.text.toString())
        confirmAndWait(nav, screen)
        assertEquals(OrderType.PICKUP, session.getOrderType())
        assertEquals("store-2", session.getStore()!!.getId())
    }

    @Test
    fun theCarScreenRefusesAnEmptyMakerAndBackLeavesTheSuggestion() {
        val (nav, screen, car) = openCarScreen()
        car.findViewById<EditText>(R.id.plate_number).setText("XYZ 42")
        car.findViewById<View>(R.id.save).performClick()
        AppRun.settle()
        // Only the maker field is flagged and the car screen stays open.
        assertEquals(null, car.findViewById<EditText>(R.id.plate_number).error)
        assertEquals("Enter the maker's name", car.findViewById<EditText>(R.id.maker_name).error.toString())
        assertFalse(car.isFinishing)
        // Back finishes the car screen without a car, so once its result returns the session has
        // no car and the suggestion is still shown.
        car.onBackPressedDispatcher.onBackPressed()
        assertTrue(car.isFinishing)
        returnFrom(car, nav)
        assertEquals(null, session.customerCar)
        assertEquals(View.VISIBLE, screen.binding.curbsideContainer.visibility)
    }

    @Test
    fun deliveryAddressIsValidatedAndAnotherBranchAsksToDeliverInstead() {
        startHome()
        val (nav, screen) = open()
        // Two bookmarked addresses; the first address in the other list gets the not-delivered
        // toast and sets no order type.
        assertEquals(2, screen.bookmarkedAddressesAdapter!!.itemCount)
        row(screen.binding.otherAddressesRecyclerView, 0).performClick()
        AppRun.idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("We don't deliver to this address yet", ShadowToast.getTextOfLatestToast())
        assertEquals(OrderType.NONE, session.getOrderType())

        // The second bookmarked address is served by another branch; accepting the alert sets that
        // address with store-2 and finishes the screen.
        row(screen.binding.bookmarkedAddressesRecyclerView, 1).performClick()
        AppRun.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.idleUntil { nav.isFinishing }
        assertEquals("addr-2", session.orderAddress.getId())
        assertEquals("store-2", session.getStore()!!.getId())
        home.update()
        assertEquals("DELIVER TO:", home.binding.orderType.text.toString())
        assertEquals("300 Commerce Ave, Suite 5", home.binding.branchName.text.toString())
    }

    @Test
    fun bookmarkingAnAddressSavesTheChosenLabel() {
        startHome()
        val (_, screen) = open()
        // A long press on an address that is not bookmarked opens the bookmark dialog, which
        // preselects Home.
        row(screen.binding.otherAddressesRecyclerView, 0).performLongClick()
        AppRun.settle()
        val dialog = screen.bookmarkAddressDialog!!
        assertEquals("Home", dialog.selectedLabel)
        dialog.ivWork.performClick()
        dialog.save.performClick()
        // Saved as Work, the address leaves the other list and becomes the third bookmarked row,
        // whose text is the label, a newline and the address.
        AppRun.idleUntil { screen.bookmarkedAddressesAdapter!!.itemCount == 3 }
        assertEquals("Work\n9 Far Hill Road, Outskirts", row(screen.binding.bookmarkedAddressesRecyclerView, 2).text.toString())
        assertEquals(0, screen.otherAddressesAdapter!!.itemCount)
    }

    @Test
    fun thePositionCentresTheMapAndOrdersTheStoresOrTheFallbackIsUsed() {
        startHome()
        open()
        // With no location permission, the session keeps its fallback latitude after the screen
        // opens.
        assertEquals("24.7193534", session.latitude)

        // With permission granted and a simulated GPS fix, reopening stores the fix as the
        // session's latitude string and sorts store-2 first; the map camera then centres on the
        // fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 40.731; longitude = -73.987 })
        val (_, screen) = open()
        AppRun.idleUntil { session.latitude == "40.731" && screen.orderPresenter.pickupStores()[0].getId() == "store-2" }
        assertEquals(40.731, screen.map!!.cameraTarget.latitude, 1e-9)
    }

    @Test
    fun theHomeDialogsDeliveryCardLeadsToTheDeliveryPanelAndTheHeaderShowsTheAddress() {
        startHome()
        // The home shows this dialog by itself, tagged with its class name, and its second card
        // opens the screen on delivery.
        val dialog = home.childFragmentManager.findFragmentByTag(OrderTypeDialogFragment::class.java.name) as OrderTypeDialogFragment
        val (nav, screen) = open(dialog.binding.secondOrderTypeContainer)
        assertEquals(OrderType.DELIVERY, screen.selectedOrderType)
        // A bookmarked address the first branch delivers to finishes the screen at once, with no
        // branch alert, and the header shows that address.
        row(screen.binding.bookmarkedAddressesRecyclerView, 0).performClick()
        AppRun.idleUntil { nav.isFinishing }
        home.update()
        assertEquals("DELIVER TO:", home.binding.orderType.text.toString())
        assertEquals("42 Elm Street, Springfield", home.binding.branchName.text.toString())
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }

    @Test
    fun confirmFollowsTheChosenTabSoADeliveryCustomerCanSwitchToPickup() {
        startHome()
        // A delivery order is set first; reopening and confirming on the pickup tab must give
        // pickup, because confirm follows the chosen tab rather than the session's type.
        val (first, delivery) = open()
        row(delivery.binding.bookmarkedAddressesRecyclerView, 0).performClick()
        AppRun.idleUntil { first.isFinishing }
        val (nav, screen) = open()
        tab(screen, OrderType.PICKUP).performClick()
        oldTown(screen).performClick()
        confirmAndWait(nav, screen)
        assertEquals(OrderType.PICKUP, session.getOrderType())
        assertEquals("store-2", session.getStore()!!.getId())
    }

    @Test
    fun aRefusedOrDeclinedAddressLeavesTheSessionsAddressInTheHeader() {
        startHome()
        val (_, screen) = open()
        row(screen.binding.otherAddressesRecyclerView, 0).performClick()
        AppRun.idleUntil { ShadowToast.getLatestToast() != null }
        // The refused address leaves the location line on its no-address text.
        assertEquals("No address selected", screen.binding.orderTypeLocation.text.toString())
        row(screen.binding.bookmarkedAddressesRecyclerView, 1).performClick()
        AppRun.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals("No address selected", screen.binding.orderTypeLocation.text.toString())
    }

    @Test
    fun theDialogsDeliveryCardSetsNoTypeUntilAnAddressIsConfirmed() {
        // Another customer is signed in here, so startHome(null) skips its own sign-in.
        AppRun.signIn(server, "lee@example.com", "secret3")
        startHome(null)
        val dialog = home.childFragmentManager.findFragmentByTag(OrderTypeDialogFragment::class.java.name) as OrderTypeDialogFragment
        val (nav, screen) = open(dialog.binding.secondOrderTypeContainer)
        assertEquals(OrderType.DELIVERY, screen.selectedOrderType)
        // Opening on delivery sets no type, so back is still held.
        assertEquals(OrderType.NONE, session.getOrderType())
        assertTrue(nav.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
    }

    @Test
    fun eachPanelShowsOnlyItsOwnListAndHeader() {
        AppRun.signIn(server, "lee@example.com", "secret3")
        startHome(null)
        // A pickup order is confirmed first, so the screen reopens on PICKUP.
        val (first, pickup) = open(home.binding.homeOption4.findBranches)
        oldTown(pickup).performClick()
        confirmAndWait(first, pickup)
        val (_, screen) = open()
        assertEquals(OrderType.PICKUP, screen.selectedOrderType)
        assertEquals(View.GONE, screen.binding.emptyAddresses.visibility)
        // Delivery shows no stores and, for this customer, the empty-addresses view; dine-in hides
        // both lists and shows its one store.
        tab(screen, OrderType.DELIVERY).performClick()
        assertEquals(0, screen.binding.storesRecyclerView.adapter?.itemCount ?: 0)
        assertEquals(View.VISIBLE, screen.binding.emptyAddresses.visibility)
        tab(screen, OrderType.DINE_IN).performClick()
        assertEquals(View.GONE, screen.binding.emptyAddresses.visibility)
        assertEquals(View.GONE, screen.binding.nestedScrollView.visibility)
        assertEquals("Main Street", screen.binding.orderTypeLocation.text.toString())
        assertEquals(View.VISIBLE, screen.binding.orderTypeContainer.visibility)
    }

    @Test
    fun aGuestsAddedAddressCanBeConfirmed() {
        startHome(null)
        val (nav, screen) = open()
        screen.binding.emptyAdd.performClick()
        // The order-type activity is paused while the address activity runs and resumed after
        // save, so it picks up the guest's new address as it returns.
        navRun.pause()
        val added = Robolectric.buildActivity(AddressActivity::class.java, shadowOf(nav).nextStartedActivity).setup().get()
        added.line.setText("7 Guest Lane")
        added.showDetails()
        AppRun.settle()
        added.dialog!!.phoneNumber.setText("+15550109999")
        added.dialog!!.save.performClick()
        navRun.resume()
        AppRun.settle()
        // Once the guest's address is back, confirm shows and gives a delivery order.
        assertEquals(View.VISIBLE, screen.binding.confirm.visibility)
        confirmAndWait(nav, screen)
        assertEquals(OrderType.DELIVERY, session.getOrderType())
    }
}

/**
 * Drives the address details dialog of AddressActivity on its own; ApiClient is set up so the test
 * can read the customer's addresses from the backend.
 */
@RunWith(RobolectricTestRunner::class)
class AddressScreenTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
        ApiClient.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Passes an existing address as JSON in the "address" extra, fills the address line when one
     * is given and opens the details dialog; !! fails if showDetails set no dialog.
     */
    private fun details(line: String?, address: Address? = null): Pair<AddressActivity, UpdateAddAddressDialogFragment> {
        val intent = Intent(RuntimeEnvironment.getApplication(), AddressActivity::class.java)
        if (address != null) intent.putExtra("address", Gson().toJson(address))
        val activity = Robolectric.buildActivity(AddressActivity::class.java, intent).setup().get()
        line?.let { activity.line.setText(it) }
        activity.showDetails()
        AppRun.settle()
        return activity to activity.dialog!!
    }

    /**
     * The list arrives in the success callback and the wait ends once it is set; the failure
     * callback does nothing, so on an error the list stays null.
     */
    private fun addresses(): List<Address> {
        var list: List<Address>? = null
        ApiClient.get<List<Address>>("customers/me/addresses", { list = it }, {})
        AppRun.idleUntil { list != null }
        return list!!
    }

    @Test
    fun theDialogCreatesOrUpdatesAnAddressSkipsOrRefusesAGuestsInvalidPhone() {
        val (guest, guestDialog) = details("7 Guest Lane")
        // A guest's short phone number is refused with the error shown and the activity left open.
        guestDialog.phoneNumber.setText("12")
        guestDialog.save.performClick()
        assertFalse(guest.isFinishing)
        assertEquals(View.VISIBLE, guestDialog.phoneNumberError.visibility)
        assertEquals("Please enter a valid phone number", guestDialog.phoneNumberError.text.toString())
        guestDialog.phoneNumber.setText("+15550109999")
        guestDialog.note.setText("Gate code 4")
        // A valid number finishes the activity and keeps the line as the session's temporary
        // address.
        guestDialog.save.performClick()
        assertTrue(guest.isFinishing)
        assertEquals("7 Guest Lane", CustomerSession.getInstance().getTemporaryAddress())

        AppRun.signIn(server, "ana@example.com", "secret1")
        // Once signed in, a new address is created with the chosen label and comes back last in
        // the list.
        val (added, addDialog) = details("5 New Street")
        addDialog.ivHangout.performClick()
        addDialog.phoneNumber.setText("+15550102030")
        addDialog.save.performClick()
        AppRun.idleUntil { added.isFinishing }
        assertEquals("Hangout", addresses().last().getAttributes().getLabel())

        // An existing address opens the dialog for update; confirm saves the note as the address's
        // instructions.
        val (updated, updateDialog) = details(null, addresses()[0])
        assertEquals("Home", updateDialog.selectedLabel)
        updateDialog.note.setText("Knock")
        updateDialog.confirm.performClick()
        AppRun.idleUntil { updated.isFinishing }
        assertEquals("Knock", addresses()[0].getAttributes().getInstructions())

        // Skip closes only the dialog; four counts the address created above, so skip saved
        // nothing.
        val (skipped, skipDialog) = details("6 Other Road")
        skipDialog.skip.performClick()
        AppRun.settle()
        assertFalse(skipDialog.isAdded)
        assertEquals(4, addresses().size)
        assertFalse(skipped.isFinishing)
    }
}
