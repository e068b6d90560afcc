/*
 * Checks how MainActivity starts under Robolectric against the local backend that AppRun starts. A
 * reachable backend fills CustomerSession and lands on the home destination. An unreachable one
 * shows the start error and no destination. ApiClient passes an HTTP error's server message to the
 * error callback. Each test begins with AppRun.resetSession, and any backend a test started is
 * stopped afterwards.
 */
package com.ixravel.main

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.krispykreme.android.R
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.MenuItem
import core.CustomerSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppRun
import vm.AppConfig

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Null in tests that start no backend, so tearDown only stops one that was started.
     */
    private var server: backend.BackendServer? = null

    @Before
    fun setUp() = AppRun.resetSession()

    @After
    fun tearDown() {
        server?.stop()
    }

    @Test
    fun startFillsTheSessionFromTheBackendAndShowsHome() {
        server = AppRun.startBackend()
        // Set before the home starts, so the labels checked below are read in French.
        AppConfig.getInstance().setLanguage("fr")
        val (activity, home) = AppRun.startHome()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.nav_home, host.navController.currentDestination?.id)
        assertEquals("Main Street", CustomerSession.getInstance().getStore()?.getAttributes()?.getName())
        // The French translation from the backend reaches the home's labels.
        assertEquals("HISTORIQUE", home.binding.historyLabel.text.toString())
        assertEquals("PARCOURIR LE MENU", home.binding.browseMenuLabel.text.toString())
    }

    @Test
    fun unreachableBackendShowsTheErrorInsteadOfHome() {
        AppRun.pointAtNoBackend()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val error = activity.findViewById<TextView>(R.id.start_error)
        AppRun.idleUntil { error.visibility == View.VISIBLE }
        assertTrue(error.text.startsWith("Cannot reach the server"))
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // A null destination means navigation never reached any screen, so the home was not shown.
        assertEquals(null, host.navController.currentDestination)
    }

    @Test
    fun apiClientHandsAnHttpErrorToTheCallerWithTheServersMessage() {
        server = AppRun.startBackend()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var error: String? = null
        // The success callback is empty; the test only waits for the error callback to set error.
        ApiClient.get<MenuItem>("menu/items/no-such-item", { }, { error = it })
        AppRun.idleUntil { error != null }
        assertEquals("Unknown item", error)
    }
}
