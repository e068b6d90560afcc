package com.ixravel.base

import analytics.AnalyticsHolder
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import com.ixravel.main.MainActivity
import com.krispykreme.android.R
import core.CustomerSession
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/** The app's activities share this base: dialogs, messages and the toolbar actions the screens call. */
open class BaseActivity : AppCompatActivity() {
    private var loadingDialog: Dialog? = null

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

    // The order-type screen's calls on its host
    fun showProgressDialog() = showLoadingDialog()
    fun hideProgressDialog() = dismissDialogs()

    fun showPromptAlertDialog(
        title: String, message: String,
        yes: String, onYes: DialogInterface.OnClickListener, no: String, onNo: DialogInterface.OnClickListener,
    ) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(yes, onYes).setNegativeButton(no, onNo).setCancelable(false).show()
    }

    fun logEvent(eventName: String?, params: HashMap<String, String>?, currency: String?, value: Double) {
        val bundle = Bundle()
        params?.forEach { (key, text) -> bundle.putString(key, text) }
        currency?.let { bundle.putString("currency", it); bundle.putDouble("value", value) }
        AnalyticsHolder.logger?.logEvent(eventName ?: return, bundle)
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
