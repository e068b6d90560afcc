/*
 * Validates the feedback form field by field and always sends every field's error to the view,
 * empty when the field passes. Only when all four pass does it post the trimmed name, email and
 * comment, the digits-only phone and an optional base64 image to the feedback endpoint. A success
 * logs the event and shows a thank-you alert; a failure goes to the view's alert. The view
 * receives this presenter at construction, and start sets the view up at most once per instance.
 */
package presentation

import android.util.Base64
import android.util.Patterns
import com.ixravel.solosdk.api.ApiClient
import core.CustomerSession
import core.Formatter
import java.io.File

/** Checks the feedback form and posts it, with its picture as base64 JPEG, to the backend. */
class FeedbackPresenterImpl(private val view: FeedbackView) : FeedbackPresenter {
    private var started = false

    init {
        view.setPresenter(this)
    }

    /** Sets the screen up once: a later resume (e.g. back from the image picker) keeps what was typed. */
    override fun start() {
        if (started) return
        started = true
        view.setupViews()
        view.setupTranslations()
        view.setupFonts()
    }

    override fun sendFeedback(fullName: String, email: String, phoneNumber: String, comment: String, image: File?) {
        // The filter keeps digits only, so spaces, dashes, brackets and a leading plus are dropped
        // before the length check and in the posted body. For example, "(12) 345-678" becomes
        // "12345678", which is 8 digits and passes the 7..15 range.
        val phone = Formatter.normalizeDigits(phoneNumber).filter { it.isDigit() }
        val nameError = when {
            fullName.isBlank() -> t("please_enter_your_full_name", "Please enter your full name")
            // Any digit anywhere rejects the name; other symbols are accepted.
            fullName.any { it.isDigit() } -> t("please_enter_a_valid_name", "Please enter a valid name")
            else -> ""
        }
        val emailError = when {
            email.isBlank() -> t("please_enter_your_email_address", "Please enter your email address")
            !Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches() -> t("please_enter_a_valid_email_address", "Please enter a valid email address")
            else -> ""
        }
        val phoneError = when {
            phone.isEmpty() -> t("please_enter_your_phone_number", "Please enter your phone number")
            phone.length !in 7..15 -> t("please_enter_a_valid_phone_number", "Please enter a valid phone number")
            else -> ""
        }
        val commentError = if (comment.isBlank()) t("please_tell_us_about_your_experience", "Please tell us about your experience") else ""
        // All four setters run on every attempt, so a field that now passes clears the error it
        // showed before.
        view.showUsernameError(nameError)
        view.showEmailError(emailError)
        view.showPhoneNumberError(phoneError)
        view.showCommentError(commentError)
        // A single failing field stops the send, after every error has already been shown.
        if (nameError.isNotEmpty() || emailError.isNotEmpty() || phoneError.isNotEmpty() || commentError.isNotEmpty()) return
        val body = hashMapOf("fullName" to fullName.trim(), "email" to email.trim(), "phone" to phone, "comment" to comment.trim())
        // The whole file is read into memory and encoded on one line, with no line breaks.
        if (image != null) body["image"] = Base64.encodeToString(image.readBytes(), Base64.NO_WRAP)
        ApiClient.post<Any?>("feedback", body, {
            // The event records only whether an image was sent, as the string "true" or "false".
            view.logEvent("LeaveReview", hashMapOf("has_image" to (image != null).toString()), null, 0.0)
            view.showDismissibleAlert(t("thank_you_for_your_feedback", "Thank you for your feedback!"))
        }, view::showAlert)
    }

    private fun t(key: String, fallback: String) = CustomerSession.getInstance().getTranslation(key, fallback)
}
