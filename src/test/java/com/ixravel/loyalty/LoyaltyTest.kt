/*
 * Robolectric tests for the loyalty screen and its two dialogs, against a local backend started
 * before each test. `openLoyalty` signs in, starts the home, then builds a `NavigationActivity`
 * whose "navigation" extra selects the loyalty destination, and waits until the transactions list
 * has an adapter. `texts` lays a view out at a fixed size before collecting its shown texts, so
 * every line is measured before it is read. `show` adds a dialog under the tag "dialog". The tests
 * check tier, points and transactions, the earn-points explanation and the earnable points for the
 * cart, and how a tier name is matched to a tier's rule.
 */
package com.ixravel.loyalty

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.google.gson.Gson
import com.ixravel.main.NavigationActivity
import com.ixravel.solosdk.api.models.objects.Loyalty
import com.ixravel.solosdk.api.models.objects.MenuItem
import com.krispykreme.android.R
import core.CustomerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class LoyaltyTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    private fun texts(view: View): List<String> {
        // A fixed 1080 by 4000 exact layout lets views measure their full content before their
        // texts are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 4000)
        return AppRun.shownTexts(view)
    }

    /** Shows [dialog] on [activity] and returns the texts it shows. */
    private fun show(activity: FragmentActivity, dialog: DialogFragment): List<String> {
        dialog.show(activity.supportFragmentManager, "dialog")
        AppRun.settle()
        return texts(dialog.requireView())
    }

    /** Signs the customer in, starts the home and opens the loyalty screen once it shows the customer's transactions. */
    private fun openLoyalty(email: String, password: String): Pair<NavigationActivity, LoyaltyFragment> {
        AppRun.signIn(server, email, password)
        AppRun.startHome()
        val activity = Robolectric.buildActivity(NavigationActivity::class.java,
            Intent().putExtra("navigation", R.id.nav_loyalty)).setup().get()
        val screen = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as LoyaltyFragment
        // Waits until the transactions list has an adapter, which the test treats as the
        // customer's loyalty data having loaded.
        AppRun.idleUntil { screen.requireView().findViewById<RecyclerView>(R.id.transactions).adapter != null }
        return activity to screen
    }

    @Test
    fun loyaltyScreenShowsTierPointsAndTransactionsAndItsDialogsClose() {
        val (activity, screen) = openLoyalty("ana@example.com", "secret1")
        // Texts are listed in screen order: tier, points, the help link, then each transaction's
        // date, label and signed points.
        assertEquals(listOf("GOLD", "1,250 points", "HOW DO I EARN POINTS?", "2024-05-20", "Order 1001", "+16",
            "2024-05-18", "Order 1002", "+16", "Redeemed at Main Street", "-50", "2024-05-10", "Order 1003", "+40"),
            texts(screen.requireView()))

        screen.requireView().findViewById<View>(R.id.how_to_earn).performClick()
        AppRun.settle()
        val learn = screen.childFragmentManager.fragments.filterIsInstance<LearnPointsDialog>().single()
        assertEquals("You can earn points by ordering food from this app. You will earn 2 points for every $1.00 you spend.", learn.description.text.toString())
        assertEquals("The points expire in 365 day(s).", learn.expiry.text.toString())
        learn.btnOkay.performClick()
        AppRun.settle()
        // Pressing okay must leave no child fragment behind.
        assertEquals(emptyList<Any>(), screen.childFragmentManager.fragments)

        // The cart's $7.50 earns 2 points for each whole $1 in the customer's tier.
        CustomerSession.getInstance().addToCart(Gson().fromJson("""{"id": "item-x"}""", MenuItem::class.java), 7.5, 1)
        val earnable = EarnablePointsDialog()
        // The dialog reads the cart from the session, so the item added above decides the points
        // shown.
        assertEquals(listOf("You will earn 14 points once your order is completed."), show(activity, earnable))
        earnable.close.performClick()
        AppRun.settle()
        // Closing removes the dialog from the activity's fragment manager, so no fragment is found
        // under its tag.
        assertNull(activity.supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun aCustomerWithoutLoyaltyDataHasNoPointsInTheFirstTier() {
        val screen = openLoyalty("lee@example.com", "secret3").second
        // With no loyalty data, the customer falls into the first tier with zero points and no
        // transactions.
        assertEquals(listOf("SILVER", "0 points", "HOW DO I EARN POINTS?"), texts(screen.requireView()))
    }

    @Test
    fun learnPointsTakesTheCustomersTierIgnoringCaseElseTheLast() {
        val (activity, _) = AppRun.startHome()
        // Built inline with two tiers, so the dialog's choice of tier depends only on the name
        // given.
        val loyalty = Gson().fromJson("""{"attributes": {"pointsExpireInDays": 30, "tiers": [
            {"name": "SILVER", "collectRules": {"earnPoint": 1, "perSar": 1}},
            {"name": "PLATINUM", "collectRules": {"earnPoint": 5, "perSar": 2}}]}}""", Loyalty::class.java)
        // "silver" matches SILVER despite the case, giving "1 points for every $1.00". "bronze"
        // matches no tier, so the last one, PLATINUM, gives "5 points for every $2.00".
        for ((tierName, rule) in listOf("silver" to "1 points for every $1.00", "bronze" to "5 points for every $2.00")) {
            // Loyalty, tier name and tiers are set before the dialog is shown, because its text is
            // built from them.
            val dialog = LearnPointsDialog().apply { this.loyalty = loyalty; this.tierName = tierName; tiers = loyalty.attributes.tiers }
            show(activity, dialog)
            assertEquals(true, dialog.description.text.contains(rule))
            // Dismissed and settled, so that the next pass can show its dialog under the same tag.
            dialog.dismiss()
            AppRun.settle()
        }
    }
}
