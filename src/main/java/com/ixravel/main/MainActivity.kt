package com.ixravel.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsHolder
import com.ixravel.auth.views.SignInFragment
import com.ixravel.base.BaseActivity
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Popup
import com.ixravel.solosdk.api.models.objects.Settings
import com.ixravel.solosdk.api.models.objects.Store
import com.krispykreme.android.R
import core.CustomerSession
import host.MenuHost
import vm.AppConfig

/**
 * The launcher: loads the brand's settings, translations, stores and popup from the backend into
 * the app session, then hosts the main navigation graph (home is its start). When the backend
 * can't be reached it shows the error instead.
 */
class MainActivity : BaseActivity(), MenuHost, SignInFragment.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        CustomerSession.getInstance().init(this)
        ApiClient.init(this)
        AnalyticsHolder.logger = AnalyticsHolder.EventLogger(applicationContext)
        loadStartData()
    }

    private fun loadStartData() {
        val session = CustomerSession.getInstance()
        showLoadingDialog()
        ApiClient.get<Settings>("settings", { settings ->
            session.setSettings(settings)
            ApiClient.get<Map<String, String>>("translations?lang=" + AppConfig.getInstance().getLanguage(), { translations ->
                session.setTranslations(translations)
                ApiClient.get<List<Store>>("stores", { stores ->
                    val savedId = session.preferences.getString("store_id", null)
                    session.setStore(stores.firstOrNull { it.getId() == savedId } ?: stores.firstOrNull())
                    ApiClient.get<Popup?>("popup", { popup ->
                        session.setPopup(popup)
                        dismissDialogs()
                        showHome()
                    }, ::showStartError)
                }, ::showStartError)
            }, ::showStartError)
        }, ::showStartError)
    }

    private fun showHome() {
        if (isFinishing || isDestroyed) return
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        host.navController.setGraph(R.xml.main_navigation)
    }

    private fun showStartError(message: String) {
        dismissDialogs()
        findViewById<TextView>(R.id.start_error).apply {
            text = CustomerSession.getInstance().getTranslation("error_connection", "Cannot reach the server") + "\n" + message
            visibility = View.VISIBLE
        }
    }

    /** A short bounce of the item's image toward the cart. */
    fun animateAddToCart(view: ImageView, image: String?) {
        view.animate().scaleX(0.8f).scaleY(0.8f).setDuration(150).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(150)
        }
    }

    /** The close action the shown screen set, run by its close button. */
    var closeButtonListener: View.OnClickListener? = null
        private set

    fun setCloseButton(listener: View.OnClickListener?) {
        closeButtonListener = listener
    }

    companion object {
        const val CART_LIFETIME_MS = 2 * 60 * 60 * 1000L
    }

    // Host of the sign-in screen: a signed-in customer's username fills the screen in next time; the screen leaves
    // to the home when it is done.
    override fun onCustomerSignedIn(customerId: String, customerEmail: String, customerPassword: String) =
        CustomerSession.getInstance().setSignInUsername(customerEmail)
    override fun onCustomerSignedInWithPhone(isPhone: Boolean, customerId: String, customerEmail: String, customerPassword: String, customerPhone: String) =
        CustomerSession.getInstance().setSignInUsername(if (isPhone) customerPhone else customerEmail)
    override fun onForgotPasswordRequested(email: String) {}
    override fun onForgotPasswordError(error: String) = showAlertDialog("", error)
    override fun onSignInFinished() { navController().popBackStack(R.id.nav_home, false) }
    override fun onSignInCancelled() { navController().popBackStack() }
    override fun onSignInError(errTitle: String, errMessage: String, errCode: Int) = showAlertDialog(errTitle, errMessage)
    private fun navController() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
}
