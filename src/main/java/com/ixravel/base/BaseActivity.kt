package com.ixravel.base

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import analytics.AnalyticsHolder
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
}
