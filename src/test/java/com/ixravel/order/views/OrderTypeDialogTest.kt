/*
 * Checks, under Robolectric with a fresh backend for each test, the order-type dialog shown from
 * the home fragment. It checks the heading and one card per order type in the order Pickup,
 * Delivery, Dine In, CURBSIDE. It then checks that tapping the second card's container sets the
 * session's type to DELIVERY and removes the dialog from the home's child fragment manager.
 */
package com.ixravel.order.views

import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.ixravel.solosdk.api.models.objects.OrderType
import com.krispykreme.android.R
import core.CustomerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class OrderTypeDialogTest {
    private lateinit var server: BackendServer
    /**
     * Read through a getter, so each access calls getInstance() again instead of keeping one
     * instance for the whole test.
     */
    private val session get() = CustomerSession.getInstance()

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsOneCardPerBrandOrderTypeAndATapSetsTheSessionsType() {
        val (_, home) = AppRun.startHome()
        OrderTypeDialogFragment().show(home.childFragmentManager, "java-order-type")
        AppRun.settle()
        val dialog = home.childFragmentManager.findFragmentByTag("java-order-type") as OrderTypeDialogFragment
        val cards = dialog.binding!!.linearLayout
        assertEquals("Select order type", (dialog.binding!!.text as TextView).text.toString())
        val labels = (0 until cards.childCount).map { cards.getChildAt(it).findViewById<TextView>(R.id.label).text.toString() }
        assertEquals(listOf("Pickup", "Delivery", "Dine In", "CURBSIDE"), labels)

        (cards.getChildAt(1) as ViewGroup).findViewById<ViewGroup>(R.id.container).performClick()
        AppRun.settle()
        assertEquals(OrderType.DELIVERY, session.getOrderType())
        assertNull(home.childFragmentManager.findFragmentByTag("java-order-type"))
    }
}
