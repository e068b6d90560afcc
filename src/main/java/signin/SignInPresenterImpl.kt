/*
 * Every successful sign-in, whether by password, as a guest or with Google, goes through signIn.
 * signIn stores the customer and token in UserSession and logs the events, and only then does the
 * view hear onSignInDone. The Google flow has two steps: googleSignIn launches the chooser, and
 * the result registered at construction feeds onGoogleAccountChosen. Whether a username counts as
 * a phone number depends on the login option and on isPhone, and account turns that choice into
 * the request's mobile or email keys.
 */
package signin

import android.content.Intent
import android.util.Patterns
import android.widget.EditText
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.ixravel.solosdk.api.ApiClient
import com.ixravel.solosdk.api.models.objects.Customer
import com.ixravel.solosdk.api.models.objects.LoginOption
import com.krispykreme.android.R
import core.CustomerSession
import vm.Formatter
import core.UserSession

/**
 * Signs the customer in on the backend (email or phone and password, guest, or a Google account) and fills the
 * customer session; asks the backend for password resets. [view] is the sign-in fragment: it is created in the
 * fragment's onCreate, where the Google account chooser's result is registered.
 */
class SignInPresenterImpl(private val view: SignInView) : SignInPresenter {

    /** The backend's answer to a sign-in. */
    private class SignedIn(val token: String, val customer: Customer)

    /**
     * As a property initializer, this registers the result as soon as the presenter is built. The
     * Activity Result API needs that to happen before the fragment is started.
     */
    private val googleChooser = (view as Fragment).registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        onGoogleAccountChosen(it.data)
    }

    override fun start() = view.setPresenter(this)

    override fun validateInputValues(phoneNumber: EditText, username: EditText, password: EditText, dialCode: String) {
        // Any login option other than EMAIL reads the phone field and treats the input as a
        // number.
        val byPhoneOption = CustomerSession.getInstance().getSettings().loginOption != LoginOption.EMAIL
        val user = (if (byPhoneOption) phoneNumber else username).text.toString().trim()
        val secret = password.text.toString()
        // The username field takes an email or a mobile number; the phone field only a number.
        val byPhone = byPhoneOption || isPhone(user)
        // Clears all three error texts first, so an error from a previous attempt doesn't stay on
        // screen.
        view.showFieldError("")
        view.showGeneralError("")
        view.showLoginError("")
        val userError = when {
            user.isEmpty() -> text("enter_mobile_or_email_address", "Please enter your email or mobile number")
            // The length counts characters: "12345" fails and "123456" passes.
            byPhone && user.length < MIN_PHONE_DIGITS -> text("invalid_phone_number", "Please enter a valid phone number")
            !byPhone && !Patterns.EMAIL_ADDRESS.matcher(user).matches() -> text("invalid_email", "Please enter a valid email address")
            else -> null
        }
        when {
            // Username errors go to the phone field under a phone login option, and to the
            // username field otherwise.
            userError != null -> if (byPhoneOption) view.showFieldError(userError) else view.showGeneralError(userError)
            // The password is only checked for being empty, and only after the username passes.
            secret.isEmpty() -> view.showLoginError(text("please_type_your_password_here", "Please type your password here"))
            else -> ApiClient.post<SignedIn>("auth/login", account(user, dialCode) + ("password" to secret), { signedIn ->
                signIn(signedIn, if (byPhone) "phone" else "email")
                // A customer without an email gets an empty string.
                val email = signedIn.customer.getAttributes().getEmail() ?: ""
                if (byPhone) view.completeSignInWithPhone(true, signedIn.customer.getId(), email, secret, user)
                else view.completeSignIn(signedIn.customer.getId(), email, secret)
                view.onSignInDone()
            }, { error ->
                when {
                    // An error text that mentions "password", in any letter case, goes to the
                    // password field.
                    error.contains("password", true) -> view.showLoginError(error)
                    byPhoneOption -> view.showFieldError(error)
                    else -> view.showGeneralError(error)
                }
            })
        }
    }

    override fun signInAsGuest() {
        ApiClient.post<SignedIn>("auth/guest", emptyMap<String, String>(), { signIn(it, "guest"); view.onSignInDone() }, view::showGeneralError)
    }

    override fun googleSignIn() {
        val fragment = view as Fragment
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(fragment.getString(R.string.google_client_id)).requestEmail().build()
        googleChooser.launch(GoogleSignIn.getClient(fragment.requireContext(), options).signInIntent)
    }

    private fun onGoogleAccountChosen(data: Intent?) {
        val account = try {
            GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        } catch (e: ApiException) {
            return // the chooser was closed without an account
        }
        // Only the account's ID token goes to the backend; errors show on the username field.
        ApiClient.post<SignedIn>("auth/google", mapOf("idToken" to account.idToken), { signIn(it, "google"); view.onSignInDone() }, view::showGeneralError)
    }

    override fun forgotPassword(username: String, dialCode: String) {
        val byPhone = CustomerSession.getInstance().getSettings().loginOption != LoginOption.EMAIL || isPhone(username)
        // The dial code is sent only for phone usernames. Even then, account uses the email key
        // when isPhone rejects the text, so an email typed under a phone login option is sent as
        // an email.
        ApiClient.post<String>("auth/forgot-password", account(username, if (byPhone) dialCode else null),
            view::onForgotPasswordSuccess, view::onForgotPasswordError)
    }

    private fun signIn(signedIn: SignedIn, method: String) {
        // The session is filled before the events are logged.
        UserSession.getInstance().signIn(signedIn.customer, signedIn.token)
        view.logSignInEvent(signedIn.customer.getId())
        view.logEvent("Login", hashMapOf("method" to method), null, 0.0)
    }

    /** The account's keys in a request: the email, or the dial code and mobile number. */
    private fun account(user: String, dialCode: String?): Map<String, String> =
        if (dialCode != null && isPhone(user)) mapOf("dialCode" to dialCode, "mobile" to user) else mapOf("email" to user)

    /**
     * A username counts as a phone number when the formatter returns it unchanged; an empty one
     * never does.
     */
    private fun isPhone(user: String) = user.isNotEmpty() && Formatter.formatPhoneNumber(user) == user

    private fun text(key: String, fallback: String) = CustomerSession.getInstance().getTranslation(key, fallback)

    companion object {
        private const val MIN_PHONE_DIGITS = 6
    }
}
