package com.ixravel.base

import android.app.Dialog
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import analytics.AnalyticsHolder
import androidx.core.os.bundleOf
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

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
    fun showAlertDialog(title: String, message: String?) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    /** Logs a metric with its attributes as an analytics event. */
    fun logEventAttributesMetric(name: String, attributes: HashMap<String, String>?, token: String, value: Double) {
        AnalyticsHolder.logger?.logEvent(name, bundleOf(*attributes.orEmpty().toList().toTypedArray(), "value" to value))
    }

    /** Plays [technique] on [view] after [delay] ms; until it starts the view has [visibility]. */
    fun animateSpringView(technique: Techniques, delay: Long, view: View, visibility: Int) {
        view.visibility = visibility
        YoYo.with(technique).delay(delay).duration(400).onStart { view.visibility = View.VISIBLE }.playOn(view)
    }
}
