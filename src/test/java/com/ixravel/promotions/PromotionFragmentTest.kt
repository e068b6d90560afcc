/*
 * Checks promotions opened from the home's offers row. It checks the promotion screen's texts, and
 * redeeming and then removing a campaign along with the action each one sends back as a fragment
 * result. It checks the alert and the button that does nothing when the order does not meet an
 * offer's terms, and the find-promo shortcut. Each test starts with no campaign and fills the cart
 * through the session before the home starts.
 */
package com.ixravel.promotions

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.ixravel.main.MainActivity
import com.ixravel.newmenu.views.NewMenuHomePageFragment
import com.ixravel.popup.PopupFragment
import com.ixravel.promotions.views.PromotionFragment
import com.ixravel.solosdk.api.models.objects.MenuItem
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
import org.robolectric.shadows.ShadowDialog
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class PromotionFragmentTest {
    private lateinit var server: BackendServer
    private val session get() = CustomerSession.getInstance()

    @Before
    fun setUp() {
        AppRun.resetSession()
        // Starting with no campaign is what lets the redeem test expect REDEEM first and REMOVE
        // after.
        session.campaign = null
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    private fun host(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** Taps the offer at [position] of the home's offers row and returns the promotion it opens. */
    private fun openOffer(activity: MainActivity, home: NewMenuHomePageFragment, position: Int): PromotionFragment {
        val row = home.binding.couponsItemList
        // The offers row is laid out 4000 pixels wide so that later offers, such as position 2,
        // also get view holders; !! fails if the position has none.
        row.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        row.layout(0, 0, 4000, 600)
        row.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppRun.settle()
        return host(activity).childFragmentManager.primaryNavigationFragment as PromotionFragment
    }

    /**
     * The whole promotion view is laid out before its texts are collected.
     */
    private fun shown(promotion: PromotionFragment): List<String> = AppRun.shownTexts(promotion.requireView().also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    })

    /**
     * Adds a menu item with empty attributes at the given price and quantity; for example 15.99 ×
     * 1 puts the subtotal over the minimum of 10 that the first offer shows.
     */
    private fun addToCart(price: Double, quantity: Int) =
        session.addToCart(com.google.gson.Gson().fromJson("""{"id": "item-dozen", "attributes": {}}""", MenuItem::class.java), price, quantity)

    @Test
    fun anOfferOpensItsPromotionWhichRedeemsAndThenRemovesIt() {
        addToCart(15.99, 1)
        val (activity, home) = AppRun.startHome()
        var promotion = openOffer(activity, home, 0)
        val texts = shown(promotion)
        assertTrue(texts.toString(), texts.containsAll(listOf("Morning Kickoff", "10% off breakfast orders over $10.",
            "Minimum subtotal: 10", "Percent off: 10", "REDEEM THIS PROMO")))
        var action: String? = null
        // Tied to the activity's lifecycle, the listener records the action string the promotion
        // sends under PopupFragment's result key.
        host(activity).childFragmentManager.setFragmentResultListener(PopupFragment.ARGS_KEY_FRAGMENT_RESULT, activity) { _, bundle -> action = bundle.getString("action") }

        // Redeem stores the campaign, sends redeem and returns to home.
        promotion.binding.avail.performClick()
        AppRun.settle()
        assertEquals("camp-1", session.campaign!!.getId())
        assertEquals("redeem", action)
        assertEquals(R.id.nav_home, host(activity).navController.currentDestination!!.id)

        // The home fragment is looked up again from the host rather than reusing the earlier
        // reference.
        promotion = openOffer(activity, host(activity).childFragmentManager.primaryNavigationFragment as NewMenuHomePageFragment, 0)
        assertEquals("REMOVE PROMO", promotion.binding.avail.text.toString())
        promotion.binding.avail.performClick()
        AppRun.settle()
        assertNull(session.campaign)
        assertEquals("remove", action)
    }

    @Test
    fun unmetRequirementsShowTheAlertAndTheButtonDoesNothing() {
        addToCart(15.99, 1)
        // Delivery makes a pickup-only offer's terms unmet even though 15.99 is above 15.
        session.setOrderType(OrderType.DELIVERY)
        val (activity, home) = AppRun.startHome()
        val promotion = openOffer(activity, home, 2)   // Weekend Treat: over $15, pickup only
        assertEquals("Your order does not meet the requirements of this promo yet.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The button does nothing: no campaign is set and the promotion stays the current
        // destination.
        promotion.binding.avail.performClick()
        AppRun.settle()
        assertNull(session.campaign)
        assertEquals(R.id.nav_promotion, host(activity).navController.currentDestination!!.id)
    }

    @Test
    fun findPromoOpensTheFirstOffer() {
        val (activity, home) = AppRun.startHome()
        // Find-promo opens the offer at position 0, identified here by its name.
        home.binding.homeOption4.findPromo.performClick()
        AppRun.settle()
        assertEquals("Morning Kickoff", (host(activity).childFragmentManager.primaryNavigationFragment as PromotionFragment).binding.digitalName.text.toString())
    }
}
