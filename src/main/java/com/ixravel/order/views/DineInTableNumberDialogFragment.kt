/*
 * Builds an alert with a numeric field and a confirm button. The caller must set presenter and
 * storeId before the dialog is shown, because confirm uses both.
 */
package com.ixravel.order.views

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import core.CustomerSession
import presenter.OrderPresenterContract

/** Asks for the table number at a dine-in store that wants one, and hands it to the order presenter. */
class DineInTableNumberDialogFragment : DialogFragment() {
    lateinit var presenter: OrderPresenterContract
    /**
     * Empty by default; the caller sets the store the table number belongs to.
     */
    var storeId: String = ""

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val session = CustomerSession.getInstance()
        val input = EditText(requireContext()).apply { inputType = InputType.TYPE_CLASS_NUMBER }
        return AlertDialog.Builder(requireContext())
            .setTitle(session.getTranslation("table_number", "Table number"))
            .setView(input)
            .setPositiveButton(session.getTranslation("confirm_caps", "CONFIRM")) { _, _ ->
                val number = input.text.toString().trim()
                // The input is trimmed, and an empty entry closes the dialog without calling the
                // presenter.
                if (number.isNotEmpty()) presenter.setTableNumber(storeId, number)
            }
            .create()
    }
}
