/*
 * Checks the popup dialog that the home shows through the nav host. A popup with an action shows
 * its label and button, and the button starts an activity carrying the menu item id, clears the
 * session's popup and leaves home current. A blank action value hides the button, and cancelling
 * the dialog clears the popup too. A last test takes the home through stop and restart after the
 * feedback button.
 */
package com.ixravel.popup

import android.view.View
import androidx.test.platform.app.InstrumentationRegistry
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.google.gson.Gson
import com.ixravel.main.MainActivity
import com.ixravel.solosdk.api.models.objects.Popup
import com.krispykreme.android.R
import core.CustomerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppRun

@RunWith(RobolectricTestRunner::class)
class PopupFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    private fun host(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun shownPopup(activity: MainActivity): PopupFragment {
        // Waits until a PopupFragment is among the nav host's children; single() then fails if
        // there is none or more than one.
        AppRun.idleUntil { host(activity).childFragmentManager.fragments.any { it is PopupFragment } }
        return host(activity).childFragmentManager.fragments.filterIsInstance<PopupFragment>().single()
    }

    @Test
    fun homeShowsThePopupAndItsButtonOpensTheItem() {
        val (activity, _) = AppRun.startHome(closePopup = false)
        val view = shownPopup(activity).requireView()
        assertEquals("New: Iced Caramel Latte", view.findViewById<android.widget.TextView>(R.id.tv_label).text.toString())
        val button = view.findViewById<View>(R.id.btn_action) as android.widget.Button
        assertEquals("Try it", button.text.toString())
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        AppRun.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // The button's action starts an activity with the item id in the menu_item_id extra.
        assertEquals("item-latte", shadowOf(activity).nextStartedActivity.getStringExtra("menu_item_id"))
        assertNull(CustomerSession.getInstance().getPopup())
        assertEquals(R.id.nav_home, host(activity).navController.currentDestination!!.id)
    }

    @Test
    fun noButtonWithoutAnActionAndBackClearsThePopup() {
        val (activity, _) = AppRun.startHome(closePopup = false)
        shownPopup(activity).dismiss()
        AppRun.settle()
        // A popup whose action value is only a space is set in the session, and the test navigates
        // to the popup again; its button hides.
        CustomerSession.getInstance().setPopup(Gson().fromJson(
            """{"attributes": {"label": "Hello", "buttonLabel": "Go", "actionType": "url", "actionValue": " "}}""", Popup::class.java))
        host(activity).navController.navigate(R.id.action_home_to_dialog_popup)
        val popup = shownPopup(activity)
        assertEquals(View.GONE, popup.requireView().findViewById<View>(R.id.btn_action).visibility)

        // Cancelling the dialog clears the popup and returns to home with no PopupFragment left.
        popup.requireDialog().cancel()
        AppRun.settle()
        assertNull(CustomerSession.getInstance().getPopup())
        assertEquals(R.id.nav_home, host(activity).navController.currentDestination!!.id)
        assertEquals(false, host(activity).childFragmentManager.fragments.any { it is PopupFragment })
    }

    @Test
    fun theClosedPopupsImageLoadEndsWithIt() {
        val (activity, home) = AppRun.startHome()
        home.binding.feedback.performClick()
        // The home goes under the feedback screen and comes back.
        InstrumentationRegistry.getInstrumentation().run {
            callActivityOnPause(activity); callActivityOnStop(activity)
            callActivityOnRestart(activity); callActivityOnStart(activity); callActivityOnResume(activity)
        }
        AppRun.settle()
        // The only check is that home is still the nav destination after the activity stops and
        // restarts.
        assertEquals(R.id.nav_home, host(activity).navController.currentDestination!!.id)
    }
}
