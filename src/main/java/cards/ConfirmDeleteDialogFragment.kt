/*
 * Builds a plain two-button alert whose message and button texts are looked up in the session's
 * translations, each with an English fallback used when no translation is found.
 */
package cards

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import core.CustomerSession

/** Asks before a saved card is deleted; YES runs the [callback], NO closes. */
class ConfirmDeleteDialogFragment : DialogFragment() {
    /**
     * Set by the caller before the dialog is shown. It is not kept in the arguments, so a fragment
     * that Android recreates starts with null, and YES then only closes the alert.
     */
    @JvmField var callback: DeleteCardCallback? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val session = CustomerSession.getInstance()
        return AlertDialog.Builder(requireContext())
            .setMessage(session.getTranslation("delete_card_message", "Delete this card?"))
            .setPositiveButton(session.getTranslation("yes_caps", "YES")) { _, _ -> callback?.onConfirm() }
            .setNegativeButton(session.getTranslation("no_caps", "NO")) { _, _ -> dismiss() }
            .create()
    }
}
