/*
 * Shows a confirmation dialog for cancelling an order. onCreateView inflates the layout and checks
 * each required child view in a fixed order, throwing with the resource name of the first one that
 * is missing. onStart then resizes and restyles the dialog window, and onViewCreated fills the
 * labels and wires the two buttons. The listener is looked up from the host in onAttach and
 * cleared in onDestroy, so it is only non-null while the dialog is attached to an activity or
 * parent fragment that implements OnAction.
 */
package com.ixravel.history.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import com.google.android.material.card.MaterialCardView
import com.krispykreme.android.R
import androidx.viewbinding.ViewBindings
import core.CustomerSession as AppSession
import orderhistory.CancelButtonListener

class CancelOrderDialog : DialogFragment() {

    /**
     * Null when neither the activity nor the parent fragment implements OnAction, so any caller
     * must null-check it.
     */
    var listener: OnAction? = null

    interface OnAction {
        fun onConfirmCancel()
        fun onBack()
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requesting the no-title feature before the content is inflated and set is what lets the
        // window drop its title bar; dialog is null when the fragment is not shown as a dialog,
        // and the step is then skipped.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.dialog_cancel_order, container, false)
        // id of the first required child view that is missing
        var missingId = R.id.btn_back
        run {
            if ((ViewBindings.findChildViewById(view, R.id.btn_back) as TextView?) == null) return@run
            missingId = R.id.btn_cancel
            if ((ViewBindings.findChildViewById(view, R.id.btn_cancel) as TextView?) == null) return@run
            missingId = R.id.card
            if ((ViewBindings.findChildViewById(view, R.id.card) as MaterialCardView?) == null) return@run
            missingId = R.id.center
            if ((ViewBindings.findChildViewById(view, R.id.center) as Guideline?) == null) return@run
            // The cast sits between lookups, so a root of another type fails with
            // ClassCastException rather than the NullPointerException below.
            val root = view as ConstraintLayout
            missingId = R.id.content
            if ((ViewBindings.findChildViewById(view, R.id.content) as ConstraintLayout?) == null) return@run
            missingId = R.id.label_desc
            if ((ViewBindings.findChildViewById(view, R.id.label_desc) as TextView?) == null) return@run
            missingId = R.id.title
            if ((ViewBindings.findChildViewById(view, R.id.title) as TextView?) == null) return@run
            // Reached only when all seven lookups succeed; this returns from onCreateView and
            // skips the throw.
            return root
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is checked first, so when both hosts implement OnAction the activity wins.
        listener = when {
            context is OnAction -> context
            parentFragment is OnAction -> parentFragment as OnAction
            else -> null
        }
    }

    override fun onDestroy() {
        listener = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.let { mDialog ->
            mDialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // A transparent background leaves only the layout's own drawing visible, without the
            // default dialog frame.
            mDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mDialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            val typedValue = TypedValue()
            // If the theme does not define colorPrimaryDark, typedValue.data stays 0 and the
            // status bar becomes fully transparent.
            mDialog.context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, typedValue, true)

            //update the status bar color
            mDialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            mDialog.window!!.statusBarColor = typedValue.data
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val cancelOrder = view.findViewById<TextView>(R.id.btn_cancel)
        val close = view.findViewById<TextView>(R.id.btn_back)
        val title = view.findViewById<TextView>(R.id.title)
        val descLabel = view.findViewById<TextView>(R.id.label_desc)
        // Every label is looked up by key, with an English text passed alongside the key.
        title.text = AppSession.getInstance().translate("cancel_order", "CANCEL ORDER")
        descLabel.text = AppSession.getInstance().translate("are_you_sure_you_want_to_cancel", "Are you sure you want to cancel this order? This can't be undone.")
        close.text = AppSession.getInstance().translate("back", "Back")
        cancelOrder.text = AppSession.getInstance().translate("yes_cancel", "Yes, cancel")
        cancelOrder.setOnClickListener(CancelButtonListener(this,13))
        // Back only dismisses the dialog; it does not call listener.onBack().
        close.setOnClickListener { dismiss() }
    }
}
