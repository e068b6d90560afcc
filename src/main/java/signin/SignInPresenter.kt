package signin

import android.widget.EditText

/** The sign-in screen's actions. */
interface SignInPresenter {
    fun start()
    /** Checks the typed username (email or phone) and password, then signs in with them and the chosen dial code. */
    fun validateInputValues(phoneNumber: EditText, username: EditText, password: EditText, dialCode: String)
    fun signInAsGuest()
    fun googleSignIn()
    /** Asks the backend to reset the password of the account with this email or phone number. */
    fun forgotPassword(username: String, dialCode: String)
}
