package com.ixravel.base

import android.app.Dialog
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
    fun showAlertDialog(title: String, message: String) {
        if (isFinishing) return
        androidx.appcompat.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
            .setPositiveButton(android.R.string.ok, null).show()
    }
}
