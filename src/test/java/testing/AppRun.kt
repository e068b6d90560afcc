package testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.ixravel.main.MainActivity
import com.ixravel.newmenu.views.NewMenuHomePageFragment
import com.ixravel.popup.PopupFragment
import com.ixravel.solosdk.api.models.objects.Customer
import com.ixravel.solosdk.api.models.objects.OrderType
import com.krispykreme.android.R
import core.CustomerSession
import core.UserSession
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import vm.AppConfig
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.Shadows.shadowOf

/** Runs the app against the backend stand-in, started in-process on a free port. */
object AppRun {
    /** Starts the stand-in and points the app's API setting at it. */
    fun startBackend(): BackendServer {
        val server = BackendServer(0).start()
        System.setProperty("api.base.url", server.baseUrl())
        return server
    }

    /** The last started app's controller, to recreate it as a rotation does. */
    lateinit var controller: ActivityController<MainActivity>

    /** Starts the app (MainActivity) and waits until the home screen shows the menu; then closes the stand-in's popup, as a user would, unless told not to. */
    fun startHome(closePopup: Boolean = true): Pair<MainActivity, NewMenuHomePageFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get()
        var home: NewMenuHomePageFragment? = null
        idleUntil {
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            home = host.childFragmentManager.primaryNavigationFragment as? NewMenuHomePageFragment
            (home?.binding?.menuCategoryItems?.adapter?.itemCount ?: 0) > 0
        }
        settle()
        if (closePopup) {
            home!!.parentFragmentManager.fragments.filterIsInstance<PopupFragment>().forEach { it.dismiss() }
            settle()
        }
        return activity to home!!
    }

    /** Signs the customer in on the stand-in, as the sign-in screen does. */
    fun signIn(server: BackendServer, email: String, password: String) {
        val connection = URL(server.baseUrl() + "auth/login").openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(Gson().toJson(mapOf("email" to email, "password" to password)).toByteArray()) }
        val data = Gson().fromJson(connection.inputStream.reader(), JsonObject::class.java).getAsJsonObject("data")
        UserSession.getInstance().signIn(Gson().fromJson(data.get("customer"), Customer::class.java), data.get("token").asString)
    }

    /** A fresh session: no customer, order type or translations, an empty cart, English. */
    fun resetSession() {
        UserSession.getInstance().signOut()
        CustomerSession.getInstance().setOrderType(OrderType.NONE)
        CustomerSession.getInstance().setTemporaryAddress(null)
        CustomerSession.getInstance().orderAddress = null
        CustomerSession.getInstance().latitude = ""
        CustomerSession.getInstance().setTranslations(emptyMap())
        (CustomerSession.getInstance().getCartItems() as MutableList).clear()
        AppConfig.getInstance().setLanguage("en")
    }

    /** Points the app at a port where nothing listens. */
    fun pointAtNoBackend() {
        val free = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("api.base.url", "http://127.0.0.1:$free/api/")
    }

    /** Lets the main looper run, with the background calls' answers, until [done] holds (10 s at most). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Lets the main looper and background calls settle for a moment. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts of the shown text views under [view], in order. */
    fun shownTexts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = if (view is TextView && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) } else emptyList()
    }
}
