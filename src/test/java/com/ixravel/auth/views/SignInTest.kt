/*
 * Runs the sign-in screen inside the real app against a local backend. Each test starts the home
 * screen, opens sign-in from its account button, and drives fields and buttons until the app
 * returns home or shows an error. Screen options come from a Settings object built from JSON and
 * placed in the customer session before the screen opens. This lets tests switch between email and
 * phone login, social buttons, dial codes and languages. Results are checked on the screen, the
 * session, stored preferences and the backend's customer records.
 */
package com.ixravel.auth.views

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.google.gson.Gson
import com.ixravel.feedback.FeedbackActivity
import com.ixravel.main.MainActivity
import com.ixravel.newmenu.views.NewMenuHomePageFragment
import com.ixravel.solosdk.api.models.objects.Settings
import com.krispykreme.android.R
import core.CustomerSession
import core.UserSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.AppRun
import vm.AppConfig
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: BackendServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        AppRun.resetSession()
        server = AppRun.startBackend()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds Settings JSON by hand; each quoted dial code becomes one country, so
     * "\"+966\",\"+1\"" yields two entries, and the defaults give email login, guest and Google
     * buttons, one dial code and three languages.
     */
    private fun settings(login: String = "EMAIL", social: String = "solo-guest,google", dialCodes: String = "\"+1\"", languages: String = "\"en-us\",\"fr\",\"ar-sa\"") =
        Gson().fromJson("""{"attributes":{"loginOption":"$login","socialLoginOption":"$social","languages":[$languages],
            "allowedCountries":[${dialCodes.split(",").joinToString(",") { """{"name":"C","dialCode":$it}""" }}]}}""", Settings::class.java)

    /**
     * The fragment the nav host currently shows, read fresh on each call since navigation replaces
     * it.
     */
    private fun shown() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** Starts the app, then opens sign-in from the home's account button, with [settings] when given. */
    private fun openSignIn(settings: Settings? = null): SignInFragment {
        // The home screen is started once per test and reused when sign-in is reopened after
        // back().
        if (!::activity.isInitialized) activity = AppRun.startHome().first
        // Settings go in before the click so the screen that opens sees them.
        settings?.let { CustomerSession.getInstance().setSettings(it) }
        (shown() as NewMenuHomePageFragment).binding.account.performClick()
        AppRun.idleUntil { (shown() as? SignInFragment)?.view != null }
        // Advances the main looper's clock by 2 s so work posted with a delay up to that long has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return shown() as SignInFragment
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        // Waits for the home screen, so a following openSignIn can click its account button.
        AppRun.idleUntil { shown() is NewMenuHomePageFragment }
    }

    private fun <T : View> SignInFragment.v(id: Int): T = requireView().findViewById(id)

    /**
     * Fills the user field (username unless another id is given) and the password, then taps sign
     * in.
     */
    private fun SignInFragment.signIn(user: String, password: String, field: Int = R.id.username) {
        v<EditText>(field).setText(user)
        v<EditText>(R.id.password).setText(password)
        v<View>(R.id.sign_in).performClick()
    }

    /**
     * Message text of the most recent alert dialog.
     */
    private fun alertMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun signedInId() = UserSession.getInstance().customer?.getId()

    @Test
    fun signInWithEmailAndPasswordReturnsToTheHomeWithTheCustomersRows() {
        val signIn = openSignIn()
        signIn.signIn("ana@example.com", "wrong")
        // The backend's rejection is shown under the password field, and no session starts.
        AppRun.idleUntil { signIn.v<View>(R.id.password_error).isShown }
        assertEquals("Wrong password", signIn.v<TextView>(R.id.password_error).text.toString())
        assertFalse(UserSession.getInstance().isLoggedIn())

        signIn.signIn("ana@example.com", "secret1")
        AppRun.idleUntil { shown() is NewMenuHomePageFragment }
        assertEquals("cust-1", signedInId())
        // A successful sign-in stores the typed username, logs a sign_in event carrying the
        // customer id, and loads the customer's two favourites on the home screen.
        assertEquals("ana@example.com", CustomerSession.getInstance().preferences.getString("SigninUsername", ""))
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("sign_in") && it.msg.contains("cust-1") })
        val home = shown() as NewMenuHomePageFragment
        AppRun.idleUntil { home.binding.favoritesItemList.adapter?.itemCount == 2 }
        assertEquals(View.VISIBLE, home.binding.favoritesItemList.visibility)
    }

    @Test
    fun signInWithPhoneSendsTheChosenDialCode() {
        val signIn = openSignIn(settings(login = "PHONE", dialCodes = "\"+966\",\"+1\""))
        val prefix = signIn.v<Spinner>(R.id.phone_number_prefix)
        val phone = signIn.v<EditText>(R.id.phone_number)
        // With two dial codes the prefix spinner is enabled and offers both, and the username
        // field is hidden.
        assertTrue(prefix.isEnabled)
        assertEquals(2, prefix.adapter.count)
        assertEquals(View.GONE, signIn.v<View>(R.id.username_container).visibility)
        phone.setText("12345678901234")
        // With +966 selected, 14 typed digits are cut to 10; after switching to +1 below, the same
        // input keeps 12.
        assertEquals(10, phone.length())
        signIn.signIn("5550102030", "secret1", R.id.phone_number)
        AppRun.idleUntil { signIn.v<View>(R.id.phone_number_error).isShown }
        // The same number is unknown under +966 but signs in under +1, so the chosen dial code
        // goes to the backend with it.
        assertEquals("Unknown phone number", signIn.v<TextView>(R.id.phone_number_error).text.toString())

        prefix.setSelection(1)
        // Lets the spinner's selection reach the screen before the field is tested again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        phone.setText("12345678901234")
        assertEquals(12, phone.length())
        // Reformatting drops the dashes; the cursor stays at the end of the shorter text.
        phone.setText("555-010-2030")
        assertEquals("5550102030", phone.text.toString())
        assertEquals(10, phone.selectionStart)
        signIn.v<View>(R.id.sign_in).performClick()
        AppRun.idleUntil { shown() is NewMenuHomePageFragment }
        assertEquals("cust-1", signedInId())
        // The stored username is the bare number, without the dial code.
        assertEquals("5550102030", CustomerSession.getInstance().preferences.getString("SigninUsername", ""))
    }

    @Test
    fun aRotatedSignInListsEachCountryOnce() {
        openSignIn()
        // Recreating the activity rebuilds the sign-in screen; the prefix list still has three
        // entries afterwards, so restoring doesn't add the countries a second time.
        AppRun.controller.recreate()
        activity = AppRun.controller.get()
        AppRun.idleUntil { (shown() as? SignInFragment)?.view != null }
        AppRun.settle()
        val prefix = (shown() as SignInFragment).v<Spinner>(R.id.phone_number_prefix)
        assertEquals(3, prefix.adapter.count)
    }

    @Test
    fun theFieldsAreCheckedBeforeTheBackendIsAsked() {
        var signIn = openSignIn()
        val error = signIn.v<TextView>(R.id.username_error)
        signIn.signIn("", "secret1")
        // Each case fails locally with its own message: an empty user, then an incomplete email
        // address, then an empty password, which also hides the user error.
        assertEquals("Please enter your email or mobile number", error.text.toString())
        signIn.signIn("ana@example", "secret1")
        assertEquals("Please enter a valid email address", error.text.toString())
        signIn.signIn("ana@example.com", "")
        assertFalse(error.isShown)
        assertEquals("Please type your password here", signIn.v<TextView>(R.id.password_error).text.toString())

        back()
        signIn = openSignIn(settings(login = "PHONE", social = "google"))
        // One dial code leaves the prefix disabled, and a social option without solo-guest hides
        // the guest button.
        assertFalse(signIn.v<View>(R.id.phone_number_prefix).isEnabled)
        assertEquals(View.GONE, signIn.v<View>(R.id.guest).visibility)
        assertEquals(View.VISIBLE, signIn.v<View>(R.id.google).visibility)
        signIn.signIn("55501", "secret1", R.id.phone_number)
        // Five digits fail the local check, and a second of idling still leaves no session.
        assertEquals("Please enter a valid phone number", signIn.v<TextView>(R.id.phone_number_error).text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(UserSession.getInstance().isLoggedIn())
    }

    @Test
    fun signInAsGuestMakesAGuestCustomer() {
        openSignIn().v<View>(R.id.guest).performClick()
        AppRun.idleUntil { shown() is NewMenuHomePageFragment }
        // The backend records the new customer with account type GUEST.
        assertEquals("GUEST", server.customerAttributes(signedInId()!!).get("accountType").asString)
    }

    @Test
    fun googleSignInExchangesTheChosenAccountWithTheBackend() {
        openSignIn().v<View>(R.id.google).performClick()
        // Tapping Google starts the system account chooser, checked against the intent
        // AccountManager builds for Google accounts.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AccountManager.newChooseAccountIntent(null, null, arrayOf("com.google"), null, null, null, null).component, chooser.intent.component)
        // Feeding back a chosen account name completes sign-in; the backend customer gets that
        // email and account type GOOGLE.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "lina@example.com"))
        AppRun.idleUntil { shown() is NewMenuHomePageFragment }
        val customer = server.customerAttributes(signedInId()!!)
        assertEquals("lina@example.com", customer.get("email").asString)
        assertEquals("GOOGLE", customer.get("accountType").asString)
    }

    @Test
    fun forgotPasswordAsksTheBackendForTheTypedAccount() {
        val signIn = openSignIn()
        signIn.v<EditText>(R.id.username).setText("nobody@example.com")
        signIn.v<View>(R.id.forgot_password).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog opens with whatever was typed in the username field.
        val dialog = signIn.parentFragmentManager.findFragmentByTag(ForgotPasswordDialogFragment.TAG) as ForgotPasswordDialogFragment
        val field = dialog.requireView().findViewById<EditText>(R.id.forgot_username)
        assertEquals("nobody@example.com", field.text.toString())
        // Both username fields show at full width.
        for (v in listOf(signIn.v(R.id.username), field)) (v.parent as View).let { assertEquals(it.width - it.paddingLeft - it.paddingRight, v.width) }
        // An unknown address shows the backend's error in an alert and keeps the dialog open; a
        // known one closes it, confirms by alert, and the backend counts one reset request.
        dialog.requireView().findViewById<View>(R.id.forgot_send).performClick()
        AppRun.idleUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        assertEquals("Unknown email", alertMessage())
        assertTrue(dialog.isAdded)

        field.setText("ana@example.com")
        dialog.requireView().findViewById<View>(R.id.forgot_send).performClick()
        AppRun.idleUntil { !dialog.isAdded }
        assertEquals("A link to reset your password was sent to ana@example.com", alertMessage())
        assertEquals(1, server.customerAttributes("cust-1").get("passwordResetRequests").asInt)
    }

    @Test
    fun passwordEyeTogglesMaskingAndTheUsernameIsKeptOnLeaving() {
        var signIn = openSignIn()
        val password = signIn.v<EditText>(R.id.password)
        // The eye icon appears only once the password has text, and each tap switches between
        // visible and masked input types.
        assertFalse(signIn.v<View>(R.id.ivHidePassword).isShown)
        password.setText("secret2")
        assertTrue(signIn.v<View>(R.id.ivHidePassword).isShown)
        signIn.v<View>(R.id.ivHidePassword).performClick()
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)
        signIn.v<View>(R.id.ivHidePassword).performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, password.inputType)

        signIn.v<EditText>(R.id.username).setText("omar@example.com")
        // The typed username survives leaving sign-in and opening it again.
        back()
        signIn = openSignIn()
        assertEquals("omar@example.com", signIn.v<EditText>(R.id.username).text.toString())
    }

    @Test
    fun languageBarShowsTheSettingsLanguagesAndSwitchesTheApp() {
        var signIn = openSignIn(settings(languages = "\"en-us\",\"fr\""))
        // Only the languages listed in the settings get a button, so Arabic is hidden here.
        assertEquals(View.GONE, signIn.v<View>(R.id.arabic).visibility)
        signIn.v<View>(R.id.french).performClick()
        // The text changes once the new language's translations load; isFrench then holds, which
        // needs the stored code to be exactly "fr".
        AppRun.idleUntil { signIn.v<TextView>(R.id.sign_in).text.toString() == "Connexion" }
        assertTrue(AppConfig.getInstance().isFrench())
        // The language buttons are disabled after the switch.
        assertFalse(signIn.v<View>(R.id.language_group).isEnabled)

        back()
        signIn = openSignIn(settings())
        signIn.v<View>(R.id.arabic).performClick()
        assertTrue(AppConfig.getInstance().isRtl())
        // Any code starting with "ar" counts as right-to-left, and the activity's window takes
        // that direction.
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.window.decorView.layoutDirection)
        // Screens opened afterwards take the chosen language's direction too.
        back()
        (shown() as NewMenuHomePageFragment).binding.feedback.performClick()
        // The started feedback intent is launched by hand so its window direction can be checked.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(View.LAYOUT_DIRECTION_RTL, feedback.window.decorView.layoutDirection)
    }
}
