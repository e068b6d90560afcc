/*
 * Shows the sign-in screen, sends its input to a SignInPresenter and passes the results to a host
 * that implements Listener. onCreateView binds the layout by hand. onViewCreated reads the login
 * option and starts the presenter. setupViews wires up the fields, country picker, password
 * toggle, social buttons and language switch, and onResume plays a staggered entrance animation
 * once. The presenter answers through the SignInView methods, which show errors or forward
 * completion to the Listener found in onAttach. Because the instance is retained, the country
 * list, dial code and presenter outlive a recreated view, while the binding is dropped in
 * onDestroyView.
 */
package com.ixravel.auth.views

import labels.LabelTranslator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.provider.Settings
import androidx.appcompat.widget.AppCompatSpinner
import androidx.cardview.widget.CardView
import com.addisonelliott.segmentedbutton.SegmentedButtonGroup
import com.daimajia.androidanimations.library.Techniques
import com.google.android.material.button.MaterialButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.krispykreme.android.R
import com.ixravel.solosdk.api.models.objects.AllowedCountries
import com.ixravel.solosdk.api.models.objects.LoginOption
import androidx.viewbinding.ViewBindings
import java.util.ArrayList
import java.util.HashMap
import binding.FragmentSignInBinding
import binding.LanguageBinding
import signin.SignInPresenter
import signin.SignInPresenterImpl
import signin.SignInView
import vm.AppConfig
import core.CustomerSession as AppSession
import core.UserSession
import vm.Formatter
import signin.CountryCodeAdapter
import host.AlertView
import host.AnalyticsView
import host.AnimationView
import base.BaseFragment
import com.ixravel.base.BaseActivity
import host.NavigationView

/**
 * Serves as the SignInView for the presenter it builds in onCreate; setPresenter can replace that
 * presenter later.
 */
class SignInFragment : BaseFragment(), SignInView {
    /**
     * Read from the settings in onViewCreated; it decides whether the phone field or the username
     * field is shown, labelled and prefilled, and any read before that assignment throws.
     */
    private lateinit var loginOption: LoginOption
    /**
     * Host callbacks resolved in onAttach and cleared in onDestroy; while it is null, completion
     * and error forwarding is silently skipped, but onResume and logEvent dereference it with !!
     * and throw.
     */
    private var listener: Listener? = null
    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through a
     * null check.
     */
    private var binding: FragmentSignInBinding? = null
    private var presenter: SignInPresenter? = null
    /**
     * Kept so later presenter callbacks can clear the dialog's error text or dismiss it.
     */
    private var forgotPasswordDialog: ForgotPasswordDialogFragment? = null
    var lastUpdateTime = 0L

    /**
     * Starts true and is flipped on the first onResume, so the entrance animation plays once per
     * fragment instance, and the retained instance keeps it false across configuration changes.
     */
    private var animateOnResume: Boolean = true

    /**
     * Contract the host activity or parent fragment must implement; besides the sign-in callbacks
     * it inherits the alert, navigation, analytics and animation calls used throughout this
     * fragment.
     */
    interface Listener : AlertView, NavigationView, AnalyticsView, AnimationView {
        fun onCustomerSignedIn(customerId: String, customerEmail: String, customerPassword: String)
        fun onCustomerSignedInWithPhone(isPhone: Boolean, customerId: String, customerEmail: String, customerPassword: String, customerPhone: String)
        fun onForgotPasswordRequested(email: String)
        fun onForgotPasswordError(error: String)
        fun onSignInFinished()
        fun onSignInCancelled()
        fun onSignInError(errTitle: String, errMessage: String, errCode: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without attaching, and each child is then looked up by id to
        // build FragmentSignInBinding by hand.
        val view = inflater.inflate(R.layout.fragment_sign_in, container, false)
        // Look up every required child view; the first missing one is reported by its id
        var missingId = R.id.cardView2
        // run is inline, so the return view inside it returns from onCreateView itself; control
        // reaches the throw below only when a return@run fires.
        run {
            // cardView2 must exist but is only checked, not passed into the binding.
            if (ViewBindings.findChildViewById(view, R.id.cardView2) as CardView? == null) return@run
            missingId = R.id.forgot_password
            val forgotPassword = ViewBindings.findChildViewById(view, R.id.forgot_password) as TextView? ?: return@run
            missingId = R.id.google
            val google = ViewBindings.findChildViewById(view, R.id.google) as CardView? ?: return@run
            missingId = R.id.guest
            val guest = ViewBindings.findChildViewById(view, R.id.guest) as MaterialButton? ?: return@run
            missingId = R.id.ivHidePassword
            val ivHidePassword = ViewBindings.findChildViewById(view, R.id.ivHidePassword) as ImageView? ?: return@run
            missingId = R.id.language
            val languageView = ViewBindings.findChildViewById<View>(view, R.id.language) ?: return@run
            // The language row is a nested layout, so it gets its own LanguageBinding, which is
            // stored as the language field of the outer binding.
            val language = LanguageBinding.bind(languageView)
            missingId = R.id.linearLayout2
            val linearLayout2 = ViewBindings.findChildViewById(view, R.id.linearLayout2) as LinearLayout? ?: return@run
            missingId = R.id.or
            val or = ViewBindings.findChildViewById(view, R.id.or) as TextView? ?: return@run
            missingId = R.id.password
            val password = ViewBindings.findChildViewById(view, R.id.password) as EditText? ?: return@run
            missingId = R.id.password_container
            val passwordContainer = ViewBindings.findChildViewById(view, R.id.password_container) as CardView? ?: return@run
            missingId = R.id.password_error
            val passwordError = ViewBindings.findChildViewById(view, R.id.password_error) as TextView? ?: return@run
            missingId = R.id.password_label
            val passwordLabel = ViewBindings.findChildViewById(view, R.id.password_label) as TextView? ?: return@run
            missingId = R.id.phone_number
            val phoneNumber = ViewBindings.findChildViewById(view, R.id.phone_number) as EditText? ?: return@run
            missingId = R.id.phone_number_container
            val phoneNumberContainer = ViewBindings.findChildViewById(view, R.id.phone_number_container) as CardView? ?: return@run
            missingId = R.id.phone_number_error
            val phoneNumberError = ViewBindings.findChildViewById(view, R.id.phone_number_error) as TextView? ?: return@run
            missingId = R.id.phone_number_label
            val phoneNumberLabel = ViewBindings.findChildViewById(view, R.id.phone_number_label) as TextView? ?: return@run
            missingId = R.id.phone_number_prefix
            val phoneNumberPrefix = ViewBindings.findChildViewById(view, R.id.phone_number_prefix) as AppCompatSpinner? ?: return@run
            missingId = R.id.sign_in
            val signIn = ViewBindings.findChildViewById(view, R.id.sign_in) as MaterialButton? ?: return@run
            missingId = R.id.tvGoogle
            val tvGoogle = ViewBindings.findChildViewById(view, R.id.tvGoogle) as TextView? ?: return@run
            missingId = R.id.username
            val username = ViewBindings.findChildViewById(view, R.id.username) as EditText? ?: return@run
            missingId = R.id.username_container
            val usernameContainer = ViewBindings.findChildViewById(view, R.id.username_container) as CardView? ?: return@run
            missingId = R.id.username_error
            val usernameError = ViewBindings.findChildViewById(view, R.id.username_error) as TextView? ?: return@run
            missingId = R.id.username_label
            val usernameLabel = ViewBindings.findChildViewById(view, R.id.username_label) as TextView? ?: return@run
            // The root is cast to ScrollView, so the layout's top element must be a ScrollView or
            // this cast throws.
            binding = FragmentSignInBinding(
                view as ScrollView, forgotPassword, google, guest, ivHidePassword, language, linearLayout2, or,
                password, passwordContainer, passwordError, passwordLabel, phoneNumber, phoneNumberContainer,
                phoneNumberError, phoneNumberLabel, phoneNumberPrefix, signIn, tvGoogle, username,
                usernameContainer, usernameError, usernameLabel
            )
            return view
        }
        // Reports the missing child by its resource name, for example the name of R.id.password
        // when only that view is absent.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onPause() {
        super.onPause()
        // The typed identifier is saved only while no user is logged in, taking whichever field is
        // currently visible: the username field for email login, otherwise the phone field.
        if (!UserSession.getInstance().isLoggedIn()) {
            if (binding?.usernameContainer?.visibility == View.VISIBLE) {
                AppSession.getInstance().setSignInUsername(binding?.username?.text.toString())
            } else {
                AppSession.getInstance().setSignInUsername(binding?.phoneNumber?.text.toString())
            }

        }
    }

    override fun onResume() {
        super.onResume()
        if (animateOnResume) {
            animateOnResume = false
            binding?.let {
                it.usernameLabel.visibility = View.VISIBLE
                // Only LoginOption.EMAIL shows the username field; every other option shows the
                // phone field, which matches setupViews.
                if (loginOption != LoginOption.EMAIL) {
                    it.phoneNumberContainer.visibility = View.VISIBLE
                    it.usernameContainer.visibility = View.GONE
                } else {
                    it.usernameContainer.visibility = View.VISIBLE
                    it.phoneNumberContainer.visibility = View.GONE
                }
            }
            // Throws here when onAttach found no Listener on the activity or the parent fragment.
            val listener = listener!!
            binding?.let {
                // The delays rise from 300 ms to 800 ms, so the fields slide in one after another
                // from the label down to the language row.
                listener.animateSpringView(Techniques.SlideInUp, 300L, it.usernameLabel, View.GONE)
                if (loginOption != LoginOption.EMAIL){
                    listener.animateSpringView(Techniques.SlideInUp, 350L, it.phoneNumberContainer, View.GONE)
                } else{
                    listener.animateSpringView(Techniques.SlideInUp, 350L, it.usernameContainer, View.GONE)
                }

                listener.animateSpringView(Techniques.SlideInUp, 400L, it.passwordLabel, View.GONE)
                listener.animateSpringView(Techniques.SlideInUp, 450L, it.passwordContainer, View.GONE)
                listener.animateSpringView(Techniques.SlideInUp, 500L, it.signIn, View.GONE)
                listener.animateSpringView(Techniques.SlideInUp, 550L, it.forgotPassword, View.GONE)
                listener.animateSpringView(Techniques.SlideInUp, 800L, it.language.languageContainer, View.GONE)

                val socialLoginOption = AppSession.getInstance().getSettings().socialLoginOption
                // socialLoginOption is a string matched by substring, so one value such as one
                // containing both "google" and "solo-guest" enables both buttons; an empty value,
                // or exactly "apple", hides the divider and both buttons.
                if (socialLoginOption.isNotEmpty() && socialLoginOption != "apple") {
                    listener.animateSpringView(Techniques.SlideInUp, 600L, it.or, View.GONE)
                    if (socialLoginOption.contains("solo-guest", false)) {
                        listener.animateSpringView(Techniques.SlideInUp, 650L, it.guest, View.GONE)
                    } else {
                        // Buttons not named in the option are hidden instead of animated, so they
                        // never appear.
                        it.guest.visibility = View.GONE
                    }
                    if (socialLoginOption.contains("google", false)) {
                        listener.animateSpringView(Techniques.SlideInUp, 700L, it.google, View.GONE)
                    } else {
                        binding?.google?.visibility = View.GONE
                    }

                } else {
                    binding?.let { views ->
                        views.or.visibility = View.GONE
                        views.google.visibility = View.GONE
                        views.guest.visibility = View.GONE
                    }

                }
            }
        }
    }

    override fun setupTranslations() {
        binding?.let {
            // The top label follows the login option: "PHONE NUMBER" for phone login, "USERNAME"
            // for email; the second argument of getTranslation is the text used when no
            // translation is found.
            if (loginOption != LoginOption.EMAIL) {
                it.usernameLabel.text = AppSession.getInstance().getTranslation("phone_number", "PHONE NUMBER")
            } else {
                it.usernameLabel.text = AppSession.getInstance().getTranslation("username_caps", "USERNAME")
            }

            // Hints are normalised to sentence case, so "ENTER PHONE NUMBER" becomes "Enter phone
            // number" whatever case the translation uses.
            it.phoneNumber.hint = AppSession.getInstance().getTranslation("enter_phone_number_caps", "ENTER PHONE NUMBER").lowercase().capitalize()
            it.username.hint = AppSession.getInstance().getTranslation("enter_mobile_or_email_address", "enter_mobile_or_email_address").lowercase().capitalize()
            LabelTranslator.applyText("phone_number", it.phoneNumberLabel)
            LabelTranslator.applyText("password", it.passwordLabel)
            it.password.hint = AppSession.getInstance().getTranslation("please_type_your_password_here", "Please type your password here").lowercase().capitalize()
            LabelTranslator.applyText("sign_in", it.signIn)
            LabelTranslator.applyText("forgot_password", it.forgotPassword)
            LabelTranslator.applyText("or", it.or)
            LabelTranslator.applyButtonText("sign_in_as_guest", "SIGN IN AS GUEST", it.guest)
            LabelTranslator.applyText("sign_in_with_google", "Sign in with Google", it.tvGoogle)
        }
    }

    override fun setupFonts() {
    }


    /**
     * Wires every control of the freshly built view, and it is also where the retained country
     * state is reloaded into the new spinner.
     */
    override fun setupViews() {
        val socialLogin = AppSession.getInstance().getSettings().socialLoginOption
        binding?.let {

            // An empty social option hides the divider and both buttons; otherwise the divider is
            // hidden only for exactly "apple", and each button is shown when its name is contained
            // in the option.
            if (socialLogin.isEmpty()) {
                it.or.visibility = View.GONE
                it.google.visibility = View.GONE
                it.guest.visibility = View.GONE
            } else {
                if (socialLogin == "apple") {
                    it.or.visibility = View.GONE
                } else {
                    it.or.visibility = View.VISIBLE
                }

               if (socialLogin.contains("solo-guest", false) ) {
                   it.guest.visibility = View.VISIBLE
                }

                if (socialLogin.contains("google", false)) {
                    it.google.visibility = View.VISIBLE
                }
            }

            if (loginOption != LoginOption.EMAIL) {
                it.phoneNumberContainer.visibility = View.VISIBLE
                it.usernameContainer.visibility = View.GONE
                // Prefills the visible field from the SigninUsername preference, which defaults to
                // an empty string.
                it.phoneNumber.setText(AppSession.getInstance().preferences.getString("SigninUsername", ""))
            } else {
                it.usernameContainer.visibility = View.VISIBLE
                it.phoneNumberContainer.visibility = View.GONE
                it.username.setText(AppSession.getInstance().preferences.getString("SigninUsername", ""))
            }

            // Disable the country picker if there is only one country
            if (AppSession.getInstance().getSettings().allowedCountries.size == 1) {
                // Removing the background hides the dropdown look, and disabling the spinner
                // leaves the only country fixed.
                it.phoneNumberPrefix.background = null
                it.phoneNumberPrefix.isEnabled = false
            }

            // The retained fragment keeps the list when its view is made again, so it is filled anew.
            allowedCountries.clear()
            allowedCountries.addAll(AppSession.getInstance().getSettings().allowedCountries)
            if (dialCode.isEmpty()) {
                // Requires at least one allowed country while dialCode is still empty, because
                // indexing element 0 of an empty list throws; a retained non-empty dialCode skips
                // this step.
                dialCode = allowedCountries[0].dialCode
            }

            // -1 means no country chosen yet, so the first country becomes the selection when the
            // list has entries.
            if (selectedCountryIndex == -1 && allowedCountries.size > 0) {
                selectedCountryIndex = 0
            }

            it.phoneNumberPrefix.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Choosing a country updates the dial code sent to the presenter and resizes
                    // the phone field, for example "+971" leaves 13 - 3 = 10 characters.
                    dialCode = allowedCountries[position].dialCode
                    selectedCountryIndex = position
                    // Replacing filters discards any other filter on the field, so this length
                    // limit is the only one it keeps.
                    it.phoneNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13 - dialCode.replace("+", "").length))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }

            val adapter = CountryCodeAdapter(
                requireContext(),
                allowedCountries
            )

            // The adapter is rebuilt over the shared allowedCountries list for each new view.
            it.phoneNumberPrefix.adapter = adapter

            // Limit the length of phone numbers based on the digits of the selected dial code
            it.phoneNumber.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(13 - dialCode.replace("+", "").length))


            // Format phone number
            val mTextEditorWatcherPhone: TextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
                // Reformats the whole number after each edit and puts the cursor at the end.
                override fun afterTextChanged(s: Editable) {
                    val attr = binding?.phoneNumber
                    // The watcher detaches itself before setText, since setText would fire
                    // afterTextChanged again and recurse without end.
                    attr?.removeTextChangedListener(this)
                    attr?.setText(Formatter.formatPhoneNumber(attr.text.toString()))
                    attr?.setSelection(attr.text.length)
                    attr?.addTextChangedListener(this)
                }
            }

            it.phoneNumber.addTextChangedListener(mTextEditorWatcherPhone)

            // Shows the eye icon and its container only while the password field has text.
            val mTextEditorWatcherPassword= ClearIconWatcher(it, this)

            it.password.addTextChangedListener(mTextEditorWatcherPassword)

            // The listener returns true for every action, so all editor actions are consumed, and
            // only DONE also hides the keyboard.
            it.password.setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                }
                true
            }

            // Toggles between input type 129 and the visible-password variation, switching the eye
            // image to match; the lock drawable is set the same way in both branches.
            binding?.ivHidePassword?.setOnClickListener { _ ->
                if (it.password.inputType == 129) {
                    it.password.inputType =
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    it.password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_filled, 0, 0, 0)
                    it.ivHidePassword.setImageResource(R.drawable.eye)
                } else {
                    it.password.inputType = 129
                    it.password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.lock_filled, 0, 0, 0)
                    it.ivHidePassword.setImageResource(R.drawable.hiddeneye)
                }
                // Puts the cursor back at the end of the password after the input type is swapped.
                it.password.setSelection(it.password.length())
            }


            // Both the phone and the username fields are passed along with the current dial code,
            // leaving the presenter to decide which one applies.
            binding?.signIn?.setOnClickListener { _ ->
                presenter?.validateInputValues(it.phoneNumber, it.username, it.password, dialCode)
            }

            it.forgotPassword.setOnClickListener {
                // The dialog is prefilled from the field that matches the login option, and
                // request code 52 makes this fragment its target so it can call
                // requestPasswordReset.
                parentFragmentManager.let { fm ->
                    val inputText = if (loginOption != LoginOption.EMAIL) {
                        binding?.phoneNumber?.text.toString()
                    } else {
                        binding?.username?.text.toString()
                    }
                    forgotPasswordDialog = ForgotPasswordDialogFragment.newInstance(inputText)
                    forgotPasswordDialog?.setTargetFragment(this@SignInFragment, 52)
                    forgotPasswordDialog?.show(fm, ForgotPasswordDialogFragment.TAG)
                }
            }

            it.guest.setOnClickListener {
                presenter?.signInAsGuest()
            }

            it.google.setOnClickListener {
                presenter?.googleSignIn()
            }

            // A null languages list is treated as empty, which hides all three language buttons.
            val languages = AppSession.getInstance().getSettings().languages.orEmpty()


            // A button shows only when the settings list its code, compared without regard to
            // case; find returns the matching entry or null, and null or empty hides the button.
            it.language.french?.let { segmentedButton ->
                segmentedButton.visibility = if (languages.find { it.equals("fr", true) }.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            it.language.english?.let { segmentedButton ->
                segmentedButton.visibility = if (languages.find { it.equals("en-us", true) }.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            it.language.arabic?.let { segmentedButton ->
                segmentedButton.visibility = if (languages.find { it.equals("ar-sa", true) }.isNullOrEmpty()) View.GONE else View.VISIBLE
            }

            (it.language.languageGroup as SegmentedButtonGroup?)?.let { segmentedGroup ->
                segmentedGroup.setPosition(if (AppConfig.getInstance().isEnglish()) 0 else if (AppConfig.getInstance().isFrench()) 1 else 2, true)
                // Positions map 0 to "en-US", 1 to "fr" and anything else to "ar-SA", mirroring
                // the starting position chosen from AppConfig on the line above.
                segmentedGroup.setOnPositionChangedListener { position: Int ->
                    val language = when (position) {
                        0 -> "en-US"
                        1 -> "fr"
                        else -> "ar-SA"
                    }
                    // The labels are translated again once the SDK reports the new language, and
                    // the activity then updates the layout direction, for example right-to-left
                    // for Arabic.
                    AppSession.getInstance().setupLanguageForSDK(language) { setupTranslations() }
                    (requireActivity() as BaseActivity).applyLanguageDirection()
                    // The group is disabled after the first change, so the language can be
                    // switched only once per view.
                    segmentedGroup.isEnabled = false
                }
            }
            it.username.requestFocus()
        }
    }

    /**
     * Shows errors under the phone field; an empty error hides the label and leaves its old text
     * in place.
     */
    override fun showFieldError(error: String) {
        binding?.let { it.phoneNumberError.visibility = if (error.isEmpty()) View.GONE else View.VISIBLE }
        if (error.isNotEmpty()) {
            binding?.phoneNumberError?.text = error
        }
    }

    /**
     * Shows the password error and dismisses any dialogs, but both steps are skipped when the view
     * is gone.
     */
    override fun showLoginError(error: String) {
        binding?.let {
            if (error.isEmpty()) {
                it.passwordError.visibility = View.GONE
            } else {
                it.passwordError.text = error
                it.passwordError.visibility = View.VISIBLE
            }
            listener?.dismissDialogs()
        }
    }

    /**
     * Shows the error under the username field; unlike showLoginError, the dialogs are dismissed
     * even when the binding is null.
     */
    override fun showGeneralError(error: String) {
        binding?.let {
            if (error.isEmpty()) {
                it.usernameError.visibility = View.GONE
            } else {
                it.usernameError.text = error
                it.usernameError.visibility = View.VISIBLE
            }
        }

        listener?.dismissDialogs()
    }


    override fun logSignInEvent(customerId: String?) {
        requireContext().let {
            // Falls back to the device's anonymous id when the customer id is null or empty.
            val customerIdTracking = if (customerId.isNullOrEmpty()) Settings.Secure.getString(it.contentResolver, Settings.Secure.ANDROID_ID) else customerId
            val bundle = Bundle().apply { putString("customer_id", customerIdTracking) }
            // Logs a "sign_in" event whose "customer_id" parameter holds the id or its device
            // fallback.
            FirebaseAnalytics.getInstance(it).logEvent("sign_in", bundle)
        }
    }

    override fun setPresenter(presenter: SignInPresenter) {
        this.presenter = presenter
    }

    /**
     * Forwards a completed email sign-in to the host; with no listener the result is dropped.
     */
    override fun completeSignIn(customerId: String, email: String, password: String) {
        listener?.onCustomerSignedIn(customerId, email, password)
    }

    /**
     * Same as completeSignIn but also reports whether a phone number was used, and which one.
     */
    override fun completeSignInWithPhone(isPhone: Boolean, customerId: String, email: String, password: String, phoneNumber: String) {
        listener?.onCustomerSignedInWithPhone(isPhone, customerId, email, password, phoneNumber)
    }

    /**
     * The dialog's error text is cleared before the host shows the error.
     */
    override fun onForgotPasswordError(error: String) {
        forgotPasswordDialog?.setErrorText("")
        listener?.onForgotPasswordError(error)
    }

    override fun onSignInError(error: String) {

    }

    override fun onSignInWarning(error: String) {

    }

    override fun onSignInDone() {
        listener?.onSignInFinished()
    }

    /**
     * Closes the forgot-password dialog and any other dialogs, then shows the success message in
     * an alert with an empty title.
     */
    override fun onForgotPasswordSuccess(success: String) {
        forgotPasswordDialog?.dismiss()
        listener?.dismissDialogs()
        listener?.showAlertDialog("", success)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity takes priority over the parent fragment; if neither implements
        // Listener, it stays null.
        listener = if (context is Listener) {
            context
        } else if (parentFragment is Listener) {
            parentFragment as Listener
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so the presenter, country list, dial
        // code and animation flag survive while only the view is rebuilt.
        retainInstance = true
        presenter = SignInPresenterImpl(this)
    }

    override fun onDestroy() {
        // Cleared so the retained fragment holds no reference to a destroyed host.
        listener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released because the views belong to the destroyed view; a rebuilt view gets a new
        // binding in onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned here, before the views are set up and onResume reads it; reading the lateinit before assignment throws.
        loginOption = AppSession.getInstance().getSettings().loginOption
        super.onViewCreated(view, savedInstanceState)
        // The presenter is always set by onCreate, or by setPresenter, before this point, so the
        // !! only guards that order.
        presenter!!.start()
    }

    private var isInitialized = true
    /**
     * Filled from the settings on each setupViews and read by index in the spinner callback, so it
     * must match the adapter's order.
     */
    private val allowedCountries = ArrayList<AllowedCountries>()
    /**
     * Empty until setupViews takes the first allowed country; it is then updated on each spinner
     * selection and sent with sign-in and password-reset requests.
     */
    private var dialCode = ""
    /**
     * -1 means no country has been selected yet.
     */
    private var selectedCountryIndex = -1

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun logEvent(pTag: String?, pProperties: HashMap<String, String>?, pToken: String?, pVal: Double) {
        // Forwards to the host under the fixed tag "Login" with an empty token and 0.0, keeping
        // only pProperties; it throws when no listener is attached.
        listener!!.logEventAttributesMetric("Login", pProperties, "", 0.0)
    }

    private var isSetupDone = true

    class ClearIconWatcher(private val binding: FragmentSignInBinding, private val fragment: SignInFragment) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * The eye icon and its container track whether the password field is empty.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            binding.linearLayout2.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            binding.ivHidePassword.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
        }

        override fun afterTextChanged(s: Editable) {
            val attr = fragment.binding?.password
            // Detaches before setText so the write does not call this watcher again, then
            // reattaches and puts the cursor at the end.
            attr?.removeTextChangedListener(this)
            attr?.setText(attr.text.toString())
            attr?.setSelection(s.length)
            attr?.addTextChangedListener(this)
        }
    }

    /** The forgot-password dialog's request: asks the backend to reset the password of this email or phone number. */
    fun requestPasswordReset(username: String) {
        // The dial code selected in the spinner goes along, so a phone-number reset uses the
        // current country prefix.
        presenter?.forgotPassword(username, dialCode)
    }
}
