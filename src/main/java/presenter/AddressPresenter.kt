/*
 * Saves what AddressActivity collects. saveAddress creates a signed-in customer's address from the
 * screen's line, while for a guest it only writes the line and instructions into CustomerSession.
 * updateAddress posts an existing address's label, phone and instructions. Both succeed through
 * done, which closes the dialogs, sets RESULT_OK and finishes the activity; a backend failure ends
 * the progress and shows a long toast, leaving the screen open.
 */
package presenter

import android.app.Activity
import android.widget.Toast
import com.ixravel.order.views.AddressActivity
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Address
import core.CustomerSession
import core.UserSession

/** Saves the address that AddressActivity adds or changes; a guest's stays in the session. */
class AddressPresenter(private val activity: AddressActivity) {
    /**
     * One leading plus is removed, and the rest must be 7 to 15 characters, all digits. For
     * example, "+1234567" leaves 7 digits and passes, while "12-34567" fails on the dash.
     */
    fun isValidPhone(phone: String): Boolean = phone.removePrefix("+").let { it.length in 7..15 && it.all(Char::isDigit) }

    /** Saves the address's phone, note and label. */
    fun updateAddress(confirmed: Boolean, address: Address, validate: Boolean) {
        val attributes = address.getAttributes()
        val changes = mapOf("label" to attributes.getLabel(), "telephone" to attributes.getTelephone(), "instructions" to attributes.getInstructions())
        ApiClient.post<Address>("customers/me/addresses/${address.getId()}", changes, { saved ->
            if (CustomerSession.getInstance().orderAddress?.getId() == saved.getId()) CustomerSession.getInstance().orderAddress = saved
            done()
        }, ::showError)
    }

    fun saveAddress(phone: String, label: String, instructions: String) {
        val line = activity.line.text.toString().trim()
        // For a guest, the phone and label passed in are not kept anywhere.
        if (!UserSession.getInstance().isLoggedIn()) {
            CustomerSession.getInstance().orderAddressLine = line
            CustomerSession.getInstance().orderDeliveryInstructions = instructions
            return done()
        }
        val address = mapOf("line1" to line, "telephone" to phone, "label" to label, "instructions" to instructions)
        ApiClient.post<Address>("customers/me/addresses", address, { done() }, ::showError)
    }

    private fun done() {
        activity.dismissDialogs()
        // The activity's own dialog is dismissed as well when it has one, before the result is
        // set.
        activity.dialog?.dismiss()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun showError(message: String) {
        activity.dismissDialogs()
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
    }
}
