package com.ixravel.base

import analytics.AnalyticsHolder
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.ixravel.main.MainActivity
import com.krispykreme.android.R
import core.CustomerSession
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import core.Formatter
import androidx.core.os.bundleOf
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import vm.AppConfig

/** The app's activities share this base: dialogs, messages and the toolbar actions the screens call. */
open class BaseActivity : AppCompatActivity() {
    private var loadingDialog: Dialog? = null

    /** Arabic turns the screen right-to-left; the other languages left-to-right. */
    fun applyLanguageDirection() {
        window.decorView.layoutDirection = if (AppConfig.getInstance().isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    override fun onStart() { super.onStart(); applyLanguageDirection() }

    /** A spinner over the screen until [dismissDialogs]. */
    fun showLoadingDialog() {
        if (loadingDialog?.isShowing == true || isFinishing) return
        loadingDialog = Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            show()
        }
    }

    fun dismissDialogs() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showProgressDialog() = showLoadingDialog()
    fun hideProgressDialog() = dismissDialogs()

    fun showError(error: String) {
        dismissDialogs()
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }

    fun showMessage(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    fun showMessageOn(activity: BaseActivity?, message: String) = activity?.showMessage(message)

    /** The cart lasts [MainActivity.CART_LIFETIME_MS] from its last change. */
    fun setCartExpiry() {
        CustomerSession.getInstance().cartExpiry = System.currentTimeMillis() + MainActivity.CART_LIFETIME_MS
    }

    /** Shows the number of items on the screen's cart badge, where it has one. */
    fun updateCartBadge(count: Int = CustomerSession.getInstance().getCartCount()) {
        findViewById<TextView>(R.id.cart_quantity)?.apply {
            text = Formatter.formatNumber(count.toString())
            visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    fun showPromptAlertDialog(
        title: String, message: String,
        yes: String, onYes: DialogInterface.OnClickListener, no: String, onNo: DialogInterface.OnClickListener,
    ) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(yes, onYes).setNegativeButton(no, onNo).setCancelable(false).show()
    }

    /** Logs an event with its parameters and, where given, its currency and value. */
    open fun logEvent(eventName: String?, params: HashMap<String, String>?, currency: String?, value: Double) {
        val bundle = Bundle()
        params?.forEach { (key, text) -> bundle.putString(key, text) }
        currency?.let { bundle.putString("currency", it); bundle.putDouble("value", value) }
        AnalyticsHolder.logger?.logEvent(eventName ?: return, bundle)
    }

    /** A message with an OK button. */
    fun showAlertDialog(title: String, message: String?) = showAlertDialog(title, message, "", null)

    /** A message whose one button (OK when [button] is empty) runs [onClick]; the spinner goes first. */
    fun showAlertDialog(title: String, message: String?, button: String, onClick: DialogInterface.OnClickListener?) {
        dismissDialogs()
        if (isFinishing) return
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(button.ifEmpty { getString(android.R.string.ok) }, onClick).show()
    }

    /** Logs an analytics event with the attributes as its parameters. */
    fun logEventAttributesMetric(name: String, attributes: HashMap<String, String>?, category: String, value: Double) {
        AnalyticsHolder.logger?.logEvent(name, Bundle().apply { attributes?.forEach { (k, v) -> putString(k, v) } })
    }

    /** Plays [technique] on [view] after [delay] ms; until it starts the view has [visibility]. */
    fun animateSpringView(technique: Techniques, delay: Long, view: View, visibility: Int) {
        view.visibility = visibility
        YoYo.with(technique).delay(delay).duration(400).onStart { view.visibility = View.VISIBLE }.playOn(view)
    }

    /** The screen's title: the order type where the screen offers only one. */
    fun setOrderTypeTitle(title: String) = setTitle(title)

    fun updateCartCount() {
        (this as? MainActivity)?.updateCartBadge(CustomerSession.getInstance().getCartCount())
    }

    val currentDestinationId: Int?
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as? NavHostFragment)
            ?.navController?.currentDestination?.id

    fun hideBackButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }
}
