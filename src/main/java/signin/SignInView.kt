package signin

import java.util.HashMap

/** What the sign-in presenter shows and reports. */
interface SignInView {
    fun setPresenter(presenter: SignInPresenter)
    fun setupViews()
    fun setupTranslations()
    fun setupFonts()
    /** Shows the error of the phone number field; an empty text hides it. */
    fun showFieldError(error: String)
    /** Shows the error of the password field; an empty text hides it. */
    fun showLoginError(error: String)
    /** Shows the error of the username field; an empty text hides it. */
    fun showGeneralError(error: String)
    fun logSignInEvent(customerId: String?)
    fun logEvent(pTag: String?, pProperties: HashMap<String, String>?, pToken: String?, pVal: Double)
    fun completeSignIn(customerId: String, email: String, password: String)
    fun completeSignInWithPhone(isPhone: Boolean, customerId: String, email: String, password: String, phoneNumber: String)
    fun onSignInError(error: String)
    fun onSignInWarning(error: String)
    fun onSignInDone()
    fun onForgotPasswordSuccess(success: String)
    fun onForgotPasswordError(error: String)
}
